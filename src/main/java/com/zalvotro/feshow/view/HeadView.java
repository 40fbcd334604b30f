/*
 * Wraps an already-inflated header layout and looks up its title text, left container and three
 * buttons once, in the constructor. Callers then reach these views through getters to set text or
 * listeners. Any id missing from the group leaves the matching getter returning null.
 */
package com.zalvotro.feshow.view;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.feshow.R;

/**
 * 头部布局
 */
public class HeadView {
	private ViewGroup mViewGroup;

	private TextView middletext;
	private LinearLayout cacleLin;
	//刷选框
	private Button filterBtn,popularBtn,attentionBtn;

	/**
	 * The lookups run only here, so the group passed in must already contain the header views.
	 * Views added to it later are not picked up.
	 */
	public HeadView(ViewGroup vg) {
		this.mViewGroup = vg;
		middletext = (TextView) mViewGroup.findViewById(R.id.middletext);
		cacleLin=(LinearLayout) mViewGroup.findViewById(R.id.cacleLin);
		filterBtn = (Button) mViewGroup.findViewById(R.id.filterBtn);
		popularBtn = (Button) mViewGroup.findViewById(R.id.popularBtn);
		attentionBtn = (Button) mViewGroup.findViewById(R.id.attentionBtn);
	}

	public TextView getTitleView() {
		return middletext;
	}
	
	/**
	 * This returns the LinearLayout container rather than a Button, so callers attach listeners to
	 * the whole left area.
	 */
	public LinearLayout getBtnLeft(){
		return cacleLin;
	}
	
	/**
	 * The "right" button is the filter button.
	 */
	public Button getBtnRight(){
		return filterBtn;
	}
	public Button getBtnPopular(){
		return popularBtn;
	}
	
	public Button getBtnAttent(){
		return attentionBtn;
	}
}
