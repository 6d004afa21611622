/*
 * Binds answer options of choice, true/false and question rows into a RecyclerView and tracks
 * which row positions the user has picked. Each row's layout comes from its own item view type,
 * but how a tap changes the picked set depends on the adapter-wide mType set through setType. In
 * review mode (isPracticeMode false) rows show stored correctness and taps are ignored. In
 * practice mode a tap goes through resignSelectState, which updates mSelected, refreshes rows and
 * reports the list to the OnSelectionListener. convert and onPartialUpdate both derive each row's
 * checked look from mSelected.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseMultiAdapter
import cn.dranerex.school.base.ext.html
import cn.dranerex.school.base.ext.htmlToPlainText
import cn.dranerex.school.communication.response.AnswerInfo

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText

/**
 * 选择题 adapter
 */
class ChoosingAdapter(var isPracticeMode:Boolean) : BaseMultiAdapter<AnswerInfo>(null) {
    /**
     * Only drives selection rules in resignSelectState; layouts are picked per row by
     * itemViewType, so the two can differ.
     */
    private var mType:Int = CHOOSING_TYPE_SINGLE

    companion object {
        const val CHOOSING_TYPE_SINGLE = 1
        const val CHOOSING_TYPE_MULTIPLE = 2
        const val CHOOSING_TYPE_JUDGEMENT = 3
        const val CHOOSING_TYPE_QUESTION = 5
    }

    /**
     * Maps each type code to its row layout; value 4 is unused, and CHOOSING_TYPE_QUESTION gets a
     * layout but no selection rule.
     */
    init {
        mType = CHOOSING_TYPE_SINGLE
        addItemType(CHOOSING_TYPE_SINGLE, R.layout.item_single_choice)
        addItemType(CHOOSING_TYPE_MULTIPLE, R.layout.item_multiple_choice)
        addItemType(CHOOSING_TYPE_JUDGEMENT, R.layout.item_judegement_choice)
        addItemType(CHOOSING_TYPE_QUESTION, R.layout.item_question)
    }

    /**
     * Passing parent with attachToRoot false lets the layout params resolve against the list while
     * RecyclerView attaches the view itself.
     */
    override fun getItemView(@LayoutRes layoutResId: Int, parent: ViewGroup): View {
        return inflater().inflate(layoutResId, parent, false)
    }

    /**
     * Re-derives only the checked and selected state from mSelected, unlike the block at the end
     * of convert, this runs regardless of isPracticeMode.
     */
    override fun onPartialUpdate(helper: BaseViewHolder, item: AnswerInfo?, ids: MutableList<Int>) {
        super.onPartialUpdate(helper, item, ids)
        val mPos = helper.adapterPosition
        if (mSelected.contains(mPos)) {
            helper.setChecked(R.id.checked_textview, true)
            helper.setChecked(R.id.ques_title, true)
            helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected =true
        } else {
            helper.setChecked(R.id.checked_textview, false)
            helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
            helper.setChecked(R.id.ques_title, false)
        }
    }

    /**
     * Binds text, colours and review state per view type, then in practice mode overrides the
     * checked state from mSelected, so the tail block wins over the earlier setChecked(false)
     * calls.
     */
    override fun convert(helper: BaseViewHolder, item: AnswerInfo) {
        LogUtils.e("isPracticeMode =  $isPracticeMode")
        val mPos = helper.adapterPosition
        val isCorrect = item.isCorrect
        LogUtils.e("isCorrect=", isCorrect.toString())
        when (helper.itemViewType) {
            CHOOSING_TYPE_SINGLE -> {
                // When itemCode is null the safe call yields null and toString() makes it the text
                // "null", which then prefixes the title.
                val mQuesName = item.itemCode?.html().toString()
                RichText.from("$mQuesName.${item.content?.trim()}")
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.fit_center)
                        .size(150 , 150)
                        .imageClick { imageUrls, position ->
                            var result = ArrayList<LocalMedia>()
                            // Turns every image URL of the rich text into a LocalMedia so the
                            // viewer can page through all of them, opening at the tapped position.
                            imageUrls.forEach {
                                var localMedia = LocalMedia()
                                localMedia.path = it
                                result.add(localMedia)
                            }
                            // Requires bindActivity to have run first, since mActivity!! throws
                            // when no activity is bound.
                            PictureSelectorUtils.showBrownImages(mActivity!! ,  position , result)
                        }
                        .into(helper.getView<TextView>(R.id.ques_title))
                helper.setText(R.id.checked_textview, "$mQuesName.")

                // Review mode: background and colour lists use the select2 variants, and the row
                // is marked checked and selected only when isCorrect is 1, which also shows
                // checked_imageview.
                if (!isPracticeMode) {
                    helper.getView<ConstraintLayout> (R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_mutiple_item_bg_select))
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select2))
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select2))
                    if (isCorrect == 1) {
                        helper.setVisible(R.id.checked_textview, true)
                        helper.setVisible(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, true)
                        helper.setChecked(R.id.checked_textview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(true)

                    } else {
                        helper.setVisible(R.id.checked_textview, true)
                        helper.setVisible(R.id.checked_imageview, false)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                    }
                } else {
                    // Practice mode starts every row unchecked with the image hidden; the
                    // mSelected block after the when sets the real state.
                    Debuger.print("============${mContext?.resources?.getColor(R.color.item_text_select)}==========")
                    helper.getView<ConstraintLayout> (R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_multiple_item_bg))
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select))
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select))
                    helper.setVisible(R.id.checked_textview, true)
                    helper.setVisible(R.id.checked_imageview, false)
                    helper.setChecked(R.id.ques_title, false)
                    helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                }
            }
            CHOOSING_TYPE_MULTIPLE -> {

                // Same rendering as the single case, except the code label is set before the rich
                // text instead of after.
                val mQuesName = item.itemCode?.html().toString()
                Debuger.print("多选题item=$mPos :${item.content}" +"    ques_title=${mQuesName}")
                helper.setText(R.id.checked_textview, "$mQuesName.")
                RichText.from("$mQuesName.${item.content?.trim()}")
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.fit_center)
                        .size(150 , 150)
                        .imageClick { imageUrls, position ->
                            var result = ArrayList<LocalMedia>()
                            imageUrls.forEach {
                                var localMedia = LocalMedia()
                                localMedia.path = it
                                result.add(localMedia)
                            }
                            PictureSelectorUtils.showBrownImages(mActivity!! ,  position , result)
                        }
                        .into(helper.getView<TextView>(R.id.ques_title))

                if (!isPracticeMode) {
                    helper.getView<ConstraintLayout> (R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_mutiple_item_bg_select))
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select2))
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select2))
                    if (isCorrect == 1) {
                        helper.setVisible(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, true)
                        helper.setChecked(R.id.checked_textview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(true)
                        helper.setVisible(R.id.checked_textview, true)
                    } else {
                        helper.setVisible(R.id.checked_imageview, false)
                        helper.setVisible(R.id.checked_textview, true)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                    }
                } else {
                    helper.getView<ConstraintLayout> (R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_multiple_item_bg))
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select))
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(ContextCompat.getColorStateList(mContext!! , R.color.item_text_select))
                    helper.setVisible(R.id.checked_imageview, false)
                    helper.setVisible(R.id.checked_textview, true)
                    helper.setChecked(R.id.ques_title, false)
                    helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                }
            }
            // True/false rows render only the trimmed content, with no item-code prefix and no
            // checked_textview label text.
            CHOOSING_TYPE_JUDGEMENT -> {
                Debuger.print("判断题item=$mPos   txt=${item.content?.htmlToPlainText()}")
                RichText.from(item.content?.trim())
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.fit_center)
                        .size(150, 150)
                        .imageClick { imageUrls, position ->
                            var result = ArrayList<LocalMedia>()
                            imageUrls.forEach {
                                var localMedia = LocalMedia()
                                localMedia.path = it
                                result.add(localMedia)
                            }
                            PictureSelectorUtils.showBrownImages(mActivity!! ,  position , result)
                        }
                        .into(helper.getView<TextView>(R.id.ques_title))
                if (!isPracticeMode) {
                    helper.getView<ConstraintLayout>(R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_mutiple_item_bg_select))
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(ContextCompat.getColorStateList(mContext!!, R.color.item_text_select2))
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(ContextCompat.getColorStateList(mContext!!, R.color.item_text_select2))

                    if (isCorrect == 1) {
                        helper.setVisible(R.id.checked_textview, true)
                        helper.setVisible(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, true)
                        helper.setChecked(R.id.checked_textview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(true)

                    } else {
                        helper.setVisible(R.id.checked_textview, true)
                        helper.setVisible(R.id.checked_imageview, false)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                    }
                } else {
                    helper.getView<ConstraintLayout> (R.id.click_layer)?.setBackground(mContext?.resources?.getDrawable(R.drawable.select_multiple_item_bg))
                    // Uses a plain colour int here rather than a colour state list, so these text
                    // colours do not change with checked state.
                    helper.getView<TextView>(R.id.checked_textview)?.setTextColor(mContext?.resources?.getColor(R.color.item_text_select)!!)
                    helper.getView<TextView>(R.id.ques_title)?.setTextColor(mContext?.resources?.getColor(R.color.item_text_select)!!)
                    helper.setVisible(R.id.checked_textview, true)
                    helper.setVisible(R.id.checked_imageview, false)
                    helper.setChecked(R.id.ques_title, false)
                    helper.getView<ConstraintLayout>(R.id.click_layer)?.setSelected(false)
                }
            }
            // Question rows only toggle exam_question_tv by mode; in practice mode the selection
            // block below still runs on them.
            CHOOSING_TYPE_QUESTION -> {
                if (isPracticeMode) {
                    helper.setGone(R.id.exam_question_tv, true)
                }else {
                    helper.setGone(R.id.exam_question_tv, false)

                }
            }
        }
        // Example: with mSelected = [0, 2], rows 0 and 2 render checked and selected and every
        // other row unchecked.
        if (isPracticeMode) {
            if (mSelected.contains(mPos)) {
                helper.setChecked(R.id.checked_textview , true)
                helper.setChecked(R.id.ques_title , true)
                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected =true
            } else {
                helper.setChecked(R.id.checked_textview , false)
                helper.setChecked(R.id.ques_title , false)
                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
            }
        }
        // Reads isPracticeMode and adapterPosition when the tap happens, not when the row was
        // bound, so a later mode change or row shift is respected.
        helper.setClickListener(R.id.click_layer)  {
            Debuger.print("isPracticeMode   isPracticeMode = $isPracticeMode")
            if (!isPracticeMode) {
                return@setClickListener
            }
            resignSelectState(helper.adapterPosition)
        }
    }

    /**
     * Receives the positions now selected and the current mType after every practice-mode tap.
     */
    open interface OnSelectionListener {
        fun onSelect(list:List<Int>, viewType:Int)
    }

    private var lis: OnSelectionListener? = null

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnSelectionListener(lis: OnSelectionListener){
        this.lis = lis
    }

    /**
     * Switching type clears the selection, so no position stays picked across question kinds, then
     * rebinds all rows.
     */
    fun setType(type:Int) {
        mSelected.clear()
        mType = type
        notifyDataSetChanged()
    }

    /**
     * Starts holding position 0, so the first row shows as picked until setType or setSelected
     * clears the list.
     */
    private var mSelected = mutableListOf<Int>(0)

    /**
     * Example for single or true/false: mSelected [0], tap 2 gives [2] and a full rebind; tapping
     * 2 again changes nothing and rebinds nothing, but the listener still fires with [2].
     */
    private fun resignSelectState(pos:Int) {
        Debuger.print("resignSelectState   mType = $mType")
        when(mType) {
            CHOOSING_TYPE_SINGLE, CHOOSING_TYPE_JUDGEMENT ->{
                if (!mSelected.contains(pos)) {
                    mSelected.clear()
                    mSelected.add(pos)
                    notifyDataSetChanged()
                }
            }
            // Example for multiple: mSelected [0, 2], tap 2 gives [0]; tap 3 then gives [0, 3].
            // remove here removes the value pos, not the element at index pos.
            CHOOSING_TYPE_MULTIPLE ->{
                Debuger.print("CHOOSING_TYPE_MULTIPLE   position = $pos")
                if (!mSelected.contains(pos)){
                    mSelected.add(pos)
                } else {
                    mSelected.remove(pos)
                }
                // Refreshes only row pos instead of all rows, since a toggle leaves every other
                // row's state unchanged.
                notifyIdsItemSetChange(pos, 0)
            }
        }
        // Passes the adapter's own mutable list, so later taps or setSelected calls change what a
        // listener kept; for CHOOSING_TYPE_QUESTION the list is reported unchanged.
        lis?.onSelect(mSelected , mType)
    }

    /**
     * Replaces the selection with the given positions in their given order and rebinds every row;
     * duplicates in list are kept as they are.
     */
    fun setSelected(list: List<Int>) {
        mSelected.clear()
        mSelected.addAll(ArrayList<Int>().apply {
            addAll(list)
        })
        notifyDataSetChanged()
    }

    private var mActivity: Activity? = null
    /**
     * Needed before any rich-text image tap, because the image viewer is opened from this
     * activity.
     */
    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }

}
