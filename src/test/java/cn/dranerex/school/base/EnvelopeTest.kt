/*
 * Sends real requests through AppRequest.requestApi to the test server and checks where each reply
 * lands. A success reaches doNext, a server error reaches onErr with the server's own code and
 * text, and code 501 also clears the logged-in user. The request helper turns either callback into
 * one (code, message) pair, so each test compares a single value.
 */
package cn.dranerex.school.base

import cn.dranerex.school.TestServer
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.jobs.Jobs
import cn.dranerex.school.scheduler.DisposalApp
import io.reactivex.Observable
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

    /**
     * Both callbacks are reduced to one pair. doNext gives 0 with the reply's message, or an empty
     * string when the message is null, and onErr gives the server's code and text.
     */
    private fun request(call: (HttpService) -> Observable<BaseInfo.BaseInfoImpl>?): Pair<Int, String> {
        TestServer.server // started before HttpManager reads the base URL
        var result: Pair<Int, String>? = null
        AppRequest.requestApi(call, object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                result = 0 to model.message.orEmpty()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                result = errCode to errMsg
            }
        })
        // The observer reports later, so the helper waits until result is set; only then can the
        // !! below hold.
        Jobs.await { result != null }
        return result!!
    }

    @Test
    fun codeZeroReachesDoNext() {
        assertEquals(0, request { it.verifyCode(makeCustomerIdMap("mobile" to "13800000000")) }.first)
    }

    @Test
    fun nonZeroCodeReachesOnErrWithTheServersCodeAndMessage() {
        assertEquals(1 to "手机号格式不正确", request { it.verifyCode(makeCustomerIdMap("mobile" to "123")) })
    }

    @Test
    fun code501EndsTheLogin() {
        // The server does not know this token, and that is what draws the 501. The user is set
        // first so the test can see isLoginLose turn from false to true.
        app.currentUser = LoginModel("a-token-the-server-does-not-know", "2020-01-01", "1", "0", "13800000000", null, 0,
            42L, "Real", null, null, null, null, null, null, "0", "Nick", 1, "u1")
        assertFalse(app.isLoginLose)

        assertEquals(501, request { it.feedback(makeCustomerIdMap("satisfaction" to 5)) }.first)
        assertTrue(app.isLoginLose)
        assertNull(DisposalApp.dbDelegate!!.getLoginUser())
    }
}
