package cn.dranerex.school.base.context

import cn.dranerex.school.base.BaseContract
import com.galvebex.baselibrary.schedule.host.BaseSplashActivityHost

/**
 * 基础Activity
 */
abstract class BaseSplashActivity<V : BaseContract.BaseView, P : BaseContract.BasePresenter<in V>> : BaseActivity<V, P>(), BaseSplashActivityHost
