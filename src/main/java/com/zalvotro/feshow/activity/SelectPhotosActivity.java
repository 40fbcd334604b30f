/*
 * Lets the user tick up to a maximum number of images from the device's MediaStore and hands their
 * file paths back to the caller. getPhotos reads the DATA path of every external image into list.
 * photosAdapter shows each path in the grid with a checkbox and records ticked paths as keys of
 * map_selected, enforcing the limit from the KEY_MAX_PHOTOS extra. The finish button puts the
 * selected paths into the result intent under KEY_PHOTOS before closing. When nothing is selected
 * it closes without setting a result.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvotro.feshow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/*
 * 选择照片界面
 */
public class SelectPhotosActivity extends BaseActivity {

	/**
	 * Set as the action of the intent returned to the caller.
	 */
	public static final String ACTION_GET_PHOTO = "com.safe.verifier.intent.PHOTO_SELECTER";  // 隐式意图
	public static final String KEY_MAX_PHOTOS = "KEY_MAX_PHOTOS";
	public static final String KEY_PHOTOS = "KEY_PHOTOS";
	/**
	 * Passed to setResult as the result code, so a caller must compare resultCode with 10011
	 * rather than with RESULT_OK.
	 */
	public static final int REQUEST_PHOTOS = 10011;
	
	/**
	 * Upper bound on selections, replaced in initView by the KEY_MAX_PHOTOS extra (default 1).
	 */
	private int max = 1;
	
	private GridView gv;
	private photosAdapter adapter;
	
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Selected paths are the keys and every value is an empty string. A path can be stored only
	 * once, and the returned list follows HashMap iteration order, not the order in which images
	 * were ticked.
	 */
	private HashMap<String, String> map_selected = new HashMap<String, String>();
	
	private LinearLayout cacleLin; // 返回
	private Button filterBtn,popularBtn,attentionBtn; //发送 编辑  赞
	private TextView middletext;
	
	/*
	 * 方法入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_layout);
		initView();
		gridView();
	}
	
	/*
	 * 初始化控件
	 */
	private void initView(){
		
		max = getIntent().getIntExtra(KEY_MAX_PHOTOS, 1);  //默认照片个数
		middletext=(TextView) findViewById(R.id.middletext);
		cacleLin=(LinearLayout) findViewById(R.id.cacleLin);
		filterBtn=(Button) findViewById(R.id.filterBtn);
		popularBtn=(Button) findViewById(R.id.popularBtn);
		attentionBtn=(Button) findViewById(R.id.attentionBtn);
		gv = (GridView) findViewById(R.id.photo_selecter_gv);
		
		cacleLin.setVisibility(View.VISIBLE);
		popularBtn.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.finish);  //  完成
		filterBtn.setTextSize(18);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(R.string.choose_photo);  //显示选择照片
		// The finish button and the back area share clickListener and are told apart by view id.
		filterBtn.setOnClickListener(clickListener);
		cacleLin.setOnClickListener(clickListener);
	}
	
	/*
	 * 点击事件
	 */
	View.OnClickListener clickListener= new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cacleLin: //点击返回
				SelectPhotosActivity.this.finish(); 
				break;
			case R.id.filterBtn:  //发送
				// Only a non-empty selection sets a result; otherwise the activity just finishes
				// and the caller gets its default result.
				if(map_selected.size() > 0){
					Intent data = new Intent(ACTION_GET_PHOTO);
					ArrayList<String> list = new ArrayList<String>();
					Iterator<String> iterator = map_selected.keySet().iterator();
					while (iterator.hasNext()) {
						list.add(iterator.next());
					}
					data.putStringArrayListExtra(KEY_PHOTOS, list);
					setResult(REQUEST_PHOTOS,data);
				}
				SelectPhotosActivity.this.finish(); 

				break;
			default:
				break;
			}
		}
	};

	
	private void gridView(){
		// list must be filled before the adapter is attached, since getCount and getView read it
		// directly.
		list = getPhotos();
		adapter = new photosAdapter();
		gv.setAdapter(adapter);
	}
	
	/*
	 * 获取手机所有照片
	 */
	private ArrayList<String> getPhotos(){
		String[] projection = { 
		        MediaStore.Images.Media.DATA, 
		        MediaStore.Images.Media._ID,
		        MediaStore.Images.Media.TITLE,
		        MediaStore.Images.Media.DISPLAY_NAME
		    }; 
		
	    // No selection, arguments or sort order are given, so every external image row is returned
	    // in the provider's default order.
	    Cursor cur= getContentResolver().query(
	    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	    		projection,
	    		null, 
	    		null,
                null
	    );
	    
	    // Throws if the DATA column is missing instead of returning -1.
	    int pathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    ArrayList<String> photo_list = new ArrayList<String>();
	    while (cur.moveToNext()) {
	    	photo_list.add(cur.getString(pathIndex));
	    }
	    // The cursor is closed once all paths are copied into the list.
	    cur.close();
	    
		return photo_list;
	}

	class photosAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so everything below resets the image, checkbox state and
			// listeners for the new position.
			if(convertView == null){
				convertView = LayoutInflater.from(SelectPhotosActivity.this).inflate(R.layout.photo_selecter_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.photo_selecter_item_iv);
			final CheckBox cb = (CheckBox) convertView.findViewById(R.id.photo_selecter_item_cb);
			// The placeholder is set first so a recycled row does not briefly show its previous
			// image while ImageLoader loads the new one.
			iv.setImageResource(R.drawable.default_img);
			// The absolute path is turned into a file URI by prefixing the file scheme.
			ImageLoader.getInstance().displayImage("file:///" + list.get(position), iv);
			
			// The listener is removed before restoring the checked state; otherwise setChecked on
			// a recycled row would fire the previous position's listener and change map_selected.
			cb.setOnCheckedChangeListener(null);
			if(map_selected.get(list.get(position)) != null){
				cb.setChecked(true);
			}
			else {
				cb.setChecked(false);
			}
			
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						// With max 3 and three paths already selected, a fourth tick fails this
						// test and is undone.
						if(map_selected.size() < max){
							map_selected.put(list.get(position), "");
						}else {
							// The listener is detached while unchecking so the undo does not reach
							// the remove branch, and then reattached.
							cb.setOnCheckedChangeListener(null);
							cb.setChecked(false);
							cb.setOnCheckedChangeListener(this);
							Toast.makeText(getApplicationContext(), "\u6700\u591a\u9009\u62e9" + max + "\u5f20\u56fe\u7247", Toast.LENGTH_LONG).show();
						}
					}
					else{
						map_selected.remove(list.get(position));
					}
				}
			});
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the image toggles the checkbox, which goes through the same listener
					// and limit check.
					cb.setChecked(!cb.isChecked());
				}
			});
			
			return convertView;
		}
	}
}
