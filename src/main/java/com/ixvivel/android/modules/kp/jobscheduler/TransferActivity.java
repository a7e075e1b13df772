/*
 * Starts the keep-live services, or CatonLineInfoStatisticService, from a 1x1 activity that
 * finishes right after. The static helpers put an int type extra on an intent and launch this
 * activity as a new task. handleIntent maps type 1 to both services, 2 to the core, 3 to the sub
 * and 4 to CatonLineInfoStatisticService. The three service-pair helpers do nothing while the app
 * is in the background, and with isLongChain false they call startService directly.
 * startCatonStatistic uses the activity only in the foreground and otherwise starts its service
 * directly.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.video.laggy.CatonLineInfoStatisticService;

public class TransferActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏Activity
		Window window = getWindow();
		// Pinned to the top-left corner at 1 by 1 pixels, so the window covers almost nothing
		// during its short life.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.height = 1;
		params.width = 1;
		window.setAttributes(params);

		Intent coreIntent = getIntent();
		if (coreIntent == null) {
			return;
		} else {
			handleIntent();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that handleIntent reads the new type, not the one the activity
		// was created with.
		setIntent(intent);

		handleIntent();
	}

	private void handleIntent() {
		try {
			Intent coreIntent = getIntent();
			// A missing type defaults to 0, which starts nothing, but the activity still finishes.
			int type = coreIntent.getIntExtra("type", 0);
            if (1 == type) {
				startService(new Intent(this, NonoCoreService.class));
				startService(new Intent(this, NonoSubService.class));
			} else if (type == 2) {
				startService(new Intent(this, NonoCoreService.class));
			} else if (type == 3) {
				startService(new Intent(this, NonoSubService.class));
			} else if (type == 4) {
				startService(new Intent(this, CatonLineInfoStatisticService.class));
			}
		} catch (Exception e) {
			// startService can throw, e.g. IllegalStateException when a background start is
			// refused; the activity still finishes below.
			e.printStackTrace();
			Log.d("TransferActivity", "打开service 失败" + e.toString());
		}

		//finish自启Activity
		finish();
	}

	public static void startCoreService(boolean isLongChain) {
		// In the background this returns without starting anything, and the caller gets no sign of
		// it.
		if (!AppForegroundTracker.getInstance().isForeground()) {
			return;
		}

		Context context = AppInitHelper.getContext();
		if (isLongChain) {
			Intent transferIntent = new Intent(context, TransferActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the application context is not an
			// activity.
			transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			transferIntent.putExtra("type", 2);
			context.startActivity(transferIntent);
		} else {
			// With isLongChain false, the activity is skipped and the service starts directly from
			// the application context.
			context.startService(new Intent(context, NonoCoreService.class));
		}
	}

	public static void startSubService(boolean isLongChain) {
		if (!AppForegroundTracker.getInstance().isForeground()) {
			return;
		}

		Context context = AppInitHelper.getContext();
		if (isLongChain) {
			Intent transferIntent = new Intent(context, TransferActivity.class);
			transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			transferIntent.putExtra("type", 3);
			context.startActivity(transferIntent);
		} else {
			context.startService(new Intent(context, NonoSubService.class));
		}
	}

    /**
     * Type 1 starts both services from a single activity launch.
     */
    public static void startAllServices(boolean isLongChain) {
        if (!AppForegroundTracker.getInstance().isForeground()) {
            return;
        }

        Context context = AppInitHelper.getContext();
        if (isLongChain) {
            Intent transferIntent = new Intent(context, TransferActivity.class);
            transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            transferIntent.putExtra("type", 1);
            context.startActivity(transferIntent);
        } else {
            context.startService(new Intent(context, NonoCoreService.class));
            context.startService(new Intent(context, NonoSubService.class));
        }
    }

	/**
	 * A null context does nothing, and any failure to start is only printed.
	 */
	public static void startCatonStatistic(Context context) {
		if (context == null) {
			return;
		}

		try {
			if (AppForegroundTracker.getInstance().isForeground()) {
				Intent transferIntent = new Intent(context, TransferActivity.class);
				transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				transferIntent.putExtra("type", 4);
				context.startActivity(transferIntent);
			} else {
				context.startService(new Intent(context, CatonLineInfoStatisticService.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
