/*
 * Hosts a rotatable, texture-backed video view underneath an inflated player layout that holds a
 * controller, a play button and a pause image. Construction puts the NonoRotateVideoView at child
 * index 0, records the SurfaceTexture once it becomes available, then inflates the player layout
 * on top and binds its views. While the state is PLAY, updateProgress sends duration, position and
 * cache percentage to the controller every 800 ms. The cache percentage arrives separately through
 * onCacheAvailable. showPauseFrame can cover the video with a rotated snapshot of the current
 * frame.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.CacheListener;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

import androidx.core.view.GestureDetectorCompat;

import java.io.File;

import tv.danmaku.ijk.media.example.widget.NonoRotateVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NonoShortVideoView extends FrameLayout implements CacheListener {
	
	@BindView(R.id.video_player_view_container) RelativeLayout mVideoContainer;
	@BindView(R.id.videoControllerView) NonoPlayerControllerView mNonoPlayerControllerView;
	@BindView(R.id.iv_video_play_btn) ImageView mVideoPlayButton;
	@BindView(R.id.img_pause) RecyclingImageView imgPause;

	private NonoRotateVideoView rotateVideoView;
	private NonoTextureView textureView;
	/**
	 * Set when the texture view reports that its surface is ready; null until then.
	 */
	SurfaceTexture surfaceTexture;

	/**
	 * Held while updateProgress reads duration and position from mediaPlayer.
	 */
	final Object playerLock = new Object();
	IMediaPlayer mediaPlayer = null;

	/**
	 * Cache percentage from onCacheAvailable; the controller shows it on the next progress update.
	 */
	private int progress = 0;
	/**
	 * Degrees applied to frames in captureFrame; zero leaves them unrotated.
	 */
	private int rotation = 0;

	private Bitmap lastFrame = null;
	private Runnable progressRunnable = null;
	private StateListener stateListener;
	private VideoPlayState playState = VideoPlayState.STOP;
	private WeakHandler handler = new WeakHandler();

	GestureDetectorCompat gestureDetector;
	/**
	 * showPauseFrame and updateProgress both return early while this is false.
	 */
	private volatile boolean playing = false;

	public NonoShortVideoView(Context context) {
		super(context);
		initView(context);
	}

	public NonoShortVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NonoShortVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/**
	 * Does nothing unless playing; otherwise it shows the pause image and fills it when a frame
	 * could be captured. OutOfMemoryError is caught as well as exceptions, because copying a full
	 * frame into a bitmap can run out of memory.
	 */
	private void showPauseFrame() {
		if(!playing)
			return;

		try {
			imgPause.setVisibility(VISIBLE);

			lastFrame = captureFrame();

			if(lastFrame != null){
				imgPause.setImageBitmap(lastFrame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads duration and position under playerLock and passes them to the controller together with
	 * the cache percentage. Only while the state is PLAY does it schedule itself again 800 ms
	 * later through one reused Runnable, which forms the refresh loop. With no player, or while
	 * not playing, it returns before rescheduling, and that also ends the loop.
	 */
	private void updateProgress() {
		synchronized (playerLock) {
			if (mediaPlayer == null || !playing){
				return;
			}
			try {
				long total =  mediaPlayer.getDuration();
				long position =  mediaPlayer.getCurrentPosition();
				mNonoPlayerControllerView.setDuration(total);
				// Once finished, the full duration is shown as the position. For example, a 60000
				// ms clip last read at 59800 ms displays 60000, so the bar reaches its end.
				if(getPlayState() == VideoPlayState.FINISH){
					mNonoPlayerControllerView.setPosition(total);
				}else{
					mNonoPlayerControllerView.setPosition(position);
				}
				mNonoPlayerControllerView.setProgress(progress);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(getPlayState() == VideoPlayState.PLAY) {
			if (progressRunnable == null) {
				progressRunnable = new Runnable() {
					@Override
					public void run() {
						updateProgress();
					}
				};
			}
			handler.postDelayed(progressRunnable, 800);
		}
	}

	/**
	 * Returns null when there is no texture view or player, when the texture gives no bitmap, or
	 * when copying fails. Otherwise it returns a filtered copy of the current frame rotated by
	 * rotation degrees. For example, with 90 degrees a 1280x720 frame comes back as 720x1280.
	 */
	public Bitmap captureFrame() {
		if(textureView == null || mediaPlayer == null) return null;

		Bitmap bitmap = null;
		try {
			bitmap = textureView.getBitmap();
			if(bitmap != null) {
				Matrix matrix = new Matrix();

				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				matrix.setRotate(rotation);

				bitmap = Bitmap.createBitmap(bitmap, 0,  0, width, height, matrix, true);
			}

		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * This and the next two methods only forward to the controller view, so they need the layout
	 * to be bound first.
	 */
	public void showControls() {
		mNonoPlayerControllerView.showController();
	}


	public void hideControls() {
		mNonoPlayerControllerView.hideController();
	}

	public void resetControls() {
		mNonoPlayerControllerView.resetController();
	}

	Surface surface;
	private int retryCount = 0;

	private void initView(Context context){
		playState = VideoPlayState.NONE;
		switch (playState) {
			case NONE:
				break;
			case PLAY:
				updateProgress();
				imgPause.postDelayed(new Runnable() {
					@Override
					public void run() {
						imgPause.setVisibility(NonoShortVideoView.GONE);
					}
				}, 100);
				hideControls();
				showControls();
				break;
			case PREPARE_LOAD:
				break;
			case LOADING:
				break;
			case ERROR:
				showPauseFrame();

				retryCount++;
				break;
			case FINISH:
				showPauseFrame();
                resetControls();
                updateProgress();
				break;
			case STOP:
                break;
			case PAUSE:
				showPauseFrame();
				showControls();
				break;
			default:
				break;
		}
		context.getApplicationContext();

		this.removeAllViews();

		if(rotateVideoView != null){
			this.removeView(rotateVideoView);
		}

		rotateVideoView = new NonoRotateVideoView(context);
		// The texture view is taken from the wrapper rather than created here, so wrapper rotation
		// and frame capture act on the same view.
		textureView = rotateVideoView.getTextureView();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		rotateVideoView.setLayoutParams(layoutParams);

		NonoShortVideoView.this.addView(rotateVideoView, 0);
		// Only availability is acted on, by storing the texture. Returning true from
		// onSurfaceTextureDestroyed lets the TextureView release the SurfaceTexture itself.
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
				surfaceTexture = texture;
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture texture) {

			}
		});

		// Consumes every touch on the video. A press shows the controller only while the state is
		// PLAY; in other states a touch changes nothing visible.
		textureView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking strips the pointer index bits from the action code before it is
				// compared.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (playState == VideoPlayState.PLAY) {
							showControls();
						}
						break;
					default:
						break;
				}

				return true;
			}
		});

		// Inflating with this as the root attaches the layout after the video view, so it draws
		// over the video. ButterKnife then fills the @BindView fields from it.
		View view = FrameLayout.inflate(context,R.layout.nn_player_layout, this);
		ButterKnife.bind(this,view);
		gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				synchronized (playerLock) {
					return true;
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if(stateListener != null){
				}
				return true;
			}

		});

	}

	public VideoPlayState getPlayState(){
		return playState;
	}

	@Override
	public void onCacheAvailable(File file, String url, int percentsAvailable) {
		progress = percentsAvailable;
	}

	/**
	 * Of these states, only PLAY keeps the progress loop running, and FINISH makes the shown
	 * position equal the duration.
	 */
	public enum VideoPlayState {
		NONE, //"没视频"
		STOP, //"停止"
		PREPARE_LOAD, //"预加载"
		LOADING, //"加载中"
		PLAY, //"播放中"
		PAUSE, //"暂停"
		FINISH,//"停止"
		ERROR;
	}

	public interface StateListener{

	}

}
