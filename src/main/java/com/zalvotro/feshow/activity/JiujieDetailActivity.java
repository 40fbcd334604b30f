/*
 * Shows one two-picture vote post. It reads the post's fields from the Intent extras and the login
 * state from shared preferences, then builds a ListView whose header holds the two pictures, the
 * poster, the vote buttons and the per-side vote counts, and whose rows are the comments. onCreate
 * starts three GETs on one FinalHttp: post detail (vote-button state and poster link), header
 * counts, and the comment list. Votes, comments, delete, blacklist and report each send a further
 * GET. A rejected vote re-runs the detail request and a posted comment re-runs the comment
 * request, so the screen follows the server. The detail, comment and action dialogs are rebuilt on
 * each open and kept in fields that later callbacks read.
 */
package com.zalvotro.feshow.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.FeiXiuDetailAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.CommentList;
import com.zalvotro.feshow.bean.Countbean;
import com.zalvotro.feshow.bean.JiujieBean;
import com.zalvotro.feshow.bean.SupportID;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @ClassName: JiujieDetailActivity
 * @Description: 救街详情页
 * 
 */
public class JiujieDetailActivity extends BaseActivity implements
		FeiXiuDetailAdapter.OnRefreshData {

	/**
	 * 返回箭头
	 */
	private LinearLayout back_linear;
	/**
	 * 救街详情
	 */
	private LinearLayout detailLinear;
	/**
	 * 救街详情图片按钮
	 */
	private ImageView detail_img;
	/**
	 * 救街详情按钮
	 */
	private Button detail_btn;
	/**
	 * 最热
	 */
	private Button popularBtn;
	/**
	 * 最新
	 */
	private Button attentionBtn;
	/**
	 * 筛选
	 */
	private Button filterBtn;
	/**
	 * 详情
	 */
	private TextView middletext;
	/**
	 * 评论
	 */
	private LinearLayout commentLin;
	/**
	 * 评论图片
	 */
	private ImageView commentImg;
	/**
	 * 评论按钮
	 */
	private Button commentBtn;
	/**
	 * ListView控件
	 */
	private ListView detailList;
	/**
	 * 评论列表adapter
	 */
	FeiXiuDetailAdapter feiXiuDetailAdapter;
	/**
	 * 发送评论按钮
	 */
	private Button send_btn;
	/**
	 * 救街详情头像
	 */
	private ImageView jiujie_head_img;
	/**
	 * 救街投票左边图片
	 */
	private ImageView leftImage;
	/**
	 * 救街投票右边图片
	 */
	private ImageView rightImage;
	/**
	 * 救街内容TextView
	 */
	private TextView jiujie_content;
	/**
	 * 救街名字
	 */
	private TextView jiujie_name;
	/**
	 * 救街男女标识
	 */
	private ImageView jiujie_sex;
	/**
	 * 救街投票左边图片投票按钮
	 */
	private Button jiujie_imgBtn_left;
	/**
	 * 救街投票右边图片投票按钮
	 */
	private Button jiujie_imgBtn_right;
	/**
	 * 详情数据bean
	 */
	private JiujieBean jiujieDetailBean;
	/**
	 * Dialog对象
	 */
	private Dialog dialog;
	/**
	 * 详情TextView_text
	 */
	private TextView TextView_text;
	/**
	 * 详情countbean
	 */
	Countbean countbean;
	/**
	 * Views without the head prefix belong to the detail dialog and are bound only when
	 * detailDialog runs. The head-prefixed ones live in the list header and are bound once in
	 * initview.
	 */
	private TextView LeftTotal;
	private TextView headLeftTotal;
	private TextView LeftManCount;
	private TextView headLeftManCount;
	private TextView RightManCount;
	private TextView headRightManCount;
	private TextView RightTotal;
	private TextView headRightTotal;
	private TextView LeftWomanCount;
	private TextView headLeftWomanCount;
	private TextView RightWomanCount;
	private TextView headRightWomanCount;
	/**
	 * 左右图片地址
	 */
	private String leftImg;
	/**
	 * These are the small picture URLs from the Intent. The big-picture URLs in bigLeftImg and
	 * bigRightImg are derived from them in onCreate.
	 */
	private String rightImg;
	/**
	 * 详情Activity参数
	 */
	private String idStr;
	/**
	 * 详情Activity内容
	 */
	private String DesText;
	/**
	 * 详情Activity名字
	 */
	private String Name;
	/**
	 * 数据请求参数
	 */
	String leftImgId;
	/**
	 * leftImgId and rightImgId are matched against the server's SupportID list to tell which side
	 * this user voted for. FSID_left and FSID_right are sent as Pid when voting. Pid holds the
	 * side of the latest vote click. DId keys the count, delete and report requests, while idStr
	 * keys detail and comments.
	 */
	String rightImgId;
	String bigLeftImg;
	String bigRightImg;
	String FSID_left;
	String FSID_right;
	String Pid;
	String DId;
	/**
	 * 图片保存的名字
	 */
	private String shareImageName;
	/**
	 * 头像地址
	 */
	private String headimg;
	/**
	 * 当前用户数据
	 */
	String CustomerID;
	/**
	 * These are read from preferences in onCreate and are empty strings when nothing is stored.
	 * They are sent as cid and session id in most requests.
	 */
	String LoginID;
	String SessionId;
	String name;
	/**
	 * 个人主页跳转参数
	 */
	String detailCustomerID;
	/**
	 * These are filled only when the detail response arrives. Until then, the header click passes
	 * nulls to PersonalPageActivity.
	 */
	String detailLoginID;
	/**
	 * 分享Dialog
	 */
	private Dialog share_dialog;
	/**
	 * 标识布局
	 */
	private RelativeLayout layout;
	/**
	 * 功能按钮
	 */
	private ImageView funtionView;

	/**
	 * tangleLinear is the header part rendered into the shared image. detailLinrar, lines and
	 * TextView_text are switched after each action-sheet choice.
	 */
	LinearLayout tangleLinear;
	LinearLayout detailLinrar;
	ImageView lines;
	/**
	 * 判断用户是否登录
	 */
	boolean isLoggedIn = false;
	/**
	 * 保存用户是否登录
	 */
	SharedPreferences preferences;
	/**
	 * The preference file name is also the key of the login flag read in onCreate.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	private FinalHttp finalHttp;
	/**
	 * 评论Dialog
	 */
	private Dialog commentlog;
	/**
	 * 评论内容
	 */
	private EditText review;
	/**
	 * 载入条目集合
	 */
	private ArrayList<CommentList> listItems;
	List<Object> supportID;
	ArrayList list;
	/**
	 * This is compared with CustomerID to block self votes and to choose which action-sheet
	 * entries appear.
	 */
	String ownerCustomerID;
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jiujie_detial_layout);

		// isLoggedIn is read only here, so it keeps this value while the screen stays open, even
		// after a trip to LoginActivity.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		isLoggedIn = preferences.getBoolean("first_login", false);
		CustomerID = preferences.getString("CustomerID", "");
		LoginID = preferences.getString("LoginID", "");
		SessionId = preferences.getString("SessionId", "");
		name = preferences.getString("name", "");
		finalHttp = new FinalHttp();
		Log.e("JiujieDetailActivity-----info", "supportID=" + supportID);
		// 获取传过来的值
		leftImgId = getIntent().getExtras().getString("str_left");
		rightImgId = getIntent().getExtras().getString("str_right");
		idStr = getIntent().getExtras().getString("idStr");
		DesText = getIntent().getExtras().getString("DesText");
		leftImg = getIntent().getExtras().getString("leftImg");
		headimg = getIntent().getExtras().getString("headimg");
		rightImg = getIntent().getExtras().getString("rightImg");
		FSID_left = getIntent().getExtras().getString("FSID_left");
		FSID_right = getIntent().getExtras().getString("FSID_right");
		ownerCustomerID = getIntent().getExtras().getString("myCustomerID");
		sex = getIntent().getExtras().getString("sex");
		Name = getIntent().getExtras().getString("Name");
		DId = getIntent().getExtras().getString("DId");
		Log.e("JiujieDetailActivity", "idStr=" + idStr);
		// 点击图片时查看的大图地址
		bigLeftImg = new String(leftImg);
		bigLeftImg = bigLeftImg.replaceAll("small_", "big_");
		bigRightImg = new String(rightImg);
		bigRightImg = bigRightImg.replaceAll("small_", "big_");
		// 界面UI初始化
		initview();
		// 获取详情数据,投票
		requestNet();
		// 获取详情上票数数据
		requestHeadCountNet();
		// 获取评论数据
		requestListNet();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with the onPause call below, so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends cid and Did and, on ErrCode 1, parses data into Countbean and writes the six header
	 * labels. For example, LeftManCount 3 is shown as "男：3票". This shares the countbean field with
	 * setDataGetCount, so the last response to arrive is what that field holds.
	 */
	private void requestHeadCountNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("Did", DId);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// showLoading and closeLoading come from BaseActivity. The three onCreate requests
				// each open and close the loading state on their own.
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
				Log.i("mm", "打分详情t=" + t);
				// Only ErrCode 1 is treated as success. Any other code leaves the header text
				// untouched and gives no message.
				if (codeBean.getErrCode() == 1) {
					setDataGetHeadCount(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}

			private void setDataGetHeadCount(String data) {
				countbean = JSON.parseObject(data, Countbean.class);
				// If parsing gives null, the exception is caught here and the header keeps its
				// previous text.
				try {
					headLeftTotal.setText(countbean.getLeftTotal() + "票");
					headRightTotal.setText(countbean.getRightTotal() + "票");
					headLeftManCount.setText("男：" + countbean.getLeftManCount() + "票");
					headRightManCount.setText("男：" + countbean.getRightManCount() + "票");
					headLeftWomanCount
							.setText("女：" + countbean.getLeftWomanCount() + "票");
					headRightWomanCount.setText("女：" + countbean.getRightWomanCount()
							+ "票");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		finalHttp
				.get(Constants.service_ip + Constants.GetTangleSupportById, params,
						ajaxCallBack);
	}

	/**
	 * Loads the comments for post idStr. Each success builds a new adapter instead of updating the
	 * old one, and registers this activity as its refresh listener, so onRefreshData comes back
	 * here.
	 */
	private void requestListNet() {
		AjaxParams params = new AjaxParams();
		params.put("pid", idStr);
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
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				if (codeBean.getErrCode() == 1) {
					setData(codeBean.getData(), null);
					Log.e("mm", "t=" + t);
				} else {
					Toast.makeText(JiujieDetailActivity.this, "获取数据失败！",
							Toast.LENGTH_LONG).show();
				}
			}

			private void setData(String data, Object object) {
				// The cast needs the list fastjson returns to be an ArrayList.
				listItems = (ArrayList<CommentList>) JSON.parseArray(data,
						CommentList.class);
				// The adapter gets the user's id, session and name and the post id, so it can act
				// on comments itself and then ask for a reload.
				feiXiuDetailAdapter = new FeiXiuDetailAdapter(JiujieDetailActivity.this,
						listItems, CustomerID,idStr,SessionId,name);
				detailList.setAdapter(feiXiuDetailAdapter);
				feiXiuDetailAdapter.setOnRefreshData(JiujieDetailActivity.this);
			}
		};
		finalHttp.get(Constants.service_ip + Constants.Getcomment, params,
				ajaxCallBack);

	}

	/**
	 * Sends Did=idStr and Cid=CustomerID, so the response carries this user's SupportID list. It
	 * is also called again when a vote fails, to put the buttons back to the server's state.
	 */
	private void requestNet() {
		AjaxParams params = new AjaxParams();
		params.put("Did", idStr);
		params.put("Cid", CustomerID);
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
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "详情t=" + t);
				if (codeBean.getErrCode() == 1) {
					setData(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetTanglebyid, params,
				ajaxCallBack);
	}

	/**
	 * Parses the post detail. It reloads the poster head image from the server's path, which
	 * replaces the Intent URL shown in initview. It stores the poster's ids for the header click,
	 * blacklist and report, and then sets and wires the two vote buttons.
	 */
	private void setData(String data) {
		jiujieDetailBean = JSON.parseObject(data, JiujieBean.class);
		try {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(jiujie_head_img, Constants.ip
					+ jiujieDetailBean.getCustomer().getHeadimg());
			detailCustomerID = jiujieDetailBean.getCustomerID();
			detailLoginID = jiujieDetailBean.getCustomer().getLoginID();
			// 为救街投票按钮设置背景图片
			List<SupportID> supportID = jiujieDetailBean.getSupportID();
			// Both buttons are enabled first, because this method also runs after a failed vote
			// and must clear the earlier disabled state. For example, if supportID holds only the
			// left id, the left button shows voted, the right one shows vote, and both end up
			// disabled, so one vote per post is allowed.
			jiujie_imgBtn_left.setEnabled(true);
			jiujie_imgBtn_right.setEnabled(true);
			// contains uses SupportID.equals, so the match depends on how that class compares
			// beans built by createSupportBean.
			if (supportID.contains(SupportID.createSupportBean(leftImgId))) {
				jiujie_imgBtn_left.setBackgroundResource(R.drawable.voted);
				jiujie_imgBtn_left.setEnabled(false);
				jiujie_imgBtn_right.setEnabled(false);
			} else {
				jiujie_imgBtn_left.setBackgroundResource(R.drawable.vote);
			}
			if (supportID.contains(SupportID.createSupportBean(rightImgId))) {
				jiujie_imgBtn_right.setBackgroundResource(R.drawable.voted);
				jiujie_imgBtn_left.setEnabled(false);
				jiujie_imgBtn_right.setEnabled(false);
			} else {
				jiujie_imgBtn_right.setBackgroundResource(R.drawable.vote);
			}
			// 投票左边图片每次点赞的监听
			jiujie_imgBtn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The self-vote check comes before the login check, so the post's owner always
					// gets the toast.
					if (ownerCustomerID.equals(CustomerID)) {
						Toast.makeText(JiujieDetailActivity.this, "用户不能为自己投票",Toast.LENGTH_SHORT).show();
					}else if (isLoggedIn){
					// The UI is updated before the request is sent. Pid must be set before
					// requestSupportNet, because that method reads the field rather than taking an
					// argument.
					supportID.add(SupportID.createSupportBean(leftImgId));
					jiujie_imgBtn_left.setBackgroundResource(R.drawable.voted);
					jiujie_imgBtn_left.setEnabled(false);
					jiujie_imgBtn_right.setEnabled(false);
					Pid=FSID_left;
					requestSupportNet();}else {
						// When not logged in, the user is sent to LoginActivity. isLoggedIn is not
						// re-read on return.
						Intent loginIntent = new Intent(
								JiujieDetailActivity.this,
								LoginActivity.class);
						startActivity(loginIntent);
					}
				}

			});
			// 投票右边图片每次点赞的监听
			jiujie_imgBtn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (ownerCustomerID.equals(CustomerID)) {
						Toast.makeText(JiujieDetailActivity.this, "用户不能为自己投票",Toast.LENGTH_SHORT).show();
					}else if (isLoggedIn){
					// This mirrors the left button, using the right picture's ids.
					supportID.add(SupportID.createSupportBean(rightImgId));
					jiujie_imgBtn_right.setBackgroundResource(R.drawable.voted);
					jiujie_imgBtn_left.setEnabled(false);
					jiujie_imgBtn_right.setEnabled(false);
					Pid=FSID_right;
					requestSupportNet();}else{
						Intent loginIntent = new Intent(
								JiujieDetailActivity.this,
								LoginActivity.class);
						startActivity(loginIntent);
						
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the vote for Pid with the user's id and session. No loading indicator is shown. On
	 * success nothing is reloaded, so the header counts stay as they were until the next count
	 * request.
	 */
	protected void requestSupportNet() {
		AjaxParams params = new AjaxParams();
		params.put("Pid", Pid);
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A transport failure also undoes the early button change, by reloading the detail
				// the same way as a rejected vote.
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(JiujieDetailActivity.this, "发送失败", Toast.LENGTH_SHORT)
						.show();
				requestNet();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("JiuJieAdapter", "t=" + t);
				// A body that does not parse counts as a rejected vote.
				if (codeBean == null || codeBean.getErrCode() != 1) {
					Toast.makeText(JiujieDetailActivity.this, "发送失败", Toast.LENGTH_SHORT)
							.show();
					// The vote did not count: reload the tangle so its buttons show the server's votes.
					requestNet();
				}
			}


		};
		finalHttp.get(Constants.service_ip + Constants.SupportImg, params,
				ajaxCallBack);
	}

	/**
	 * Binds the title bar and the list header, fills the header from the Intent values, and wires
	 * the click listeners. It runs before the requests in onCreate, because their callbacks write
	 * into the views found here.
	 */
	private void initview() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);

		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);

		detailLinear = (LinearLayout) findViewById(R.id.detailLinear);
		detail_img = (ImageView) findViewById(R.id.detail_img);
		detail_btn = (Button) findViewById(R.id.detail_btn);

		commentLin = (LinearLayout) findViewById(R.id.commentLin);
		commentImg = (ImageView) findViewById(R.id.commentImg);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		detailList = (ListView) findViewById(R.id.detailList);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.headview_jiujie_detail_layout, null);

		// This container is what createViewBitmap draws for sharing.
		tangleLinear = (LinearLayout) headView.findViewById(R.id.LinearLayout);
		jiujie_head_img = (ImageView) headView.findViewById(R.id.jiujie_head_img);
		detailLinrar = (LinearLayout) headView.findViewById(R.id.detailLinrar);
		lines = (ImageView) headView.findViewById(R.id.lines);
		headLeftTotal = (TextView) headView.findViewById(R.id.LeftTotal);
		headLeftManCount = (TextView) headView.findViewById(R.id.LeftManCount);
		headRightManCount = (TextView) headView.findViewById(R.id.RightManCount);
		headRightTotal = (TextView) headView.findViewById(R.id.RightTotal);
		headLeftWomanCount = (TextView) headView.findViewById(R.id.LeftWomanCount);
		headRightWomanCount = (TextView) headView.findViewById(R.id.RightWomanCount);
		TextView_text=(TextView) headView.findViewById(R.id.TextView_text);

		leftImage = (ImageView) headView.findViewById(R.id.leftImage);
		rightImage = (ImageView) headView.findViewById(R.id.rightImage);
		jiujie_content = (TextView) headView.findViewById(R.id.jiujie_content);
		jiujie_name = (TextView) headView.findViewById(R.id.jiujie_name);
		jiujie_sex = (ImageView) headView.findViewById(R.id.jiujie_sex);
		// Any value other than "男", including an empty string, shows the girl icon.
		if (sex.equals("男")){
			jiujie_sex.setImageResource(R.drawable.boy_icon);
		}else{
			jiujie_sex.setImageResource(R.drawable.girl_icon);
		}
		jiujie_imgBtn_left = (Button) headView.findViewById(R.id.jiujie_imgBtn_left);
		jiujie_imgBtn_right = (Button) headView.findViewById(R.id.jiujie_imgBtn_right);
		// The header is added here, before requestListNet's callback calls setAdapter, which older
		// platform versions require.
		detailList.addHeaderView(headView);
		
		jiujie_content.setText(DesText);
		jiujie_name.setText(Name);
		// The pictures load straight from the Intent URLs, so they show before any response
		// arrives.
		App.finalBitmap.display(leftImage, leftImg);
		App.finalBitmap.display(rightImage, rightImg);
		
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(jiujie_head_img, headimg);
	
		// The ids come from setData. Before the detail response, this click opens the personal
		// page with null ids.
		jiujie_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent headIntent = new Intent(JiujieDetailActivity.this,
						PersonalPageActivity.class);
				headIntent.putExtra("CustomerID", detailCustomerID);
				headIntent.putExtra("LoginID", detailLoginID);
				headIntent.putExtra("SessionId", SessionId);
				headIntent.putExtra("type", 0);
				
				startActivity(headIntent);
			}
		});
		
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("url", bigLeftImg);
				intent.setClass(JiujieDetailActivity.this, BigImageViewActivity.class);
				startActivity(intent);
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("url", bigRightImg);
				intent.setClass(JiujieDetailActivity.this, BigImageViewActivity.class);
				startActivity(intent);
			}
		});
		// The title bar is shared with list screens. Its list-mode buttons are hidden, and only
		// back, the title and the function icon stay visible.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.detail);
		funtionView = (ImageView) findViewById(R.id.funtionView);
		funtionView.setVisibility(View.VISIBLE);
		funtionView.setOnClickListener(clickListener);

		back_linear.setOnClickListener(clickListener);
		detailLinear.setOnClickListener(clickListener);
		detail_img.setOnClickListener(clickListener);
		detail_btn.setOnClickListener(clickListener);

		commentLin.setOnClickListener(clickListener);
		commentImg.setOnClickListener(clickListener);
		commentBtn.setOnClickListener(clickListener);
	}

	/**
	 * 页面点击监听，包含分享/删除/举报/黑名单对话框的监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		// Handles the entries of the action sheet built in shareDialog. Each branch taken while
		// logged in, and the cancel branch, ends by hiding detailLinrar, recolouring lines and
		// showing TextView_text.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The image name is the last URL segment without its extension. For example,
				// ".../small_ab.jpg" gives "small_ab". The segment must contain a dot, or
				// substring gets -1 and throws.
				case R.id.shareLin:// 分享
					File oldFile = new File(leftImg.substring(
							leftImg.lastIndexOf("/") + 1, leftImg.length()));
					shareImageName = oldFile
							.getName()
							.substring(0, oldFile.getName().lastIndexOf("."));
					// The order matters: render the header, write the JPEG, then share. showShare
					// opens the file by the same name that saveMyBitmap wrote.
					Bitmap bitmap = createViewBitmap(tangleLinear);
					saveMyBitmap(bitmap, shareImageName);
					showShare();
					share_dialog.dismiss();
					detailLinrar.setVisibility(View.GONE);
					lines.setBackgroundColor(getResources().getColor(
							R.color.mojing_bg));
					TextView_text.setVisibility(View.VISIBLE);
					break;

				// The confirm label sits on the negative button and the cancel label on the
				// positive one. Each has its own listener, so which is not checked.
				case R.id.deleteLin:// 删除
					if (isLoggedIn) {
						new AlertDialog
								.Builder(JiujieDetailActivity.this)
								.setTitle(R.string.warm_prompt_dialog)
								.setMessage(R.string.sure_delete_the_pic_dialog)
								.setNegativeButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												requestDeleteNet();
											}

											// Sends Did and AppId. On ErrCode 1 the activity
											// finishes; otherwise a toast is shown and the screen
											// stays open.
											private void requestDeleteNet() {
												AjaxParams params = new AjaxParams();
												params.put("Did", DId);
												params.put("AppId",
														App.Appid);

												AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

													@Override
													public void onSuccess(String t) {
														super.onSuccess(t);
														CodeBean codeBean = JSON
																.parseObject(
																		t,
																		CodeBean.class);
														Log.e("FeedBackActivity",
																"删除照片t=" + t);
														if (codeBean != null
																&& codeBean.getErrCode() == 1) {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"删除成功",
																	Toast.LENGTH_LONG)
																	.show();
															finish();
														} else {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"删除失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}

												};
												finalHttp
														.get(Constants.service_ip
																+ Constants.DelTanglebyId,
																params,
																ajaxCallBack);
											}
										})
								.setPositiveButton(R.string.cancle,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).show();
						// show() returns at once, so these header changes happen as soon as the
						// question appears, not after the user answers. Unlike blacklist and
						// report, confirming delete does not cancel share_dialog.
						detailLinrar.setVisibility(View.GONE);
						lines.setBackgroundColor(getResources().getColor(
								R.color.mojing_bg));
						TextView_text.setVisibility(View.VISIBLE);
					}else {
						Intent loginIntent = new Intent(
								JiujieDetailActivity.this,
								LoginActivity.class);
						startActivity(loginIntent);
					}
					
					break;
				case R.id.blackLin:// 加入黑名单
					if (isLoggedIn) {
						new AlertDialog
								.Builder(JiujieDetailActivity.this)
								.setTitle(R.string.warm_prompt_dialog)
								.setMessage(R.string.sure_black_the_pic_dialog)
								.setNegativeButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												requestBlacklistNet();
												share_dialog.cancel();
											}

											// Tocid is the poster's id from the detail response.
											// Any response other than ErrCode 1 is reported as the
											// poster already being blacklisted.
											private void requestBlacklistNet() {
												AjaxParams params = new AjaxParams();
												params.put("cid",
														CustomerID);
												params.put("Tocid",
														detailCustomerID);
												params.put("sessionid",
														SessionId);
												params.put("AppId",
														App.Appid);

												AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

													@Override
													public void onSuccess(String t) {
														super.onSuccess(t);
														CodeBean codeBean = JSON
																.parseObject(
																		t,
																		CodeBean.class);
														Log.e("FeedBackActivity",
																"加入黑名单t=" + t);
														if (codeBean != null
																&& codeBean.getErrCode() == 1) {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"加入黑名单成功",
																	Toast.LENGTH_LONG)
																	.show();
														} else {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"对方已在黑名单中",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}

												};
												finalHttp
														.get(Constants.service_ip
																+ Constants.AddBlackList,
																params,
																ajaxCallBack);
											}
										})
								.setPositiveButton(R.string.cancle,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).show();
						detailLinrar.setVisibility(View.GONE);
						lines.setBackgroundColor(getResources().getColor(
								R.color.mojing_bg));
						TextView_text.setVisibility(View.VISIBLE);
					}else {
						Intent loginIntent = new Intent(
								JiujieDetailActivity.this,
								LoginActivity.class);
						startActivity(loginIntent);
					}
					
					break;
				case R.id.defriendLin:// 举报
					if (isLoggedIn) {
						new AlertDialog
								.Builder(JiujieDetailActivity.this)
								.setTitle(R.string.warm_prompt_dialog)
								.setMessage(R.string.sure_report_the_pic_dialog)
								.setNegativeButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												requestReportNet();
												share_dialog.cancel();

											}

											// cid here is the poster's id, not the current user's,
											// and type is sent as "2".
											private void requestReportNet() {
												AjaxParams params = new AjaxParams();
												params.put("pid", DId);
												params.put("cid",
														detailCustomerID);
												params.put("type", "2");
												params.put("AppId",
														App.Appid);
												AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

													@Override
													public void onSuccess(String t) {
														super.onSuccess(t);
														CodeBean codeBean = JSON
																.parseObject(
																		t,
																		CodeBean.class);
														Log.e("FeedBackActivity",
																"举报照片t=" + t);
														if (codeBean != null
																&& codeBean.getErrCode() == 1) {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"举报成功",
																	Toast.LENGTH_LONG)
																	.show();
														} else {
															Toast.makeText(
																	JiujieDetailActivity.this,
																	"举报失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}

												};
												finalHttp
														.get(Constants.service_ip
																+ Constants.reportinfor,
																params,
																ajaxCallBack);
											}
										})
								.setPositiveButton(R.string.cancle,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).show();
						detailLinrar.setVisibility(View.GONE);
						lines.setBackgroundColor(getResources().getColor(
								R.color.mojing_bg));
						TextView_text.setVisibility(View.VISIBLE);
					}else{
						Intent loginIntent = new Intent(
								JiujieDetailActivity.this,
								LoginActivity.class);
						startActivity(loginIntent);
					}
					
					break;
				// Closes the sheet and restores the header state without sending any request.
				case R.id.cancleButton:
					share_dialog.dismiss();
					detailLinrar.setVisibility(View.GONE);
					lines.setBackgroundColor(getResources().getColor(
							R.color.mojing_bg));
					TextView_text.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}
		};

		// Serves the page controls and also send_btn, which commentDialog registers with this
		// listener. Empty text is ignored, but text made only of spaces is still sent.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_btn:
				if (!TextUtils.isEmpty(review.getText().toString())) {
					requestSendMessage();
				}

				break;
			case R.id.commentLin:// 点击评论按钮
				if (isLoggedIn) {
					commentDialog();
				}else{
					Intent loginIntent = new Intent(
							JiujieDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				
				break;
			// The detail area, its image and its button all open the same count dialog.
			case R.id.detailLinear:// 点击详情单击区域
				detailDialog();
				break;
			case R.id.detail_img:// 点击详情图片
				detailDialog();
				break;
			case R.id.detail_btn:// 点击详情按钮
				detailDialog();
				break;

			case R.id.back_linear:// 返回箭头
				finish();
				break;
			case R.id.funtionView:

				shareDialog();
				break;

			default:
				break;
			}
		}

		// Builds a new sheet on each open, stored in share_dialog so the branches of click can
		// close it. The owner sees only delete, and others see report and blacklist. The share
		// entry is hidden, and shareTo is blanked.
		protected void shareDialog() {
			share_dialog = new Dialog(JiujieDetailActivity.this, R.style.add_dialog);
			share_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
			share_dialog.setContentView(R.layout.share_layout);
			Button cancleButton = (Button) share_dialog
					.findViewById(R.id.cancleButton);
			cancleButton.setOnClickListener(click);
			LinearLayout deleteLin = (LinearLayout) share_dialog
					.findViewById(R.id.deleteLin);
			LinearLayout defriendLin = (LinearLayout) share_dialog
					.findViewById(R.id.defriendLin);
			LinearLayout blackLin = (LinearLayout) share_dialog
					.findViewById(R.id.blackLin);
			TextView shareTo = (TextView) share_dialog
					.findViewById(R.id.shareTo);
			shareTo.setText("");
			layout = (RelativeLayout) share_dialog
					.findViewById(R.id.line_);
			// 自己发布的只能删除，别人发布的可举报或拉黑
			if (ownerCustomerID.equals(CustomerID)) {
				deleteLin.setVisibility(View.VISIBLE);
				defriendLin.setVisibility(View.GONE);
				blackLin.setVisibility(View.GONE);
			}else{
				deleteLin.setVisibility(View.GONE);
				defriendLin.setVisibility(View.VISIBLE);
				blackLin.setVisibility(View.VISIBLE);
			}	
			blackLin.setOnClickListener(click);
			deleteLin.setOnClickListener(click);
			defriendLin.setOnClickListener(click);
			LinearLayout shareLin = (LinearLayout) share_dialog
					.findViewById(R.id.shareLin);
			shareLin.setOnClickListener(click);
			shareLin.setVisibility(View.GONE);
			share_dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			share_dialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
			share_dialog.show();
			// The width is set after show(), so it is applied to the shown window and the sheet
			// spans the screen.
			WindowManager.LayoutParams params = share_dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
			share_dialog.getWindow().setAttributes(params);
		}

		// Uses its own FinalHttp and sends the comment text with the user's id and session and an
		// empty tocid. On success it reloads the list and closes the dialog. On failure the dialog
		// stays open with the text kept.
		protected void requestSendMessage() {
			FinalHttp finalHttp = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("cid", CustomerID);
			params.put("pid", idStr);
			params.put("Txt", review.getText().toString());
			params.put("Sessionid", SessionId);
			params.put("tocid", "");
			params.put("AppId", App.Appid);

			AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
					Log.e("mmm", "t=" + t);
					if (codeBean != null && codeBean.getErrCode() == 1) {
						Toast.makeText(JiujieDetailActivity.this, "发送成功",
								Toast.LENGTH_LONG).show();
						requestListNet();
						commentlog.cancel();
					} else {
						Toast.makeText(JiujieDetailActivity.this, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				}

			};
			finalHttp.get(Constants.service_ip + Constants.Sentcomment,
					params, ajaxCallBack);
		}

		// Builds a new comment dialog on each open, replacing review and send_btn, which
		// requestSendMessage and onClick read. The TextWatcher only greys the send text when it is
		// empty; sending is still gated in onClick.
		private void commentDialog() {
			commentlog = new Dialog(JiujieDetailActivity.this, R.style.add_dialog);
			commentlog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
			commentlog.setContentView(R.layout.comment_layout);
			review = (EditText) commentlog.findViewById(R.id.review);
			send_btn = (Button) commentlog.findViewById(R.id.send_btn);
			send_btn.setOnClickListener(this);
			review.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (review.getText().toString().length() == 0) {
						send_btn.setTextColor(getResources().getColor(
								R.color.love_me_line_color1));
					} else {
						send_btn.setTextColor(getResources().getColor(
								R.color.main_title_BJ));
					}

				}
			});
			// 设置文本框AutoFoucs
			review.setFocusable(true);
			review.setFocusableInTouchMode(true);
			review.requestFocus();
			commentlog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// The soft input mode is set once the dialog is shown, so the keyboard opens with the
			// focused field.
			commentlog.show(); // 指定输入法
			commentlog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			WindowManager.LayoutParams params = commentlog.getWindow().getAttributes();

			params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
			commentlog.getWindow().setAttributes(params);
		}

		// The six count views are bound before requestCountNet, so its callback has views to fill
		// whether it returns before or after show(). closeBut dismisses the dialog through the
		// shared dialog field.
		private void detailDialog() {
			dialog = new Dialog(JiujieDetailActivity.this, R.style.add_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
			dialog.setContentView(R.layout.jiujie_detial_dialog_layout);
			Button closeBut = (Button) dialog.findViewById(R.id.closeBut);
			closeBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			LeftTotal = (TextView) dialog.findViewById(R.id.LeftTotal);
			LeftManCount = (TextView) dialog.findViewById(R.id.LeftManCount);
			RightManCount = (TextView) dialog.findViewById(R.id.RightManCount);
			RightTotal = (TextView) dialog.findViewById(R.id.RightTotal);
			LeftWomanCount = (TextView) dialog.findViewById(R.id.LeftWomanCount);
			RightWomanCount = (TextView) dialog
					.findViewById(R.id.RightWomanCount);
			requestCountNet();

			dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setAttributes(params);
		}
	};

	/**
	 * Uses the same endpoint and parameters as requestHeadCountNet, but its result goes to the
	 * dialog views through setDataGetCount, so counts are fetched fresh on each dialog open.
	 */
	protected void requestCountNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("Did", DId);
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
				Log.i("mm", "打分详情t=" + t);
				if (codeBean.getErrCode() == 1) {
					setDataGetCount(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp
				.get(Constants.service_ip + Constants.GetTangleSupportById, params,
						ajaxCallBack);
	}

	/**
	 * Writes the counts in the same "N票" format as the header. Exceptions are caught, leaving the
	 * dialog labels blank.
	 */
	private void setDataGetCount(String data) {
		countbean = JSON.parseObject(data, Countbean.class);
		try {
			LeftTotal.setText(countbean.getLeftTotal() + "票");
			RightTotal.setText(countbean.getRightTotal() + "票");
			LeftManCount.setText("男：" + countbean.getLeftManCount() + "票");
			RightManCount.setText("男：" + countbean.getRightManCount() + "票");
			LeftWomanCount.setText("女：" + countbean.getLeftWomanCount() + "票");
			RightWomanCount.setText("女：" + countbean.getRightWomanCount() + "票");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bitmap is the display size minus 80 wide and 150 high. For example, a 1080x1920 display
	 * gives 1000x1770. The view draws at its own laid-out size, so content beyond the bitmap is
	 * cut off.
	 */
	public Bitmap createViewBitmap(View v) {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int  width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度
		int  height = wm.getDefaultDisplay().getHeight(); // 屏幕高度
		Bitmap bitmap = Bitmap.createBitmap(width-80, height-150,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes a quality-100 JPEG to "<external root>/zalvotro/<name>.jpg". It first creates the
	 * folder when the file is absent, or deletes an existing file of the same name so the new
	 * image replaces it.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String bitName) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} else {
			Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
		}
		File f = new File(sdDir + "/zalvotro/" + bitName + ".jpg");
		if (!f.exists()) {
			File vDirPath = f.getParentFile();// 生成文件夹路径
			vDirPath.mkdirs();
		} else { // 如果图片存在，则删除在创建
			if (f.exists()) {
				f.delete();
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	/**
	 * The SDK is initialised before OnekeyShare is built, and the image path must match what
	 * saveMyBitmap wrote for shareImageName.
	 */
	private void showShare() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("非秀");

			oks.setImagePath(sdDir + "/zalvotro/" + shareImageName + ".jpg");// 确保SDcard下面存在此张图片
			// 启动分享GUI
			oks.show(this);
		} else {
			Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called by the comment adapter. It reloads the comments, which installs a new adapter.
	 */
	@Override
	public void onRefreshData() {
		requestListNet();
	}
}
