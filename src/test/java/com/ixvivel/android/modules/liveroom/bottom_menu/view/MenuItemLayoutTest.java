/*
 * Builds a MenuItemLayout straight from the application context and checks two layout rules.
 * setLayoutMode(1) shows its label, while mode 0 hides it as GONE with no left padding. Changing
 * the draw count-down's visibility and text leaves the item's measured height where it was.
 */
package com.ixvivel.android.modules.liveroom.bottom_menu.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.pribevel.android.R;

import app.util.text.span.SpannableBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bottom-menu button shows its label only where the menu lists it as a row (the pane). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuItemLayoutTest {

    @Test
    public void labelShowsInThePaneAndHidesInTheBar() {
        MenuItemLayout item = new MenuItemLayout(RuntimeEnvironment.getApplication());
        View label = item.findViewById(R.id.menu_text);

        item.setLayoutMode(1);
        assertEquals(View.VISIBLE, label.getVisibility());

        item.setLayoutMode(0);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(0, item.getPaddingLeft());
    }

    @Test
    public void drawCountDownKeepsTheItemsHeight() {
        MenuItemLayout item = new MenuItemLayout(RuntimeEnvironment.getApplication());
        // An AT_MOST bound of 2000 lets the item pick its own height, so any content that made it
        // taller would change the measured height.
        int offered = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
        item.measure(offered, offered);
        int height = item.getMeasuredHeight();

        // What HostLuckyDrawDelegate does once a draw starts, and again once it ends.
        item.setCountDownVisibility(View.INVISIBLE);
        // INVISIBLE keeps the count-down in layout, unlike GONE. Measuring again after both the
        // visibility change and the text shows that neither step grows the item.
        item.setCountDownText(new SpannableBuilder().append("00:59"));
        item.measure(offered, offered);
        assertEquals(height, item.getMeasuredHeight());
    }
}
