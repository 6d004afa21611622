package cn.dranerex.school.base

import androidx.fragment.app.FragmentManager
import cn.dranerex.school.base.context.BaseFragment
import com.galvebex.baselibrary.views.BaseFrameAdapter

/** The pages of a FrameContainer, each one of the app's fragments. */
abstract class FrameAdapter(fm: FragmentManager) : BaseFrameAdapter(fm) {
    abstract override fun getItem(position: Int): BaseFragment<*, *>?
}
