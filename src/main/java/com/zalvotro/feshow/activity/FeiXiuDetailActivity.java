/*
 * Shows one posted photo with its owner, description, score summary and comment list. A signed-in
 * viewer can rate it from 1 to 10, comment on it or share a snapshot of it, and can then delete it
 * if they own it or report or block its owner if they do not. onCreate reads the viewer's identity
 * from the "first_login" preferences and the photo's identifiers from the intent extras, builds
 * the list header, then starts three independent asynchronous GETs on one FinalHttp: score
 * summary, photo details and comments. Their callbacks fill fields such as feiXiuDetailBean,
 * ownerCustomerID, TatelStr and the header views, which the click listeners read later, so most
 * actions only work once the details response has arrived. Rating, commenting and deleting each
 * send their own request, and on success they re-fetch details, reload comments or close the
 * screen.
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
import android.widget.AdapterView;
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
import com.zalvotro.feshow.bean.FeiXiuDetailBean;
import com.zalvotro.feshow.bean.ProductScores;
import com.zalvotro.feshow.bean.ScoreBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements FeiXiuDetailAdapter.OnRefreshData so the comment adapter can call onRefreshData,
 * which reloads the whole comment list from the server.
 */
public class FeiXiuDetailActivity extends BaseActivity implements
		FeiXiuDetailAdapter.OnRefreshData {
	/**
	 * Comment input dialog. A new one is built by every commentDialog call, and review and
	 * send_btn are rebound to that newest instance.
	 */
	private Dialog commentlog;
	private EditText review;
	private Button send_btn;
	/**
	 * Rating dialog built by showScoreDialog. requestScoreNet cancels it after the server accepts
	 * a score.
	 */
	private Dialog dialog;
	/**
	 * The ten score buttons and okBtn are bound only inside showScoreDialog, so they are null
	 * until that dialog has been opened once. Only scoreDialogClick touches them, and it is
	 * attached to them at the same time.
	 */
	private Button eightScore;
	private Button fiveScore;
	private Button fourScore;
	private Button nineScore;
	private Button sevenScore;
	private Button sixScore;
	private Button tenScore;
	private Button threeScore;
	private Button twoScore;
	private Button oneScore;
	private Button okBtn;
	Dialog MessDialog;
	/**
	 * The preferences file is opened under this name, and the same string is also the key of the
	 * logged-in flag read in onCreate.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	SharedPreferences preferences;
	/**
	 * Read once in onCreate. Rating, commenting and the share-sheet actions check it and send the
	 * user to LoginActivity when it is false.
	 */
	boolean isLoggedIn = false;
	private FeiXiuDetailBean feiXiuDetailBean;
	private ListView detailList;
	private TextView feixiu_text, feixiu_context;
	private TextView feixiu_fulltext, feixiu_picktext;
	private Button score_detail_btn;
	private LinearLayout commentLin;
	private ImageView comment_img;
	private Button comment_btn;
	/**
	 * Static, so every instance of this screen shares these values, and opening another detail
	 * screen overwrites them. CustomerID, LoginID, SessionId and name hold the viewer and come
	 * from preferences. CustomerID_user comes from the intent. ownerCustomerID and ownerLoginID
	 * come from the details response.
	 */
	public static String CustomerID,ownerCustomerID, LoginID, SessionId, ownerLoginID, CustomerID_user ,name;
	private String ImgId, imgurl, des, ImgScore;
	/**
	 * 0 means no score has been picked yet. Picking a score sets a value from 1 to 10, and the OK
	 * button sends a request only when the value is at least 1.
	 */
	int scoreInt = 0;
	private ImageView score_detail_img, img3, jiujie_sex;
	private CircleImageView jiujie_head_img;
	private TextView jiujie_name, middletext, scoreText;
	private String imgName;
	private String CommentList;
	String nameString;
	private FinalHttp finalHttp;
	private ArrayList<CommentList> listItems;
	private ImageView funtionView;
	private LinearLayout score_detailLin;
	private LinearLayout back_linear;
	private Button popularBtn, attentionBtn, filterBtn;
	private Dialog share_dialog;
	private LinearLayout shareLin;
	private ImageView imageView;
	private LinearLayout contextLin;
	private LinearLayout textLin;
	FeiXiuDetailAdapter feiXiuDetailAdapter;
	private LinearLayout scoreLinear;
	private RelativeLayout layout;
	private Dialog scoreDetailDialog;
	private TextView closeText, textView_Text;
	TextView GradeTatel, MyGradeNum, ManGradeNum, WomanGradeNum;
	TextView headGradeTatel, headManGradeNum, headWomanGradeNum;
	private LinearLayout LinearLayout_img;
	String strTmp;
	BigDecimal bd, bd1;
	String Wh, sexText;
	String s;
	String whith;
	String height;
	/**
	 * TatelStr, ManGradeNumStr and WomanGradeNumStr cache the latest score summary from either
	 * score request. shareDialog copies them into the share sheet, and they stay null until one of
	 * those responses has arrived.
	 */
	String CID,ManGradeNumStr, WomanGradeNumStr, TatelStr,ProductScores;
	private ScoreBean scoreBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feixiu_detail_layout);
		// Mode private keeps the file readable only by this app. CustomerID, LoginID, SessionId
		// and name default to empty strings when they were never stored.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		isLoggedIn = preferences.getBoolean("first_login", false);
		CustomerID = preferences.getString("CustomerID", "");
		LoginID = preferences.getString("LoginID", "");
		SessionId = preferences.getString("SessionId", "");
		name = preferences.getString("name", "");
		Log.e("mm", "name=" + name);
		Log.e("CustomerID", "CustomerID=" + CustomerID);
		finalHttp = new FinalHttp();
		// getExtras() must return a bundle, so callers have to supply extras. CustomerID_user must
		// also be present, because initView calls equals on it.
		CustomerID_user = getIntent().getExtras().getString("CustomerID_user");
		ImgId = getIntent().getExtras().getString("ImgId");
		imgurl = getIntent().getExtras().getString("imgurl");
		des = getIntent().getExtras().getString("des");
		ImgScore = getIntent().getExtras().getString("ImgScore");
		Wh = getIntent().getExtras().getString("Wh");
		Log.e("mm", "CustomerID_user=" + CustomerID_user + "------CustomerID="+CustomerID);
		// The views must exist before the requests start, because every callback writes into
		// header views or the list.
		initView();
		requestGetHeadScoreNet();// 刚进页面时获取点赞详情
		// The three requests run concurrently, and nothing here depends on the order in which they
		// finish.
		requestNet();
		requestListNet();
	}

	/**
	 * Fetches the score summary for the header. It sends the photo id, viewer id, session and
	 * name, and on success caches the three summary strings for the share sheet and shows them in
	 * the header. It uses the same endpoint and parameters as requestGetScoreNet.
	 */
	private void requestGetHeadScoreNet() {
		AjaxParams params = new AjaxParams();
		params.put("Pid", ImgId);
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("Name", name);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			// Each of the three startup requests shows and closes the BaseActivity loading
			// indicator on its own.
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
				Log.i("mm", "codeBean.getErrCode()=" + (codeBean != null ? codeBean.getErrCode() : null));
				Log.i("mm", "点赞详情t=" + t);
				// An errCode of 1 counts as success. Any other code, or a body that does not
				// parse, leaves the header values empty without a message.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setDataGetHeadScore(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}

			private void setDataGetHeadScore(String data) {
				scoreBean = JSON.parseObject(data, ScoreBean.class);
				TatelStr = scoreBean.getGradeTatel();
				ManGradeNumStr = scoreBean.getManGrade();
				WomanGradeNumStr = scoreBean.getWomanGrade();
				// The try covers only the three setText calls. The cached strings have already
				// been assigned above it.
				try {
					headGradeTatel.setText(scoreBean.getGradeTatel());
					headManGradeNum.setText(scoreBean.getManGrade());
					headWomanGradeNum.setText(scoreBean.getWomanGrade());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetGradeDetail, params,
				ajaxCallBack);
	}

	/**
	 * Loads the photo's comments and installs them in the list. It runs at startup, after a
	 * comment is sent and whenever the adapter calls onRefreshData.
	 */
	private void requestListNet() {
		AjaxParams params = new AjaxParams();
		params.put("appid", App.Appid);
		params.put("pid", ImgId);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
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
				// Unlike the two other startup requests, a non-success code here shows a failure
				// toast.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData(), null);
					Log.e("mm", "评论列表t=" + t);
				} else {
					Toast.makeText(FeiXiuDetailActivity.this, "获取数据失败！", Toast.LENGTH_LONG)
							.show();
				}
			}

			// Builds a fresh adapter for each response instead of updating the old one. The
			// adapter receives the viewer id, photo id, session and name so it can act on
			// comments, and registering this activity as its listener lets it trigger a reload.
			private void setData(String data, Object object) {
				listItems = (ArrayList<CommentList>) JSON.parseArray(data,
						CommentList.class);
				feiXiuDetailAdapter = new FeiXiuDetailAdapter(
						FeiXiuDetailActivity.this, listItems, CustomerID,
						ImgId, SessionId,name);
				detailList.setAdapter(feiXiuDetailAdapter);
				feiXiuDetailAdapter.setOnRefreshData(FeiXiuDetailActivity.this);
			}
		};
		finalHttp.get(Constants.service_ip + Constants.Getcomment, params,
				ajaxCallBack);
	}

	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		score_detail_img = (ImageView) findViewById(R.id.score_detail_img);
		score_detail_btn = (Button) findViewById(R.id.score_detail_btn);
		// First guess at the rating button label, based only on whether the viewer owns the photo.
		// setData later revises it using the list of existing scores.
		if (CustomerID_user.equals(CustomerID)) {
			score_detail_btn.setText("点赞详情");
		} else {
			score_detail_btn.setText("点赞");
		}

		detailList = (ListView) findViewById(R.id.detailList);
		// Returning false leaves long presses unconsumed, so they have no effect beyond normal
		// handling.
		detailList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return false;
			}
		});

		commentLin = (LinearLayout) findViewById(R.id.commentLin);
		comment_img = (ImageView) findViewById(R.id.comment_img);
		comment_btn = (Button) findViewById(R.id.comment_btn);
		// The header is inflated with no parent and added to the list, so the photo, score and
		// description scroll together with the comments.
		View headView = LayoutInflater.from(FeiXiuDetailActivity.this).inflate(R.layout.detail_list_layout, null);
		LinearLayout_img=(LinearLayout) headView.findViewById(R.id.LinearLayout_img);
		jiujie_sex = (ImageView) headView.findViewById(R.id.jiujie_sex);
		scoreText = (TextView) headView.findViewById(R.id.scoreText);
		contextLin = (LinearLayout) headView.findViewById(R.id.contextLin);
		textLin = (LinearLayout) headView.findViewById(R.id.textLin);
		scoreLinear = (LinearLayout) headView.findViewById(R.id.scoreLinear);
		imageView = (ImageView) headView.findViewById(R.id.imageView);
		headGradeTatel = (TextView) headView.findViewById(R.id.GradeTatel);
		headManGradeNum =(TextView) headView.findViewById(R.id.ManGradeNum);
		headWomanGradeNum =(TextView) headView.findViewById(R.id.WomanGradeNum);
		textView_Text = (TextView) headView.findViewById(R.id.textView_Text);
		jiujie_name = (TextView) headView.findViewById(R.id.jiujie_name);
		img3 = (ImageView) headView.findViewById(R.id.img3);
		feixiu_fulltext = (TextView) headView.findViewById(R.id.feixiu_fulltext);
		feixiu_picktext = (TextView) headView.findViewById(R.id.feixiu_picktext);
		jiujie_head_img = (CircleImageView) headView.findViewById(R.id.jiujie_head_img);
		jiujie_head_img.setOnClickListener(clickListener);
		jiujie_name = (TextView) headView.findViewById(R.id.jiujie_name);
		feixiu_text = (TextView) headView.findViewById(R.id.feixiu_text);
		feixiu_context = (TextView) headView.findViewById(R.id.feixiu_context);
		// The header is added here, before requestListNet's callback calls setAdapter, because
		// older platform versions require header views to be added before an adapter is set.
		detailList.addHeaderView(headView);
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.detail);
		// Most clickable views share clickListener, which dispatches on the view id.
		back_linear.setOnClickListener(clickListener);
		score_detailLin = (LinearLayout) findViewById(R.id.score_detailLin);
		funtionView = (ImageView) findViewById(R.id.funtionView);
		funtionView.setVisibility(View.VISIBLE);
		score_detailLin.setOnClickListener(clickListener);
		score_detail_img.setOnClickListener(clickListener);
		score_detail_btn.setOnClickListener(clickListener);
		commentLin.setOnClickListener(clickListener);
		comment_img.setOnClickListener(clickListener);
		comment_btn.setOnClickListener(clickListener);
		funtionView.setOnClickListener(clickListener);
		feixiu_fulltext.setOnClickListener(clickListener);
		feixiu_picktext.setOnClickListener(clickListener);
		// Opens the full-size viewer with the image URL taken from the intent, not with data from
		// the details response.
		img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", imgurl);
				intent.setClass(FeiXiuDetailActivity.this, BigImageViewActivity.class);
				startActivity(intent);
			}
		});
	}

	// 非秀详情
	private void requestNet() {
		// Fetches the photo details using only the photo id and AppId, and passes the data to
		// setData. It runs again after a successful rating so that the score and label refresh.
		AjaxParams params = new AjaxParams();
		params.put("Pid", ImgId);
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
				Log.i("mm", "codeBean.getErrCode()=" + (codeBean != null ? codeBean.getErrCode() : null));
				Log.i("mm", "详情t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setData(codeBean.getData());
					Log.e("mmm", "success!");
				}

			}
		};
		finalHttp.get(Constants.service_ip + Constants.FeiXiuDetail, params,
				ajaxCallBack);
	}

	/**
	 * Drives the rating dialog. Each score button stores its value in scoreInt, highlights itself
	 * with btn_login_shapeed, resets the other nine to btn_login_shape and switches okBtn to the
	 * zan background.
	 */
	View.OnClickListener scoreDialogClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okBtn:
				// With no score picked, OK only changes its background to zan_ed and sends
				// nothing. scoreInt is a field that showScoreDialog does not reset, so a score
				// picked earlier in this activity still passes this check when the dialog is
				// reopened.
				if (scoreInt < 1) {
					okBtn.setBackgroundResource(R.drawable.zan_ed);
				} else {
					requestScoreNet();
				}

				break;
			case R.id.oneScore:
				scoreInt = 1;
				oneScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				okBtn.setBackgroundResource(R.drawable.zan);
				break;
			case R.id.twoScore:
				scoreInt = 2;
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				okBtn.setBackgroundResource(R.drawable.zan);
				break;
			case R.id.threeScore:
				scoreInt = 3;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.fourScore:
				scoreInt = 4;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			// Case order does not matter in a switch. The six case sitting before five changes
			// nothing.
			case R.id.sixScore:
				scoreInt = 6;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.fiveScore:
				scoreInt = 5;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.sevenScore:
				scoreInt = 7;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.eightScore:
				scoreInt = 8;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.nineScore:
				scoreInt = 9;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				tenScore.setBackgroundResource(R.drawable.btn_login_shape);
				break;
			case R.id.tenScore:
				scoreInt = 10;
				okBtn.setBackgroundResource(R.drawable.zan);
				oneScore.setBackgroundResource(R.drawable.btn_login_shape);
				twoScore.setBackgroundResource(R.drawable.btn_login_shape);
				threeScore.setBackgroundResource(R.drawable.btn_login_shape);
				fourScore.setBackgroundResource(R.drawable.btn_login_shape);
				fiveScore.setBackgroundResource(R.drawable.btn_login_shape);
				sixScore.setBackgroundResource(R.drawable.btn_login_shape);
				sevenScore.setBackgroundResource(R.drawable.btn_login_shape);
				eightScore.setBackgroundResource(R.drawable.btn_login_shape);
				nineScore.setBackgroundResource(R.drawable.btn_login_shape);
				tenScore.setBackgroundResource(R.drawable.btn_login_shapeed);
				break;

			default:
				break;
			}
		}
	};

	// 评论界面点击事件dialog
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Blocks empty input only. TextUtils.isEmpty does not trim, so text made only of
			// spaces is still sent.
			case R.id.send_btn:
				if (!TextUtils.isEmpty(review.getText().toString())) {
					requestSendMessage();
				}
				break;
			// ownerCustomerID and ownerLoginID stay null until the details response has been
			// applied, so tapping the avatar earlier passes null extras.
			case R.id.jiujie_head_img:
				Intent headIntent = new Intent(FeiXiuDetailActivity.this,PersonalPageActivity.class);
				headIntent.putExtra("CustomerID", ownerCustomerID);
				headIntent.putExtra("LoginID", ownerLoginID);
				headIntent.putExtra("SessionId", SessionId);
				headIntent.putExtra("type", 0);
				startActivity(headIntent);
				break;
			// Switches the header from the short description layout to the full-text one.
			case R.id.feixiu_picktext:
				textLin.setVisibility(View.VISIBLE);
				contextLin.setVisibility(View.GONE);
				break;
			// Switches back from the full-text layout to the short description layout.
			case R.id.feixiu_fulltext:
				textLin.setVisibility(View.GONE);
				contextLin.setVisibility(View.VISIBLE);
				break;
			// Chooses between the summary dialog and the rating dialog. If any existing score
			// belongs to the owner or the viewer, the summary opens. Otherwise, when the last
			// entry is reached, the owner gets the summary and everyone else gets the rating
			// dialog. Example: scores by A and B, viewer C, owner D: neither entry matches, at i=1
			// the code checks D against C, finds them different and opens the rating dialog.
			case R.id.score_detailLin:
				if (isLoggedIn) {
					// A null bean means the details have not loaded yet, so the tap is ignored.
					if (feiXiuDetailBean == null) break;
					List<ProductScores> productScores = feiXiuDetailBean.getProductScores();
					// An empty score list means nobody has rated yet, so the choice depends only
					// on ownership.
					if(productScores.size() !=0 ){
						for (int i = 0; i < productScores.size(); i++) {
							// Each ProductScores entry must have a non-null customer id, because
							// equals is called on it.
							if(productScores.get(i).getCustomerID().equals(CustomerID_user) || productScores.get(i).getCustomerID().equals(CustomerID))
							{
								showScoreDetailDialog();
								score_detail_btn.setText("点赞详情");
								break;
							}
							if(i==productScores.size()-1){
								if(CustomerID_user.equals(CustomerID))
								{
									showScoreDetailDialog();
									score_detail_btn.setText("点赞详情");
								}else{
									showScoreDialog();
									score_detail_btn.setText("点赞");
								}
							}
						}
					}else{
						if(CustomerID_user.equals(CustomerID))
						{
							showScoreDetailDialog();
							score_detail_btn.setText("点赞详情");
						}else
						{
							showScoreDialog();
							score_detail_btn.setText("点赞");
						}
					}

				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			// Same decision as the score_detailLin case, triggered from the rating image.
			case R.id.score_detail_img:
				if (isLoggedIn) {
					if (feiXiuDetailBean == null) break;
					List<ProductScores> productScores = feiXiuDetailBean.getProductScores();
					if(productScores.size() != 0){
						for (int i = 0; i < productScores.size(); i++) {
							if(productScores.get(i).getCustomerID().equals(CustomerID_user) || productScores.get(i).getCustomerID().equals(CustomerID))
							{
								showScoreDetailDialog();
								score_detail_btn.setText("点赞详情");
								break;
							}
							if(i==productScores.size()-1){
								if(CustomerID_user.equals(CustomerID))
								{
									showScoreDetailDialog();
									score_detail_btn.setText("点赞详情");
								}else{
									showScoreDialog();
									score_detail_btn.setText("点赞");
								}
							}
						}
					}else{
						if(CustomerID_user.equals(CustomerID))
						{
							showScoreDetailDialog();
							score_detail_btn.setText("点赞详情");
						}else
						{
							showScoreDialog();
							score_detail_btn.setText("点赞");
						}
					}

				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			// Same decision again, triggered from the rating button itself.
			case R.id.score_detail_btn:
				if (isLoggedIn) {
					if (feiXiuDetailBean == null) break;
					List<ProductScores> productScores = feiXiuDetailBean.getProductScores();
					if(productScores.size() != 0 ){
						for (int i = 0; i < productScores.size(); i++) {
							if(productScores.get(i).getCustomerID().equals(CustomerID_user) || productScores.get(i).getCustomerID().equals(CustomerID))
							{
								showScoreDetailDialog();
								score_detail_btn.setText("点赞详情");
								break;
							}
							if(i==productScores.size()-1){
								if(CustomerID_user.equals(CustomerID))
								{
									showScoreDetailDialog();
									score_detail_btn.setText("点赞详情");
								}else{
									showScoreDialog();
									score_detail_btn.setText("点赞");
								}
							}
						}
					}else{
						if(CustomerID_user.equals(CustomerID))
						{
							showScoreDetailDialog();
							score_detail_btn.setText("点赞详情");
						}else
						{
							showScoreDialog();
							score_detail_btn.setText("点赞");
						}
					}

				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			// The three comment triggers all open the comment dialog for signed-in users, or send
			// others to LoginActivity.
			case R.id.commentLin:
				if (isLoggedIn) {
					commentDialog();
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.comment_img:
				if (isLoggedIn) {
					commentDialog();
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.comment_btn:
				if (isLoggedIn) {
					commentDialog();
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.back_linear:
				finish();
				break;
			case R.id.funtionView:
				// Requires the details because shareDialog reads ownerCustomerID. The header is
				// changed before the sheet opens so that a shared snapshot shows the score row and
				// hides the description texts. The share sheet's handlers undo these changes.
				if (feiXiuDetailBean == null) break;
				scoreLinear.setVisibility(View.VISIBLE);
				imageView.setBackgroundColor(getResources().getColor(
						R.color.mojing_bg));
				textView_Text.setVisibility(View.GONE);
				feixiu_text.setVisibility(View.GONE);
				feixiu_fulltext.setVisibility(View.GONE);
				shareDialog();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Set by the share action just before saveMyBitmap and showShare, which both build the same
	 * file path from it.
	 */
	String shareImageName;

	/**
	 * Handles the share sheet: share, delete, block, report and cancel. Every branch that handles
	 * its action restores the header texts and hides the score row that funtionView revealed.
	 */
	View.OnClickListener shareSheetClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Derives the snapshot's file name from the image URL. For example,
			// ".../pics/abc123.jpg" becomes "abc123.jpg" after the last slash and then "abc123"
			// before the last dot. The last path segment must contain a dot, or substring(0, -1)
			// throws.
			case R.id.shareLin:
				if (isLoggedIn) {
					Log.e("分享", "imgurl="+imgurl);
					String imageUrl = imgurl;
					File oldFile = new File(imageUrl.substring(
							imageUrl.lastIndexOf("/") + 1, imageUrl.length()));
					shareImageName = oldFile.getName().substring(0,
							oldFile.getName().lastIndexOf("."));
					Log.e("分享", "oldFile="+oldFile);
					Log.e("分享", "headimg="+shareImageName);
					// The header container is drawn while the score row is visible and the texts
					// are hidden. The JPEG must be written before showShare points the share UI at
					// the same path.
					saveMyBitmap(createViewBitmap(LinearLayout_img), shareImageName);
					showShare();
					share_dialog.dismiss();
					scoreLinear.setVisibility(View.GONE);
					imageView.setBackgroundColor(getResources().getColor(
							R.color.mojing_bg));
					textView_Text.setVisibility(View.VISIBLE);
					feixiu_text.setVisibility(View.VISIBLE);
					feixiu_fulltext.setVisibility(View.VISIBLE);
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.deleteLin:
				if (isLoggedIn) {
					// The confirming action is attached with setNegativeButton and cancelling with
					// setPositiveButton, so the button positions follow the builder's slots rather
					// than the labels.
					new AlertDialog.Builder(FeiXiuDetailActivity.this)
							.setTitle(R.string.warm_prompt_dialog)
							.setMessage(R.string.sure_delete_the_pic_dialog)
							.setNegativeButton(R.string.sure,new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													requestDeleteNet();
													share_dialog.cancel();
												}

												// Sends the photo id as Fpid. On success this screen
												// finishes, and any other code shows a failure
												// toast. No failure callback is overridden, so a
												// network error shows nothing.
												private void requestDeleteNet() {
													AjaxParams params = new AjaxParams();
													params.put("Fpid",ImgId);
													params.put("AppId",
															App.Appid);
													AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
														@Override
														public void onSuccess(
																String t) {
															super.onSuccess(t);
															CodeBean codeBean = JSON
																	.parseObject(
																			t,
																			CodeBean.class);
															Log.e("FeedBackActivity",
																	"删除照片t="
																			+ t);
															if (codeBean != null
																	&& codeBean.getErrCode() == 1) {
																Toast.makeText(
																		FeiXiuDetailActivity.this,
																		"删除成功",
																		Toast.LENGTH_LONG).show();
																finish();
															} else {
																Toast.makeText(
																		FeiXiuDetailActivity.this,
																		"删除失败",
																		Toast.LENGTH_SHORT).show();
															}

														}
													};

													finalHttp
															.get(Constants.service_ip
																	+ Constants.DelFigurebyId,
																	params,
																	ajaxCallBack);
												}

											})
							.setPositiveButton(R.string.cancle, new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.cancel();
												}
											}).show();
					// show() does not block, so the header is restored as soon as the confirmation
					// appears, whatever the user then chooses.
					scoreLinear.setVisibility(View.GONE);
					imageView
							.setBackgroundColor(getResources().getColor(
									R.color.black));
					textView_Text.setVisibility(View.VISIBLE);
					feixiu_text.setVisibility(View.VISIBLE);
					feixiu_fulltext.setVisibility(View.VISIBLE);
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.blackLin:
				if (isLoggedIn) {
					new AlertDialog.Builder(FeiXiuDetailActivity.this)
							.setTitle(R.string.warm_prompt_dialog)
							.setMessage(R.string.sure_black_the_pic_dialog)
							.setNegativeButton(R.string.sure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											requestReportNet();
											share_dialog.cancel();
										}

										// Sends the viewer id as cid and the owner id as Tocid
										// together with the session. Any code other than 1 shows
										// the toast that the owner is already listed.
										private void requestReportNet() {
											AjaxParams params = new AjaxParams();
											params.put("cid",
													CustomerID);
											params
													.put("Tocid", ownerCustomerID);
											params.put("sessionid",
													SessionId);
											params.put("AppId",
													App.Appid);
											AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
												@Override
												public void onSuccess(
														String t) {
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
																FeiXiuDetailActivity.this,
																"加入黑名单成功",
																Toast.LENGTH_LONG).show();
													} else {
														Toast.makeText(
																FeiXiuDetailActivity.this,
																"对方已在黑名单中",
																Toast.LENGTH_SHORT).show();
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
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									}).show();
					scoreLinear.setVisibility(View.GONE);
					imageView.setBackgroundColor(getResources().getColor(
							R.color.black));
					textView_Text.setVisibility(View.VISIBLE);
					feixiu_text.setVisibility(View.VISIBLE);
					feixiu_fulltext.setVisibility(View.VISIBLE);
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.defriendLin:
				if (isLoggedIn) {
					new AlertDialog.Builder(FeiXiuDetailActivity.this)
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

										// Sends the photo id, the owner's id as cid and type "1"
										// to the reportinfor endpoint, with success and failure
										// toasts. It is a private helper of this listener only,
										// separate from the method of the same name in the block
										// branch.
										private void requestReportNet() {
											AjaxParams params = new AjaxParams();
											params.put("pid", ImgId);
											params.put("cid",
													ownerCustomerID);
											params.put("type", "1");
											params.put("AppId",
													App.Appid);
											AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
												@Override
												public void onSuccess(
														String t) {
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
																FeiXiuDetailActivity.this,
																"举报成功",
																Toast.LENGTH_LONG).show();
													} else {
														Toast.makeText(
																FeiXiuDetailActivity.this,
																"举报失败",
																Toast.LENGTH_SHORT).show();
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
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									}).show();
					scoreLinear.setVisibility(View.GONE);
					imageView.setBackgroundColor(getResources().getColor(
							R.color.black));
					textView_Text.setVisibility(View.VISIBLE);
					feixiu_text.setVisibility(View.VISIBLE);
					feixiu_fulltext.setVisibility(View.VISIBLE);
				} else {
					Intent loginIntent = new Intent(FeiXiuDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
				
			// Closes the sheet without any request and restores the header to its normal state.
			case R.id.cancleButton:
				share_dialog.dismiss();
				scoreLinear.setVisibility(View.GONE);
				imageView.setBackgroundColor(getResources().getColor(
						R.color.black));
				textView_Text.setVisibility(View.VISIBLE);
				feixiu_text.setVisibility(View.VISIBLE);
				feixiu_fulltext.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Submits the chosen score as a decimal string, for example scoreInt 7 is sent as "7". On
	 * success it relabels the button, closes the rating dialog and re-fetches the details. On a
	 * non-success code or a network error nothing visible happens.
	 */
	protected void requestScoreNet() {
		AjaxParams params = new AjaxParams();
		params.put("Pid", ImgId);
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("Score", scoreInt + "");
		Log.e("Score________________", "scoreInt="+scoreInt);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.i("score", "点赞t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(FeiXiuDetailActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
					score_detail_btn.setText("点赞详情");
					dialog.cancel();
					requestNet();
				}
			}
		};

		finalHttp.get(Constants.service_ip + Constants.GradeImg, params,
				ajaxCallBack);
	}

	/*
	 * 获取数据
	 */
	private void setData(String data) {
		// Applies the details response to the header. All steps after parsing share one try, so an
		// exception in any of them skips the remaining updates, while feiXiuDetailBean stays
		// assigned.
		feiXiuDetailBean = JSON.parseObject(data, FeiXiuDetailBean.class);
		try {
			nameString = feiXiuDetailBean.getCustomer().getName();
			jiujie_name.setText(nameString);
			feixiu_text.setText(des);
			feixiu_context.setText(des);

			if (feiXiuDetailBean.getCustomer() != null) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(jiujie_head_img, Constants.ip
						+ feiXiuDetailBean.getCustomer().getHeadimg());
			}
			// The owner's ids are kept here for the avatar click, the block and report requests
			// and shareDialog's ownership check.
			ownerCustomerID = feiXiuDetailBean.getCustomerID();

			ownerLoginID = feiXiuDetailBean.getCustomer().getLoginID();
			App.finalBitmap.display(img3, imgurl);
			sexText = feiXiuDetailBean.getCustomer().getSex();
			// "男" selects the boy icon and any other value selects the girl icon. A null sex
			// throws and ends the header update through the catch.
			if (sexText.equals("男")) {
				jiujie_sex.setImageResource(R.drawable.boy_icon);
			} else {
				jiujie_sex.setImageResource(R.drawable.girl_icon);
			}

			ImgScore = feiXiuDetailBean.getImgScoreStr();// 秀分数

			// Rounds the score to one decimal, half up. "7.25" becomes "7.3", "7.24" becomes "7.2"
			// and "8" becomes "8.0". A non-numeric value throws NumberFormatException into the
			// catch.
			if (!TextUtils.isEmpty(ImgScore)) ImgScore = new BigDecimal(ImgScore).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
			if (TextUtils.isEmpty(ImgScore)) {
				scoreText.setText("");
			} else {
				scoreText.setText(String.valueOf(ImgScore));
			}
			Log.e("CustomerID1", "CustomerID1="+ownerCustomerID);
			List<ProductScores> productScores = feiXiuDetailBean.getProductScores();
			// Revises the label using the score list. The loop stops at the first entry made by
			// the owner or viewer. The owner check inside the loop stops it at the first pass.
			// Otherwise "点赞" is set when the last entry is reached. Example: one score by A,
			// viewer C, owner D: i=0 matches nothing, C differs from D, and i equals size-1, so
			// the label becomes "点赞".
			if(productScores.size() !=0 ){
				for (int i = 0; i < productScores.size(); i++) {
					if(productScores.get(i).getCustomerID().equals(CustomerID_user) || productScores.get(i).getCustomerID().equals(CustomerID))
					{
						score_detail_btn.setText("点赞详情");
						break;
					}
					if(CustomerID_user.equals(CustomerID))
					{
						score_detail_btn.setText("点赞详情");
						break;
					}
					if(i==productScores.size()-1){							
							score_detail_btn.setText("点赞");							
					}
				}
			}else{				
				score_detail_btn.setText("点赞");
				Log.e("{", "点赞");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void commentDialog() {
		// Builds a new bottom-docked comment dialog on every call and rebinds review and send_btn,
		// so the send case in clickListener always reads the latest input.
		commentlog = new Dialog(FeiXiuDetailActivity.this, R.style.add_dialog);
		commentlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commentlog.setContentView(R.layout.comment_layout);
		review = (EditText) commentlog.findViewById(R.id.review);
		send_btn = (Button) commentlog.findViewById(R.id.send_btn);
		send_btn.setOnClickListener(clickListener);
		// Only recolours the send button, grey-toned when the input is empty and the title colour
		// otherwise. Whether sending is allowed is decided in clickListener.
		review.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
		// Focusing the input, together with the always-visible soft input mode set after show(),
		// opens the keyboard with the dialog.
		review.setFocusable(true);
		review.setFocusableInTouchMode(true);
		review.requestFocus();
		commentlog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		commentlog.show();
		commentlog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Widens the window to the full screen width. The bottom gravity set above keeps it docked
		// at the bottom edge.
		WindowManager.LayoutParams params = commentlog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		commentlog.getWindow().setAttributes(params);
	}

	/*
	 * 发送评论
	 */
	protected void requestSendMessage() {
		// Uses its own FinalHttp instance, which hides the field of the same name. tocid is sent
		// empty.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("pid", ImgId);
		params.put("Txt", review.getText().toString());
		params.put("Sessionid", SessionId);
		params.put("tocid", "");
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.i("mmm", "发送评论t=" + t);
				// On success it reloads the comment list and closes the dialog. A non-success code
				// leaves the dialog open with the text intact for another try.
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(FeiXiuDetailActivity.this, "发送成功", Toast.LENGTH_LONG).show();
					requestListNet();
					commentlog.cancel();
				} else {
					Toast.makeText(FeiXiuDetailActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}

		};

		finalHttp.get(Constants.service_ip + Constants.Sentcomment,
				params, ajaxCallBack);
	}

	protected void shareDialog() {
		// Builds the bottom share sheet. Touching outside it does not close it, so the header
		// changes made by funtionView are always undone through one of the sheet's buttons.
		share_dialog = new Dialog(FeiXiuDetailActivity.this, R.style.add_dialog);
		share_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		share_dialog.setContentView(R.layout.share_layout);
		Button cancleButton = (Button) share_dialog
				.findViewById(R.id.cancleButton);
		cancleButton.setOnClickListener(shareSheetClick);
		LinearLayout deleteLin = (LinearLayout) share_dialog
				.findViewById(R.id.deleteLin);
		LinearLayout defriendLin = (LinearLayout) share_dialog
				.findViewById(R.id.defriendLin);
		LinearLayout blackLin = (LinearLayout) share_dialog
				.findViewById(R.id.blackLin);
		layout = (RelativeLayout) share_dialog.findViewById(R.id.line_);
		ImageView imageView11 = (ImageView) share_dialog
				.findViewById(R.id.imageView11);
		BitmapUtils bitmapUtils = new BitmapUtils(FeiXiuDetailActivity.this);
		bitmapUtils.display(imageView11, imgurl);
		// ownerCustomerID comes from setData and must be non-null here. The owner sees only the
		// delete option, and anyone else sees the report and block options instead.
		if (ownerCustomerID.equals(CustomerID) ) {
			deleteLin.setVisibility(View.VISIBLE);
			defriendLin.setVisibility(View.GONE);
			blackLin.setVisibility(View.GONE);
		} else {
			deleteLin.setVisibility(View.GONE);
			defriendLin.setVisibility(View.VISIBLE);
			blackLin.setVisibility(View.VISIBLE);
		}
		blackLin.setOnClickListener(shareSheetClick);
		deleteLin.setOnClickListener(shareSheetClick);
		defriendLin.setOnClickListener(shareSheetClick);
		shareLin = (LinearLayout) share_dialog.findViewById(R.id.shareLin);
		shareLin.setOnClickListener(shareSheetClick);
		TextView shareGradeTatel = (TextView) share_dialog.findViewById(R.id.GradeTatel);
		TextView shareManGradeNum = (TextView) share_dialog.findViewById(R.id.ManGradeNum);
		TextView shareWomanGradeNum = (TextView) share_dialog.findViewById(R.id.WomanGradeNum);
		// Uses the cached summary strings. If no score response has arrived yet they are null, and
		// setText(null) shows empty text.
		shareGradeTatel.setText(TatelStr);
		shareManGradeNum.setText(ManGradeNumStr);
		shareWomanGradeNum.setText(WomanGradeNumStr);
		share_dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		share_dialog.setCanceledOnTouchOutside(false);
		share_dialog.show();
		WindowManager.LayoutParams params = share_dialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		share_dialog.getWindow().setAttributes(params);
	}
	private void showScoreDialog() {
		// Creates the rating dialog and rebinds all ten score buttons and OK to new views each
		// time, all sharing scoreDialogClick.
		dialog = new Dialog(FeiXiuDetailActivity.this, R.style.add_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		okBtn = (Button) dialog.findViewById(R.id.okBtn);
		oneScore = (Button) dialog.findViewById(R.id.oneScore);
		twoScore = (Button) dialog.findViewById(R.id.twoScore);
		threeScore = (Button) dialog.findViewById(R.id.threeScore);
		fourScore = (Button) dialog.findViewById(R.id.fourScore);
		fiveScore = (Button) dialog.findViewById(R.id.fiveScore);
		sixScore = (Button) dialog.findViewById(R.id.sixScore);
		sevenScore = (Button) dialog.findViewById(R.id.sevenScore);
		eightScore = (Button) dialog.findViewById(R.id.eightScore);
		nineScore = (Button) dialog.findViewById(R.id.nineScore);
		tenScore = (Button) dialog.findViewById(R.id.tenScore);
		okBtn.setOnClickListener(scoreDialogClick);
		oneScore.setOnClickListener(scoreDialogClick);
		twoScore.setOnClickListener(scoreDialogClick);
		threeScore.setOnClickListener(scoreDialogClick);
		fourScore.setOnClickListener(scoreDialogClick);
		fiveScore.setOnClickListener(scoreDialogClick);
		sixScore.setOnClickListener(scoreDialogClick);
		sevenScore.setOnClickListener(scoreDialogClick);
		eightScore.setOnClickListener(scoreDialogClick);
		nineScore.setOnClickListener(scoreDialogClick);
		tenScore.setOnClickListener(scoreDialogClick);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
	}

	private void showScoreDetailDialog() {
		// Binds the summary views before starting the request, because the callback writes into
		// them. The request is asynchronous, so the dialog appears first and is filled in when the
		// response arrives.
		scoreDetailDialog = new Dialog(FeiXiuDetailActivity.this, R.style.add_dialog);
		scoreDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		scoreDetailDialog.setContentView(R.layout.score_detail_layout);
		closeText = (TextView) scoreDetailDialog.findViewById(R.id.closeText);
		closeText.setOnClickListener(clickDialog);
		GradeTatel = (TextView) scoreDetailDialog.findViewById(R.id.GradeTatel);
		MyGradeNum = (TextView) scoreDetailDialog.findViewById(R.id.MyGradeNum);
		ManGradeNum = (TextView) scoreDetailDialog.findViewById(R.id.ManGradeNum);
		WomanGradeNum = (TextView) scoreDetailDialog.findViewById(R.id.WomanGradeNum);
		requestGetScoreNet();// 点赞详情
		scoreDetailDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		scoreDetailDialog.show();
		WindowManager.LayoutParams params = scoreDetailDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		scoreDetailDialog.getWindow().setAttributes(params);
	}

	/**
	 * Only the close text is handled. It dismisses the summary dialog.
	 */
	View.OnClickListener clickDialog = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.closeText:
				scoreDetailDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Same endpoint and parameters as requestGetHeadScoreNet, but the result goes to
	 * setDataGetScore, which fills the summary dialog as well.
	 */
	private void requestGetScoreNet() {
		AjaxParams params = new AjaxParams();
		params.put("Pid", ImgId);
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("Name", name);
		params.put("AppId", App.Appid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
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
				Log.i("mm", "codeBean.getErrCode()=" + (codeBean != null ? codeBean.getErrCode() : null));
				Log.i("mm", "点赞详情t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					setDataGetScore(codeBean.getData());
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetGradeDetail, params,
				ajaxCallBack);
	}

	/*
	 * 解析数据
	 */
	private void setDataGetScore(String data) {
		// Refreshes the cache used by the share sheet and fills the dialog's total, own, male and
		// female values. In the header it updates only the total.
		scoreBean = JSON.parseObject(data, ScoreBean.class);
		TatelStr = scoreBean.getGradeTatel();
		ManGradeNumStr = scoreBean.getManGrade();
		WomanGradeNumStr = scoreBean.getWomanGrade();
		try {
			GradeTatel.setText(scoreBean.getGradeTatel());
			headGradeTatel.setText(scoreBean.getGradeTatel());
			MyGradeNum.setText(scoreBean.getMyGradeNum());
			ManGradeNum.setText(scoreBean.getManGrade());
			WomanGradeNum.setText(scoreBean.getWomanGrade());
			Log.e("********", "scoreBean.getManAvarage()="+scoreBean.getManAvarage());
			Log.e("********", "scoreBean.getWomanGradeNum()="+scoreBean.getWomanGradeNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Bitmap createViewBitmap(View v) {
		// Renders a view into a bitmap sized from the display minus fixed margins. For example, a
		// 1080x1920 display gives a 1000x1720 ARGB_8888 bitmap. The view is drawn at its current
		// layout from the top-left corner, and anything outside the bitmap is clipped.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
		int width = wm.getDefaultDisplay().getWidth(); 
		int height = wm.getDefaultDisplay().getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width-80, height-200,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	/*
	 * 分享
	 */
	private void showShare() {
		// Points the one-click share UI at the JPEG that saveMyBitmap wrote. The path must match
		// saveMyBitmap's exactly: external storage root, the "zalvotro" folder, shareImageName and
		// ".jpg".
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			// The SDK is initialised before each share, just before the share UI is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle("非秀");
			oks.setImagePath(sdDir + "/zalvotro/"+shareImageName+".jpg");
			// 启动分享GUI
			oks.show(this);
		} else {
			Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	public void saveMyBitmap(Bitmap mBitmap, String bitName) {
		// Writes the bitmap as a JPEG at quality 100 under the external storage root. Without
		// mounted storage it only shows a toast, and if the file cannot be opened it returns after
		// printing the stack trace.
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		} else {
			Toast.makeText(this, "找不到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		File f = new File(sdDir + "/zalvotro/" + bitName + ".jpg");
		// A missing file gets its parent folders created first. An existing file is deleted so
		// that the new snapshot fully replaces it.
		if (!f.exists()) {
			File vDirPath = f.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (f.exists()) {
				f.delete();
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			// Flush and close are tried separately, so a failed flush still lets the stream be
			// closed.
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

	@Override
	public void onRefreshData() {
		// Called by the comment adapter. The reload builds a new adapter, as requestListNet always
		// does.
		requestListNet();
	}
}
