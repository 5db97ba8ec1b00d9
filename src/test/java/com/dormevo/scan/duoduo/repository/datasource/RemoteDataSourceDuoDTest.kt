/*
 * Runs the remote data source against a local MockWebServer, which is set as the Retrofit client's
 * base URL before each test. Queued replies are served one per request, in order, so each test
 * enqueues the update reply before the feedback reply and makes its calls in that same order. A
 * code of 200 must yield Success with the parsed data. Any other code must yield an Error whose
 * message holds the server's message, and a stopped server must yield an Error.
 */
package com.dormevo.scan.duoduo.repository.datasource

import com.dormevo.scan.duoduo.api.DuoDRetrofitClient
import com.dormevo.scan.duoduo.bean.DuoDSupFeedbackBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateRequest
import com.dormevo.scan.duoduo.bean.base.DuoDResultDataSup

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteDataSourceDuoDTest {

    private val server = MockWebServer()
    private val source = RemoteDataSourceDuoD()
    private val request = DuoDSupUpdateRequest("com.dormevo.scan.duoduo", 1, "main")
    private val feedback = DuoDSupFeedbackBean("好用", "qq")

    @Before
    fun start() {
        server.start()
        DuoDRetrofitClient.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * data is inserted raw, so it must already be JSON: an object, a quoted string or null.
     */
    private fun answer(code: Int, message: String, data: String) =
        server.enqueue(MockResponse().setBody("""{"code":$code,"message":"$message","data":$data}"""))

    /**
     * The cast fails the test when the result is not an Error.
     */
    private fun messageOf(result: DuoDResultDataSup<*>) = (result as DuoDResultDataSup.Error).exception.message!!

    @Test
    fun code200GivesSuccessWithTheData() = runBlocking {
        answer(200, "ok", """{"versionCode":3,"versionName":"1.3"}""")
        answer(200, "ok", "\"谢谢\"")
        assertEquals(
            DuoDResultDataSup.Success(DuoDSupUpdateBean(versionCode = 3, versionName = "1.3")),
            source.getUpdateStatu(request))
        assertEquals(DuoDResultDataSup.Success("谢谢"), source.feedback(feedback))
        // takeRequest returns requests in arrival order, so the first one is the update call.
        assertEquals("/app/update", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals("""{"content":"好用","contact":"qq"}""", server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
    }

    @Test
    fun anotherCodeGivesErrorWithTheServerMessage() = runBlocking {
        answer(500, "服务繁忙", "null")
        answer(401, "未登录", "null")
        assertTrue(messageOf(source.getUpdateStatu(request)).contains("服务繁忙"))
        assertTrue(messageOf(source.feedback(feedback)).contains("未登录"))
    }

    @Test
    fun serverDownGivesError() = runBlocking {
        // The server stops before any call, so connecting fails and the source must return an
        // Error rather than throw.
        server.shutdown()
        assertTrue(source.getUpdateStatu(request) is DuoDResultDataSup.Error)
        assertTrue(source.feedback(feedback) is DuoDResultDataSup.Error)
    }
}
