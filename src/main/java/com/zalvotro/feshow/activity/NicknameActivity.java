/*
 * Lets the user edit a nickname. The current value arrives as the "nickname_text" intent extra and
 * fills the edit field. Pressing the back area saves the edited text, with spaces removed, to
 * shared preferences under the same key, then closes the screen.
 */
package com.zalvotro.feshow.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.utils.Constants;

public class NicknameActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn,attentionBtn,filterBtn;
	private TextView middletext;
	//昵称
	private EditText  nicknameEdit;
	String nickname_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_layout);
		
		nickname_text = getIntent().getStringExtra("nickname_text");
				 
		initView();
	}
	
	/**
	 * 设置View
	 */
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button)findViewById(R.id.popularBtn);
		attentionBtn = (Button)findViewById(R.id.attentionBtn);
		filterBtn = (Button)findViewById(R.id.filterBtn);
		middletext = (TextView)findViewById(R.id.middletext);
		
		
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.nickname);
		
		
		back_linear.setOnClickListener( clickListener);
		
		nicknameEdit =(EditText)findViewById(R.id.nicknameEdit);
		// A missing extra yields null, which an EditText shows as an empty field.
		nicknameEdit.setText(nickname_text);
		
	}

	View.OnClickListener   clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				// commit() writes synchronously, so the nickname is already stored before finish()
				// is called.
				SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putString("nickname_text", removeAllSpace(nicknameEdit.getText().toString()));
			    editor.commit();
			    
				finish();
				break;
			
				
			default:
				break;
				
			}
			
		}
	};
	
	/**
	 * Removes only the plain space character; tabs and other whitespace stay. For example, " a b "
	 * becomes "ab".
	 */
	public String removeAllSpace(String str) {

        return str.replace(" ", "");

    }
}
