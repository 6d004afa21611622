/*
 * Stand-in for the school's backend, 学堂 part: enrolments (learnInfos), courses and their classes (live, playback,
 * on-site), watch records, sign-ins, collections, scores, the student's records (学籍资料) and the tuition.
 */
package cn.dranerex.school.server

import cn.dranerex.school.server.SchoolServer.ApiError
import cn.dranerex.school.server.SchoolServer.Call
import cn.dranerex.school.server.SchoolServer.Flat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

// ---- shared reads of the study data ----------------------------------------------------------------------------

fun SchoolServer.learnsOf(user: JsonObject) = items("learnInfos").filter { it.mine(user) }

/** The user's enrolment the request names by learnId (or orderNum), else the first one. */
fun SchoolServer.learnOf(call: Call, user: JsonObject = call.needUser(), id: String? = call.opt("learnId") ?: call.opt("orderNum")): JsonObject {
    val mine = learnsOf(user)
    return (if (id == null) mine.firstOrNull() else mine.firstOrNull { it.str("learnId") == id || it.str("orderNum") == id })
        ?: throw ApiError(1, "没有找到报读信息")
}

fun SchoolServer.coursesOf(learn: JsonObject) = items("courses").filter { it.str("pfsnId") == learn.str("pfsnId") }

fun SchoolServer.classesOf(courseIds: Collection<String?>) =
    items("classes").filter { it.str("courseId") in courseIds }.sortedBy { it.long("startTime") }

fun SchoolServer.classesOf(learn: JsonObject) = classesOf(coursesOf(learn).map { it.str("courseId") })

fun SchoolServer.course(courseId: String?) = find("courses", "courseId", courseId)

fun SchoolServer.teacher(empId: String?) = find("teachers", "empId", empId) ?: JsonObject()

fun SchoolServer.watchesOf(user: JsonObject, cpId: String? = null) =
    items("watchRecords").filter { it.mine(user) && (cpId == null || it.str("cpId") == cpId) }

/** Seconds the user watched (live or playback). */
fun SchoolServer.watchedSeconds(user: JsonObject, cpId: String? = null) =
    watchesOf(user, cpId).sumOf { (it.long("endTime") - it.long("startTime")) / 1000 }

fun SchoolServer.signedClass(user: JsonObject, cpId: String?) = items("cpSigns").any { it.mine(user) && it.str("cpId") == cpId }

/** A class counts as attended once the user signed in on site or watched it. */
fun SchoolServer.attended(user: JsonObject, cp: JsonObject) = signedClass(user, cp.str("cpId")) || watchesOf(user, cp.str("cpId")).isNotEmpty()

fun SchoolServer.collected(user: JsonObject?, type: String, id: String?) =
    user != null && items("collections").any { it.mine(user) && it.str("type") == type && it.str("collectId") == id }

fun SchoolServer.minutes(cp: JsonObject) = (cp.long("endTime") - cp.long("startTime")) / 60000

/** A class as the app's course-info/schedule classes read it; times as text, or as milliseconds for the list rows. */
fun SchoolServer.classInfo(cp: JsonObject, user: JsonObject?, millis: Boolean = false): JsonObject {
    val t = teacher(cp.str("empId"))
    val cpId = cp.str("cpId")
    val start = cp.long("startTime")
    val end = cp.long("endTime")
    val now = now()
    val last = user?.let { watchesOf(it, cpId).maxByOrNull { w -> w.long("endTime") } }
    val evaluated = user != null && items("evaluations").any { it.mine(user) && it.str("scheduleId") == cpId }
    return obj(
        "cpId" to cp.long("cpId"), "cpName" to cp.str("cpName"), "courseId" to cp.long("courseId"),
        "courseName" to course(cp.str("courseId"))?.str("courseName"), "cpDate" to day(start),
        "startTime" to if (millis) start else fmt(start), "endTime" to if (millis) end else fmt(end),
        "teachMethod" to cp.int("teachMethod"), "playStatus" to if (now < start) "0" else if (now < end) "1" else "2",
        "playBackStatus" to cp.str("playBackStatus"), "playBackVideoId" to cp.str("playBackVideoId"),
        "liveRoomId" to cp.str("liveRoomId"), "accessCode" to cp.str("accessCode"), "privateDomainPrefix" to "",
        "playUrl" to cp.str("videoUrl"), "videoUrl" to cp.str("videoUrl"), "videoSource" to cp.str("videoUrl"),
        "cpAddress" to cp.str("cpAddress"), "coord" to cp.str("coord"), "summary" to cp.str("summary"),
        "empId" to cp.str("empId"), "teachName" to t.str("empName"), "avatar" to t.str("avatar"),
        "teacherSynopsis" to t.str("teacherSynopsis"), "motto" to t.str("motto"),
        "resourceCount" to items("resources").count { it.str("scheduleId") == cpId },
        "isSign" to if (user != null && attended(user, cp)) 1 else 0, "isCollect" to if (collected(user, "2", cpId)) 1 else 0,
        "lookTime" to (last?.long("point") ?: 0), "pointTime" to (last?.long("point") ?: 0).toString(),
        "isEvaluation" to if (user != null && now > end && !evaluated) 1 else 0, "fireLv" to watchers(cpId).toString(),
        "msg" to "", "token" to "${cp.str("liveRoomId")}-${user?.str("userId") ?: "guest"}",
        "userName" to user?.str("nickname"), "userImg" to user?.str("headImg"), "userRole" to "0",
        "usernumber" to user?.str("userId"), "sign" to "${user?.str("userId")}-$cpId".hashCode().toUInt().toString(16)
    )
}

fun SchoolServer.watchers(cpId: String?) = items("watchRecords").filter { it.str("cpId") == cpId }.map { it.cid() }.distinct().size

/** A course as the course lists read it: state from its classes (1 on, 2 over, 3 not begun), progress of the user. */
fun SchoolServer.courseRow(c: JsonObject, user: JsonObject): JsonObject {
    val cps = classesOf(listOf(c.str("courseId")))
    val now = now()
    val type = when {
        cps.isEmpty() || cps.all { it.long("startTime") > now } -> 3
        cps.all { it.long("endTime") < now } -> 2
        else -> 1
    }
    return obj(
        "id" to c.long("courseId"), "courseId" to c.long("courseId"), "courseName" to c.str("courseName"),
        "hasCourse" to if (cps.isEmpty()) 0 else 1, "type" to type, "scheduleCount" to cps.size,
        "joinCount" to items("learnInfos").count { it.str("pfsnId") == c.str("pfsnId") },
        "haveClassCount" to cps.count { attended(user, it) }, "courseChapterCount" to cps.size,
        "startDate" to (cps.firstOrNull()?.let { day(it.long("startTime")) } ?: ""),
        "attributionType" to c.int("attributionType"), "bgCourseId" to c.str("bgCourseId"), "cstId" to c.str("cstId"),
        "bgType" to c.str("bgType")
    )
}

/** The data of the user's records (学籍资料) is complete when the fields the school needs are filled in. */
fun SchoolServer.dataCompleted(user: JsonObject?): Boolean {
    val basic = user?.getAsJsonObject("customerBasic") ?: return false
    return listOf("customerName", "idcardNumber", "phone", "graduateSchool", "emergencyName", "emergencyPhone")
        .all { !basic.str(it).isNullOrEmpty() }
}

/** An enrolment as LearnInfo reads it: payment and records state from the store. */
fun SchoolServer.learnView(learn: JsonObject): JsonObject {
    val fees = items("tuitions").filter { it.str("learnId") == learn.str("learnId") }
    val unpaid = fees.count { it.int("status") == 0 }
    return learn.deepCopy().put(
        "createTime" to learn.long("createTime"), "unpaidCount" to unpaid, "paidCount" to fees.size - unpaid, "hasUnpaid" to if (unpaid > 0) "1" else "0",
        "hasSerial" to if (items("serials").any { it.str("learnId") == learn.str("learnId") }) "1" else "0",
        "isDataCompleted" to if (dataCompleted(user(learn.cid()))) "1" else "0",
        "hasWorkOrder" to items("workOrders").count { it.cid() == learn.cid() }
    )
}

fun SchoolServer.recruitName(type: String?) = find("dicts", "dictId", "recruitType.$type")?.str("dictName") ?: ""

/** The watch/sign/practice records of a student; staff ask with the order number of their student. */
fun SchoolServer.subjectOf(call: Call): Pair<JsonObject, JsonObject> {
    val staff = call.needUser()
    val orderNum = call.opt("orderNum") ?: return staff to learnOf(call, staff)
    val order = find("erpOrders", "orderNum", orderNum)
    if (order != null) {
        if (order.str("staffId") != staff.cid()) throw ApiError(1, "不是您的学员")
        val student = user(order.cid()) ?: throw ApiError(1, "学员尚未注册")
        return student to (learnsOf(student).firstOrNull { it.str("orderNum") == orderNum } ?: throw ApiError(1, "学员尚未开课"))
    }
    return staff to learnOf(call, staff, orderNum)
}

/** The mine page's data: the live-class account, settings, counters, recent watching and the days with classes. */
fun SchoolServer.mineInfo(user: JsonObject): JsonObject {
    val learns = learnsOf(user)
    val cps = learns.flatMap { classesOf(it) }
    val info = (user.getAsJsonObject("settings") ?: JsonObject()).deepCopy().put(
        "customerId" to user.long("customerId"), "customerName" to (user.str("realName") ?: user.str("nickname")),
        "headImg" to (user.str("headImg") ?: ""), "classStatistical" to cps.count { attended(user, it) },
        "doExerciseStatistical" to items("answers").count { it.mine(user) }, "joinNum" to learns.size
    )
    val recent = watchesOf(user).sortedByDescending { it.long("endTime") }.distinctBy { it.str("cpId") }.take(10).mapNotNull { w ->
        val cp = find("classes", "cpId", w.str("cpId")) ?: return@mapNotNull null
        obj(
            "courseId" to cp.long("courseId"), "courseName" to course(cp.str("courseId"))?.str("courseName"),
            "studyPercent" to minOf(100f, watchedSeconds(user, w.str("cpId")) / 60f * 100 / maxOf(1, minutes(cp))),
            "liveRoomId" to cp.str("liveRoomId"), "liveLessonAccessCode" to cp.str("accessCode"),
            "playBackStatus" to cp.str("playBackStatus"), "playBackVideoId" to cp.str("playBackVideoId"), "coverUrl" to "",
            "courseScheduleId" to cp.str("cpId"), "courseScheduleName" to cp.str("cpName"), "createTime" to fmt(w.long("endTime"))
        )
    }
    return obj(
        "baijiayunInfo" to store.get("baijiayunInfo"), "customerId" to user.long("customerId"), "customerInfo" to info,
        "studyRecord" to arr(recent), "courseDate" to arr(cps.map { day(it.long("startTime")) }.distinct())
    )
}

/** The sign-ins of a student, daily (appType 1) and on site (2), newest first. */
fun SchoolServer.signRecords(user: JsonObject, learn: JsonObject) =
    (user.arr("signDates").map { it.asLong to 1 } + items("cpSigns").filter { it.mine(user) }.map { it.long("signTime") to 2 })
        .sortedByDescending { it.first }
        .map { (t, kind) -> obj("appType" to kind, "signTime" to fmt(t), "pfsnName" to learn.str("pfsnName"), "unvsName" to learn.str("unvsName")) }

/** This week's ranking of the students of a major by the minutes they watched classes. */
fun SchoolServer.ranking(call: Call, learn: JsonObject): Flat {
    val me = call.needUser()
    val monday = LocalDate.now().with(DayOfWeek.MONDAY)
    val from = monday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    val rows = items("learnInfos").filter { it.str("pfsnId") == learn.str("pfsnId") }.mapNotNull { user(it.cid()) }.distinctBy { it.cid() }
        .map { u -> u to watchesOf(u).filter { it.long("startTime") >= from }.sumOf { it.long("endTime") - it.long("startTime") } / 60000 }
        .sortedByDescending { it.second }
    val mine = rows.indexOfFirst { it.first.cid() == me.cid() }
    return Flat(obj(
        "rankList" to arr(rows.mapIndexed { i, (u, min) ->
            obj("duration" to min.toDouble(), "headImg" to u.str("headImg"), "integral" to u.int("zhimi").toString(), "rank" to (i + 1).toDouble(),
                "realName" to (u.str("realName") ?: u.str("nickname")), "isMe" to if (i == mine) 1 else 0)
        }),
        "isMeMap" to obj("duration" to (if (mine < 0) 0 else rows[mine].second), "headImg" to me.str("headImg"), "integral" to me.int("zhimi"),
            "rank" to mine + 1, "realName" to (me.str("realName") ?: me.str("nickname"))),
        "weeks" to "$monday~${monday.plusDays(6)}"
    ))
}

fun SchoolServer.studyRoutes() {
    // ---- 学堂 dashboard, classes, live/playback/on-site ------------------------------------------------------------
    route("ah/mkt/stdLearnInfo/1.0/") { call ->
        val user = call.needUser()
        val basic = user.getAsJsonObject("customerBasic") ?: JsonObject()
        Flat(obj(
            "headImg" to user.str("headImg"), "idCard" to basic.str("idcardNumber"), "mobile" to user.str("mobile"),
            "sex" to user.str("sex"), "stdId" to user.str("customerId"), "stdName" to user.str("realName"),
            "learnInfos" to arr(learnsOf(user).map { learnView(it) })
        ))
    }
    route("ah/bds/getCourseLive/1.0/") { call ->
        val user = call.needUser()
        val now = now()
        val learns = if (call.opt("learnId") != null) listOf(learnOf(call, user)) else learnsOf(user)
        val lives = learns.flatMap { l ->
            classesOf(l).filter { it.int("teachMethod") == 1 && it.long("endTime") > now && it.long("startTime") < now + 7 * 86400000L }
                .map { classInfo(it, user, true).put("learnId" to l.str("learnId")) }
        }.sortedBy { it.long("startTime") }
        Flat(obj("courseLive" to arr(lives), "now" to now, "token" to user.str("userId"), "userId" to user.str("userId")))
    }
    route("ah/bds/loadCourseClassDetail/1.0/") { call ->
        val user = call.needUser()
        val cp = need("classes", "cpId", call.field("cpId"), "课节")
        Flat(obj("courseInfo" to classInfo(cp, user), "courseList" to arr(classesOf(listOf(cp.str("courseId"))).map { classInfo(it, user, millis = true) })))
    }
    route("ah/erp/h5CourseClassDetail/1.0/") { call -> Flat(classInfo(need("classes", "cpId", call.field("cpId"), "课节"), call.user)) }
    route("ah/erp/getBaijiaYunConfig/1.0/") { Flat(store.getAsJsonObject("baijiayunInfo")) }
    route("ah/bds/isDataCompleted/1.0/") { call ->
        val user = call.needUser()
        val order = call.opt("orderNum")
        val owner = if (order == null) user else user(find("learnInfos", "orderNum", order)?.cid() ?: find("erpOrders", "orderNum", order)?.cid())
        JsonPrimitive(dataCompleted(owner))
    }
    route("ah/us/createSignContractByLearnId/1.0/") { call ->
        val user = call.needUser()
        val target = call.opt("learnId")?.let { learnOf(call, user) }
            ?: need("erpOrders", "orderNum", call.field("orderNum"), "订单").also { if (it.str("staffId") != user.cid()) throw ApiError(1, "不是您的学员") }
        val num = target.str("orderNum")
        Flat(obj("signUrl" to h5("contract/sign?orderNum=$num"), "canSign" to if (target.str("signStatus") == "1") "0" else "1"))
    }
    route("ah/mkt/watchCourseVideoSendIntegral/1.0/") { call ->
        val user = call.needUser()
        val id = call.field("scheduleId")
        val awarded = user.arr("watchAwards")
        if (awarded.any { it.asString == id }) JsonPrimitive(0) else {
            awarded.add(id)
            user.put("zhimi" to user.int("zhimi") + 10)
            JsonPrimitive(10)
        }
    }
    route("ah/bds/studentCollection/1.0/") { call ->
        val user = call.needUser()
        val type = call.field("type")
        val id = call.field("collectId")
        list("collections").removeWhere { it.mine(user) && it.str("type") == type && it.str("collectId") == id }
        if (call.form["isMark"] == "1") {
            val courseId = call.opt("courseId")?.takeIf { it != "0" }
                ?: (if (type == "1") find("questions", "questionId", id) else find("classes", "cpId", id))?.str("courseId")
            list("collections").add(obj("customerId" to user.cid(), "type" to type, "collectId" to id, "courseId" to courseId,
                "learnId" to call.opt("learnId"), "createTime" to now()))
        }
        null
    }
    // a daily sign-in earns 5 points; the mine page asks with signType and reads the points, the calendar reads the sign
    route("ah/us/sign/1.0/") { call ->
        val user = call.needUser()
        val days = user.arr("signDates")
        if (days.any { day(it.asLong) == day(now()) }) throw ApiError(1, "今天已经签到过了")
        days.add(now())
        user.put("zhimi" to user.int("zhimi") + 5)
        if (call.form.containsKey("signType")) JsonPrimitive(5)
        else Flat(obj("pictureDesc" to "坚持学习第${days.size()}天", "pictureUrl" to "", "sign" to 1, "time" to now(),
            "userSignCount" to days.size().toString(), "zhimi" to 5))
    }
    route("ah/us/isSign/1.0/") { call -> JsonPrimitive(call.needUser().arr("signDates").any { day(it.asLong) == day(now()) }) }
    route("ah/us/getSignInfo/1.0/") { call ->
        val days = call.needUser().arr("signDates")
        Flat(obj("userSignCount" to days.size().toString(), "pictureUrl" to "", "zhimi" to 5,
            "sign" to if (days.any { day(it.asLong) == day(now()) }) "1" else "0"))
    }

    // ---- courses, classes, materials --------------------------------------------------------------------------------
    route("ah/bds/loadCourseByTerm/1.0/") { call ->
        val user = call.needUser()
        arr(coursesOf(learnOf(call, user)).map { courseRow(it, user) })
    }
    route("ah/bds/presentTerm/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        arr(coursesOf(learn).filter { it.str("term") == learn.str("currentTerm") }.map { courseRow(it, user) })
    }
    route("ah/bg/getBgProductUrl/1.0/") { call ->
        val c = need("courses", "courseId", call.field("courseId"), "课程")
        JsonPrimitive(h5("course/mustCourse?courseId=${c.str("courseId")}&learnId=${learnOf(call).str("learnId")}"))
    }
    route("ah/bds/loadCourseClassByCourse/1.0/") { call ->
        val user = call.needUser()
        val ids = call.opt("courseId")?.let { listOf(it) } ?: coursesOf(learnOf(call, user)).map { it.str("courseId") }
        arr(classesOf(ids).mapIndexed { i, cp -> classInfo(cp, user, true).put("index" to i + 1, "resourceCount" to
            items("resources").count { it.str("scheduleId") == cp.str("cpId") }.toString()) })
    }
    // the resources of a class (cpId) or of a course (courseId)
    route("ah/bds/getCourceResource/1.0/") { call ->
        call.needUser()
        val cpId = call.opt("cpId")
        arr(filter(list("resources"), call, "courseId").filter { cpId == null || it.str("scheduleId") == cpId }.map { r ->
            val cp = find("classes", "cpId", r.str("scheduleId")) ?: JsonObject()
            r.deepCopy().put(
                "teachMethod" to cp.int("teachMethod"), "playBackVideoId" to cp.str("playBackVideoId"),
                "playBackStatus" to cp.str("playBackStatus"), "liveRoomId" to cp.str("liveRoomId"),
                "downloadId" to r.str("resourceId"), "savePath" to "", "signalFilePath" to "", "countLength" to 0, "readLength" to 0
            )
        })
    }
    route("ah/bds/loadStudyByCourse/1.0/") { call ->
        val user = call.needUser()
        val cps = classesOf(listOf(call.field("courseId")))
        Flat(obj(
            "courseTimeCount" to cps.sumOf { minutes(it) }, "cpCount" to cps.size,
            "signCount" to cps.count { signedClass(user, it.str("cpId")) }, "studyTimeCount" to cps.sumOf { watchedSeconds(user, it.str("cpId")) } / 60,
            "cpList" to arr(cps.map { obj("cpId" to it.long("cpId"), "cpName" to it.str("cpName"), "isSign" to if (attended(user, it)) 1 else 0) })
        ))
    }
    route("ah/bds/loadTeacherInfo/1.0/") { call ->
        val t = need("teachers", "empId", call.field("empId"), "老师")
        Flat(obj(
            "cpInfo" to page(items("classes").filter { it.str("empId") == t.str("empId") }.sortedByDescending { it.long("startTime") }
                .map { obj("courseId" to it.long("courseId"), "cpId" to it.long("cpId"), "cpName" to it.str("cpName")) }, call),
            "theachInfo" to obj("avatar" to t.str("avatar"), "teacherSynopsis" to t.str("teacherSynopsis"), "sex" to t.str("sex"),
                "isCollection" to if (collected(call.user, "3", t.str("empId"))) 1 else 0, "empName" to t.str("empName"))
        ))
    }

    // ---- watching, on-site sign-in, evaluations ---------------------------------------------------------------------
    fun watch(user: JsonObject, cpId: String, learnId: String?, start: String?, end: String?, point: String?) {
        val cp = need("classes", "cpId", cpId, "课节")
        list("watchRecords").add(obj("customerId" to user.cid(), "cpId" to cpId, "courseId" to cp.str("courseId"), "learnId" to learnId,
            "startTime" to parseTime(start), "endTime" to parseTime(end), "point" to (point?.toDoubleOrNull()?.toLong() ?: 0)))
    }
    route("ah/bds/saveStudentRecords/1.0/") { call ->
        val user = call.needUser()
        val records = call.json("recordList").getAsJsonArray("watchRecord") ?: throw ApiError(1, "没有学习记录")
        records.map { it.asJsonObject }.forEach { watch(user, it.str("cpId") ?: "", it.str("learnId"), it.str("startTime"), it.str("endTime"), it.str("point")) }
        JsonPrimitive("已保存${records.size()}条学习记录")
    }
    route("ah/bds/recordStudy/1.0/") { call ->
        val user = call.needUser()
        watch(user, call.opt("cpId") ?: call.field("scheduleId"), call.opt("learnId") ?: call.opt("majorId"),
            call.form["startTime"], call.form["endTime"], call.form["point"])
        null
    }
    route("ah/bds/courseCpSignByFace/1.0/") { call ->
        val user = call.needUser()
        val cp = need("classes", "cpId", call.field("cpId"), "课节")
        if (cp.int("teachMethod") !in 3..4) throw ApiError(1, "该课节不是面授课")
        if (now() < cp.long("startTime") - 30 * 60000 || now() > cp.long("endTime")) throw ApiError(1, "不在签到时间内")
        if (signedClass(user, cp.str("cpId"))) throw ApiError(1, "您已签到")
        list("cpSigns").add(obj("customerId" to user.cid(), "cpId" to cp.str("cpId"), "learnId" to call.opt("learnId"),
            "faceImage" to call.field("ifaceImage"), "signTime" to now()))
        JsonPrimitive("签到成功")
    }
    route("ah/erp/getCourseEvaluationQuestion/1.0/") { arr(items("evaluationQuestions").map { it.deepCopy().put("selectValue" to "") }) }
    route("ah/erp/courseEvaluation/1.0/") { call ->
        val user = call.needUser()
        val req = call.json("courseEvaluation")
        val answers = req.getAsJsonArray("courseEvaluationExt")?.takeIf { it.size() > 0 } ?: throw ApiError(1, "请先完成评价")
        val cp = need("classes", "cpId", req.str("scheduleId"), "课节")
        if (items("evaluations").any { it.mine(user) && it.str("scheduleId") == cp.str("cpId") }) throw ApiError(1, "您已评价过该课节")
        val id = nextId("evaluations", "id")
        list("evaluations").add(obj("id" to id, "customerId" to user.cid(), "scheduleId" to cp.str("cpId"), "scheduleName" to cp.str("cpName"),
            "courseName" to course(cp.str("courseId"))?.str("courseName"), "lecturerName" to teacher(cp.str("empId")).str("empName"),
            "appType" to "1", "createTime" to now(), "details" to answers))
        JsonPrimitive(id)
    }
    route("ah/erp/getCourseEvaluationList/1.0/") { call ->
        val user = call.needUser()
        page(items("evaluations").filter { it.mine(user) }.sortedByDescending { it.long("createTime") }
            .map { it.pick("id", "appType", "courseName", "createTime", "lecturerName", "scheduleName") }, call)
    }
    route("ah/erp/courseEvaluationDetail/1.0/") { call ->
        val user = call.needUser()
        val e = items("evaluations").firstOrNull { it.mine(user) && it.str("id") == call.field("id") } ?: throw ApiError(1, "评价不存在")
        page(e.arr("details").map { it.asJsonObject.deepCopy() }, call)
    }

    // ---- statistics and records ---------------------------------------------------------------------------------
    fun watchRow(user: JsonObject, cp: JsonObject) = obj(
        "cp_id" to cp.long("cpId"), "cpName" to cp.str("cpName"), "cp_date" to day(cp.long("startTime")),
        "start_time" to fmt(cp.long("startTime")), "end_time" to fmt(cp.long("endTime")),
        "duration" to watchedSeconds(user, cp.str("cpId")).toString(), "courseTimeCount" to minutes(cp).toString(),
        "courseCount" to "1"
    )
    fun courseRecord(user: JsonObject, c: JsonObject): JsonObject {
        val cps = classesOf(listOf(c.str("courseId")))
        return obj(
            "courseId" to c.long("courseId"), "courseName" to c.str("courseName"), "courseCount" to cps.size.toString(),
            "courseTimeCount" to cps.sumOf { minutes(it) }.toString(), "cpCount" to cps.count { attended(user, it) }.toString(),
            "duration" to cps.sumOf { watchedSeconds(user, it.str("cpId")) }.toString(), "isOpen" to false,
            "signCount" to cps.count { signedClass(user, it.str("cpId")) }.toString(), "watchRecord" to arr(cps.map { watchRow(user, it) })
        )
    }
    // one path for several statistics: the student's (by learnId) 1 courses, 2 practice, 3 sign-ins, 4 ranking;
    // a staff member's (by the student's orderNum) 1 sign-ins, 3 practice
    route("ah/bds/loadLearningStatistics/1.0/") { call ->
        val type = call.field("type")
        if (type == "4") return@route ranking(call, learnOf(call, call.needUser(), call.opt("learnId") ?: call.opt("orderNum")))
        val byStaff = call.opt("orderNum") != null
        val (user, learn) = subjectOf(call)
        when (if (byStaff) "staff$type" else type) {
            "1" -> page(coursesOf(learn).filter { call.opt("courseId") == null || it.str("courseId") == call.opt("courseId") }
                .map { courseRecord(user, it) }, call)
            "2", "staff3" -> page(practiceByChapter(user, learn), call)
            "3", "staff1" -> page(signRecords(user, learn), call)
            else -> throw ApiError(1, "不支持的统计类型")
        }
    }
    route("ah/bds/loadStudentCourseDetail/1.0/") { call ->
        val user = call.needUser()
        arr(classesOf(listOf(call.field("courseId"))).map { watchRow(user, it) })
    }
    route("ah/bds/watchRecord/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        val ids = coursesOf(learn).map { it.str("courseId") }
        page(watchesOf(user).filter { it.str("courseId") in ids }.sortedByDescending { it.long("endTime") }.distinctBy { it.str("cpId") }.mapNotNull { w ->
            val cp = find("classes", "cpId", w.str("cpId")) ?: return@mapNotNull null
            obj("appType" to 0, "attendFlag" to 1, "attendMode" to if (w.long("startTime") in cp.long("startTime")..cp.long("endTime")) "1" else "2",
                "startTime" to fmt(cp.long("startTime")), "endTime" to fmt(cp.long("endTime")), "liveLesson_accessCode" to cp.str("accessCode"),
                "playBackPrefaceUrl" to "", "playBackVideoId" to cp.str("playBackVideoId"), "pointTime" to w.long("point").toString(),
                "roomId" to cp.str("liveRoomId"), "roomTime" to minutes(cp).toString(), "scheduleId" to cp.str("cpId"),
                "scheduleName" to cp.str("cpName"), "courseName" to course(cp.str("courseId"))?.str("courseName"), "cpName" to cp.str("cpName"),
                "cpId" to cp.str("cpId"), "lookTime" to watchedSeconds(user, cp.str("cpId")).toString(), "duration" to (minutes(cp) * 60).toString(),
                "majorId" to learn.long("pfsnId"), "teachingMethod" to cp.int("teachMethod"), "playBackStatus" to cp.str("playBackStatus"),
                "learnId" to learn.str("learnId"), "videoCover" to "")
        }, call)
    }
    route("ah/erp/studentInfomationLearningRecord/1.0/") { call ->
        val (user, learn) = subjectOf(call)
        when (call.field("type")) {
            // classes watched
            "1" -> page(watchesOf(user).sortedByDescending { it.long("endTime") }.mapNotNull { w ->
                val cp = find("classes", "cpId", w.str("cpId")) ?: return@mapNotNull null
                obj("appType" to cp.int("teachMethod"), "createTime" to fmt(w.long("endTime")), "pointTime" to w.long("point"),
                    "productName" to learn.str("pfsnName"), "scheduleName" to cp.str("cpName"))
            }, call)
            // exam results
            "4" -> page(items("scores").filter { it.str("learnId") == learn.str("learnId") }, call)
            else -> throw ApiError(1, "不支持的记录类型")
        }
    }
    route("ah/erp/getEnrollType/1.0/") { call ->
        val user = call.needUser()
        val now = now()
        Flat(obj("recruitTypeInfo" to arr(learnsOf(user).map { l ->
            obj("majorName" to l.str("pfsnName"), "schoolName" to l.str("unvsName"), "typeId" to l.int("recruitType"),
                "typeName" to recruitName(l.str("recruitType")), "courseProgress" to arr(coursesOf(l).map { c ->
                    val cps = classesOf(listOf(c.str("courseId")))
                    val done = cps.count { attended(user, it) }
                    obj("attendance" to done.toString(), "classTotal" to cps.size.toString(), "courseId" to c.str("courseId"),
                        "courseName" to c.str("courseName"), "percent" to (if (cps.isEmpty()) 0 else done * 100 / cps.size).toString(),
                        "startClassTotal" to cps.count { it.long("startTime") < now }.toString())
                }))
        })))
    }
    route("ah/erp/getLearnStatistics/1.0/") { call ->
        val user = call.needUser()
        val cps = learnsOf(user).flatMap { classesOf(it) }
        val over = cps.filter { it.long("endTime") < now() }
        val hours = cps.filter { attended(user, it) }.sumOf { minutes(it) } / 60.0
        Flat(obj("recruitTypeInfo" to obj(
            "classHour" to String.format("%.1f", hours), "classHourTotal" to String.format("%.1f", cps.sumOf { minutes(it) } / 60.0),
            "noAttendance" to over.count { !attended(user, it) }, "percent" to (if (over.isEmpty()) 0 else over.count { attended(user, it) } * 100 / over.size).toString(),
            "scheduleList" to arr(cps.map { cp ->
                val w = watchesOf(user, cp.str("cpId"))
                obj("attendMode" to if (cp.int("teachMethod") == 2) "2" else "1", "startTime" to fmt(cp.long("startTime")), "endTime" to fmt(cp.long("endTime")),
                    "liveLesson_accessCode" to cp.str("accessCode"), "playBackVideoId" to cp.long("playBackVideoId"), "roomId" to cp.str("liveRoomId"),
                    "roomTime" to minutes(cp).toString(), "scheduleId" to cp.long("cpId"), "scheduleName" to cp.str("cpName"),
                    "studyHour" to String.format("%.1f", minutes(cp) / 60.0), "teachingMethod" to cp.int("teachMethod"),
                    "attendFlag" to if (attended(user, cp)) "1" else "0", "studylist" to arr(w.map {
                        obj("firsTime" to fmt(it.long("startTime")), "lastTime" to fmt(it.long("endTime")), "roomTime" to minutes(cp).toString(),
                            "teachingMethod" to cp.str("teachMethod"), "TimeTotal" to (it.long("endTime") - it.long("startTime")) / 1000)
                    }))
            })
        )))
    }
    route("ah/bds/getStudyStage/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("headImg" to user.str("headImg"), "nickName" to user.str("nickname"), "createTime" to parseTime(user.str("regDate") + " 00:00:00"),
            "duration" to (watchedSeconds(user) / 60).toString()))
    }
    route("ah/bds/getStudyCalendar/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        val month = call.opt("month")?.toIntOrNull() ?: LocalDate.now().monthValue
        val first = LocalDate.now().withMonth(month).withDayOfMonth(1)
        arr((0 until first.lengthOfMonth()).map { first.plusDays(it.toLong()) }.map { d ->
            val key = d.toString()
            val watched = watchesOf(user).filter { day(it.long("startTime")) == key }
            val signs = items("cpSigns").filter { it.mine(user) && day(it.long("signTime")) == key }
            val info = watched.map { obj("appType" to "1", "type" to 1, "createTime" to fmt(it.long("startTime")), "date" to key,
                "pfsnName" to learn.str("pfsnName"), "studyNumber" to ((it.long("endTime") - it.long("startTime")) / 60000).toString(), "unvsName" to learn.str("unvsName")) } +
                signs.map { obj("appType" to "2", "type" to 2, "createTime" to fmt(it.long("signTime")), "date" to key,
                    "pfsnName" to learn.str("pfsnName"), "studyNumber" to "1", "unvsName" to learn.str("unvsName")) }
            obj("date" to String.format("%02d月%02d日", d.monthValue, d.dayOfMonth), "info" to arr(info), "isStudy" to info.isNotEmpty())
        })
    }

    // ---- calendars -------------------------------------------------------------------------------------------------
    // the classes of the enrolment, grouped by day, for the month ("yyyy-MM") or day ("yyyy-MM-dd") asked for
    route("ah/bds/loadCourseCalendar/1.0/") { call ->
        val user = call.needUser()
        val prefix = call.opt("queryDate") ?: fmt(now(), "yyyy-MM")
        arr(classesOf(learnOf(call, user)).filter { day(it.long("startTime")).startsWith(prefix) }.groupBy { day(it.long("startTime")) }
            .map { (date, cps) -> obj("date" to date, "schedules" to arr(cps.map { classInfo(it, user, true) })) })
    }
    fun courseRowOfDay(user: JsonObject, cp: JsonObject, learn: JsonObject): JsonObject {
        val now = now()
        val t = teacher(cp.str("empId"))
        val res = items("resources").filter { it.str("scheduleId") == cp.str("cpId") }
        return obj(
            "attendFlag" to if (attended(user, cp)) 1 else 0, "classStartTime" to fmt(cp.long("startTime")), "classEndTime" to fmt(cp.long("endTime")),
            "classId" to cp.long("courseId"), "classStatus" to if (now < cp.long("startTime")) 4 else if (now < cp.long("endTime")) 1 else 3,
            "courseCountDown" to maxOf(0, (cp.long("startTime") - now) / 1000), "courseId" to cp.long("courseId"), "majorId" to learn.long("pfsnId"),
            "courseName" to course(cp.str("courseId"))?.str("courseName"), "courseScheduleId" to cp.long("cpId"), "courseType" to 1,
            "coursewares" to arr(res.map { obj("coursewareId" to it.long("resourceId"), "coursewareName" to it.str("resourceName"),
                "coursewareUrl" to it.str("resourceUrl"), "scheduleId" to cp.long("cpId"), "createTime" to "", "updateTime" to "", "params" to JsonObject()) }),
            "coursewareSize" to res.size, "customerCourseScheduleId" to cp.long("cpId"), "customerId" to user.long("customerId"), "hasFreeCourse" to 0,
            "lecturerId" to t.long("empId"), "lecturerName" to t.str("empName"), "lessonAddress" to cp.str("cpAddress"),
            "liveLessonAccessCode" to cp.str("accessCode"), "liveRoomId" to cp.str("liveRoomId"), "scheduleStatus" to if (attended(user, cp)) 1 else 0,
            "teachingMethod" to cp.int("teachMethod"), "playBackStatus" to cp.str("playBackStatus"), "playBackVideoId" to cp.str("playBackVideoId")
        )
    }
    fun dayClasses(call: Call, user: JsonObject, key: String) = learnsOf(user).flatMap { l ->
        classesOf(l).filter { day(it.long("startTime")).startsWith(key) && (call.opt("courseId") == null || it.str("courseId") == call.opt("courseId")) }
            .map { courseRowOfDay(user, it, l) }
    }
    route("ah/erp/getCourseListByDate/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("courseList" to arr(dayClasses(call, user, call.opt("queryDate") ?: day(now())))))
    }
    route("ah/erp/dailyCourseSchedule/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("courseSchedule" to arr(dayClasses(call, user, call.opt("queryDate") ?: day(now())).mapIndexed { i, c -> c.put("index" to i) })))
    }
    route("ah/erp/getAllCourseList/1.0/") { call ->
        val user = call.needUser()
        val month = (call.opt("date") ?: call.opt("queryDate") ?: fmt(now(), "yyyy-MM")).take(7)
        Flat(obj("classScheduleCard" to arr(dayClasses(call, user, month).groupBy { it.str("classStartTime")!!.take(10) }.map { (date, rows) ->
            obj("date" to date, "courseMajorInfoVos" to arr(rows.map { it.pick("attendFlag", "classStartTime", "courseId", "majorId") }))
        })))
    }
    route("ah/erp/getAllCourse/1.0/") { call ->
        val user = call.needUser()
        Flat(obj("majorList" to arr(learnsOf(user).map { l ->
            val courses = coursesOf(l)
            obj("majorName" to l.str("pfsnName"), "majorId" to l.long("pfsnId"), "majorsCode" to l.str("pfsnCode"), "majorsType" to l.str("recruitType"),
                "trainingLv" to 1, "courseCount" to courses.size, "className" to l.str("grade") + "级", "itemType1" to 0,
                "studyingCount" to courses.count { courseRow(it, user).int("type") == 1 },
                "courseList" to arr(courses.map { c ->
                    val cps = classesOf(listOf(c.str("courseId")))
                    val learners = items("learnInfos").filter { it.str("pfsnId") == l.str("pfsnId") }.mapNotNull { user(it.cid()) }
                    obj("courseName" to c.str("courseName"), "courseId" to c.long("courseId"), "coverUrl" to c.str("coverUrl"),
                        "completePercent" to if (cps.isEmpty()) 0f else cps.count { attended(user, it) } * 100f / cps.size,
                        "hasCourse" to if (cps.isEmpty()) 0 else 1, "customerCount" to learners.size,
                        "customerImgList" to arr(learners.map { it.str("headImg") ?: "" }), "isSelected" to false)
                }))
        })))
    }
    // the old home page: whether a class can be entered now (from 6 minutes before its start to its end)
    route("ah/erp/compareTime/1.0/") { call ->
        val cp = need("classes", "cpId", call.field("courseScheduleId"), "课节")
        if (now() < cp.long("startTime") - 6 * 60000) throw ApiError(1, "未到上课时间")
        if (now() > cp.long("endTime") && cp.int("teachMethod") == 1 && cp.str("playBackStatus") != "100") throw ApiError(1, "课程已结束")
        null
    }
    route("ah/bds/getStudentTaskCount/1.0/") { call ->
        val user = call.needUser()
        JsonPrimitive(learnsOf(user).flatMap { classesOf(it) }.count { day(it.long("startTime")) == day(now()) && !attended(user, it) })
    }
}

