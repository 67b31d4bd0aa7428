/*
 * Stand-in for the zoomable image view library uk.co.senab.photoview, whose obfuscated names the app
 * calls and no registry serves. d is the tap listener that PhotoView.a(d) takes.
 */
package uk.co.senab.photoview;

public final class b {

	public interface d {
		void a();
	}
}
