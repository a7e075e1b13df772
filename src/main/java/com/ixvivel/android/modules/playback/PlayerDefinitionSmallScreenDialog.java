/*
 * Shows a bottom sheet that lists playback definitions by name in a three-column grid and reports
 * the tapped one back to a caller. The static show method removes any earlier instance under the
 * same tag, puts the links and current name in the arguments bundle, and sets the listener field.
 * onViewCreated reads the bundle, builds a parallel list of names and wires the adapter. Each tap
 * goes through selectModel, which finds the matching link, calls the listener and dismisses. When
 * the player supports turbo and off-screen playback is active, a sharpening toggle with a one-time
 * tip is also shown.
 */
package com.ixvivel.android.modules.playback;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.PlayBackEntity.VideoLink;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

public class PlayerDefinitionSmallScreenDialog extends BaseDialogFragment {

    private static final String TAG = PlayerDefinitionSmallScreenDialog.class.getSimpleName();

    /**
     * Argument keys written by show and read back in onViewCreated; if either key is absent from
     * the bundle the dialog closes itself.
     */
    private static final String KEY_SELECTED_MODEL_NAME = "choose_model_name";
    private static final String KEY_MODEL_LIST = "playback_model_list";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_turbo_container)
    RelativeLayout mTurboContainer;
    @BindView(R.id.tg_sharp)
    ToggleButton mSharpBtn;
    @BindView(R.id.iv_turbo_info)
    ImageView mInfoBtn;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.rl_tips)
    RelativeLayout mTipsLayout;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Link names in the same order as videoLinks, so one grid position indexes both lists alike.
     */
    private List<String> names;

    /**
     * Name of the highlighted entry; convert compares every row against it, and selectModel
     * ignores a tap that matches it.
     */
    private String selectedName;
    private ArrayList<PlayBackEntity.VideoLink> videoLinks;

    /**
     * Read once in onCreate, so rows keep the day or night styling the dialog opened with for as
     * long as it stays shown.
     */
    private boolean nightMode;
    /**
     * Set by show directly on the instance rather than through the arguments bundle; when it is
     * null a selection only updates the highlight and dismisses.
     */
    public ModelListener modelListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotating between portrait and landscape, closes the
        // dialog instead of laying it out again.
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
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        // Events that arrive before the view exists are ignored; event code 8383 closes the
        // dialog.
        if (wrapper != null && isViewCreated()) {
            int eventCode = wrapper.getEventCode();
            if (eventCode == 8383) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_video_player_switch_mode_portrait;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In landscape the window is made non-focusable while the immersive full-screen system UI
        // flags are set on its decor view, then the flag is cleared so the dialog can take focus
        // again.
        if (isLandscape()) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        setStyle(STYLE_NO_FRAME, 0);
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        // Anchored to the bottom edge, full width, height fitted to the content, on a transparent
        // background with the content behind dimmed to 30%.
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
        Bundle bundle = getArguments();
        // With no arguments, or without both keys, there is nothing to list, so the dialog
        // dismisses and skips all view setup.
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        boolean isContainsModel = bundle.containsKey(KEY_SELECTED_MODEL_NAME);
        boolean isContainsList = bundle.containsKey(KEY_MODEL_LIST);
        if (!isContainsModel || !isContainsList) {
            dismissAllowingStateLoss();
            return;
        }
        selectedName = bundle.getString(KEY_SELECTED_MODEL_NAME);
        videoLinks = bundle.getParcelableArrayList(KEY_MODEL_LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        names = new ArrayList<>();
        // Copies each link's name in order; for example, links named A, B and C give names [A, B,
        // C], and tapping position 1 selects B.
        for (int i = 0; i < videoLinks.size(); ++i) {
            VideoLink link = videoLinks.get(i);
            names.add(link.name);
        }
        setupAdapter(R.layout.nn_liveroom_switch_mode_dialog_item_portrait, names);
        selectModel(selectedName);
        // The sharpening row appears only when the floating window's player reports turbo support
        // and the off-screen wrapper reports off-screen playback; otherwise the row and its tips
        // are both hidden.
        if (FloatWindowManager.getInstance().getPlayer().isTurboSupported() && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
            // Sharpening toggle with its one-time tips
            mTurboContainer.setVisibility(View.VISIBLE);
            // The toggle starts from the stored enhancement setting; change and info-click
            // handling sit in the listener classes, which receive this dialog.
            mSharpBtn.setChecked(VideoEnhanceHelper.getInstance().isVideoEnhanceEnabled());
            mSharpBtn.setOnCheckedChangeListener(new SmallScreenGpuTurboListener(this));
            mInfoBtn.setOnClickListener(new VideoEnhanceClickListener(this));
            // Tapping anywhere in the container hides the tips panel.
            mContainer.setOnClickListener(v -> mTipsLayout.setVisibility(View.GONE));
            // When the helper says the tip is due, the tip is made visible and the helper's tip
            // state is cleared at once, in the same pass.
            if(VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips()) {
                mTipsLayout.setVisibility(View.VISIBLE);
                VideoEnhanceHelper.getInstance().clearVideoEnhanceTips();
            }
            else {
                mTipsLayout.setVisibility(View.GONE);
            }
        }
        else {
            mTurboContainer.setVisibility(View.GONE);
            mTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null, or the name already selected, returns with no effect. Otherwise it moves the
     * highlight, finds the first link with that name, passes it to the listener if both exist, and
     * dismisses, even when no link matches.
     */
    private void selectModel(String name) {
        if (name == null || name.equals(selectedName)) {
            return;
        }
        selectedName = name;
        adapter.notifyDataSetChanged();
        if (modelListener != null) {
            VideoLink selectedModel = null;
            // An empty name or a missing list leaves selectedModel null, so the listener is not
            // called.
            if (!TextUtils.isEmpty(selectedName) && videoLinks != null) {
                for (VideoLink videoLink : videoLinks) {
                    // If several links share a name, the first one in list order is used.
                    if (videoLink.name.equals(selectedName)) {
                        selectedModel = videoLink;
                        break;
                    }
                }
            }
            if (selectedModel != null) {
                modelListener.onModelSelected(selectedModel);
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * Replaces names and builds a fresh adapter that binds each name into a TextView; the item
     * layout's root must be a TextView or the cast in convert fails. Clicks map the position back
     * through the names field, so it must stay the list given to the adapter.
     */
    public void setupAdapter(@LayoutRes int layoutId, List<String> names) {
        this.names = names;
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(layoutId) {

            @Override
            protected void convert(BaseViewHolder helper, String t) {
                TextView view = (TextView) helper.itemView;
                String name = t;
                view.setText(name);
                // The selected state drives the background and text color state lists, so the
                // highlight follows selectedName each time rows rebind, as after
                // notifyDataSetChanged in selectModel.
                boolean isSelected = name.equals(selectedName);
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
        adapter.setNewData(names);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectModel(PlayerDefinitionSmallScreenDialog.this.names.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * A null or empty list returns without showing anything, so the grid never opens empty. An
     * existing instance under the same tag that is not already being removed is removed first;
     * both commits allow state loss, so they can run after the activity has saved its state.
     */
    public static void show(BaseActivity activity, ArrayList<PlayBackEntity.VideoLink> videoLinks, String selectedName, ModelListener modelListener) {
        if (videoLinks == null || videoLinks.size() == 0) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment f = manager.findFragmentByTag(TAG);
        if (f != null && !f.isRemoving()) {
            FragmentTransaction transaction2 = manager.beginTransaction();
            transaction2.remove(f);
            transaction2.commitAllowingStateLoss();
        }

        PlayerDefinitionSmallScreenDialog dialog = new PlayerDefinitionSmallScreenDialog();
        Bundle b = new Bundle();
        b.putString(KEY_SELECTED_MODEL_NAME, selectedName);
        b.putParcelableArrayList(KEY_MODEL_LIST, videoLinks);
        dialog.setArguments(b);
        dialog.modelListener = modelListener;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Receives the link whose name matched the tap; selectModel calls it before dismissing.
     */
    public interface ModelListener {
        void onModelSelected(VideoLink videoLink);
    }
}
