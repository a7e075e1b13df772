package com.ixvivel.android.modules.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixvivel.android.modules.livepusher.FilterGuideDelegate;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.modules.video.music.MusicPickerActivity;
import com.ixvivel.android.modules.video.music.MusicResult;
import com.ixvivel.android.modules.video.tagmoments.TagMomentsActivity;
import com.ixvivel.videoeditor.model.MediaModel;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import app.live.push.audio.PcmRecorder;
import app.live.push.config.AudioConfig;
import app.prefs.PrefsProvider;
import live.push.config.audio.StreamConfigBuilder;
import standin.VideoRoutes;
import start.StandInApplication;

/** Recording a moment from a tag's page: the stand-in's recording parameters, a 5 s part on the camera stand-in, merged, edited (a cover from its frames) and published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MomentRecordActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        signIn(4303);
    }

    @After
    public void logOut() {
        signOut();
    }

    /** The recording screen as a tag page's join opens it, on a 4 GB phone with 2 GB free that allows the camera and microphone. */
    private static MomentRecordActivity openRecorder() throws Exception {
        // a phone's microphone hands out its 16 kHz samples as they come, not as fast as they are read
        start.Start.Phone.pacedMicrophone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        Intent tagIntent = new Intent(RuntimeEnvironment.getApplication(), TagMomentsActivity.class)
                .putExtra("EXTRA_TAG", new Moment.Tag("dance", "Dance"));
        TagMomentsActivity tag = Robolectric.buildActivity(TagMomentsActivity.class, tagIntent).setup().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30; // a 4 GB phone
        shadowOf((ActivityManager) tag.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        tag.findViewById(R.id.img_join).performClick();
        await(() -> shadowOf(tag).peekNextStartedActivity() != null);
        Intent intent = shadowOf(tag).getNextStartedActivity();
        assertEquals(MomentRecordActivity.class.getName(), intent.getComponent().getClassName());

        return Robolectric.buildActivity(MomentRecordActivity.class, intent).setup().get();
    }

    @Test
    public void aRecordingFromATagIsEditedAndPublished() throws Exception {
        MomentRecordActivity activity = openRecorder();
        activity.findViewById(R.id.record_btn_circle_view).performClick();
        await(() -> activity.getRecordState() == 1002);
        Thread.sleep(5200); // a moment needs 5 s of recording (the recorder counts real time)
        activity.findViewById(R.id.record_btn_circle_view).performClick();
        await(() -> activity.getRecordState() == 1001);
        Thread.sleep(600); // taps closer than 500 ms to the last one are dropped
        activity.findViewById(R.id.complete_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentEditActivity.class.getName(), edit.getComponent().getClassName());
        MediaModel model = (MediaModel) edit.getSerializableExtra("RECORDINFO_ENTITY_KEY");
        assertTrue(new File(model.recordMergeVideoPath).length() > 0);
        assertTrue(activity.isFinishing());
        MomentEditActivity editor = Robolectric.buildActivity(MomentEditActivity.class, edit).setup().get();
        await(() -> ((MomentEditCoverFragment_V2) editor.fragments.get(1)).framePaths.size() > 0);
        editor.findViewById(R.id.next_btn).performClick();
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertEquals(MomentPublishActivity.class.getName(), publish.getComponent().getClassName());
        MomentPublishActivity publisher = Robolectric.buildActivity(MomentPublishActivity.class, publish).setup().get();
        // the title bar's Publish is shown (a bar without its action text hid it)
        assertTrue(publisher.findViewById(R.id.tv_right_action_text).isShown());
        publisher.findViewById(R.id.tv_right_action_text).performClick();
        await(() -> VideoRoutes.moments(StandInApplication.server).get(0).get("author_id").getAsInt() == 4303);
        VideoRoutes.moments(StandInApplication.server).remove(0);
    }

    /** A recording stopped as soon as it starts (a second tap at once) lets go of the microphone. */
    @Test
    public void aRecordingStoppedAtOnceStops() throws Exception {
        start.Start.Phone.pacedMicrophone();
        PcmRecorder recorder = new PcmRecorder(new StreamConfigBuilder().setSampleRate(16000).build(), null);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.pcm").getPath();
        Thread taps = new Thread(() -> {
            for (int i = 0; i < 20; i++) {
                recorder.startRecord(path);
                recorder.stopRecord();
            }
        });
        taps.start();
        taps.join(10000);
        assertFalse(taps.isAlive());
    }

    /** A microphone that cannot capture the asked format fails the start, and the file's writer stops with it. */
    @Test
    public void aRecordingTheMicrophoneCannotStartLeavesNoWriterRunning() throws Exception {
        AudioConfig config = new StreamConfigBuilder().setSampleRate(16000).build();
        config.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        PcmRecorder recorder = new PcmRecorder(config, null);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.pcm").getPath();
        Set<Thread> before = Thread.getAllStackTraces().keySet();

        assertFalse(recorder.startRecord(path));
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> !before.contains(thread)
                && thread.getClass().getName().equals(PcmRecorder.class.getName() + "$WriterThread")));
    }

    /** The filter guide, shown over the recorder once the first-run tip was seen, is closed by Back. */
    @Test
    public void backClosesTheFilterGuide() throws Exception {
        PrefsProvider.getMomentPrefs().putValue(RuntimeEnvironment.getApplication(), "HAS_SHOWN_START_RECORD_TOAST", true);
        MomentRecordActivity activity = openRecorder();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.lang.reflect.Field field = FilterGuideDelegate.class.getDeclaredField("guideView");
        field.setAccessible(true);
        View guide = (View) field.get(activity.filterGuideDelegate);
        assertTrue(guide.isShown());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isShown());
    }

    /** The picker's answer: the track, downloaded and cut (files the picker would have written). */
    private static void pick(MomentRecordActivity activity, int id, String name) throws Exception {
        File track = new File(activity.getCacheDir(), id + ".mp3");
        File cut = new File(activity.getCacheDir(), "cut" + id + ".mp3");
        assertTrue(track.createNewFile() && cut.createNewFile());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("musicResult",
                new MusicResult(id, name, track.getPath(), cut.getPath(), String.valueOf(id / 100))));
    }

    @Test
    public void theRecordingsMusicIsChangedToASecondTrack() throws Exception {
        MomentRecordActivity activity = openRecorder();
        activity.findViewById(R.id.music_btn).performClick();
        pick(activity, 102, "Track 1-2");
        assertEquals("Track 1-2", activity.mediaModel.recordBackgroundMusicName);

        // with music chosen, the button opens its menu, whose Choose music opens the picker again
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a tap until the last one's turn of the looper ends
        activity.findViewById(R.id.music_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View choose = ShadowDialog.getLatestDialog().findViewById(R.id.music_select_text);
        assertTrue(choose.isShown() && choose.getWidth() > 0 && choose.getHeight() > 0);
        choose.performClick();
        pick(activity, 203, "Track 2-3");
        assertEquals("Track 2-3", activity.mediaModel.recordBackgroundMusicName);
    }
}
