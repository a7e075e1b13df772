/*
 * Captures microphone PCM with AudioRecord on a dedicated thread and hands each chunk of about 20
 * ms to a subclass through onAudioData. Before that, a chunk may be muted, or its 16-bit samples
 * passed through an AudioEffectProcessor. startRecording tears down any earlier session, opens the
 * device, builds the processor from the current effect flags and starts RecordThread.
 * stopRecording clears running, stops the thread, then releases the device and processor. Failed
 * reads are reported through onRecordStalled.
 */
package app.live.push.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import app.util.CommonUtils;

import app.util.common.AppUtils;
import app.log.Logger;
import app.live.push.config.AudioConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public abstract class AudioRecorder {
    /**
     * Guards audioRecord; RecordThread holds it for the whole capture loop, not per read.
     */
    private final Object lock ;

    private byte[] audioBuffer;//采集buffer

    public AudioConfig config;

    private int bufferSize ;

    private AudioRecord audioRecord;

    private RecordThread recordThread;
    //音频处理
    private AudioEffectProcessor processor;
    private short[] shortBuffer;
    private int shortBufferSize;

    private volatile boolean running;

    /**
     * Counts reads that returned no data and is never reset, so the stall callback fires at most
     * once per recorder.
     */
    private int stallCount ;
    private volatile boolean muted ;

    private boolean noiseEnabled;
    private boolean echoEnabled;
    private boolean gainEnabled;


    public AudioRecorder(final AudioConfig config){
        lock = new Object();
        bufferSize = 0;
        shortBufferSize = 0;
        running = false;
        stallCount = 0;
        muted = false;
        noiseEnabled = false;
        echoEnabled = false;
        gainEnabled = false;
        this.config = config;
        int minbufferSize = CommonUtils.getMinBufferSizeOf(config);
        // If the device rejects this config (minimum buffer size zero or negative), falls back to
        // 44100 Hz mono and asks again; a config already at 44100 is left as is.
        if(minbufferSize <= 0 && config.sampleRate != 44100){
            Logger.logError("reset audio config sample rate to 44100");
            config.sampleRate = 44100;
            config.channelCount = 1;
            minbufferSize = CommonUtils.getMinBufferSizeOf(config);
        }
        int channelSize = (config.audioFormat == AudioFormat.ENCODING_PCM_16BIT) ? 2 : 1;
        // One 20 ms chunk in bytes: for 44100 Hz mono 16-bit, 44100*20*1*2/1000 = 1764 bytes,
        // which gives 882 shorts.
        bufferSize = (config.sampleRate * 20 * config.channelCount * channelSize / 1000);
        Logger.logError(AppUtils.newBuilderString("audio record buffer size=").append(bufferSize)
                .append(" ,minBufferSize=").append(minbufferSize)
                .toString());
        // When the size is zero the buffers stay null and startRecording returns false at once.
        if (bufferSize > 0) {
            audioBuffer = new byte[bufferSize];
            shortBufferSize = bufferSize / 2;
            shortBuffer = new short[shortBufferSize];
        }

    }

    public abstract  void onRecordStalled();

    public abstract  void onAudioData(byte[] buffer,int length);

    /**
     * Reads the effect flags at this moment, so the setters must be called before startRecording
     * to take effect.
     */
    public void startProcessor(){
        if (audioRecord == null) {
            return;
        }
        audioRecord.getAudioSessionId();
        AudioOptions options = new AudioOptions();
        options.echoCancel = echoEnabled ;
        options.autoGain = gainEnabled ;
        options.noiseSuppression =  noiseEnabled;
        processor = new AudioEffectProcessor(config,options);
        Logger.logInfo(AppUtils.newBuilderString("startAudioRecord noise:").append(noiseEnabled).append(",echo:").append(echoEnabled).append(",gain=").append(gainEnabled).toString());
    }

    protected boolean  startRecording(){
        if(bufferSize <= 0 ){
            return false ;
        }
        // Stops any previous thread and device first, so a second call restarts rather than
        // leaving two capture threads.
        stopRecording();
        AudioRecord record = null;
        synchronized (lock){
            if(config != null){
                int sampleRateInHz = config.sampleRate ;
                int audioFormat = config.audioFormat ;
                int channelConfig = (config.channelCount == 2) ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                int audioSource = !config.voiceCommunication ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.VOICE_COMMUNICATION;

                int minbufferSize = CommonUtils.getMinBufferSizeOf(config);
                if(minbufferSize > 0){
                    try {
                        // The device buffer is ten times the reported minimum, so it can absorb
                        // delays in the read loop. A device that fails to initialize leaves record
                        // null, and the call returns false.
                        AudioRecord audioRecord = new AudioRecord(audioSource,sampleRateInHz,channelConfig,audioFormat,minbufferSize * 10 );
                        if (AudioRecord.STATE_INITIALIZED == audioRecord.getState()) {
                            record = audioRecord;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            audioRecord = record;
            if (audioRecord != null) {
                try {
                    audioRecord.startRecording();
                    startProcessor();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // The new thread blocks on lock until this method leaves its synchronized block,
                // by which time running is already true.
                running = true;
                recordThread = new RecordThread();
                recordThread.start();
            }else{
                return false;
            }
        }
        return true;
    }

    protected  void stopRecording(){
        // Must be cleared before taking lock: RecordThread holds lock while looping and only
        // releases it after seeing this flag false.
        running = false ;
        if(recordThread != null){
            recordThread.interrupt();//取消线程
            try {
                // Waits at most 50 ms; the synchronized block below then blocks until the loop has
                // finished its current read and exited.
                recordThread.join(50);
            } catch (InterruptedException e) {
                recordThread.interrupt();
            }
            recordThread = null ;
        }

        synchronized (lock){
            if(audioRecord != null){
                try {
                    audioRecord.stop();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
                audioRecord.release();
                audioRecord = null ;
            }
        }
        if(processor != null){
            processor.release();
            processor = null ;
        }

    }

    public void setEchoEnabled(boolean enable) {
        // Effects are allowed only at 8000, 16000, 32000 or 48000 Hz; at the 44100 Hz fallback
        // this stays false whatever is passed.
        echoEnabled = (enable && config != null && AudioEffectProcessor.isSupportedRate(config.sampleRate));
    }

    public void setNoiseEnabled(boolean enable) {
        noiseEnabled = enable && config != null && AudioEffectProcessor.isSupportedRate(config.sampleRate);
    }

    public void setGainEnabled(boolean enable) {
        gainEnabled = enable && config != null && AudioEffectProcessor.isSupportedRate(config.sampleRate);
    }

    class RecordThread extends Thread {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            } catch (Exception e) {
                e.printStackTrace();
            }

            short[] audioData;
            int readBytes;
            synchronized (lock){
                while (running && audioRecord != null && audioBuffer != null ){
                    audioData = null;
                    if(config != null && config.audioFormat == AudioFormat.ENCODING_PCM_16BIT){
                        // Here readBytes counts shorts, not bytes, which is why the length passed
                        // on is readBytes * 2.
                        readBytes = audioRecord.read(shortBuffer,0,shortBufferSize);
                        if(readBytes > 0){
                            // Muting zeroes the whole buffer and skips the effects, so silence is
                            // still delivered at the same pace.
                            if(muted){
                                Arrays.fill(shortBuffer,(short) 0);//mute=true 表示静音
                            }else if(processor != null){
                                audioData = processor.process(shortBuffer, readBytes);//处理声音
                            }
                            if(audioData == null){
                                audioData = shortBuffer;
                            }
                            // Copies the samples into audioBuffer in native byte order, since
                            // subscribers always receive bytes.
                            ByteBuffer.wrap(audioBuffer).order(ByteOrder.nativeOrder()).asShortBuffer().put(audioData);

                            onAudioData(audioBuffer ,readBytes * 2);
                        }else{
                            stallCount++;
                            // Past 1001 the count drops back to 100, which stays above 10 without
                            // overflowing, so the callback is not repeated.
                            if(stallCount > 1000){
                                stallCount = 100;
                            }
                            if(stallCount == 10){
                                onRecordStalled();
                            }
                        }
                    }else{
                        // Formats other than 16-bit are read as raw bytes and never go through the
                        // effect processor.
                        readBytes = audioRecord.read(audioBuffer, 0 , bufferSize);
                        if (readBytes > 0) {
                            if (muted) {
                                Arrays.fill(audioBuffer, (byte) 0);
                            }
                            onAudioData(audioBuffer, readBytes);
                        } else {
                            stallCount++;
                            if (stallCount > 1000) {
                                stallCount = 100;
                            }
                            if (stallCount == 10) {
                                onRecordStalled();
                            }
                        }
                    }
                }
            }
        }
    }

}
