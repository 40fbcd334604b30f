/*
 * Shows a read-only profile for the customer passed in the launching intent. onCreate reads
 * CustomerID, LoginID and SessionId, binds the views, then calls requestNet to fetch the user's
 * details by cid. On success, setData parses them and fills the name, signature, sex icon, income
 * band, height, weight, score and head image. requestHeadimgNet and setHeadimgData form a separate
 * path that loads only the head image by LoginID into the same image view. Both requests show the
 * loading indicator while running and hide it when they end.
 */
package com.zalvotro.feshow.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.ImageHeadBean;
import com.zalvotro.feshow.bean.PersonalPageBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalDocumentActivity1 extends BaseActivity {
	
	/**
	 * LoginID is sent only by the head-image request; the profile request uses CustomerID.
	 */
	String   CustomerID,LoginID;
	private LinearLayout back_linear;
	private Button popularBtn,attentionBtn,filterBtn;
	private TextView middletext;
	private ImageView funtionView;
	
	private  TextView incomeText;
	/**
	 * income holds the text label built from the money code. It keeps its previous value, null at
	 * first, when the code falls outside 0 to 7.
	 */
	String sexText,income;
	
	FinalHttp  finalHttp;
	 PersonalPageBean personalPageBean;
	 ImageHeadBean imageHeadBean;
	 
	 private TextView nicknameText,coustmerScore,signatureText,weightText;
	 private ImageView headCircleImage;
	 private ImageView sex_img; 
	 private TextView statureText;
	String  statureStr, weightStr;
	String SessionId;
	int Money;
	
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras() is used without a check, so the starting intent must carry an extras bundle.
		CustomerID = getIntent().getExtras().getString("CustomerID");
		LoginID = getIntent().getExtras().getString("LoginID");
		SessionId = getIntent().getExtras().getString("SessionId");
		 
		// The layout must be set before initView looks up its views, and initView must run before
		// requestNet, whose callback writes into them.
		setContentView(R.layout.personal_document_layout);
		 
		 finalHttp = new FinalHttp();
		 
		 initView();
		 
		 requestNet();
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
	  * Requests the profile with cid and AppId. On ErrCode 1 the data string goes to setData; any
	  * other code shows the server's message.
	  */
	 private void requestNet(){
		 
		 AjaxParams  params = new AjaxParams();
		 params.put("cid", CustomerID);
		 params.put("AppId", App.Appid);
		 
		 AjaxCallBack<String>  ajaxCallBack = new AjaxCallBack<String>(){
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
					Log.i("mm", "codeBean.getErrCode()="+codeBean.getErrCode());
					Log.i("mm", "个人详情t="+t);
					// An ErrCode of 1 is success. Otherwise the server's own message is shown in a
					// long toast.
					if(codeBean.getErrCode()==1){
						 setData(codeBean.getData());
						 Log.e("mmm", "success!");
					}
					else{
						Toast.makeText(PersonalDocumentActivity1.this, codeBean.getMessage(), Toast.LENGTH_LONG).show();
						
					}
				}
		 };
		 
		 finalHttp.get(Constants.service_ip+Constants.GetUserInfor, params, ajaxCallBack);
	 }

	 /**
	  * Parses the profile and fills each view in turn. Any exception thrown along the way is
	  * printed, and the views not yet reached keep their current content.
	  */
	 private void setData(String data){
		 personalPageBean = JSON.parseObject(data, PersonalPageBean.class);
		 
		 try{
			 
			 // Maps the numeric money code to an income band. For example, 3 gives "5000-8000元"
			 // and 0 gives "无".
			 if(personalPageBean.getMoney()==0){
				 income = "无";
				 }else if(personalPageBean.getMoney()==1){
					 income="3000元以下";
				 }else if(personalPageBean.getMoney()==2){
					 income="3000-5000元";
				 }else if(personalPageBean.getMoney()==3){
					 income="5000-8000元";
				 }else if(personalPageBean.getMoney()==4){
					 income="8000-10000元";
				 }else if(personalPageBean.getMoney()==5){
					 income="10000-30000元";
				 }else if(personalPageBean.getMoney()==6){
					 income="30000-50000元";
				 }else if(personalPageBean.getMoney()==7){
				 income="50000元以上";
				 } 
			 
			 nicknameText.setText(personalPageBean.getName());
			signatureText.setText(personalPageBean.getCommend());
			sexText = personalPageBean.getSex();
			// Only the exact string "男" selects the boy icon. Every other value, null included,
			// selects the girl icon.
			if("男".equals(sexText)){
				sex_img.setImageResource(R.drawable.boy_icon);
			}else{
				sex_img.setImageResource(R.drawable.girl_icon);
			}
			incomeText.setText(income);
			
			statureText.setText(personalPageBean.getHeigh());
			
			weightText.setText(personalPageBean.getWeight());
			
			// Rounds the score to one decimal place, with halves going up. For example, 4.25
			// becomes 4.3 and 4.24 becomes 4.2, which the concatenation below shows as "4.3" or
			// "4.2".
			BigDecimal bd = new BigDecimal(personalPageBean.getCoustmerScore()).setScale(1, BigDecimal.ROUND_HALF_UP);
			coustmerScore.setText(""+bd);
			
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			// The server's head-image path is appended to Constants.ip to form the image address,
			// which BitmapUtils loads into headCircleImage.
			bitmapUtils.display(headCircleImage, Constants.ip +personalPageBean.getHeadimg() );
		 }catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	/**
	 * Fetches only the head image, sending LoginID under the key "Logid". On ErrCode 1,
	 * setHeadimgData shows the image; otherwise the server's message appears in a long toast.
	 */
	private void requestHeadimgNet() {
		AjaxParams   params = new AjaxParams();
		 params.put("Logid", LoginID);
		 params.put("AppId", App.Appid);
		 
		 AjaxCallBack<String>  ajaxCallBack = new AjaxCallBack<String>(){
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
				Log.i("mm", "codeBean.getErrCode()="+codeBean.getErrCode());
				Log.i("mm", "头像t="+t);
				if(codeBean.getErrCode()==1){
					setHeadimgData(codeBean.getData());
					 Log.e("mmm", "success!");
				}
				else{
					Toast.makeText(PersonalDocumentActivity1.this, codeBean.getMessage(), Toast.LENGTH_LONG).show();
					
				}
			}
	 };
	 
	 finalHttp.get(Constants.service_ip+Constants.GetHeadimg, params, ajaxCallBack);
	}
	
	/**
	 * Builds the address the same way as setData, prefixing Constants.ip, but loads it through the
	 * app-wide finalBitmap loader into the same headCircleImage.
	 */
	private void setHeadimgData(String data) {
		imageHeadBean = JSON.parseObject(data, ImageHeadBean.class);
		App.finalBitmap.display(headCircleImage,Constants.ip +imageHeadBean.getHeadimg() );
	}
	

	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button)findViewById(R.id.popularBtn);
		attentionBtn = (Button)findViewById(R.id.attentionBtn);
		filterBtn = (Button)findViewById(R.id.filterBtn);
		middletext = (TextView)findViewById(R.id.middletext);
		funtionView = (ImageView)findViewById(R.id.funtionView);
		
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.save);
		funtionView.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.personal_document);
		
		back_linear.setOnClickListener(clickListener);
		
		headCircleImage = (ImageView)findViewById(R.id.headCircleImage);
		sex_img = (ImageView)findViewById(R.id.sex_img);
		nicknameText = (TextView)findViewById(R.id.nicknameText);
		coustmerScore = (TextView)findViewById(R.id.coustmerScore);
		signatureText = (TextView)findViewById(R.id.signatureText);
		statureText = (TextView)findViewById(R.id.statureText);
		weightText = (TextView)findViewById(R.id.weightText);
		incomeText = (TextView)findViewById(R.id.incomeText);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				// Back only closes the screen. Nothing on this page is editable, so there is
				// nothing to save.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
