// Stand-in for the Crashlytics crash-reporting library: the service is not rebuilt;
// this plain replacement lets the app's code run and logs what it is given.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
  private static final String TAG = "Crashlytics";

  public static void start(Context context) {
    Log.i(TAG, "crash reporting stand-in started for " + context.getPackageName());
  }

  public static void logException(Throwable throwable) {
    Log.w(TAG, "exception reported", throwable);
  }
}
