/*
 * Stand-in for the update note bean of the com.pgyersdk vendor SDK, which no registry serves.
 */
package com.pgyersdk.javabean;

public final class AppBean {
	private final String releaseNote;
	private final String downloadURL;

	public AppBean(String releaseNote, String downloadURL) {
		this.releaseNote = releaseNote;
		this.downloadURL = downloadURL;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
