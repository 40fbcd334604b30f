/*
 * Shows the signed-in customer's message list and lets the user open or delete a message. onCreate
 * reads CustomerID and SessionId from the launching intent, builds the views, and then requestNet
 * fetches the list; on success it replaces listItems and the adapter. A long press asks for
 * confirmation and sends a delete request for that row. A successful delete calls requestNet
 * again, so the list is rebuilt from the server. A tap routes by message type to a chat or profile
 * screen, reading whatever listItems holds at that moment.
 */
package com.zalvotro.feshow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.MessageAdapter;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.MessageBean;
import com.zalvotro.feshow.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MessageActivity extends BaseActivity {
	
	private LinearLayout back_linear;
	private Button popularBtn,attentionBtn,filterBtn;
	private TextView middletext;
	
	private ListView  messageList;
	
	/**
	 * These fields are static, so every instance shares the same two values, and each onCreate
	 * overwrites them with its own intent extras.
	 */
	public static String CustomerID;
	public static String  SessionId;
	
	private ArrayList<MessageBean>  listItems = new ArrayList<MessageBean>();

	MessageAdapter  messageAdapter;
    
	FinalHttp finalHttp;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
				
		finalHttp = new FinalHttp();

	    // getExtras() is called without a check, so the activity has to be started with an extras
	    // bundle that carries both keys.
	    CustomerID = getIntent().getExtras().getString("CustomerID");
	    SessionId = getIntent().getExtras().getString("SessionId");
		 
		initview();
		
		requestNet();
	}
    /**
     * Fetches the message list for CustomerID, sending the session id and app id. The loading
     * indicator shows while the request runs and is hidden on failure or success. This runs on
     * create and again after every successful delete.
     */
    private void requestNet() {
    	
    	AjaxParams  params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("AppId", App.Appid);

		Log.e("mm", "CustomerID="+CustomerID);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>(){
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
					// An ErrCode of 1 is the only value handled as success; anything else, or an
					// empty body, only shows a toast.
					if(codeBean!=null && codeBean.getErrCode()==1){
						 setData(codeBean.getData(), null);
						 Log.i("JiuJieFragment", "消息列表t="+t);
					}
					else{
						Toast.makeText(MessageActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
					}
			}
			
			// Replaces listItems with a freshly parsed list and sets a new adapter rather than
			// updating the old one. The click listeners read the field, so they see the new rows.
			// An empty array leaves an empty list and shows a short "no data" toast.
			private void setData(String data, Object object) {
				listItems = (ArrayList<MessageBean>) JSON.parseArray(data, MessageBean.class);
				messageAdapter = new MessageAdapter(MessageActivity.this, listItems);
				messageList.setAdapter(messageAdapter);
				if(listItems.size()==0){
					Toast.makeText(MessageActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip+Constants.getmsg, params, ajaxCallBack);
	}

	@Override
	    public void onResume() {
	      super.onResume();
	      // The analytics agent's resume and pause calls are paired per screen so that time spent
	      // on this page is counted.
	      MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	    }
	    View.OnClickListener  clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back_linear:
					finish();
					break;
				
				default:
					break;
				}
			}
		};
		
    /**
	 * 设置View
	 */
	private void initview() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button)findViewById(R.id.popularBtn);
		attentionBtn = (Button)findViewById(R.id.attentionBtn);
		filterBtn = (Button)findViewById(R.id.filterBtn);
		middletext = (TextView)findViewById(R.id.middletext);
		
		
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.mine_message);
		
		back_linear.setOnClickListener( clickListener);
		
		messageList = (ListView)findViewById(R.id.messageList);
		
		// Returning true consumes the long press, so it does not also fire the item click.
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				new AlertDialog.Builder(MessageActivity.this)
			    .setTitle(R.string.warm_prompt_dialog)
			    .setMessage(R.string.sure_delete_the_msg_dialog)
			    .setNegativeButton(R.string.sure,
			    new DialogInterface .OnClickListener() {
			        // The "sure" label sits on the negative button, and this handler is the one
			        // that sends the delete. The positive button, labelled cancel, only dismisses
			        // the dialog.
			        public void onClick(DialogInterface dialog, int which) {
			        	requestDeleteNet();
			        }
				private void requestDeleteNet() {
					
					AjaxParams params = new AjaxParams();

					// position was captured when the row was long-pressed, but the id is read from
					// listItems at the moment the user confirms.
					params.put("msgid", listItems.get(position).getMsgId());
					params.put("sessionid", SessionId);
					params.put("AppId", App.Appid);
					
					// Only success is handled here. No loading indicator is shown, and a network
					// failure gives no toast.
					AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							CodeBean  codeBean = JSON.parseObject(t, CodeBean.class);	
							Log.e("MessageActivity", "删除消息t="+t);
							if(codeBean != null && codeBean.getErrCode() == 1){
								Toast.makeText(MessageActivity.this, "删除成功", Toast.LENGTH_LONG).show();
								// Reloads the whole list rather than removing the row locally, so
								// the screen matches the server after a delete.
								requestNet();
							}else {
								Toast.makeText(MessageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
						
					};
					
					finalHttp.get(Constants.service_ip+Constants.DelMsg, params, ajaxCallBack);
				}
			    }) 
			   
			    .setPositiveButton(R.string.cancle,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	dialog.cancel();
			            }
			        })
			        .show();
				
				return true;
			}
		});
		
		
		
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				// Type 1 opens a chat screen addressed to the sender, passing the message text and
				// sender name. Type 2 opens the sender's personal page. Type 3 and any other value
				// do nothing.
				if(listItems.get(position).getMsgType() == 1){
					Intent intent = new Intent(MessageActivity.this, SendMsgActivity.class);  
					intent.putExtra("CustomerID", listItems.get(position).getUId());
					intent.putExtra("SessionId", SessionId);
					intent.putExtra("txt",listItems.get(position).getTxt());  
					intent.putExtra("UName", listItems.get(position).getUName());
					startActivity(intent);
				}else if(listItems.get(position).getMsgType() == 2){
					Intent  headIntent = new Intent(MessageActivity.this, PersonalPageActivity.class);
					headIntent.putExtra("CustomerID",listItems.get(position).getUId()); 
					// LoginID is the first ten characters of the sender's UId, so that UId has to
					// be at least ten characters long.
					headIntent.putExtra("LoginID", listItems.get(position).getUId().substring(0,10));
					headIntent.putExtra("SessionId",SessionId );
					headIntent.putExtra("type", 0);
					startActivity(headIntent);
				}else if(listItems.get(position).getMsgType() == 3){
				
				}
			}
		});
	}
	
	
}
