/*
 * Sets up app-wide state when the process starts: it opens two private preference files, creates a
 * FinalBitmap, configures the Universal Image Loader, keeps the context, a main-thread Handler and
 * the instance in static fields, and starts a request for an app id. The static getters read the
 * preference fields, which stay null until onCreate has run. Appid stays null until that request
 * succeeds.
 */
package com.zalvotro.feshow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.NewAppIdBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.utils.PersistentCookieStore;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;

public class App extends Application{


	public static FinalBitmap finalBitmap;
	
	/**
	 * Preference file that holds the SessionId and CustomerID keys.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	
	/**
	 * Preference file read by getflag.
	 */
	private static final String SHAREDPREFERENCES_FLAG = "flag";
	
	private static SharedPreferences preferences;
	private static SharedPreferences preferences_flag;

	private static Context context;
	private static Handler mainHandler;
	public static  DbUtils mDb = null;
	public PersistentCookieStore persistentCookieStore;
	public CookieStore cookieStore;

	// 单例
	private static App instance;
	public static boolean flag = false;
	public static String Appid;

	public static App getInstance() {
		return instance;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		preferences =getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		preferences_flag =getSharedPreferences(SHAREDPREFERENCES_FLAG, Context.MODE_PRIVATE);
		finalBitmap= FinalBitmap.create(App.this); 
		 context = this;
		 // Built inside Application.onCreate, which runs on the main thread, so the Handler posts
		 // to the main looper.
		 mainHandler = new Handler();
		 instance = this;
		 initImageLoader(context);
		 requestAppIDNet();
		 
	}

	public static boolean getflag(){
		 // Returns false when the key was never written.
		 return App.preferences_flag.getBoolean("flag", false);
	}
	
	public static String getSessionId(){
		 // Returns an empty string when no session has been stored.
		 return App.preferences.getString("SessionId", "");
	}
	
	public static String getCustomerID(){
		 return App.preferences.getString("CustomerID", "");
	}
	
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// With NORM_PRIORITY at 5, loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 MiB
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO means the most recently requested image is loaded first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return mainHandler;
    }
    
    public  PersistentCookieStore getPersistentCookieStore(){
    	// Builds a new store on each call instead of returning the persistentCookieStore field.
    	return new PersistentCookieStore(App.this);
    }
    public static void requestAppIDNet(){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("PlatformType", "1");
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("mmmm", "t="+t);
				if (codeBean != null) {
					// Appid is assigned only when the body parses and ErrCode is 1. For any other
					// code it keeps its earlier value.
					if (codeBean.getErrCode() == 1) {
						NewAppIdBean newAppIdBean = JSON.parseObject(codeBean.getData(), NewAppIdBean.class);
						App.Appid = newAppIdBean.getAppId();
						Log.e("Appid", "Appid="+App.Appid);
					}
				}				

			}
		};

		// The call is asynchronous, so requestAppIDNet returns before Appid is set.
		finalHttp.get(Constants.service_ip+ Constants.getnewid, params, ajaxCallBack);

	}
}
