/*
 * Pins down the app's utility rules: DESCoder's output is decrypted again with the JDK's own
 * DES/CBC cipher, and the numeral and date helpers are compared with fixed expected texts. SPUtil
 * must round-trip a list and forget a key saved as null. The cache test works under the
 * application Context that Robolectric builds for the test.
 */
package cn.dranerex.school.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

@RunWith(RobolectricTestRunner::class)
class UtilsRulesTest {

    /** The change-password request sends the new password DES/CBC/PKCS5 encrypted, as one-line Base64. */
    @Test
    fun desCoderEncryptsForTheServer() {
        val sent = DESCoder("YOUR_KEY", "YOUR_IV_").encrypto("newPass123")!!
        assertFalse(sent.contains('\n'))
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("YOUR_KEY".toByteArray())),
            IvParameterSpec("YOUR_IV_".toByteArray())
        )
        assertEquals("newPass123", String(cipher.doFinal(java.util.Base64.getDecoder().decode(sent))))
        // Ten bytes of plain text, padded under PKCS5 up to whole 8-byte DES blocks, give 16
        // cipher bytes.
        assertEquals(16, java.util.Base64.getDecoder().decode(sent).size)
    }

    /** "第N节" / "第N次缴费" labels. */
    @Test
    fun numbersInChineseNumerals() {
        // The cases cover the 零 written for a skipped place (101, 1010, 10005) and a bare 十 at the
        // start (10, 12) against 一十 after a higher place (110, 1010).
        val expected = mapOf(
            1 to "一", 10 to "十", 12 to "十二", 20 to "二十", 101 to "一百零一", 110 to "一百一十",
            1010 to "一千零一十", 10005 to "一万零五", 120000 to "十二万", 100010000 to "一亿零一万"
        )
        expected.forEach { (n, text) -> assertEquals("$n", text, NumToChineseUtils.formatInteger(n)) }
    }

    /** The goods countdown reads [days, hours, minutes, seconds] whichever time is first. */
    @Test
    fun distanceBetweenTwoTimes() {
        val later = "2024-01-02 01:02:03"
        val now = "2024-01-01 00:00:00"
        // The two times lie one day, one hour, two minutes and three seconds apart, and swapping
        // them must give the same array.
        assertArrayEquals(longArrayOf(1, 1, 2, 3), DateDistance.getDistanceTimes(now, later))
        assertArrayEquals(longArrayOf(1, 1, 2, 3), DateDistance.getDistanceTimes(later, now))
        // A missing time gives all zeros rather than an exception.
        assertArrayEquals(longArrayOf(0, 0, 0, 0), DateDistance.getDistanceTimes(now, null))
    }

    /** Class countdown labels: hours and minutes from ms, minutes and seconds from s. */
    @Test
    fun countdownTexts() {
        // 5,400,000 ms is 5,400 s, that is 1 hour 30 minutes; below, 125 s is 2 minutes 5 seconds.
        assertEquals("1时30分", DateUtil.parseTime(5_400_000L))
        assertEquals("2分5秒", DateUtil.formatLongToTimeStr(125))
    }

    /**
     * A data class, so the list read back compares by value with the saved one.
     */
    data class Cached(val name: String, val count: Int)

    /** The home page's offline cache gives back a list of the same element class. */
    @Test
    fun savedListComesBackTyped() {
        val context = RuntimeEnvironment.getApplication()
        SPUtil.saveObject(context, "HotCourseInfo", listOf(Cached("a", 1), Cached("b", 2)))
        assertTrue(SPUtil.contains(context, "HotCourseInfo"))
        @Suppress("UNCHECKED_CAST")
        val read = SPUtil.readObject(context, "HotCourseInfo") as ArrayList<Cached>
        assertEquals(listOf(Cached("a", 1), Cached("b", 2)), read)
        assertEquals(Cached("b", 2), read[1])
        /**
         * Saving null must remove the key, not store an empty value.
         */
        SPUtil.saveObject(context, "HotCourseInfo", null)
        assertFalse(SPUtil.contains(context, "HotCourseInfo"))
    }
}
