package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baijiayun.glide.Glide
import com.baijiayun.livecore.ppt.photoview.PhotoView
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils

class PictureWatcherFragment() : BaseDialogFragment() {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(pictureUrls: List<String>, position: Int, isShowPage: Boolean) : this() {
        arguments = Bundle().apply { putStringArrayList("pictureUrls", ArrayList(pictureUrls)); putInt("position", position); putBoolean("isShowPage", isShowPage) }
    }
    private val pictureUrls: List<String> get() = arguments!!.getStringArrayList("pictureUrls")!!
    val position: Int get() = arguments!!.getInt("position")
    val isShowPage: Boolean get() = arguments!!.getBoolean("isShowPage")

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_picture_watcher

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))

        val pagerTv = contentView.findViewById<TextView>(R.id.tv_page)
        val closeIv = contentView.findViewById<ImageView>(R.id.iv_close)
        val viewPager = contentView.findViewById<PreviewViewpager>(R.id.picture_view_page).apply {
            adapter = PicturePagerAdapter(pictureUrls)
        }

        if (isShowPage) {
            closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener {
                dismissAllowingStateLoss()
            }
            pagerTv.apply {
                visibility = View.VISIBLE
                text = "${position + 1}/${pictureUrls.size}"
            }
            // Keeps the page indicator in sync with the selected picture
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    pagerTv.text = "${position + 1}/${pictureUrls.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } else {
            pagerTv.visibility = View.GONE
            closeIv.visibility = View.GONE
        }
        viewPager.currentItem = position
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        windowParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.dimAmount = 0.85f
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    override fun onDestroy() {
        `$`.id(R.id.picture_view_page).view<PreviewViewpager>().clearOnPageChangeListeners()
        super.onDestroy()
    }


    inner class PicturePagerAdapter(val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return urls.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewHolder).rootView
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = requireContext()
            val inflater = LayoutInflater.from(context)
            val holder = ViewHolder(inflater.inflate(R.layout.bjy_base_item_picture_watcher, container, false))
            Glide.with(context).load(AliCloudImageUtil.getScaledUrl(urls[position], "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context))).into(holder.photoView)
            holder.photoView.setOnClickListener {
                fragmentManager.apply {
                    if (this != null) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            container.addView(holder.rootView)
            return holder
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val holder = `object` as ViewHolder
            holder.photoView.apply {
                Glide.with(requireContext()).clear(holder.photoView)
            }
            container.removeView(holder.rootView)
        }
    }

    class ViewHolder(val rootView: View) {
        val photoView: PhotoView = rootView.findViewById(R.id.item_photo_view)
    }
}
