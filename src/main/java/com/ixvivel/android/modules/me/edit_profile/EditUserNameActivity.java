/*
 * Lets the user change the display name. Name, bio, sex and birthday arrive as intent extras and
 * the name is prefilled; the title bar's right action cleans and checks the name, normalizes the
 * other three, and sends all four to UserProtocol.updateProfile. The reply comes back through
 * onLifecycleEvent, which on success returns the saved name to the caller as the TITLE_KEY extra
 * and closes the screen.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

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
import app.text.filter.CharStripFilter;
import app.text.filter.EmojiFilter;
import app.util.CommonUtils;

public class EditUserNameActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar  mTitleBar;
    @BindView(R.id.title_edit)
    EditText titleEdit;

    @BindView(R.id.delete_img)
    ImageView deleteImg;

    private String birthday;
    private String bios;
    private String sex;

    String pendingName;

    /**
     * Holds the name from the intent until a save, then the cleaned name that was sent; the
     * success handler returns this value, so the caller never sees the raw input.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (!NightModeManager.getInstance().isNightMode()) {
                disableStatusBarDarkText();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        mTitleBar.setRightActionTextColor(getColorById(R.color.color_theme_background_color));
        // Locals in this handler shadow the bios, birthday, sex and userName fields, so
        // normalizing never changes the stored values until userName is assigned just before
        // sending.
        mTitleBar.setRightActionTextClickListener(view -> {

            String bios = this.bios;
            if (bios == null) {
                bios = "";
            }

            String userName = titleEdit.getText().toString();
            userName = CommonUtils.trimIdeographicSpaces(userName);
            userName = CommonUtils.collapseWhitespace(userName);

            // Checks run on the cleaned text; an empty result or one under 3 characters, such as
            // "ab", shows a toast and sends nothing.
            if (CommonUtils.isEmpty(userName)) {
                showLongToast(getResources().getString(R.string.login_username_empty_hint));
                return;
            } else if (userName.length() < 3) {
                showLongToast(getResources().getString(R.string.login_username_is_too_short));
                return;
            }

            if (userName.contains("`")) {
                userName = userName.replaceAll("`", "");
            }

            String birthday = this.birthday;
            if (birthday == null) {
                birthday = "";
            }

            // the server expects dashes as date separators
            if (birthday.contains("/")) {
                birthday = birthday.replace("/", "-");
            }

            if (birthday.equals(getResources().getString(R.string.cmm_unknown))) {
                birthday = "";
            }

            String sex = this.sex;
            if (sex == null) {
                sex = "";
            }

            // "1" = female, "2" = male, "" = not set
            String sexNo = "";
            // Sex arrives as display text, so it is matched against the same localized strings;
            // any other value leaves sexNo empty.
            if (sex.equals(getResources().getString(R.string.me_sex_female))) {
                sexNo = "1";
            } else if (sex.equals(getResources().getString(R.string.me_sex_male))) {
                sexNo = "2";
            }

            this.userName = userName;
            // Only the request is fired here; the screen stays open until onLifecycleEvent
            // receives the success or failure event.
            new UserProtocol().updateProfile(UserSession.getAccessToken(),
                    UserSession.getUserId(), bios, userName, sexNo, birthday);
        });

        deleteImg.setOnClickListener(new ClearUserNameClickListener(this));
        titleEdit.addTextChangedListener(new UserNameTextWatcher(this));
        // Filters are set before the intent text is applied, and setText runs input filters, so
        // the prefilled name is filtered the same way as typed text.
        titleEdit.setFilters(new InputFilter[]{ new EmojiFilter(), CharStripFilter.newEmptyFilter() });

        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("intent_user_name");
            bios = intent.getStringExtra("intent_bios");
            sex = intent.getStringExtra("intent_sex");
            birthday = intent.getStringExtra("intent_birthday");

            if (!TextUtils.isEmpty(userName)) {
                titleEdit.setText(userName);
            }
        }

        titleEdit.requestFocus();
        ScreenUtils.showSoftInput(this, titleEdit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes without setting a result, so the caller gets RESULT_CANCELED and no name.
        if (item.getItemId() == android.R.id.home)  {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        switch (event.getEventCode()) {
            // profile update succeeded
            case 28685:
                // The result is set before finish() so it reaches the caller; the toast still
                // shows because finish() only schedules the close.
                Intent intent = new Intent();
                intent.putExtra("TITLE_KEY", userName);
                setResult(RESULT_OK, intent);
                finish();
                showLongToast(getString(R.string.profile_set_success));
                break;

            // profile update failed
            case 28686:
                showFailToast((FailEntity) event.getData(), getString(R.string.cmm_fail));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_edit_username_activity;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }
}
