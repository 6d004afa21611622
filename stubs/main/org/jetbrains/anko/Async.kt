// Stand-in for Anko (anko-commons, org.jetbrains.anko): doAsync runs its task on a background thread and
// uiThread hands the weakly held receiver to a block on the main thread.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a doAsync task runs in: the receiver of doAsync, held weakly. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundPool: ExecutorService = Executors.newCachedThreadPool { task ->
    Thread(task, "anko-async").apply { isDaemon = true }
}

internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

internal fun onMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/** Runs task on a background thread; a throwable goes to exceptionHandler (or is printed). */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundPool.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else t.printStackTrace()
        }
    }
}

/**
 * Runs f with the receiver of doAsync on the main thread (at once when already there, else posted).
 * Returns false, running nothing, when the receiver has been collected.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (onMainThread()) f(receiver) else mainHandler.post { f(receiver) }
    return true
}
