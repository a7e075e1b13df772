/*
 * Shows a playback speed picker as a bottom sheet with five fixed speeds in a three-column grid,
 * styled for day or night mode. show removes any earlier instance under the same tag, sets the
 * starting speed and listener directly on the new instance, and adds it; onViewCreated then builds
 * the list and adapter. A tap goes through selectSpeed, which moves the highlight, reports to the
 * listener and dismisses; a configuration change also dismisses. Unlike the full-screen picker, it
 * posts no events on show or dismiss.
 */
package com.ixvivel.android.modules.playback;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import java.util.ArrayList;
import java.util.List;

public class PlayerSpeedSmallScreenDialog extends BaseDialogFragment {

    private static final String TAG = PlayerSpeedSmallScreenDialog.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<Float, BaseViewHolder> adapter;
    private List<Float> speeds;

    private Float selectedSpeed;
    /**
     * Captured once in onCreate, so rows keep that styling for the life of the dialog.
     */
    private boolean nightMode;
    public SmallScreenSpeedListener speedListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        nightMode = NightModeManager.getInstance().isNightMode();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_video_player_speed_portrait;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window null check comes before the landscape branch here, so without a window
        // neither the immersive flags nor the bottom-sheet layout are applied.
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        // The window is made non-focusable while the immersive full-screen flags are set, then the
        // flag is cleared so the dialog can take focus again.
        if (isLandscape()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        setStyle(STYLE_NO_FRAME, 0);
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        // Bottom-anchored, full width, height fitted to the content, on a transparent background
        // with the content behind dimmed to 30%.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.3f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        speeds = new ArrayList<>();
        // The same five speeds as the full-screen picker: row one is 0.5, 0.75 and 1.0; row two is
        // 1.5 and 2.0.
        speeds.add(0.5f);
        speeds.add(0.75f);
        speeds.add(1.0f);
        speeds.add(1.5f);
        speeds.add(2.0f);
        setupAdapter(R.layout.nn_liveroom_videomodel_dialog_item_portrait, speeds);
        selectSpeed(selectedSpeed);
    }

    public void setupAdapter(@LayoutRes int layoutId, List<Float> speeds) {
        this.speeds = speeds;
        adapter = new BaseQuickAdapter<Float, BaseViewHolder>(layoutId) {

            @Override
            protected void convert(BaseViewHolder helper, Float t) {
                Float speed = t;
                TextView view = (TextView) helper.itemView;
                view.setText(speed + "x");
                // Matches with Float.equals: a selectedSpeed of 1.0f highlights the third cell,
                // while null or an unlisted value highlights none.
                boolean isSelected = speed.equals(selectedSpeed);
                if (nightMode) {
                    view.setBackgroundResource(R.drawable.nn_room_video_cmode_night_selector);
                    view.setTextColor(getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait_night));
                } else {
                    view.setBackgroundResource(R.drawable.nn_room_video_cmode_selector);
                    view.setTextColor(getResources().getColorStateList(R.color.nn_room_cmode_text_color_portrait));
                }
                view.setSelected(isSelected);
            }
        };
        adapter.setNewData(speeds);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the same speeds list the adapter holds, so position 0 selects
                // 0.5f.
                selectSpeed(PlayerSpeedSmallScreenDialog.this.speeds.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Null, or the current speed, returns without notifying or closing. Any other value is
     * highlighted, passed to the listener if one is set, and then the dialog is dismissed.
     */
    private void selectSpeed(Float speed) {
        if (speed == null || speed.equals(selectedSpeed)) {
            return;
        }
        selectedSpeed = speed;
        adapter.notifyDataSetChanged();
        if (speedListener != null) {
            speedListener.onSpeedSelected(selectedSpeed);
        }
        dismissAllowingStateLoss();
    }

    /**
     * A null speed is accepted and leaves every row unhighlighted. Any earlier instance under this
     * tag that is not already being removed is dropped before the new one is added; both commits
     * allow state loss.
     */
    public static void show(BaseActivity activity, Float speed, SmallScreenSpeedListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        Fragment f = manager.findFragmentByTag(TAG);
        if (f != null && !f.isRemoving()) {
            FragmentTransaction transaction2 = manager.beginTransaction();
            transaction2.remove(f);
            transaction2.commitAllowingStateLoss();
        }

        PlayerSpeedSmallScreenDialog dialog = new PlayerSpeedSmallScreenDialog();
        dialog.selectedSpeed = speed;
        dialog.speedListener = listener;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, TAG);
        transaction.commitAllowingStateLoss();
    }

    public interface SmallScreenSpeedListener {
        void onSpeedSelected(Float speed);
    }
}
