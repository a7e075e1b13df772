/*
 * Lets the hosting application supply its context, application object and an event-logging sink.
 */
package com.ixvivel.android.common.helper.image;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface AppHost {
  Context getContext();
  Application getApplication();
  void logEvent(String event, Map<String, Object> params);
}
