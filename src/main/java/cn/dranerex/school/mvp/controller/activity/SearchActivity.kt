/*
 * Runs a search screen. Typing asks the presenter for suggestion strings, which are shown in
 * rv_show_search. Pressing the keyboard's search key, tapping a suggestion or tapping a history
 * tag calls searchTips, and searchTipsFinish fills the teacher, study and news lists inside
 * ns_scroll_view. Past terms from SearchHistoryUtils are laid out as tags in a ZFlowLayout that
 * collapses to two lines with a toggle icon. Whether ns_scroll_view is visible decides what cancel
 * and back do. The hot play list is loaded once in initData; tapping an entry loads course detail
 * and sets up the player.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.HotPlayerAdapter
import cn.dranerex.school.adapter.MohuSearchAdapter
import cn.dranerex.school.adapter.SearchNewsAdapter
import cn.dranerex.school.adapter.SearchStudyAdapter
import cn.dranerex.school.adapter.SearchTeacherAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.HotPlayListResp
import cn.dranerex.school.communication.response.MohuStringResp
import cn.dranerex.school.communication.response.SearchResultResp
import cn.dranerex.school.communication.response.StringListIndoResp
import cn.dranerex.school.communication.response.Teach
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.mvp.contract.SerachContract
import cn.dranerex.school.mvp.presenter.SerachPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.SearchHistoryUtils
import cn.dranerex.school.utils.StartActivityUtils
import cn.dranerex.school.widget.view.ZFlowLayout

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Serves as the View side of SerachContract: the presenter answers through the ...Finish overrides
 * below, which only swap adapter data and toggle visibility.
 */
class SearchActivity : BaseActivity<SerachContract.View, SerachContract.Presenter>(), SerachContract.View {
    override fun initPresenter() =SerachPresenter()

    override fun getLayoutId() = R.layout.activity_search


    /**
     * Wires every listener and adapter, then ends with notifyData so stored history is visible as
     * soon as the screen opens.
     */
    override fun configView() {
        // Returning true consumes the IME action. Blank input also returns true without searching,
        // so nothing happens and the keyboard stays open.
        et_search.setOnEditorActionListener { textView, i, _ ->
            if (i== EditorInfo.IME_ACTION_SEARCH) {
                Debuger.print("===aaa===================")
                var content=et_search.text.toString()
                if(content.isEmpty()){
                    return@setOnEditorActionListener  true
                }
                // The keyboard is hidden and the term saved before notifyData rebuilds the tags,
                // so the new term is already among them when the results are closed.
                this.hideSoftKeyboard()
                SearchHistoryUtils.saveSearchHistory(textView.text.toString(), this)
                notifyData()
                // Both panels are hidden while the request runs; searchTipsFinish makes
                // ns_scroll_view visible again when results arrive.
                rv_show_search.visibility=View.GONE
                ns_scroll_view.visibility=View.GONE
                mPresenter?.searchTips(et_search.text.toString())
                return@setOnEditorActionListener true
            }else{
                return@setOnEditorActionListener false
            }
        }
        et_search.addTextChangedListener(object : SimpleWatcher(){
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text hides the clear button and suggestion list and shows the history
                // panel cl_show; non-empty text does the reverse.
                iv_clear?.visibility= if(TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                rv_show_search?.visibility=if(TextUtils.isEmpty(s)) View.GONE else View.VISIBLE //输入框没有输入不显示rvshow
                cl_show?.visibility=if(TextUtils.isEmpty(s)) View.VISIBLE else View.GONE//输入框输入的时候不显示历史记录

                // Any previous result panel is hidden on every edit, so results only reappear
                // after a new search completes.
                ns_scroll_view.visibility=View.GONE
                if(ns_scroll_view.visibility==View.VISIBLE){
                    rv_show_search?.visibility=View.GONE
                    cl_show?.visibility=View.GONE//输入框输入的时候不显示历史记录
                }else{
                    if(rv_show_search?.visibility==View.VISIBLE){
                        cl_show?.visibility=View.GONE//输入框输入的时候不显示历史记录
                    }
                }

                // Suggestions are requested only for non-empty text; they come back through
                // getSearchTipsFinish together with the typed keys.
                if(!TextUtils.isEmpty(s)){
                    mPresenter?.getSearchTips(s.toString())
                }
            }
        })

        // Gaining focus clears the field, which fires the watcher above with empty text and so
        // brings back the history panel.
        et_search.setOnFocusChangeListener { view, b ->
            if(b) {
                et_search.setText("")
                ns_scroll_view.visibility=View.GONE
            }
        }

        // The adapter fields are null until this point, so presenter callbacks that arrive earlier
        // do nothing through the ?. calls.
        hotPlayerAdapter= HotPlayerAdapter()
        mohuAdapter=MohuSearchAdapter()
        rv_show1.run {
            adapter=hotPlayerAdapter?.apply {
                setEmptyView(R.layout.placeholder_empty_state, rv_show1)
                // A tapped hot item's cpId goes to the presenter as a string; the reply arrives in
                // loadCourseClassDetailFinish.
                setOnItemClickListener { adapter, view, position -> mPresenter?.loadCourseClassDetail(hotPlayerAdapter?.data?.get(position)?.cpId.toString()) }
            }

        }

        // Nested scrolling is switched off on this list so it does not take part in nested
        // scrolling itself.
        rv_show1.isNestedScrollingEnabled=false

        rv_show_search.run {
            adapter=mohuAdapter?.apply {
                setEmptyView(R.layout.placeholder_empty_state, rv_show_search)

                // A tapped suggestion is saved to history, the tags are refreshed and its string
                // is searched; the cast relies on the adapter holding MohuStringResp items, as
                // getSearchTipsFinish supplies.
                setOnItemClickListener { adapter, view, position ->
                    SearchHistoryUtils.saveSearchHistory((mohuAdapter?.data?.get(position)as MohuStringResp).string, this@SearchActivity)
                    notifyData()
                    rv_show_search.visibility=View.GONE
                    mPresenter?.searchTips((mohuAdapter?.data?.get(position) as MohuStringResp).string)
                }

            }
        }


        iv_clear?.setOnClickListener {   //清空button
            et_search.setText("")

        }

        // From the result panel this returns to the history view and refreshes the tags; otherwise
        // it closes the screen, like onBackPressed.
        tv_cancel?.setOnClickListener { //取消按钮
            if(ns_scroll_view.visibility==View.VISIBLE) {
                ns_scroll_view.visibility=View.GONE
                cl_show?.visibility=View.VISIBLE
                notifyData()
            }else{
                finish()
            }
        }

        // After the history is cleared, notifyData finds an empty list and hides the whole history
        // block.
        iv_delete?.setOnClickListener {
            SearchHistoryUtils.clearALlSearchHistory(this)
            notifyData()
        }

        notifyData()

    }

    /**
     * Only the hot list is requested here; it arrives in getHotPlayListFinish.
     */
    override fun initData() {

        mPresenter?.getHotPlayList()

    }

    /**
     * Reads history afresh on each call. A non-empty list rebuilds the tags; a null or empty one
     * hides the block and removes old tags so none linger.
     */
    internal fun notifyData(){
        Debuger.print("===bbb===================")
        val searchHistory = SearchHistoryUtils.getSearchHistory(this)
        if (searchHistory!=null&&searchHistory.size>0) {
            this@SearchActivity.initZFlowLayout(searchHistory)
            ll_history.visibility=View.VISIBLE
        } else {
            ll_history.visibility=View.GONE
            zl_search_history.removeAllViews()
        }
    }

    /**
     * Hides the keyboard for the focused view; with no focused view nothing happens, and
     * exceptions are printed and swallowed.
     */
    private fun hideSoftKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * inflater is set in initZFlowLayout and reused by initImageView and initImageView2, so those
     * two must only run after initZFlowLayout. mViewList is a shared buffer of children for
     * setChildren, cleared before each rebuild.
     */
    private var inflater: LayoutInflater? = null// 填充器
    private val mViewList = ArrayList<View>()

    /**
     * Adds one TextView per history entry in list order and hands them all to the flow layout; a
     * later layout pass decides whether to collapse.
     */
    private fun initZFlowLayout(searchHistory: List<String>) {
        inflater = LayoutInflater.from(this)
        mViewList.clear()

        (0 until searchHistory.size).mapTo(mViewList) {
            val view = inflater?.inflate(R.layout.item_search_history, zl_search_history, false) as TextView
            view.text = searchHistory[it]
            view
        }


        zl_search_history.setChildren(mViewList)
        // Line counts exist only after layout, so this waits for the next global layout and
        // unregisters itself first, which makes it run once per rebuild.
        zl_search_history!!.viewTreeObserver.addOnGlobalLayoutListener(//添加数据之后，能得到行数
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    zl_search_history!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val lineCount = zl_search_history!!.lineCount  //获得真正展示的行数
                    val twoLineViewCount = zl_search_history!!.twoLineViewCount //获得12行的控件数目
                    val fourLineViewCount = zl_search_history!!.fourLineViewCount //获得34行的控件数目
                    // With, say, ten entries laid out 3, 3, 2, 2 across four lines, lineCount is
                    // 4, the two-line count is 6 and the four-line count is 10, so the collapsed
                    // view starts with six tags plus the open icon.
                    if (lineCount > 2) {
                        // 超过两行时只显示前两行，并加上切换按钮
                        initImageView2(
                            searchHistory, twoLineViewCount,
                            fourLineViewCount
                        )
                    }
                }
            })

        // A tag click searches searchHistory[position] directly, without saving the term again or
        // refreshing history.
        zl_search_history.setOnTagClickListener(object : ZFlowLayout.onTagClickListener {
            override fun tagClick(paramView1: View, position: Int) {
                mPresenter?.searchTips(searchHistory[position])
            }
        })

    }

    /**
     *
     * 功能描述：显示前四行的历史记录，末尾加 search_open 按钮，点击后切换为两行显示
     */
    private fun initImageView(
        searchHistory: List<String>, twoLineViewCount: Int,
        fourLineViewCount: Int
    ) {
        // The expanded state shows the first fourLineViewCount entries and then an icon; entries
        // beyond the fourth line stay hidden, and the count must not exceed the list size.
        mViewList.clear()  //将之前的view全部移除

        for(i in 0 until fourLineViewCount){
            val view = inflater?.inflate(R.layout.item_search_history, zl_search_history, false) as TextView
            view.text = searchHistory[i]
            view.text = searchHistory[i]
            mViewList.add(view)
        }

        val iv_open =inflater?.inflate(R.layout.item_search_history_img, zl_search_history, false) as ImageView
        iv_open.setImageResource(R.mipmap.search_open)
        // Tapping the icon collapses again with the counts captured earlier, which are not
        // measured anew.
        iv_open.setOnClickListener {
            this@SearchActivity.initImageView2(searchHistory, twoLineViewCount, fourLineViewCount)
        }

        mViewList.add(iv_open)

        zl_search_history?.setChildren(mViewList)
    }

    /**
     *
     * 功能描述：显示前两行的历史记录，末尾加 search_close 按钮，点击后切换为四行显示
     */
    private fun initImageView2(
        searchHistory: List<String>, twoLineViewCount: Int,
        fourLineViewCount: Int
    ) {
        // Builds the collapsed state from the first twoLineViewCount entries plus an icon that
        // expands to the four-line state when tapped.
        mViewList.clear()  //将之前的view全部移除

        for (i in 0 until twoLineViewCount) {
            val view = inflater!!.inflate(R.layout.item_search_history, zl_search_history, false)
            val view2 = view as TextView
            view2.text = searchHistory[i]
            view2.text = searchHistory[i]
            mViewList.add(view2)
        }

        val view = inflater!!.inflate(R.layout.item_search_history_img, zl_search_history, false)
        val iv_open = view as ImageView
        iv_open.setImageResource(R.mipmap.search_close)
        iv_open.setOnClickListener {
            this@SearchActivity.initImageView(searchHistory, twoLineViewCount, fourLineViewCount)
        }
        mViewList.add(iv_open)

        zl_search_history.setChildren(mViewList)
        // The four-line count is kept from the caller because the count measured in the listener
        // below comes from this shorter layout and would be smaller.
        val expandedViewCount = fourLineViewCount
        zl_search_history!!.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    zl_search_history!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val lineCount =zl_search_history!!.lineCount
                    val twoLineViewCount =zl_search_history!!.twoLineViewCount//获得1、2行的view
                    val fourLineViewCount = zl_search_history!!.fourLineViewCount//获得1、2、3、4行的view
                    if (lineCount > 2) {
                        // 加上按钮后仍超过两行，少显示一个再重新排布
                        this@SearchActivity.initImageView2(searchHistory, twoLineViewCount - 1, expandedViewCount)
                    }
                }
            })


    }

    /**
     * Replaces the hot list contents; the adapter shows the empty placeholder when the body has no
     * items.
     */
    override fun getHotPlayListFinish(data: HotPlayListResp) {
        Debuger.print("=========" + data.body + "=============")

        hotPlayerAdapter?.setNewData(data.body)
    }

    private var hotPlayerAdapter:HotPlayerAdapter?=null
    private var mohuAdapter:MohuSearchAdapter?=null



    /**
     * Pairs each suggestion with the typed keys: keys "ab" and tips ["abc", "abd"] give two items,
     * each carrying "ab". Null data yields an empty list and so the placeholder.
     */
    override fun getSearchTipsFinish(data: StringListIndoResp, keys: String) {
        Debuger.print("=========" + data.data + "=============")

        var mohuList=ArrayList<MohuStringResp>()
        val tips = data.data
        if (tips != null) {
            for (it in tips){
                mohuList.add(MohuStringResp(it,keys))
            }
        }

        mohuAdapter?.setNewData(mohuList)

    }

    /**
     * Shows the result panel and hides history. Each section's title and list appear only when
     * that section is non-empty, and the empty icon and text appear only when all three are empty.
     * New adapters are created on every result.
     */
    override fun searchTipsFinish(data: SearchResultResp) {
        val teach = ArrayList<Teach>()

        ns_scroll_view.visibility=View.VISIBLE
        cl_show?.visibility=View.GONE

        if(data.teach.isNotEmpty()) {
            tv_teacher.visibility = View.VISIBLE
            rv_teacher.visibility=View.VISIBLE
        }else{
            tv_teacher.visibility = View.GONE
            rv_teacher.visibility=View.GONE
        }

        if(data.schedule.isNotEmpty()) {
            tv_study.visibility = View.VISIBLE
            rv_study.visibility=View.VISIBLE
        }else{
            rv_study.visibility=View.GONE
            tv_study.visibility = View.GONE
        }

        if(data.information.isNotEmpty()) {
            tv_news.visibility = View.VISIBLE
            rv_news.visibility=View.VISIBLE
        }else{
            rv_news.visibility=View.GONE
            tv_news.visibility = View.GONE
        }


        if(data.teach.isEmpty()&&data.schedule.isEmpty()&&data.information.isEmpty()){
            empty_icon.visibility=View.VISIBLE
            empty_text.visibility=View.VISIBLE
        }else{
            empty_icon.visibility=View.GONE
            empty_text.visibility=View.GONE
        }

        // The inner lists stop nested scrolling so that ns_scroll_view does the scrolling for the
        // whole panel.
        ns_scroll_view.isNestedScrollingEnabled=true
        rv_teacher.isNestedScrollingEnabled=false
        rv_study.isNestedScrollingEnabled=false
        rv_news.isNestedScrollingEnabled=false

       val teacherAdapter= SearchTeacherAdapter().apply {
            setNewData(data.teach)
            // Opens the teacher page with the item's id and name, passing empty strings when
            // either is missing.
            setOnItemClickListener { adapter, view, position ->
                StartActivityUtils.startH5Teacher(this@SearchActivity,this@apply.data?.get(position)?.id ?: "",this@apply.data?.get(position)?.name ?: "")
            }
        }
        rv_teacher.adapter = teacherAdapter

        val studyAdapter= SearchStudyAdapter().apply {
            setNewData(data.schedule)
            setOnItemClickListener { adapter, view, position ->
                StartActivityUtils.startH5course(this@SearchActivity,this@apply.data?.get(position)?.id ?: "",this@apply.data?.get(position)?.name ?: "")
            }
        }
        rv_study.adapter = studyAdapter

        val newsAdapter= SearchNewsAdapter().apply {
            setNewData(data.information)
            setOnItemClickListener { adapter, view, position ->
                val authToken = DisposalApp.getApp()?.currentUser?.auth_token
                var inviteId:String?= Uri.encode(authToken) //传参
                if(inviteId==null){
                    inviteId=""
                }
                // These pairs become intent extras; url and shareUrl carry the same address built
                // from the item id and inviteId.
                val params = arrayOf<Pair<String, Any?>>(
                    "showShare" to true,
                    "title" to this@apply.data?.get(position)?.name,
                    "content" to this@apply.data?.get(position)?.infoForm,
                    "imgUrl" to "https://assets.example/appSharePic/logo.jpg",
                    "url" to "${Constant.BASE_H5_URL}inApp/newsDetail?scholarshipId=${this@apply.data?.get(position)?.id}&inviteId=$inviteId",
                    "shareUrl" to "${Constant.BASE_H5_URL}inApp/newsDetail?scholarshipId=${this@apply.data?.get(position)?.id}&inviteId=$inviteId"
                )
                // 参数无法放入 Intent 时退回到不带参数的 Intent
                val intent = try {
                    AnkoInternals.createIntent(this@SearchActivity, H5TopIcActivity::class.java, params)
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this@SearchActivity, H5TopIcActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                // SINGLE_TOP reuses H5TopIcActivity if it is already on top instead of stacking a
                // second copy.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Started through RxActivityResult; the subscriber reads the result fields but
                // does nothing with them.
                RxActivityResult.on(this@SearchActivity)
                    .startIntent(intent)
                    .subscribe { r ->
                        r.data()
                        r.resultCode()
                        r.targetUI()
                    }
            }
        }
        rv_news.adapter = newsAdapter
    }

    /**
     * Back closes the result panel and shows the history first; only from the history view does it
     * finish the screen, without calling super.
     */
    override fun onBackPressed() {
        if(ns_scroll_view.visibility==View.VISIBLE) {
            ns_scroll_view.visibility=View.GONE
            cl_show?.visibility=View.VISIBLE
        }else{
            finish()
        }
    }



    /**
     * A null course is ignored; otherwise the player is set up with the cpId as a string and the
     * courseId.
     */
    override fun loadCourseClassDetailFinish(item: CourseInfo?) {
        if (item != null){
            LiveVideoManager.setupBJYPlayer(item.cpId.toString() ,item.courseId,this@SearchActivity)
        }
    }
}
