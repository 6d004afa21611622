/*
 * Adapts TextWatcher so subclasses implement only onFixTextChanged, which always gets a non-null
 * CharSequence (empty in place of null). onTextChanged is final so subclasses cannot skip that
 * guard.
 */
package com.galvebex.baselibrary.utils

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that only reports the changed text, never null. */
abstract class SimpleWatcher : TextWatcher {
    abstract fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int)

    final override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onFixTextChanged(s ?: "", start, before, count)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
