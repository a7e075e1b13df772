/*
 * Lets the user edit a profile bio and saves it by resending the whole profile. The user name, sex
 * and birthday arrive as intent extras and go back to the server unchanged next to the new text.
 * The title bar's right action checks the text and calls UserProtocol.updateProfile. The reply
 * comes back as a lifecycle event; on success the activity returns the saved bio to its caller
 * under "TITLE_KEY" and closes.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.UserProtocol;

import app.session.UserSession;
import app.util.CommonUtils;

public class EditBioActivity extends BaseActivity {

    /**
     * Filled from the "intent_user_name" extra in onCreate. It stays null when that extra is
     * absent, and the save handler then treats it as empty and refuses to save.
     */
    private String userName;
    /**
     * Holds the starting bio from the intent, then the submitted text once a save passes the
     * checks. The success event hands this value back.
     */
    private String bio;
    /**
     * Sex and birthday hold display text from the intent. On save, sex becomes "1" for the female
     * string, "2" for the male string and "" for anything else.
     */
    private String sex;
    private String birthday;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.delete_img)
    ImageView deleteImg;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    String placeholder;

    @Override
    public int getLayoutId() {
        return R.layout.nn_edit_bio_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }

    /**
     * Event 28685 ends the screen with RESULT_OK and the saved bio. Event 28686 casts its data to
     * FailEntity for the failure toast. Other codes are ignored.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        int code = event.getEventCode();
        if (code == 28685) {
            Intent intent = new Intent();
            intent.putExtra("TITLE_KEY", bio);
            setResult(RESULT_OK, intent);
            finish();
            showLongToast(getString(R.string.profile_set_success));
        } else if (code == 28686) {
            showFailToast((FailEntity) event.getData(), getString(R.string.cmm_fail));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures in status-bar or title-bar styling are printed and skipped, so the listeners
        // below are still attached.
        try {
            if (!NightModeManager.getInstance().isNightMode()) {
                disableStatusBarDarkText();
            }
            mTitleBar.setRightActionTextColorRes(R.color.color_theme_background_color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleBar.setRightActionTextClickListener(v -> {
            String content = titleEdit.getText().toString();
            // The text goes through CommonUtils.removeRepeatedChars with '\n' and 3 before any
            // check, so the length rules apply to the processed text.
            content=CommonUtils.removeRepeatedChars(content, '\n', 3);

            String userNameStr = userName != null?userName: "";

            if (CommonUtils.isEmpty(content)) {
                showLongToast(getResources().getString(R.string.me_introduce_hint));
            } else if (content.length() < 4) {
                showLongToast(getResources().getString(R.string.me_introduce_hint));
            } else {
                if (CommonUtils.isEmpty(userNameStr)) {
                    showLongToast(getResources().getString(R.string.login_username_empty_hint));
                } else if (userNameStr.length() < 3) {
                    showLongToast(getResources().getString(R.string.login_username_is_too_short));
                } else {
                    // Backticks are stripped after the length check, so a name "ab`" passes as 3
                    // characters and is sent as "ab".
                    if (userNameStr.contains("`")) {
                        userNameStr = userNameStr.replaceAll("`", "");
                    }
                    String birthdayStr = birthday != null ? birthday : "";
                    // Birthday text such as "1990/05/20" is sent as "1990-05-20", and the
                    // localized "unknown" string is sent as "".
                    if (birthdayStr.contains("/")) {
                        birthdayStr = birthdayStr.replace("/", "-");
                    }
                    if (birthdayStr.equals(getResources().getString(R.string.cmm_unknown))) {
                        birthdayStr = "";
                    }
                    String sexStr = sex != null ? sex : "";
                    String genderStr = "";
                    if (sexStr.equals(getResources().getString(R.string.me_sex_female))) {
                        genderStr = "1";
                    } else if (sexStr.equals(getResources().getString(R.string.me_sex_male))) {
                        genderStr = "2";
                    }
                    // Stored before the request so the 28685 handler can hand this exact text
                    // back.
                    bio = content;
                    new UserProtocol().updateProfile(UserSession.getAccessToken(), UserSession.getUserId(),
                            content, userNameStr, genderStr, birthdayStr);
                }
            }
        });
        deleteImg.setOnClickListener(new EditBioClearClickListener(this));
        titleEdit.addTextChangedListener(new BioTextWatcher(this));

        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("intent_user_name");
            bio = intent.getStringExtra("intent_bios");
            sex = intent.getStringExtra("intent_sex");
            birthday = intent.getStringExtra("intent_birthday");
            // The text watcher is already attached at this point, so it also sees the initial bio.
            if (!TextUtils.isEmpty(bio)) {
                titleEdit.setText(bio);
            }
        }
        // Focus and the soft keyboard open straight on the bio field.
        titleEdit.requestFocus();
        ScreenUtils.showSoftInput(this, titleEdit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
