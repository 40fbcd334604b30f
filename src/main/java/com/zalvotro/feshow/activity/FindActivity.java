/*
 * Searches users by name as the user types and lists the matches. Every edit to the search field
 * calls requestNet, which sends a GET request with Name and AppId. Each request keeps the name it
 * was sent for. When a reply arrives, it is dropped if the field text has changed since, so only
 * the reply for the current text fills the list. An accepted reply replaces listItems with
 * BlackListBean entries and installs a new BlacklistAdapter. Tapping a row opens that user's page
 * with the session id.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.BlacklistAdapter;
import com.zalvotro.feshow.adapter.FindAdapter;
import com.zalvotro.feshow.bean.BlackListBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FindActivity extends BaseActivity {
	/**
	 * The only extra read on this screen. It is not sent with searches; it is only passed on to
	 * the user's page.
	 */
	String SessionId;
	private LinearLayout back_linear;// 后退按钮
	private Button popularBtn;// 人气
	private Button attentionBtn;// 关注
	private Button filterBtn;// 筛选
	private TextView middletext;// 中间显示文字
	private ListView findList;
	private EditText searchEdit;// 搜索区域
	/**
	 * Replaced as a whole by each accepted reply; row clicks read whichever list is current.
	 */
	private ArrayList<BlackListBean> listItems = new ArrayList<BlackListBean>();// 存放返回的列表信息

	BlacklistAdapter blacklistAdapter;
	FindAdapter findAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras, or getExtras() returns null and this line throws.
		SessionId = this.getIntent().getExtras().getString("SessionId");
		setContentView(R.layout.find_layout);
		initView();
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
		middletext.setText(R.string.mojing_text_find);
		back_linear.setOnClickListener(clickListener);
		findList = (ListView) findViewById(R.id.findList);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		// Only afterTextChanged acts. Typing "ab" sends two requests, one for "a" and one for
		// "ab". Deleting back to empty text also sends a request, with an empty Name.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchEdit.getText().toString() != null) {
					requestNet();
				}
			}
		});
		findList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent headIntent = new Intent(FindActivity.this, PersonalPageActivity.class);
				headIntent.putExtra("CustomerID", listItems.get(position).getCustomerID());
				headIntent.putExtra("LoginID", listItems.get(position).getLoginID());
				headIntent.putExtra("SessionId", SessionId);
				headIntent.putExtra("type", 0);
				startActivity(headIntent);

			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				FindActivity.this.finish();
				break;

			default:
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

	// 联网获取信息
	protected void requestNet() {
		// A new client per request, so several searches can be in flight. Only the response to
		// the text still in the search field sets the list.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Captured as final so the callback can compare it with the field's text when the reply
		// arrives.
		final String name = searchEdit.getText().toString();
		params.put("Name", name);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// showLoading closes any dialog that is already open, so with overlapping searches
				// only the newest dialog is tracked, and the first reply to arrive closes it.
				showLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeLoading();
			}

			@Override
			public void onSuccess(String t) {
				// The dialog closes before the name check, so a stale reply still dismisses it.
				// For example, if the reply for "a" arrives while "ab" is pending, the dialog
				// closes and the list stays unchanged.
				closeLoading();
				super.onSuccess(t);
				if (!name.equals(searchEdit.getText().toString())) {
					return;
				}
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				// Only errCode 1 counts as success. Any other code, or an empty body, shows a toast
				// and keeps the current list.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData(), null);
					Log.i("FindActivity", "寻找他t=" + t);
				} else {
					Toast.makeText(FindActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
				}
			}

			private void setData(String data, Object object) {
				// data is read directly as an array of entries with the same bean type as the
				// blacklist. For example, "[]" gives an empty list.
				listItems = (ArrayList<BlackListBean>) JSON.parseArray(data, BlackListBean.class);
				blacklistAdapter = new BlacklistAdapter(FindActivity.this, listItems);

				// The list and the adapter are replaced together, so tapped positions index the
				// rows shown.
				findList.setAdapter(blacklistAdapter);
				// The empty list still replaces the old rows before the toast shows.
				if (listItems.size() == 0) {
					Toast.makeText(FindActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Each request goes through its own client, and replies may arrive in any order.
		finalHttp.get(Constants.service_ip + Constants.SearchUserByName, params, ajaxCallBack);
	}
}
