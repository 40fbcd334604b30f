/*
 * Lets the user reset or change a password with a phone number, an SMS code and a new password.
 * The code button sends a GET with the phone number and Type "1", keeps the HTTP client's cookie
 * store in App, and starts a countdown that blocks repeat requests. The submit button checks the
 * input, then posts the phone number, a digest of the code, the new password and AppId with that
 * same cookie store, so the code should be requested first. The int extra "type" only picks the
 * title.
 */
package com.zalvotro.feshow.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

public class ForgotPasswordActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private EditText mobile_phone_edit,password_edit,codeEdit; 
	private Button get_code_btn,register_btn;
	String codeStr;
	String SESSION_ID;
	private TextView middletext;
	/** 0 --- 忘记密码 1---修改密码*/
	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching Intent must carry extras. If "type" is absent, getInt yields 0, so the
		// forgot-password title is shown.
		type=getIntent().getExtras().getInt("type");
		setContentView(R.layout.forgot_password_layout);
		
		// Total of 60000 ms with one tick per 1000 ms. The countdown is started by the code button
		// and stopped in onDestroy.
		time= new TimeCount(60000, 1000);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer no longer touches get_code_btn after the screen is
		// gone.
		time.cancel();
	}
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button)findViewById(R.id.popularBtn);
		attentionBtn = (Button)findViewById(R.id.attentionBtn);
		filterBtn = (Button)findViewById(R.id.filterBtn);
		middletext=(TextView) findViewById(R.id.middletext);
		
		back_linear.setVisibility(View.VISIBLE);
		back_linear.setOnClickListener(clickListener);
		
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		
		mobile_phone_edit=(EditText) findViewById(R.id.mobile_phone_edit);
		
		filterBtn.setVisibility(View.GONE);
		
		middletext.setVisibility(View.VISIBLE);
		// A type other than 0 or 1 leaves whatever title the layout defines.
		if (type==0) {
			middletext.setText(R.string.forgot_password);
		}
		if (type==1) {
			middletext.setText(R.string.change_password);
		}
		get_code_btn= (Button) findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(new ButtonOnClickListener());
		
		password_edit=(EditText) findViewById(R.id.password_edit);
		
		register_btn=(Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(clickListener);
		mobile_phone_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the look of the button changes at exactly 11 characters. Clicks are still
				// validated separately in ButtonOnClickListener.
				if (mobile_phone_edit.getText().length()==11) {
					get_code_btn.setBackgroundResource(R.drawable.frame_register_btn);
				} else {
					get_code_btn.setBackgroundResource(R.drawable.frame_register_on_btn);
				}
			}
		});
		codeEdit=(EditText) findViewById(R.id.codeEdit);
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;
			case R.id.register_btn:
					// The checks run in order: empty phone, phone not 11 characters, then a
					// password of 3 characters or fewer, so a password needs at least 4. The code
					// field itself is not checked.
					if(mobile_phone_edit.getText().length()==0){
						Toast.makeText(ForgotPasswordActivity.this, R.string.please_input_your_mobile_phone, Toast.LENGTH_SHORT).show();
					 return;
					}
					if (mobile_phone_edit.getText().length()!=11) {
						Toast.makeText(ForgotPasswordActivity.this, R.string.please_enter_a_valid_mobile_phone_number, Toast.LENGTH_SHORT).show();
						return;
					 }
					if (password_edit.getText().length()<=3) {
						Toast.makeText(ForgotPasswordActivity.this, R.string.enter_password_hint, Toast.LENGTH_SHORT).show();
						return;
					}
					requestNet();
					
				break;
			default:
				break;
			}
		}
		private void requestNet() {
			FinalHttp finalHttp=new FinalHttp();
			AjaxParams params=new AjaxParams();
			// The raw SMS code is never sent. For example, code "1234" with phone "13800000000"
			// becomes "1234feshow13800000000", which is then passed to Constants.md5.
			String code = codeEdit.getText().toString()+"feshow"+mobile_phone_edit.getText().toString();
			String md5Value = Constants.md5(code);
			params.put("logid", mobile_phone_edit.getText().toString());
			params.put("Code", md5Value);
			params.put("password", password_edit.getText().toString());
			params.put("AppId", App.Appid);
			// Reuses the cookie store that the code request put into App, so the server can tie
			// this post to the session that issued the code.
			finalHttp.configCookieStore(App.getInstance().cookieStore);
			AjaxCallBack ajaxCallBack = new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeBean codeBean=JSON.parseObject(t,CodeBean.class);
					Log.e("ForgotPasswordActivity", "ForgotPasswordActivity t=" + t);
					// Only ErrCode 1 counts as success and closes the screen. Any other code, or a
					// null parse result, shows the failure toast and keeps the screen open.
					if (codeBean!=null && codeBean.getErrCode()==1) {
						Toast.makeText(ForgotPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(ForgotPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			};
			finalHttp.post(Constants.service_ip+Constants.modifypw, params, ajaxCallBack);
			AbstractHttpClient httpClient = (AbstractHttpClient) finalHttp.getHttpClient();
			CookieStore cookieStore = httpClient.getCookieStore();
		}
		  
	};
	
	  /**
     * 获取验证码按钮的倒计时
     * 
     */
    TimeCount time;

    
 
    
    /**
     * Handles the get-code button. It applies the same phone checks as submit but sends only the
     * phone number.
     */
    class ButtonOnClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.get_code_btn:
		    	if (mobile_phone_edit.getText().length()==0) {
					Toast.makeText(ForgotPasswordActivity.this, R.string.please_input_your_mobile_phone, Toast.LENGTH_SHORT).show();
					// Here break ends the switch, so nothing is sent for an empty number.
					break;
				}
		    	if (mobile_phone_edit.getText().length()!=11) {
					Toast.makeText(ForgotPasswordActivity.this, R.string.please_enter_a_valid_mobile_phone_number, Toast.LENGTH_SHORT).show();
				}else {
					FinalHttp finalHttp=new FinalHttp();
					AjaxParams params=new AjaxParams();
					params.put("logid", mobile_phone_edit.getText().toString());
					params.put("Type", "1");
					Log.e("mmm","ASP.NET_SessionId="+SESSION_ID);
					
					AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>(){
							
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								CodeBean codeBean=JSON.parseObject(t, CodeBean.class);
								Log.e("mmm","t="+t);
								if (codeBean!=null && codeBean.getErrCode()==1) {
									codeBean.getData();
									Toast.makeText(ForgotPasswordActivity.this, "发送成功", Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(ForgotPasswordActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								}
							}
					};
					finalHttp.get(Constants.service_ip+Constants.Code,params, ajaxCallBack);
					AbstractHttpClient httpClient = (AbstractHttpClient) finalHttp.getHttpClient();
					CookieStore cookieStore = httpClient.getCookieStore();
					// Stores a reference to this client's cookie store in App right after the
					// request is queued. The submit request is later configured with it.
					App.getInstance().cookieStore=cookieStore;
					// The countdown starts as soon as the request is queued, whether or not the
					// send later succeeds.
					time.start();
				}
			break;

			default:
				break;
			}
		}
    }
    
    /**
     * Drives the get-code button. Each tick disables it and shows the remaining seconds, and
     * finishing re-enables it with the retransmit text.
     */
    class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_code_btn.setText(R.string.retransmit_btn);
			get_code_btn.setClickable(true);
			get_code_btn.setBackgroundResource(R.drawable.frame_register_btn);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_code_btn.setClickable(false);
			// Integer division truncates: 42700 ms left shows "42秒".
			get_code_btn.setText(millisUntilFinished / 1000 + "秒");
			get_code_btn.setBackgroundResource(R.drawable.frame_register_on_btn);
		}
	}
    
    
}
