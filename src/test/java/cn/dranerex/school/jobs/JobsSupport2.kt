package cn.dranerex.school.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.TestServer
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.contract.LoginContract
import cn.dranerex.school.mvp.presenter.LoginPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.waitFor
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.internals.AnkoInternals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of the job tests J17–J32 (the user, starting screens, reading what they show). */
object Jobs2 {
    val server get() = TestServer.server
    val app: DisposalApp get() = DisposalApp.app!!

    const val STUDENT = "13800000001"
    const val STAFF = "13800000002"

    /**
     * Logs [mobile] in with the SMS code the server sent, through the login screen's own presenter
     * (LoginPresenter.sendVerify + login), and keeps the reply's user as LoginActivity.saveUser does.
     */
    fun login(mobile: String): LoginModel {
        server.toString()
        var reply: LoginDataModel? = null
        var error: String? = null
        val presenter = LoginPresenter()
        presenter.attachView(object : LoginContract.View {
            override fun successLogin(model: LoginDataModel) { reply = model }
            override fun jumpToSetPassword(model: LoginDataModel) { reply = model }
            override fun updateCountingDown(second: Int) {}
            override fun jumpToBindPhone(map: java.util.HashMap<String, String>) {}
            override fun showLoading() {}
            override fun disMissLoading() {}
            override fun showError(msg: String?) { error = msg }
            override fun showError(e: Throwable) { error = e.message }
            override fun complete() {}
            override fun getContext() = app
        })
        presenter.bindLifeCycle(RxLifecycle.bind<Any, Any>(PublishSubject.create<Any>()))
        presenter.sendVerify(mobile)
        waitFor { server.codeSentTo(mobile) != null || error != null }
        presenter.login(mobile, server.codeSentTo(mobile)!!)
        waitFor { reply != null || error != null }
        presenter.detachView()
        val model = reply ?: error(error.toString())
        val id = model.userInfo.customerId
        return LoginModel(model.auth_token, model.regDate, model.relation, model.needBind, model.userInfo.mobile, model.openid,
            model.setPassword, if (id.isEmpty()) 0 else id.toLong(), model.userInfo.realName, model.userInfo.headImg,
            model.userInfo.province, model.userInfo.city, model.userInfo.idCard, model.userInfo.sex, model.userInfo.district,
            model.userInfo.bindStuStatus, model.userInfo.nickname, if (id.isEmpty()) 1 else 2, model.userInfo.userId)
            .also { app.currentUser = it }
    }

    /** Starts [A] with the extras its caller puts (through the app's own Anko intent builder) and settles it. */
    inline fun <reified A : Activity> start(vararg extras: Pair<String, Any?>): A =
        open(AnkoInternals.createIntent(app, A::class.java, extras))

    /** Starts the activity an intent names, as the system would for a started intent. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> open(intent: Intent): A {
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /** The next activity some screen started (null when none). */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs what the main looper has due, and a little more (animations, short delays). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** A tap as a user makes it: apart from the last one (the app drops double taps), then settled. */
    fun tap(view: View) {
        settle()
        check(view.performClick()) { "nothing handles a tap on $view" }
        settle()
    }

    /** The item views a list shows, after laying it out. */
    fun rows(list: RecyclerView): List<View> {
        settle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** All the text a view shows (its own and its children's), joined. */
    fun text(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { text(view.getChildAt(it)) }.trim()
        else -> ""
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The backend's store as it was before each test, put back after it, so a test's writes stay with it. */
    class KeepStore : ExternalResource() {
        private var saved: com.google.gson.JsonObject? = null
        override fun before() {
            saved = server.store.deepCopy()
        }

        override fun after() {
            server.store.keySet().toList().forEach { server.store.remove(it) }
            saved!!.entrySet().forEach { (k, v) -> server.store.add(k, v) }
        }
    }

    /** The enrolment (LearnInfo JSON) the study tab hands to the screens it opens, as the server gives it. */
    fun enrolment(learnId: String): String = com.google.gson.Gson().toJson(
        cn.dranerex.school.base.http.HttpManager.projectWorkHttpService.getMajorAndSchoolList(cn.dranerex.school.base.ext.makeCustomerIdMap())
            .blockingFirst().learnInfos.first { it.learnId == learnId })

    /** Waits until [done] holds (the requests run on other threads). */
    fun until(done: () -> Boolean) = waitFor(done)
}
