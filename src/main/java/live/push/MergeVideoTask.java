/*
 * Merges recorded video segments into one MP4 off the main thread and then optionally builds an
 * audio file from recorded PCM segments. doInBackground writes a concat list, copies or
 * concatenates the segments, rotates the result when asked, then merges PCM into WAV and delays it
 * with FFmpeg. Any failed step returns false at once. onPostExecute posts the result through the
 * controller's handler, and it or onCancelled clears the controller's merging flag so a later
 * merge can start.
 */
package live.push;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.util.common.AppUtils;
import com.ixvivel.videoeditor.ffmpegcmd.FFmpegBox;
import com.ixvivel.videoeditor.ffmpegcmd.command.AbstractCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.ConcatCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.CutCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.RotateCommand;
import app.log.Logger;
import com.pribevel.common.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

class MergeVideoTask extends AsyncTask<Object, Integer, Boolean> {
    final String outputDir; //文件夹名字(我们自己设置的)
    final List<String> inputFiles;	//多文件集合(我们激活视频流的时候产生的)
    final String outputFile;//输出mp4(我们自己设置的)
    final PushController controller;
    final String audioOutputPath;//音频输出路径(我们自己设置的)
    final int rotation;//视频方向
    final List<String> audioSegments;//录制的音频文件segment (我们激活音频源的时候产生的)

    MergeVideoTask(PushController controller, String folder, List<String> videos, String output, int degrees,
                   String mp3Name, List<String> segments) {

        this.controller = controller;
        this.outputDir = folder;
        this.inputFiles = videos;
        this.outputFile = output;
        this.rotation = degrees;
        this.audioOutputPath = mp3Name;
        this.audioSegments = segments;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        if (isCancelled()) {
            return false;
        }

        Logger.logInfo("mergeVideoByFFmpeg start");

        // The list is rebuilt on each run; removing the old one first keeps stale entries from a
        // previous merge out of it.
        String tsFileList = outputDir + "/filelist.txt";
        FileUtils.deleteFile(tsFileList);

        boolean ret = false;
        // Every segment must be a non-empty path to an existing file, and one missing segment
        // aborts the whole merge. An empty list skips this loop, but then the list content is
        // empty and the merge fails below.
        for (String videoFile : inputFiles) {
            ret = !TextUtils.isEmpty(videoFile) && AppUtils.fileExists(videoFile);
            if (!ret) {
                return false;
            }
        }

        // 生成文件列表
        StringBuilder sbTxt = new StringBuilder();
        for (String videoFile : inputFiles) {
            AppUtils.appendThreeStrings(sbTxt, "file '", videoFile, "'\n");
        }

        String content = sbTxt.toString();

        boolean success = false;
        if (TextUtils.isEmpty(content)) {
            success = false; //内容为空 通知合并失败
        } else {
            try {
                File file = new File(tsFileList);
                // The folder is created if needed; if it can neither be found nor made, success
                // stays false and the task ends.
                if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(tsFileList, false));

                    try {
                        writer.write(content);
                    } finally {
                        writer.flush();
                        writer.close();
                    }
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            return false;
        }

        FileUtils.deleteFile(outputFile);
        String mp4Tmp = outputFile;
        // With a rotation, the joined video goes to a temporary file and only the rotate step
        // writes outputFile; for example 90 gives temp_nono.mp4 and then a rotated outputFile,
        // while 0 writes outputFile directly.
        if (rotation > 0) {
            mp4Tmp = outputDir + "/temp_nono.mp4";//这就是我们录制合并好的文件
            FileUtils.deleteFile(mp4Tmp);
        }
        // 合成视频文件
        if (this.inputFiles.size() == 1) {
            String fileSource = this.inputFiles.get(0);
            File src = new File(fileSource);
            File out = new File(mp4Tmp);
            success = FileUtils.copyFile(src, out);
        } else {
            ConcatCommand.Builder builder = new ConcatCommand.Builder();
            builder.setInputPath(tsFileList);
            builder.setOutputPath(mp4Tmp);
            success = FFmpegBox.getInstance().execute(builder.build());
        }

        long length = 0;
        String filePath = mp4Tmp;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File f = new File(filePath);
                if (f.exists() && f.isFile()) {
                    length = f.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or empty result counts as failure even if the copy or the FFmpeg call reported
        // success.
        if (length == 0) {
            success = false; //如果文件大小为0
        }

        if (!success) {
            return false;
        }

        if (rotation > 0) {
            RotateCommand.Builder rotationBuilder = new RotateCommand.Builder();
            rotationBuilder.setInputPath(mp4Tmp);
            rotationBuilder.setRotation(rotation);
            rotationBuilder.setOutputPath(outputFile);

            success = FFmpegBox.getInstance().execute(rotationBuilder.build());
        }
        if (!success) {
            return false;
        }

        FileUtils.deleteFile(audioOutputPath);
        // Audio is merged only if the controller has a PCM recorder, there is at least one segment
        // and an output path is set; otherwise the result comes from the video steps alone.
        if (!(controller.audioCapture == null ||
                audioSegments == null || audioSegments.size() <= 0 || TextUtils.isEmpty(audioOutputPath))) {
            String wavPath = outputDir + "/temp_record_wav.wav";
            FileUtils.deleteFile(wavPath);

            if (controller.audioCapture.mergePcmFiles(audioSegments,
                    wavPath)) {
                FileUtils.createParentDir(audioOutputPath);
                FileUtils.deleteFile(audioOutputPath);
                // 在音频前添加空白音频
                String cmd = AbstractCommand.format("ffmpeg -y -i %s -filter_complex adelay=500|500 %s",
                        wavPath,
                        audioOutputPath);
                Logger.logInfo("cmd="+cmd);
                // The adelay filter shifts both listed channels by 500 ms, so the audio starts
                // half a second late; the task's result is then this FFmpeg call's result.
                success = FFmpegBox.getInstance().execute(new CutCommand(cmd));
            } else {
                return false;
            }
        }

        Logger.logInfo("mergeVideoByFFmpeg end");
        return success;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs instead of onPostExecute after a cancel, so no result is posted, but the flag must
        // still be cleared.
        controller.merging = false;
    }

    @Override
    protected void onPostExecute(Boolean ret) {

        Logger.logInfo(new StringBuilder().append("mergeVideoByFFmpeg onPostExecute:").append(ret).append(",Callback is null?").append(controller.recorderHandler == null).toString());
        if (controller.recorderHandler != null) {
            // Sends message 6 carrying the result, which the handler turns into onMuteChanged.
            controller.recorderHandler.postMuted(ret);
        }
        controller.merging = false;
    }
}
