/*
 * Stand-in for the zoomable image view of uk.co.senab.photoview, which no registry serves under the
 * obfuscated names the app calls: a plain ImageView without zoom, where a(b.d) makes a tap call the
 * listener's a().
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public void a(final b.d listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.a();
			}
		});
	}
}
