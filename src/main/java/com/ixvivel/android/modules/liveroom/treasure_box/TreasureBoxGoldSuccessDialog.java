/*
 * Shows a centered result dialog after a treasure box is opened: it says what the viewer won and
 * who sponsors the next box. The constructor stores the award, the orientation flag and the
 * sponsor's name and avatar. onCreate then fills the portrait or landscape layout from those
 * values. A tap on the close icon, the OK button or the backdrop dismisses the dialog. In
 * landscape, show() applies immersive fullscreen flags while the window is briefly unfocusable.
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
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;

import app.util.common.AppUtils;

public class TreasureBoxGoldSuccessDialog extends BaseCenterDialog implements View.OnClickListener {
    private Context context;
    private View sponsorBody;
    private ImageView goldImage;
    private TextView countText;
    private ImageView avatarImage;
    private String nickName;
    private GoldBoxWinEntity.Award award;
    /**
     * Picks the landscape layout in getLayoutId and the immersive path in show(). It is set once,
     * in the constructor.
     */
    private boolean isRotated;
    private TextView tipsText;
    private TextView nameText;
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return this.isRotated ? R.layout.nn_liveroom_treasure_box_gold_success_layout_landscape : R.layout.nn_liveroom_treasure_box_gold_success_layout_portrait;
    }

    public TreasureBoxGoldSuccessDialog(Context context, GoldBoxWinEntity.Award gold, boolean isRotated, String nickName, String avatarUrl) {
        super(context);
        this.context = context;
        // Taps outside the dialog window also dismiss it, in addition to the targets handled in
        // onClick.
        setCanceledOnTouchOutside(true);
        this.award = gold;
        this.isRotated = isRotated;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // content_body is routed here too but its id is not matched, so taps inside the card do
        // nothing. Because it has a listener, it consumes those taps, and they never reach
        // root_view, which would dismiss the dialog.
        if (id == R.id.iv_close_window || id == R.id.ok_btn || id == R.id.root_view) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sponsorBody = findViewById(R.id.sponsor_body);
        this.goldImage = (ImageView) findViewById(R.id.iv_gold_position);
        this.countText = (TextView) findViewById(R.id.tv_count);
        this.tipsText = (TextView) findViewById(R.id.tv_tips);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.iv_close_window).setOnClickListener(this);
        findViewById(R.id.content_body).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        String url = this.avatarUrl;
        // A null avatar URL becomes an empty string before it is resolved. The default head
        // drawable is passed as the fallback image.
        if (url == null) {
            url = "";
        }
        AppHelper.getImageLoader().loadAvatarImage(this.context, DispatcherUrls.resolveImgUrl(url), this.avatarImage, R.drawable.nn_icon_me_userhead_default);
        if (this.nickName != null) {
            // Names longer than 12 characters are cut to their first 12 characters plus "...". A
            // 15-character name shows 12 characters followed by "...", while a 12-character name
            // is shown whole.
            String showName = this.nickName.length() > 12 ? this.nickName.substring(0, 12) + "..." : this.nickName;
            this.nameText.setText(String.format(getStringRes(R.string.liveroom_treasure_box_win_next_sponsor), new Object[]{showName}));
        } else {
            // With no sponsor name the sponsor row is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            this.sponsorBody.setVisibility(View.INVISIBLE);
        }
        // Type 0 is a coin award, anything else is an item with its own picture
        if (this.award.type == 0) {
            this.goldImage.setImageBitmap(CommonUtil.loadBitmapResource(this.context, R.drawable.nn_icon_gold_big));
            // Only a positive coin count fills the tips text. For example, 50 coins shows "x50"
            // and the coins tip formatted with 50. A zero or negative count shows "x0" and leaves
            // the tips text as the layout defines it.
            if (this.award.coins > 0) {
                this.countText.setText(AppUtils.newBuilderString("x").append(this.award.coins).toString());
                this.tipsText.setText(getContext().getString(R.string.liveroom_treasure_got_coins, Long.valueOf(this.award.coins)));
                return;
            }
            this.countText.setText("x0");
            return;
        }
        // An item award loads its picture from award.pic and always counts as a single piece.
        AppHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(this.award.pic), this.goldImage, 0);
        this.countText.setText("x1");
        this.tipsText.setText(getContext().getString(R.string.liveroom_treasure_got_other, this.award.name));
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (this.isRotated) {
            // Show without focus so the immersive fullscreen flags are applied before the dialog takes focus
            int flag = 0 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, flag);
                super.show();
                int sdkInt = Build.VERSION.SDK_INT;
                // The immersive-sticky fullscreen set. Focus is restored right after.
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
