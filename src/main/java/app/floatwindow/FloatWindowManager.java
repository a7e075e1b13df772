package app.floatwindow;

import android.content.Context;
import android.view.WindowManager;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowUtils;
import com.ixvivel.android.modules.liveroom.float_window.FloatViewParams;

public class FloatWindowManager {
    FloatWindowListener listener;

    private Context context;

    private LiveRoomPresenter overlayManager;
    private int rotation; //旋转角度
    private FloatViewParams floatViewParams;
    private boolean showing = false;
    private WeakHandler handler = new WeakHandler();
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };


    public interface FloatWindowListener {
    }

    public void setListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    public synchronized void show(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;


        try {
            showing = true;
            createFloatWindow(context);
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }
    }

    private void createFloatWindow(Context context) {
        if (context == null) {
            return;
        }

        FloatViewParams params = new FloatViewParams();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int screenWH = ScreenUtils.getScreenWidth(context);
        int screenWidth = ScreenUtils.getScreenHeight(context, false); //原始屏幕尺寸
        int bottomMargin = ScreenUtils.dp2px(context, 64.0f);
        int screenHeight = screenWH;
        //竖屏方向强制纠正
        if (rotation != 90 && rotation != 270) {
            screenHeight = screenWidth;
            screenWidth = screenWH;
        }
        int videoViewMargin = context.getResources().getDimensionPixelSize(R.dimen.live_room_float_win_video_margin);
        int videoWH = (int) (screenWH * 1f / 4) + videoViewMargin;
        params.mMaxWidth = (screenWH / 2) + videoViewMargin;
        int videoViewW = videoWH;
        int videoViewH = (int) (videoViewW * 1f);

        params.width = videoViewW;
        params.height = videoViewH;

        params.x = screenWidth - videoWH;
        params.y = screenHeight - videoViewH - bottomMargin;

        params.contentWidth = videoWH;
        params.screenWidth = screenWidth;
        params.screenHeight = screenHeight;
        params.videoViewMargin = videoViewMargin;
        params.mMinWidth = videoWH;
        params.mRatio = 1f;
        params.statusBarHeight = statusBarHeight;


        this.floatViewParams = params;


        int x = floatViewParams.x;
        int y = floatViewParams.y;

        WindowManager.LayoutParams wm = FloatWindowUtils.createLayoutParams(context);
        wm.x = x;
        wm.y = y;
        wm.width = this.floatViewParams.width;
        wm.height = this.floatViewParams.height;
        if (overlayManager != null) {
            overlayManager.release();
            FloatWindowUtils.removeFloatView(context, overlayManager);
            overlayManager = null;

        }
        overlayManager = new LiveRoomPresenter(context, floatViewParams, wm);

        FloatWindowUtils.addFloatView(context, wm, overlayManager);
        if (overlayManager != null && this.context != null)
            overlayManager.setCallback(new CommentInputCallback(this));

        showing = true;

    }


    /**
     * 旋转
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (showing) {
            dismiss();
            createFloatWindow(context);
        }
    }

    public synchronized void dismiss() {
        if (!showing) {
            return;
        }

        showing = false;
        handler.removeCallbacksAndMessages(dismissTask);


        if (this.overlayManager != null) {
            overlayManager.release();
            FloatWindowUtils.removeFloatView(context, this.overlayManager);
        }

        overlayManager = null;


    }

    public static FloatWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }
}
