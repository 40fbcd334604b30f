/*
 * Shows a pull-to-refresh, multi-column waterfall list of FeiXiuBean items that a server returns
 * page by page. Two tab buttons switch the request type, and a filter screen sets the sex, age and
 * score parameters. onCreate inflates the view once, configures image loading and sends the first
 * request, and onCreateView returns that same view each time. requestNet builds the query from
 * shared fields such as type, PageIndex and the filter values, and its callback puts the parsed
 * page into listItems. While a request runs, mLoadingDialog is non-null, and the scroll listener
 * reads that as a sign to hold back the next page.
 */
package com.zalvotro.feshow.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.FilterActivity;
import com.zalvotro.feshow.adapter.WaterfallAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.FeiXiuBean;
import com.zalvotro.feshow.utils.Constants;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.impl.client.AbstractHttpClient;

public class FeiXiuFragment extends Fragment {
	String imgurl;
	
	/**
	 * Set to true once a page comes back null or empty. While true, scrolling stops asking for
	 * further pages; each reload of page 1 (pull-to-refresh, tab, filter, resume) clears it.
	 */
	private boolean noMoreData;
	
	/**
	 * Inflated once in onCreate and returned by every onCreateView call, so the list and its
	 * scroll state outlive view recreation.
	 */
	private View mMainView;
	
	private Button attentionBtn,popularBtn,filterBtn,popular_newBtn;
	
	/**
	 * Backing list handed to the adapter; setData is the only code that changes it, and it calls
	 * notifyDataSetChanged afterwards.
	 */
	private ArrayList<FeiXiuBean> listItems = new ArrayList<FeiXiuBean>();

	private MultiColumnPullToRefreshListView waterfallView;
	
	WaterfallAdapter adapter;

	FinalHttp finalHttp;
	
	/**
	 * One-based page number. Scrolling raises it and each reload resets it to 1; setData checks it
	 * to choose between replacing and appending.
	 */
	private int PageIndex=1;
	
	/**
	 * 2 is set by popularBtn and 3 by attentionBtn. Type 3 parameters are added only when
	 * isLoggedIn is true.
	 */
	int type=2;
	
	/**
	 * Holds the age range as "min,max" and is sent only when ageInt1 is non-zero. scoreString is
	 * sent as the score range in the same form.
	 */
	private String ageString="25",scoreString;
	
	String Sex,imgName;
	
	private static final String SHAREDPREFERENCES_NAME = "first_login";

	private static final String SHAREDPREFERENCES_FLAG = "flag";
	
	SharedPreferences preferences;// 存取SharedPreferences
	
	private SharedPreferences preferences_flag;
	
	private String sexString="全部";
	
	/**
	 * ageInt and ageInt1 are the two age bounds, and score1 and score2 the two score bounds,
	 * exchanged with FilterActivity through intent extras.
	 */
	int score1,score2,ageInt1,ageInt2,ageInt;
	
	/**
	 * Read once in onCreate, so a login made while this fragment exists is not seen until it is
	 * created again.
	 */
	boolean isLoggedIn=false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the host activity to portrait while this fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
        // The login flag is stored under a key equal to the preferences file name.
        isLoggedIn = preferences.getBoolean(SHAREDPREFERENCES_NAME, false);
        preferences_flag = getActivity().getSharedPreferences(
				SHAREDPREFERENCES_FLAG, Context.MODE_PRIVATE);
        // The saved filter applies only when 保存筛选条件 was on, as FilterActivity restores it.
        if (preferences_flag.getBoolean(SHAREDPREFERENCES_FLAG, false)) {
        	sexString = preferences_flag.getString("Sex", "全部");
        	ageInt = preferences_flag.getInt("ageInt", 0);
        	// The upper age bound is read from key "ageInt2". For example, saved values 20 and 30
        	// give ageString "20,30".
        	ageInt1 = preferences_flag.getInt("ageInt2", 0);
        	ageString = ageInt+","+ageInt1;
        	
        	score2 = preferences_flag.getInt("score2", 0);
        	score1 = preferences_flag.getInt("score1", 0);
        	// Builds the score range only when score1 is not -1 and score2 is not 0. For example,
        	// 60 and 90 give "60,90"; otherwise scoreString keeps its earlier value.
        	if (score1!=-1&&score2!=0) {
        		scoreString = score1+","+score2;
        	}
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        finalHttp = new FinalHttp();
        // vp_main supplies layout parameters, but attachToRoot is false, so the view stays
        // detached until onCreateView returns it.
        mMainView=inflater.inflate(R.layout.feixiu_layout, (ViewGroup) getActivity().findViewById(
				R.id.vp_main), false);
        
        attentionBtn=(Button) mMainView.findViewById(R.id.attentionBtn);
        
        popularBtn=(Button) mMainView.findViewById(R.id.popularBtn);
        
        filterBtn=(Button) mMainView.findViewById(R.id.filterBtn);
        
        popular_newBtn=(Button) mMainView.findViewById(R.id.popular_newBtn);
        filterBtn.setOnClickListener(clickListener);
        
        popular_newBtn.setOnClickListener(clickListener);
        
        attentionBtn.setOnClickListener(clickListener);
        
        popularBtn.setOnClickListener(clickListener);
        
        // The click handler sets this padding again after each setBackgroundResource, because a
        // new background can replace a view's padding.
        popularBtn.setPadding(40, 20, 40, 20);
        attentionBtn.setPadding(40, 20, 40, 20);
        
        // Images are cached on disk and in memory and fade in over 50 ms. RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(50))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY).build();
        
        // The memory cache limit is 16 * 1024 * 1024 = 16,777,216 bytes; when it is full, the
        // least used images are evicted.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity().getApplicationContext())
				.memoryCache(
						new UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
				.defaultDisplayImageOptions(defaultOptions).build();
        
        // Configures the process-wide ImageLoader singleton with the options above.
        ImageLoader.getInstance().init(config);
        waterfallView=(MultiColumnPullToRefreshListView) mMainView.findViewById(R.id.list);
   	    
        adapter=new WaterfallAdapter(listItems,getActivity());
        waterfallView.setAdapter(adapter);
        // Loads page 1. onResume also requests page 1, so the first display starts two requests.
        requestNet(true);
        waterfallView.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-down reloads from the first page and allows paging again.
				PageIndex=1;
				noMoreData = false;
				requestNet(true);
			}
		});
        waterfallView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Ask for the next page only when the list is non-empty, overflows the screen, is
				// not exhausted, no request is loading, and its last item is visible. For example,
				// total 20, first 14, visible 6 gives 14 + 6 = 20, so page 2 is requested.
				if (visibleItemCount != totalItemCount && totalItemCount != 0
						&& noMoreData == false && mLoadingDialog == null
						&& firstVisibleItem + visibleItemCount == totalItemCount) {
						// The page is raised before the request so that setData appends the result
						// instead of replacing the list.
						PageIndex++;
						requestNet(false);
						}
			}
			
        });

}
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, which also picks up changes made
        // elsewhere.
        PageIndex=1;
        noMoreData = false;
        requestNet(true);
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics session covers only the time this fragment
        // is visible.
        MobclickAgent.onPause(getActivity());
    }
    
	/**
	 * Handles the four header buttons. Two tabs change the request type and reload; the filter
	 * button opens FilterActivity.
	 */
	Button.OnClickListener clickListener = new Button.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popularBtn:
				 popularBtn.setBackgroundResource(R.drawable.btn_homepage_title_left_bg);
				 attentionBtn.setBackgroundResource(R.drawable.btn_homepage_title_right_bg_pressed);
				 popularBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 popular_newBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 attentionBtn.setTextColor(getResources().getColor(R.color.main_title_gz));
				 popularBtn.setPadding(40, 20, 40, 20);
				 attentionBtn.setPadding(40, 20, 40, 20);
				 popular_newBtn.setPadding(40, 20, 40, 20);
				 // Type 2 sends cid only if logged in, so this tab also works for logged-out
				 // users.
				 type=2;
				 PageIndex=1;
				 noMoreData = false;
				 requestNet(true);
				 Log.e("mm", type+"*****************");
				break;
			case R.id.popular_newBtn:
				 popularBtn.setBackgroundResource(R.drawable.btn_homepage_title_left_bg);
				 popular_newBtn.setBackgroundResource(R.drawable.btn_homepage_title_middle_bg_pressed);
				 attentionBtn.setBackgroundResource(R.drawable.btn_homepage_title_right_bg);
				 popularBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 popular_newBtn.setTextColor(getResources().getColor(R.color.main_title_gz));
				 attentionBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 popularBtn.setPadding(40, 20, 40, 20);
				 attentionBtn.setPadding(40, 20, 40, 20);
				 popular_newBtn.setPadding(40, 20, 40, 20);
				// Restyles the tabs only: type, PageIndex and the list stay unchanged.
				break;
			case R.id.attentionBtn:
				 popularBtn.setBackgroundResource(R.drawable.btn_homepage_title_left_bg_pressed);
				 attentionBtn.setBackgroundResource(R.drawable.btn_homepage_title_right_bg);
				 popularBtn.setTextColor(getResources().getColor(R.color.main_title_gz));
				 attentionBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 popular_newBtn.setTextColor(getResources().getColor(R.color.main_title_BJ));
				 popularBtn.setPadding(40, 20, 40, 20);
				 attentionBtn.setPadding(40, 20, 40, 20);
				 popular_newBtn.setPadding(40, 20, 40, 20);
				 // Type 3 makes requestNet require login; a logged-out user gets a toast and no
				 // request is sent.
				 type=3;
				 PageIndex=1;
				 noMoreData = false;
				 requestNet(true);
				 Log.e("mm", type+"*****************");
				break;
			case R.id.filterBtn:
				// Sends the current filter so FilterActivity opens with it preselected.
				Intent intent = new Intent(getActivity(), FilterActivity.class);
				 intent.putExtra("Sex", sexString);
				 intent.putExtra("ageInt", ageInt);
				 intent.putExtra("ageInt1", ageInt1);
				 intent.putExtra("score2", score2);
				 intent.putExtra("score1", score1);
				 startActivityForResult(intent, 1);
				break;
				
			default:
				break;
			}
		}

	};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. Only result 1 applies new filter values;
        // any other result, such as a cancelled return, changes nothing.
        switch (resultCode) {
        case 1:
       
        	// The result keys age1 and age2 fill ageInt and ageInt1, which differ from the keys
        	// sent in the launching intent.
        	ageInt = data.getExtras().getInt("age1");
        	ageInt1 = data.getExtras().getInt("age2");
        	ageString = data.getExtras().getString("age");
        	scoreString = data.getExtras().getString("score");
        	score1 = data.getExtras().getInt("score1");
        	score2 = data.getExtras().getInt("score2");
        	sexString = data.getExtras().getString("Sex");
        	Log.e("mm", "ageInt="+ageInt+"--------ageInt1="+ageInt1+"--------sexString="+sexString+"--------------ageString="+ageString+"---scoreString="+scoreString+"---score1="+score1+"---score2="+score2);
        	// New filter values make the current pages stale, so the list restarts at page 1.
        	PageIndex=1;
        	noMoreData = false;
        	requestNet(true);
        	
            break;
        }
    }

    /**
     * Builds and sends one GET for the current type and page. isRefresh tells the callback to end
     * the pull-to-refresh animation whether the request succeeds or fails.
     */
    private void requestNet(boolean isRefresh) {
    	AjaxParams params = new AjaxParams();
    	 // Type 3 requires isLoggedIn. Without it the user gets a login toast and nothing is sent.
    	 if (type!=3) {
    		 params.put("Type", type+"");
			if (isLoggedIn) {
				 params.put("cid",App.getCustomerID());
			}
				 params.put("PageIndex", PageIndex+"");
			// A zero upper bound sends a single age. For example, ageInt 18 with ageInt1 0 sends
			// Age "18"; with ageInt1 30 it sends ageString, such as "18,30".
			if (ageInt1==0) {
				 params.put("Age", ageInt+"");
			}else {
				params.put("Age", ageString);
			}
				 // The key is spelled "Scroe". Changing it changes the parameter name the server
				 // receives. scoreString stays null until a score range is saved or the filter screen returns.
				 params.put("Scroe", scoreString);
				 params.put("Sex", sexString);
				 params.put("AppId", App.Appid);
		}else {
			// The logged-in type 3 query carries the same parameters as a logged-in type 2 query.
			if (isLoggedIn) {
				 params.put("Type", type+"");
				 params.put("cid", App.getCustomerID());
				 params.put("PageIndex", PageIndex+"");
				if (ageInt1==0) {
					 params.put("Age", ageInt+"");
				}else {
					params.put("Age", ageString);
				}			
				 params.put("Scroe", scoreString);
				 params.put("Sex", sexString);
				 params.put("AppId", App.Appid);
			}else {
				Toast.makeText(getActivity(),"请先登陆", Toast.LENGTH_SHORT).show();
				if (isRefresh) {
					waterfallView.onRefreshComplete();
				}
				return;
			}
		}
    	 Log.e("AppId", App.Appid+"&&&&&&");
		Log.e("请求mm", type+"*****************");
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Showing the dialog sets mLoadingDialog, which stops the scroll listener from
				// asking for another page until this request ends.
				showLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Clears the in-flight guard on failure as well, or paging would stay blocked.
				closeLoading();
				if (isRefresh) {
					waterfallView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String t) {
				closeLoading();
				super.onSuccess(t);
				if (isRefresh) {
					waterfallView.onRefreshComplete();
				}
				CodeBean codeBean = JSONObject.parseObject(t,
						CodeBean.class);
				// ErrCode 1 is the only code treated as success; an empty body parses to null.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					// The payload in data is a JSON array string that setData parses.
					setData(codeBean.getData(), null);
					Log.i("FeiXiuFragment", "非秀首页列表t="+t);
					// After each successful load, saves the HTTP client's cookie store on the App
					// instance.
					App.getInstance().cookieStore = ((AbstractHttpClient) finalHttp
							.getHttpClient()).getCookieStore();
				} else {
					Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_LONG)
							.show();
				}
			}

			// Parses the array into FeiXiuBean items. Page 1 replaces the list and later pages
			// append; for example, a 10-item page 2 after 20 items gives 30.
			private void setData(String data, Object object) {
				ArrayList<FeiXiuBean> feiXiuBeans = (ArrayList<FeiXiuBean>) JSON
						.parseArray(data, FeiXiuBean.class);
				// An empty page 1 empties the list; a later empty page keeps the items shown.
				if (feiXiuBeans == null || feiXiuBeans.size() == 0) {
					noMoreData = true;
					if (PageIndex == 1) {
						listItems.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					if (PageIndex == 1) {
						listItems.clear();
						listItems.addAll(feiXiuBeans);
					} else {
						listItems.addAll(feiXiuBeans);
					}
					adapter.notifyDataSetChanged();
				}
			}
		};
		// The URL is the service host followed by the list endpoint path, with params as the query
		// string.
		finalHttp.get(Constants.service_ip + Constants.FeiXiuHome, params,
				ajaxCallBack);
	}
    
    /**
     * Returns the view built in onCreate instead of inflating a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // If we already have a View, detach it from its parent.
        ViewGroup parent = (ViewGroup)mMainView.getParent();
        // Removes only mMainView from the old parent. Without this, returning a
        // view that still has a parent makes the add throw IllegalStateException.
        if (parent != null) {
            parent.removeViewInLayout(mMainView);
        }
        
        return mMainView;
        
    }
	/**
	 * Non-null while a request is loading; the scroll listener uses it as an in-flight flag.
	 */
	private Dialog mLoadingDialog = null;

	/**
	 * Closes any earlier dialog first, so at most one loading dialog is tracked. The key listener
	 * consumes HOME and SEARCH and leaves other keys to the default handling.
	 */
	public void showLoading() {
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
		closeLoading();
		try {
			mLoadingDialog = new AlertDialog.Builder(getActivity()).create();
			mLoadingDialog.setOnKeyListener(keyListener);
			mLoadingDialog.show();
			// Called after show(), once the dialog window exists, to replace the dialog's content
			// with the loading layout.
			mLoadingDialog.setContentView(R.layout.loading_view);
		} catch (Exception e) {

		}
	}

	/**
	 * Can be called when no dialog exists, and it ends with the field null either way, which lets
	 * paging resume.
	 */
	public void closeLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

}
