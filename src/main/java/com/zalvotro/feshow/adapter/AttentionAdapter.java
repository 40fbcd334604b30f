package com.zalvotro.feshow.adapter;

import android.content.Context;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.Concern;

import java.util.ArrayList;

/**
 * One row per followed user (Concern): head image, name, sex icon and signature.
 */
public class AttentionAdapter extends UserRowAdapter<Concern>{

	public AttentionAdapter(Context context,ArrayList<Concern> listItems){
		super(context, listItems, R.layout.attention_item_layout);
	}

	@Override
	String[] fields(Concern item) {
		return new String[] { item.getHeadimg(), item.getName(), item.getSex(), item.getCommend() };
	}
}
