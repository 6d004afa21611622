/*
 * Throwable that AppRequest passes to onError when the login has already lapsed.
 */
package cn.dranerex.school.base.http

internal class ExitException : Throwable("退出登录")
