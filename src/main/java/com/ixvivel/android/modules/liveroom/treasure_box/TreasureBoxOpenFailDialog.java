/*
 * Shows a centered dialog when opening a treasure box wins nothing, while still naming the sponsor
 * of the next box with their avatar. The orientation flag picks the landscape or portrait layout
 * and, in landscape, the immersive show path. The close icon, the OK button, the backdrop and taps
 * outside the window all dismiss it.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class TreasureBoxOpenFailDialog extends BaseCenterDialog implements View.OnClickListener {
    private View sponsorBody;
    private TextView nameText;
    private ImageView avatarImage;
    private String nickName;
    private String avatarUrl;
    private boolean isRotated;

    @Override
    protected int getLayoutId() {
        return this.isRotated ? R.layout.nn_liveroom_treasure_box_open_fail_layout_landscape : R.layout.nn_liveroom_treasure_box_open_fail_layout_portrait;
    }

    public TreasureBoxOpenFailDialog(Context context, boolean isRotated, String nickName, String avatarUrl) {
        super(context);
        setCanceledOnTouchOutside(true);
        this.isRotated = isRotated;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_window || id == R.id.ok_btn || id == R.id.root_view) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.iv_close_window).setOnClickListener(this);
        // content_body gets the listener only so that its taps are consumed before they reach
        // root_view. onClick ignores its id.
        findViewById(R.id.content_body).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        this.sponsorBody = findViewById(R.id.sponsor_body);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        // A null avatar URL is replaced with an empty string before it is resolved, and the
        // default head drawable is passed as the fallback.
        String url = this.avatarUrl;
        if (url == null) {
            url = "";
        }
        AppHelper.getImageLoader().loadAvatarImage(getContext(), DispatcherUrls.resolveImgUrl(url), this.avatarImage, R.drawable.nn_icon_me_userhead_default);
        if (this.nickName != null) {
            // A name longer than 12 characters is cut. A 20-character name shows its first 12
            // characters plus "...", and shorter names are shown as they are.
            String showName = this.nickName.length() > 12 ? this.nickName.substring(0, 12) + "..." : this.nickName;
            this.nameText.setText(String.format(getStringRes(R.string.liveroom_treasure_box_win_next_sponsor), new Object[]{showName}));
            // Returns early so the sponsor row stays visible only when a name exists. Otherwise
            // the row is hidden but keeps its space in the layout.
            return;
        }
        this.sponsorBody.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (this.isRotated) {
            // Show without focus so the immersive fullscreen flags are applied before the dialog takes focus
            int flag = 0 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // If there is no window, the flags cannot be set, so only the plain show is done.
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, flag);
                super.show();
                int sdkInt = Build.VERSION.SDK_INT;
                // The immersive-sticky set: status and navigation bars hidden, with stable
                // fullscreen layout. Clearing FLAG_NOT_FOCUSABLE afterwards gives input focus back.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                return;
            }
            super.show();
            return;
        }
        super.show();
    }
}
