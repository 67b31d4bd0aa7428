/*
 * Stand-in for the update check of the com.pgyersdk vendor SDK and its server, which no registry serves.
 * It reads the update note (see UpdateManagerListener) from the address in the system property
 * pgyer.update.url on a background thread; without an address there is no update. A versionCode above
 * the app's own gives onUpdateAvailable(note), anything else onNoUpdateAvailable(), on the main thread.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.crash.PgyCrashManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public final class PgyUpdateManager {

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		final String address = System.getProperty("pgyer.update.url");
		if (address == null) {
			listener.onNoUpdateAvailable();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(address).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
					in.close();
					String note = out.toString("UTF-8");
					int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					boolean newer = new JSONObject(note).getInt("versionCode") > current;
					new Handler(Looper.getMainLooper()).post(new Result(listener, newer ? note : null));
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(activity, e);
				}
			}
		}, "pgyer-update").start();
	}

	static final class Result implements Runnable {
		private final UpdateManagerListener listener;
		private final String note;

		Result(UpdateManagerListener listener, String note) {
			this.listener = listener;
			this.note = note;
		}

		@Override
		public void run() {
			if (note != null) {
				listener.onUpdateAvailable(note);
			} else {
				listener.onNoUpdateAvailable();
			}
		}
	}
}
