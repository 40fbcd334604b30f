/*
 * Lets a logged-in user publish either one photo or a pair of photos, sent as multipart form data.
 * onCreate reads CustomerID and SessionId from the extras, and the "type" extra picks which layout
 * is set; the chooser's rows swap the content view in place to one of the two forms. Each photo
 * slot starts SelectPhotosActivity with its own request code, and onActivityResult stores the
 * returned path by that code. The send button checks the paths, builds AjaxParams and posts;
 * sendCallBack shows a loading dialog and closes the screen only when ErrCode is 1.
 */
package com.zalvotro.feshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 发布: the chooser (xiangji_layout), then either posting one photo (SendFigurePhoto) or posting
 * a tangle of two photos (SendTanglePhoto). Photos are picked through SelectPhotosActivity.
 */
public class XiangJiActivity extends BaseActivity {
	/**
	 * Optional int extra "type": TYPE_IMAGE or TYPE_JIUJIE skips the chooser.
	 */
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_JIUJIE = 2;

	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to choose which path
	 * field and which preview receive the picked file.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int PICK_LEFT = 2;
	private static final int PICK_RIGHT = 3;

	private LinearLayout cacleLin;
	private Button filterBtn;
	private TextView middletext;
	private EditText contextEdit;
	private ImageView photo_add, photo_left, photo_right;

	/**
	 * Absolute paths of the picked photos; null until picked.
	 */
	String imagePath, leftPath, rightPath;

	/**
	 * Which form is showing: first taken from the "type" extra, then overwritten by showImagePhoto
	 * or showJiujiePhoto. Any value other than TYPE_IMAGE makes the send button post a tangle.
	 */
	int type;

	String CustomerID;
	String SessionId;

	FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalHttp = new FinalHttp();
		// The intent must carry extras, since getExtras() is dereferenced directly;
		// XiangJiFragment puts both CustomerID and SessionId.
		CustomerID = this.getIntent().getExtras().getString("CustomerID");
		SessionId = this.getIntent().getExtras().getString("SessionId");
		// A missing "type" defaults to 0, which matches neither constant and falls through to the
		// chooser.
		type = this.getIntent().getIntExtra("type", 0);
		if (type == TYPE_IMAGE) {
			showImagePhoto();
		} else if (type == TYPE_JIUJIE) {
			showJiujiePhoto();
		} else {
			showChooser();
		}
	}

	/**
	 * The chooser layout has no send button, so initTitle is not called here; only the back row
	 * and the two choice rows are wired.
	 */
	private void showChooser() {
		setContentView(R.layout.xiangji_layout);
		cacleLin = (LinearLayout) findViewById(R.id.cacleLin);
		cacleLin.setVisibility(View.VISIBLE);
		cacleLin.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.image_photoLin)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.jiujie_photoLin)).setOnClickListener(clickListener);
	}

	private void showImagePhoto() {
		// Set here too because the chooser path reaches this method with type still 0, and the
		// send button reads type to pick the request.
		type = TYPE_IMAGE;
		// setContentView replaces the current layout in place, so any views found before are gone
		// from the screen; the fields below are looked up again in the new layout.
		setContentView(R.layout.send_image_photo_layout);
		initTitle(R.string.image_photo);
		contextEdit = (EditText) findViewById(R.id.xingxiang_context_edit);
		photo_add = (ImageView) findViewById(R.id.photo_add);
		photo_add.setOnClickListener(clickListener);
	}

	private void showJiujiePhoto() {
		type = TYPE_JIUJIE;
		setContentView(R.layout.send_jiujie_photo_layout);
		initTitle(R.string.jiujie_photo);
		// The two forms use different EditText ids, but both end up in contextEdit, which is the
		// field the send methods read.
		contextEdit = (EditText) findViewById(R.id.jiujie_context_edit);
		photo_left = (ImageView) findViewById(R.id.photo_left);
		photo_right = (ImageView) findViewById(R.id.photo_right);
		photo_left.setOnClickListener(clickListener);
		photo_right.setOnClickListener(clickListener);
	}

	/**
	 * Wires the title bar of whichever form layout is current, so it must run after
	 * setContentView, because it looks the views up in that layout.
	 */
	private void initTitle(int title) {
		cacleLin = (LinearLayout) findViewById(R.id.cacleLin);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		middletext = (TextView) findViewById(R.id.middletext);
		cacleLin.setVisibility(View.VISIBLE);
		cacleLin.setOnClickListener(clickListener);
		middletext.setVisibility(View.VISIBLE);
		middletext.setText(title);
		// filterBtn is the send button, as in FeedBackActivity.
		filterBtn.setVisibility(View.VISIBLE);
		filterBtn.setText(R.string.send_text);
		// A plain number passed to setTextSize is taken as scaled pixels.
		filterBtn.setTextSize(18);
		filterBtn.setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One listener for every clickable view of all three layouts, dispatched by view id; only
	 * views in the current layout can reach it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cacleLin:
				XiangJiActivity.this.finish();
				break;
			case R.id.image_photoLin:
				showImagePhoto();
				break;
			case R.id.jiujie_photoLin:
				showJiujiePhoto();
				break;
			case R.id.photo_add:
				pickPhoto(PICK_IMAGE);
				break;
			case R.id.photo_left:
				pickPhoto(PICK_LEFT);
				break;
			case R.id.photo_right:
				pickPhoto(PICK_RIGHT);
				break;
			case R.id.filterBtn:
				// type is TYPE_IMAGE or TYPE_JIUJIE here, because the send button exists only in
				// the two form layouts and both show methods set type.
				if (type == TYPE_IMAGE) {
					sendImagePhoto();
				} else {
					sendJiujiePhoto();
				}
				break;
			default:
				break;
			}
		}
	};

	private void pickPhoto(int requestCode) {
		Intent intent = new Intent(this, SelectPhotosActivity.class);
		// Limits the picker to one photo, which is why only the first entry of the returned list
		// is used.
		intent.putExtra(SelectPhotosActivity.KEY_MAX_PHOTOS, 1);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SelectPhotosActivity answers with REQUEST_PHOTOS, not RESULT_OK.
		if (resultCode == SelectPhotosActivity.REQUEST_PHOTOS) {
			// When the result code matches, data must hold a non-empty KEY_PHOTOS list; get(0)
			// takes the one allowed photo. A request code other than the three picks changes
			// nothing.
			String path = data.getStringArrayListExtra(SelectPhotosActivity.KEY_PHOTOS).get(0);
			switch (requestCode) {
			case PICK_IMAGE:
				imagePath = path;
				ImageLoader.getInstance().displayImage("file://" + path, photo_add);
				break;
			case PICK_LEFT:
				leftPath = path;
				ImageLoader.getInstance().displayImage("file://" + path, photo_left);
				break;
			case PICK_RIGHT:
				rightPath = path;
				ImageLoader.getInstance().displayImage("file://" + path, photo_right);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Multipart POST: text parts cid, sessionid, AppId, ImgDes; file part "Photo".
	 */
	private void sendImagePhoto() {
		// Without a picked file nothing is sent; a toast asks the user to choose a photo.
		if (imagePath == null) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("AppId", App.Appid);
		params.put("ImgDes", contextEdit.getText().toString());
		try {
			// An exception while opening the file is only printed; the post below still goes out,
			// without the Photo part.
			params.put("Photo", new FileInputStream(imagePath), fileName(imagePath), "image/jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		finalHttp.post(Constants.service_ip + Constants.SendFigurePhoto, params, sendCallBack);
	}

	/**
	 * Multipart POST: text parts cid, sessionid, AppId, Des; file parts "PhotoLeft", "PhotoRight".
	 */
	private void sendJiujiePhoto() {
		// Both sides are required; a single picked photo is not enough to post.
		if (leftPath == null || rightPath == null) {
			Toast.makeText(this, "请选择两张照片", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("cid", CustomerID);
		params.put("sessionid", SessionId);
		params.put("AppId", App.Appid);
		params.put("Des", contextEdit.getText().toString());
		try {
			// Both puts share one try block, so if the left file fails to open, the right part is
			// not added either.
			params.put("PhotoLeft", new FileInputStream(leftPath), fileName(leftPath), "image/jpeg");
			params.put("PhotoRight", new FileInputStream(rightPath), fileName(rightPath), "image/jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		finalHttp.post(Constants.service_ip + Constants.SendTanglePhoto, params, sendCallBack);
	}

	private String fileName(String path) {
		// Keeps the text after the last '/'; for example /sdcard/DCIM/a.jpg gives a.jpg. A path
		// with no '/' comes back whole, because lastIndexOf gives -1 and the substring starts at
		// 0.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Shared by both send methods; the loading dialog opens in onStart and is closed on both
	 * failure and success.
	 */
	AjaxCallBack<String> sendCallBack = new AjaxCallBack<String>() {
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
			// A null parse result or any ErrCode other than 1 counts as failure, and the screen
			// stays open so the user can send again.
			CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
			Log.e("XiangJiActivity", "t=" + t);
			if (codeBean != null && codeBean.getErrCode() == 1) {
				Toast.makeText(XiangJiActivity.this, "发布成功", Toast.LENGTH_LONG).show();
				XiangJiActivity.this.finish();
			} else {
				Toast.makeText(XiangJiActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
