/*
 * Checks MessageDialogActivity by capturing the intent a caller starts, building the dialog
 * activity from it and reading its title, message and button views. There are two callers: the
 * static start method with a title and a message, and MessageCenterPresenter reacting to a pop-up
 * event with code 49157. That event's JSON carries title, msg_text, button and jump_url. The last
 * test shows that an empty message starts nothing and that an intent without extras finishes the
 * activity at once.
 */
package com.ixvivel.android.modules.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.modules.main.guess.GuessHistoryActivity;
import com.ixvivel.android.modules.main.message.MessageCenterPresenter;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MessageDialogActivityTest {

    @Test
    public void showsTheMessageWithTheDefaultButtons() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Null for both button texts makes the dialog use the cmm_confirm and cmm_cancel strings,
        // with the divider between the buttons visible.
        MessageDialogActivity.start(caller, "Notice", "The server is busy", null, null);
        // Robolectric only records the start, so the dialog is built by hand from the recorded
        // intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, started).setup().get();

        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("The server is busy", ((TextView) dialog.findViewById(R.id.confirm_message_text)).getText().toString());
        assertEquals(app.getString(R.string.cmm_confirm), ((TextView) dialog.findViewById(R.id.ok_btn)).getText().toString());
        assertEquals(app.getString(R.string.cmm_cancel), ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_divider).getVisibility());
    }

    @Test
    public void aMessageCentrePopUpShowsItsTitle() throws Exception {
        // A GuessHistoryActivity serves as the host the presenter starts the dialog from.
        GuessHistoryActivity host = Robolectric.buildActivity(GuessHistoryActivity.class).setup().get();
        JSONObject popUp = new JSONObject().put("cmd", "notifyPopUpWindow").put("msgData", new JSONObject()
                .put("title", "Maintenance").put("msg_text", "Back at nine").put("button", "OK").put("jump_url", "https://example.com/notice"));
        // The event code 49157 and the cmd notifyPopUpWindow bring the data to the dialog; title
        // and msg_text become its title and message.
        new MessageCenterPresenter(host).onEventBusMainThread(new EventWrapper<>(49157, popUp));
        Intent started = shadowOf(host).getNextStartedActivity();
        MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, started).setup().get();

        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Back at nine", ((TextView) dialog.findViewById(R.id.confirm_message_text)).getText().toString());
        // The cancel button keeps its default text even though the pop-up carries a button label
        // of its own.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cmm_cancel),
                ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
    }

    @Test
    public void withoutAMessageNothingOpensAndABareIntentCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty message starts no activity at all, as the application's shadow shows.
        MessageDialogActivity.start(app, "Notice", "", null, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent bare = new Intent(app, MessageDialogActivity.class);
        // Built from an intent without extras, the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(MessageDialogActivity.class, bare).setup().get().isFinishing());
    }
}
