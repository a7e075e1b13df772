/*
 * A dialog-styled activity that shows a title, a message and up to two buttons passed as intent
 * extras. start builds the intent and adds the optional extras only when they are non-empty.
 * onCreate reads them back, fills missing button labels from string resources and finishes at once
 * when the message is empty. The activity registers with the default EventBus and closes when
 * event 28674 arrives. Buttons set RESULT_OK or RESULT_CANCELED before finishing.
 */
package com.ixvivel.android.modules.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;

import app.util.CommonUtils;

import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageDialogActivity extends Activity {

    /**
     * These keys must match between start and onCreate, or the extras read back as null.
     */
    private static final String EXTRA_TITLE = "MesageDialogActivity_Title";
    private static final String EXTRA_MESSAGE = "MesageDialogActivity_Msg";
    private static final String EXTRA_OK_TEXT = "MesageDialogActivity_OkBtnText";
    private static final String EXTRA_CANCEL_TEXT = "MesageDialogActivity_CancelBtnText";
    private String titleString;
    private String messageString;
    private String okBtnText;
    private String cancelBtnText;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.confirm_message_text)
    TextView messageText;

    @BindView(R.id.btn_container)
    LinearLayout btnContainer;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.btn_divider)
    View btnDivider;
    private Unbinder unbinder;

    public static void start(Context context, String title, String message,
                             String okBtnText, String cancelBtnText) {
        // A null context or an empty message launches nothing.
        if (context != null && !CommonUtils.isEmpty(message)) {
            Intent i = new Intent(context, MessageDialogActivity.class);
            if (CommonUtils.isNotEmpty(title)) {
                i.putExtra(EXTRA_TITLE, title);
            }
            i.putExtra(EXTRA_MESSAGE, message);
            if (CommonUtils.isNotEmpty(okBtnText)) {
                i.putExtra(EXTRA_OK_TEXT, okBtnText);
            }
            if (CommonUtils.isNotEmpty(cancelBtnText)) {
                i.putExtra(EXTRA_CANCEL_TEXT, cancelBtnText);
            }

            context.startActivity(i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation; onCreate does the same for entry before super.onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        overridePendingTransition(0, 0);
        super.onCreate(icicle);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Fixed width of 302 dp, converted to pixels for the screen density, with the height
        // wrapping the content.
        p.width = ScreenUtils.dp2px(this, 302.0F);
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        setContentView(R.layout.nn_common_style_dialog);
        unbinder = ButterKnife.bind(this);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        titleString = intent.getStringExtra(EXTRA_TITLE);
        messageString = intent.getStringExtra(EXTRA_MESSAGE);
        okBtnText = intent.getStringExtra(EXTRA_OK_TEXT);
        cancelBtnText = intent.getStringExtra(EXTRA_CANCEL_TEXT);
        // Defaults are applied before the visibility checks below, so with non-empty resource
        // strings both buttons show.
        if (CommonUtils.isEmpty(okBtnText)) {
            okBtnText = getString(R.string.cmm_confirm);
        }
        if (CommonUtils.isEmpty(cancelBtnText)) {
            cancelBtnText = getString(R.string.cmm_cancel);
        }
        // Covers launches that bypass start; this runs after registration, and onDestroy
        // unregisters.
        if (CommonUtils.isEmpty(messageString)) {
            finish();
            return;
        }
        if (CommonUtils.isNotEmpty(titleString)) {
            SpannableBuilder spannable = new SpannableBuilder(titleString, new CustomCharacterStyle());
            titleText.setText(spannable);
            titleText.setVisibility(View.VISIBLE);
        }
        messageText.setText(messageString);
        messageText.setVisibility(View.VISIBLE);
        if (CommonUtils.isNotEmpty(okBtnText)) {
            SpannableBuilder spannable = new SpannableBuilder(okBtnText, new CustomCharacterStyle());
            okBtn.setText(spannable);
            okBtn.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isNotEmpty(cancelBtnText)) {
            SpannableBuilder spannable = new SpannableBuilder(cancelBtnText, new CustomCharacterStyle());
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(spannable);
            btnContainer.setVisibility(View.VISIBLE);
        }
        // The divider shows only between two visible buttons.
        if (okBtn.getVisibility() == View.VISIBLE
                && cancelBtn.getVisibility() == View.VISIBLE) {
            btnDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null)
            return;
        if (event.getEventCode() == 28674) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里要屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back leaves the buttons, event 28674 or an empty message as the only ways
            // to close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ok_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // A result code reaches a caller only if the activity was started for a result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancel_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
