package cn.dranerex.school.utils

/**
 * Whole numbers in Chinese numerals, as in "第十二节".
 */
object NumToChineseUtils {
    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val units = arrayOf("", "十", "百", "千")
    private val sections = arrayOf("", "万", "亿")

    /**
     * E.g. 10 gives "十", 15 "十五", 20 "二十", 105 "一百零五", 1010 "一千零一十", 10005 "一万零五".
     * Negative numbers get a leading "负".
     */
    @JvmStatic
    fun formatInteger(num: Int): String {
        if (num == 0) return digits[0]
        val negative = num < 0
        var rest = Math.abs(num.toLong())
        // Four-digit sections, lowest first: 123456789 is [6789, 2345, 1].
        val parts = mutableListOf<Int>()
        while (rest > 0) {
            parts.add((rest % 10000).toInt())
            rest /= 10000
        }
        val builder = StringBuilder()
        var pendingZero = false
        for (i in parts.indices.reversed()) {
            val part = parts[i]
            if (part == 0) {
                if (builder.isNotEmpty()) pendingZero = true
                continue
            }
            // A lower section that skips digits is joined with one "零".
            if (builder.isNotEmpty() && (pendingZero || part < 1000)) builder.append(digits[0])
            builder.append(formatSection(part)).append(sections[i])
            pendingZero = false
        }
        var text = builder.toString()
        // 10..19 are read "十", "十一" ... rather than "一十".
        if (text.startsWith("一十")) text = text.substring(1)
        return if (negative) "负$text" else text
    }

    /** 1..9999 without a leading zero, e.g. 1001 is "一千零一" and 120 is "一百二十". */
    private fun formatSection(part: Int): String {
        val builder = StringBuilder()
        var zero = false
        var divisor = 1000
        for (position in 3 downTo 0) {
            val digit = part / divisor % 10
            divisor /= 10
            if (digit == 0) {
                if (builder.isNotEmpty()) zero = true
            } else {
                if (zero) builder.append(digits[0])
                zero = false
                builder.append(digits[digit]).append(units[position])
            }
        }
        return builder.toString()
    }
}
