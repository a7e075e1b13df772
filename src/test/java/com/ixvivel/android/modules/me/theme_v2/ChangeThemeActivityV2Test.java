/*
 * Drives ChangeThemeActivityV2 through a full round: the skin list is loaded from the server, a
 * non-default skin is chosen and confirmed, then a second instance of the activity is opened to
 * choose the default again. Each outcome is checked in two places, the theme store kept by the
 * activity and SkinCompatManager's current skin name, which must agree.
 */
package com.ixvivel.android.modules.me.theme_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixvivel.android.modules.setting.push_notice.PushNoticeListActivityTest.shown;

import android.widget.ImageView;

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

/** The skins come from the server, the one in use first chosen; another is downloaded, put on and kept; the default is chosen back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChangeThemeActivityV2Test {

    @Test
    public void aChosenSkinIsDownloadedAndPutOn() throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        ChangeThemeActivityV2 themes = Robolectric.buildActivity(ChangeThemeActivityV2.class).setup().get();
        RecyclerView icons = themes.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously; row 1 being bound means the list is filled.
        TestSession.await(() -> icons.findViewHolderForAdapterPosition(1) != null);
        assertEquals(1, themes.getSelectedTheme().is_default());

        assertTrue(shown(icons.findViewHolderForAdapterPosition(1).itemView));
        // Choosing a row shows the confirm image in the title bar and a check mark on that row.
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shown(themes.findViewById(R.id.iv_right_action_img)));
        ImageView chosen = icons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme_choose);
        assertTrue(shown(chosen) && chosen.getDrawable() != null);
        themes.findViewById(R.id.iv_right_action_img).performClick();
        TestSession.await(themes::isFinishing);
        // The stored skin name is the md5 of the skin's download URL; SkinCompatManager knows the
        // same name with .skin appended.
        String skin = CommonUtils.md5(StandInApplication.server.baseUrl() + "/media/skin/night.skin");
        assertEquals(skin, themes.getThemeStore$app().getLastTheme());
        assertEquals(skin + ".skin", SkinCompatManager.getInstance().getCurSkinName());

        ChangeThemeActivityV2 again = Robolectric.buildActivity(ChangeThemeActivityV2.class).setup().get();
        RecyclerView icons2 = again.findViewById(R.id.recyclerView);
        TestSession.await(() -> again.getSelectedTheme() != null);
        // The new activity starts on the kept skin, which is not the default.
        assertEquals(0, again.getSelectedTheme().is_default());
        icons2.findViewHolderForAdapterPosition(0).itemView.performClick();
        again.findViewById(R.id.iv_right_action_img).performClick();
        TestSession.await(again::isFinishing);
        // Going back to the default finishes asynchronously; an empty skin name means no skin is
        // applied, and the store then keeps the md5 of the empty string.
        TestSession.await(() -> SkinCompatManager.getInstance().getCurSkinName().isEmpty());
        assertEquals(CommonUtils.md5(""), again.getThemeStore$app().getLastTheme());
    }
}
