package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/** The reply of versionInfoAndLaunchScreen: the latest version of the app. */
data class LaunchScreenResp(val versionInfo: VersionInfo) : BaseInfo<LaunchScreenResp>()
