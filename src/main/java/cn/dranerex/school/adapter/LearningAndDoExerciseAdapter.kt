/*
 * Binds each Majors item to a course card: the major name fills both the title and the text over
 * the card image, and the school name gets a "学校：" prefix. The background picture is drawn at
 * random from a fixed set of twelve.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Majors
import com.galvebex.baselibrary.adapter.BaseViewHolder
import kotlin.random.Random

class LearningAndDoExerciseAdapter : BaseAdapter<Majors>(R.layout.item_learning_doexercise) {
    private var mActivity: Activity? = null
    override fun convert(helper: BaseViewHolder, item: Majors) {
        helper.setText(R.id.tv_learningAndDoExercise_name, item.majorName)
                .setText(R.id.tv_learningAndDoExercise_school, "学校：" + item.schoolName)
                .setText(R.id.tv_learningAndDoExercise_imgStr, item.majorName)
        // The range 0..11 matches the twelve entries of imgs, so every index is valid. A new pick
        // is made on each bind, so a card may show a different picture when it is bound again.
        val random = (0..11).random(Random.Default)
        helper.setBackgroundRes(R.id.iv_learningAndDoExercise_img, imgs[random])
    }

    private val imgs = arrayOf(
            R.mipmap.pic_kemu_yangshi13,
            R.mipmap.pic_kemu_yangshi2,
            R.mipmap.pic_kemu_yangshi3,
            R.mipmap.pic_kemu_yangshi4,
            R.mipmap.pic_kemu_yangshi5,
            R.mipmap.pic_kemu_yangshi6,
            R.mipmap.pic_kemu_yangshi7,
            R.mipmap.pic_kemu_yangshi8,
            R.mipmap.pic_kemu_yangshi9,
            R.mipmap.pic_kemu_yangshi10,
            R.mipmap.pic_kemu_yangshi11,
            R.mipmap.pic_kemu_yangshi12
    )
}
