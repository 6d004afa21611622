/*
 * Renders one branch row of an expandable chapter list from a BranchInfo. The holder looks up its
 * views once in bindView. Each bind then writes the title, up to four circular avatars, a count of
 * people working on the branch, and a colored answered/total question progress. The model's bind
 * hands the holder the item data held by mContextDAO along with the expanded flag. id() reads that
 * same object's id, so mContextDAO must be set before either one runs.
 */
package cn.dranerex.school.adapter.extra.models

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils

class BranchModel(private val listener: (ExpandableAdapterModel<ChapterNewPresenter.BranchInfo>) -> Unit) :
    ExpandableAdapterModel<ChapterNewPresenter.BranchInfo>(listener) {

    /**
     * Each call returns a new holder, whose views are assigned later by bindView.
     */
    override fun createNewHolder(): BranchHolder {
        return BranchHolder()
    }

    /**
     * bindView must run before bind, because bind reads these lateinit views and reading one
     * before it is assigned throws.
     */
    inner class BranchHolder : ViewAllAdapterEpoxyHolder<ChapterNewPresenter.BranchInfo>() {
        private lateinit var title: TextView
        private lateinit var progress: TextView
        private lateinit var visitor: TextView
        private lateinit var img1: ImageView
        private lateinit var img2: ImageView
        private lateinit var img3: ImageView
        private lateinit var img4: ImageView

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            title = itemView.findViewById(R.id.title)
            // The arrow lookup is guarded and null-checked, so a layout without that id simply has
            // nothing to hide; when the view exists it is always hidden.
            val arrow = try {
                itemView.findViewById<View>(R.id.arrow)
            } catch (e: Exception) {
                null
            }
            arrow?.visibility = View.GONE
            progress = itemView.findViewById(R.id.progress)
            visitor = itemView.findViewById(R.id.visitor)

            img1 = itemView.findViewById(R.id.img1)
            img2 = itemView.findViewById(R.id.img2)
            img3 = itemView.findViewById(R.id.img3)
            img4 = itemView.findViewById(R.id.img4)

        }

        override fun bind(item: ChapterNewPresenter.BranchInfo?, isSelected: Boolean) {
            title.text = item?.title ?: ""
            // Keeps at most the first four image paths, one for each avatar view; a null item,
            // extra or list leaves this empty.
            val imgs = mutableListOf<String>()
            run {
                item?.extra?.imgList?.forEach {
                    if (imgs.size < 4) {
                        imgs.add(it)
                    }
                }
            }

            // visitorNum is the number shown in the visitor text, and every count falls back to 0
            // when the item or its extra is null.
            var visitorNum = 0
            var doingNumber = item?.extra?.doingNumber ?: 0
            var questionNumber = item?.extra?.questionNumber ?: 0
            var questionTotal = item?.extra?.questionTotal ?: 0
            // Shows one avatar view per path and hides the rest. With 0 to 3 paths the visitor
            // count equals the path count, so 2 paths show "2人正在做". With 4 paths it uses
            // doingNumber instead, so doingNumber 37 shows 37.
            when (imgs.size) {
                0 -> {
                    img1.visibility = View.GONE
                    img2.visibility = View.GONE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                }
                1 -> {
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.GONE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                    visitorNum = 1
                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(imgs[0]), isProcess = true, isCircle = true, borderWidth = 1)
                }
                2 -> {
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                    visitorNum = 2

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(imgs[0]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(imgs[1]), isProcess = true, isCircle = true, borderWidth = 1)
                }
                3 -> {
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.VISIBLE
                    img4.visibility = View.GONE

                    visitorNum = 3

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(imgs[0]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(imgs[1]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(imgs[2]), isProcess = true, isCircle = true, borderWidth = 1)
                }
                4 -> {
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.VISIBLE
                    img4.visibility = View.VISIBLE

                    visitorNum = doingNumber

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(imgs[0]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(imgs[1]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(imgs[2]), isProcess = true, isCircle = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img4, ImagePathCutter.getFullPath(imgs[3]), isProcess = true, isCircle = true, borderWidth = 1)
                }
            }

            visitor.text = "${visitorNum}人正在做"

            // Builds text such as "3/10", with the answered count 3 colored #F76F6F and "/10"
            // colored #666666.
            val sb = SpannableStringUtils.Builder()
                .append(questionNumber.toString()).setForegroundColor(Color.parseColor("#F76F6F"))
                .append("/" + questionTotal).setForegroundColor(Color.parseColor("#666666")).create()
            progress.text = sb

        }
    }

    /**
     * Calls super first and then binds the holder. A missing mContextDAO, or itemData that is not
     * a BranchInfo, reaches bind as null, which gives an empty title, no avatars, 0 visitors and
     * "0/0".
     */
    override fun bind(holder: ViewAllAdapterEpoxyHolder<ChapterNewPresenter.BranchInfo>) {
        super.bind(holder)
        holder.bind(mContextDAO?.itemData as? ChapterNewPresenter.BranchInfo, isExpanded())
        Debuger.print("==========2============")
    }

    /**
     * Throws NullPointerException when mContextDAO or its id is null, so the data must be attached
     * before the list asks for ids.
     */
    override fun id(): Long {
        return mContextDAO?.id!!
    }

    /**
     * This layout must contain every id that bindView looks up; only the arrow may be absent.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.item_chapter_branch_layout
    }
}
