package com.welvilia.pic.util;

import android.os.Environment;
import android.text.TextUtils;

public final class UriUtil {

	public static String formatsDir = Environment
			.getExternalStorageDirectory() + "/formats/";

	public static String toFileUri(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}

		if (!path.startsWith("file://") && !path.startsWith("http://")
				&& !path.startsWith("https://")) {
			path = "file://" + path;
		}

		return path;
	}
}
