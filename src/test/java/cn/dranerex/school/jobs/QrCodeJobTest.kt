/*
 * Starts the QR code screen with a link passed as key_data, waits for the image view to hold a
 * bitmap, and decodes that bitmap with ZXing to check that it carries the same text.
 */
package cn.dranerex.school.jobs

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.mvp.controller.activity.QrCodeActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Show a QR code (二维码): the code drawn for key_data reads back as that text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so the drawn code can be read back
class QrCodeJobTest {

    @Test
    fun theQrCodeScreenDrawsTheGivenText() {
        val link = "https://school.example/pay?orderNum=EO202409030002"
        val screen = start<QrCodeActivity>("key_data" to link)
        val image = screen.findViewById<ImageView>(R.id.iv_qr_code)
        // Drawing happens asynchronously, so the test waits until the image view holds a
        // BitmapDrawable before casting.
        Jobs.await { image.drawable is BitmapDrawable }

        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // getPixels fills ARGB ints row by row with the bitmap's width as stride, the layout
        // RGBLuminanceSource expects; decode throws if it finds no code, which fails the test.
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(link, read.text)
    }
}
