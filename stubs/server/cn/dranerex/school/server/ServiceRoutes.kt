/*
 * Stand-in for the school's backend, service part: dictionaries, feedback and work orders, the mall (goods,
 * comments, addresses, freight, orders, logistics), messages, the mine page, profile and settings, and search.
 */
package cn.dranerex.school.server

import cn.dranerex.school.server.SchoolServer.ApiError
import cn.dranerex.school.server.SchoolServer.Flat
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

fun SchoolServer.workOrderView(w: JsonObject, user: JsonObject?) = w.deepCopy().apply {
    remove("replies")
    put("wdSponsorName" to user?.str("realName"), "wdSponsorImg" to (user?.str("headImg") ?: ""), "wdSponsorType" to 1,
        "stdName" to user?.str("realName"), "stdMobile" to user?.str("mobile"), "userId" to user?.str("userId"), "class" to "workOrder")
}

/**
 * A mall order with the goods it is for, as the order list and detail read it: the goods' amount (transAmount) in
 * points, 100 to the yuan, as the price; the freight in yuan.
 */
fun SchoolServer.mallOrderView(o: JsonObject): JsonObject {
    val g = find("goods", "salesId", o.str("salesId")) ?: JsonObject()
    return o.deepCopy().put(
        "goodsId" to g.str("goodsId"), "goodsName" to g.str("salesName"), "salesName" to g.str("salesName"), "goodsImg" to g.str("annexUrl"),
        "goodsType" to g.str("goodsType"), "jdGoodsType" to g.str("jdGoodsType"), "salesType" to g.str("salesType"),
        "goodsCount" to o.str("count"), "unitPrice" to g.str("salesPrice"), "transAmount" to (o.num("total") - o.num("freight")).toLong().toString(),
        "freight" to String.format("%.2f", o.num("freight") / 100),
        "zhimiDeduction" to o.str("zmDeduction"), "amount" to String.format("%.2f", o.num("amount")), "accDeduction" to "0"
    )
}

fun SchoolServer.serviceRoutes() {
    // the dictionaries: contact of the course's teacher, work-order types and their evaluation items
    route("ah/erp/loadDict/1.0/") { call -> arr(items("dicts").filter { it.str("pId") == call.field("pId") }) }
    route("ah/common/getDictList/1.0/") { call -> arr(items("dicts").filter { it.str("pId") == call.field("pId") }.map { it.deepCopy().put("isSelect" to false, "evaluate" to "") }) }
    route("ah/erp/getNoteAndDurationDict/1.0/") { call -> arr(items("dicts").filter { it.str("pId") == "remarkType.${call.field("type")}" }) }
    route("ah/erp/feedback/1.0/") { call ->
        val user = call.needUser()
        val score = call.field("satisfaction").toIntOrNull()?.takeIf { it in 1..5 } ?: throw ApiError(1, "请为我们打分")
        list("appFeedback").add(obj("customerId" to user.cid(), "satisfaction" to score, "feedbackContent" to call.form["feedbackContent"], "time" to now()))
        null
    }

    // ---- work orders ----------------------------------------------------------------------------------------------
    fun myOrder(user: JsonObject, id: String?) = items("workOrders").firstOrNull { it.mine(user) && (it.str("wdId") == id || it.str("wdNo") == id) }
        ?: throw ApiError(1, "工单不存在")
    route("ah/bds/loadServiceTeacher/1.0/") { call ->
        val learn = learnOf(call)
        arr(items("servicePersons").filter { it.str("learnId") == learn.str("learnId") })
    }
    route("ah/us/addWorkOrder/1.0/") { call ->
        val user = call.needUser()
        val info = call.json("workOrder")
        if (info.str("wdContent").isNullOrBlank()) throw ApiError(1, "请输入问题描述")
        val id = nextId("workOrders", "wdId")
        val handler = call.opt("userName")
        list("workOrders").add(obj("wdId" to id, "wdNo" to "WD" + fmt(now(), "yyyyMMdd") + String.format("%04d", id), "customerId" to user.cid(),
            "wdTitle" to info.str("wdTitle"), "wdContent" to info.str("wdContent"), "wdType" to info.str("wdType"), "annexList" to info.arr("annexList"),
            "wdStatus" to 1, "resolved" to 0, "isComment" to 0, "wdSponsor" to user.str("userId"), "wdSponsorTime" to now(),
            "wdHandler" to handler, "wdHandlerId" to call.opt("dingtalkUserId"), "wdManager" to handler, "wdManagerId" to call.opt("dingtalkUserId"),
            "majorsId" to call.opt("majorsId"), "learnId" to learnsOf(user).firstOrNull()?.str("learnId"),
            "replies" to arr(listOf(obj("replyId" to id * 100, "replyStep" to "待处理", "replyUser" to (handler ?: "客服"), "replyUserImg" to "",
                "replyContent" to "您的反馈已提交，我们会尽快处理", "replyDate" to now(), "isShowDot" to true, "replyList" to arr(emptyList()))))))
        JsonPrimitive(id)
    }
    route("ah/us/getWorkOrderInfo/1.0/") { call ->
        val user = call.needUser()
        page(items("workOrders").filter { it.mine(user) }.sortedByDescending { it.long("wdSponsorTime") }.map { workOrderView(it, user) }, call)
    }
    route("ah/us/getWorkOrderDetail/1.0/") { call ->
        val user = call.needUser()
        val w = myOrder(user, call.opt("wdId") ?: call.field("wdNo"))
        Flat(obj("workOrder" to workOrderView(w, user), "orderReplyList" to arr(w.arr("replies").sortedByDescending { it.asJsonObject.long("replyDate") })))
    }
    // a reply of the user: under the reply step it quotes (replyQuote is that step's replyId), else under the latest step
    route("ah/us/addWorkOrderDetail/1.0/") { call ->
        val user = call.needUser()
        val reply = call.json("reply")
        val w = myOrder(user, reply.str("wdId"))
        if (w.int("wdStatus") == 3) throw ApiError(1, "工单已结束")
        val text = reply.str("replyContent")?.takeIf { it.isNotBlank() } ?: throw ApiError(1, "请输入回复内容")
        val steps = w.arr("replies").map { it.asJsonObject }
        val step = steps.firstOrNull { it.str("replyId") == reply.str("replyQuote") } ?: steps.maxByOrNull { it.long("replyDate") } ?: throw ApiError(1, "工单尚未受理")
        val id = w.long("wdId") * 100 + 1 + steps.sumOf { it.arr("replyList").size() }
        step.arr("replyList").add(obj("replyId" to id, "replyContent" to text, "replyUser" to user.str("realName"), "replyUserImg" to (user.str("headImg") ?: ""),
            "replyUserType" to 1, "replyDate" to now()))
        JsonPrimitive(id)
    }
    // isResolve 2: solved, 1: not solved (the order is handled again)
    route("ah/us/resolveWorkOrder/1.0/") { call ->
        val w = myOrder(call.needUser(), call.field("wdId"))
        val solved = call.field("isResolve") == "2"
        w.put("resolved" to if (solved) 1 else 2, "resolveTime" to now(), "wdStatus" to if (solved) 3 else 2)
        if (!solved) w.arr("replies").add(obj("replyId" to w.long("wdId") * 100 + 50 + w.arr("replies").size(), "replyStep" to "重新处理",
            "replyUser" to (w.str("wdHandler") ?: "客服"), "replyUserImg" to "", "replyContent" to "已收到您的反馈，正在重新处理",
            "replyDate" to now(), "isShowDot" to true, "replyList" to arr(emptyList())))
        JsonPrimitive(1)
    }
    route("ah/us/comment/1.0/") { call ->
        val w = myOrder(call.needUser(), call.field("wdId"))
        if (w.int("wdStatus") != 3) throw ApiError(1, "工单结束后才能评价")
        w.put("cmt" to com.google.gson.JsonParser.parseString(call.field("cmt")), "isComment" to 1, "commentDate" to now())
        JsonPrimitive(1)
    }
    route("ah/us/updateWorkOrder/1.0/") { call ->
        val w = myOrder(call.needUser(), call.field("wdId"))
        call.opt("wdStatus")?.let { w.put("wdStatus" to it.toInt()) }
        call.opt("resolved")?.let { w.put("resolved" to it.toInt()) }
        JsonPrimitive(1)
    }

    // ---- mall ---------------------------------------------------------------------------------------------------
    fun goods(salesId: String?) = need("goods", "salesId", salesId, "商品")
    fun sold(salesId: String?) = items("mallOrders").filter { it.str("salesId") == salesId && it.int("orderStatus") != 4 }
    route("ah/gs/goodsList/1.0/") { call -> page(filter(list("goods"), call, "goodsType").map { it.deepCopy().put("mode" to 0) }, call) }
    route("ah/gs/goodsDetail/1.0/") { call ->
        val g = goods(call.field("salesId"))
        Flat(g.deepCopy().put("exchangeCount" to sold(g.str("salesId")).sumOf { it.int("count") }.toString(),
            "annexInfos" to arr(listOf(obj("annexId" to g.str("goodsId"), "annexUrl" to g.str("annexUrl"), "gsAnnexType" to "1"))),
            "changeParts" to arr(emptyList()), "comments" to arr(emptyList())))
    }
    route("ah/gs/goodsSalesRecords/1.0/") { call ->
        arr(sold(goods(call.field("saleId")).str("salesId")).sortedByDescending { it.long("orderTime") }.map { o ->
            val u = user(o.cid())
            obj("exchangeCount" to o.str("count"), "exchangeId" to o.str("orderNo"), "exchangeTime" to fmt(o.long("orderTime")), "headImg" to u?.str("headImg"),
                "mobile" to u?.str("mobile")?.replaceRange(3, 7, "****"), "userName" to u?.str("nickname"), "class" to "record")
        })
    }
    route("ah/mkt/getCircleComment/1.0/") { call ->
        val viewer = call.user
        arr(items("comments").filter { it.str("mappingId") == call.field("id") }.sortedByDescending { it.long("createTime") }.map { c ->
            val u = user(c.cid())
            c.deepCopy().put("createTime" to fmt(c.long("createTime")), "nickName" to u?.str("nickname"), "headImg" to u?.str("headImg"),
                "userId" to u?.str("userId"), "isMe" to if (viewer != null && c.mine(viewer)) 1 else 0, "isAuthor" to 0, "visible" to "1",
                "quoteHeadImg" to user(find("users", "userId", c.str("quoteUserId"))?.cid())?.str("headImg"), "class" to "comment")
        })
    }
    route("ah/mkt/addCircleComment/1.0/") { call ->
        val user = call.needUser()
        val info = call.json("commentInfo")
        val text = info.str("commentContent")?.takeIf { it.isNotBlank() } ?: throw ApiError(1, "请输入评论内容")
        goods(info.str("mappingId"))
        val id = nextId("comments", "commentId")
        list("comments").add(obj("commentId" to id, "customerId" to user.cid(), "mappingId" to info.str("mappingId"), "commentContent" to text,
            "commentType" to info.int("commentType"), "quoteId" to info.str("quoteId"), "quoteNickName" to info.str("quoteNickName"),
            "quoteUserId" to info.str("quoteUserId"), "createTime" to now()))
        JsonPrimitive(id)
    }
    route("ah/us/myAddress/1.0/") { call ->
        val user = call.needUser()
        arr(items("addresses").filter { it.mine(user) && (call.opt("saType") == null || it.str("saType") == call.opt("saType")) }
            .sortedByDescending { it.str("isDefault") }.map { it.deepCopy().put("updateTime" to fmt(it.long("updateTime")), "isSelect" to false) })
    }
    // a new address (saId 0 or unknown) or a change of one; a default address makes the others not default
    route("ah/us/editAddress/1.0/") { call ->
        val user = call.needUser()
        if (call.form["saName"].isNullOrBlank() || call.form["address"].isNullOrBlank()) throw ApiError(1, "请填写收货人和详细地址")
        if (!call.field("mobile").matches(Regex("1\\d{10}"))) throw ApiError(1, "手机号格式不正确")
        val a = items("addresses").firstOrNull { it.mine(user) && it.str("saId") == call.form["saId"] }
            ?: obj("saId" to nextId("addresses", "saId"), "customerId" to user.cid()).also { list("addresses").add(it) }
        listOf("saName", "mobile", "address", "email", "saType", "excType", "provinceCode", "provinceName", "cityCode", "cityName",
            "districtCode", "districtName", "streetCode", "streetName").forEach { a.put(it to (call.form[it] ?: "")) }
        val mineList = items("addresses").filter { it.mine(user) }
        if (call.form["isDefault"] == "1" || mineList.size == 1) mineList.forEach { it.put("isDefault" to if (it === a) "1" else "0") }
        else a.put("isDefault" to "0")
        a.put("updateTime" to now())
        JsonPrimitive(a.int("saId"))
    }
    // the address picker's regions: provinces, then the cities, counties and towns under one
    fun regions(parent: String) = arr(items("regions").filter { it.str("parent") == parent }.map { it.pick("code", "name") })
    route("ah/gs/getJDProvince/1.0/") { regions("0") }
    route("ah/gs/getJDCity/1.0/") { call -> regions(call.field("id")) }
    route("ah/gs/getJDCounty/1.0/") { call -> regions(call.field("id")) }
    route("ah/gs/getJDTown/1.0/") { call -> regions(call.field("id")) }
    // freight (yuan): the goods' base freight per parcel, plus the remote-region surcharge of the province
    fun freight(g: JsonObject, num: Int, province: String?): Pair<Double, Double> {
        val parcel = maxOf(1, g.int("parcelSize"))
        val base = g.num("freight") * ((num + parcel - 1) / parcel)
        return base to if (base == 0.0) 0.0 else need("regions", "code", province, "地区").num("remoteFreight")
    }
    route("ah/gs/getJdFreight/1.0/") { call ->
        val g = items("goods").firstOrNull { it.str("skuId") == call.field("skuId") } ?: throw ApiError(1, "商品不存在")
        val num = call.field("num").toIntOrNull()?.takeIf { it > 0 } ?: throw ApiError(1, "数量有误")
        val (base, remote) = freight(g, num, call.field("province"))
        JsonPrimitive(obj("success" to true, "resultCode" to "0000", "resultMessage" to "成功", "result" to obj(
            "baseFreight" to String.format("%.2f", base), "remoteRegionFreight" to String.format("%.2f", remote), "conFreight" to "0.00",
            "freight" to String.format("%.2f", base + remote))).toString())
    }
    // accType 2: the user's points (爱币), else the balance
    route("ah/ats/accountDetail/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("accAmount" to if (call.form["accType"] == "2") user.int("zhimi").toString() else String.format("%.2f", user.num("balance")), "isVisiable" to "1"))
    }
    // an order of goods: its total (in points, 100 to the yuan) is the stored price times the count plus the freight
    route("ah/bds/addStoreOrder/1.0/") { call ->
        val user = call.needUser()
        val g = goods(call.field("salesId"))
        if (g.str("salesStatus") == "1") throw ApiError(1, "商品尚未开售")
        val count = call.field("exchangeCount").toIntOrNull()?.takeIf { it > 0 } ?: throw ApiError(1, "数量有误")
        if (g.int("onceCount") in 1 until count) throw ApiError(1, "每次最多兑换${g.int("onceCount")}件")
        if (g.int("goodsCount") - sold(g.str("salesId")).sumOf { it.int("count") } < count) throw ApiError(1, "库存不足")
        val address = items("addresses").firstOrNull { it.mine(user) && it.str("saId") == call.field("saId") } ?: throw ApiError(1, "请选择收货地址")
        // in points, as the price: 100 to the yuan; own goods (goodsType 1) ship free, as the order screen shows them (包邮)
        val freight = if (g.str("goodsType") != "5") 0.0 else freight(g, count, address.str("provinceCode")).let { (base, remote) -> (base + remote) * 100 }
        if (Math.abs((call.opt("freight")?.toDoubleOrNull() ?: 0.0) - freight) > 0.5) throw ApiError(1, "运费有误，请重新下单")
        val total = g.num("salesPrice") * count + freight
        val orderNo = "MO" + fmt(now(), "yyyyMMddHHmmss") + String.format("%03d", nextId("mallOrders", "seq"))
        val order = obj("seq" to nextId("mallOrders", "seq"), "orderNo" to orderNo, "customerId" to user.cid(), "salesId" to g.str("salesId"),
            "count" to count, "freight" to freight, "total" to total, "amount" to money(total / 100), "zmDeduction" to "0", "orderStatus" to 4,
            "orderTime" to now(), "userName" to address.str("saName"), "mobile" to address.str("mobile"), "address" to address.str("address"),
            "provinceName" to address.str("provinceName"), "cityName" to address.str("cityName"), "districtName" to address.str("districtName"),
            "streetName" to address.str("streetName"), "jdOrderId" to "", "logisticsName" to "", "transportNo" to "", "tracks" to arr(emptyList()))
        list("mallOrders").add(order)
        Flat(obj("amount" to money(total / 100), "orderNo" to orderNo, "orderType" to 2, "payItem" to g.str("salesName"), "phone" to user.str("mobile"),
            "remark" to "", "stdId" to user.str("customerId"), "thirdOrder" to "", "userId" to user.str("userId"), "userName" to user.str("realName"), "ext1" to ""))
    }
    // pays an order: what is left after the points used (zmDeduction, in points) must be the amount; an order paid
    // wholly with points is paid at once, else it waits for the payment (paytype 4 WeChat, 5 Alipay)
    route("ah/bds/submitJdOrderConfirm/1.0/") { call ->
        val user = call.needUser()
        val order = items("mallOrders").firstOrNull { it.mine(user) && it.str("orderNo") == call.field("orderNo") } ?: throw ApiError(1, "订单不存在")
        if (order.int("orderStatus") != 4) throw ApiError(1, "订单已支付")
        val points = call.opt("zmDeduction")?.toDoubleOrNull() ?: 0.0
        if (points > user.num("zhimi")) throw ApiError(1, "爱币不足")
        val due = money(maxOf(0.0, order.num("total") - points) / 100)
        if (Math.abs(due - call.field("amount").toDouble()) > 0.01) throw ApiError(1, "支付金额有误")
        order.put("zmDeduction" to points.toLong().toString(), "amount" to due)
        if (due == 0.0) {
            user.put("zhimi" to user.num("zhimi") - points)
            order.put("orderStatus" to 1, "payTime" to now())
        }
        payOrder(user, "mall", due, listOf(order.str("orderNo")), call.form["paytype"] == "5", find("goods", "salesId", order.str("salesId"))?.str("salesName") ?: "商品")
    }
    // orderStatus as the list's tabs send it: 0 every order, 1 待支付 (the unpaid, 4 here), 2 已支付 (the others)
    route("ah/mkt/getOrderList/1.0/") { call ->
        val user = call.needUser()
        val status = call.opt("orderStatus")?.takeIf { it != "0" }
        page(items("mallOrders").filter { it.mine(user) && (status == null || (it.int("orderStatus") == 4) == (status == "1")) }.sortedByDescending { it.long("orderTime") }
            .map { mallOrderView(it) }, call)
    }
    route("ah/mkt/getOrderDetail/1.0/") { call ->
        val user = call.needUser()
        Flat(mallOrderView(items("mallOrders").firstOrNull { it.mine(user) && it.str("orderNo") == call.field("orderNo") } ?: throw ApiError(1, "订单不存在")))
    }
    route("ah/gs/orderTrackByNo/1.0/") { call ->
        val user = call.needUser()
        val o = items("mallOrders").firstOrNull { it.mine(user) && it.str("jdOrderId") == call.field("jdOrderId") } ?: throw ApiError(1, "没有物流信息")
        Flat(obj("jdOrderId" to o.long("jdOrderId"),
            "orderTrack" to arr(o.arr("tracks").map { t -> t.asJsonObject.let { obj("content" to it.str("content"), "operator" to it.str("operator"), "msgTime" to fmt(it.long("msgTime"))) } }),
            "waybillCode" to arr(listOf(obj("carrier" to o.str("logisticsName"), "deliveryOrderId" to o.str("transportNo"), "orderId" to o.str("jdOrderId"), "parentId" to "0")))))
    }

    // ---- messages ------------------------------------------------------------------------------------------------
    fun messagesOf(user: JsonObject) = items("messages").filter { it.mine(user) }
    route("ah/erp/customerQueryMessage/1.0/") { call ->
        val user = call.needUser()
        val mine = messagesOf(user)
        Flat(obj("messageList" to page(mine.filter { m -> (call.opt("messageId") == null || m.str("messageId") == call.opt("messageId")) &&
                (call.opt("msgTypeId") == null || m.str("messageTypeId") == call.opt("msgTypeId")) }
            .sortedByDescending { it.long("sendTime") }.map { it.deepCopy().put("messageSendTime" to it.long("sendTime").toString()) }, call),
            "total" to mine.count { it.int("customerMsgStatus") == 0 }))
    }
    route("ah/erp/modificationCusMsg/1.0/") { call ->
        val ids = call.field("cuMsgIds").split(",").map { it.trim() }
        messagesOf(call.needUser()).filter { it.str("customerMsgId") in ids }.forEach { it.put("customerMsgStatus" to 1) }
        null
    }
    route("ah/erp/deleteCusMsg/1.0/") { call ->
        val user = call.needUser()
        list("messages").removeWhere { it.mine(user) && it.str("customerMsgId") == call.field("cuMsgId") }
        null
    }
    route("ah/erp/customerQueryMessageCount/1.0/") { call -> JsonPrimitive(messagesOf(call.needUser()).count { it.int("customerMsgStatus") == 0 }) }

    // ---- mine page, profile, settings ----------------------------------------------------------------------------
    route("ah/us/userHome/1.0/") { call ->
        val user = call.needUser()
        val learn = learnsOf(user).firstOrNull()
        Flat(user.pick("headImg", "mobile", "nickname", "realName", "relation", "sex", "userId").put(
            "zhimiCount" to user.int("zhimi").toString(), "fansCount" to items("fans").count { it.str("staffId") == user.cid() }.toString(),
            "helpCount" to items("interactions").count { it.str("toCustomerId") == user.cid() && it.str("interactionType") == "3" }.toString(),
            "couponCount" to items("coupons").count { it.mine(user) && it.str("status") == "1" }.toString(),
            "idCard" to user.getAsJsonObject("customerBasic")?.str("idcardNumber"), "learnInfo" to learn?.str("learnId"),
            "stdId" to user.str("customerId"), "stdName" to user.str("realName")))
    }
    route("ah/erp/customerChangeHeadImg/1.0/") { call ->
        val user = call.needUser()
        user.put("headImg" to call.field("headImg"))
        JsonPrimitive(call.field("headImg"))
    }
    route("ah/us/completeInfo/1.0/") { call ->
        val user = call.needUser()
        // the profile screen names the nickname "name"
        val field = call.field("fieldName").let { if (it == "name") "nickname" else it }
        if (field !in listOf("nickname", "realName", "sex", "province", "city", "district", "email")) throw ApiError(1, "不能修改${call.form["fieldDesc"] ?: field}")
        val value = call.field("fieldValue").trim()
        if (field == "nickname" && value.isEmpty()) throw ApiError(1, "昵称不能为空")
        user.put(field to value)
        null
    }
    route("ah/us/getUserIdCard/1.0/") { call ->
        val user = call.needUser()
        val teacher = user(user.str("teacherId")) ?: throw ApiError(1, "暂未分配老师")
        Flat(obj("bindStudent" to items("erpOrders").count { it.str("staffId") == teacher.cid() }, "eMobile" to teacher.str("mobile"),
            "empName" to teacher.str("realName"), "idCard" to teacher.str("empId"), "regDate" to teacher.str("regDate"), "relation" to teacher.int("relation")))
    }
    fun toggle(call: SchoolServer.Call, key: String): Any? {
        val settings = call.needUser().let { it.getAsJsonObject("settings") ?: JsonObject().also { s -> it.add("settings", s) } }
        settings.put(key to 1 - settings.int(key))
        return null
    }
    route("ah/erp/mNetworkDownloadSetting/1.0/") { call -> toggle(call, "isMNetworkDownload") }
    route("ah/erp/videoAutoSetting/1.0/") { call -> toggle(call, "isVideoAuto") }

    // ---- search -------------------------------------------------------------------------------------------------
    route("ah/mkt/hotPlayList/1.0/") {
        arr(items("classes").map { it to watchers(it.str("cpId")) }.filter { it.second > 0 }.sortedByDescending { it.second }.take(10).mapIndexed { i, (cp, n) ->
            obj("id" to i + 1, "cpId" to cp.long("cpId"), "courseCode" to (course(cp.str("courseId"))?.int("courseCode") ?: 0), "name" to cp.str("cpName"), "playCount" to n)
        })
    }
    fun hits(keys: String) = Triple(
        items("stories").filter { it.str("articleTitle")!!.contains(keys) },
        items("classes").filter { it.str("cpName")!!.contains(keys) || course(it.str("courseId"))?.str("courseName")?.contains(keys) == true },
        items("teachers").filter { it.str("empName")!!.contains(keys) })
    route("ah/mkt/searchTips/1.0/") { call ->
        val (news, cps, teachers) = hits(call.field("keys"))
        arr((cps.map { it.str("cpName") } + teachers.map { it.str("empName") } + news.map { it.str("articleTitle") }).distinct().take(10))
    }
    route("ah/mkt/searchResult/1.0/") { call ->
        val (news, cps, teachers) = hits(call.field("keys"))
        Flat(obj(
            "information" to arr(news.map { obj("id" to it.str("scholarshipId"), "name" to it.str("articleTitle"), "infoForm" to it.str("createUser"), "date" to parseTime(it.str("createTime") + " 00:00:00")) }),
            "schedule" to arr(cps.map { obj("id" to it.str("cpId"), "name" to it.str("cpName"), "classTime" to fmt(it.long("startTime")), "teachName" to teacher(it.str("empId")).str("empName")) }),
            "teach" to arr(teachers.map { obj("id" to it.str("empId"), "name" to it.str("empName"), "icoUrl" to it.str("avatar"), "gender" to it.str("sex"), "content" to it.str("teacherSynopsis")) })
        ))
    }
    // the old home page's adverts: the home banners
    route("ah/erp/advertisingList/1.0/") {
        Flat(obj("advertisingTopList" to arr(items("banners").filter { it.str("zmBannerType") == "2" }.map { b ->
            obj("advertisingId" to b.str("bannerId")!!.filter { it.isDigit() }.toIntOrNull(), "advertisingTitle" to b.str("bannerName"), "advertisingLink" to b.str("redirectUrl"),
                "adrImgOne" to b.str("bannerUrl"), "adrImgTwo" to "", "adrImgThree" to "", "iosImgOne" to b.str("bannerUrl"), "iosImgTwo" to "", "iosImgThree" to "",
                "advertisingPosition" to 1, "advertisingStatus" to 1, "advertisingType" to b.int("bannerType"), "whichDay" to 0, "remark" to b.str("bannerDesc"),
                "beginTime" to "", "endTime" to "", "createBy" to "", "createTime" to "", "searchValue" to "", "updateBy" to "", "updateTime" to "")
        })))
    }
}
