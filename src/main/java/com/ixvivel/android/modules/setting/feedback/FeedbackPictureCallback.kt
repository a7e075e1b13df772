package com.ixvivel.android.modules.setting.feedback

import com.ixvivel.android.protocols.PictureProtocol_v2
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity

/**
 * The upload of a feedback screenshot: the uploaded name goes with the feedback; a failed upload
 * takes the picture off again and drops its local copy.
 */
class FeedbackPictureCallback(private val activity: FeedbackDetailActivity, private val localPath: String)
    : PictureProtocol_v2.UploadCallback {

    override fun onSuccess(fileName: String) {
        activity.runOnUiThread {
            activity.hideProgress()
            activity.picturePaths.add(fileName)
        }
    }

    override fun onProgress(per: Float) {
    }

    override fun onError(failEntity: FailEntity?) {
        activity.runOnUiThread {
            activity.hideProgress()
            activity.resetPicture()
            activity.deleteLocalFile(localPath)
            activity.showFailToast(failEntity, activity.getString(R.string.feedback_upload_img_failed))
        }
    }
}
