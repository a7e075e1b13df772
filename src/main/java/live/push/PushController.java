/*
 * Drives a camera push engine and a PCM audio recorder that share one muxer sink, and hands
 * segment merging to a background task. prepare must run first: it checks the camera orientation
 * flags, builds the sink, engine and audio recorder, and creates the state listener that start
 * later passes to the engine. Recording methods switch the engine, sink and audio recorder
 * together, while mergeVideos runs one merge at a time, guarded by the merging flag. Engine and
 * recorder callbacks are forwarded to the PushListener given to setCallback.
 */
package live.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;

import app.util.common.AppUtils;
import live.capture.FrameSink;
import live.capture.MuxerFrameSink;
import app.log.Logger;
import app.live.push.audio.PcmRecorder;
import live.push.config.CameraSettings;
import live.push.config.audio.StreamConfigBuilder;
import live.push.engine.EngineConfigListener;
import live.push.engine.EngineStateListener;
import live.push.engine.PushEngine;
import live.recorder.RecorderHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//进行数据处理
public class PushController {

    private PushListener callback;

    private SharedPreferences prefs;
    /**
     * Guards engine, sink and recorder changes; it is separate from the instance monitor that
     * cancelMergeTask uses.
     */
    private final Object lock = new Object();
    private PushEngine engine;//中间引擎，用来处理各种视频音频
    private AsyncTask<Object, Integer, Boolean> mergeTask;
    private CameraSettings config;
    //录音引擎(MuxerFrameSink)
    private FrameSink audioRecorder;
    PcmRecorder audioCapture;
   //引擎状态监听
    private EngineStateListener stateListener;
    private Context context;
    //处理状态监听
    RecorderHandler recorderHandler;

    /**
     * Set by mergeVideos and cleared by the task or by release; while true, further merge requests
     * are ignored.
     */
    boolean merging = false;
    private List<BaseHardVideoFilter> filters = new ArrayList<>();

    public PushController(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        // Only creates the shared main-thread executor; the instance is not kept here.
        MainExecutor.getInstance();
    }

    private synchronized void cancelMergeTask() {
        if (mergeTask != null) {
            // Cancelling with interruption makes the task skip onPostExecute and run onCancelled,
            // which clears merging.
            mergeTask.cancel(true);
            mergeTask = null;
        }
    }

    //停止视频和音频流处理，并保存当前摄像头
    public void stop() {
        synchronized (lock) {
            Logger.logError("videoPushController stop---> start");
            if (engine != null) {
                // The current camera is saved before stopping so getCameraId can restore it; -1 is
                // never saved.
                int cameraId = engine.getCameraId();
                if (cameraId != -1 && prefs != null) {
                    prefs.edit().putInt("ZEUS_RECORD_DEFAULT_CAMERA_KEY", cameraId).apply();
                }
                engine.stop();//音频视频引擎停止
            }
        }
    }

    public void release() {
        synchronized (lock) {
            Logger.logError("videoPushController release---> start");
            if (engine != null) {
                engine.release();//音频视频引擎销毁
                engine = null;
            }
            Logger.logDebug("RESClient,destroy()");
            // Cancelled after the engine is gone; the callback and handler are dropped so nothing
            // is reported after release.
            cancelMergeTask();
            setCallback(null);
            if (recorderHandler != null) {
                recorderHandler.release();
                recorderHandler = null;
            }
            merging = false;
        }
    }

    //开始音频，视频引擎
    public boolean start() {
        synchronized (lock) {
            if (engine != null) {
                // Before a successful prepare the engine is null and stateListener unset, so this
                // does nothing but still returns true.
                engine.start(stateListener);//音频视频引擎开始
            }
            return true;
        }
    }
    //准备音频、视频引擎
    public boolean prepare(CameraSettings cameraSettings, RecorderHandler handler, String workFolder) {
        if (cameraSettings == null || handler == null) {
            return false;
        }
        // config must be set before applyRotation, which writes the portrait flag and the
        // normalized orientations into it.
        config = cameraSettings;
        recorderHandler = handler;
        synchronized (lock) {

            try {
                applyRotation(cameraSettings);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Sink mode 0 is chosen only for audio source type 1 with the algorithm enabled; every
            // other case uses mode 1.
            boolean algorithm = cameraSettings.audioSourceType == 1 && cameraSettings.audioAlgorithmEnabled;

            if (algorithm) {
                audioRecorder = new MuxerFrameSink(0, recorderHandler);
            } else {
                audioRecorder = new MuxerFrameSink(1, recorderHandler);
            }
            engine = new PushEngine(cameraSettings, audioRecorder, workFolder);//创建视频引擎

            if (engine.prepare(new EngineConfigListener() {
                @Override
                public void onConfigChanged(CameraSettings cameraSettings) {
                    if (callback != null) {
                        callback.onConfigChanged(cameraSettings);
                    }
                }
            })) {
                //设置音频配置
                StreamConfigBuilder audioCfg = new StreamConfigBuilder();
                // The PCM recorder always captures mono at 16000 Hz and is given the same sink as
                // the engine.
                audioCfg.setChannelCount(1);
                audioCfg.setSampleRate(16000);
                audioCapture = new PcmRecorder(audioCfg.build(), audioRecorder);//创建音频录制
                audioCapture.setListener(new PcmRecorder.ErrorListener() {
                    @Override
                    public void onError(int code) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
                // Created only after a successful prepare; start passes it to the engine, which
                // reports readiness through it.
                stateListener = new EngineStateListener() {
                    @Override
                    public void onReady() {
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                };
                return true;
            } else {
                Logger.logError("ZeusPusher videoPushController.prepare() failed");
            }
        }
        return false;
    }

    //启用或关闭滤镜
    public void enableFilters(boolean enabled) {
        synchronized (lock) {
            // A null or empty filter list removes the filter, the same as passing false.
            if (enabled && filters != null && !filters.isEmpty())
                setFilter(new HardVideoGroupFilter(filters));
            else
                setFilter((BaseHardVideoFilter) null);
        }
    }

    //校验并应用前后摄像头的旋转标志
    private void applyRotation(CameraSettings cameraCfg) {
        int front = cameraCfg.frontCameraOrientation;
        int back = cameraCfg.backCameraOrientation;

        // Orientation values are bit flags in bits 4 to 8; a value with none of bits 4 and above
        // set defaults to bit 4 (0x10).
        if ((front>>4)==0) {
            front |= 0x10;
        }
        if ((back>>4)==0) {
            back |= 0x10;
        }

        int cnt1 = 0;
        int cnt2 = 0;
        // Exactly one of bits 4 to 8 must be set per camera; for example 0x30 has two and 0x200
        // has none, and both throw.
        for (int i=4; i<=8; i++) {

            if ((front>>i&0x1)==1) {
                cnt1++;
            }
            if ((back>>i&0x1)==1) {
                cnt2++;
            }
        }
        if (cnt1 !=1 || cnt2 !=1) {
            throw new RuntimeException(AppUtils.concatMixedFour("invalid direction rotation flag:frontFlagNum=", cnt1, ",backFlagNum=", cnt2));
        }

        // Bits 4 (0x10) and 6 (0x40) mean landscape, bits 5, 7 or 8 mean portrait. For example
        // front 0 becomes 0x10, landscape, so a back value of 0x20, portrait, throws below.
        boolean isFrontPortrait = (front&0x10)==0 && (front&0x40)==0;
        boolean isBackPortrait = (back&0x10)==0 && (back&0x40)==0;

        // Both cameras must share one orientation class; prepare catches the exception and returns
        // false.
        if (isBackPortrait != isFrontPortrait) {
            if (!isBackPortrait) {
                throw new RuntimeException("invalid direction rotation flag:back camera is landscape but front camera is portrait");
            } else {
                throw new RuntimeException("invalid direction rotation flag:back camera is portrait but front camera is landscape");
            }
        }
        if (isFrontPortrait) {
            config.portrait = true;
        } else {
            config.portrait = false;
        }
        config.backCameraOrientation = back;
        config.frontCameraOrientation = front;
    }

    //视频与音频录制
    public boolean startRecord(String pcmPath, String videoPath,
                               int flag, boolean includeAudio) {
        synchronized (lock) {
            boolean audioOK = false;
            // Without a sink nothing starts and false is returned.
            if (audioRecorder != null) {
                if (includeAudio) {
                    // PCM capture starts first; if it fails, the muxer and engine are not touched.
                    audioOK = audioCapture.startRecord(pcmPath);//音频引擎获取录制pcm文件
                    Logger.logInfo("audio record start ret=" + audioOK);
                    if (!audioOK) {
                        return false;
                    }
                }

                // From here the returned value reflects the muxer start alone, and the engine is
                // switched to recording whatever that result is.
                audioOK = audioRecorder.startRecord(new File(videoPath), 0);
                if (engine != null) {
                    engine.setRecording(true, flag);
                }
            }
            return audioOK;
        }
    }

    //创建预览surface(SurfaceTexture为图形缓冲,SurfaceView则是包含Surface)
    public void createPreview(SurfaceTexture surface, int width, int height) {
        if (engine != null) {
            engine.createPreview(surface, width, height);
        }
        Logger.logDebug("RESClient,createPreview()");
    }

    //更新宽高
    public void updatePreview(int width, int height) {
        if (engine != null) {
            engine.updatePreview(width, height);
        }
        Logger.logDebug("RESClient,updatePreview()");
    }
    //释放一些资源
    public void destroyPreview() {
        if (engine != null) {
            engine.destroyPreview();
        }
        Logger.logDebug("RESClient,destroyPreview()");
    }
    //切换摄像头
    public boolean swapCamera(boolean resetFilter) {
        synchronized (lock) {
            Logger.logDebug("RESClient,swapCamera()");
            if (engine != null) {
                if (engine.swapCamera()) {
                    // After a successful swap, the stored swap setting is reapplied when
                    // CameraSettings asks for it.
                    if (CameraSettings.needsSwapUpdate()) {
                        engine.applySwapSetting(config.swapSetting);
                    }
                    // Filters are turned off only for camera id 0 with resetFilter set; any other
                    // camera re-enables them. Taking lock again inside enableFilters works because
                    // Java monitors are reentrant.
                    if (engine.getCameraId() == 0 && resetFilter) {
                        enableFilters(false);
                    } else {
                        enableFilters(true);
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }
    //暂停录制
    public void pause() {
        synchronized (lock) {
            if (engine != null) {
                // Undoes startRecord: engine recording is switched off with flag 0, the sink stops
                // recording, and the PCM recorder's startProcessor is called.
                engine.setRecording(false, 0);//关闭录制,中间引擎 暂停
            }
            if (audioRecorder != null) {
                audioRecorder.stopRecord();//关闭录制
            }
            if (audioCapture != null) {
                audioCapture.startProcessor();
            }
        }
    }
    //视频：相机预览滤镜设置
    public void setFilter(BaseHardVideoFilter filter) {
        synchronized (lock) {
            if (engine != null) {
                engine.setFilter(filter);
            }
        }
    }

    //获取默认摄像头
    public int getCameraId() {
        int camera = -1;
        synchronized (lock) {
            if (prefs != null) {
                camera = prefs.getInt("ZEUS_RECORD_DEFAULT_CAMERA_KEY", Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认运行前置摄像头
            }
            // Any stored value other than front (1) or back (0) falls back to front; for example a
            // stored 2 returns 1.
            if (camera == Camera.CameraInfo.CAMERA_FACING_FRONT || camera == Camera.CameraInfo.CAMERA_FACING_BACK)
                return camera;
            return Camera.CameraInfo.CAMERA_FACING_FRONT;//返回value 1
        }
    }

    //合并视频
    public void mergeVideos(String path, String output, List<String> videos,
                            int degrees, String wavName, List<String> audios, String folder, long length) {
        // Bad input is reported at once as message 6 with false, the same message a finished merge
        // sends.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(output) || videos == null || videos.size() < 1) {
            if (recorderHandler != null) {
                recorderHandler.obtainMessage(6, false).sendToTarget();
            }
            return;
        }

        // A second request while a merge runs is dropped without any report.
        if (merging) {
            return;
        }

        merging = true;
        cancelMergeTask();

        // path becomes the task's work folder for the list and temporary files, and wavName its
        // audio output path.
        mergeTask = new MergeVideoTask(this, path, videos, output,  degrees, wavName,
                 audios);

        // The thread pool executor lets this merge run beside other AsyncTasks instead of queuing
        // behind them.
        mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public void setCallback(PushListener callback) {
        this.callback = callback;
    }

    public interface PushListener {

        public void onConfigChanged(CameraSettings cameraCfg);

        public void onReady();

        public void onError();
    }



}
