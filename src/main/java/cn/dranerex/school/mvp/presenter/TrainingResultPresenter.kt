/*
 * Builds a result summary for a finished set of answered questions passed as a JSON list in the
 * bundle. The work runs on a background thread through doAsync: parse, clone, count right answers,
 * compute an accuracy percentage and pick one of the fixed messages by band. It then builds one
 * SelectorModel per question. Only inside uiThread are the summary handed to the view and the
 * models to the adapter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.TrainingSelectorResultAdapter
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.mvp.contract.TrainingResultContract
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TrainingResultPresenter  : RxPresenter<TrainingResultContract.View>(), TrainingResultContract.Presenter {

    private var adapter : TrainingSelectorResultAdapter?= null
    private var mData : MutableList<Question>? = null

    /**
     * idx is the question's 1-based position; isCorrect marks whether that entry counts as right.
     */
    data class SelectorModel(val idx:Int,val isCorrect:Boolean):BaseBody()

    override fun setAdapter(adapter: TrainingSelectorResultAdapter) {
        this.adapter = adapter
    }

    override fun getAdapter(): TrainingSelectorResultAdapter {
        if(adapter==null){
            adapter = TrainingSelectorResultAdapter()
        }
        return adapter!!
    }

    override fun loadData() {
        doAsync {
            val question = bundle()?.getString("data")
            if(!question.isNullOrEmpty()){
                val typeToken = object : TypeToken<MutableList<Question>>(){}.type
                // When the data string is missing or empty, mData keeps whatever a previous call
                // left in it.
                mData = Gson().fromJson(question,typeToken)
            }
            var score ="0"
            var useTime = bundle()?.getString("questionTime")
            Debuger.print("===CC=====$mData==============")
            val answerList = arrayListOf<Question>()
            val questions = arrayListOf<Question>()

            var rightNum = 0
            mData?.forEach {
                // Counting and model building work on clones, not on the entries held in mData.
                questions.add(it.clone())
            }
            Debuger.print("answerList.size= ${answerList.size}")
            // subjective question types (4..8) always count as right
            for (item in questions) {
                // A type that is not numeric gives null and falls through to the isCorrect check.
                val type = item.type.toIntOrNull()
                if(type!=null && type in 4..8){
                    rightNum+=1
                }else{
                    if(item.isCorrect==1){
                        rightNum+=1
                    }
                }

            }
            val count = if(questions.isNotEmpty()) questions.size else 0
            // Integer percentage, truncated; for example, 7 right out of 9 gives 77.7, which is
            // stored as 77.
            val localAccuracy =
                if(rightNum!=0 && count!=0) ((rightNum / count.toFloat()) * 100f).toInt() else 0
             // Bands are inclusive: 0 to 30, 31 to 60, 61 to 80 and 81 to 100, so an accuracy of
             // 80 gets the third message.
             when{
                localAccuracy in 0..30 -> {
                    score = "不要灰心，继续加油！"
                }
                 localAccuracy in 31..60 -> {
                    score = "还有很大的提升空间！继续努力！"
                }
                 localAccuracy in 61..80 -> {
                    score = "还有两把刷子，往学霸迈进吧！"
                }
                 localAccuracy in 81..100 -> {
                    score = "太优秀了吧？"
                }

                 else -> {
                    score = "外星人来啦,快跑啊！"
                }
            }

            val dataSource = arrayListOf<SelectorModel>()
            if(count>0){
                // item + 1 makes the first question number 1; types 4 to 8 are marked right,
                // matching the count above.
                for (item in 0..(questions.size-1)){
                    questions[item].run {
                        Debuger.print("=========SSS$this=============")
                        when(this.type.toInt()){
                            4,5,6,7,8->{
                                dataSource.add(SelectorModel(item+1,true))
                            }
                            else->{
                                dataSource.add(SelectorModel(item+1,this.isCorrect==1))
                            }
                        }
                    }
                }
                if(dataSource.size>1){
                    dataSource.sortBy { it.idx }
                }
            }
            uiThread {
                // useTime falls back to "0" when the bundle has no questionTime, and rightNum is
                // sent as text.
                mView?.showAnanyze(localAccuracy, useTime ?: "0", "$rightNum", score)
                Debuger.print("====SSS=======$dataSource===========")
                getAdapter()?.setNewData(dataSource)
            }
        }



    }
}
