/*
 * Drives the room's shield button through its two dialog layers. Skipping to the second layer and
 * switching gift effects off both unchecks the toggle and records the shield in
 * ShieldRecordManager. Picking the chat black list from the first layer shows a login dialog
 * instead.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import static start.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RoomShieldDelegateTest {

    /**
     * Dialog fragments are committed asynchronously, so this waits until the tag is registered
     * before reading the fragment's Dialog; findViewById on that Dialog searches the dialog's own
     * window, not the room's.
     */
    private static Dialog dialog(GameLiveRoomActivity room, String tag) throws InterruptedException {
        await(() -> room.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void aViewerShieldsGiftEffectsAndAGuestIsAskedToLogInForTheBlackList() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4811);
        room.findViewById(R.id.nn_room_btn_shield).performClick();
        // The skip row in the first layer opens the second-layer dialog tagged TAG_SHIELD_DIALOG,
        // which holds the gift-effect toggle.
        dialog(room, "room_shield_first_layer_dialog").findViewById(R.id.rl_skip_second_layer).performClick();
        ToggleButton giftEffects = dialog(room, "TAG_SHIELD_DIALOG").findViewById(R.id.shieldGiftEffectBtn);
        // with no record saved, gift effects show; switching them off shields them
        giftEffects.performClick();
        assertFalse(giftEffects.isChecked());
        // A value of 1 in the saved shield record means gift effects are now shielded, matching
        // the toggle that was just unchecked.
        assertEquals(1, ShieldRecordManager.getShieldRecordParam().isShieldGiftEffect);

        room.findViewById(R.id.nn_room_btn_shield).performClick();
        dialog(room, "room_shield_first_layer_dialog").findViewById(R.id.rl_chat_black_list).performClick();
        // The latest shown dialog is compared by simple class name, since that class is not
        // referenced directly here.
        assertEquals("NonoLoginDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }
}
