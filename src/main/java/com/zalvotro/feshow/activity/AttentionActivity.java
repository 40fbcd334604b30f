/*
 * Loads and shows the list of users the current customer follows, and opens a user's page when a
 * row is tapped. onCreate takes the customer and session ids from the intent extras and sets up
 * the title bar so only the back control and title show. It then sends one GET request with cid,
 * sessionid and AppId. While the request runs, the loading dialog from BaseActivity is shown. A
 * successful reply replaces listItems and the list adapter together, and row taps read listItems
 * by position.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.AttentionAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.Concern;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AttentionActivity extends BaseActivity {
	/**
	 * Static, so these hold whatever the latest onCreate read from its extras. requestNet and the
	 * row click listener read them from here.
	 */
	public static String CustomerID;
	public static String SessionId;
	FinalHttp finalHttp;
	private LinearLayout back_linear;// 后退按钮
	private Button popularBtn;// 人气
	private Button attentionBtn;// 关注
	private Button filterBtn;// 筛选
	private TextView middletext;// 中间显示文字
	private ListView attList;
	/**
	 * Never changed in place; setData swaps in a new list each time. Row clicks index into
	 * whichever list is current.
	 */
	private ArrayList<Concern> listItems = new ArrayList<Concern>();// 存放返回的关注列表信息

	AttentionAdapter attentionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so the caller must always
		// pass both ids.
		CustomerID = this.getIntent().getExtras().getString("CustomerID");
		SessionId = this.getIntent().getExtras().getString("SessionId");
		// The layout must be set before initview, because every findViewById there needs the
		// inflated views.
		setContentView(R.layout.attention_layout);
		// The client must exist before requestNet runs on the next line.
		finalHttp = new FinalHttp();
		initview();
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

	// 联网获取信息
	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("AppId", App.Appid);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// Stays null when parseObject throws, so the check below falls through to the failure
			// toast.
			CodeBean codeBean;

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
				// The dialog is closed first, so it is gone even if parsing or setData later
				// throws.
				closeLoading();
				super.onSuccess(t);

				try {
					codeBean = JSONObject.parseObject(t, CodeBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only errCode 1 counts as success. Any other code, or a body that is not JSON,
				// shows a toast and leaves the list as it was.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData(), null);
					Log.i("AttentionActivity", "关注列表t=" + t);
				} else {
					Toast.makeText(AttentionActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
				}
			}

			private void setData(String data, Object object) {
				// data is itself a JSON object, and the list sits under its "Concern" key. For
				// example, {"Concern":[{...},{...}]} gives two Concern rows.
				String concernJson = JSONObject.parseObject(data).getString("Concern");
				listItems = (ArrayList<Concern>) JSON.parseArray(concernJson, Concern.class);
				// A new adapter is built on the new list, so the rows shown and the positions the
				// click listener reads always refer to the same list.
				attentionAdapter = new AttentionAdapter(AttentionActivity.this, listItems);
				attList.setAdapter(attentionAdapter);
			}
		};
		// The call returns at once. onStart, onSuccess and onFailure are called later by the HTTP
		// client.
		finalHttp.get(Constants.service_ip + Constants.Getrelation, params, ajaxCallBack);
	}

	private void initview() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		attList = (ListView) findViewById(R.id.attList);
		// Only the back control and the title stay visible. The three buttons are hidden, so their
		// text and size settings have no visible effect here.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_att);
		// clickListener is an instance field set during construction, before onCreate runs, so it
		// is not null here.
		back_linear.setOnClickListener(clickListener);
		attList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent headIntent = new Intent(AttentionActivity.this, PersonalPageActivity.class);
				// position indexes listItems. It matches the row the user tapped because setData
				// replaces the list and the adapter together.
				headIntent.putExtra("CustomerID", listItems.get(position).getCustomerID());
				headIntent.putExtra("LoginID", listItems.get(position).getLoginID());
				headIntent.putExtra("SessionId", SessionId);
				headIntent.putExtra("type", 0);// 从关注界面跳转过去
				startActivity(headIntent);

			}
		});
	}

	/**
	 * Only the back control is registered here, so any other id reaches the default branch and is
	 * ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				AttentionActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
}
