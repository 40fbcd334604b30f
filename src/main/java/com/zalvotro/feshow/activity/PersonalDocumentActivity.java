/*
 * Shows and edits the user's profile. onCreate fetches the profile by customer id and fills the
 * text views; that response then triggers a second fetch of the avatar by login id. Tapping a row
 * opens one of three things: an edit screen for nickname or signature, a bottom wheel dialog for
 * sex, income, height or weight, or a three-wheel birthday dialog. Each pick updates a text view
 * and the fields weightStr, statureStr, Money and lTime. The save button sends those fields, with
 * the shown nickname, sex and signature text, in one request, and closes the screen on success.
 * The avatar flow runs camera or gallery, then the system crop, then a multipart upload of the
 * cropped bitmap.
 */
package com.zalvotro.feshow.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.NumericWheelAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.ImageHeadBean;
import com.zalvotro.feshow.bean.PersonalPageBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.widght.OnWheelScrollListener;
import com.zalvotro.feshow.widght.WheelView;
import com.zalvotro.feshow.widght.WheelViewAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人资料页面
 */
public class PersonalDocumentActivity extends BaseActivity {
	private LinearLayout back_linear,birthdayLin;
	private Button popularBtn, attentionBtn;
	private LinearLayout nicknameLin,incomeLin,sexLin,statureLin,weightLin,signatureLin,head_portraitLinear;
	private TextView middletext,nicknameText,signatureText,incomeText,sexText,statureText,weightText,birthdayText;
	private ImageView funtionView;
	private Button filterBtn;
	/**
	 * dialog holds the photo chooser (and paymentMethod's dialog), wheelDialog is rebuilt for
	 * every single-wheel picker, and birthdayDialog holds the date wheels; each listener cancels
	 * or dismisses the one that opened it.
	 */
	Dialog dialog,wheelDialog,birthdayDialog;
	/**
	 * These views are looked up from whichever dialog was built last: noLimitBtn and completeBtn
	 * are reassigned by both birthdayMethod and paymentMethod, and sexcompleteBtn is the confirm
	 * button of every single-wheel dialog, not only the sex one.
	 */
	private TextView from_the_album_selected,take_a_picture,cancle,noLimitBtn,completeBtn,sexcompleteBtn;
	/**
	 * sexwheelview is the one wheel shared by the sex, income, height and weight pickers; year,
	 * month and day belong to the birthday dialog and are read together by scrollListener.
	 */
	private WheelView wheelview,wheelview1,year, month, day,sexwheelview;
	/**
	 * Starting point for the birthday wheels; mMonth is zero-based, so birthdayMethod adds 1
	 * before sizing the day wheel.
	 */
	private int mYear=1996;
	private int mMonth=0;
	private int mDay=1;
	/**
	 * onResume reads the nickname_text and signature_Text keys from these preferences.
	 */
	SharedPreferences settings; 
	
	private ImageView headCircleImage;
    /**
     * Camera output file, rebuilt from the same directory and name in onActivityResult before
     * cropping.
     */
    private File tempFile;
	private Uri uri;
	private Bitmap bitmap;
	/**
	 * Media-store path of the cropped avatar, resolved by getPath; requestHeadNet derives the
	 * upload field name and file name from it and streams the file.
	 */
	private String headImagePath;
	/**
	 * Request codes dispatched in onActivityResult: camera (1) and gallery (2) each lead to crop,
	 * whose result comes back with 3.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;//相册
	private static final int PHOTO_REQUEST_CUT = 3;//剪切
	/**
	 * Both lists hold string resource ids; a confirmed wheel index is looked up in them, and for
	 * income that index is also the code stored in Money.
	 */
	List<Integer> sexMethodlStrings,incomeMethodlStrings;
	/**
	 * Boxed centimetre and kilogram values, rebuilt each time their wheel dialog opens.
	 */
	private List<Integer> statureMethodString,weightMethodString;
	
	/**
	 * statureStr and weightStr hold the bare numbers sent on save, while the text views may carry
	 * a unit; birthday is the yyyy-MM-dd string built by scrollListener.
	 */
	String CustomerID,LoginID,SessionId,statureStr,weightStr,birthday;
	PersonalPageBean personalPageBean;
	String income;
	/**
	 * One HTTP client reused by every request here; it must exist before requestNet runs, hence
	 * its creation in onCreate.
	 */
	FinalHttp finalHttp;
	ImageHeadBean imageHeadBean;
	/**
	 * Income code sent on save: the loaded profile's code, or the income wheel index, 0 to 7, which
	 * matches the codes that setData turns into labels.
	 */
	int Money;
	private static final int PHOTO_REQUEST_CAMERA = 1;//相机
	/**
	 * Fixed name in the external storage root: camera capture writes here and the camera branch of
	 * onActivityResult reads the same path, so the two must agree.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings=getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
		// The launching intent must carry extras, or getExtras() returns null and this throws.
		// CustomerID keys the profile fetch, LoginID the avatar, save and upload calls, SessionId
		// the save and upload.
		CustomerID=getIntent().getExtras().getString("CustomerID");
		LoginID=getIntent().getExtras().getString("LoginID");
		SessionId=getIntent().getExtras().getString("SessionId");
		Log.e("mm", "CustomerID="+CustomerID+"-----------LoginID="+LoginID);
		setContentView(R.layout.personal_document_layout1);
		finalHttp=new FinalHttp();
		// initView must run before requestNet, because the response handler writes into the views
		// it finds.
		initView();
		requestNet();//初始化的请求
	}
//================================初始化数据===================================================================
	private void requestNet() {
		// Fetches the profile with cid and AppId as GET parameters. ErrCode 1 passes the data
		// string to setData; any other code toasts the server message. The loading indicator opens
		// on start and closes on both success and failure.
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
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
				CodeBean codeBean=JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()="+codeBean.getErrCode());
				Log.i("mm", "详情t="+t);
				if (codeBean.getErrCode()==1) {
					setData(codeBean.getData());
					Log.e("mmm", "success!");
				}else {
					Toast.makeText(PersonalDocumentActivity.this, codeBean.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip+Constants.GetUserInfor, params, ajaxCallBack);
	}	
	private void setData(String data) {
		// Maps income codes 0 to 7 to labels; any other code leaves income unchanged. Any
		// exception in this block, such as a null birthday, is printed, and the remaining steps
		// are skipped, including the avatar request.
		personalPageBean=JSON.parseObject(data, PersonalPageBean.class);
		try {
			if (personalPageBean.getMoney()==0) {
				income="无";
			}else if (personalPageBean.getMoney()==1) {
				income="3000元以下";
			}else if (personalPageBean.getMoney()==2) {
				income="3000-5000元";
			}else if (personalPageBean.getMoney()==3) {
				income="5000-8000元";
			}else if (personalPageBean.getMoney()==4) {
				income="8000-10000元";
			}else if (personalPageBean.getMoney()==5) {
				income="10000-30000元";
			}else if (personalPageBean.getMoney()==6) {
				income="30000-50000元";
			}else if (personalPageBean.getMoney()==7) {
				income="50000元以上";
			}
			// Save sends these fields back unchanged unless their wheels are used.
			Money=personalPageBean.getMoney();
			statureStr=personalPageBean.getHeigh();
			weightStr=personalPageBean.getWeight();
			nicknameText.setText(personalPageBean.getName());
			signatureText.setText(personalPageBean.getCommend());
			// Sex is shown as the server's text; a pick on the sex wheel replaces it with a
			// localized label, and save sends whichever text is shown.
			sexText.setText(personalPageBean.getSex());
			incomeText.setText(income);
			// Height and weight show the server strings without a unit; only a wheel pick adds cm
			// or kg.
			statureText.setText(personalPageBean.getHeigh());
			weightText.setText(personalPageBean.getWeight());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
			Long birthdaySeconds=personalPageBean.getLbirthday();
			// The server value is in seconds, so it is multiplied by 1000 for Date; for example
			// 86400 becomes 86400000 ms, 1970-01-02 in UTC, formatted in the device time zone.
			String date = sdf.format(new Date(birthdaySeconds * 1000L));
			birthdayText.setText(date);
			// Stored in seconds, the same unit scrollListener writes and requestSaveNet sends as
			// Lbirthday.
			lTime=birthdaySeconds;
			
			// Only reached after every field above is set, so an exception earlier also skips the
			// avatar fetch.
			requestHeadimgNet();//请求头像
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the avatar path by login id, with the same loading and ErrCode handling as
	 * requestNet; setData is its only caller, so it runs only after a profile has loaded.
	 */
	private void requestHeadimgNet() {
		AjaxParams params = new AjaxParams();
		params.put("Logid", LoginID);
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
				CodeBean codeBean=JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()="+codeBean.getErrCode());
				Log.i("mm", "头像t="+t);
				if (codeBean.getErrCode()==1) {
					setHeadimgData(codeBean.getData());

					Log.e("mmm", "success!");
				}else {
					Toast.makeText(PersonalDocumentActivity.this, codeBean.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip+Constants.GetHeadimg, params, ajaxCallBack);
	}	
	
	private void setHeadimgData(String data) {
		imageHeadBean=JSON.parseObject(data, ImageHeadBean.class);
		BitmapUtils bitmapUtils = new BitmapUtils(this); 
		// The server's path is appended to Constants.ip to form the image URL that BitmapUtils
		// loads into headCircleImage.
		bitmapUtils.display(headCircleImage, Constants.ip+imageHeadBean.getHeadimg());
	}
	
	private void initView() {
		back_linear=(LinearLayout) findViewById(R.id.back_linear);
		popularBtn=(Button) findViewById(R.id.popularBtn);
		attentionBtn=(Button) findViewById(R.id.attentionBtn);
		filterBtn=(Button) findViewById(R.id.filterBtn);
		middletext=(TextView) findViewById(R.id.middletext);
		funtionView=(ImageView) findViewById(R.id.funtionView);
        
		head_portraitLinear=(LinearLayout) findViewById(R.id.head_portraitLinear);
		
		// Configures the shared title bar: back and save stay visible, the two tab buttons and the
		// function icon are hidden, and the filter button is relabelled as save.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.save);
		filterBtn.setOnClickListener(clickListener);
		funtionView.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.personal_document);

		back_linear.setOnClickListener(clickListener);
		head_portraitLinear.setOnClickListener(clickListener);
		
		headCircleImage=(ImageView) findViewById(R.id.headCircleImage);
		nicknameLin=(LinearLayout) findViewById(R.id.nicknameLin);
		incomeLin=(LinearLayout) findViewById(R.id.incomeLin);
		sexLin=(LinearLayout) findViewById(R.id.sexLin);
		statureLin=(LinearLayout) findViewById(R.id.statureLin);
		weightLin=(LinearLayout) findViewById(R.id.weightLin);
		signatureLin=(LinearLayout) findViewById(R.id.signatureLin);
		birthdayLin=(LinearLayout) findViewById(R.id.birthdayLin);
		nicknameLin.setOnClickListener(clickListener);
		incomeLin.setOnClickListener(clickListener);
		sexLin.setOnClickListener(clickListener);
		statureLin.setOnClickListener(clickListener);
		weightLin.setOnClickListener(clickListener);
		signatureLin.setOnClickListener(clickListener);
		birthdayLin.setOnClickListener(clickListener);
		
		nicknameText=(TextView) findViewById(R.id.nicknameText);
		sexText=(TextView) findViewById(R.id.sexText);
		statureText=(TextView) findViewById(R.id.statureText);
		weightText=(TextView) findViewById(R.id.weightText);
		incomeText=(TextView) findViewById(R.id.incomeText);
		signatureText=(TextView) findViewById(R.id.signatureText);
		birthdayText=(TextView) findViewById(R.id.birthdayText);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call for Umeng session tracking.
		MobclickAgent.onResume(this);
		// If a key is absent, the default is the current text, so the view keeps what it shows.
		// When the profile response arrives after onResume, setData overwrites both views with
		// server values.
		String nicknameStr=settings.getString("nickname_text", nicknameText.getText().toString());
		nicknameText.setText(nicknameStr);
		String signatureStr=settings.getString("signature_Text", signatureText.getText().toString());
		signatureText.setText(signatureStr);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Routes by view id. The four single-wheel pickers build a new wheelDialog on every
			// tap, so no wheel position carries over between openings.
			switch (v.getId()) {
			case R.id.signatureLin:
				Intent signatureIntent=new Intent(PersonalDocumentActivity.this, SignatureActivity.class);
				// Passes the shown signature under the same key that onResume later reads from
				// preferences.
				signatureIntent.putExtra("signature_Text", signatureText.getText().toString());
				startActivity(signatureIntent);
				break;
			case R.id.birthdayLin:
				// birthdayMethod must run first, because it creates the dialog and assigns
				// noLimitBtn and completeBtn, which the next two lines wire.
				birthdayMethod();
				noLimitBtn.setOnClickListener(birthdayClick);
				completeBtn.setOnClickListener(birthdayClick);
				break;
			case R.id.sexLin:
				wheelDialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
				wheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
				wheelDialog.setContentView(R.layout.wheelview_dialog_layout1);
				// showWheelDialog looks up sexwheelview and sexcompleteBtn in the layout set just
				// above. So the layout must be set first, and the wheel filled afterwards. The
				// four wheel dialogs share wheelDialog and sexcompleteBtn and differ only in
				// layout, list and listener.
				showWheelDialog();
				sexcompleteBtn.setOnClickListener(click);
				sexWheelView();
				break;
			case R.id.nicknameLin:
				Intent nicknameIntent=new Intent(PersonalDocumentActivity.this, NicknameActivity.class);
				nicknameIntent.putExtra("nickname_text", nicknameText.getText().toString());
				startActivity(nicknameIntent);
				break;
			case R.id.back_linear:
				finish();
				break;
			case R.id.filterBtn:
				requestSaveNet();
				break;
			case R.id.head_portraitLinear:
				photographDialog();
				break;
			case R.id.incomeLin:
				wheelDialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
				wheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
				// Income, height and weight share the plain wheel layout; only sex uses
				// wheelview_dialog_layout1.
				wheelDialog.setContentView(R.layout.wheelview_dialog_layout);
				showWheelDialog();
				sexcompleteBtn.setOnClickListener(incomeclick);
				incomeWheelView();
				break;
			case R.id.statureLin:
				wheelDialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
				wheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
				wheelDialog.setContentView(R.layout.wheelview_dialog_layout);
				showWheelDialog();
				sexcompleteBtn.setOnClickListener(statureClick);
				statureWheelView();
				break;
			case R.id.weightLin:
				wheelDialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
				wheelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
				wheelDialog.setContentView(R.layout.wheelview_dialog_layout);
				showWheelDialog();
				sexcompleteBtn.setOnClickListener(weightClick);
				weightWheelView();
				break;

			default:
				break;
			}
		}
		private void requestSaveNet() {

			// Sends every profile field in one GET: nickname, sex and signature as the views show
			// them, income as the Money code, height and weight as bare numbers, birthday as epoch
			// seconds. ErrCode 1 toasts success and finishes the screen; any other code, or a body
			// that parses to null, toasts a failure and keeps the screen open.
			AjaxParams params=new AjaxParams();
			params.put("Logid", LoginID);
			params.put("sessionid", SessionId);
			params.put("name", nicknameText.getText().toString());
			params.put("Money", String.valueOf(Money));
			// Sex travels as the displayed label text, not as an index.
			params.put("Sex", sexText.getText().toString());
			params.put("weight", weightStr);
			params.put("height", statureStr);
			// lTime stays 0 if neither setData nor a birthday wheel has set it.
			params.put("Lbirthday", String.valueOf(lTime));
			params.put("Commend", signatureText.getText().toString());
			
			AjaxCallBack<String> ajaxCallBack=new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeBean codeBean = JSON.parseObject(t,CodeBean.class);
					Log.e("mmm", "t="+t);
					if (codeBean!=null&&codeBean.getErrCode()==1) {
						Toast.makeText(PersonalDocumentActivity.this,"保存成功", Toast.LENGTH_LONG).show();
						Log.e("mm", "*****"+signatureText.getText().toString());
						finish();
					}else {
						Toast.makeText(PersonalDocumentActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			};
			finalHttp.get(Constants.service_ip+Constants.Modifyuserinfor, params, ajaxCallBack);
		}
		protected void weightWheelView() {
			// Fills the shared wheel with 35 to 100 kg, 66 items, so index i stands for 35 + i,
			// the mapping weightClick reads back.
			weightMethodString=new ArrayList<Integer>();
			for (int i = 35; i < 101; i++) {
				weightMethodString.add(i);
			}
			sexwheelview.setViewAdapter(new WheelViewAdapter() {

				@Override
				public void unregisterDataSetObserver(DataSetObserver observer) {
				}

				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
				}

				@Override
				public int getItemsCount() {
					return weightMethodString.size();
				}

				@Override
				public View getItem(int index, View convertView, ViewGroup parent) {
					// A new item view is inflated on each call, showing the number with a kg
					// suffix.
					View view = LayoutInflater.from(PersonalDocumentActivity.this).inflate(R.layout.wheelview_item_layout, null);
					TextView textView = (TextView) view.findViewById(R.id.textView);
					textView.setText(weightMethodString.get(index)+" kg");
					return view;
				}

				@Override
				public View getEmptyItem(View convertView, ViewGroup parent) {
					return null;
				}
			});
		}
		protected void statureWheelView() {
			// 150 to 200 cm, 51 items, so index i stands for 150 + i; index 20 is 170 cm.
			statureMethodString=new ArrayList<Integer>();
			for (int i = 150; i < 201; i++) {
				statureMethodString.add(i);
			}
			sexwheelview.setViewAdapter(new WheelViewAdapter() {

				@Override
				public void unregisterDataSetObserver(DataSetObserver observer) {
				}

				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
				}

				@Override
				public int getItemsCount() {
					return statureMethodString.size();
				}

				@Override
				public View getItem(int index, View convertView, ViewGroup parent) {
					View view = LayoutInflater.from(PersonalDocumentActivity.this).inflate(R.layout.wheelview_item_layout, null);
					TextView textView = (TextView) view.findViewById(R.id.textView);
					textView.setText(statureMethodString.get(index)+" cm");
					return view;
				}

				@Override
				public View getEmptyItem(View convertView, ViewGroup parent) {
					return null;
				}
			});
		
		}
		private void showWheelDialog() {
			// Finds the wheel and confirm button inside whichever layout wheelDialog currently
			// holds; each such layout must define R.id.wheelview and R.id.sexcompleteBtn, or the
			// caller's setOnClickListener fails on null.
			sexwheelview=(WheelView) wheelDialog.findViewById(R.id.wheelview);
			sexcompleteBtn=(TextView) wheelDialog.findViewById(R.id.sexcompleteBtn);
			Window window = wheelDialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//dialog显示在屏幕底部，水平居中
			wheelDialog.show();
			// The full-screen width is set on the live window attributes after show() and written
			// back with setAttributes.
			WindowManager.LayoutParams params = wheelDialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog的宽度为当前手机屏幕的宽度
			wheelDialog.getWindow().setAttributes(params);
			
		}
		private void photographDialog() {
			// Builds the bottom chooser with camera, album and cancel entries, all routed to
			// click, which dismisses this dialog in each case.
			dialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			dialog.setContentView(R.layout.photograph_dialog_layout);
			take_a_picture=(TextView) dialog.findViewById(R.id.take_a_picture);
			from_the_album_selected=(TextView) dialog.findViewById(R.id.from_the_album_selected);
			cancle=(TextView) dialog.findViewById(R.id.cancle);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//dialog显示在屏幕底部，水平居中
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog的宽度为当前手机屏幕的宽度
			dialog.getWindow().setAttributes(params);
			
			take_a_picture.setOnClickListener(click);
			from_the_album_selected.setOnClickListener(click);
			cancle.setOnClickListener(click);
		}
	};
	
//	===================监听事件===================
	
	OnClickListener birthdayClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noLimitBtn:
				// Cancelling keeps the shown text, but lTime already holds whatever the wheels
				// last settled on, so a later save still sends that date.
				birthdayDialog.cancel();
				break;
			case R.id.completeBtn:
				// birthday is set only by scrollListener, so if no wheel has stopped scrolling yet
				// this writes null.
				birthdayText.setText(birthday);
				birthdayDialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	
	OnClickListener click = new OnClickListener() {
		@SuppressLint("SdCardPath")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sexcompleteBtn:
				// The list holds resource ids, so this resolves to setText(int) and shows the
				// localized label at the wheel's position.
				sexText.setText(sexMethodlStrings.get(sexwheelview.getCurrentItem()));
				wheelDialog.cancel();
				break;
			case R.id.take_a_picture:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					// Only when external storage is mounted does the camera get an output file,
					// which the camera branch of onActivityResult then crops.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				dialog.dismiss();
				break;

			case R.id.from_the_album_selected:
				// 打开系统相册
				Intent getAlbum = new Intent(Intent.ACTION_PICK);
				// Any image type may be picked; the returned content Uri goes straight to crop.
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
				dialog.dismiss();
				break;
			case R.id.cancle:
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	};
	OnClickListener weightClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sexcompleteBtn:
				// The view gets the unit and weightStr only the number: index 30 shows 65 kg and
				// saves 65.
				weightText.setText(weightMethodString.get(sexwheelview.getCurrentItem())+" kg");
				weightStr=weightMethodString.get(sexwheelview.getCurrentItem())+"";
				wheelDialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	OnClickListener statureClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sexcompleteBtn:
				// Index 20 shows 170 cm and leaves statureStr as 170.
				statureText.setText(statureMethodString.get(sexwheelview.getCurrentItem())+" cm");
				statureStr=statureMethodString.get(sexwheelview.getCurrentItem())+"";
				wheelDialog.cancel();
				break;

			default:
				break;
			}
		}
	};
	OnClickListener incomeclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sexcompleteBtn:
				// The wheel index is the income code: index 3 shows R.string.income3 and sends 3
				// on save.
				Money=sexwheelview.getCurrentItem();
				incomeText.setText(incomeMethodlStrings.get(sexwheelview.getCurrentItem()));
				wheelDialog.cancel();
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * 首先得到文件存在的绝对路径  也就是存在sd卡的路径 
	 * */
	public static  String getPath(Context context, Uri uri) {
	  // Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
	  // Any exception, such as a null or empty cursor, is printed and yields null.
	  String path;
	  try {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		  
		  Cursor cursor = context.getContentResolver().query(uri,
		      filePathColumn, null, null, null);
		  cursor.moveToFirst();
		  
		  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		  path = cursor.getString(columnIndex);
		  cursor.close();
		  System.out.println("*******************" + path);
	} catch (Exception e) {
		e.printStackTrace();
		path = null;
	}
	  return path;
	}
	/**
	 * onACtivityForResult回调方法
	 * 在onACtivityForResult调用剪切方法
	 * */
	@SuppressLint("ShowToast")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
//		相册
	if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_GALLERY) 
			 {

				// Gallery result: the picked content Uri is cropped directly.
				Uri pickedUri = data. getData();
				Log.e("muriUri", pickedUri+"");
				
				
				
				crop(pickedUri);
				
		}else if(resultCode==RESULT_OK&&requestCode==PHOTO_REQUEST_CAMERA){
			 // Camera result: the intent data is not read; the file written at capture time is
			 // cropped, under the same storage check used when capturing.
			 if (hasSdcard()) {
				 tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				 crop(Uri.fromFile(tempFile));
			 } else {
				 Toast.makeText(PersonalDocumentActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			 }
		}else if(resultCode==RESULT_OK&&requestCode==PHOTO_REQUEST_CUT){
			// Crop result: the bitmap comes back inline because crop asked for return-data. It is
			// shown immediately, inserted into the media store to obtain a file path, and that
			// file is uploaded.
			Bitmap photo = data.getExtras().getParcelable("data");
			  headCircleImage.setImageBitmap(photo);
			  Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null,null));  
			  headImagePath=getPath(PersonalDocumentActivity.this, uri);
			  requestHeadNet ();
			  Log.e("muriUr22i", uri+"");
		}
		// The base class is called last, after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void requestHeadNet() {
		// The form field name is the file name without its extension: a path ending in /1234.jpg
		// gives field 1234 with filename 1234.jpg. If reading the path or file throws, the
		// exception is printed and the POST still goes out with neither the file nor AppId.
		AjaxParams params=new AjaxParams();
		try {
			File oldFile = new File(headImagePath.substring(headImagePath.lastIndexOf("/")+1, headImagePath.length()));
			String headimg=oldFile.getName().substring(0, oldFile.getName().lastIndexOf("."));
			FileInputStream fileInputStream=new FileInputStream(headImagePath);
			params.put(headimg, fileInputStream, headImagePath.substring(headImagePath.lastIndexOf("/")+1, headImagePath.length()), "multipart/from-data");
			params.put("AppId", App.Appid);
			Log.e("yao", "fileInputStream="+fileInputStream+"------fileName1="+headImagePath.substring(headImagePath.lastIndexOf("/")+1, headImagePath.length()));
			Log.e("yao", "headimg="+headimg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AjaxCallBack<String> ajaxCallBack=new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t,CodeBean.class);
				Log.e("mmm", "t="+t);
				if (codeBean!=null&&codeBean.getErrCode()==1) {
					Toast.makeText(PersonalDocumentActivity.this,"保存成功", Toast.LENGTH_LONG).show();				
				}else {
					Toast.makeText(PersonalDocumentActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		};
		// Login and session ids travel in the query string, while the file and AppId go in the
		// multipart body.
		finalHttp.post(Constants.service_ip+Constants.UpHeadImg+"?loginid="+LoginID+"&sessionid="+SessionId, params, ajaxCallBack);
	}
	//判断存储卡是否可用
	private boolean hasSdcard() {
		 // True only when the external storage state equals MEDIA_MOUNTED; both the camera capture
		 // and the camera result use this check.
		 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		 } 
	
	/*
	 * 剪切图片
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system crop activity for a 1:1 crop scaled to 350 x 350 JPEG with face
		// detection off, returned as the data extra under request code PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
//==================生日===========================================
	protected void birthdayMethod() {
		// Builds the birthday dialog: years 1950 to the current year, months 1 to 12, and days for
		// the starting month, all three reporting to scrollListener, then pins it to the bottom at
		// full width.
		Calendar c = Calendar.getInstance();  
		int thisYear=c.get(Calendar.YEAR);  
		final int curYear = mYear;
		int curMonth = mMonth + 1;
		final int mDay=this.mDay;
		birthdayDialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
		birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		birthdayDialog.setContentView(R.layout.birthday_wheelview_layout);
		// 年
		year = (WheelView) birthdayDialog.findViewById(R.id.year);
		// A year item's index plus 1950 is its year, and scrollListener relies on that offset; the
		// lower bound here and there must change together.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, 1950, thisYear);
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(false);// 不设置可滚动循环
		year.addScrollingListener(scrollListener);

		// 月
		month = (WheelView) birthdayDialog.findViewById(R.id.month);
		// A month item's index plus 1 is its month; %02d pads the label, so 3 shows as 03.
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		// 日
		day = (WheelView) birthdayDialog.findViewById(R.id.day);
		// The day wheel is sized for the starting year and month; 1996-01 gives 31 days.
		// scrollListener rebuilds it, and the birthday, when any of the three wheels stops.
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);
		
		noLimitBtn=(TextView) birthdayDialog.findViewById(R.id.noLimitBtn);
		completeBtn=(TextView) birthdayDialog.findViewById(R.id.completeBtn);
		
		Window window = birthdayDialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//dialog显示在屏幕底部，水平居中
		birthdayDialog.show();
		WindowManager.LayoutParams params = birthdayDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog的宽度为当前手机屏幕的宽度
		birthdayDialog.getWindow().setAttributes(params);
		
	}
		
		
	/**
	 * Whenever any birthday wheel stops, rebuilds the day wheel for the chosen year and month,
	 * then recomputes birthday and lTime from all three positions.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
			// Pads month and day by hand: year index 46, month index 2 and day index 4 give
			// 1996-03-05.
			birthday=year.getCurrentItem() + 1950+"-"+ ((month.getCurrentItem() + 1)<10 ? ("0"+(month.getCurrentItem() + 1)):(month.getCurrentItem() + 1))+"-"+((day.getCurrentItem() + 1)<10 ?("0"+(day.getCurrentItem() + 1)): (day.getCurrentItem() + 1));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			 Date birthdayDate;
			try {
				birthdayDate = sdf.parse(birthday);
				// The date is parsed as midnight in the device time zone and divided by 1000, so
				// lTime is in seconds like the server value; a parse failure leaves lTime
				// unchanged.
				lTime =birthdayDate.getTime()/1000;  
				 Log.e("lTime", lTime+"");
				 Log.e("birthday", birthday+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			
			
		}
	};
	/**
	 * Returns the month length, treating any year divisible by 4 as a leap year: getDay(2000, 2)
	 * is 29, getDay(1997, 2) is 28, getDay(1997, 4) is 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean leapYear = false;
		switch (year % 4) {
		case 0:
			leapYear = true;
			break;
		default:
			leapYear = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = leapYear ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 功能:根据年月计算对应的月份天数 初始化day数据
	 * 
	 * @param year 年
	 * @param month 月
	 */
	private void initDay(int year, int month) {
		// Replaces the day wheel's adapter with labels 01 up to the month length; day must already
		// point into the current birthday dialog.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	 /**
	  * Birthday in epoch seconds: set by setData from the server, overwritten by scrollListener,
	  * sent by requestSaveNet.
	  */
	 long lTime;
	
	
	protected void paymentMethod() {
		// Shows a two-wheel bottom dialog in the shared dialog field, pointing wheelview,
		// wheelview1, noLimitBtn and completeBtn at its views.
		dialog = new Dialog(PersonalDocumentActivity.this,R.style.add_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.wheelview_layout);
		wheelview=(WheelView) dialog.findViewById(R.id.wheelview);
		wheelview1=(WheelView) dialog.findViewById(R.id.wheelview1);
		noLimitBtn=(TextView) dialog.findViewById(R.id.noLimitBtn);
		completeBtn=(TextView) dialog.findViewById(R.id.completeBtn);
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//dialog显示在屏幕底部，水平居中
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog的宽度为当前手机屏幕的宽度
		dialog.getWindow().setAttributes(params);
		
	}
	
	@SuppressWarnings("deprecation")
	protected void sexWheelView() {
		// Two entries, man then woman, as resource ids; the click listener maps the confirmed
		// index back through this same list, so the order here is the order shown.
		sexMethodlStrings=new ArrayList<Integer>();
		sexMethodlStrings.add(R.string.man);
		sexMethodlStrings.add(R.string.woman);
		sexwheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				
				return sexMethodlStrings.size();
			}
			
			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(PersonalDocumentActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView = (TextView) view.findViewById(R.id.textView);
				textView.setText(sexMethodlStrings.get(index));
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
	}
	protected void incomeWheelView() {
		// Eight labels in code order: position i is the label for income code i, and incomeclick
		// stores that i in Money.
		incomeMethodlStrings=new ArrayList<Integer>();
		incomeMethodlStrings.add(R.string.income0);
		incomeMethodlStrings.add(R.string.income1);
		incomeMethodlStrings.add(R.string.income2);
		incomeMethodlStrings.add(R.string.income3);
		incomeMethodlStrings.add(R.string.income4);
		incomeMethodlStrings.add(R.string.income5);
		incomeMethodlStrings.add(R.string.income6);
		incomeMethodlStrings.add(R.string.income7);
		sexwheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return incomeMethodlStrings.size();
			}
			
			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(PersonalDocumentActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView = (TextView) view.findViewById(R.id.textView);
				textView.setText(incomeMethodlStrings.get(index));
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
	
	
		
	}
	
	
	
}
