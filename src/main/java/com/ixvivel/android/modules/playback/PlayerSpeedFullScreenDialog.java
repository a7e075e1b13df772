/*
 * Shows a playback speed picker as a full-height panel at the end edge, with five fixed speeds in
 * a three-column grid. show removes any earlier instance under the same tag, sets the current
 * speed and listener on the new one, adds it, and posts event code 57363. Dismissing posts event
 * code 57364. A tap goes through selectSpeed, which moves the highlight, reports the speed to the
 * listener and closes the panel; a configuration change also closes it.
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
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseDialogFragment;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerSpeedFullScreenDialog extends BaseDialogFragment {

    private static final String TAG = PlayerSpeedFullScreenDialog.class.getSimpleName();

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private BaseQuickAdapter<Float, BaseViewHolder> adapter;
    private List<Float> speeds;

    /**
     * Set by show before the dialog is added; a value not among the five choices, such as 1.25f,
     * leaves every row unhighlighted because convert matches with Float.equals.
     */
    private Float selectedSpeed;
    public FullScreenSpeedListener speedListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted from onDismiss, so it pairs with event 57363 posted in show.
        AppUtils.postEvent(57364, EventBus.getDefault());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_video_player_speed_lanscape;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLandscape()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return ;
        }
        setStyle(STYLE_NO_FRAME, 0);
        window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
        // Anchored to the end edge, 280dp wide via ScreenUtils.dp2px, full height, on a
        // transparent background with no dimming, so the video behind stays fully visible.
        window.setGravity(Gravity.END);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.dp2px(getBaseActivity(), 280f);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        speeds = new ArrayList<>();
        // Fixed choices; in the three-column grid the first row is 0.5, 0.75 and 1.0, and the
        // second is 1.5 and 2.0.
        speeds.add(0.5f);
        speeds.add(0.75f);
        speeds.add(1.0f);
        speeds.add(1.5f);
        speeds.add(2.0f);
        setupAdapter(R.layout.nn_liveroom_videomodel_dialog_item_landscape, speeds);
        selectSpeed(selectedSpeed);
    }

    public void setupAdapter(@LayoutRes int layoutId, List<Float> speeds) {
        this.speeds = speeds;
        adapter = new BaseQuickAdapter<Float, BaseViewHolder>(layoutId) {

            @Override
            protected void convert(BaseViewHolder helper, Float t) {
                TextView view = (TextView) helper.itemView;
                // Concatenation uses Float.toString, so the labels read 0.5x, 0.75x, 1.0x, 1.5x
                // and 2.0x.
                view.setText(t + "x");
                view.setSelected(t.equals(selectedSpeed));
            }
        };
        adapter.setNewData(speeds);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the same speeds list given to the adapter, so position 3 selects
                // 1.5f.
                selectSpeed(PlayerSpeedFullScreenDialog.this.speeds.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Null, or the current speed, returns without calling the listener or closing. Otherwise the
     * new speed is highlighted, passed to the listener if one is set, and the dialog is dismissed.
     */
    private void selectSpeed(Float speed) {
        if (speed == null || speed.equals(selectedSpeed)) {
            return;
        }
        selectedSpeed = speed;
        adapter.notifyDataSetChanged();
        if (speedListener != null) {
            speedListener .onSpeedSelected(selectedSpeed);
        }
        dismissAllowingStateLoss();
    }

    /**
     * The speed and listener go into fields on the instance, not into an arguments bundle. Any
     * earlier instance under this tag is removed before the new one is added, and event 57363 is
     * posted right after the add is committed.
     */
    public static void show(BaseActivity activity, Float speed, FullScreenSpeedListener listener) {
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

        PlayerSpeedFullScreenDialog dialog = new PlayerSpeedFullScreenDialog();
        dialog.selectedSpeed = speed;
        dialog.speedListener = listener;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, TAG);
        transaction.commitAllowingStateLoss();
        AppUtils.postEvent(57363, EventBus.getDefault());
    }

    public interface FullScreenSpeedListener {
        void onSpeedSelected(Float speed);
    }
}
