/*
 * Wraps an AudioProcessor behind one lock so that init, release and per-buffer processing never
 * overlap across threads. The constructor initializes it at the config's sample rate. process then
 * runs the stages chosen in AudioOptions in a fixed order: noise suppression, then echo
 * cancellation, then gain. Each stage takes the previous stage's output, and the input comes back
 * unchanged when no stage runs.
 */
package app.live.push.audio;

import com.ixvivel.recordv2.audioprocessor.AudioProcessor;

import app.live.push.config.AudioConfig;

public class AudioEffectProcessor {
    private AudioProcessor processor ;
    private AudioConfig config;
    private AudioOptions options;
    private final Object lock = new Object();
    public AudioEffectProcessor(AudioConfig config, AudioOptions options){
        this.config = config;
        this.options = options;
        processor = new AudioProcessor();
        initProcessor();
    }

    public void initProcessor(){
        synchronized (lock){
            // The isInitialized guard makes repeated init calls harmless, and release checks the
            // same way before releasing.
            if(!processor.isInitialized()){
                processor.init(config.sampleRate);
            }
        }
    }

    public void release(){
        synchronized (lock){
            if(processor.isInitialized()){
                processor.release();
            }
        }
    }

    public short[] process(short[] data,int size){
        synchronized (lock){
            short[] audioData = data;
            boolean needProcess = processor.isInitialized() && (options.noiseSuppression || options.autoGain ||options.echoCancel);
            if(needProcess){
                // Works on a copy of the first size samples, so the caller's array is never passed
                // to a stage.
                short[] buffer = new short[size];
                System.arraycopy(audioData, 0, buffer, 0, size);
                short[] tempData = null;
                if(options.noiseSuppression){
                    tempData = processor.suppressNoise(buffer,size);
                }

                //回音消除在降噪之后。
                if(options.echoCancel){
                    // The unprocessed copy is always the first argument. The second is the
                    // noise-suppressed output when that stage ran, otherwise the copy again.
                    tempData = processor.cancelEcho(buffer, tempData != null ? tempData : buffer, size);
                }

                if (options.autoGain) {
                    tempData = processor.applyGain(tempData != null ? tempData : buffer, size);
                }
                if(tempData != null){
                    audioData = tempData;
                }
            }
            return audioData ;
        }
    }

    private static int[] sampleRates = {8000, 16000, 32000, 48000};

    /**
     * AudioRecorder uses this to gate its effect flags. For example, 44100 is not listed, so
     * effects stay off at that rate.
     */
    public static boolean isSupportedRate(int rate) {
        for (int i = 0; i < sampleRates.length; i++) {
            if (sampleRates[i] == rate) {
                return true;
            }
        }
        return false;
    }
}
