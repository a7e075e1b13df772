/*
 * Opens the wallet and feeds WalletTabsCallback a two-tab list parsed with Gson: an Events tab of
 * function_type 2 with no page, and a Top up tab of function_type 1.
 */
package com.ixvivel.android.modules.wallet;

import com.google.gson.Gson;
import com.ixvivel.android.protocols.entity.WalletTabList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.texts;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class WalletActivityTest {

    @Test
    public void aWebTabWithoutAPageGetsNoTitle() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waiting until the first load has filled the tabs means the list given below is applied
        // last.
        await(() -> texts(wallet.tabLayout).length() > 0);
        new WalletTabsCallback(wallet).onWalletTabList(new Gson().fromJson(
                "{\"tab_list\":[{\"title\":\"Events\",\"function_type\":2},{\"title\":\"Top up\",\"function_type\":1}]}", WalletTabList.class));
        // texts ends each shown text with ';', so exactly one title shows: the type-2 entry
        // without a page contributes none.
        assertEquals("Top up;", texts(wallet.tabLayout));
    }
}
