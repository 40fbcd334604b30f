/*
 * Logs a user in with phone number and password, or skips the form when an earlier login is
 * remembered. onCreate reads the boolean "first_login" from the preferences file of the same name;
 * if it is true, it opens MainActivity with frag_type 0 and finishes, otherwise initView wires the
 * title bar, links and buttons to one click listener. The login button validates the input before
 * requestNet posts a hashed password. On error code 1 the returned data is parsed into a
 * Loginbean, and CustomerID, LoginID, SessionId and name are stored in preferences, where screens
 * such as LetterActivity read them back.
 */
package com.zalvotro.feshow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.Loginbean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity{

	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private TextView middletext;
	private TextView forgot_password;
	private Button register;
	private ImageView wechatImg;
	private ImageView qqImg;
	private ImageView weiboImg;
	private Button accountBtn;
	private EditText phoneEdit;
	private EditText passwordEdit;
	SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	/**
	 * Mirrors the persisted flag, which becomes true only after a successful login commit.
	 */
	boolean isLoggedIn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);

		// Defaults to false, so a fresh install shows the login form.
		isLoggedIn = preferences.getBoolean("first_login", false);// 读取登录标记
		if (isLoggedIn) {// 已登录，直接进入主页
			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.putExtra("frag_type", 0);
			startActivity(mainIntent);
			// Finishing here keeps the back key in MainActivity from returning to the login
			// screen.
			finish();
		} else {
			initView();
		}
		
		
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_linear:
				//返回
				finish();
				break;
			case R.id.forgot_password:
				//找回密码
				Intent forgotIntent=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
				// The type extra tells ForgotPasswordActivity how it was opened; this screen
				// always passes 0.
				forgotIntent.putExtra("type", 0);
				startActivity(forgotIntent);
				break;
			case R.id.register:
				//注册
				Intent registerIntent=new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(registerIntent);
				// The login screen is closed when registration starts.
				finish();
				break;
			case R.id.accountBtn:
				//登录
				if (phoneEdit.getText().length()==0) {
					Toast.makeText(LoginActivity.this, R.string.please_input_your_mobile_phone, Toast.LENGTH_SHORT).show();
				}else if (phoneEdit.getText().length()!=11) {
					Toast.makeText(LoginActivity.this, R.string.please_enter_a_valid_mobile_phone_number, Toast.LENGTH_SHORT).show();
				}else if (passwordEdit.getText().length()<=3) {
					Toast.makeText(LoginActivity.this, R.string.enter_password_hint, Toast.LENGTH_SHORT).show();
				}else{
					requestNet();
				}
				break;
			}
		}
	};

	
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
	
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		register = (Button) findViewById(R.id.register);
		wechatImg = (ImageView) findViewById(R.id.wechatImg);
		qqImg = (ImageView) findViewById(R.id.qqImg);
		weiboImg = (ImageView) findViewById(R.id.weiboImg);
		accountBtn = (Button) findViewById(R.id.accountBtn);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		
		back_linear.setVisibility(View.VISIBLE);
		back_linear.setOnClickListener(clickListener);
		forgot_password.setOnClickListener(clickListener);
		register.setOnClickListener(clickListener);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.log_in_account);
		wechatImg.setOnClickListener(clickListener);
		qqImg.setOnClickListener(clickListener);
		weiboImg.setOnClickListener(clickListener);
		accountBtn.setOnClickListener(clickListener);

		
	}
	
	//网络请求接口判断用户是否可以正常登陆
		protected void requestNet() {
				FinalHttp finalHttp = new FinalHttp();
				AjaxParams params = new AjaxParams();
				
				// The password is salted with the literal "feshow" and the phone number before
				// hashing. For example, password "1234" and phone "12345678901" give
				// "1234feshow12345678901", which Constants.md5 turns into the value sent.
				String pass=passwordEdit.getText().toString()+"feshow"+phoneEdit.getText().toString();
				String pwd=Constants.md5(pass);
				// logid is the raw phone number, the same one that went into the salt.
				params.put("logid", phoneEdit.getText().toString());
				params.put("password", pwd);
				params.put("AppId", App.Appid);
				
				AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
						// 响应中含有会话ID，不记录响应内容
						Log.e("mm", "errCode=" + (codeBean != null ? codeBean.getErrCode() : null));

						if (codeBean != null && codeBean.getErrCode() == 1) {

								String data=codeBean.getData();
								// The data field is itself a JSON string, so it is parsed a second
								// time into Loginbean.
								Loginbean loginbean=JSON.parseObject(data,Loginbean.class);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putBoolean("first_login", true);
								editor.putString("CustomerID", loginbean.getCustomerID());
								editor.putString("LoginID", loginbean.getLoginID());
								editor.putString("SessionId", loginbean.getSessionId());
								editor.putString("name", loginbean.getName());
								// commit writes synchronously, so the flag and IDs are stored
								// before MainActivity starts and reads them.
								editor.commit();
								
								
								Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
								//SDK提供对登录后用户数据的统计功能，如果开发者需要对登录用户做自定义的用户统计，请提供uid
								MobclickAgent.onProfileSignIn(loginbean.getCustomerID());
								
								
								
								Intent mainIntent = new Intent(LoginActivity.this,
										MainActivity.class);
								mainIntent.putExtra("frag_type", 0);
								startActivity(mainIntent);
								finish();
								
								
								
						} else {
								// Any code other than 1, or a reply that cannot be parsed, shows
								// this same message, and the form stays open.
								Toast.makeText(LoginActivity.this, "用户名密码不正确", Toast.LENGTH_SHORT).show();

						}
					}
				};

				// Login is sent as a POST to service_ip plus Login, unlike the GET that
				// LetterActivity uses.
				finalHttp.post(Constants.service_ip + Constants.Login,
						params, ajaxCallBack);
			
		}
		
	

}
