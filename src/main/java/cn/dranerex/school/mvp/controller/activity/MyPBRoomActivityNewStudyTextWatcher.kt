/*
 * Keeps a character counter in step with an input field by showing the current length out of 100.
 */
package cn.dranerex.school.mvp.controller.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class MyPBRoomActivityNewStudyTextWatcher(private val tvNumCount: TextView?) : TextWatcher {
    override fun afterTextChanged(edit: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(edit: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Typing 37 characters shows 37/100; the update is skipped when tvNumCount is null.
        tvNumCount?.text = edit?.length.toString().plus("/100")

    }
}
