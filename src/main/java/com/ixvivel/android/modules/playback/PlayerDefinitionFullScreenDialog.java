/*
 * Shows an end-edge dialog listing playback definitions by name, and hands the chosen
 * PlayBackEntity.VideoLink to a ModelSelectListener. show() removes an earlier instance, passes
 * the links and the current name in the arguments Bundle, sets the listener and posts an EventBus
 * code. onViewCreated reads the arguments back, builds the name list and adapter, and may reveal a
 * video-enhance toggle with a tips panel. Tapping a row runs selectModel, which reports the
 * matching link and dismisses. Configuration changes and event code 8383 also close the dialog,
 * and every dismissal posts another EventBus code.
 */
package com.ixvivel.android.modules.playback;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerDefinitionFullScreenDialog extends BaseDialogFragment {
    /**
     * Fragment tag that show() uses to find an earlier instance before adding a new one.
     */
    private static final String TAG = PlayerDefinitionFullScreenDialog.class.getSimpleName();
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.iv_turbo_info)
    ImageView mInfoBtn;
    @BindView(R.id.tg_sharp)
    ToggleButton mSharpBtn;
    @BindView(R.id.rl_tips)
    RelativeLayout mTipsLayout;
    @BindView(R.id.rl_turbo_container)
    RelativeLayout mTurboContainer;
    private ArrayList<PlayBackEntity.VideoLink> modelList;
    /**
     * Row labels in the same order as modelList; item click positions index into this list.
     */
    private List<String> modelNames;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Assigned by show() rather than carried in the arguments Bundle; when null, a selection only
     * dismisses.
     */
    public ModelSelectListener selectListener;
    /**
     * Name of the highlighted row; convert compares each row label against it.
     */
    private String selectedModelName;

    public interface ModelSelectListener {
        void onModelSelected(PlayBackEntity.VideoLink videoLink);
    }

    /**
     * Any configuration change, such as rotation, closes the dialog instead of laying it out
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Posted after every dismissal, paired with 57363 posted by show().
        AppUtils.postEvent(57364, EventBus.getDefault());
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        // Null wrappers and events arriving before the view exists are ignored; only code 8383
        // closes the dialog.
        if (eventWrapper == null || !isViewCreated()) {
            return;
        }
        if (eventWrapper.getEventCode() == 8383) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // In landscape the window is made non-focusable while the immersive, hidden-navigation
        // flags are applied to its decor view, then made focusable again.
        if (isLandscape()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            int sdkInt = Build.VERSION.SDK_INT;
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // The window slides in from the end edge as a transparent, undimmed panel of content width
        // and full height.
        Window window = getDialog().getWindow();
        if (window != null) {
            setStyle(STYLE_NO_FRAME, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = R.style.dialogR2LAnim;
            window.setGravity(Gravity.END);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes2 = window.getAttributes();
            attributes2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes2.dimAmount = 0.0f;
            window.setAttributes(attributes2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Without arguments, or without either key, there is nothing to list, so the dialog closes
        // at once.
        if (arguments == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (arguments.containsKey("choose_model_name") && arguments.containsKey("playback_model_list")) {
            this.selectedModelName = arguments.getString("choose_model_name");
            this.modelList = arguments.getParcelableArrayList("playback_model_list");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.modelNames = new ArrayList<>();
            // modelNames mirrors modelList by index, so row N maps to link N.
            for (int index = 0; index < this.modelList.size(); index++) {
                this.modelNames.add(this.modelList.get(index).name);
            }
            initModelList(R.layout.nn_liveroom_switch_mode_dialog_item_landscape, this.modelNames);
            selectModel(this.selectedModelName);
            // The enhance toggle is shown only when the floating-window player is released and the
            // off-screen wrapper reports off-screen; otherwise the toggle area and tips stay
            // hidden.
            if (FloatWindowManager.getInstance().getPlayer().isReleased() && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
                this.mTurboContainer.setVisibility(View.VISIBLE);
                this.mSharpBtn.setChecked(VideoEnhanceHelper.getInstance().isVideoEnhanceEnabled());
                this.mSharpBtn.setOnCheckedChangeListener(new FullScreenGpuTurboListener(this));
                this.mInfoBtn.setOnClickListener(new VideoEnhanceTipClickListener(this));
                // Any tap on the container hides the tips panel.
                this.mContainer.setOnClickListener(clicked -> this.mTipsLayout.setVisibility(View.GONE));
                // The tips panel is made visible and clearVideoEnhanceTips is called in the same
                // step.
                if (VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips()) {
                    this.mTipsLayout.setVisibility(View.VISIBLE);
                    VideoEnhanceHelper.getInstance().clearVideoEnhanceTips();
                    return;
                }
                this.mTipsLayout.setVisibility(View.GONE);
                return;
            }
            this.mTurboContainer.setVisibility(View.GONE);
            this.mTipsLayout.setVisibility(View.GONE);
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Ignores null and the already selected name, so tapping the highlighted row leaves the dialog
     * open. Otherwise it rebinds rows, passes the first link with a matching name to the listener
     * if one is set, and always dismisses; with names A and B and A selected, tapping B sends B's
     * link and closes.
     */
    private void selectModel(String modelName) {
        if (modelName == null || modelName.equals(this.selectedModelName)) {
            return;
        }
        this.selectedModelName = modelName;
        this.adapter.notifyDataSetChanged();
        if (this.selectListener != null) {
            String selectedName = this.selectedModelName;
            PlayBackEntity.VideoLink videoLink = null;
            if (!TextUtils.isEmpty(selectedName) && this.modelList != null) {
                for (int index = 0; index < this.modelList.size(); index++) {
                    PlayBackEntity.VideoLink videoLink2 = this.modelList.get(index);
                    if (videoLink2.name.equals(selectedName)) {
                        videoLink = videoLink2;
                        break;
                    }
                }
            }
            if (videoLink != null) {
                this.selectListener.onModelSelected(videoLink);
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * modelNames is replaced by the same list given to the adapter, so click positions and
     * displayed rows share one list.
     */
    public void initModelList(int layoutResId, List<String> list) {
        this.modelNames = list;
        this.adapter = new BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String modelName) {
                TextView textView = (TextView) baseViewHolder.itemView;
                textView.setText(modelName);
                // The selected state drives the highlight; notifyDataSetChanged in selectModel
                // re-runs this for every row.
                textView.setSelected(modelName.equals(PlayerDefinitionFullScreenDialog.this.selectedModelName));
            }
        };
        this.adapter.setNewData(list);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PlayerDefinitionFullScreenDialog playerDefinitionFullScreenDialog = PlayerDefinitionFullScreenDialog.this;
                playerDefinitionFullScreenDialog.selectModel(playerDefinitionFullScreenDialog.modelNames.get(position));
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Does nothing for a null or empty list. Both the removal and the add use
     * commitAllowingStateLoss, so they run even after the activity state is saved, and the
     * transaction may be lost on restore.
     */
    public static void show(BaseActivity baseActivity, ArrayList<PlayBackEntity.VideoLink> videoLinks, String modelName, ModelSelectListener modelSelectListener) {
        if (videoLinks == null || videoLinks.size() == 0) {
            return;
        }
        FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(TAG);
        // An earlier instance that is not already being removed is taken out before the new one is
        // added under the same tag.
        if (fragment != null && !fragment.isRemoving()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        PlayerDefinitionFullScreenDialog playerDefinitionFullScreenDialog = new PlayerDefinitionFullScreenDialog();
        Bundle bundle = new Bundle();
        bundle.putString("choose_model_name", modelName);
        bundle.putParcelableArrayList("playback_model_list", videoLinks);
        playerDefinitionFullScreenDialog.setArguments(bundle);
        playerDefinitionFullScreenDialog.selectListener = modelSelectListener;
        FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
        transaction2.add(playerDefinitionFullScreenDialog, TAG);
        transaction2.commitAllowingStateLoss();
        // Event code 57363 is posted right after the add is committed.
        AppUtils.postEvent(57363, EventBus.getDefault());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_video_player_switch_mode_lanscape;
    }
}
