package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/** A region (province, city, county or town) of the address picker: its code and name. */
data class ProvinceInfo2(val code: String?, val name: String?) : BaseBody()
