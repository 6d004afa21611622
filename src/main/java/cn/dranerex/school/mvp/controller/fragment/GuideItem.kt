/*
 * Shows one guide page whose image is chosen by the "index" argument (0, 1 or 2). On page 2, a tap
 * on the image calls complete() on the view returned by the constructor callback.
 * settingViewTransform maps a swipe percent to image offset and alpha and passes a bottom offset
 * to the bindFunction callback. startAnimation plays two springs, but only after showing() and
 * only until the springs finish or are shut down.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import cn.dranerex.school.R
import cn.dranerex.school.mvp.contract.GuideContract
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.schedule.BaseRxFragmentHost
import com.galvebex.baselibrary.utils.ScreenUtils

class GuideItem(
    private var function: (() -> GuideContract.View?)? = null
) : BaseRxFragmentHost() {

    /**
     * The image's offset at percent 0 is 40% of the screen height, read once at construction; a
     * 2000 px screen gives 800.
     */
    private val topTransf = 0.4f * ScreenUtils.getScreenHeight().toFloat()

    /**
     * The starting bottom offset is 20% of the screen height; a 2000 px screen gives 400.
     */
    private val bottomTransf = 0.2f * ScreenUtils.getScreenHeight().toFloat()

    private var anim1: SpringAnimation? = null

    private var anim2: SpringAnimation? = null

    private var function1: ((Float) -> Unit)? = null

    /**
     * Set when the image spring ends or shutdownAnimation runs; after that, startAnimation returns
     * at once.
     */
    private var animationFinished: Boolean = false

    private var isShowing: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.guide_item, container, false)

        // Missing arguments or a missing key both give index 0. Any index other than 0 to 2
        // inflates the page without loading an image.
        val index = arguments?.getInt("index", 0) ?: 0

        when (index) {
            0 -> {
                var imageView: ImageView? = null
                // If the lookup fails, imageView stays null and is passed to GlideUtil as it is.
                try {
                    imageView = view.findViewById(R.id.image)
                } catch (e: Exception) {
                }
                GlideUtil.intoViewNoPlaceholde(imageView, R.mipmap.new_img_tupian1)
            }
            1 -> {
                var imageView: ImageView? = null
                try {
                    imageView = view.findViewById(R.id.image)
                } catch (e: Exception) {
                }
                GlideUtil.intoViewNoPlaceholde(imageView, R.mipmap.new_img_tupian2)
            }
            2 -> {
                var imageView: ImageView? = null
                try {
                    imageView = view.findViewById(R.id.image)
                } catch (e: Exception) {
                }
                GlideUtil.intoViewNoPlaceholde(imageView, R.mipmap.new_img_tupian3)
            }

        }

        return view
    }

    fun transform(percent: Float) {
        if (view == null) {
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = arguments?.getInt("index", 0) ?: 0
        // Only page 2 ends the guide on tap. The callback is read at tap time, so after
        // removeCallBack a tap does nothing.
        if (index == 2) {
            var imageView: ImageView? = null
            try {
                imageView = view?.findViewById(R.id.image)
            } catch (e: Exception) {
            }
            imageView?.setOnClickListener {
                val view = function?.invoke()
                view?.complete()
            }
        }
    }

    fun showing() {
        isShowing = true
    }

    fun shutdownAnimation() {
        animationFinished = true

        anim1?.skipToEnd()
        anim2?.skipToEnd()
    }

    fun startAnimation() {
        if (!isShowing) return
        if (animationFinished) return

        val view = view
        if (view == null) {
            return
        }

        //anim1
        val springForce1 = SpringForce(0f)
            .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
            .setStiffness(SpringForce.STIFFNESS_LOW)

        var imageView: ImageView? = null
        try {
            imageView = view.findViewById(R.id.image)
        } catch (e: Exception) {
        }
        // Springs the image's translationY toward 0 from wherever settingViewTransform left it,
        // starting at 3500 px/s with a medium bounce and low stiffness.
        anim1 =
            SpringAnimation(imageView, DynamicAnimation.TRANSLATION_Y)
                .setSpring(springForce1)
                .setStartVelocity(3500f)

        anim1?.addEndListener { _, canceled, value, velocity ->
            animationFinished = true
        }
        anim1?.start()

        //anim2
        val springForce2 = SpringForce(0f)
            .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
            .setStiffness(SpringForce.STIFFNESS_LOW)

        // A free value springs from bottomTransf to 0, and each frame's value goes to function1,
        // so whatever that callback positions follows the same bounce.
        anim2 = SpringAnimation(FloatValueHolder(bottomTransf))
            .setSpring(springForce2)
            .setStartVelocity(3500f)

        anim2?.addUpdateListener { _, value, velocity ->
            function1?.invoke(value)
        }
        anim2?.start()
    }


    fun settingViewTransform(view: View, percent: Float) {
        // Equals -topTransf * (1 - percent): with topTransf 800, percent 0.25 gives -600 and
        // percent 1 gives 0.
        val realTopTransf = -topTransf - (-topTransf * percent)
        val realPercent = 1 - percent
        // The bottom offset shrinks the same way: with bottomTransf 400, percent 0.25 gives 300.
        val realBottomTransf = bottomTransf * realPercent

        arguments?.getInt("index", 0)

        var topImageView: ImageView? = null
        try {
            topImageView = view.findViewById(R.id.image)
        } catch (e: Exception) {
        }
        topImageView?.translationY = realTopTransf

        var imageView: ImageView? = null
        try {
            imageView = view.findViewById(R.id.image)
        } catch (e: Exception) {
        }
        // Alpha follows percent directly, so the image is invisible at 0 and fully opaque at 1.
        imageView?.alpha = percent

        function1?.invoke(realBottomTransf)
    }

    fun removeCallBack() {
        function = null
    }

    fun bindFunction(function1: ((Float) -> Unit)?) {
        this.function1 = function1
        // If the view already exists, the page-2 tap handler is attached again; onViewCreated
        // covers views that are created later.
        if (function1 != null) {
            val index = arguments?.getInt("index", 0) ?: 0
            if (index == 2) {
                view?.apply {
                    var imageView: ImageView? = null
                    try {
                        imageView = findViewById(R.id.image)
                    } catch (e: Exception) {
                    }
                    imageView?.setOnClickListener {
                        val view = function?.invoke()
                        view?.complete()
                    }
                }
            }
        }
    }

    override fun networkChange() {
    }

    override fun postInvalidate() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
