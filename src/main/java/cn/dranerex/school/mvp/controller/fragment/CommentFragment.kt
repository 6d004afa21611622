/*
 * Shows the comments for one sale and lets the user post a new one. configView sets up the
 * adapter, the empty placeholder and the send button. initData asks CommentPresenter for the list
 * for saleId. The presenter then calls back getCommentListFinish with the list or
 * sendMessageFinish after a post.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.adapter.CommentAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.mvp.contract.CommentContract
import cn.dranerex.school.mvp.presenter.CommentPresenter

import com.galvebex.baselibrary.utils.KeyboardUtils
import com.galvebex.baselibrary.utils.ToastUtils

import kotlinx.android.synthetic.main.fragement_comment.*
import org.jetbrains.anko.bundleOf

class CommentFragment() : BaseFragment<CommentContract.View, CommentContract.Presenter>(), CommentContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(saleId: String) : this() { arguments = bundleOf("saleId" to saleId) }
    /**
     * Throws if the fragment has no arguments or no "saleId" entry, for example when it was built
     * with the no-argument constructor alone.
     */
    val saleId: String get() = arguments!!.getString("saleId")!!
    private var commentAdapter: CommentAdapter? = null
    override fun initPresenter(): CommentPresenter {
        return CommentPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragement_comment
    override fun configView() {
        commentAdapter = CommentAdapter()
        rv_show.adapter = commentAdapter
        // The placeholder layout is shown while the adapter holds no items.
        commentAdapter?.setEmptyView(R.layout.placeholder_empty_text, find(R.id.placeholder))
        tv_send_message.setOnClickListener {
            // The raw input text is sent as it is, with null as the second argument.
            mPresenter?.sendMessage(et_input.text.toString(), null, saleId)
        }
    }

    override fun initData() {
        mPresenter?.getCommentList(saleId)
    }

    override fun getCommentListFinish(model: CommentResp?) {
        // A null model or body is passed on to the adapter unchanged.
        commentAdapter?.setNewData(model?.body)
    }

    override fun sendMessageFinish() {
        // The toast says the comment was posted and will appear only after it is approved. The
        // list is not reloaded here.
        ToastUtils.showShort("评论成功\n审核成功后才会显示！")
        et_input.text.clear()
        // Throws if the fragment is no longer attached to an activity.
        KeyboardUtils.hideSoftInput(activity!!)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
