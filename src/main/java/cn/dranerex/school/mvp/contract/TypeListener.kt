/*
 * Single-method interface for any object that reports an Int type through getType.
 */
package cn.dranerex.school.mvp.contract

interface TypeListener {
    fun getType(): Int
}
