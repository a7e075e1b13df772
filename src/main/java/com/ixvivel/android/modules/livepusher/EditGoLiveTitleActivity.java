/*
 * Lets the user edit a go-live title and, for live type "2", a notice, then returns both to the
 * caller as an OK result. createIntent packs the starting title, notice, type and subtype into
 * extras. onCreate reads them, fills the fields and length counters, and wires the clear buttons,
 * watchers, input filters and confirm action. Confirming with a non-empty title puts TITLE_KEY and
 * NOTICE_KEY in a result intent and finishes. Back and the home button log the "golive"/"title"
 * event with "0" before leaving, while the confirm action logs it with "1".
 */
package com.ixvivel.android.modules.livepusher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;

import app.util.common.AppUtils;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.text.filter.CharStripFilter;
import app.session.UserSession;

import java.util.Locale;

public class EditGoLiveTitleActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.title_edit)
    EditText titleEdit;

    @BindView(R.id.delete_img)
    ImageView deleteImg;

    @BindView(R.id.text_length_tips)
    TextView mLengthTips;

    @BindView(R.id.notice_edit)
    EditText noticeEdit;

    @BindView(R.id.notice_delete_img)
    ImageView btnNoticeDelete;

    @BindView(R.id.tv_notice_length)
    TextView tvNoticeLength;

    @BindView(R.id.ll_notice_layout)
    LinearLayout noticeLayout;

    /**
     * Values passed in through the intent; they stay null when the launching intent lacks
     * TITLE_CONTENT_KEY.
     */
    String titleContent;
    String noticeContent;

    /**
     * Sent with every analytics event; liveType also decides whether the notice section is
     * visible.
     */
    private String liveType;

    private String liveSubtype;

    @Override
    public int getLayoutId() {
        return R.layout.nn_livepusher_edit_golive_title_activity;
    }

    /**
     * Logs the "golive"/"title" event with the current user id and "0"; called from both exit
     * paths that leave without confirming.
     */
    private void getKeyHelper() {
        String userId = String.valueOf(UserSession.getUserId());

        AppLogger.logEvent2(
                getCurrentActivity(),
                userId,
                "golive",
                "title",
                null,
                null,
                "0",
                liveType,
                liveSubtype
        );
    }

    /**
     * Back sets no result, so the caller gets the default cancelled result and no title.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getKeyHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The branch depends only on TITLE_CONTENT_KEY; createIntent always puts that key, even
        // with a null title, so activities started through it always enter here.
        if (getIntent() != null && getIntent().hasExtra("TITLE_CONTENT_KEY")) {
            titleContent = getIntent().getStringExtra("TITLE_CONTENT_KEY");
            liveType = getIntent().getStringExtra("TITLE_LIVE_TYPE_KEY");
            liveSubtype = getIntent().getStringExtra("TITLE_LIVE_SUBTYPE_KEY");
            noticeContent = getIntent().getStringExtra("TITLE_LIVE_NOTICE_KEY");
            if (CommonUtils.isNotEmpty(titleContent)) {
                titleEdit.setText(titleContent);
                AppUtils.moveCursorToEnd(titleEdit);
                // The counter shows the starting length against the 60 limit, e.g. a 12-character
                // title gives "12/60".
                mLengthTips.setText(String.format(Locale.US, "%d/60", titleContent.length()));
            } else {
                mLengthTips.setText("0/60");
            }
            if (CommonUtils.isNotEmpty(noticeContent)) {
                noticeEdit.setText(noticeContent);
                AppUtils.moveCursorToEnd(noticeEdit);
                tvNoticeLength.setText(String.format(Locale.US, "%d/200", noticeContent.length()));
            } else {
                tvNoticeLength.setText("0/200");
            }
        }

        mTitleBar.setRightActionTextClickListener(v -> {
            // The title is read from the field, so edits made on screen are what gets returned; if
            // it is empty after trimming, a toast is shown and the activity stays open.
            String title = CommonUtils.trimIdeographicSpaces(titleEdit.getText().toString());
            String bulletinText;
            if (CommonUtils.isEmpty(title)) {
                showLongToast(getString(R.string.push_go_live_title_empty));
            } else {
                // The notice is built from noticeContent, trimmed, and passed through
                // removeRepeatedChars with '\n' and 3; if nothing is left, the default intro
                // string is used instead.
                bulletinText = CommonUtils.trimIdeographicSpaces(noticeContent);
                bulletinText = CommonUtils.removeRepeatedChars(bulletinText, '\n', 3);
                if (TextUtils.isEmpty(bulletinText)) {
                    bulletinText = getStringById(R.string.live_intro_default);
                }
                Intent data = new Intent();
                data.putExtra("TITLE_KEY", title);
                data.putExtra("NOTICE_KEY", bulletinText);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            // This event is logged on every tap of the confirm action, including when the title
            // was empty and the activity stays open.
            AppLogger.logEvent2(
                    context,
                    null,
                    "golive",
                    "title",
                    null,
                    null,
                    "1",
                    liveType,
                    liveSubtype
            );
        });
        deleteImg.setOnClickListener(new ClearTitleClickListener(this));
        mTitleBar.setRightActionTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, 14);

        btnNoticeDelete.setOnClickListener(new ClearNoticeClickListener(this));

        noticeEdit.addTextChangedListener(new NoticeTextWatcher(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        // Title input goes through the CharStripFilter first, then a 60-character cap that matches
        // the "/60" counter.
        titleEdit.setFilters(new InputFilter[]{CharStripFilter.newEmptyFilter(), new InputFilter.LengthFilter(60)});

        // The notice section is only shown for live type "2".
        if (!TextUtils.isEmpty(liveType) && liveType.equals("2")) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button logs the "0" event, then finishes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            getKeyHelper();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the launch intent; these extra keys must match the ones read in onCreate.
     */
    public static Intent createIntent(
            Context context,
            String title,
            String notice,
            String liveType,
            String liveSubtype
    ) {
        Intent intent = new Intent(context, EditGoLiveTitleActivity.class);
        intent.putExtra("TITLE_CONTENT_KEY", title);
        intent.putExtra("TITLE_LIVE_NOTICE_KEY", notice);
        intent.putExtra("TITLE_LIVE_TYPE_KEY", liveType);
        intent.putExtra("TITLE_LIVE_SUBTYPE_KEY", liveSubtype);
        return intent;
    }
}
