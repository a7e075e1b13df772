/*
 * Screen where a user types feedback of up to 400 characters, optionally attaches one screenshot,
 * and submits both. A picked photo is copied on a background thread into a feedback_pics folder.
 * It is shrunk if either side exceeds 1600 px and checked against a 5 MB limit, then shown and
 * uploaded through PictureProtocol_v2 with a FeedbackPictureCallback. Submitting joins the
 * optional order id and the text, then sends them with the category and picturePaths through
 * SettingProtocol, and FeedbackSubmitCallback handles the result. onCreate must run first, since
 * it creates mDialog and wires the click, input and close listeners that drive everything else.
 */
package com.ixvivel.android.modules.setting.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.pribevel.android.R
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.FileUtils
import com.pribevel.common.utils.StorageUtils
import com.ixvivel.android.common.base.BasePickPhotoActivity
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.setting.FeedbackDialogHelper
import com.ixvivel.android.protocols.PictureProtocol_v2
import com.ixvivel.android.protocols.SettingProtocol
import app.session.UserSession
import app.util.CommonUtils
import kotlinx.android.synthetic.main.nn_activity_feedback_detail.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class FeedbackDetailActivity : BasePickPhotoActivity() {
    /**
     * In the code here this is set true only by FeedbackSubmitCallback after a successful submit,
     * and then a back press returns RESULT_OK to the caller.
     */
    var hasPicture = false
    private var orderId: String? = null
    /**
     * Read from the intent extras on first use, which is when submitFeedback runs.
     */
    private val categoryLazy: String by lazy { getCategoryExtra() }
    lateinit var mDialog: FeedbackDialog
    val picturePaths = ArrayList<String>()
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; isValidImage rejects any larger file.
     */
    private val maxFileSize = 5 * 1024 * 1024
    /**
     * Serves both as the crop size and as the pixel bound past which onPhotoPicked scales an image
     * down.
     */
    private val maxImageSize = 1600
    /**
     * Shared by the length filter, the counter text and FeedbackInputWatcher, so one change
     * updates all three.
     */
    var inputLimit = 400
    private var title = ""

    override fun getCropSize(): Int = maxImageSize

    /**
     * Creates the folder on demand, so callers can write straight into the returned path.
     */
    private fun getPicturesDir(): String {
        val dir = File(StorageUtils.getStorageDir(this, true), "feedback_pics")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    override fun getLayoutId(): Int = R.layout.nn_activity_feedback_detail

    override fun onBackPressed() {
        if (hasPicture) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = FeedbackDialog(this, true)
        et_feedback_input.addTextChangedListener(FeedbackInputWatcher(this))
        iv_add_screenshot.setOnClickListener(FeedbackClickListener(0, this))
        nn_title_bar.setRightActionTextClickListener(FeedbackClickListener(1, this))
        iv_delete.setOnClickListener(FeedbackClickListener(2, this))
        orderId = intent.getStringExtra(FeedbackActivityV2.ORDER_ID)
        // Because of extras!!, the activity throws if it is started without extras; a missing
        // category becomes an empty string.
        val category = intent.extras!!.getString(FeedbackActivityV2.CATEGORY, "")
        title = intent.extras!!.getString("title", "")
        nn_title_bar.setTitle(title)
        // Any category containing About_top_up gets the voucher hint instead of the general
        // screenshot hint.
        if (category.contains("About_top_up") == true) {
            tv_screenshot_tips.text = getStringById(R.string.order_feedback_voucher)
        } else {
            tv_screenshot_tips.text = getStringById(R.string.feedback_include_screenshot)
        }
        et_feedback_input.filters = arrayOf(InputFilter.LengthFilter(inputLimit))
        tv_feedback_input_limit_tips.text = "0/$inputLimit"
        nn_title_bar.setLeftActionImageClickListener(FeedbackCloseListener(this))
        // The submit action stays hidden until FeedbackInputWatcher sees text.
        nn_title_bar.rightActionTextView.visibility = View.GONE
    }

    private fun getCategoryExtra(): String = intent.extras!!.getString(FeedbackActivityV2.CATEGORY, "")

    override fun onDestroy() {
        super.onDestroy()
        mDialog.dismiss()
    }

    override fun onPhotoPicked(uri: Uri?, path: String?) {
        doAsync {
            var filePath = "${getPicturesDir()}${File.separator}fb${System.currentTimeMillis()}.jpg"
            val file = File(filePath)
            // A null or empty path falls back to the uri. With a null uri nothing is copied, the
            // file is missing, and isValidImage later shows the error dialog.
            if (TextUtils.isEmpty(path)) {
                copyUriToFile(uri, file)
            } else {
                copyPathToFile(path!!, file)
            }
            // Read only the image bounds to decide whether it has to be scaled down
            val sample = BitmapFactory.Options()
            sample.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, sample)
            // For example, 3000x2000 is scaled to fit within 1600, while 1600x1200 is kept as
            // copied.
            if (sample.outWidth > maxImageSize || sample.outHeight > maxImageSize) {
                val bitmap = CommonUtil.decodeSampledBitmap(file, maxImageSize, maxImageSize)
                // The shrunk image gets a new name, and the unscaled copy is removed.
                filePath = "${getPicturesDir()}${File.separator}fb${System.currentTimeMillis()}.jpg"
                CommonUtil.saveBitmapWithQuality(bitmap, filePath, Bitmap.CompressFormat.JPEG, 80)
                // If both names fall in the same millisecond, the save overwrote the copy in
                // place, so nothing is deleted.
                if (filePath != file.absolutePath) deleteLocalFile(file.absolutePath)
            }
            uiThread {
                val imageFile = File(filePath)
                // Checked after scaling, so the 5 MB limit applies to the file that is actually
                // uploaded.
                if (!isValidImage(imageFile)) {
                    return@uiThread
                }
                val imageLoader = AppHelper.getImageLoader()
                imageLoader.displayImageInActivity(this@FeedbackDetailActivity, filePath, iv_add_screenshot, R.drawable.nn_feedback_ic_add)
                iv_delete.visibility = View.VISIBLE
                val uploadPath = filePath
                showProgress(resources.getString(R.string.cmm_uploading))
                // uploadPath is passed to the callback as well, tying the upload result to this
                // file.
                PictureProtocol_v2().uploadPicture(uploadPath, "nnfeedbacks", FeedbackPictureCallback(this@FeedbackDetailActivity, uploadPath))
            }
        }
    }

    private fun copyUriToFile(uri: Uri?, dest: File) {
        if (uri != null) {
            FileUtils.copyUriToFile(this, uri, dest)
        }
    }

    private fun copyPathToFile(path: String, dest: File) {
        val src = File(path)
        FileUtils.copyFileChannel(src, dest)
    }

    /**
     * A missing file shows the generic error; a file over maxFileSize shows the size-limit message
     * instead.
     */
    private fun isValidImage(file: File?): Boolean {
        if (file == null || !file.exists()) {
            val tips = getString(R.string.feedback_upload_img_failed)
            val failMsg = getString(R.string.cmm_error)
            FeedbackDialogHelper.showFeedbackDialog(this, R.drawable.nn_ic_sorry, tips, failMsg, 0)
            return false
        } else if (file.length() > maxFileSize) {
            val tips = getString(R.string.feedback_upload_img_failed)
            val failMsg = getString(R.string.feedback_size_limit)
            FeedbackDialogHelper.showFeedbackDialog(this, R.drawable.nn_ic_sorry, tips, failMsg, 0)
            return false
        }
        return true
    }

    fun deleteLocalFile(path: String?) {
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun hasInputText(): Boolean {
        return !TextUtils.isEmpty(et_feedback_input.text)
    }

    fun submitFeedback() {
        mDialog.show()
        mDialog.setTopIcon(R.drawable.nn_feedback_loading)
        mDialog.mMiddleTV.setText(R.string.cmm_loading)
        // The order id, when present, goes on its own line before the user's text
        val content = StringBuilder(if (!CommonUtils.isEmpty(orderId)) "$orderId\n" else "")
                .append(et_feedback_input.text.toString()).toString()
        // picturePaths is sent as it stands, so it holds whatever the upload callbacks left there
        // unless resetPicture emptied it.
        SettingProtocol().submitFeedback(UserSession.getUserId(), content, categoryLazy, picturePaths, FeedbackSubmitCallback(this))
    }

    /**
     * Only the view and the list are cleared; the local file stays on disk, and later submits send
     * no pictures.
     */
    fun resetPicture() {
        iv_add_screenshot.setImageResource(R.drawable.nn_feedback_ic_add)
        iv_delete.visibility = View.INVISIBLE
        picturePaths.clear()
    }
}
