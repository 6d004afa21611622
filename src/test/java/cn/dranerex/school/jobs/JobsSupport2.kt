package cn.dranerex.school.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.TestServer
import android.widget.EditText
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.waitFor
import org.jetbrains.anko.internals.AnkoInternals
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
     * Logs [mobile] in on the app's own login screen (LoginActivity): types the number, asks for the
     * SMS code, types the code the server sent and taps 登录; staff wait for the profile HomePresenter
     * loads. The screens the login starts (home) are not opened.
     */
    fun login(mobile: String): LoginModel {
        server.toString()
        val screen = start<LoginActivity>()
        screen.findViewById<EditText>(R.id.et_phone).setText(mobile)
        tap(screen.findViewById(R.id.tv_send_code))
        until { server.codeSentTo(mobile) != null }
        screen.findViewById<EditText>(R.id.et_code).setText(server.codeSentTo(mobile))
        tap(screen.findViewById(R.id.tv_login))
        // the login opens home once the user (and a staff member's profile) is in
        until { generateSequence { started() }.any { it.component?.className == HomeActivity::class.java.name } }
        settle()
        while (started() != null) Unit
        return app.currentUser!!
    }

    /**
     * Nobody logged in, as on a fresh install (the app's database helper, which keeps the login,
     * is a static that can outlive a test in the shared class loader).
     */
    fun loggedOut() {
        app.currentUser = null
    }

    /** Starts [A] with the extras its caller puts (through the app's own Anko intent builder) and settles it. */
    inline fun <reified A : Activity> start(vararg extras: Pair<String, Any?>): A =
        open(AnkoInternals.createIntent(app, A::class.java, extras))

    /** Starts the activity an intent names, as the system would for a started intent. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> open(intent: Intent): A {
        freshTaps()
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    /** The next activity some screen started (null when none). */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The next activity a screen starts, waiting for it (a reply may have to come first). */
    fun next(): Intent {
        var intent: Intent? = null
        until { started()?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Each test is a fresh start of the app, but the app's memory of the last accepted tap (its
     * double-tap guard, a static) outlives the test in the shared class loader: forget it.
     */
    fun freshTaps() = Class.forName("com.galvebex.baselibrary.utils.DoubleClick").getDeclaredField("lastAcceptedClick")
        .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    /** Runs what the main looper has due, and a little more (animations, short delays). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** A tap as a user makes it: apart from the last one (the app drops double taps), then settled. */
    fun tap(view: View) {
        settle()
        check(view.performClick() || view is android.widget.CompoundButton) { "nothing handles a tap on $view" }
        settle()
    }

    /** A tap on tab [index] of the home screen's bottom bar. */
    fun tab(home: HomeActivity, index: Int) =
        tap(home.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(index))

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

    /** The dialog in front (CustomDialog, BottomSheetDialog ...). */
    fun dialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()

    /** Waits until [done] holds (the requests run on other threads), letting the app's clock run on too (delayed steps). */
    fun until(done: () -> Boolean) = waitFor { done() || false.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
}
