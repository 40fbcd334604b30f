/*
 * Checks publishing one photo and a two-photo tangle from XiangJiActivity, the refusals when
 * photos are missing, and that a signed-out user is sent to LoginActivity. Gallery stands in for
 * MediaStore, listing the JPEG files that jpeg writes and records in its static paths list, so
 * SelectPhotosActivity shows them. pick runs that picker as a separate activity and hands its
 * result to the publisher by hand. After a post, tests find it in the feeds and on the poster's
 * page by the width of each shown bitmap, read by size; images are 8 or 6 pixels wide so which one
 * shows can be told.
 */
package com.zalvotro.feshow;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.SelectPhotosActivity;
import com.zalvotro.feshow.activity.XiangJiActivity;
import com.zalvotro.feshow.bean.FeiXiuBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
		/**
		 * Static because Robolectric creates the provider itself; shared with the test, cleared
		 * before each test, and a file's index here is its _ID.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection; selection, args and order are ignored, so
			// every listed file comes back in the order added.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// DATA gets the path, _ID the index in paths, and any other column the file
					// name.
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
		// Cleared first because the static list outlives each test; registering under
		// MediaStore.AUTHORITY sends media queries to Gallery.
		Gallery.paths.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** A small real JPEG in the camera folder, listed in the gallery. */
	private static String jpeg(String name, int color, int width, int height) throws Exception {
		// mkdirs does nothing when the folder already exists.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		// A solid colour of the given size; only its width is checked later, to tell images apart.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.paths.add(file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	/** Taps the slot, ticks the gallery's photos at these indexes in SelectPhotosActivity, taps 完成 and hands its result back. */
	private static void pick(Activity publisher, int slot, int... indexes) {
		// The slot click is expected to call startActivityForResult; the shadow records the
		// request instead of starting anything.
		click(publisher, slot);
		ShadowActivity.IntentForResult request = shadowOf(publisher).getNextStartedActivityForResult();
		assertTrue("SelectPhotosActivity not started", request != null);
		// The picker is built from the recorded intent and run by hand.
		SelectPhotosActivity select = Robolectric.buildActivity(SelectPhotosActivity.class, request.intent).setup()
				.get();
		GridView grid = (GridView) select.findViewById(R.id.photo_selecter_gv);
		// One grid child per gallery file, so index i ticks the i-th path added.
		waitFor(() -> grid.getChildCount() == Gallery.paths.size());
		for (int index : indexes) {
			// A tick beyond the picker's allowed count is refused with a toast.
			grid.getChildAt(index).findViewById(R.id.photo_selecter_item_iv).performClick();
		}
		click(select, R.id.filterBtn);
		assertTrue(select.isFinishing());
		// Delivers the picker's result code and intent to the publisher; an empty pick goes
		// through the same path.
		shadowOf(publisher).receiveResult(request.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
	}

	/** The main screen of the signed-in user, with its controller (to pause and resume it around another screen). */
	private static ActivityController<MainActivity> main(String phone) {
		signIn(phone, "secret1");
		// nextController returns the started main screen's controller, so a test can pause and
		// resume it.
		ActivityController<MainActivity> main = nextController(launch());
		waitForAppId();
		return main;
	}

	@Test
	public void postPhotoFromCameraFooter() throws Exception {
		MainActivity main = main(newUser("摄影师", "女", "secret1")).get();
		String des = "海边" + System.nanoTime();
		jpeg("a" + System.nanoTime() + ".jpg", Color.RED, 8, 6);
		click(main, R.id.ll_foot_xiangj);
		XiangJiActivity publisher = next(main);
		click(publisher, R.id.image_photoLin);
		// Kept to compare: a different drawable shows the picked photo has loaded into the slot.
		Drawable empty = ((ImageView) publisher.findViewById(R.id.photo_add)).getDrawable();
		pick(publisher, R.id.photo_add, 0);
		waitFor(() -> ((ImageView) publisher.findViewById(R.id.photo_add)).getDrawable() != empty);
		type(publisher, R.id.xingxiang_context_edit, des);
		click(publisher, R.id.filterBtn);
		waitFor(() -> publisher.isFinishing());
		assertEquals("发布成功", toast());

		// The show feed (page 0), pulled down to refresh.
		View feed = main.findViewById(R.id.list);
		long t = SystemClock.uptimeMillis();
		// Down near the top and up 395 pixels lower with the same timestamp make the pull that
		// refreshes the feed.
		feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		// Popular lists graded photos first: scroll on (paging) until the new one is listed.
		ListView list = (ListView) feed;
		waitFor(() -> {
			// Selecting the last row on each poll scrolls to the end, which pages in more items
			// until the post appears.
			list.setSelection(list.getAdapter().getCount() - 1);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Matched by description, which the nanoTime suffix makes unique to this run.
				if (des.equals(((FeiXiuBean) list.getAdapter().getItem(i)).getImgDes())) {
					return true;
				}
			}
			return false;
		});

		// The poster's page (me tab → 个人档案): the strip holds the photo; tapping it opens the detail.
		MainActivity.m_vp.setCurrentItem(4);
		settle(100);
		click(main, R.id.personal_documentLin);
		Activity page = next(main);
		// The scroll view's first child holds one view per post.
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		// Width 8 is the 8 by 6 red image, so the single item shows the uploaded photo.
		waitFor(() -> strip.getChildCount() == 1 && size(strip.getChildAt(0), R.id.ItemImage) == 8);
		strip.getChildAt(0).performClick();
		Activity detail = next(page);
		waitFor(() -> screen(detail).contains(des));
	}

	@Test
	public void postTangleFromCameraPage() throws Exception {
		ActivityController<MainActivity> controller = main(newUser("纠结者", "男", "secret1"));
		MainActivity main = controller.get();
		String des = "哪件好" + System.nanoTime();
		jpeg("l" + System.nanoTime() + ".jpg", Color.RED, 8, 6);
		jpeg("r" + System.nanoTime() + ".jpg", Color.BLUE, 6, 8);
		MainActivity.m_vp.setCurrentItem(2);
		settle(100);
		click(main, R.id.jiujie_photoLin);
		// Paused while the publisher is in front and resumed after, as the main screen would be
		// around another screen.
		controller.pause();
		XiangJiActivity publisher = next(main);
		pick(publisher, R.id.photo_left, 0);
		pick(publisher, R.id.photo_right, 1);
		type(publisher, R.id.jiujie_context_edit, des);
		click(publisher, R.id.filterBtn);
		waitFor(() -> publisher.isFinishing());
		assertEquals("发布成功", toast());
		controller.resume();

		// The tangle feed (page 1): the left photo on the left, the right one on the right.
		MainActivity.m_vp.setCurrentItem(1);
		ViewGroup feed = (ViewGroup) main.findViewById(R.id.jiujieList);
		// The left file is 8 wide and the right 6 wide, so img1 and img3 of the first row show
		// them in the right places.
		waitFor(() -> screen(main).contains(des) && size(feed.getChildAt(0), R.id.jiujie_left_img1) == 8
				&& size(feed.getChildAt(0), R.id.jiujie_left_img3) == 6);

		// The poster's page shows it in its tangle strip.
		MainActivity.m_vp.setCurrentItem(4);
		settle(100);
		click(main, R.id.personal_documentLin);
		Activity page = next(main);
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.id_horizontalScrollView_jiujie)).getChildAt(0);
		// The tangle strip's one item must show the left image in img1 and the right in img2.
		waitFor(() -> strip.getChildCount() == 1 && size(strip.getChildAt(0), R.id.img1) == 8
				&& size(strip.getChildAt(0), R.id.img2) == 6);
	}

	@Test
	public void signedOutCameraOpensLogin() {
		MainActivity main = main(newUser("访客", "男", "secret1")).get();
		MainActivity.m_vp.setCurrentItem(4);
		settle(100);
		click(main, R.id.mine_settingLinear);
		Activity settings = next(main);
		// Signing out starts a new MainActivity, which the clicks below use.
		click(settings, R.id.exit_accountBtn);
		MainActivity signedOut = next(settings);
		MainActivity.m_vp.setCurrentItem(2);
		settle(100);
		click(signedOut, R.id.image_photoLin);
		// The camera page entry and the footer each start LoginActivity instead of the publisher.
		assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
		click(signedOut, R.id.ll_foot_xiangj);
		assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signedOut.isFinishing());
	}

	/** Nothing is sent without the photos: a pick left empty comes back cancelled; a second tick is refused. */
	@Test
	public void sendNeedsPhotos() throws Exception {
		String phone = newUser("犹豫", "女", "secret1");
		ActivityController<MainActivity> controller = main(phone);
		MainActivity main = controller.get();
		jpeg("x" + System.nanoTime() + ".jpg", Color.GREEN, 8, 6);
		jpeg("y" + System.nanoTime() + ".jpg", Color.BLACK, 6, 8);
		click(main, R.id.ll_foot_xiangj);
		XiangJiActivity photo = next(main);
		click(photo, R.id.image_photoLin);
		// No indexes: nothing is ticked, so the picker returns without a photo.
		pick(photo, R.id.photo_add);
		click(photo, R.id.filterBtn);
		assertEquals("请选择照片", toast());
		assertTrue(!photo.isFinishing());

		MainActivity.m_vp.setCurrentItem(2);
		settle(100);
		click(main, R.id.jiujie_photoLin);
		XiangJiActivity tangle = next(main);
		// Two ticks where the slot allows one: the second is refused with a toast.
		pick(tangle, R.id.photo_left, 0, 1);
		assertEquals("最多选择1张图片", toast());
		click(tangle, R.id.filterBtn);
		// The right slot was never filled, so sending is refused.
		assertEquals("请选择两张照片", toast());
		settle(200);
		// The settle gives any request time to reach the backend before both post lists are read
		// as empty.
		String cid = prefs().getString("CustomerID", "");
		assertEquals("[]", api("user/GetUserFiguerList", "cid", cid));
		assertEquals("[]", api("user/GetUserTangleList", "cid", cid));
	}

	/** The width of the bitmap the row's image view shows (0 when none). */
	private static int size(View row, int id) {
		// A null row, or an image view without a bitmap, gives 0, so waitFor keeps polling.
		Drawable d = row == null ? null : ((ImageView) row.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable
				? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
