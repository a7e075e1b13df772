/*
 * Runs a three-step password reset by SMS: look up the phone number, send and verify a code, then
 * submit a new password. step decides which layout showStep displays and what the title bar's
 * right action does. It advances only when onLifecycleEvent receives the matching success event:
 * 45085 moves step 1 to 2 and sends the code, 45091 moves step 2 to 3, and 45093 finishes.
 * regionCode, phoneNumber and verifyCode are captured in earlier steps and reused by later
 * requests, while a 60-second ResendTimer limits the resend link.
 */
package com.ixvivel.android.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.modules.login.countrycode.CountryCode;
import com.ixvivel.android.modules.login.countrycode.SelectCountryCodeActivity;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

public class ForgetPasswordActivity extends BasePermissionActivity implements View.OnClickListener {

  @BindView(R.id.region_edittext)
  TextView regionEdittext;
  @BindView(R.id.phonenumber_edittext)
  EditText phonenumberEdittext;
  @BindView(R.id.step1_layout)
  View step1Layout;
  @BindView(R.id.mobile_text)
  TextView mobileText;
  @BindView(R.id.code_edittext)
  EditText codeEdittext;
  @BindView(R.id.resend_text)
  TextView resendText;
  @BindView(R.id.step2_layout)
  View step2Layout;
  @BindView(R.id.new_password_edittext)
  EditText newPasswordEdittext;
  @BindView(R.id.step3_layout)
  View step3Layout;
  @BindView(R.id.select_country_layout)
  View selectCountryLayout;
  @BindView(R.id.country_text)
  TextView countryText;
  @BindView(R.id.nn_title_bar)
  TitleBar mTitleBar;

  /**
   * Current step, from 1 to 3. Any value other than 1 or 2 is treated as step 3 by showStep and by
   * the title action.
   */
  private int step = 1;

  private String regionCode = "";
  private String phoneNumber = "";
  /**
   * Set only when step 2 submits a code, and sent again with the new password in step 3.
   * resendRequested is true when the code request came from the resend link and false when it came
   * from step 1's action. It is passed on to sendCaptcha.
   */
  private String verifyCode;
  private boolean resendRequested;
  private String resendLabel;

  private ResendTimer resendTimer;

  /**
   * Counts down on the resend label, showing whole seconds left in one color, then restores the
   * plain label in another color when done. For example, 42500 ms left reads resendLabel(42).
   * ticking blocks new resend taps while a countdown runs.
   */
  class ResendTimer extends CountDownTimer {

    public boolean ticking = false;

    public ResendTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      ticking = false;
    }

    @Override
    public void onFinish() {
      ticking = false;
      resendText.setText(resendLabel);
      resendText.setTextColor(getResources().getColor(R.color.default_theme_text_003));
    }

    @Override
    public void onTick(long millisUntilFinished) {
      ticking = true;
      resendText.setText(resendLabel + "(" + (millisUntilFinished / 1000) + ")");
      resendText.setTextColor(getResources().getColor(R.color.default_theme_text_005));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.resendText.setOnClickListener(this);
    selectCountryLayout.setOnClickListener(this);
    regionEdittext.setOnClickListener(this);
    // The last chosen country and code are loaded from preferences. Each falls back to the
    // DispatcherUrls value when empty, and both are saved again on event 12290.
    String lastCountory = (String)CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY", "");
    String lastCountoryCode = (String)CommonUtils.getPreference(this, "LAST_SIGN_IN_COUNTRY_CODE", "");

    String country = TextUtils.isEmpty(lastCountory) ? DispatcherUrls.getRegionCountry() : lastCountory;
    String countryCode = TextUtils.isEmpty(lastCountoryCode) ? DispatcherUrls.getCountryCode() : lastCountoryCode;
    countryText.setText(country);
    regionEdittext.setText(countryCode);
    mTitleBar.setRightActionTextClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Step 1 reads the region and number afresh and looks the user up.
        if (ForgetPasswordActivity.this.step == 1) {
          resendRequested = false;
          requestCode();
        } else if (ForgetPasswordActivity.this.step == 2) {
          String code = AppUtils.trimmedEditText(ForgetPasswordActivity.this.codeEdittext);
          // A code must be non-empty and longer than 3 characters after trimming. Shorter input is
          // ignored without any message.
          if (CommonUtils.isNotEmpty(code) && code.length() > 3) {
            Logger.info("verify code submitted");
            ScreenUtils.hideSoftInput(ForgetPasswordActivity.this, ForgetPasswordActivity.this.codeEdittext);
            ForgetPasswordActivity.this.verifyCode = code;
            new UserProtocol().verifyCaptcha(ForgetPasswordActivity.this.phoneNumber, ForgetPasswordActivity.this.regionCode, verifyCode,
                "reset_pass", "");
            ForgetPasswordActivity.this.showProgress(getString(R.string.cmm_loading));
          }
        } else {
          boolean condition = true;
          String newPassword = ForgetPasswordActivity.this.newPasswordEdittext.getText().toString();
          // Step 3 proceeds only when step 1 left a region and a number. A password containing a
          // space, or shorter than 6 characters, shows a toast and is not sent.
          if (CommonUtils.isNotEmpty(regionCode) && CommonUtils.isNotEmpty(phoneNumber)) {
            if (newPassword.contains(" ")) {
              ToastUtils.show(ForgetPasswordActivity.this, R.string.login_password_blank_space_not_allow, Toast.LENGTH_SHORT);
              condition = false;
            } else if (CommonUtils.isEmpty(newPassword) || newPassword.length() < 6) {
              condition = false;
              ToastUtils.show(ForgetPasswordActivity.this, R.string.login_password_is_too_short, Toast.LENGTH_SHORT);
            }
            if (condition) {
              ScreenUtils.hideSoftInput(ForgetPasswordActivity.this, ForgetPasswordActivity.this.newPasswordEdittext);
              // The password is hashed with CommonUtils.md5 twice before it is sent.
              String passwdMd5 = CommonUtils.md5(CommonUtils.md5(newPassword));
              new UserProtocol().resetPasswordBySms(ForgetPasswordActivity.this.phoneNumber, ForgetPasswordActivity.this.regionCode, verifyCode, passwdMd5, "");
              showProgress(getString(R.string.cmm_loading));
            }
          }
        }
      }
    });
    resendLabel = getStringById(R.string.cmm_resend);
    showStep();
  }

  public void onClick(View view) {
    int vid = view.getId();
    switch (vid) {
      case R.id.region_edittext:
      case R.id.select_country_layout:
        startActivity(new Intent(this.context, SelectCountryCodeActivity.class));
        return;
      case R.id.resend_text:
        // A resend is allowed only when no timer exists or the current one is not ticking. A fresh
        // timer of 60 s with 1 s ticks starts before the request goes out.
        if (this.resendTimer == null || !this.resendTimer.ticking) {
          this.resendTimer = new ResendTimer(60000, 1000);
          this.resendTimer.start();

          this.resendRequested = true;
          this.requestCode();
        }
        return;
      default:
        return;
    }
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops onTick and onFinish from writing to resendText after the activity is
    // destroyed.
    if (this.resendTimer != null) {
      this.resendTimer.cancel();
      this.resendTimer = null;
    }
    super.onDestroy();
  }

  @Override
  public int getLayoutId() {
    return R.layout.nn_login_forget_password_activity;
  }

  private void showStep() {
    mTitleBar.setTitle(getStringById(R.string.login_reset_password) + "(" + step + "/3)");
    if (step == 1) {
      step1Layout.setVisibility(View.VISIBLE);
      step2Layout.setVisibility(View.GONE);
      step3Layout.setVisibility(View.GONE);
      phonenumberEdittext.requestFocus();
      mTitleBar.setRightActionText(getStringById(R.string.cmm_next));
    } else if (step == 2) {
      step1Layout.setVisibility(View.GONE);
      step2Layout.setVisibility(View.VISIBLE);
      step3Layout.setVisibility(View.GONE);
      codeEdittext.requestFocus();
      mTitleBar.setRightActionText(getStringById(R.string.cmm_next));
      LoginState.setLoginType(107);
    } else {
      step1Layout.setVisibility(View.GONE);
      step2Layout.setVisibility(View.GONE);
      step3Layout.setVisibility(View.VISIBLE);
      newPasswordEdittext.requestFocus();
      mTitleBar.setRightActionText(getStringById(R.string.cmm_done));
    }
  }

  /**
   * Only step 1 re-reads the inputs; from step 2 the resend link reuses the saved region and
   * number. A request needs a non-empty region and a number longer than 5 characters, otherwise
   * nothing is sent and no progress dialog appears.
   */
  private void requestCode() {
    if (step == 1) {
      regionCode = AppUtils.trimmedTextViewText(regionEdittext);
      phoneNumber = AppUtils.trimmedEditText(phonenumberEdittext);
    }
    if (CommonUtils.isNotEmpty(regionCode) && CommonUtils.isNotEmpty(phoneNumber) && phoneNumber.length() > 5) {
      ScreenUtils.hideSoftInput(this, this.phonenumberEdittext);
      showProgress(getString(R.string.cmm_loading));
      new UserProtocol().findUserByMobile(phoneNumber, regionCode);
    }
  }

  @Override
  protected void onLifecycleEvent(EventWrapper msg) {
    // Every event closes the progress dialog first, so each reply ends the spinner, whether it
    // succeeds or fails.
    dismissProgressDialog();
    int what = msg.getEventCode();
    if (what == 45085) {
      // On step 1 this moves to step 2 and restarts the countdown. In every step it then sends the
      // captcha with resendRequested, so a resend from step 2 also arrives here without changing
      // the step.
      if (step == 1) {
        step = 2;
        showStep();
        mobileText.setText(SignupActivity_V2.buildPhoneNumber(regionCode, phoneNumber));
        if (this.resendTimer != null) {
          this.resendTimer.cancel();
          this.resendTimer = null;
        }
        this.resendTimer = new ResendTimer(60000, 1000);
        this.resendTimer.start();
      }
      new UserProtocol().sendCaptcha(ForgetPasswordActivity.this.phoneNumber, ForgetPasswordActivity.this.regionCode, "reset_pass",
          resendRequested);
    } else if (what == 45089) {
      // 45089 and the failures 45086 and 45090 reset the login type to 106, after showStep set 107
      // for step 2. Only the failures show a toast.
      LoginState.setLoginType(106);
    } else if (what == 45086 || what == 45090) {
      LoginState.setLoginType(106);

      final FailEntity entity = (FailEntity) msg.getData();
      showFailToast(entity, getStringById(R.string.cmm_server_unavailable));
    } else if (what == 45091) {
      if (step == 2) {
        step = 3;
        showStep();
      }
    } else if (what == 45092) {
      FailEntity failEntity = (FailEntity) msg.getData();
      // A fail code of 1 gets a specific message: a wrong code here, or an unknown user for 45094.
      // Other codes fall back to the server-unavailable text.
      if (failEntity.code == 1) {
        this.showFailToast(failEntity, getStringById(R.string.login_sms_verification_code_error));
      } else {
        this.showFailToast(failEntity, getStringById(R.string.cmm_server_unavailable));
      }
    } else if (what == 45093) {
      showLongToast(getStringById(R.string.cmm_success));
      this.finish();
    } else if (what == 45094) {
      FailEntity failEntity = (FailEntity) msg.getData();
      if (failEntity.code == 1) {
        this.showFailToast(failEntity, getStringById(R.string.login_user_does_not_exist));
      } else {
        this.showFailToast(failEntity, getStringById(R.string.cmm_server_unavailable));
      }
    } else if (what == 12289) {
      // 12289 delivers code text, which fills the code field with the cursor placed at the end.
      String s = (String) msg.getData();
      if (CommonUtils.isNotEmpty(s)) {
        ForgetPasswordActivity.this.codeEdittext.setText(s);
        AppUtils.moveCursorToEnd(ForgetPasswordActivity.this.codeEdittext);
      }
    } else if (what == 12290) {
      CountryCode mCountryCode = (CountryCode) msg.getData();
      // The selected name and code are shown and saved under the same preference keys that
      // onCreate reads.
      if (mCountryCode != null) {
        if (countryText != null) {
          countryText.setText(mCountryCode.name);
          CommonUtils.putPreference(ForgetPasswordActivity.this, "LAST_SIGN_IN_COUNTRY", mCountryCode.name);
        }
        if (regionEdittext != null) {
          regionEdittext.setText(mCountryCode.code);
          CommonUtils.putPreference(ForgetPasswordActivity.this, "LAST_SIGN_IN_COUNTRY_CODE", mCountryCode.code);
        }
      }
    }
  }
}
