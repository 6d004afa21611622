/*
 * Shows a panel anchored to the bottom of the screen that lists course files with their download
 * state, and passes taps back to the caller through OnClickListener. Construction runs initView,
 * which builds the Dialog, sizes it and hands the content view to configView to attach a
 * RecyclerView adapter over the given list. Each row's look is chosen from item.downState. Tapping
 * the state button of a new or failed file calls onFileState, and tapping a finished row calls
 * onItemListener.
 */
package cn.dranerex.school.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.extend.lastClickTime
import cn.dranerex.school.mvp.presenter.PreviewPresenter
import cn.dranerex.school.utils.FileUtil
import cn.dranerex.school.widget.view.CircleProgressView

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.ScreenUtils

/**
 * The list is bound once during construction, and init shows the dialog at once, so creating an
 * instance is enough to display it.
 */
class FileDownLoadDialog(context: Context, private var list: ArrayList<CourseFilesResp2>, listener: OnClickListener) {
    /**
     * Stays false in this class, so back presses and outside touches never close the dialog; only
     * the close icon does.
     */
    private var cancelable = false
    private var dialog: Dialog? = null
    private var iv_close: ImageView? = null
    private var pHeight = 0.0
    private var context: Context
    /**
     * Assigned in configView only when the layout contains R.id.recyclerView; reading it before
     * that, or when that view is absent, throws UninitializedPropertyAccessException.
     */
    lateinit var thisAdapter: BaseQuickAdapter<*, *>
    private var layout = R.layout.propmt_file_panel
    /**
     * Read when a click happens inside the row callbacks, so replacing it later changes which
     * listener receives events.
     */
    var mlistener: OnClickListener? = null

    interface OnClickListener {
        fun onItemListener(itemData: CourseFilesResp2)
        fun onFileState(itemData: CourseFilesResp2, position: Int)
    }

    /**
     * @Description //初始化 Dialog
     */
    private fun initView() {
        dialog = Dialog(context, R.style.dialog)
        val contentView: View = LayoutInflater.from(context).inflate(layout, null)
        dialog!!.setContentView(contentView)
        configView(contentView)


        // The params exist only once setContentView has attached the view to the dialog, because
        // inflating with a null parent leaves the view without layout params.
        val params: ViewGroup.LayoutParams = contentView.layoutParams

        /**
         * 这里是设置dialog的宽高的，params.width和params.height的单位都是px
         */
        params.width = context.resources.displayMetrics.widthPixels
        // For example, a screen 2000 px high gives a panel 1200 px high, while the width matches
        // the full screen width.
        params.height = (ScreenUtils.getScreenHeight() * 0.6f).toInt()
        // Assigning the params back makes the view lay itself out again at the new size.
        contentView.layoutParams = params

        dialog!!.window!!.setGravity(Gravity.BOTTOM)

        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog!!.setCancelable(cancelable)
        dialog!!.setCanceledOnTouchOutside(cancelable)
        // Called last so that size, gravity, animation and cancel rules are all in place when the
        // panel first appears.
        dialog!!.show()
    }

    private fun configView(contentView: View) {
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissDialog() }
        val recyclerView: RecyclerView? = contentView.findViewById(R.id.recyclerView)
        recyclerView?.apply {

            val adapter = object :
                BaseAdapter<CourseFilesResp2>(R.layout.item_file_panel) {

                @SuppressLint("SetTextI18n")
                override fun convert(helper: BaseViewHolder, item: CourseFilesResp2) {
                    val photoUrl: String? = item.resourceUrl//url
                    val s = photoUrl?.pathExtension()

                    // A null or zero id from the extension lookup is not applied, so the icon
                    // keeps its previous image.
                    val imageId = PreviewPresenter.extensionToImage(s)
                    if (imageId != null && imageId != 0) {
                        helper.setImageResource(R.id.icon, imageId)
                    }
                    // Checked after the extension icon, so a course video shows the video icon
                    // whatever its file extension.
                    if (item.isCourseVideo=="1"){
                        helper.setImageResource(R.id.icon, R.mipmap.icon_shipin)
                    }

                    //文件名字
                    helper.setText(R.id.name, item.resourceName.toString())
                    helper.setText(R.id.tv_fileSize, "大小：${FileUtil.getBytesString(item.fileLength)}")

                    // Percentage of bytes read over the total; for example, 250 of 1000 gives 25.
                    // Only the DOWN state displays it.
                    val progress = (item.readLength.toDouble() * 100 / item.countLength).toInt()

                    val iv_fileState: ImageView? = helper.getView(R.id.iv_fileState)
                    val circleProgroessView: CircleProgressView? = helper.getView(R.id.circleProgroessView)


                    // NEW and ERROR both show the download icon, START shows an empty ring, DOWN
                    // shows the ring at the current progress and FINISH shows the completed icon.
                    // Any other state leaves both views as a previous binding set them.
                    val downState = item.downState
                    if (downState == DownState.NEW.state) {
                        iv_fileState?.setBackgroundResource(R.mipmap.icon_file_xiazai)
                        iv_fileState?.visibility = View.VISIBLE
                        circleProgroessView?.visibility = View.INVISIBLE
                    } else if (downState == DownState.START.state) {
                        iv_fileState?.visibility = View.INVISIBLE
                        circleProgroessView?.visibility = View.VISIBLE
                        circleProgroessView?.setCurrent(0)
                    } else if (downState == DownState.DOWN.state) {
                        iv_fileState?.visibility = View.INVISIBLE
                        circleProgroessView?.visibility = View.VISIBLE
                        circleProgroessView?.setCurrent(progress)
                    } else if (downState == DownState.ERROR.state) {
                        iv_fileState?.setBackgroundResource(R.mipmap.icon_file_xiazai)
                        iv_fileState?.visibility = View.VISIBLE
                        circleProgroessView?.visibility = View.INVISIBLE

                    } else if (downState == DownState.FINISH.state) {
                        iv_fileState?.setBackgroundResource(R.mipmap.icon_filedownload_state_wancheng)
                        iv_fileState?.visibility = View.VISIBLE
                        circleProgroessView?.visibility = View.INVISIBLE
                    }
                    val btnTrigger: ConstraintLayout? = helper.getView(R.id.cl_fileState)
                    btnTrigger?.setOnClickListener {
                        // 3 秒内的重复点击不处理
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime is read from and written to this button, so the 3000 ms
                        // window applies to each row view separately.
                        if (currentTimeMillis - btnTrigger.lastClickTime > 3000L || btnTrigger is Checkable) {
                            btnTrigger.lastClickTime = currentTimeMillis
                            // The state is read again when the click happens rather than at bind
                            // time, so the click acts on the item's current state.
                            val downState = item.downState
                            if (downState == DownState.NEW.state) {//未下载
                                // adapterPosition is taken when the click happens, so it reflects
                                // the row's current place in the list.
                                mlistener?.onFileState(item, helper.adapterPosition)
                            }else if (downState == DownState.ERROR.state) {
                                //错误下载，需要重新再下载
                                val mInfo = DbDownUtil.getInstance()
                                    .queryDownByCoursewareId(item.resourceId)
                                // The failed record is removed from the download manager and
                                // deleted from the database before the caller is asked to download
                                // again.
                                HttpDownManager.getInstance().remove(mInfo)
                                //数据库删除
                                DbDownUtil.getInstance().deleteDowninfo(mInfo)
                                mlistener?.onFileState(item, helper.adapterPosition)
                            }else if (downState == DownState.START.state) {//START
                            } else if (downState == DownState.DOWN.state) {//down
                            }
                        }
                    }
                }

            }
            // A row tap opens a file only when its download is FINISH; taps on rows in any other
            // state do nothing.
            adapter.setOnItemClickListener { adapter, view, i ->
                val item = adapter.getItem(i)
                item as CourseFilesResp2
                if (item.downState==DownState.FINISH.state){
                    mlistener?.onItemListener(item)
                }

            }
            // Binds the list passed to the constructor, then stores the adapter in thisAdapter
            // before setting it on the RecyclerView.
            adapter.setNewData(list)
            thisAdapter=adapter
            setAdapter(adapter)
        }
    }

    private fun dismissDialog() {
        // dialog is non-null here because init has already run initView; cancel also notifies any
        // cancel listener before dismissing.
        dialog!!.cancel()
    }


    /**
     * Placed after every property initializer, so that layout, cancelable and the other fields
     * hold their values before initView reads them.
     */
    init {
        this.context = context
        this.mlistener = listener
        initView()
    }
}
