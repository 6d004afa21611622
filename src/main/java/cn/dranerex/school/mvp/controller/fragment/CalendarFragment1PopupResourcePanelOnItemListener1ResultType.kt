/*
 * A Gson TypeToken for DownloadModel, used to parse stored download info JSON.
 */
package cn.dranerex.school.mvp.controller.fragment

import com.baijiayun.download.DownloadModel
import com.google.gson.reflect.TypeToken

class CalendarFragment1PopupResourcePanelOnItemListener1ResultType : TypeToken<DownloadModel>()
