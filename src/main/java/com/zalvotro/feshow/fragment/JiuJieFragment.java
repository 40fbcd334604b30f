/*
 * Shows a paged list of tangle posts from the JiujieHome service and opens JiujieDetailActivity
 * for a tapped row. onCreate reads the login flag and ids from the "first_login" preferences,
 * inflates the layout once and wires the list; onResume resets to page 1 and requests it. Reaching
 * the last row raises PageIndex and requests the next page, and setData replaces or appends rows
 * in the shared listItems that the adapter displays. A loading dialog shows while a request runs.
 */
package com.zalvotro.feshow.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.JiujieDetailActivity;
import com.zalvotro.feshow.adapter.JiuJieAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.JiujieBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 纠结控: paged list of tangles (two photos to vote on) from Constants.JiujieHome.
 */
public class JiuJieFragment extends Fragment {
	/**
	 * The same preferences file that XiangJiFragment reads; it holds the login flag and the two
	 * ids.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";

	private View mMainView;

	private TextView middletext;

	private ListView jiujieList;

	/**
	 * The adapter holds this same list object, so the list is only cleared and filled in place,
	 * never reassigned, and notifyDataSetChanged shows each change.
	 */
	private ArrayList<JiujieBean> listItems = new ArrayList<JiujieBean>();

	JiuJieAdapter adapter;

	FinalHttp finalHttp;

	/**
	 * Counts from 1. Page 1 replaces listItems, and any later page is appended to it.
	 */
	private int PageIndex = 1;

	/**
	 * Set once a page comes back empty; scrolling then stops asking for further pages.
	 */
	private boolean noMoreData;

	SharedPreferences preferences;

	String CustomerID, SessionId;

	boolean isLoggedIn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// Read only in onCreate, so a login made later is not seen until the fragment is created
		// again.
		isLoggedIn = preferences.getBoolean("first_login", false);
		CustomerID = preferences.getString("CustomerID", "");
		SessionId = preferences.getString("SessionId", "");
		finalHttp = new FinalHttp();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once with attach=false; onCreateView detaches and returns this same view.
		mMainView = inflater.inflate(R.layout.jiujie_layout, (ViewGroup) getActivity().findViewById(
				R.id.vp_main), false);

		middletext = (TextView) mMainView.findViewById(R.id.middletext);
		middletext.setText(R.string.jiujiekong_string);

		jiujieList = (ListView) mMainView.findViewById(R.id.jiujieList);
		// The login state and ids reach the adapter only here, at construction.
		adapter = new JiuJieAdapter(getActivity(), listItems, CustomerID, SessionId, isLoggedIn);
		jiujieList.setAdapter(adapter);
		jiujieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added, so position indexes listItems directly.
				JiujieBean bean = listItems.get(position);
				Intent detailIntent = new Intent();
				detailIntent.setClass(getActivity(), JiujieDetailActivity.class);
				// idStr and DId both carry the same tangle id.
				detailIntent.putExtra("idStr", bean.getDId());
				detailIntent.putExtra("DesText", bean.getDes());
				// Same extras as PersonalPageActivity: name, sex and head image only when the
				// Customer is present.
				if (bean.getCustomer() != null) {
					if (bean.getCustomer().getName() != null) {
						detailIntent.putExtra("Name", bean.getCustomer().getName());
					}
					detailIntent.putExtra("sex", bean.getCustomer().getSex());
					if (bean.getCustomer().getHeadimg() != null) {
						detailIntent.putExtra("headimg", Constants.ip + bean.getCustomer().getHeadimg());
					}
				}
				detailIntent.putExtra("DId", bean.getDId());
				// The previews use the "small_" copy: ip + FSSrc + "small_" + ImgName, and the
				// same pattern is used for the right photo.
				detailIntent.putExtra("leftImg", Constants.ip + bean.getPhotoLeft().getFSSrc()
						+ "small_" + bean.getPhotoLeft().getImgName());
				detailIntent.putExtra("rightImg", Constants.ip + bean.getPhotoRight().getFSSrc()
						+ "small_" + bean.getPhotoRight().getImgName());
				detailIntent.putExtra("str_left", bean.getImgLeftId());
				detailIntent.putExtra("str_right", bean.getImgRightId());
				detailIntent.putExtra("FSID_left", bean.getPhotoLeft().getFSID());
				detailIntent.putExtra("FSID_right", bean.getPhotoRight().getFSID());
				detailIntent.putExtra("myCustomerID", bean.getCustomerID());
				startActivity(detailIntent);
			}
		});
		jiujieList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Next page when the list overflows the screen, is not exhausted, and its last
				// item is visible.
				if (visibleItemCount != totalItemCount && totalItemCount != 0
						&& noMoreData == false
						&& firstVisibleItem + visibleItemCount == totalItemCount) {
					// For example, once page 1 has filled the list past the screen, reaching its
					// last row requests page 2, and setData appends its rows.
					PageIndex++;
					requestNet();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from page 1, which replaces the rows instead of
		// appending them, and clears noMoreData so paging works again.
		PageIndex = 1;
		noMoreData = false;
		requestNet();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void requestNet() {
		AjaxParams params = new AjaxParams();
		// Votes already cast by the user come back in each tangle's supportID, so cid goes only
		// with a login.
		if (isLoggedIn) {
			params.put("cid", CustomerID);
		}
		// Sent as text, for example "2" for the second page.
		params.put("PageIndex", PageIndex + "");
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
				// ErrCode 1 means Data holds a JSON array of tangles; any other code keeps the
				// current rows and shows a toast.
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				if (codeBean.getErrCode() == 1) {
					Log.i("JiuJieFragment", "纠结控列表t=" + t);
					setData(codeBean.getData());
				} else {
					Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_LONG).show();
				}
			}

			private void setData(String data) {
				ArrayList<JiujieBean> jiujieBeans = (ArrayList<JiujieBean>) JSON
						.parseArray(data, JiujieBean.class);
				// The rows are cleared only after the reply arrives, so the old rows stay on
				// screen while page 1 loads.
				if (PageIndex == 1) {
					listItems.clear();
				}
				// A null or empty page marks the end of the list; apart from the clear for page 1,
				// the rows stay as they were.
				if (jiujieBeans == null || jiujieBeans.size() == 0) {
					noMoreData = true;
				} else {
					listItems.addAll(jiujieBeans);
				}
				adapter.notifyDataSetChanged();
			}
		};
		finalHttp.get(Constants.service_ip + Constants.JiujieHome, params, ajaxCallBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once in onCreate and may still sit in an earlier container when it is
		// requested again, so it is detached first before being returned. removeAllViewsInLayout
		// removes every child of that parent, not only this view.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	private Dialog mLoadingDialog = null;

	public void showLoading() {
		// The Home and Search keys are swallowed while the dialog is showing; other keys,
		// including Back, go on to default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Any dialog already open is closed first, so overlapping requests leave at most one
		// dialog from this fragment.
		closeLoading();
		try {
			mLoadingDialog = new AlertDialog.Builder(getActivity()).create();
			mLoadingDialog.setOnKeyListener(keyListener);
			// The content view is set after show(); any exception while building or showing the
			// dialog is swallowed.
			mLoadingDialog.show();
			mLoadingDialog.setContentView(R.layout.loading_view);
		} catch (Exception e) {

		}
	}

	public void closeLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// Reset to null so a later closeLoading call does nothing.
		mLoadingDialog = null;
	}

}
