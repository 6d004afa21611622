/*
 * Static helpers for checking form input and encoding text: a non-empty check that shows a toast,
 * QQ and mobile number format checks, index-to-letter conversion, MD5 hex digests, and URL
 * decoding and encoding. The functions share no state and can be called in any order through the
 * companion object.
 */
package cn.dranerex.school.utils

import android.net.Uri
import com.galvebex.baselibrary.utils.ToastUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

// 表单验证
class StringUtil{companion object{
    /**
     * 非空校验，为空时提示text
     */
    fun verify(s: String, text: String): Boolean {
        if (s.isEmpty()) {
            ToastUtils.showShort(text)
            return false
        }
        return true
    }

    fun checkQQ(qq: String): Boolean {
        // Accepts 5 to 14 characters, all digits, with no leading zero; e.g. "12345" passes, while
        // "01234" and "1234" fail.
        if (qq.length < 5 || qq.length > 14) return false
        if (qq.startsWith("0")) return false
        for (c in qq.toCharArray()) {
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    fun isPhone(phone: String): Boolean {
        return if (phone.length != 11) {
            false
        } else {
            // Only 11-character strings reach the regex, which needs one of the listed 3-digit
            // prefixes followed by exactly 8 digits, so "13812345678" matches.
            val p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])" +
                    "|(18[0-9])|(19[8|9]))\\d{8}$") // 验证手机号

            val m = p.matcher(phone)
            m.matches()
        }
    }

    //根据数字转换为大写字母
    fun convertCapitalFromNumber(number: Int): String{
        // Maps by array index, 0 to "A" through 25 to "Z", so 2 gives "C"; any value outside 0..25
        // gives an empty string.
        if (number > 25 || number < 0){
            return ""
        }
        val list = arrayOf("A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z")
        return list[number]
    }

    /**
     * MD5加码 生成32位md5码
     */
    fun encodeForMD5(text: String):String{
        //加密后的字符串
        var encodeStr = ""
        // If MD5 is not available, the exception is printed and the empty initial value is
        // returned.
        try {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            val byteArray = text.toByteArray(Charsets.UTF_8)
            val md5Bytes: ByteArray = md5.digest(byteArray)
            val hexValue = StringBuffer()
            for (md5Byte in md5Bytes) {
                // Masking with 0xFF turns a signed byte into 0..255, and the zero pad keeps two
                // hex characters per byte, so the 16 digest bytes always give 32 characters; e.g.
                // byte -1 becomes "ff" and byte 10 becomes "0a".
                var str = Integer.toHexString(0xFF and md5Byte.toInt())
                if (str.length < 2) {
                    str = "0$str"
                }
                hexValue.append(str)
            }
            encodeStr = hexValue.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return encodeStr
    }

    /**
     * URL解码
     */
    fun decodeURL(schemeUrl: String?): String? {
        val result: String?
        try {
            // On an unsupported encoding the input is returned unchanged.
            result = URLDecoder.decode(schemeUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return schemeUrl
        }
        return result
    }

    fun encodeURL(schemeUrl: String?): String? {
        var result: String? = null
        try {
            // Characters in the allow string stay as they are, so ':', '/', '?', '&', '=' and
            // existing '%' escapes survive while other characters are percent-encoded.
            result = Uri.encode(schemeUrl, "-![.:/,%?&=]")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return schemeUrl
        }
        return result
    }
}}
