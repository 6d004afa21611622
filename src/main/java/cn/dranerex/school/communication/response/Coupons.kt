package cn.dranerex.school.communication.response

/**
 * Face value amount is kept as a String, so parse it before doing arithmetic.
 */
data class Coupons(
    val couponId: String, //优惠券Id
    val scId: String, //学生端校区Id
    val amount: String, //优惠券面值，
    val itemCodes: List<String>, //适用项目代码
    val couponDetails: List<CouponDetail>, //优惠券详情
)
