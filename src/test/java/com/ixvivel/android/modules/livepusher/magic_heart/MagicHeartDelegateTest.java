/*
 * Checks that a live host can open the magic menu, pick the heart effect and try it, and that the
 * effect is stored and downloaded. GestureManager.checkVersion(1) loads the gesture list before
 * the menu is opened. The select dialog and then the MagicTryDialog are reached through
 * ShadowDialog.getLatestDialog. The result is read from the live push prefs' "SP_LAST_MAGIC_ID"
 * and from MagicResourceManager's list.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.prefs.PrefsProvider;

/** The host picks a magic effect from the magic menu, tries it, and the effect goes to the pusher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class MagicHeartDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    @Test
    public void theHostTriesAnEffectThatIsDownloadedAndKept() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the effects are kept
        controller = LiveHost.goLive(7520);
        LivePusherActivity activity = controller.get();
        GestureManager.getInstance().checkVersion(1); // the remote settings' gesture version
        // Waits until at least one gesture has loaded, so the menu has effects to list.
        await(() -> GestureManager.getInstance().getGestures().size() > 0);

        activity.findViewById(R.id.container_magic).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the select dialog lays out its pages
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.viewpager_magic);
        // The first page of the view pager is a RecyclerView of effects.
        RecyclerView page = (RecyclerView) pages.getChildAt(0);
        await(() -> page.getAdapter().getItemCount() == 2); // "none" and the heart effect
        // Row 1 is the heart effect; row 0 is "none".
        page.findViewHolderForAdapterPosition(1).itemView.performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof MagicTryDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_magic_btn_try).performClick();
        // Trying the effect dismisses the try dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The picked effect's id, 1, is stored. The default of 0 applies only when nothing is
        // stored.
        assertEquals(1, PrefsProvider.getLivePushPrefs().get(activity, "SP_LAST_MAGIC_ID", 0));
        // The first entry of the magic list has been downloaded.
        assertTrue(MagicResourceManager.getInstance().getMagicList().get(0).hasDownload());
    }
}
