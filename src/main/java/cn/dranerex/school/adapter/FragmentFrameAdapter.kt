/*
 * Serves fragments to FrameAdapter from an in-memory list. The count and lookups come straight
 * from that list. Selecting a position calls onShow(false) on that fragment if canCallOnShow
 * allows it. Every change to the list calls notifyDataSetChanged.
 */
package cn.dranerex.school.adapter

import androidx.fragment.app.FragmentManager

import cn.dranerex.school.base.FrameAdapter
import cn.dranerex.school.base.context.BaseFragment

class FragmentFrameAdapter (val fm: FragmentManager) : FrameAdapter(fm) {

    private val mInstantFragments = mutableListOf<BaseFragment<*, *>>()

    override fun getCount(): Int {
        return mInstantFragments.size
    }

    override fun getItem(position: Int): BaseFragment<*, *>? {
        // An index past the end returns null instead of throwing; a negative index still throws.
        return if (mInstantFragments.size > position) mInstantFragments[position] else null
    }

    override fun selectFrame(position: Int) {

        getItem(position)?.apply {
            if (canCallOnShow()) onShow(false)
        }
    }

    fun insertFragment(frag: BaseFragment<*, *>){
        mInstantFragments.add(frag)
        notifyDataSetChanged()
    }

    fun insertFragment(frag: BaseFragment<*, *>, index: Int){
        // Overwrites the existing entry, so index must already be in range, or this throws
        // IndexOutOfBoundsException.
        mInstantFragments[index] = frag
        notifyDataSetChanged()
    }

    fun copyFragment(frags: List<BaseFragment<*, *>>){
        mInstantFragments.addAll(frags)
        notifyDataSetChanged()
    }

    fun invalidate(){
        // Asks each held fragment to redraw through postInvalidate.
        if (count > 0){
            val size = mInstantFragments.size
            for (i in 0 until size){
                mInstantFragments[i].postInvalidate()
            }
        }
    }
}
