/*
 * Measures the draw frame rate with a face gift against a baseline rate without one. When gifts
 * draw too slowly, it lowers the beauty effect or reports face effects as unsupported. Callers
 * first call tryGetNormalDrawFrame repeatedly, then finishGetNormalDrawFrame to fix the baseline.
 * After that, tryGetFaceDrawFrame samples a gift's rate and calculateAverageFpsWithFaceGift
 * averages and judges those samples. Verdicts reach FrameMonitorListener as Result objects.
 */
package com.ixvivel.facealignment;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;
import com.ixvivel.facealignment.entity.Gift;

import java.util.ArrayList;

/**
 * @Description monitors the draw fps with face gifts.
 */
public class FaceFpsMonitor {
  /**
   * Ratio of face rate to baseline rate below which an average counts as slow. The constructor
   * always replaces it with its own argument.
   */
  private static final double DEFAULT_SUPPORT_LINE = 0.9;
  /**
   * Number of slow averages that triggers the downgrade. The counter returns to 0 after each
   * trigger.
   */
  private static final int UN_SUPPORT_COUNT = 2;
  private static final String TAG = "FaceFpsMonitor";
  private BeautyFilterProxy beautyFilter;
  private FrameMonitorListener monitorListener;
  private double supportLine = DEFAULT_SUPPORT_LINE;
  /**
   * When false, the first unsupported verdict stops all later sampling and judging, and averages
   * that meet the line are not reported.
   */
  private boolean resportEveryFace = true;

  /**
   * @Description result for callback.
   */
  public static class Result {
    /**
     * current beauty effect.
     */
    public int effectLevel;
    /**
     * current fps support this beauty effect
     */
    public boolean enableFaceAlignment = false;

    public float faceFps;

    public float noFaceFPs;

    public int unSupportCount = 0;

    public double supportLine;

    /**
     * True only in the results sent when the slow count hits its limit, which is when the effect
     * was lowered or face alignment was ruled out.
     */
    public boolean effecttive;

    public Result(boolean effctive, int effectLevel, boolean enableFaceAlignment, float faceFps,
	float noFaceFps,
	int unSupportCount, double supportLine) {
      this.effectLevel = effectLevel;
      this.enableFaceAlignment = enableFaceAlignment;
      this.faceFps = faceFps;
      this.noFaceFPs = noFaceFps;
      this.unSupportCount = unSupportCount;
      this.supportLine = supportLine;
      this.effecttive = effctive;
    }

    @Override
    public String toString() {
      return "Result{" +
	  "effectLevel=" + effectLevel +
	  ", enableFaceAlignment=" + enableFaceAlignment +
	  ", faceFps=" + faceFps + ",noFaceFPs = "+noFaceFPs +
	  ",unSupportCount ="+unSupportCount +
	  ",supportLine=" + supportLine+
	  ",effecttive=" + effecttive+
	  '}';
    }
  }

  public FaceFpsMonitor(BeautyFilterProxy beautyFilter, double supportLine, boolean isEverySupport,FrameMonitorListener monitorListener) {
    this.beautyFilter = beautyFilter;
    this.supportLine = supportLine;
    this.monitorListener = monitorListener;
    this.resportEveryFace = isEverySupport;
  }

  public interface FrameMonitorListener {
    void onMonitorCallback(Result result);
  }
  /**
   * 不带人脸的平均帧率
   */
  private float normalAverageFrame;
  private int unSupportCount;

  private float totalFaceFrame = 0f;
  private float faceFrameCount = 0f;
  private ArrayList<Float> faceFrameCache = new ArrayList<>();

  private float totalNormalFrame = 0f;
  private float normalFrameCount = 0f;
  private boolean hasLowestEffect = false;
  private boolean hasUnsupport = false;

  /*******************不带人脸的左右帧*******************/

  /**
   * 采集一次不带人脸的帧率，返回本次帧率；已有平均帧率或 filter 为空时返回 -1
   */
  public float tryGetNormalDrawFrame(FilterEditable filter) {
    // Once a baseline exists, this returns -1 without sampling. Nothing resets it, so the baseline
    // is fixed for the monitor's lifetime.
    if (normalAverageFrame > 0) {
      return -1f;
    }

    if (filter == null) {
      return -1f;
    }
    ZLog.d("FaceFpsMonitor normalFrame:" + filter.getDrawFrameRate());

    float normalDrawFrame = filter.getDrawFrameRate();

    // Non-positive rates are returned to the caller but not counted, so they do not pull the
    // average down.
    if (normalDrawFrame > 0){
      totalNormalFrame += normalDrawFrame;
      normalFrameCount++;
    }
    ZLog.d("FaceFpsMonitor normalFrameCount:" + normalFrameCount + " totalNormalFrame:" + totalNormalFrame);
    return normalDrawFrame;
  }

  /**
   * 计算不带人脸贴纸的平均帧率
   */
  public void finishGetNormalDrawFrame() {
    // Needs at least five positive samples. With fewer, no baseline is set and every face-gift
    // method returns early. Example: samples 30, 28, 29, 31 and 32 give 150 / 5 = 30.
    if (normalFrameCount >= 5 && totalNormalFrame > 0) {
      normalAverageFrame = totalNormalFrame / normalFrameCount;
      ZLog.d("FaceFpsMonitorfinishGetNormalDrawFrame " + " normalFrameCount:" + normalFrameCount + " totalNormalFrame:" + totalNormalFrame +
	   " normalAverageFrame:" + normalAverageFrame);
    }
  }
  /*******************带人脸的左右帧*******************/

  /**
   * 采集一次带人脸贴纸的帧率
   */
  public void tryGetFaceDrawFrame(FilterEditable filter, Gift gift) {
		if (normalAverageFrame <= 0) {
	   		return;
		}
    if (filter == null || gift == null) {
      return;
    }
    // After an unsupported verdict with per-face reporting off, no more samples are gathered.
    if (hasUnsupport && !resportEveryFace) {
      if (hasUnsupport) {
	ZLog.d(TAG + " tryGetFaceDrawFrame hasUnsupport return");
      }
      return;
    }
    // Only gifts flagged for frame testing add samples to the totals.
    if (gift.getTestDrawFrame()) {
			//单独取人脸贴纸动画的帧率
      float faceFrame = filter.getDrawFrameRate();
      ZLog.d(TAG + " faceFrame:" + faceFrame);
      if (faceFrame > 0) {
	totalFaceFrame += faceFrame;
	faceFrameCount++;
      }

    }
  }

  /**
   * 计算贴纸的平均帧率
   */
  public void calculateAverageFpsWithFaceGift() {
     // 没有普通帧率时直接返回
    if (normalAverageFrame <= 0) {
      return;
    }
    if (hasUnsupport && !resportEveryFace) {
      ZLog.d("TAG calculateAverageFpsWithFaceGift->has Unsupport return");
      return;
    }
    if (faceFrameCount > 0) {
      float averageFrame = totalFaceFrame / faceFrameCount;
      ZLog.d("TAG totalFaceFrame:" + totalFaceFrame);
      ZLog.d("TAG faceFrameCount:" + faceFrameCount);
      totalFaceFrame = 0;
      faceFrameCount = 0;
      ZLog.d(TAG + " faceAverageFrame:" + averageFrame);
      handleCompareResult(averageFrame);
    }
  }

  /**
   * A slow average raises unSupportCount and is reported only when it is the first since the last
   * reset. A fast average is reported only in per-face mode and leaves the count as it is, so slow
   * averages need not be consecutive. When the count reaches UN_SUPPORT_COUNT, there are two
   * outcomes. If the effect level is not the lowest, level 1 is activated and reported as
   * effective. Otherwise, face alignment is reported as disabled with level 0 and hasUnsupport is
   * set.
   */
  private void handleCompareResult(float averageFrame) {
    if (averageFrame < (normalAverageFrame * supportLine)) {
      unSupportCount++;
      ZLog.d(TAG + " handleCompareResult unSupportCount:" + unSupportCount + " averageFaceFrame:" + averageFrame);
      if (beautyFilter != null && monitorListener != null) {
	if (unSupportCount < 2) {
	  monitorListener.onMonitorCallback(new Result(false,beautyFilter.getEffectLevel(), true, averageFrame, normalAverageFrame, unSupportCount, supportLine));
	}
      }
    } else {
      ZLog.d(TAG + " handleCompareResult support averageFaceFrame:" + averageFrame + " normalAverageFrame：" + normalAverageFrame);
      if (resportEveryFace) {
	if (beautyFilter != null && monitorListener != null) {
	  monitorListener.onMonitorCallback(new Result(false,beautyFilter.getEffectLevel(), true, averageFrame, normalAverageFrame, unSupportCount, supportLine));
	}
      }
    }
    if (unSupportCount >= UN_SUPPORT_COUNT) {
      ZLog.d(TAG + " handleCompareResult unSupportCount:" + unSupportCount);
      if (beautyFilter != null) {
	if (!BeautyFilterProxy.isLowestEffect(beautyFilter.getEffectLevel())) {
	  hasLowestEffect = true;
	  beautyFilter.active(1);
	  if (monitorListener != null) {
	    monitorListener
		.onMonitorCallback(
		    new Result(true,1, true, averageFrame, normalAverageFrame, unSupportCount, supportLine));
	  }
	  ZLog.d(TAG + " handleCompareResult hasLowestEffect:" + hasLowestEffect+ " hasUnsupport:" + hasUnsupport);
	} else {
	  hasUnsupport = true;
	  if (monitorListener != null) {
	    monitorListener
		.onMonitorCallback(
				new Result(true,0, false, averageFrame, normalAverageFrame, unSupportCount, supportLine));
	  }
	  ZLog.d(TAG + " handleCompareResult hasLowestEffect:" + hasLowestEffect + " hasUnsupport:" + hasUnsupport);
	}
      }
      // Starts a fresh count, so another downgrade needs two more slow averages.
      unSupportCount = 0;
    }

  }

}
