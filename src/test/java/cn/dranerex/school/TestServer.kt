package cn.dranerex.school

import cn.dranerex.school.server.SchoolServer

/**
 * The one stand-in backend of a test run. Constant reads the base URL (school.api.url) once, so
 * every test that goes through HttpManager must use this instance rather than start its own.
 */
object TestServer {
    val server: SchoolServer by lazy { SchoolServer().start() }
}
