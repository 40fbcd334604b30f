/*
 * Shows the customer's earnings summary and leads to withdrawal. onCreate takes the customer id,
 * session id and login id from the launching intent's extras, then requests the earnings endpoint.
 * A reply with ErrCode 1 is parsed into IncomeBean and written to the text views. The balance is
 * kept in Remaining and passed to WithdrawActivity, with the three ids, when the withdraw button
 * is tapped.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.IncomeBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 收入界面
 * 
 */
public class IncomeActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn,attentionBtn,filterBtn;
	private TextView middletext ,Payoff;
	private Button withdraw_btn;
	private TextView TatilEarnings,total_visitors,additional_revenue,have_cash,earnings_balance,you_can_withdraw;
	/**
	 * Static, so the values read in onCreate are shared by every instance and stay set after this
	 * screen finishes; requestNet and the withdraw intent read them.
	 */
	public static String  CustomerID,SessionId,LoginID;
	private FinalHttp finalHttp;
	IncomeBean incomeBean;
	/**
	 * Balance from the last successful reply. It is 0 until setData runs, so a withdraw tap before
	 * then passes 0.
	 */
	float Remaining;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_layout);
		// getExtras() must not return null; the launching intent has to carry CustomerID,
		// SessionId and LoginID.
		Bundle   bundle=getIntent().getExtras();   
		CustomerID=	bundle.getString("CustomerID");
		SessionId   =bundle.getString("SessionId");
		LoginID=bundle.getString("LoginID");
		finalHttp = new FinalHttp();
		initView();
		// finalHttp is created above because requestNet uses it, and initView must run first so
		// that setData finds its text views.
		requestNet();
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
	
	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("Sessionid", SessionId);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeLoading();
			}

			@Override
			public void onSuccess(String t) {
				closeLoading();
				super.onSuccess(t);
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "我的收入t=" + t);
				// Any other ErrCode leaves the views as the layout set them.
				if (codeBean.getErrCode() == 1) {
					setData(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.myEarnings, params,
				ajaxCallBack);
	}
	
	private void setData(String data) {
		incomeBean = JSON.parseObject(data, IncomeBean.class);
		try {
			   // Total earnings are rounded half up to three decimals, so "12.3456" becomes
			   // 12.346. Any exception in this block, such as from a non-numeric or null value,
			   // skips the remaining setText calls.
			   bd=new BigDecimal(incomeBean.getTatilEarnings());
			   bd=bd.setScale(3,BigDecimal.ROUND_HALF_UP);			
			TatilEarnings.setText("" + bd);
		               total_visitors.setText(incomeBean.getTatilPeo());
                           additional_revenue.setText(incomeBean.getTodayEarnings());
                           have_cash.setText(incomeBean.getWithdrawal());
                           // Kept in a field so the withdraw intent can pass it on.
                           Remaining=incomeBean.getRemaining();
                           earnings_balance.setText(Remaining+"");
                           you_can_withdraw.setText(incomeBean.getWithdrawalMoney());
                           Log.e("TatilEarnings*****", incomeBean.getTatilEarnings());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the last rounded total; only setData uses it.
	 */
	BigDecimal bd;
	
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn =(Button)findViewById(R.id.popularBtn);
		attentionBtn =(Button)findViewById(R.id.attentionBtn);
		filterBtn =(Button)findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_income);
		back_linear.setOnClickListener(clickListener);
		
		withdraw_btn = (Button) findViewById(R.id.withdraw_btn);
		withdraw_btn.setOnClickListener(clickListener);
		
		TatilEarnings=(TextView) findViewById(R.id.TatilEarnings);
		total_visitors=(TextView) findViewById(R.id.total_visitors);
		additional_revenue=(TextView) findViewById(R.id.additional_revenue);
		have_cash=(TextView) findViewById(R.id.have_cash);
		earnings_balance=(TextView) findViewById(R.id.earnings_balance);
		you_can_withdraw=(TextView) findViewById(R.id.you_can_withdraw);
		Payoff=(TextView) findViewById(R.id.Payoff);
		Payoff.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;
			// Passes the balance as a float extra, along with the three ids.
			case R.id.withdraw_btn:
				Intent intent =new Intent(IncomeActivity.this, WithdrawActivity.class);
				intent.putExtra("Remaining",Remaining);
				intent.putExtra("LoginID",LoginID);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("SessionId", SessionId);
				startActivity(intent);
				break;
				// Opens the withdrawal agreement page with ACTION_VIEW, which is handled by
				// whatever app views web links.
				case R.id.Payoff:
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://api.example/help/txAgreement.html")));
					break;
			}
		}
	};
}
