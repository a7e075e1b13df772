/*
 * Runs a two-step phone verification screen. Step 1 takes a region and a phone number and requests
 * a code, and step 2 takes the code and returns it to the caller. currentStep and the visible
 * layout are changed only through showStep. Back or home on step 2 returns to step 1, and on step
 * 1 they finish the activity. Country selection and the outcome of a send arrive through
 * onLifecycleEvent, which moves to step 2 and starts a 60-second resend countdown when a code has
 * been sent.
 */
package com.ixvivel.android.modules.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.CommonUtils
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.FButton
import com.ixvivel.android.modules.login.countrycode.CountryCode
import com.ixvivel.android.protocols.UserProtocol

class VerifyPhoneNumberActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun sendCode(activity: VerifyPhoneNumberActivity, hasVoice: Boolean) {
            val resendView = activity.findViewById<TextView>(R.id.resend_text)
            resendView.isEnabled = false
            val phoneEdit = activity.findViewById<EditText>(R.id.phonenumber_edittext)
            val phoneEditStr = phoneEdit.text
            val regionText = activity.findViewById<TextView>(R.id.region_edittext).text
            // Length is checked on the untrimmed text, while the values that are sent are trimmed.
            if (!phoneEditStr.isNullOrEmpty() && phoneEditStr.length >= 5 && !regionText.isNullOrEmpty()) {
                activity.showProgress(activity.getString(R.string.cmm_loading))
                val protocol = UserProtocol()
                protocol.sendCaptcha(phoneEditStr.trim().toString(), regionText.trim().toString(), "reg", hasVoice)
            }
        }

        @JvmStatic
        fun returnVerificationCode(activity: VerifyPhoneNumberActivity) {
            val et = activity.findViewById<EditText>(R.id.phonenumber_edittext)
            val number = et.text.trim().toString()
            val tv = activity.findViewById<TextView>(R.id.region_edittext)
            val region = tv.text.trim().toString()
            val verifyEt = activity.findViewById<EditText>(R.id.verification_code_edittext)
            val verifyCode = verifyEt.text.trim().toString()
            if (verifyCode.isEmpty()) {
                return
            }
            val resultKey = "verification_code_result_key"
            val result = Intent()
            // The code is stored as typed in the encryptedCode field, and nothing here transforms
            // it.
            result.putExtra(resultKey, VerificationCodeInfo(
                phone = number,
                region = region,
                encryptedCode = verifyCode
            ))
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    /**
     * A value of 1 shows the number entry layout and 2 shows the code entry layout.
     */
    private var currentStep = 1
    private lateinit var mResendTimer: ResendTimer

    override fun getLayoutId() = R.layout.nn_activity_verify_phone_number

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The timer must exist before showStep(1) runs, because that call cancels it and an
        // uninitialized lateinit property would throw there.
        mResendTimer = ResendTimer(60000, 1000)
        showStep(1)

        findViewById<RelativeLayout>(R.id.select_country_layout).setOnClickListener(SwitchClickListener(0, this))
        findViewById<EditText>(R.id.phonenumber_edittext).addTextChangedListener(PhoneTextWatcher(this))
        findViewById<FButton>(R.id.send_verified_next_next_btn).setOnClickListener(SwitchClickListener(1, this))
        findViewById<EditText>(R.id.verification_code_edittext).addTextChangedListener(CodeTextWatcher(this))
        findViewById<FButton>(R.id.verify_confirm_next_btn).setOnClickListener(SwitchClickListener(2, this))
        findViewById<TextView>(R.id.resend_text).setOnClickListener(SwitchClickListener(3, this))
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks from updating the views of a destroyed activity.
        mResendTimer.cancel()
        super.onDestroy()
    }

    /**
     * With the 60000 and 1000 arguments used in this class, it counts down in one-second ticks.
     * Each tick labels the resend link with the seconds left, and the link is re-enabled when the
     * countdown ends.
     */
    inner class ResendTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59400 ms left shows as 59.
            val countdownStr = getString(R.string.cmm_resend) + "(${millisUntilFinished / 1000})"
            findViewById<TextView>(R.id.resend_text).text = countdownStr
            findViewById<TextView>(R.id.resend_text).setTextColor(ContextCompat.getColor(this@VerifyPhoneNumberActivity, R.color.default_theme_text_005))

        }

        override fun onFinish() {
            findViewById<TextView>(R.id.resend_text).text = getString(R.string.cmm_resend)
            findViewById<TextView>(R.id.resend_text).setTextColor(ContextCompat.getColor(this@VerifyPhoneNumberActivity, R.color.default_theme_text_003))
            // The link is re-enabled here after a successful send, and directly in the failure
            // branch of onLifecycleEvent.
            findViewById<TextView>(R.id.resend_text).isEnabled = true
        }

    }

    private fun showStep(step: Int) {
        currentStep = step
        when (currentStep) {
            1 -> {
                findViewById<LinearLayout>(R.id.step1_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.step2_layout).visibility = View.GONE
                // Stops any countdown still running from an earlier send.
                mResendTimer.cancel()
            }
            2 -> {
                // Shows the number being verified: for example, region "86" and phone "5551234"
                // give "+86  5551234", with two spaces.
                findViewById<TextView>(R.id.mobile_text).text = StringBuilder().append("+")
                        .append(findViewById<TextView>(R.id.region_edittext).text).append("  ")
                        .append(findViewById<EditText>(R.id.phonenumber_edittext).text).toString()
                findViewById<LinearLayout>(R.id.step1_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.step2_layout).visibility = View.VISIBLE

            }
        }
    }

    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // On step 2, back returns to step 1 instead of leaving. The back key is reported as
        // handled with true, and any other key returns false.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentStep == 1) {
                finish()
            } else {
                showStep(1)
            }
            true
        } else false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button follows the same step rule as the back key.
        return if (item?.itemId == android.R.id.home) {
            if (currentStep == 1) {
                finish()
            } else {
                showStep(1)
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onLifecycleEvent(wrapper: EventWrapper<*>?) {
        when (wrapper?.eventCode) {
            // a country was selected
            12290 -> {
                // The region field holds the country code, which sendCode and the step 2 label
                // read back later.
                val country = wrapper!!.data as CountryCode
                findViewById<TextView>(R.id.country_text).text = country.name
                CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY", country.name)
                findViewById<TextView>(R.id.region_edittext).text = country.code
                CommonUtils.putPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", country.code)
            }
            // the verification code was sent
            45089 -> {
                // Moves to code entry and starts a fresh countdown, and the resend link stays
                // disabled from sendCode until onFinish runs.
                dismissProgressDialog()
                showStep(2)
                mResendTimer = ResendTimer(60000, 1000)
                mResendTimer.start()
            }
            // sending the verification code failed
            45090 -> {
                val err = wrapper!!.data
                dismissProgressDialog()
                // Re-enables resend at once so the user can retry, and the error message is shown
                // as a toast only when it is non-empty.
                findViewById<TextView>(R.id.resend_text).isEnabled = true
                err as FailEntity
                if (!err.message.isNullOrEmpty()) {
                    val toast = Toast.makeText(this, err.message, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

}
