/*
 * Posts and removes an ongoing notification for as long as the service lives. Callers start and
 * stop it through the companion's static helpers. onCreate and onDestroy flip a shared volatile
 * running flag, which isRunning reports to other code. Each start command builds the notification
 * around a large icon: the anchor's picture from FloatWindowManager, loaded with Glide, or a
 * bundled drawable when no picture URL is set. Because the Glide load finishes later, the post
 * happens in a callback that first checks the running flag.
 */
package com.ixvivel.android.modules.liveroom.float_window

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.pribevel.android.R
import com.ixvivel.android.protocols.base.DispatcherUrls
import theme.support.content.res.ColorResolver

/**
 * Keeps a live room's socket and stream going while the app is in the background: started when a
 * live room or its float window runs, it shows the ongoing-live notification with the host's
 * avatar, and it stops when the room is left or the host's live is ended.
 */
class LiveAndSocketService : Service() {

    /**
     * Receives the large icon once it exists. showNotification uses the same callback for the
     * immediate fallback drawable and for the Glide load, so both paths post the notification the
     * same way.
     */
    interface BitmapCallback {
        fun onBitmapReady(bitmap: Bitmap)
    }

    fun getServiceContext(): Context = this

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = true
    }

    /**
     * Runs on every startService call. Starting a service that is already running therefore
     * rebuilds the notification and posts it again under the same id, replacing the earlier one.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The flag is cleared before the cancel, so a bitmap that arrives after this point no
        // longer posts a notification that would outlive the service.
        running = false
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    private fun showNotification() {
        val callback = object : BitmapCallback {
            override fun onBitmapReady(bitmap: Bitmap) {
                // Skips the post when the load completes after onDestroy has already run.
                if (running) {
                    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, buildNotification(bitmap))
                }
            }
        }
        val avatar = FloatWindowManager.getInstance().anchorPicUrl
        if (TextUtils.isEmpty(avatar)) {
            // A null or empty URL skips the network load and posts at once with the bundled
            // picture.
            callback.onBitmapReady((ColorResolver.getDrawable(this, R.drawable.nn_notification_empty) as BitmapDrawable).bitmap)
        } else {
            Glide.with(this).asBitmap().load(DispatcherUrls.resolveImgUrl(avatar)).into(ServiceBitmapTarget(this, callback))
        }
    }

    private fun buildNotification(bitmap: Bitmap): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created on every build with minimum importance, so the entry stays
            // quiet in the shade.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            Notification.Builder(this)
        }
        // Tapping the notification opens the app's launch activity; with no launch intent there is
        // no tap action. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        val anchor = FloatWindowManager.getInstance().anchor
        // The title falls back to the app name when no anchor is set or its login name is empty.
        return builder.setContentTitle(if (anchor != null && !TextUtils.isEmpty(anchor.loginname)) anchor.loginname else getString(R.string.app_name))
                .setSmallIcon(R.drawable.nn_notification_logo)
                .setLargeIcon(bitmap)
                .setContentIntent(if (launch != null) PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) else null)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 10087
        private const val CHANNEL_ID = "com.pribevel.android.livePlayer"

        /**
         * Lives in the companion, so it outlives instances and isRunning can read the latest value
         * from any thread.
         */
        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning(): Boolean = running

        @JvmStatic
        fun startService(context: Context) {
            context.startService(Intent(context, LiveAndSocketService::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) {
            context.stopService(Intent(context, LiveAndSocketService::class.java))
        }

        /** Starts the service for a room being pushed or watched; the same as startService. */
        @JvmStatic
        fun bindSocketService(context: Context) {
            startService(context)
        }

        /**
         * Maps the boolean onto startService for true and stopService for false.
         */
        @JvmStatic
        fun setRunning(context: Context, running: Boolean) {
            if (running) startService(context) else stopService(context)
        }
    }
}
