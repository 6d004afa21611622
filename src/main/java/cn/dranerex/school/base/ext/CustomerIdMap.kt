package cn.dranerex.school.base.ext

import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.scheduler.DisposalApp

/**
 * The form fields of a request: the logged-in user's `customerId`, the given pairs (null values
 * left out, the others as text) and, with a controller, its `pageNum` / `pageSize`. Callers name
 * the controller in several ways; any one of the names may carry it.
 */
fun makeCustomerIdMap(
    vararg pairs: Pair<String, Any?>,
    refreshController: RefreshController? = null,
    controller: RefreshController? = null,
    customRefreshController: RefreshController? = null,
    customer: RefreshController? = null,
    refresh: RefreshController? = null,
    page: RefreshController? = null
) = customerIdMap(pairs, refreshController ?: controller ?: customRefreshController ?: customer ?: refresh ?: page)

@JvmName("makeCustomerIdMapArray")
fun makeCustomerIdMap(pairs: Array<out Pair<String, Any?>>, refreshController: RefreshController? = null) = customerIdMap(pairs, refreshController)

@JvmName("makeCustomerIdMapOf")
fun Array<out Pair<String, Any?>>.makeCustomerIdMap(refreshController: RefreshController? = null) = customerIdMap(this, refreshController)

/** A query map keeping the values' own types, with `customerId` 0 when nobody is logged in. */
fun makeCustomerFrom0IdMap(vararg pairs: Pair<String, Any?>) = makeCustomerFrom0IdMap(pairs)

@JvmName("makeCustomerFrom0IdMapArray")
fun makeCustomerFrom0IdMap(pairs: Array<out Pair<String, Any?>>): MutableMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    map["customerId"] = makeCustomerIdOrNull() ?: 0L
    for ((key, value) in pairs) if (value != null) map[key] = value
    return map
}

/** The logged-in user's customerId, null when nobody is logged in. */
fun makeCustomerIdOrNull(): Long? = DisposalApp.app?.currentUser?.customerId

private fun customerIdMap(pairs: Array<out Pair<String, Any?>>, controller: RefreshController?): MutableMap<String, String> {
    val map = LinkedHashMap<String, String>()
    makeCustomerIdOrNull()?.let { map["customerId"] = it.toString() }
    for ((key, value) in pairs) if (value != null) map[key] = value.toString()
    controller?.let {
        map["pageNum"] = it.pageNum.toString()
        map["pageSize"] = it.pageSize.toString()
    }
    return map
}
