package fi.torrarex.nubomedia.nono;

import android.os.CountDownTimer;

public class CountTimeTask extends CountDownTimer{

    /**
     * isRunning : CountTimeTask enable is running
     * millisUntilFinished : Remaining time
     * */
    public boolean isRunning = false;
    public long millisUntilFinished = 0;

    private static final long DEFAULT_TOTAL_TIME = 10000 + 3000;
    private static final long DEFAULT_COUNT_DOWN_INTERVAL = 1000;

    /**
     * CountTimeTask default total time and count down interval
     * */
    public CountTimeTask(){
        this(DEFAULT_TOTAL_TIME, DEFAULT_COUNT_DOWN_INTERVAL);
    }

    /**
     * Custom the total time and count down interval
     * */
    public CountTimeTask(long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        isRunning = true;
        millisUntilFinished = 0;
    }

    /**
     * CountTaskState: the countTimeTask state
     * */
    public interface  CountTaskState{
        int IDLE = 1;
        int RUNNING = 1 << 1;
        int FINISHED = 1 << 1 |  1;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        isRunning = false;
        millisUntilFinished = 0;
    }
}
