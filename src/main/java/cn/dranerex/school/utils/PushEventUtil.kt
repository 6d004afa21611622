/*
 * Turns push-notification data into navigation. Both pushEvent overloads copy the string extras
 * into a map, read msgType and open the matching screen: types 1 to 3 and 8 open H5TopIcActivity,
 * 4 opens the work-order list or feedback detail, 5 opens a live room or replay, 6 opens goods
 * detail and 7 opens order detail. The Intent overload differs only in first checking that extras
 * exist and in replacing null work-order ids with empty strings. authorizedUrl is used by types 1
 * to 3 and adds the current user's auth token only to http or https addresses on the H5 host. A
 * missing msgType, an unmatched type or a missing required key ends the call with nothing opened.
 */
package cn.dranerex.school.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.FeedbackDetailActivity
import cn.dranerex.school.mvp.controller.activity.GoodsDetailActivity
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.MyWorkOrderActivity
import cn.dranerex.school.mvp.controller.activity.OrderDetailActivity
import cn.dranerex.school.mvp.controller.activity.live.LiveRoomController
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult

import org.jetbrains.anko.internals.AnkoInternals

/**
 * @Description: 推送 跳转
 */
object PushEventUtil {

    /**
     * 仅当地址属于H5站点时附加登录凭证
     */
    private fun authorizedUrl(url: String?): String {
        // url.orEmpty() lets a null address parse as an empty Uri, whose host and scheme are null,
        // so it fails both checks below and comes back as an empty string.
        val target = Uri.parse(url.orEmpty())
        val base = Uri.parse(Constant.BASE_H5_URL)
        // Hosts are compared case-insensitively, and an empty or missing host never matches, so an
        // address without an authority is returned unchanged.
        val sameHost = !target.host.isNullOrEmpty() && target.host.equals(base.host, ignoreCase = true)
        // Only http and https qualify; a same-host address with any other scheme keeps its
        // original form.
        val webScheme = target.scheme.equals("https", ignoreCase = true) || target.scheme.equals("http", ignoreCase = true)
        // An address that fails either test is returned as given, so the token is added only to
        // the H5 site's host over a web scheme.
        if (!sameHost || !webScheme) return url.orEmpty()
        // The token is percent-encoded so characters such as & or = inside it cannot split the
        // query into extra parameters.
        val params = Uri.encode(DisposalApp.app?.currentUser?.auth_token) //编码后的
        // This is added to the URL's query as its last parameter, before any fragment.
        val query = target.encodedQuery
        // Example: a query a=1 becomes a=1&auth=<token>, and an address with no query gets just
        // auth=<token>; an auth parameter that is already present is not removed, so it then
        // appears twice.
        return target.buildUpon().encodedQuery(if (query.isNullOrEmpty()) "auth=${params}" else "$query&auth=${params}").build().toString()
    }

    /********************************跳转的其它界面***********************************/
    /**
     * 根据Intent中的推送数据跳转
     */
    fun pushEvent(intent: Intent, context: Activity) {
        // Without extras nothing happens; the Bundle overload has no such check because its
        // argument is non-null.
        if (intent.extras != null) {
            val bundle = intent.extras;

            // Every extra is read with getString, so a key holding a non-String value is stored
            // with a null value rather than skipped; all branches below read only from this map.
            val keySet = bundle!!.keySet()
            val hm = hashMapOf<String, String?>()
            keySet?.forEach {
                hm[it] = bundle.getString(it)
            }

            // The whole map, including any url, is logged at error level under the tag CCC.
            Log.e("CCC", "hm的值是：$hm")
            // A bundle with no keys opens nothing.
            when (hm.size > 0) {
                true -> {
                    //消息类型 枚举 1课程点评 2 课表排课 3 课表临时调课 4 创建工单 5预约课程即将开课提醒 6商品审核通过通知 7订单支付成功通知 8余额账户变动通知
                    val msgType = hm["msgType"]
                    // A missing or empty msgType opens nothing, and values are matched as exact
                    // strings, so for example " 1" or "01" match no branch.
                    when (msgType.isNullOrEmpty()) {
                        true -> Unit
                        else -> {
                            val msgTypeString = msgType
                            when (msgTypeString) {
                                "1", "2", "3" -> {
                                    // Types 1, 2 and 3 share one path: the address from the push
                                    // is opened in H5TopIcActivity after authorizedUrl decides
                                    // whether to add the token.
                                    val url = hm["url"]//跳转地址（String）
                                    // Without a url these types open nothing.
                                    when (url.isNullOrEmpty()) {
                                        true -> Unit
                                        else -> {
                                            val bundle = arrayOf(
                                                    Pair("url", authorizedUrl(url))
                                            )
                                            //跳转到h5界面
                                            val intent = try {
                                                // If building the intent with the extra throws, the
                                                // screen still opens, but with no url extra.
                                                AnkoInternals.createIntent(context, H5TopIcActivity::class.java, bundle)
                                            } catch (e: Exception) {
                                                AnkoInternals.createIntent(context, H5TopIcActivity::class.java, arrayOf())
                                            }
                                            // Assigning flags replaces any flags already on the
                                            // intent; SINGLE_TOP lets an instance already on top
                                            // of the task receive the intent instead of a new one
                                            // being stacked.
                                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            // The launch goes through RxActivityResult with the
                                            // given activity as host, so the started screen's
                                            // result is delivered to the subscribe lambda below.
                                            RxActivityResult
                                                    .on(context)
                                                    .startIntent(intent)
                                                    .subscribe { result ->
                                                        // 接收返回结果
                                                        val orderNo = result.data()
                                                        val resultCode = result.resultCode()
                                                        val targetUI = result.targetUI()
                                                    }
                                        }
                                    }
                                }
                                "4" -> {
                                    //消息类型 创建工单
                                    val workOrderId = hm["wdId"]//工单id（String）
                                    val wdNo = hm["wdNo"]//工单编号（String）
                                    // The work-order list opens only when both the id and the
                                    // number are missing; either one alone is enough to open the
                                    // detail screen.
                                    if (workOrderId.isNullOrEmpty() && wdNo.isNullOrEmpty()) {
                                        AnkoInternals.internalStartActivity(context, MyWorkOrderActivity::class.java, arrayOf())
                                    } else {
                                        // Null values are replaced with empty strings here, and
                                        // isFromNotice is always passed as true on this path.
                                        val bundle = arrayOf(
                                                Pair("workOrderId", workOrderId ?: ""),
                                                Pair("wdNo", wdNo ?: ""),
                                                Pair("isFromNotice", true)
                                        )
                                        // This branch starts the screen directly, without waiting
                                        // for a result, unlike the other branches.
                                        AnkoInternals.internalStartActivity(context, FeedbackDetailActivity::class.java, bundle)
                                    }
                                }
                                "5" -> {
                                    //消息类型 直播
                                    val playBackStatus = hm["playBackStatus"]//直播状态 100直播回放
                                    val liveRoomId = hm["liveRoomId"]//直播房间ID
                                    val scheduleId = hm["scheduleId"]//排课计划id
                                    val liveLessonAccessCode = hm["liveLessonAccessCode"]//直播个人签名

                                    // An empty or absent playBackStatus enters the live room with
                                    // the access code and mode 1; exactly "100" enters the replay
                                    // with liveRoomId and mode 4; any other value is treated like
                                    // the live case. The context must be a BaseActivity or the
                                    // cast throws ClassCastException, and a missing scheduleId is
                                    // passed as the text "null" because toString is called on the
                                    // nullable value.
                                    when {
                                        //进入直播
                                        TextUtils.isEmpty(playBackStatus) -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveLessonAccessCode, 1, scheduleId.toString(), "0", "")
                                        //进入回放
                                        playBackStatus.equals("100") -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveRoomId, 4, scheduleId.toString(), "0", "")
                                        else -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveLessonAccessCode, 1, scheduleId.toString(), "0", "")
                                    }
                                }
                                "6" -> {
                                    //消息类型 商品审核
                                    val salesId = hm["salesId"]//商品id（String）
                                    // Only salesId is required; a missing salesType is passed on
                                    // as a null extra.
                                    val salesType = hm["salesType"]//通知类型 枚举 通知类型 1助 2课
                                    when (salesId.isNullOrEmpty()) {
                                        true -> Unit
                                        else -> {
                                            val bundle = arrayOf(
                                                    Pair("salesId", salesId),
                                                    Pair("salesType", salesType)
                                            )
                                            //跳转到商品详情页面
                                            val intent = try {
                                                // If this throws, goods detail opens with neither
                                                // extra.
                                                AnkoInternals.createIntent(context, GoodsDetailActivity::class.java, bundle)
                                            } catch (e: Exception) {
                                                AnkoInternals.createIntent(context, GoodsDetailActivity::class.java, arrayOf())
                                            }
                                            // The same single-top launch as the H5 path, also with
                                            // the result delivered through RxActivityResult.
                                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            RxActivityResult
                                                    .on(context)
                                                    .startIntent(intent)
                                                    .subscribe { result ->
                                                        // 接收返回结果
                                                        val orderNo = result.data()
                                                        val resultCode = result.resultCode()
                                                        val targetUI = result.targetUI()
                                                    }
                                        }
                                    }
                                }
                                "7" -> {
                                    //消息类型 订单信息
                                    val orderId = hm["orderNo"]//订单id（String）
                                    // The push key orderNo is read as the order id and is
                                    // forwarded under the same key orderNo.
                                    when (orderId.isNullOrEmpty()) {
                                        true -> Unit
                                        else -> {
                                            val bundle = arrayOf(
                                                    Pair("orderNo", orderId)
                                            )
                                            //跳转到订单详情
                                            val intent = try {
                                                // If this throws, order detail opens with no order
                                                // number.
                                                AnkoInternals.createIntent(context, OrderDetailActivity::class.java, bundle)
                                            } catch (e: Exception) {
                                                AnkoInternals.createIntent(context, OrderDetailActivity::class.java, arrayOf())
                                            }
                                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            RxActivityResult
                                                    .on(context)
                                                    .startIntent(intent)
                                                    .subscribe { result ->
                                                        // 接收返回结果
                                                        val orderNo = result.data()
                                                        val resultCode = result.resultCode()
                                                        val targetUI = result.targetUI()
                                                    }
                                        }
                                    }
                                }
                                "8" -> {
                                    //消息类型 账户金额变动
                                    with(DisposalApp.app?.currentUser) {
                                        // The type 8 address is built locally rather than taken
                                        // from the push: the encoded token is appended to
                                        // BASE_H5_URL plus student/myAccount by plain
                                        // concatenation, so any separator between them must come
                                        // from BASE_H5_URL itself, and authorizedUrl is not
                                        // involved.
                                        val params = Uri.encode(this?.auth_token) //编码后的
                                        // This branch needs no other push key, so it opens a
                                        // screen as soon as msgType is 8.
                                        val url = "${Constant.BASE_H5_URL}student/myAccount?auth=$params"
                                        val bundle = arrayOf(
                                                Pair("url", url)
                                        )
                                        //跳转到h5界面
                                        val intent = try {
                                            // If building the intent with the url throws,
                                            // H5TopIcActivity opens with no address.
                                            AnkoInternals.createIntent(context, H5TopIcActivity::class.java, bundle)
                                        } catch (e: Exception) {
                                            AnkoInternals.createIntent(context, H5TopIcActivity::class.java, arrayOf())
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        RxActivityResult
                                                .on(context)
                                                .startIntent(intent)
                                                .subscribe { result ->
                                                    // 接收返回结果
                                                    val orderNo = result.data()
                                                    val resultCode = result.resultCode()
                                                    val targetUI = result.targetUI()
                                                }

                                    }
                                }
                            }
                        }
                    }

                }
                else -> Unit
            }
        }

    }

    /********************************跳转的其它界面***********************************/
    /**
     * 跳转到其它页面
     */
    fun pushEvent(extras: Bundle, context: Activity) {

        // The extras are copied into a string map in the same way as in the Intent overload,
        // reading directly from the given bundle; non-String values become null.
        val keySet = extras.keySet()
        val hm = hashMapOf<String, String?>()
        keySet?.forEach {
            hm[it] = extras.getString(it)
        }
        // The map is logged at error level under the tag NPL.
        Log.e("NPL", "hm的值是：$hm")
        when (hm.size > 0) {
            true -> {
                //消息类型 枚举 1课程点评 2 课表排课 3 课表临时调课 4 创建工单 5预约课程即将开课提醒 6商品审核通过通知 7订单支付成功通知 8余额账户变动通知
                val msgType = hm["msgType"]
                // url is read before the dispatch, but only types 1 to 3 use it.
                val url = hm["url"]//跳转地址（String）
                when (msgType.isNullOrEmpty()) {
                    true -> Unit
                    else -> {
                        val msgTypeString = msgType
                        when (msgTypeString) {
                            "1", "2", "3" -> {
                                // Without a url these types open nothing.
                                when (url.isNullOrEmpty()) {
                                    true -> Unit
                                    else -> {
                                        val bundle = arrayOf(
                                                Pair("url", authorizedUrl(url))
                                        )
                                        //跳转到h5界面
                                        val intent = try {
                                            // If this throws, the H5 screen opens without the url
                                            // extra.
                                            AnkoInternals.createIntent(context, H5TopIcActivity::class.java, bundle)
                                        } catch (e: Exception) {
                                            AnkoInternals.createIntent(context, H5TopIcActivity::class.java, arrayOf())
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        RxActivityResult
                                                .on(context)
                                                .startIntent(intent)
                                                .subscribe { result ->
                                                    // 接收返回结果
                                                    val orderNo = result.data()
                                                    val resultCode = result.resultCode()
                                                    val targetUI = result.targetUI()
                                                }
                                    }
                                }
                            }
                            "4" -> {
                                //消息类型 创建工单
                                val workOrderId = hm["wdId"]//工单id（String）
                                val wdNo = hm["wdNo"]//工单编号（String）
                                // The list opens only when both the id and the number are missing.
                                if (workOrderId.isNullOrEmpty() && wdNo.isNullOrEmpty()) {
                                    AnkoInternals.internalStartActivity(context, MyWorkOrderActivity::class.java, arrayOf())
                                } else {
                                    // Unlike the Intent overload, null ids are put into the extras
                                    // as they are rather than being replaced with empty strings.
                                    val bundle = arrayOf(
                                            Pair("workOrderId", workOrderId),
                                            Pair("wdNo", wdNo),
                                            Pair("isFromNotice", true)
                                    )
                                    // This screen is started directly, without RxActivityResult.
                                    AnkoInternals.internalStartActivity(context, FeedbackDetailActivity::class.java, bundle)
                                }
                            }
                            "5" -> {
                                //消息类型 直播
                                val playBackStatus = hm["playBackStatus"]//直播状态 100直播回放
                                val liveRoomId = hm["liveRoomId"]//直播房间ID
                                val scheduleId = hm["scheduleId"]//排课计划id
                                val liveLessonAccessCode = hm["liveLessonAccessCode"]//直播个人签名

                                // The same choice as in the Intent overload applies: an empty
                                // status means live with the access code, "100" means replay with
                                // liveRoomId, and anything else means live. The context must be a
                                // BaseActivity.
                                when {
                                    //进入直播
                                    TextUtils.isEmpty(playBackStatus) -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveLessonAccessCode, 1, scheduleId.toString(), "0", "")
                                    //进入回放
                                    playBackStatus.equals("100") -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveRoomId, 4, scheduleId.toString(), "0", "")
                                    else -> LiveRoomController.enterRoom(context as BaseActivity<*, *>, liveLessonAccessCode, 1, scheduleId.toString(), "0", "")
                                }
                            }
                            "6" -> {
                                //消息类型 商品审核
                                val salesId = hm["salesId"]//商品id（String）
                                val salesType = hm["salesType"]//通知类型 枚举 通知类型 1助 2课
                                // salesId is required and salesType is optional, as in the Intent
                                // overload.
                                when (salesId.isNullOrEmpty()) {
                                    true -> Unit
                                    else -> {
                                        val bundle = arrayOf(
                                                Pair("salesId", salesId),
                                                Pair("salesType", salesType)
                                        )
                                        //跳转到商品详情页面
                                        val intent = try {
                                            AnkoInternals.createIntent(context, GoodsDetailActivity::class.java, bundle)
                                        } catch (e: Exception) {
                                            AnkoInternals.createIntent(context, GoodsDetailActivity::class.java, arrayOf())
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        RxActivityResult
                                                .on(context)
                                                .startIntent(intent)
                                                .subscribe { result ->
                                                    // 接收返回结果
                                                    val orderNo = result.data()
                                                    val resultCode = result.resultCode()
                                                    val targetUI = result.targetUI()
                                                }
                                    }
                                }
                            }
                            "7" -> {
                                //消息类型 订单信息
                                val orderId = hm["orderNo"]//订单id（String）
                                // The order number is read from the key orderNo and is required
                                // before anything opens.
                                when (orderId.isNullOrEmpty()) {
                                    true -> Unit
                                    else -> {
                                        val bundle = arrayOf(
                                                Pair("orderNo", orderId)
                                        )
                                        //跳转到订单详情
                                        val intent = try {
                                            AnkoInternals.createIntent(context, OrderDetailActivity::class.java, bundle)
                                        } catch (e: Exception) {
                                            AnkoInternals.createIntent(context, OrderDetailActivity::class.java, arrayOf())
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        RxActivityResult
                                                .on(context)
                                                .startIntent(intent)
                                                .subscribe { result ->
                                                    // 接收返回结果
                                                    val orderNo = result.data()
                                                    val resultCode = result.resultCode()
                                                    val targetUI = result.targetUI()
                                                }
                                    }
                                }
                            }
                            "8" -> {
                                //消息类型 账户金额变动
                                with(DisposalApp.app?.currentUser) {
                                    // The account address is built from BASE_H5_URL and the
                                    // encoded token, not from the push payload.
                                    val params = Uri.encode(this?.auth_token) //编码后的
                                    val url = "${Constant.BASE_H5_URL}student/myAccount?auth=$params"
                                    val bundle = arrayOf(
                                            Pair("url", url)
                                    )
                                    // If this throws, the account page opens with no address.
                                    val intent = try {
                                        AnkoInternals.createIntent(context, H5TopIcActivity::class.java, bundle)
                                    } catch (e: Exception) {
                                        AnkoInternals.createIntent(context, H5TopIcActivity::class.java, arrayOf())
                                    }
                                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    RxActivityResult
                                            .on(context)
                                            .startIntent(intent)
                                            .subscribe { result ->
                                                // 接收返回结果
                                                val orderNo = result.data()
                                                val resultCode = result.resultCode()
                                                val targetUI = result.targetUI()
                                            }

                                }

                            }
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}
