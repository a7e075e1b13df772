/*
 * Finishes a phone registration. onCreate reads the phone, region and SMS code from the Intent,
 * pre-fills a random username, and wires the input fields, the eye toggle and the avatar picker. A
 * picked photo is uploaded, and events 45113/45114 report the result; on success avatarUrl holds
 * the resolved address. submitAccount checks the network and username, hashes the password twice
 * with md5 and calls registerMobile. Its outcome arrives as event 45137 (save last login and
 * close) or 45138 (show the server message).
 */
package com.ixvivel.android.modules.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.helper.LatestLoginUsersHelper;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.text.filter.EmojiFilter;
import app.util.common.AppUtils;

import theme.support.content.res.ColorResolver;

import java.util.UUID;

public class PhoneSetAccountActivity extends BasePickPhotoActivity implements LoginListener {

  @BindView(R.id.privacy_text)
  TextView mPrivacyText;
  @BindView(R.id.tv_next)
  TextView tvNext;
  @BindView(R.id.et_password_input)
  EditText mPasswordEditText;
  @BindView(R.id.et_usermae_input)
  EditText mUserNameEditText;
  @BindView(R.id.iv_username_clear)
  ImageView btnNameClear;
  @BindView(R.id.iv_password_clear)
  ImageView btnPasswordClear;
  @BindView(R.id.iv_eye_close)
  ImageView btnEye;
  @BindView(R.id.rl_avatar)
  RelativeLayout mAvatarLayout;
  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;

  /**
   * Set in onCreate; regionCode defaults to "81". avatarUrl stays null until an upload succeeds,
   * and submitAccount passes it as is.
   */
  private String phoneNumber;
  private String regionCode;
  private String avatarUrl;
  private String captcha;

  @Override
  public int getLayoutId() {
    return R.layout.nn_login_phone_set_account;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.theme_color_transparent_2e3033;
  }

  private void setNextEnabled(boolean enabled) {
    if (tvNext != null) {
      tvNext.setEnabled(enabled);
    }
  }

  static void enableNext(PhoneSetAccountActivity activity, boolean enabled) {
    activity.setNextEnabled(enabled);
  }

  /**
   * Static check for objects holding the activity. It requires a username of 3 to 25 characters
   * and a password of 6 to 20, both measured on the raw text. For example, the pre-filled
   * 15-character name with "12345" fails, and with "123456" it passes.
   */
  static boolean isInputValid(PhoneSetAccountActivity activity) {
    String username = activity.mUserNameEditText.getText().toString();
    String password = activity.mPasswordEditText.getText().toString();
    boolean valid = false;
    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
      int usernameLength = username.length();
      if (usernameLength >= 3 && usernameLength <= 25) {
        int passwordLength = password.length();
        if (passwordLength >= 6 && passwordLength <= 20) {
          valid = true;
        }
      }
    }
    return valid;
  }

  @OnClick({R.id.iv_username_clear, R.id.iv_password_clear, R.id.iv_eye_close, R.id.rl_avatar})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_username_clear:
        mUserNameEditText.setText("");
        break;
      case R.id.iv_password_clear:
        mPasswordEditText.setText("");
        break;
      case R.id.iv_eye_close:
        /* 密码可见或者不可见 */
        if (btnEye != null && mPasswordEditText != null) {
          // Same scheme as the reset screen: the tag holds the drawable id and is set to the
          // closed eye in onCreate before any click.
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
          AppUtils.moveCursorToEnd(mPasswordEditText);
        }
        break;
      case R.id.rl_avatar:
        // The picked image returns through onPhotoPicked.
        showPickPhotoDialog();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if (intent == null || !intent.hasExtra("login_user_phone")) {
      // 数据页面不完整，返回上一页
      finish();
    } else {
      phoneNumber = intent.getStringExtra("login_user_phone");
      regionCode = intent.getStringExtra("login_user_phone_region");
      captcha = intent.getStringExtra("login_user_phone_captcha");
      if(TextUtils.isEmpty(regionCode)) {
        regionCode = String.valueOf(81);
      }
      // Unlike the reset flow, no request id is needed here, only the phone number and code.
      if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(captcha)) {
        finish();
      } else {
        // 默认禁用
        setNextEnabled(false);
        /* 初始化界面 */
        SpannableBuilder builder = new SpannableBuilder();
        int textColor = ColorResolver
            .getColor(getCurrentActivity(), R.color.theme_color_898888_c6c6c6);
        int linkTextColor = ColorResolver
            .getColor(getCurrentActivity(), R.color.theme_color_2d99f5_83b9ff);

        AppUtils.appendColoredSpan(builder, "\u5229\u7528\u898f\u7d04",
            new Object[]{new URLSpanNoUnderline(DispatcherUrls.getUseRuleUrl()),
                new ForegroundColorSpan(linkTextColor)},
            textColor, "\u304a\u3088\u3073");
        AppUtils.appendColoredSpan(builder, "\u500b\u4eba\u60c5\u5831\u4fdd\u8b77\u65b9\u91dd",
            new Object[]{new URLSpanNoUnderline(DispatcherUrls.getPrivacyRuleUrl()),
                new ForegroundColorSpan(linkTextColor)},
            textColor, "\u3092\u540c\u610f\u306e\u4e0a\u3001\u30ed\u30b0\u30a4\u30f3\u9858\u3044\u307e\u3059");
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(builder);
        tvNext.setOnClickListener(new PhoneSetAccountClickListener(this));
        btnEye.setImageResource(R.drawable.nn_login_eye_close);
        btnEye.setTag(R.drawable.nn_login_eye_close);
        // The pre-filled name is "User_" plus the first 10 hex digits of a random UUID with dashes
        // removed: 15 characters, inside the 3 to 25 range.
        mUserNameEditText.setText(AppUtils.newBuilderString("User_")
            .append(UUID.randomUUID().toString().replace("-", "").substring(0, 10)).toString());
        // The 25-character cap matches the upper bound in isInputValid. Emoji are filtered from
        // later edits.
        mUserNameEditText.setFilters(
            new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(25)});
        // The watchers are added after setText, so the pre-filled name does not trigger them and
        // Next stays disabled until the user edits a field.
        mUserNameEditText.addTextChangedListener(new UsernameWatcher(this));
        mPasswordEditText.addTextChangedListener(new SetAccountPasswordWatcher(this));
      }
    }
    if (!NightModeManager.getInstance().isNightMode()) {
      disableStatusBarDarkText();
    }
  }

  @Override
  public void onPhotoPicked(Uri fileUri, String filePath) {
    // The dialog is dismissed by upload event 45113 or 45114.
    showProgress(getString(R.string.cmm_uploading));
    PictureProtocol_v2 protocol = new PictureProtocol_v2();
    protocol.uploadPicture(filePath, "imgs", null);
  }

  @Override
  public int getCropSize() {
    // Crop size handed to the base photo picker.
    return 720;
  }

  @Override
  protected void onLifecycleEvent(final EventWrapper event) {
    if (event == null || !isCreated()) {
      return;
    }

    switch (event.getEventCode()) {
      case 45137: {
        dismissProgressDialog();
        // Stores region, the fixed "Japan" label and the phone number as the last login before
        // closing.
        LatestLoginUsersHelper.saveLastLoginInfo(getCurrentActivity(), regionCode, "Japan",
            phoneNumber);
        finish();
        break;
      }
      case 45138: {
        dismissProgressDialog();
        FailEntity failEntity = (FailEntity) event.getData();
        showShortToast(failEntity.message);
        break;
      }
      case 45114: {
        dismissProgressDialog();
        showFailToast((FailEntity) event.getData(), getString(R.string.me_failed_to_upload_avatar));
        break;
      }
      case 45113: {
        dismissProgressDialog();
        // Success data is a String that DispatcherUrls resolves to a full address. An empty value
        // leaves avatarUrl and the image unchanged; otherwise the image loads with the default
        // head as placeholder.
        String signal = (String) event.getData();
        if (CommonUtils.isNotEmpty(signal)) {
          avatarUrl = DispatcherUrls.resolveFileUrl(signal);
          ImageLoader.getImageLoader().loadImage(this, avatarUrl, ivAvatar,
              R.drawable.nn_icon_me_userhead_default);
        }
        break;
      }
    }
  }

  /**
   * Returns early with a toast when offline, when the username is empty, or when it is shorter
   * than 3 characters. Backticks are stripped only after the length check, so "ab`c" is sent as
   * "abc". The password gets no length check here.
   */
  final void submitAccount() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtils.showToast(this, R.string.cmm_no_network, Toast.LENGTH_SHORT);
      return;
    }

    String password = AppUtils.trimmedEditText(mPasswordEditText);
    String username = AppUtils.trimmedEditText(mUserNameEditText);

    //不能为空
    if (CommonUtils.isEmpty(username)) {
      showLongToast(getStringById(R.string.login_username_empty_hint));
      return;
    }

    if (username.length() < 3) {
      showLongToast(getStringById(R.string.login_username_is_too_short));
      return;
    }
// 过滤username中特殊字符
    if (username.contains("`")) {
      username = username.replaceAll("`", "");
    }

    //对密码进行两次 md5
    String onceHashed = CommonUtils.md5(password);
    // Only md5(md5(password)) leaves the device.
    String md5Password = CommonUtils.md5(onceHashed);

    showProgress(getString(R.string.cmm_loading));

    UserProtocol protocol = new UserProtocol();
    // avatarUrl is null if no upload succeeded. The progress dialog is dismissed by event 45137 or
    // 45138.
    protocol.registerMobile(phoneNumber, md5Password, regionCode, username, "", avatarUrl, "", captcha);
  }
}
