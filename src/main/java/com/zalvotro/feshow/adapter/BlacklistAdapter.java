package com.zalvotro.feshow.adapter;

import android.content.Context;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.BlackListBean;

import java.util.ArrayList;

/**
 * One row per BlackListBean (blocked users, and FindActivity's search results): head image, name, sex icon and signature.
 */
public class BlacklistAdapter extends UserRowAdapter<BlackListBean>{

	public BlacklistAdapter(Context context,ArrayList<BlackListBean> listItems){
		super(context, listItems, R.layout.blacklist_item_layout);
	}

	@Override
	String[] fields(BlackListBean item) {
		return new String[] { item.getHeadimg(), item.getName(), item.getSex(), item.getCommend() };
	}
}
