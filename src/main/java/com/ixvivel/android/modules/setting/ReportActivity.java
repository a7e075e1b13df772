/*
 * Screen for sending a ban report or login feedback: the two start helpers put the type in the
 * intent, onCreate picks the title from it, the title bar's right action checks both fields and
 * submits, and onLifecycleEvent shows the result. The type "login" selects the feedback title and
 * toasts, and any other value selects the report ones.
 */
package com.ixvivel.android.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.SettingProtocol;

import app.common.util.StringUtils;
import app.session.UserSession;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.mail_edit)
    EditText mailEdit;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.suggestion_edit)
    EditText suggestionEdit;

    /**
     * Sent with the report; an empty or absent extra becomes "ban" in onCreate.
     */
    private String feedbackType;

    private SettingProtocol settingProtocol;

    public static void startBanReport(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("FEEDBACK_KEY", "ban");
        context.startActivity(intent);
    }

    public static void startLoginFeedback(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("FEEDBACK_KEY", "login");
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_report_activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.feedbackType = getIntent().getExtras().getString("FEEDBACK_KEY", "");
        if (StringUtils.isEmpty(this.feedbackType)) {
            this.feedbackType = "ban";
        }
        if ("login".equals(this.feedbackType)) {
            this.mTitleBar.setTitleResource(R.string.cmm_feedback);
        } else {
            this.mTitleBar.setTitleResource(R.string.cmm_report);
        }
        // Tapping the right action text runs submitReport with the tapped view.
        this.mTitleBar.setRightActionTextClickListener(this::submitReport);
        this.settingProtocol = new SettingProtocol();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        int eventCode = eventWrapper.getEventCode();
        // On success the dialog closes, a toast confirms and the screen finishes; on failure it
        // stays open with both fields filled so the user can resend. Other event codes are
        // ignored.
        if (eventCode == 45103) {
            dismissProgressDialog();
            if ("login".equals(this.feedbackType)) {
                showLongToast(getString(R.string.feedback_success));
            } else {
                showLongToast(getString(R.string.report_success));
            }
            finish();
        } else if (eventCode != 45104) {
        } else {
            dismissProgressDialog();
            if ("login".equals(this.feedbackType)) {
                showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.feedback_failed));
            } else {
                showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.report_failed));
            }
        }
    }

    /**
     * Checks the suggestion before the email and focuses the first empty field, so each tap shows
     * at most one message. Nothing is sent unless both fields are non-empty, and the progress
     * dialog opened here is closed in onLifecycleEvent.
     */
    private void submitReport(View view) {
        String suggestion = this.suggestionEdit.getText().toString();
        if (StringUtils.isEmpty(suggestion)) {
            showLongToast(getResources().getString(R.string.report_suggestion_empty));
            this.suggestionEdit.requestFocus();
            return;
        }
        String email = this.mailEdit.getText().toString();
        if (StringUtils.isEmpty(email)) {
            showLongToast(getResources().getString(R.string.report_email_empty));
            this.mailEdit.requestFocus();
            return;
        }
        showProgress("");
        this.settingProtocol.submitFeedback(UserSession.getUserId(), email, suggestion, this.feedbackType);
    }
}
