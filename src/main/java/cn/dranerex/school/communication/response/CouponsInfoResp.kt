/*
 * Holds one coupon record as a Kotlin data class: server fields kept mostly as strings, a few
 * integer amounts, a list of coupon details, and three mutable flags that default to false.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo
import java.util.ArrayList

/**
 * Because able, isSelect and isShow are constructor parameters, they take part in the generated
 * equals, hashCode, copy and toString, so changing a flag changes equality and hash; the `class`
 * field needs backticks since class is a keyword.
 */
data class CouponsInfoResp(
    val amount: String,
    val availableExpireTime: String,
    val availableStartTime: String,
    val cTriggerType: Any,
    val `class`: String,
    val couponDetails: ArrayList<CouponDetail>,
    val couponId: String,
    val couponName: String,
    val couponRemark: String,
    val couponType: String,
    val createTime: String,
    val createUser: String,
    val createUserId: String,
    val createUsername: String,
    val deductedAmount: Int,
    val deductionAmount: Int,
    val discountRate: String,
    val grade: String,
    val highestScore: String,
    val invalidTime: String,
    val isAllow: String,
    val itemCodes: List<String>,
    val itemCodesStr: String,
    val limitAmount: String,
    val lowestScore: String,
    val pfsnIds: String,
    val pfsnLevel: String,
    val publishExpireTime: String,
    val publishStartTime: String,
    val realCouponAmount: Int,
    val recruitType: String,
    val remark: String,
    val resource: String,
    val scId: String,
    val scholarship: String,
    val status: String,
    val studentName: String,
    val taIds: String,
    val triggerContent: String,
    val unvsId: String,
    val updateUser: String,
    val updateUserId: String,
    val useRule: String,
    val usedTime: String,
    val userType: String,
    var able:Boolean=false,
    var isSelect:Boolean=false,
    var isShow:Boolean=false
):ListBaseInfo<CouponsInfoResp>()
