package com.dormevo.scan.duoduo.repository

import android.content.Context

import com.dormevo.scan.duoduo.bean.BusinessLicenseResponse
import com.dormevo.scan.duoduo.bean.DuoDStretchRestoreResponse
import com.dormevo.scan.duoduo.bean.RedWineResponse
import com.dormevo.scan.duoduo.bean.TranslationResponse
import com.dormevo.scan.duoduo.bean.base.DuoDResultDataSup
import com.dormevo.scan.duoduo.dao.FileDao
import com.dormevo.scan.duoduo.dao.FileDaoBean
import com.dormevo.scan.duoduo.repository.datasource.RemoteDataSourceDuoD
import com.dormevo.scan.duoduo.util.safeApiCall

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The camera screens' data: saved files in the local SQLite store, and the image services through
 * RemoteDataSourceDuoD. Every network call goes through safeApiCall, so a failure comes back as
 * DuoDResultDataSup.Error instead of an exception.
 */
class CameraRepositor(
    context: Context,
    private val remoteDataSource: RemoteDataSourceDuoD = RemoteDataSourceDuoD()
) {

    /**
     * The application context keeps the store from holding on to an activity. The given context is
     * used only when that is null.
     */
    private val fileDao = FileDao(context.applicationContext ?: context)

    /**
     * Queries the database on the calling thread.
     */
    fun getFileList(): List<FileDaoBean> = fileDao.queryAll()

    /** Returns the new row id (-1 when the row could not be written). */
    fun insertFile(bean: FileDaoBean): Long = fileDao.insert(bean)

    fun queryFile(id: Int): FileDaoBean? = fileDao.queryById(id)

    /**
     * The changed-row count is dropped, so an id that is not in the table passes unnoticed.
     */
    fun updateFile(bean: FileDaoBean) {
        fileDao.update(bean)
    }

    /**
     * The removed-row count is dropped, as in updateFile.
     */
    fun deleteFile(bean: FileDaoBean) {
        fileDao.delete(bean)
    }

    /**
     * Suspends for the network call. An HTTP error status or an unreadable body comes back as
     * Error.
     */
    suspend fun businessLicense(
        accessToken: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<BusinessLicenseResponse> =
        safeApiCall { remoteDataSource.businessLicense(accessToken, body) }

    suspend fun redWine(
        accessToken: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<RedWineResponse> =
        safeApiCall { remoteDataSource.redWine(accessToken, body) }

    suspend fun stretchRestore(
        accessToken: String,
        body: HashMap<String, String>
    ): DuoDResultDataSup<DuoDStretchRestoreResponse> =
        safeApiCall { remoteDataSource.stretchRestore(accessToken, body) }

    suspend fun getTranslation(
        accessToken: String,
        body: HashMap<String, RequestBody>,
        image: MultipartBody.Part
    ): DuoDResultDataSup<TranslationResponse> =
        safeApiCall { remoteDataSource.getTranslation(accessToken, body, image) }
}
