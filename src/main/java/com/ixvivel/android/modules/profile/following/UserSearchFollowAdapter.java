/*
 * Binds one search-result row per user, highlighting the keyword field in the name and, when no
 * my_id is used, in the numeric user id. Names longer than 18 characters are cut to 18 plus an
 * ellipsis before highlighting. The follow button uses the same hide rule as the following list,
 * and the row also shows avatar, live icon, level badge and medals. highlightKeyword escapes the
 * keyword into a regular expression and colours each case-insensitive match.
 */
package com.ixvivel.android.modules.profile.following;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSearchFollowAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    private Activity activity;
    /**
     * Search text to highlight; read by highlightKeyword on every bind.
     */
    private String keyword;
    private SparseArray<Integer> positionMap = new SparseArray<>();
    private int currentUserId = 0;

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        ImageView headImage = (ImageView) helper.getView(R.id.user_head_image);
        ImageView liveImage = (ImageView) helper.getView(R.id.live_image);
        ImageView levelImage = (ImageView) helper.getView(R.id.level_image);
        MedalsView mWsMedalView = (MedalsView) helper.getView(R.id.week_star_medals_view);
        PreciousIDTextView mPreciousIdText = (PreciousIDTextView) helper.getView(R.id.user_id_text);
        String name = TextUtils.isEmpty(item.loginname) ? "" : item.loginname;
        // The cut happens before highlighting, so a match across the cut is lost: a 20-character
        // name becomes its first 18 characters plus "...", 21 in all.
        if (name.length() > 18) {
            name = name.substring(0, 18) + "...";
        }
        helper.setText(R.id.user_name_text, highlightKeyword(name));

        // Hidden when already followed, on the session user's row, or on all rows when
        // currentUserId equals the session user.
        if (item.follow_status == 1 || currentUserId == UserSession.getUserId() || item.user_id == UserSession.getUserId()) {
            helper.getView(R.id.btn_follow).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_follow).setClickable(true);
            helper.setImageResource(R.id.btn_follow, R.drawable.nn_profile_fans_follow);
        }


        // my_id is shown unhighlighted; otherwise the user id digits are matched, so keyword 12 on
        // user id 51234 colours the 12 in (ID:51234). Locale.US keeps the digits ASCII.
        if (item.useMyID()) {
            mPreciousIdText.resetTextSize();
            mPreciousIdText.setText(String.format(Locale.US, "(ID:%d)", item.my_id));
        } else {
            mPreciousIdText.resetTextSize();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("(ID:").append(highlightKeyword(String.valueOf(item.user_id))).append(")");
            mPreciousIdText.setText(ssb);
        }

        String imageUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        AppInitHelper.getImageLoader().displayImage(mContext, imageUrl, headImage, R.drawable.nn_icon_me_userhead_default);
        if (item.isLiving()) {
            liveImage.setVisibility(View.VISIBLE);
        } else {
            liveImage.setVisibility(View.GONE);
        }
        //等级
        levelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(mContext, item.level));
        mWsMedalView.setMedalsDefault(MedalResManager.getInstance().getMedalBitmaps(item.medals));
        // btn_follow clicks are reported through BaseQuickAdapter's item-child click callback.
        helper.addOnClickListener(R.id.btn_follow);
        positionMap.put(item.user_id, helper.getAdapterPosition());
    }

    /**
     * Colours every case-insensitive occurrence of keyword in s. The match runs on s itself, so
     * its offsets apply to s.
     */
    private SpannableString highlightKeyword(String s) {
        String keywordString = "";
        if (!TextUtils.isEmpty(keyword)) {
            // Backslash is escaped first so the backslashes added for later characters are not
            // doubled; keyword a.b becomes a\.b and matches only the literal text a.b.
            keywordString = keyword
                    .replace("\\", "\\\\")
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
        }

        SpannableString spannableString = new SpannableString(s);
        // CASE_INSENSITIVE with UNICODE_CASE lets keyword ab match AB and folds non-ASCII letters
        // too.
        Pattern highlightPattern = Pattern.compile(keywordString, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = highlightPattern.matcher(s);
        while (matcher.find()) {
            // Each match gets its own span in the theme red; EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at a span's edges uncoloured.
            spannableString.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_theme_red_003)),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    protected UserSearchFollowAdapter() {
        super(0);
    }

}
