/*
 * Signs in user 7250 and opens the balance screen only to load WithdrawAccountHolder's channel
 * list. It then opens ChoosePaymentActivity and waits for its single row showing a masked card
 * number. It taps the row, waits for the row's check box to be checked, and confirms. The result
 * must carry code 36865 and the chosen channel, named bank, as a serializable extra.
 */
package com.ixvivel.android.modules.withdraw;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

/** Choosing the payout channel: the account's channel is listed, a tap checks it and confirming hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChoosePaymentActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void theTappedChannelIsHandedBack() throws Exception {
        signIn(7250);
        // The controller is dropped; setup alone starts the account load that the next line waits
        // on.
        Robolectric.buildActivity(BalanceActivity.class).setup();
        await(() -> WithdrawAccountHolder.Holder.INSTANCE.getChannelInfoList() != null);
        ChoosePaymentActivity activity = Robolectric.buildActivity(ChoosePaymentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_payment_list);
        // Rows are bound after the list lays out, so the test waits for exactly one child.
        await(() -> list.getChildCount() == 1);
        assertTrue(texts(list), texts(list).contains("6222 **** 0001;"));

        list.getChildAt(0).performClick();
        await(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_payment)).isChecked());
        activity.findViewById(R.id.btn_payment_confirm).performClick();
        assertEquals(36865, shadowOf(activity).getResultCode());
        // The extra is read back as ChannelInfoBean, the type stored under selected_channel.
        assertEquals("bank", ((WithdrawAccountEntity.ChannelInfoBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra("selected_channel")).channel_name);
    }
}
