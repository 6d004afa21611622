/*
 * Stand-in for the school's backend, which can't be had here: an in-process HTTP server on 127.0.0.1 (okhttp's
 * MockWebServer with a dispatcher) for the tests and the start command, never shipped in the app. It answers the
 * app's HttpService endpoints in the envelope that the app's converter reads ({"code": 0, "msg", "message",
 * "body"}, the body's fields also at the top level for the replies that are their own payload), from an in-memory
 * store seeded from data.json beside this file, and the H5 pages under /h5/ with a plain page naming each.
 * start() points the app at it through the system properties school.api.url and school.h5.url.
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
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SchoolServer(dataFile: File = File("stubs/server/cn/dranerex/school/server/data.json")) : Dispatcher() {

    /** The store: the seed's collections, changed in place by the writes. */
    val store: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, JsonObject>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val gson = Gson()

    /** One request: its form fields (or multipart parts' names), the user its token names, the raw request. */
    class Call(val form: Map<String, String>, val user: JsonObject?, val request: RecordedRequest) {
        fun field(name: String): String = form[name] ?: throw ApiError(1, "缺少参数 $name")
        /** The user of the request's token; a missing or unknown token gets the app's token-expired code. */
        fun needUser(): JsonObject = user ?: throw ApiError(501, "登录已失效,请重新登录")
    }

    class ApiError(val code: Int, message: String) : RuntimeException(message)

    /** A reply whose payload is also spread over the top level (LoginDataModel and the like are read there). */
    private class Flat(val payload: JsonObject)

    val baseUrl: String get() = server.url("/").toString()

    fun start(): SchoolServer {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("school.api.url", baseUrl)
        System.setProperty("school.h5.url", server.url("/h5/").toString())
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
        if (path.startsWith("files/")) {
            val bytes = files[path.removePrefix("files/")] ?: return MockResponse().setResponseCode(404)
            return MockResponse().setBody(Buffer().write(bytes))
        }
        val handler = routes[path] ?: routes[path.trimEnd('/') + "/"]
            ?: return reply(404, "没有这个接口: $path", null)
        val call = Call(form(request), request.getHeader("auth_token")?.let { tokens[it] }, request)
        return try {
            val result = synchronized(this) { handler(call) }
            reply(0, "成功", result)
        } catch (e: ApiError) {
            reply(e.code, e.message ?: "", null)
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

    /** One page of a list, by the request's pageNum (from 1) and pageSize. */
    fun page(items: List<JsonElement>, call: Call): JsonArray {
        val size = call.form["pageSize"]?.toIntOrNull() ?: 10
        val num = call.form["pageNum"]?.toIntOrNull() ?: 1
        return JsonArray().apply { items.drop((num - 1) * size).take(size).forEach { add(it) } }
    }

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

    // ---- the endpoints: start-up, login, home feed -------------------------------------------------------------
    init {
        route("ah/erp/versionInfoAndLaunchScreen/1.0/") { Flat(JsonObject().apply { add("versionInfo", store.get("versionInfo")) }) }
        route("ah/us/authCode/1.0/") { call ->
            val mobile = call.field("mobile")
            if (!mobile.matches(Regex("1\\d{10}"))) throw ApiError(1, "手机号格式不正确")
            codes[mobile] = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
            null
        }
        route("ah/us/login/1.0/") { call ->
            val mobile = call.field("mobile")
            if (call.form["valicode"].isNullOrEmpty() || codes[mobile] != call.form["valicode"]) throw ApiError(1, "验证码错误")
            codes.remove(mobile)
            val user = userByMobile(mobile) ?: JsonObject().apply {
                val id = list("users").size() + 1000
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
        route("ah/erp/customerInfo/1.0/") { call ->
            val user = call.needUser()
            Flat((user.getAsJsonObject("mine")?.deepCopy() ?: JsonObject()).apply { addProperty("customerId", user.str("customerId")!!.toLong()) })
        }
        route("ah/bds/bannerList/1.0/") { call -> JsonArray().apply { filter(list("banners"), call, "bannerBelong", "zmBannerType").forEach { add(it) } } }
        route("ah/mkt/scholarshipStoryList/1.0/") { call -> page(filter(list("stories"), call, "informationType"), call) }
        route("ah/mkt/getHotCourseList/1.0/") { call -> page(filter(list("hotCourses"), call, "pId"), call) }
        route("ah/bds/getLastWeekLearnTime/1.0/") { call ->
            val user = call.needUser()
            val weekAgo = LocalDate.now().minusDays(7)
            val minutes = (user.getAsJsonArray("learnTimes") ?: JsonArray()).map { it.asJsonObject }
                .filter { LocalDate.parse(it.str("date")).isAfter(weekAgo) }.sumOf { it.get("minutes").asInt }
            Flat(JsonObject().apply { addProperty("count", minutes); addProperty("url", server.url("/h5/student/learnTime").toString()) })
        }
        route("ah/uploadFileNewByRoute") { call ->
            val url = call.form.values.firstOrNull { it.contains("/files/") } ?: throw ApiError(1, "没有上传文件")
            JsonPrimitive(url)
        }
    }
}
