/*
 * Runs the cover-editing screen for a recorded clip. The user picks one of the frames listed in
 * framePaths as the cover and may lay one text or image paster over it, and saveCoverImage then
 * merges the two into a JPEG at the model's cover path. onViewCreated sizes the preview from the
 * MediaModel, which setMediaModel must supply first. It also wires the listeners and starts frame
 * loading on the IO pool, and handler message 100 later shows the first frame and the thumbnails.
 * Paster work uses two views: pasterView is the live editor, stepped through moving, editing,
 * selected and finished states, while pasterPreviewView shows the committed paster rebuilt from
 * pasterParam. StickerEventListener calls back into the package-private members to switch these
 * views and states.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.paster_res.StickerResEntity;
import com.ixvivel.android.common.helper.paster_res.StickerResManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.modules.livepusher.paster.PasterEntity;
import com.ixvivel.android.modules.livepusher.paster.PasterSaveParam;
import com.ixvivel.android.modules.video.record.view.CoverPickerView;
import com.ixvivel.android.modules.video.record.view.HighLightOverlayView;
import com.ixvivel.android.modules.video.record.view.StickerView;
import com.ixvivel.videoeditor.model.MediaModel;

import app.log.Logger;
import app.download.ThreadPools;
import app.analytics.AppLogger;
import app.common.util.StringUtils;
import com.ixvivel.videoeditor.editor.MediaEditor;
import com.pribevel.common.utils.FileUtils;
import app.util.common.AppUtils;

import java.io.File;
import java.util.ArrayList;

@ViewPagerAware
public class MomentEditCoverFragment_V2 extends BaseModuleFragment implements View.OnClickListener {


    @BindView(R.id.overlay_view) HighLightOverlayView overlayView;
    @BindView(R.id.fix_layout) FixSizeLayout fixSizeLayout;
    @BindView(R.id.sticker_edit_toolbar) RelativeLayout stickerEditToolbar;
    @BindView(R.id.cover_picker_view) CoverPickerView coverPickerView;
    @BindView(R.id.select_cover_layout) RelativeLayout selectCoverLayout;
    @BindView(R.id.select_cover_text_view) TextView selectCoverTextView;
    @BindView(R.id.sticker_select_layout) RelativeLayout selectStickerLayout;
    @BindView(R.id.sticker_select_recyclerview) RecyclerView stickerRecyclerView;
    @BindView(R.id.sticker_select_edit_recyclerview) RecyclerView stickerSelectEditRecyclerView;
    @BindView(R.id.texture_bitmap_view) RecyclingImageView textureBitmapView;
    @BindView(R.id.sticker_preview_view) StickerView pasterPreviewView;
    @BindView(R.id.sticker_view) StickerView pasterView;
    @BindView(R.id.cover_root_view) RelativeLayout rootView;
    @BindView(R.id.sticker_edit_layout) RelativeLayout stickerEditLayout;
    @BindView(R.id.bottom_view) View bottomView;
    @BindView(R.id.bottom_input_layout) RelativeLayout bottomInputLayout;
    @BindView(R.id.toolbar_done_txt) TextView editStickerDoneText;
    @BindView(R.id.toolbar_cancel_txt) TextView editStickerCancelText;
    @BindView(R.id.input_edit) EditText inputEdit;
    @BindView(R.id.input_done_btn) TextView inputDoneView;
    @BindView(R.id.input_clear_btn) ImageView inputClearBtn;

    /**
     * Whether the cover panel, sticker panel and bottom bar are showing; setCoverPanelVisible
     * keeps it in step and toggleCoverPanel flips it.
     */
    private boolean coverPanelShown = true;

    /**
     * Released in onDestroy when non-null.
     */
    private MediaEditor coverSaver;
    /**
     * Snapshot of the preview paster, made while saving; it belongs to this fragment and is
     * recycled by releaseOverlayBitmap before each new snapshot and on destroy.
     */
    private Bitmap overlayBitmap;


    private MomentEditCoverStickerAdapter stickerAdapter;
    private MomentEditCoverStickerAdapter stickerEditAdapter;
    /**
     * Committed paster settings, where null means the cover has no paster; onEditDoneClick sets or
     * clears it, and buildPasterParam and refreshPreview read it.
     */
    PasterSaveParam pasterParam;




    /**
     * Time of the last accepted toggleStickerEditor call, used for its 300 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Paths of the extracted frame images; selectedIndex indexes into this list and thumbnails
     * holds the picker images made from it.
     */
    ArrayList<String> framePaths = new ArrayList<String>();
    ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
    int selectedIndex = 0;
    /**
     * Frame decode bounds, 368x640 until onViewCreated replaces them with the video size, width
     * and height swapped for 90 or 270 rotation.
     */
    int coverWidth = 368;
    int coverHeight = 640;
    /**
     * getCoverMode returns 1 while this is false; onViewCreated resets it before reading metadata.
     */
    boolean metadataLoaded = false;

    long coverTime;
    MediaModel mediaModel;

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Acts only when the view exists and at least one frame path is present, then resets
            // the selection to frame 0, shows it and hands any built thumbnails to the picker.
            if (msg.what == 100 && isViewCreated() && framePaths.size() > 0) {
                selectedIndex = 0;
                loadCurrentFrame();
                if (thumbnails.size() > 0) {
                    coverPickerView.setBitmaps(thumbnails);
                    coverPickerView.postInvalidate();
                }
            }
            return false;
        }
    });

    private void toggleCoverPanel() {
        // While the sticker editor is open a tap is ignored, so the panels are not faded back in
        // over the editor.
        if (stickerEditLayout != null && stickerEditLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        coverPanelShown = !coverPanelShown;
        setCoverPanelVisible(coverPanelShown);
    }

    final void toggleStickerEditor() {
        long now = System.currentTimeMillis();
        // Calls within 300 ms of the last accepted one are dropped, so a double tap does not show
        // and hide the tray at once.
        if (now - lastClickTime < 300 ) {
            return;
        }
        lastClickTime = now;
        // The tray's visibility sets the direction: hiding the tray drops the paster to selected,
        // and showing it raises the paster to editing.
        if (stickerSelectEditRecyclerView.getVisibility() == View.VISIBLE) {
            CommonHelper.fadeView(stickerSelectEditRecyclerView, false, 200);
            CommonHelper.fadeView(stickerEditToolbar, false, 200);
            pasterView.setStateSelected();
        } else {
            CommonHelper.fadeView(stickerSelectEditRecyclerView, true, 200);
            CommonHelper.fadeView(stickerEditToolbar, true, 200);
            pasterView.setStateEditing();
        }
    }

    /**
     * Closes the keyboard and editor layout and marks the live paster finished; pasterParam is
     * left unchanged.
     */
    final void hideStickerEdit() {
        hideInputKeyboard();
        if (stickerEditLayout != null) {
            stickerEditLayout.setVisibility(View.GONE);
        }
        pasterView.setStateFinished();
    }

    /**
     * Returns null when nothing is committed. Ids 100001 and 100002 go through the text builder.
     * Any other id is looked up among sticker resources and combined with the live editor's
     * current text.
     */
    private PasterEntity buildPasterParam() {
        if (pasterParam == null) {
            return null;
        }
        boolean isText = pasterParam.pasterId == 100001 || pasterParam.pasterId == 100002;

        if (isText) {
            // text
            return CommonUtils.buildPasterFromParam(pasterParam);
        } else {
            // image paster
            StickerResEntity entity = pasterParam != null ? StickerResManager.getInstance().getSticker(pasterParam.pasterId) : null;
            return CommonUtils.buildPasterInfo(entity, pasterParam, getPasterText());
        }
    }

    /**
     * Never returns null: a missing view or null text gives an empty string, and the panel click
     * handlers use that to choose between new entry and editing existing text.
     */
    final String getPreviewText() {
        if (pasterPreviewView != null) {
            String text = pasterPreviewView.getText();
            return text == null ? "" : text;
        }
        return "";
    }

    final String getPasterText() {
        if (pasterView != null) {
            String text = pasterView.getText();
            return text == null ? "" : text;
        }
        return "";
    }

    /**
     * Leaves the live editor without touching pasterParam, so the preview goes on showing the last
     * committed paster and the panels return.
     */
    final void showPreview() {
        pasterView.setStateFinished();
        hideStickerEdit();
        if (pasterPreviewView != null) {
            pasterPreviewView.setVisibility(View.VISIBLE);
        }
        setCoverPanelVisible(true);
    }

    /**
     * Hides the soft keyboard for inputEdit and the input bar below it.
     */
    private void hideInputKeyboard() {
        ScreenUtils.hideSoftInput(getBaseActivity(), inputEdit);
        bottomInputLayout.setVisibility(View.GONE);
    }

    /**
     * Decodes framePaths[selectedIndex] within the cover bounds; a bad index or failed decode is
     * caught and keeps the image already shown.
     */
    final void loadCurrentFrame() {
        try {
            Bitmap bmp = CommonUtil.decodeSampledBitmap(new File(framePaths.get(selectedIndex)), coverWidth, coverHeight);
            if (bmp != null) {
                textureBitmapView.setImageBitmap(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles and clears the snapshot; a null or already recycled bitmap is left as it is.
     */
    private synchronized void releaseOverlayBitmap() {
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
    }

    /**
     * Enters text entry: the paster goes to moving, the tray and toolbar hide, and the input is
     * filled with the current text with the cursor at the end before the keyboard opens.
     */
    final void showInputBox() {
        bottomInputLayout.setVisibility(View.VISIBLE);
        pasterView.setStateMoving();
        stickerSelectEditRecyclerView.setVisibility(View.GONE);
        stickerEditToolbar.setVisibility(View.GONE);
        String txt = getPasterText();
        if (txt == null) {
            txt = "";
        }
        inputEdit.setText(txt);
        inputEdit.setSelection(txt.length());
        inputEdit.requestFocus();
        ScreenUtils.showSoftInput(getBaseActivity(), inputEdit);
    }

    /**
     * Leaves text entry and returns to the editing tray with the paster in editing state.
     */
    final void hideInputShowPanel() {
        hideInputKeyboard();
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the preview from pasterParam; with no committed paster the preview is marked
     * finished and hidden.
     */
    final void refreshPreview() {
        if (pasterPreviewView == null) {
            return;
        }
        PasterEntity pasterEntity = buildPasterParam();
        if (pasterEntity != null) {
            pasterPreviewView.setStickerType(pasterParam.stickerType);
            pasterPreviewView.setPaster(pasterEntity, new StickerView.OnStickerListener(){
                @Override
                public void onDragStart() {

                }

                @Override
                public void onPasterTypeTap(int i) {

                }

                // A tap on the preview's text reopens the committed paster in the live editor. The
                // panels hide, the preview hides, and pasterView takes a fresh entity with the
                // full listener, already in editing state with its tray visible.
                @Override
                public void onTextTap() {
                    Logger.error("previewview onDragTextInputClick ===========");
                    PasterEntity pasterEntity = buildPasterParam();
                    if (pasterEntity != null) {
                        if (coverPanelShown) {
                            setCoverPanelVisible(false);
                        }
                        MomentEditCoverFragment_V2.this.stickerEditLayout.setVisibility(View.VISIBLE);
                        MomentEditCoverFragment_V2.this.pasterView.setStickerType(pasterParam.stickerType);
                        MomentEditCoverFragment_V2.this.pasterPreviewView.setVisibility(View.GONE);
                        MomentEditCoverFragment_V2.this.pasterView.setPaster(pasterEntity, new StickerEventListener(MomentEditCoverFragment_V2.this));
                        MomentEditCoverFragment_V2.this.pasterView.setStateEditing();
                        MomentEditCoverFragment_V2.this.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
                        MomentEditCoverFragment_V2.this.stickerEditToolbar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onScaleHandleMove() {

                }

                @Override
                public void onDragEnd() {

                }

                // A tap on the preview's background shows or hides the cover panels, as a tap on
                // the frame does.
                @Override
                public void onBackgroundTap() {
                    Logger.error("previewview onDragWhiteSpaceClick ===========");
                    toggleCoverPanel();
                }

                @Override
                public void onScaleHandleDown() {

                }

                @Override
                public void onEditTap() {

                }
            });
            // The committed paster is shown as selected, not editing.
            pasterPreviewView.setStateSelected();
            pasterPreviewView.setVisibility(View.VISIBLE);
        } else {
            pasterPreviewView.setStateFinished();
            pasterPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor from the cover panel for a text paster, seeded from the preview's text and
     * layout so an existing paster keeps its content.
     */
    void onPanelTextPasterClick(int pasterId) {
        setCoverPanelVisible(false);
        stickerEditLayout.setVisibility(View.VISIBLE);
        pasterView.setStickerType(100);
        pasterPreviewView.setVisibility(View.GONE);
        String txt = getPreviewText();
        // With no existing text, a new paster is built and the input box opens at once; otherwise
        // the preview's text and save param carry over into editing state.
        if (StringUtils.isEmpty((CharSequence) txt)) {
            applyPasterForEdit(pasterId, txt, null);
        } else {
            applyPasterById(pasterId, txt, pasterPreviewView.getSaveParam());
        }
        // Reports the choice with the report id mapped from the paster id.
        AppLogger.logEvent(getBaseActivity(), "editpage", "cover", "text", String.valueOf(CommonUtils.getPasterReportId(pasterId)));
    }

    // Builds up to five square thumbnails spread over the extracted frames.
    void buildThumbnails() {
        // The picks are spread over the frame list. For more than five frames they are 0, step,
        // 2*step, 3*step and the last frame: 23 frames give step 4 and indices 0, 4, 8, 12 and 22.
        // With five or fewer frames every slot uses frame 0.
        int count = framePaths.size();
        if (count >= 1) {
            int step = count / 5;
            for (int index = 0; index < 5; index++) {
                int frameIndex = count > 5 && index != 0 ? index == 4 ? framePaths.size() - 1 : index * step : 0;
                Bitmap frame = CommonUtil.decodeSampledBitmap(new File(framePaths.get(frameIndex)), coverWidth, coverHeight);
                if (frame != null) {
                    // Center-crops each frame into a 216 px square. The larger scale factor makes
                    // the frame cover the square, and a negative offset trims the overflow. A
                    // 368x640 frame gives factors 0.587 and 0.3375, so it is drawn at 216x375 with
                    // top -79.
                    Bitmap thumb = Bitmap.createBitmap(216, 216, frame.getConfig());
                    Canvas canvas = new Canvas(thumb);
                    float thumbSize = 216;
                    float scaleX = thumbSize / frame.getWidth();
                    float scale = thumbSize / frame.getHeight();
                    if (scaleX > scale) {
                        scale = scaleX;
                    }
                    int scaledWidth = (int) (frame.getWidth() * scale);
                    int scaledHeight = (int) (frame.getHeight() * scale);
                    int left = (216 - scaledWidth) / 2;
                    int top = (216 - scaledHeight) / 2;
                    canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()),
                            new Rect(left, top, left + scaledWidth, top + scaledHeight), null);
                    // Only the thumbnail is kept; the decoded frame is recycled once drawn.
                    frame.recycle();
                    thumbnails.add(thumb);
                }
            }
        }
    }

    /**
     * Returns 1 when metadata is not loaded or the selection is out of range, 2 when the first
     * frame is chosen and 3 for any later frame.
     */
    public int getCoverMode() {
        if (!metadataLoaded) {
            return 1;
        }
        int count = framePaths.size();
        if (count < 1 || selectedIndex > count - 1 || selectedIndex < 0) {
            return 1;
        }
        return selectedIndex == 0 ? 2 : 3;
    }

    /**
     * The preview's paster id, or 0 when the preview view is absent.
     */
    public int getPreviewState() {
        if (pasterPreviewView != null) {
            return pasterPreviewView.getPasterId();
        }
        return 0;
    }

    /**
     * Writes the selected frame, with the preview paster laid over it if there is one, to
     * mediaModel.videoCoverPath and returns whether the write succeeded.
     */
    public boolean saveCoverImage() {
        if (mediaModel == null) {
            return false;
        }
        String imagePath = mediaModel.videoCoverPath;
        // The old cover file is deleted before the selection is checked, even when the method then
        // returns false.
        FileUtils.deleteFile(imagePath);
        int count = framePaths.size();
        if (count < 1 || selectedIndex > count - 1 || selectedIndex < 0) {
            return false;
        }
        Bitmap sourceBmp = null;
        try {
            sourceBmp = CommonUtil.decodeSampledBitmap(new File(framePaths.get(selectedIndex)), coverWidth, coverHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceBmp != null) {
            int width = mediaModel.videoWidth;
            int height = mediaModel.videoHeight;
            // Rotated video swaps width and height, and a zero size falls back to 368x640, the
            // same default as the cover bounds.
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                width = mediaModel.videoHeight;
                height = mediaModel.videoWidth;
            }
            if (width == 0 || height == 0) {
                width = 368;
                height = 640;
            }
            // The snapshot is drawn at the video's display size, not at the decoded frame size,
            // and then centred on the frame.
            releaseOverlayBitmap();
            if (pasterPreviewView != null) {
                overlayBitmap = pasterPreviewView.createSnapshot(width, height);
            }

            Bitmap combined = null;
            if (overlayBitmap != null) {
                try {
                    combined = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), sourceBmp.getConfig());
                    Canvas canvas = new Canvas(combined);
                    // Centring offsets are both 0 when the snapshot and frame are the same size; a
                    // larger snapshot gets negative offsets and is clipped at the edges.
                    float left = (sourceBmp.getWidth() - overlayBitmap.getWidth()) / 2;
                    float top = (sourceBmp.getHeight() - overlayBitmap.getHeight()) / 2;
                    canvas.drawBitmap(sourceBmp, 0.0F, 0.0F, null);
                    canvas.drawBitmap(overlayBitmap, left, top, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no snapshot, or if compositing threw, the plain frame is saved instead; the
            // output is JPEG at quality 98.
            return CommonUtil.saveBitmapWithQuality(combined != null ? combined : sourceBmp, imagePath, Bitmap.CompressFormat.JPEG, 98);
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_moment_edit_cover_fragment_v2;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // A tap on the frame image always toggles the panels; a tap on the root view depends on
        // the live paster's state.
        if (id == R.id.texture_bitmap_view) {
            toggleCoverPanel();
        } else if (id == R.id.cover_root_view) {
            if (pasterView.isStateEditing() || pasterView.isStateSelected()) {
                // paster is being edited or selected, toggle the edit tray
                toggleStickerEditor();
            } else if (pasterView.isStateMoving()) {
                // paster is moving, switch to edit mode
                hideInputShowPanel();
            } else {
                // paster is not in edit, show/hide panel
                toggleCoverPanel();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are cleared and the snapshot and editor are released before the
        // base class tears down.
        removeFromActivity();
        releaseOverlayBitmap();
        handler.removeCallbacksAndMessages(null);
        if (coverSaver != null) {
            coverSaver.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves text entry for the editing tray, then closes the editor to the
        // preview; in any other case it returns false and the press is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pasterView.isStateMoving()) {
                hideInputShowPanel();
                return true;
            } else if (pasterView.isStateEditing() || stickerEditLayout.getVisibility() == View.VISIBLE) {
                showPreview();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToActivity();
        if (mediaModel != null) {
            int screenWidth = ScreenUtils.getScreenWidth((Context)getBaseActivity());
            int screenHeight = ScreenUtils.getScreenHeight((Context)getBaseActivity());
            coverWidth = mediaModel.videoWidth;
            coverHeight = mediaModel.videoHeight;
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                coverWidth = mediaModel.videoHeight;
                coverHeight = mediaModel.videoWidth;
            }

            // A zero video or screen dimension skips sizing, and the views keep their layout
            // defaults.
            if (coverWidth != 0 && coverHeight != 0 && screenWidth != 0 && screenHeight != 0) {
                RelativeLayout.LayoutParams layoutParams;
                // For landscape, the frame spans the screen width and is centred vertically above
                // a 120 dp band. A 1280x720 video on a 1080x2340 screen gives height 607 and top
                // margin (2340 - 120dp - 607) / 2. The overlay and both paster views share this
                // box.
                if (coverWidth > coverHeight) {
                    int height = (int)(coverHeight * screenWidth * 1.0f / coverWidth);
                    layoutParams = new RelativeLayout.LayoutParams(screenWidth, height);
                    layoutParams.topMargin = (screenHeight - ScreenUtils.dp2px(getBaseActivity(), 120.0F) - height) / 2;

                    overlayView.setVisibility(View.VISIBLE);
                    overlayView.setLayoutParams(layoutParams);
                    pasterView.setLayoutParams(layoutParams);
                    pasterPreviewView.setLayoutParams(layoutParams);
                } else {
                    // For portrait or square, the frame fills the screen and overflow is cut by
                    // negative margins. A 720x1280 video on 1080x2340 has rate 0.5625 against
                    // 0.4615, so width becomes 1316 and 118 px are cut from each side.
                    double previewRate = coverWidth * 1.0 / coverHeight;
                    double screenRate = screenWidth * 1.0 /screenHeight;
                    if (previewRate > screenRate) {
                        int scaledWidth = coverWidth * screenHeight / coverHeight;
                        int scaledMargin = (scaledWidth - screenWidth) / 2;
                        layoutParams = AppUtils.createLayoutParams(scaledWidth, screenHeight, RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.setMargins(-scaledMargin, 0, -scaledMargin, 0);
                    } else {
                        int scaledHeight = coverHeight * screenWidth / coverWidth;
                        int scaledMargin = (scaledHeight - screenHeight) / 2;
                        layoutParams = AppUtils.createLayoutParams(screenWidth, scaledHeight, RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.setMargins(0, -scaledMargin, 0, -scaledMargin);
                    }

                    overlayView.setVisibility(View.GONE);
                }
                textureBitmapView.setLayoutParams(layoutParams);
            }
        }


        // Panel backgrounds depend on whether the video is rotated 90 or 270 degrees.
        if (mediaModel != null) {
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                int color = Color.parseColor("#804c4b4b");
                selectCoverLayout.setBackgroundColor(color);
                this.selectStickerLayout.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                this.stickerSelectEditRecyclerView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                coverPickerView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int color = Color.parseColor("#cc252525");
                selectCoverLayout.setBackgroundColor(color);
                this.selectStickerLayout.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                this.stickerSelectEditRecyclerView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                coverPickerView.setBackgroundColor(getBaseActivity().getColorById(R.color.alpha_40_black));
            }
        }
        coverPickerView.setOnPositionChangeListener(new CoverPickerListener(this));

        textureBitmapView.setOnClickListener(this);
        textureBitmapView.setOnClickListener(this);
        rootView.setOnClickListener(this);

        // A missing or unparsable duration is caught and leaves the picker's duration unset; the
        // retriever is released in finally either way.
        if (mediaModel != null) {
            metadataLoaded = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaModel.recordMergeVideoPath);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                coverPickerView.setDuration(Long.parseLong(durationStr));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The fixed layout takes the real screen size minus the navigation bar.
        int targetWidth = ScreenUtils.getRealScreenWidth(getBaseActivity());
        int targetHeight = ScreenUtils.getRealScreenHeight(getBaseActivity());
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getBaseActivity());
        fixSizeLayout.setFixedSize(targetWidth, targetHeight - navigationBarHeight);


        pasterView.setInteractionEnabled(true);
        pasterPreviewView.setInteractionEnabled(false);


        // Two adapters hold the same downloaded sticker list: one for the cover panel and one for
        // the tray inside the open editor, each with its own listener.
        stickerAdapter = new MomentEditCoverStickerAdapter(getBaseActivity());
        stickerAdapter.setListener(new StickerPanelListener(this));
        setupRecycler(stickerRecyclerView, stickerAdapter);

        stickerEditAdapter = new MomentEditCoverStickerAdapter(getBaseActivity());
        stickerEditAdapter.setListener(new StickerTrayListener(this));
        setupRecycler(stickerSelectEditRecyclerView, stickerEditAdapter);


        inputEdit.addTextChangedListener(new PasterTextWatcher(this));
        inputEdit.setOnEditorActionListener(new EditorActionSubmitListener(this));
        inputDoneView.setOnClickListener(new SubmitClickListener(this));
        inputClearBtn.setOnClickListener(new ClearInputClickListener(this));
        editStickerDoneText.setOnClickListener(new ConfirmClickListener(this));
        editStickerCancelText.setOnClickListener(new CancelClickListener(this));

        // The path list is emptied before the IO task starts, so frames from an earlier view are
        // not mixed with the new ones.
        framePaths.clear();
        ThreadPools.getIoPool().execute(new CoverPicsLoader(this));
    }

    private void setCoverPanelVisible(boolean visible){
        // Updates the flag, fades the three panel views over 200 ms and posts event 40983 carrying
        // the new visibility.
        coverPanelShown = visible;
        CommonHelper.fadeView(selectCoverLayout, visible, 200);
        CommonHelper.fadeView(selectStickerLayout, visible, 200);
        CommonHelper.fadeView(bottomView, visible, 200);
        postEvent(new EventWrapper<>(40983, Boolean.valueOf(visible)));
    }

    /**
     * Switches the paster already in the live editor to a text paster, keeping pasterView's own
     * text and save param when it has text.
     */
    void onTrayTextPasterClick(int pasterId) {
        pasterView.setStickerType(100);
        String txt = getPasterText();
        if (StringUtils.isEmpty((CharSequence) txt)) {
            applyPasterForEdit(pasterId, txt, null);
        } else {
            applyPasterById(pasterId, txt, pasterView.getSaveParam());
        }
        AppLogger.logEvent(getBaseActivity(), "editpage", "cover", "text", String.valueOf(CommonUtils.getPasterReportId(pasterId)));
    }

    /**
     * Must be called before the view is created. With no model, onViewCreated skips sizing,
     * colours and duration, and saveCoverImage returns false.
     */
    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    private void setupRecycler(RecyclerView view, MomentEditCoverStickerAdapter adapter){
        // Horizontal list with 8 dp spacing, loaded with the downloaded stickers StickerResManager
        // returns for argument 1.
        SpacingItemDecoration decoration = new SpacingItemDecoration(ScreenUtils.dp2px(getBaseActivity(), 8.0F));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false);
        view.addItemDecoration(decoration);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        adapter.setStickers(StickerResManager.getInstance().getDownloadedStickers(1));
    }

    /**
     * Swaps the live paster for an image sticker, keeping pasterView's text and save param when it
     * has text.
     */
    void onTrayStickerClick(StickerResEntity entity) {
        pasterView.setStickerType(101);
        String txt = getPasterText();
        if (StringUtils.isEmpty((CharSequence) txt)) {
            applyEntityForEdit(txt, entity, null);
        } else {
            applyPasterEntity(txt, entity, pasterView.getSaveParam());
        }
        AppLogger.logEvent(getBaseActivity(), "editpage", "cover", "text", String.valueOf(entity.sticker_id));
    }

    void onEditDoneClick() {
        // An editing paster with blank text clears the commit, and one with text commits
        // pasterView's save param. A finished paster, ended by its type tap, also clears it. Any
        // other state returns to the preview with pasterParam unchanged.
        if (pasterView.getVisibility() == View.VISIBLE && pasterView.isStateEditing()) {
            // an empty text removes the paster from the cover
            if (StringUtils.isEmpty((CharSequence) getPasterText().trim())) {
                pasterParam = null;
            } else {
                pasterParam = pasterView.getSaveParam();
            }
            refreshPreview();
            hideStickerEdit();
            setCoverPanelVisible(true);
        } else if (pasterView.isStateFinished()) {
            pasterParam = null;
            refreshPreview();
            hideStickerEdit();
            setCoverPanelVisible(true);
        } else {
            showPreview();
        }
    }

    /**
     * Opens the editor from the cover panel with an image sticker, seeded from the preview's text
     * and layout.
     */
    void onPanelStickerClick(StickerResEntity entity) {
        setCoverPanelVisible(false);
        stickerEditLayout.setVisibility(View.VISIBLE);
        pasterView.setStickerType(101);
        pasterPreviewView.setVisibility(View.GONE);
        String txt = getPreviewText();
        if (StringUtils.isEmpty((CharSequence) txt)) {
            applyEntityForEdit(txt, entity, null);
        } else {
            applyPasterEntity(txt, entity, pasterPreviewView.getSaveParam());
        }
        AppLogger.logEvent(getBaseActivity(), "editpage", "cover", "text", String.valueOf(entity.sticker_id));
    }

    /**
     * New-paster path: attach it, then move to moving state with the input box open for text.
     */
    private void applyPasterForEdit(int pasterId, String txt, PasterSaveParam param) {
        PasterEntity pasterEntity = CommonUtils.buildTextPaster(pasterId, txt, param);
        attachPaster(pasterEntity);
        pasterView.setStateMoving();
        showInputBox();
    }

    private void applyEntityForEdit(String text, StickerResEntity entity, PasterSaveParam attrParam) {
        PasterEntity pasterEntity = CommonUtils.buildPasterInfo(entity, attrParam, text);
        attachPaster(pasterEntity);
        pasterView.setStateMoving();
        showInputBox();
    }

    /**
     * Existing-text path: attach with the carried save param and enter editing state with the tray
     * and toolbar shown and the keyboard closed.
     */
    private void applyPasterById(int pasterPicId, String txt, PasterSaveParam param) {
        PasterEntity pasterEntity = CommonUtils.buildTextPaster(pasterPicId, txt, param);
        attachPaster(pasterEntity);
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
        hideInputKeyboard();
    }

    private void applyPasterEntity(String text, StickerResEntity entity, PasterSaveParam attrParam) {
        PasterEntity pasterEntity = CommonUtils.buildPasterInfo(entity, attrParam, text);
        attachPaster(pasterEntity);
        pasterView.setStateEditing();
        stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        stickerEditToolbar.setVisibility(View.VISIBLE);
        hideInputKeyboard();
    }

    /**
     * Each paster placed in the live editor gets a new StickerEventListener bound to this
     * fragment.
     */
    private void attachPaster(PasterEntity theEntity) {
        pasterView.setPaster(theEntity, new StickerEventListener(this));
    }
}
