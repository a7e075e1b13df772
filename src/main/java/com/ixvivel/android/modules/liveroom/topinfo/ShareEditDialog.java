/*
 * Bottom dialog that shows editable share text beside a host cover image, with a share button. The
 * horizontal flag given to the constructor picks one of two layouts. showWithContent displays the
 * dialog and then fills the image, the text and the button label. Close and share both dismiss the
 * dialog; share also hands the share button to the listener set through setClickListener.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.view.FButton;
import com.ixvivel.android.common.view.imageview.SquaredImageView;

public class ShareEditDialog extends BaseBottomDialog {
    private View.OnClickListener clickListener;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.host_cover_image)
    SquaredImageView hostCoverImage;
    private boolean horizontal;
    @BindView(R.id.share_btn)
    FButton shareBtn;

    public ShareEditDialog(Context context, boolean horizontal) {
        super(context, R.style.NonoShadowDialog);
        this.horizontal = horizontal;
    }

    /**
     * May stay unset; the share button then only dismisses the dialog.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return this.horizontal ? R.layout.nn_liveroom_share_edit_horizontal_dialog : R.layout.nn_liveroom_share_edit_dialog;
    }

    @OnClick({R.id.close_btn, R.id.share_btn})
    public void onClick(View view) {
        // Only the close and share ids reach here through the click bindings; any other id falls
        // through and does nothing.
        int id = view.getId();
        if (id != R.id.close_btn) {
            if (id == R.id.share_btn) {
                // The dialog is dismissed before the listener is called, so the listener runs with
                // the dialog already closing.
                dismiss();
                View.OnClickListener onClickListener = this.clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(this.shareBtn);
                    return;
                }
                return;
            }
            return;
        }
        dismiss();
    }

    public void showWithContent(String content, String imgUrl, String shareBtnTxt) {
        try {
            // show runs first. Each view is then filled only when its field is bound and the
            // dialog is showing, so a dialog that did not appear leaves its views untouched.
            show();
            if (this.hostCoverImage != null && isShowing()) {
                ImageLoader.getImageLoader().loadImage(imgUrl, this.hostCoverImage, R.drawable.nn_transparent);
            }
            if (this.contentEdit != null && isShowing()) {
                this.contentEdit.setText(content);
                // getText returns the Editable that holds the new text; for a 12-character message
                // the selection goes to index 12, after the last character.
                Editable spannable = this.contentEdit.getText();
                // Place the cursor at the end of the text
                if (spannable instanceof Spannable) {
                    Selection.setSelection(spannable, spannable.length());
                }
            }
            if (this.shareBtn != null && isShowing()) {
                this.shareBtn.setText(shareBtnTxt);
            }
        } catch (Exception e) {
        }
    }
}
