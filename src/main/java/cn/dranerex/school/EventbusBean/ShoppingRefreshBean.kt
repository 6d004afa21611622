/*
 * Event payload whose flag tells a shopping listener whether to refresh its content.
 */
package cn.dranerex.school.EventbusBean

data class ShoppingRefreshBean(var isRefresh: Boolean)
