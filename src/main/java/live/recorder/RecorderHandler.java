/*
 * Turns recorder message codes into RecorderListener calls on the handler's thread: 2 and 3 report
 * a file starting or completing, 6 a mute change with its boolean, 7 completion, and 4, 5 and 8
 * errors -1, -2 and -100. release stops dispatch and clears queued messages; after that, or with
 * no listener, messages are only logged.
 */
package live.recorder;

import android.os.Handler;
import android.os.Message;

import app.util.common.AppUtils;
import app.log.Logger;

/****
 * process recorder message
 *
 */
public class RecorderHandler extends Handler
{
	private RecorderListener listener;
	/**
	 * Volatile so a release made on another thread is seen by handleMessage.
	 */
	private volatile boolean running = false;
	public RecorderHandler(RecorderListener listener) {
		this.listener = listener;
		running = true;
	}

	public void release() {
		running = false;
		removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null && running) {
			switch (msg.what) {
				case 2:
					listener.onFileStart((String)msg.obj);
					break;
				case 3:
					listener.onFileComplete((String)msg.obj);
					break;
				case 4:
					listener.onError(-1);
					break;
				case 5:
					listener.onError(-2);
					break;
				case 6:
					listener.onMuteChanged((boolean)msg.obj);
					break;
				case 7:
					listener.onFinished();
					break;
				case 8:
					listener.onError(-100);
					break;

			}
		} else
			Logger.logError(AppUtils.newBuilderString("RecorderHandler handleMessage listener is null========>>>>>").append(msg.what).toString());
	}

	public void postMuted (boolean ret) {
		obtainMessage(6, ret).sendToTarget();
	}

	public interface RecorderListener {

		public void onFinished();

		public void onError(int code);

		public void onMuteChanged(boolean success);

		public void onFileStart(String path);

		public void onFileComplete(String path);
	}
}
