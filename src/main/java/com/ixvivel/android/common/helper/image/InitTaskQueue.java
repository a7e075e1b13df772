package com.ixvivel.android.common.helper.image;

import android.os.Handler;
import android.os.Looper;

import app.analytics.LaunchTimer;
import app.download.ThreadPools;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects startup tasks and runs them on the I/O pool. Once the last one finishes, the listener
 * is posted to the main thread.
 */
public class InitTaskQueue {
  private AtomicInteger pendingCount = new AtomicInteger();

  private ArrayList<CountingTask> tasks = new ArrayList<CountingTask>();
  private CompletionListener listener = null;

  private InitTaskQueue() {}

  public static InitTaskQueue getInstance() {
    return SingletonHolder.instance;
  }

  public boolean isDone() {
    return pendingCount.get() == 0;
  }

  /**
   * The queued count is added to the counter before any task is submitted, so an early finisher
   * cannot reach zero too soon. With no tasks and none pending the count is zero, isDone() is true
   * and the listener is never called.
   */
  public void runAll() {
    int count = tasks.size();
    pendingCount.addAndGet(count);
    if(count > 0) {
      LaunchTimer.startBackInit();
      for(CountingTask t : tasks) {
        ThreadPools.getIoPool().execute(t);
      }
      // Tasks added after this point wait for the next runAll.
      tasks.clear();
    }
  }

  public void addTask(Runnable task) {
    tasks.add(new CountingTask(task));
  }

  public void setListener(CompletionListener listener) {
    this.listener = listener;
  }

  public class CountingTask implements Runnable {
    private Runnable task;

    public CountingTask(Runnable task) {
      this.task = task;
    }

    @Override
    public void run() {
      try {
        task.run();
      } finally {
        countDown();
      }
    }

    private void countDown() {
      // Only the task that brings the count to zero reports completion, and onFinished always runs
      // on the main thread.
      if(pendingCount.decrementAndGet() == 0) {
        LaunchTimer.endBackInit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if(listener != null) {
              listener.onFinished();
            }
          }
        });
      }
    }
  }

  public interface CompletionListener {
    void onFinished();
  }

  static class SingletonHolder {
    static final InitTaskQueue instance = new InitTaskQueue();
  }
}
