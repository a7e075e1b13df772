/*
 * Plain holder for one string key and its value.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

public class KeyValue {
  public String key;
  public String value;
}
