/*
 * Background thread that writes queued bitmaps to JPEG files. Producers call addScreenShot, which
 * puts a Shot into a deque holding at most three entries and recycles the bitmap when the deque is
 * full. run drains the deque, rotates each bitmap if needed, saves it under saveDir, recycles it
 * and pauses 20 ms between drains. stopRunning ends the loop, after which any queued bitmaps are
 * recycled unsaved, so a caller should not reuse a bitmap once it has been handed over.
 */
package app.video.gpu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.util.common.AppUtils;
import com.pribevel.common.utils.FileUtils;
import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class ScreenShotSaver extends Thread {

    private boolean running = true;
    private LinkedBlockingDeque<Shot> queue;
    private String saveDir;
    /**
     * Counts saved images and goes into each file name, keeping names apart when two shots fall in
     * the same millisecond.
     */
    private int savedCount = 0; // 已保存的截图计数器

    public ScreenShotSaver(final String saveDir) {
        // Capacity 3 bounds how many pending bitmaps can sit in memory; extra shots are dropped
        // instead of blocking the producer.
        this.queue = new LinkedBlockingDeque<>(3);
        this.saveDir = saveDir;
    }

    public void addScreenShot(Shot shot) {
        if (shot == null || shot.bitmap == null) {
            return;
        }
        // offer fails only when the deque is full; the dropped bitmap is recycled here because
        // nothing else will ever see it.
        if (!this.queue.offer(shot)) {
            if (!shot.bitmap.isRecycled()) {
                shot.bitmap.recycle();
            }
        }
        Logger.logInfo(AppUtils.newBuilderString("TakeShotThread addScreenShot size=").append(this.queue.size()).toString());
    }

    @Override
    public void run() {
        while (running) {
            // The inner do-while drains every queued shot before sleeping; a continue jumps to the
            // size check, so a null poll on an empty deque ends the drain.
            do {
                // pull them out order by order
                final Shot shot = queue.poll();  // remove the head of this queue, or return null if this queue is empty
                if (shot == null) {
                    continue;
                }

                if (shot.bitmap == null || shot.bitmap.isRecycled()) {
                    continue;
                }

                final Bitmap bitmap = shot.bitmap;
                final int rotation = shot.rotation;
                // work off the current entry
                if (!TextUtils.isEmpty(saveDir) && bitmap != null) {
                    // The file name is built under saveDir from an img_ prefix, the current
                    // milliseconds and savedCount, with a .jpg suffix.
                    String savePath2 = AppUtils.appendIntString(new StringBuilder().append(saveDir).append("/img_")
                            .append(System.currentTimeMillis()).append("_"), savedCount, ".jpg");
                    if (rotation == 0) {
                        saveBitmap(bitmap, savePath2, Bitmap.CompressFormat.JPEG);
                    } else { // 旋转图片并保存
                        // A non-zero rotation saves a copy rotated by that many degrees; the copy
                        // is recycled right after saving, and the original is recycled below.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);

                        Bitmap bitmapRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        saveBitmap(bitmapRotated, savePath2, Bitmap.CompressFormat.JPEG);

                        if (bitmapRotated != null && !bitmapRotated.isRecycled()) {
                            bitmapRotated.recycle();
                        }
                    }

                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    savedCount++;
                }
            } while (queue.size() > 0); // If queue has more entries, iterate into them

            try {
                // The pause keeps the idle loop from spinning; the interrupt from stopRunning cuts
                // it short, the exception is only printed, and running is then checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After stopping, leftover shots are recycled without being saved.
        while (queue.size() > 0) {
            Shot shot = queue.poll();
            if (shot != null) {
                final Bitmap bitmap = shot.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    shot.bitmap.recycle();
                }
            }
        }

        Logger.logInfo("TakeShotThread end========");
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    /**
     * Writes the bitmap at quality 100 in the given format, creating parent directories first.
     * Returns false for a null bitmap, an empty path or any exception, and closes the stream in
     * finally whenever it was opened.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat fmt) {
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            FileOutputStream fos = null;
            try {
                FileUtils.createParentDirs(path);
                File file = new File(path);
                fos = new FileOutputStream(file);
                bitmap.compress(fmt,100,fos);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        return false;
    }

    public static class Shot {
        public Bitmap bitmap;
        public int rotation;

        public Shot(Bitmap bitmap, int rotation) {
            this.bitmap = bitmap;
            this.rotation = rotation;
        }
    }
}
