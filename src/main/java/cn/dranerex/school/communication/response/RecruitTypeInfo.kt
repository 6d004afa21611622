package cn.dranerex.school.communication.response

/**
 * 招生类类型
 */
//招生类型Item
data class RecruitTypeInfo(
    val customerId:Int,
    val majorName:String,
    val schoolName:String,
    val typeId:Int,
    val typeName:String,
    var checked: Boolean = false  //用于判断是否选中
)
