/*
 * Contract a wheel widget uses to count items, build item views with view reuse and be told when
 * the data changes.
 */
package com.zalvotro.feshow.widght;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();	
	public View getItem(int index, View convertView, ViewGroup parent); //返回选定索引处的数据视图
    /**
     * Supplies the view used for a slot that has no item.
     */
    public View getEmptyItem(View convertView, ViewGroup paren);
    public void registerDataSetObserver(DataSetObserver observer); 	//注册一个观察数据集的改变的观察者。
    
    public void unregisterDataSetObserver(DataSetObserver observer); //注销一个观察数据集的改变的观察者。
    	
}
