/*
 * Shows a single message: a header image chosen by message type, a title, a sender and time line,
 * and an HTML body rendered in a NestedWebView inside two nested scroll views. configView asks the
 * presenter to doSubscribe, then reports two heights to it. subFirst gets the measured height of
 * the extra view once layout gives it a size. subSecond gets the rendered document height once the
 * page finishes. resizeView and setWebContent are the contract callbacks that apply those heights
 * and the loaded MessageBody. The outer scroll position fades the top bar from transparent to
 * white, and onDestroy tears down the web view before the base class is destroyed.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.ext.OkhttpWebClient
import cn.dranerex.school.base.ext.WebViewListener
import cn.dranerex.school.base.ext.loadStringData
import cn.dranerex.school.base.ext.setNormalConfig
import cn.dranerex.school.communication.response.MessageBody
import cn.dranerex.school.mvp.contract.MessageDetailContract
import cn.dranerex.school.mvp.presenter.MessageDetailPresenter
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.WebContentWrap

import com.galvebex.baselibrary.utils.ScreenUtils
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.galvebex.baselibrary.views.webview.NestedWebView

class MessageDetailActivity : BaseActivity<MessageDetailContract.View, MessageDetailContract.Presenter>(),
    MessageDetailContract.View {
    override fun initPresenter(): MessageDetailContract.Presenter? {
        return MessageDetailPresenter()
    }

    /**
     * On cutout screens, the top_parallax spacer is given the status bar height so the content
     * below starts under it.
     */
    override fun hasCutout() {
        super.hasCutout()
        val top = StatusBarHeightUtil.getStatusBarHeight(window.context)
        findViewById<View>(R.id.top_parallax).layoutParams.height = top
    }

    override fun configView() {
        val top = StatusBarHeightUtil.getStatusBarHeight(window.context)
        // The toolbar is pushed down by the status bar height only when its params are
        // ConstraintLayout params; with any other parent type no margin is set.
        val layoutParams = findViewById<Toolbar>(R.id.toolbar).layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.topMargin = top
        }
        findViewById<TextView>(R.id.left_txt)
            .drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = "消息详情"
        // left_component is wired to act as the back button.
        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        // The inner isv2 scroll view has nested scrolling disabled so scroll_root owns the scroll;
        // scroll_root's position drives the header fade.
        findViewById<NestedScrollView>(R.id.isv2).isNestedScrollingEnabled = false
        // The callback ignores its arguments and re-reads scroll_root.scrollY; the fade range is
        // the full screen height.
        findViewById<NestedScrollView>(R.id.scroll_root)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                onScroll(findViewById<NestedScrollView>(R.id.scroll_root).scrollY, ScreenUtils.getScreenHeight().toFloat())
            })
        mPresenter?.doSubscribe()
        // A global layout listener can fire many times. It waits until extra has a non-zero
        // height, then removes itself, so subFirst runs once with that height.
        findViewById<View>(R.id.extra).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (findViewById<View>(R.id.extra).height > 0) {
                        findViewById<View>(R.id.extra).viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        mPresenter?.subFirst(findViewById<View>(R.id.extra).height)
                    }
                }
            })

        // 只在首次加载完成时计算内容高度
        var isCalculated = false

        findViewById<NestedWebView>(R.id.webView).let {
            it.setNormalConfig(object : WebViewListener {

                override fun receiveTitle(title: String) {

                }

                override fun webContentFinished() {
                    if (isCalculated) {
                        return
                    }
                    isCalculated = true
                    // The script defines imgAutoFit, which caps every img's max width at screen
                    // width minus 20. The value is a Float, so a 1080 px screen yields '1060.0px'.
                    val code =
                        "function imgAutoFit() { \n                var imgs = document.getElementsByTagName('img'); \n                for (var i = 0; i < imgs.length; ++i) {\n                    var img = imgs[i];   \n                    img.style.maxWidth = '${ScreenUtils.getScreenWidth().toFloat() - 20}px'; " + "  \n                } \n            }"
                    // The function is defined in one evaluateJavascript call and invoked in the
                    // next.
                    findViewById<NestedWebView>(R.id.webView)
                        .evaluateJavascript(code, null)
                    findViewById<NestedWebView>(R.id.webView)
                        .evaluateJavascript("imgAutoFit()", null)
                    // The height comes back as a string. If it is null or not an integer, the web
                    // view's contentHeight is used instead.
                    findViewById<NestedWebView>(R.id.webView)
                        .evaluateJavascript(
                            "document.body.offsetHeight;"
                        ) {
                            val contentHeight = findViewById<NestedWebView>(R.id.webView).contentHeight
                            val newHeight = it?.toIntOrNull() ?: contentHeight

                            // The larger of the two heights is reported. For example, offsetHeight
                            // 800 and contentHeight 950 send 950.
                            mPresenter?.subSecond(if (newHeight < contentHeight) contentHeight else newHeight)
                        }
                }

                override fun shouldOverLoad(webView: WebView, url: String): Boolean {
                    return false
                }

                override fun webLoadingProgress(progress: Int) {

                }

                // Errors are passed on to the interface's default handling.
                override fun error(e: Throwable) {
                    super.error(e)
                }
            })
        }
    }

    /**
     * The header alpha grows linearly over the first 30% of the range, then stays opaque. On a
     * 2000 px screen the threshold is 600, so scrollY 300 gives ratio 0.5 and alpha (255 ×
     * 0.5).toInt() = 127. scrollY 0 gives a transparent header, and anything above 600 gives
     * opaque white.
     */
    private fun onScroll(scrollY: Int, range: Float) {
        val alphaRatio =
            if (scrollY > range * 0.3F) {
                1F
            } else {
                scrollY / (range * 0.3F)
            }
        findViewById<ConstraintLayout>(R.id.top_cons).setBackgroundColor(
            Color.argb(
                (Color.alpha(Color.WHITE) * alphaRatio).toInt(), Color.red(Color.WHITE)
                , Color.green(Color.WHITE), Color.blue(Color.WHITE)
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    /**
     * isv2 and the web view both get the larger of old and height. When the two are equal, the
     * else branch applies the same value.
     */
    override fun resizeView(old: Int, height: Int) {

        if (old < height) {
            findViewById<NestedScrollView>(R.id.isv2).layoutParams.height = height
            findViewById<NestedWebView>(R.id.webView).layoutParams.height = height
        } else {
            findViewById<NestedScrollView>(R.id.isv2).layoutParams.height = old
            findViewById<NestedWebView>(R.id.webView).layoutParams.height = old
        }

        // requestLayout applies the new heights, and isv2 is shown only after it has them.
        findViewById<NestedScrollView>(R.id.isv2).requestLayout()
        findViewById<NestedScrollView>(R.id.isv2).visibility = View.VISIBLE
    }

    /**
     * Starts loading through the presenter. The loaded content reaches this screen through
     * setWebContent.
     */
    override fun initData() {
        mPresenter?.loadWebContent()
    }

    override fun setWebContent(body: MessageBody) {
        // messageTypeId 4 picks the second header image. Every other id, including unexpected
        // ones, gets the first.
        if (body.messageTypeId == 4) {
            GlideUtil.intoView(findViewById<ImageView>(R.id.image), R.mipmap.pic_xiaoxixiangqing02)
        } else {
            GlideUtil.intoView(findViewById<ImageView>(R.id.image), R.mipmap.pic_xiaoxixiangqing01)
        }
        findViewById<TextView>(R.id.title_text).text = body.messageTitle
        // The author line is a fixed label followed by the send time as given in the body.
        findViewById<TextView>(R.id.author).text = "示例机构 ${body.messageSendTime}"

        // The raw message content is wrapped by WebContentWrap before being loaded as string data
        // into the web view.
        val wrap = WebContentWrap.wrap(body.customerMsgContent)
        findViewById<NestedWebView>(R.id.webView).let {
            it.loadStringData(wrap)
        }

    }

    /**
     * The web view is released before super.onDestroy. It is first blanked, then its client
     * reference is released, it is detached from its parent, its children are removed, and it is
     * destroyed.
     */
    override fun onDestroy() {
        findViewById<NestedWebView>(R.id.webView).apply {
            loadUrl("about:blank")
            // WebView.getWebViewClient exists only from API 26. Below that the client cannot be
            // read, so destroyRef is skipped.
            val client =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webViewClient as? OkhttpWebClient
                } else {
                    null
                }
            client?.destroyRef()
            (parent as? ViewGroup)?.removeView(this)

            removeAllViews()
            destroy()
        }

        super.onDestroy()
    }

    // 写死的html内容
    private fun loadHtml(): String {
        return "<!doctype html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<title>英雄联盟百科</title>\n" +
                "<meta charset=\"utf-8\" />\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<!-- logo区 -->\n" +
                "\t<div style=\"width: 500px; margin: 0 auto\">\n" +
                "\t\t<img src=\"../../images/lianmeng.jpg\" />\n" +
                "\t</div>\n" +
                "\t<!-- 内容区 -->\n" +
                "\t<div style=\"border: 1px solid #ccc; width: 500px; margin: 0 auto\">\n" +
                "\t\t<h1>英雄联盟</h1>\n" +
                "\t\t<p>\n" +
                "\t\t\t\u00a0\u00a0《英雄联盟》(简称LOL)是由美国拳头游戏<u>(Riot Games)</u>开发、中国大陆地区<b>腾讯</b>游戏代理运营的英雄对战MOBA竞技网游。\n" +
                "\t\t</p>\n" +
                "\t\t<table width=\"70%\">\n" +
                "\t\t\t<tr>\n" +
                "\t\t\t\t<td>中文名</td>\n" +
                "\t\t\t\t<td>英雄联盟</td>\n" +
                "\t\t\t\t<td>发行商</td>\n" +
                "\t\t\t\t<td><b>腾讯</b>游戏</td>\n" +
                "\t\t\t</tr>\n" +
                "\t\t\t<tr>\n" +
                "\t\t\t\t<td>其他名称</td>\n" +
                "\t\t\t\t<td>撸啊撸、lol</td>\n" +
                "\t\t\t\t<td>发行日期</td>\n" +
                "\t\t\t\t<td>2011.9.22</td>\n" +
                "\t\t\t</tr>\n" +
                "\t\t\t<tr>\n" +
                "\t\t\t\t<td>游戏类型</td>\n" +
                "\t\t\t\t<td>竞技</td>\n" +
                "\t\t\t\t<td>玩家人数</td>\n" +
                "\t\t\t\t<td>多人</td>\n" +
                "\t\t\t</tr>\n" +
                "\t\t\t<tr>\n" +
                "\t\t\t\t<td>游戏平台</td>\n" +
                "\t\t\t\t<td>PC</td>\n" +
                "\t\t\t\t<td>游戏画面</td>\n" +
                "\t\t\t\t<td>3D</td>\n" +
                "\t\t\t</tr>\n" +
                "\t\t</table>\n" +
                " \n" +
                " \n" +
                "\t\t<h2>目录</h2>\n" +
                "\t\t<ol>\n" +
                "\t\t\t<li><a href=\"#game_background\">游戏背景</a>\n" +
                "\t\t\t\t<ul>\n" +
                "\t\t\t\t\t<li>战争学院</li>\n" +
                "\t\t\t\t\t<li>德玛西亚</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</li>\n" +
                "\t\t\t<li><a href=\"#game_syste\">游戏系统</a>\n" +
                "\t\t\t\t<ul>\n" +
                "\t\t\t\t\t<li>天赋系统</li>\n" +
                "\t\t\t\t\t<li>符文系统</li>\n" +
                "\t\t\t\t</ul>\n" +
                "\t\t\t</li>\n" +
                "\t\t</ol>\n" +
                "\t\t<h2><a name=\"game_background\">1、游戏背景</a></h2>\n" +
                "\t\t<h3>战争学院</h3>\n" +
                "\t\t<p>\u00a0\u00a0战争学院是英雄联盟裁决瓦罗兰政治纠纷之地。这里是绝\n" +
                "\t\t\t对中立的领土，严禁任何纷争。违反者将面对学院的士兵和魔法。学院坐落于一座巨型水晶枢纽之上，由黑曜石、贵金属和魔法塑形而成。它位于莫格罗恩关隘的北方入口，刚好位于相互敌对的城邦德玛西亚和诺克萨斯之间。</p>\n" +
                "\t\t<h3>德玛西亚</h3>\n" +
                "\t\t<p>\u00a0\u00a0人类城邦德玛西亚坐落在瓦罗兰的西部海岸。德玛西亚人民的共同目标是通过善良和正义让所有人都过得更好。他们认为恶毒自私如同疾病，应当从人类灵魂中根除。来到德玛西亚并定居于此的人们，具有和本地居民一样的理想和美德。损人利己的人很快会发现，在这里他们下场是放逐或者更糟。</p>\n" +
                "\t\t<h2><a name=\"game_syste\">2、游戏系统</a></h2>\n" +
                "\t\t<h3>天赋系统</h3>\n" +
                "\t\t<p>\u00a0\u00a0LOL的召唤师拥有天赋系统，在召唤者信息面板中点击天赋就可以看到3系天赋树。每系的终极天赋均为18点，召唤师等级每提升1级，就可以多获得一点天赋点，用以自由学习天赋，最多为30点，召唤师的天赋并非是固定的，根据你选择控制的英雄不同，你需要修改天赋以适应召唤师的需要，点击界面右下方的“重置天赋点”可以进行洗点</p>\n" +
                "\t\t<h3>符文系统</h3>\n" +
                "\t\t<p>\u00a0\u00a0符文系统的主要作用是：强化召唤师的各项能力。各位召唤师可以在商店中根据\n" +
                "\t\t\t自己操作英雄的类型和追求，选择不同的符文来为自己的英雄基础属性提供加成效果；并在游戏外的符文系统（类似天赋系统）中对购买的符文进行镶嵌搭配设置。</p>\n" +
                "\t</div>\n" +
                "\t<!-- 版权区 -->\n" +
                "\t<div style=\"width: 500px; margin: 0 auto\">\n" +
                "\t\t<p align=\"center\">&copy; 百度百科|版权所有</p>\n" +
                "\t</div>\n" +
                "</body>\n" +
                " \n" +
                "</html>"
    }
}
