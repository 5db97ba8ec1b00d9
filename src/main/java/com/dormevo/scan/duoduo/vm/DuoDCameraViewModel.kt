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

import u3044.u3052.u3055
import u3044.u3052.u305e

import u3048.u3041.u3044_2
import u3048.u3041.u306c

import u3049.u305c
import u3049.u3060

/**
 * Takes its data from the repository and publishes results through the holder fields below.
 * Several holders are replaced on each call, so observers must re-read the property afterwards.
 */
class DuoDCameraViewModel(private val cameraRepository: CameraRepositor) : DuoDBaseViewModel() {

    var functions: u3055<List<String>> = u3055()

    var fileList: u3055<List<FileDaoBean>> = u3055()

    var cardTypes: u3055<List<DuoDCardTypeBean>> = u3055()

    var status: u3055<String> = u3055()

    var id: u3055<Long> = u3055()

    var fileBean: u3055<FileDaoBean> = u3055()

    val GXStretchRestoreData: u3055<DuoDStretchRestoreResponse> = u3055()

    val redWineData: u3055<RedWineResponse> = u3055()

    val businessLicenseData: u3055<BusinessLicenseResponse> = u3055()

    val translation: u3055<TranslationResponse> = u3055()

    var tanslationsError: u3055<Boolean> = u3055()

    fun queryFileList(name: String? = null) = launchUI {
        u3044_2.あ(u305e.ぁ(this@DuoDCameraViewModel)) {
            fileList.ぎ(cameraRepository.getFileList())
        }
    }

    /**
     * Only a Success result is published. Any other result leaves businessLicenseData unchanged
     * and reports nothing.
     */
    fun businessLicense(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val imageLicenseData =
                u3044_2.ぃ(u306c.あ()) {
                    cameraRepository.businessLicense(access_token, body)
                }
            when (imageLicenseData) {
                is DuoDResultDataSup.Success -> businessLicenseData.ぎ(imageLicenseData.data)
            }
        }

    fun deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // A new holder is created before every delete. Anything still observing the previous
        // status instance never sees this keyEvent.
        status = u3055()
        u3044_2.あ(u305e.ぁ(this@DuoDCameraViewModel)) {
            cameraRepository.deleteFile(photoDaoBean)
            status.ぎ(keyEvent)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
        // The order here is the order of the published list. Only the first entry is created with
        // true; every other entry gets false.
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
        this@DuoDCameraViewModel.cardTypes.ぎ(cardTypes)
    }

    /**
     * When isAgain is 0, all three entries are published regardless of contentType. For any other
     * isAgain, contentType 0, 1 or 2 selects a single entry. Any other contentType publishes an
     * empty list.
     */
    fun getFuncationData(isAgain: Int, contentType: Int) = launchUI {
        val fonclats = ArrayList<String>()
        when (isAgain) {
            0 -> {
                fonclats.add("文档扫描")
                fonclats.add("证件扫描")
                fonclats.add("拍图识字")
            }

            else -> {
                when (contentType) {
                    0 -> {
                        fonclats.add("文档扫描")
                    }

                    1 -> {
                        fonclats.add("证件扫描")
                    }

                    2 -> {
                        fonclats.add("拍图识字")
                    }
                }
            }
        }
        functions.ぎ(fonclats)
    }

    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // Both holders are replaced, so callers must observe the new id or status after calling.
        // Only one of them receives a value per call.
        status = u3055()
        id = u3055()
        u3044_2.あ(u305e.ぁ(this@DuoDCameraViewModel)) {
            when {
                // These events need the new row id instead of a status update
                keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert" -> {
                    // The value returned by insertFile is published as the id, and status stays
                    // without a value for these three events.
                    id.ぎ(cameraRepository.insertFile(photoDaoBean))
                }

                else -> {
                    cameraRepository.insertFile(photoDaoBean)
                    status.ぎ(keyEvent)
                }
            }
        }
    }

    fun queryFile(fileId: Int) = launchUI {
        // This is replaced per query, so a listener attached to an earlier query's holder never
        // gets this result.
        fileBean = u3055()
        u3044_2.あ(u305e.ぁ(this@DuoDCameraViewModel)) {
            fileBean.ぎ(cameraRepository.queryFile(fileId))
        }
    }

    fun redWine(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val redWine =
                u3044_2.ぃ(u306c.あ()) {
                    cameraRepository.redWine(access_token, body)
                }
            // Non-Success results are dropped without publishing anything.
            when (redWine) {
                is DuoDResultDataSup.Success -> redWineData.ぎ(redWine.data)
            }
        }

    fun stretchRestore(access_token: String, body: HashMap<String, String>) =
        launchUI {
            val stretchRestore =
                u3044_2.ぃ(u306c.あ()) {
                    cameraRepository.stretchRestore(access_token, body)
                }
            // Non-Success results are dropped; GXStretchRestoreData keeps its previous value.
            when (stretchRestore) {
                is DuoDResultDataSup.Success -> GXStretchRestoreData.ぎ(stretchRestore.data)
            }
        }

    fun updateFile(photoDaoBean: FileDaoBean, keyEvent: String) = launchUI {
        // This is replaced before updating, like deleteFile and insertFile.
        status = u3055()
        u3044_2.あ(u305e.ぁ(this@DuoDCameraViewModel)) {
            cameraRepository.updateFile(photoDaoBean)
            status.ぎ(keyEvent)
        }
    }

    fun getTranslation(access_token: String, mRequstBody: HashMap<String, u3060>, request_img_part: u305c.u3043) =
        launchUI {
            val translation =
                u3044_2.ぃ(u306c.あ()) {
                    cameraRepository.getTranslation(access_token, mRequstBody, request_img_part)
                }
            // Unlike the other network calls, an ErrorMessage result here sets tanslationsError to
            // true. Other non-Success results are still ignored.
            when (translation) {
                is DuoDResultDataSup.Success -> this@DuoDCameraViewModel.translation.ぎ(translation.data)

                is DuoDResultDataSup.ErrorMessage -> tanslationsError.ぎ(true)
            }
        }

}
