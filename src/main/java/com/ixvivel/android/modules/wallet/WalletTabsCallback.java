/*
 * Turns the wallet tab list response into pager pages and tabs on WalletActivity, or shows the
 * retry view on failure. Each titled entry becomes a top-up fragment when function_type is 1, and
 * otherwise a browser fragment for its url. The pager then opens on the first page whose type
 * matches functionType, and the tabs get listeners and custom views.
 */
package com.ixvivel.android.modules.wallet;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.recharge.TopupFragment;
import com.ixvivel.android.modules.webview.ProfileBrowserFragment;
import com.ixvivel.android.protocols.WalletProtocol;
import com.ixvivel.android.protocols.entity.WalletTabList;

import ui.adapter.FragmentTabAdapter;

class WalletTabsCallback implements WalletProtocol.WalletTabCallback {
    final WalletActivity activity;
    WalletTabsCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWalletTabList(WalletTabList result) {
        // Results are ignored unless the activity still reports that it is created.
        if(!this.activity.isCreated()) {
            return;
        }
        // A null result or an empty list counts as failure, shown as a toast with the fixed reason
        // and then the retry view.
        if (result == null || result.tab_list == null || result.tab_list.size() <= 0) {
            activity.showLongToast(activity.getString(R.string.cmm_fail) + ":tab_list is null");
            activity.showRetryView();
        } else {
            // tabEntities, titles and fragments are cleared before filling, so a retried request
            // does not append duplicates.
            activity.tabEntities.clear();
            activity.tabEntities.addAll(result.tab_list);
            activity.showLoadingView();
            activity.mTabContainer.setVisibility(View.VISIBLE);
            // The page of the first tab whose function_type equals the requested functionType.
            int selectedPosition = -1;
            if(activity.tabEntities != null && activity.tabEntities.size() > 0) {
                activity.titles.clear();
                activity.fragments.clear();
                for (int i = 0; i < activity.tabEntities.size(); i++) {
                    WalletTabList.WalletTabEntity tabEntity = activity.tabEntities.get(i);
                    String category = tabEntity.title;
                    if (category != null) {
                        // Entries with no title, and non-top-up entries with no url, get no page.
                        // For example, [top-up, web with null url, web] gives pages 0 and 1.
                        int page = activity.fragments.size();
                        if (tabEntity.function_type == 1) {
                            TopupFragment topupFragment = new TopupFragment();
                            topupFragment.setWalletListener(activity.rechargeHelper);
                            activity.fragments.add(topupFragment);
                        } else {
                            String url = tabEntity.url;
                            if (url != null) {
                                ProfileBrowserFragment fragment = ProfileBrowserFragment.newInstance(url, "default");
                                activity.fragments.add(fragment);
                            }
                        }
                        // An entry that got a page gets its title, so titles and pages stay aligned.
                        if (activity.fragments.size() > page) {
                            activity.titles.add(category);
                            // Only the first match counts; for example, requested type 2 with
                            // entries of types 1, 2, 2 selects page 1.
                            if (selectedPosition < 0 && tabEntity.function_type == activity.functionType) {
                                selectedPosition = page;
                            }
                        }
                    }
                }
            }
            activity.pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), activity.titles, activity.fragments);
            activity.walletViewPager.setAdapter(activity.pagerAdapter);
            activity.walletViewPager.setOffscreenPageLimit(activity.titles.size());
            activity.tabLayout.setupWithViewPager(activity.walletViewPager);
            // With no match, tab 0 stays selected.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            }
            // The range check also covers an empty adapter, where page 0 does not exist and no
            // item is set.
            if (selectedPosition >= 0 && selectedPosition < activity.pagerAdapter.getCount()) {
                activity.walletViewPager.setCurrentItem(selectedPosition);
            }
            // Both listeners are added after the initial selection above, so neither is called for
            // it.
            activity.walletViewPager.addOnPageChangeListener(new WalletPageChangeListener(activity));
            activity.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            activity.tabLayout.addOnTabSelectedListener(new WalletTabSelectedListener(activity));
            for (int j = 0; j < activity.tabLayout.getTabCount(); j++) {
                TabLayout.Tab tab = activity.tabLayout.getTabAt(j);
                if (tab != null) {
                    tab.setCustomView(activity.createTabView(j));
                }
            }
        }
    }
    @Override
    public void onWalletTabFail(FailEntity errEntity) {
        if (!activity.isCreated()) {
            return;
        }
        // Failure shows the retry view, whose button sends the request again, plus a toast built
        // from the error entity.
        activity.showRetryView();
        activity.showFailToast(errEntity, activity.getString(R.string.cmm_fail));
    }
}
