/*
 * Stand-in for the update listener of the com.pgyersdk vendor SDK, which no registry serves.
 * The update note is JSON: {"versionCode": 2, "releaseNote": "...", "downloadURL": "..."}.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) throws JSONException {
		JSONObject note = new JSONObject(result);
		return new AppBean(note.getString("releaseNote"), note.getString("downloadURL"));
	}

	/**
	 * Hands the URL to Android's DownloadManager.
	 */
	public static void startDownloadTask(Activity activity, String url) {
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
