/*
 * Declares the controls a beauty filter exposes: set the four slider values singly or together,
 * set the input size, disable the filter, reset it and read its values back.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

public interface CustomBeauty {
    /**
     * 为外部UI提供更改接口
     */
    void setWhite(float value);

    void setRosy(float value);

    void setPink(float value);

    void setBeauty(float value);

    void setInputSize(float w, float h);

    void setCustomParams(float beauty, float white, float rosy, float pink);

    void setDisableFilter(boolean isFilter);

    float[] resetServerDefaultParams();

    /**
     * @return 返回float有序队列，依次为beauty、white、rosy、pink的值
     */
    float[] getCurrentParams();
}
