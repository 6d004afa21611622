package cn.dranerex.school.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp
import cn.dranerex.school.mvp.contract.ImageClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The study square's floating avatars: one round picture per person of a page, spread on rings
 * around the middle of the anchor view (the arrangement turns with [modeStyle]) and bobbing up and
 * down until [cancleTimeDisposable]. A tap reports the person, the default picture shown for them
 * and their place in the page.
 */
class FloatingManager private constructor(private val container: ViewGroup) {

    class Builder internal constructor() {
        private var anchorView: View? = null

        /** The view to float the avatars over: a ViewGroup, or a view inside one. */
        fun setAnchorView(anchorView: View?): Builder {
            this.anchorView = anchorView
            return this
        }

        /** Null when there is no anchor view in a ViewGroup. */
        fun build(): FloatingManager? {
            val anchor = anchorView ?: return null
            val container = anchor as? ViewGroup ?: anchor.parent as? ViewGroup ?: return null
            return FloatingManager(container)
        }
    }

    /** 1 while a page is shown (the screen may ask for the next one), 0 while one is awaited. */
    var status = 0

    /** Turns the arrangement of the next [showCenterView], 1..5. */
    var modeStyle = 1

    /** The page shown; the screen puts back rows it changed. */
    var modelData: StudyPlaygroundPersonResp? = null

    private var listener: ImageClickListener? = null
    private var timeDisposable: Disposable? = null
    private val avatars = mutableListOf<ImageView>()

    fun setOnClickImage(listener: ImageClickListener) {
        this.listener = listener
    }

    /** Shows the people of data's page in place of those shown before. */
    fun showCenterView(data: StudyPlaygroundPersonResp) {
        modelData = data
        cancleTimeDisposable()
        avatars.forEach { container.removeView(it) }
        avatars.clear()
        val people = data.body ?: emptyList()
        val density = container.resources.displayMetrics.density
        val size = (48 * density).toInt()
        val width = if (container.width > 0) container.width else container.resources.displayMetrics.widthPixels
        val height = if (container.height > 0) container.height else (width * 1.2f).toInt()
        people.forEachIndexed { index, person ->
            val defaultPicture = index % DEFAULT_PICTURES.size
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            if (person.headImg.isNullOrEmpty()) {
                GlideUtil.intoCircleView(image, null, placeholder = DEFAULT_PICTURES[defaultPicture])
            } else {
                val url = if (person.headImg.contains("http")) person.headImg else IMAGE_HOST + person.headImg
                GlideUtil.intoCircleView(image, url, placeholder = DEFAULT_PICTURES[defaultPicture])
            }
            image.setOnClickListener {
                listener?.clickImage(modelData?.body?.getOrNull(index) ?: person, defaultPicture, index)
            }
            val (x, y) = place(index, width, height, size)
            container.addView(image, layoutParams(size, x, y))
            avatars.add(image)
        }
        startFloating()
        status = 1
    }

    /** Stops the bobbing (the avatars stay where they are). */
    fun cancleTimeDisposable() {
        timeDisposable?.dispose()
        timeDisposable = null
    }

    /**
     * Top left of avatar index: the first in the middle, then rings of 6, 12, ... around it, each
     * ring turned by modeStyle.
     */
    private fun place(index: Int, width: Int, height: Int, size: Int): Pair<Int, Int> {
        val cx = width / 2.0
        val cy = height / 2.0
        if (index == 0) return Pair((cx - size / 2).toInt(), (cy - size / 2).toInt())
        var ring = 1
        var first = 1
        while (index >= first + 6 * ring) {
            first += 6 * ring
            ring++
        }
        val slots = 6 * ring
        val angle = 2 * Math.PI * (index - first) / slots + Math.PI / 5 * modeStyle
        val radius = size * 1.3 * ring
        val x = (cx + radius * Math.cos(angle) - size / 2).coerceIn(0.0, (width - size).toDouble().coerceAtLeast(0.0))
        val y = (cy + radius * Math.sin(angle) - size / 2).coerceIn(0.0, (height - size).toDouble().coerceAtLeast(0.0))
        return Pair(x.toInt(), y.toInt())
    }

    private fun layoutParams(size: Int, x: Int, y: Int): ViewGroup.LayoutParams = when (container) {
        is RelativeLayout -> RelativeLayout.LayoutParams(size, size).apply { leftMargin = x; topMargin = y }
        is FrameLayout -> FrameLayout.LayoutParams(size, size).apply { leftMargin = x; topMargin = y }
        else -> ViewGroup.MarginLayoutParams(size, size).apply { leftMargin = x; topMargin = y }
    }

    private fun startFloating() {
        val amplitude = 4 * container.resources.displayMetrics.density
        timeDisposable = Observable.interval(FRAME_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({ tick ->
                avatars.forEachIndexed { index, view ->
                    view.translationY = (amplitude * Math.sin(tick * FRAME_MS / 600.0 + index)).toFloat()
                }
            }, { it.printStackTrace() })
    }

    companion object {
        private const val FRAME_MS = 40L
        private const val IMAGE_HOST = "https://static.school-cdn.example/"
        private val DEFAULT_PICTURES = intArrayOf(R.mipmap.img_touxiang1, R.mipmap.img_touxiang2, R.mipmap.img_touxiang3, R.mipmap.img_touxiang4)

        @JvmStatic
        fun getBuilder(): Builder = Builder()
    }
}
