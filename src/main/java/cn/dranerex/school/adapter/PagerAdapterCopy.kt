package cn.dranerex.school.adapter

import androidx.viewpager.widget.PagerAdapter

/**
 * The pager adapter base of InfinitePagerAdapter: getCount() may be a looping count, and
 * getRealCount() gives the number of distinct pages behind it.
 */
abstract class PagerAdapterCopy : PagerAdapter() {

    abstract fun getRealCount(): Int
}
