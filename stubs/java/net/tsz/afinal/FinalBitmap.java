/*
 * Stand-in for the afinal library's FinalBitmap: display(view, url) loads the image URL
 * asynchronously into the ImageView (see UrlImageLoader).
 */
package net.tsz.afinal;

import net.tsz.afinal.bitmap.UrlImageLoader;
import android.content.Context;
import android.view.View;

public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap();
	}

	public void display(View imageView, String uri) {
		UrlImageLoader.display(imageView, uri);
	}
}
