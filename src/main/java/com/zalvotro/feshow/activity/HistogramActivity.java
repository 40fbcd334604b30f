/*
 * Shows two paged bar charts that compare male and female head counts and average scores, one page
 * for each direction of interest. onCreate finds the title-bar and tab views, then initViewPager
 * builds the two chart pages. Each page's init method configures its BarChart and starts a GET
 * request. That request's success callback parses the JSON reply and fills the chart and its two
 * summary labels. Tab buttons jump to a page, and the page-change listener recolors the tab text
 * and underline bars to match the page shown.
 */
package com.zalvotro.feshow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.MyPagerAdapter;
import com.zalvotro.feshow.bean.ChartBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 人气观察界面
 *
 */
public class HistogramActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener {
	private LinearLayout back_linear;
	/**
	 * Each chart is assigned in its init module before its request starts, so the matching network
	 * callback always finds it set.
	 */
	private BarChart mChart1, mChart2;
	private Button popularBtn, attentionBtn, filterBtn;
	/**
	 * histogram_man1 and histogram_woman1 are the labels on the me-love page, the other pair those
	 * on the love-me page. Both page layouts use the same view ids, so each pair is looked up in
	 * its own inflated view rather than in the activity.
	 */
	private TextView middletext, histogram_man1, histogram_woman1;
	private TextView histogram_man, histogram_woman;
	private ViewPager viewPager;
	private Button love_meBtn, me_loveBtn;
	/**
	 * These Buttons serve as underline bars under the tabs; onPageSelected swaps their background
	 * colors.
	 */
	private Button love_me_line, me_love_line;

	public String CustomerID;

	private List<View> listViews;
	/**
	 * Set from onPageSelected; the opening setCurrentItem(1) does not reach it, since the listener
	 * is attached afterwards.
	 */
	private int currIndex = 0;

	/**
	 * Bar colors by index: both data setters paint the male data set with colors[0] and the female
	 * one with colors[1].
	 */
	private int[] colors = new int[] { Color.rgb(11, 179, 225),
			Color.rgb(219, 24, 130), Color.rgb(234, 105, 162),
			Color.rgb(126, 205, 244), Color.rgb(237, 105, 66) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.histogram_layout);
		// initView must run first, because initViewPager reads viewPager and the tab buttons that
		// it finds.
		initView();
		initViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// Clicks jump straight to a page: love_meBtn selects page 1 and me_loveBtn page 0. Pages
		// are numbered in the order the two init methods add views, so page 0 holds mChart2 and
		// page 1 holds mChart1.
		love_meBtn.setOnClickListener(new MyOnClickListener(1));
		me_loveBtn.setOnClickListener(new MyOnClickListener(0));
		// The list must exist before the two init methods run, because each one appends its
		// inflated page to it.
		listViews = new ArrayList<View>();
		initMeLoveModule();
		initLoveMeModule();
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		// Opens on the love-me page.
		viewPager.setCurrentItem(1);
		// Attached after setCurrentItem(1), so it gets no call for the opening page and the tab
		// colors start as the layout defines them.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the Umeng analytics session; onPause closes the matching session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Moves the pager to a fixed page index given at construction; one instance is made per tab
	 * button.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int pageIndex) {
			index = pageIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Page 0 colors the me-love underline and clears the love-me one, and page 1 does the
			// reverse. The two tab text colors swap between love_me_color and main_title_BJ in
			// step.
			switch (position) {
			case 0:
				love_meBtn.setTextColor(getResources().getColor(
						R.color.love_me_color));
				me_loveBtn.setTextColor(getResources().getColor(
						R.color.main_title_BJ));
				love_me_line.setBackgroundColor(getResources().getColor(
						R.color.tran));
				me_love_line.setBackgroundColor(getResources().getColor(
						R.color.love_me_line_color));
				break;
			case 1:
				love_meBtn.setTextColor(getResources().getColor(
						R.color.main_title_BJ));
				me_loveBtn.setTextColor(getResources().getColor(
						R.color.love_me_color));
				love_me_line.setBackgroundColor(getResources().getColor(
						R.color.love_me_line_color));
				me_love_line.setBackgroundColor(getResources().getColor(
						R.color.tran));
				break;
			// With only two pages, any other position leaves the colors as they are but is still
			// stored.
			default:
				break;
			}
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int pos, float off, int off1) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/******************************** 爱我柱状图模块 ********************************/
	/**
	 * 爱我模块
	 * 
	 */
	private void initLoveMeModule() {
		// Inflated with no parent; the pager adapter attaches it later as page 1.
		View activityView1 = getLayoutInflater().inflate(
				R.layout.love_me_layout1, null);

		mChart1 = (BarChart) activityView1.findViewById(R.id.chart1);
		histogram_man = (TextView) activityView1.findViewById(R.id.histogram_man);
		histogram_woman = (TextView) activityView1.findViewById(R.id.histogram_woman);
		
		// Bar selections go to onValueSelected and onNothingSelected, which take no action.
		mChart1.setOnChartValueSelectedListener(this);

		mChart1.setDrawBarShadow(false);
		mChart1.setDrawValueAboveBar(true);

		mChart1.setDescription("");

		// The chart stops drawing value labels once more than 60 values are visible; each chart
		// here holds two bars.
		mChart1.setMaxVisibleValueCount(60);

		mChart1.setPinchZoom(false);

		mChart1.setDrawGridBackground(false);

		Legend l = mChart1.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(getResources().getColor(R.color.white));
		XAxis xl = mChart1.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextColor(getResources().getColor(R.color.white));

		YAxis leftAxis = mChart1.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(getResources().getColor(R.color.white));
		mChart1.getAxisRight().setEnabled(false);
		// 下载网络数据
		getLoveMeNet();
		// The request is asynchronous, so the page is added before its data arrives and holds no
		// data until setLoveMeData runs.
		listViews.add(activityView1);
	}

	/******************************** 我爱柱状图模块 ********************************/
	/**
	 * 我爱模块
	 * 
	 */
	private void initMeLoveModule() {
		// Mirrors initLoveMeModule for the me-love page, using mChart2 and the label fields ending
		// in 1.
		View activityView = getLayoutInflater().inflate(
				R.layout.me_love_layout1, null);

		mChart2 = (BarChart) activityView.findViewById(R.id.chart2);
		mChart2.setOnChartValueSelectedListener(this);
		histogram_man1 = (TextView) activityView.findViewById(R.id.histogram_man);
		histogram_woman1 = (TextView) activityView.findViewById(R.id.histogram_woman);

		mChart2.setDrawBarShadow(false);
		mChart2.setDrawValueAboveBar(true);

		mChart2.setDescription("");

		mChart2.setMaxVisibleValueCount(60);

		mChart2.setPinchZoom(false);

		mChart2.setDrawGridBackground(false);

		Legend l = mChart2.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(getResources().getColor(R.color.white));
		XAxis xl = mChart2.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextColor(getResources().getColor(R.color.white));

		YAxis leftAxis = mChart2.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(getResources().getColor(R.color.white));
		mChart2.getAxisRight().setEnabled(false);
		// 下载网络数据
		getMeLoveNet();
		// This view is added before the love-me page, so it becomes page 0.
		listViews.add(activityView);
	}

	/**
	 * Shared by setLoveMeData and setMeLoveData. Each call overwrites them and reads them back only
	 * within that same call.
	 */
	BigDecimal manAverage;
	BigDecimal womanAverage;

	/**
	 * 设置爱我图表数据
	 * 
	 * @param data
	 */
	private void setLoveMeData(String data) {
		// data is the inner JSON string from CodeBean. Its "PeoNum" object holds the male and
		// female head counts and "PeoAvg" the average scores, each parsed into a ChartBean. Both
		// keys must be present, as the beans are used without a null check.
		JSONObject jsonObject = JSONObject.parseObject(data);
		ChartBean countBean = JSONObject.parseObject(jsonObject.getString("PeoNum"), ChartBean.class);
		ChartBean avgBean = JSONObject
				.parseObject(jsonObject.getString("PeoAvg"), ChartBean.class);

		// Two data sets, each with one entry at x index 0, so the chart draws a single group of
		// one male and one female bar above the one x label.
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		ArrayList<String> xVals = new ArrayList<String>();
		// x-axis label
		xVals.add("平均打分");

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// y-axis
		yVals1.add(new BarEntry(avgBean.getMan(), 0));
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		yVals2.add(new BarEntry(avgBean.getWoman(), 0));
		// 平均分保留1位小数
		manAverage = new BigDecimal(avgBean.getMan() + "");
		manAverage = manAverage.setScale(1, BigDecimal.ROUND_HALF_UP);
		// The legend label repeats the count and the rounded average; the (int) cast drops any
		// fraction, so a count of 12.0 prints as 12.
		BarDataSet set1 = new BarDataSet(yVals1, "男:"
				+ (int) countBean.getMan() + "人" + "    平均分" + manAverage);
		set1.setColor(colors[0]);
		set1.setValueTextColor(getResources().getColor(R.color.white));
		// LargeValueFormatter shortens large values drawn above the bars with suffixes such as k.
		set1.setValueFormatter(new LargeValueFormatter());

		dataSets.add(set1);
		womanAverage = new BigDecimal(avgBean.getWoman() + "");
		womanAverage = womanAverage.setScale(1, BigDecimal.ROUND_HALF_UP);
		BarDataSet set2 = new BarDataSet(yVals2, "女:"
				+ (int) countBean.getWoman() + "人" + "    平均分" + womanAverage);
		
		// The on-page labels carry the same text as the legend, with extra tab spacing.
		histogram_man.setText("男:" + (int) countBean.getMan() + "人" + "    \t\t平均分"
				+ manAverage);

		histogram_woman.setText("女:" + (int) countBean.getWoman() + "人" + "    \t\t平均分"
				+ womanAverage);
		
		set2.setColor(colors[1]);
		set2.setValueTextColor(getResources().getColor(R.color.white));
		set2.setValueFormatter(new LargeValueFormatter());
		dataSets.add(set2);

		// Binds the x labels to the data sets; every entry's x index must be valid in xVals, which
		// here means 0.
		BarData barData = new BarData(xVals, dataSets);
		barData.setGroupSpace(220f);

		mChart1.setData(barData);
		// Makes the chart redraw with the new data.
		mChart1.invalidate();
	}

	/**
	 * 设置我爱图表数据
	 * 
	 * @param data
	 */
	private void setMeLoveData(String data) {
		// Same parsing and layout as setLoveMeData, but this fills mChart2 and the me-love text views.
		JSONObject jsonObject = JSONObject.parseObject(data);
		ChartBean countBean = JSONObject.parseObject(jsonObject.getString("PeoNum"), ChartBean.class);
		ChartBean avgBean = JSONObject
				.parseObject(jsonObject.getString("PeoAvg"), ChartBean.class);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		ArrayList<String> xVals = new ArrayList<String>();
		// x-axis label
		xVals.add("平均打分");

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// y-axis
		yVals1.add(new BarEntry(avgBean.getMan(), 0));
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		yVals2.add(new BarEntry(avgBean.getWoman(), 0));
		// 平均分保留1位小数
		manAverage = new BigDecimal(avgBean.getMan() + "");
		manAverage = manAverage.setScale(1, BigDecimal.ROUND_HALF_UP);
		BarDataSet set1 = new BarDataSet(yVals1, "男:"
				+ (int) countBean.getMan() + "人" + "    平均分" + manAverage);

		set1.setColor(colors[0]);
		set1.setValueTextColor(getResources().getColor(R.color.white));
		set1.setValueFormatter(new LargeValueFormatter());
		dataSets.add(set1);
		// 平均分保留1位小数
		womanAverage = new BigDecimal(avgBean.getWoman() + "");
		womanAverage = womanAverage.setScale(1, BigDecimal.ROUND_HALF_UP);
		BarDataSet set2 = new BarDataSet(yVals2, "女:"
				+ (int) countBean.getWoman() + "人" + "    平均分"
				+ womanAverage);
		
		histogram_man1.setText("男:" + (int) countBean.getMan() + "人" + "    \t\t平均分"
				+ manAverage);
	
		histogram_woman1.setText("女:" + (int) countBean.getWoman() + "人" + "    \t\t平均分"
				+ womanAverage);
		
		set2.setColor(colors[1]);
		set2.setValueTextColor(getResources().getColor(R.color.white));
		set2.setValueFormatter(new LargeValueFormatter());
		dataSets.add(set2);

		BarData barData = new BarData(xVals, dataSets);
		barData.setGroupSpace(220f);
		mChart2.setData(barData);
		mChart2.invalidate();
	}

	/**
	 * 设置数据
	 * 
	 * @param count
	 * @param range
	 */
	private void setData(int count, float range) {
		// Fills both charts with count random bars, blank x labels and values in [0, range + 1).
		// For count 3 and range 10, this gives entries at x 0, 1 and 2 with values below 11. The
		// same BarData object goes to both charts.
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add("");
		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < count; i++) {
			float mult = (range + 1);
			float val = (float) (Math.random() * mult);
			yVals1.add(new BarEntry(val, i));
		}

		BarDataSet set1 = new BarDataSet(yVals1, "DataSet");

		set1.setBarSpacePercent(35f);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(10f);

		mChart1.setData(data);
		mChart2.setData(data);
	}

	/**
	 * Empty bodies required by SeekBar.OnSeekBarChangeListener.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Both charts register this activity as their listener, but a tapped bar triggers nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Sets up the shared title bar for this screen: only the back area and the title text stay
	 * visible, and the three action buttons are removed from the layout with GONE.
	 */
	private void initView() {
		back_linear = (LinearLayout) findViewById(R.id.back_linear);
		popularBtn = (Button) findViewById(R.id.popularBtn);
		attentionBtn = (Button) findViewById(R.id.attentionBtn);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);

		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.GONE);
		middletext.setVisibility(View.VISIBLE);

		middletext.setText(R.string.mojing_text3);
		// clickListener is a field initialized when the object is constructed, so it is already
		// set when onCreate reaches here.
		back_linear.setOnClickListener(clickListener);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		love_meBtn = (Button) findViewById(R.id.love_meBtn);
		me_loveBtn = (Button) findViewById(R.id.me_loveBtn);
		love_me_line = (Button) findViewById(R.id.love_me_line);
		me_love_line = (Button) findViewById(R.id.me_love_line);

	}

	/**
	 * Handles only the back area, which closes this screen.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_linear:
				finish();
				break;
			}
		}
	};

	/**
	 * 请求网络，下载男女柱状图数据，爱我
	 */
	private void getLoveMeNet() {
		// Requests the love-me statistics with type 1 for the customer from App.getCustomerID().
		// The loading indicator is shown on start and closed on both failure and success. A reply
		// whose ErrCode is not 1 is only logged, which leaves the chart without data.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();

		// type：1 爱我，2 我爱
		params.put("cid", App.getCustomerID());
		params.put("type", "1");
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
				// The reply wraps the payload: ErrCode 1 means success, and getData() returns the
				// inner JSON string that setLoveMeData parses.
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "LoveMe详情t=" + t);
				if (codeBean.getErrCode() == 1) {
					setLoveMeData(codeBean.getData());
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.getsexAnalysi, params,
				ajaxCallBack);
	}

	/**
	 * 请求网络，下载女男柱状图数据，我爱
	 */
	private void getMeLoveNet() {
		// Same endpoint and callbacks as getLoveMeNet; it differs only in the type parameter and
		// in which setter receives the data.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();

		// type：1 爱我，2 我爱
		params.put("cid", App.getCustomerID());
		params.put("type", "2");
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
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "MeLove详情t=" + t);
				if (codeBean.getErrCode() == 1) {
					// Type 2 results go to setMeLoveData, which fills mChart2.
					setMeLoveData(codeBean.getData());
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.getsexAnalysi, params,
				ajaxCallBack);

	}
}
