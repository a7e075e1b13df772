package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class StreamParamsEntity implements BaseEntity {
  /**
   * Null until assigned, so readers must check it before use.
   */
  public BeautyParams beauty_params = null;
  /**
   * Not Parcelable, unlike StartLiveEntity's nested beans.
   */
  public static class BeautyParams implements BaseEntity{
    public float mixing_ratio;
    // for muscle param
    public float mid_point;
    // sharp begin percent
    public float sharp_begin;
    // sharp mid percent
    public float sharp_mid;
    // sharp end percent
    public float sharp_end;
    // blur begin percent
    public float blur_begin;
    // blur mid percent
    public float blur_mid;
    // blur end percent
    public float blur_end;
    //whether support soft filter
    public int filter_toggle;
    // for softbeauty param
    public float x;
    public float y;
    public float z;
    public float w;
  }
}
