/*
 * Second step of adding a phone number to an account: it shows the phone and region from the
 * intent, reads the typed verification code and sends it with phone, region and request id through
 * UserProtocol. The static methods take the activity as a parameter and work on its
 * package-visible fields, so other classes holding the activity can start verification, resends
 * and button changes. A success lifecycle event forwards phone, region, code and request id to
 * AddPhoneActivity and closes this screen, and a failure event shows a toast. SendCountDownTimer
 * drives the resend button's countdown label.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import app.common.util.StringUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

public class AddCaptchaVerifyActivity extends BaseActivity implements LoginListener {

	@BindView(R.id.privacy_text)
	TextView mPrivacyText;
	@BindView(R.id.tv_phone_number)
	TextView tvPhoneNumber;
	@BindView(R.id.tv_country_region)
	TextView tvRegion;
	@BindView(R.id.tv_send)
	TextView tvSend;
	@BindView(R.id.tv_next)
	TextView tvNext;
	@BindView(R.id.et_password_input)
	EditText mEditText;
	@BindView(R.id.btn_edit_clear)
	ImageView btnClear;

	/**
	 * Read from the launching intent in onCreate; the region falls back to the string "81" when
	 * absent or empty.
	 */
	String phoneNumber;
	String regionCode;

	/**
	 * captchaCode holds the trimmed input once verifyCaptcha runs; captchaReqId is sent with
	 * verification and forwarded to AddPhoneActivity, and nothing in this class assigns it.
	 */
	String captchaCode;
	String captchaReqId;

	/**
	 * Kept so onDestroy can dismiss the last error dialog if it is still showing.
	 */
	ConfirmDialog errorDialog;
	private String resendText;
	/**
	 * Resend countdown; may be null, and is cancelled and cleared by both cancelSendTimer and
	 * onDestroy.
	 */
	SendCountDownTimer sendTimer;

	@Override
	public int getLayoutId() {
		return R.layout.nn_account_add_captcha_verify_activity;
	}

	@Override
	public int getStatusBarColor() {
		return R.color.theme_color_transparent_2e3033;
	}

	/**
	 * Reads the input, trims it only when non-empty, and sends it only when at least four
	 * characters remain. For example, " 123 " trims to "123" and is ignored with no message, while
	 * "1234" hides the keyboard, shows the progress dialog and calls verifyCaptcha.
	 */
	static void verifyCaptcha(AddCaptchaVerifyActivity activity) {
		activity.captchaCode = activity.mEditText.getText().toString();
		if (StringUtils.isNotEmpty((CharSequence) activity.captchaCode)) {
			activity.captchaCode = activity.captchaCode.trim();
		}
		if (StringUtils.isNotEmpty((CharSequence) activity.captchaCode) && activity.captchaCode.length() > 3) {
			Logger.log("verify code entered");
			ScreenUtils.hideSoftInput(activity, activity.mEditText);
			activity.showProgressDialog(activity.getString(R.string.cmm_loading));
			new UserProtocol().verifyCaptcha(activity.phoneNumber, activity.regionCode, activity.captchaCode, "bind_mobile_captcha_text", activity.captchaReqId);
		}
	}

	/**
	 * Cancelling stops further onTick and onFinish calls; nulling the field marks that no
	 * countdown is running.
	 */
	static void cancelSendTimer(AddCaptchaVerifyActivity activity) {
		if (activity.sendTimer != null){
			activity.sendTimer.cancel();
			activity.sendTimer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without the phone extra there is nothing to verify, so the screen closes; finish does
		// not return, so the night-mode check at the end still runs.
		if(intent == null || !intent.hasExtra("login_user_phone")){
			finish();
		} else {
			phoneNumber = intent.getStringExtra("login_user_phone");
			regionCode = intent.getStringExtra("login_user_phone_region");
			if(TextUtils.isEmpty(regionCode)){
				regionCode = String.valueOf(81);
			}
			if(TextUtils.isEmpty(phoneNumber)){
				finish();
			} else {
				// Next starts disabled; updateNextEnabled is the package-visible way to change it.
				setNextEnabled(false);
				resendText = getStringById(R.string.phone_resend);
                // Builds the consent line from two linked segments, each carrying a URL span and
                // the link colour and followed by plain text in the secondary colour.
                // LinkMovementMethod is needed for taps on the URL spans to open them.
                SpannableBuilder stringBuilder = new SpannableBuilder();
                int colorResId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
                int colorUseRuleId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
                Object[] arrayOfUseRuleSpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
                AppUtils.appendColoredSpan(stringBuilder, "利用規約", arrayOfUseRuleSpan, colorResId , "および");
				Object[] arrayOfPrivacySpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
				AppUtils.appendColoredSpan(stringBuilder, "個人情報保護方針", arrayOfPrivacySpan, colorResId, "を同意の上、ログイン願います");
				mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
				mPrivacyText.setText(stringBuilder);

				tvPhoneNumber.setText(phoneNumber);
				// Region is shown with a leading plus, so "81" becomes "+81".
				tvRegion.setText(AppUtils.newBuilderString("+").append(regionCode).toString());
				tvSend.setOnClickListener(new CaptchaSendClickListener(this, 2000L));
				mEditText.addTextChangedListener(new CaptchaInputWatcher(this));
				tvNext.setOnClickListener(new CaptchaCloseClickListener(this));
				// Clearing goes through the text watcher like any other edit.
				btnClear.setOnClickListener(v -> mEditText.setText(""));
			}
		}
		if (!NightModeManager.getInstance().isNightMode()) {
			disableStatusBarDarkText();
		}
	}

	@Override
	protected void onDestroy() {
		// Left running, the countdown would keep calling onTick and writing to tvSend after
		// destruction; an error dialog still showing is dismissed as well.
		super.onDestroy();
		if (sendTimer != null){
			sendTimer.cancel();
			sendTimer = null;
		}
		if (errorDialog != null && errorDialog.isShowing()){
			errorDialog.dismiss();
		}
	}

	static void requestCaptcha(AddCaptchaVerifyActivity activity) {
		// Requests a code only when the region is non-empty and the phone has at least six
		// characters, so "12345" is skipped silently. The outcome goes to SendCaptchaCallback,
		// which holds this activity.
		if (StringUtils.isNotEmpty((CharSequence) activity.regionCode) && StringUtils.isNotEmpty((CharSequence) activity.phoneNumber) && activity.phoneNumber.length() > 5) {
			new UserProtocol().sendCaptchaWithCallback(activity.phoneNumber, activity.regionCode, "bind_mobile_captcha_text", true, new SendCaptchaCallback(activity));
		}
	}

	private void setNextEnabled(boolean enabled) {
		if (tvNext != null) {
			tvNext.setEnabled(enabled);
		}
	}

	/**
	 * Static counterpart of setNextEnabled with the same null guard, callable from other classes
	 * that hold the activity.
	 */
	static void updateNextEnabled(AddCaptchaVerifyActivity activity, boolean enabled) {
		if (activity.tvNext != null) {
			activity.tvNext.setEnabled(enabled);
		}
	}

	static void showErrorDialog(AddCaptchaVerifyActivity activity, String message) {
		// Shows nothing unless the activity is created and resumed and the message is non-empty;
		// the OK button has no listener, and the dialog is stored for onDestroy.
		if (activity.isCreated() && activity.isResumed() && !TextUtils.isEmpty(message)) {
			ConfirmDialog dialog = ConfirmDialog.create(activity);
			dialog.setPositiveButton(activity.getStringById(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
			dialog.setMessage(message);
			dialog.showDialog();
			activity.errorDialog = dialog;
		}
	}

	@Override
	protected void onLifecycleEvent(EventWrapper ewrapper) {
		// Events are ignored until the activity reports created.
		if(ewrapper==null || !isCreated()){
			return;
		}

		FailEntity entity;
		switch (ewrapper.getEventCode()) {
			// Success closes the progress dialog from verifyCaptcha. Only a resumed activity moves
			// on, handing all four values to AddPhoneActivity, which finishes itself when the
			// phone or code is empty. Otherwise the event is dropped and this screen stays.
			case 45091:
				dismissProgressDialog();
				if(isResumed()){
					Intent intent = new Intent(getCurrentActivity(), AddPhoneActivity.class);
					intent.putExtra("login_user_phone", phoneNumber);
					intent.putExtra("login_user_phone_region", regionCode);
					intent.putExtra("login_user_phone_captcha", captchaCode);
					intent.putExtra("login_user_phone_captcha_reqid", captchaReqId);
					startActivity(intent);
					finish();
				}
				break;
			case 45092:
				dismissProgressDialog();
				entity = (FailEntity) ewrapper.getData();
				// Entity code 1 picks the wrong-code message, and a null entity or any other code
				// picks the server-unavailable one; both pass the entity on to showFailToast.
				if(entity!=null && entity.code==1){
					// 验证码错误
					showFailToast((FailEntity) ewrapper.getData(), getStringById(R.string.phone_verify_code_error));
				} else {
					showFailToast((FailEntity) ewrapper.getData(), getStringById(R.string.cmm_server_unavailable));
				}
				break;
		}
	}

	/**
	 * Inner class so its callbacks can update tvSend and read resendText of the enclosing
	 * activity; ticking reports whether a countdown is under way.
	 */
	class SendCountDownTimer extends CountDownTimer {

		public boolean ticking = false;  // default is cancelled

		public SendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			ticking = false;
		}

		@Override
		public void onFinish() {
			// On finish the button returns to its normal label, 14dp text and enabled state.
			ticking = false;
			tvSend.setText(getStringById(R.string.phone_send));
            tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tvSend.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows whole seconds left, truncated: with 59500 ms left the label reads
			// resendText followed by "(59)", at 12dp, with the button disabled.
			ticking = true;
            tvSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tvSend.setText(resendText + "("+ millisUntilFinished / 1000 +")");
			tvSend.setEnabled(false);
		}
	}
}
