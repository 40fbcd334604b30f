/*
 * Shows the settings screen and routes its entries: back closes it, change password and about open
 * other screens, feedback opens a screen carrying the stored customer and session IDs, and
 * sign-out clears the stored login and returns to the main screen. onCreate loads the login values
 * from the "first_login" preferences into static fields before building the views. The single
 * click listener reads those fields when it launches the feedback screen.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {
	/**
	 * Used both as the preferences file name and as the key of the login flag inside that file.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	
	SharedPreferences preferences,settings;
	/** 用户是否第一次进入程序 */
	boolean isLoggedIn = false;

	/** 用户ID */
	public static String CustomerID;

	/** 登陆账号 */
	public static String LoginID;

	/** 会话ID */
	public static String SessionId;
	
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private TextView middletext;
	
	private Button exit_accountBtn;
	//修改密码
	private LinearLayout change_passwordLin;
	//意见反馈
	private LinearLayout feedbackLin;
	//关于非秀
	private LinearLayout about_feixiuLin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Absent values default to false and the empty string, the same values sign-out writes
		// back, so a cleared login reads the same as one never stored.
		isLoggedIn = preferences.getBoolean(SHAREDPREFERENCES_NAME, false);
		// These are static, so each onCreate overwrites the values that any other code reads
		// through this class.
		CustomerID = preferences.getString("CustomerID", "");
		LoginID = preferences.getString("LoginID", "");
		SessionId = preferences.getString("SessionId", "");
		// The layout must be inflated before initView, whose findViewById calls would otherwise
		// return null and fail on the first setVisibility.
		setContentView(R.layout.setting_layout);
		initView();
	}

	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);

		// Sets up the shared title bar: back and title are shown, and the three other bar buttons
		// are hidden.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_setting);
		
		back_linear.setOnClickListener(clickListener);
		
		exit_accountBtn = (Button) findViewById(R.id.exit_accountBtn);
		exit_accountBtn.setOnClickListener(clickListener);
		
		change_passwordLin = (LinearLayout) findViewById(R.id.change_passwordLin);
		change_passwordLin.setOnClickListener(clickListener);
		
		feedbackLin = (LinearLayout) findViewById(R.id.feedbackLin);
		feedbackLin.setOnClickListener(clickListener);
		
		about_feixiuLin = (LinearLayout) findViewById(R.id.about_feixiuLin);
		about_feixiuLin.setOnClickListener(clickListener);

	}
	/**
	 * One listener serves every clickable view and dispatches on the view id; any other id falls
	 * to default and does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;

			case R.id.change_passwordLin:
				Intent forgot_passwordIntent = new Intent(
						SettingActivity.this,ForgotPasswordActivity.class);
				// Opens the forgot-password screen with the extra "type" set to 1.
				forgot_passwordIntent.putExtra("type", 1);
				startActivity(forgot_passwordIntent);

				break;

			case R.id.feedbackLin:
				Intent feedbackIntent = new Intent(SettingActivity.this,
						FeedBackActivity.class);
				// Passes the IDs as read in onCreate, which are empty strings when no login is
				// stored.
				feedbackIntent.putExtra("CustomerID", CustomerID);
				feedbackIntent.putExtra("SessionId", SessionId);
				startActivity(feedbackIntent);
				break;
			case R.id.about_feixiuLin:
				Intent aboutIntent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.exit_accountBtn:
				// commit writes synchronously, so the cleared login is stored before the next
				// screen is launched.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(SHAREDPREFERENCES_NAME, false);
				editor.putString("CustomerID", "");
				editor.putString("LoginID", "");
				editor.putString("SessionId", "");
				editor.commit();
				//注销登陆
				MobclickAgent.onProfileSignOff();
				// Opens MainActivity with frag_type 0 and finishes this screen, so back does not
				// return to settings after sign-out.
				Intent intent = new Intent(SettingActivity.this, MainActivity.class);
				intent.putExtra("frag_type", 0);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

}
