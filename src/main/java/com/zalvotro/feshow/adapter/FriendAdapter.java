package com.zalvotro.feshow.adapter;

import android.content.Context;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.AttentionBean;

import java.util.List;

/**
 * One row per friend (AttentionBean, a mutual follow): head image, name, sex icon and signature.
 */
public class FriendAdapter extends UserRowAdapter<AttentionBean>{

	public FriendAdapter(Context context,List<AttentionBean> listItems){
		super(context, listItems, R.layout.friend_item_layout);
	}

	@Override
	String[] fields(AttentionBean item) {
		return new String[] { item.getHeadimg(), item.getName(), item.getSex(), item.getCommend() };
	}
}
