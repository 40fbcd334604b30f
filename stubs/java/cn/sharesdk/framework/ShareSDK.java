/*
 * Stand-in for ShareSDK's ShareSDK class: initSDK needs nothing here, because the OnekeyShare
 * stand-in shares through the system chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
