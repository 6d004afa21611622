/*
 * Fills a course card. When coverUrl is empty, it shows one of twelve local pictures, picks it
 * once per courseId, and stores it through dbDelegate so later binds reuse the same picture. When
 * coverUrl is set, it loads the full cover path instead. setActivity must be called before rows
 * without a cover are bound, because the picture lookup needs mActivity.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseData
import cn.dranerex.school.db.model.StaticPicsModel
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.ResourceIdUtil

class LearnMaterialAdapter : BaseAdapter<CourseData>(R.layout.item_learn_material) {
    /**
     * Used only to resolve mipmap names into resource ids. It stays null until setActivity is
     * called.
     */
    private var mActivity: Activity? = null
    override fun convert(helper: BaseViewHolder, item: CourseData) {
        if (TextUtils.isEmpty(item.coverUrl)) {
            try {
                val staticPicsModel =
                    DisposalApp.dbDelegate?.queryStaticPic("LearnMaterial${item.courseId}");
                // A stored entry marked isLocal is reused, so a course keeps the same picture
                // across rebinds and restarts.
                if (staticPicsModel != null && staticPicsModel.isLocal) {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.image),
                        ResourceIdUtil.getMipmap(mActivity!!, staticPicsModel.resourceName),
                        false,
                        null,
                        false,
                        null,
                        3f)
                } else {
                    // Shuffling 1 to 12 and taking the last element picks a random number, for
                    // example 7, which gives "pic_kemu7".
                    val step = (1..12).shuffled().last()
                    val resourceName = "pic_kemu$step"
                    // The choice is saved before it is shown, so the next bind of this course
                    // takes the branch above.
                    DisposalApp.dbDelegate?.updatePic(
                        StaticPicsModel(
                            "LearnMaterial${item.courseId}",
                            true,
                            resourceName
                        )
                    );
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.image),
                        ResourceIdUtil.getMipmap(mActivity!!, resourceName),
                        false,
                        null,
                        false,
                        null,
                        3f)
                }
                // This runs only if no earlier step in the try threw. If one did, the exception is
                // printed and des is left untouched.
                helper.setText(R.id.des, item.courseName.toString());

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            GlideUtil.intoView(
                helper.getView<ImageView>(R.id.image),
                ImagePathCutter.getFullPath(
                    item.coverUrl
                ),
                3f
            )
            // des is cleared for rows with a cover, so recycled views don't show a previous course
            // name in it.
            helper.setText(R.id.des, "");

        }

        helper.setText(R.id.name, item.courseName.toString())
        // dataCount is shown with a file-count suffix.
        helper.setText(R.id.resource, item.dataCount.toString() + "个文件")
    }


    /**
     * Empty state: a tip text and an image set on the empty layout.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.tv_empty_tips, "暂无数据")
            .setImageResource(R.id.iv_empty, R.mipmap
                .pic_empty)
    }

    /**
     * Supplies the Activity used for mipmap lookup. Call it before any row without a cover is
     * bound.
     */
    fun setActivity(requireActivity: Activity) {
        mActivity = requireActivity
    }
}
