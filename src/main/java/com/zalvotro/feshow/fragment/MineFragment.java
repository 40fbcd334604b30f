/*
 * Shows the signed-in user's "me" page: one view is inflated in onCreate, filled from two GET
 * requests, and its rows open other screens that carry the stored IDs. CustomerID, LoginID and
 * SessionId are read from the "first_login" preferences in onCreate. requestNet sends CustomerID
 * to fetch name, signature, sex and score, and requestHeadimgNet sends LoginID to fetch the avatar
 * path; both run again on every onResume. Their callbacks share one loading dialog through
 * showLoading and closeLoading. A successful profile reply also stores the HTTP client's cookie
 * store on the App instance.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.AttentionActivity;
import com.zalvotro.feshow.activity.BlacklistActivity;
import com.zalvotro.feshow.activity.FriendsActivity;
import com.zalvotro.feshow.activity.IncomeActivity;
import com.zalvotro.feshow.activity.MessageActivity;
import com.zalvotro.feshow.activity.PersonalPageActivity;
import com.zalvotro.feshow.activity.SettingActivity;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.ImageHeadBean;
import com.zalvotro.feshow.bean.PersonalPageBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

public class MineFragment extends Fragment {


	/**
	 * Inflated once in onCreate and returned by every onCreateView call, so the widget fields
	 * below stay bound to the same views for the fragment's life.
	 */
	private View mMainView;

	private LinearLayout mine_messageLinear, mine_friendLinear, mine_incomeLinear, mine_attLinear;
	private LinearLayout mine_blackLinear, mine_helpLinear, mine_settingLinear;
	private LinearLayout back_linear,personal_documentLin;
	private Button popularBtn, attentionBtn, filterBtn;
	private TextView middletext;

	private FinalHttp finalHttp;

	/**
	 * Public and static, so they hold whatever the latest onCreate of any instance read. onResume
	 * does not read preferences again, so both requests and all intents reuse these values.
	 */
	public static String SessionId, CustomerID, LoginID;
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	boolean isLoggedIn = false;// 是不是第一次登陆
	SharedPreferences preferences;

	/**
	 * The single loading dialog shared by both requests; it is null whenever none is showing.
	 */
	private Dialog mLoadingDialog = null;
	private CircleImageView headCircleImage;
	private TextView nickname,commend,CoustmerScore;
	private ImageView sexImg;
	PersonalPageBean personalPageBean;
	ImageHeadBean imageHeadBean;
	String sexText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制竖屏；

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// vp_main only supplies layout parameters here. Passing false keeps the view detached, so
		// onCreateView can return it later.
		mMainView = inflater.inflate(R.layout.mine_layout, (ViewGroup) getActivity().findViewById(R.id.vp_main), false);

		// This is the same "first_login" file MoJingFragment reads.
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		isLoggedIn = preferences.getBoolean("first_login", false);
		// Each key falls back to an empty string, so with nothing stored the requests go out with
		// empty cid and Logid values.
		CustomerID = preferences.getString("CustomerID", "");// 登录的CustomerID
		LoginID = preferences.getString("LoginID", "");
		SessionId = preferences.getString("SessionId", "");
		Log.e("mm","CustomerID="+CustomerID+"-----------LoginID="+LoginID);

		back_linear = (LinearLayout) mMainView.findViewById(R.id.back_linear);
		popularBtn = (Button) mMainView.findViewById(R.id.popularBtn);
		attentionBtn = (Button) mMainView.findViewById(R.id.attentionBtn);
		filterBtn = (Button) mMainView.findViewById(R.id.filterBtn);
		middletext = (TextView) mMainView.findViewById(R.id.middletext);

		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.me);
		filterBtn.setVisibility(View.GONE);

		mine_messageLinear = (LinearLayout) mMainView.findViewById(R.id.mine_messageLinear);// 消息
		mine_friendLinear = (LinearLayout) mMainView.findViewById(R.id.mine_friendLinear);// 好友
		mine_incomeLinear = (LinearLayout) mMainView.findViewById(R.id.mine_incomeLinear);// 收益
		mine_attLinear = (LinearLayout) mMainView.findViewById(R.id.mine_attLinear);// 关注

		mine_blackLinear = (LinearLayout) mMainView.findViewById(R.id.mine_blackLinear);// 黑名单
		mine_helpLinear = (LinearLayout) mMainView.findViewById(R.id.mine_helpLinear);// 帮助
		mine_settingLinear = (LinearLayout) mMainView.findViewById(R.id.mine_settingLinear);// 设置
		personal_documentLin = (LinearLayout) mMainView.findViewById(R.id.personal_documentLin);//个人档案

		headCircleImage= (CircleImageView) mMainView.findViewById(R.id.headCircleImage);// 头像

		mine_messageLinear.setOnClickListener(clickListener);
		mine_friendLinear.setOnClickListener(clickListener);
		mine_incomeLinear.setOnClickListener(clickListener);
		mine_attLinear.setOnClickListener(clickListener);
		mine_blackLinear.setOnClickListener(clickListener);
		mine_helpLinear.setOnClickListener(clickListener);
		mine_settingLinear.setOnClickListener(clickListener);
		personal_documentLin.setOnClickListener(clickListener);

		nickname= (TextView) mMainView.findViewById(R.id.nickname);//昵称
		commend= (TextView) mMainView.findViewById(R.id.commend);//个性签名
		CoustmerScore= (TextView) mMainView.findViewById(R.id.CoustmerScore);//评分
		sexImg= (ImageView) mMainView.findViewById(R.id.sexImg);//男女

		// Both requests use this one FinalHttp instance, so its HTTP client, and the cookies it
		// collects, are what requestNet later hands to App.
		finalHttp = new FinalHttp();
		requestHeadimgNet();
		requestNet();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the avatar and profile each time the fragment resumes, including the first
		// resume right after onCreate.
		requestHeadimgNet();
		requestNet();
	}

	/***
	 * 获取个人主页资料
	 */
	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("AppId", App.Appid);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Each request opens its own dialog. Because showLoading first closes any dialog
				// already open, only the newest one stays up, and whichever reply arrives first
				// closes it for both.
				showLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeLoading();
			}

			@Override
			public void onSuccess(String t) {
				// The dialog is closed before parsing, so a reply that fails to parse still leaves
				// no dialog on screen.
				closeLoading();
				super.onSuccess(t);

				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "详情t=" + t);
				// An errCode of 1 means success. Any other code shows the server's message, but
				// only while the fragment is attached, because getActivity() is null after detach
				// and the toast needs a context.
				if (codeBean.getErrCode() == 1) {
					setData(codeBean.getData());
					// The cast assumes FinalHttp's client is an AbstractHttpClient. Its cookie
					// store, filled by the replies this client has received, is put on App so code
					// elsewhere can reuse it.
					CookieStore cookieStore = ((AbstractHttpClient) finalHttp.getHttpClient()).getCookieStore();
					App.getInstance().cookieStore = cookieStore;
					Log.e("mmm", "success!");
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), codeBean.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetUserInfor, params, ajaxCallBack);
	}

	/**
	 * Any exception stops the remaining view updates and is only printed.
	 */
	private void setData(String data) {
		// Parsing happens before the try, so only the widget updates below are guarded.
		personalPageBean = JSON.parseObject(data, PersonalPageBean.class);
		try{
			nickname.setText(personalPageBean.getName());
			if (personalPageBean.getCommend()!=null){
				commend.setText(personalPageBean.getCommend());
			}else{
				// Only a null signature gets this placeholder; an empty string is set as it is.
				commend.setText("主人还没有签名！");
			}
			sexText=personalPageBean.getSex();
			// Only "男" selects the boy icon; any other value, null included, shows the girl icon.
			if ("男".equals(sexText)){
				sexImg.setImageResource(R.drawable.boy_icon);
			}else{
				sexImg.setImageResource(R.drawable.girl_icon);
			}

			// 获取到BigDecimal对象
			BigDecimal bd = new BigDecimal(personalPageBean.getCoustmerScore()).setScale(1, BigDecimal.ROUND_HALF_UP);
			// bd is the score rounded half up to one decimal, so 4.25 shows as 4.3, 4.24 as 4.2
			// and 5 as 5.0.
			CoustmerScore.setText("" + bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 获取个人主页头像资料
	 */
	private void requestHeadimgNet() {
		AjaxParams params = new AjaxParams();
		// The avatar is looked up by LoginID, whereas requestNet uses CustomerID.
		params.put("Logid", LoginID);
		params.put("AppId", App.Appid);
		Log.i("头像",LoginID+"----");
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
				Log.i("mm", "头像t=" + t);
				// Uses the same success rule as requestNet, but this reply does not update App's
				// cookie store.
				if (codeBean.getErrCode() == 1) {
					setHeadimgData(codeBean.getData());
					Log.e("mmm", "success!");
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), codeBean.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetHeadimg, params, ajaxCallBack);
	}

	/**
	 * Builds the image URL by prefixing Constants.ip to the headimg path from the reply, then lets
	 * BitmapUtils load it into headCircleImage. A new BitmapUtils is created for each reply.
	 */
	private void setHeadimgData(String data) {
		imageHeadBean = JSON.parseObject(data, ImageHeadBean.class);
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.display(headCircleImage, Constants.ip + imageHeadBean.getHeadimg());
	}

	/**
	 * Each row opens its screen with the stored IDs as extras. Profile, income and settings get
	 * CustomerID, LoginID and SessionId; messages, friends, following and blacklist get only
	 * CustomerID and SessionId. Opening settings also finishes the host activity, so settings
	 * replaces it rather than stacking on top.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.personal_documentLin://个人档案
					Intent personal_document=new Intent(getActivity(),PersonalPageActivity.class);
					personal_document.putExtra("CustomerID",CustomerID);
					personal_document.putExtra("LoginID",LoginID);
					personal_document.putExtra("SessionId",SessionId);
					startActivity(personal_document);
					break;
				case R.id.mine_messageLinear:// 消息
					Intent mine_messageIntent = new Intent(getActivity(), MessageActivity.class);
					mine_messageIntent.putExtra("CustomerID", CustomerID);
					mine_messageIntent.putExtra("SessionId", SessionId);
					startActivity(mine_messageIntent);
					break;
				case R.id.mine_incomeLinear:// 收益
					Intent mine_incomeIntent = new Intent(getActivity(), IncomeActivity.class);
					mine_incomeIntent.putExtra("CustomerID", CustomerID);
					mine_incomeIntent.putExtra("SessionId", SessionId);
					mine_incomeIntent.putExtra("LoginID", LoginID);
					startActivity(mine_incomeIntent);
					break;
				case R.id.mine_friendLinear:// 好友
					Intent mine_friendIntent = new Intent(getActivity(), FriendsActivity.class);
					mine_friendIntent.putExtra("CustomerID", CustomerID);
					mine_friendIntent.putExtra("SessionId", SessionId);
					startActivity(mine_friendIntent);
					break;
				case R.id.mine_attLinear:// 关注
					Intent mine_attIntent = new Intent(getActivity(), AttentionActivity.class);
					mine_attIntent.putExtra("CustomerID", CustomerID);
					mine_attIntent.putExtra("SessionId", SessionId);
					startActivity(mine_attIntent);
					break;
				case R.id.mine_blackLinear:// 黑名单
					Intent mine_blackIntent = new Intent(getActivity(), BlacklistActivity.class);
					mine_blackIntent.putExtra("CustomerID", CustomerID);
					mine_blackIntent.putExtra("SessionId", SessionId);
					startActivity(mine_blackIntent);
					break;
				case R.id.mine_settingLinear:// 设置
					Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
					settingIntent.putExtra("CustomerID", CustomerID);
					settingIntent.putExtra("SessionId", SessionId);
					settingIntent.putExtra("LoginID", LoginID);
					startActivity(settingIntent);
					getActivity().finish();
					break;
			}
		}
	};

	/**
	 * Returns the view built in onCreate instead of inflating a new one. If that view still sits
	 * in a container from an earlier call, the container's children are removed first, because
	 * Android won't add a view that already has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * Closes any open dialog before creating a new one, so mLoadingDialog never loses track of a
	 * dialog that is showing. The key listener consumes HOME and SEARCH, while other keys, back
	 * included, keep their default handling. Any exception while building or showing the dialog is
	 * swallowed.
	 */
	public void showLoading() {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};

		closeLoading();
		try {
			mLoadingDialog = new AlertDialog.Builder(getActivity()).create();
			mLoadingDialog.setOnKeyListener(keyListener);
			mLoadingDialog.show();
			mLoadingDialog.setContentView(R.layout.loading_view);
		} catch (Exception e) {
		}
	}

	/** 关闭progressdialog */
	public void closeLoading() {
		// When no dialog is open this only clears the field, so the two request callbacks can call
		// it in any order.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}
}
