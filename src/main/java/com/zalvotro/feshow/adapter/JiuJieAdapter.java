/*
 * Shows rows that each pair two photos side by side, with the poster's avatar, sex icon, name,
 * description, support count and a vote button under each photo. A vote adds that photo's ID to
 * the row's supportID list, sets the shared Pid to the photo's FSID, calls requestNet and rebinds.
 * getView disables both buttons whenever supportID contains an entry for either photo. Voting on
 * one's own row only shows a toast, and a logged-out user is sent to LoginActivity instead.
 * requestNet uses the FinalHttp instance created by the latest getView call and removes the vote
 * again if the request fails or is rejected.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.JiujieBean;
import com.zalvotro.feshow.bean.SupportID;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class JiuJieAdapter extends BaseAdapter {

	private Context context; //声明上下文对象
	private LayoutInflater inflater;// 视图容器
	private List<JiujieBean> listItems;// 图片列表
	/**
	 * The viewer's own ID: compared with each row's author to block self-votes, and sent as cid.
	 */
	String customerID;
	/**
	 * Created again on every getView call; requestNet uses whichever instance is current.
	 */
	FinalHttp finalHttp;
	/**
	 * FSID of the photo last voted on; set just before requestNet, which reads this field rather
	 * than a parameter.
	 */
	String Pid;
	/**
	 * Scratch value for the row being bound.
	 */
	String sexText;
	String sessionId;
	/**
	 * Read on every vote tap, but set only in the constructor.
	 */
	boolean isLoggedIn;

	public JiuJieAdapter(Context context, ArrayList<JiujieBean> arrayList,
			String customerID, String sessionid, boolean isLoggedIn) {
		this.context = context;//接收到上下文对象后，设置成成员变量
		inflater = LayoutInflater.from(context); //创建视图容器并设置上下文
		this.listItems = arrayList;//设置单签控件所需要显示的数据源
		this.customerID = customerID;
		this.sessionId = sessionid;
		this.isLoggedIn = isLoggedIn;

	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reassigned at the start of each getView, so it only refers to the row currently being bound.
	 */
	ListItemView listItemView = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		finalHttp = new FinalHttp();
		// The row is inflated once and its views are cached in the tag; recycled rows reuse them,
		// so every value below must be set again.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = inflater.inflate(R.layout.jiujie_item_layout,
					null);
		
			/** 左边用户信息的控件 **/
			listItemView.jiujie_head_img = (CircleImageView) convertView.findViewById(R.id.jiujie_head_img);
			listItemView.jiujie_sex = (ImageView) convertView.findViewById(R.id.jiujie_sex);
			listItemView.jiujie_left_img1 = (ImageView) convertView.findViewById(R.id.jiujie_left_img1);
			/** 右边用户信息的控件 **/
			listItemView.jiujie_left_img3 = (ImageView) convertView.findViewById(R.id.jiujie_left_img3);
			
			/** 中间的用户名字的控件 **/
			listItemView.jiujie_name = (TextView) convertView.findViewById(R.id.jiujie_name);
			listItemView.jiujie_text_right = (TextView) convertView.findViewById(R.id.jiujie_text_right);
			
			/** 底部点击按钮的控件 **/
			listItemView.jiujie_imgBtn_left = (ImageButton) convertView.findViewById(R.id.jiujie_imgBtn_left);
			listItemView.jiujie_imgBtn_right = (ImageButton) convertView.findViewById(R.id.jiujie_imgBtn_right);
			
			/** 标题的控件 **/
			listItemView.desText = (TextView) convertView.findViewById(R.id.desText);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 设置文字和图片
		/** 左边用户图片 **/
		if (listItems.get(position).getCustomer() != null) { // 取出customer不为空，设置用户相关信息
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(listItemView.jiujie_head_img, Constants.ip
					+ listItems.get(position).getCustomer().getHeadimg());

			listItemView.jiujie_name.setText(listItems.get(position)
					.getCustomer().getName());

			// Only the exact string 男 selects the boy icon; any other value, including null,
			// selects the girl icon.
			sexText = listItems.get(position).getCustomer().getSex();
			if ("男".equals(sexText)) {
				listItemView.jiujie_sex.setImageResource(R.drawable.boy_icon);
			} else {
				listItemView.jiujie_sex.setImageResource(R.drawable.girl_icon);
			}
		}
		// Thumbnail URL is Constants.ip + FSSrc + "small_" + ImgName; for example, an FSSrc of
		// "/img/" and an ImgName of "a.jpg" give ip + "/img/small_a.jpg".
		String leftImgUrl = Constants.ip + listItems.get(position).getPhotoLeft().getFSSrc()
				+ "small_" + listItems.get(position).getPhotoLeft().getImgName();
		if (leftImgUrl != null){
			App.finalBitmap.display(listItemView.jiujie_left_img1, leftImgUrl);
		}else{
			listItemView.jiujie_left_img1.setBackgroundResource(R.drawable.jiujie_head_img);
		}
		// The right photo uses the same small_ thumbnail URL pattern.
		App.finalBitmap.display(
				listItemView.jiujie_left_img3,
				Constants.ip
						+ listItems.get(position).getPhotoRight().getFSSrc()
						+ "small_"
						+ listItems.get(position).getPhotoRight().getImgName());

		listItemView.desText.setText(listItems.get(position).getDes());
		listItemView.jiujie_text_right.setText(listItems.get(position)
				.getTangelSupportCount());

		// This is the bean's own list, so votes added by the listeners stay in the row across
		// rebinds.
		final List<SupportID> supportID = listItems.get(position)
				.getSupportID();
		final String leftImgId = listItems.get(position).getImgLeftId();
		final String rightImgId = listItems.get(position).getImgRightId();
		// Both buttons are enabled first because a recycled view may still carry another row's
		// disabled state.
		listItemView.jiujie_imgBtn_left.setEnabled(true);
		listItemView.jiujie_imgBtn_right.setEnabled(true);
		// A vote on either photo disables both buttons, so each row accepts one vote; the voted
		// photo shows jiujie_img_good1 and the other shows jiujie_img_good2.
		if (supportID.contains(SupportID.createSupportBean(leftImgId))) { // 判断左边是否包数新增的id，不包含就激活，没有就不激活
			listItemView.jiujie_imgBtn_left.setImageResource(R.drawable.jiujie_img_good1);
			listItemView.jiujie_imgBtn_left.setEnabled(false);
			listItemView.jiujie_imgBtn_right.setEnabled(false);
		} else {
			listItemView.jiujie_imgBtn_left.setImageResource(R.drawable.jiujie_img_good2);
		}
		if (supportID.contains(SupportID.createSupportBean(rightImgId))) {
			listItemView.jiujie_imgBtn_right.setImageResource(R.drawable.jiujie_img_good1);
			listItemView.jiujie_imgBtn_left.setEnabled(false);
			listItemView.jiujie_imgBtn_right.setEnabled(false);
		} else {
			listItemView.jiujie_imgBtn_right.setImageResource(R.drawable.jiujie_img_good2);
		}

		// 将第几个位置上的左边图片和地址传过去，等到监听的时候用
		listItemView.jiujie_imgBtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The self-vote check runs before the login check, so it applies to logged-out
				// users too.
				if (listItems.get(position).getCustomerID().equals(customerID)) {
					Toast.makeText(context, "用户不能为自己投票", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (isLoggedIn) { // 左边的
						// The ID is added locally before the request, so the rebind disables both
						// buttons at once. A failed request shows a toast and takes the local entry
						// back.
						supportID.add(SupportID.createSupportBean(leftImgId));
						// Pid must be set before requestNet because the request reads the field.
						Pid = listItems.get(position).getPhotoLeft()
								.getFSID();
						requestNet(supportID, SupportID.createSupportBean(leftImgId));
						JiuJieAdapter.this.notifyDataSetChanged();
					} else {
						// A logged-out user is sent to LoginActivity, and nothing is added to
						// supportID.
						Intent loginIntent = new Intent(
								JiuJieAdapter.this.context, LoginActivity.class);
						JiuJieAdapter.this.context
								.startActivity(loginIntent);
						JiuJieAdapter.this.notifyDataSetChanged();

					}

				}
			}
		});
		listItemView.jiujie_imgBtn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listItems.get(position).getCustomerID().equals(customerID)) {
					Toast.makeText(context, "用户不能为自己投票", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (isLoggedIn) {// 右边的
						// Same steps as the left button, using the right photo's ID and FSID.
						supportID.add(SupportID.createSupportBean(rightImgId));
						Pid = listItems.get(position).getPhotoRight().getFSID();
						requestNet(supportID, SupportID.createSupportBean(rightImgId));

						JiuJieAdapter.this.notifyDataSetChanged();

					} else {
						Intent loginIntent = new Intent(
								JiuJieAdapter.this.context, LoginActivity.class);
						JiuJieAdapter.this.context
								.startActivity(loginIntent);

						JiuJieAdapter.this.notifyDataSetChanged();

					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Sends Pid, cid and sessionid. Success is silent; a network failure, a null parse result or
	 * any code other than 1 shows a failure toast and takes the vote back out of supportID.
	 */
	protected void requestNet(final List<SupportID> supportID, final SupportID vote) {
		AjaxParams params = new AjaxParams();
		params.put("Pid", Pid);
		params.put("cid", customerID);
		params.put("sessionid", sessionId);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				supportID.remove(vote);
				JiuJieAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
				Log.e("JiuJieAdapter", "t=" + t);
				// Nothing more is needed on success: the entry added before the request already
				// shows the vote.
				if (codeBean != null && codeBean.getErrCode() == 1) {
				} else {
					supportID.remove(vote);
					JiuJieAdapter.this.notifyDataSetChanged();
					Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// Relies on finalHttp having been created by getView before any button could be tapped.
		finalHttp.get(Constants.service_ip + Constants.SupportImg,
				params, ajaxCallBack);
	}

	/**
	 * Cached row views stored as the convertView tag; the outer adapter can read the private
	 * fields because this is an inner class.
	 */
	public final class ListItemView {

		private CircleImageView jiujie_head_img;
		private ImageView jiujie_sex;
		private ImageView jiujie_left_img1;
		private ImageView jiujie_left_img3;
		private TextView jiujie_name;
		private TextView jiujie_text_right;
		private ImageButton jiujie_imgBtn_left;
		private ImageButton jiujie_imgBtn_right;
		private TextView desText;

	}

}
