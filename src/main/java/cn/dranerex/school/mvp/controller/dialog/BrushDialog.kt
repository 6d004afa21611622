/*
 * Shows a centered dialog that lists QuestionBank entries and passes the tapped entry and its
 * position to a callback. setPairArgument has to be called before the dialog is shown. It stores
 * the callback and puts the list and starting index into the arguments, and initView reads them
 * back to label the current entry and fill the list. The back key and dismissal both run
 * dismissSelfInternal and notify callBack, then clear it, so only one of the two paths sends
 * disMiss.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.context.BaseDialog
import cn.dranerex.school.communication.response.QuestionBank
import cn.dranerex.school.widget.RecycleLinearDivider
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.ScreenUtils
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip

class BrushDialog : BaseDialog() {

    /**
     * Set only by setPairArgument. When it is null, a tap just closes the dialog.
     */
    private var fun0: ((QuestionBank, Int) -> Unit)? = null

    override fun getLayoutId(): Int =  R.layout.propmt_brush


    override fun initView() {
        val index = bundle()?.getInt("index", 0) ?: 0
        val lists = bundle()?.getSerializable("questionBank")
        // If the bundle holds anything other than a list, this is null, which gives the fallback
        // label and an empty list.
        val questionBank = if (lists is MutableList<*>)  lists as MutableList<QuestionBank>  else null

        (getView()?.findViewById<View>(R.id.current) as? TextView)?.text =
            questionBank?.getOrNull(index)?.majorsName ?: "专业错误"
        // Height bounds are set on a ConstraintSet cloned from the parent and then applied back to
        // it. On a screen 1080 px wide the minimum is 1080 / 1.4159664 ≈ 762 px and the maximum is
        // 1080 / 0.7 ≈ 1542 px.
        getView()?.findViewById<View>(R.id.background)?.apply {
            ((parent as ConstraintLayout).let { view->
                val cotraintset = ConstraintSet()
                cotraintset.clone(view)
                cotraintset.constrainMinHeight(R.id.background, ((ScreenUtils.screenWidth / 1.4159664f)).toInt())
                cotraintset.constrainMaxHeight(R.id.background, ((ScreenUtils.screenWidth / 0.7f)).toInt())
                cotraintset.applyTo(view)

            })

        }
        (getView()?.findViewById<View>(R.id.recyclerView) as? RecyclerView)?.apply {
            isNestedScrollingEnabled = false
            (this.layoutManager as? LinearLayoutManager)?.isSmoothScrollbarEnabled = true
            setHasFixedSize(true)
            addItemDecoration(RecycleLinearDivider(context,DividerItemDecoration.VERTICAL,context.dip(10),0))
            adapter = object :BaseAdapter<QuestionBank>(R.layout.item_brush_item){
                override fun convert(helper: BaseViewHolder, item: QuestionBank) {
                    helper.setText(R.id.current, item.majorsName.toString())
                }
            }.apply {
                // The dialog closes before the callback runs, and the callback gets the adapter's
                // item at i together with the same index i.
                setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                    dismissSelfInternal()
                    this@BrushDialog.fun0?.invoke(adapter.getItem(i) as QuestionBank, i)
                }
                // The entries are copied into a new ArrayList, and a null questionBank becomes an
                // empty list.
                setNewData(arrayListOf<QuestionBank>().apply {
                    addAll(questionBank.orEmpty())
                })
            }
        }
    }


    override fun setStyle(): Int = R.style.DialogFragment_Sheet

    override fun config(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Returning false still lets the default back handling run.
        dialog.setOnKeyListener { di, i, event ->
            if(i == KeyEvent.KEYCODE_BACK) {
                // On back, the dialog closes and notifies callBack, then clears it so the dismiss
                // listener below does not notify a second time.
                dismissSelfInternal()
                callBack?.disMiss()
                callBack = null
            }
            false
        }
        dialog.setOnDismissListener {
            // After the back-key path has cleared callBack, this returns early, so disMiss is sent
            // only once.
            if (callBack == null) return@setOnDismissListener
            dismissSelfInternal()
            callBack?.disMiss()
            callBack = null
        }
    }

    override fun initData() {

    }


    override fun initOnStart() {
        super.initOnStart()
        val params = dialog?.window?.attributes
        // The width is a fixed fraction of the screen width, for example 1080 × 0.8986667 ≈ 970
        // px.
        params?.width = (ScreenUtils.screenWidth * 0.8986667f).toInt()
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.attributes = params
    }

    override fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager)
    }

    override fun dismiss(fragmentManager: FragmentManager) {
        super.dismiss(fragmentManager)
    }

    /**
     * The Triple holds the callback, the list and the starting index. A null Triple or null parts
     * are stored as nulls, which initView reads as index 0 and an empty list.
     */
    fun setPairArgument( pairArgument: Triple<((QuestionBank, Int) -> Unit)?, List<QuestionBank>?, Int?>?): BrushDialog {
        this.fun0 = pairArgument?.first
        setArguments(bundleOf(
            "questionBank" to pairArgument?.second,
            "index" to pairArgument?.third
        ))
        // Returning this allows chaining, for example setPairArgument(...).show(fragmentManager).
        return this
    }
}
