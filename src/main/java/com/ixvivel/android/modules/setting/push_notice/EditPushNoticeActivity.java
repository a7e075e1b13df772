/*
 * Lets the user write a custom notice, up to the 30 characters shown by the counter, and submit
 * it. The text watcher keeps the counter and the submit action in step with the text. The clear
 * icon and the submit action are handled by the package's listener classes. After a successful
 * submit, the success dialog is the only way back, because its OK button finishes the screen.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ActivityUtils;
import com.ixvivel.android.common.base.BaseActivity;

import app.util.text.span.SpanTextBuilder;

public class EditPushNoticeActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.nn_title_bar)          TitleBar titleBar;
    @BindView(R.id.et_edit)               EditText mEtEdit;
    @BindView(R.id.tv_number_tips)        TextView mNumberTips;
    @BindView(R.id.delete_img)            ImageView mDeleteIcon;
    /**
     * Reused builder for the coloured "n/30" counter; it is cleared before each rebuild.
     */
    private SpanTextBuilder countText;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still on screen.
     */
    private ConfirmDialog  successDialog;

    /**
     * Analytics values sent with the submit events; both default to "1".
     */
    String liveType = "1";
    String liveSubtype = "1";

    @Override
    public int getLayoutId() {
        return R.layout.nn_push_edit_notice_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras must be present, or both defaults stay.
        if (intent != null && intent.hasExtra("PUSH_NOTICE_LIVE_TYPE") && intent.hasExtra("PUSH_NOTICE_LIVE_SUBTYPE")) {
            liveType = intent.getStringExtra("PUSH_NOTICE_LIVE_TYPE");
            liveSubtype = intent.getStringExtra("PUSH_NOTICE_LIVE_SUBTYPE");
        }
        ActivityUtils.init(this);
        this.titleBar.setTitle(getStringById(R.string.setting_customize_notice));
        this.mEtEdit.addTextChangedListener(this);
        this.countText = new SpanTextBuilder();
        this.mDeleteIcon.setOnClickListener(new ClearTextListener(this));
        // The submit action reads the fields above through the activity, so the views must already
        // be bound when it runs.
        this.titleBar.setRightActionTextClickListener(new SubmitNoticeListener(this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // leaking its window.
        Dialog dialog = this.successDialog;
        if (dialog != null && dialog.isShowing()) {
            this.successDialog.dismiss();
        }
        super.onDestroy();
    }

    final void showSuccessDialog() {
        ConfirmDialog newInstance = ConfirmDialog.newInstance(this.context);
        newInstance.setMessage(getString(R.string.push_notice_submit_success));
        newInstance.setPositiveButton(getString(R.string.cmm_ok), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EditPushNoticeActivity.this.finish();
            }
        });
        newInstance.show();
        // Non-cancelable after showing, so back or an outside tap cannot close it; only OK closes
        // it and finishes the screen.
        Dialog dialog = this.successDialog = newInstance;
        dialog.setCancelable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length counts UTF-16 units, so a character outside the Basic Multilingual Plane adds 2.
        // For example, "hello" shows 5/30 and makes the submit text visible.
        if (s.toString().length() > 0) {
            this.titleBar.findViewById(R.id.tv_right_action_text).setVisibility(View.VISIBLE);
            this.countText.clear();
            // The count turns darker only when it reaches exactly 30; every other non-zero count
            // stays light grey.
            if (s.toString().length() == 30) {
                this.countText.append(String.valueOf(s.toString().length()), new ForegroundColorSpan(getResources().getColor(R.color.color_4c4b4b)));
            } else {
                this.countText.append(String.valueOf(s.toString().length()), new ForegroundColorSpan(getResources().getColor(R.color.color_c7c7c7)));
            }
            this.countText.append("/30", new ForegroundColorSpan(getResources().getColor(R.color.color_c7c7c7)));
            this.mNumberTips.setText(this.countText);
            return;
        }
        // With no text, the submit text is hidden and the counter reads 0/30.
        this.titleBar.findViewById(R.id.tv_right_action_text).setVisibility(View.INVISIBLE);
        this.countText.clear();
        this.countText.append("0/30", new ForegroundColorSpan(getResources().getColor(R.color.color_c7c7c7)));
        this.mNumberTips.setText(this.countText);
    }
}
