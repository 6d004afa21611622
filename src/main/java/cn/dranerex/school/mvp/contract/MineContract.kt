/*
 * Declares the profile view and presenter. The presenter modifies a file path, keeps a non-null
 * MineAdapter, signs in, loads coin counts and registers a RefreshController. The view receives
 * sign info, a message count, coin and fan totals, and a student count.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MineAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.SignInfo
import cn.dranerex.school.communication.response.StudentCountResp
import java.io.File

/**
 * Des :  我的
 **/
interface MineContract {
    interface View: BaseContract.BaseView{
        fun setMineData()
        fun setSign(count:SignInfo)


        fun getMessageComplete(count:Int)
        /**
         * The three counts are passed by position in this order: zhimiCount, allFansCount,
         * helpCount.
         */
        fun unpdateAiBi(zhimiCount:Int,allFansCount:Int,helpCount:Int)
        fun addAiBi(count:Int)
        fun addSign()
        fun getStudentCountComplete(count:StudentCountResp)
        fun setSignEnable()
    }

    interface Presenter: BaseContract.BasePresenter<View>{
        /**
         * isFile defaults to false. The callback receives the resulting File.
         */
        fun modify(path: String, isFile :Boolean = false, response: (file: File) -> Unit)
        fun getAdapter(): MineAdapter
        fun setAdapter(adapter: MineAdapter)
        fun sign()
        fun loadAiBi()
        fun registerRefresh(refreshController: RefreshController)
    }
}
