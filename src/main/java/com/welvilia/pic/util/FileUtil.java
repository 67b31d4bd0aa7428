/*
 * Static helpers for picture files on external storage, used by PopupDialog to delete stored paths
 * and then rescan them. Besides deletion, renaming, copying and name parsing, the class holds
 * mutable static fields shared by every caller.
 */
package com.welvilia.pic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.welvilia.pic.model.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class FileUtil {

	public static int getSdkVersion() {
		int sdk_int;
		try {
			// Build.VERSION.SDK holds the level as a string; a value that does not parse yields 0.
			sdk_int = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdk_int = 0;
		}
		return sdk_int;
	}

	public static String brand = "Meizu";
	public static ArrayList<String> picPaths = new ArrayList<String>();
	public static Album store = new Album();

	/**
	 * Returns the text between the last slash and the last dot. For "/a/b/photo.jpg" the bounds
	 * are 4 and 10, which gives "photo". With no slash or no dot it returns null, and a dot before
	 * the last slash makes substring throw.
	 */
	public static String getFileNameWithoutExtension(String filename) {
		String name = null;
		int pos1 = filename.lastIndexOf("/");
		int pos2 = filename.lastIndexOf(".");
		if (pos1 != -1 && pos2 != -1) {
			name = filename.substring(pos1 + 1, pos2);
		}
		return name;
	}

	public static void scanFile(String filename, Context context) {
		File file = new File(filename);
		// Broadcasting this action with the file's Uri asks the media scanner to refresh its
		// record of that path.
		Intent scanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(file));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * 删除文件或文件夹
	 */
	public static boolean deleteRecursively(File file) {
		// The result of the last delete(): false when the file, or the folder after its children,
		// could not be removed.
		boolean success = true;
		try {
			// A missing file leaves success true.
			if (file.exists()) {
				if (file.isFile()) {
					success = file.delete();
				} else if (file.isDirectory()) {
					File files[] = file.listFiles();
					if (files == null || files.length == 0) {
						success = file.delete();
					} else {
						for (int i = 0; i < files.length; i++) {
							// The children's results are ignored, and only the folder's own delete
							// sets success. That delete fails if any child remains.
							deleteRecursively(files[i]);
						}
						success = file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static boolean renameFile(String oldFilename, String newFilename) {
		boolean success = true;
		// success stays true unless an exception is caught, because renameTo's own boolean is not
		// checked.
		try {
			File file = new File(oldFilename);
			boolean isFile = file.isFile();
			if (isFile) {
				file.renameTo(new File(newFilename));
			} else {
				File newFile = new File(newFilename);
				file.renameTo(newFile.getAbsoluteFile());
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static String getPicDir(String album) {
		String dir = Environment.getExternalStorageDirectory().toString();
		File albumDir = new File(dir + "/wsypic/" + album);
		if (!albumDir.exists())
			albumDir.mkdirs();
		// Creates the folder if absent and returns its path with a trailing slash, e.g. album
		// "trip" gives the storage root plus "/wsypic/trip/".
		return dir + "/wsypic/" + album + "/";
	}

	/**
	 * Copies in 1 KB chunks. Returns true only after the loop ends and both streams close without
	 * an exception; on an exception the streams are closed as well.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean success = false;
		try (InputStream inStream = new FileInputStream(oldPath);
				OutputStream outStream = new FileOutputStream(newPath)) {
			int byteread = 0;
			byte[] buffer = new byte[1024];
			while ((byteread = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, byteread);
			}
			inStream.close();
			outStream.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

}
