/*
 * Lets the user choose a cover frame from a recorded merged video and place one text or sticker
 * paster over it. On view creation it sizes the video texture to the screen, wires listeners,
 * starts a FrameExtractor on the merged video path and fills two horizontal sticker lists. Two
 * StickerViews split the work: pasterPreviewView shows the committed paster, while pasterView
 * holds the paster being edited and moves between selected, editing, moving and finished states,
 * which decide which panels and whether the soft keyboard are shown. The committed result is kept
 * in pasterParam, written by finishStickerEdit and read back by buildPasterEntity.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.SpacingItemDecoration;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.paster_res.StickerResEntity;
import com.ixvivel.android.common.helper.paster_res.StickerResManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.modules.livepusher.paster.PasterEntity;
import com.ixvivel.android.modules.livepusher.paster.PasterSaveParam;
import com.ixvivel.android.modules.video.record.view.CoverPickerView;
import com.ixvivel.android.modules.video.record.view.HighLightOverlayView;
import com.ixvivel.android.modules.video.record.view.StickerView;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;
import com.ixvivel.videoeditor.model.MediaModel;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.text.StringUtil;
import lib.core.editor.FrameExtractor;
import app.util.common.AppUtils;

import tv.danmaku.ijk.media.example.widget.NonoRotateVideoView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MomentEditCoverFragment extends BaseModuleFragment implements View.OnClickListener {

    /**
     * releaseMediaPlayer holds this lock while it tears down mediaPlayer and playerSurface, so the
     * reset, release and nulling of both run as one step for any other holder of the lock.
     */
    final Object playerLock = new Object();

    @BindView(R.id.cover_root_view)
    RelativeLayout rootView;
    @BindView(R.id.fix_layout)
    FixSizeLayout fixSizeLayout;
    @BindView(R.id.texture_view)
    NonoRotateVideoView textureView;

    @BindView(R.id.texture_bitmap_view)
    ImageView textureBitmapView;
    @BindView(R.id.cover_picker_view)
    CoverPickerView coverPickerView;
    @BindView(R.id.sticker_view)
    StickerView pasterView;
    @BindView(R.id.overlay_view)
    HighLightOverlayView overlayView;
    @BindView(R.id.sticker_preview_view)
    StickerView pasterPreviewView;
    /**
     * When null, onViewCreated skips texture sizing, background colors and frame extraction;
     * initMediaPlayer reads its recordMergeVideoPath without a check.
     */
    MediaModel mediaModel;
    int coverIndex;

    @BindView(R.id.sticker_select_layout)
    RelativeLayout selectStickerLayout;
    @BindView(R.id.sticker_select_recyclerview)
    RecyclerView stickerRecyclerView;
    @BindView(R.id.select_cover_text_view)
    TextView selectCoverTextView;
    @BindView(R.id.select_cover_layout)
    RelativeLayout selectCoverLayout;
    @BindView(R.id.input_edit)
    EditText inputEdit;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.bottom_input_layout)
    RelativeLayout bottomInputLayout;
    @BindView(R.id.input_clear_btn)
    ImageView inputClearBtn;
    @BindView(R.id.input_done_btn)
    TextView inputDoneView;
    @BindView(R.id.sticker_select_edit_recyclerview)
    RecyclerView stickerSelectEditRecyclerView;
    @BindView(R.id.sticker_edit_layout)
    RelativeLayout stickerEditLayout;
    @BindView(R.id.sticker_edit_toolbar)
    RelativeLayout stickerEditToolbar;
    @BindView(R.id.toolbar_cancel_txt)
    TextView editStickerCancelText;
    @BindView(R.id.toolbar_done_txt)
    TextView editStickerDoneText;
    private MomentEditCoverStickerAdapter stickerAdapter;
    private MomentEditCoverStickerAdapter stickerSelectAdapter;
    IjkMediaPlayer mediaPlayer;
    Surface playerSurface;
    long mergeDuration;
    /**
     * The committed paster; null means the cover carries no paster and the preview is hidden.
     */
    PasterSaveParam pasterParam;
    /**
     * Created in onViewCreated only when mediaModel exists; onDestroy releases it only if it was
     * created.
     */
    private FrameExtractor mergeTask;
    /**
     * Recycled and cleared by recycleCoverBitmap under the fragment's monitor.
     */
    private Bitmap coverBitmap;
    /**
     * Mirrors whether the cover and sticker selection panels and bottom view are shown;
     * setPanelVisible keeps it in step, and it starts true so the first toggle hides them.
     */
    private boolean panelVisible = true;
    /**
     * Time of the last accepted tap in toggleStickerEditPanel; starting at 0 lets the first tap
     * always pass.
     */
    private long lastClickTime = 0;

    /**
     * Does nothing while the sticker edit layout is visible, so taps on the video during editing
     * cannot bring the selection panels back over the editor.
     */
    private void toggleSelectPanel() {
        if (stickerEditLayout != null && stickerEditLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        panelVisible = !panelVisible;
        setPanelVisible(panelVisible);
    }

    /**
     * Taps less than 300 ms after the last accepted one are dropped: accepted at 1000, a tap at
     * 1250 is ignored and one at 1300 passes. Fading the edit list and toolbar out puts the paster
     * back in the selected state, and fading them in puts it in editing, which is what
     * FragmentStickerListener.onTextTap checks to decide between reopening the panels and opening
     * the keyboard.
     */
    void toggleStickerEditPanel() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300) { // 过滤太快的重复点击
            return;
        }
        lastClickTime = currentTime;
        if (stickerSelectEditRecyclerView.getVisibility() == View.VISIBLE) {
            CommonHelper.fadeView(stickerSelectEditRecyclerView, false, 200L);
            CommonHelper.fadeView(stickerEditToolbar, false, 200L);
            pasterView.setStateSelected();
        } else {
            CommonHelper.fadeView(stickerSelectEditRecyclerView, true, 200L);
            CommonHelper.fadeView(stickerEditToolbar, true, 200L);
            pasterView.setStateEditing();
        }
    }

    /**
     * Closes the keyboard and input bar, hides the editor and marks the edited paster finished; it
     * leaves pasterParam alone.
     */
    void hideStickerEdit() {
        hideInputMethod();
        if (stickerEditLayout != null) {
            stickerEditLayout.setVisibility(View.GONE);
        }
        pasterView.setStateFinished();
    }

    /**
     * Returns null when nothing is committed. Two fixed ids are built from the saved param alone;
     * any other id is looked up in StickerResManager and built with the live text of pasterView,
     * not the preview.
     */
    private PasterEntity buildPasterEntity() {
        if (pasterParam == null) {
            return null;
        }
        boolean isBuiltInPaster = (pasterParam.pasterId == 100001 || pasterParam.pasterId == 100002);
        final PasterEntity pasterEntity;
        if (isBuiltInPaster) {
            pasterEntity = CommonUtils.buildPasterFromParam(pasterParam);
        } else {
            StickerResEntity pasterRes = null;
            if (pasterParam != null) {
                pasterRes = StickerResManager.getInstance().getSticker(pasterParam.pasterId);
            }
            pasterEntity = CommonUtils.buildPasterInfo(pasterRes, pasterParam, getPasterText());
        }
        return pasterEntity;
    }

    /**
     * Never returns null; a missing view or text gives an empty string, so callers can test or
     * trim it directly.
     */
    String getPreviewPasterText() {
        if (pasterPreviewView != null) {
            String text = pasterPreviewView.getText();
            if (text == null) {
                text = "";
            }
            return text;
        }
        return "";
    }

    /**
     * Same contract as getPreviewPasterText but reads the editing view.
     */
    String getPasterText() {
        if (pasterView != null) {
            String text = pasterView.getText();
            if (text == null) {
                text = "";
            }
            return text;
        }
        return "";
    }

    /**
     * Discards the edit: pasterParam is untouched, so the preview of the last committed paster is
     * shown again and the selection panels come back.
     */
    void cancelStickerEdit() {
        pasterView.setStateFinished();
        hideStickerEdit();
        if (pasterPreviewView != null) {
            pasterPreviewView.setVisibility(View.VISIBLE);
        }
        setPanelVisible(true);
    }

    /**
     * The keyboard and the input bar are always hidden together.
     */
    private void hideInputMethod() {
        ScreenUtils.hideSoftInput(getBaseActivity(), inputEdit);
        bottomInputLayout.setVisibility(View.GONE);
    }

    /**
     * The isRecycled check stops a second recycle, and the field is cleared only when this call
     * recycled it.
     */
    private synchronized void recycleCoverBitmap() {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    /**
     * Called from onDestroy and before every new player in initMediaPlayer; nulling both fields
     * makes a repeat call a no-op.
     */
    void releaseMediaPlayer() {
        synchronized (playerLock) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (playerSurface != null) {
                playerSurface.release();
                playerSurface = null;
            }
        }
    }

    /**
     * Enters the moving state, which onClick and onKeyDown treat as typing, and hides the edit
     * list and toolbar while the keyboard is up. The current text is copied in with the cursor at
     * its end, e.g. "Hi" gives selection 2.
     */
    void showInputPanel() {
        bottomInputLayout.setVisibility(View.VISIBLE);
        pasterView.setStateMoving();
        stickerSelectEditRecyclerView.setVisibility(View.GONE);
        stickerEditToolbar.setVisibility(View.GONE);
        String text = getPasterText();
        if (text == null) {
            text = "";
        }
        inputEdit.setText(text);
        inputEdit.setSelection(text.length());
        inputEdit.requestFocus();
        ScreenUtils.showSoftInput(getBaseActivity(), inputEdit);
    }

    /**
     * Reverse of showInputPanel: closes the keyboard and returns the paster to editing with its
     * list and toolbar.
     */
    void showStickerSelectPanel() {
        hideInputMethod();
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the preview from pasterParam; when nothing is committed or the build yields null,
     * the preview is marked finished and hidden.
     */
    void toggleSelectPanelPreview() {
        if (pasterPreviewView == null) {
            return;
        }
        final PasterEntity pasterEntity = buildPasterEntity();
        if (pasterEntity != null) {
            pasterPreviewView.setStickerType(pasterParam.stickerType);
            pasterPreviewView.setPaster(pasterEntity, new StickerView.OnStickerListener() {
                @Override
                public void onPasterTypeTap(int type) {}

                // Rebuilds the entity at tap time, moves it into pasterView with a
                // FragmentStickerListener, hides the preview and opens the editor in the editing
                // state with its list and toolbar.
                @Override
                public void onTextTap() {
                Logger.error("previewview onDragTextInputClick ===========");
                final PasterEntity pasterEntity = buildPasterEntity();
                if (pasterEntity != null) {
                    if (panelVisible) {
                        setPanelVisible(false);
                    }
                    stickerEditLayout.setVisibility(View.VISIBLE);
                    pasterView.setStickerType(pasterParam.stickerType);
                    pasterPreviewView.setVisibility(View.GONE);
                    pasterView.setPaster(pasterEntity, new FragmentStickerListener(MomentEditCoverFragment.this));
                    pasterView.setStateEditing();
                    stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
                    stickerEditToolbar.setVisibility(View.VISIBLE);
                }
            }

                // Acts like a tap on the video: toggles the selection panels.
                @Override
                public void onBackgroundTap() {
                // user tapped somewhere else in the view
                Logger.error("previewview onDragWhiteSpaceClick ===========");
                toggleSelectPanel();
            }

                @Override
                public void onDragStart() {}

                @Override
                public void onEditTap() {}

                @Override
                public void onScaleHandleDown() {}

                @Override
                public void onScaleHandleMove() {}

                @Override
                public void onDragEnd() {}
            });
            // The preview is left in the selected state once its paster is set.
            pasterPreviewView.setStateSelected();
            pasterPreviewView.setVisibility(View.VISIBLE);
        } else {
            pasterPreviewView.setStateFinished();
            pasterPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor from the first sticker list with a text style. With no preview text a fresh
     * paster is made and the keyboard opened for typing; otherwise the preview's text and save
     * param carry over and the paster opens in editing. The event is logged with the report id of
     * the style.
     */
    static void selectTextStyleFromPreview(MomentEditCoverFragment fragment, int pasterType) {
        fragment.setPanelVisible(false);
        fragment.stickerEditLayout.setVisibility(View.VISIBLE);
        fragment.pasterView.setStickerType(100);
        fragment.pasterPreviewView.setVisibility(View.GONE);
        String text = fragment.getPreviewPasterText();
        if (StringUtil.isEmpty((CharSequence) text)) {
            fragment.applyCoverPaster(pasterType, text, null);
        } else {
            fragment.addCoverPaster(pasterType, text, fragment.pasterPreviewView.getSaveParam());
        }
        AppLogger.logEvent(fragment.getBaseActivity(), "editpage", "cover", "text",
                String.valueOf(CommonUtils.getPasterReportId(pasterType)));
    }

    @Override
    public void onClick(View v) {
        // Video taps always toggle the selection panels. A root tap first serves the paster:
        // editing or selected toggles the edit panel, moving closes the keyboard back to the
        // select panel, and only with neither does it toggle the selection panels.
        switch (v.getId()) {
            case R.id.texture_bitmap_view:
            case R.id.texture_view:
                toggleSelectPanel();
                break;
            case R.id.cover_root_view:
                if (pasterView.isStateEditing() || pasterView.isStateSelected()) {
                    toggleStickerEditPanel();
                    return;
                }
                if (pasterView.isStateMoving()) {
                    showStickerSelectPanel();
                    return;
                }
                toggleSelectPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Detaches first, then frees the player, bitmap and extractor before the base class finishes.
     */
    @Override
    public void onDestroy() {
        removeFromActivity();
        releaseMediaPlayer();
        recycleCoverBitmap();
        if (mergeTask != null) {
            mergeTask.release();
        }
        super.onDestroy();
    }

    /**
     * While typing, the first back returns to the select panel and a second back discards the
     * edit; false is returned in every other case so default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pasterView.isStateMoving()) {
                showStickerSelectPanel();
                return true;
            }
            if (pasterView.isStateEditing() || stickerEditLayout.getVisibility() == View.VISIBLE) {
                cancelStickerEdit();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_moment_edit_cover_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToActivity();

        if (mediaModel != null) {
            int screenWidth = ScreenUtils.getScreenWidth((Context) getBaseActivity());
            int screenHeight = ScreenUtils.getScreenHeight((Context) getBaseActivity());
            int width = mediaModel.videoWidth;
            int height = mediaModel.videoHeight;
            // A 90 or 270 degree video is shown rotated, so its sides are swapped: 1920x1080 at 90
            // is laid out as 1080x1920.
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                width = mediaModel.videoHeight;
                height = mediaModel.videoWidth;
            }
            // Any zero size would divide by zero below, so layout is left as inflated.
            if (width != 0 && height != 0 && screenWidth != 0 && screenHeight != 0) {
                RelativeLayout.LayoutParams layoutParams;
                int videoLayoutHeight;
                int videoLayoutWidth;
                // Landscape fits the screen width and is centered above a 120 dp band: 1920x1080
                // on a 1080x2340 screen gives height 1080*1080/1920 = 607. The overlay, pasterView
                // and preview share these params so pasters line up with the video.
                if (width > height) {
                    videoLayoutHeight = (int) (height * screenWidth * 1.0f / width);
                    layoutParams = new RelativeLayout.LayoutParams(screenWidth, videoLayoutHeight);
                    layoutParams.topMargin = (screenHeight - ScreenUtils.dp2px(getBaseActivity(), 120f) - videoLayoutHeight) / 2;
                    overlayView.setVisibility(View.VISIBLE);
                    overlayView.setLayoutParams(layoutParams);
                    pasterView.setLayoutParams(layoutParams);
                    pasterPreviewView.setLayoutParams(layoutParams);
                } else if (width * 1.0 / height > screenWidth * 1.0 / screenHeight) {
                    videoLayoutWidth = screenHeight * width / height;
                    int addMargin = (videoLayoutWidth - screenWidth) / 2;
                    layoutParams = AppUtils.createLayoutParams(videoLayoutWidth, screenHeight, RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.setMargins(-addMargin, 0, -addMargin, 0);
                    overlayView.setVisibility(View.GONE);

                } else {
                    // Narrower aspect fills the width and crops top and bottom: 1080x2400 on
                    // 1080x2340 gives height 2400 and a negative margin of 30 at each end. Integer
                    // math truncates in both portrait cases.
                    videoLayoutHeight = height * screenWidth / width;
                    int addMargin = (videoLayoutHeight - screenHeight) / 2;
                    layoutParams = AppUtils.createLayoutParams(screenWidth, videoLayoutHeight, RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.setMargins(0, -addMargin, 0, -addMargin);
                    overlayView.setVisibility(View.GONE);
                }
                // In the two portrait branches only the texture gets new params; the overlay is
                // hidden.
                textureView.setLayoutParams(layoutParams);
            }
        }
        if (mediaModel != null) {
            // Unrotated videos get different panel backgrounds from rotated ones, whose cover
            // picker is left transparent.
            if (mediaModel.videoOrientation != 90 && mediaModel.videoOrientation != 270) {
                selectCoverLayout.setBackgroundColor(Color.parseColor("#cc252525"));
                selectStickerLayout.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                stickerSelectEditRecyclerView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                coverPickerView.setBackgroundColor(getBaseActivity().getColorById(R.color.alpha_40_black));
            } else {
                selectCoverLayout.setBackgroundColor(Color.parseColor("#804c4b4b"));
                selectStickerLayout.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                stickerSelectEditRecyclerView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));

                coverPickerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Each listener is built with this fragment and reaches its package-visible fields and
        // static helpers.
        textureView.setSurfaceTextureListener(new CoverSurfaceListener(this));
        coverPickerView.setOnPositionChangeListener(new CoverSeekListener(this));
        textureBitmapView.setOnClickListener(this);
        textureView.setOnClickListener(this);
        rootView.setOnClickListener(this);

        if (mediaModel != null) {
            mergeTask = new FrameExtractor();
            // The extractor is loaded with the same merged video path the player plays.
            mergeTask.load(mediaModel.recordMergeVideoPath, 5, new CoverFrameListener(this));
        }
        // stickers
        final int height = ScreenUtils.getDisplayWidth(getBaseActivity());
        // The value named height holds the display width; the layout is fixed to that width by the
        // display height minus the status bar.
        final int screenHeight = ScreenUtils.getDisplayHeight(getBaseActivity());
        final int statusBar = ScreenUtils.getStatusBarHeight(getBaseActivity());
        fixSizeLayout.setFixedSize(height, screenHeight - statusBar);
        // Only pasterView takes gestures; the preview has interaction turned off and is reached
        // through its listener.
        pasterView.setInteractionEnabled(true);
        pasterPreviewView.setInteractionEnabled(false);
        // Both lists get the same downloaded sticker set; the first opens the editor from the
        // preview, the second swaps the paster inside the open editor.
        stickerAdapter = new MomentEditCoverStickerAdapter(getBaseActivity());
        stickerAdapter.setListener(new CoverStickerListener(this));
        setupStickerList(stickerRecyclerView, stickerAdapter);
        stickerSelectAdapter = new MomentEditCoverStickerAdapter(getBaseActivity());
        stickerSelectAdapter.setListener(new StickerCallback(this));
        setupStickerList(stickerSelectEditRecyclerView, stickerSelectAdapter);
        inputEdit.addTextChangedListener(new CoverTextWatcher(this));
        inputEdit.setOnEditorActionListener(new EditorActionHandler(this));
        inputDoneView.setOnClickListener(new CoverClickListener(this));
        inputClearBtn.setOnClickListener(new CoverInputClearListener(this));
        editStickerDoneText.setOnClickListener(new CoverButtonClickListener(this));
        editStickerCancelText.setOnClickListener(new CoverBackClickListener(this));
    }

    /**
     * Like selectTextStyleFromPreview but the editor is already open, so text and save param come
     * from pasterView and no layout or panel changes are made.
     */
    static void selectTextStyleInEdit(MomentEditCoverFragment fragment, int pasterType) {
        fragment.pasterView.setStickerType(100);
        String text = fragment.getPasterText();
        if (StringUtil.isEmpty((CharSequence) text)) {
            fragment.applyCoverPaster(pasterType, text, null);
        } else {
            fragment.addCoverPaster(pasterType, text, fragment.pasterView.getSaveParam());
        }
        AppLogger.logEvent(fragment.getBaseActivity(), "editpage", "cover", "text",
                String.valueOf(CommonUtils.getPasterReportId(pasterType)));
    }

    /**
     * Keeps panelVisible in sync, fades the three panels over 200 ms and posts an event carrying
     * the new visibility.
     */
    private void setPanelVisible(boolean visible) {
        panelVisible = visible;
        CommonHelper.fadeView(selectCoverLayout, visible, 200L);
        CommonHelper.fadeView(selectStickerLayout, visible, 200L);
        CommonHelper.fadeView(bottomView, visible, 200L);
        postEvent(new EventWrapper<>(40983, visible));
    }

    /**
     * Any earlier player is released first, so a new surface texture does not leave one behind.
     * All options are set before the data source and prepareAsync; when the device config is null
     * the probe options are left unset. Any exception during setup is only printed.
     */
    static void initMediaPlayer(MomentEditCoverFragment fragment, SurfaceTexture texture) {
        fragment.releaseMediaPlayer();
        try {
            fragment.mediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(8);
            fragment.mediaPlayer.setOption(4, "conn-pool-enabled", 0L);
            fragment.mediaPlayer.setOption(4, "mediacodec", 0L);
            fragment.mediaPlayer.setOption(4, "overlay-format", 842225234L);
            fragment.mediaPlayer.setOption(4, "framedrop", 0L);
            fragment.mediaPlayer.setOption(2, "skip_loop_filter", 0L);
            DeviceCustomConfigEntity.PlayerCommonConfig config = DeviceConfigManager.getInstance().getPlayerCommonConfig();
            if (config != null) {
                fragment.mediaPlayer.setOption(1, "probesize", config.getProbeSizeLive());
                fragment.mediaPlayer.setOption(1, "analyzeduration", config.getAnalyzeDurationLive());
            }
            // muted preview, only used to pick a cover frame
            fragment.mediaPlayer.setVolume(0.0F, 0.0F);
            fragment.mediaPlayer.setOnPreparedListener(new CoverPreparedListener(fragment));
            fragment.mediaPlayer.setOnInfoListener(new CoverInfoListener(fragment));
            // The Surface is kept in a field so releaseMediaPlayer can release it with the player.
            fragment.playerSurface = new Surface(texture);
            fragment.mediaPlayer.setSurface(fragment.playerSurface);
            fragment.mediaPlayer.setDataSource(fragment.mediaModel.recordMergeVideoPath);
            fragment.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sticker counterpart of selectTextStyleInEdit; the sticker id is logged under the same labels
     * as text styles.
     */
    static void selectStickerInEdit(MomentEditCoverFragment fragment, StickerResEntity pasterRes) {
        fragment.pasterView.setStickerType(101);
        String text = fragment.getPasterText();
        if (StringUtil.isEmpty((CharSequence) text)) {
            fragment.applyStickerPaster(text, pasterRes, null);
        } else {
            fragment.addStickerPaster(text, pasterRes, fragment.pasterView.getSaveParam());
        }
        AppLogger.logEvent(fragment.getBaseActivity(), "editpage", "cover", "text", String.valueOf(pasterRes.sticker_id));
    }

    /**
     * Used when there is no text yet: sets a new text paster and goes straight to typing.
     */
    private void applyCoverPaster(int pasterType, String content, PasterSaveParam param) {
        final PasterEntity pasterEntity = CommonUtils.buildTextPaster(pasterType, content, param);
        pasterView.setPaster(pasterEntity, new FragmentStickerListener(this));
        pasterView.setStateMoving();
        showInputPanel();
    }

    /**
     * Sticker counterpart of applyCoverPaster.
     */
    private void applyStickerPaster(String content, StickerResEntity pasterRes, PasterSaveParam param) {
        final PasterEntity pasterEntity = CommonUtils.buildPasterInfo(pasterRes, param, content);
        addPasterEntity(pasterEntity);
        pasterView.setStateMoving();
        showInputPanel();
    }

    /**
     * Horizontal list with 8 dp spacing between items.
     */
    private void setupStickerList(RecyclerView recyclerView, MomentEditCoverStickerAdapter adapter) {
        final SpacingItemDecoration itemDecoration = new SpacingItemDecoration(ScreenUtils.dp2px(getBaseActivity(), 8f));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setStickers(StickerResManager.getInstance().getDownloadedStickers(1));
    }

    /**
     * Editing a visible paster commits it, unless its text is blank after trimming: "   " clears
     * pasterParam and the preview hides. A finished paster, closed from its own button, clears the
     * commit. Any other state counts as a cancel and keeps the previous commit. The preview is
     * rebuilt before hideStickerEdit, while pasterView still holds the edited text that
     * buildPasterEntity reads.
     */
    static void finishStickerEdit(MomentEditCoverFragment fragment) {
        if (fragment.pasterView.getVisibility() == View.VISIBLE && fragment.pasterView.isStateEditing()) {
            // a blank text drops the saved sticker
            if (StringUtil.isEmpty((CharSequence) fragment.getPasterText().trim())) {
                fragment.pasterParam = null;
            } else {
                fragment.pasterParam = fragment.pasterView.getSaveParam();
            }
            fragment.toggleSelectPanelPreview();
            fragment.hideStickerEdit();
            fragment.setPanelVisible(true);
        } else if (fragment.pasterView.isStateFinished()) {
            fragment.pasterParam = null;
            fragment.toggleSelectPanelPreview();
            fragment.hideStickerEdit();
            fragment.setPanelVisible(true);
        } else {
            fragment.cancelStickerEdit();
        }
    }

    /**
     * Sticker counterpart of selectTextStyleFromPreview, using the preview's text and save param.
     */
    static void selectStickerFromPreview(MomentEditCoverFragment fragment, StickerResEntity pasterRes) {
        fragment.setPanelVisible(false);
        fragment.stickerEditLayout.setVisibility(View.VISIBLE);
        fragment.pasterView.setStickerType(101);
        fragment.pasterPreviewView.setVisibility(View.GONE);
        String text = fragment.getPreviewPasterText();
        if (StringUtil.isEmpty((CharSequence) text)) {
            fragment.applyStickerPaster(text, pasterRes, null);
        } else {
            fragment.addStickerPaster(text, pasterRes, fragment.pasterPreviewView.getSaveParam());
        }
        AppLogger.logEvent(fragment.getBaseActivity(), "editpage", "cover", "text", String.valueOf(pasterRes.sticker_id));
    }

    /**
     * Text already exists, so the paster opens in editing with its list and toolbar and the
     * keyboard closed.
     */
    private void addStickerPaster(String content, StickerResEntity pasterRes, PasterSaveParam param) {
        final PasterEntity pasterEntity = CommonUtils.buildPasterInfo(pasterRes, param, content);
        addPasterEntity(pasterEntity);
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
        hideInputMethod();
    }

    /**
     * Text counterpart of addStickerPaster.
     */
    private void addCoverPaster(int pasterType, String content, PasterSaveParam param) {
        final PasterEntity pasterEntity = CommonUtils.buildTextPaster(pasterType, content, param);
        pasterView.setPaster(pasterEntity, new FragmentStickerListener(this));
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
        hideInputMethod();
    }

    /**
     * Every paster placed on pasterView gets a new FragmentStickerListener bound to this fragment.
     */
    private void addPasterEntity(PasterEntity pasterEntity) {
        pasterView.setPaster(pasterEntity, new FragmentStickerListener(this));
    }
}
