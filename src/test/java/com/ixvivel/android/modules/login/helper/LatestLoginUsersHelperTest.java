/*
 * Saves phone numbers through LatestLoginUsersHelper's static methods and reads them back per
 * country code as lists of phone numbers. The tests check the order, that each number is kept
 * once, the cap, and the separation between country codes. All tests share one application
 * context.
 */
package com.ixvivel.android.modules.login.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.ixvivel.android.modules.login.helper.LatestLoginUsersHelper.LastLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers the sign-in screen offers again: kept per country code, latest first, each
 * number once, three at most. (Each test uses its own country code: the helper caches statically.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LatestLoginUsersHelperTest {

    /**
     * The Robolectric application is the Context the helper reads and writes with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the phone numbers, in the order the helper returns them. The loop would throw for
     * a country with nothing saved, since getLoginInfosByCountry then gives null (see the last
     * test).
     */
    private List<String> numbers(String countryCode) {
        List<String> numbers = new ArrayList<>();
        for (LastLoginInfo info : LatestLoginUsersHelper.getLoginInfosByCountry(context, countryCode)) {
            numbers.add(info.phoneNumber);
        }
        return numbers;
    }

    @Test
    public void loggingInAgainMovesTheNumberToTheFrontOnce() {
        LatestLoginUsersHelper.saveLastLoginInfo(context, "61", "Australia", "0411111111");
        LatestLoginUsersHelper.saveLastLoginInfo(context, "61", "Australia", "0422222222");
        // Saving 0411111111 again after 0422222222 leaves two entries, not three, with the
        // repeated number in front.
        LatestLoginUsersHelper.saveLastLoginInfo(context, "61", "Australia", "0411111111");

        assertEquals(List.of("0411111111", "0422222222"), numbers("61"));
    }

    @Test
    public void aCountryKeepsItsThreeLatestNumbers() {
        // Four saves against a cap of three: the oldest, 0901, is dropped and the rest come back
        // newest first.
        for (String number : new String[]{"0901", "0902", "0903", "0904"}) {
            LatestLoginUsersHelper.saveLastLoginInfo(context, "82", "Korea", number);
        }

        assertEquals(List.of("0904", "0903", "0902"), numbers("82"));
    }

    @Test
    public void numbersAreKeptApartByCountryCode() {
        LatestLoginUsersHelper.saveLastLoginInfo(context, "33", "France", "0601");
        LatestLoginUsersHelper.saveLastLoginInfo(context, "49", "Germany", "0151");

        assertEquals(List.of("0601"), numbers("33"));
        assertEquals(List.of("0151"), numbers("49"));
    }

    @Test
    public void aLoginWithoutNumberIsNotKept() {
        LatestLoginUsersHelper.saveLastLoginInfo(context, "44", "UK", "");

        // An empty number is not saved, and a country with nothing saved yields null rather than
        // an empty list.
        assertNull(LatestLoginUsersHelper.getLoginInfosByCountry(context, "44"));
    }
}
