/*
 * Stand-in for the school's backend, staff part: a staff member's students (their enrolment orders), claims,
 * creating orders from the products, payment periods and taking payment, share links and their statistics, the
 * business card, fans and remarks, birthdays; and the help ranking and study square the students share.
 */
package cn.dranerex.school.server

import cn.dranerex.school.server.SchoolServer.ApiError
import cn.dranerex.school.server.SchoolServer.Call
import cn.dranerex.school.server.SchoolServer.Flat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The staff member of the request; students get the app's "no permission" answer. */
fun SchoolServer.staffOf(call: Call): JsonObject = call.needUser().also { if (it.str("relation") == "0") throw ApiError(1, "没有权限") }

fun SchoolServer.ordersOf(staff: JsonObject) = items("erpOrders").filter { it.str("staffId") == staff.cid() }

fun SchoolServer.staffOrder(staff: JsonObject, num: String?) =
    ordersOf(staff).firstOrNull { it.str("orderNum") == num || it.str("orderId") == num } ?: throw ApiError(1, "订单不存在")

fun SchoolServer.product(id: String?) = find("products", "productId", id) ?: JsonObject()

/** A product as the order screens read it, with its school, major, campus, type and test type. */
fun SchoolServer.productView(p: JsonObject): JsonObject {
    val school = find("schools", "schoolId", p.str("schoolId")) ?: JsonObject()
    val major = find("majors", "majorsId", p.str("majorsId")) ?: JsonObject()
    return p.deepCopy().put(
        "class" to "product", "campusName" to find("campuses", "campusId", p.str("campusId"))?.str("campusName"),
        "schoolName" to school.str("schoolName"), "schoolLogo" to school.str("schoolLogo"), "majorsName" to major.str("majorsName"),
        "majorsCode" to major.str("majorsCode"), "majorsLogo" to "", "majorDesc" to major.str("majorDesc"),
        "productTypeName" to find("productTypes", "productTypeId", p.str("productTypeId"))?.str("productTypeName"),
        "testTypeName" to find("testTypes", "testTypeId", p.str("testTypeId"))?.str("testTypeName"),
        "numberOfParticipants" to items("erpOrders").count { it.str("productId") == p.str("productId") && it.int("orderStatus") != 5 }
    )
}

/** A student row (an enrolment order) as the student lists read it. */
fun SchoolServer.studentRow(o: JsonObject): JsonObject {
    val p = productView(product(o.str("productId")))
    return o.pick("customerId", "productId", "customerName", "emergencyName", "emergencyPhone", "flowStatus", "idCardNumber", "orderNum",
        "orderStatus", "examRegNumbers", "phone", "studentConfirm", "claimStatus", "orderId").put(
        "createTime" to o.long("createTime"), "headImg" to (user(o.cid())?.str("headImg") ?: ""), "productName" to p.str("productName"), "schoolLogo" to p.str("schoolLogo"),
        "schoolName" to p.str("schoolName"), "testTypeName" to p.str("testTypeName"), "testType" to p.str("testTypeId"), "trainingLv" to p.int("trainingLv"))
}

/** The payment periods of a total: the rule's stages (share in percent, days to pay from now), the last one taking the rest. */
fun SchoolServer.periods(ruleId: String?, total: Long): List<JsonObject> {
    val stages = need("paymentRules", "ruleId", ruleId, "缴费规则").arr("stages").map { it.asJsonObject }
    var left = total
    var start = now()
    return stages.mapIndexed { i, s ->
        val amount = if (i == stages.size - 1) left else total * s.int("percent") / 100
        left -= amount
        val end = start + s.long("days") * 86400000L
        obj("paymentQueue" to i + 1, "paymentAmount" to amount, "amountPaid" to 0, "beAmountPaid" to amount, "paymentStartTime" to start,
            "paymentEndTime" to end).also { start = end }
    }
}

fun SchoolServer.helpsTo(user: JsonObject) = items("interactions").filter { it.str("toCustomerId") == user.cid() && it.str("interactionType") == "3" }

fun SchoolServer.helpedToday(from: JsonObject?, to: JsonObject) = from != null &&
    helpsTo(to).any { it.str("fromCustomerId") == from.cid() && day(it.long("time")) == day(now()) }

fun SchoolServer.helpRanking() = items("users").map { it to helpsTo(it).size }.sortedByDescending { it.second }

/** The birth date an 18-digit ID number holds. */
fun birthOf(idCard: String?): LocalDate? =
    idCard?.takeIf { it.length == 18 }?.let { runCatching { LocalDate.parse(it.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull() }

private fun birthdayIn(born: LocalDate, days: IntRange, today: LocalDate) =
    days.any { today.plusDays(it.toLong()).let { d -> d.monthValue == born.monthValue && d.dayOfMonth == born.dayOfMonth } }

fun SchoolServer.staffRoutes() {
    // ---- students -------------------------------------------------------------------------------------------------
    route("ah/erp/getRecruitCount/1.0/") { call ->
        val mine = ordersOf(staffOf(call))
        Flat(obj("todayNumber" to mine.count { day(it.long("createTime")) == day(now()) }.toString(),
            "yesterdayNumber" to mine.count { day(it.long("createTime")) == day(now() - 86400000L) }.toString(), "totalNumber" to mine.size.toString()))
    }
    // type 1: today's students, 2: yesterday's, else all; filtered by schools, test types, enrolment dates and grade
    route("ah/erp/getTMKStudentInfo/1.0/") { call ->
        val staff = staffOf(call)
        fun ids(name: String) = call.opt(name)?.let { runCatching { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.getOrNull() }.orEmpty()
        val schools = ids("schoolIds")
        val tests = ids("testTypeId")
        val rows = ordersOf(staff).filter { o ->
            val p = product(o.str("productId"))
            val d = day(o.long("createTime"))
            when (call.form["type"]) { "1" -> d == day(now()); "2" -> d == day(now() - 86400000L); else -> true } &&
                (schools.isEmpty() || p.str("schoolId") in schools) && (tests.isEmpty() || p.str("testTypeId") in tests) &&
                (call.opt("startTime") == null || d >= call.opt("startTime")!!.take(10)) && (call.opt("endTime") == null || d <= call.opt("endTime")!!.take(10)) &&
                (call.opt("grade") == null || p.str("grade") == call.opt("grade"))
        }.sortedByDescending { it.long("createTime") }
        Flat(obj("gpCount" to rows.size, "gpList" to page(rows.map { studentRow(it) }, call)))
    }
    route("ah/erp/searchStudent/1.0/") { call ->
        val key = call.field("content").trim()
        val rows = ordersOf(staffOf(call)).filter { it.str("customerName")!!.contains(key) || it.str("phone")!!.contains(key) }
        Flat(obj("gpCount" to rows.size, "gpList" to arr(rows.map { studentRow(it) })))
    }
    route("ah/erp/getRecruitTypeAndSchool/1.0/") { call ->
        staffOf(call)
        Flat(obj("grade" to arr(items("products").mapNotNull { it.str("grade") }.distinct().sortedDescending()),
            "schoolInfo" to arr(items("schools").map { obj("school_id" to it.str("schoolId"), "school_name" to it.str("schoolName"), "isSelect" to false) }),
            "testTypeInfo" to list("testTypes")))
    }
    route("ah/erp/cancelErpOrder/1.0/") { call ->
        val o = staffOrder(staffOf(call), call.field("orderNum"))
        if (o.arr("periods").any { it.asJsonObject.long("amountPaid") > 0 }) throw ApiError(1, "已缴费的订单不能取消")
        o.put("orderStatus" to 5, "flowStatus" to "已取消")
        null
    }
    route("ah/erp/studentInformationStatistics/1.0/") { call ->
        val staff = staffOf(call)
        val o = ordersOf(staff).firstOrNull { it.str("orderNum") == call.opt("orderNum") }
            ?: ordersOf(staff).firstOrNull { it.str("productId") == call.opt("productId") && it.str("examRegNumbers").orEmpty() == call.form["examRegNumbers"].orEmpty() }
            ?: throw ApiError(1, "学员不存在")
        val student = user(o.cid())
        val learn = student?.let { learnsOf(it).firstOrNull { l -> l.str("orderNum") == o.str("orderNum") } }
        val scores = items("scores").filter { learn != null && it.str("learnId") == learn.str("learnId") }
        val answers = student?.let { answersOf(it) }.orEmpty()
        Flat(obj("doExercise" to answers.size, "doExerciseDays" to answers.map { day(it.long("time")) }.distinct().size,
            "learningDays" to student?.let { watchesOf(it).map { w -> day(w.long("startTime")) }.distinct().size },
            "signCount" to (student?.let { it.arr("signDates").size() + items("cpSigns").count { s -> s.mine(it) } } ?: 0),
            "studySecond" to (student?.let { watchedSeconds(it) } ?: 0).toString(),
            "scoreInfo" to obj("subject" to scores.size.toString(), "passSubject" to scores.count { it.str("isPass") == "1" }.toString(),
                "percent" to (if (scores.isEmpty()) 0 else scores.count { it.str("isPass") == "1" } * 100 / scores.size).toString(),
                "semester" to (scores.maxOfOrNull { it.str("semester")!! } ?: ""))))
    }
    // claims: a staff member takes an order, naming the telemarketer and the seller and the receipt
    route("ah/erp/orderClaim/1.0/") { call ->
        val staff = staffOf(call)
        val info = call.json("orderInfo")
        val o = items("erpOrders").firstOrNull { it.str("orderId") == info.str("orderId") || it.str("orderNum") == info.str("orderId") } ?: throw ApiError(1, "订单不存在")
        if (o.int("claimStatus") != 0) throw ApiError(1, "该订单已被认领")
        if (info.str("receiptNum").isNullOrEmpty()) throw ApiError(1, "请填写收据编号")
        o.put("claimStatus" to 1, "claimUserId" to staff.cid(), "claimTime" to now(), "tmkUserId" to info.str("tmkUserId"),
            "saleUserId" to info.str("saleUserId"), "receiptNum" to info.str("receiptNum"), "receiptImg" to info.str("receiptImg"))
        JsonPrimitive(1)
    }
    route("ah/erp/selectAllValueDepartName/1.0/") { call ->
        staffOf(call)
        Flat(obj("tmkInfo" to arr(items("users").filter { it.str("relation") != "0" }.map {
            obj("class" to "tmk", "userId" to it.str("customerId"), "userDeptmentPath" to "${it.str("deptPath")}/${it.str("realName")}")
        })))
    }
    route("ah/erp/claimDetail/1.0/") { call ->
        staffOf(call)
        val o = items("erpOrders").firstOrNull { it.str("orderId") == call.field("orderId") || it.str("orderNum") == call.field("orderId") } ?: throw ApiError(1, "订单不存在")
        fun name(id: String?) = user(id)?.str("realName") ?: ""
        Flat(obj("claimUser" to name(o.str("claimUserId")), "saleUser" to name(o.str("saleUserId")), "tmkUser" to name(o.str("tmkUserId")),
            "order" to o.deepCopy().apply { remove("periods") }.put("class" to "order", "params" to JsonObject(),
                "orderTime" to o.long("createTime"), "createTime" to o.long("createTime"), "claimTime" to o.long("claimTime"), "amountPaid" to o.arr("periods").sumOf { it.asJsonObject.long("amountPaid") },
                "createId" to o.str("staffId"), "createBy" to name(o.str("staffId")), "campusIdTop" to product(o.str("productId")).int("campusId"))))
    }

    // ---- creating an enrolment order (prices, fees and periods in fen) -----------------------------------------------
    route("ah/erp/getProductListByParams/1.0/") { call ->
        staffOf(call)
        val q = call.json("ErpProductFrom")
        val rows = items("products").filter { p ->
            listOf("campusId", "schoolId", "majorsId", "productTypeId").all { q.str(it).isNullOrEmpty() || q.str(it) == p.str(it) } &&
                (q.str("isSupportLoan") !in listOf("0", "1") || q.str("isSupportLoan") == p.str("isSupportLoan")) &&
                (q.str("productName").isNullOrEmpty() || p.str("productName")!!.contains(q.str("productName")!!)) &&
                (q.str("productNumber").isNullOrEmpty() || p.str("productNumber") == q.str("productNumber"))
        }
        Flat(obj("productInfoVO" to page(rows.map { productView(it) }, call)))
    }
    route("ah/erp/getCampusList/1.0/") { call ->
        staffOf(call)
        Flat(obj("data" to arr(items("campuses").map { it.deepCopy().put("class" to "campus") }), "productType" to list("productTypes")))
    }
    route("ah/erp/schoolList/1.0/") { call ->
        staffOf(call)
        val q = call.json("ErpProductFrom")
        val ids = items("products").filter { (q.str("campusId").isNullOrEmpty() || it.str("campusId") == q.str("campusId")) &&
            (q.str("isSupportLoan") !in listOf("0", "1") || q.str("isSupportLoan") == it.str("isSupportLoan")) }.map { it.str("schoolId") }
        arr(items("schools").filter { it.str("schoolId") in ids }.map { it.deepCopy().put("class" to "school", "classInfoVOList" to arr(emptyList())) })
    }
    route("ah/erp/marjorsList/1.0/") { call ->
        staffOf(call)
        val school = call.json("ErpProductFrom").str("schoolId")
        val ids = items("products").filter { it.str("schoolId") == school }.map { it.str("majorsId") }
        arr(items("majors").filter { it.str("majorsId") in ids }.map { it.pick("majorsId", "majorsName", "majorsCode").put("class" to "major") })
    }
    route("ah/erp/getMiscellaneousFeeAndPaymentType/1.0/") { call ->
        staffOf(call)
        val p = need("products", "productId", call.field("productId"), "产品")
        val amount = call.opt("productAmount")?.toDoubleOrNull()?.toLong() ?: p.long("productPrice")
        Flat(obj("miscellaneousFee" to arr(items("miscFees").filter { it.str("productId") == p.str("productId") }.map { it.deepCopy().put("class" to "fee", "params" to JsonObject()) }),
            "discountReason" to arr(items("dicts").filter { it.str("pId") == "discountReason" }.map { it.str("dictName") }),
            "reducedAmount" to maxOf(0L, p.long("productPrice") - p.long("campusSellPrice")),
            "paymentPeriod" to arr(periods(call.opt("paymentRuleId") ?: p.str("paymentRuleId"), amount))))
    }
    // the periods of an order's total: product amount plus the fees, less the reductions
    route("ah/erp/getPaymentPeriod/1.0/") { call ->
        staffOf(call)
        fun n(name: String) = call.opt(name)?.toDoubleOrNull()?.toLong() ?: 0L
        val total = n("productAmount") + n("miscellaneousFee") - n("otherReduceAmount") - n("reduceCostImmediately")
        if (total < 0) throw ApiError(1, "优惠金额不能大于订单金额")
        arr(periods(call.field("paymentRuleId"), total))
    }
    // a new order: its amount is the product's price plus the chosen fees less the policy and other reductions
    route("ah/erp/createErpOrder/1.0/") { call ->
        val staff = staffOf(call)
        val req = call.json("createOrder")
        val p = need("products", "productId", req.str("productId"), "产品")
        val name = req.str("customerName")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(1, "请填写学员姓名")
        val phone = req.str("customerPhone")?.takeIf { it.matches(Regex("1\\d{10}")) } ?: throw ApiError(1, "学员手机号格式不正确")
        req.str("idcardNumber")?.takeIf { it.isNotEmpty() && !it.matches(Regex("\\d{17}[\\dXx]")) }?.let { throw ApiError(1, "身份证号格式不正确") }
        val feeIds = req.str("miscellaneousFeeIds").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val fees = items("miscFees").filter { it.str("productId") == p.str("productId") && (it.str("miscellaneousFeeId") in feeIds || it.int("isRequire") == 1) }
        val total = p.long("campusSellPrice") + fees.filter { it.int("isIncludeProductPrice") == 0 }.sumOf { it.long("amount") } -
            (req.str("policyAmount")?.toDoubleOrNull()?.toLong() ?: 0L) - req.long("otherReduceAmount")
        if (req.get("actualAmount")?.isJsonNull == false && req.long("actualAmount") != total) throw ApiError(1, "订单金额有误，应为${money(total / 100.0)}元")
        val id = nextId("erpOrders", "orderId")
        val orderNum = "EO" + fmt(now(), "yyyyMMdd") + String.format("%04d", id)
        list("erpOrders").add(obj("orderId" to id.toString(), "orderNum" to orderNum, "staffId" to staff.cid(),
            "customerId" to (items("users").firstOrNull { it.str("mobile") == phone }?.cid() ?: (9000 + id).toString()),
            "customerName" to name, "phone" to phone, "idCardNumber" to req.str("idcardNumber"), "productId" to p.str("productId"),
            "productAmount" to p.long("campusSellPrice"), "actualPayAmount" to total, "policyId" to req.str("policyId"),
            "otherReduceAmount" to req.long("otherReduceAmount"), "otherReduceReason" to req.str("otherReduceReason"),
            "emergencyName" to req.str("emergencyName"), "emergencyPhone" to req.str("emergencyMobile"), "email" to req.str("email"),
            "recommendName" to req.str("recommendName"), "recommendMobile" to req.str("recommendMobile"), "orderRemark" to req.str("orderRemark"),
            "tmkUserId" to req.str("tmkUserId"), "saleUserId" to req.str("saleUserId"), "campusId" to (req.str("campusId") ?: p.str("campusId")),
            "examRegNumbers" to "", "flowStatus" to "待缴费", "orderStatus" to 2, "studentConfirm" to 0, "claimStatus" to 0, "signStatus" to "0",
            "createTime" to now(),
            "periods" to arr(periods(p.str("paymentRuleId"), total).mapIndexed { i, it -> it.put("orderPeriodId" to "$orderNum-${i + 1}") })))
        null
    }
    // the payment periods of an order, for its staff member or its student; status 1 open to pay, 2 paid
    route("ah/erp/getOrderPeriodList/1.0/") { call ->
        val user = call.needUser()
        val o = items("erpOrders").firstOrNull { it.str("orderNum") == call.field("orderNum") && (it.str("staffId") == user.cid() || it.mine(user)) }
            ?: throw ApiError(1, "订单不存在")
        arr(o.arr("periods").map { it.asJsonObject.let { p ->
            p.deepCopy().put("orderNum" to o.str("orderNum"), "class" to "period", "status" to if (p.long("beAmountPaid") == 0L) 2 else 1,
                "amountPaid" to p.str("amountPaid"), "beAmountPaid" to p.str("beAmountPaid"), "paymentAmount" to p.str("paymentAmount"),
                "paymentQueue" to p.str("paymentQueue"), "isSelect" to false)
        } })
    }
    // pays periods of an order (ERP amounts are in fen, the payment in yuan): each period's amount must be what is left
    // of it, and they must add up to the amount;
    // payChannel 1 WeChat, 2 Alipay; isQrCode 1 for a code the student scans
    route("ah/erp/pay/1.0/") { call ->
        val user = call.needUser()
        val info = call.json("payInfo")
        val o = items("erpOrders").firstOrNull { it.str("orderNum") == info.str("orderNo") && (it.str("staffId") == user.cid() || it.mine(user)) }
            ?: throw ApiError(1, "订单不存在")
        val subs = info.arr("subOrders").map { it.asJsonObject }
        if (subs.isEmpty()) throw ApiError(1, "请选择缴费期数")
        subs.forEach { s ->
            val period = o.arr("periods").map { it.asJsonObject }.firstOrNull { it.str("orderPeriodId") == s.str("subOrderNo") } ?: throw ApiError(1, "缴费期数不存在")
            if (period.long("beAmountPaid") == 0L) throw ApiError(1, "第${period.str("paymentQueue")}期已缴清")
            if (Math.abs(period.num("beAmountPaid") - s.num("amount")) > 0.01) throw ApiError(1, "第${period.str("paymentQueue")}期金额有误")
        }
        if (Math.abs(subs.sumOf { it.num("amount") } - info.num("amount")) > 0.01) throw ApiError(1, "支付金额有误")
        payOrder(user, "erp", money(info.num("amount") / 100), subs.map { it.str("subOrderNo") }, info.str("payChannel") == "2",
            product(o.str("productId")).str("productName") ?: "学费", call.form["isQrCode"] == "1")
    }

    // ---- share links ---------------------------------------------------------------------------------------------
    fun shareView(s: JsonObject) = s.deepCopy().apply { remove("views"); remove("forwards") }.put(
        "shareUrl" to s.str("shareUrl").orEmpty().ifEmpty { h5("share/${if (s.str("shareType") == "3") "article" else "course"}?id=${s.str("scheduleId")}&shareId=${s.str("shareId")}") },
        "viewCount" to s.arr("views").size(), "forwardCount" to s.arr("forwards").size(), "id" to s.int("shareId"),
        "headImg" to (user(s.str("staffId"))?.str("headImg") ?: ""), "endTime" to s.long("shareTime") + s.long("effectiveHour") * 3600000L)
    fun myShare(staff: JsonObject, id: String?) = items("shares").firstOrNull { it.str("shareId") == id && it.str("staffId") == staff.cid() } ?: throw ApiError(1, "分享不存在")
    route("ah/erp/shareLinkList/1.0/") { call ->
        val staff = staffOf(call)
        page(items("shares").filter { it.str("staffId") == staff.cid() }.sortedByDescending { it.long("shareTime") }.map { shareView(it) }, call)
    }
    // a new share link (of a class, or of an article for shareType 3), or a change of one (its id); anyone logged in shares
    route("ah/erp/videoShareLink/1.0/") { call ->
        val user = call.needUser()
        val info = call.json("shareInfo")
        val s = info.str("id")?.takeIf { it != "0" && it.isNotEmpty() }?.let { myShare(user, it) } ?: run {
            val cp = find("classes", "cpId", info.str("scheduleId")).takeIf { info.str("shareType") != "3" }
            if (cp == null && info.str("shareType") != "3") throw ApiError(1, "课节不存在")
            val id = nextId("shares", "shareId")
            obj("shareId" to id, "staffId" to user.cid(), "shareUserId" to user.str("userId"), "scheduleId" to info.str("scheduleId"),
                "scheduleName" to (cp?.str("cpName") ?: info.str("scheduleName")), "courseId" to cp?.str("courseId"),
                "courseName" to course(cp?.str("courseId"))?.str("courseName"), "lecturerId" to cp?.str("empId"),
                "lecturerName" to cp?.let { teacher(it.str("empId")).str("empName") }, "createTime" to now(), "shareTime" to now(),
                "effectiveHour" to "24", "feeTimeCount" to "0", "shareType" to (info.str("shareType") ?: "1"), "content" to "", "shareUrl" to "",
                "views" to JsonArray(), "forwards" to JsonArray()).also { list("shares").add(it) }
        }
        listOf("content", "effectiveHour", "feeTimeCount", "shareUrl").forEach { k -> info.str(k)?.takeIf { it.isNotEmpty() }?.let { s.put(k to it) } }
        if (s.int("effectiveHour") !in 1..720) throw ApiError(1, "有效时长有误")
        Flat(shareView(s))
    }
    route("ah/erp/forwardShareLink/1.0/") { call ->
        val user = call.needUser()
        need("shares", "shareId", call.field("shareId"), "分享").arr("forwards").add(obj("customerId" to user.cid(), "time" to now()))
        null
    }
    // who saw a share: by city (the share of the views, 0..1), and how many within 12/24/36/48 hours of sharing
    route("ah/erp/getShareStatistical/1.0/") { call ->
        val s = myShare(staffOf(call), call.field("shareId"))
        val views = s.arr("views").map { it.asJsonObject }
        Flat(obj("city" to arr(views.groupBy { it.str("city") }.map { (city, l) -> obj("cityName" to city, "percent" to l.size.toFloat() / views.size) }),
            "viewCount" to arr(listOf(12, 24, 36, 48).map { h -> obj("effectiveHour" to h, "number" to views.count { it.long("time") - s.long("shareTime") <= h * 3600000L }) })))
    }
    route("ah/erp/shareRankList/1.0/") { call ->
        staffOf(call)
        page(items("shares").map { shareView(it) }.sortedByDescending { it.int("viewCount") }.map {
            it.put("relaName" to user(it.str("staffId"))?.str("realName"), "total" to it.int("viewCount") + it.int("forwardCount"))
        }, call)
    }
    route("ah/erp/getForwardList/1.0/") { call ->
        val s = myShare(staffOf(call), call.field("shareId"))
        page(s.arr("forwards").map { it.asJsonObject }.sortedByDescending { it.long("time") }.map { f ->
            val u = user(f.cid())
            shareView(s).put("headImg" to (u?.str("headImg") ?: ""), "lecturerName" to u?.str("nickname"), "createTime" to f.long("time"),
                "viewCount" to s.arr("views").count { it.asJsonObject.str("via") == f.cid() }, "forwardCount" to s.arr("forwards").count { it.asJsonObject.cid() == f.cid() })
        }, call)
    }

    // ---- card, fans, remarks, birthdays ----------------------------------------------------------------------------
    route("ah/erp/TeacherMarketingCard/1.0/") { call ->
        val staff = staffOf(call)
        val card = staff.getAsJsonObject("card") ?: JsonObject()
        Flat(card.deepCopy().put("empId" to staff.str("empId"), "empName" to staff.str("realName"), "mobile" to (card.str("mobile") ?: staff.str("mobile"))))
    }
    route("ah/erp/updateTeacherMarketingCard/1.0/") { call ->
        val staff = staffOf(call)
        val info = call.json("theacherInfo")
        info.str("mobile")?.takeIf { it.isNotEmpty() && !it.matches(Regex("1\\d{10}")) }?.let { throw ApiError(1, "手机号格式不正确") }
        val card = staff.getAsJsonObject("card") ?: JsonObject().also { staff.add("card", it) }
        listOf("motto", "wxQrCodeUrl", "backGround").forEach { k -> info.get(k)?.takeIf { !it.isJsonNull }?.let { card.add(k, it) } }
        info.str("empName")?.takeIf { it.isNotEmpty() }?.let { staff.put("realName" to it) }
        info.str("mobile")?.takeIf { it.isNotEmpty() }?.let { card.put("mobile" to it) }
        JsonPrimitive(1)
    }
    route("ah/us/myFans/1.0/") { call ->
        val staff = staffOf(call)
        val key = call.opt("content")
        page(items("fans").filter { it.str("staffId") == staff.cid() }.mapNotNull { f ->
            val u = user(f.cid()) ?: return@mapNotNull null
            f.pick("fansId", "gzfs", "regOrigin", "userType").put("headImg" to (u.str("headImg") ?: ""), "mobile" to u.str("mobile"), "nickname" to u.str("nickname"),
                "realName" to u.str("realName"), "userId" to u.str("userId"), "regTime" to u.str("regDate"))
        }.filter { key == null || listOf("nickname", "realName", "mobile").any { k -> it.str(k)?.contains(key) == true } }, call)
    }
    fun myFan(staff: JsonObject, userId: String?) = items("fans").firstOrNull { f -> f.str("staffId") == staff.cid() && user(f.cid())?.str("userId") == userId }
        ?: throw ApiError(1, "不是您的粉丝")
    route("ah/erp/addFansRemark/1.0/") { call ->
        val staff = staffOf(call)
        myFan(staff, call.field("fansUserId"))
        val remark = call.field("remark").trim().takeIf { it.isNotEmpty() } ?: throw ApiError(1, "请输入备注")
        list("fanRemarks").add(obj("staffId" to staff.cid(), "userId" to staff.str("userId"), "fansUserId" to call.field("fansUserId"), "remark" to remark,
            "type" to call.field("type"), "createTime" to now()))
        JsonPrimitive(1)
    }
    route("ah/erp/getFansRemark/1.0/") { call ->
        val staff = staffOf(call)
        page(items("fanRemarks").filter { it.str("staffId") == staff.cid() && it.str("fansUserId") == call.field("fansUserId") }
            .sortedByDescending { it.long("createTime") }.map { it.deepCopy().put("mDataType" to 0) }, call)
    }
    // type 1: birthdays today, 2: in the coming week
    route("ah/erp/getBirthdayStudentList/1.0/") { call ->
        val staff = staffOf(call)
        val today = LocalDate.now()
        val days = if (call.form["type"] == "1") 0..0 else 1..7
        page(ordersOf(staff).filter { o -> birthOf(o.str("idCardNumber"))?.let { birthdayIn(it, days, today) } == true }.map { o ->
            obj("createTime" to o.long("createTime"), "orderTime" to o.long("createTime"), "customerId" to o.int("customerId"), "customerName" to o.str("customerName"),
                "emp_id" to staff.str("empId"), "examRegNumbers" to o.str("examRegNumbers"), "headImg" to (user(o.cid())?.str("headImg") ?: ""),
                "idCard" to o.str("idCardNumber"), "idcard_number" to o.str("idCardNumber"), "birthdayTime" to birthOf(o.str("idCardNumber"))!!.toString().substring(5), "phone" to o.str("phone"))
        }, call)
    }

    // ---- help ranking, contacts, study square, hot products -------------------------------------------------------
    route("ah/erp/loadMyHelpCountAndRanking/1.0/") { call ->
        val me = call.needUser()
        val rank = helpRanking()
        Flat(obj("headImg" to me.str("headImg"), "helpCount" to helpsTo(me).size, "nikeName" to me.str("nickname"), "sex" to me.str("sex"),
            "userId" to me.str("userId"), "ranking" to rank.indexOfFirst { it.first.cid() == me.cid() } + 1))
    }
    route("ah/erp/loadHelpCountList/1.0/") { call ->
        val me = call.needUser()
        page(helpRanking().mapIndexed { i, (u, n) ->
            obj("customerId" to u.cid(), "headImg" to u.str("headImg"), "helpCount" to n, "isHelp" to if (helpedToday(me, u)) "1" else "0",
                "nikeName" to u.str("nickname"), "rankNo" to i + 1, "sex" to u.str("sex"), "userId" to u.str("userId"))
        }, call)
    }
    // interactionType 3 helps (once a day for each student), others comment
    route("ah/erp/studentInteraction/1.0/") { call ->
        val me = call.needUser()
        val to = user(call.field("toCustomerId")) ?: throw ApiError(1, "学员不存在")
        val type = call.field("interactionType")
        if (to.cid() == me.cid()) throw ApiError(1, "不能给自己助力")
        if (type == "3" && helpedToday(me, to)) throw ApiError(1, "今天已经为TA助力过了")
        if (type != "3" && call.form["content"].isNullOrBlank()) throw ApiError(1, "请输入点评内容")
        list("interactions").add(obj("fromCustomerId" to me.cid(), "toCustomerId" to to.cid(), "productId" to call.opt("productId"),
            "interactionType" to type, "content" to call.form["content"], "time" to now()))
        JsonPrimitive(if (type == "3") "助力成功" else "点评成功")
    }
    route("ah/us/matchingMobile/1.0/") { call ->
        call.needUser()
        val mobiles = call.field("mobiles").split(",", ";", " ").map { it.filter { c -> c.isDigit() }.takeLast(11) }.toSet()
        arr(items("users").filter { it.str("mobile") in mobiles }.map {
            obj("class" to "user", "headImg" to it.str("headImg"), "mobile" to it.str("mobile"), "sex" to it.str("sex"), "userId" to it.str("userId"),
                "userName" to (it.str("realName") ?: it.str("nickname")))
        })
    }
    fun learnersOf(productId: String?) = items("learnInfos").filter { it.str("productId") == productId }.mapNotNull { user(it.cid()) }.distinctBy { it.cid() }
    fun studyDays(u: JsonObject) = (watchesOf(u).map { day(it.long("startTime")) } + answersOf(u).map { day(it.long("time")) }).distinct().size
    route("ah/erp/loadProductStudySquareList/1.0/") { call ->
        val me = call.needUser()
        val productId = call.field("productId")
        page(learnersOf(productId).sortedByDescending { watchedSeconds(it) }.map { u ->
            val last = items("interactions").filter { it.str("toCustomerId") == u.cid() && it.str("interactionType") != "3" }.maxByOrNull { it.long("time") }
            obj("customerId" to u.cid(), "gender" to (u.str("sex") == "1"), "headImg" to u.str("headImg"), "helpCount" to helpsTo(u).size,
                "isHelp" to if (helpedToday(me, u)) 1 else 0, "nickname" to u.str("nickname"), "productId" to productId, "studyCount" to studyDays(u),
                "supportContent" to (last?.str("content") ?: ""), "supportType" to (last?.str("interactionType") ?: ""), "userId" to u.str("userId"),
                "watchDuration" to watchedSeconds(u) / 60)
        }, call)
    }
    route("ah/erp/loadProductStudySquareRanking/1.0/") { call ->
        val me = call.needUser()
        val ranked = learnersOf(call.field("productId")).sortedByDescending { watchedSeconds(it) }
        Flat(obj("helpCount" to helpsTo(me).size, "studyCount" to studyDays(me), "rankingIndex" to ranked.indexOfFirst { it.cid() == me.cid() } + 1))
    }
    route("ah/erp/loadHotProduct/1.0/") { call ->
        val me = call.user
        val mine = me?.let { learnsOf(it).map { l -> l.str("productId") } }
        if (call.form["isUser"] == "1" && me == null) call.needUser()
        Flat(obj("products" to arr(items("products").filter { call.form["isUser"] != "1" || it.str("productId") in mine!! }
            .map { productView(it) }.sortedByDescending { learnersOf(it.str("productId")).size }.map {
                obj("productId" to it.str("productId"), "productName" to it.str("productName"), "schoolLogo" to it.str("schoolLogo"),
                    "count" to learnersOf(it.str("productId")).size.toString())
            })))
    }
}
