/*
 * Renders each answer option of a question as a list row and, depending on a question type and on
 * whether answers were already submitted, either lets the user pick options or shows which picks
 * were right or wrong. Before submission, taps go through resignSelectState, which updates the
 * positions in mSelected and asks for a redraw; convert and onPartialUpdate then paint the checked
 * look from that list. After submission, convert skips mSelected and styles each row from the
 * isSelect and isCorrect values carried on its AnswerInfo. setType has to run before binding so
 * that mType picks the right branch, and bindActivity has to run before an image inside an option
 * is tapped.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.ext.htmlToPlainText
import cn.dranerex.school.communication.response.AnswerInfo

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.restoreFirstBackground
import com.galvebex.baselibrary.views.restoreFirstTextColors
import com.luck.picture.lib.entity.LocalMedia
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText

/**
 * fromSubmit is fixed when the adapter is built, so every row of one instance is either an
 * interactive choice or a read-only result; the two modes never mix within a list.
 */
class ChooseResultAdapter(fromSubmit: Boolean) :
    BaseAdapter<AnswerInfo>(R.layout.item_choose_result) {

    //通过提交进行的配置判断
    private val fromSubmit = fromSubmit

    /**
     * Question type set through setType; it stays 0 until then, which matches no branch in convert
     * or resignSelectState, so rows get only their label and default look and taps change nothing.
     */
    private var mType = 0
    /**
     * Adapter positions the user has picked before submission. The list starts out holding
     * position 0, so the first row shows as checked until setType clears it.
     */
    private var mSelected = mutableListOf<Int>(0)
    /**
     * Map from adapter position to a flag, handed in through setType; convert reads it with a
     * fallback of false, both when the map is null and when a position has no entry.
     */
    private var mSelection: HashMap<Int, Boolean>? = null
    private var fromWrongQuestion = false
    /**
     * Needed only by the image-preview click in convert, which dereferences it with !!, so
     * bindActivity must be called before any option image can be tapped.
     */
    private var mActivity: Activity? = null

    /**
     * Light refresh path used instead of a full convert: it repaints only the checked and selected
     * state of the option code, the title and the tappable layer from mSelected, leaving the
     * rich-text label and colours untouched.
     */
    override fun onPartialUpdate(helper: BaseViewHolder, item: AnswerInfo?, ids: List<Int>) {
        super.onPartialUpdate(helper, item, ids)

        // The position is read from the holder at update time, so it is compared in the same index
        // space that resignSelectState stores in mSelected.
        val realPosition = helper.adapterPosition
        if (mSelected.contains(realPosition)) {
            helper.setChecked(R.id.checked_textview, true)
            helper.setChecked(R.id.ques_title, true)
            helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true
        } else {
            helper.setChecked(R.id.checked_textview, false)
            helper.setChecked(R.id.ques_title, false)
            helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
        }
    }

    /**
     * 备注：type:1 单选
     * type:2 多选
     * type:3 判断
     */
    private fun resignSelectState(realPosition: Int) {
        // Single choice and true/false keep at most one position, while multiple choice toggles
        // the tapped one; any other type value leaves the picks unchanged.
        when (mType) {
            // Example: with [2] picked, tapping row 4 gives [4]; tapping row 4 again does nothing,
            // so a single pick cannot be cleared by tapping it.
            1, 3 -> if (!mSelected.contains(realPosition)) {
                mSelected.clear()
                mSelected.add(realPosition)
                // A full redraw is needed because the previously picked row, whose index was just
                // dropped, must also lose its checked look, not only the newly tapped row.
                notifyDataSetChanged()
            }

            // Example: taps on rows 1, 3 and 1 give [1], then [1, 3], then [3]. Only the tapped
            // row changes, so only that row is notified instead of the whole list.
            2 -> if (!mSelected.contains(realPosition)) {
                mSelected.add(realPosition)
                notifyIdsItemSetChange(realPosition, 0)
            } else {
                // remove on a MutableList<Int> takes the Int as an element value, not as an index,
                // so it deletes the stored position rather than whatever entry sits at that index.
                mSelected.remove(realPosition)
                notifyIdsItemSetChange(realPosition, 0)
            }
        }
    }

    /**
     * Binds one option in three passes: the rich-text label, a reset to the default look, then
     * styling chosen by type and submission, followed, for unsubmitted lists only, by the local
     * pick state and the click hook. Later passes write the same views as earlier ones, so their
     * values win.
     */
    override fun convert(helper: BaseViewHolder, item: AnswerInfo) {
        // The label joins the plain-text option code and the trimmed content with a dot; a code of
        // A and content " Paris " give "A.Paris". A null code or content is printed as the text
        // null. Images inside the content are fitted into 150 by 150 boxes.
        RichText.from("${item.itemCode?.htmlToPlainText()}.${item.content?.trim()}")
            .autoFix(false).scaleType(ImageHolder.ScaleType.fit_center).size(150, 150)
            .imageClick { imageUrls, position ->
                val list = mutableListOf<LocalMedia>()
                // Every image URL in this label becomes a LocalMedia holding only its path, so the
                // preview can page through all of the label's images starting at the one tapped.
                imageUrls.forEach {
                    val media = LocalMedia()
                    media.path = it
                    list.add(media)
                }
                PictureSelectorUtils.showBrownImages(mActivity!!, position, list)
            }.into(helper.getView(R.id.ques_title))

        val isSelect = mSelection?.get(helper.adapterPosition) ?: false
        // Only an isCorrect value of exactly 1 counts as correct; every other number, 0 included,
        // is handled as a wrong option.
        val isCorrect = item.isCorrect == 1

        Debuger.print("====${item.content}===${fromSubmit}CCC===$isSelect===$isCorrect==$mType===$item====")
        //头部的标签解析
        val tag = helper.getView<CheckedTextView>(R.id.checked_textview)
        // Has to run before the branches below: holders are reused between rows, and several
        // branches change text colours that would otherwise carry over to a different option.
        restoreDefaultLook(helper)
        // After submission each type sorts an option into four cases from item.isSelect and
        // isCorrect: picked and right, picked and wrong, a right answer left unpicked, and an
        // unpicked wrong option; only the last sets no result icon image. Without submission every
        // type shows a plain unchecked row.
        when (mType) {
            //由于需要提交才有这样的效果
            1 -> if (fromSubmit) {
                // isSelect here is the submitted pick stored on the item itself, not the local
                // mSelected list, which only matters before submission.
                if (item.isSelect) {
                    if (isCorrect && item.isSelect) {
                        helper.setGone(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, true)
                        helper.getView<TextView>(R.id.ques_title)?.setTextColor(
                            ContextCompat.getColorStateList(
                                mContext!!,
                                R.color.item_text_select2
                            )
                        )
                        helper.setChecked(R.id.checked_textview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true
                        //checked_textview
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    } else {
                        //答案错误
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(
                                ContextCompat.getColorStateList(
                                    mContext!!,
                                    R.color.item_text_select
                                )
                            )
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(
                                ContextCompat.getColorStateList(
                                    mContext!!,
                                    R.color.item_text_select
                                )
                            )

                        helper.setGone(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)

                        helper.getView<TextView>(R.id.checked_textview)?.setTextColor(Color.parseColor("#FE594F"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#FE594F"))
                        // The pale background is set only in the wrong-answer branches;
                        // restoreDefaultLook puts the default back on every bind.
                        helper.getView<ConstraintLayout>(R.id.click_layer)
                            ?.background = mContext?.resources?.getDrawable(
                            R.drawable.shape_fff4ef_8
                        )
                        // Unlike the correct case, the layer, title and code are left unchecked,
                        // so the red text, pale background and wrong icon alone mark the wrong
                        // pick.
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_wrong)

                        Debuger.print("===========aaa===========")

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                } else {
                    // A right answer the user did not pick is styled exactly like a right pick, so
                    // the missed answer still shows in blue with the right icon.
                    if (isCorrect) {
                        //未选中的正确答案
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(
                                ContextCompat.getColorStateList(
                                    mContext!!,
                                    R.color.item_text_select2
                                )
                            )
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(
                                ContextCompat.getColorStateList(
                                    mContext!!,
                                    R.color.item_text_select2
                                )
                            )
                        helper.setGone(R.id.checked_imageview, true)
                        helper.setChecked(R.id.ques_title, true)
                        helper.setChecked(R.id.checked_textview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true

                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    } else {
                        helper.setGone(R.id.checked_imageview, false)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                }
            } else {
                // The row is reset to unchecked here; the block after this when then applies the
                // local pick from mSelected, so that state is what finally shows.
                helper.setGone(R.id.checked_imageview, false)
                helper.setChecked(R.id.ques_title, false)
                helper.setChecked(R.id.checked_textview, false)

                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                helper.setText(
                    R.id.checked_textview,
                    "${item.itemCode?.htmlToPlainText()}."
                )
            }
            //多选，由于多选需要提交才有提交结果，未提交页面不能用来判别正误
            2 -> if (fromSubmit) {
                // Unlike type 1, the multiple-choice branches never call setChecked for a right
                // pick or a missed right answer, and a wrong pick keeps its default text colours,
                // marked only by the pale background and the wrong icon.
                if (item.isSelect) {
                    if (isCorrect && item.isSelect) {
                        helper.setGone(R.id.checked_imageview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true

                        //checked_textview
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    } else {
                        //答案错误
                        helper.setGone(R.id.checked_imageview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)
                            ?.background = mContext?.resources?.getDrawable(
                            R.drawable.shape_fff4ef_8
                        )
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_wrong)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                } else {
                    if (isCorrect) {
                        //未选中的正确答案
                        helper.setGone(R.id.checked_imageview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true

                        //checked_textview
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    } else {
                        helper.setGone(R.id.checked_imageview, false)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)

                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                }
            } else {
                //未提交，无需做反映状态逻辑
                helper.setGone(R.id.checked_imageview, false)
                helper.setChecked(R.id.ques_title, false)
                helper.setChecked(R.id.checked_textview, false)


                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                helper.setText(
                    R.id.checked_textview,
                    "${item.itemCode?.htmlToPlainText()}."
                )
            }
            //判断
            3 -> if (fromSubmit) {
                // True/false follows the same four cases as multiple choice, but tests isCorrect
                // alone inside the picked branch since isSelect is already known to be true there.
                if (item.isSelect) {
                    if (isCorrect) {
                        helper.setGone(R.id.checked_imageview, true)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true

                        //checked_textview
                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))
                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    } else {
                        //答案错误
                        helper.setGone(R.id.checked_imageview, true)

                        helper.getView<ConstraintLayout>(R.id.click_layer)
                            ?.background = mContext?.resources?.getDrawable(
                            R.drawable.shape_fff4ef_8
                        )
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_wrong)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                } else {
                    if (isCorrect) {
                        //未选中的正确答案
                        helper.setGone(R.id.checked_imageview, true)

                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true

                        helper.getView<TextView>(R.id.checked_textview)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        //改变选项的颜色
                        helper.getView<TextView>(R.id.ques_title)
                            ?.setTextColor(Color.parseColor("#4378EE"))

                        helper.setImageResource(R.id.checked_imageview, R.mipmap.icon_trainning_right)

                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )

                    } else {
                        helper.setGone(R.id.checked_imageview, false)
                        helper.setChecked(R.id.ques_title, false)
                        helper.setChecked(R.id.checked_textview, false)
                        helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                        helper.setText(
                            R.id.checked_textview,
                            "${item.itemCode?.htmlToPlainText()}."
                        )
                    }
                }
            } else {
                // Unsubmitted true/false rows start unchecked like the other types; their local
                // pick is painted by the block below.
                helper.setGone(R.id.checked_imageview, false)
                helper.setChecked(R.id.ques_title, false)
                helper.setChecked(R.id.checked_textview, false)

                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
                helper.setText(
                    R.id.checked_textview,
                    "${item.itemCode?.htmlToPlainText()}."
                )
            }
        }

        // Only unsubmitted lists are interactive: the checked look comes from mSelected and
        // overrides the unchecked state set above, and because fromSubmit never changes, a
        // submitted list never gets a click listener.
        if (!fromSubmit) {
            if (mSelected.contains(helper.adapterPosition)) {
                helper.setChecked(R.id.checked_textview, true)
                helper.setChecked(R.id.ques_title, true)
                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = true
            } else {
                helper.setChecked(R.id.checked_textview, false)
                helper.setChecked(R.id.ques_title, false)
                helper.getView<ConstraintLayout>(R.id.click_layer)?.isSelected = false
            }
            // The position is read when the tap happens, not when the row is bound, so the index
            // passed on matches the row's current place even if rows shifted after binding.
            helper.setClickListener(R.id.click_layer) {
                resignSelectState(helper.adapterPosition)
            }
        }
    }

    /**
     * Clears the local picks and stores the type and selection map, but triggers no redraw itself;
     * rows already on screen follow the new type only when they are next bound.
     */
    fun setType(type: Int, selection: HashMap<Int, Boolean>?, fromWrongQuestio: Boolean) {
        mSelected.clear()
        mType = type
        mSelection = selection
        fromWrongQuestion = fromWrongQuestio
    }

    /**
     * Stored only for the image preview opened from option labels in convert; the adapter keeps
     * this reference as long as it is held.
     */
    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }

    /**
     * Uses library view extensions that put back the first recorded background of the tappable
     * layer and the first text colours of the option code and title, so each bind starts from the
     * same base.
     */
    private fun restoreDefaultLook(helper: BaseViewHolder) {
        helper.getView<ConstraintLayout>(R.id.click_layer)?.restoreFirstBackground()
        helper.getView<TextView>(R.id.checked_textview)?.restoreFirstTextColors()
        helper.getView<TextView>(R.id.ques_title)?.restoreFirstTextColors()
    }
}
