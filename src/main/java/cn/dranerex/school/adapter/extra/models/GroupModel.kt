/*
 * Renders a collapsible chapter-group header row in an expandable list built on
 * ExpandableAdapterModel. The model's bind takes the group data from mContextDAO and passes it,
 * with the expanded flag, to the inner GroupHolder. GroupHolder looks up its views once in
 * bindView and fills them on every bind. It shows the title, a two-colored result-over-question
 * count, up to four circular avatars with a visitor count, and an arrow whose drawable follows the
 * expanded state.
 */
package cn.dranerex.school.adapter.extra.models

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.dranerex.school.R
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter
import com.galvebex.baselibrary.utils.SpannableStringUtils

/**
 * Row model for one chapter group; the click listener is passed unchanged to
 * ExpandableAdapterModel.
 */
class GroupModel(
    listener: (ExpandableAdapterModel<ChapterNewPresenter.GroupInfo>) -> Unit
) : ExpandableAdapterModel<ChapterNewPresenter.GroupInfo>(listener) {

    override fun createNewHolder() = GroupHolder()

    /**
     * super.bind runs before the row content is drawn. The safe cast yields null when mContextDAO
     * is null or holds another type, and the holder then shows empty text and zero counts instead
     * of throwing.
     */
    override fun bind(holder: ViewAllAdapterEpoxyHolder<ChapterNewPresenter.GroupInfo>) {
        super.bind(holder)
        holder.bind(mContextDAO?.getItemData() as? ChapterNewPresenter.GroupInfo, isExpanded)
    }

    /**
     * Holds the view references for one group row. bindView must run before bind, because bind
     * reads these lateinit fields and would throw if they were still unset.
     */
    inner class GroupHolder : ViewAllAdapterEpoxyHolder<ChapterNewPresenter.GroupInfo>() {
        private lateinit var title: TextView
        private lateinit var selectionView: ImageView
        private lateinit var progress:TextView
        private lateinit var visitor:TextView
        private lateinit var img1:ImageView
        private lateinit var img2:ImageView
        private lateinit var img3:ImageView
        private lateinit var img4:ImageView

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            title = itemView.findViewById(R.id.title)
            selectionView = itemView.findViewById(R.id.arrow)
            selectionView.visibility = View.VISIBLE
            progress=itemView.findViewById(R.id.progress)
            visitor=itemView.findViewById(R.id.visitor)
            img1=itemView.findViewById(R.id.img1)
            img2=itemView.findViewById(R.id.img2)
            img3=itemView.findViewById(R.id.img3)
            img4=itemView.findViewById(R.id.img4)
        }

        /**
         * isSelected receives the model's isExpanded flag. A collapsed row gets ic_list_arrow and
         * an expanded row gets ic_list_arrow_down, and the drawable is applied at the end of this
         * method.
         */
        override fun bind(item: ChapterNewPresenter.GroupInfo?, isSelected: Boolean) {
            selectionView.visibility = View.VISIBLE
            title.text = item?.title ?: ""
            val array = if (!isSelected) R.drawable.ic_list_arrow else R.drawable.ic_list_arrow_down


            // Avatar paths for the row; the size of this list picks the branch of the when below
            // and how many image views are shown.
            val list = ArrayList<String>()

            // A missing item or extra falls back to zero for every count, so a null item renders
            // its progress as 0/0.
            val rightCount = item?.extra?.resultCount ?: 0
            val hasPiccount =item?.extra?.resultCount ?: 0
            val allCount =item?.extra?.questionCount ?: 0

            // number of visitors shown; four or more avatars fall back to the result count
            val visitorCount = when(list.size){
                0->{
                    img1.visibility=View.GONE
                    img2.visibility=View.GONE
                    img3.visibility=View.GONE
                    img4.visibility=View.GONE
                    visitor.visibility=View.GONE
                    0
                }
                1->{
                    img1.visibility=View.VISIBLE
                    img2.visibility=View.GONE
                    img3.visibility=View.GONE
                    img4.visibility=View.GONE
                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    1
                }
                2->{
                    img1.visibility=View.VISIBLE
                    img2.visibility=View.VISIBLE
                    img3.visibility=View.GONE
                    img4.visibility=View.GONE
                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    2
                }
                3->{
                    img1.visibility=View.VISIBLE
                    img2.visibility=View.VISIBLE
                    img3.visibility=View.VISIBLE
                    img4.visibility=View.GONE
                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(list[2]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    3
                }
                4->{
                    img1.visibility=View.VISIBLE
                    img2.visibility=View.VISIBLE
                    img3.visibility=View.VISIBLE
                    img4.visibility=View.VISIBLE
                    GlideUtil.intoCircleView(img1, ImagePathCutter.getFullPath(list[0]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img2, ImagePathCutter.getFullPath(list[1]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img3, ImagePathCutter.getFullPath(list[2]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    GlideUtil.intoCircleView(img4, ImagePathCutter.getFullPath(list[3]), hasBorder = true, isWhiteBorder = true, borderWidth = 1)
                    rightCount
                }
                else -> rightCount
            }


            // The count is followed by a fixed suffix text.
            visitor.text= "${visitorCount}人正在做"

            // Builds text such as "3/10": the result count comes first and the slash with the
            // question total follows, each styled by the setForegroundColor call placed right
            // after its append.
            val spannable = SpannableStringUtils.Builder()
                .append("$hasPiccount")
                .setForegroundColor(Color.parseColor("#F76F6F"))
                .append("/$allCount")
                .setForegroundColor(Color.parseColor("#666666"))
                .create()
            progress.text = spannable

            // The drawable is resolved through the arrow view's own context, so the holder needs
            // no separate context reference.
            selectionView.setImageDrawable(ContextCompat.getDrawable(selectionView.context, array))

        }
    }

    /**
     * The DAO's id serves as the row's stable id. Both mContextDAO and its id must be non-null
     * whenever the list asks for ids, or the !! operators throw a NullPointerException.
     */
    override fun id(): Long {
        return mContextDAO!!.id!!
    }

    /**
     * Layout inflated for each group row. It must contain the title, arrow, progress, visitor and
     * img1 to img4 views that bindView looks up.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.item_chapter_group_layout
    }


}
