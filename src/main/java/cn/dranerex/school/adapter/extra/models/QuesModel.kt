/*
 * Shows one expandable question-group row in a list. The model supplies the row's layout and id,
 * and on bind hands the group data and its expanded state to a QuesHolder. The holder fills in the
 * title and question count, then shows or hides a nested list of branches. Clicking a branch
 * launches TrainingActivity with that branch's settings. bindView must run before bind, because
 * bind reads the lateinit views.
 */
package cn.dranerex.school.adapter.extra.models

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ChapterNewAdapter
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.mvp.controller.activity.TrainingActivity
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils

class QuesModel(private val listener:(ExpandableAdapterModel<ChapterNewPresenter.QuesInfo>)->Unit):ExpandableAdapterModel<ChapterNewPresenter.QuesInfo>(listener){

    override fun createNewHolder(): QuesHolder {
        return QuesHolder()
    }
    override fun id(): Long {
        // Both mContextDAO and its id are force-unwrapped, so a null in either throws
        // NullPointerException.
        return  mContextDAO!!.id!!
    }

    override fun getDefaultLayout()= R.layout.item_chapter_ques_layout

    override fun bind(holder: ViewAllAdapterEpoxyHolder<ChapterNewPresenter.QuesInfo>) {
        super.bind(holder)
        // The safe cast turns data that is not QuesInfo into null instead of throwing at this
        // point.
        holder.bind(mContextDAO?.getItemData() as? ChapterNewPresenter.QuesInfo,this.isExpanded())
        Debuger.print("==========4============")
    }

    inner class  QuesHolder:ViewAllAdapterEpoxyHolder<ChapterNewPresenter.QuesInfo>(){

        private lateinit var title:TextView
        private lateinit var progress:TextView
        private lateinit var  arrow:ImageView
        private lateinit var child_rv_show:RecyclerView

        private var cl_show:ConstraintLayout?=null

        override fun bindView(itemView: View) {
            super.bindView(itemView)
             title=itemView.findViewById(R.id.title)
             progress=itemView.findViewById(R.id.progress)
             arrow=itemView.findViewById(R.id.arrow)
             child_rv_show=itemView.findViewById(R.id.child_rv_show)

        }

        override fun bind(item: ChapterNewPresenter.QuesInfo?,isSelected:Boolean) {
            title.text=item?.title?:""
            // The count falls back to 0 when missing; for example, a questionCount of 12 shows
            // "12道题" in gray.
            progress.text=SpannableStringUtils.Builder()
                .append("${item?.extra?.questionCount?:0}道题")
                .setForegroundColor(Color.parseColor("#666666"))
                .create()

            // Visibility follows the item's own isShowChild flag, and the arrow's selected state
            // mirrors it. A null item or flag throws here.
            if(item?.isShowChild!!){
                child_rv_show.visibility=View.VISIBLE
                arrow.isSelected=true
            }else{
                child_rv_show.visibility=View.GONE
                arrow.isSelected=false
            }

            // A new adapter is built on every bind, holding the current item's branches.
            val mAdapter= ChapterNewAdapter()
            mAdapter.setNewData(item?.branches)
            // opens the training page for the clicked branch
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val branch=mAdapter.data[position] as ChapterNewPresenter.FakeBranch

                Debuger.print("====ccc========${branch.extra.info.questionType.toInt()}==========")
                val intent = Intent(view.context, TrainingActivity::class.java)
                intent.putExtra("questionType",branch.extra.info.questionType.toInt())
                intent.putExtra("type",2)
                intent.putExtra("limit",true)
                // limitPage is the clicked row's position, and limitSize is that branch's
                // questionTotal.
                intent.putExtra("limitPage",position)
                intent.putExtra("limitSize",branch.extra.questionTotal)
                // A null id becomes the string "null" through Kotlin's nullable toString.
                intent.putExtra("courseId", item?.courseId.toString())
                intent.putExtra("majorId",item?.majorId.toString())
                view.context.startActivity(intent)

            }
            child_rv_show.adapter=mAdapter

        }

    }

}
