/*
 * Builds the tab pager of a profile screen. The first bindProfile call creates the social post,
 * playback and rank fragments, gives each its data in a Bundle, attaches them to the view pager
 * and tab layout, and labels the tabs. Later bindProfile calls only refresh the comment avatar,
 * and updateContent pushes new data into the existing fragments, so both depend on that first
 * build. The user id saved during the first build is compared with the session user to decide
 * whether the post edit button shows.
 */
package com.ixvivel.android.modules.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.profile.adapter.ProfilePagerAdapter;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class TabDelegate extends BasePresenter {

    TabListener listener;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.iv_social_post_edit)
    ImageView mSocialEditView;

    /**
     * Id of the profile's owner, set only on the first bindProfile; it stays 0 if that call had no
     * user info.
     */
    int userId = 0;
    boolean ready = false;
    List<Fragment> fragments = new ArrayList<>();
    private PlayBackListFragment playBackFragment;
    private SocialPostFragment socialPostFragment;
    private ProfileRankFragment rankFragment;

    public TabDelegate(BaseActivity activity) {
        super(activity);
    }

    public void setReady(boolean r) {
        ready = r;
    }

    public void setListener(TabListener l) {
        this.listener = l;
    }

    //选择到社交帖子的tab
    public void selectSocialPostTab() {
        //设定固定的Tab
        if (viewPager != null && fragments != null) {
            // Falls back to the first page when no social post fragment is found; if several
            // match, the last one wins.
            int socialPostIndex = 0;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SocialPostFragment) {
                    socialPostIndex = i;
                }
            }
            viewPager.setCurrentItem(socialPostIndex);
        }
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        // Stays hidden until bindProfile checks whether the profile belongs to the session user.
        mSocialEditView.setVisibility(View.GONE);
        mSocialEditView.setOnClickListener(new EditPostClickListener(this));
    }

    /**
     * Call this only after bindProfile has created the fragments. A null argument leaves the
     * matching tab untouched, and posts are skipped without a profile because they need its user
     * info.
     */
    public void updateContent(UserProfileEntity userProfileEntity, ArrayList<PlayBackEntity> playBacks, SocialPostList socialPostList) {
        if (playBacks != null) {
            playBackFragment.setPlayBacks(playBacks);
        }

        if (socialPostList != null && userProfileEntity != null) {
            socialPostFragment.setPostList(socialPostList, userProfileEntity.user_info);
        }
    }

    public void bindProfile(UserProfileEntity userProfileEntity, ArrayList<PlayBackEntity> playBacks, SocialPostList socialPostList) {
        if (viewPager == null) {
            return;
        }
        // The fragments are built only once. Any later call keeps the existing tabs and, on the
        // session user's own profile, only passes a non-empty avatar to the post comments.
        if (playBackFragment != null || socialPostFragment != null || rankFragment != null) {
            if (userProfileEntity != null && userProfileEntity.user_info != null && socialPostFragment != null && userId == UserSession.getUserId()) {
                //每次刷新都刷新评论头像
                if (!TextUtils.isEmpty(userProfileEntity.user_info.avatar)) {
                    socialPostFragment.refreshComment(userProfileEntity.user_info.avatar);
                }
            }
            return;
        }
        if (userProfileEntity != null && userProfileEntity.user_info != null) {
            UserEntity userEntity = userProfileEntity.user_info;
            userId = userEntity.user_id;
        }

        // The playback fragment is created even when it is not added as a page below, so
        // updateContent can still call it.
        playBackFragment = new PlayBackListFragment();
        playBackFragment.setUserTag("profile");
        socialPostFragment = new SocialPostFragment();
        rankFragment = new ProfileRankFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("user_profile_social_post", socialPostList);
        if (userProfileEntity != null) {
            arguments.putParcelable("user_entity", userProfileEntity.user_info);
        }
        socialPostFragment.setArguments(arguments);

        arguments = new Bundle();
        arguments.putParcelable("user_profile_user_entity", userProfileEntity);
        rankFragment.setArguments(arguments);

        // Page order is fixed: posts first, videos only when there is at least one playback, and
        // rank last. For example, an empty playback list gives two pages, posts and rank.
        fragments.clear();
        fragments.add(socialPostFragment);
        // 只有存在回放记录时才显示视频tab
        if (playBacks != null && playBacks.size() > 0) {
            arguments = new Bundle();
            arguments.putParcelableArrayList("user_profile_play_back_list", playBacks);
            playBackFragment.setArguments(arguments);
            fragments.add(playBackFragment);
        }
        fragments.add(rankFragment);

        viewPager.setAdapter(new ProfilePagerAdapter(getActivity().getSupportFragmentManager(), fragments));
        // The limit equals the page count, so every page stays loaded instead of being recreated
        // on tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        int tabCount = tabLayout.getTabCount();
        // Titles follow the page order above, so the tab count alone shows whether the video tab
        // is present.
        if (tabCount == 3) {
            //固定3个tab的显示内容
            setTabTitle(tabLayout, 0, R.string.cmm_social_post);
            setTabTitle(tabLayout, 1, R.string.cmm_video);
            setTabTitle(tabLayout, 2, R.string.cmm_rank);
        } else if (tabCount == 2) {
            //固定2个tab的显示内容
            setTabTitle(tabLayout, 0, R.string.cmm_social_post);
            setTabTitle(tabLayout, 1, R.string.cmm_rank);
        }
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        viewPager.setCurrentItem(0);
        // The edit button shows only while the first page, which is always the post list here, is
        // selected and the profile's id matches the session user's.
        if (fragments != null && viewPager.getCurrentItem() == 0 && fragments.get(0) instanceof SocialPostFragment && userId == UserSession.getUserId()) {
            mSocialEditView.setVisibility(View.VISIBLE);
        } else {
            mSocialEditView.setVisibility(View.GONE);
        }
    }

    private void setTabTitle(final TabLayout tab, int index, int resId) {
        // Does nothing for a missing layout, a non-positive resource id or an index with no tab.
        if (tab != null && resId > 0) {
            TabLayout.Tab tabAt = tab.getTabAt(index);
            if (tabAt != null)
                tabAt.setText(resId);
        }
    }

    public interface TabListener {

    }

}
