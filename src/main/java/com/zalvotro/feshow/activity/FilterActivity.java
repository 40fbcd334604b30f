/*
 * Lets the user choose a sex and ranges for age, score, stature and weight, then returns them to
 * the calling activity as a result. onCreate reads a stored flag and, when it is true, restores
 * sex, age and score from the launching intent's extras. Each range row opens a fresh bottom
 * dialog through showWheelDialog, fills its two wheels with one of the value lists, and binds that
 * field's no-limit and complete handler. The handlers write the chosen values into the row's text
 * views, and for age and score also into int fields. The finish button builds strings from those
 * texts, stores the flag, sex, age and score in SharedPreferences, and sets result code 1.
 */
package com.zalvotro.feshow.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.widght.OnWheelChangedListener;
import com.zalvotro.feshow.widght.WheelView;
import com.zalvotro.feshow.widght.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 筛选
 * @Package com.zalvotro.feshow.activity
 */
public class FilterActivity extends BaseActivity{

	private LinearLayout back_linear;
	private Button attentionBtn,popularBtn,filterBtn;
	private TextView middletext;
	
	private LinearLayout girlLinear,boyLinear,allLinear;
	private LinearLayout ageLiner,scoreLin,statureLin,weightTextLin;
	private ToggleButton toggleButton;
	/**
	 * Sex value returned on finish: one of "全部", "男" or "女", set by the three sex rows. It keeps
	 * its initial "全部" when onCreate's Sex matches none of them.
	 */
	private String sexString="全部";
	
	/**
	 * Serves as the preferences file name and as the boolean key inside it. That key holds the
	 * toggle state as it was when finish was last pressed.
	 */
	private static final String SHAREDPREFERENCES_FLAG="flag";
	private SharedPreferences preferences_flag;
	private TextView ageText,ageText1,ageText2,ageText3;
	private TextView scoreText,scoreText1,scoreText2,scoreText3;
	private TextView statureText,statureText1,statureText2,statureText3;
	private TextView weightText,weightText1,weightText2,weightText3;
	/**
	 * Built only by the finish handler as "low,high", or as the low text alone when the upper text
	 * is empty.
	 */
	private String ageString,scoreString,statureString,weightString;
	
	/**
	 * Replaced by every range row click. The dialog handlers cancel whichever dialog was created
	 * last.
	 */
	Dialog dialog;
	/**
	 * initView first finds these in the activity layout. showWheelDialog then replaces them with
	 * the new dialog's wheels, so after any row click they refer to that dialog.
	 */
	private WheelView wheelview,wheelview1;
	/**
	 * Each list is rebuilt by its own wheel setup method and stays null until that method first
	 * runs.
	 */
	List<Integer> ageValues,weightValues,statureValues,scoreValues;
	private TextView noLimitBtn,completeBtn;
	/**
	 * Zero for both ages means no age limit, and score1 -1 with score2 0 means no score limit.
	 * onCreate, the no-limit handlers and the finish handler all rely on these sentinels.
	 */
	int ageInt,ageInt2,score1,score2;
	/**
	 * Starts from the stored flag and then follows the toggle. It is written back to preferences
	 * only when finish is pressed.
	 */
	boolean saveFilter=false;
	String Sex;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences_flag=getSharedPreferences(SHAREDPREFERENCES_FLAG, MODE_PRIVATE);
		// Missing key reads as false, so on the first run nothing is restored and the no-limit
		// defaults apply.
		saveFilter=preferences_flag.getBoolean(SHAREDPREFERENCES_FLAG, false);
		setContentView(R.layout.filter_layout);
		
		// Must come before the code below, which uses the toggle and text views that initView
		// assigns.
		initView();
		Log.e("flag", saveFilter+"");
		


		if (saveFilter) {//开关上次保存为打开时，恢复传入的筛选值
			toggleButton.setChecked(true);
			
			// Restored values come from the launching intent, not from preferences. The upper age
			// is read under the key "ageInt1".
			Sex=getIntent().getExtras().getString("Sex");
			ageInt=getIntent().getExtras().getInt("ageInt");
			ageInt2=getIntent().getExtras().getInt("ageInt1");
			score2=getIntent().getExtras().getInt("score2");
			score1=getIntent().getExtras().getInt("score1");
			
			Log.e("Sex%^&", Sex+"");
			
		}else {
			toggleButton.setChecked(false);
			
			// These defaults are the no-limit sentinels tested further down, so every range starts
			// out showing no limit.
			Sex="";
			ageInt=0;
			ageInt2=0;
			score1=-1;
			score2=0;
		}
		// Attached after setChecked, so the initial state set above does not pass through it. The
		// listener changes only the field; nothing is persisted until finish.
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					saveFilter=true;
				}else {
					saveFilter=false;
				}
				Log.e("flag", saveFilter+"");
				
			}
		});
		
		
		
		Log.e("上页面传入值：", "ageInt="+ageInt+"---ageInt1="+ageInt2+"---score1="+score1+"---score2="+score2);
		
		// Shows the range only when both sentinels are cleared. For example, score1 3 and score2 7
		// show "3" and "7", while score1 -1 or score2 0 shows the no-limit text.
		if (score1!=-1&&score2!=0) {
			scoreText1.setVisibility(View.VISIBLE);
			scoreText2.setVisibility(View.VISIBLE);
			scoreText3.setVisibility(View.VISIBLE);
			scoreText.setText(score1+"");
			scoreText2.setText(score2+"");
		}else {
			scoreText1.setVisibility(View.GONE);
			scoreText2.setVisibility(View.GONE);
			scoreText.setText(R.string.no_limit);
			scoreText3.setVisibility(View.GONE);
		}
		// Example: ages 20 and 30 show "20" and "30"; if either is 0, the row shows no limit and
		// hides the upper views.
		if (ageInt!=0&&ageInt2!=0) {
			ageText1.setVisibility(View.VISIBLE);
			ageText2.setVisibility(View.VISIBLE);
			ageText.setText(ageInt+"");
			ageText2.setText(ageInt2+"");
			ageText3.setVisibility(View.VISIBLE);
		}else {
			ageText1.setVisibility(View.GONE);
			ageText2.setVisibility(View.GONE);
			ageText.setText(R.string.no_limit);
			ageText3.setVisibility(View.GONE);
		}
	
		Log.e("Sex", "Sex="+Sex);
		// Highlights the stored choice with frame_filter and the other two with frame_attention.
		// An empty Sex counts as "全部".
		if (Sex.equals("")||Sex.equals("全部")) {
			sexString="全部";
			girlLinear.setBackgroundResource(R.drawable.frame_attention);
			boyLinear.setBackgroundResource(R.drawable.frame_attention);
			allLinear.setBackgroundResource(R.drawable.frame_filter);
			// Padding is re-applied after each background change, because setting a background
			// resource can replace a view's padding with the drawable's own.
			initLinearPadding();
			
		}else if (Sex.equals("男")) {
			sexString="男";
			girlLinear.setBackgroundResource(R.drawable.frame_attention);
			boyLinear.setBackgroundResource(R.drawable.frame_filter);
			allLinear.setBackgroundResource(R.drawable.frame_attention);
			initLinearPadding();
			
		}else if (Sex.equals("女")) {
			sexString="女";
			girlLinear.setBackgroundResource(R.drawable.frame_filter);
			boyLinear.setBackgroundResource(R.drawable.frame_attention);
			allLinear.setBackgroundResource(R.drawable.frame_attention);
			initLinearPadding();
		}
		
	}

	/**
	 * Looks up every view of the screen, configures the shared title bar for this page, and routes
	 * all clickable rows to clickListener.
	 */
	private void initView() {
		back_linear = (LinearLayout) this.findViewById(R.id.back_linear);
		popularBtn = (Button) this.findViewById(R.id.popularBtn);
		attentionBtn = (Button) this.findViewById(R.id.attentionBtn);
		filterBtn = (Button) this.findViewById(R.id.filterBtn);

		middletext = (TextView) this.findViewById(R.id.middletext);

		girlLinear=(LinearLayout) this.findViewById(R.id.girlLinear);
		boyLinear=(LinearLayout) this.findViewById(R.id.boyLinear);
		allLinear=(LinearLayout) this.findViewById(R.id.allLinear);
		
		ageLiner=(LinearLayout) this.findViewById(R.id.ageLiner);
		wheelview=(WheelView) this.findViewById(R.id.wheelview);
		wheelview1=(WheelView) this.findViewById(R.id.wheelview1);
		ageText=(TextView) this.findViewById(R.id.ageText);
		ageText1=(TextView) this.findViewById(R.id.ageText1);
		ageText2=(TextView) this.findViewById(R.id.ageText2);
		ageText3=(TextView) this.findViewById(R.id.ageText3);
		
		scoreLin=(LinearLayout) this.findViewById(R.id.scoreLin);
		scoreText=(TextView) this.findViewById(R.id.scoreText);
		scoreText1=(TextView) this.findViewById(R.id.scoreText1);
		scoreText2=(TextView) this.findViewById(R.id.scoreText2);
		scoreText3=(TextView) this.findViewById(R.id.scoreText3);
		
		statureText=(TextView) this.findViewById(R.id.statureText);
		statureText1=(TextView) this.findViewById(R.id.statureText1);
		statureText2=(TextView) this.findViewById(R.id.statureText2);
		statureText3=(TextView) this.findViewById(R.id.statureText3);
		statureLin=(LinearLayout) this.findViewById(R.id.statureLin);
		
		weightTextLin=(LinearLayout) this.findViewById(R.id.weightLin);
		weightText=(TextView) this.findViewById(R.id.weightText);
		weightText1=(TextView) this.findViewById(R.id.weightText1);
		weightText2=(TextView) this.findViewById(R.id.weightText2);
		weightText3=(TextView) this.findViewById(R.id.weightText3);
		
		// Only the back link, the title text and filterBtn are shown. filterBtn is relabelled to
		// act as the finish button.
		back_linear.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.finish);
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.filter);
		
		
		filterBtn.setOnClickListener(clickListener);
		back_linear.setOnClickListener(clickListener);
		girlLinear.setOnClickListener(clickListener);
		boyLinear.setOnClickListener(clickListener);
		allLinear.setOnClickListener(clickListener);
		ageLiner.setOnClickListener(clickListener);
		scoreLin.setOnClickListener(clickListener);
		statureLin.setOnClickListener(clickListener);
		weightTextLin.setOnClickListener(clickListener);
	
		
		initLinearPadding();
		
		// Looked up after the listeners are bound. onCreate touches it only once initView has
		// returned.
		toggleButton=(ToggleButton) this.findViewById(R.id.toggleButton);
	}
	/**
	 * Dispatches on view id: sex rows update sexString and the highlights, range rows open a wheel
	 * dialog, back closes the screen, and finish builds the result.
	 */
	OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The three sex cases differ only in which row gets frame_filter and in the literal
			// stored into sexString.
			case R.id.girlLinear://女
				sexString="女";
				girlLinear.setBackgroundResource(R.drawable.frame_filter);
				boyLinear.setBackgroundResource(R.drawable.frame_attention);
				allLinear.setBackgroundResource(R.drawable.frame_attention);
				initLinearPadding();
				break;
				
			case R.id.boyLinear://男
				sexString="男";
				girlLinear.setBackgroundResource(R.drawable.frame_attention);
				boyLinear.setBackgroundResource(R.drawable.frame_filter);
				allLinear.setBackgroundResource(R.drawable.frame_attention);
				initLinearPadding();
				break;
			case R.id.allLinear://全部
				sexString="全部";
				girlLinear.setBackgroundResource(R.drawable.frame_attention);
				boyLinear.setBackgroundResource(R.drawable.frame_attention);
				allLinear.setBackgroundResource(R.drawable.frame_filter);
				initLinearPadding();
				break;
			case R.id.ageLiner://年龄
				// showWheelDialog must run first, because it creates the buttons and the wheels
				// that the next lines use. Before its first call, noLimitBtn and completeBtn are
				// still null.
				showWheelDialog();
				noLimitBtn.setOnClickListener(ageClick);
				completeBtn.setOnClickListener(ageClick);
				// Builds ageValues, which the indexOf lookups below need. The wheels also need
				// their adapter before their position is set.
				ageWheelView();
				
				// Opens the wheels at the chosen ages (no limit, 0, matches no item and leaves them
				// at 16). ageInt and ageInt2 change only when a dialog button is pressed, so
				// dismissing the dialog keeps them as the texts show them.
				wheelview.setCurrentItem(ageValues.indexOf(ageInt));
				wheelview1.setCurrentItem(ageValues.indexOf(ageInt2));
				
				break;
				
			case R.id.scoreLin://等级
				showWheelDialog();
				noLimitBtn.setOnClickListener(scoreClick);
				completeBtn.setOnClickListener(scoreClick);
				// Unlike the age case, no current item is set afterwards, so the score wheels do
				// not reopen at the stored score1 and score2.
				scoreWheelView();
				
				break;
				
			case R.id.statureLin://身高
				showWheelDialog();
				noLimitBtn.setOnClickListener(statureClick);
				completeBtn.setOnClickListener(statureClick);
				statureWheelView();
				
				break;
				
			case R.id.weightLin://体重
				showWheelDialog();
				noLimitBtn.setOnClickListener(weightClick);
				completeBtn.setOnClickListener(weightClick);
				weightWheelView();
				
				break;
				
			case R.id.back_linear: //返回
				FilterActivity.this.finish();
				break;
				
			case R.id.filterBtn:{//完成筛选
				// Example: texts "20" and "30" give "20,30". After no limit, ageText2 is "", so
				// the string becomes the no-limit text alone.
				ageString=ageText.getText().toString()+","+ageText2.getText().toString();
				if (ageText2.getText().toString().equals("")) {
					ageString=ageText.getText().toString();
				}
				scoreString=scoreText.getText().toString()+","+scoreText2.getText().toString();
				if (scoreText2.getText().toString().equals("")) {
					scoreString=scoreText.getText().toString();
				}
				statureString=statureText.getText().toString()+","+statureText2.getText().toString();
				if (statureText2.getText().toString().equals("")) {
					statureString=statureText.getText().toString();
				}
				weightString=weightText.getText().toString()+","+weightText2.getText().toString();
				if (weightText2.getText().toString().equals("")) {
					weightString=weightText.getText().toString();
				}
				
				// Stature and weight are not written to preferences; only the flag, sex, ages and
				// scores are kept.
				SharedPreferences.Editor editor=preferences_flag.edit();
				editor.putBoolean(SHAREDPREFERENCES_FLAG, true);
				// Both calls use the same key, and the later put wins, so the stored flag always
				// equals saveFilter.
				editor.putBoolean(SHAREDPREFERENCES_FLAG, saveFilter);
				editor.putString("Sex", sexString);
				editor.putInt("ageInt", ageInt);
				editor.putInt("ageInt2", ageInt2);
				editor.putInt("score2", score2);
				editor.putInt("score1", score1);
				Log.e("flag***", saveFilter+"");
				editor.commit();
				// The caller receives the display strings plus the raw ints. The ages go under
				// "age1" and "age2", and the scores under "score1" and "score2".
				Intent intent=new Intent();
				intent.putExtra("age", ageString);
				intent.putExtra("age1", ageInt);
				intent.putExtra("age2", ageInt2);
				
				intent.putExtra("score", scoreString);
				intent.putExtra("score1", score1);
				intent.putExtra("score2", score2);
				
				intent.putExtra("stature", statureString);
				intent.putExtra("weight", weightString);
				
				intent.putExtra("Sex", sexString);
				// Result code 1 is set for every finish. The back link finishes without calling
				// setResult.
				setResult(1, intent);
				Log.e("FilterActivity筛选", "ageString="+ageString+"---ageInt="+ageInt+"---ageInt2="+ageInt2
						+"---scoreString="+scoreString+"---score1="+score1+"---score2="+score2+"---Sex="+sexString);
				FilterActivity.this.finish();
				break;
			}
			default:
				break;
			}
			
		}

	
	
		
	};
	
	/**
	 * Handles the age dialog buttons. No limit hides the upper-bound views, shows the no-limit
	 * text and sets both ages to 0; complete copies both wheel values into the texts and into ageInt and ageInt2.
	 */
	OnClickListener ageClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noLimitBtn:
				// Empties ageText2, which the finish button reads, and clears both ages.
				ageText1.setVisibility(View.GONE);
				ageText2.setVisibility(View.GONE);
				ageText2.setText("");
				ageInt=0;
				ageInt2=0;
				ageText.setText(R.string.no_limit);
				ageText3.setVisibility(View.GONE);
				dialog.cancel();
				break;
			// Reads both wheels by index into ageValues, which starts at 16. For example, indexes
			// 4 and 14 give ages 20 and 30. The handler does not order the two values.
			case R.id.completeBtn:{
				ageText1.setVisibility(View.VISIBLE);
				ageText2.setVisibility(View.VISIBLE);
				ageText.setText(String.valueOf(ageValues.get(wheelview.getCurrentItem()))+"");
				ageText2.setText(String.valueOf(ageValues.get(wheelview1.getCurrentItem()))+"");
				
				ageInt=ageValues.get(wheelview.getCurrentItem());
				ageInt2=ageValues.get(wheelview1.getCurrentItem());
				Log.e("ageInt1*******", "ageInt1="+String.valueOf(ageValues.get(wheelview1.getCurrentItem())));
				ageText3.setVisibility(View.VISIBLE);
				dialog.cancel();
				break;
			}
			default:
				break;
			}
			
			
		}
	};
	/**
	 * Mirrors the age handler, but resets to the score sentinels. Because the lists start at 0,
	 * each wheel index equals the score itself.
	 */
	OnClickListener scoreClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noLimitBtn:
				scoreText1.setVisibility(View.GONE);
				scoreText2.setVisibility(View.GONE);
				scoreText2.setText("");
				// Restores the pair that onCreate treats as no limit.
				score1=-1;
				score2=0;
				scoreText.setText(R.string.no_limit);
				scoreText3.setVisibility(View.GONE);
				dialog.cancel();
				break;
			case R.id.completeBtn:
				scoreText1.setVisibility(View.VISIBLE);
				scoreText2.setVisibility(View.VISIBLE);
				scoreText3.setVisibility(View.VISIBLE);
				scoreText.setText(String.valueOf(scoreValues.get(wheelview.getCurrentItem()))+"");
				score1=scoreValues.get(wheelview.getCurrentItem());
				scoreText2.setText(String.valueOf(scoreValues.get(wheelview1.getCurrentItem()))+"");
				// An upper score of 0 is stored as 0, which onCreate's check treats the same as no
				// limit on the next opening.
				score2=scoreValues.get(wheelview1.getCurrentItem());
				dialog.cancel();
				break;
			default:
				break;
			}
			
			
		}
	};
	/**
	 * Stature and weight keep no integer fields. Their chosen range lives only in the text views,
	 * and the finish button reads it back from there; no limit empties the upper text.
	 */
	OnClickListener statureClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noLimitBtn:
				statureText1.setVisibility(View.GONE);
				statureText2.setVisibility(View.GONE);
				statureText2.setText("");
				statureText.setText(R.string.no_limit);
				statureText3.setVisibility(View.GONE);
				dialog.cancel();
				break;
			// Example: indexes 10 and 20 into the 150-based list give "160" and "170".
			case R.id.completeBtn:
				statureText1.setVisibility(View.VISIBLE);
				statureText2.setVisibility(View.VISIBLE);
				statureText3.setVisibility(View.VISIBLE);
				statureText.setText(String.valueOf(statureValues.get(wheelview.getCurrentItem()))+"");
				
				statureText2.setText(String.valueOf(statureValues.get(wheelview1.getCurrentItem()))+"");
				
				dialog.cancel();
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Same flow as stature, over the weight list. Example: indexes 10 and 20 give "45" and "55".
	 */
	OnClickListener weightClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noLimitBtn:
				weightText1.setVisibility(View.GONE);
				weightText2.setVisibility(View.GONE);
				weightText2.setText("");
				weightText.setText(R.string.no_limit);
				weightText3.setVisibility(View.GONE);
				dialog.cancel();
				break;
			case R.id.completeBtn:
				weightText1.setVisibility(View.VISIBLE);
				weightText2.setVisibility(View.VISIBLE);
				weightText3.setVisibility(View.VISIBLE);
				weightText.setText(String.valueOf(weightValues.get(wheelview.getCurrentItem()))+"");
			
				weightText2.setText(String.valueOf(weightValues.get(wheelview1.getCurrentItem()))+"");
				
				dialog.cancel();
				break;
			default:
				break;
			}
			
			
		}
	};

	/**
	 * Builds a new untitled dialog from wheelview_layout each time it is called. It rebinds
	 * wheelview, wheelview1, noLimitBtn and completeBtn to that dialog's views.
	 */
	private void showWheelDialog() {
		dialog = new Dialog(this, R.style.add_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wheelview_layout);
		wheelview=(WheelView) dialog.findViewById(R.id.wheelview);
		wheelview1=(WheelView) dialog.findViewById(R.id.wheelview1);
		noLimitBtn=(TextView) dialog.findViewById(R.id.noLimitBtn);
		completeBtn=(TextView) dialog.findViewById(R.id.completeBtn);
		
		// Anchors the dialog to the bottom centre of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialog.show();
		// The width is set after show, through the window attributes, so the dialog spans the full
		// screen width.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
	
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Fills both dialog wheels with weights 35 to 100, which is 66 entries. The two adapters
	 * return the same list.
	 */
	protected void weightWheelView() {
		weightValues = new ArrayList<Integer>();
		for (int i = 35; i < 101; i++) {
			weightValues.add(i);
		}
		wheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return weightValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				// Ignores the passed-in view and inflates a fresh item on every call. The inflated
				// item is attached to no parent.
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(weightValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		// Whenever the first wheel changes, the second is moved to the next index. Picking 50
		// (index 15), for example, puts the second wheel at 51 (index 16). Each dialog has new
		// wheels, so listeners do not pile up across openings.
		wheelview.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheelview1.setCurrentItem(wheel.getCurrentItem()+1);
			}
		});
		// The second wheel shows the same list, so its index maps to values exactly as the first
		// one's does.
		wheelview1.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return weightValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(weightValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		
	}
	
	/**
	 * Same setup as the weight wheels, over stature values 150 to 200, which is 51 entries.
	 */
	protected void statureWheelView() {
		statureValues = new ArrayList<Integer>();
		for (int i = 150; i < 201; i++) {
			statureValues.add(i);
		}
		wheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return statureValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(statureValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		wheelview.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps the upper stature one step above the lower one. Index 0 (150), for
				// example, moves the upper wheel to index 1 (151).
				wheelview1.setCurrentItem(wheel.getCurrentItem()+1);
			}
		});
		wheelview1.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return statureValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(statureValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		
	}

	/**
	 * Same setup over scores 0 to 10, 11 entries, where each index equals its value.
	 */
	protected void scoreWheelView() {
		scoreValues = new ArrayList<Integer>();
		for (int i = 0; i < 11; i++) {
			scoreValues.add(i);
		}
		wheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return scoreValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(scoreValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		wheelview.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Example: choosing a lower score of 4 moves the upper wheel to 5.
				wheelview1.setCurrentItem(wheel.getCurrentItem()+1);
			}
		});
		wheelview1.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return scoreValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(scoreValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		
	}
	
	/**
	 * Same setup over ages 16 to 80, 65 entries. The age case in clickListener needs this list
	 * before it calls indexOf.
	 */
	protected void ageWheelView() {
		ageValues = new ArrayList<Integer>();
		for (int i = 16; i < 81; i++) {
			ageValues.add(i);
		}
		wheelview.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return ageValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(ageValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		wheelview.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Example: choosing 20 (index 4) moves the upper wheel to 21 (index 5).
				wheelview1.setCurrentItem(wheel.getCurrentItem()+1);
			}
		});
		wheelview1.setViewAdapter(new WheelViewAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public int getItemsCount() {
				return ageValues.size();
			}
			
			@Override
			public View getItem(int index, View view, ViewGroup parent) {
				view=LayoutInflater.from(FilterActivity.this).inflate(R.layout.wheelview_item_layout, null);
				TextView textView=(TextView) view.findViewById(R.id.textView);
				textView.setText(ageValues.get(index)+"");
				return view;
			}
			
			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}
		});
		
	}

	/**
	 * Gives the three sex rows equal padding in raw pixels. It is called after every background
	 * change on them.
	 */
	private void initLinearPadding() {
		girlLinear.setPadding(20, 25, 20, 25);
		boyLinear.setPadding(20, 25, 20, 25);
		allLinear.setPadding(20, 25, 20, 25);
	}
	
}
