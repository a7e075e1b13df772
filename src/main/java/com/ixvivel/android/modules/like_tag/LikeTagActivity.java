/*
 * Hosts the interest-tag flow in a single container. It reads a LikeTagEntity from the launching
 * intent, passes it to LikeTagModule through the page config and keeps a static visibility flag.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.pribevel.android.R;
import com.pribevel.base.core.PageConfig;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeTagActivity extends BaseActivity {
    private LikeTagEntity likeTagEntity;

    /**
     * Shared by all instances: set on create and on a new intent, cleared on destroy, so it
     * reflects whichever instance last changed it.
     */
    public static boolean isVisible = false;

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        // The entity becomes the init data under the key LikeTagEntity; a JSON error is printed
        // and the config is still built.
        JSONObject initData = new JSONObject();
        try {
            initData.put("LikeTagEntity", likeTagEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayMap<String, PageConfig> map = new ArrayMap<>();
        PageConfig pageConfig = new PageConfig(new ArrayList<Integer>() {
            {
                add(R.id.rl_container);
            }
        }, initData);
        map.put(LikeTagModule.class.getName(), pageConfig);
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set if the base class's onCreate
        // leads to createPageConfigs.
        if (getIntent() != null)
            likeTagEntity = getIntent().getParcelableExtra("LikeTagEntity");
        super.onCreate(savedInstanceState);
        boolean nightMode = NightModeManager.getInstance().isNightMode();
        // Dark status bar text is turned off only in day mode.
        if (!nightMode) {
            disableStatusBarDarkText();
        }
        isVisible = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isVisible = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_like_tag;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_transparent_2e3033;
    }

    @Override
    protected boolean isTransitionAnimated() {
        return false;
    }
}
