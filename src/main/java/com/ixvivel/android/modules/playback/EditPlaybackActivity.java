/*
 * Screen for editing a recorded playback's title, intro and cover picture. onCreate reads the
 * playback entity from the launching intent, fills the fields, and wires the title bar, text
 * watchers and buttons to helper listener classes. Those listeners call back into the static
 * helpers showVideoPic and savePlayback, which reach this activity's package-visible fields. A
 * picked photo is uploaded first, and PictureUploadCallback gets the result.
 */
package com.ixvivel.android.modules.playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.PlaybackProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import java.util.Locale;

public class EditPlaybackActivity extends BasePickPhotoActivity {


    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.notice_edit)
    EditText noticeEdit;
    @BindView(R.id.notice_delete_img)
    ImageView btnNoticeDelete;
    @BindView(R.id.tv_notice_length)
    TextView tvNoticeLength;
    @BindView(R.id.tv_change_pic)
    View tvChangePic;
    @BindView(R.id.iv_pic)
    ImageView ivVideoPic;
    /**
     * The protocol, the entity from the intent, sourceId and videoIntro are package-visible so the
     * listener and callback classes can read them.
     */
    PlaybackProtocol protocol = new PlaybackProtocol();
    PlayBackEntity playbackEntry;
    String sourceId;

    /**
     * Starts as an empty string so the notice setup can run when no entity arrived; it becomes
     * null if the entity's video_intro is null.
     */
    String videoIntro = "";

    /**
     * Resolves the stored path to a full file URL before loading it, and skips the load if the
     * image view is not bound.
     */
    private void loadVideoPic(String pictureUrl) {
        if (ivVideoPic != null) {
            AppInitHelper.getImageLoader().loadImage(
                    DispatcherUrls.resolveFileUrl(pictureUrl), ivVideoPic, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entity is optional: with no extras, playbackEntry stays null, the fields keep their
        // layout contents and the intro falls back to the default text.
        if (getIntent()!=null && getIntent().getExtras()!=null){
            playbackEntry = (PlayBackEntity) getIntent().getExtras().get("playbackEntity");
        }
        if (playbackEntry!=null && playbackEntry.title!=null){
            etInput.setText(playbackEntry.title);
            // Shows the current title length against 60, for example "(12/60)" for a 12-character
            // title, and puts the cursor after the last character.
            tvNum.setText(String.format("(%d/60)", playbackEntry.title.length()));
            etInput.setSelection(playbackEntry.title.length());
        }
        if (playbackEntry != null){
            loadVideoPic(playbackEntry.video_pic);
            videoIntro = playbackEntry.video_intro;
        }

        titleBar.setRightActionTextClickListener(new EditPlaybackSaveClickListener(this));
        etInput.addTextChangedListener(new TitleTextWatcher(this));
        tvChangePic.setOnClickListener(new EditPlaybackFinishClickListener(this));
        btnNoticeDelete.setOnClickListener(new NoticeClearClickListener(this));
        noticeEdit.addTextChangedListener(new NoticeTextWatcher(this));

        // The emptiness check uses videoIntro, but the text comes from the entity; both hold the
        // same value whenever videoIntro is non-empty, because it is only set from the entity.
        noticeEdit.setText(TextUtils.isEmpty(videoIntro)
                ? getStringById(R.string.live_intro_default)
                : playbackEntry.video_intro);
        AppUtils.moveCursorToEnd(noticeEdit);
        // Counts the original intro rather than the field's text, so with the default text shown
        // the counter reads 0/200.
        tvNoticeLength.setText(String.format(Locale.US, "%d/200", videoIntro == null ? 0 : videoIntro.length()));
    }

    // Loads the given picture into the cover view of the given activity
    static void showVideoPic(EditPlaybackActivity activity, String pictureUrl) {
        if (activity.ivVideoPic != null) {
            AppInitHelper.getImageLoader().loadImage(
                    DispatcherUrls.resolveFileUrl(pictureUrl), activity.ivVideoPic, 0);
        }
    }

    // Sends the edited title and intro; does nothing without a title or playback
    static void savePlayback(EditPlaybackActivity activity) {
        // Reads the title as typed, without trimming, so a title made only of spaces still passes
        // the emptiness check.
        String title = activity.etInput.getText().toString();
        if (!TextUtils.isEmpty(title) && activity.playbackEntry != null) {
            // The intro is trimmed first, then passed to limitCharRepeat with the newline
            // character and 3; an intro that becomes empty is replaced by the default text.
            String intro = CommonUtils.limitCharRepeat(
                    CommonUtils.trimText(activity.noticeEdit.getText().toString()), '\n', 3);
            String finalIntro = TextUtils.isEmpty(intro)
                    ? activity.getStringById(R.string.live_intro_default)
                    : intro;
            // Both the title and the final intro go to the save callback, so it has the values
            // that were actually sent.
            activity.protocol.updateVideoInfo(activity.playbackEntry.v_id, title, activity.sourceId, finalIntro,
                    new EditPlaybackSaveCallback(activity, title, finalIntro));
        }
    }

    @Override
    public float getAspectRatioY() {
        return 0.56f;
    }

    /**
     * Puts the entity under the same "playbackEntity" key that onCreate reads back.
     */
    public static void start(Context context, PlayBackEntity entity){
        Intent intent = new Intent();
        intent.setClass(context, EditPlaybackActivity.class);
        intent.putExtra("playbackEntity", entity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_playback_edit;
    }

    @Override
    public int getCropSize() {
        return 720;
    }

    @Override
    public void onPhotoPicked(Uri photoUri, String path) {
        // Shows an uploading progress indicator before the asynchronous upload to the "imgs"
        // target starts; PictureUploadCallback gets this activity to handle the result.
        showProgress(getResources().getString(R.string.cmm_uploading));
        new PictureProtocol_v2().uploadPicture(path, "imgs", new PictureUploadCallback(this));
    }
}
