/*
 * Renders one row of an expandable chapter list from a FakeBranch item: a section label, a
 * zero-padded number, up to four circular avatars, a count of people working, and a question
 * total. The model's bind hands the item data held in mContextDAO, plus the expanded state, to
 * BranchHolder.bind. That holder method depends on bindView having already looked up every view,
 * because the lateinit fields throw if they are read before assignment. The row's id is read from
 * mContextDAO.
 */
package cn.dranerex.school.adapter.extra.models

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter.FakeBranch
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils

class FakeBranchModel(private val listener: (ExpandableAdapterModel<FakeBranch>) -> Unit) : ExpandableAdapterModel<FakeBranch>(listener) {
    override fun getDefaultLayout(): Int {
        return R.layout.item_chapter_branch_layout
    }

    override fun createNewHolder(): BranchHolder {
        return BranchHolder()
    }

    override fun bind(holder: ViewAllAdapterEpoxyHolder<FakeBranch>) {
        super.bind(holder)
        // The safe cast gives null when itemData is not a FakeBranch, so the holder must cope with
        // a null item.
        holder.bind(mContextDAO?.itemData as? FakeBranch, isExpanded)
        Debuger.print("==========1============")
    }

    override fun id(): Long {
        // Both mContextDAO and its id must be non-null here, or the double-bang operators throw a
        // NullPointerException.
        return mContextDAO!!.id!!
    }

    inner class BranchHolder : ViewAllAdapterEpoxyHolder<FakeBranch>() {

        private lateinit var img1: ImageView
        private lateinit var img2: ImageView
        private lateinit var img3: ImageView
        private lateinit var img4: ImageView
        private lateinit var progress: TextView
        private lateinit var title: TextView
        private lateinit var tv_num_id: TextView
        private lateinit var visitor: TextView

        /**
         * Caches every view reference once, so that bind can set text and visibility without
         * further lookups.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            title = itemView.findViewById(R.id.title)
            progress = itemView.findViewById(R.id.progress)
            tv_num_id = itemView.findViewById(R.id.tv_num_id)
            visitor = itemView.findViewById(R.id.visitor)

            img1 = itemView.findViewById(R.id.img1)
            img2 = itemView.findViewById(R.id.img2)
            img3 = itemView.findViewById(R.id.img3)
            img4 = itemView.findViewById(R.id.img4)


        }

        override fun bind(item: FakeBranch?, isSelected: Boolean) {
            title.text = "第${item?.title}节"

            try {
                Debuger.print("==========${item?.title}============")
                // A title of "7" parses to 7 and is shown as "07", while "12" is shown unchanged.
                // A non-numeric title throws NumberFormatException, and a null title fails at the
                // double-bang. Both are caught, which leaves tv_num_id holding whatever text it
                // already had.
                var text_name: Int? = item?.title?.toInt()
                if (text_name!! < 10) {
                    tv_num_id.text = "0${item?.title}"
                } else {
                    tv_num_id.text = "${item?.title}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Keeps at most the first four image paths, one per avatar view. For example, six
            // paths yield the first four.
            val list = mutableListOf<String>()
            item?.extra?.imgList?.forEach {
                if (list.size < 4) {
                    list.add(it)
                }
            }
            // A missing extra or a missing count falls back to 0.
            val doing = item?.extra?.doingNumber ?: 0
            val total = item?.extra?.questionTotal ?: 0
            var imgTotal = 0
            // Set visible on every bind, because the empty-list case below hides it and a later
            // bind on the same holder must undo that.
            visitor.visibility = View.VISIBLE
            // Each branch sets the visibility of all four avatar views and loads images only into
            // the visible ones, so no view keeps a stale state.
            when (list.size) {
                0 -> {
                    img1.visibility = View.GONE
                    img2.visibility = View.GONE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                    visitor.visibility = View.GONE
                }
                1 -> {
                    imgTotal = 1
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.GONE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), false, null, true, true, sampleSize = 1)
                }
                2 -> {
                    imgTotal = 2
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.GONE
                    img4.visibility = View.GONE

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), false, null, true, true, sampleSize = 1)

                }
                3 -> {
                    imgTotal = 3
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.VISIBLE
                    img4.visibility = View.GONE

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(list[2]), false, null, true, true, sampleSize = 1)

                }
                4 -> {
                    img1.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img3.visibility = View.VISIBLE
                    img4.visibility = View.VISIBLE

                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(list[2]), false, null, true, true, sampleSize = 1)
                    GlideUtil.intoCircleView(img4, ImagePathCutter.getFullPath(list[3]), false, null, true, true, sampleSize = 1)

                    // with all four avatars shown, report the doing count instead of the avatar count
                    imgTotal = doing
                }
            }
            // With three avatars this reads "3人正在做" whatever the doing count is. With four avatars
            // and a doing count of 25 it reads "25人正在做". With no avatars the label stays hidden.
            visitor.text = "${imgTotal}人正在做"

            val mBuilder = SpannableStringUtils.Builder()
                    .append(total.toString())
                    .setForegroundColor(Color.parseColor("#666666")).create()

            // A question total of 30 produces "30道题", and a missing extra produces "0道题".
            progress.text = mBuilder.toString() + "道题"

        }

    }
}
