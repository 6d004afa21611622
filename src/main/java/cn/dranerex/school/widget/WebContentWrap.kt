package cn.dranerex.school.widget

/**
 * Turns an HTML fragment into a page fit for a phone screen.
 */
object WebContentWrap {

    /** html inside a page with a device-width viewport whose pictures and tables never overflow. */
    @JvmStatic
    fun wrap(html: String?): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
            "<style>body{margin:0;padding:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}" +
            "table{max-width:100%;}video{max-width:100%;}</style></head><body>" +
            (html ?: "") +
            "</body></html>"
}
