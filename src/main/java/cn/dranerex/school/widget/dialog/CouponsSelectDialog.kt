/*
 * Shows a bottom sheet with two coupon lists, usable and unusable. Two tab labels switch which
 * list is visible, and each label shows its list's size. Tapping a child of a usable row flips
 * that coupon's isSelect flag. The finish button gathers every selected usable coupon, passes them
 * to the registered CouponDialogSelectListener and dismisses the sheet. notifyData can later swap
 * in new lists for both adapters and labels.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.CouponsSelectAdapter
import cn.dranerex.school.communication.response.CouponsInfoResp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

class CouponsSelectDialog : BottomSheetDialog {

    /**
     * Only this adapter's items can be selected. The finish handler reads selection back from its
     * data, so the adapter's item objects are the only record of what the user picked.
     */
    internal var ableSelectAdapter: CouponsSelectAdapter? = null
    private var unAbleSelectAdapter: CouponsSelectAdapter? = null

    /**
     * Assigned first thing in the constructor. notifyData and every click handler look views up
     * through it.
     */
    private lateinit var dialogView: View
    /**
     * Stays null until setCouponDialogSelectListener is called. While it is null, finish only
     * dismisses the sheet.
     */
    private var listener: CouponDialogSelectListener? = null

    constructor(mContext: Context, theme: Int, able_model: List<CouponsInfoResp>?, unable_model: List<CouponsInfoResp>?) : super(mContext, theme) {
        dialogView = View.inflate(getContext(), R.layout.dialog_coupons_select, null)
        unAbleSelectAdapter = CouponsSelectAdapter()
        ableSelectAdapter = CouponsSelectAdapter()

        val ableRecycleView = dialogView.findViewById<RecyclerView>(R.id.rv_can_show)
        ableSelectAdapter?.let {
            // The placeholder layout is shown while the list is empty, including when able_model
            // is null.
            it.setEmptyView(R.layout.placeholder_empty_state, dialogView.findViewById(R.id.rv_can_show))
            it.setNewData(able_model)

            // Fixed at true, so taps that isDoubleClick reports as repeats are always dropped.
            val doubleClickInterrupt = true
            it.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Shift the position past the header row, if any
                    var positionIndex = position
                    // Adapter positions count header rows, but getData does not. With one header,
                    // a tap at position 3 maps to data index 2.
                    if (adapter.headerLayoutCount > 0) {
                        positionIndex -= 1
                    }

                    // This check runs after the index is adjusted but before the toggle, so a
                    // rejected repeat tap leaves the selection unchanged.
                    if (doubleClickInterrupt && isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + positionIndex + "  posi:" + position)
                    val itemId = view.id
                    when (itemId) {

                    }

                    // Inverts the coupon's flag: a selected coupon becomes unselected, and the
                    // reverse. The !! throws if the data list or the item is null at that index.
                    ableSelectAdapter?.getData()?.get(positionIndex)?.isSelect = ableSelectAdapter?.getData()?.get(positionIndex)?.isSelect!!.not()

                    // Rebinds every row so the changed flag shows up. Nothing is deselected, so
                    // several coupons can be selected at once.
                    ableSelectAdapter?.notifyDataSetChanged()
                }
            })
        }
        ableRecycleView.adapter = ableSelectAdapter

        val unableRecycleView = dialogView.findViewById<RecyclerView>(R.id.rv_cannot_show)
        unAbleSelectAdapter?.let {
            it.setEmptyView(R.layout.placeholder_empty_state, dialogView.findViewById(R.id.rv_can_show))
            it.setNewData(unable_model)
        }
        unableRecycleView.adapter = unAbleSelectAdapter

        // The usable tab starts active. The layout itself must make rv_cannot_show hidden at
        // first, since nothing here sets its visibility before a tab is tapped.
        dialogView.findViewById<TextView>(R.id.tv_can_use).isSelected = true
        // A null list is shown as a count of 0.
        dialogView.findViewById<TextView>(R.id.tv_can_use).text = "可用(${able_model?.size ?: 0})"
        dialogView.findViewById<TextView>(R.id.tv_cannot_use).text = "不可用(${unable_model?.size ?: 0})"
        val dialog = this
        dialogView.findViewById<TextView>(R.id.tv_can_use).setOnClickListener {
            dialogView.findViewById<TextView>(R.id.tv_can_use).isSelected = true
            dialogView.findViewById<TextView>(R.id.tv_cannot_use).isSelected = false
            dialogView.findViewById<RecyclerView>(R.id.rv_can_show).visibility = View.VISIBLE
            dialogView.findViewById<RecyclerView>(R.id.rv_cannot_show).visibility = View.GONE
        }

        dialogView.findViewById<TextView>(R.id.tv_cannot_use).setOnClickListener {
            dialogView.findViewById<TextView>(R.id.tv_can_use).isSelected = false
            dialogView.findViewById<TextView>(R.id.tv_cannot_use).isSelected = true
            dialogView.findViewById<RecyclerView>(R.id.rv_can_show).visibility = View.GONE
            dialogView.findViewById<RecyclerView>(R.id.rv_cannot_show).visibility = View.VISIBLE
        }

        // Items are collected in adapter order. If nothing is selected, the listener still
        // receives an empty list before the sheet closes.
        dialogView.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            val list = ArrayList<CouponsInfoResp>()
            ableSelectAdapter?.data?.forEach {
                if (it.isSelect) list.add(it)
            }
            listener?.selectFinish(list)
            dialog.dismiss()
        }

        // The content view is set only after all views and listeners have been wired on the
        // inflated layout.
        setContentView(dialogView)
    }

    /**
     * The new lists replace the old ones, so any selection the user made is lost unless the new
     * items already carry isSelect. The labels are recounted with the same null-as-zero rule.
     */
    fun notifyData(able_model: List<CouponsInfoResp>?, unable_model: List<CouponsInfoResp>?) {
        dialogView.findViewById<TextView>(R.id.tv_can_use).text = "可用(${able_model?.size ?: 0})"
        dialogView.findViewById<TextView>(R.id.tv_cannot_use).text = "不可用(${unable_model?.size ?: 0})"
        ableSelectAdapter?.setNewData(able_model)
        unAbleSelectAdapter?.setNewData(unable_model)
    }

    /**
     * Being a fun interface, a Kotlin lambda can be passed straight to
     * setCouponDialogSelectListener.
     */
    fun interface CouponDialogSelectListener {
        fun selectFinish(select_model: List<CouponsInfoResp>)
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    fun setCouponDialogSelectListener(listener: CouponDialogSelectListener) {
        this.listener = listener
    }
}
