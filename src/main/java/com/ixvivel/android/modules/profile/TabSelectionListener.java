/*
 * Keeps the profile tabs in step with the pager. Selecting a tab recolors its label and switches
 * the pager page. It shows the post-edit button only on the social post tab of the session user's
 * own profile. While the delegate is not ready, it also calls onScrollFinished on the selected
 * fragment. Unselecting restores the label color, and reselecting does nothing.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.ixvivel.android.modules.profile.view.ScrollListener;

import app.session.UserSession;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final TabDelegate delegate;

    TabSelectionListener(TabDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTextView = customView.findViewById(R.id.tab_text);
            tabTextView.setTextColor(delegate.getColor(R.color.default_theme_text_003));
        }
        delegate.viewPager.setCurrentItem(tab.getPosition());
        // Assumes the delegate's fragment list is indexed by tab position.
        Fragment fragment = delegate.fragments.get(tab.getPosition());
        if (fragment instanceof SocialPostFragment && delegate.userId == UserSession.getUserId()) {
            delegate.mSocialEditView.setVisibility(View.VISIBLE);
        } else {
            delegate.mSocialEditView.setVisibility(View.GONE);
        }
        // ready mirrors whether the app bar is fully collapsed, as set by AppBarOffsetListener.
        // Fragments are therefore reset only while the header is at least partly visible.
        if (!delegate.ready) {
            if (fragment instanceof ScrollListener) {
                ((ScrollListener) fragment).onScrollFinished();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTextView = customView.findViewById(R.id.tab_text);
            tabTextView.setTextColor(delegate.getColor(R.color.default_theme_text_004));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
