/*
 * Stand-in for the crash reporting service of the com.pgyersdk vendor SDK, which no registry serves:
 * it reports nothing to a server and only writes caught exceptions to the log.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public final class PgyCrashManager {
	private static final String TAG = "PgyCrashManager";

	public static void register(Context context) {
		Log.i(TAG, "crash reporting registered for " + context.getPackageName());
	}

	public static void reportCaughtException(Context context, Exception e) {
		Log.e(TAG, "caught exception", e);
	}
}
