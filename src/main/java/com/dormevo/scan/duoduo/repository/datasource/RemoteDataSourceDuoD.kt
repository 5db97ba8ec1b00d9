/*
 * Wraps remote service calls for status updates, feedback, image-based recognition and
 * translation, turning each response into a DuoDResultDataSup result. Every method builds its own
 * service from DuoDRetrofitClient(1), so calls share no state and need no set-up order. Update and
 * feedback treat code 200 as success, translation treats code 0 as success, and the three
 * HashMap-based calls accept any response as-is.
 */
package com.dormevo.scan.duoduo.repository.datasource

import com.dormevo.scan.duoduo.api.DuoDRetrofitClient
import com.dormevo.scan.duoduo.bean.BusinessLicenseResponse
import com.dormevo.scan.duoduo.bean.DuoDStretchRestoreResponse
import com.dormevo.scan.duoduo.bean.DuoDSupFeedbackBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateRequest
import com.dormevo.scan.duoduo.bean.RedWineResponse
import com.dormevo.scan.duoduo.bean.TranslationResponse
import com.dormevo.scan.duoduo.bean.base.DuoDResultDataSup
import com.dormevo.scan.duoduo.util.DuoDObjectUtils
import com.dormevo.scan.duoduo.util.safeApiCall

import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no fields, so one instance can be reused or recreated freely.
 */
class RemoteDataSourceDuoD {
    /**
     * Success requires response.code to be exactly 200. Any other code, such as 500, becomes Error
     * holding an IOException whose message is "Failed to " followed by the server message.
     */
    suspend fun updateStatu(request: DuoDSupUpdateRequest): DuoDResultDataSup<DuoDSupUpdateBean> {
        val api = DuoDRetrofitClient(1).service
        val response = api.getUpdate(request)
        return if (response.code == 200) {
            DuoDResultDataSup.Success(response.data)
        } else {
            DuoDResultDataSup.Error(IOException("Failed to " + response.message))
        }
    }
    /**
     * Passes the request unchanged to updateStatu and runs that call inside safeApiCall.
     */
    suspend fun getUpdateStatu(body: DuoDSupUpdateRequest) = safeApiCall { updateStatu(body) }


    suspend fun feedback(beanSup: DuoDSupFeedbackBean) = safeApiCall { requestFeedback(beanSup) }
    suspend fun requestFeedback(feedbackReq: DuoDSupFeedbackBean): DuoDResultDataSup<String> {
        val service = DuoDRetrofitClient(1).service
        val response = service.getFeedResult(feedbackReq)
        return if (response.code == 200) {
                DuoDResultDataSup.Success(response.data)
            } else {
                DuoDResultDataSup.Error(IOException("Failed to get feedback" + response.message))
            }
    }


    /**
     * No status check is made here. Any returned body becomes Success, and exceptions from the
     * service call are not caught in this method.
     */
    suspend fun businessLicense(
        contentType: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<BusinessLicenseResponse> {
        val service = DuoDRetrofitClient(1).service
        val response = service.businessLicense(contentType, body)
        return DuoDResultDataSup.Success(response)
    }

    suspend fun redWine(
        contentType: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<RedWineResponse> {
        val service = DuoDRetrofitClient(1).service
        val response = service.redWine(contentType, body)
        return DuoDResultDataSup.Success(response)
    }

    suspend fun stretchRestore(
        contentType: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<DuoDStretchRestoreResponse> {
        val service = DuoDRetrofitClient(1).service
        val response = service.stretchRestore(contentType, body)
        return DuoDResultDataSup.Success(response)
    }

    /**
     * Code 0 with non-empty data gives Success. Code 0 with empty data gives ErrorMessage "failed
     * to translation". Any other code, such as 200, gives ErrorMessage carrying the server
     * message.
     */
    suspend fun getTranslation(
        contentType: String,
        body: HashMap<String, RequestBody>,
        request: MultipartBody.Part
    ): DuoDResultDataSup<TranslationResponse> {
        val service = DuoDRetrofitClient(1).service
        val response = service.getTranslation(contentType, body, request)
        if (response.code == 0) {
            return if (!DuoDObjectUtils.isEmpty(response.data)) {
                DuoDResultDataSup.Success(response.data)
            } else {
                DuoDResultDataSup.ErrorMessage("failed to translation")
            }
        }
        return DuoDResultDataSup.ErrorMessage(response.message)
    }
}
