/*
 * Opens EditGoLiveTitleActivity with "Old title" and replaces the text with three spaces. It then
 * taps the title bar's right action. The empty-title toast must show and the screen must stay
 * open, so a whitespace-only title counts as blank.
 */
package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;

/** The title screen GoLiveActivity opens (its saved title: GoLiveActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditGoLiveTitleActivityTest {

    @Test
    public void aBlankTitleIsNotSavedAndTheHostIsTold() {
        EditGoLiveTitleActivity editor = Robolectric.buildActivity(EditGoLiveTitleActivity.class,
                EditGoLiveTitleActivity.createIntent(RuntimeEnvironment.getApplication(), "Old title", null, "1", "1")).setup().get();
        ((EditText) editor.findViewById(R.id.title_edit)).setText("   ");
        // The right action submits the edited title.
        editor.findViewById(R.id.tv_right_action_text).performClick();

        // The toast text is the empty-title string, even though the field holds three characters.
        assertEquals(editor.getString(R.string.push_go_live_title_empty), ShadowToast.getTextOfLatestToast());
        // The editor stays open, so nothing was saved or returned.
        assertFalse(editor.isFinishing());
    }
}
