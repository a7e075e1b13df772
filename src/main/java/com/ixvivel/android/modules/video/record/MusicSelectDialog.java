/*
 * Bottom dialog with three text actions: choose background music, remove it, or cancel. Clicks
 * reach onClick, which acts on the recording activity through the listener set by setListener and
 * closes the dialog for all three actions.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.modules.video.record.stats.MomentStatsHelper;

public class MusicSelectDialog extends BaseBottomDialog implements View.OnClickListener {

    @BindView(R.id.music_select_text)
    TextView musicSelectText;
    @BindView(R.id.remove_music_text)
    TextView removeMusicText;
    @BindView(R.id.cancel_text)
    TextView cancelText;

    /**
     * Must be a MusicSelectListener for the music actions, since onClick casts it and any other
     * implementation throws ClassCastException; when it is null those actions only dismiss.
     */
    private OnMusicSelectListener listener;

    public MusicSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_moment_music_select_dialog;
    }

    public void setListener(OnMusicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any other id is ignored and the dialog stays open.
        switch (view.getId()) {
            case R.id.music_select_text:
                // 选择音乐
                if (listener != null) {
                    ((MusicSelectListener) listener).activity.chooseBackgroundMusic();
                }
                dismiss();
                break;
            case R.id.remove_music_text:
                // 移除音乐
                if (listener != null) {
                    // Removal shows the mic tips. Only when a media model exists does it delete
                    // the recorded background music, reset the music button icon and release the
                    // BGM player; the stats helper is reset even without a model.
                    MusicSelectListener musicListener = (MusicSelectListener) listener;
                    musicListener.activity.showMicTips(true);
                    if (musicListener.activity.mediaModel != null) {
                        musicListener.activity.mediaModel.deleteRecordBackgroundMusic();
                        musicListener.activity.musicSelectBtn.setImageResource(R.drawable.nn_moment_unselect_music_selector);
                        musicListener.activity.releaseBgmPlayer();
                    }
                    MomentStatsHelper.getInstance().reset();
                }
                dismiss();
                break;
            case R.id.cancel_text:
                // 取消
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound views are null-checked before listeners are attached, so a layout missing one of
        // them still opens.
        if (musicSelectText != null) {
            musicSelectText.setOnClickListener(this);
        }
        if (removeMusicText != null) {
            removeMusicText.setOnClickListener(this);
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
    }

    /**
     * Declares no methods; onClick relies on the concrete MusicSelectListener type instead.
     */
    public interface OnMusicSelectListener {
    }
}
