/*
 * Collects a withdrawal request. The balance and account IDs arrive as intent extras, the screen
 * shows the withdrawable amount in whole hundreds, and the form is sent only after every field
 * passes the local checks. Requesting a verification code for the typed phone number also starts a
 * 60-second countdown on the request button through TimeCount. Both requests are FinalHttp GET
 * calls and report success only when the reply parses to a CodeBean whose error code is 1.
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
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 提现活动
 */
public class WithdrawActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private TextView middletext;
	// 账户信息
	float Remaining;
	String LoginID;
	String CustomerID;
	String SessionId;
	/**
	 * Starts as the divisor 100. onCreate replaces it with the count of whole hundreds, which
	 * initView multiplies back by 100 for display.
	 */
	int money = 100;
	// 你能提现的金额
	private TextView you_can_withdraw;
	// 申请金额（元）
	private EditText ApplicationAmount_yuan;
	// 提现人姓名
	private EditText name_of_withdrawal;
	// 身份证
	private EditText IDCard;
	// 手机号码
	private EditText phone_number;
	// 验证码
	private EditText verify_code;
	// 支付宝账号
	private EditText Paypal_Account;
	// 支付宝名
	private EditText Alipay_name;
	// 提交申请 提现
	private Button submit_applications;
	// 获取验证码
	private Button get_verify_code;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_layout);
		// getFloat gives 0 when Remaining is absent, so the screen then shows 0元.
		Remaining = getIntent().getExtras().getFloat("Remaining");
		LoginID = getIntent().getExtras().getString("LoginID");
		CustomerID = getIntent().getExtras().getString("CustomerID");
		SessionId = getIntent().getExtras().getString("SessionId");

		// Truncates to whole hundreds for the amount shown as withdrawable. Example: Remaining
		// 356.5 gives 3.565, then 3, and the screen shows "300元". Any balance below 100 gives 0.
		money = (int) (Remaining / money);
		// 60000 ms in total with a tick every 1000 ms; the timer is created here but only started
		// when a code is requested.
		time = new TimeCount(60000, 1000);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise update the
		// button after the activity is destroyed.
		time.cancel();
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
		filterBtn.setVisibility(View.GONE);

		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.withdraw_title);

		back_linear.setOnClickListener(clickListener);

		you_can_withdraw = (TextView) findViewById(R.id.you_can_withdraw);
		// For example, 3 gives 300 and is shown as "300元".
		you_can_withdraw.setText(money * 100 + "元");
		ApplicationAmount_yuan = (EditText) findViewById(R.id.ApplicationAmount_yuan);
		name_of_withdrawal = (EditText) findViewById(R.id.name_of_withdrawal);
		IDCard = (EditText) findViewById(R.id.IDCard);
		phone_number = (EditText) findViewById(R.id.phone_number);
		verify_code = (EditText) findViewById(R.id.verify_code);
		Paypal_Account = (EditText) findViewById(R.id.Paypal_Account);
		Alipay_name = (EditText) findViewById(R.id.Alipay_name);
		submit_applications = (Button) findViewById(R.id.submit_applications);
		submit_applications.setOnClickListener(clickListener);

		get_verify_code = (Button) findViewById(R.id.get_verify_code);

		// The code button is enabled only while the phone field holds exactly 11 characters. Its
		// click listener is first attached when that length is reached, so before then the button
		// has no listener.
		phone_number.addTextChangedListener(new TextWatcher() {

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
				if (phone_number.getText().length() == 11) {
					get_verify_code
							.setBackgroundResource(R.drawable.get_verify_code_selected);
					get_verify_code.setEnabled(true);
					// setOnClickListener also makes the view clickable again.
					get_verify_code.setOnClickListener(clickListener);

				} else {
					get_verify_code
							.setBackgroundResource(R.drawable.get_verify_code);
					get_verify_code.setEnabled(false);
				}
			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;
			case R.id.get_verify_code:
				// 请求验证码网络请求
				requestCodeNet();
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply, so it also runs when sending fails.
				time.start();// 开始计时
				break;
			case R.id.submit_applications:

				// Checks run in order and only the first failure is shown. The amount passes when
				// it has at most 3 characters, including none; the backend refuses a bad amount.
				if (ApplicationAmount_yuan.getText().toString().length() > 3) {
					Toast.makeText(WithdrawActivity.this, "请输入正确金额", Toast.LENGTH_SHORT)
							.show();
				} else if (name_of_withdrawal.getText().toString().length() == 0) {
					Toast.makeText(WithdrawActivity.this, "请输入提现人姓名",
							Toast.LENGTH_SHORT).show();
				} else if ((IDCard.getText().toString().length() == 0)
						|| (IDCard.getText().toString().length() != 18)) {
					// Reached when the ID number is not exactly 18 characters; the checks below
					// need exactly 11 characters for the phone and 4 for the code.
					Toast.makeText(WithdrawActivity.this, "请输入正确身份证号",
							Toast.LENGTH_SHORT).show();
				} else if ((phone_number.getText().toString().length() == 0)
						|| (phone_number.getText().toString().length() != 11)) {
					Toast.makeText(WithdrawActivity.this, "请输入正确手机号码",
							Toast.LENGTH_SHORT).show();
				} else if ((verify_code.getText().toString().length() == 0)
						|| (verify_code.getText().toString().length() != 4)) {
					Toast.makeText(WithdrawActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				} else if (Paypal_Account.getText().toString().length() == 0) {
					Toast.makeText(WithdrawActivity.this, "请输入支付宝账号",
							Toast.LENGTH_SHORT).show();
				} else if (Alipay_name.getText().toString().length() == 0) {
					Toast.makeText(WithdrawActivity.this, "请输入支付宝姓名",
							Toast.LENGTH_SHORT).show();
				} else {
					// Reached only when every check above has passed.
					requestNet();
				}
				break;
			default:
				break;
			}
		}
	};

	// 获取验证码
	protected void requestCodeNet() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();

		// The phone number is sent as "logid", together with Type "1".
		params.put("logid", phone_number.getText().toString());
		params.put("Type", "1");

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that parses to null, or that carries any error code other than 1, shows
				// the failure toast.
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("mmm", "t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(WithdrawActivity.this, "发送成功",
							Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(WithdrawActivity.this, "发送失败", Toast.LENGTH_SHORT)
						.show();

			}
		};
		// GET request to service_ip joined with the Code path.
		finalHttp.get(Constants.service_ip + Constants.Code, params,
				ajaxCallBack);

	}

	/**
	 * 去除字符串中的空格
	 */
	public String removeAllSpace(String str) {
		// Removes only plain spaces; it is applied to the name and the ID number before they are
		// sent.
		return str.replace(" ", "");
	}

	protected void requestNet() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();

		// Identifies the account with the customer and session IDs received in the intent extras.
		params.put("cid", CustomerID);
		params.put("Sessionid", SessionId);

		// Sends the amount typed, in yuan.
		params.put("money", ApplicationAmount_yuan.getText().toString());
		params.put("name",
				removeAllSpace(name_of_withdrawal.getText().toString()));

		params.put("idcard",
				removeAllSpace(IDCard.getText().toString()));
		params.put("tel", phone_number.getText().toString());
		// The typed code is not sent as is: the request carries the MD5 of the code, the fixed
		// word and the phone joined in that order. For example, code 1234 and phone 12345678901
		// hash "1234feshow12345678901".
		params.put("Code", Constants.md5(verify_code.getText().toString() + "feshow" + phone_number.getText().toString()));
		params.put("alipayid", Paypal_Account.getText().toString());
		params.put("alipayname", Alipay_name.getText().toString());

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Uses the same reply handling and toast texts as the code request.
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("mmm", "t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(WithdrawActivity.this, "发送成功",
							Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(WithdrawActivity.this, "发送失败", Toast.LENGTH_SHORT)
						.show();

			}
		};
		finalHttp.get(Constants.service_ip + Constants.tixian, params,
				ajaxCallBack);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Passes the total duration and the tick interval, both in milliseconds, to
		 * CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the retransmit label and the selected background, and lets the button be
			// pressed again.
			get_verify_code.setText(R.string.retransmit_btn);
			get_verify_code.setClickable(true);
			get_verify_code
					.setBackgroundResource(R.drawable.get_verify_code_selected);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Blocks new code requests while the countdown runs. Each tick shows whole seconds
			// left; for example, 59400 ms shows "59秒".
			get_verify_code.setClickable(false);
			get_verify_code.setText(millisUntilFinished / 1000 + "秒");
			// 按钮显示为不可点击样式
			get_verify_code.setBackgroundResource(R.drawable.get_verify_code);

		}
	}

}
