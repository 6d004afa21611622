/*
 * Builds the chapter screen's list from data passed in the bundle. loadData reads the "key_type"
 * flag and calls selectHeader, which parses the "dataInfo" JSON into ChapterNewResp. It then hands
 * either the chapter list to setRowData or the question-type list to setRowData2. Both wrap each
 * entry in a ContextDAO and either replace or extend the adapter's data. They also report the
 * summed question count and the empty state to the view. Clicks on question-type rows expand or
 * collapse them in place, and clicks on any other row start training.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.ChapterAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.expandable.dao.ContextDAO
import cn.dranerex.school.communication.response.Chapter
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.communication.response.ChapterResp
import cn.dranerex.school.communication.response.ChooseTypesChapter
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.QuestionProgressResp
import cn.dranerex.school.communication.response.QuestionType2
import cn.dranerex.school.mvp.contract.ChapterContract

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.isNotEmptys

class ChapterNewPresenter : RxPresenter<ChapterContract.View>(), ChapterContract.Presenter {

    private var model_chapter: ChapterResp? = null
    private var model_type: QuestionProgressResp? = null
    /**
     * Holds the most recently parsed payload. It keeps its previous value when the bundle has no
     * "dataInfo" string or that string is empty.
     */
    private var dataInfo: ChapterNewResp? = null
    private var refreshController: RefreshController? = null
    /**
     * True means chapter mode and false means question-type mode; toggle compares against it so
     * that a tap on the mode already shown does nothing.
     */
    private var isSelectedChapter = true
    private var adapter: ChapterAdapter? = null
    private var isSelect: Boolean = false

    enum class ChapterType {
        CHAPTER, TYPE
    }

    /**
     * Returns null when there is no bundle and 0 when the key is absent; also only logs the value
     * and passes it through unchanged.
     */
    override fun getCourseId(): Long? = bundle()?.getLong("courseId", 0).also {
        Debuger.print("====1======$it============")
    }

    override fun getMyCourseId(): Long? = bundle()?.getLong("myCourseId", 0).also {
        Debuger.print("====1======$it============")
    }

    override fun getPfsnId(): Long? = bundle()?.getLong("pfsnId", 0).also {
        Debuger.print("====1======$it============")
    }

    /**
     * Bundle.getString returns null when the key is absent, so callers must handle null as well as
     * a missing bundle.
     */
    override fun getOrderNum(): String? {
        return bundle()?.getString("orderNum").also {
            Debuger.print("====1======$it============")
        }
    }

    override fun getLearnId(): String? {
        return bundle()?.getString("learnId").also {
            Debuger.print("==AAA===$it=================")
        }
    }

    override fun setAdapter(adapter: ChapterAdapter) {
        this.adapter = adapter
    }

    /**
     * Creates the adapter once and reuses it afterwards; setAdapter can replace it. The
     * constructor callback asks the view to clean its pool.
     */
    override fun getAdapter(): ChapterAdapter? {
        if (adapter == null) {
            adapter = ChapterAdapter {
                mView?.cleanPool()
            }.apply {
                setOnItemClickListener { view, position, model ->
                    model?.let {

                        Debuger.print("点击了ITEM:$model")
                        //处理子项
                        val contextData = it.mContextDAO?.itemData ?: return@setOnItemClickListener
                        // Type rows only expand or collapse. They invert their own isShowChild
                        // state, the presenter-wide isSelect flag flips, and the list is redrawn.
                        // Every other row starts training.
                        if (contextData is QuesInfo) {
                            contextData.isShowChild = !contextData.isShowChild
                            this@ChapterNewPresenter.isSelect = !this@ChapterNewPresenter.isSelect
                            notifyDataSetChanged()
                            return@setOnItemClickListener
                        }

                        mView?.beganTraining(it)
                    }
                }
            }
        }
        return adapter
    }

    /**
     * Reloads the whole list only when the refresh event reports true; a false value is ignored.
     */
    override fun registController(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.apply {
            this.setRefreshEvent {
                if (it) {
                    loadData()
                }
            }
        }
    }

    /**
     * Each branch changes mode only once, so a repeated tap does not reset or reload. On a change
     * it stops the refresh animation, resets adapter selection, and rebuilds from the bundle.
     */
    override fun toggle(isChapter: Boolean) {
        if (isChapter) {//章节点击
            if (!this.isSelectedChapter) {
                this.isSelectedChapter = true
                this.refreshController?.finishRefresh(false)//关闭刷新动画
                this.getAdapter()?.resetSelection()//恢复所有可折叠组件
                selectHeader(ChapterType.CHAPTER)
            }
        } else {//题型点击
            if (this.isSelectedChapter) {
                this.isSelectedChapter = false
                this.refreshController?.finishRefresh(false)//关闭刷新动画
                this.getAdapter()?.resetSelection()//恢复所有可折叠组件
                selectHeader(ChapterType.TYPE)
            }
        }
    }

    /**
     * Sets the flag without reloading, so the next toggle treats this value as the current mode.
     */
    override fun setIsSelectedChapter(isSelectedChapter: Boolean) {
        this.isSelectedChapter = isSelectedChapter
    }

    /**
     *  CHAPTER 为 章节   TYPE 为题型
     */
    fun selectHeader(type: ChapterType) {

        Debuger.print("======SSSS===$type=============")
        bundle()?.getSerializable("data").apply {
            if (this is CourseListResp) {
            }
        }

        // The JSON is parsed again on every call. Gson throws on malformed JSON, and nothing here
        // catches it.
        bundle()?.getString("dataInfo").let {
            if (!it.isNullOrEmpty()) {
                Debuger.print("=======$it===============")
                val resultType = object :
                    TypeToken<ChapterNewResp>() {}.type
                dataInfo = Gson().fromJson<ChapterNewResp>(it, resultType)
            }

        }

        // The question-type path gets an empty image list, so every branch built from it has an
        // empty imgList.
        if (type == ChapterType.TYPE) {
            setRowData2(true, dataInfo?.questionTypeList, arrayListOf())
        } else {
            setRowData(true, dataInfo?.chapterList)
        }
    }

    override fun loadData() {
        model_chapter = null
        model_type = null
        // Defaults to chapter mode when the key is missing. The !! throws if there is no bundle.
        this.isSelectedChapter = bundle()?.getBoolean("key_type", true)!!
        Debuger.print("==========$isSelectedChapter============")
        selectHeader(if (isSelectedChapter) ChapterType.CHAPTER else ChapterType.TYPE)
    }

    /**
     * One chapter row. setRowData always passes an empty branches list.
     */
    data class GroupInfo(
        val title: String,
        val extra: Chapter,
        val branches: List<BranchInfo>? = null
    )

    data class BranchInfo(
        val title: String,
        val extra: ChooseTypesChapter
    )

    /**
     * questionNumber is always built as 0, questionTotal is the size of the group, and doingNumber
     * is a random value.
     */
    data class FakeBranchDetail(
        val imgList: List<String>?,
        val questionNumber: Int,
        val questionTotal: Int,
        val doingNumber: Int,
        val info: QuestionType2
    )

    data class FakeBranch(
        val title: String,
        val extra: FakeBranchDetail
    )

    /**
     * isShowChild starts false and is inverted by each click on the row. courseId comes from
     * getMyCourseId and majorId from getLearnId.
     */
    data class QuesInfo(
        val title: String,
        val extra: QuestionType2,
        var isShowChild: Boolean,
        var courseId: Long,
        var majorId: String,
        val branches: List<FakeBranch>? = null
    )

    /**
     * Produces one QuesInfo per question type and splits its questions into numbered branches of
     * at most 20.
     */
    private fun setRowData2(
        isRefresh: Boolean,
        list: List<QuestionType2>?,
        img: ArrayList<String>
    ) {

        val groupInfo = ArrayList<ContextDAO>()
        /**
         * On refresh, numbering restarts at 0. Otherwise it continues from the adapter's current
         * item count, so appended rows get new indexes and ids; it falls back to 0 when there is
         * no adapter.
         */
        var lastIndex = if (isRefresh) 0 else getAdapter()?.itemCount ?: -1
        if (lastIndex < 0) {
            lastIndex = 0
        }

        var AllcountExec = 0

        if (list.isNotEmptys()) {
            val result = ArrayList<QuesInfo>()

            list!!.forEach { chapter ->
                AllcountExec += chapter.questionCount
                val branchInfo = ArrayList<FakeBranch>()
                // Worked example: questionCount 45 gives times = 2 + 1 = 3 and the ranges 0–20,
                // 20–40 and 40–45, so the totals are 20, 20 and 5. A count of exactly 40 gives two
                // groups of 20.
                if (chapter.questionCount > 20) {
                    // split into groups of at most 20 questions
                    val times =
                        (chapter.questionCount / 20) + if (chapter.questionCount % 20 > 0) 1 else 0

                    var index: Int = 0
                    var imgSize: Int = 0
                    for (i in 0 until times) {
                        val startIndex = index
                        val endIndex =
                            startIndex + if (chapter.questionCount - index >= 20) 20 else chapter.questionCount - index
                        index = endIndex
                        val startIndex2 = imgSize
                        // Images are handed out four per group until the list runs out. With 10
                        // images and five groups, the slices are [0,4), [4,8), [8,10), then empty.
                        // The empty slice triggers the block below, which shuffles the caller's
                        // list in place and takes the first four. Setting imgSize to 4 makes the
                        // fifth group take [4,8).
                        imgSize += if (img.size - imgSize >= 4) 4 else img.size - imgSize
                        var imgList: ArrayList<String> = arrayListOf()
                        imgList.addAll(img.subList(startIndex2, imgSize))
                        if (imgList.isEmpty() && img.size >= 4) {
                            var newlist: ArrayList<String> = arrayListOf()
                            newlist.addAll(img)
                            img.clear()
                            img.addAll(newlist.shuffled())
                            imgList.addAll(img.subList(0, 4))
                            imgSize = 4
                        }
                        branchInfo.add(
                            FakeBranch(
                                "${i + 1}",
                                FakeBranchDetail(imgList, 0, endIndex - startIndex, (420..1720).shuffled().last(), chapter)
                            )
                        )
                    }
                } else if (chapter.questionCount > 0) {
                    branchInfo.add(
                        FakeBranch(
                            "1",
                            FakeBranchDetail(img, 0, chapter.questionCount, (300..1520).shuffled().last(), chapter)
                        )
                    )
                }
                // Missing ids fall back to 0L and "0".
                result.add(
                    QuesInfo(
                        chapter.questionTypeName,
                        chapter,
                        false,
                        getMyCourseId() ?: 0L,
                        getLearnId() ?: "0",
                        branchInfo
                    )
                )
            }

            // Rows use level 3, so getViewAllDAO gives ids 3000 + index; for example, the third
            // row on refresh gets id 3002.
            result.forEachIndexed { level, info ->
                val name = "G:-${level + lastIndex}"
                groupInfo.add(
                    getViewAllDAO(
                        name,
                        3,
                        level + lastIndex,
                        info
                    ).apply {
                        // subItems starts empty, so no child rows are attached here.
                        subItems = arrayListOf()
                    }
                )
            }
            Debuger.print("==ddd$AllcountExec====================")
        }

        /**
         * The total covers every type, including types with zero questions. It is reported as 0
         * when the list is null or empty.
         */
        mView?.getAllTimuCount(AllcountExec)
        mView?.setEmptyViewShow(groupInfo.size == 0)
        /**
         * Refresh replaces the adapter data and a non-refresh call appends to it; the same rule
         * applies in setRowData.
         */
        if (isRefresh) {
            getAdapter()?.setNewData(groupInfo.toTypedArray())
        } else {
            getAdapter()?.addNewData(groupInfo.toTypedArray())
        }
    }

    /**
     * Builds one level-0 row per chapter with no child branches, so each chapter's id equals its
     * index.
     */
    private fun setRowData(
        isRefresh: Boolean,
        list: List<Chapter>?
    ) {

        val groupInfo = ArrayList<ContextDAO>()
        var lastIndex = if (isRefresh) 0 else getAdapter()?.itemCount ?: -1
        if (lastIndex < 0) {
            lastIndex = 0
        }
        Debuger.print("====AAAAA${list?.size}==================")
        var AllcountExec = 0

        if (list.isNotEmptys()) {
            val result = ArrayList<GroupInfo>()

            list!!.forEach { chapter ->
                AllcountExec += chapter.questionCount
                val branchInfo = ArrayList<BranchInfo>()
                result.add(GroupInfo(chapter.chapterName, chapter, branchInfo))
            }

            result.forEachIndexed { level, info ->
                val name = "G:-${level + lastIndex}"
                groupInfo.add(
                    getViewAllDAO(
                        name,
                        0,
                        level + lastIndex,
                        info
                    )
                )
            }
        }

        mView?.setEmptyViewShow(groupInfo.size == 0)
        if (isRefresh) {
            getAdapter()?.setNewData(groupInfo.toTypedArray())
        } else {
            getAdapter()?.addNewData(groupInfo.toTypedArray())
        }
        // Here the count is reported after the adapter update, whereas setRowData2 reports it
        // before.
        mView?.getAllTimuCount(AllcountExec)

    }

    /**
     * id = levelIndex * 1000 + childIndex; for example, level 3 and index 5 give 3005. Ids stay
     * distinct across levels only while childIndex is below 1000.
     */
    private fun getViewAllDAO(name: String, levelIndex: Int, childIndex: Int, item: Any?) =
        ContextDAO(levelIndex, childIndex, item).apply {
            this.name = name
            this.id = levelIndex * 1000L + childIndex
        }

}
