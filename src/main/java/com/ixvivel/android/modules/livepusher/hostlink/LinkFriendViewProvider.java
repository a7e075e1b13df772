/*
 * Supplies rows for a multi-type list of friends that can be invited to a host link.
 * onCreateViewHolder inflates the row, and the ViewHolder binds its views with ButterKnife.
 * onBindViewHolder hands each entity to bindData, which fills name, avatar, medals and level and
 * wires two click targets. Taps on the invite region go to the listener given to the constructor.
 * Taps on the avatar post an event on the default EventBus.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.multitype.ItemViewBinder;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkFriendViewProvider extends ItemViewBinder<LinkFriendEntity, LinkFriendViewProvider.ViewHolder> {

    /**
     * Must be an InviteClickHandler or null. The row's click casts it to that class before calling
     * handleInvite, and a null listener makes the tap do nothing.
     */
    private InviteListener inviteListener;

    public LinkFriendViewProvider(InviteListener listener) {
        this.inviteListener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LinkFriendEntity item) {
        holder.bindData(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.nn_livepusher_link_friend_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Declares no methods, so rows reach handleInvite through a cast instead.
     */
    public interface InviteListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_name)
        public TextView userNameTv;

        @BindView(R.id.tv_invite)
        public TextView inviteTv;

        @BindView(R.id.invite_click_region)
        public ViewGroup inviteClickRegion;

        @BindView(R.id.iv_user_level_image)
        public ImageView userLevelImg;

        @BindView(R.id.head_image)
        public ImageView headImg;

        @BindView(R.id.user_medals_view)
        public MedalsView userMedalsView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs, so it must
            // come before any bindData call.
            ButterKnife.bind(this, itemView);
        }


        public void bindData(LinkFriendEntity linkFriend) {
            // A null entity changes nothing, leaving whatever a recycled holder showed before.
            if (linkFriend == null) return;
            // Appending to a StringBuilder turns a null loginname into the text "null" instead of
            // throwing.
            userNameTv.setText(new StringBuilder("").append(linkFriend.loginname).toString());
            AppInitHelper.getImageLoader().loadImage(linkFriend.avatar, headImg, R.drawable.nn_icon_me_userhead_default);
            // Medal values are turned into bitmaps by the shared MedalResManager and handed to the
            // medals view.
            List<Bitmap> bitmaps = MedalResManager.getInstance().getMedalBitmaps(linkFriend.medals);
            userMedalsView.setMedalsDefault(bitmaps);
            userLevelImg.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(userLevelImg.getContext(), linkFriend.level));
            // The invite label is activated only for status 1, the same status InviteClickHandler
            // accepts for sending an invite.
            inviteTv.setActivated(linkFriend.host_link_status == 1);
            // Listeners are replaced on every bind, so a recycled row always reports the entity it
            // currently shows.
            inviteClickRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inviteListener != null) {
                        ((InviteClickHandler) inviteListener).handleInvite(linkFriend);
                    }
                }
            });
            // Avatar taps go straight to the default bus with event 8221 and the user's id,
            // bypassing the invite listener.
            headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkFriend != null) {
                        // show the user's profile, arg1 marks where it was opened from
                        EventWrapper ep = new EventWrapper(8221, linkFriend.user_id);
                        ep.arg1 = 6;
                        EventBus.getDefault().post(ep);
                    }
                }
            });
        }

    }
}
