/*
 * Holds one effect's pattern, level and filter configuration.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

public class EffectItem {
  //效果模式
  int effectPattern;
  //等级
  int effectLevel;
  //滤镜配置
  public BeautyFilterConfig config;
}
