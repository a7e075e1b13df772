/*
 * Lets a user set a new password after an SMS code step. onCreate reads the phone number, region,
 * code and request id from the launching Intent and closes the screen if a required one is
 * missing. Otherwise it builds the terms text, the show/hide toggle and the Next button, whose
 * listener and text watcher receive the activity. The static helpers enableNext and
 * submitNewPassword act on the fields filled in onCreate. Submitting sends a double-md5 password
 * through UserProtocol, and the outcome returns as lifecycle event 45093 (success, screen closes)
 * or 45094 (failure toast).
 */
package com.ixvivel.android.modules.login;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;

import theme.support.content.res.ColorResolver;

public class PhoneResetPasswordActivity extends BaseActivity implements LoginListener {

  @BindView(R.id.privacy_text)
  TextView mPrivacyText;
  @BindView(R.id.tv_next)
  TextView tvNext;
  @BindView(R.id.et_password_input)
  EditText mPasswordEditText;
  @BindView(R.id.iv_password_clear)
  ImageView btnPasswordClear;
  @BindView(R.id.iv_eye_close)
  ImageView btnEye;

  /**
   * These are filled once in onCreate from Intent extras and read later by submitNewPassword.
   * regionCode becomes "81" when its extra is empty.
   */
  String phoneNumber;
  String regionCode;
  String captcha;
  String captchaReqId;

  @Override
  public int getLayoutId() {
    return R.layout.nn_login_phone_reset_password;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.theme_color_transparent_2e3033;
  }

  /**
   * tvNext is null after the view binding's unbind, so this check keeps late calls from throwing.
   */
  private void setNextEnabled(boolean enabled) {
    if (tvNext != null) {
      tvNext.setEnabled(enabled);
    }
  }

  /**
   * Static entry point for objects that hold the activity, such as the listener and watcher
   * created in onCreate, to toggle the Next button.
   */
  static void enableNext(PhoneResetPasswordActivity activity, boolean enabled) {
    activity.setNextEnabled(enabled);
  }

  @OnClick({R.id.iv_eye_close, R.id.iv_password_clear})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_eye_close:
        /*密码可见或者不可见*/
        if (btnEye != null && mPasswordEditText != null) {
          // The tag records which eye drawable is showing. onCreate sets it to the closed eye
          // before any click, so the first tap switches to visible-password input and the next tap
          // masks the text again.
          if (((Integer) btnEye.getTag()) == R.drawable.nn_login_eye_close) {
            btnEye.setImageResource(R.drawable.nn_login_eye_open);
            btnEye.setTag(R.drawable.nn_login_eye_open);
            mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
          } else {
            btnEye.setImageResource(R.drawable.nn_login_eye_close);
            btnEye.setTag(R.drawable.nn_login_eye_close);
            mPasswordEditText.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
          }
          // Keeps the caret after the last character once the input type has been swapped.
          AppUtils.moveCursorToEnd(mPasswordEditText);
        }
        break;
      case R.id.iv_password_clear:
        mPasswordEditText.setText("");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // Without the phone extra there is nothing to reset, so the screen closes. The status-bar step
    // at the end of onCreate still runs in this case.
    if (intent == null || !intent.hasExtra("login_user_phone")) {
      //数据页面不完整，返回上一页
      finish();
    } else {
      phoneNumber = intent.getStringExtra("login_user_phone");
      regionCode = intent.getStringExtra("login_user_phone_region");
      captcha = intent.getStringExtra("login_user_phone_captcha");
      captchaReqId = intent.getStringExtra("login_user_phone_captcha_reqid");
      if(TextUtils.isEmpty(regionCode)) {
        regionCode = String.valueOf(81);
      }
      // resetPasswordBySms needs all three values, so an empty one also closes the screen.
      if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(captcha)
              || TextUtils.isEmpty(captchaReqId)) {
        finish();
      } else {
        // 默认禁用
        setNextEnabled(false);
        /*初始化界面*/
        SpannableBuilder builder = new SpannableBuilder();
        int textColor = ColorResolver
            .getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
        int linkTextColor = ColorResolver
            .getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);

        // Builds the terms line from two linked segments, each followed by plain text in
        // textColor. The first segment links to the use-rule URL and the second to the
        // privacy-rule URL, both in linkTextColor.
        AppUtils.appendColoredSpan(builder,
            "\u5229\u7528\u898f\u7d04", new Object[]{
                new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()),
                new ForegroundColorSpan(linkTextColor)
            }, textColor, "\u304a\u3088\u3073");
        AppUtils.appendColoredSpan(builder,
            "\u500b\u4eba\u60c5\u5831\u4fdd\u8b77\u65b9\u91dd", new Object[]{
                new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()),
                new ForegroundColorSpan(linkTextColor)
            }, textColor, "\u3092\u540c\u610f\u306e\u4e0a\u3001\u30ed\u30b0\u30a4\u30f3\u9858\u3044\u307e\u3059");
        // Without LinkMovementMethod, taps on the URL spans would not open their links.
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(builder);
        tvNext.setOnClickListener(new PhoneResetPasswordBackListener(this));
        btnEye.setImageResource(R.drawable.nn_login_eye_close);
        btnEye.setTag(R.drawable.nn_login_eye_close);
        mPasswordEditText.addTextChangedListener(new ResetPasswordTextWatcher(this));
      }
    }
    // This check sits outside the if/else, so it also runs when the screen is finishing.
    if (!NightModeManager.getInstance().isNightMode()) {
      disableStatusBarDarkText();
    }
  }

  /**
   * Runs only when region and phone are non-empty; otherwise it does nothing. A password
   * containing a space gets the blank-space toast. One of six or more characters is accepted.
   * Anything else, including empty, gets the too-short toast, so "abc12" (5 chars) is rejected and
   * "abc123" passes. No upper length limit is checked here.
   */
  static void submitNewPassword(PhoneResetPasswordActivity activity) {
    String password = AppUtils.trimmedEditText(activity.mPasswordEditText);
    if (CommonUtils.isNotEmpty(activity.regionCode) && CommonUtils.isNotEmpty(activity.phoneNumber)) {
      boolean valid = false;
      if (password.contains(" ")) {
        ToastUtils.showToast(activity, R.string.login_password_blank_space_not_allow, Toast.LENGTH_SHORT);
      } else if (!CommonUtils.isEmpty(password) && password.length() >= 6) {
        valid = true;
      } else {
        ToastUtils.showToast(activity, R.string.login_password_is_too_short, Toast.LENGTH_SHORT);
      }
      if (valid) {
        // The keyboard is hidden only for a valid password, before the request is sent.
        ScreenUtils.hideSoftKeyboard(activity, activity.mPasswordEditText);
        //对密码进行两次 md5
        String md5Password = CommonUtils.md5(CommonUtils.md5(password));
        // Only the double hash md5(md5(password)) is sent, together with the code and request id
        // read from the Intent.
        new UserProtocol().resetPasswordBySms(activity.phoneNumber, activity.regionCode,
            activity.captcha, md5Password, activity.captchaReqId);
        // The progress dialog stays up until event 45093 or 45094 dismisses it.
        activity.showProgress(activity.getString(R.string.cmm_loading));
      }
    }
  }

  @Override
  protected void onLifecycleEvent(final EventWrapper event) {
    // Events that arrive with no data wrapper or before the activity is created are ignored.
    if (event == null || !isCreated()) {
      return;
    }
    switch (event.getEventCode()) {
      case 45093:
        dismissProgressDialog();
        showLongToast(getStringById(R.string.phone_reset_password_success));
        //重设密码成功，返回登入界面
        finish();
        break;
      case 45094:
        dismissProgressDialog();
        // Failure data is a FailEntity. Code 1 shows the user-not-found text; any other code shows
        // the server-unavailable text.
        FailEntity failEntity = (FailEntity) event.getData();
        if (failEntity.code == 1) {
          //用户不存在
          showFailToast(failEntity,
                  getStringById(R.string.login_user_does_not_exist));
        } else {
          showFailToast(failEntity, getStringById(R.string.cmm_server_unavailable));
        }
        break;
    }
  }
}
