/*
 * Checks one theme colour three ways: the day value under the default skin, the night value once
 * the built-in night skin loads, and the day value again after the default theme is restored. The
 * night value is read through both the static and the instance lookup of ColorResolver.
 */
package theme.support.content.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import skin.support.SkinCompatManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorResolverTest {

    @Test
    public void theNightSkinSwapsThemeColoursForTheirNightTwins() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager skins = SkinCompatManager.init(app);
        assertEquals(0xFFFFFFFF, ColorResolver.getColor(app, R.color.theme_color_ffffff_2e3033));

        skins.loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN);
        // Runs the work that loadSkin queued on the main looper, so the colour is read after the
        // skin change has taken effect.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF2E3033, ColorResolver.getColor(app, R.color.theme_color_ffffff_2e3033));
        assertEquals(0xFF2E3033, ColorResolver.getInstance().getColor(R.color.theme_color_ffffff_2e3033));

        skins.restoreDefaultTheme();
        // Restoring the default also queues its work on the main looper, so the last read waits
        // for it too.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFFFFFF, ColorResolver.getColor(app, R.color.theme_color_ffffff_2e3033));
    }
}
