/*
 * Shows a cached splash advertisement over the activity as an image, a video or an SVGA animation,
 * picked by the ad's content_type, and takes it down when it times out, is skipped or is clicked.
 * setViewStub is the entry point: it loads the latest cached ad, inflates the views, sets the
 * "ADVISE_DIALOG" tab state to 1 and starts the path for that type. Image ads run a countdown,
 * video ads build a MediaPlayer once the surface exists, and SVGA ads decode the cached file. Most
 * exits go through hideAd, which cleans up and posts event code 28687 plus an EventWrapper 28697
 * carrying whether the exit came from an ad click.
 */
package com.ixvivel.android.modules.main.ad

import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.AppLogger
import app.util.ui.StatusBarUtil
import butterknife.BindView
import butterknife.OnClick
import com.pribevel.android.R
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.FileUtils
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.base.BasePresenter
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.entrance.DeepLinkRouter
import com.ixvivel.android.modules.like_tag.LikeTagActivity
import com.ixvivel.android.modules.main.TabStateManager
import com.ixvivel.android.modules.webview.BrowserActivity
import com.ixvivel.android.protocols.entity.SplashAdvertiseEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import theme.support.content.res.ColorResolver
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

/**
 * Presenter that owns the ad views, the player and the timer. Its companion functions expose
 * private steps to listener classes elsewhere in the package.
 */
open class AdvertiseDelegate(activity: BaseActivity) : BasePresenter(activity) {

    @BindView(R.id.ad_image_view)
    lateinit var adImageView: ImageView

    @BindView(R.id.ad_surface_view)
    lateinit var adSurfaceView: SurfaceView

    @BindView(R.id.ad_skip_text)
    lateinit var adSkipText: TextView

    @BindView(R.id.ad_countdown_text)
    lateinit var adCountdownText: TextView

    @BindView(R.id.ad_svga_view)
    lateinit var adSvgaView: SVGAImageView

    /**
     * Non-null only between surfaceCreated and releaseMediaPlayer.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays zero until something in the module writes it. surfaceChanged skips resizing while
     * either dimension is zero.
     */
    @JvmField
    internal var videoWidth = 0
    @JvmField
    internal var videoHeight = 0
    /**
     * A back press within 2000 ms of the last handled one is swallowed without hiding the ad.
     */
    private var lastBackPressTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    @JvmField
    internal var advertise: SplashAdvertiseEntity? = null
    /**
     * Clicks within 1000 ms of the previous accepted click are ignored.
     */
    private var lastClickTime: Long = 0
    /**
     * The no-argument Handler binds to the looper of the constructing thread. The delayed click
     * follow-ups below run there.
     */
    private val handler = Handler()
    /**
     * Registered only on the video path and removed again by releaseMediaPlayer, so a recreated
     * surface starts no new player after cleanup.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            advertise?.let {
                // Uses the same cache-dir plus save-file-name path as the image and SVGA paths.
                val filePath = AdvertiseManager.getInstance().getCacheDir() + "/" + it.getSaveFileName()
                // If the file is missing or empty, no player is created and the ad is hidden with
                // animation, as a non-click exit.
                if (FileUtils.isNonEmptyFile(filePath)) {
                    try {
                        // A new player is built each time the surface is created. prepareAsync
                        // returns at once, and any later step is left to the listeners attached
                        // above.
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mediaPlayer?.setDisplay(adSurfaceView.holder)
                        mediaPlayer?.setOnPreparedListener(VideoPreparedListener(this@AdvertiseDelegate))
                        mediaPlayer?.setOnErrorListener(VideoErrorListener(this@AdvertiseDelegate))
                        mediaPlayer?.setOnCompletionListener(VideoCompletionListener(this@AdvertiseDelegate))
                        mediaPlayer?.setDataSource(filePath)
                        mediaPlayer?.prepareAsync()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any setup failure, such as a bad data source, hides the ad as a
                        // non-click exit.
                        hideAd(true, false)
                    }
                } else {
                    hideAd(true, false)
                }
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // onVideoReady calls this with zero sizes. That works because only the video and
            // screen sizes are read, never the width and height arguments.
            if (videoWidth != 0 && videoHeight != 0 && this@AdvertiseDelegate::adSurfaceView.isInitialized) {
                //调整视屏大小
                val screenWidth = ScreenUtils.getScreenWidth(activity)
                val screenHeight = ScreenUtils.getScreenHeight(activity)
                // Scales the video to cover the whole screen and centres it, using negative
                // margins to crop the overflow. Example: a 1080x2340 screen gives sh 2.167, and a
                // 720x1280 video gives wh 1.778, so the else branch runs. Width becomes
                // 720*2340/1280 = 1316 and each side margin (1080-1316)/2 = -118.
                val wh = videoHeight * 1.0 / videoWidth
                val sh = screenHeight * 1.0 / screenWidth
                val params = adSurfaceView.layoutParams as RelativeLayout.LayoutParams
                // When wh > sh, the video is relatively taller. The height screenWidth*vh/vw then
                // exceeds the screen height, the margin goes negative, and the top and bottom are
                // cropped.
                if (wh > sh) {
                    params.width = screenWidth
                    params.height = screenWidth * videoHeight / videoWidth
                    val margin = (screenHeight - params.height) / 2
                    params.topMargin = margin
                    params.bottomMargin = margin
                } else {
                    params.width = videoWidth * screenHeight / videoHeight
                    params.height = screenHeight
                    val margin = (screenWidth - params.width) / 2
                    params.leftMargin = margin
                    params.rightMargin = margin
                }
                adSurfaceView.layoutParams = params
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Releasing here also unregisters this callback.
            releaseMediaPlayer()
        }
    }

    /**
     * Same cleanup as hideAd, but with no visibility change and no events posted.
     */
    override fun unbindView() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        releaseMediaPlayer()
        // The views are bound only when inflateView ran, so each lateinit view is checked before
        // use.
        if (this::adSvgaView.isInitialized) {
            adSvgaView.stopAnimation()
        }
        super.unbindView()
    }

    @OnClick(R.id.ad_skip_layout, R.id.ad_image_view, R.id.ad_surface_view, R.id.ad_svga_view)
    fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 1000) {
            return
        }
        lastClickTime = currentTime
        when (v.id) {
            // For a host ad with a positive host_id, opens the live room, then hides without
            // animation as an ad click after 1 s. For a page ad, only an http or https href opens
            // the browser, and ShowAdRunnable is posted after 1 s. Other ads ignore the click.
            R.id.ad_image_view, R.id.ad_surface_view, R.id.ad_svga_view -> if (advertise != null) {
                if (advertise!!.isHostAdvertise()) {
                    val hostId = advertise!!.host_id
                    val liveType = advertise!!.live_type
                    val screenType = advertise!!.screen_type
                    if (hostId > 0) {
                        CommonHelper.openLiveRoom(activity, hostId, liveType, screenType)
                        handler.postDelayed({ hideAd(false, true) }, 1000)
                    }
                } else if (advertise!!.isPageAdvertise() && (URLUtil.isHttpUrl(advertise!!.href) || URLUtil.isHttpsUrl(advertise!!.href))) {
                    activity.startActivity(BrowserActivity.createIntent(activity, advertise!!.href))
                    handler.postDelayed(ShowAdRunnable(this), 1000)
                    AppLogger.logEvent(activity, "splash", "clicklink", null, null)
                }
            }
            // Skip works only when isSkip is 1. Otherwise the click is dropped, but it still
            // counts toward the 1000 ms debounce.
            R.id.ad_skip_layout -> if (advertise != null && advertise!!.isSkip == 1) {
                hideAd(true, false)
                AppLogger.logEvent(activity, "splash", "skip", null, null)
            }
        }
    }

    /**
     * A fast-enter extra on the launching intent dismisses the ad at once, with no animation.
     */
    override fun onBecomeVisible() {
        if (DeepLinkRouter.hasFastEnterExtra(activity.intent)) {
            hideAd(false, false)
        }
    }

    /**
     * Decodes a sampled bitmap and scales it to cover the screen, centred with negative margins.
     * Example: on a 1080x2340 screen (0.46), a 1080x1920 image (0.56) takes the else branch.
     * imageWidth becomes 1080*2340/1920 = 1316, and the margin is 118, applied as -118 left and
     * right.
     */
    private fun loadAdImage() {
        try {
            val screenWidth = ScreenUtils.getDisplayWidth(activity)
            val screenHeight = ScreenUtils.getScreenHeight(activity)
            // Called only from setViewStub after advertise is checked non-null.
            val filePath = AdvertiseManager.getInstance().getCacheDir() + "/" + advertise!!.getSaveFileName()
            val bitmap = CommonUtil.decodeSampledBitmap(File(filePath), screenWidth, screenHeight)
            adImageView.setImageBitmap(bitmap)
            val w = bitmap.width
            val h = bitmap.height
            if (screenWidth * 1f / screenHeight > w * 1f / h) {
                val imageHeight = h * screenWidth / w
                val margin = (imageHeight - screenHeight) / 2
                val params = adImageView.layoutParams as RelativeLayout.LayoutParams
                params.width = screenWidth
                params.height = imageHeight
                params.setMargins(0, -margin, 0, -margin)
                adImageView.layoutParams = params
            } else {
                val imageWidth = w * screenHeight / h
                val margin = (imageWidth - screenWidth) / 2
                val params = adImageView.layoutParams as RelativeLayout.LayoutParams
                params.width = imageWidth
                params.height = screenHeight
                params.setMargins(-margin, 0, -margin, 0)
                adImageView.layoutParams = params
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reassigns window.attributes after toggling the FLAG_FULLSCREEN bit, so the window applies
     * the change.
     */
    private fun setFullscreen(fullscreen: Boolean) {
        val window = activity.window
        if (window != null) {
            if (fullscreen) {
                val attrs = window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.attributes = attrs
            } else {
                val attrs = window.attributes
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                window.attributes = attrs
            }
        }
    }

    /**
     * Does nothing to the player when it is already null. That lets hideAd, unbindView and
     * surfaceDestroyed all call it.
     */
    private fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        if (this::adSurfaceView.isInitialized && adSurfaceView.holder != null) {
            adSurfaceView.holder.removeCallback(surfaceCallback)
        }
    }

    /**
     * Entry point. The "ADVISE_DIALOG" tab is registered before any state is set: 1 while an ad
     * shows, 2 once it has finished.
     */
    override fun setViewStub(viewStub: ViewStub?) {
        super.setViewStub(viewStub)
        TabStateManager.getInstance().addTab(TabStateManager.TabItem("ADVISE_DIALOG"))
        advertise = AdvertiseManager.getInstance().getLatestCachedAd()

        // No ad is shown while LikeTagActivity.isVisible is true. That case takes the same finish
        // path as having no cached ad.
        if (advertise != null && !LikeTagActivity.isVisible) {
            inflateView()
            // content_type is matched case-insensitively against "img", "video" and "svga".
            val isImage = "img".equals(advertise!!.content_type, true)
            if (isImage) {
                setFullscreen(true)
                adImageView.visibility = View.VISIBLE
                TabStateManager.getInstance().setTabState("ADVISE_DIALOG", 1)
                loadAdImage()
                adSkipText.visibility = if (advertise!!.isSkip == 1) View.VISIBLE else View.GONE
                // duration is in seconds. Example: 5 gives 5000 ms, and 0 falls back to 3000 ms.
                var delay = advertise!!.duration * 1000L
                delay = if (delay == 0L) 3000 else delay
                startCountdown(delay, HideAdRunnable(this))
            } else if ("video".equals(advertise!!.content_type, true)) {
                setFullscreen(true)
                adSkipText.visibility = if (advertise!!.isSkip == 1) View.VISIBLE else View.GONE
                TabStateManager.getInstance().setTabState("ADVISE_DIALOG", 1)
                adSurfaceView.visibility = View.VISIBLE
                // Video setup waits for surfaceCreated, because the player needs a live surface.
                adSurfaceView.holder.addCallback(surfaceCallback)
            } else if ("svga".equals(advertise!!.content_type, true)) {
                setFullscreen(true)
                adSvgaView.visibility = View.VISIBLE
                adSkipText.visibility = if (advertise!!.isSkip == 1) View.VISIBLE else View.GONE
                TabStateManager.getInstance().setTabState("ADVISE_DIALOG", 1)
                // The animation callback is set before decoding starts.
                adSvgaView.setCallback(SvgaAnimationListener(this))
                try {
                    val filePath = AdvertiseManager.getInstance().getCacheDir() + "/" + advertise!!.getSaveFileName()
                    val `is`: InputStream = FileInputStream(filePath)
                    val parser = SVGAParser(activity)
                    parser.decodeFromInputStream(`is`, "", SvgaParseListener(this), true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the file cannot be opened, the ad is hidden.
                    hideAd(true, false)
                }
            }
            // Logged once for every cached ad that passed the checks, whatever its type.
            AppLogger.logEvent(activity, "splash", "show_times", null, null)
        } else {
            // With no ad to show, the same events as hideAd are posted at once, with isFromAd
            // false.
            activity.postEventCode(28687)
            notifyAdFinished(false)
        }
    }

    /**
     * 通知广告结束
     */
    private fun notifyAdFinished(isFromAd: Boolean) {
        // The tab state is set to 2 before the event is posted.
        TabStateManager.getInstance().setTabState("ADVISE_DIALOG", 2)
        postEvent(EventWrapper(28697, isFromAd))
    }

    /**
     * 广告启动计时
     */
    private fun startCountdown(durationMs: Long, runnable: Runnable?) {
        // The label shows whole seconds, truncated. The timer runs durationMs plus 1000 ms and
        // ticks every 500 ms, so a 3000 ms ad fires its runnable about 4 s after start.
        adCountdownText.text = String.format(Locale.US, "%dS", durationMs / 1000)
        // While a timer already exists, a second call only resets the label. The first timer and
        // its runnable stay in charge.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(durationMs + 1000, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    adCountdownText.text = String.format(Locale.US, "%dS", millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    adCountdownText.text = "0S"
                    runnable?.run()
                }
            }
            countDownTimer!!.start()
        }
    }

    /**
     * Cleanup always runs. Views are hidden and events posted only while rootView is visible, so a
     * second call after hiding posts nothing.
     */
    private fun hideAd(animation: Boolean, isFromAd: Boolean) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        releaseMediaPlayer()
        if (this::adSvgaView.isInitialized) {
            adSvgaView.stopAnimation()
        }
        if (rootView != null && rootView!!.visibility == View.VISIBLE) {
            if (animation) {
                // On the animated path, the finish events are deferred until the slide-out
                // animation ends.
                val leftOut = AnimationUtils.loadAnimation(activity, R.anim.nn_left_out)
                leftOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        rootView!!.visibility = View.GONE
                        setFullscreen(false)
                        // The status bar uses light mode when the theme background colour is
                        // white, and dark mode otherwise.
                        val statusBarColor: Int = ColorResolver.getColor(activity,
                            R.color.color_theme_background_color)
                        if (statusBarColor == Color.WHITE) {
                            StatusBarUtil.setLightMode(activity)
                        } else {
                            StatusBarUtil.setDarkMode(activity)
                        }
                        activity.postEventCode(28687)
                        notifyAdFinished(isFromAd)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                // The video surface is hidden before the animation starts.
                adSurfaceView.visibility = View.GONE
                rootView!!.startAnimation(leftOut)
            } else {
                rootView!!.visibility = View.GONE
                setFullscreen(false)
                activity.postEventCode(28687)
                notifyAdFinished(isFromAd)
            }
        }
    }

    /**
     * While the ad is shown, back is always consumed. It hides the ad only for skippable ads, and
     * only if more than 2000 ms have passed since the last handled press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootView != null && rootView!!.isShown) {
                val current = System.currentTimeMillis()
                if (current - lastBackPressTime > 2000) {
                    // The timestamp is updated only when a press passes the 2000 ms window.
                    lastBackPressTime = System.currentTimeMillis()
                    if (advertise != null && advertise!!.isSkip == 1) {
                        hideAd(true, false)
                    }
                }
                return true
            }
        }
        return false
    }

    // Static forms the Java listeners of this package call.
    companion object {
        /**
         * Gives package classes access to the private notifyAdFinished.
         */
        @JvmStatic
        fun notifyAdFinished(delegate: AdvertiseDelegate, isFromAd: Boolean) = delegate.notifyAdFinished(isFromAd)

        /** Counts the ad's own length down, then hides it. */
        @JvmStatic
        fun setCountdownDuration(delegate: AdvertiseDelegate, durationMs: Long) =
                delegate.startCountdown(durationMs, HideAdRunnable(delegate))

        /** Sizes the surface to the video once its dimensions are known. */
        @JvmStatic
        fun onVideoReady(delegate: AdvertiseDelegate) =
                delegate.surfaceCallback.surfaceChanged(delegate.adSurfaceView.holder, 0, 0, 0)
    }
}
