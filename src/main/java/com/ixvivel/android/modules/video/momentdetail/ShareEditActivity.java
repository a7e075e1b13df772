/*
 * Screen where the user writes a caption for a video share. onCreate reads the cover image, video
 * size and share type from the launching intent, then sizes and loads the cover. It titles the
 * screen by share type and wires up the share button, a back confirmation and a 200-character
 * caption limit. The share button hands off to ShareClickListener, which reads contentEdit and
 * shareType and finishes this activity. backDialog is kept so that a showing confirmation can be
 * dismissed before a new one is made and when the activity is destroyed.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.modules.video.record.view.CenterFitImageView;

import java.util.Locale;

public class ShareEditActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.host_cover_image)
    CenterFitImageView hostCoverImage;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.share_btn)
    FButton shareBtn;
    @BindView(R.id.rootLayout)
    View rootLayout;
    @BindView(R.id.title_length_text)
    TextView lengthText;

    /**
     * Last back confirmation created; if it is still showing when the activity is destroyed,
     * onDestroy dismisses and clears it.
     */
    private ConfirmDialog backDialog;

    private String imageUrl;
    /**
     * Share target read from the intent: 1 titles the screen for Facebook, 2 for YouTube, and any
     * other value leaves the title empty. ShareClickListener also reads it.
     */
    int shareType;
    private int videoWidth;
    private int videoHeight;

    /**
     * Event payload that carries the caption and share type from ShareClickListener to EventBus
     * subscribers.
     */
    public static class ShareIntentEntity implements BaseEntity {
        public String content;
        public int shareType;

        public String getContent() {
            return content;
        }

        public int getShareType() {
            return shareType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_moment_share_edit_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Each extra is read only when present, so a missing one leaves the field default: null
        // image URL, zero width and height, share type 0.
        if(intent.hasExtra("contentDes")){
            intent.getStringExtra("contentDes");
        }
        if(intent.hasExtra("imageUrl")){
            imageUrl = intent.getStringExtra("imageUrl");
        }
        if(intent.hasExtra("shareVideoPath")){
            intent.getStringExtra("shareVideoPath");
        }
        if(intent.hasExtra("shareVideoWidth")){
            videoWidth = intent.getIntExtra("shareVideoWidth",0);
        }
        if(intent.hasExtra("shareVideoHeight")){
            videoHeight = intent.getIntExtra("shareVideoHeight",0);
        }
        if(intent.hasExtra("shareType")){
            shareType = intent.getIntExtra("shareType",0);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hostCoverImage.getLayoutParams();
        // A landscape video gets a fixed 120x90 dp cover. Otherwise the height is 120 dp and the
        // width keeps the aspect ratio: if 120 dp is 360 px, a 720x1280 video gets width
        // 360*720/1280 = 202 px after integer division. Zero width and height skip both branches.
        if(videoWidth> videoHeight){
            layoutParams.width = ScreenUtils.dpToPx(this,120.0f);
            layoutParams.height = ScreenUtils.dpToPx(this,90.0f);
        }else if(videoHeight > 0){
            layoutParams.height = ScreenUtils.dpToPx(this,120.0f);
            layoutParams.width = layoutParams.height * videoWidth / videoHeight;
        }
        if(URLUtil.isHttpUrl(imageUrl)){
            AppInitHelper.getImageLoader().loadImage(imageUrl, hostCoverImage, R.drawable.nn_transparent);
        }else {
            hostCoverImage.setLayoutParams(layoutParams);
            Bitmap myBitmap = CommonUtil.decodeBitmapFile(imageUrl);
            hostCoverImage.setImageBitmap(myBitmap);
        }

        String title = "";
        switch (shareType){
            case 1:
                title = getCurrentActivity().getResources().getString(R.string.share_post_to_facebook);
                break;
            case 2:
                title = getCurrentActivity().getResources().getString(R.string.share_post_to_youtube);
                break;
        }
        shareBtn.setText(title);
        mTitleBar.setTitle(title);
        shareBtn.setOnClickListener(new ShareClickListener(this));
        // The back arrow first dismisses any earlier confirmation still showing, then shows a new
        // one. Neither button has a click handler; finish is tied to the dialog's dismissal rather
        // than to either button.
        mTitleBar.setLeftActionImageClickListener(v -> {
            Dialog d = backDialog;
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setMessage(getStringById(R.string.moment_edit_back_confirm));
            confirmDialog.setNegativeButton(getStringById(R.string.cmm_cancel), null);
            confirmDialog.setPositiveButton(getStringById(R.string.cmm_ok), null);
            confirmDialog.setOnDismiss(this::finish);
            confirmDialog.show();
            backDialog = confirmDialog;
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 200 characters is cut back to 200 and the cursor goes to the end. That
                // setText re-enters this watcher, which then sees 200 characters and only updates
                // the counter.
                if(contentEdit.getText().toString().length() > 200){
                    contentEdit.setText(contentEdit.getText().toString().substring(0,200));
                    contentEdit.setSelection(200);//设置光标在最后
                }
                // The counter shows the current length against the limit, e.g. "57/200"; Locale.US
                // keeps the digits ASCII in every locale.
                lengthText.setText(String.format(Locale.US, "%d/200", contentEdit.getText().toString().length()));
            }
        });
        // Sets the counter once for the initial text, since the watcher fires only on later edits.
        lengthText.setText(String.format(Locale.US, "%d/200", contentEdit.getText().toString().length()));
    }

    @Override
    protected void onDestroy() {
        // A confirmation still showing is dismissed so its window does not outlive the activity.
        Dialog d = backDialog;
        if (d != null && d.isShowing()) {
            d.dismiss();
            backDialog = null;
        }
        super.onDestroy();
    }
}
