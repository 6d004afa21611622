package cn.dranerex.school.base

import cn.dranerex.school.TestServer
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.server.SchoolServer
import cn.dranerex.school.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reply envelope: code 0 reaches doNext, another code reaches onErr, 501 ends the login. */
@RunWith(RobolectricTestRunner::class)
class EnvelopeTest {
    private val app get() = DisposalApp.app!!

    private fun feedback(handler: (SchoolServer.Call) -> Any?): Pair<Int, String> {
        TestServer.server.route("ah/erp/feedback/1.0/", handler)
        var result: Pair<Int, String>? = null
        AppRequest.requestApi({ it.feedback(makeCustomerIdMap("content" to "hello")) }, object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                result = 0 to model.message.orEmpty()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                result = errCode to errMsg
            }
        })
        waitFor { result != null }
        return result!!
    }

    @Test
    fun codeZeroReachesDoNext() {
        assertEquals(0, feedback { null }.first)
    }

    @Test
    fun nonZeroCodeReachesOnErrWithTheServersCodeAndMessage() {
        assertEquals(7 to "no such course", feedback { throw SchoolServer.ApiError(7, "no such course") })
    }

    @Test
    fun code501EndsTheLogin() {
        app.currentUser = LoginModel("a-token-the-server-forgot", "2020-01-01", "1", "0", "13800000000", null, 0, 42L,
            "Real", null, null, null, null, null, null, "0", "Nick", 1, "u1")
        assertFalse(app.isLoginLose)

        assertEquals(501, feedback { it.needUser(); null }.first)
        assertTrue(app.isLoginLose)
        assertNull(DisposalApp.dbDelegate!!.getLoginUser())
    }
}
