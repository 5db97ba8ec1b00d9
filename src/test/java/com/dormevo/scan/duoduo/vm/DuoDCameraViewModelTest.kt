package com.dormevo.scan.duoduo.vm

import android.os.Looper.getMainLooper

import androidx.lifecycle.LiveData

import com.dormevo.scan.duoduo.api.DuoDRetrofitClient
import com.dormevo.scan.duoduo.dao.FileDaoBean
import com.dormevo.scan.duoduo.repository.CameraRepositor
import com.dormevo.scan.duoduo.repository.datasource.RemoteDataSourceDuoD

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DuoDCameraViewModelTest {

    private val server = MockWebServer()
    /**
     * The view model is built lazily, on first use, which comes after start() has set the base
     * URL.
     */
    private val vm by lazy { DuoDCameraViewModel(CameraRepositor(RuntimeEnvironment.getApplication(), RemoteDataSourceDuoD())) }
    private val form = hashMapOf("image" to "aW1n")

    @Before
    fun start() {
        server.start()
        // All calls in this class go to the local mock server.
        DuoDRetrofitClient.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() = server.shutdown()

    /** Runs the main looper until the call's coroutine has ended (10 s at most), then reads what it published. */
    private fun <T> Job.read(data: () -> LiveData<T>): T? {
        // A 10 s deadline makes a hung call fail the assertion instead of blocking the run.
        val end = System.nanoTime() + 10_000_000_000L
        while (!isCompleted && System.nanoTime() < end) {
            shadowOf(getMainLooper()).idle()
            // The call may run off the main thread, so the loop sleeps between idles instead of
            // spinning.
            Thread.sleep(5)
        }
        // A final idle delivers values posted just as the job ended.
        shadowOf(getMainLooper()).idle()
        // A cancelled job also counts as completed, so cancellation is ruled out separately.
        assertTrue("ended without an exception", isCompleted && !isCancelled)
        return data().value
    }

    private fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun translate() = vm.getTranslation(
        "tok", hashMapOf("to" to RequestBody.create(null, "zh")),
        MultipartBody.Part.createFormData("image", "a.jpg", RequestBody.create(null, "img"))
    )

    @Test
    fun cardTypesAreNineWithTheFirstSelected() {
        val types = vm.getCardType().read { vm.cardTypes }!!
        assertEquals(
            listOf("银行卡", "身份证", "户口本", "户口本(双拼)", "护照", "驾驶证", "行驶证", "卡证", "卡证(双拼)"),
            types.map { it.name })
        assertEquals(listOf(true) + List(8) { false }, types.map { it.isSelected })
    }

    @Test
    fun functionsAreAllThreeOrTheOneChosen() {
        assertEquals(listOf("文档扫描", "证件扫描", "拍图识字"), vm.getFuncationData(0, 2).read { vm.functions })
        assertEquals(listOf("文档扫描"), vm.getFuncationData(1, 0).read { vm.functions })
        assertEquals(listOf("证件扫描"), vm.getFuncationData(1, 1).read { vm.functions })
        assertEquals(listOf("拍图识字"), vm.getFuncationData(1, 2).read { vm.functions })
        // An index past the three functions gives an empty list, not an error.
        assertEquals(emptyList<String>(), vm.getFuncationData(1, 5).read { vm.functions })
    }

    @Test
    fun filesAreStoredReadChangedAndRemoved() {
        val id = vm.insertFile(FileDaoBean(name = "a", path = "/a.jpg"), "save_id_insert").read { vm.id }!!.toInt()
        // With the "save_id_insert" tag the new id is published and status stays null. Any other
        // tag goes to status, leaving id null.
        assertNull(vm.status.value)
        assertEquals("saved", vm.insertFile(FileDaoBean(name = "b", path = "/b.jpg"), "saved").read { vm.status })
        assertNull(vm.id.value)
        val (a, b) = vm.queryFileList().read { vm.fileList }!!
        assertEquals(FileDaoBean(id, "a", "/a.jpg"), a)
        assertEquals(listOf("b", "/b.jpg"), listOf(b.name, b.path))

        assertEquals("edited", vm.updateFile(FileDaoBean(id, "c", "/c.jpg"), "edited").read { vm.status })
        assertEquals(FileDaoBean(id, "c", "/c.jpg"), vm.queryFile(id).read { vm.fileBean })
        assertEquals("deleted", vm.deleteFile(b, "deleted").read { vm.status })
        assertEquals(listOf(FileDaoBean(id, "c", "/c.jpg")), vm.queryFileList().read { vm.fileList })
    }

    @Test
    fun imageCallsPublishTheServersAnswer() {
        // Answers are served in the order they were enqueued, which matches the call order below.
        answer("""{"companyName":"多多公司"}""")
        answer("""{"wineName":"拉菲"}""")
        answer("""{"image":"cmVzdG9yZWQ="}""")
        assertEquals("多多公司", vm.businessLicense("tok", form).read { vm.businessLicenseData }?.companyName)
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The token travels as the access_token query parameter, and the form goes url-encoded in
        // the body.
        assertEquals("/image/business_license?access_token=tok", sent.path)
        assertEquals("image=aW1n", sent.body.readUtf8())
        assertEquals("拉菲", vm.redWine("tok", form).read { vm.redWineData }?.wineName)
        assertEquals("cmVzdG9yZWQ=", vm.stretchRestore("tok", form).read { vm.GXStretchRestoreData }?.image)
    }

    @Test
    fun imageCallsPublishNothingOnAnErrorStatusOrWithoutServer() {
        fun publishNothing() {
            assertNull(vm.businessLicense("tok", form).read { vm.businessLicenseData })
            assertNull(vm.redWine("tok", form).read { vm.redWineData })
            assertNull(vm.stretchRestore("tok", form).read { vm.GXStretchRestoreData })
        }
        repeat(3) { answer("", 500) }
        publishNothing()
        // Each call makes exactly one request, with no retry after a 500.
        assertEquals(3, server.requestCount)
        server.shutdown()
        // With the server gone, the jobs still end without an exception and publish nothing.
        publishNothing()
    }

    @Test
    fun translationPublishesCode0WithData() {
        answer("""{"code":0,"message":"ok","data":{"translatedText":"你好"}}""")
        assertEquals("你好", translate().read { vm.translation }?.translatedText)
        assertNull(vm.tanslationsError.value)
    }

    @Test
    fun translationErrorForCode0WithoutDataOrAnotherCode() {
        answer("""{"code":0,"message":"ok"}""")
        answer("""{"code":17,"message":"quota"}""")
        assertEquals(true, translate().read { vm.tanslationsError })
        // Clearing the error means the second true can only come from the second call.
        vm.tanslationsError.value = null
        assertEquals(true, translate().read { vm.tanslationsError })
        assertNull(vm.translation.value)
    }
}
