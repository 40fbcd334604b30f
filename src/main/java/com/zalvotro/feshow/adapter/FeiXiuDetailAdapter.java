/*
 * Binds a list of comments into rows, each showing the commenter's avatar and name, the comment
 * text and, when the comment targets another customer, a reply block. Tapping a row or its reply
 * block stores that comment's author in tocid and opens a bottom comment dialog, whose send button
 * calls requestSendMessage with the shared pid and tocid. Long-pressing a row asks for
 * confirmation and then calls the delete endpoint with that row's comment ID. Both requests parse
 * the reply into CodeBean, and ErrCode 1 fires the registered OnRefreshData so the owner can
 * reload. The fields tocid, pid, review and commentlog are shared by all rows, so they hold what
 * the last bound or tapped row set.
 */
package com.zalvotro.feshow.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.CommentList;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FeiXiuDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater; // 视图容器
	private List<CommentList> listItems; // 评论列表
	/**
	 * Sent as cid with the delete request; requestSendMessage sends App.getCustomerID() instead.
	 */
	String CustomerID;// 用户id
	FinalHttp finalHttp;
	/**
	 * Starts as the imgId constructor argument, then getView overwrites it with each bound row's
	 * product ID; requestSendMessage sends whatever value it holds then.
	 */
	String pid;
	/**
	 * Sent with the delete request only; the send request uses App.getSessionId().
	 */
	String Sessionid;
	/**
	 * The dialog last opened by commentDialog; requestSendMessage cancels it after a successful
	 * send.
	 */
	Dialog commentlog;
	String name;

	public FeiXiuDetailAdapter(Context context,
			ArrayList<CommentList> listItems, String CustomerID, String imgId,
			String sessionId, String name) {
		this.context = context;
		inflater = LayoutInflater.from(context); // 创建视图容器并设置上下文
		// The owner's list is kept by reference, so changes it makes appear after
		// notifyDataSetChanged.
		this.listItems = listItems;
		this.CustomerID = CustomerID;
		this.pid = imgId;
		this.Sessionid = sessionId;
		this.name = name;
		Log.e("pid", "pid=" + pid);
	}

	@Override
	public int getCount() {
		// Row count follows the list size; an empty list shows no rows.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads rows from listItems directly rather than through this method.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// The row is inflated once and its child views are cached in a ListItemView tag. Recycled
		// rows reuse that tag, so every per-row value below must be set again on each call.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = inflater.inflate(
					R.layout.feixiu_detail_list_item_layout, null);
			listItemView.fx_lin = (LinearLayout) convertView
					.findViewById(R.id.fx_lin);
			listItemView.imgHead = (ImageView) convertView
					.findViewById(R.id.imgHead);
			listItemView.imgName = (TextView) convertView
					.findViewById(R.id.imgName);
			listItemView.imgContext = (TextView) convertView
					.findViewById(R.id.imgContext);
			listItemView.ll_reply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Listeners are registered again on every bind so a recycled view acts on the current
		// position, which the listener captures as final.
		listItemView.fx_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 评论
				tocid = listItems.get(position).getCustomerID();
				// tocid is set before the dialog opens because requestSendMessage reads it when
				// send is tapped.
				commentDialog();
			}
		});
		// Captured per bind so the delete callback sends this row's comment ID even if the view is
		// later rebound to another row.
		final String CID = listItems.get(position).getCID();
		// Binding also writes the shared tocid, so after a layout pass it holds the last bound
		// row's author until a tap sets it again.
		tocid = listItems.get(position).getCustomerID();
		listItemView.fx_lin.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The button labelled sure runs the delete request; the cancel button only closes
				// the dialog.
				new AlertDialog.Builder(context)
						.setTitle(R.string.warm_prompt_dialog)
						.setMessage(R.string.sure_delete_the_comm_dialog)
						.setNegativeButton(R.string.sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										requestDeleteNet();
									}

									// Sends cid, ccid (the comment ID), Sessionid and AppId. Only
									// ErrCode 1 counts as deleted, and then the owner reloads the
									// list through onRefreshData.
									private void requestDeleteNet() {
										finalHttp = new FinalHttp();
										AjaxParams params = new AjaxParams();
										params.put("cid", CustomerID);
										params.put("ccid", CID);
										params.put("Sessionid",
												Sessionid);
										params.put("AppId", App.Appid);
										AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												CodeBean codeBean = JSON
														.parseObject(
																t,
																CodeBean.class);
												Log.e("FeedBackActivity", "删除评论t="
														+ t);
												if (codeBean != null
														&& codeBean
																.getErrCode() == 1) {
													Toast.makeText(context,
															"删除成功",
															Toast.LENGTH_LONG)
															.show();
													if (onRefreshData != null)
														onRefreshData.onRefreshData();
												} else {
													Toast.makeText(context,
															"删除失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										};
										// Sent as a GET to service_ip plus cancelcomment; the
										// callback receives the raw response string.
										finalHttp
												.get(Constants.service_ip
														+ Constants.cancelcomment,
														params,
														ajaxCallBack);
									}

								})
						.setPositiveButton(R.string.cancle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/** 取消单击后执行的动作，此处为关闭对话框 **/
										dialog.cancel();
									}
								}).show();

				notifyDataSetChanged();
				return false;
			}
		});
		// Avatar URL is Constants.ip followed by the customer's head image path, loaded by xUtils
		// BitmapUtils.
		if (listItems.get(position).getCustomer() != null) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(listItemView.imgHead, Constants.ip
					+ listItems.get(position).getCustomer().getHeadimg());
			listItemView.imgName.setText(listItems.get(position).getCustomer()
					.getName());
			Log.e("看看加载的是什么", "看看加载没加载");
		}
		// Overwrites the shared pid with this row's product ID, so the next comment is sent for
		// the product of the last bound row.
		pid = listItems.get(position).getProductId();
		// ll_reply belongs to a reused view, so it is cleared on every bind; without this, reply
		// blocks from earlier rows would pile up.
		listItemView.ll_reply.removeAllViews();
		// The reply block is added only when the comment names a target customer; it shows sender
		// name, target name and avatar, and the comment text.
		if (listItems.get(position).getToCustomer() != null) {
			// 判断回复的评论是用户还是评论产品
			Log.e("看看走了几次", "看看走了几次");
			View view = inflater.inflate(R.layout.item_reply, null);
			ImageView To_imgHead = (ImageView) view
					.findViewById(R.id.To_imgHead);
			TextView From_imgName = (TextView) view
					.findViewById(R.id.From_imgName);
			TextView To_imgName = (TextView) view.findViewById(R.id.To_imgName);
			TextView To_imgContext = (TextView) view
					.findViewById(R.id.To_imgContext);
			if (listItems.get(position).getCustomer() != null) {
				From_imgName.setText(listItems.get(position).getCustomer()
						.getName());
			}
			To_imgName.setText(listItems.get(position).getToCustomer()
					.getName());
			if (listItems.get(position).getToCustomer() != null) {
				if (listItems.get(position).getToCustomer().getHeadimg() != null) {
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(To_imgHead, Constants.ip
							+ listItems.get(position).getToCustomer()
									.getHeadimg());
				}
			}
			To_imgContext.setText(listItems.get(position).getCommentTxt());
			// Tapping the reply block, like tapping the row, addresses the new comment to this
			// comment's author.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tocid = listItems.get(position).getCustomerID();
					commentDialog();
				}
			});
			listItemView.ll_reply.addView(view);
		}
		listItemView.imgContext.setText(listItems.get(position)
				.getCommentTxt());
		return convertView;
	}

	/**
	 * Customer the next comment is addressed to; requestSendMessage sends it as tocid, or as an
	 * empty string when null.
	 */
	private String tocid;
	private Button send_btn;
	/**
	 * Input field of the latest comment dialog; requestSendMessage reads its text twice, for the
	 * request and for the log.
	 */
	private EditText review;

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView imgHead;
		public TextView imgName;
		public LinearLayout ll_reply;
		public TextView imgContext;
		public LinearLayout fx_lin;
	}

	/**
	 * Builds a new dialog on every call and replaces commentlog and review. The window is anchored
	 * to the bottom centre, the keyboard is asked to stay visible, and the width is set to match
	 * the parent.
	 */
	private void commentDialog() {
		commentlog = new Dialog(context, R.style.add_dialog);
		commentlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commentlog.setContentView(R.layout.comment_layout);
		review = (EditText) commentlog.findViewById(R.id.review);
		send_btn = (Button) commentlog.findViewById(R.id.send_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field does nothing; text made only of spaces still counts as non-empty
				// and is sent.
				if (!TextUtils.isEmpty(review.getText().toString()))
					requestSendMessage();
			}
		});
		review.setFocusable(true);
		review.setFocusableInTouchMode(true);

		review.requestFocus();
		commentlog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		commentlog.show();
		commentlog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// 设置dialog宽度
		WindowManager.LayoutParams p = commentlog.getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		commentlog.getWindow().setAttributes(p);
	}

	/**
	 * Sends cid, pid, Txt, Sessionid, tocid and AppId as a GET to Sentcomment. ErrCode 1 closes
	 * the dialog and calls OnRefreshData; a null parse result or any other code shows a failure
	 * toast and leaves the dialog open with its text.
	 */
	protected void requestSendMessage() {
		finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("cid", App.getCustomerID());
		params.put("pid", pid);
		params.put("Txt", review.getText().toString());
		params.put("Sessionid", App.getSessionId());
		// A null tocid is sent as an empty string; appending "" only turns the value into a
		// string.
		if (tocid != null) {
			params.put("tocid", tocid + "");
		} else {
			params.put("tocid", "");
		}
		params.put("AppId", App.Appid);
		Log.e("", "CustomerID=" + CustomerID + "-----pid=" + pid + "---Txt="
				+ review.getText().toString()
				+ "----App.Appid=" + App.Appid + "-----tocid=" + tocid);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("mmm", "回复评论t=" + t);
				if (codeBean != null && codeBean.getErrCode() == 1) {
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
					commentlog.cancel();
					if (onRefreshData != null)
						onRefreshData.onRefreshData();
				} else {
					Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.Sentcomment,
				params, ajaxCallBack);

	}

	/**
	 * Lets the owner reload comments after a successful reply or delete.
	 */
	public interface OnRefreshData {
		public void onRefreshData();
	}

	/**
	 * Null until setOnRefreshData is called; both request callbacks check for null before calling
	 * it.
	 */
	OnRefreshData onRefreshData;

	public void setOnRefreshData(OnRefreshData refreshData) {
		this.onRefreshData = refreshData;
	}

}
