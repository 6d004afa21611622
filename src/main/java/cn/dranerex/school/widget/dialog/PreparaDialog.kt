/*
 * Shows a bottom-sheet filter form whose rows open either a second bottom sheet listing test
 * types, collection points or grades, or a date picker for a start and an end date. A confirmed
 * choice is written into the row's label and into the dialog's fields: selectSchoolIds,
 * testTypeId, startTime, endTime and grade. The query button hands those fields to the registered
 * DialogSelectListener, and the reset button puts back the grey placeholders and empties the
 * fields. The query button does nothing until setDialogSelectListener has been called, because the
 * call goes through a nullable listener.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SchoolInfoAdapter
import cn.dranerex.school.communication.response.SchoolInfo
import cn.dranerex.school.communication.response.SchoolInfoResp

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

import java.text.SimpleDateFormat

/**
 * mDataSchool is only captured by the row click handlers, which pass it to showStudyDialog to fill
 * the list sheet.
 */
class PreparaDialog(context: Context, theme: Int, mDataSchool: SchoolInfoResp) :
    BottomSheetDialog(context, theme) {
    /**
     * Rebuilt by initTimePicker on every tap of a date row, just before show(), so it is always
     * set by the time it is shown.
     */
    private lateinit var pvTime: TimePickerView
    private var bottomDialog: BottomSheetDialog? = null
    private var bottomDialog_study: BottomSheetDialog? = null
    /**
     * Replaced on each opening of the list sheet; the sheet's finish button reads its data back.
     */
    private var mAdapter: SchoolInfoAdapter? = null
    /**
     * Rebuilt from the ticked items each time the collection-point list is confirmed; emptied by
     * reset.
     */
    private val selectSchoolIds = arrayListOf<String>()//采集点
    private val testTypeId = arrayListOf<String>()//测试名称
    private var startTime = ""//开始时间
    private var endTime = ""//结束时间
    /**
     * Holds a grade name, not an id, taken from the single ticked item of the grade list.
     */
    private var grade = ""//年级
    private var listener: DialogSelectListener? = null
    /**
     * Inflated once at construction; every label lookup in this class goes through this view.
     */
    private var dialogView = View.inflate(context, R.layout.dialog_prepare, null)


    init {
        setContentView(dialogView)
        // The type codes are 1 for test type, 2 for collection point and 3 for grade; dialogSelect
        // uses the same codes, with 3 falling into its else branch.
        dialogView.findViewById<TextView>(R.id.tv_study_type).setOnClickListener {
            showStudyDialog(mDataSchool, 1, dialogView)
        }
        dialogView.findViewById<TextView>(R.id.tv_shikan_count).setOnClickListener {
            showStudyDialog(mDataSchool, 3, dialogView)
        }
        dialogView.findViewById<TextView>(R.id.tv_dt)
            .setOnClickListener {
                // A fresh picker is built per tap so that its callback knows whether to fill the
                // start date (1) or the end date (2).
                initTimePicker(context, 1, dialogView)
                pvTime.show()
            }

        dialogView.findViewById<TextView>(R.id.tv_dt2).setOnClickListener {
            initTimePicker(context, 2, dialogView)
            pvTime.show()
        }

        // The dialog's own lists are passed, not copies, and the dialog stays open after the
        // query.
        dialogView.findViewById<TextView>(R.id.tv_query).setOnClickListener {
            listener?.selectFinish(
                selectSchoolIds,
                testTypeId,
                startTime,
                endTime,
                grade
            )
        }

        // Reset only touches this form; the listener is not told, and nothing is sent until the
        // next query.
        dialogView.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            dialogView.findViewById<TextView>(R.id.tv_study_type).text = "请选择"
            dialogView.findViewById<TextView>(R.id.tv_shikan_count).text = "请选择"
            dialogView.findViewById<TextView>(R.id.tv_dt).text = "请选择"
            dialogView.findViewById<TextView>(R.id.tv_dt2).text = "请选择"
            dialogView.findViewById<TextView>(R.id.tv_study_school).text = "请选择"
            dialogView.findViewById<TextView>(R.id.tv_study_type).typeface = Typeface.DEFAULT
            dialogView.findViewById<TextView>(R.id.tv_shikan_count).typeface = Typeface.DEFAULT
            dialogView.findViewById<TextView>(R.id.tv_dt).typeface = Typeface.DEFAULT
            dialogView.findViewById<TextView>(R.id.tv_dt2).typeface = Typeface.DEFAULT
            dialogView.findViewById<TextView>(R.id.tv_study_school).typeface = Typeface.DEFAULT

            dialogView.findViewById<TextView>(R.id.tv_study_type).setTextColor(
                Color.parseColor("#8C8C8C")
            )
            dialogView.findViewById<TextView>(R.id.tv_shikan_count).setTextColor(
                Color.parseColor("#8C8C8C")
            )
            dialogView.findViewById<TextView>(R.id.tv_dt).setTextColor(
                Color.parseColor("#8C8C8C")
            )
            dialogView.findViewById<TextView>(R.id.tv_dt2).setTextColor(
                Color.parseColor("#8C8C8C")
            )
            dialogView.findViewById<TextView>(R.id.tv_study_school).setTextColor(
                Color.parseColor("#8C8C8C")
            )
            startTime = ""
            endTime = ""
            grade=""
            selectSchoolIds.clear()
            testTypeId.clear()
        }

        dialogView.findViewById<TextView>(R.id.tv_study_school).setOnClickListener {
            showStudyDialog(mDataSchool, 2, dialogView)
        }
    }

    /**
     * Takes the confirmed list of the sheet opened with the same type. The ticked names are joined
     * with "/", so ticking "A" and "B" gives the label "A/B" and adds both school_id values as
     * strings.
     */
    fun dialogSelect(
        type: Int,
        selectSchoolInfo: MutableList<SchoolInfo>
    ) {
        // Any exception is printed and swallowed, so a failure can leave a label or field half
        // updated.
        try {
            Debuger.print("==1======" + selectSchoolInfo + "==============")
            when (type) {
                1 -> {
                    val str = StringBuilder()
                    // Cleared first so each confirm replaces the earlier selection instead of
                    // adding to it.
                    testTypeId.clear()
                    selectSchoolInfo.forEach {
                        if (it.isSelect) {
                            str.append(it.school_name).append("/")
                            testTypeId.add(it.school_id.toString())
                        }
                    }
                    // The trailing separator is dropped, so "A/B/" becomes "A/B". With nothing
                    // selected the label shows "请选择" again.
                    Debuger.print("===========" + str.removeSuffix("/") + "===========")
                    dialogView.findViewById<TextView>(R.id.tv_study_type)
                        .setText(str.removeSuffix("/").ifEmpty { "请选择" })
                    // The label turns bold and black even when nothing is ticked and the
                    // placeholder text comes back.
                    dialogView.findViewById<TextView>(R.id.tv_study_type).typeface =
                        Typeface.DEFAULT_BOLD
                    dialogView.findViewById<TextView>(R.id.tv_study_type).setTextColor(
                        Color.parseColor("#000000")
                    )
                }
                2 -> {
                    selectSchoolIds.clear()
                    val str = StringBuilder()
                    selectSchoolInfo.forEach {
                        if (it.isSelect) {
                            str.append(it.school_name).append("/")
                            selectSchoolIds.add(it.school_id.toString())
                        }
                    }

                    dialogView.findViewById<TextView>(R.id.tv_study_school)
                        .setText(str.removeSuffix("/").ifEmpty { "请选择" })
                    dialogView.findViewById<TextView>(R.id.tv_study_school).typeface =
                        Typeface.DEFAULT_BOLD
                    dialogView.findViewById<TextView>(R.id.tv_study_school).setTextColor(
                        Color.parseColor("#000000")
                    )
                }
                else -> {
                    val str = StringBuilder()
                    // Reset, then given the name of the last ticked item; the grade list allows
                    // only one, and with none ticked it stays empty.
                    grade=""
                    selectSchoolInfo.forEach {
                        if (it.isSelect) {
                            str.append(it.school_name).append("/")
                            grade = it.school_name.toString()
                        }
                    }

                    Debuger.print("===========" + str.removeSuffix("/") + "===========")
                    dialogView.findViewById<TextView>(R.id.tv_shikan_count)
                        .setText(str.removeSuffix("/").ifEmpty { "请选择" })
                    dialogView.findViewById<TextView>(R.id.tv_shikan_count).typeface =
                        Typeface.DEFAULT_BOLD
                    dialogView.findViewById<TextView>(R.id.tv_shikan_count).setTextColor(
                        Color.parseColor("#000000")
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initTimePicker(context: Context, type: Int, dialogView: View) {
        pvTime =
            TimePickerBuilder(context) { date, v ->//选中事件回调
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val dateStr = formatter.format(date)
                // Type 1 fills the start date; any other value fills the end date.
                if (type == 1) {
                    startTime = dateStr
                    dialogView.findViewById<TextView>(R.id.tv_dt).text = dateStr
                    dialogView.findViewById<TextView>(R.id.tv_dt).typeface = Typeface.DEFAULT_BOLD
                    dialogView.findViewById<TextView>(R.id.tv_dt).setTextColor(
                        Color.parseColor("#000000")
                    )
                } else {
                    endTime = dateStr
                    dialogView.findViewById<TextView>(R.id.tv_dt2).text = dateStr
                    dialogView.findViewById<TextView>(R.id.tv_dt2).typeface = Typeface.DEFAULT_BOLD
                    dialogView.findViewById<TextView>(R.id.tv_dt2).setTextColor(
                        Color.parseColor("#000000")
                    )
                }
                Debuger.print("======" + dateStr + "================")
            }.setTimeSelectChangeListener { }
                .setType(booleanArrayOf(true, true, true, false, false, false))

                .isDialog(true)
                .addOnCancelClickListener { }
                .setLineSpacingMultiplier(2f)
                .build()

        val mDialog = pvTime.dialog
        if (mDialog != null) {
            // Stretches the picker to full width and anchors it at the bottom, with a slide
            // animation and a light dim.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            dialogWindow?.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow?.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow?.setDimAmount(0.3f)
        }
    }


    /**
     * Opens one list sheet at a time and fills it according to type. Its finish button dismisses
     * the sheet and passes the list to dialogSelect.
     */
    fun showStudyDialog(mDataSchool: SchoolInfoResp, type: Int, dialogView: View) {
        try {
            // A second tap while a list sheet is open is ignored.
            if (bottomDialog_study != null && bottomDialog_study!!.isShowing) {
                return
            }
            // From here on, dialogView means the list sheet's layout, not the form passed in.
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_school, null)
            bottomDialog_study = BottomSheetDialog(context, R.style.BottomSheetDialog)
            bottomDialog_study!!.setContentView(dialogView)
            bottomDialog_study?.show()
            // Runs after the sheet has been shown and laid out, so its behavior already exists
            // when the block reads it.
            dialogView.post {
                try {
                    // Reads the private behavior field of BottomSheetDialog by reflection. If the
                    // field is missing, the exception is printed and the sheet keeps its default
                    // dragging.
                    val mBehavior = bottomDialog_study?.javaClass?.getDeclaredField("behavior")
                    mBehavior?.isAccessible = true
                    val behavior = mBehavior?.get(bottomDialog_study) as BottomSheetBehavior<*>
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isHideable = false //设置是否可以隐藏
                    //禁止拖动
                    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Any drag is snapped back to expanded, so the sheet cannot be pulled
                            // down to close.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                } catch (E: Exception) {
                    E.printStackTrace()
                }
            }
            Debuger.print("======================")

            val recycler: RecyclerView = dialogView.findViewById(R.id.recycler)
            // A new adapter each time. Test types and grades are rebuilt with isSelect false, so
            // earlier ticks are not shown again.
            mAdapter = SchoolInfoAdapter()
            when (type) {
                1 -> {//试卷类型
                    mDataSchool.testTypeInfo.apply {
                        val cList = arrayListOf<SchoolInfo>()
                        forEach {
                            // Test types are mapped into SchoolInfo (id as a string, name,
                            // unticked) so one adapter can show all three lists.
                            cList.add(SchoolInfo(it.testTypeId.toString(), it.testTypeName, false))
                        }
                        mAdapter?.setNewData(cList)
                    }
                }
                2 -> {//采集点
                    // Collection points are handed over as they are, so their isSelect flags stay
                    // set on those objects across openings and after a reset.
                    mAdapter?.setNewData(mDataSchool.schoolInfo)
                }
                else -> {//年级
                    mDataSchool.grade.apply {
                        val cList = arrayListOf<SchoolInfo>()
                        forEach {
                            // Grades get an empty id; only the name is later read by dialogSelect.
                            cList.add(SchoolInfo("", it, false))
                        }
                        mAdapter?.setNewData(cList)
                    }
                }
            }
            mAdapter?.setOnItemChildClickListener(
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    val posi =
                        if (adapter.headerLayoutCount > 0) position - 1 else position
                    // Rapid repeated taps are dropped.
                    if (isDoubleClick()) {
                        return@OnItemChildClickListener
                    }
                    Debuger.print("setItemClick" + posi + "  posi:" + position)
                    // With only an else branch, every child view of a row toggles the same way.
                    when (view.id) {
                        else -> {
                            Debuger.print(
                                "===========" + mAdapter!!.data[posi]!!.isSelect + "==========="
                            )
                            // types 1 and 2 allow multiple choice, the grade list allows one
                            if (type == 1 || type == 2) {
                                mAdapter!!.data[posi].isSelect = !mAdapter!!.data[posi].isSelect
                            } else {
                                // Single choice for grades: clear every flag, then tick the tapped
                                // row.
                                mAdapter!!.data.map { it.isSelect = false }
                                mAdapter!!.data[posi].isSelect = true
                            }
                            mAdapter!!.notifyDataSetChanged()
                        }
                    }
                })
            recycler.adapter = mAdapter
            // Closes the sheet first, then writes the ticked items into the form.
            dialogView.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                bottomDialog_study?.dismiss()
                dialogSelect(type, mAdapter!!.data)
            }
            bottomDialog_study?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setDialogSelectListener(listener: DialogSelectListener) {
        this.listener = listener
    }

    /**
     * Ids are strings. Dates are "yyyy-MM-dd" or empty when not chosen, and grade is empty when no
     * grade is ticked.
     */
    interface DialogSelectListener {
        fun selectFinish(
            selectSchoolIds: List<String>,
            testTypeId: List<String>,
            startTime: String,
            endTime: String,
            grade: String
        )
    }
}
