/*
 * Shows the signed-in user's profile, read from DisposalApp.app?.currentUser, and lets it be
 * edited in place. Choosing a sex option in a bottom dialog or typing a nickname sends that one
 * field through the presenter's editInfo straight away. Choosing a square-cropped picture passes
 * its crop path to the presenter's modify. The callback from modify then loads the returned file
 * into the round avatar. Every listener reaches the presenter through mPresenter, which comes from
 * initPresenter.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.EditInfoContract
import cn.dranerex.school.mvp.presenter.EditInfoPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.BottomDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.views.drawableRes

class EditInfoActivity : BaseActivity<EditInfoContract.View,EditInfoContract.Presenter>(),
    EditInfoContract.View {

    override fun getLayoutId(): Int { return R.layout.activity_edit_info }

    override fun initPresenter(): EditInfoPresenter? { return EditInfoPresenter() }
    override fun configView() {

        // Lookups that throw are treated as a missing view
        val leftIcon = (try { findViewById<View>(R.id.left_icon) } catch (e: Exception) { null }) as TextView?
        leftIcon?.drawableRes(R.mipmap.icon_zuojiantou)
        val rightTxt = (try { findViewById<View>(R.id.right_txt) } catch (e: Exception) { null }) as TextView?
        rightTxt?.text = "完成"
        doOnBackPressedEvent(R.id.left_icon)
        findViewById<TextView>(R.id.title_component)?.text = "编辑资料"

        val ivHeadImg = findViewById<ImageView>(R.id.iv_head_img)
        // The avatar is drawn as a circle with a 5f border in light grey, #dfdfdf. The picture
        // callback below applies the same border when the image changes, so both looks match.
        GlideUtil.intoBorderCircleView(this,ivHeadImg,DisposalApp.app?.currentUser?.headImg ?: "",5f,
            Color.parseColor("#dfdfdf") )
        val et_nickname = findViewById<EditText>(R.id.et_nickname)
        et_nickname?.setText(DisposalApp.app?.currentUser?.nickname)

        // sex is stored as a code: "1" shows as 男 and "2" shows as 女. Any other value, such as
        // "0", is shown as it stands.
        if(DisposalApp.app?.currentUser?.sex == "1"){
            findViewById<TextView>(R.id.tv_man)?.text = "男"
        }else if(DisposalApp.app?.currentUser?.sex == "2"){
            findViewById<TextView>(R.id.tv_man)?.text = "女"
        }else{
            findViewById<TextView>(R.id.tv_man)?.text = DisposalApp.app?.currentUser?.sex
        }

        findViewById<LinearLayout>(R.id.ll_head_man)?.setOnClickListener {
            BottomDialog(
                this@EditInfoActivity,
                R.layout.dialog_bottom,
                object : BottomDialog.BottonDialogListener {
                    // Each option sets the label first and then sends the field key "sex", its
                    // display name and the code. The label therefore changes without waiting on
                    // the presenter.
                    override fun onItem1Listener() {
                        findViewById<TextView>(R.id.tv_man).text = "男"
                        mPresenter?.editInfo("sex","性别","1")
                    }

                    override fun onItem2Listener() {
                        findViewById<TextView>(R.id.tv_man).text = "女"
                        mPresenter?.editInfo("sex","性别","2")
                    }

                })

        }

        // The right text only closes the screen and has no save step, because each change has
        // already been sent by its own listener.
        rightTxt?.setOnClickListener { finish() }

        et_nickname.addTextChangedListener(object: SimpleWatcher(){
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This runs on every text change, so typing "abc" sends three updates: "a", "ab"
                // and "abc". Clearing the field sends nothing.
                if(!TextUtils.isEmpty(s)){
                    mPresenter?.editInfo("name","昵称",s.toString())
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_head_img)?.setOnClickListener {

            PictureSelectorUtils.selectSingleImageWithSquareCrope(this@EditInfoActivity) {

                // it[0] takes the first result of the single-image selection. Its cutPath, the
                // cropped file, is what goes to modify.
                val media = it[0]
                mPresenter?.modify(media.cutPath, true){
                    Debuger.print("=========${it.absolutePath}=============")
                    // The file passed into the callback is loaded, not media.cutPath, so the
                    // avatar shows whatever file modify hands back.
                    Glide.with(this)
                        .load(it.absolutePath)
                        .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(5f,
                            Color.parseColor("#DFDFDF") )))
                        .into(findViewById<ImageView>(R.id.iv_head_img))
                }
            }
        }

    }

    /**
     * Left empty: each edit already updates its own view when it is sent.
     */
    override fun editInfoFinish() {

    }

    override fun initData() {
    }
}
