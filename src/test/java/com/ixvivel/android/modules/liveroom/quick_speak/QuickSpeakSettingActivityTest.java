package com.ixvivel.android.modules.liveroom.quick_speak;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ExtrasRoutes;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

/** A phrase added on the setting screen is saved to the server; the save button shows only after a change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class QuickSpeakSettingActivityTest {

    @Test
    public void addedPhraseIsSavedToTheServer() throws Exception {
        QuickSpeakSettingActivity activity = Robolectric.buildActivity(QuickSpeakSettingActivity.class).setup().get();
        // Runs what setup posted to the main looper, so the hidden save button is checked after
        // the screen has finished loading.
        shadowOf(Looper.getMainLooper()).idle();
        View save = activity.titleBar.getRightActionTextView();
        assertEquals(View.INVISIBLE, save.getVisibility());

        // The footer opens the input dialog; ShadowDialog.getLatestDialog returns the most
        // recently shown dialog, which is that one.
        activity.footerView.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Hi all");
        input.findViewById(R.id.tv_send).performClick();
        // Save turns visible only after the sent phrase changed the list; before that it was
        // INVISIBLE.
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("Save", ((TextView) save).getText().toString());
        assertTrue(((TextView) save).getTextSize() > 0);

        save.performClick();
        // The phrase map is taken from server memory now, but it is read only after the activity
        // finishes; the assertion expects its first value list to be exactly ["Hi all"].
        Map<String, List<String>> phrases = (Map<String, List<String>>) StandInApplication.server.memory.get(ExtrasRoutes.PHRASES);
        // Waits until saving ends with the activity finishing, so the server has the phrase before
        // it is read.
        await(activity::isFinishing);
        assertEquals(Arrays.asList("Hi all"), phrases.values().iterator().next());
    }

    @Test
    public void leavingWithUnsavedPhraseAsksToSave() {
        QuickSpeakSettingActivity activity = Robolectric.buildActivity(QuickSpeakSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(QuickSpeakSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Adding straight to the adapter is enough of a change to make back ask for saving instead
        // of leaving.
        activity.adapter.addData("Hello");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
