/*
 * Final step of adding a phone number: it receives phone, region, verification code and request id
 * from the intent, lets the user enter a password, and submits all five to
 * AccountProtocol.bindMobile, with BindCallback receiving the outcome. The password field has a
 * clear icon and an eye toggle whose state is kept as the drawable id in the icon's tag, and both
 * reach onClick through the generated view binding. Next starts disabled and is changed through
 * updateNextEnabled.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

public class AddPhoneActivity extends BaseActivity implements LoginListener {

	@BindView(R.id.et_password_input)
	EditText etPasswordInput;
	@BindView(R.id.iv_eye_close)
	ImageView ivEyeClose;
	@BindView(R.id.tv_next)
	TextView tvNext;
	@BindView(R.id.privacy_text)
	TextView privacyText;

	/**
	 * Copied from the intent; captchaReqId is not checked and may be null.
	 */
	String phone;
	String regionCode;
	String captchaCode;
	String captchaReqId;

	@Override
	public int getLayoutId() {
		return R.layout.nn_account_add_phone_activity;
	}

	@Override
	public int getStatusBarColor() {
		return R.color.theme_color_transparent_2e3033;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing phone extra, or an empty phone or code below, closes the screen; the
		// night-mode check still runs afterwards.
		if(intent == null || !intent.hasExtra("login_user_phone")){
			finish();
		} else {
			phone = intent.getStringExtra("login_user_phone");
			regionCode = intent.getStringExtra("login_user_phone_region");
			captchaCode = intent.getStringExtra("login_user_phone_captcha");
			captchaReqId = intent.getStringExtra("login_user_phone_captcha_reqid");
			if(TextUtils.isEmpty(regionCode)){
				// Same default region as the earlier steps when none was passed.
				regionCode = String.valueOf(81);
			}
			if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(captchaCode)){
				finish();
			} else {
				setNextEnabled(false);
				SpannableBuilder stringBuilder = new SpannableBuilder();
				int colorResId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
				int colorUseRuleId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
				Object[] arrayOfUseRuleSpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
				AppUtils.appendColoredSpan(stringBuilder, "利用規約", arrayOfUseRuleSpan, colorResId , "および");
				Object[] arrayOfPrivacySpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
				AppUtils.appendColoredSpan(stringBuilder, "個人情報保護方針", arrayOfPrivacySpan, colorResId, "を同意の上、ログイン願います");
				privacyText.setMovementMethod(LinkMovementMethod.getInstance());
				privacyText.setText(stringBuilder);
				tvNext.setOnClickListener(new AddPhoneClickListener(this));
				// The tag has to be set along with the image, because onClick unboxes it to an int
				// and a null tag would throw.
				ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
				ivEyeClose.setTag(R.drawable.nn_login_eye_close);
				etPasswordInput.addTextChangedListener(new AddPhoneTextWatcher(this));
			}
		}
		if (!NightModeManager.getInstance().isNightMode()) {
			disableStatusBarDarkText();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	static void updateNextEnabled(AddPhoneActivity activity, boolean enabled) {
		if (activity.tvNext != null) {
			activity.tvNext.setEnabled(enabled);
		}
	}

	/**
	 * Sends the password exactly as typed, untrimmed and with no length check here. BindCallback
	 * shows a toast on both outcomes and finishes this activity only on success.
	 */
	static void bindPhone(AddPhoneActivity activity) {
		String password = activity.etPasswordInput.getText().toString();
		new AccountProtocol().bindMobile(activity.regionCode, activity.phone, password, activity.captchaCode, activity.captchaReqId, new BindCallback(activity));
	}

	@OnClick({R.id.iv_eye_close, R.id.iv_password_clear})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_eye_close:
				if (ivEyeClose != null && etPasswordInput != null) {
					// The toggle reads the tag, not the drawable. The closed eye means the
					// password is masked, so it switches to the open icon and visible-password
					// input; any other tag switches back.
					int resId = (int) ivEyeClose.getTag();
					if (resId == R.drawable.nn_login_eye_close) {
						ivEyeClose.setImageResource(R.drawable.nn_login_eye_open);
						ivEyeClose.setTag(R.drawable.nn_login_eye_open);
						etPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					} else {
						ivEyeClose.setImageResource(R.drawable.nn_login_eye_close);
						ivEyeClose.setTag(R.drawable.nn_login_eye_close);
						etPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					}
					// After the input type changes, the caret is moved back to the end of the
					// text.
					AppUtils.moveCursorToEnd(etPasswordInput);
				}
				break;
			case R.id.iv_password_clear:
				// Clearing goes through the text watcher like any other edit.
				etPasswordInput.setText("");
				break;
		}
	}
}
