/*
 * Renders camera frames with OpenGL ES on one HandlerThread and passes each result to either a
 * MediaCodec input surface or a software x264 encoder for RTMP streaming, and can also show it on
 * a preview surface. Most public methods of GpuVideoEncoder post messages to GpuEncoderHandler,
 * which does the EGL, GL and codec work in message order; setMode and setInputTexture instead
 * change handler state directly under its own locks. prepare must run first, because it creates
 * that thread and queues the GL setup. requestRender counts camera frames and triggers a pass that
 * latches them into an offscreen framebuffer. A self-rescheduling tick, started by startPreview or
 * startStreaming and kept alive by the previewing and streaming flags, runs the filter group,
 * presents to the screen and feeds the encoder.
 */
package media.encode.output;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import com.ixvivel.android.gesturerecognition.animfilter.AnimationFilter;
import com.ixvivel.android.gesturerecognition.animfilter.MaskFilter;
import com.ixvivel.android.livestream.recorder.Recorder;
import com.ixvivel.android.livestream.rtmp.RtmpStreamer;
import com.ixvivel.android.medialib.encoder.CacheX264Encoder;
import com.ixvivel.android.medialib.encoder.X264Encoder;
import com.ixvivel.android.medialib.gles.impl.SinglePixelsReader;
import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.FrameRateMeter;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.EditableVideoGroupFilter;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;

import app.stream.callback.EncoderCallback;
import app.stream.config.StreamConfig;
import app.media.stream.core.gles.ShaderUtil;
import app.camera.model.EglSnapshot;
import app.camera.model.EglState;
import app.camera.model.Resolution;
import app.camera.model.TextureProgram;
import app.camera.params.CameraUtils;
import app.camera.params.EncoderFactory;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * VideoEncoder, encode to H.264 NAL units.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GpuVideoEncoder implements EditableFilter {
	/**
	 * Read by drawPreviewFrame on the handler thread: a HardVideoGroupFilter found here is
	 * initialised at video size, put into filterGroup and then set to null, so each assigned group
	 * is installed once.
	 */
	private BaseHardVideoFilter videoFilter;
	/**
	 * Shared by the caller and handler threads; the handler writes bufferSize, enableSoftEncode,
	 * hasDetectSoftEncode and highProfileEnabled while streaming.
	 */
	private StreamConfig config;
	private Recorder recorder;

	/**
	 * Event handler messages
	 */
	private static final int MSG_PREPARE_ENCODER = 1;
	private static final int MSG_START_PREVIEW = 16;
	/**
	 * Its obj must be a Surface; the handler builds the screen EGL on it only when no screen EGL
	 * exists yet.
	 */
	private static final int MSG_START_BACKGROUND = 17;
	private static final int MSG_RELEASE_ENCODER = 2;
	/**
	 * Posted at the front of the queue by requestFrame and coalesced there, so one message drains
	 * every pending camera frame.
	 */
	private static final int MSG_FRAME_AVAILIABLE = 3;
	/**
	 * Its obj is the uptime in milliseconds at which this tick was due; each tick schedules the
	 * next one from that value.
	 */
	private static final int MSG_FRAME_AVAILIABLE_IN_SOFT_MODE = 4;
	private static final int MSG_STOP_PREVIEW = 32;
	private static final int MSG_START_STREAMING = 256;
	private static final int MSG_STOP_STREAMING = 512;
	/**
	 * Its obj is a boxed Integer bitrate, used only on the software-encode path.
	 */
	private static final int MSG_CHANGE_BITRATE = 513;
	private static final int MSG_SWITCH_TO_HARD_ENCODE = 514;
	private static final int MSG_ADD_FILTER = 517;
	private static final int MSG_REMOVE_FILTER = 518;
	private static final int MSG_UPDATE_SURFACE_SIZE = 519;
	private static final int MSG_SET_ANIMATION_FILTER_ENABLED = 516;

	/**
	 * Created by EncoderFactory in prepare, then stopped, released and set to null by
	 * MSG_STOP_STREAMING; MSG_START_STREAMING recreates it from mediaFormat's MIME type when it is
	 * null.
	 */
	private MediaCodec mediaCodec;
	/**
	 * Filled by EncoderFactory in prepare and rewritten by changeBitrate and onEncoderError; each
	 * MSG_START_STREAMING configures the codec with its current contents.
	 */
	private MediaFormat mediaFormat;
	MediaFormat encoderFormat;
	private HandlerThread encoderThread;
	private GpuEncoderHandler encoderHandler;

	private EncoderCallback callback;

	/**
	 * Serialises the public lifecycle calls; onEncoderError also takes it from inside the handler
	 * before it restarts streaming.
	 */
	private final Object stateLockObject = new Object();

	//for AnimationFilter
	private AnimationFilter animationFilter;
	/**
	 * Guards filterGroup changes and filtered draws. The draw paths only try it for 3 ms and fall
	 * back to an unfiltered copy, so a held lock costs that frame its filters instead of stalling
	 * the tick.
	 */
	private Lock glLock = null;
	private final Object handlerLock = new Object();
	private final Object glStateLock = new Object();
	/**
	 * Makes the test of previewing and streaming, the start of the first soft tick and the flag
	 * update one atomic step, so concurrent startPreview and startStreaming calls cannot each
	 * start a tick chain.
	 */
	private final Object previewStreamLock = new Object();
	/**
	 * Set in prepare as 1000 / sampleRateLimit with integer division, e.g. 24 gives 41 ms and 15
	 * gives 66 ms.
	 */
	private volatile int frameIntervalMs;
	private volatile boolean previewing = false;
	private volatile boolean streaming = false;
	/**
	 * Passed to EncoderFactory and read by reconfigureBitrateMode to pick the bitrate-mode value.
	 */
	private boolean useCq = false;
	/**
	 * Cleared first by destroy, so frame and bitrate messages still queued on the handler turn
	 * into no-ops.
	 */
	private boolean encoderRunning = false;
	X264Encoder x264Encoder;
	RtmpStreamer rtmpStream;
	/**
	 * Base for software-encode timestamps; the code here sets it only while it is 0, on the first
	 * successful stream start.
	 */
	long startTimeUs = 0L;
	/**
	 * Filled on the handler thread during MSG_PREPARE_ENCODER, so getMaxTextureSize returns 0
	 * until that message has run.
	 */
	private final int[] maxTextureSize = new int[1];

	/**
	 * Only validates config, creates the non-fair glLock and resets state; no thread, codec or GL
	 * context exists until prepare.
	 */
	public GpuVideoEncoder(StreamConfig config, Recorder recorder) {
		this.config = config;
		// This constructor rejects a non-positive glVersion. That width also sizes the filter
		// group and SinglePixelsReader.
		if (this.config.glVersion <= 0) {
			throw new RuntimeException("Please set the openGLVersion（openGLVersion is use for PBO, use GLHelper.glVersion(context) to set this value）");
		}
		// MSG_SET_ANIMATION_FILTER_ENABLED later passes config.resources to MaskFilter.create.
		if (this.config.resources == null) {
			throw new RuntimeException("Please set the resources（resources is use for AnimationFilter）");
		}
		this.glLock = new ReentrantLock(false);
		useCq = false;
		this.recorder = recorder;
		// The static base is shared by every instance, so each new encoder resets it to 0.
		SenderThread.timestampBase = 0L;
	}

	/**
	 * Works from this.config; the argument is only null-checked. It returns false without starting
	 * a thread when the codec cannot be created, and in that case encoderHandler stays null, so
	 * the later calls that post messages do nothing.
	 */
	public boolean prepare(StreamConfig config) {
		synchronized (stateLockObject) {
			if (config == null || this.config == null) {
				return false;
			}
			// A sampleRateLimit of 0 makes this division throw ArithmeticException before anything
			// else is created.
			frameIntervalMs = 1000 / this.config.sampleRateLimit;

			mediaFormat = new MediaFormat();
			mediaCodec = EncoderFactory.createMediaCodec(this.config, mediaFormat, useCq);
			ZLog.i("dq prepare MediaFormat" + mediaFormat.toString());
			if (mediaCodec == null) {
				ZLog.e("create Video MediaCodec failed");
				return false;
			}
			// Set before the thread starts, so the first frame and bitrate messages are not
			// skipped.
			encoderRunning = true;
			encoderThread = new HandlerThread("GPUVideoEncoderHandler");
			encoderThread.start();
			encoderHandler = new GpuEncoderHandler(encoderThread.getLooper(), recorder);

			// Queued before any other message exists, so GL setup runs ahead of every preview,
			// stream or filter message posted later.
			encoderHandler.sendEmptyMessage(MSG_PREPARE_ENCODER);
		}

		return true;
	}

	public boolean destroy() {
		synchronized (stateLockObject) {
			ZLog.i("gpuvideoencoder destroy start");
			encoderRunning = false;
			if (encoderHandler != null) {
				// All queued work is dropped, then streaming is stopped and release runs. The join
				// waits at most 100 ms, so release may still be running when the fields below are nulled.
				encoderHandler.removeCallbacksAndMessages(null);
				// Each front insertion goes ahead of the previous one, so posting RELEASE and then
				// STOP makes MSG_STOP_STREAMING run first.
				encoderHandler.sendMessageAtFrontOfQueue(encoderHandler.obtainMessage(MSG_RELEASE_ENCODER));
				encoderHandler.sendMessageAtFrontOfQueue(encoderHandler.obtainMessage(MSG_STOP_STREAMING));
			}
			// If prepare never created the thread, the null dereference here is caught by this
			// handler and destroy still returns true.
			try {
				encoderThread.join(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ZLog.i("gpuvideoencoder destroy end");
			encoderThread = null;
			encoderHandler = null;
			return true;
		}
	}

	/**
	 * Only posts work and sets the flag. If nothing was running yet, it also starts the soft tick
	 * chain, which then keeps rescheduling itself while previewing or streaming is set.
	 */
	public void startPreview(SurfaceTexture previewSurfaceTexture, final int surfaceWidth, final int surfaceHeight) {
		synchronized (stateLockObject) {
			if (encoderHandler != null) {
				encoderHandler
						.sendMessage(encoderHandler.obtainMessage(MSG_START_PREVIEW, surfaceWidth, surfaceHeight, previewSurfaceTexture));
			}
			ZLog.i("GPUVideoEncoder startPreview isPreviewing=" + previewing + ", isStreaming=" + streaming);
			synchronized (previewStreamLock) {
				if (!previewing && !streaming && encoderHandler != null) {
					encoderHandler.removeMessages(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE);
					// The tick carries the time it is due: with uptime 5000 and a 40 ms interval,
					// obj is 5040 and the message is delivered about 40 ms later.
					encoderHandler.sendMessageDelayed(
							encoderHandler.obtainMessage(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE,
									SystemClock.uptimeMillis() + this.frameIntervalMs),
							this.frameIntervalMs);
				}
				this.previewing = true;
			}
		}
	}

	/**
	 * Removing pending size messages first means that only the newest size reaches the handler
	 * when several updates arrive quickly.
	 */
	public void updateSize(int width, int height) {
		synchronized (stateLockObject) {
			synchronized (handlerLock) {
				if (encoderHandler != null) {
					encoderHandler.removeMessages(MSG_UPDATE_SURFACE_SIZE);
					encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_UPDATE_SURFACE_SIZE, width, height));
				}
			}
		}
	}

	/**
	 * encoderHandler is checked before the lock is taken. The streamer is kept in rtmpStream and
	 * also sent with the message, where the handler passes it to the sender thread.
	 */
	public boolean startStreaming(RtmpStreamer rtmpStream) {
		if (encoderHandler == null) {
			return false;
		}
		synchronized (stateLockObject) {
			this.rtmpStream = rtmpStream;
			encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START_STREAMING, rtmpStream));
			ZLog.i("GPUVideoEncoder startStreaming isPreviewing=" + previewing + ", isStreaming=" + streaming);
			synchronized (previewStreamLock) {
				if (!previewing && !streaming) {
					encoderHandler.removeMessages(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE);
					encoderHandler.sendMessageDelayed(
							encoderHandler.obtainMessage(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE,
									SystemClock.uptimeMillis() + this.frameIntervalMs),
							this.frameIntervalMs);
				}
				this.streaming = true;
			}
		}
		return true;
	}

	/**
	 * After streaming is cleared, the tick chain stops at its next run unless previewing is still
	 * set.
	 */
	public boolean stopStreaming() {
		synchronized (stateLockObject) {
			if (encoderHandler != null) {
				encoderHandler.sendEmptyMessage(MSG_STOP_STREAMING);
			}
			synchronized (previewStreamLock) {
				this.streaming = false;
			}
		}
		return true;
	}

	/**
	 * MSG_STOP_PREVIEW tears down only the screen EGL; the offscreen state and the encoder keep
	 * running.
	 */
	public void stopPreview() {
		synchronized (stateLockObject) {
			if (encoderHandler != null) {
				encoderHandler.sendEmptyMessage(MSG_STOP_PREVIEW);
			}
			synchronized (previewStreamLock) {
				this.previewing = false;
			}
		}
	}

	/**
	 * Counts soft ticks that drew a frame, as opposed to getEncodeFrameRate, which counts camera
	 * frames latched by updateTexImage.
	 */
	@Override
	public float getDrawFrameRate() {
		synchronized (stateLockObject) {
			return encoderHandler == null ? 0 : encoderHandler.getDrawFrameRate();
		}
	}

	public float getEncodeFrameRate() {
		synchronized (stateLockObject) {
			return encoderHandler == null ? 0 : encoderHandler.getEncodeFrameRate();
		}
	}

	@Override
	public int getMaxTextureSize() {
		return this.maxTextureSize[0];
	}

    /**
     * Reads the handler field once without stateLockObject; setPreviewMode swaps the coordinate
     * buffers under the handler's textureLock.
     */
    public void setMode(int mode){
		GpuEncoderHandler encoderHandler = this.encoderHandler;
		if (encoderHandler != null) {
			encoderHandler.setPreviewMode(mode);
		}
	}

	/**
	 * Called directly on the caller's thread; setCameraTexture takes the handler's updateLock, so
	 * the swap cannot land in the middle of a frame drain.
	 */
	public void setInputTexture(SurfaceTexture inputTexture) {
		synchronized (stateLockObject) {
			if (encoderHandler != null) {
				encoderHandler.setCameraTexture(inputTexture);
			}
		}
	}

	/**
	 * Restarts the codec so a changed mediaFormat takes effect. stopStreaming queues a full
	 * release, and startStreaming then queues a start that recreates and reconfigures the codec
	 * from mediaFormat.
	 */
	void reconfigureBitrateMode() {
		if (mediaFormat != null) {
			stopStreaming();
			// useCq is forced off here, so the branch below writes bitrate-mode 2 before the
			// restart.
			this.useCq = false;

			if (this.useCq) {
				this.mediaFormat.setInteger("bitrate-mode", 0);
			} else {
				this.mediaFormat.setInteger("bitrate-mode", 2);
			}

			ZLog.e(new StringBuilder("changeBit MediaFormat").append(this.mediaFormat.toString()).append(",isUseCQ:").append(this.useCq).toString());
			// Reuses the last streamer; if the handler is already gone, startStreaming returns
			// false and no restart happens.
			startStreaming(this.rtmpStream);
		}
	}

	public void changeBitrate(int newBitrate) {
		synchronized (stateLockObject) {
			if (newBitrate <= 0) {
				return;
			}

			// Without enableSoftEncode, the bitrate is written into mediaFormat and takes effect through a
			// full codec restart. With enableSoftEncode, it goes to the software encoder on the handler
			// thread.
			if (!config.enableSoftEncode) {
				mediaFormat.setInteger("bitrate", newBitrate);
				// config.bufferSize is the bitrate value the handler constructor gives the codec
				// format and x264, so the two stay in step.
				config.bufferSize = newBitrate;
				reconfigureBitrateMode();
			} else {
				if (encoderHandler != null) {
					Message msg = encoderHandler.obtainMessage();
					msg.what = MSG_CHANGE_BITRATE;
					// Autoboxed here and unboxed by the handler with (Integer) msg.obj.
					msg.obj = newBitrate;
					encoderHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * A pending toggle is removed first, so only the latest enabled state is applied.
	 */
	public void setAnimationFilterEnabled(boolean enabled){
		GpuEncoderHandler encoderHandler = this.encoderHandler;
		if (encoderHandler != null) {
			encoderHandler.removeMessages(MSG_SET_ANIMATION_FILTER_ENABLED);
			encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_SET_ANIMATION_FILTER_ENABLED, enabled));
		}
	}

	/**
	 * Returns a new two-element array, minimum first, read straight from config on every call.
	 */
	@Override
	public int[] getPreviewFpsRange() {
		//控制一下帧率
		return new int[]{this.config.minFps, this.config.maxFps};
	}

	/**
	 * Event handler that runs the GL drawing and encoding tasks.
	 */
	class GpuEncoderHandler extends Handler implements SenderThread.SenderListener {
		/**
		 * Held while requestFrame increments pendingFrames and while the frame message drains it,
		 * so no increment can slip in between a decrement and the loop test.
		 */
		private final Object drawLock = new Object();
		/**
		 * Camera frames signalled but not yet latched; each updateTexImage call in the drain loop
		 * takes one off.
		 */
		private volatile int pendingFrames = 0;

		private final Object updateLock = new Object();
		/**
		 * Guarded by updateLock; setCameraTexture replaces it, and the drain loop reads it.
		 */
		private SurfaceTexture cameraTexture;

		private final Object textureLock = new Object();
		private final EditableVideoGroupFilter filterGroup;

		/**
		 * Set when a camera frame is latched and cleared once the soft tick has drawn and encoded
		 * it, so ticks without a new frame only reschedule.
		 */
		private boolean frameReady = false;
		/**
		 * Set by a texture swap; the next latched frame is discarded and the flag is cleared, so
		 * the first image from the new texture is not drawn.
		 */
		private boolean textureReset = false;

		/**
		 * Together with totalFrameTimeUs, this measures the gaps between software-encoded frames
		 * for adjustSoftBitrate; both are reset after more than 100 frames.
		 */
		private int frameCount = 0;
		private long totalFrameTimeUs = 0L;
		private long lastFrameTimeNs = 0L;
		private int gopSize = 0;
		private boolean firstFrame = true;
		private SenderThread senderThread;
		/**
		 * Caps the high-profile fallback in onEncoderError at two restarts per handler.
		 */
		private int profileFallbackCount = 0;
		private CacheX264Encoder cacheEncoder;
		/**
		 * Shared by every wrapEncodedBuffer call, so its contents describe only the most recent
		 * frame.
		 */
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		private TextureProgram previewGlState;
		/**
		 * In this object, surfaceWidth holds the screen program, surfaceHeight its sampler
		 * location, and viewportX and viewportY its two attribute locations, as initScreenGl
		 * assigns them.
		 */
		private EglSnapshot screenEgl = null;
		/**
		 * Uses the same field layout as screenEgl, filled by initEncoderGl for the codec input
		 * surface; it is null whenever streaming is not started.
		 */
		private EglState encoderEgl = null;
		/**
		 * The camera pass renders into previewFbo. previewTexture, created in the same call, is
		 * what the filter and copy passes sample, and they write their result into encoderFbo.
		 */
		private int previewFbo;
		private int previewTexture;
		/**
		 * Sampled as the finished frame by both the screen and the encoder passes; it comes from
		 * the same call that created encoderFbo.
		 */
		private int previewAttrib;
		private int encoderFbo;

		private FrameRateMeter drawFpsMeter = new FrameRateMeter();
		private FrameRateMeter encodeFpsMeter = new FrameRateMeter();
		/**
		 * Stays 1x1 until MSG_START_PREVIEW or MSG_UPDATE_SURFACE_SIZE runs, and sets the screen
		 * viewport.
		 */
		private Resolution surfaceSize = new Resolution(1, 1);

		private int filterMode;
		private int rotation;

		private FloatBuffer vertexBuffer;
		private FloatBuffer textureCoordBuffer;
		private FloatBuffer encoderFloatBuffer;
		private FloatBuffer screenTexCoords;
		private FloatBuffer flippedTexCoords;

		private ShortBuffer indexBuffer;

		Recorder recorder;

		/**
		 * Runs on prepare's calling thread, before MSG_PREPARE_ENCODER has created any EGL
		 * context, and sets up the filter group, the pixel reader, the geometry buffers and the
		 * x264 settings.
		 */
		public GpuEncoderHandler(Looper looper, Recorder recorder) {
			super(looper);
			this.recorder = recorder;

			this.filterGroup = new EditableVideoGroupFilter(new HardVideoGroupFilter(), config.glVersion, config.clearEnabled);
			SinglePixelsReader.instance().config(config.glVersion, config.videoWidth, config.videoHeight);

			this.vertexBuffer = CameraUtils.createVertexBuffer();
			this.screenTexCoords = CameraUtils.createScreenTextureCoords();
			// filterMode is still 0 here, so the non-1 branch applies: rotation is taken from
			// config.keyFrameInterval and the encoder coordinates are not flipped.
			setPreviewMode(filterMode);
			this.indexBuffer = CameraUtils.createDrawIndices();
			this.flippedTexCoords = CameraUtils.createFboTextureCoords();

			// Two times the frame rate, e.g. 15 fps gives a GOP of 30; a frame rate of 0 falls
			// back to 28.
			this.gopSize = config.sampleRateLimit * 2;
			if (this.gopSize == 0) {
				this.gopSize = 28;
			}

			encoderFormat = new MediaFormat();
			encoderFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
			encoderFormat.setInteger(MediaFormat.KEY_WIDTH, config.videoWidth);
			encoderFormat.setInteger(MediaFormat.KEY_HEIGHT, config.videoHeight);
			encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2130708361);
			encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bufferSize);
			encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.sampleRateLimit);
			encoderFormat.setInteger("i-frame-interval", 2);

			x264Encoder = new X264Encoder();
			// Sized at 4 bytes per pixel for the RGBA frames given to RGBASoftEncode, e.g.
			// 1280x720 gives 3,686,400 bytes.
			cacheEncoder = new CacheX264Encoder(config.videoWidth * config.videoHeight * 4, x264Encoder);
			x264Encoder.setEncoderBitrate(config.bufferSize);
			x264Encoder.setEncoderFps(config.sampleRateLimit);
			x264Encoder.setEncoderGop(gopSize);
			x264Encoder.setEncoderPreset(config.encoderPreset);
			x264Encoder.setEncoderProfile(config.encoderProfile);
			x264Encoder.setEncoderResolution(config.videoWidth, config.videoHeight);
			x264Encoder.setEncodeCallback(new EncodeCallbackAdapter(this));
		}

		/**
		 * Acts only when software encoding has been detected and enabled. A lower bitrate is
		 * always applied; a higher one is applied only when the measured software frame rate
		 * reaches config.refFrames.
		 */
		private synchronized void adjustSoftBitrate(int newBitrate) {
			if (config != null && config.hasDetectSoftEncode && config.enableSoftEncode) {
				ZLog.i("changeSoftEncoderBitrate newBitrate=" + newBitrate);
				if (config.bufferSize > newBitrate) {
					config.bufferSize = newBitrate;
					if (x264Encoder != null) {
						x264Encoder.setEncoderBitrate(config.bufferSize);
					}
				} else {
					if (frameCount > 0) {
						// This first holds the average gap in microseconds and is then turned into
						// milliseconds: 10 frames totalling 500,000 us give 50,000 us, then 50 ms,
						// so tempFps is 20 and a higher bitrate is applied if refFrames is 20 or
						// less.
						long tmpAvgMs = totalFrameTimeUs / ((long) frameCount);
						tmpAvgMs /= 1000L;
						// An average below 1 ms would make the fps division divide by zero, so the
						// request is dropped.
						if (tmpAvgMs < 1L) {
							return;
						}
						long tempFps = 1000L / tmpAvgMs;
						ZLog.i("changeSoftEncoderBitrate tempFps=" + tempFps);
						if (tempFps >= ((long) config.refFrames)) {
							ZLog.i("changeSoftEncoderBitrate change bitrate:curr bitrate=" + config.bufferSize + ",new bitrate=" + newBitrate);
							config.bufferSize = newBitrate;
							if (x264Encoder != null) {
								x264Encoder.setEncoderBitrate(config.bufferSize);
							}
						}
					}
				}
			}

		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPARE_ENCODER: {
				// The null check lets this message run again without rebuilding programs and
				// framebuffers; only the texture-size query, filter init and pixel reader start
				// repeat.
				if (this.previewGlState == null) {
					this.previewGlState = new TextureProgram();

					// offscreen EGL context used for all drawing
					CameraUtils.initOffscreenEgl(this.previewGlState);

					CameraUtils.makeOffscreenCurrent(this.previewGlState);
					String fragmentShaderE = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying mediump vec2 vTextureCoord;\nuniform sampler2D uTexture;\nvoid main(){\n    vec4  color = texture2D(uTexture, vTextureCoord);\n    gl_FragColor = color;\n}";
					String vertexShaderE = "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main(){\n    gl_Position= aPosition;\n    vTextureCoord = aTextureCoord;\n}";
					// This program samples an ordinary 2D texture and is used by drawToFramebuffer
					// to copy previewTexture into encoderFbo.
					this.previewGlState.program = ShaderUtil.createProgram(vertexShaderE, fragmentShaderE);
					GLES20.glUseProgram(this.previewGlState.program);
					this.previewGlState.textureHandle = GLES20.glGetUniformLocation(this.previewGlState.program, "uTexture");
					this.previewGlState.positionHandle = GLES20.glGetAttribLocation(this.previewGlState.program, "aPosition");
					this.previewGlState.texCoordHandle = GLES20.glGetAttribLocation(this.previewGlState.program, "aTextureCoord");

					// camera texture program
					fragmentShaderE = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying mediump vec2 vTextureCoord;\nuniform samplerExternalOES uTexture;\nvoid main(){\n    vec4  color = texture2D(uTexture, vTextureCoord);\n    gl_FragColor = color;\n}";
					vertexShaderE = "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nuniform mat4 uTextureMatrix;\nvarying vec2 vTextureCoord;\nvoid main(){\n    gl_Position= aPosition;\n    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n}";
					// This program samples the camera's external texture through uTextureMatrix,
					// which drawCameraTexture fills from the SurfaceTexture on each frame.
					this.previewGlState.cameraProgram = ShaderUtil.createProgram(vertexShaderE, fragmentShaderE);
					GLES20.glUseProgram(this.previewGlState.cameraProgram);
					this.previewGlState.cameraTextureHandle = GLES20.glGetUniformLocation(this.previewGlState.cameraProgram, "uTexture");
					this.previewGlState.cameraPositionHandle = GLES20.glGetAttribLocation(this.previewGlState.cameraProgram, "aPosition");
					this.previewGlState.cameraTexCoordHandle = GLES20.glGetAttribLocation(this.previewGlState.cameraProgram, "aTextureCoord");
					this.previewGlState.cameraTextureMatrixHandle = GLES20.glGetUniformLocation(this.previewGlState.cameraProgram, "uTextureMatrix");

					// camera fbo
					int[] bufferDepth = new int[1];
					int[] frameBuffer = new int[1];
					// Both arrays are refilled by the next call, so their first results are read
					// out immediately below.
					CameraUtils.createFrameBuffer(bufferDepth, frameBuffer, config.videoWidth, config.videoHeight);
					this.previewFbo = bufferDepth[0];
					this.previewTexture = frameBuffer[0];

					// encoder fbo
					int[] bufferTexture = new int[1];
					GLHelper.createFrameBufferWithDepth(bufferDepth, frameBuffer, bufferTexture, 1, config.videoWidth, config.videoHeight);
					this.encoderFbo = bufferDepth[0];
					this.previewAttrib = frameBuffer[0];
					int i = bufferTexture[0];
				}
				// The query needs a current context, which is why it runs here and not in the
				// constructor.
				maxTextureSize[0] = GlUtil.getMaxTextureSize()[0];
				this.filterGroup.onInit(config.videoWidth, config.videoHeight);
				SinglePixelsReader.instance().start();
				break;
			}
			case MSG_RELEASE_ENCODER: {
				ZLog.i("release gpuvideoencoder start");
				// The filter group is destroyed under glLock, so no tryLock draw can be using it
				// at the same time.
				glLock.lock();
				if (this.filterGroup != null) {
					this.filterGroup.onDestroy();
				}
				glLock.unlock();

				ZLog.i("release gpuvideoencoder uninitScreenGL start");
				uninitScreenGL();

				SinglePixelsReader.instance().stop();

				ZLog.i("release gpuvideoencoder uninitScreenGL end");

				ZLog.i("release gpuvideoencoder quit loop");
				try {
					// Quitting the looper drops any remaining messages and lets encoderThread end,
					// which is what destroy's join waits for.
					this.getLooper().quit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ZLog.i("release gpuvideoencoder end");
				break;
			}
			case MSG_FRAME_AVAILIABLE: {
				// Drains every pending signal with one updateTexImage each, e.g. 3 pending frames
				// give three calls. A failed call is logged and still counted, so the loop ends,
				// and a break out of it skips the draw when no texture is set.
				if (encoderRunning) {
					synchronized (drawLock) {
						CameraUtils.makeOffscreenCurrent(this.previewGlState);
						synchronized (updateLock) {
							if (cameraTexture == null) {
								break;
							}
							while (pendingFrames != 0) {
								try {
									cameraTexture.updateTexImage();
								} catch (Exception e) {
									e.printStackTrace();
								}
								pendingFrames--;
								if (!textureReset) {
									frameReady = true;
									encodeFpsMeter.count();
								} else {
									textureReset = false;
									frameReady = false;
								}
							}
						}
					}
					// Only the last latched image is drawn into previewFbo, however many frames
					// were drained.
					drawCameraTexture(cameraTexture);
				}
				break;
			}
			case MSG_FRAME_AVAILIABLE_IN_SOFT_MODE: {
				if (encoderRunning) {
					// The next tick is scheduled before drawing, so a slow frame does not delay
					// the schedule. With a 40 ms interval, obj 1000 and now 1005, the delay is 35
					// and the next tick is due at 1040.
					long timestampMs = (Long) msg.obj;
					long delay = (frameIntervalMs + timestampMs) - SystemClock.uptimeMillis();
					synchronized (previewStreamLock) {
						// The chain stops here once neither previewing nor streaming is set, or
						// after destroy has cleared encoderHandler.
						if ((previewing || streaming) && encoderHandler != null) {
							try {
								if (delay > 0) {
									encoderHandler.sendMessageDelayed(encoderHandler.obtainMessage(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE,
											SystemClock.uptimeMillis() + delay), delay);
								} else {
									// When running late, the next tick is sent at once but still
									// carries obj + interval, so the timestamps stay on the
									// schedule and the chain catches up.
									encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_FRAME_AVAILIABLE_IN_SOFT_MODE,
											timestampMs + frameIntervalMs));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Draws only when the frame pass latched a new camera image since the last
					// tick.
					if (frameReady) {
						drawPreviewFrame();
						if (screenEgl != null) {
							// Prefers the filter group's beauty texture when glLock can be taken
							// within 3 ms and the texture is valid; otherwise the finished frame
							// in previewAttrib is shown.
							int texId = this.previewAttrib;
							boolean lockLocked = false;
							try {
								lockLocked = glLock.tryLock(3, TimeUnit.MILLISECONDS);
							} catch (InterruptedException ie) {
							}
							if (lockLocked) {
								texId = this.filterGroup.getBeautyFrameBufferTexture();
								if (texId < 0) {
									texId = this.previewAttrib;
								}
								glLock.unlock();
							}
							if (texId == -1) {
								texId = this.previewAttrib;
							}

							// 绘制到活动Surface的FBO 使用默认的fbo绑定 也就是屏幕
							CameraUtils.makeScreenCurrent(screenEgl);

							// screenEgl.surfaceWidth holds the program id and surfaceHeight the
							// sampler location, as set in initScreenGl.
							GLES20.glUseProgram(screenEgl.surfaceWidth);

							GLES20.glActiveTexture(33984);
							GLES20.glBindTexture(3553, texId);
							GLES20.glUniform1i(screenEgl.surfaceHeight, 0);

							// data
							CameraUtils.enableVertexAttributes(screenEgl.viewportX, screenEgl.viewportY, this.vertexBuffer, this.screenTexCoords);

							// draw
							GLES20.glViewport(0, 0, surfaceSize.getWidth(), surfaceSize.getHeight());
							drawQuad();

							int aPositionHandle = screenEgl.viewportX;
							int aTextureHandle = screenEgl.viewportY;

							GLES20.glDisableVertexAttribArray(aPositionHandle);
							GLES20.glDisableVertexAttribArray(aTextureHandle);
							GLES20.glBindTexture(3553, 0);
							GLES20.glUseProgram(0);

							GLES20.glFlush();
							// Presents the frame on the preview surface; a failed swap is only
							// logged.
							if (!EGL14.eglSwapBuffers(screenEgl.display,
									screenEgl.surface)) {
								ZLog.e("eglSwapBuffers,failed!");
							}
							// Fires once per handler, on the first frame actually swapped to a
							// screen while a streamer is set.
							if (firstFrame && rtmpStream != null) {
								firstFrame = false;
								rtmpStream.onFirstFrameDisplayed();
							}
						}

						// Route choice: with threadCount 1, frames go through readPixels to the
						// software encoder unless hasDetectSoftEncode is set and enableSoftEncode is clear, which uses the
						// codec surface. Any other threadCount always uses the codec surface.
						if (config.threadCount == 1) {
							// This route runs only when threadCount is 1; any other value always
							// uses the codec surface.
							if (!config.hasDetectSoftEncode) {
								readPixelsToSoftEncode();
							} else if (!config.enableSoftEncode) {
								// Converts the tick's due time from milliseconds to nanoseconds
								// for eglPresentationTimeANDROID, e.g. 5040 ms becomes
								// 5,040,000,000 ns.
								drawEncoderFrame(timestampMs * 1000000L);
							} else {
								readPixelsToSoftEncode();
							}
						} else {
							drawEncoderFrame(timestampMs * 1000000L);
						}

						// Restarts the measuring window after more than 100 frames, so
						// adjustSoftBitrate averages only recent frame gaps.
						if (frameCount > 100) {
							frameCount = 0;
							totalFrameTimeUs = 0L;
						}
						// Called after either encode route, so the pixel reader's buffer is
						// recycled on every drawn frame.
						SinglePixelsReader.instance().recycleBuffer();
						drawFpsMeter.count();
						frameReady = false;
					}
				}

				break;
			}
			case MSG_CHANGE_BITRATE: {
				if (encoderRunning) {
					// Unboxes the Integer posted by changeBitrate; zero or negative values are
					// ignored a second time here.
					int newBitrate = (Integer) msg.obj;
					if (newBitrate > 0) {
						adjustSoftBitrate(newBitrate);
					}
				}
				break;
			}
			case MSG_START_BACKGROUND: {
				Surface backgroundSurface = (Surface) msg.obj;
				if (screenEgl == null) {
					initScreenGl(backgroundSurface);
				}
				break;
			}
			// An existing screen EGL keeps its old surface; only the viewport size is updated from
			// arg1 and arg2.
			case MSG_START_PREVIEW: {
				SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
				if (screenEgl == null) {
					initScreenGl(surfaceTexture);
				}
				int surfaceWidth = msg.arg1;
				int surfaceHeight = msg.arg2;
				surfaceSize = new Resolution(surfaceWidth, surfaceHeight);
				break;
			}
			case MSG_STOP_PREVIEW: {
				uninitScreenGL();
				break;
			}
			case MSG_SWITCH_TO_HARD_ENCODE: {
				switchToHardEncode();
				break;
			}
			case MSG_START_STREAMING: {
				ZLog.i("start streaming start--->");
				if (mediaFormat != null) {
					// MSG_STOP_STREAMING sets the codec to null, so every restart creates a new
					// one from mediaFormat's MIME type.
					if (mediaCodec == null) {
						try {
							ZLog.i("start streaming format:" + mediaFormat.toString());
							mediaCodec = MediaCodec.createEncoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
						} catch (Exception e) {
							e.printStackTrace();
							noOp("MediaCodec", "createEncoderByType fail");
						}
					}
					try {
						mediaCodec.configure(mediaFormat, null, null, 1);
					} catch (Exception e) {
						e.printStackTrace();
						noOp("MediaCodec", new StringBuilder("configure 1 fail, mediaFormat: ").append(mediaFormat.toString()).toString());
						// The fallback format copies only size, bitrate and frame rate from
						// mediaFormat. If the second configure also fails, it is only logged and
						// the start sequence below still runs inside its own catch.
						MediaFormat defaultMediaFormat = null;
						try {
							if (mediaFormat != null) {
								defaultMediaFormat = new MediaFormat();
								defaultMediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
								defaultMediaFormat.setInteger(MediaFormat.KEY_WIDTH, mediaFormat.getInteger(MediaFormat.KEY_WIDTH));
								defaultMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, mediaFormat.getInteger(MediaFormat.KEY_HEIGHT));
								defaultMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2130708361);
								defaultMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE));
								defaultMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
								defaultMediaFormat.setInteger("i-frame-interval", 2);
								mediaCodec.configure(defaultMediaFormat, null, null, 1);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							if (defaultMediaFormat != null) {
								noOp("MediaCodec", new StringBuilder("configure 2 fail, mediaFormat: ").append(defaultMediaFormat.toString()).toString());
							}
						}
					}
					try {
						// The input surface is created between configure and start, which is the
						// order MediaCodec requires for surface input.
						initEncoderGl(mediaCodec.createInputSurface());
						mediaCodec.start();
						// Runs with the codec, the recorder and the streamer carried in msg.obj;
						// this handler registers as its listener.
						senderThread = new SenderThread("VideoSenderThread", mediaCodec, recorder, (RtmpStreamer) msg.obj);
						senderThread.setSenderListener(this);
						senderThread.start();

						if (x264Encoder != null) {
							// If x264 cannot be opened, software encoding is marked as detected
							// and disabled, so later ticks with threadCount 1 send frames to the
							// codec surface, and the streamer is told.
							boolean ret = x264Encoder.openSoftEncoder2(true);
							ZLog.i("open x264 ret: " + ret);
							if (!ret) {
								config.hasDetectSoftEncode = true;
								config.enableSoftEncode = false;
								if (rtmpStream != null) {
									rtmpStream.onSwitchToHardEncode();
								}
							}
						}

						// Checked after the open attempt, so the sender thread switches to the
						// software path only when x264 actually opened or was not tried.
						if (config.enableSoftEncode) {
							senderThread.useSoftEncoder();
						}

						// Set only while it is 0, so later restarts keep the first stream's base
						// and soft-encode timestamps keep rising.
						if (startTimeUs == 0L) {
							startTimeUs = System.nanoTime() / 1000L;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ZLog.i("start streaming end");
				}
				break;
			}
			case MSG_STOP_STREAMING: {
				ZLog.i("stop streaming start");
				// The sender thread gets at most 100 ms to finish before the codec it reads from
				// is stopped below.
				if (senderThread != null) {
					senderThread.requestStop();
					try {
						senderThread.join(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					senderThread = null;
				}
				// The encoder EGL is torn down before the codec is released, so its input surface
				// is no longer rendered to.
				if (this.encoderEgl != null) {
					CameraUtils.makeEncoderCurrent(this.encoderEgl);
					GLES20.glDeleteProgram(this.encoderEgl.surfaceWidth);
					EGL14.eglDestroySurface(this.encoderEgl.display, this.encoderEgl.surface);
					EGL14.eglDestroyContext(this.encoderEgl.display, this.encoderEgl.context);
					EGL14.eglTerminate(this.encoderEgl.display);
					EGL14.eglMakeCurrent(this.encoderEgl.display,
							EGL14.EGL_NO_SURFACE,
							EGL14.EGL_NO_SURFACE,
							EGL14.EGL_NO_CONTEXT);
					this.encoderEgl = null;
				}

				if (mediaCodec != null) {
					try {
						mediaCodec.stop();
						mediaCodec.release();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Set to null even when stop or release throws, so the next start always
						// creates a fresh codec.
						mediaCodec = null;
					}
				}

				if (cacheEncoder != null) {
					cacheEncoder.close();
				}

				if (x264Encoder != null) {
					x264Encoder.closeSoftEncoder();
				}

				ZLog.i("stop streaming end");
				break;
			}
			case MSG_ADD_FILTER:{
				Object videoFilterObject = msg.obj;
				// A missing filter, or a message arriving before MSG_PREPARE_ENCODER, returns
				// without changing the group.
				if(videoFilterObject == null || this.filterGroup == null || this.previewGlState==null){
					return;
				}
				BaseHardVideoFilter videoFilter = (BaseHardVideoFilter)videoFilterObject;
				// The offscreen context is made current and glLock is held, so tryLock draws skip
				// filtering while the group changes.
				CameraUtils.makeOffscreenCurrent(this.previewGlState);
				glLock.lock();
				this.filterGroup.addFilter(videoFilter);
				glLock.unlock();
				break;
			}
			case MSG_REMOVE_FILTER:{
				Object videoFilterObject = msg.obj;
				if(videoFilterObject == null || this.filterGroup == null || this.previewGlState==null){
					return;
				}
				BaseHardVideoFilter videoFilter = (BaseHardVideoFilter)videoFilterObject;
				CameraUtils.makeOffscreenCurrent(this.previewGlState);
				glLock.lock();
				this.filterGroup.removeFilter(videoFilter);
				glLock.unlock();
				break;
			}
			case MSG_UPDATE_SURFACE_SIZE:{
				int width = msg.arg1;
				int height = msg.arg2;
				this.surfaceSize = new Resolution(width,height);
				break;
			}
			case MSG_SET_ANIMATION_FILTER_ENABLED:{
				boolean isEnabled = (Boolean) msg.obj;
				// The first enable creates the MaskFilter and adds it to the group; later enables
				// refresh detection with the current animationMap. Disabling stops detection but
				// leaves the filter in the group.
				if (isEnabled) {
					if(animationFilter == null) {
						ZLog.i("Init aimation filter");
						glLock.lock();
						animationFilter = MaskFilter.create(config.resources, config.animationMap);
						this.filterGroup.addFilter(animationFilter);
						glLock.unlock();
					} else{
						ZLog.i("Update animation filter");
						((MaskFilter)animationFilter).updateDetect(config.animationMap);
					}
				}else{
					if(animationFilter != null) {
						ZLog.i("Stop animation filter");
						((MaskFilter)animationFilter).stopDetect();
					}
				}

				break;
			}
			// Unknown message codes are ignored.
			default:
				return;
			}
		}

		private void releaseFrameLock() {
			// only waits for other holders of glStateLock; the frame callback is never set
			synchronized (glStateLock) {
			}
		}

		/**
		 * Clears to transparent black and draws indexBuffer.limit() indices as triangles, using
		 * whatever program, texture and attributes the caller has bound.
		 */
		private void drawQuad() {
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
		}

		/**
		 * Needs previewGlState.sharedContext, so it can run only after MSG_PREPARE_ENCODER;
		 * surface may be the SurfaceTexture from startPreview or the Surface from
		 * MSG_START_BACKGROUND.
		 */
		private void initScreenGl(Object surface) {
			if (screenEgl == null) {
				screenEgl = new EglSnapshot();
				// init surface
				CameraUtils.initScreenEgl(screenEgl, previewGlState.sharedContext, surface);
				CameraUtils.makeScreenCurrent(screenEgl);
				String vertexShaderS = "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main(){\n    gl_Position= aPosition;\n    vTextureCoord = aTextureCoord;\n}";
				String fragmentShaderS = "precision mediump float;\nvarying mediump vec2 vTextureCoord;\nuniform sampler2D uTexture;\nvoid main(){\n    vec4  color = texture2D(uTexture, vTextureCoord);\n    gl_FragColor = color;\n}";
				screenEgl.surfaceWidth = ShaderUtil.createProgram(vertexShaderS, fragmentShaderS);
				GLES20.glUseProgram(screenEgl.surfaceWidth);
				screenEgl.surfaceHeight = GLES20.glGetUniformLocation(screenEgl.surfaceWidth, "uTexture");
				screenEgl.viewportX = GLES20.glGetAttribLocation(screenEgl.surfaceWidth, "aPosition");
				screenEgl.viewportY = GLES20.glGetAttribLocation(screenEgl.surfaceWidth, "aTextureCoord");
			}
		}

		/**
		 * Builds the encoder EGL on the codec's input surface with the same shared context and the
		 * same 2D copy program as the screen; it does nothing beyond the glEnable when one already
		 * exists.
		 */
		private void initEncoderGl(Surface surface) {
			GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
			if (encoderEgl == null) {
				encoderEgl = new EglState();
				CameraUtils.initEncoderEgl(encoderEgl, previewGlState.sharedContext, surface);
				CameraUtils.makeEncoderCurrent(encoderEgl);
				String vertexShaderS = "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main(){\n    gl_Position= aPosition;\n    vTextureCoord = aTextureCoord;\n}";
				String fragmentShaderS = "precision mediump float;\nvarying mediump vec2 vTextureCoord;\nuniform sampler2D uTexture;\nvoid main(){\n    vec4  color = texture2D(uTexture, vTextureCoord);\n    gl_FragColor = color;\n}";
				encoderEgl.surfaceWidth = ShaderUtil.createProgram(vertexShaderS, fragmentShaderS);
				GLES20.glUseProgram(encoderEgl.surfaceWidth);
				encoderEgl.surfaceHeight = GLES20.glGetUniformLocation(encoderEgl.surfaceWidth, "uTexture");
				encoderEgl.viewportX = GLES20.glGetAttribLocation(encoderEgl.surfaceWidth, "aPosition");
				encoderEgl.viewportY = GLES20.glGetAttribLocation(encoderEgl.surfaceWidth, "aTextureCoord");
			}
		}

		/**
		 * Mode 1 uses config.maxBitrate ^ 1 as rotation, e.g. 2 gives 3, and flips the encoder
		 * coordinates. Other modes use config.keyFrameInterval without a flip. Both buffers are
		 * replaced under textureLock, which every draw also takes, so no pass sees a mixed pair.
		 */
		public void setPreviewMode(int mode) {
			boolean needFlip = true;
			synchronized (textureLock) {
				this.filterMode = mode;
				if (this.filterMode == 1) {
					rotation = config.maxBitrate ^ 1;
				} else {
					rotation = config.keyFrameInterval;
					needFlip = false;
				}
				textureCoordBuffer = CameraUtils.createCameraTextureCoords(rotation, config.previewScale);
				encoderFloatBuffer = CameraUtils.createEncoderTextureCoords(needFlip);
			}
		}

		/**
		 * Renders the latched camera image into previewFbo at video size, using the texture's
		 * transform matrix. An incomplete framebuffer is logged but the draw still proceeds.
		 */
		private void drawCameraTexture(SurfaceTexture surfaceTexture) {
			if (surfaceTexture == null) {
				return;
			}
			// change to FBO
			GLES20.glBindFramebuffer(36160, previewFbo);
			int status = GLES20.glCheckFramebufferStatus(36160);
			if (status != 36053) {
				ZLog.e("glCheckFramebufferStatus: " + status);
			}
			GLES20.glUseProgram(this.previewGlState.cameraProgram);
			GLES20.glActiveTexture(33984);
			GLES20.glBindTexture(36197, 10);
			GLES20.glUniform1i(this.previewGlState.cameraTextureHandle, 0);

			synchronized (this.textureLock) {
				CameraUtils.enableVertexAttributes(previewGlState.cameraPositionHandle, previewGlState.cameraTexCoordHandle, this.vertexBuffer, this.textureCoordBuffer);
			}

			float[] textureMatrix = new float[16];
			surfaceTexture.getTransformMatrix(textureMatrix);
			GLES20.glUniformMatrix4fv(this.previewGlState.cameraTextureMatrixHandle, 1, false, textureMatrix, 0);

			GLES20.glViewport(0, 0, config.videoWidth, config.videoHeight);
			drawQuad();

			int aPositionHandle = previewGlState.cameraPositionHandle;
			int aTextureHandle = previewGlState.cameraTexCoordHandle;

			GLES20.glDisableVertexAttribArray(aPositionHandle);
			GLES20.glDisableVertexAttribArray(aTextureHandle);
			GLES20.glBindTexture(36197, 0);
			GLES20.glUseProgram(0);

			GLES20.glBindFramebuffer(36160, 0);
			GLES20.glFlush();
		}

		/**
		 * Returns whether it drew, so readPixelsToSoftEncode knows whether the offscreen context
		 * has already been made current.
		 */
		private boolean drawFilterChain() {
			if (!filterGroup.getInnerVideoFilter().isEmpty()) {
				CameraUtils.makeOffscreenCurrent(this.previewGlState);
				synchronized (this.textureLock) {
					// Draws the filter group with the ENCODER target into encoderFbo using the
					// flipped coordinates.
					this.filterGroup.onDraw(BaseHardVideoFilter.FilterTarget.ENCODER, 0, this.encoderFbo, this.vertexBuffer, this.flippedTexCoords);
					return true;
				}
			}
			return false;
		}

		/**
		 * Produces the frame in encoderFbo. If glLock is taken within 3 ms, any pending group
		 * filter is installed and the filters run, or a plain copy is done when the group is
		 * empty. Otherwise the plain copy runs without touching the filters.
		 */
		private void drawPreviewFrame() {
			CameraUtils.makeOffscreenCurrent(this.previewGlState);
			boolean lockLocked = false;
			try {
				lockLocked = glLock.tryLock(3, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ie) {
			}
			if (lockLocked) {
				if(videoFilter !=null && videoFilter instanceof HardVideoGroupFilter){
					videoFilter.onInit(config.videoWidth,config.videoHeight);
					filterGroup.put((HardVideoGroupFilter)videoFilter);
					videoFilter = null;
				}
				if (!filterGroup.getInnerVideoFilter().isEmpty()) {
					if (this.filterGroup != null) {
						this.filterGroup.onDrawBefore(this.previewFbo, null);
					}
					synchronized (textureLock) {
						this.filterGroup.onDirectionUpdate(this.rotation);
						this.filterGroup.onDraw(this.previewTexture, this.encoderFbo, this.vertexBuffer, this.flippedTexCoords);
						// glFinish waits for the filter output to complete before the screen and
						// encoder contexts sample it.
						GLES20.glFinish();
					}
				} else {
					this.drawToFramebuffer();
				}
				glLock.unlock();
			} else {
				this.drawToFramebuffer();
			}
			GLES20.glBindFramebuffer(36160, this.encoderFbo);
			// Waits for any other holder of glStateLock while encoderFbo is bound, then unbinds
			// it.
			this.releaseFrameLock();
			GLES20.glBindFramebuffer(36160, 0);
		}

		/**
		 * Copies previewTexture into encoderFbo at video size with the flipped coordinates; this
		 * is the unfiltered path.
		 */
		private void drawToFramebuffer() {
			GLES20.glBindFramebuffer(36160, this.encoderFbo);

			GLES20.glUseProgram(this.previewGlState.program);

			GLES20.glActiveTexture(33984);
			GLES20.glBindTexture(3553, this.previewTexture);
			GLES20.glUniform1i(this.previewGlState.textureHandle, 0);

			synchronized (this.textureLock) {
				CameraUtils.enableVertexAttributes(previewGlState.positionHandle, previewGlState.texCoordHandle, this.vertexBuffer, this.flippedTexCoords);
			}

			GLES20.glViewport(0, 0, config.videoWidth, config.videoHeight);
			drawQuad();

			int aPositionHandle = previewGlState.positionHandle;
			int aTextureHandle = previewGlState.texCoordHandle;

			GLES20.glDisableVertexAttribArray(aPositionHandle);
			GLES20.glDisableVertexAttribArray(aTextureHandle);
			GLES20.glBindTexture(3553, 0);
			GLES20.glUseProgram(0);

			GLES20.glBindFramebuffer(36160, 0);
			GLES20.glFlush();
		}

		/**
		 * The null check makes repeated calls harmless, since both MSG_STOP_PREVIEW and
		 * MSG_RELEASE_ENCODER call it.
		 */
		private void uninitScreenGL() {
			if (screenEgl != null) {
				ZLog.i("uninitScreenGL start");
				CameraUtils.makeScreenCurrent(screenEgl);
				GLES20.glDeleteProgram(screenEgl.surfaceWidth);
				EGL14.eglDestroySurface(screenEgl.display, screenEgl.surface);
				EGL14.eglDestroyContext(screenEgl.display,
						screenEgl.context);
				EGL14.eglTerminate(screenEgl.display);
				EGL14.eglMakeCurrent(screenEgl.display,
						EGL14.EGL_NO_SURFACE,
						EGL14.EGL_NO_SURFACE,
						EGL14.EGL_NO_CONTEXT);
				this.screenEgl = null;
				ZLog.i("uninitScreenGL end");
			}
		}

		/**
		 * Passing the current texture again changes nothing. A new texture drops pending signals
		 * and marks a reset, so the first frame latched from it is discarded.
		 */
		public void setCameraTexture(SurfaceTexture surfaceTexture) {
			synchronized (updateLock) {
				if (surfaceTexture != this.cameraTexture) {
					this.cameraTexture = surfaceTexture;
					this.pendingFrames = 0;
					this.textureReset = true;
				}
			}
		}

		/**
		 * Coalesces signals: three calls before the handler runs leave pendingFrames at 3 and a
		 * single front-of-queue message that drains all three.
		 */
		public void requestFrame() {
			synchronized (drawLock) {
				pendingFrames++;
				removeMessages(MSG_FRAME_AVAILIABLE);
				sendMessageAtFrontOfQueue(obtainMessage(MSG_FRAME_AVAILIABLE));
			}
		}

		public float getDrawFrameRate() {
			return drawFpsMeter.getFps();
		}

		public float getEncodeFrameRate() {
			return encodeFpsMeter.getFps();
		}

		/**
		 * ByteBuffer.wrap shares the frame array without copying. The shared bufferInfo is
		 * overwritten, with flags 1 for a key frame and 0 otherwise, so callers must use it before
		 * the next call.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		final ByteBuffer wrapEncodedBuffer(byte[] frame, long time, boolean isKeyFrame) {
			ByteBuffer buffer = ByteBuffer.wrap(frame);
			this.bufferInfo.offset = 0;
			this.bufferInfo.size = frame.length;
			this.bufferInfo.presentationTimeUs = time;
			this.bufferInfo.flags = isKeyFrame ? 1 : 0;
			return buffer;
		}

		private synchronized void switchToHardEncode() {
			// This runs only while both hasDetectSoftEncode and enableSoftEncode are set and a stream exists. It then
			// clears enableSoftEncode, so it takes effect once.
			if (config != null && config.hasDetectSoftEncode && config.enableSoftEncode) {
				if (rtmpStream != null) {
					ZLog.i("softToHardEncode change soft encode to hard encode");
					config.enableSoftEncode = false;
					rtmpStream.onSwitchToHardEncode();
					if (senderThread != null) {
						senderThread.useHardEncoder();
					}
				}
			}
		}

		/**
		 * Runs the filter chain into encoderFbo, then draws previewAttrib onto the codec input
		 * surface and stamps it with the given nanosecond time. Without an encoder EGL, that is
		 * before streaming has started, only the filter pass runs.
		 */
		private void drawEncoderFrame(long timestamp) {
			if (!filterGroup.getInnerVideoFilter().isEmpty()) {
				this.drawFilterChain();
			}
			if (encoderEgl != null) {
				CameraUtils.makeEncoderCurrent(encoderEgl);
				GLES20.glUseProgram(encoderEgl.surfaceWidth);
				GLES20.glActiveTexture(33984);
				GLES20.glBindTexture(3553, previewAttrib);
				GLES20.glUniform1i(encoderEgl.surfaceHeight, 0);
				synchronized (this.textureLock) {
					CameraUtils.enableVertexAttributes(encoderEgl.viewportX, encoderEgl.viewportY, this.vertexBuffer, this.encoderFloatBuffer);
				}
				drawQuad();
				int aPositionHandle = encoderEgl.viewportX;
				int aTextureHandle = encoderEgl.viewportY;
				GLES20.glDisableVertexAttribArray(aPositionHandle);
				GLES20.glDisableVertexAttribArray(aTextureHandle);
				GLES20.glBindTexture(3553, 0);
				GLES20.glUseProgram(0);
				EGLExt.eglPresentationTimeANDROID(encoderEgl.display, encoderEgl.surface, timestamp);
				GLES20.glFlush();
				if (!EGL14.eglSwapBuffers(encoderEgl.display, encoderEgl.surface)) {
					ZLog.e("eglSwapBuffers,failed!");
				}
			}
		}

		/**
		 * Reads encoderFbo back and passes it to the cached x264 encoder with a time in
		 * microseconds since startTimeUs: with startTimeUs 1,000,000 and now 1,040,000, the stamp
		 * is 40,000. The first call only records lastFrameTimeNs; later calls add each gap to the
		 * bitrate statistics.
		 */
		private void readPixelsToSoftEncode() {
			if (!drawFilterChain()) {
				CameraUtils.makeOffscreenCurrent(previewGlState);
			}
			SinglePixelsReader.instance().readPixels(this.encoderFbo);
			long stamp = System.nanoTime() / 1000L - startTimeUs;
			// Frames are mirrored for every filterMode except 1, and they are always passed with a
			// rotation of 180.
			boolean mirror = filterMode != 1;
			try {
				if (cacheEncoder != null) {
					cacheEncoder.RGBASoftEncode(ByteBuffer.wrap(SinglePixelsReader.instance().get()),
							config.videoWidth, config.videoHeight, mirror, 180, stamp, true);
				}
			} catch (UnsupportedOperationException ex) {
				ex.printStackTrace();
			}
			if (lastFrameTimeNs == 0L) {
				lastFrameTimeNs = System.nanoTime();
			} else {
				frameCount++;
				totalFrameTimeUs += (System.nanoTime() - lastFrameTimeNs) / 1000L;
				lastFrameTimeNs = System.nanoTime();
			}
		}

		public void onEncoderError(int error_code) {
			if (rtmpStream != null) {
				rtmpStream.onEncoderError(error_code);
			}
			// Error code 1 rebuilds the format with highProfileEnabled 0 and restarts streaming, at
			// most twice per handler. Every error is forwarded to rtmpStream first.
			if (error_code == 1 && profileFallbackCount < 2) {
				synchronized (stateLockObject) {
					ZLog.e("Not support high profile!");
					config.highProfileEnabled = 0;
					mediaFormat = EncoderFactory.createMediaFormat(config, useCq);
					reconfigureBitrateMode();
					profileFallbackCount++;
				}
			}
		}
	}

	@Override
	public void addFilter(BaseHardVideoFilter videoFilter) {
		GpuEncoderHandler encoderHandler = this.encoderHandler;
		if (encoderHandler == null) {
			return;
		}
		// Before prepare or after destroy there is no handler and the filter is silently dropped;
		// otherwise it is added on the handler thread.
		encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_ADD_FILTER,videoFilter));
	}

	@Override
	public void removeFilter(BaseHardVideoFilter videoFilter) {
		GpuEncoderHandler encoderHandler = this.encoderHandler;
		if (encoderHandler == null) {
			return;
		}
		encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_REMOVE_FILTER,videoFilter));
	}

	/**
	 * Call once for each new camera frame; before prepare or after destroy the signal is dropped.
	 */
	public void requestRender() {
		if (encoderThread != null && encoderHandler != null) {
			encoderHandler.requestFrame();
		}
	}

	// error reports are not forwarded anywhere
	private void noOp(String tag, String message) {
	}
}
