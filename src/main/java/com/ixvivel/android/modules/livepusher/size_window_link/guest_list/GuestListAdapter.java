/*
 * RecyclerView adapter that shows one row per GuestItem, where an item carries a linked user, a
 * waiting user, or neither for an open seat. setItems replaces the whole list and redraws. Each
 * ContentViewHolder remembers the position it was last bound to, and the click listeners it
 * installs read getItem at that position and reach the dialog through actionListener. bind picks
 * one of three looks: linked guests get a status label and no delete icon; waiting guests get an
 * agree label that is enabled only for clickable items, plus a delete icon; empty items get a
 * placeholder.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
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

import app.util.common.AppUtils;
import ui.adapter.ClickViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Row model. If both users are set, bind shows the linked user. clickable only changes waiting
     * rows, and refreshList sets it.
     */
    public static class GuestItem {
        public MsgOnLiveData.WaitingUser waitingUser;
        public MsgOnLiveData.LinkedUser linkedUser;
        public boolean clickable;
    }
    
    
    /**
     * Owned by the adapter. setItems copies the entries into it, so later changes to the caller's
     * list do not alter the rows.
     */
    private List<GuestItem> guestItems = new ArrayList<>();
    
    public GuestListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    /**
     * Out-of-range positions give null instead of throwing. bind and the click listeners use the
     * result directly, so they depend on a valid position.
     */
    public GuestItem getItem(int position) {
        if (position >= 0 && position < guestItems.size()) {
            return guestItems.get(position);
        }
        return null;
    }
    
    
    @Override
    public int getItemCount() {
        return guestItems.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ContentViewHolder, so every row reaches bind.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(position);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.nn_size_window_link_waiting_dialog_item, parent, false);
        return new ContentViewHolder(view) ;
    }
    
    /**
     * Clearing first means the adapter shows exactly the given list, and notifyDataSetChanged
     * rebinds every visible row. guests must not be null.
     */
    public void setItems(List<GuestItem> guests) {
        guestItems.clear();
        guestItems.addAll(guests);
        notifyDataSetChanged();
    }
    
    public class ContentViewHolder extends ClickViewHolder {
        /**
         * Set by bind on each rebind. The three click listeners read the item at this index when a
         * tap happens.
         */
        int position;
        /**
         * Cached by bind and overwritten when the holder is reused. The click handlers read the
         * adapter item instead of these fields.
         */
        private MsgOnLiveData.WaitingUser waitingUser;
        private MsgOnLiveData.LinkedUser linkedUser;
        
        @BindView(R.id.mg_waiting_dialog_root)
        View rootView;
        @BindView(R.id.iv_user_head_img)
        ImageView iv_user_head_img;
        @BindView(R.id.user_name_text)
        TextView tv_guest_name;
        @BindView(R.id.iv_user_level_img)
        ImageView iv_user_level_img;
        @BindView(R.id.opt_text)
        TextView tv_opt;
        @BindView(R.id.delete_img)
        ImageView iv_delete;
        @BindView(R.id.tv_empty_position)
        TextView tvEmptyPosition;
        
        /**
         * The views must be bound before the listeners attach, because the setOnClickListener
         * calls use the bound fields. The same three listeners stay on the holder through reuse
         * and resolve the item at click time.
         */
        ContentViewHolder(View itemView) {
            super(itemView, null);
            ButterKnife.bind(this, itemView);
            iv_user_head_img.setOnClickListener(new AvatarClickListener(this, GuestListAdapter.this));
            tv_opt.setOnClickListener(new OptClickListener(this, GuestListAdapter.this));
            iv_delete.setOnClickListener(new DeleteClickListener(this, GuestListAdapter.this));
        }
        
        void bind(int position) {
            this.position = position;
            // Linked users are checked first, so an item that has both users is shown as linked.
            if (null != getItem(position).linkedUser) {
                linkedUser = getItem(position).linkedUser;
                if (linkedUser == null) {
                    return;
                }
                // Every branch sets the visibility of the name, placeholder text, badge, delete
                // icon and label, because a recycled holder may still show another row's state.
                tv_guest_name.setVisibility(View.VISIBLE);
                tvEmptyPosition.setVisibility(View.GONE);
                
                tv_guest_name.setText(linkedUser.user_name);
                if (!TextUtils.isEmpty(linkedUser.avatar)) {
                    // The avatar is requested at 100 by 100 through appendImageSize, and the
                    // default head drawable is passed to the loader along with the URL.
                    String url = DispatcherUrls.appendImageSize(linkedUser.avatar, 100, 100);
                    AppInitHelper.getImageLoader().loadImage(url, iv_user_head_img, R.drawable.nn_icon_me_userhead_default);
                } else {
                    iv_user_head_img.setImageResource(R.drawable.nn_icon_me_userhead_default);
                }
                // The badge shows only for levels above zero. Zero or below hides it, so a
                // recycled row never keeps an old badge.
                if (linkedUser.level > 0) {
                    iv_user_level_img.setVisibility(View.VISIBLE);
                    Bitmap levelBadge = LevelBadgeHelper.getCachedLevelBadge(context, linkedUser.level);
                    iv_user_level_img.setImageBitmap(levelBadge);
                } else {
                    iv_user_level_img.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the icon's space in the row, and an invisible
                // view gets no taps.
                iv_delete.setVisibility(View.INVISIBLE);
                tv_opt.setVisibility(View.VISIBLE);
                tv_opt.setText(context.getString(R.string.size_window_linking_tip));
                tv_opt.setBackgroundResource(R.drawable.nn_circle_rect_rectangle_red_bg);
                AppUtils.setTextColorResource(context, R.color.red, tv_opt);
                
            } else if (null != getItem(position).waitingUser) {
                waitingUser = getItem(position).waitingUser;
                // The item is read again only for its clickable flag.
                GuestItem item = getItem(position);
                if (waitingUser == null) {
                    return;
                }
                tv_guest_name.setVisibility(View.VISIBLE);
                tvEmptyPosition.setVisibility(View.GONE);

                tv_guest_name.setText(waitingUser.user_name);
                if (!TextUtils.isEmpty(waitingUser.avatar)) {
                    String url = DispatcherUrls.appendImageSize(waitingUser.avatar, 100, 100);
                    AppInitHelper.getImageLoader().loadImage(url, iv_user_head_img, R.drawable.nn_icon_me_userhead_default);
                } else {
                    iv_user_head_img.setImageResource(R.drawable.nn_icon_me_userhead_default);
                }
                if (waitingUser.level > 0) {
                    iv_user_level_img.setVisibility(View.VISIBLE);
                    Bitmap levelBadge = LevelBadgeHelper.getCachedLevelBadge(context, waitingUser.level);
                    iv_user_level_img.setImageBitmap(levelBadge);
                } else {
                    iv_user_level_img.setVisibility(View.GONE);
                }
                iv_delete.setVisibility(View.VISIBLE);
                tv_opt.setVisibility(View.VISIBLE);
                tv_opt.setText(context.getString(R.string.size_window_host_agree));
                AppUtils.setTextColorResource(context, R.color.white, tv_opt);
                // clickable is true only while fewer than three users are linked; see refreshList.
                // The label's clickability and background are set in both branches so that a
                // reused row does not keep the previous state. The gray background marks a
                // disabled label.
                if (item.clickable) {
                    tv_opt.setClickable(true);
                    tv_opt.setBackgroundResource(R.drawable.nn_circle_rect_red_bg);
                } else {
                    tv_opt.setClickable(false);
                    tv_opt.setBackgroundResource(R.drawable.nn_circle_rect_gray_bg);
                }
                // The flag is read on every bind, so each rebind of a row marked as latest plays
                // the fade again.
                if (waitingUser.isLatestGuest) {
                    animateView(rootView);
                }
            } else {
                GuestItem item = getItem(position);
                // This condition always holds here, because both users were found null above.
                if (item.waitingUser == null && item.linkedUser == null) {
                    //空位置
                    iv_delete.setVisibility(View.INVISIBLE);
                    tv_opt.setVisibility(View.INVISIBLE);
                    iv_user_level_img.setVisibility(View.INVISIBLE);
                    iv_user_head_img.setImageResource(R.drawable.nn_multi_guest_default_head_icon);
                    tv_guest_name.setVisibility(View.GONE);
                    tvEmptyPosition.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Fades the view from transparent to opaque over 800 ms. A hardware layer is turned on for the
     * animation and turned off in onAnimationEnd. A null view is ignored.
     */
    private void animateView(final View view) {
        if (view == null) {
            return;
        }
        CommonHelper.enableHardwareLayer(context, view);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CommonHelper.disableHardwareLayer(context, view);
            }
        });
        anim.start();
    }
    
    /**
     * Set by the owning dialog. Row click handlers do nothing while it is null, and otherwise cast
     * it to DialogGuestActionListener.
     */
    OnGuestActionListener actionListener;
    
    public interface OnGuestActionListener {
        
    }
    
    public void setActionListener(OnGuestActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
