/*
 * Shows, for one customer, two donut charts of people counted by age band, one chart on each page
 * of a ViewPager: people who like the customer, and people the customer likes. onCreate reads the
 * customer id and sends the me-love request. A reply with ErrCode 1 stores its six band counts and
 * then starts the love-me request, whose successful reply stores its own counts and builds both
 * pages and charts. Band counts and totals are fields written by the parsing methods and read by
 * the chart builders, so charts are built only after both replies are parsed. Tab buttons and
 * swipes keep the pager and the tab styling in step.
 */
package com.zalvotro.feshow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.MyPagerAdapter;
import com.zalvotro.feshow.bean.AgePieCharBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AgePieCharActivity extends BaseActivity {
	private Button attentionBtn, filterBtn, popularBtn, love_meBtn,
			me_loveBtn, love_me_line, me_love_line;
	private TextView middletext;
	String CustomerID;
	Long Tatil;
	/**
	 * Per-band counts for the two directions, in six bands (under 20, 20–30, 30–40, 40–50, 50–60,
	 * over 60), plus each direction's total. They start at 0 and are set only by setLoveMeData and
	 * setMeLoveData.
	 */
	int loveMeP20, loveMeP20To30, loveMeP30To40, loveMeP40To50, loveMeP50To60, loveMeP60,
			meLoveP20, meLoveP20To30, meLoveP30To40, meLoveP40To50, meLoveP50To60, meLoveP60,
			loveMeTotal, meLoveTotal, va10, va20, va30, va40, va50, va60;
	private LinearLayout back_linear;
	private PieChart mChart1, mChart2;
	private FinalHttp finalHttp;
	AgePieCharBean agePieCharBean;
	PieData pieData;

	/**
	 * Filled in initViewPager: index 0 holds the me-love page and index 1 the love-me page, and
	 * the tab listeners and onPageSelected rely on this order.
	 */
	private List<View> listViews; // Tab页面列表
	private TextView P20_text, P20To30_text, P30To40_text, P40To50_text,
			P50To60_text, P60_text, P20_text1, P20To30_text1, P30To40_text1,
			P40To50_text1, P50To60_text1, P60_text1;

	private ViewPager viewPager;// 页卡内容
	/**
	 * Set to the selected page in onPageSelected.
	 */
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with a "CustomerID" string, because both requests
		// send it as "cid".
		CustomerID = getIntent().getExtras().getString("CustomerID");
		// The layout must be set before initView, which looks up the pager and tab views in it.
		setContentView(R.layout.age_piechar_layout);
		finalHttp = new FinalHttp();
		initView();
		// Only the first request starts here. The second is started from its success callback, so
		// the two run one after the other rather than in parallel.
		getMeLoveNet();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * initViewPager has to run first because it inflates both pages and assigns mChart1, mChart2
	 * and the count TextViews that getLoveMePieData and getMeLovePieData write to.
	 */
	private void setChart() {
		initViewPager();
		showLoveMeChart(mChart1, getLoveMePieData(6, 100));
		showMeLoveChart(mChart2, getMeLovePieData(6, 100));
	}

	// 初始化ViewPager
	private void initViewPager() {
		// Page indexes follow the order in which the pages are added below: love-me is page 1 and
		// me-love is page 0.
		love_meBtn.setOnClickListener(new MyOnClickListener(1));
		me_loveBtn.setOnClickListener(new MyOnClickListener(0));
		listViews = new ArrayList<View>();
		// Must run before initLoveMeModule so the me-love page ends up at index 0.
		initMeLoveModule();
		initLoveMeModule();
		
		viewPager.setAdapter(new MyPagerAdapter(listViews));// 绑定适配器
		// Runs before the page-change listener is attached, so onPageSelected is not called for
		// this first selection and the tab colours keep their layout defaults until the user
		// switches pages.
		viewPager.setCurrentItem(1);// 设置当前显示标签页为第二页
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	// 初始化我爱谁
	private void initMeLoveModule() {
		/* 我爱谁 */
		View activityView = getLayoutInflater()
				.inflate(R.layout.me_love_layout, null);
		// Ids match those in the love-me layout. Each lookup is done on its own inflated view, so
		// the two pages keep separate TextViews even though they share ids.
		mChart2 = (PieChart) activityView.findViewById(R.id.chart2);
		P20_text1 = (TextView) activityView.findViewById(R.id.P20_text);
		P20To30_text1 = (TextView) activityView.findViewById(R.id.P20To30_text);
		P30To40_text1 = (TextView) activityView.findViewById(R.id.P30To40_text);
		P40To50_text1 = (TextView) activityView.findViewById(R.id.P40To50_text);
		P50To60_text1 = (TextView) activityView.findViewById(R.id.P50To60_text);
		P60_text1 = (TextView) activityView.findViewById(R.id.P60_text);
		listViews.add(activityView);
	}

	// 初始化爱我的
	private void initLoveMeModule() {
		/* 爱我的 */
		View activityView1 = getLayoutInflater().inflate(
				R.layout.love_me_layout, null);
		mChart1 = (PieChart) activityView1.findViewById(R.id.chart1);
		P20_text = (TextView) activityView1.findViewById(R.id.P20_text);
		P20To30_text = (TextView) activityView1.findViewById(R.id.P20To30_text);
		P30To40_text = (TextView) activityView1.findViewById(R.id.P30To40_text);
		P40To50_text = (TextView) activityView1.findViewById(R.id.P40To50_text);
		P50To60_text = (TextView) activityView1.findViewById(R.id.P50To60_text);
		P60_text = (TextView) activityView1.findViewById(R.id.P60_text);
		listViews.add(activityView1);

	}

	// 我爱谁
	private void getMeLoveNet() {
		AjaxParams params = new AjaxParams();
		// Type "2" selects the me-love analysis from the shared endpoint. getLoveMeNet sends the
		// same request with Type "1".
		params.put("cid", CustomerID);
		params.put("Score", "1.0");
		params.put("Type", "2");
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
				// The loading indicator is closed before parsing, so it is gone even when ErrCode
				// is not 1 and the chain stops here.
				closeLoading();
				super.onSuccess(t);
				CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
				Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
				Log.i("mm", "详情t=" + t);
				// Any ErrCode other than 1 ends the flow: the love-me request is never sent and no
				// chart or page is built.
				if (codeBean.getErrCode() == 1) {
					// Counts are stored before the second request starts, so they are ready when
					// setChart runs in that request's callback.
					setMeLoveData(codeBean.getData());
					getLoveMeNet();
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetAgeAnalysi, params,
				ajaxCallBack);
	}
	// 爱我的
	private void getLoveMeNet() {
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("Score", "1.0");
		// Type "1" asks for the love-me analysis.
		params.put("Type", "1");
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
				Log.i("mm", "详情t=" + t);
				if (codeBean.getErrCode() == 1) {
					setLoveMeData(codeBean.getData());
					// This is the only call to setChart, reached only after both replies came back
					// with ErrCode 1 and both sets of counts were stored.
					setChart();
					Log.e("mmm", "success!");
				}
			}
		};
		finalHttp.get(Constants.service_ip + Constants.GetAgeAnalysi, params,
				ajaxCallBack);
	}

	/**
	 * Love-me counts go into loveMeP20..loveMeP60 and their total into loveMeTotal. If the age
	 * list is missing, the exception is only logged. Fields assigned before the failure keep their
	 * new values, the rest keep their old ones (0 on first load), and loveMeTotal is not recomputed.
	 */
	private void setLoveMeData(String data) {
		agePieCharBean = JSON.parseObject(data, AgePieCharBean.class);
		try {
			// Tatil and agePieCharBean are shared with setMeLoveData, so whichever response is parsed
			// last wins. In the normal order that is the Type "1" response.
			Tatil = agePieCharBean.getTatil();
			loveMeP20 = agePieCharBean.getAgeList().getP20();
			loveMeP20To30 = agePieCharBean.getAgeList().getP20To30();
			loveMeP30To40 = agePieCharBean.getAgeList().getP30To40();
			loveMeP40To50 = agePieCharBean.getAgeList().getP40To50();
			loveMeP50To60 = agePieCharBean.getAgeList().getP50To60();
			loveMeP60 = agePieCharBean.getAgeList().getP60();
			loveMeTotal = loveMeP20 + loveMeP20To30 + loveMeP30To40 + loveMeP40To50 + loveMeP50To60 + loveMeP60;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Counterpart of setLoveMeData for the me-love response. It writes meLoveP20..meLoveP60 and
	 * meLoveTotal, and has the same partial-failure behaviour.
	 */
	private void setMeLoveData(String data) {
		agePieCharBean = JSON.parseObject(data, AgePieCharBean.class);
		try {
			Tatil = agePieCharBean.getTatil();
			meLoveP20 = agePieCharBean.getAgeList().getP20();
			meLoveP20To30 = agePieCharBean.getAgeList().getP20To30();
			meLoveP30To40 = agePieCharBean.getAgeList().getP30To40();
			meLoveP40To50 = agePieCharBean.getAgeList().getP40To50();
			meLoveP50To60 = agePieCharBean.getAgeList().getP50To60();
			meLoveP60 = agePieCharBean.getAgeList().getP60();
			meLoveTotal = meLoveP20 + meLoveP20To30 + meLoveP30To40 + meLoveP40To50 + meLoveP50To60 + meLoveP60;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the shared title bar: it shows the back area and the middle title, and hides the
	 * other three title buttons.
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
		middletext.setText(R.string.mojing_text2);
		// The back area closes the activity through clickListener.
		back_linear.setOnClickListener(clickListener);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		love_meBtn = (Button) findViewById(R.id.love_meBtn);
		me_loveBtn = (Button) findViewById(R.id.me_loveBtn);
		love_me_line = (Button) findViewById(R.id.love_me_line);
		me_love_line = (Button) findViewById(R.id.me_love_line);

	}

	/**
	 * Handles only the back area. Any other view id falls through to the empty default.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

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

	private void showLoveMeChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		// Hole radius 50 and transparent circle 54 are percentages of the chart radius. They leave
		// a donut with a faint band between 50% and 54% around the centre text.
		pieChart.setHoleRadius(50f);
		pieChart.setTransparentCircleRadius(54f);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationEnabled(false);
		// Slices are labelled with raw counts, not percentages.
		pieChart.setUsePercentValues(false);
		// Reads loveMeTotal directly, so setLoveMeData must have run first. A total of 0 reads
		// "共0人喜欢我".
		pieChart.setCenterText("共" + loveMeTotal + "人喜欢我");
		Log.e("喜欢我", "values=" + loveMeTotal);
		pieChart.setCenterTextColor(getResources().getColor(R.color.char_color));
		pieChart.setCenterTextSize(17f);
		pieChart.setData(pieData);
		Legend mLegend = pieChart.getLegend(); // 设置标示，就是那个一组y的value的
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setForm(Legend.LegendForm.LINE);
	}

	/**
	 * Same styling as showLoveMeChart; only the centre text and its source total (meLoveTotal)
	 * differ.
	 */
	private void showMeLoveChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		pieChart.setHoleRadius(50f);
		pieChart.setTransparentCircleRadius(54f);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationEnabled(false);
		pieChart.setUsePercentValues(false);
		pieChart.setCenterText("我喜欢的共" + meLoveTotal + "人");
		Log.e("我喜欢的共", "values=" + meLoveTotal);
		pieChart.setCenterTextColor(getResources().getColor(R.color.char_color));
		pieChart.setCenterTextSize(17f);
		pieChart.setData(pieData);
		Legend mLegend = pieChart.getLegend(); // 设置标示，就是那个一组y的value的
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setForm(Legend.LegendForm.LINE);
	}

	/**
	 * Fills the love-me page's six count labels, then builds one slice per band. Entry indexes 0–5
	 * follow band order from youngest to oldest, and each slice takes the colour at the same
	 * position in the colour list. The range argument is not read.
	 */
	private PieData getLoveMePieData(int count, float range) {
		P20_text.setText("20岁以下： " + loveMeP20 + "人");
		P40To50_text.setText("40~50岁： " + loveMeP40To50 + "人");
		P20To30_text.setText("20~30岁： " + loveMeP20To30 + "人");
		P50To60_text.setText("50~60岁： " + loveMeP50To60 + "人");
		P30To40_text.setText("30~40岁： " + loveMeP30To40 + "人");
		P60_text.setText("60岁以上： " + loveMeP60 + "人");

		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个饼块上的内容
		// Each pass adds six empty labels, so with count 6 from setChart the x list holds 36 blank
		// labels for the six entries. Only indexes 0–5 are referenced by entries.
		for (int i = 0; i < count; i++) {
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
		}
		ArrayList<Entry> yValues = new ArrayList<Entry>(); // yVals用来表示封装每个饼块的实际数据，
		// Each int count becomes a float slice value, and slices are sized in proportion to each
		// other. For counts 2,4,0,0,0,2 the first band takes a quarter of the ring.
		yValues.add(new Entry(loveMeP20, 0));
		yValues.add(new Entry(loveMeP20To30, 1));
		yValues.add(new Entry(loveMeP30To40, 2));
		yValues.add(new Entry(loveMeP40To50, 3));
		yValues.add(new Entry(loveMeP50To60, 4));
		yValues.add(new Entry(loveMeP60, 5));

		Log.e("******LoveMe", "va1=" + loveMeP20 + "---va2=" + loveMeP20To30 + "---va3=" + loveMeP30To40
				+ "---va4=" + loveMeP40To50 + "---va5=" + loveMeP50To60 + "---va6=" + loveMeP60);
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(5f); // 设置个饼状图之间的距离
		// 保存每个饼块的颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Six colours, one per entry index. Adding a band needs a seventh colour and entry kept in
		// the same order.
		colors.add(Color.rgb(213, 43, 82));
		colors.add(Color.rgb(72, 181, 96));
		colors.add(Color.rgb(17, 197, 222));
		colors.add(Color.rgb(132, 44, 193));
		colors.add(Color.rgb(226, 200, 56));
		colors.add(Color.rgb(197, 97, 74));
		pieDataSet.setColors(colors);
		// Converts 7 dp to pixels, since densityDpi 160 is the baseline. At densityDpi 480 this
		// gives 7 × 3 = 21 px of outward shift for a selected slice.
		float px = 7 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px); // 选中态多出的长度
		return new PieData(xValues, pieDataSet);
	}

    /**
     * Mirror of getLoveMePieData for the me-love page, reading the meLove fields and writing the
     * labels found in initMeLoveModule. The range argument is not read here either.
     */
    private PieData getMeLovePieData(int count, float range) {
		P20_text1.setText("20岁以下： " + meLoveP20 + "人");
		P20To30_text1.setText("20~30岁： " + meLoveP20To30 + "人");
		P30To40_text1.setText("30~40岁： " + meLoveP30To40 + "人");
		P40To50_text1.setText("40~50岁： " + meLoveP40To50 + "人");
		P50To60_text1.setText("50~60岁： " + meLoveP50To60 + "人");
		P60_text1.setText("60岁以上： " + meLoveP60 + "人");

		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个饼块上的内容
		for (int i = 0; i < count; i++) {
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
			xValues.add("");
		}
		ArrayList<Entry> yValues = new ArrayList<Entry>(); // yVals用来表示封装每个饼块的实际数据，
		// Band order and indexes match the love-me chart, so the same colour marks the same band
		// on both pages.
		yValues.add(new Entry(meLoveP20, 0));
		yValues.add(new Entry(meLoveP20To30, 1));
		yValues.add(new Entry(meLoveP30To40, 2));
		yValues.add(new Entry(meLoveP40To50, 3));
		yValues.add(new Entry(meLoveP50To60, 4));
		yValues.add(new Entry(meLoveP60, 5));

		Log.e("******MeLove", "va11=" + meLoveP20 + "---va21=" + meLoveP20To30 + "---va31="
				+ meLoveP30To40 + "---va41=" + meLoveP40To50 + "---va51=" + meLoveP50To60 + "---va61="
				+ meLoveP60);
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(5f); // 设置个饼状图之间的距离
		// 保存每个饼块的颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(213, 43, 82));
		colors.add(Color.rgb(72, 181, 96));
		colors.add(Color.rgb(17, 197, 222));
		colors.add(Color.rgb(132, 44, 193));
		colors.add(Color.rgb(226, 200, 56));
		colors.add(Color.rgb(197, 97, 74));
		pieDataSet.setColors(colors);
		float px = 7 * (getResources().getDisplayMetrics().densityDpi / 160f); // 选中态多出的长度
		pieDataSet.setSelectionShift(px);
		return new PieData(xValues, pieDataSet);
	}

	/**
	 * Switches the pager to a fixed page index given at construction. The resulting page change
	 * then runs MyOnPageChangeListener.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Page 0 is the me-love page. love_meBtn text gets love_me_color, me_loveBtn text gets
			// main_title_BJ, me_love_line gets love_me_line_color and love_me_line turns tran.
			// Page 1 applies the reverse. Other indexes change nothing but are still stored in
			// currIndex.
			switch (arg0) {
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
			default:
				break;
			}
			currIndex = arg0;
		}

		/**
		 * Scroll progress and state are not used. Only the final selection changes the tab
		 * styling.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
