/*
 * Runs a phone-number sign-up screen: it collects phone, verification code, password, nickname,
 * sex, birthday and an income bracket, posts them to the server, then logs the new account in
 * automatically. The get-code button requests an SMS code, saves that request's cookie store into
 * App so the later registration post reuses it, and starts a 60-second countdown that locks the
 * button. Birthday and income are picked in bottom dialogs built on WheelView. The birthday wheels
 * produce a yyyy-MM-dd string and a seconds timestamp, and the income wheel's index becomes Money.
 * A successful login stores the returned account fields in the first_login preferences and opens
 * MainActivity.
 */
package com.zalvotro.feshow.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.NumericWheelAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.Loginbean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.utils.PersistentCookieStore;
import com.zalvotro.feshow.widght.OnWheelScrollListener;
import com.zalvotro.feshow.widght.WheelView;
import com.zalvotro.feshow.widght.WheelViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Sign-up activity; the fields below are filled by the dialogs and listeners and read when the
 * registration request is built.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class RegisterActivity extends BaseActivity
{
	private TextView middletext;

	private LinearLayout back_linear;

	private Button popularBtn;

	private Button attentionBtn;

	private Button filterBtn;

	private TextView Agreement;

	/**
	 * Countdown that disables the get-code button for 60 seconds after each code request; created
	 * in onCreate and cancelled in onDestroy.
	 */
	private TimeCount time;

	/** 获取验证码 */
	private Button get_code_btn;

	/** 手机号码输入框 */
	private EditText mobile_phone_edit;

	/** 密码输入框 */
	private EditText password_edit;

	/** 验证码输入框 */
	private EditText codeEdit;

	/** 昵称输入框 */
	private EditText nicknameEdit;

	/** 注册 */
	private Button register_btn;

	private LinearLayout date_of_birthLin, incomeLin;

	/** 生日 数据填充 */
	private WheelView year, month, day, sexwheelview;

	String timeStamp2;

	/**
	 * Birthday as seconds since the epoch, sent as Lbirthday; stays 0 until the birthday scroll
	 * listener parses a date.
	 */
	long lTime;

	String sex = "";

	/**
	 * 0 means no sex chosen yet and blocks registration; 1 is set by the female button and 2 by
	 * the male one.
	 */
	int sexInt = 0;

	private TextView birthdayText, incomeText; // 生日 收入

	Dialog birthdayDialog, wheelDialog;

	private TextView completeBtn, sexcompleteBtn, noLimitBtn;

	/**
	 * Index of the chosen income row (0 to 7), sent as Money rather than the row's text.
	 */
	int Money;

	RadioGroup rp;

	RadioButton female, male;

	/**
	 * Chosen birthday in yyyy-MM-dd form, rebuilt from the three wheels each time scrolling
	 * finishes.
	 */
	String birthday;

	private static final String SHAREDPREFERENCES_NAME = "first_login";

	String SESSION_ID;

	/**
	 * code is the string hashed into md5Value for the registration request.
	 */
	String code, md5Value,codeStr;

	SharedPreferences preferences;

	/**
	 * Starting year and month for sizing the day wheel; nothing shown changes them, so the first
	 * day wheel is sized for January 1996, giving 31 days.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;

	/**
	 * Shared handler for the back button, the register button, the sex radio buttons and the
	 * birthday and income rows, dispatched by view id.
	 */
	OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.date_of_birthLin: // 生日
					// birthdayMethod assigns noLimitBtn and completeBtn, so the listeners can only
					// be attached after it returns.
					birthdayMethod();
					noLimitBtn.setOnClickListener(birthdayClick);
					completeBtn.setOnClickListener(birthdayClick);

					break;
				case R.id.incomeLin: // 收入
					wheelDialog = new Dialog(RegisterActivity.this,
							R.style.add_dialog);
					wheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					wheelDialog.setContentView(R.layout.wheelview_dialog_layout);
					// showWheelDialog looks up sexcompleteBtn and sexwheelview, so it must run
					// before the listener and adapter are set on them.
					showWheelDialog();
					sexcompleteBtn.setOnClickListener(incomeclick);
					incomeWheelView();// 收入wheelview

					break;
				case R.id.female: // 女
					sexInt = 1;
					sex = female.getText().toString();
					break;
				case R.id.male: // 男
					sexInt = 2;
					sex = male.getText().toString();
					break;
				case R.id.register_btn:
					requestNet();
					break;
				case R.id.back_linear:
					finish();
					break;
			}
		}

		// Checks phone empty, phone length 11, sex, birthday and income in that order, showing a
		// toast for the first failure only; the request is sent only when all pass.
		private void requestNet()
		{
			if (mobile_phone_edit.getText().length() == 0)
			{
				Toast.makeText(RegisterActivity.this,R.string.please_input_your_mobile_phone, Toast.LENGTH_SHORT).show();
			}
			else if (mobile_phone_edit.getText().length() != 11)
			{
				Toast.makeText(RegisterActivity.this, R.string.please_enter_a_valid_mobile_phone_number, Toast.LENGTH_SHORT).show();

				
			}
			else if (sexInt == 0)
			{
				Toast.makeText(RegisterActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
			}
			else if (birthdayText.getText().length() == 0)
			{
				Toast.makeText(RegisterActivity.this, "请选择生日", Toast.LENGTH_SHORT).show();

			}
			else if (incomeText.getText().length() == 0)
			{
				Toast.makeText(RegisterActivity.this, "请选择收入", Toast.LENGTH_SHORT).show();

			}
			else
			{

				FinalHttp finalHttp = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// The hashed value is verification code, then a fixed string, then phone; for the
				// same code and phone it gives the same digest.
				code = codeEdit.getText().toString() + "SALT_PLACEHOLDER"
						+ mobile_phone_edit.getText().toString();
				
				md5Value = Constants.md5(code);
				Log.e("mm", "mobile=" + mobile_phone_edit.getText().toString());

				params.put("logid", mobile_phone_edit.getText()
						.toString());
				params.put("Code", md5Value);
				params.put("password", password_edit.getText()
						.toString());
				params.put("Name", nicknameEdit.getText().toString());
				params.put("Money", Money + "");
				params.put("Sex", sex);
				params.put("Lbirthday", lTime + "");
				params.put("AppId", App.Appid);
				
				PersistentCookieStore mPersistentCookieStore = new PersistentCookieStore(
						App.getInstance().getApplicationContext());
				// Reuses the cookie store saved by the get-code request, so any session cookie set
				// by that request goes with the registration post.
				finalHttp.configCookieStore(App.getInstance().cookieStore);

				AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
				{
					@Override
					public void onSuccess(String t)
					{
						super.onSuccess(t);
						CodeBean codeBean = JSON.parseObject(t, CodeBean.class);

						
						
						// An errCode of 1 is the only case treated as success; a null parse result
						// falls through to the generic failure toast.
						if (codeBean != null && codeBean.getErrCode() == 1)
						{
							Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
							Log.i("注册 ", "logid="
									+ mobile_phone_edit.getText().toString()
									+ "------Name="
									+ nicknameEdit.getText().toString()
									+ "------Money=" + Money + "------Sex="
									+ sex + "------Lbirthday=" + lTime);

							// The login request runs asynchronously; this screen finishes right
							// away, and the login callback still runs when its reply arrives.
							requestLoginNet();
							
							finish();
						}
						else
						{
							Toast.makeText(RegisterActivity.this, codeBean != null ? codeBean.getMessage() : "注册失败", Toast.LENGTH_SHORT).show();
						}
					}
				};

				finalHttp.post(Constants.service_ip + Constants.Register,
						params, ajaxCallBack);
				CookieStore cookies = ((AbstractHttpClient) finalHttp
						.getHttpClient()).getCookieStore();
			}
		}
	};

	/**
	 * Turns the birthday wheel positions into birthday and lTime whenever any of the three wheels
	 * stops scrolling.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener()
	{

		@Override
		public void onScrollingStarted(WheelView wheel)
		{
		}

		@Override
		public void onScrollingFinished(WheelView wheel)
		{
			// The year adapter starts at 1970, so item index plus 1970 is the year; month and day
			// indexes are zero-based, hence plus one.
			int n_year = year.getCurrentItem() + 1970;
			int n_month = month.getCurrentItem() + 1;
			// Rebuilds the day wheel so its length matches the chosen month, e.g. month index 1 in
			// 2000 gives 29 days.
			initDay(n_year, n_month);

			// Pads month and day to two digits, e.g. year index 26, month index 2, day index 4
			// gives 1996-03-05.
			birthday = (year.getCurrentItem() + 1970)
					+ "-"
					+ ((month.getCurrentItem() + 1) < 10 ? "0"
							+ (month.getCurrentItem() + 1) : (month
							.getCurrentItem() + 1))
					+ "-"
					+ ((day.getCurrentItem() + 1) < 10 ? "0"
							+ (day.getCurrentItem() + 1) : (day
							.getCurrentItem() + 1));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				Date birthdayDate = sdf.parse(birthday);

				// Parses in the device time zone, so the value is local midnight of that date,
				// divided by 1000 to get seconds.
				lTime = birthdayDate.getTime() / 1000;
				Log.e("lTime", lTime + "");
				Log.e("birthday", birthday + "");

			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		setContentView(R.layout.register_layout);

		// 60000 ms total with a 1000 ms interval, so onTick shows the remaining whole seconds once
		// per second.
		time = new TimeCount(60000, 1000);

		initView();

	}

	private void initView()
	{
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);

		Agreement = (TextView) findViewById(R.id.Agreement);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);

		mobile_phone_edit = (EditText) findViewById(R.id.mobile_phone_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		register_btn = (Button) findViewById(R.id.register_btn);

		back_linear.setVisibility(View.VISIBLE);
		back_linear.setOnClickListener(clickListener);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.registerhandset);
		register_btn.setOnClickListener(clickListener);

		// 打开用户协议页面
		Agreement.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri uri = Uri
						.parse("http://api.company.example/help/UserAgreement.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		get_code_btn.setOnClickListener(new ButtonOnClickListener());

		mobile_phone_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			// Swaps the get-code button background depending on whether the phone field holds
			// exactly 11 characters.
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mobile_phone_edit.getText().length() == 11)
				{
					get_code_btn.setBackgroundResource(R.drawable.frame_register_btn);
				}
				else
				{
					get_code_btn.setBackgroundResource(R.drawable.frame_register_on_btn);
				}
			}
		});

		date_of_birthLin = (LinearLayout) findViewById(R.id.date_of_birthLin);
		date_of_birthLin.setOnClickListener(clickListener);
		incomeLin = (LinearLayout) findViewById(R.id.incomeLin);
		incomeLin.setOnClickListener(clickListener);
		birthdayText = (TextView) findViewById(R.id.birthdayText);
		rp = (RadioGroup) findViewById(R.id.rp);
		rp.setOnClickListener(clickListener);
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);
		female.setOnClickListener(clickListener);
		male.setOnClickListener(clickListener);
		incomeText = (TextView) findViewById(R.id.incomeText);

		nicknameEdit = (EditText) findViewById(R.id.nicknameEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);

	}

	/**
	 * Validates the phone the same way as registration, then requests a verification code with
	 * Type 1.
	 */
	class ButtonOnClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.get_code_btn:
					if (mobile_phone_edit.getText().length() == 0)
					{
						Toast.makeText(RegisterActivity.this,  R.string.please_input_your_mobile_phone, Toast.LENGTH_SHORT).show();

					}
					else if (mobile_phone_edit.getText().length() != 11)
					{
						Toast.makeText(RegisterActivity.this, R.string.please_enter_a_valid_mobile_phone_number, Toast.LENGTH_SHORT).show();

					}
					else
					{
						FinalHttp finalHttp = new FinalHttp();
						AjaxParams params = new AjaxParams();

						params.put("logid", mobile_phone_edit
								.getText().toString());
						params.put("Type", 1 + "");
						params.put("AppId", App.Appid);

						Log.e("mmm", "ASP.NET_SessionId=" + SESSION_ID);

						AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
						{
							@Override
							public void onSuccess(String t)
							{
								super.onSuccess(t);

								CodeBean codeBean = JSON.parseObject(t,
										CodeBean.class);

								Log.e("mmm", "t=" + t);
								
								if (codeBean != null && codeBean.getErrCode() == 1)
								{
									Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_LONG).show();
								}
								else
								{
									Toast.makeText(RegisterActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								}
							}
						};

						finalHttp.get(Constants.service_ip + Constants.Code,
								params, ajaxCallBack);
						CookieStore cookies = ((AbstractHttpClient) finalHttp
								.getHttpClient()).getCookieStore();
						// Saves this client's cookie store in App so the registration request can
						// send the same cookies.
						App.getInstance().cookieStore = cookies;

						// Starts the countdown as soon as the request is sent, without waiting for
						// the reply.
						time.start();
					}
			}
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			get_code_btn.setText(R.string.retransmit_btn);
			get_code_btn.setClickable(true);
			get_code_btn.setBackgroundResource(R.drawable.frame_register_btn);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			get_code_btn.setClickable(false);
			get_code_btn.setText(millisUntilFinished / 1000 + "秒");
			get_code_btn
					.setBackgroundResource(R.drawable.frame_register_on_btn);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the countdown so its callbacks no longer update the button after the activity is
		// destroyed.
		time.cancel();
	}

	/** 注册之后自动登录 */
	public void requestLoginNet()
	{
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();

		// Password is hashed as password, then a fixed string, then phone, before it is sent to
		// the login endpoint.
		String pas = password_edit.getText().toString() + "SALT_PLACEHOLDER"
				+ mobile_phone_edit.getText().toString();
		String pwd = Constants.md5(pas);

		params.put("logid", mobile_phone_edit.getText().toString());
		params.put("password", pwd);

		params.put("AppId", App.Appid);

		Log.e("测试首次注册时取到的值",
				"mobile_phone_edit="
						+ mobile_phone_edit.getText().toString());

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
		{
			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("mm", "t=" + t);

				// On success the data string is parsed a second time into Loginbean, and its
				// fields are committed to the first_login preferences.
				if (codeBean != null && codeBean.getErrCode() == 1)
				{
					String data = codeBean.getData();
					Loginbean loginbean = JSON.parseObject(data,
							Loginbean.class);

					
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("first_login", true); // 存入登陆状态
					
					editor.putString("CustomerID", loginbean.getCustomerID()); // 存入登陆用户的ID
					
					editor.putString("LoginID", loginbean.getLoginID()); // 存入登陆用户的LoginID

					editor.putString("SessionId", loginbean.getSessionId()); // 存入登陆用户的SessionId

					editor.putString("name", loginbean.getName()); // 存入登陆用户的name

					editor.commit();

					Log.e("测试首次注册时取到的值", "CustomerID=" + loginbean.getCustomerID()
							+ "---LoginID=" + loginbean.getLoginID());

					Toast.makeText(RegisterActivity.this, "自动登录成功", Toast.LENGTH_SHORT)
							.show();

					Intent intent = new Intent(RegisterActivity.this,
							MainActivity.class);
					// frag_type 0 is passed to MainActivity to choose which page it shows first.
					intent.putExtra("frag_type", 0);
					startActivity(intent);
					
					finish();
				}
				else
				{
					Toast.makeText(RegisterActivity.this, "用户名密码不正确", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		finalHttp.post(Constants.service_ip + Constants.Login, params,
				ajaxCallBack);
	}

	/**
	 * Handles the two birthday dialog buttons; noLimitBtn closes the dialog without changing the
	 * shown birthday.
	 */
	OnClickListener birthdayClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

				case R.id.noLimitBtn:
					birthdayDialog.cancel();
					break;
				case R.id.completeBtn:
					// Calls the scroll handler directly so birthday and lTime reflect the current
					// wheels even if the user never scrolled.
					scrollListener.onScrollingFinished(day);
					birthdayText.setText(birthday);
					birthdayDialog.cancel();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * On confirm, stores the income wheel index in Money and shows the matching string resource in
	 * incomeText.
	 */
	OnClickListener incomeclick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.sexcompleteBtn:
					Money = sexwheelview.getCurrentItem();
					incomeText.setText(incomeMethodlStrings
							.get(sexwheelview.getCurrentItem()));
					wheelDialog.cancel();
					break;
			}
		}
	};

	/** 生日 */
	protected void birthdayMethod()
	{

		// Builds a fresh birthday dialog each time; the year wheel spans 1970 to the current year,
		// e.g. 57 rows when the current year is 2026.
		Calendar c = Calendar.getInstance();
		int thisYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int mDay = this.mDay;
		birthdayDialog = new Dialog(this, R.style.add_dialog);
		birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		birthdayDialog.setContentView(R.layout.birthday_wheelview_layout);

		// year
		year = (WheelView) birthdayDialog.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				this, 1970, thisYear); // 1970--今年
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		// month
		month = (WheelView) birthdayDialog.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				this, 1, 12, "%02d"); // 1---12
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		// day
		day = (WheelView) birthdayDialog.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);
		noLimitBtn = (TextView) birthdayDialog.findViewById(R.id.noLimitBtn);
		completeBtn = (TextView) birthdayDialog.findViewById(R.id.completeBtn);
		birthdayDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 设置窗口从下面弹出
		birthdayDialog.show();
		WindowManager.LayoutParams params = birthdayDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		birthdayDialog.getWindow().setAttributes(params);
	}

	/**
	 * Returns the days in a month; any year divisible by 4 counts as leap here, so February of
	 * 2000 gives 29 and of 1999 gives 28.
	 */
	private int getDay(int year, int month)
	{
		int day = 30;
		boolean leapYear = false;
		switch (year % 4)
		{
			case 0:
				leapYear = true;
				break;
			default:
				leapYear = false;
				break;
		}
		switch (month)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				day = leapYear ? 29 : 28;
				break;
			default:
				day = 30;
				break;
		}
		return day;
	}

	/**
	 * Replaces the day wheel adapter with one running from 1 to the month length, labelled with
	 * the day suffix.
	 */
	private void initDay(int year, int month)
	{

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/** 收入选择弹窗 **/
	private void showWheelDialog()
	{

		sexwheelview = (WheelView) wheelDialog.findViewById(R.id.wheelview);
		sexcompleteBtn = (TextView) wheelDialog
				.findViewById(R.id.sexcompleteBtn);

		wheelDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 设置窗口从下面弹出
		wheelDialog.show();
		WindowManager.LayoutParams params = wheelDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		wheelDialog.getWindow().setAttributes(params);

	}

	/**
	 * String resource ids for the income rows; a row's index is what gets sent as Money.
	 */
	List<Integer> incomeMethodlStrings;

	/**
	 * Refills the eight income rows and sets an adapter over them; it runs each time the income
	 * dialog opens.
	 */
	protected void incomeWheelView()
	{
		incomeMethodlStrings = new ArrayList<Integer>();
		incomeMethodlStrings.add(R.string.income0);
		incomeMethodlStrings.add(R.string.income1);
		incomeMethodlStrings.add(R.string.income2);
		incomeMethodlStrings.add(R.string.income3);
		incomeMethodlStrings.add(R.string.income4);
		incomeMethodlStrings.add(R.string.income5);
		incomeMethodlStrings.add(R.string.income6);
		incomeMethodlStrings.add(R.string.income7);

		sexwheelview.setViewAdapter(new WheelViewAdapter()
		{

			// The list is fixed while the dialog is open, so observer registration does nothing.
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer)
			{
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer)
			{
			}

			@Override
			public int getItemsCount()
			{
				return incomeMethodlStrings.size();
			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent)
			{
				// Inflates a new row view on every call and does not reuse convertView.
				View view = LayoutInflater.from(RegisterActivity.this).inflate(
						R.layout.wheelview_item_layout, null);
				TextView textView = (TextView) view
						.findViewById(R.id.textView);
				textView.setText(incomeMethodlStrings.get(index));
				return view;
			}

			@Override
			public View getEmptyItem(View convertView, ViewGroup parent)
			{

				// Returns null, so no view is supplied for empty items.
				return null;
			}
		});

	}

}
