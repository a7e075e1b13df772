package com.ixvivel.android.modules.gamelive.golive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChooseVideoRateActivityTest {

    private ChooseVideoRateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseVideoRateActivity.class).putExtra("LIVE_TYPE", 2);
        return Robolectric.buildActivity(ChooseVideoRateActivity.class, intent).setup().get();
    }

    @Test
    public void theStandInsQualitiesAreListedWithTheRecommendedOneSelectedAndAPickIsKept() throws Exception {
        StartLiveParamsManager params = StartLiveParamsManager.getInstance();
        // The fetch answers asynchronously, so await polls until a selected item appears.
        params.fetchFromServer(true, null);
        await(() -> params.getSelectedItem() != null);
        assertEquals("720P", params.getSelectedItem().name);

        RecyclerView list = open().findViewById(R.id.rcv_video_rate);
        // Three qualities; 360P is the third row, at index 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("360P", ((TextView) list.getChildAt(2).findViewById(R.id.tv_params_title)).getText().toString());
        list.getChildAt(2).performClick();
        // The click writes straight into the singleton, so the manager sees the pick without a
        // result being passed back.
        assertEquals("360P", params.getSelectedItem().name);
    }

    @Test
    public void withNoQualitiesLoadedTheScreenAsksToRetryAndCloses() {
        // reset() empties the manager, so the screen opens with nothing to list.
        StartLiveParamsManager.getInstance().reset();
        ChooseVideoRateActivity activity = open();
        // The screen is expected to close itself during setup and toast the retry message.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.liveroom_live_end_no_network_retry), ShadowToast.getTextOfLatestToast());
    }
}
