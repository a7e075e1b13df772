/*
 * Walks a live host's push notices through the screens. The list starts with one notice, and a new
 * notice is written on the edit screen and confirmed. Tapping a row stores its text as the chosen
 * notice in the settings prefs, and a long tap with a confirm deletes the row. Each list screen is
 * newly built and held until its rows read as expected, so every step sees the server's current
 * list. A separate test checks that a blank notice is refused without anyone signed in.
 */
package com.ixvivel.android.modules.setting.push_notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.UserSession;
import app.prefs.PrefsProvider;
import start.StandInApplication;
import start.TestSession;

/** A host writes a live notice, picks it from the list (kept for the next live), and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PushNoticeListActivityTest {

    @After
    public void signOut() {
        UserSession.currentUser = null;
    }

    private static PushNoticeListActivity list(String shown) throws InterruptedException {
        PushNoticeListActivity list = Robolectric.buildActivity(PushNoticeListActivity.class).setup().get();
        TestSession.await(() -> TestSession.texts(list.findViewById(R.id.rv_push_list)).equals(shown));
        return list;
    }

    /** The view has a size on screen, so a finger can tap it. */
    public static boolean shown(View view) {
        // Runs pending main-looper work first so layout has happened; getGlobalVisibleRect returns
        // false when no part of the view is on screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void aWrittenNoticeIsPickedAndDeleted() throws InterruptedException {
        PhoneSignupTest.signUp("0377770001", "Notifier");
        PushNoticeListActivity first = list("I'm live now, come and watch!;");
        assertTrue(shown(first.findViewById(R.id.iv_right_action_img)));
        first.findViewById(R.id.iv_right_action_img).performClick();
        // The edit screen is built from the Intent that PhoneSignupTest.next() returns after the
        // add tap.
        EditPushNoticeActivity edit = Robolectric.buildActivity(EditPushNoticeActivity.class, PhoneSignupTest.next()).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit)).setText("Dancing at nine");
        edit.findViewById(R.id.tv_right_action_text).performClick();
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // Checked without waiting, so the confirm is expected to close the edit screen at once.
        assertEquals(true, edit.isFinishing());

        PushNoticeListActivity second = list("I'm live now, come and watch!;Dancing at nine;");
        RecyclerView rows = second.findViewById(R.id.rv_push_list);
        // Position 1 is the newly written notice, below the starting one.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Dancing at nine", PrefsProvider.getSettingPrefs().getValue(second, "SETTING_PUSH_NOTICE_KEY", ""));

        PushNoticeListActivity third = list("I'm live now, come and watch!;Dancing at nine;");
        ((RecyclerView) third.findViewById(R.id.rv_push_list)).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // Waits on the adapter's data rather than the rows, so the check holds once the delete's
        // answer has been applied.
        TestSession.await(() -> third.adapter.getData().size() == 1);
        // With the chosen notice deleted, the stored choice falls back to the one notice left.
        assertEquals("I'm live now, come and watch!", PrefsProvider.getSettingPrefs().getValue(third, "SETTING_PUSH_NOTICE_KEY", ""));
        // A fresh list shows the server now returns only that notice.
        list("I'm live now, come and watch!;");
    }

    @Test
    public void anEmptyNoticeIsNotSent() throws InterruptedException {
        // No one is signed in here, so the refusal has to come before any request.
        EditPushNoticeActivity edit = Robolectric.buildActivity(EditPushNoticeActivity.class).setup().get();
        assertTrue(shown(edit.findViewById(R.id.tv_right_action_text)));
        ((EditText) edit.findViewById(R.id.et_edit)).setText("   ");
        edit.findViewById(R.id.tv_right_action_text).performClick();
        // Asserted without waiting, so the tap shows the toast synchronously.
        assertEquals(edit.getString(R.string.push_notice_empty), ShadowToast.getTextOfLatestToast());
    }
}
