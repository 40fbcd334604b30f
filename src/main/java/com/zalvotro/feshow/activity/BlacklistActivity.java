/*
 * Loads and shows the customer's blacklist, and opens a user's page when a row is tapped. It
 * follows the same flow as the attention screen: ids come from the intent extras, and one GET
 * request carries cid, sessionid and AppId. The loading dialog is shown while the request runs,
 * and the reply is checked for errCode 1. On success, the data string is read directly as an array
 * of BlackListBean entries, and a new adapter is installed on it. An empty array still replaces
 * the list and shows a short "no data" toast.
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
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.BlacklistAdapter;
import com.zalvotro.feshow.bean.BlackListBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BlacklistActivity extends BaseActivity {
	/**
	 * Static, so each new instance overwrites these. They are read by requestNet and by the row
	 * click listener.
	 */
	public static String CustomerID;
	public static String SessionId;
	FinalHttp finalHttp;
	private LinearLayout back_linear;// 后退按钮
	private Button popularBtn;// 人气
	private Button attentionBtn;// 关注
	private Button filterBtn;// 筛选
	private TextView middletext;// 中间显示文字
	private ListView blackList;
	/**
	 * Replaced as a whole in setData; row clicks read whichever list is current.
	 */
	private ArrayList<BlackListBean> listItems = new ArrayList<BlackListBean>();// 存放返回的黑名单列表信息

	BlacklistAdapter blacklistAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras, or getExtras() returns null and this line throws.
		CustomerID = this.getIntent().getExtras().getString("CustomerID");
		SessionId = this.getIntent().getExtras().getString("SessionId");
		// The layout is set before initview so its view lookups succeed.
		setContentView(R.layout.blacklist_layout);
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
				// Closed before parsing, so the dialog is gone whatever the body holds.
				closeLoading();
				super.onSuccess(t);
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				// Only errCode 1 counts as success. Any other code, or an empty body, shows a toast
				// and keeps the current list.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData(), null);
					Log.i("JiuJieFragment", "关注列表t=" + t);
				} else {
					Toast.makeText(BlacklistActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
				}
			}

			private void setData(String data, Object object) {
				// Here data is the array itself, with no wrapper key. For example,
				// "[{...},{...},{...}]" yields three entries.
				listItems = (ArrayList<BlackListBean>) JSON.parseArray(data, BlackListBean.class);
				// The list and the adapter are swapped together, so click positions line up with
				// the rows shown.
				blacklistAdapter = new BlacklistAdapter(BlacklistActivity.this, listItems);
				blackList.setAdapter(blacklistAdapter);
				// The empty adapter is still installed first, so the rows shown before are cleared
				// before the toast appears.
				if (listItems.size() == 0) {
					Toast.makeText(BlacklistActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Asynchronous: results arrive later through the callback above.
		finalHttp.get(Constants.service_ip + Constants.GetBlackList, params, ajaxCallBack);
	}

	private void initview() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		blackList = (ListView) findViewById(R.id.blackList);
		// Only the back control and the title are shown; the buttons are hidden.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_black);
		back_linear.setOnClickListener(clickListener);
		blackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent headIntent = new Intent(BlacklistActivity.this, PersonalPageActivity.class);
				// Reads the entry at the tapped position from the current listItems.
				headIntent.putExtra("CustomerID", listItems.get(position).getCustomerID());
				headIntent.putExtra("LoginID", listItems.get(position).getLoginID());
				headIntent.putExtra("SessionId", SessionId);
				// Sends the same type value as the attention screen.
				headIntent.putExtra("type", 0);
				startActivity(headIntent);

			}
		});
	}

	/**
	 * Only the back control uses this listener, and it simply finishes the screen.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				BlacklistActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
}
