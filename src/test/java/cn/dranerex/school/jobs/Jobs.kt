package cn.dranerex.school.jobs

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.TestServer
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.communication.request.LoginReq
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.StudentCourseActivity
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import cn.dranerex.school.mvp.controller.fragment.StudyHomeItem
import cn.dranerex.school.mvp.controller.fragment.SubjectsGroupFragment
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.server.SchoolServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.jetbrains.anko.internals.AnkoInternals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shared steps of the job tests: the backend, a real login, starting screens and reading what they show. */
object Jobs {
    val server: SchoolServer get() = TestServer.server
    val app: DisposalApp get() = DisposalApp.app!!

    /** The seed's student and staff member (data.json). */
    const val STUDENT = "13800000001"
    const val STAFF = "13800000002"

    /**
     * For jobs that merely need a logged-in user: the backend's real login reply for [mobile] (an SMS code, then
     * ah/us/login, over the app's own HttpService), set as DisposalApp.currentUser the way LoginActivity.saveUser
     * builds it.
     */
    fun loginAs(mobile: String): LoginModel {
        val api = HttpManager.projectWorkHttpService
        api.verifyCode(mapOf("mobile" to mobile)).blockingFirst()
        val m = api.login(LoginReq(mobile, null, null, 0, server.codeSentTo(mobile)).toMap()).blockingFirst()
        val u = m.userInfo
        return LoginModel(m.auth_token, m.regDate, m.relation, m.needBind, u.mobile, m.openid, m.setPassword, u.customerId.toLong(),
            u.realName, u.headImg, u.province, u.city, u.idCard, u.sex, u.district, u.bindStuStatus, u.nickname, 2, u.userId)
            .also { app.currentUser = it }
    }

    /**
     * Logs [mobile] in on the app's own login screen (LoginActivity), for jobs that need what that login sets up
     * besides the user (the profile it loads, a staff member's relation): types the number, asks for the SMS code,
     * types the code the server sent and taps 登录. The screens the login starts (home) are not opened.
     */
    fun login(mobile: String): LoginModel {
        server.toString() // the backend is up before the app reads its URL
        val screen = start<LoginActivity>()
        screen.findViewById<EditText>(R.id.et_phone).setText(mobile)
        tap(screen.findViewById(R.id.tv_send_code))
        await { server.codeSentTo(mobile) != null }
        screen.findViewById<EditText>(R.id.et_code).setText(server.codeSentTo(mobile))
        tap(screen.findViewById(R.id.tv_login))
        // the login opens home once the user (and a staff member's profile) is in
        while (next().component?.className != HomeActivity::class.java.name) Unit
        while (started() != null) Unit
        return app.currentUser!!
    }

    /**
     * The `key_data` the study card gives the screens it opens: the logged-in user's enrolment [learnId] as the app
     * received it (ah/mkt/stdLearnInfo) and passes it on, as JSON.
     */
    fun enrolment(learnId: String): String = Gson().toJson(HttpManager.projectWorkHttpService.getMajorAndSchoolList(makeCustomerIdMap())
        .blockingFirst().learnInfos.first { it.learnId == learnId })

    /**
     * Each test starts logged out (the app's login database outlives a test) and against the backend's store as it
     * was; what the test changed or stored there is undone after it (under the handlers' lock, as a request from a
     * screen may still be answering).
     */
    class FreshStart : ExternalResource() {
        private var saved: JsonObject? = null
        override fun before() {
            saved = synchronized(server) { server.store.deepCopy() }
            app.currentUser = null
        }

        override fun after() = synchronized(server) {
            val store = server.store
            store.keySet().toList().forEach { store.remove(it) }
            saved!!.entrySet().forEach { (k, v) -> store.add(k, v) }
        }
    }

    /** The seed's record of a user, an enrolment ... in the backend's store. */
    fun stored(list: String, field: String, value: String): JsonObject = server.find(list, field, value)!!

    /** Starts [cls] with [intent]'s extras, the way its caller does, up to resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent()): A = follow(intent.setClass(app, cls)) as A

    /** Starts [A] with the extras its caller puts (through the app's own Anko intent builder), and lets it settle. */
    inline fun <reified A : Activity> start(vararg extras: Pair<String, Any?>): A =
        start(A::class.java, AnkoInternals.createIntent(app, A::class.java, extras)).also { settle() }

    /** Starts the screen an intent (taken from [next]) names. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity {
        freshTaps()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Starts the screen [intent] names, lets [before] act on it, then turns the device: the system builds the screen
     * again, its fragments from their saved state. The new screen.
     */
    @Suppress("UNCHECKED_CAST")
    fun turned(intent: Intent, before: (Activity) -> Unit = {}): Activity {
        freshTaps()
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        before(screen.get())
        settle()
        val landscape = Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        return screen.configurationChange(landscape).get()
    }

    /**
     * Each screen starts a while after the last tap of the test before (the app's memory of the last accepted tap,
     * its double-tap guard, is a static that outlives the test in the shared class loader): forget that tap.
     */
    fun freshTaps() = Class.forName("com.galvebex.baselibrary.utils.DoubleClick").getDeclaredField("lastAcceptedClick")
        .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    /**
     * Lets time pass (requests answer on other threads; the main looper's clock moves on as the real one does, so
     * delayed steps run) until [done] holds; fails with the last toast, what the user was told, when it never does.
     * [done] is checked under the lock the backend's handlers take, so it reads the store between requests.
     */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!synchronized(server) { done() }) {
            if (System.currentTimeMillis() > end) throw AssertionError("never happened; last toast: ${toast()}")
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Waits ([await]) until a screen ([from] or any other) starts an activity; its intent. */
    fun next(from: ContextWrapper = app): Intent {
        var started: Intent? = null
        await { started = shadowOf(from).nextStartedActivity; started != null }
        return started!!
    }

    /** What a screen ([from] or any other) started, if anything, once pending work has run. */
    fun started(from: ContextWrapper = app): Intent? {
        settle()
        return shadowOf(from).nextStartedActivity
    }

    /** Lets [millis] pass: the requests in flight answer, and the main looper's clock moves on as the real one does. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        await { System.currentTimeMillis() >= end }
    }

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The visible texts under [view], joined. */
    fun text(view: View): String = texts(view).joinToString(" ")

    /** The screen's own view of an id that its list rows use too (the first one outside any list). */
    fun <V : View> own(screen: Activity, id: Int): V {
        fun find(v: View): View? = when {
            v.id == id -> v
            v is RecyclerView -> null
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        @Suppress("UNCHECKED_CAST")
        return find(screen.window.decorView) as V
    }

    /** A tap as a user makes it: apart from the last one (the app drops double taps), then settled. */
    fun tap(view: View) {
        settle()
        check(view.performClick() || view is android.widget.CompoundButton) { "nothing handles a tap on $view" }
        settle()
    }

    /** A tap on tab [index] of the home screen's bottom bar. */
    fun tab(home: HomeActivity, index: Int) = tap(home.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(index))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** The fragment [activity] shows in [containerId] (child fragments of [parent] when given). */
    fun fragmentIn(activity: FragmentActivity, containerId: Int, parent: Fragment? = null): Fragment? =
        (parent?.childFragmentManager ?: activity.supportFragmentManager).findFragmentById(containerId)

    /** Lays a list out in a screen-sized box so that its rows exist; its rows' views. */
    fun rowViews(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Its rows' texts ([rowViews]). */
    fun rows(list: RecyclerView): List<List<String>> = rowViews(list).map { texts(it) }

    /** Logs [mobile] in, opens Home and taps its 学堂 tab, as the user does; the Home screen. */
    fun studyTab(mobile: String): HomeActivity {
        loginAs(mobile)
        val home = start(HomeActivity::class.java)
        home.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(2).performClick()
        return home
    }

    /** What the 学堂 tab of [home] shows once the enrolments are in (questionnaire, study card or list). */
    fun studyContent(home: HomeActivity): Fragment {
        var shown: Fragment? = null
        await {
            val tab = home.supportFragmentManager.fragments.filterIsInstance<StudyHomeItem>().firstOrNull()
            shown = tab?.childFragmentManager?.findFragmentById(R.id.fl_content)
            shown?.view != null
        }
        return shown!!
    }

    /** Taps the shortcut [label] of the study card (either grid) as the user does; what it starts, if anything. */
    fun shortcut(home: HomeActivity, card: HomeStudyItem, label: String): Intent? {
        val grid = listOf(R.id.rv_navigation_home, R.id.rv_navigation_service).map { card.requireView().findViewById<RecyclerView>(it) }
            .first { g -> rows(g).any { label in it } }
        clickRow(grid, label)
        return started(home)
    }

    /** The labels of the study card's first shortcut grid. */
    fun shortcuts(card: HomeStudyItem): List<String> = rows(card.requireView().findViewById(R.id.rv_navigation_home)).flatten()

    /** The list [listId] of a pager's page [page] (its fragment kept by [fragments]) once it shows [shows]. */
    fun pageList(pager: ViewPager, page: Int, fragments: FragmentManager, listId: Int, shows: String): RecyclerView {
        pager.currentItem = page
        var list: RecyclerView? = null
        await {
            list = fragments.findFragmentByTag("android:switcher:${pager.id}:$page")?.view?.findViewById(listId)
            list != null && rows(list!!).flatten().any { shows in it }
        }
        return list!!
    }

    /** The screen that the study card's shortcut [label] opens for the logged-in [mobile]. */
    fun fromStudyCard(mobile: String, label: String): Activity {
        val home = studyTab(mobile)
        return follow(shortcut(home, studyContent(home) as HomeStudyItem, label)!!)
    }

    /** The screen of course [name] as the study card's 上课刷题 list (its page 所有课) opens it. */
    fun course(mobile: String, name: String): StudentCourseActivity {
        val courses = fromStudyCard(mobile, "上课刷题") as FragmentActivity
        val group = courses.supportFragmentManager.fragments.filterIsInstance<SubjectsGroupFragment>().first()
        clickRow(pageList(group.requireView().findViewById(R.id.viewPager), 3, group.childFragmentManager, R.id.recyclerView, name), name)
        return follow(next(courses)) as StudentCourseActivity
    }

    /** Clicks (the view [childId] of) the row of a list that shows [text], as the user taps it. */
    fun clickRow(list: RecyclerView, text: String, childId: Int = 0) {
        val index = rows(list).indexOfFirst { row -> row.any { text in it } }
        check(index >= 0) { "no row shows $text: ${rows(list)}" }
        val row = list.getChildAt(index)
        (if (childId == 0) row else row.findViewById(childId)).performClick()
    }

    /** A small JPEG in the app's cache, as a camera or the gallery leaves one. */
    fun photo(name: String = "photo.jpg"): java.io.File = java.io.File(app.cacheDir, name).apply {
        outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) }
    }

    /** The gallery (PictureSelector, opened by the screen) hands back the photos the user picked. */
    fun pickPhotos(vararg files: java.io.File) {
        val picked = ArrayList(files.map { com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(it.path, "image/jpeg").apply { realPath = it.path } })
        com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(picked)
        settle()
    }
}
