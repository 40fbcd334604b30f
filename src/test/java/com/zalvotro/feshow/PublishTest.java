package com.zalvotro.feshow;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.SelectPhotosActivity;
import com.zalvotro.feshow.activity.XiangJiActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the camera tab: a photo (ui/SendFigurePhoto) and a tangle of two photos (ui/SendTanglePhoto). */
public class PublishTest extends AppTestBase {

	/** The device's gallery as MediaStore lists it: the JPEG files made by the test. */
	public static class Gallery extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
							: MediaStore.Images.Media._ID.equals(projection[i]) ? paths.indexOf(path) : new File(path).getName();
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void gallery() {
		Gallery.paths.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** A small real JPEG in the camera folder, listed in the gallery. */
	private static String jpeg(String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.paths.add(file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	/** Taps the slot, ticks the gallery's photo at index in SelectPhotosActivity, taps 完成 and hands its result back. */
	private static void pick(Activity publisher, int slot, int index) {
		click(publisher, slot);
		ShadowActivity.IntentForResult request = shadowOf(publisher).getNextStartedActivityForResult();
		assertTrue("SelectPhotosActivity not started", request != null);
		SelectPhotosActivity select = Robolectric.buildActivity(SelectPhotosActivity.class, request.intent).setup()
				.get();
		GridView grid = (GridView) select.findViewById(R.id.photo_selecter_gv);
		waitFor(() -> grid.getChildCount() > index);
		grid.getChildAt(index).findViewById(R.id.photo_selecter_item_iv).performClick();
		click(select, R.id.filterBtn);
		assertTrue(select.isFinishing());
		shadowOf(publisher).receiveResult(request.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
	}

	private static MainActivity main(String phone) {
		signIn(phone, "secret1");
		MainActivity main = next(launch());
		waitForAppId();
		return main;
	}

	@Test
	public void postPhotoFromCameraFooter() throws Exception {
		MainActivity main = main(newUser("摄影师", "女", "secret1"));
		String des = "海边" + System.nanoTime();
		jpeg("a" + System.nanoTime() + ".jpg", Color.RED);
		click(main, R.id.ll_foot_xiangj);
		XiangJiActivity publisher = next(main);
		click(publisher, R.id.image_photoLin);
		pick(publisher, R.id.photo_add, 0);
		type(publisher, R.id.xingxiang_context_edit, des);
		click(publisher, R.id.filterBtn);
		waitFor(() -> publisher.isFinishing());
		assertEquals("发布成功", toast());

		// The show feed (page 0), pulled down to refresh.
		View feed = main.findViewById(R.id.list);
		long t = android.os.SystemClock.uptimeMillis();
		feed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
		feed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> screen(main).contains(des));

		// The poster's page (me tab → 个人档案): the strip holds the photo; tapping it opens the detail.
		MainActivity.m_vp.setCurrentItem(4);
		settle(100);
		click(main, R.id.personal_documentLin);
		Activity page = next(main);
		android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) page
				.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		waitFor(() -> strip.getChildCount() == 1 && loaded(strip.getChildAt(0).findViewById(R.id.ItemImage)));
		strip.getChildAt(0).performClick();
		Activity detail = next(page);
		waitFor(() -> screen(detail).contains(des));
	}

	/** The image view shows the uploaded 8×6 JPEG. */
	private static boolean loaded(View image) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) image).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == 8;
	}
}
