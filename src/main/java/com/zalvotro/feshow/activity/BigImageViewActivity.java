/*
 * A one-image viewer: App.finalBitmap loads the URL from the intent into the single ImageView, and
 * a tap on that image finishes the activity.
 */
package com.zalvotro.feshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;

/**
 * Shows the image at extra "url" full screen; a tap closes it.
 */
public class BigImageViewActivity extends BaseActivity {
	private ImageView iv_show_big_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_pic);
		iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);
		// With no "url" extra, getStringExtra returns null and that null is what display receives.
		App.finalBitmap.display(iv_show_big_pic, getIntent().getStringExtra("url"));
		iv_show_big_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BigImageViewActivity.this.finish();
			}
		});
	}
}
