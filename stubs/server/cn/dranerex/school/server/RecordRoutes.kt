/*
 * Stand-in for the school's backend, records part: scores and exam numbers, the student's records (学籍资料), the
 * tuition (items, coupons, paying, payment records) and the orders to pay that every payment endpoint answers.
 */
package cn.dranerex.school.server

import cn.dranerex.school.server.SchoolServer.ApiError
import cn.dranerex.school.server.SchoolServer.Flat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

fun SchoolServer.recordRoutes() {
    // ---- scores and exam numbers ---------------------------------------------------------------------------------
    route("ah/bds/queryFinalScore/1.0/") { call -> arr(items("scores").filter { it.str("learnId") == learnOf(call).str("learnId") }) }
    route("ah/bds/queryExamNumber/1.0/") { call -> Flat(learnOf(call).pick("examNumber", "examPwd")) }
    route("ah/bds/completedExamNumber/1.0/") { call ->
        val user = call.needUser()
        val regNumbers = call.opt("examRegNumbers")
        if (regNumbers != null) {
            val order = need("erpOrders", "orderNum", call.field("orderNum"), "订单")
            if (order.str("staffId") != user.cid()) throw ApiError(1, "不是您的学员")
            order.put("examRegNumbers" to regNumbers)
        } else {
            val number = call.field("examNumber")
            if (!number.matches(Regex("\\d{6,15}"))) throw ApiError(1, "准考证号格式不正确")
            learnOf(call, user).put("examNumber" to number, "examPwd" to call.opt("examPwd"))
        }
        JsonPrimitive(1)
    }
    route("ah/bds/refreshScore/1.0/") { call ->
        val learn = learnOf(call)
        if (learn.str("examNumber").isNullOrEmpty()) throw ApiError(1, "请先绑定准考证号")
        val scores = items("scores").filter { it.str("learnId") == learn.str("learnId") }
        scores.forEach { it.put("isPass" to if (it.num("score") >= 60) "1" else "0") }
        JsonPrimitive("已同步${scores.size}门课程成绩")
    }
    route("ah/mkt/checkHasRegNumber/1.0/") { call -> JsonPrimitive(learnsOf(call.needUser()).any { !it.str("examNumber").isNullOrEmpty() }) }

    // ---- the student's records (学籍资料) -----------------------------------------------------------------------------
    route("ah/erp/selectCustomerBasicInformationTwo/1.0/") { call ->
        val user = call.needUser()
        val basic = (user.getAsJsonObject("customerBasic") ?: JsonObject()).deepCopy()
            .put("customerId" to user.long("customerId"), "headImg" to user.str("headImg"))
        Flat(obj("customerInfoVO" to basic, "customerStatus" to user.arr("customerStatus")))
    }
    route("ah/erp/updateCustomerBasicInformation/1.0/") { call ->
        val user = call.needUser()
        val given = call.json("customerBasicInfor")
        given.str("idcardNumber")?.takeIf { it.isNotEmpty() && !it.matches(Regex("\\d{17}[\\dXx]")) }?.let { throw ApiError(1, "身份证号格式不正确") }
        given.str("phone")?.takeIf { it.isNotEmpty() && !it.matches(Regex("1\\d{10}")) }?.let { throw ApiError(1, "手机号格式不正确") }
        val basic = user.getAsJsonObject("customerBasic") ?: JsonObject().also { user.add("customerBasic", it) }
        given.entrySet().filter { !it.value.isJsonNull && it.key != "customerId" }.forEach { basic.add(it.key, it.value) }
        obj("address" to basic.str("address"))
    }
    route("ah/erp/selectBasicInformation/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("result" to arr(learnsOf(user).map { l ->
            val p = find("products", "productId", l.str("productId")) ?: JsonObject()
            obj("createTime" to day(l.long("createTime")), "productId" to l.long("productId"), "productTypeId" to p.int("productTypeId"),
                "productTypeName" to find("productTypes", "productTypeId", p.str("productTypeId"))?.str("productTypeName"),
                "schoolName" to l.str("unvsName"), "templateName" to "${l.str("unvsName")}学籍表", "schoolLogo" to l.str("unvsLogo"),
                "className" to p.str("className"), "majorsName" to l.str("pfsnName"), "templateType" to 1,
                "status" to if (dataCompleted(user)) 1 else 0)
        })))
    }

    // ---- tuition ----------------------------------------------------------------------------------------------------
    fun usableCoupons(user: JsonObject, learn: JsonObject?) = items("coupons").filter {
        it.mine(user) && it.str("status") == "1" && (learn == null || it.str("recruitType").isNullOrEmpty() || it.str("recruitType") == learn.str("recruitType"))
    }
    fun couponValid(c: JsonObject) = day(now()) >= c.str("availableStartTime")!! && day(now()) <= c.str("availableExpireTime")!!
    route("ah/bds/payableInfo/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        val coupons = usableCoupons(user, learn).filter { couponValid(it) }
        val fees = items("tuitions").filter { it.str("learnId") == learn.str("learnId") && it.int("status") == 0 }.map { f ->
            f.pick("feeAmount", "itemCode", "itemName", "itemType", "itemYear", "offerAmount", "orderSeq", "payable", "subOrderNo")
                .put("isSelect" to false, "subOrderStatus" to f.int("status"), "couponDetails" to arr(coupons.filter { c ->
                    c.arr("itemCodes").any { it.asString == f.str("itemCode") } }.map { c ->
                    obj("itemCode" to f.str("itemCode"), "price" to c.num("amount"), "couponId" to c.str("couponId")) }))
        }
        Flat(learn.pick("learnId", "grade", "pfsnCode", "pfsnLevel", "pfsnName", "recruitType", "scholarship", "unvsId", "unvsName", "stdStage").put(
            "accAmount" to String.format("%.2f", user.num("balance")), "zmAmount" to user.num("zhimi"), "enrollTime" to day(learn.long("createTime")),
            "giftOrderNo" to "", "headUrl" to learn.str("unvsLogo"), "orderStatus" to if (fees.isEmpty()) "1" else "0",
            "payFeeTime" to (items("serials").filter { it.str("learnId") == learn.str("learnId") }.maxOfOrNull { it.str("payTime")!! } ?: ""),
            "payInfos" to arr(fees), "stdId" to user.str("customerId"), "stdName" to user.str("realName"), "winTips" to ""
        ))
    }
    route("ah/bds/availableCoupon/1.0/") { call ->
        val user = call.needUser()
        val learn = call.opt("learnId")?.let { learnOf(call, user) }
        val coupons = if (learn == null) items("coupons").filter { it.mine(user) } else usableCoupons(user, learn)
        arr(coupons.filter { call.form["type"] != "1" || couponValid(it) }.map { c ->
            c.deepCopy().put("itemCodesStr" to c.arr("itemCodes").joinToString(",") { it.asString },
                "couponDetails" to arr(c.arr("itemCodes").map { obj("itemCode" to it.asString, "price" to c.num("amount"), "couponId" to c.str("couponId")) }),
                "able" to (c.str("status") == "1" && couponValid(c)), "isSelect" to false, "isShow" to false)
        })
    }
    // pays tuition items: each item's share is checked against its stored payable less the coupon, points and balance
    // it uses; the order is answered for WeChat (payType 0/4) or Alipay
    route("ah/bds/stdPayTuition/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        val lines = JsonParser.parseString(call.field("items")).asJsonArray.map { it.asJsonObject }
        if (lines.isEmpty()) throw ApiError(1, "请选择缴费项目")
        val coupons = JsonParser.parseString(call.opt("coupons") ?: "[]").asJsonArray.map { it.asJsonObject }
        coupons.forEach { c ->
            val mine = usableCoupons(user, learn).firstOrNull { it.str("couponId") == c.str("couponId") && couponValid(it) }
                ?: throw ApiError(1, "优惠券不可用")
            if (lines.filter { l -> c.arr("itemCodes").any { it.asString == l.str("itemCode") } }.sumOf { it.num("couponScale") } > mine.num("amount") + 0.001)
                throw ApiError(1, "优惠金额超出优惠券面值")
        }
        var total = 0.0
        lines.forEach { l ->
            val fee = items("tuitions").firstOrNull { it.str("learnId") == learn.str("learnId") && it.str("subOrderNo") == l.str("orderNo") && it.int("status") == 0 }
                ?: throw ApiError(1, "缴费项目 ${l.str("itemName")} 不存在或已缴")
            val due = money(fee.num("payable") - l.num("couponScale") - l.num("zmScale") - l.num("accScale"))
            if (due < 0 || Math.abs(due - l.num("payAmount")) > 0.01) throw ApiError(1, "${fee.str("itemName")} 金额有误")
            total += due
        }
        if (Math.abs(lines.sumOf { it.num("zmScale") } * 100 - call.form["zmDeduction"]!!.toDouble()) > 1) throw ApiError(1, "积分抵扣有误")
        if (call.form["zmDeduction"]!!.toDouble() > user.num("zhimi")) throw ApiError(1, "积分不足")
        if (lines.sumOf { it.num("accScale") } > user.num("balance") + 0.001) throw ApiError(1, "余额不足")
        if (Math.abs(money(total) - call.field("payAmount").toDouble()) > 0.01) throw ApiError(1, "支付金额有误")
        payOrder(user, "tuition", money(total), lines.map { it.str("orderNo") }, call.form["payType"] !in listOf("0", "4"), "学费")
    }
    route("ah/bds/studentSerials/1.0/") { call ->
        val learn = learnOf(call)
        arr(items("serials").filter { it.str("learnId") == learn.str("learnId") }.sortedByDescending { it.str("payTime") }.map {
            it.deepCopy().put("grade" to learn.str("grade"), "pfsnCode" to learn.str("pfsnCode"), "pfsnLevel" to learn.str("pfsnLevel"),
                "pfsnName" to learn.str("pfsnName"), "unvsName" to learn.str("unvsName"), "stdName" to user(learn.cid())?.str("realName"),
                "chnAmount" to chineseMoney(it.num("payAmount")), "campusId" to learn.str("taId"))
        })
    }
}

/**
 * An order to pay: stored unpaid (paying it is the payment services' business) and answered for the channel:
 * WeChat as its prepay order (payInfo object), Alipay as an order string (payInfo text) and, for a QR code, as the
 * precreate reply (data).
 */
fun SchoolServer.payOrder(user: JsonObject, kind: String, amount: Double, items: List<String?>, ali: Boolean, subject: String, qr: Boolean = false): Flat {
    val orderNo = "PO" + fmt(now(), "yyyyMMddHHmmss") + String.format("%04d", nextId("payOrders", "seq"))
    val prepay = "wx" + orderNo.drop(2)
    list("payOrders").add(obj("seq" to nextId("payOrders", "seq"), "orderNo" to orderNo, "customerId" to user.cid(), "kind" to kind,
        "items" to arr(items), "amount" to amount, "channel" to if (ali) "alipay" else "wechat", "prepayid" to prepay, "status" to "0", "createTime" to now()))
    // This order string has only app_id and biz_content, with no method, charset, timestamp or
    // sign, which an Alipay app-pay order string carries.
    val aliOrder = "app_id=school&biz_content={\"out_trade_no\":\"$orderNo\",\"total_amount\":\"${String.format("%.2f", amount)}\",\"subject\":\"$subject\"}"
    // resCode as the paying screens read it: SUCCESS nothing is left to pay, WECHAT / ALIPAY go on to that payment
    if (amount == 0.0 && !qr) return Flat(obj("resCode" to "SUCCESS"))
    // The prepay id is made from the order number, and paySign and sign are the hash code of that
    // id; they are not obtained from WeChat Pay, which issues the prepay id from its unified order
    // call and signs with a keyed digest of the parameters.
    return Flat(if (!ali) obj("resCode" to "WECHAT", "payInfo" to obj("appid" to "wx-school", "partnerid" to "1900000001", "prepayid" to prepay,
        "package" to "Sign=WXPay", "noncestr" to orderNo.takeLast(8), "timestamp" to (now() / 1000).toString(),
        "paySign" to prepay.hashCode().toUInt().toString(16), "sign" to prepay.hashCode().toUInt().toString(16),
        "codeUrl" to if (qr) "weixin://wxpay/bizpayurl?pr=${orderNo.takeLast(8)}" else ""))
    else if (qr) obj("data" to obj("alipay_trade_precreate_response" to obj("code" to "10000", "msg" to "Success", "out_trade_no" to orderNo,
        "qr_code" to "https://qr.alipay.com/${orderNo.toLowerCase()}")).toString())
    else obj("resCode" to "ALIPAY", "payInfo" to aliOrder))
}

/** An amount in Chinese capital numerals (壹仟贰佰元整), as receipts show it. */
fun chineseMoney(value: Double): String {
    val digits = "零壹贰叁肆伍陆柒捌玖"
    val units = listOf("", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿")
    val yuan = value.toLong()
    val fen = Math.round((value - yuan) * 100).toInt()
    var text = yuan.toString().reversed().mapIndexed { i, c -> if (c != '0') "${digits[c - '0']}${units[i]}" else if (i == 4 || i == 8) units[i] else "零" }
        .reversed().joinToString("")
    text = text.replace(Regex("零+"), "零").replace("零万", "万").replace("零亿", "亿").trimEnd('零').ifEmpty { "零" } + "元"
    return text + if (fen == 0) "整" else (if (fen / 10 > 0) "${digits[fen / 10]}角" else "") + (if (fen % 10 > 0) "${digits[fen % 10]}分" else "")
}
