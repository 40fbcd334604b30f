/*
 * Feedback form that sends the text the user typed to the server. The title bar's filterBtn is
 * reused as a visible send button. Both it and the back control share one click listener that
 * dispatches on view id. A send first checks that the text is not empty, then sends one GET
 * request with cid, sessionid, Content and AppId. No loading dialog is shown. The screen closes
 * only when the reply carries errCode 1; any other reply shows a failure toast and leaves the
 * typed text in place.
 */
package com.zalvotro.feshow.activity;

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

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
	// 标题view
	private LinearLayout back_linear;// 后退按钮
	private Button popularBtn;// 人气
	private Button attentionBtn;// 关注
	private Button filterBtn;
	private TextView middletext;// 中间显示文字
	private ImageView funtionView;
	private EditText feedbackEdit;
	/**
	 * Instance fields filled from the intent extras in onCreate and sent as cid and sessionid.
	 */
	String CustomerID;
	String SessionId;

	FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback_layout);
		finalHttp = new FinalHttp();
		// The extras must be present; getExtras() returns null otherwise.
		CustomerID = this.getIntent().getExtras().getString("CustomerID");
		SessionId = this.getIntent().getExtras().getString("SessionId");
		initView();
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
		// Unlike the other screens, this button stays visible and acts as the send control.
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.send_text);
		filterBtn.setTextSize(18);
		// The back control and this button share one listener, which dispatches on view id.
		filterBtn.setOnClickListener(clickListener);
		funtionView.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.feedback);
		back_linear.setOnClickListener(clickListener);

		// Must be looked up before any send click, because requestNet reads it straight away.
		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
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

	// 监听事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				FeedBackActivity.this.finish();
				break;
			case R.id.filterBtn:
				// Each tap sends a new request, so tapping several times before a reply arrives
				// sends the feedback several times.
				requestNet();
				break;
			default:
				break;
			}
		}
	};

	protected void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		// Only length is checked, so whitespace passes. For example, "  " has length 2 and is sent
		// as Content.
		if (feedbackEdit.getText().toString().length() != 0) {
			params.put("Content", feedbackEdit.getText().toString());
		} else {
			Toast.makeText(FeedBackActivity.this, "反馈内容不可为空", Toast.LENGTH_SHORT).show();
			// Returns before AppId is added and before any request is made, so nothing reaches the
			// server.
			return;
		}
		params.put("AppId", App.Appid);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// For an empty body fastjson returns null here, which leads to the failure toast.
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("FeedBackActivity", "t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(FeedBackActivity.this, "发送成功，感谢您的宝贵意见", Toast.LENGTH_LONG)
							.show();
					// The screen finishes only on success, so after a failure the text stays for
					// another try.
					FeedBackActivity.this.finish();
				} else {
					Toast.makeText(FeedBackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}

			}
		};
		// Asynchronous, and no onFailure handler is set, so a network error shows no message.
		finalHttp.get(Constants.service_ip + Constants.addfb, params, ajaxCallBack);
	}
}
