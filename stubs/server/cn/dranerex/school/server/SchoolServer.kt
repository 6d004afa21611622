/*
 * Stand-in for the school's backend, which can't be had here: an in-process HTTP server on 127.0.0.1 (okhttp's
 * MockWebServer with a dispatcher) for the tests and the start command, never shipped in the app. It answers the
 * app's HttpService endpoints in the envelope that the app's converter reads ({"code": 0, "msg", "message",
 * "body"}, the body's fields also at the top level for the replies that are their own payload), from an in-memory
 * store seeded from data.json beside this file, and the H5 pages under /h5/ with a plain page naming each.
 * start() points the app at it through the system properties school.api.url and school.h5.url, and through
 * school.resource.url the files that the app names on fixed hosts (dict.js, built from the store's dicts, and the
 * class resources' files, zero bytes of their fileLength).
 * This file holds the server, the store helpers and the start-up, login, account and home-feed endpoints; the
 * others are in StudyRoutes, RecordRoutes, TrainingRoutes, ServiceRoutes and StaffRoutes.
 */
package cn.dranerex.school.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import java.util.concurrent.ConcurrentHashMap

class SchoolServer(dataFile: File = File("stubs/server/cn/dranerex/school/server/data.json")) : Dispatcher() {

    /** The store: the seed's collections, changed in place by the writes. */
    val store: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, JsonObject>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val routes = HashMap<String, (Call) -> Any?>()
    val gson = Gson()

    /** One request: its form fields (or multipart parts' names), the user its token names, the raw request. */
    class Call(val form: Map<String, String>, val user: JsonObject?, val request: RecordedRequest) {
        fun field(name: String): String = form[name] ?: throw ApiError(1, "缺少参数 $name")
        /** The user of the request's token; a missing or unknown token gets the app's token-expired code. */
        fun needUser(): JsonObject = user ?: throw ApiError(501, "登录已失效,请重新登录")
    }

    class ApiError(val code: Int, message: String) : RuntimeException(message)

    /** A reply whose payload is also spread over the top level (LoginDataModel and the like are read there). */
    class Flat(val payload: JsonObject)

    val baseUrl: String get() = server.url("/").toString()

    fun start(): SchoolServer {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("school.api.url", baseUrl)
        System.setProperty("school.h5.url", server.url("/h5/").toString())
        System.setProperty("school.resource.url", "http://127.0.0.1:${server.port}/")
        return this
    }

    override fun shutdown() = server.shutdown()

    /** The SMS code last sent to a mobile (what the user reads on the phone). */
    fun codeSentTo(mobile: String): String? = codes[mobile]

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath.trimStart('/')
        if (path.startsWith("h5/")) {
            val page = path.removePrefix("h5/").ifEmpty { "index" }
            return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>$page</title></head><body><h1>$page</h1></body></html>")
        }
        if (path == "cache/dict.js") {
            val dict = JsonObject()
            items("dicts").groupBy { it.str("pId") }.forEach { (k, v) -> dict.add(k, arr(v)) }
            return MockResponse().setHeader("Content-Type", "application/javascript").setBody("var dict = $dict")
        }
        if (path.startsWith("files/")) {
            val bytes = files[path.removePrefix("files/")] ?: return MockResponse().setResponseCode(404)
            return MockResponse().setBody(Buffer().write(bytes))
        }
        find("resources", "resourceUrl", path)?.let { return MockResponse().setBody(Buffer().write(ByteArray(it.int("fileLength")))) }
        val handler = routes[path] ?: routes[path.trimEnd('/') + "/"]
            ?: return if (request.method == "GET") MockResponse().setResponseCode(404) else reply(404, "没有这个接口: $path", null)
        val call = Call(form(request), request.getHeader("auth_token")?.let { tokens[it] }, request)
        return try {
            val result = synchronized(this) { handler(call) }
            reply(0, "成功", result)
        } catch (e: ApiError) {
            reply(e.code, e.message ?: "", null)
        } catch (e: RuntimeException) {
            // a request the endpoint cannot read (a missing or malformed field) is answered as the backend answers it
            e.printStackTrace()
            reply(1, "请求参数有误", null)
        }
    }

    private fun reply(code: Int, message: String, result: Any?): MockResponse {
        val envelope = JsonObject()
        if (result is Flat) for ((k, v) in result.payload.entrySet()) envelope.add(k, v)
        envelope.addProperty("code", code)
        envelope.addProperty("msg", message)
        envelope.addProperty("message", message)
        envelope.add("body", when (result) {
            null -> JsonNull.INSTANCE
            is Flat -> result.payload
            is JsonElement -> result
            else -> gson.toJsonTree(result)
        })
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope.toString())
    }

    private fun form(request: RecordedRequest): Map<String, String> {
        val type = request.getHeader("Content-Type") ?: ""
        val body = request.body.clone()
        if (type.startsWith("multipart/")) {
            val boundary = type.substringAfter("boundary=").trim('"')
            return multipart(body.readByteArray(), boundary)
        }
        val map = LinkedHashMap<String, String>()
        request.requestUrl!!.queryParameterNames.forEach { map[it] = request.requestUrl!!.queryParameter(it) ?: "" }
        body.readUtf8().split('&').filter { it.contains('=') }.forEach {
            map[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        return map
    }

    /** Multipart parts: text parts as fields; a file part is stored and its field holds the file's URL. */
    private fun multipart(bytes: ByteArray, boundary: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val text = String(bytes, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName == null) {
                map[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            } else {
                val id = UUID.randomUUID().toString() + "-" + fileName.substringAfterLast('/')
                files[id] = content.toByteArray(Charsets.ISO_8859_1)
                map[name] = server.url("/files/$id").toString()
            }
        }
        return map
    }

    // ---- store helpers --------------------------------------------------------------------------------------

    fun list(name: String): JsonArray = store.getAsJsonArray(name) ?: JsonArray().also { store.add(name, it) }

    fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    /** The items of a list whose given fields equal the request's (fields the request lacks don't filter). */
    fun filter(items: JsonArray, call: Call, vararg fields: String): List<JsonObject> =
        items.map { it.asJsonObject }.filter { item -> fields.all { f -> call.form[f] == null || item.str(f) == call.form[f] } }

    /** One page of a list, by the request's pageNum (from 1) and pageSize (0: the whole list). */
    fun page(items: List<JsonElement>, call: Call): JsonArray {
        val size = call.form["pageSize"]?.toIntOrNull() ?: 10
        val num = maxOf(call.form["pageNum"]?.toIntOrNull() ?: 1, 1)
        return arr(if (size <= 0) items else items.drop((num - 1) * size).take(size))
    }

    fun items(name: String): List<JsonObject> = list(name).map { it.asJsonObject }

    fun find(name: String, field: String, value: String?): JsonObject? = items(name).firstOrNull { value != null && it.str(field) == value }

    /** The item of a list whose field has the value, or the "not found" error naming what was looked for. */
    fun need(name: String, field: String, value: String?, what: String): JsonObject =
        find(name, field, value) ?: throw ApiError(1, "${what}不存在")

    fun JsonObject.num(name: String): Double = str(name)?.toDoubleOrNull() ?: 0.0
    fun JsonObject.int(name: String): Int = num(name).toInt()
    /** A number, or a time written as a date ("2024-09-01", "2024-09-01 09:30:00") in milliseconds. */
    fun JsonObject.long(name: String): Long {
        val s = str(name) ?: return 0
        return s.toLongOrNull() ?: s.toDoubleOrNull()?.toLong()
            ?: if (s.matches(Regex("\\d{4}-\\d{2}-\\d{2}.*"))) parseTime(if (s.length == 10) "$s 00:00:00" else s) else 0
    }
    fun JsonObject.bool(name: String): Boolean = str(name).let { it == "true" || it == "1" }
    fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
    fun JsonObject.cid(): String? = str("customerId")
    fun JsonObject.mine(user: JsonObject): Boolean = cid() == user.cid()

    /** Sets the fields (Kotlin values become JSON) and gives the object back. */
    fun JsonObject.put(vararg pairs: Pair<String, Any?>): JsonObject = apply { for ((k, v) in pairs) add(k, tree(v)) }

    fun JsonObject.pick(vararg names: String): JsonObject = JsonObject().also { o -> names.forEach { o.add(it, get(it) ?: JsonNull.INSTANCE) } }

    fun JsonArray.removeWhere(test: (JsonObject) -> Boolean) = (size() - 1 downTo 0).forEach { if (test(get(it).asJsonObject)) remove(it) }

    fun tree(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }

    fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().put(*pairs)

    fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(tree(it)) } }

    fun nextId(name: String, field: String): Long = (items(name).maxOfOrNull { it.long(field) } ?: 0L) + 1

    /** A request field that was really given (not empty, not "null"). */
    fun Call.opt(name: String): String? = form[name]?.takeIf { it.isNotEmpty() && it != "null" }

    /** A JSON-valued request field. */
    fun Call.json(name: String): JsonObject = try {
        JsonParser.parseString(field(name)).asJsonObject
    } catch (e: RuntimeException) {
        if (e is ApiError) throw e else throw ApiError(1, "参数 $name 格式错误")
    }

    fun now(): Long = System.currentTimeMillis()
    fun fmt(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    fun day(millis: Long): String = fmt(millis, "yyyy-MM-dd")
    fun parseTime(text: String?): Long = text?.toLongOrNull()
        ?: runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text)!!.time }.getOrNull() ?: now()

    /** Money: two decimals. */
    fun money(value: Double): Double = Math.round(value * 100) / 100.0

    /** The address of an H5 page the app opens. */
    fun h5(page: String): String = server.url("/h5/$page").toString()

    /**
     * Seed times are written relative to the start: "@now-2d", "@now+20m", "@now-25y+3d" become epoch milliseconds, and
     * "{@now-25y:yyyyMMdd}" inside a text (the birth date in an ID number) becomes that time in the pattern.
     */
    private fun resolveTimes(e: JsonElement): JsonElement {
        val relative = Regex("@now((?:[+-]\\d+[ydhm])+)")
        fun time(m: MatchResult): Long {
            var t = LocalDateTime.now()
            Regex("([+-]\\d+)([ydhm])").findAll(m.groupValues[1]).forEach {
                val n = it.groupValues[1].toLong()
                t = when (it.groupValues[2]) { "y" -> t.plusYears(n); "d" -> t.plusDays(n); "h" -> t.plusHours(n); else -> t.plusMinutes(n) }
            }
            return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        when {
            e.isJsonObject -> e.asJsonObject.let { o -> o.keySet().toList().forEach { o.add(it, resolveTimes(o.get(it))) } }
            e.isJsonArray -> e.asJsonArray.let { a -> for (i in 0 until a.size()) a.set(i, resolveTimes(a.get(i))) }
            e.isJsonPrimitive && e.asJsonPrimitive.isString -> {
                relative.matchEntire(e.asString)?.let { return JsonPrimitive(time(it)) }
                if (e.asString.contains("{@now")) return JsonPrimitive(Regex("\\{(@now(?:[+-]\\d+[ydhm])+):([^}]+)}").replace(e.asString) {
                    fmt(time(relative.matchEntire(it.groupValues[1])!!), it.groupValues[2])
                })
            }
        }
        return e
    }

    /** The users of a customer id; the user a staff member's record names. */
    fun user(customerId: String?): JsonObject? = find("users", "customerId", customerId)

    private fun userByMobile(mobile: String) = list("users").map { it.asJsonObject }.firstOrNull { it.str("mobile") == mobile }

    private fun loginData(user: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        val info = JsonObject()
        for (f in listOf("realName", "headImg", "province", "city", "idCard", "sex", "district", "bindStuStatus", "nickname",
            "mobile", "customerId", "userId")) info.add(f, user.get(f) ?: JsonNull.INSTANCE)
        return JsonObject().apply {
            addProperty("auth_token", token)
            for (f in listOf("regDate", "relation", "needBind", "openid", "setPassword")) add(f, user.get(f) ?: JsonNull.INSTANCE)
            add("userInfo", info)
        }
    }

    /** The SMS code the user typed must be the one last sent to the mobile; it is used up. */
    private fun checkCode(mobile: String, code: String?) {
        if (code.isNullOrEmpty() || codes[mobile] != code) throw ApiError(1, "验证码错误")
        codes.remove(mobile)
    }

    // ---- the endpoints: start-up, login, account, home feed ------------------------------------------------------
    init {
        resolveTimes(store)
        route("ah/erp/versionInfoAndLaunchScreen/1.0/") { Flat(JsonObject().apply { add("versionInfo", store.get("versionInfo")) }) }
        route("ah/us/authCode/1.0/") { call ->
            val mobile = call.field("mobile")
            if (!mobile.matches(Regex("1\\d{10}"))) throw ApiError(1, "手机号格式不正确")
            codes[mobile] = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
            null
        }
        route("ah/us/login/1.0/") { call ->
            val mobile = call.field("mobile")
            // SetPasswordActivity sends its two fields as mobile and password, without valicode: the new password
            // twice sets it for the logged-in user; a mobile and its SMS code log in (recovering the password)
            if (call.form["valicode"] == null && call.form["password"] == mobile)
                return@route Flat(loginData(call.needUser().put("password" to mobile, "setPassword" to 0)))
            checkCode(mobile, call.form["valicode"] ?: call.form["password"])
            val user = userByMobile(mobile) ?: JsonObject().apply {
                val id = nextId("users", "customerId")
                addProperty("mobile", mobile); addProperty("customerId", id.toString()); addProperty("userId", "u$id")
                addProperty("realName", ""); addProperty("nickname", "学员" + mobile.takeLast(4)); addProperty("relation", "0")
                addProperty("regDate", LocalDate.now().toString()); addProperty("needBind", "0"); addProperty("bindStuStatus", "0")
                addProperty("setPassword", 0)
                list("users").add(this)
            }
            call.form["unionId"]?.takeIf { it.isNotEmpty() }?.let { user.addProperty("unionid", it) }
            call.form["openid"]?.takeIf { it.isNotEmpty() }?.let { user.addProperty("openid", it) }
            Flat(loginData(user))
        }
        route("ah/us/findUnionidToLogin/1.0/") { call ->
            val user = list("users").map { it.asJsonObject }.firstOrNull { it.str("unionid") == call.field("unionId") }
            Flat(JsonObject().apply {
                addProperty("hasLoginInfo", user != null)
                add("loginInfo", user?.let { loginData(it) } ?: JsonNull.INSTANCE)
            })
        }
        route("ah/erp/changePassword/1.0/") { call ->
            val user = call.needUser()
            checkCode(user.str("mobile")!!, call.form["verifyCode"])
            // the app encrypts the new password with its DESCoder (DES/CBC/PKCS5, Base64) under this key and IV
            val des = Cipher.getInstance("DES/CBC/PKCS5Padding")
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("YOUR_KEY".toByteArray())),
                IvParameterSpec("YOUR_IV_".toByteArray()))
            val password = try {
                String(des.doFinal(Base64.getDecoder().decode(call.field("newPassword"))), Charsets.UTF_8)
            } catch (e: Exception) {
                throw ApiError(1, "新密码无法识别")
            }
            if (password.length < 6) throw ApiError(1, "密码至少 6 位")
            user.put("password" to password, "setPassword" to 0)
            null
        }
        route("ah/us/unRegister/1.0/") { call ->
            val mobile = call.field("mobile")
            if (call.user != null && call.user.str("mobile") != mobile) throw ApiError(1, "只能注销当前登录的账号")
            checkCode(mobile, call.form["valicode"])
            val user = userByMobile(mobile) ?: throw ApiError(1, "账号不存在")
            list("users").removeWhere { it.str("mobile") == mobile }
            tokens.values.removeIf { it === user }
            null
        }
        route("ah/erp/customerInfo/1.0/") { call ->
            val user = call.needUser()
            call.opt("registrationId")?.let { user.put("registrationId" to it) }
            Flat(mineInfo(user))
        }
        route("ah/bds/bannerList/1.0/") { call -> JsonArray().apply { filter(list("banners"), call, "bannerBelong", "zmBannerType").forEach { add(it) } } }
        route("ah/mkt/scholarshipStoryList/1.0/") { call -> page(filter(list("stories"), call, "informationType"), call) }
        route("ah/mkt/getHotCourseList/1.0/") { call -> page(filter(list("hotCourses"), call, "pId"), call) }
        route("ah/bds/getLastWeekLearnTime/1.0/") { call ->
            val user = call.needUser()
            val weekAgo = now() - 7 * 86400000L
            val minutes = watchesOf(user).filter { it.long("startTime") > weekAgo }.sumOf { it.long("endTime") - it.long("startTime") } / 60000
            Flat(JsonObject().apply { addProperty("count", minutes); addProperty("url", server.url("/h5/student/learnTime").toString()) })
        }
        route("ah/uploadFileNewByRoute") { call ->
            val url = call.form.values.firstOrNull { it.contains("/files/") } ?: throw ApiError(1, "没有上传文件")
            JsonPrimitive(url)
        }
        studyRoutes()
        recordRoutes()
        trainingRoutes()
        serviceRoutes()
        staffRoutes()
    }
}
