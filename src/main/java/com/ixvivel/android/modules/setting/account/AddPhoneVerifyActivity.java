/*
 * First step of adding a phone number: the user types a number, capped at ten digits, under a
 * fixed "+81" prefix, and Next starts disabled. Input changes and Next clicks go to
 * PhoneInputWatcher and AddPhoneVerifyClickListener, which receive this activity. The reply
 * arrives as lifecycle events. One event code shows an already-bound toast. The other carries a
 * FailEntity: code 1 opens AddCaptchaVerifyActivity with phone and region, and other codes show
 * the entity's message.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginListener;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

public class AddPhoneVerifyActivity extends BaseActivity implements LoginListener {

	@BindView(R.id.privacy_text)
	TextView mPrivacyText;
	@BindView(R.id.et_phone_input)
	EditText mPhoneInput;
	@BindView(R.id.tv_next)
	TextView tvNext;
	@BindView(R.id.btn_edit_clear)
	ImageView btnClear;
	@BindView(R.id.tv_country_region)
	TextView tvCountryRegion;

	/**
	 * Forwarded to AddCaptchaVerifyActivity; nothing in this class assigns them.
	 */
	String phone;
	String regionCode;

	@Override
	public int getLayoutId() {
		return R.layout.nn_account_add_phone_verify_activity;
	}

	@Override
	public int getStatusBarColor() {
		return R.color.theme_color_transparent_2e3033;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNextEnabled(false);
        SpannableBuilder stringBuilder = new SpannableBuilder();
        int colorResId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
        int colorUseRuleId = ColorResolver.getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);
        Object[] arrayOfUseRuleSpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
        AppUtils.appendColoredSpan(stringBuilder, "利用規約", arrayOfUseRuleSpan, colorResId , "および");
		Object[] arrayOfPrivacySpan = new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()), new ForegroundColorSpan(colorUseRuleId)};
		AppUtils.appendColoredSpan(stringBuilder, "個人情報保護方針", arrayOfPrivacySpan, colorResId, "を同意の上、ログイン願います");
		mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
		mPrivacyText.setText(stringBuilder);

		tvCountryRegion.setText("+81");
		// A number-only keypad plus a length filter, so typed or pasted input is cut to ten
		// characters.
		mPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		InputFilter[] filters = {new InputFilter.LengthFilter(10)};
		mPhoneInput.setFilters(filters);
		mPhoneInput.addTextChangedListener(new PhoneInputWatcher(this));
		// Clearing goes through the text watcher like any other edit.
		btnClear.setOnClickListener(v -> mPhoneInput.setText(""));
		tvNext.setOnClickListener(new AddPhoneVerifyClickListener(this));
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
	static void updateNextEnabled(AddPhoneVerifyActivity activity, boolean enabled) {
		if (activity.tvNext != null) {
			activity.tvNext.setEnabled(enabled);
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
			case 45085:
				// 已经被绑定的手机号
				dismissProgressDialog();
				ToastUtils.showToast(getCurrentActivity().getString(R.string.account_already_bind), Toast.LENGTH_SHORT);
				break;
			case 45086:
				dismissProgressDialog();
				entity = (FailEntity) ewrapper.getData();
				if(entity.code==1){
					// Only a resumed activity moves on; otherwise the event is dropped and this
					// screen stays open. The next screen falls back to its default region when
					// regionCode is empty.
					if(isResumed()){
						Intent intent = new Intent(getCurrentActivity(), AddCaptchaVerifyActivity.class);
						intent.putExtra("login_user_phone", phone);
						intent.putExtra("login_user_phone_region", regionCode);
						startActivity(intent);
						finish();
					}
				} else {
					// A failure without a message shows nothing, and the progress dialog is
					// already dismissed.
					if(!TextUtils.isEmpty(entity.message)) {
						showShortToast(entity.message);
					}
				}
				break;
		}
	}
}
