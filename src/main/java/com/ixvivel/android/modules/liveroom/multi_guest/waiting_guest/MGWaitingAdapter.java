/*
 * Shows the queue of waiting guests in a RecyclerView, one row per WaitingUser with queue number,
 * name, avatar and level badge. setWaitingUsers replaces the whole list and redraws. Each bind
 * reads the user for its row and styles it by the mode given at construction. In mode 11 the local
 * user's row is highlighted with a waiting label and the confirm button is hidden; in mode 10 the
 * confirm button appears for users with a positive id. Rows flagged as the latest guest fade in.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.session.UserSession;
import ui.adapter.ClickViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MGWaitingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy: callers' lists are copied in, never stored.
     */
    private List<MsgOnLiveData.WaitingUser> waitingUsers = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;
    private int mode;
    /**
     * Stays empty, and textColor stays 0, when context is null. bind also uses context for colors
     * and badges.
     */
    private String waitingText = "";
    private int textColor ;

    WaitingActionListener listener;

    public MGWaitingAdapter(Context context, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;
        if (context != null) {
            waitingText = context.getResources().getString(R.string.cmm_waiting) + "...";
            textColor = context.getResources().getColor(R.color.default_theme_text_003);
        }
    }
    /**
     * Returns null for out-of-range positions, and bind then leaves the row unchanged.
     */
    public MsgOnLiveData.WaitingUser getItem(int position) {
        if (position >= 0 && position < waitingUsers.size())
            return waitingUsers.get(position);

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single content layout.
        return LAYOUT_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return waitingUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nn_multi_guest_waiting_dialog_item, parent, false);
        return new ContentViewHolder(view);
    }

    public void setListener(WaitingActionListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must not be null, since ArrayList.addAll throws on null. An empty list clears
     * the queue.
     */
    public void setWaitingUsers(List<MsgOnLiveData.WaitingUser> waitingUsers) {
        this.waitingUsers.clear();
        this.waitingUsers.addAll(waitingUsers);
        notifyDataSetChanged();
    }

    /**
     * Fades the view from transparent to opaque over 800 ms. A hardware layer is enabled only
     * while the animation runs.
     */
    private void animateLatestItem(final View view) {
        if (view != null) {
            CommonHelper.enableHardwareLayer(context, view);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
            animator.setDuration(800);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CommonHelper.disableHardwareLayer(context, view);
                }
            });
            animator.start();
        }
    }

    /**
     * Marks the adapter's click receiver (WaitingAdapterCallbackHolder).
     */
    public interface WaitingActionListener {

    }

    /**
     * Holds one queue row. Clicks go to ContentClickListener and WaitingItemClickListener, which
     * each receive this holder and the adapter.
     */
    public class ContentViewHolder extends ClickViewHolder {

        @BindView(R.id.mg_waiting_dialog_root)
        View rootView;
        @BindView(R.id.wrap_guest_info_body)
        View wrap_guest_info_body;
        @BindView(R.id.tv_guest_order_num)
        TextView tv_guest_order_num;
        @BindView(R.id.iv_user_head_img)
        ImageView iv_user_head_img;
        @BindView(R.id.tv_guest_name)
        TextView tv_guest_name;
        @BindView(R.id.iv_user_level_img)
        ImageView iv_user_level_img;
        @BindView(R.id.tv_guest_btn)
        TextView tv_guest_btn;
        @BindView(R.id.tv_confirm_link_btn)
        TextView tv_confirm_link_btn;

        private MsgOnLiveData.WaitingUser waitingUser;
        int position;
        final MGWaitingAdapter adapter = MGWaitingAdapter.this;

        /**
         * ButterKnife.bind must run before the listeners are attached, because it fills
         * wrap_guest_info_body and tv_confirm_link_btn.
         */
        ContentViewHolder(View view) {
            super(view, null);
            ButterKnife.bind(this, view);

            wrap_guest_info_body.setOnClickListener(new ContentClickListener(this, MGWaitingAdapter.this));
            tv_confirm_link_btn.setOnClickListener(new WaitingItemClickListener(this, MGWaitingAdapter.this));
        }

        /**
         * The order number is position + 1, so the first row shows 1. In modes other than 10 and
         * 11, visibility and colors left by an earlier bind of this recycled view are kept.
         */
        void bind(int position) {
            this.position = position;
            waitingUser = getItem(position);
            if (waitingUser != null) {

                if (11 == mode) {
                    tv_guest_btn.setText(waitingText);
                    tv_confirm_link_btn.setVisibility(View.GONE);

                    // Only a positive id equal to the session user id counts as the local user, so
                    // an id of 0 is never highlighted.
                    if (waitingUser.user_id > 0 && waitingUser.user_id == UserSession.getUserId()) {
                        rootView.setBackgroundColor(context.getResources().getColor(R.color.pink));
                        tv_guest_btn.setVisibility(View.VISIBLE);
                    } else {
                        rootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        tv_guest_btn.setVisibility(View.GONE);
                    }

                    // color
                    if (waitingUser.user_id == 0) {
                        // Entries with user id 0 get light gray text; other entries use the theme
                        // color loaded in the constructor.
                        tv_guest_order_num.setTextColor(Color.parseColor("#c7c7c7"));
                        tv_guest_name.setTextColor(Color.parseColor("#c7c7c7"));
                    } else {
                        tv_guest_order_num.setTextColor(textColor);
                        tv_guest_name.setTextColor(textColor);
                    }

                } else if (10 == mode) {
                    tv_confirm_link_btn.setVisibility(waitingUser.user_id > 0 ? View.VISIBLE : View.GONE);
                }

                tv_guest_order_num.setText(String.valueOf(position + 1));

                tv_guest_name.setText(waitingUser.user_name);

                if (!TextUtils.isEmpty(waitingUser.avatar)) {
                    // The avatar URL gets a 100 by 100 size appended. The default head icon is the
                    // placeholder, and also the image used when the avatar is empty.
                    String avatarUrl = DispatcherUrls.appendImageSize(waitingUser.avatar, 100, 100);

                    AppInitHelper.getImageLoader().loadImage(avatarUrl, iv_user_head_img, R.drawable.nn_multi_guest_default_head_icon);
                } else {
                    iv_user_head_img.setImageResource(R.drawable.nn_multi_guest_default_head_icon);
                }

                // The badge is shown only for a level above 0, using a cached bitmap.
                if (waitingUser.level > 0) {
                    iv_user_level_img.setVisibility(View.VISIBLE);
                    iv_user_level_img.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, waitingUser.level));
                } else {
                    iv_user_level_img.setVisibility(View.GONE);
                }

                // The fade runs on every bind of a flagged row, including rebinds after scrolling
                // or setWaitingUsers.
                if (waitingUser.isLatestGuest) {
                    animateLatestItem(rootView);
                }
            }

        }

    }

    /**
     * The only view type returned by getItemViewType; onCreateViewHolder ignores viewType.
     */
    private static final int LAYOUT_TYPE_CONTENT = 1;
}
