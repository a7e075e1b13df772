/*
 * Shows QuickSpeakInputDialog on a bare activity, with a list's add as its send callback, so
 * whatever the dialog sends lands in that list. One test sends blank text and expects nothing
 * sent, the dialog still open and the not-empty toast. The other types eleven characters and
 * expects them cut to ten, the too-long toast, and one send that closes the dialog.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phrase box refuses an empty phrase and cuts a long one to ten characters before sending it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickSpeakInputDialogTest {

    @Test
    public void emptyPhraseIsRefusedWithItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        // sent::add records every phrase the dialog passes on.
        QuickSpeakInputDialog dialog = new QuickSpeakInputDialog(activity, sent::add);
        // Three spaces must count as empty, so the check has to ignore surrounding whitespace.
        dialog.setInitialText("   ");
        dialog.show();

        dialog.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sent.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.quick_speak_input_not_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPhraseIsCutToTenAndSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        QuickSpeakInputDialog dialog = new QuickSpeakInputDialog(activity, sent::add);
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_input);

        // "hello world" has 11 characters; cutting to 10 drops the final "d".
        input.setText("hello world");
        // Idling lets the text change handling run before the text is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello worl", input.getText().toString());
        assertEquals(activity.getString(R.string.quick_speak_input_too_long), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.tv_send).performClick();
        // The cut text, not the typed one, is what gets sent, and sending closes the dialog.
        assertEquals(1, sent.size());
        assertEquals("hello worl", sent.get(0));
        assertFalse(dialog.isShowing());
    }
}
