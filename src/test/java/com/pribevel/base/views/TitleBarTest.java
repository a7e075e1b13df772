/*
 * Builds a TitleBar from an attribute set that turns tb_showBottomLine off and checks that the
 * separator_line_ly view ends up GONE, not merely invisible.
 */
package com.pribevel.base.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    @Test
    public void aBarWithoutBottomLineHidesItsLine() {
        // Robolectric.buildAttributeSet supplies the attribute as a layout file would, so the
        // constructor reads the flag through its normal path.
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tb_showBottomLine, "false").build());
        assertEquals(View.GONE, bar.findViewById(R.id.separator_line_ly).getVisibility());
    }
}
