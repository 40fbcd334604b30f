/*
 * Shows the about screen: a back row that closes it, a title, and a version line built once in
 * onCreate from the installed package's versionCode. Resume and pause are reported to
 * MobclickAgent so its session tracking follows this screen.
 */
package com.zalvotro.feshow.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于非秀: the app's logo, name and version.
 */
public class AboutActivity extends BaseActivity {
	private LinearLayout cacleLin;
	private TextView middletext;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		cacleLin = (LinearLayout) findViewById(R.id.cacleLin);
		middletext = (TextView) findViewById(R.id.middletext);
		versionText = (TextView) findViewById(R.id.versionText);
		cacleLin.setVisibility(View.VISIBLE);
		cacleLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.about_feixiu);
		// getVersion runs only here, so the version text is set once and not refreshed while the
		// screen stays open.
		versionText.setText(getVersion());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The account label followed by the versionCode, or about_feixiu when the package info
	 * cannot be read (as MainActivity.getVersion builds it).
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			// Flag 0 asks for no optional package details; only versionCode is read. If the lookup
			// throws, the catch returns the about text instead of a version.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int version = info.versionCode;
			return this.getString(R.string.account) + version;
		} catch (Exception e) {
			e.printStackTrace();
			return this.getString(R.string.about_feixiu);
		}
	}
}
