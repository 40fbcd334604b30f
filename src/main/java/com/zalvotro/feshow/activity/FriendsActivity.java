/*
 * Lists the user's mutual friends and opens a profile page when one is tapped. The activity reads
 * CustomerID and SessionId from its Intent and sends one GET for the relation data in onCreate. On
 * ErrCode 1 it keeps only the people found in both the Concern and BeConcern arrays. A loading
 * indicator covers the request, and Umeng page tracking is paired in onResume and onPause.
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
import com.zalvotro.feshow.adapter.FriendAdapter;
import com.zalvotro.feshow.bean.AttentionBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FriendsActivity extends BaseActivity {
	private LinearLayout back_linear;
	private Button popularBtn;
	private Button attentionBtn;
	private Button filterBtn;
	private ListView friendList;
	private TextView middletext;
	FinalHttp finalHttp;
	/**
	 * These fields are static, so each new instance overwrites the values read by any other
	 * instance.
	 */
	public static String CustomerID;
	public static String SessionId;
	private List<AttentionBean> listItems = new ArrayList<AttentionBean>();
	FriendAdapter friendAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CustomerID = getIntent().getExtras().getString("CustomerID");
		SessionId = getIntent().getExtras().getString("SessionId");
		setContentView(R.layout.friend_layout);
		finalHttp = new FinalHttp();
		initview();
		requestNet();
	}
	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			// Because this field starts as null, a parse that throws JSONException leads to the
			// failure toast.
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
				// The loading indicator is closed before parsing, so it hides even if parsing
				// fails.
				closeLoading();
				super.onSuccess(t);
				try {
					codeBean = JSONObject.parseObject(t, CodeBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (codeBean!=null && codeBean.getErrCode()==1) {
					setData(codeBean.getData());
					Log.i("AttentionActivity", "关注列表t=" + t);
				}else {
					Toast.makeText(FriendsActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip+Constants.Getrelation, params, ajaxCallBack);
		
		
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
	 * Expects data to be a JSON object holding two arrays. Order follows Concern. For example,
	 * Concern [A,B,C] and BeConcern [B,C,D] give [B,C]. A Concern entry is added once for each
	 * BeConcern entry with the same CustomerID.
	 */
	private void setData(String data) {
		JSONObject jsonObject=JSONObject.parseObject(data);		
		
		String Concern = jsonObject.getString("Concern");
		String BeConcern = jsonObject.getString("BeConcern");
		
		List<AttentionBean> attentionBeansConcern=JSON.parseArray(Concern, AttentionBean.class);
		List<AttentionBean> attentionBeansBeConcern=JSON.parseArray(BeConcern, AttentionBean.class);
		for (AttentionBean concernBean : attentionBeansConcern) {			
			for (AttentionBean beConcernBean : attentionBeansBeConcern) {
				// Entries are matched by CustomerID string only. Other fields are taken from the
				// Concern entry.
				if (concernBean.getCustomerID().equals(beConcernBean.getCustomerID())) {
					listItems.add(concernBean);
				}
			}
		}
		
		// The adapter wraps listItems itself, so list positions match the indexes used in
		// onItemClick.
		friendAdapter=new FriendAdapter(this,listItems);
		friendList.setAdapter(friendAdapter);
	}
	private void initview() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button)findViewById(R.id.popularBtn);
		attentionBtn = (Button)findViewById(R.id.attentionBtn);
		filterBtn = (Button)findViewById(R.id.filterBtn);
		middletext=(TextView) findViewById(R.id.middletext);
		friendList = (ListView) findViewById(R.id.friendList);
		
		back_linear.setVisibility(View.VISIBLE);
		
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_friend);
		
		back_linear.setOnClickListener(clickListener);
		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent headIntent = new Intent(FriendsActivity.this,PersonalPageActivity.class);
				// The position maps straight into listItems because it is the adapter's backing
				// list.
				headIntent.putExtra("CustomerID", listItems.get(position).getCustomerID());
				headIntent.putExtra("LoginID", listItems.get(position).getLoginID());
				headIntent.putExtra("SessionId", SessionId);
				headIntent.putExtra("type", 1);
				startActivity(headIntent);
			}
		});
		
	}
	/**
	 * Only back_linear is registered with this listener, and it closes the screen.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
