/*
 * Declares the server endpoints as suspend functions for Retrofit. Two are JSON calls to the app's
 * own server that answer in the DuoDSupResponse envelope. The other four are image services that
 * take an access token as a URL query.
 */
package com.dormevo.scan.duoduo.api

import com.dormevo.scan.duoduo.bean.BusinessLicenseResponse
import com.dormevo.scan.duoduo.bean.DuoDStretchRestoreResponse
import com.dormevo.scan.duoduo.bean.DuoDSupFeedbackBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateBean
import com.dormevo.scan.duoduo.bean.DuoDSupUpdateRequest
import com.dormevo.scan.duoduo.bean.RedWineResponse
import com.dormevo.scan.duoduo.bean.TranslationResponse
import com.dormevo.scan.duoduo.bean.base.DuoDSupResponse

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * The server calls of the app. Paths are relative to DuoDRetrofitClient.baseUrl. An HTTP error
 * status or an unreadable body is thrown as an exception.
 */
interface DuoDApiService {

    /**
     * Sends the request as a JSON body through the Gson converter, and the newest version comes
     * back in data.
     */
    @POST("app/update")
    suspend fun getUpdate(@Body request: DuoDSupUpdateRequest): DuoDSupResponse<DuoDSupUpdateBean>

    @POST("app/feedback")
    suspend fun getFeedResult(@Body feedback: DuoDSupFeedbackBean): DuoDSupResponse<String>

    /**
     * The token goes in the URL query and each map entry becomes a form field; the answer is
     * parsed straight into BusinessLicenseResponse, with no envelope.
     */
    @FormUrlEncoded
    @POST("image/business_license")
    suspend fun businessLicense(
        @Query("access_token") accessToken: String,
        @FieldMap body: HashMap<String, String>
    ): BusinessLicenseResponse

    /**
     * Has the same form-and-token shape as businessLicense, and the answer is a bare
     * RedWineResponse.
     */
    @FormUrlEncoded
    @POST("image/red_wine")
    suspend fun redWine(
        @Query("access_token") accessToken: String,
        @FieldMap body: HashMap<String, String>
    ): RedWineResponse

    @FormUrlEncoded
    @POST("image/stretch_restore")
    suspend fun stretchRestore(
        @Query("access_token") accessToken: String,
        @FieldMap body: HashMap<String, String>
    ): DuoDStretchRestoreResponse

    /**
     * In this multipart call, every map entry becomes a named part next to the image part, and the
     * answer comes in the envelope.
     */
    @Multipart
    @POST("image/translation")
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap body: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): DuoDSupResponse<TranslationResponse>
}
