/*
 * Checks two library schedulers under Robolectric. RxActivityResult starts an intent from a host
 * and hands back its result as a single Result. ActivitiesScheduler follows activities through
 * lifecycle callbacks and finishes all but the ones it is told to keep.
 */
package com.galvebex.baselibrary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.galvebex.baselibrary.delegate.ActivitiesScheduler
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

// A plain Application: these rules belong to the library, not to the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleTest {

    /**
     * Empty activities that differ only by class, used in intents and in the scheduler's class
     * filters.
     */
    class HostActivity : AppCompatActivity()
    class TargetActivity : AppCompatActivity()
    class LoginActivity : AppCompatActivity()

    @Test
    fun rxActivityResultStartsTheIntentAndDeliversItsResultOnce() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val results = mutableListOf<Result<Activity>>()
        var completed = false
        val request = Intent(host, TargetActivity::class.java)

        /**
         * An error is rethrown so that it fails the test instead of being swallowed.
         */
        RxActivityResult.on(host).startIntent(request).subscribe({ results += it }, { throw it }, { completed = true })
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(TargetActivity::class.java.name, started.intent.component!!.className)

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("picked", "A-12"))
        /**
         * Runs anything the result delivery posted to the main looper before the checks.
         */
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, results.size)
        assertSame(host, results[0].targetUI())
        assertEquals(Activity.RESULT_OK, results[0].resultCode())
        assertEquals("A-12", results[0].data()!!.getStringExtra("picked"))
        assertTrue(completed)
    }

    @Test
    fun schedulerFinishesEverythingExceptTheKeptClassOrHash() {
        val scheduler = ActivitiesScheduler()
        // Registered before the three activities are built, so their creation reaches the
        // scheduler.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(scheduler)
        val home = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val target = Robolectric.buildActivity(TargetActivity::class.java).setup().get()

        assertSame(login, scheduler.queryStack(LoginActivity::class.java))
        // LoginActivity is kept by class and target by its hashCode, which leaves home to be
        // finished.
        scheduler.cleanStackWithoutHashStack(LoginActivity::class.java, target.hashCode())
        assertTrue(home.isFinishing)
        assertFalse(login.isFinishing)
        assertFalse(target.isFinishing)

        scheduler.cleanStackWithoutInstance(arrayOf(LoginActivity::class.java))
        assertTrue(target.isFinishing)
        assertFalse(login.isFinishing)
        // A finished activity is expected to leave the scheduler's stack.
        assertNull(scheduler.queryStack(TargetActivity::class.java))
    }
}
