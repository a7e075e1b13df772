/*
 * Binds the like-row holder's seven view fields from an inflated row by resource id and clears
 * them again on unbind. The constructor fills every field at once. unbind nulls the holder
 * reference first and then each field, so a second call throws instead of running twice.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MsgSocialCommentAdapter$LikeViewholder_ViewBinding implements Unbinder {
    private MsgSocialCommentAdapter.LikeViewholder target;

    public MsgSocialCommentAdapter$LikeViewholder_ViewBinding(MsgSocialCommentAdapter.LikeViewholder target, View source) {
        this.target = target;

        // Each lookup must find a view of the given class under the id, or binding fails; the
        // quoted text names the field in that error.
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
        target.momentCoverImage = Utils.findRequiredViewAsType(source, R.id.moment_cover_image, "field 'momentCoverImage'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        target.userLevelImg = Utils.findRequiredViewAsType(source, R.id.user_level_img, "field 'userLevelImg'", ImageView.class);
        target.likeImage = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'likeImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MsgSocialCommentAdapter.LikeViewholder target = this.target;
        // The target is cleared before the fields, so any later unbind sees null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImage = null;
        target.momentCoverImage = null;
        target.nameText = null;
        target.contentText = null;
        target.timeText = null;
        target.userLevelImg = null;
        target.likeImage = null;
    }
}
