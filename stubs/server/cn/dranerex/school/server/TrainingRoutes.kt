/*
 * Stand-in for the school's backend, exercise part (刷题): chapters and questions with their right answers, answers
 * scored and recorded, wrong and collected questions, practice statistics, the leaderboard and collections.
 */
package cn.dranerex.school.server

import cn.dranerex.school.server.SchoolServer.ApiError
import cn.dranerex.school.server.SchoolServer.Flat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

private val typeNames = mapOf("1" to "单选题", "2" to "多选题", "3" to "判断题", "4" to "填空题", "5" to "问答题", "6" to "论述题",
    "7" to "案例分析", "8" to "名词解释")

/** An answer as the app writes it: the 1-based option numbers, sorted and joined by commas ("1,3"). */
private fun norm(code: String?) = code.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.sortedBy { it.toIntOrNull() ?: 0 }.joinToString(",")

fun SchoolServer.answersOf(user: JsonObject) = items("answers").filter { it.mine(user) }

/** The user's last answer of each question. */
fun SchoolServer.latestAnswers(user: JsonObject) = answersOf(user).groupBy { it.str("questionId") }.mapValues { (_, l) -> l.maxByOrNull { it.long("time") }!! }

fun SchoolServer.questionsOf(courseId: String?) = items("questions").filter { it.str("courseId") == courseId }.sortedBy { it.long("questionId") }

/** A question as the practice screens read it, with the user's own last answer and collection mark. */
fun SchoolServer.questionView(q: JsonObject, user: JsonObject, latest: Map<String?, JsonObject>): JsonObject {
    val id = q.str("questionId")
    val mine = latest[id]
    val right = norm(q.str("rightAnswer")).split(",")
    return obj(
        "questionId" to q.long("questionId"), "questionName" to q.str("questionName"), "stem" to q.str("stem"), "type" to q.str("type"),
        "questionType" to q.str("type"), "chapterId" to q.str("chapterId"), "courseId" to q.str("courseId"), "questionBankId" to q.str("questionBankId"),
        "questionDifficulty" to q.int("questionDifficulty"), "remark" to q.str("remark"), "rightAnswer" to norm(q.str("rightAnswer")),
        "score" to q.str("score"), "testType" to 1, "collection" to if (collected(user, "1", id)) 1 else 0,
        "myAnswer" to mine?.str("answerCode"), "answerCode" to (mine?.str("answerCode") ?: ""), "isCorrect" to if (mine?.bool("isRight") == true) 1 else 0,
        "class" to "question", "answerInfoList" to arr(q.arr("answers").mapIndexed { i, a ->
            obj("id" to i + 1, "content" to a.asString, "isCorrect" to if ((i + 1).toString() in right) 1 else 0, "isSelect" to false,
                "itemCode" to ('A' + i).toString(), "questionId" to id)
        })
    )
}

/** The practice of a student by chapter: questions answered and answered right of the chapter's questions. */
fun SchoolServer.practiceByChapter(user: JsonObject, learn: JsonObject) = latestAnswers(user).let { latest ->
    coursesOf(learn).flatMap { c -> items("chapters").filter { it.str("courseId") == c.str("courseId") } }.mapNotNull { ch ->
        val qs = items("questions").filter { it.str("chapterId") == ch.str("chapterId") }
        val done = qs.mapNotNull { latest[it.str("questionId")] }
        if (done.isEmpty()) null else obj("chapterName" to ch.str("chapterName"), "questionCount" to qs.size, "answerCount" to done.size,
            "rightCount" to done.count { it.bool("isRight") }, "pfsnName" to learn.str("pfsnName"), "unvsName" to learn.str("unvsName"))
    }
}

fun SchoolServer.trainingRoutes() {
    route("ah/bds/loadQuestionChapterByCourse/1.0/") { call ->
        val user = call.needUser()
        val courseId = call.field("courseId")
        val qs = questionsOf(courseId)
        val latest = latestAnswers(user)
        val wrong = qs.filter { latest[it.str("questionId")]?.bool("isRight") == false }
        val kept = qs.filter { collected(user, "1", it.str("questionId")) }
        val chapters = items("chapters").filter { it.str("courseId") == courseId }
        fun byChapter(sub: List<JsonObject>, all: Boolean) = arr(chapters.map { ch ->
            val inChapter = sub.filter { it.str("chapterId") == ch.str("chapterId") }
            obj("chapterId" to ch.long("chapterId"), "chapterName" to ch.str("chapterName"), "questionCount" to inChapter.size,
                "resultCount" to inChapter.count { latest.containsKey(it.str("questionId")) })
        }.filter { all || it.int("questionCount") > 0 })
        Flat(obj(
            "chapterList" to byChapter(qs, true), "errorQuestionChapter" to byChapter(wrong, false),
            // the wrong-question list asks with type 2, the collected-question list with type 1
            "collectionQuestionChapter" to byChapter(if (call.form["type"] == "2") wrong else kept, false),
            "questionTypeList" to arr(qs.groupBy { it.str("type") }.map { (type, list) ->
                obj("questionType" to type, "questionTypeName" to typeNames[type], "questionCount" to list.size,
                    "resultCount" to list.count { latest.containsKey(it.str("questionId")) },
                    "chapterTypeList" to arr(chapters.mapNotNull { ch ->
                        val inChapter = list.filter { it.str("chapterId") == ch.str("chapterId") }
                        if (inChapter.isEmpty()) null else obj("id" to ch.long("chapterId"), "name" to ch.str("chapterName"), "size" to inChapter.size,
                            "hasAnwserCount" to inChapter.count { latest.containsKey(it.str("questionId")) })
                    }))
            })
        ))
    }
    // a chapter's questions or a question type's; type 3 only the wrong ones, 4 only the collected; pageNum counts
    // from 0 here (the practice screens' limitPage) and pageSize 0 means all
    route("ah/bds/loadQuestionByQuestionType/1.0/") { call ->
        val user = call.needUser()
        val latest = latestAnswers(user)
        var qs = call.opt("courseId")?.takeIf { it != "0" }?.let { questionsOf(it) } ?: items("questions").sortedBy { it.long("questionId") }
        call.opt("chapterId")?.takeIf { it != "0" }?.let { c -> qs = qs.filter { it.str("chapterId") == c } }
        call.opt("questionType")?.takeIf { it != "-1" && it != "0" }?.let { t -> qs = qs.filter { it.str("type") == t } }
        when (call.form["type"]) {
            "3" -> qs = qs.filter { latest[it.str("questionId")]?.bool("isRight") == false }
            "4" -> qs = qs.filter { collected(user, "1", it.str("questionId")) }
        }
        val size = call.form["pageSize"]?.toIntOrNull() ?: 0
        val num = maxOf(call.form["pageNum"]?.toIntOrNull() ?: 0, 0)
        if (size > 0) qs = qs.drop(num * size).take(size)
        val key = "${call.opt("courseId") ?: "0"}-${call.opt("chapterId") ?: "0"}"
        val last = items("practices").filter { it.mine(user) && it.str("key") == key }.maxByOrNull { it.long("time") }
        Flat(obj("questionList" to arr(qs.map { questionView(it, user, latest) }), "lastQuestionId" to (last?.str("lastQuestionId") ?: "")))
    }
    // answers come as answerString (the practice screens: answerList of questionId/answerCode) or as ErpAnswerVO
    // (questionList rows with the chosen answer); each is scored against the stored right answer and recorded
    route("ah/bds/submitQuestion/1.0/") { call ->
        val user = call.needUser()
        val req = JsonParser.parseString(call.opt("answerString") ?: call.field("ErpAnswerVO")).asJsonObject
        val given = req.getAsJsonArray("answerList")?.map { it.asJsonObject.let { a -> a.str("questionId") to a.str("answerCode") } }
            ?: req.arr("questionList").map { it.asJsonObject.let { r ->
                r.str("id") to (r.str("qanswer")?.takeIf { it != "-1" } ?: r.getAsJsonObject("myAnswer")?.str("seq")) } }
        val answered = given.filter { !it.second.isNullOrEmpty() }
        if (answered.isEmpty()) throw ApiError(1, "还没有作答")
        val now = now()
        var right = 0
        answered.forEach { (id, code) ->
            val q = need("questions", "questionId", id, "题目")
            val ok = q.str("type")?.toIntOrNull() in 1..3 && norm(code) == norm(q.str("rightAnswer"))
            if (ok) right++
            list("answers").add(obj("customerId" to user.cid(), "questionId" to id, "courseId" to q.str("courseId"), "chapterId" to q.str("chapterId"),
                "learnId" to req.str("learnId"), "answerCode" to norm(code), "isRight" to ok, "time" to now))
        }
        val start = req.str("startQuestionDate")?.toLongOrNull() ?: parseTime(req.str("startTime"))
        val end = req.str("endQuestionDate")?.toLongOrNull() ?: parseTime(req.str("endTime"))
        list("practices").add(obj("customerId" to user.cid(), "key" to "${req.str("courseId") ?: "0"}-${req.str("chapterId")?.ifEmpty { "0" } ?: "0"}",
            "courseId" to req.str("courseId"), "lastQuestionId" to (req.str("lastQuestionId") ?: req.str("maxQuestionId")),
            "count" to answered.size, "right" to right, "seconds" to maxOf(0, (end - start) / 1000), "time" to now))
        JsonPrimitive("${right}/${answered.size}")
    }
    // the question the user stopped at in a practice, named by its sign "type-course-chapter-section-0-size"
    route("ah/erp/getQuestionSign/1.0/") { call ->
        val user = call.needUser()
        val parts = call.field("questionSign").split("-")
        val last = items("practices").filter { it.mine(user) && it.str("key") == "${parts.getOrElse(1) { "0" }}-${parts.getOrElse(2) { "0" }}" }
            .maxByOrNull { it.long("time") }
        JsonPrimitive(last?.str("lastQuestionId")?.toIntOrNull() ?: 0)
    }
    route("ah/bds/submitErrorQuestion/1.0/") { call ->
        val user = call.needUser()
        need("questions", "questionId", call.field("questionId"), "题目")
        list("errorReports").add(obj("customerId" to user.cid(), "questionId" to call.field("questionId"), "errorType" to call.field("errorType"),
            "errorDetail" to call.form["errorDetail"], "time" to now()))
        null
    }
    // the courses with wrong (type 2) or collected (type 1) questions
    route("ah/erp/getQuestionChapterInfoVOList/1.0/") { call ->
        val user = call.needUser()
        val latest = latestAnswers(user)
        val courses = learnsOf(user).filter { call.opt("productId") == null || it.str("productId") == call.opt("productId") }.flatMap { coursesOf(it) }
        val rows = courses.map { c ->
            val qs = questionsOf(c.str("courseId"))
            val picked = when (call.form["type"]) {
                "2" -> qs.filter { latest[it.str("questionId")]?.bool("isRight") == false }
                "1" -> qs.filter { collected(user, "1", it.str("questionId")) }
                else -> qs
            }
            obj("id" to c.long("courseId"), "name" to c.str("courseName"), "code" to c.str("courseCode"), "coverUrl" to c.str("coverUrl"),
                "questionTotal" to picked.size, "questionNumber" to picked.size, "doingNumber" to qs.count { latest.containsKey(it.str("questionId")) },
                "pid" to 0, "questionBankId" to c.long("courseId"), "status" to 1, "type" to 1, "imgList" to arr(emptyList()), "children" to arr(emptyList()))
        }.filter { it.int("questionTotal") > 0 }
        Flat(obj("publicCourseList" to arr(emptyList()), "questionChapterInfoList" to page(rows, call)))
    }
    route("ah/bds/studentQuestionCourseCollection/1.0/") { call ->
        val user = call.needUser()
        val learn = learnOf(call, user)
        val kept = items("collections").filter { it.mine(user) }
        Flat(obj(
            "questionCollection" to arr(kept.filter { it.str("type") == "1" }.groupBy { find("questions", "questionId", it.str("collectId"))?.str("courseId") }
                .filterKeys { it != null }.map { (courseId, l) ->
                    obj("collectionCount" to l.size.toString(), "courseId" to courseId, "name" to course(courseId)?.str("courseName"),
                        "pfsnName" to learn.str("pfsnName"), "unvsName" to learn.str("unvsName"))
                }),
            "scheduleCollection" to arr(kept.filter { it.str("type") == "2" }.mapNotNull { k ->
                val cp = find("classes", "cpId", k.str("collectId")) ?: return@mapNotNull null
                obj("cpId" to cp.str("cpId"), "cpName" to cp.str("cpName"), "createTime" to fmt(k.long("createTime")), "name" to course(cp.str("courseId"))?.str("courseName"))
            }),
            "teacherCollection" to arr(kept.filter { it.str("type") == "3" }.mapNotNull { k ->
                val t = find("teachers", "empId", k.str("collectId")) ?: return@mapNotNull null
                obj("avatar" to t.str("avatar"), "createTime" to fmt(k.long("createTime")), "empId" to t.str("empId"), "empName" to t.str("empName"))
            })
        ))
    }
    // the practice leaderboard of all users: this week (type 0) or ever, by durationTotal, accuracy or exerciseCount
    route("ah/erp/getQuestionStatistical/1.0/") { call ->
        val me = call.needUser()
        val from = if (call.form["type"] == "0") LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() else 0L
        val property = call.opt("property") ?: call.opt("sortType") ?: "durationTotal"
        val rows = items("users").map { u ->
            val a = answersOf(u).filter { it.long("time") >= from }
            val p = items("practices").filter { it.mine(u) && it.long("time") >= from }
            u to obj("headImg" to u.str("headImg"), "customerName" to (u.str("realName") ?: u.str("nickname")), "customerId" to u.long("customerId"),
                "accuracy" to if (a.isEmpty()) 0.0 else money(a.count { it.bool("isRight") } * 100.0 / a.size), "exerciseCount" to a.size,
                "questionCount" to a.map { it.str("questionId") }.distinct().size, "durationTotal" to p.sumOf { it.long("seconds") } / 60,
                "attendanceCount" to p.map { day(it.long("time")) }.distinct().size)
        }.filter { it.second.int("exerciseCount") > 0 || it.first.cid() == me.cid() }.sortedByDescending { it.second.num(property) }
        val mine = rows.indexOfFirst { it.first.cid() == me.cid() }
        Flat(obj("questionStatisticalList" to page(rows.map { it.second }, call),
            "myQuestionStatistical" to rows[mine].second.deepCopy().put("ranking" to mine + 1, "id" to me.long("customerId"), "lastNum" to mine,
                "createTime" to me.str("regDate"), "updateTime" to fmt(now()), "attendanceUpdateTime" to "", "questionUpdateTime" to "")))
    }
    route("ah/erp/getDoExerciseLog/1.0/") { call ->
        val user = call.needUser()
        val latest = latestAnswers(user)
        Flat(obj("recruitTypeInfo" to arr(learnsOf(user).map { l ->
            obj("majorName" to l.str("pfsnName"), "majorsId" to l.int("pfsnId"), "schoolName" to l.str("unvsName"), "typeId" to l.int("recruitType"),
                "typeName" to recruitName(l.str("recruitType")), "listInfo" to arr(coursesOf(l).map { c ->
                    val qs = questionsOf(c.str("courseId"))
                    obj("courseId" to c.str("courseId"), "courseName" to c.str("courseName"), "courseCode" to c.str("courseCode"),
                        "exerciseCount" to qs.size.toString(), "alreadyExerciseCount" to qs.count { latest.containsKey(it.str("questionId")) }.toString())
                }))
        })))
    }
    // the months of a course's practice with their accuracy, then a chapter report of one month
    route("ah/erp/getDoExerciseReport/1.0/") { call ->
        val user = call.needUser()
        val courseId = call.field("courseId")
        val answers = answersOf(user).filter { it.str("courseId") == courseId }
        fun rate(l: List<JsonObject>) = String.format("%.2f", if (l.isEmpty()) 0.0 else l.count { it.bool("isRight") } * 100.0 / l.size)
        Flat(obj("recruitTypeInfo" to arr(listOf(obj("courseId" to courseId, "isTotal" to 1, "percent" to rate(answers), "reportMonth" to "", "customerId" to user.cid())) +
            answers.groupBy { fmt(it.long("time"), "yyyy-MM") }.toSortedMap().map { (m, l) ->
                obj("courseId" to courseId, "isTotal" to 0, "percent" to rate(l), "reportMonth" to m, "customerId" to user.cid())
            })))
    }
    route("ah/erp/getReportDetail/1.0/") { call ->
        val user = call.needUser()
        val month = call.field("reportMonth")
        val answers = answersOf(user).filter { it.str("courseId") == call.field("courseId") && fmt(it.long("time"), "yyyy-MM") == month }
        Flat(obj("recruitTypeInfo" to arr(answers.groupBy { it.str("chapterId") }.map { (ch, l) ->
            obj("chapName" to find("chapters", "chapterId", ch)?.str("chapterName"), "questionsTotal" to l.size,
                "accuracy" to String.format("%.2f", l.count { it.bool("isRight") } * 100.0 / l.size), "createTime" to fmt(l.maxOf { it.long("time") }),
                "customerId" to user.int("customerId"), "reportMonth" to month)
        })))
    }
    // progress by question type over the user's courses
    route("ah/erp/getStatisticsByQuestionsType/1.0/") { call ->
        val user = call.needUser()
        val latest = latestAnswers(user)
        val qs = call.opt("courseId")?.let { questionsOf(it) } ?: learnsOf(user).flatMap { coursesOf(it) }.flatMap { questionsOf(it.str("courseId")) }
        Flat(obj("questionTypeList" to arr(qs.groupBy { it.str("type") }.map { (t, l) ->
            obj("type" to t, "questionTypeName" to typeNames[t], "total" to l.size, "num" to l.count { latest.containsKey(it.str("questionId")) })
        })))
    }
    // the old learning-materials entry: the majors, then the material packages of a product's courses
    route("ah/bds/stdLearnInfo/1.0/") { call ->
        Flat(obj("majorsList" to arr(learnsOf(call.needUser()).map {
            obj("majorId" to it.int("pfsnId"), "majorName" to it.str("pfsnName"), "productId" to it.int("productId"), "schoolName" to it.str("unvsName"))
        })))
    }
    route("ah/erp/queryDataByProduct/1.0/") { call ->
        val user = call.needUser()
        val learn = learnsOf(user).firstOrNull { it.str("productId") == call.field("productId") } ?: throw ApiError(1, "没有报读该产品")
        Flat(obj("courseDataList" to arr(coursesOf(learn).map { c ->
            obj("courseId" to c.int("courseId"), "courseName" to c.str("courseName"), "coverUrl" to c.str("coverUrl"), "packageId" to c.int("courseId"),
                "dataCount" to items("resources").count { it.str("courseId") == c.str("courseId") },
                "hasCourse" to if (classesOf(listOf(c.str("courseId"))).isEmpty()) 0 else 1)
        })))
    }
}
