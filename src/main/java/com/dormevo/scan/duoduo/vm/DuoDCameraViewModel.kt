/*
 * Backs the camera screens with LiveData fields that callers observe after invoking its methods.
 * Local file records go through the repository's insert, update, delete and query calls, and each
 * posts the caller's key event, a new row id or the loaded record. The license, wine,
 * stretch-restore and translation requests run the repository call on the IO dispatcher and post
 * only a success payload. Function and card-type lists are built in memory from fixed labels.
 * Several methods replace their result field with a fresh MutableLiveData before posting, so an
 * observer attached to the earlier instance does not receive the new value.
 */
package com.dormevo.scan.duoduo.vm

import android.annotation.SuppressLint

import com.dormevo.scan.duoduo.bean.BusinessLicenseResponse
import com.dormevo.scan.duoduo.bean.DuoDCardTypeBean
import com.dormevo.scan.duoduo.bean.DuoDStretchRestoreResponse
import com.dormevo.scan.duoduo.bean.RedWineResponse
import com.dormevo.scan.duoduo.bean.TranslationResponse
import com.dormevo.scan.duoduo.bean.base.DuoDResultDataSup
import com.dormevo.scan.duoduo.dao.FileDaoBean
import com.dormevo.scan.duoduo.repository.CameraRepositor
import com.dormevo.scan.duoduo.vm.base.DuoDBaseViewModel

import java.util.ArrayList
import java.util.HashMap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody
import okhttp3.RequestBody

class DuoDCameraViewModel(private val cameraRepository: CameraRepositor) : DuoDBaseViewModel() {

    var functions: MutableLiveData<List<String>> = MutableLiveData()

    var fileList: MutableLiveData<List<FileDaoBean>> = MutableLiveData()

    var cardTypes: MutableLiveData<List<DuoDCardTypeBean>> = MutableLiveData()

    /**
     * Receives the keyEvent passed to insertFile, updateFile or deleteFile once the repository
     * call finishes, and each of those calls swaps in a new instance first.
     */
    var status: MutableLiveData<String> = MutableLiveData()

    /**
     * Filled only by insertFile for the three id-returning key events, and replaced on every
     * insertFile call.
     */
    var id: MutableLiveData<Long> = MutableLiveData()

    var fileBean: MutableLiveData<FileDaoBean> = MutableLiveData()

    val GXStretchRestoreData: MutableLiveData<DuoDStretchRestoreResponse> = MutableLiveData()

    val redWineData: MutableLiveData<RedWineResponse> = MutableLiveData()

    val businessLicenseData: MutableLiveData<BusinessLicenseResponse> = MutableLiveData()

    val translation: MutableLiveData<TranslationResponse> = MutableLiveData()

    /**
     * Set to true only when getTranslation gets an ErrorMessage, and never reset in this class.
     */
    var tanslationsError: MutableLiveData<Boolean> = MutableLiveData()

    fun queryFileList(name: String? = null) = launchUI {
        viewModelScope.launch {
            fileList.postValue(cameraRepository.getFileList())
        }
    }

    /**
     * Only a Success result is posted, so observers of businessLicenseData see no update when the
     * request fails.
     */
    fun businessLicense(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val imageLicenseData =
                withContext(Dispatchers.IO) {
                    cameraRepository.businessLicense(access_token, body)
                }
            when (imageLicenseData) {
                is DuoDResultDataSup.Success -> businessLicenseData.postValue(imageLicenseData.data)
            }
        }

    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // Observers must attach to status after this replacement to get this delete's keyEvent.
        status = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.deleteFile(photoDaoBean)
            status.postValue(keyEvent)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
        // Nine fixed entries, where only the first carries true.
        val cardTypes = ArrayList<DuoDCardTypeBean>()
        cardTypes.add(DuoDCardTypeBean("银行卡", true))
        cardTypes.add(DuoDCardTypeBean("身份证", false))
        cardTypes.add(DuoDCardTypeBean("户口本", false))
        cardTypes.add(DuoDCardTypeBean("户口本(双拼)", false))
        cardTypes.add(DuoDCardTypeBean("护照", false))
        cardTypes.add(DuoDCardTypeBean("驾驶证", false))
        cardTypes.add(DuoDCardTypeBean("行驶证", false))
        cardTypes.add(DuoDCardTypeBean("卡证", false))
        cardTypes.add(DuoDCardTypeBean("卡证(双拼)", false))
        this@DuoDCameraViewModel.cardTypes.postValue(cardTypes)
    }

    /**
     * isAgain 0 yields all three labels in a fixed order. Any other value yields the single label
     * for contentType 0, 1 or 2. For example, isAgain 1 with contentType 2 posts a one-item list,
     * and a contentType outside 0..2 posts an empty list.
     */
    fun getFuncationData(isAgain: Int, contentType: Int) = launchUI {
        val functionList = ArrayList<String>()
        when (isAgain) {
            0 -> {
                functionList.add("文档扫描")
                functionList.add("证件扫描")
                functionList.add("拍图识字")
            }

            else -> {
                when (contentType) {
                    0 -> {
                        functionList.add("文档扫描")
                    }

                    1 -> {
                        functionList.add("证件扫描")
                    }

                    2 -> {
                        functionList.add("拍图识字")
                    }
                }
            }
        }
        functions.postValue(functionList)
    }

    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // Both status and id are replaced on every call, whichever one this keyEvent ends up
        // filling.
        status = MutableLiveData()
        id = MutableLiveData()
        viewModelScope.launch {
            when {
                // These events need the new row id instead of a status update
                keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert" -> {
                    id.postValue(cameraRepository.insertFile(photoDaoBean))
                }

                else -> {
                    // The returned row id is discarded here, and completion is signalled only
                    // through status.
                    cameraRepository.insertFile(photoDaoBean)
                    status.postValue(keyEvent)
                }
            }
        }
    }

    fun queryFile(fileId: Int) = launchUI {
        // An observer on the previous instance does not get this file, so it must observe after
        // the call.
        fileBean = MutableLiveData()
        viewModelScope.launch {
            fileBean.postValue(cameraRepository.queryFile(fileId))
        }
    }

    fun redWine(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val redWine =
                withContext(Dispatchers.IO) {
                    cameraRepository.redWine(access_token, body)
                }
            // Any result other than Success leaves redWineData unchanged.
            when (redWine) {
                is DuoDResultDataSup.Success -> redWineData.postValue(redWine.data)
            }
        }

    fun stretchRestore(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val stretchRestore =
                withContext(Dispatchers.IO) {
                    cameraRepository.stretchRestore(access_token, body)
                }
            // Any result other than Success leaves GXStretchRestoreData unchanged.
            when (stretchRestore) {
                is DuoDResultDataSup.Success -> GXStretchRestoreData.postValue(stretchRestore.data)
            }
        }

    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // Observers must attach to status after this replacement to get this update's keyEvent.
        status = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.updateFile(photoDaoBean)
            status.postValue(keyEvent)
        }
    }

    fun getTranslation(access_token: String, mRequstBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part) =
        launchUI {
            val translation =
                withContext(Dispatchers.IO) {
                    cameraRepository.getTranslation(access_token, mRequstBody, request_img_part)
                }
            // Unlike the other network calls, this one reports an ErrorMessage through
            // tanslationsError, and results of any other type are dropped.
            when (translation) {
                is DuoDResultDataSup.Success -> this@DuoDCameraViewModel.translation.postValue(translation.data)

                is DuoDResultDataSup.ErrorMessage -> tanslationsError.postValue(true)
            }
        }

}
