/*
 * Draws the result grid after a training session: each cell shows its one-based position and is
 * checked when the answer at that position was correct.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.mvp.presenter.TrainingResultPresenter
import com.galvebex.baselibrary.adapter.BaseViewHolder

class TrainingSelectorResultAdapter : BaseAdapter<TrainingResultPresenter.SelectorModel>(R.layout.item_selector2_layout) {
    override fun convert(helper: BaseViewHolder, item: TrainingResultPresenter.SelectorModel) {
        helper.setText(R.id.text, "${helper.adapterPosition + 1}")
        helper.setChecked(R.id.text, item.isCorrect)
    }
}
