package cn.dranerex.school.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** Which way a picture reaches its view: as it is, with rounded corners, or cut to a circle. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideUtilTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun picture(): String {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        val file = File.createTempFile("picture", ".png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * Runs the main looper while the background steps finish, until the view shows a picture of that
     * type that is the red test picture (not the placeholder).
     */
    private fun <T : Drawable> awaitDrawable(image: ImageView, type: Class<T>, picture: (T) -> Bitmap?): T {
        // Generous: the first native-graphics load of a run is slow on a busy machine.
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val drawable = image.drawable
            if (type.isInstance(drawable)) {
                val shown = type.cast(drawable)!!
                val bitmap = picture(shown)
                if (bitmap != null && bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) == Color.RED) return shown
            }
            Thread.sleep(10)
        }
        throw AssertionError("no ${type.simpleName} in the view, found ${image.drawable}")
    }

    private fun imageView() = ImageView(activity).also { activity.setContentView(it) }

    @Test
    fun plainLoadShowsTheBitmapAsItIs() {
        val image = imageView()
        GlideUtil.intoView(image, picture())
        val shown = awaitDrawable(image, BitmapDrawable::class.java) { it.bitmap }
        assertEquals(Color.RED, shown.bitmap.getPixel(0, 0))
    }

    @Test
    fun radiusRoundsTheCorners() {
        val image = imageView()
        GlideUtil.intoView(image, picture(), 8f)
        val shown = awaitDrawable(image, RoundedBitmapDrawable::class.java) { it.bitmap }
        assertEquals((8 * activity.resources.displayMetrics.density).toInt().toFloat(), shown.cornerRadius, 0f)
    }

    @Test
    fun aRoundedPictureClearedFromItsViewLeavesThePlaceholder() {
        val image = imageView()
        GlideUtil.intoView(image, "file://" + picture(), 8f) // a link, not a file path: the rounded target
        awaitDrawable(image, RoundedBitmapDrawable::class.java) { it.bitmap }
        Glide.with(activity).clear(image) // as when a list row is reused for another item
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // the clear's placeholder stays: no rounded drawable set after it
        assertFalse(image.drawable is RoundedBitmapDrawable)
    }

    @Test
    fun circleViewCutsTheCorners() {
        val image = imageView()
        GlideUtil.intoCircleView(image, picture())
        val bitmap = awaitDrawable(image, BitmapDrawable::class.java) { it.bitmap }.bitmap
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))
        assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
