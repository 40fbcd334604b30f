/*
 * Lets the user edit a signature. The current text arrives in the "signature_Text" extra, and Save
 * writes the edited text back to the app's shared preferences under the same key, with every space
 * removed, then closes. Back closes without saving. Any text change that leaves 20 or more
 * characters shows a toast.
 */
package com.zalvotro.feshow.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.utils.Constants;

public class SignatureActivity extends BaseActivity {
	String signature_text;
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private TextView middletext;

	private EditText sidnatureEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature_layout);
		// Null when the extra is missing; setText(null) then leaves the field empty.
		signature_text = getIntent().getStringExtra("signature_Text");
		initView();
	}

	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);

		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		// Reuses the title bar's filter button as the Save button, with text size 18.
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.save);
		filterBtn.setTextSize(18);

		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.signature);

		back_linear.setOnClickListener(clickListener);
		filterBtn.setOnClickListener(clickListener);

		sidnatureEdit = (EditText) findViewById(R.id.sidnatureEdit);
		// 屏蔽回车键
		sidnatureEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true consumes an Enter key event, so it is not handled
						// further; an editor action without a key event returns false and passes
						// through.
						return (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
					}
				});

		sidnatureEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including the setText below, because the watcher is added
				// first; an incoming signature of 20 or more characters shows the toast as soon as
				// the screen opens.
				if (sidnatureEdit.getText().toString().length() >= 20) {
					Toast.makeText(SignatureActivity.this,
							"个性签名最多不超过20字", Toast.LENGTH_SHORT).show();
				}
			}
		});

		sidnatureEdit.setText(signature_text);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;
			case R.id.filterBtn:
				// Saves to the same Constants.PREFS_NAME file that SettingActivity opens as
				// settings.
				SharedPreferences settings = getSharedPreferences(
						Constants.PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// 把字符串存储到本地
				editor.putString("signature_Text",
						removeAllSpace(sidnatureEdit.getText().toString()));
				editor.commit();
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Removes only the plain space character, so "a b c" becomes "abc", while tabs and other
	 * whitespace stay.
	 */
	public String removeAllSpace(String str) {
		return str.replace(" ", "");
	}

}
