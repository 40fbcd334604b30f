/*
 * Lets the signed-in user type a text message to another customer and send it to the server.
 * onCreate takes the recipient's CustomerID, display name and session id from the intent extras,
 * and reads the sender's own CustomerID from the "first_login" preferences file that LoginActivity
 * fills. initView reuses the shared title bar: the filter button becomes the send button and the
 * middle text shows the recipient's name. Tapping send calls requestNet, which issues a GET and
 * closes the screen only when the reply carries error code 1.
 */
package com.zalvotro.feshow.activity;

import android.content.Context;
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
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LetterActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private TextView middletext;
	private ImageView funtionView;

	/**
	 * CustomerID is the recipient, taken from the intent; myCustomerID is the sender, taken from
	 * preferences.
	 */
	String CustomerID;
	String myCustomerID;
	
	private EditText letterEdit;
	SharedPreferences preferences;
	/**
	 * Same file and key that LoginActivity writes on a successful login, so the sender ID comes
	 * from that stored login.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	FinalHttp finalHttp;
	String sessionid;
	String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_layout);
		
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		
		CustomerID = this.getIntent().getExtras().getString("CustomerID");
		name = this.getIntent().getExtras().getString("name");
		sessionid = this.getIntent().getExtras().getString("sessionid");
		
		// Defaults to an empty string when no login has stored an ID; requestNet then sends an
		// empty cid.
		myCustomerID=preferences.getString("CustomerID", "");
		finalHttp = new FinalHttp();
		Log.e("&&&&", "CustomerID="+CustomerID+"-------CustomerID1="+myCustomerID+"-------------name="+name);
		
		
		initView();
		
		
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
	 * One listener serves both the back area and the send button, and dispatches on the view id.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_linear:
				//返回
				finish();
				break;
			case R.id.filterBtn:
				requestNet();
				break;
			}
		}
	};

	
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		funtionView = (ImageView) findViewById(R.id.funtionView);
		
		back_linear.setVisibility(View.VISIBLE);
		// The title bar is shared with other screens, so its unused controls are hidden here.
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.send_text);
		filterBtn.setTextSize(18);
		filterBtn.setOnClickListener(clickListener);
		funtionView.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(name);
		back_linear.setOnClickListener(clickListener);
		
		
		letterEdit = (EditText) findViewById(R.id.letterEdit);

		
	}
	
	//网络请求接口发送用户消息
		protected void requestNet() {
		
				
				AjaxParams params = new AjaxParams();
				params.put("cid", myCustomerID);
				params.put("Tocid", CustomerID);
				params.put("sessionid", sessionid);
				params.put("AppId", App.Appid);
				// Only the length is checked, so whitespace-only text is sent; empty text shows a
				// toast and returns before any request is made.
				if (letterEdit.getText().length() > 0) {
					params.put("Txt", letterEdit.getText().toString());
				}else {
					Toast.makeText(LetterActivity.this, "消息内容不可为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A reply that parses to an error code other than 1, or to nothing, shows
						// the failure toast and keeps the screen open so the user can retry.
						CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
						Log.e("LetterActivity", "发送用户消息t="+t);

						if (codeBean != null && codeBean.getErrCode() == 1) {

								Toast.makeText(LetterActivity.this, "发送成功", Toast.LENGTH_LONG).show();
								finish();

						} else {
								Toast.makeText(LetterActivity.this, "发送失败", Toast.LENGTH_SHORT).show();

						}
					}
				};

				// Parameters travel as a GET query to service_ip plus SendMsg.
				finalHttp.get(Constants.service_ip + Constants.SendMsg,
						params, ajaxCallBack);
			
					
		}
}
