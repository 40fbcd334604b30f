/*
 * Base screen that all these activities extend. It removes the title bar, locks the orientation to
 * portrait, and manages one loading dialog held in mLoadingDialog. showLoading always closes the
 * current dialog before creating a new one, so at most one dialog is tracked. closeLoading
 * dismisses it and clears the field.
 */
package com.zalvotro.feshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zalvotro.feshow.R;

public class BaseActivity extends Activity {
	/* 显示初始进度条 */
	private Dialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, and subclasses set their
		// layout only after this super.onCreate returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	public void showLoading() {

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Search and Home are consumed while the dialog shows; every other key, Back
				// included, gets the default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME)
					return true;
				else
					return false;
			}
		};

		/* 显示初始进度条 */
		closeLoading();

		// Any exception is swallowed, so mLoadingDialog may be set even though no dialog is
		// visible. closeLoading still dismisses it and clears the field.
		try {
			mLoadingDialog = new AlertDialog.Builder(this).create();
			mLoadingDialog.setOnKeyListener(keyListener);
			mLoadingDialog.show();
			mLoadingDialog.setContentView(R.layout.loading_view);
		} catch (Exception e) {

		}
	}

	public void closeLoading() {
		// When no dialog is tracked, only the field is reset, so repeated calls do nothing more.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		mLoadingDialog = null;
	}
}
