/*
 * Draws a select-all box whose background follows an integer status: 0, 1 and 2 map to the
 * unselected, partly selected and selected drawables, and any other value, including -1, falls
 * back to unselected. The status can come from the selected_status XML attribute at inflation and
 * can later be changed through setSelectStatus, which redraws the background at once.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.baijiayun.liveuibase.R

class SelectAllView : View {
    private var selectedStatus = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : this(
            context,
            attributeSet,
            defStyleAttr,
            0
    )

    constructor(
            context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Without attributes the status stays 0; the typed array is recycled right after it is read.
     * Setting the background here means the view shows its state before any setSelectStatus call.
     */
    private fun init(context: Context, attributeSet: AttributeSet?) {
        attributeSet?.apply {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.SelectAllView)
            selectedStatus = ta.getInt(R.styleable.SelectAllView_selected_status, 0)
            ta.recycle()
        }
        updateBackground()
    }

    /**
     * 0 -> 未选中
     * 1 -> 部分选中
     * 2 -> 全部选中
     * -1 -> 完全被打赏的隐藏
     */
    fun setSelectStatus(selectStatus: Int) {
        selectedStatus = selectStatus
        updateBackground()
    }

    fun getSelectedStatus() = selectedStatus

    private fun updateBackground() {
        background = when (selectedStatus) {
            0 -> ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_unselected)
            1 -> ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_part_selected)
            2 -> ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_selected)
            else -> ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_unselected)
        }
    }
}
