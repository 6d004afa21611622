/*
 * Exception marking a duplicate request, visible only within this module.
 */
package cn.dranerex.school.base.http

internal class ExistRequestException : Exception("重复请求")
