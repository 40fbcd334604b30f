/*
 * Runs the app's main screen: a five-page pager with a footer tab bar and a top bar whose look
 * depends on the current page. onCreate reads the login flag and stored IDs from shared
 * preferences, starts an asynchronous version check, looks up the views, and fills the pager with
 * five fragments whose list order fixes the page indices used everywhere else. Page changes flow
 * through onPageSelected into changeImageView, which restyles icons, labels and the top bar.
 * Footer taps either move the pager or, for the second and third tabs, open separate activities,
 * or send a logged-out user to LoginActivity and finish this one. The version response stores
 * appBuild and downloadUrl, then getVersion compares them with the installed versionCode and may
 * offer a download.
 */
package com.zalvotro.feshow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.GetNewVeringBean;
import com.zalvotro.feshow.bean.NewAppIdBean;
import com.zalvotro.feshow.entity.CustomViewPager;
import com.zalvotro.feshow.fragment.FeiXiuFragment;
import com.zalvotro.feshow.fragment.JiuJieFragment;
import com.zalvotro.feshow.fragment.MineFragment;
import com.zalvotro.feshow.fragment.MoJingFragment;
import com.zalvotro.feshow.fragment.XiangJiFragment;
import com.zalvotro.feshow.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends FragmentActivity {
	/**
	 * Static, so it is reassigned by init each time an instance is created and can be reached
	 * without a reference to this activity.
	 */
	public static CustomViewPager m_vp;
	private ImageView feixiuImageView, jiujieImageView, xiangjImageView, mojingImageView, mineImageView;
	private TextView feixiuText, jiujieText, mojingText, cameraText, mineText;
	private Button popularBtn, attentionBtn, filterBtn;
	private FeiXiuFragment feiXiuFragment;
	private JiuJieFragment jiuJieFragment;
	private XiangJiFragment xiangJiFragment;
	private MoJingFragment moJingFragment;
	private MineFragment mineFragment;
	
	private ArrayList<Fragment> fragmentList;
	/**
	 * Filled in init in the order feixiu, jiujie, camera, mojing, mine, which matches the page
	 * order of fragmentList, so setCurrentTab(position) highlights the label of the same page.
	 */
	private List<TextView> mTextViewList = new ArrayList<TextView>();
	private TextView middletext;
	private RelativeLayout topRelat;
	private LinearLayout bottomLin;
	
	/**
	 * Loaded from preferences in onCreate; each is the empty string when its key was never stored.
	 */
	public static String CustomerID,LoginID,SessionId;
	 
	 //存在本地的各类ID
	 SharedPreferences preferences;
	 /**
	  * Page requested by the launching intent; 1 opens the second page, any other value leaves the
	  * first.
	  */
	 int frag_type=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getInt falls back to 0 when the key is absent, which keeps the first page.
		frag_type= getIntent().getExtras().getInt("frag_type");
		Log.e("MainActivity_mm","frag_type="+frag_type);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing "first_login" entry yields false, so every gated tab then routes to
		// LoginActivity.
		isLoggedIn = preferences.getBoolean("first_login", false);
		CustomerID=preferences.getString("CustomerID", "");
		LoginID=preferences.getString("LoginID", "");
		SessionId=preferences.getString("SessionId", "");
		// Only sends the request; the response is handled later in the callback, after the UI
		// below has been built.
		requestVersionNet();
		// Must run before changeImageView(0) and setAdapter, since both dereference views that
		// init looks up.
		init();
		changeImageView(0);
		feiXiuFragment = new FeiXiuFragment();
		jiuJieFragment = new JiuJieFragment();
		xiangJiFragment = new XiangJiFragment();
		moJingFragment = new MoJingFragment();
		mineFragment = new MineFragment();
		// The add order defines page indices 0 to 4 as used by the adapter, changeImageView and
		// onFootClick.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(feiXiuFragment);
		fragmentList.add(jiuJieFragment);
		fragmentList.add(xiangJiFragment);
		fragmentList.add(moJingFragment);
		fragmentList.add(mineFragment);
		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		m_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeImageView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The listener is registered before this call, so moving to page 1 goes through
		// onPageSelected and restyles the bars for that page.
		if(frag_type==1){
			m_vp.setCurrentItem(1);
		}

	}

	/**
	 * GETs the getnewid endpoint with PlatformType 1; on ErrCode 1 it parses the data field into a
	 * NewAppIdBean held only in a local and shows a success toast, otherwise a failure toast,
	 * including when parsing gives null.
	 */
	private void requestNet() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("PlatformType", "1");
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String data = null;
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				NewAppIdBean newAppIdBean = null;
				Log.e("mmmm", "t="+t);
				// ErrCode 1 is treated as success here, as in requestVersionNet.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					data = codeBean.getData();
					newAppIdBean = JSON.parseObject(data,
							NewAppIdBean.class);
					Toast.makeText(MainActivity.this, "发送成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MainActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.getnewid, params,ajaxCallBack);
	}

	/**
	 * Binds every view field used by changeImageView and onFootClick, and builds the label list
	 * used for tab selection.
	 */
	private void init() {
		m_vp = (CustomViewPager) findViewById(R.id.vp_main);
		feixiuImageView = (ImageView) findViewById(R.id.iv_foot_feixiu);
		jiujieImageView = (ImageView) findViewById(R.id.iv_foot_jiujie);
		xiangjImageView = (ImageView) findViewById(R.id.iv_foot_xiangj);
		mojingImageView = (ImageView) findViewById(R.id.iv_foot_mojing);
		mineImageView = (ImageView) findViewById(R.id.iv_foot_me);
		feixiuText = (TextView) findViewById(R.id.tv_feixiu);
		jiujieText = (TextView) findViewById(R.id.tv_jiujie);
		mojingText = (TextView) findViewById(R.id.tv_mojing);
		cameraText = (TextView) findViewById(R.id.tv_camera);
		mineText = (TextView) findViewById(R.id.tv_me);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		topRelat = (RelativeLayout) findViewById(R.id.topRelat);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		bottomLin = (LinearLayout) findViewById(R.id.bottomLin);
		mTextViewList.add(feixiuText);
		mTextViewList.add(jiujieText);
		mTextViewList.add(cameraText);
		mTextViewList.add(mojingText);
		mTextViewList.add(mineText);

	}

	/**
	 * Only the label at index gets the selected state; an index outside 0 to 4 clears all five.
	 */
	private void setCurrentTab(int index) {
		for (int i = 0; i < mTextViewList.size(); i++) {
			if (i == index) {
				mTextViewList.get(i).setSelected(true);
			} else {
				mTextViewList.get(i).setSelected(false);
			}
		}
	}

	/**
	 * First resets every icon to its unselected drawable, then the switch highlights the chosen
	 * page and sets top-bar visibility. Example: index 3 gives the purple data icon, shows
	 * middletext with mojing_string and hides the filter button. The listeners set here on the
	 * jiujie and xiangj icons repeat the footer behaviour.
	 */
	private void changeImageView(int index) {
		feixiuImageView.setImageResource(R.drawable.tab_show);
		jiujieImageView.setImageResource(R.drawable.tab_pick);
		jiujieImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged in: opens RadarActivity with the customer ID. Otherwise it starts
				// LoginActivity with request code 111 and finishes this activity.
				if (isLoggedIn) {
					Intent intent = new Intent(MainActivity.this,
							RadarActivity.class);
					intent.putExtra("CustomerID", CustomerID);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivityForResult(loginIntent, 111);
					MainActivity.this.finish();
				}
				
			}
		});
		xiangjImageView.setImageResource(R.drawable.tab_photo);
		xiangjImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isLoggedIn) {
					Intent intent = new Intent(MainActivity.this,
							XiangJiActivity.class);
					intent.putExtra("CustomerID", CustomerID);
					intent.putExtra("SessionId", SessionId);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivityForResult(loginIntent, 111);
					MainActivity.this.finish();
				}
			}
		});
		mojingImageView.setImageResource(R.drawable.tab_dota);
		mineImageView.setImageResource(R.drawable.tab_me);
		setCurrentTab(index);
		switch (index) {
		case 0:
			
			bottomLin.setVisibility(View.VISIBLE);
			topRelat.setVisibility(View.GONE);
			feixiuImageView.setImageResource(R.drawable.tab_purple_show);
			popularBtn.setVisibility(View.VISIBLE);
			attentionBtn.setVisibility(View.VISIBLE);
			middletext.setVisibility(View.GONE);
			filterBtn.setVisibility(View.VISIBLE);
			
			break;
		case 1:
			bottomLin.setVisibility(View.VISIBLE);
			topRelat.setVisibility(View.GONE);
			jiujieImageView.setImageResource(R.drawable.tab_purple_pick);
			popularBtn.setVisibility(View.GONE);
			attentionBtn.setVisibility(View.GONE);
			middletext.setVisibility(View.VISIBLE);
			middletext.setText(R.string.jiujiekong_string);
			filterBtn.setVisibility(View.VISIBLE);

			break;
		case 2:
			// The camera page hides the bottom bar; its icon keeps the tab_photo drawable set in
			// the reset above.
			bottomLin.setVisibility(View.GONE);
			topRelat.setVisibility(View.GONE);
			xiangjImageView.setImageResource(R.drawable.tab_photo);
			popularBtn.setVisibility(View.GONE);
			attentionBtn.setVisibility(View.GONE);
			middletext.setVisibility(View.VISIBLE);
			middletext.setText(R.string.mojing_string);
			filterBtn.setVisibility(View.GONE);

			break;
		case 3:
			bottomLin.setVisibility(View.VISIBLE);
			topRelat.setVisibility(View.GONE);
			mojingImageView.setImageResource(R.drawable.tab_purple_data);
			popularBtn.setVisibility(View.GONE);
			attentionBtn.setVisibility(View.GONE);
			middletext.setVisibility(View.VISIBLE);
			middletext.setText(R.string.mojing_string);
			filterBtn.setVisibility(View.GONE);

			break;
		case 4:
			bottomLin.setVisibility(View.VISIBLE);
			topRelat.setVisibility(View.GONE);
			mineImageView.setImageResource(R.drawable.tab_purple_me);
			popularBtn.setVisibility(View.GONE);
			attentionBtn.setVisibility(View.GONE);
			middletext.setVisibility(View.VISIBLE);
			middletext.setText(R.string.me);
			filterBtn.setVisibility(View.GONE);
			
			// Landing on the Mine page while logged out leaves for LoginActivity and closes this
			// activity.
			if (!isLoggedIn) {
				Intent loginIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				
				startActivityForResult(loginIntent, 111);
				MainActivity.this.finish();
			} 

			break;
		}

	}

	/**
	 * Pages 0, 3 and 4 only move the pager, and onPageSelected then does the restyling; the jiujie
	 * and xiangj taps never change page but open activities or the login screen.
	 */
	public void onFootClick(View v) {
		switch (v.getId()) {
		case R.id.ll_foot_feixiu:
			m_vp.setCurrentItem(0);
			break;
		case R.id.ll_foot_jiujie:
			if (isLoggedIn) {
				Intent intent = new Intent(MainActivity.this,
						RadarActivity.class);
				intent.putExtra("CustomerID", CustomerID);
				startActivity(intent);
			} else {
				Intent loginIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivityForResult(loginIntent, 111);
				MainActivity.this.finish();
			}
			break;
		case R.id.ll_foot_xiangj:
			if (isLoggedIn) {
				Intent intent = new Intent(MainActivity.this,
						XiangJiActivity.class);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("SessionId", SessionId);
				startActivity(intent);
			} else {
				Intent loginIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivityForResult(loginIntent, 111);
				MainActivity.this.finish();
			}
			break;
		case R.id.ll_foot_mojing:
			m_vp.setCurrentItem(3);
			break;
		case R.id.ll_foot_me:
			m_vp.setCurrentItem(4);
			break;
		}
	}

	/**
	 * Serves fragments straight from fragmentList; FragmentPagerAdapter calls getItem only when
	 * the fragment manager has no fragment yet for that position.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed by returning true, so the activity closes only if the
		// user confirms with the "sure" button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this)
					.setTitle(R.string.warm_prompt_dialog)
					.setMessage(R.string.sure_quit_the_application_dialog)
					.setNegativeButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									MainActivity.this.finish();
								}
							})
					.setPositiveButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).show();

			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	 /**
	  * Stays 0 until a successful version response, so getVersion shows no dialog before then.
	  */
	 int appBuild;
	 String downloadUrl;
	 
	/**
	 * Compares the installed versionCode with appBuild from the server. Example: installed 5 and
	 * appBuild 7 shows the update dialog, whose "sure" button opens downloadUrl; installed 7 shows
	 * nothing. Returns the account string followed by the version, or the about string if the
	 * package lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int version = info.versionCode;
			System.out.println(version);
			if(version<appBuild){
				new AlertDialog.Builder(this)
				.setTitle(R.string.warm_prompt_dialog)
				.setMessage("发现新版本，是否更新？")
				.setNegativeButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Hands the download address to whichever app handles ACTION_VIEW
								// for that URI.
								Uri uri = Uri.parse(downloadUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						})
				.setPositiveButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
			}
			return this.getString(R.string.account)+version;
		} catch (Exception e) {
			e.printStackTrace();
			return this.getString(R.string.about_feixiu);
		}
	}
    
	/**
	 * GETs the GetNewVering endpoint with the app ID. On ErrCode 1 the callback stores the build
	 * number and download URL, then calls getVersion. onStart and onFailure only call super, so a
	 * failed request changes nothing.
	 */
	private void requestVersionNet() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()="+codeBean.getErrCode());
				Log.i("mm", "详情t="+t);
				if (codeBean.getErrCode() == 1) {
					// Must come before getVersion, because the comparison reads appBuild and the
					// dialog uses downloadUrl.
					setData(codeBean.getData());
					getVersion();
					Log.e("mmm", "success!");
				}
				
			}
			private void setData(String data) {
				GetNewVeringBean getNewVeringBean = JSON.parseObject(data, GetNewVeringBean.class);
				appBuild=getNewVeringBean.getAppBuild();
				downloadUrl=getNewVeringBean.getDownloadUrl();
				System.out.println(appBuild);
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetNewVering, params,
				ajaxCallBack);
	}
	
	/**
	 * Name of the preferences file; it is also the key name of the login flag read in onCreate.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";

	/**
	 * Replaced in onCreate with the stored flag before any click handler can read it.
	 */
	boolean isLoggedIn = false;
}
