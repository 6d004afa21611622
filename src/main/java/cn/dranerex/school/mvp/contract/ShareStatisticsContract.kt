/*
 * Declares the View and Presenter pair for loading share statistics by id and editing share info.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.ShareInfoReq2
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.ShareStatisticsResp
import com.umeng.socialize.bean.SHARE_MEDIA

interface ShareStatisticsContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(info: ShareStatisticsResp)
        fun editShareInfoFinish(model: MyShareListResp2, type: SHARE_MEDIA?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getShareInfo(shareId:String)
        /**
         * The SHARE_MEDIA platform type from the Umeng social library is optional and is handed
         * back in editShareInfoFinish together with the edited share list.
         */
        fun editShareInfo(data: ShareInfoReq2, type: SHARE_MEDIA?)
    }
}
