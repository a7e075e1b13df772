/*
 * Lists search results as UserEntity rows with BaseQuickAdapter, coloring each occurrence of the
 * current keyword in the name and the user ID. setKeyword only stores the keyword, which takes
 * effect when rows are next bound. convert builds each row and registers head and menu taps as
 * child clicks. removeByUserId drops the first row with a given id and refreshes the list.
 */
package com.ixvivel.android.modules.me.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFollowingAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    /**
     * Kept raw and escaped again on each highlightKeyword call.
     */
    private String keyword;
    private Activity activity;

    public SearchFollowingAdapter(Activity context) {
        super(R.layout.nn_search_following_list_item, new ArrayList());
        this.activity = context;
    }

    private SpannableString highlightKeyword(String text) {
        // escape regex metacharacters so the keyword is matched literally
        String escapedKeyword;
        if (!TextUtils.isEmpty(this.keyword)) {
            // The backslash is replaced first, because doing it later would double the backslashes
            // that the other replacements add. For example, "a.b" becomes "a\.b" and then matches
            // only the literal text a.b.
            escapedKeyword = this.keyword.replace("\\", "\\\\")
                    .replace("^", "\\^")
                    .replace("$", "\\$")
                    .replace("(", "\\(")
                    .replace(")", "\\)")
                    .replace("*", "\\*")
                    .replace("+", "\\+")
                    .replace("?", "\\?")
                    .replace(".", "\\.")
                    .replace("[", "\\[")
                    .replace("{", "\\{")
                    .replace("|", "\\|")
                    .replace("@", "\\@");
        } else {
            escapedKeyword = "";
        }
        SpannableString spannableString = new SpannableString(text);
        // The pattern is compiled case-insensitively and matched on the original string, so the
        // match offsets apply to it directly.
        Pattern pattern = Pattern.compile(escapedKeyword, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(text);
        // Each match gets its own span. With the keyword "an", "banana" is marked at 1–3 and at
        // 3–5.
        while (matcher.find()) {
            // The color resource is resolved again for every match.
            spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.default_theme_red_003)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        ImageView headView = (ImageView) helper.getView(R.id.user_head_image);
        RelativeLayout liveStateImg = (RelativeLayout) helper.getView(R.id.rl_live);
        ImageView levelView = (ImageView) helper.getView(R.id.level_image);
        MedalsView medalsView = (MedalsView) helper.getView(R.id.week_star_medals_view);
        PreciousIDTextView idTextView = helper.getView(R.id.user_id_text);
        AnimationImageView listFollowLiveIV = (AnimationImageView) helper.getView(R.id.iv_recommend_follow_live_animaton);

        String userName = item.loginname;
        // Names longer than 12 characters become their first 12 characters plus "...".
        // Highlighting runs on this cut text, so a match that crosses position 12 is not marked.
        if (userName.length() > 12) {
            userName = userName.substring(0, 12) + "...";
        }

        helper.setText(R.id.user_name_text, highlightKeyword(userName));
        // useMyID rows show my_id as plain text with no highlight, and Locale.US keeps the digits
        // ASCII.
        if (item.useMyID()) {
            idTextView.resetTextSize();
            idTextView.setText(String.format(Locale.US, "(ID:%d)", Integer.valueOf(item.my_id)));
        } else {
            idTextView.resetTextSize();
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Only the id is highlighted, and "(ID:" and ")" are appended around it as plain text.
            sb.append("(ID:").append(this.highlightKeyword(String.valueOf(item.user_id))).append(")");
            idTextView.setText(sb);
        }

        String headUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        AppInitHelper.getImageLoader().display(this.activity, headUrl, headView, R.drawable.nn_icon_me_userhead_default);
        // addOnClickListener sends taps on these children to the adapter's item-child click
        // listener instead of the row click.
        helper.addOnClickListener(R.id.user_head_image);
        helper.addOnClickListener(R.id.menu_btn);

        if (item.isLiving()) {
            liveStateImg.setVisibility(View.VISIBLE);
            listFollowLiveIV.startFrames();
        } else {
            liveStateImg.setVisibility(View.GONE);
            listFollowLiveIV.stopFrames();
        }

        // Uses the base adapter's mContext, while the avatar loader gets the activity.
        Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(this.mContext, item.level);
        levelView.setImageBitmap(levelBitmap);
        helper.setText(R.id.tv_user_desc, item.anchor_intro);
    }

    public void removeByUserId(int userId) {
        for (UserEntity item : this.getData()) {
            if (item.user_id == userId) {
                // The break right after this remove is required: continuing the for-each over the
                // list after removing would throw ConcurrentModificationException.
                this.getData().remove(item);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setKeyword(String keyword) {
        // Does not refresh the list, so rows already shown keep their old highlight until they are
        // bound again.
        this.keyword = keyword;
    }
}
