package com.ixvivel.android.modules.me.theme_v2;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.CommonUtils;
import skin.support.SkinCompatManager;
import start.StandInApplication;
import start.TestSession;

/** The skins come from the server, the one in use first chosen; another is downloaded, put on and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChangeThemeActivityV2Test {

    @Test
    public void aChosenSkinIsDownloadedAndPutOn() throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        ChangeThemeActivityV2 themes = Robolectric.buildActivity(ChangeThemeActivityV2.class).setup().get();
        RecyclerView icons = themes.findViewById(R.id.recyclerView);
        TestSession.await(() -> icons.findViewHolderForAdapterPosition(1) != null);
        assertEquals(1, themes.getSelectedTheme().is_default());

        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        themes.findViewById(R.id.iv_right_action_img).performClick();
        TestSession.await(themes::isFinishing);
        String skin = CommonUtils.md5(StandInApplication.server.baseUrl() + "/media/skin/night.skin");
        assertEquals(skin, themes.getThemeStore$app().getLastTheme());
        assertEquals(skin + ".skin", SkinCompatManager.getInstance().getCurSkinName());
    }
}
