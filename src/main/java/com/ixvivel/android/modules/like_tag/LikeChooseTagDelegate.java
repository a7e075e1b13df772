/*
 * Drives the interest-tag picking screen. Once it has its view, it binds the skip button, sets up
 * the enter button and asks the shared LikeTagViewModel to load the entity passed to the
 * constructor, with two observers feeding results back. The games list reaches setupPager, which
 * slices it into pages, builds one LikeTagFragment per page and tracks the furthest page shown in
 * maxPageReached. Enter and skip both report the viewed pages, log an event, open MainActivity and
 * finish the activity. Enter also saves the chosen interests through the view model and marks them
 * saved in LikeTagPrefs.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pribevel.android.R;
import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.base.core.ModuleComponent;
import app.util.CommonUtils;
import com.ixvivel.android.common.view.CircleIndicator;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.protocols.live.GameEntity;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.common.AppUtils;
import com.ixvivel.android.modules.like_tag.LikeTagPrefs;

import java.util.ArrayList;
import java.util.List;

public class LikeChooseTagDelegate extends ModuleComponent {
    /**
     * Page total set by computePageCount; setupPager builds this many fragments, not the count it
     * works out locally.
     */
    private int pageCount;

    ViewPager2 viewPager;
    CircleIndicator indicator;
    TextView enterButton;

    /**
     * Zero-based index of the furthest page selected so far; it only grows, in onPageSelected, and
     * is read by reportViewedPages.
     */
    private int maxPageReached;

    /**
     * Games per page, used both for counting pages and for slicing the list.
     */
    private int pageSize = 10;
    private LikeTagViewModel viewModel;

    private LikeTagEntity entity;

    private Unbinder unbinder;

    private final BaseModuleActivity activity;

    public LikeChooseTagDelegate(ActivityModule module, LikeTagEntity entity) {
        super(module);
        this.entity = entity;
        activity = module.getActivity();
    }

    /**
     * Expects the view field to be set already; it runs from setView before the view model is
     * fetched.
     */
    void setupViews() {
        TextView skipBtn = view.findViewById(R.id.tv_skip);
        LinearLayout llTitle = view.findViewById(R.id.ll_like_tag_title);
        enterButton = view.findViewById(R.id.ok_btn);
        indicator = view.findViewById(R.id.circle_indicator);
        viewPager = view.findViewById(R.id.viewPager2);
        String format = getController().getActivity().getResources().getString(R.string.home_like_tag_enter);
        // The second format argument is always 5. The button is enabled only when
        // LikeTagFragment.getSelectedCount() returns more than zero, and that check runs only
        // here, when the views are set up.
        enterButton.setText(String.format(format, LikeTagFragment.getSelectedCount(), 5));
        if (LikeTagFragment.getSelectedCount() > 0) {
            enterButton.setEnabled(true);
        } else {
            enterButton.setEnabled(false);
        }
        // Reports the viewed pages, then logs the selected game keys joined by commas, saves the
        // interests, marks them saved and replaces this activity with MainActivity.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectedGameKeys = LikeTagFragment.getSelectedGameKeys();
                String join = CommonUtils.join(selectedGameKeys, ",");
                reportViewedPages();
                AppLogger.logEvent(activity, null, "whatsmyfavorite", "gamekey", join, null, null);
                viewModel.saveInterests();
                LikeTagPrefs.getInstance().markInterestSaved();
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    private void reportViewedPages() {
        // Page numbers are reported 1-based, up to the furthest page the user reached
        List<String> pageKeys = new ArrayList<>();
        // Both branches give "1" when only the first page was seen; with maxPageReached 2 the loop
        // gives "1,2,3".
        if (maxPageReached == 0) {
            pageKeys.add("1");
        } else {
            for (int i = 0; i <= maxPageReached; i++) {
                pageKeys.add(String.valueOf(i + 1));
            }
        }
        String gamekey = CommonUtils.join(pageKeys, ",");
        Logger.debug(AppUtils.concatTwo("ooo 统计兴趣标签：用户打开过的页数: ", gamekey));
        AppLogger.logEvent(activity, null, "whatsmyfavorite", "gamekey", gamekey, null, null);
    }

    @OnClick({R.id.tv_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Without an activity nothing is logged and no navigation happens.
                if (activity == null) return;
                reportViewedPages();
                AppLogger.logEvent(activity, null, "whatsmyfavorite", "skip", null, null, null);
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        // Releases the binding made in setView, which clears the skip button's click listener.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Rounds up: 23 games with pageSize 10 give 2 full pages plus 1 for the remaining 3, so 3. An
     * empty list gives 0. It must run before setupPager, which reads the result.
     */
    final void computePageCount(List<GameEntity> gameEntities) {
        pageCount = gameEntities.size() / pageSize;
        if (gameEntities.size() % pageSize > 0) {
            pageCount += 1;
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // Binding goes through LikeChooseTagDelegate_ViewBinding, which wires only tv_skip to
        // onClick; the other views are looked up by hand in setupViews.
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        if (view == null) return;
        setupViews();
        // The view model is scoped to the activity, so other delegates on the same activity share
        // this instance. Both observers stay attached for the activity's lifetime.
        viewModel = ViewModelProviders.of(activity).get(LikeTagViewModel.class);
        viewModel.getGamesLiveData().observe(activity, new ChooseTagListObserver(this));
        viewModel.getCountLiveData().observe(activity, new ChooseTagCountObserver((this)));
        if (viewModel != null) {
            // Loading starts only after both observers are attached, so values posted by the load
            // reach them.
            viewModel.loadEntity(entity);
        }
    }

    void setupPager(List<GameEntity> gameEntities) {
        // Split the games into pages of pageSize entries
        List<List<GameEntity>> pageData = new ArrayList<>();
        // Local count for slicing. Slice i holds indices i*pageSize through i*pageSize+9, cut off
        // at the list end, so with 23 games the third slice holds indices 20 to 22.
        int pageCount = gameEntities.size() / pageSize;
        if (gameEntities.size() % pageSize > 0) {
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            List<GameEntity> pageEntities = new ArrayList<>();
            int end = gameEntities.size();
            for (int index = 0; index < pageSize; index++) {
                int gameIndex = i * pageSize + index;
                if (gameIndex >= end) {
                    break;
                }
                pageEntities.add(gameEntities.get(gameIndex));
            }
            pageData.add(pageEntities);
        }

        List<Fragment> fragments = new ArrayList<>();
        // Loops to the pageCount field, so computePageCount must already have run on a list of the
        // same size, or pageData.get can go out of range. Each slice is built as an ArrayList, so
        // the cast holds, and it goes into the fragment's arguments under ARGS_PAGE_DATA.
        for (int index = 0; index < this.pageCount; index++) {
            ArrayList<GameEntity> entities = (ArrayList<GameEntity>) pageData.get(index);
            Fragment fragment = new LikeTagFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ARGS_PAGE_DATA", entities);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new LikeTagPagerAdapter(activity, fragments));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the indicator in step with the pager and raises the high-water mark used
                // when reporting viewed pages.
                if (indicator != null) {
                    indicator.selectPage(position);
                }
                maxPageReached = Math.max(maxPageReached, position);
            }
        });
        indicator.setViewPager(viewPager, true);
    }
}
