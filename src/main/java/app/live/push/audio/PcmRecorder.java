/*
 * Records microphone audio to a raw PCM file, and can merge several such files into one WAV. The
 * capture thread copies each chunk into a bounded queue while checker reports ready, and
 * WriterThread drains that queue into the file at outputPath. lock2 serializes opening, writing
 * and closing the stream. stopRecord stops capture, then the writer, then closes the file. Errors
 * go to ErrorListener with code 1 for a capture stall and 2 when the file cannot be opened.
 */
package app.live.push.audio;

import android.text.TextUtils;

import live.capture.FrameSink;
import com.pribevel.common.utils.FileUtils;
import app.log.Logger;
import app.live.push.config.AudioConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class PcmRecorder extends AudioRecorder {
    private FileOutputStream outputStream  = null;
    /**
     * Holds at most 128 chunks; offer drops new chunks when it is full instead of blocking the
     * capture thread.
     */
    protected LinkedBlockingQueue<ByteBuffer> pendingBuffers;

    private WriterThread writerThread;
    private final Object lock2;
    /**
     * Loop flag for WriterThread; it is set before the thread starts so the loop does not exit on
     * entry.
     */
    private volatile boolean writing;
    private FrameSink checker;
    private String outputPath;

    private ErrorListener listener;

    public PcmRecorder(final AudioConfig config, FrameSink checker) {
        super(config);

        lock2 = new Object();
        outputStream = null ;
        writing = false ;
        this.checker = checker ;
        pendingBuffers = new LinkedBlockingQueue<>(128);

        //强制打开降噪(采样率支持时),关闭回音消除与增益.
        super.setNoiseEnabled(true);
        super.setEchoEnabled(false);
        super.setGainEnabled(false);
    }

    private void stopWriterThread(){
        // Cleared first so the writer loop ends even if the interrupt lands outside its sleep.
        writing = false ;
        synchronized (lock2){
            if(writerThread != null){
                writerThread.interrupt();
                try {
                    writerThread.join(50);
                } catch (InterruptedException e) {
                    writerThread.interrupt();
                }
                writerThread = null ;
            }
        }

        if(pendingBuffers != null){
            // Chunks still queued when the writer stops are discarded, not written.
            pendingBuffers.clear();
        }
    }
    
    private FileOutputStream openOutputFile(String path){
        FileOutputStream stream = null ;
        try{
            FileUtils.ensureParentDir(path);
            // Any failure along the way returns null, which WriterThread turns into error 2.
            FileUtils.deleteIfExists(path);
            File file = new File(path);
            stream = new FileOutputStream(file);
        }catch (Exception e){
            e.printStackTrace();
        }
        return stream ;
    }

    private void closeOutputStream(){
        // Taking lock2 keeps the stream from being closed in the middle of a write.
        synchronized (lock2){
            try{
                if(outputStream != null){
                    outputStream.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                outputStream = null;
            }
        }
    }

    public  synchronized void stopRecord(){
        Logger.logInfo("PcmRecorder stopRecord 1");
        // Capture stops first, so no new chunks arrive while the writer shuts down and the file
        // closes.
        super.stopRecording();
        Logger.logInfo("PcmRecorder stopRecord 2");
        stopWriterThread();
        Logger.logInfo("PcmRecorder stopRecord 3");
        closeOutputStream();
    }

    /**
     * The writer is started before capture. It deletes any existing file at outputPath and creates
     * it anew. If capture fails to start, the writer is stopped and the file closed again.
     */
    public synchronized boolean startRecord(String outputPath){
        // The path is stored before the empty check, so an empty path still replaces the previous
        // one.
        this.outputPath = outputPath ;
        if(TextUtils.isEmpty(outputPath)){
            return false ;
        }
        synchronized (lock2){
            writing = true;
            writerThread = new WriterThread();
            writerThread.start();
        }
        // On failure, stopRecord also tears down the writer thread and file started just above.
        if(!super.startRecording()){
            stopRecord();
            return false ;
        }
        return true ;
    }

    @Override
    public void onAudioData(byte[] buffer, int length) {
        if(buffer == null){
            return ;
        }
        // Data is dropped while checker is absent or not ready. Each chunk is copied into a buffer
        // of exactly length bytes, because the recorder reuses its capture array for the next
        // read.
        if(checker != null && checker.isReady()){
            try{
                ByteBuffer data = ByteBuffer.allocate(length);
                data.put(buffer, 0, length);
                pendingBuffers.offer(data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecordStalled() {
        if(listener != null){
            listener.onError(1);
        }
    }

    class WriterThread extends Thread{

        @Override
        public void run(){
            synchronized (lock2){
                outputStream = openOutputFile(outputPath);
                if(outputStream == null){
                    if(listener != null){
                        listener.onError(2);
                    }
                    return ;
                }
            }
            byte[] data = null;
            while(writing){
                data = null;
                // poll does not block; when the queue is empty the thread sleeps 10 ms before
                // checking writing again.
                ByteBuffer buffer = pendingBuffers.poll();
                if(buffer != null){
                    try {
                        // The backing array is exactly the chunk's length, so it is written whole.
                        data = buffer.array();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(data != null){
                    synchronized (lock2){
                        if(outputStream != null){
                            try{
                                outputStream.write(data);
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public boolean mergePcmFiles(List<String> pcmFiles,String targetWavPath){
        boolean result = false;
        if(pcmFiles == null || pcmFiles.size() == 0 || TextUtils.isEmpty(targetWavPath)){
            return result ;
        }
        try{
            do{
                // The do-while(false) lets any failed check break out to the shared logging and
                // return.
                if(config == null || pcmFiles.size() == 0 || TextUtils.isEmpty(targetWavPath)){
                    break;
                }
                FileUtils.ensureParentDir(targetWavPath);//确保目录有效
                int numFiles = pcmFiles.size();
                File[] files = new File[numFiles];
                int totalLength = 0 ;
                for(int i = 0; i < numFiles;i++){
                    files[i] = new File(pcmFiles.get(i));
                    // Data size is the sum of the input file lengths; for files of 1000 and 3000
                    // bytes, dataSize is 4000 and chunkSize is 4036.
                    totalLength = (int) (totalLength + files[i].length());
                }

                WavHeader wavHeader = new WavHeader();
                wavHeader.chunkSize = totalLength + 36;
                wavHeader.fmtChunkSize = 16;
                wavHeader.bitsPerSample = 16;
                wavHeader.numChannels = (short) config.channelCount;
                wavHeader.audioFormat = 1;
                wavHeader.sampleRate = config.sampleRate ;
                wavHeader.dataSize = totalLength;
                wavHeader.blockAlign = (short) (wavHeader.numChannels * wavHeader.bitsPerSample / 8);
                // Always 16-bit PCM: at 44100 Hz mono, blockAlign is 1*16/8 = 2 and byteRate is
                // 2*44100 = 88200.
                wavHeader.byteRate = wavHeader.blockAlign * wavHeader.sampleRate;

                byte[] headerData = wavHeader.toBytes();
                //header:44
                if( headerData.length == 44){

                    byte[] buffer = new byte[4096];
                    OutputStream outputStream = new BufferedOutputStream( new FileOutputStream(targetWavPath) );
                    outputStream.write(headerData, 0 , headerData.length );
                    for(int i = 0 ; i < numFiles; i++){
                        // Each file is appended in list order, in reads of up to 4096 bytes, after
                        // the 44-byte header.
                        InputStream inputStream = new BufferedInputStream( new FileInputStream(files[i]) );
                        int bytesRead = inputStream.read(buffer);
                        while(bytesRead != -1){
                            outputStream.write(buffer, 0, bytesRead);
                            bytesRead = inputStream.read(buffer);
                        }
                        inputStream.close();
                    }
                    outputStream.close();
                    result = true;
                }else{
                    break ;
                }
            }while (false);
        }catch (IOException e){
            result = false ;
            e.printStackTrace();
        }catch (Exception e){
            result = false ;
            e.printStackTrace();
        }
        Logger.logInfo("mergePcmFilesToWavFile ret=" + result);
        return result ;
    }

    public void setListener(ErrorListener listener){
        this.listener = listener;
    }

    public interface ErrorListener{
        public void onError(int errorcode);
    }
}
