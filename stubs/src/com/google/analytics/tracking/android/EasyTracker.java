// Stand-in for the Google Analytics EasyTracker: the analytics service is not rebuilt;
// this plain replacement lets the app's code run and logs the screens it is told of.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
  private static final String TAG = "EasyTracker";
  private static EasyTracker instance;

  public static synchronized EasyTracker getInstance(Context context) {
    if (instance == null) {
      instance = new EasyTracker();
    }
    return instance;
  }

  public void activityStart(Activity activity) {
    Log.i(TAG, "screen started: " + activity.getClass().getSimpleName());
  }

  public void activityStop(Activity activity) {
    Log.i(TAG, "screen stopped: " + activity.getClass().getSimpleName());
  }
}
