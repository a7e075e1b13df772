/*
 * Screen for editing a recorded moment before it is merged. It reads the media model, start entity
 * and default tag from the launching intent. It then shows two tabs, music and cover, backed by a
 * preview fragment and a cover fragment in a pager that cannot be swiped. The next button starts a
 * merge task after cancelling any earlier one. Back, by button or key, asks for confirmation; on
 * confirm it clears the edit state and may reopen the record screen. Lifecycle events can close
 * the screen or fade its bars, and onDestroy tears down the dialogs and the task.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.paster_res.StickerResManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.video.record.stats.MomentStatsHelper;
import com.ixvivel.android.protocols.entity.StartMomentEntity;
import com.ixvivel.videoeditor.model.MediaModel;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.NonoVideoView;

@lib.support.annotation.ActivityMarker
public class MomentEditActivity extends BaseActivity {
    @BindView(R.id.toolbar_layout)
    RelativeLayout toolbarLayout;
    @BindView(R.id.content_viewpager)
    CustomViewPager customViewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.nn_moment_record_top_bar_bg_view)
    View topBarBgView;

    /**
     * Edited media read from the intent; onCreate finishes the activity when it is missing.
     */
    MediaModel mediaModel;
    /**
     * Pager pages in tab order, preview first and cover second, filled in onCreate.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles at the same indexes as the fragments, set in onCreate.
     */
    String[] tabTitles = new String[2];
    private StartMomentEntity startMomentEntity;
    String defaultTag;

    private ConfirmDialog backConfirmDialog;
    private ConfirmDialog errorDialog;
    /**
     * The running merge task, kept so that a new press of next, or onDestroy, can cancel it.
     */
    private AsyncTask<Integer, Void, Integer> loadTask;

    /**
     * Cancels the task, allowing interruption, and drops the reference, so at most one merge task
     * is tracked at a time.
     */
    private void cancelLoadTask() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    /**
     * Callable from any thread, because the work is posted to the UI thread; an empty message is
     * ignored. The dialog cannot be cancelled, so confirming, which finishes the current activity,
     * is the only way out of it.
     */
    final synchronized void showErrorDialog(String message) {
        if (CommonUtils.isEmpty(message)) {
            return;
        }
        runOnUiThread(() -> {
            // The posted work can run after the activity is gone, so it returns early when the
            // activity is no longer created.
            if (!isCreated()) {
                return;
            }
            // Only one error dialog is kept: a visible one is dismissed before the new one
            // replaces it.
            if (MomentEditActivity.this.errorDialog != null &&
                    MomentEditActivity.this.errorDialog.isShowing()) {
                MomentEditActivity.this.errorDialog.dismiss();
            }
            MomentEditActivity.this.errorDialog = ConfirmDialog.create(getCurrentActivity());
            if (MomentEditActivity.this.errorDialog != null) {
                MomentEditActivity.this.errorDialog.setCancelable(false);
                MomentEditActivity.this.errorDialog.setCanceledOnTouchOutside(false);

                final ConfirmDialog finishDialog = MomentEditActivity.this.errorDialog;
                finishDialog.setMessage(message);
                // The button gets a null listener; the confirm action is set separately just
                // below.
                finishDialog.setConfirmButton(getStringById(R.string.cmm_ok),
                        (ConfirmDialog.ConfirmListener) null);
                finishDialog.setOnConfirmListener(() -> getCurrentActivity().finish());
                finishDialog.show();
            }
        });
    }

    private void showBackConfirmDialog() {
        // Dismisses any visible confirm dialog so that repeated back presses do not stack dialogs.
        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.dismiss();
        }
        final ConfirmDialog backConfirmDialog = ConfirmDialog.create(this);
        backConfirmDialog.setMessage(getStringById(R.string.moment_edit_back_confirm));
        backConfirmDialog.setCancelButton(getStringById(R.string.cmm_cancel),
                (DialogInterface.OnCancelListener) null);
        backConfirmDialog.setConfirmButton(getStringById(R.string.cmm_ok),
                (ConfirmDialog.ConfirmListener) null);
        backConfirmDialog.setOnConfirmListener(() -> {
            // The record screen is reopened only when both the start entity and the media model
            // exist. Before that, the edit state is cleared and the stats are reset with both
            // volumes at 0. The activity finishes in either case.
            if (startMomentEntity != null && mediaModel != null) {
                mediaModel.clearEditState();
                MomentStatsHelper.getInstance().reset();
                MomentStatsHelper.getInstance().setSoundVolume(0);
                MomentStatsHelper.getInstance().setMusicVolume(0);
                startActivity(MomentRecordActivity.createIntent(MomentEditActivity.this,
                        startMomentEntity, mediaModel, defaultTag));
            }
            finish();
        });
        backConfirmDialog.showDialog();
        this.backConfirmDialog = backConfirmDialog;

        // Logged when the dialog is shown, not when the user confirms.
        AppLogger.logEvent(this, "editpage", "back",
                null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult " + requestCode + "," +
                resultCode + ",data=" + data, new Object[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate, ahead of any content view it may set, because
        // requestWindowFeature fails once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        super.onCreate(savedInstanceState);

        NonoVideoView.clearCache();

        Intent intent = getIntent();
        if (intent.hasExtra("RECORDINFO_ENTITY_KEY")) {
            mediaModel = (MediaModel) intent.getSerializableExtra("RECORDINFO_ENTITY_KEY");
        }
        if (intent.hasExtra("START_MOMENT_ENTITY2_KEY")) {
            startMomentEntity = intent.getParcelableExtra("START_MOMENT_ENTITY2_KEY");
        }
        if (intent.hasExtra("DEFAULT_TAG_KEY")) {
            defaultTag = intent.getStringExtra("DEFAULT_TAG_KEY");
        }

        // Without a media model the activity finishes, but onCreate still runs on: it skips the
        // setup block below and still refreshes the sticker resources.
        if (mediaModel == null) {
            finish();
        }
        if (mediaModel != null) {
            tabTitles[0] = getString(R.string.cmm_music);
            tabTitles[1] = getString(R.string.cmm_cover);

            fragments.clear();
            MomentEditPreviewFragment previewFragment = new MomentEditPreviewFragment();
            previewFragment.setMediaModel(mediaModel);
            previewFragment.setPlaying(true);

            MomentEditCoverFragment_V2 coverFragment = new MomentEditCoverFragment_V2();
            coverFragment.setMediaModel(mediaModel);
            fragments.add(previewFragment);
            fragments.add(coverFragment);

            // viewpager
            customViewPager.setSwipeEnabled(false);
            // A limit equal to the page count, here 2, keeps both fragments alive while the user
            // switches tabs.
            customViewPager.setOffscreenPageLimit(fragments.size());
            customViewPager.setAdapter(new EditPagerAdapter(this,
                    getSupportFragmentManager()));
            tabLayout.setupWithViewPager(customViewPager);

            // This also removes the listener that setupWithViewPager added, so switching pages on
            // tab selection depends on EditTabListener.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new EditTabListener(this));

            // Video rotated by 90 or 270 gets a more transparent tab bar and a transparent top
            // bar; any other rotation gets the darker tab bar and the top bar drawable.
            if (mediaModel.videoOrientation != 90 &&
                    mediaModel.videoOrientation != 270) {
                tabLayout.setBackgroundColor(Color.parseColor("#cc252525"));
                topBarBgView.setBackgroundResource(R.drawable.nn_moment_record_top_bar_bg);
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#804c4b4b"));
                topBarBgView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Runs even when the activity is finishing for lack of a media model.
        StickerResManager.getInstance().refresh();
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that no dialog window outlives the
        // activity.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.dismiss();
            backConfirmDialog = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.back_btn, R.id.next_btn})
    public void onViewClicked(View view) {
        // Back shows the confirm dialog. Next shows a progress indicator and starts a new merge
        // task, cancelling any earlier one first.
        int id = view.getId();
        if (id != R.id.back_btn) {
            if (id == R.id.next_btn) {
                showProgress(getString(R.string.moment_record_loading));
                cancelLoadTask();
                loadTask = new MergeVideoTask(this);
                loadTask.execute();

                AppLogger.logEvent(this, "editpage",
                        "next", null, null);
            }
        } else {
            showBackConfirmDialog();
        }
    }

    /**
     * Builds the launch intent under the same three extra keys that onCreate reads, so the keys
     * must stay in step with it.
     */
    public static Intent createIntent(Context context,
                                      StartMomentEntity startMomentEntity,
                                      MediaModel mediaModel,
                                      String defaultTag) {
        Intent intent = new Intent(context, MomentEditActivity.class);
        intent.putExtra("START_MOMENT_ENTITY2_KEY", startMomentEntity);
        intent.putExtra("RECORDINFO_ENTITY_KEY", mediaModel);
        intent.putExtra("DEFAULT_TAG_KEY", defaultTag);
        return intent;
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirm dialog as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackConfirmDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper ev) {
        if (ev != null && isCreated()) {
            int evCode = ev.getEventCode();
            // Event codes are compared as raw numbers. One finishes the screen; the other carries
            // a Boolean that fades the tab bar and the toolbar in or out over 200 ms.
            if (evCode == 40966) {
                finish();
            } else if (evCode == 40983) {
                boolean show = (Boolean) ev.getData();
                CommonHelper.fadeView(tabLayout, show, 200L);
                CommonHelper.fadeView(toolbarLayout, show, 200L);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_moment_edit_activity;
    }

    /**
     * The status bar is hidden and not tinted on this screen.
     */
    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }
}
