/*
 * Stand-in for the xUtils 2 library's BitmapUtils: display(view, url) loads the image URL
 * asynchronously into the ImageView (shares afinal stand-in's UrlImageLoader).
 */
package com.lidroid.xutils;

import net.tsz.afinal.bitmap.UrlImageLoader;
import android.content.Context;
import android.view.View;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(T container, String uri) {
		UrlImageLoader.display(container, uri);
	}
}
