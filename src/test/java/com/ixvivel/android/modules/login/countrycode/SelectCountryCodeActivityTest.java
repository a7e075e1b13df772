/*
 * Drives the country code picker in Robolectric: each test builds the activity, types a search
 * into its search field and reads what the adapter then holds. The last test clicks the first row
 * and catches what the activity posts on the default EventBus. setUp initialises AppContext before
 * the test registers itself as a subscriber, and tearDown unregisters it so one test's subscriber
 * never hears the next test's events.
 */
package com.ixvivel.android.modules.login.countrycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;

/**
 * The country code picker of sign-in and sign-up: digits search the codes, letters the names (or a
 * whole index letter), and a picked row is handed to the login screens as event 12290.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCountryCodeActivityTest {

    /**
     * Data of every event with code 12290 received during one test; each test gets a new instance,
     * so the list starts empty.
     */
    private final List<Object> picked = new ArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper event) {
        // Other event codes on the shared bus are ignored, so only the picker's hand-off is
        // counted.
        if (event.getEventCode() == 12290) {
            picked.add(event.getData());
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private SelectCountryCodeActivity open() {
        return Robolectric.buildActivity(SelectCountryCodeActivity.class).setup().get();
    }

    /**
     * Setting the text is enough to filter: the adapter's data is read straight after setText,
     * with no looper idling. Each entry is rendered as name, " +" and code, e.g. "Japan +81".
     */
    private List<String> shown(SelectCountryCodeActivity activity, String search) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(search);
        List<String> names = new ArrayList<>();
        for (CountryCode code : activity.countryAdapter.getData()) {
            names.add(code.name + " +" + code.code);
        }
        return names;
    }

    @Test
    public void digitsSearchTheCodes() {
        assertEquals(List.of("Hong Kong +852", "Macau +853"), shown(open(), "85"));
    }

    @Test
    public void lettersSearchTheNamesOrAWholeIndexLetter() {
        SelectCountryCodeActivity activity = open();

        assertEquals(List.of("Japan +81"), shown(activity, "JA"));
        assertEquals(List.of("Hong Kong +852", "Korea +82", "United Kingdom +44"), shown(activity, "k"));
        // An empty search brings back the whole list, 20 entries in this data.
        assertEquals(20, shown(activity, "").size());
    }

    @Test
    public void aPickedCountryGoesToTheLoginScreens() {
        SelectCountryCodeActivity activity = open();
        // Narrowing to "81" leaves Japan at adapter position 0, and idling lets the RecyclerView
        // lay out so findViewHolderForAdapterPosition finds a holder instead of null.
        shown(activity, "81");
        shadowOf(Looper.getMainLooper()).idle();

        View row = activity.countryRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // Idled again so any work the click posted to the main looper runs before the event and
        // the finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("81", ((CountryCode) picked.get(0)).code);
        assertTrue(activity.isFinishing());
    }
}
