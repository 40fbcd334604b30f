/*
 * Lets the user type a message to another customer in a bottom dialog that opens as soon as the
 * screen is created. The title shows UName and the body shows txt, both taken from the intent. The
 * send button calls requestSendMessage only for non-empty text. That method sends a GET with the
 * sender ID read from preferences, the recipient CustomerID, SessionId, AppId and the text. On
 * error code 1 it dismisses the dialog and finishes; otherwise it shows a toast and the dialog
 * stays open with the text.
 */
package com.zalvotro.feshow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SendMsgActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn, attentionBtn, filterBtn; // 标题右栏按钮
	private TextView middletext;
	private TextView send_msgText;
	private ImageView funtionView;
	FinalHttp finalHttp;
	/**
	 * Both come from the intent and are shown by initView as the title and the body text.
	 */
	String UName,txt;

	/**
	 * myCustomerID is the sender, read from preferences; CustomerID and SessionId are the
	 * recipient and session, taken from the intent.
	 */
	String myCustomerID, CustomerID,SessionId;// 本人，被发的CustomerId
	Dialog commentlog;
	private Button send_btn;
	private EditText review;

	// 偏好设置
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_msg_layout);
		finalHttp = new FinalHttp();
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		
		// The launching intent must carry extras, since getExtras() returns null otherwise and
		// these calls would throw.
		txt = getIntent().getExtras().getString("txt");
		UName = getIntent().getExtras().getString("UName");
		SessionId = getIntent().getExtras().getString("SessionId");
		CustomerID = getIntent().getExtras().getString("CustomerID");
		// Falls back to an empty string when no CustomerID was stored under this preferences file.
		myCustomerID = preferences.getString("CustomerID", "");

		// Called after the extras are read, because it shows UName and txt.
		initView();
		commentlog = new Dialog(this, R.style.add_dialog);
		// requestWindowFeature must come before setContentView, which Android requires before any
		// content is added.
		commentlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commentlog.setContentView(R.layout.comment_layout);
		review = (EditText) commentlog.findViewById(R.id.review);
		send_btn = (Button) commentlog.findViewById(R.id.send_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank field sends nothing and gives no feedback.
				if (!TextUtils.isEmpty(review.getText().toString())) {
					requestSendMessage();
				}
			}
		});
		review.setFocusable(true);
		review.setFocusableInTouchMode(true);
		
		// 设置弹出的对话框在显示时，获取焦点，后面的键盘才会显示
		commentlog.setCanceledOnTouchOutside(false);
		// Focus is requested before the dialog is shown, so the input box is focused when the
		// window appears.
		review.requestFocus();
		commentlog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 横向居中, 竖向底部
		// The dialog is shown before its window attributes are changed below, and those changes
		// are applied to the visible window.
		commentlog.show();
		// 始终显示软键盘
		commentlog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// 全屏显示
		WindowManager.LayoutParams params = commentlog.getWindow()
				.getAttributes();
		// Stretches the dialog across the screen width; its height is left as it is.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		commentlog.getWindow().setAttributes(params);

	}

	/*
	 * 发送消息
	 */
	protected void requestSendMessage() {
		AjaxParams params = new AjaxParams();
		// { cid:用户ID, Txt:文本内容,Tocid:接收用户ID,sessionid:会话ID }
		params.put("cid", myCustomerID);
		params.put("Tocid", CustomerID);
		params.put("sessionid", SessionId);
		// The AppId is sent with every message request.
		params.put("AppId", App.Appid);
		if (review.getText().toString() != null) {

			params.put("Txt", review.getText().toString());
		} else {
			Toast.makeText(this, "\u6d88\u606f\u5185\u5bb9\u4e0d\u53ef\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();

		}

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t,
						CodeBean.class);
				Log.e("LetterActivity", "\u53d1\u9001\u7528\u6237\u6d88\u606ft=" + t);
				// Only error code 1 counts as success; any other code or a null parse leaves the
				// dialog open so the text can be sent again.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(SendMsgActivity.this, "\u53d1\u9001\u6210\u529f",
							Toast.LENGTH_LONG).show();
					// The dialog is dismissed before finish so its window is not leaked when the
					// activity goes away.
					commentlog.dismiss();
					finish();
				} else {
					Toast.makeText(SendMsgActivity.this, "\u53d1\u9001\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Sent as a GET with the text as a query parameter; only onSuccess is overridden, so a
		// failed request shows nothing.
		finalHttp.get(Constants.service_ip + Constants.SendMsg, params,
				ajaxCallBack);
	}

	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		funtionView = (ImageView) findViewById(R.id.funtionView);
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		funtionView.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		// The recipient's name from the intent becomes the title.
		middletext.setText(UName);
		back_linear.setOnClickListener(clickListener);
		send_msgText = (TextView) findViewById(R.id.send_msgText);
		send_msgText.setText(txt);
	}



	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// Finishing the activity also takes down the dialog, since it belongs to this
			// activity.
			case R.id.back_linear:// 返回键
				finish();

				break;

			default:
				break;
			}
		}
	};
}
