@file:JvmName("PathAlias")

package com.galvebex.baselibrary.alias

/** The extension of the last path component without the dot ("a/b.pdf" -> "pdf"), "" when it has none. */
fun String?.pathExtension(): String {
    val last = this?.lastPathComponent() ?: return ""
    val dot = last.lastIndexOf('.')
    return if (dot <= 0 || dot == last.length - 1) "" else last.substring(dot + 1)
}

@JvmName("pathExtensionOf")
fun pathExtension(path: String?): String = path.pathExtension()

/** The part after the last "/" ("a/b.pdf" -> "b.pdf"). */
fun String.lastPathComponent(): String = substringAfterLast('/')

/** The path without the extension of its last component ("a/b.pdf" -> "a/b"). */
fun String.stringByDeletingPathExtension(): String? {
    val ext = pathExtension()
    return if (ext.isEmpty()) this else substring(0, length - ext.length - 1)
}
