/*
 * Hosts the music picking screen. It loads the online music fragment into the content container,
 * records the music chosen through lifecycle events, and returns a MusicResult to the caller.
 * Callers start it through createIntent so that the cut path and duration extras exist; without
 * them onCreate calls finish. Done starts disabled until an event enables it. Pressing Done stops
 * playback and downloads, then either returns a null result or shows progress and runs
 * MusicCutTask on the IO pool. Back and Done set MusicCacheManager.downloading to true, and
 * onCreate sets it to false.
 */
package com.ixvivel.android.modules.video.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.database.MusicDbHelper;
import com.ixvivel.android.database.entity.MusicEntity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import okio.ByteString;
import app.log.Logger;
import app.download.ThreadPools;
import app.session.UserSession;
import com.pribevel.common.utils.FileUtils;
import app.util.common.AppUtils;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

public class MusicPickerActivity extends BaseActivity {
    static final String TAG = MusicPickerActivity.class.getSimpleName();
    /**
     * Comes from MusicCacheManager.getUsedDir and becomes the directory prefix of the new path in
     * moveAndRenameFile.
     */
    String cachePath;
    String cutPath;
    /**
     * Read from the musicCutDuration extra; a value of 0 makes onCreate call finish.
     */
    long cutDuration;
    WeakHandler handler = new WeakHandler();
    @BindView(R.id.tv_done)
    TextView tvDone;
    long lastUpdateTime = 0;
    /**
     * Set from the data of event code 41965. While it is null, Done returns a null result.
     */
    MusicEntity selectedMusic;

    private boolean isNotchScreen = false;

    @OnClick(R.id.ll_left_back)
    public void backPre() {
        // Playback and any download are stopped together with the screen.
        MusicCacheManager.downloading = true;
        AudioPlayerManager.getInstance().release();
        MusicCacheManager.cancelDownload();
        finish();
    }

    private long lastClickTime;

    @OnClick(R.id.tv_done)
    public void clickDone() {
        long curTime = System.currentTimeMillis();
        // Clicks that come within one second of the last accepted click are ignored. lastClickTime
        // starts at 0, so the first click always passes.
        if ((curTime - lastClickTime) > 1000) {
            MusicCacheManager.postEvent(new EventWrapper(41967));
            lastClickTime = curTime;
            AudioPlayerManager.getInstance().release();
            MusicCacheManager.cancelDownload();

            if (selectedMusic == null) {
                finishWithResult(null);
            } else {
                showProgress(getString(R.string.moment_record_loading));
                ThreadPools.getIoPool().execute(new MusicCutTask(this));
            }
            MusicCacheManager.downloading = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPre();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed before super.onCreate, and read again by isStatusBarColorEnabled. Only screens
        // without a notch get the fullscreen flag.
        isNotchScreen = CommonUtil.hasNotch(this);// 是否刘海屏
        if (!isNotchScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        }
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras must be present; createIntent writes them under these same keys.
        if (intent != null && intent.hasExtra("musicCutPath") && intent.hasExtra("musicCutDuration")) {
            cutPath = intent.getStringExtra("musicCutPath");
            cutDuration = intent.getLongExtra("musicCutDuration", 0);
        }

        // A missing path or a zero duration calls finish, and the rest of onCreate still runs
        // before the activity closes.
        if (CommonUtils.isEmptyText(cutPath) || cutDuration == 0) {
            finish();
        }
        MusicCacheManager.downloading = false;
        MusicPickerActivity.this.setDoneEnabled(false);
        cachePath = MusicCacheManager.getInstance().getUsedDir();
        MusicPickerActivity.this.addFragment(new OnlineMusicFragment(), R.id.fl_content, "FRAGMET_MUSIC_ONLINE");
        // Cache cleanup runs on the IO pool, off the main thread.
        ThreadPools.getIoPool().execute(new CacheCleanTask(this));
    }

    @Override
    protected void onDestroy() {
        AudioPlayerManager.getInstance().release();
        // Removes pending handler posts so none of them run after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, and onDestroy later releases
        // the player.
        AudioPlayerManager.getInstance().pause();
    }

    private void setDoneEnabled(boolean enabled) {
        tvDone.setEnabled(enabled);
        // Only the text color changes here; the enabled flag is what blocks clicks.
        if (enabled) {
            tvDone.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvDone.setTextColor(getResources().getColor(R.color.music_btn_done_disable_color));
        }
    }

    public static Intent createIntent(Context context, String cutPath, long cutDuration) {
        Intent intent = new Intent(context, MusicPickerActivity.class);
        intent.putExtra("musicCutPath", cutPath);
        intent.putExtra("musicCutDuration", cutDuration);
        return intent;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return !isNotchScreen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_music_picker_activity;
    }

    public void addFragment(BaseModuleFragment fragment, int containerViewId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment the container already holds.
        transaction.replace(containerViewId, fragment, tag);
        transaction.commit();
    }

    void saveMusic(MusicEntity entity) {
        if (entity == null) return;
        // The add time and user id are stamped on the entity even when it is not inserted.
        entity.setAddTime(System.currentTimeMillis());
        entity.setUserId(UserSession.getUserId());
        MusicDbHelper dbHelper = MusicDbHelper.getInstance();
        // A stored record that matches either the name or the local path counts as existing and is
        // only logged.
        MusicEntity exist = dbHelper.findMusicByNameOrPath(entity.music_name, entity.localPath);
        if (exist == null) {
            dbHelper.insertMusic(entity);
        } else {
            AppUtils.logAppend(AppUtils.newBuilderString("存在 exist ").append(entity.music_name).append(","), entity.music_id, TAG, null);
        }
    }

    // Renames the selected music file to <cache dir><md5><suffix> unless it is marked as used
    @SneakyThrows
    void moveAndRenameFile() {
        if (selectedMusic == null) {
            return;
        }
        String localPath = selectedMusic.localPath;
        if (TextUtils.isEmpty(localPath) || selectedMusic.used == 1) {
            return;
        }
        // Stays true when a file already exists at the hashed path, so localPath is pointed at
        // that existing file and nothing is moved.
        boolean moved = true;
        File file = new File(localPath);
        String suffix = MusicCacheManager.getFileSuffix(localPath);
        StringBuilder builder = new StringBuilder().append(cachePath);
        String md5;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The whole file is mapped and hashed; any exception or OutOfMemoryError leaves the
            // file where it is.
            MappedByteBuffer buffer = stream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            md5 = ByteString.of(digest.digest()).hex();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable ignored) {
                    // closing failures are ignored
                }
            }
        }
        // The new path is cachePath, then the hex MD5 of the content, then the original suffix.
        String newPath = AppUtils.appendTwoStrings(builder, md5, suffix);
        File newFile = new File(newPath);
        if (!newFile.exists()) {
            // Creates the cache directory chain if needed before moving the file.
            newFile.getParentFile().mkdirs();
            moved = FileUtils.moveFile(file, newFile);
        }
        // If the move fails, localPath keeps its original value.
        if (moved) {
            selectedMusic.localPath = newPath;
            Logger.debug(TAG, AppUtils.newBuilderString("moveAndRenameFile newPath=").append(selectedMusic.localPath).toString(), null);
        }
    }

    void finishWithResult(MusicResult result) {
        // The result goes back as a Serializable extra, and RESULT_OK is set even when result is
        // null.
        Logger.debug(TAG, "musicResult=" + result, null);
        Intent intent = new Intent();
        intent.putExtra("musicResult", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        if (wrapper == null) return;
        // The event data must match its code: 41965 carries a MusicEntity and 41968 a non-null
        // Boolean, otherwise the cast or the unboxing throws. Any other code is ignored.
        switch (wrapper.getEventCode()) {
            case 41965:
                selectedMusic = (MusicEntity) wrapper.getData();
                break;
            case 41968:
                this.setDoneEnabled((Boolean) wrapper.getData());
                break;
        }
    }
}
