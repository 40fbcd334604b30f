/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: usage statistics sent to Umeng. Nothing
 * is read back, so every call is a no-op.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String uid) {
	}

	public static void onProfileSignOff() {
	}
}
