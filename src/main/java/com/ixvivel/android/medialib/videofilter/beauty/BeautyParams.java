/*
 * Holds one set of beauty-filter settings as public mutable fields. Four slider values (beauty,
 * white, rosy, pink) sit beside the blur and sharpness levels at slider positions 0, midPoint and
 * 1, which the filter interpolates between. New instances start from the class constants.
 * cloneBeautyParams copies an existing set, and setDisableFilter zeroes the three colour sliders.
 * The fields are written directly and without synchronization by whoever holds the instance.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

public class BeautyParams {
    private final static float DEFAULT_BEAUTY = 0.59f;//横坐标：美颜滑动条
    private final static float DEFAULT_WHITE = 0.69f;//横坐标：美白滑动条
    private final static float DEFAULT_ROSY = 0.79f;//横坐标：红润滑动条
    private final static float DEFAULT_PINK = 0.34f;//横坐标：粉嫩滑动条

    /**
     * With the defaults, blur rises from 0.1 at slider 0 to 35 at 0.75 and then stays at 35 up to
     * slider 1, because BLUR_MID equals BLUR_END.
     */
    private final static float BLUR_BEGIN = 0.1f;//滑块在0处的模糊程度
    private final static float BLUR_MID = 35;//滑块在中间处的模糊程度
    private final static float BLUR_END = 35;//滑块在1处的模糊程度

    /**
     * Sharpness falls from 5 to 3.5 over the first segment and then to 0 at slider 1, so at full
     * beauty the sharpness base is zero.
     */
    private final static float SHARP_BEGIN = 5;//滑块在0处的锐利程度
    private final static float SHARP_MID = 3.5f;//滑块在中间处的锐利程度
    private final static float SHARP_END = 0;//滑块在1处的锐利程度

    private final static float MID_POINT = 0.75f;//中间点的坐标位置
    private final static float MIXING_RATIO = 0.8f;//锐利、模糊混合程度

    public float beauty = DEFAULT_BEAUTY;//处理前取值在[0,1]，处理后取值依赖于模糊、锐利、中间点，使用见update方法
    public float white = DEFAULT_WHITE;//美白参数
    public float rosy = DEFAULT_ROSY;//红润参数
    public float pink = DEFAULT_PINK;//粉嫩参数
    public float blurBegin = BLUR_BEGIN;//滑块在0处的模糊程度
    public float blurMid = BLUR_MID;//滑块在中间处的模糊程度
    public float blurEnd = BLUR_END;//滑块在1处的模糊程度
    public float sharpBegin = SHARP_BEGIN;//滑块在0处的锐利程度
    public float sharpMid = SHARP_MID;//滑块在中间处的锐利程度
    public float sharpEnd = SHARP_END;//滑块在1处的锐利程度
    public float midPoint = MID_POINT;//中间点的坐标位置
    public float mixingRatio = MIXING_RATIO;//锐利、模糊混合程度

    /**
     * Copies all twelve fields into a new instance. A null argument yields an instance with the
     * class defaults instead of null, so the result can always be dereferenced.
     */
    public static BeautyParams cloneBeautyParams(BeautyParams params) {
        BeautyParams p = new BeautyParams();
        if (params != null) {
            p.blurBegin = params.blurBegin;
            p.blurMid = params.blurMid;
            p.blurEnd = params.blurEnd;
            p.sharpBegin = params.sharpBegin;
            p.sharpMid = params.sharpMid;
            p.sharpEnd = params.sharpEnd;
            p.midPoint = params.midPoint;
            p.beauty = params.beauty;
            p.white = params.white;
            p.rosy = params.rosy;
            p.pink = params.pink;
            p.mixingRatio = params.mixingRatio;
        }
        return p;
    }

    public static BeautyParams getLocalDefaultParams() {
        return new BeautyParams();
    }

    /**
     * Zeroes white, rosy and pink only when passed true; false leaves every value as it is. Beauty
     * is never changed here, so smoothing keeps working while the colour sliders are off.
     */
    public void setDisableFilter(boolean isDisableFilter) {
        if (isDisableFilter) {
            white = 0;
            rosy = 0;
            pink = 0;
        }
    }

    @Override
    public String toString() {
        return "BeautyParams{" +
                "beauty=" + beauty +
                ", white=" + white +
                ", rosy=" + rosy +
                ", pink=" + pink +
                ", blurBegin=" + blurBegin +
                ", blurMid=" + blurMid +
                ", blurEnd=" + blurEnd +
                ", sharpBegin=" + sharpBegin +
                ", sharpMid=" + sharpMid +
                ", sharpEnd=" + sharpEnd +
                ", midPoint=" + midPoint +
                ", mixingRatio=" + mixingRatio +
                '}';
    }
}
