/*
 * Lets the user pick a game and hands it back to the caller. createIntent packs a game type and a
 * preselected GameEntity. onCreate builds either a single mobile page with the tabs hidden, or
 * mobile and pc tabs, and gives the preselected game only to the page that matches its game_type.
 * confirmSelection reads the pick from the page on screen, caches it per type in GameLiveCache,
 * logs it, and returns it under RESULT_GAME_ENTITY, which getResultGame reads back. Leaving by
 * back or home logs a "0" event instead.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.tablayout.SlidingTabLayout;
import com.ixvivel.android.modules.gamelive.mobile_game.SelectGameFragment;
import com.ixvivel.android.protocols.live.GameEntity;
import app.util.CommonUtils;
import ui.adapter.FragmentTabAdapter;
import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class SelectGameActivity extends BaseActivity {

    /**
     * Index i of the view pager shows fragments[i]. tabTitles stays empty in the mobile-only
     * layout.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> tabTitles = new ArrayList<>();

    /**
     * Starts as the game passed in. confirmSelection replaces it with the pick from the current
     * page.
     */
    private GameEntity selectedGame;

    /**
     * Becomes "mobile" when the extra is missing or empty. Any other value gets the two-tab
     * layout.
     */
    private String gameType;

    public static Intent createIntent(Context context, String gameType, GameEntity selectedGame) {
        Intent intent = new Intent(context, SelectGameActivity.class);
        intent.putExtra(PARAM_GAME_TYPE, gameType);
        intent.putExtra(PARAM_GAME_ENTITY, selectedGame);
        return intent;
    }

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.select_game_sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.select_game_viewpager)
    CustomViewPager viewPager;

    public void confirmSelection() {
        // Only the page on screen is consulted, so a pick made on the other tab is not used. If
        // that page is not a SelectGameFragment, the earlier selectedGame is kept.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SelectGameFragment) {
            selectedGame = ((SelectGameFragment) fragment).getSelectedGame();
        }
        // With no game chosen, a 500 ms toast is shown and the screen stays open.
        if (selectedGame == null) {
            int duration = 500;
            ToastUtils.show(getStringById(R.string.game_live_choose_game_default_txt), duration);
            return;
        }
        if (context != null) {
            // The cache key follows the game's own game_type. For example, a mobile game picked on
            // a screen opened with "pc" is cached under key_game_mobile_2.
            String gameType = selectedGame != null ? selectedGame.game_type : this.gameType;
            if ("mobile".equals(gameType)) {
                GameLiveCache.writeGameEntity(context, "key_game_mobile_2", selectedGame);
            } else if ("pc".equals(gameType)) {
                GameLiveCache.writeGameEntity(context, "key_game_pc_2", selectedGame);
            }
        }

        // This uses the screen's gameType field, not the local variable above. In the example, the
        // mobile pick is therefore logged under "pc".
        if ("mobile".equals(gameType)) {
            AppLogger.logEvent2(context, "golive", "mobile", "choosegame", null,
                selectedGame.game_key, null, "1");
        } else if ("pc".equals(gameType)) {
            AppLogger.logEvent2(context, "golive", "pc", "choosegame", null,
                selectedGame.game_key, null, "1");
        }

        Intent intent = new Intent();
        // GameEntity travels as a Parcelable, and getResultGame reads it back with the same key.
        intent.putExtra(RESULT_GAME_ENTITY, selectedGame);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first, and the cancel event ("0", no
        // game key) is logged after it.
        super.onBackPressed();
        if ("mobile".equals(gameType)) {
            AppLogger.logEvent2(context, "golive", "mobile", "choosegame", null, null, null, "0");
        } else if ("pc".equals(gameType)) {
            AppLogger.logEvent2(context, "golive", "pc", "choosegame", null, null, null, "0");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_game_activity_select_game_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        gameType = intent.getStringExtra(PARAM_GAME_TYPE);
        if (CommonUtils.isEmpty(gameType)) {
            gameType = "mobile";
        }
        selectedGame = intent.getParcelableExtra(PARAM_GAME_ENTITY);

        mTitleBar.setLeftActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right action text is set to 14 dp.
        mTitleBar.setRightActionTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, 14);

        if ("mobile".equals(gameType)) {
            fragments.add(SelectGameFragment.newInstance("mobile", selectedGame));
            slidingTabLayout.setVisibility(View.GONE);
        } else {
            tabTitles.add(getString(R.string.game_live_mobile_game));
            tabTitles.add(getString(R.string.game_live_pc_game));
            // In the two-tab layout, a preselected game goes to the mobile page when its game_type
            // is "mobile" and to the pc page otherwise.
            if (selectedGame == null) {
                fragments.add(SelectGameFragment.newInstance("mobile", null));
                fragments.add(SelectGameFragment.newInstance("pc", null));
            } else if ("mobile".equals(selectedGame.game_type)) {
                fragments.add(SelectGameFragment.newInstance("mobile", selectedGame));
                fragments.add(SelectGameFragment.newInstance("pc", null));
            } else {
                fragments.add(SelectGameFragment.newInstance("mobile", null));
                fragments.add(SelectGameFragment.newInstance("pc", selectedGame));
            }
        }
        // The limit equals the page count, so every page stays alive and switching tabs does not
        // recreate a page and lose its pick.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),
            (tabTitles.size() != 0) ? tabTitles : null, fragments));
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button logs the same cancel event as back, then closes without
            // setting a result.
            if ("mobile".equals(gameType)) {
                AppLogger.logEvent2(context, "golive", "mobile", "choosegame", null, null,
                    null, "0");
            } else if ("pc".equals(gameType)) {
                AppLogger.logEvent2(context, "golive", "pc", "choosegame", null, null,
                    null, "0");
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keys shared by createIntent, onCreate and the result intent.
     */
    public static final String RESULT_GAME_ENTITY = "RESULT_GAME_ENTITY";
    public static final String PARAM_GAME_TYPE = "PARAM_GAME_TYPE";
    public static final String PARAM_GAME_ENTITY = "PARAM_GAME_ENTITY";

    /**
     * Returns null for a null intent, and also when the extra is absent, for example after a
     * cancel.
     */
    public static GameEntity getResultGame(Intent intent) {
        if (intent != null) {
            return intent.getParcelableExtra(RESULT_GAME_ENTITY);
        }
        return null;
    }
}
