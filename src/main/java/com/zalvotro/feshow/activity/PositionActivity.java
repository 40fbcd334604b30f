/*
 * Shows where the signed-in user ranks among nearby users and lets them share that rank as an
 * image. onCreate reads the customer id and coordinates from the intent and the session id from
 * preferences, binds the views, then requests the ranking list. The success callback hands the
 * returned data string to setData, which finds the user's own entry and fills either the
 * first-place panel or the lower-rank panel. The share buttons draw the share panel to a bitmap,
 * save it as a JPEG named after the user's avatar file, and open the share sheet on that same
 * path. Taps on the two avatars open PersonalPageActivity with ids that setData stored.
 */
package com.zalvotro.feshow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.RadarBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PositionActivity extends BaseActivity {
	private LinearLayout back_linear;// 返回按钮
	private Button popularBtn;// 人气排行
	private Button attentionBtn;// 关注列表
	private Button filterBtn;// 刷选
	private TextView middletext;// 中间标题
	SharedPreferences preferences;// 用户信息保存
	String SessionId, CustomerID, login_user_first, headimg;
	FinalHttp finalHttp;
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	RadarBean firstRadarBean;
	String longitude, latitude, customer_user, customer_user_first, myName,
			login_user;
	String myImgUrl;
	/**
	 * Stays 0 until setData finds the user's own entry, and setData treats 0 as "no rank to show
	 * yet".
	 */
	int myRanking;//当前用户所在排名
	RadarBean myRadarBean;
	private Button radar_text7;
	private TextView radar_text2;
	private RelativeLayout relat;// 第一名
	private TextView No, No_text1, No_text2, sex, textView1, radar_text4,share_text1,share_text2;
	private ImageView img, img1, imgHeadimg,share_text_img;
	private Button button;
	private ImageView share_headimg;// 分享按钮上面的头像
	private TextView share_no;// 分享的no
	private LinearLayout radar_shareLin, lin;// 分享的排名

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radar_layout1);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		finalHttp = new FinalHttp();
		// getExtras() is read without a check, so the launching intent must carry extras holding
		// CustomerID, longitude and latitude.
		CustomerID = getIntent().getExtras().getString("CustomerID");
		longitude = getIntent().getExtras().getString("longitude");
		latitude = getIntent().getExtras().getString("latitude");
		// Empty string when no session was stored; it is only passed on to PersonalPageActivity.
		SessionId = preferences.getString("SessionId", "");
		// initView must run before requestNet, because the response callback writes into the views
		// that initView binds.
		initView();
		requestNet();
	}

	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("Lon", longitude);
		params.put("Lat", latitude);
		params.put("AppId", App.Appid);
		Log.e("RadarActivity", "longitude=" + longitude + "------" + "latitude="
				+ latitude + "-----" + "CustomerID=" + CustomerID);
		// Only onSuccess is overridden; a body that parses to a null CodeBean, or an errCode other
		// than 1, shows the failure toast instead of filling the screen.
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("PositionActivity", "雷达位置排名t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData());
				} else {
					Toast.makeText(PositionActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetRanking,
				params, ajaxCallBack);
	}

	/**
	 * 分析数据
	 * @param data
	 */
	private void setData(String data) {
		// With an empty customer id nothing is parsed or shown, since no entry could be matched to
		// the user.
		String myCustomerID = App.getCustomerID();
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		if (!TextUtils.isEmpty(myCustomerID)) {
			List<RadarBean> radarBeans = JSON
					.parseArray(data, RadarBean.class);
			// The list order is the rank order, so index i is rank i + 1.
			for (int i = 0; i < radarBeans.size(); i++) {//得到所以列表中用户的信息
				if (i == 0) {//第一名
					if (myCustomerID.equals(radarBeans.get(i).getCustomerID())) {//用户是第一名
						lin.setVisibility(View.GONE);
						relat.setVisibility(View.VISIBLE);
						radar_shareLin.setVisibility(View.VISIBLE);

						if (radarBeans.get(i).getSex().equals("女")) {
							sex.setText(R.string.radar_text1);
							share_text_img.setImageResource(R.drawable.share_woman);
						} else {
							sex.setText(R.string.radar_text_man);
							share_text_img.setImageResource(R.drawable.share_man);
						}

						textView1.setText("颜值爆表的你可以尽情任性了，");
						radar_text4.setText("再低调就装了，分享吧！");
						share_text1.setText("爆表的颜值你见过吗？ ");
						share_text2.setText("快来非秀里看看");
						// 得到是第一名
						myRadarBean = radarBeans.get(i);
						myName = radarBeans.get(i).getName();
						firstRadarBean = radarBeans.get(i);
						// textView上的排名
						myRanking = 1;
						radar_text2.setText("第" + myRanking + "名");
						myImgUrl = Constants.ip
								+ radarBeans.get(i).getHeadimg();
						// img_headimg
						bitmapUtils.display(imgHeadimg, Constants.ip
								+ radarBeans.get(i).getHeadimg());
						bitmapUtils.display(share_headimg, Constants.ip
								+ radarBeans.get(i).getHeadimg());
						share_no.setText(myRanking + "");
						Log.e("排名1", "myRadarBean=" + myRadarBean + "----"
								+ "myRanking=" + myRanking + "---" + "dtr=" + myName);
						// Returning here keeps the lower-rank block below from running, so only
						// the first-place panel is filled.
						return;
					}else{
						// The leader is remembered here, but the lower-rank block reads the
						// leader's avatar and ids again from index 0.
						firstRadarBean = radarBeans.get(i);
					}
				} else {// 其他排名
				
					if (myCustomerID
							.equals(radarBeans.get(i).getCustomerID())) {//用户在列表中的排名
						myRadarBean = radarBeans.get(i);
						// For example, an entry at index 3 gives myRanking 4.
						myRanking = i + 1;
						myImgUrl = Constants.ip
								+ radarBeans.get(i).getHeadimg();
						bitmapUtils.display(img, Constants.ip
								+ radarBeans.get(i).getHeadimg());
						bitmapUtils.display(share_headimg, Constants.ip
								+ radarBeans.get(i).getHeadimg());
						customer_user = radarBeans.get(i).getCustomerID();
						login_user = radarBeans.get(i).getLoginID();
						Log.e("排名", "myRadarBean=" + myRadarBean + "----"
								+ "myRanking=" + myRanking);
					}
				}
				// This block runs on every pass from the user's own entry on; until that entry is
				// found (or when the list lacks it) nothing is shown, as there is no rank to show.
				if (myRanking == 0) {
					continue;
				}
				// Once the user is found at index k, this runs for k and every later index. With
				// 20 entries and the user at index 3 it repeats 17 times with the same myRanking.
				// The views end up filled as for rank 4, while setRanking stamps each entry from
				// index 3 on with its own i + 1.
				lin.setVisibility(View.VISIBLE);
				relat.setVisibility(View.GONE);
				radarBeans.get(i).setRanking(i + 1);
				radar_shareLin.setVisibility(View.VISIBLE);
				No.setText("第" + myRanking + "名");
				share_no.setText(myRanking + "");

				// The sex text and share image follow the user's own entry.
				if (myRadarBean.getSex().equals("女")) {
					sex.setText(R.string.radar_text1);
					share_text_img.setImageResource(R.drawable.share_woman);
				} else {
					sex.setText(R.string.radar_text_man);
					share_text_img.setImageResource(R.drawable.share_man);
				}
				// Ranks 2 to 10 each have their own texts, and every rank above 10 shares one set;
				// rank 1 never gets here because of the early return.
				if (myRanking == 2) {
					No_text1.setText("这么高的颜值别人没告诉过你？");
					No_text2.setText("赶紧分享亮瞎他们的眼！");
					share_text1.setText("亮瞎眼的APP？");
				} else if (myRanking == 3) {
					No_text1.setText("我猜别人都不敢直视你吧？");
					No_text2.setText("分享出去给别人瞧瞧!");
					share_text1.setText("不敢直视的真正原因，");
				} else if (myRanking == 4) {
					No_text1.setText("此颜值可在亚洲得瑟了，");
					No_text2.setText("分享出去让别人羡慕嫉妒恨吧");
					share_text1.setText("如何让全人类对你羡慕嫉妒恨？ ");
				} else if (myRanking == 5) {
					No_text1.setText("可以靠颜值吃饭的你，");
					No_text2.setText("就不要再去跟别人抢饭碗了！");
					share_text1.setText("一款靠颜值吃饭的应用");
				} else if (myRanking == 6) {
					No_text1.setText("大部分人都不如你，");
					No_text2.setText("你敢分享出去让朋友们见识吗？");
					share_text1.setText("长相出众的人都在用的APP");
				} else if (myRanking == 7) {
					No_text1.setText("跻身前七很不错，");
					No_text2.setText("鼓起勇气分享出去赚人气");
					share_text1.setText("可以赚足人气的APP");
				} else if (myRanking == 8) {
					No_text1.setText("不求分最高但求人气火，");
					No_text2.setText("不如你的人多了，敢分享的没几个！");
					share_text1.setText("此颜值很不错了，");
				} else if (myRanking == 9) {
					No_text1.setText("九，天长地久，吉利之数，大富大贵，");
					No_text2.setText("分享出去会有好运。");
					share_text1.setText("分享出去就会有好运的APP，");
				} else if (myRanking == 10) {
					No_text1.setText("好歹进入前十了，也不错了，");
					No_text2.setText("炫耀一下也不过分！ ");
					share_text1.setText("这颜值已经进入前十的APP，");
				} else if (myRanking > 10) {
					No_text1.setText("这个排名，建议你就别炫耀了，");
					No_text2.setText("除非你打算娱乐一下。");
					share_text1.setText("真人最真实颜值评价娱乐无门槛的APP，");
				}
				share_text2.setText("快来非秀里看看");
			
				// 第一名的头像
				bitmapUtils.display(img1, Constants.ip
						+ radarBeans.get(0).getHeadimg());
				// These ids feed the img1 click, which opens the leader's personal page.
				customer_user_first = radarBeans.get(0).getCustomerID();
				login_user_first = radarBeans.get(0).getLoginID();
			}
		}
	}

	/**
	 * 初始化信息
	 */
	private void initView() {
		// Keeps only the back button and the title visible in the shared header, then binds the
		// ranking and share views. Clicks on back, radar_text7, img, img1 and button all go to
		// clickListener.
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
		middletext.setText(R.string.mojing_text12);
		back_linear.setOnClickListener(clickListener);
		radar_text7 = (Button) findViewById(R.id.radar_text7);
		radar_text7.setOnClickListener(clickListener);

		radar_text2 = (TextView) findViewById(R.id.radar_text2);
		relat = (RelativeLayout) findViewById(R.id.relat);//第一名容器
		No = (TextView) findViewById(R.id.No);
		No_text1 = (TextView) findViewById(R.id.No_text1);
		No_text2 = (TextView) findViewById(R.id.No_text2);//提示描述
		img = (ImageView) findViewById(R.id.img);//自己
		img.setOnClickListener(clickListener);
		img1 = (ImageView) findViewById(R.id.img1);
		img1.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.button);//分享按钮
		imgHeadimg = (ImageView) findViewById(R.id.imgHeadimg);//第一名图片
		sex = (TextView) findViewById(R.id.sex);//谁的颜值啊
		textView1 = (TextView) findViewById(R.id.textView1);
		radar_text4 = (TextView) findViewById(R.id.radar_text4);
		share_headimg = (ImageView) findViewById(R.id.share_headimg);//分享图片头像
		share_no = (TextView) findViewById(R.id.share_no);//分享的名次
		radar_shareLin = (LinearLayout) findViewById(R.id.radar_shareLin);//自己的容器
		button.setOnClickListener(clickListener);
		lin = (LinearLayout) findViewById(R.id.lin);
		
		share_text1 = (TextView) findViewById(R.id.share_text1);
		share_text2 = (TextView) findViewById(R.id.share_text2);
		share_text_img= (ImageView) findViewById(R.id.share_text_img);

	}

	/**
	 * Dispatches on view id. The two share cases read myImgUrl, and the avatar cases read the ids
	 * that setData stored, so they depend on setData having found the user.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				// 退出页面
				finish();
				break;
			// myImgUrl is set only by setData, and only once the user's own entry has been found
			// in the list.
			case R.id.radar_text7:
				//本人头像分享
				File oldFile = new File(myImgUrl.substring(
						myImgUrl.lastIndexOf("/") + 1, myImgUrl.length()));
				// For a myImgUrl ending in /abc123.png, the file name is abc123.png and headimg
				// becomes abc123, the base name of the saved JPEG.
				headimg = oldFile.getName().substring(0,
						oldFile.getName().lastIndexOf("."));
				// Both containers are made visible before the capture. The button case skips this
				// and draws the panel as setData left it.
				radar_shareLin.setVisibility(View.VISIBLE);
				relat.setVisibility(View.VISIBLE);
				Bitmap bitmap = createViewBitmap(radar_shareLin);

				// showShare reads sdDir/zalvotro/<headimg>.jpg, so this save must use the same
				// headimg.
				saveMyBitmap(bitmap, headimg);
				showShare();
				break;
			case R.id.img:
					//本人头像
					Intent headIntent = new Intent(PositionActivity.this,PersonalPageActivity.class);
					// customer_user and login_user are set only when the user ranks below first,
					// so they are null if the user is first or not in the list.
					headIntent.putExtra("CustomerID", customer_user);
					headIntent.putExtra("LoginID", login_user);
					headIntent.putExtra("SessionId", SessionId);
					headIntent.putExtra("type", 0);
					startActivity(headIntent);
					System.out.println("是否点击过。。。");
				
				break;
			case R.id.img1:
					//第一名头像
					Intent headIntent1 = new Intent(PositionActivity.this,PersonalPageActivity.class);
					// customer_user_first and login_user_first are filled only in the lower-rank
					// block of setData, so they stay null when the user is first.
					headIntent1.putExtra("CustomerID", customer_user_first);
					headIntent1.putExtra("LoginID", login_user_first);
					headIntent1.putExtra("SessionId", SessionId);
					headIntent1.putExtra("type", 0);
					startActivity(headIntent1);
				
				break;
			case R.id.button:
				//分享
				File oldFile1 = new File(myImgUrl.substring(
						myImgUrl.lastIndexOf("/") + 1, myImgUrl.length()));
				headimg = oldFile1.getName().substring(0,
						oldFile1.getName().lastIndexOf("."));
				// Unlike radar_text7, this draws the share panel without changing any visibility
				// first.
				Bitmap bitmap1 = createViewBitmap(radar_shareLin);
				saveMyBitmap(bitmap1, headimg);
				showShare();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 将视图绘制到屏幕大小的位图上
	 */
	public Bitmap createViewBitmap(View v) {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The bitmap is sized from the display rather than the view. For example, a 1080x1920
		// display gives a 1080x2000 ARGB_8888 bitmap of about 8.6 MB.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height + 80,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The view draws at its own origin, and pixels outside it keep the new bitmap's initial
		// transparent value.
		v.draw(canvas);
		Log.e("获取屏幕的高度和宽度", "width=" + width + "---" + "height=" + height);
		return bitmap;
	}

	/**
	 * 分享
	 */
	private void showShare() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();
			// ShareSDK is initialised on each share, just before the OnekeyShare sheet is built
			// and shown with the saved image.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("非秀");
			oks.setImagePath(sdDir + "/zalvotro/" + headimg + ".jpg");
			// 启动分享GUI
			oks.show(this);
		} else {
			Toast.makeText(PositionActivity.this, "找不到SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 将位图以JPEG格式保存到SD卡的feone目录
	 * @param mBitmap
	 * @param bitName
	 */
	public void saveMyBitmap(Bitmap mBitmap, String bitName) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		} else {
			Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// The same bitName always maps to the same file, so sharing again with the same avatar
		// overwrites the previous image.
		File f = new File(sdDir + "/zalvotro/" + bitName + ".jpg");
		// A new file needs its zalvotro directory created first. An existing file is deleted so the
		// new JPEG replaces it.
		if (!f.exists()) {
			File vDirPath = f.getParentFile();
			vDirPath.mkdirs();
		} else { // if file exists
			if (f.exists()) {
				f.delete();
			}
		}

		// If the file cannot be opened, the stack trace is printed and the method returns without
		// writing anything.
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		// Quality 100 is the highest JPEG setting. Flush and close each have their own catch, so a
		// failed flush still lets close run.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
