/*
 * Exercises the me tab and the screens reached from it or from another user's personal page: the
 * profile editor with its wheel pickers and head image, another user's document and personal page,
 * follows and letters. Backend state is made first through api and upload, then the screens are
 * launched from the launcher. The fields main and page hold the controllers of the main screen and
 * personal page that the helpers built last, so a test can pause and resume them to see whether
 * they show an edit. MediaStoreStandIn serves as the media provider that the camera path of the
 * head image test writes through.
 */
package com.zalvotro.feshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me screens: the me tab, editing one's profile and head image, another user's profile, personal pages, follows, letters. */
public class MeTest extends AppTestBase {

	private static final String PW = "secret1";
	/**
	 * Set by meTab's callers, document and visit; a test that has not run one of them finds it
	 * unset.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * The personal page that document or visit opened last.
	 */
	private ActivityController<PersonalPageActivity> page;

	@Test
	public void meTabShowsTheUserAndOpensEachEntry() throws Exception {
		String phone = newUser("阿明", "男", PW);
		String cid = signIn(phone, PW);
		// modifyuserinfor is keyed by the phone here through Logid; setAge keys it by cid.
		api("user/modifyuserinfor", "Logid", phone, "Commend", "天天向上");
		String photo = JSON.parseObject(upload("ui/SendFigurePhoto", new String[] { "cid", cid, "Des", "我" },
				new String[] { "img0.jpg" }, image("jpg", 40, 30))).getString("FPId");
		// The grader's signIn replaces the stored user, so the next line stores the phone's user
		// again before launch.
		api("ui/GradeImg", "cid", signIn(newUser("评委", "女", PW), PW), "Pid", photo, "Score", "8");
		signIn(phone, PW);

		MainActivity m = meTab().get();
		// Right after launch the latest dialog is the me tab's loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("the loading dialog stays while the profile loads", loading.isShowing());
		// 8.0 is the one grade of 8; once it shows, the dialog must be gone.
		waitFor(() -> text(m, R.id.CoustmerScore).equals("8.0"));
		assertFalse(loading.isShowing());
		assertEquals("阿明", text(m, R.id.nickname));
		assertEquals("天天向上", text(m, R.id.commend));
		assertEquals(R.drawable.boy_icon, iconOf(m, R.id.sexImg));
		// Waits until a bitmap has loaded into the head image.
		waitFor(() -> headWidth(m) == 64);

		int[] entries = { R.id.personal_documentLin, R.id.mine_messageLinear, R.id.mine_friendLinear,
				R.id.mine_incomeLinear, R.id.mine_attLinear, R.id.mine_blackLinear, R.id.mine_settingLinear };
		Class<?>[] screens = { PersonalPageActivity.class, MessageActivity.class, FriendsActivity.class,
				IncomeActivity.class, AttentionActivity.class, BlacklistActivity.class, SettingActivity.class };
		// Each entry opens its own screen with the user's CustomerID; getNextStartedActivity takes
		// the intent off the queue, so every round reads only its own click.
		for (int i = 0; i < entries.length; i++) {
			click(m, entries[i]);
			Intent started = shadowOf(m).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(cid, started.getStringExtra("CustomerID"));
		}
	}

	@Test
	public void editedProfileIsSavedAndShownOnTheMeTabAndPersonalPage() throws Exception {
		String phone = newUser("旧名", "男", PW);
		String cid = signIn(phone, PW);
		ActivityController<PersonalDocumentActivity> doc = document();
		PersonalDocumentActivity d = doc.get();

		click(d, R.id.nicknameLin);
		Activity nickname = next(d);
		// The space typed into the nickname is not in the shown or saved value, which reads "新名".
		type(nickname, R.id.nicknameEdit, "新 名");
		// The nickname screen is left with its back button and the signature with its confirm
		// button; both still close.
		click(nickname, R.id.back_linear);
		click(d, R.id.signatureLin);
		Activity signature = next(d);
		type(signature, R.id.sidnatureEdit, "今天 很好");
		click(signature, R.id.filterBtn);
		assertTrue(nickname.isFinishing() && signature.isFinishing());
		// Pausing and resuming the editor makes it show what the two screens returned.
		doc.pause().resume();
		assertEquals("新名", text(d, R.id.nicknameText));
		assertEquals("今天很好", text(d, R.id.signatureText));

		click(d, R.id.sexLin);
		// Each spin moves its wheel by that many items from where it stands; the moves land on the
		// values checked below.
		spin(R.id.wheelview, 1, R.id.sexcompleteBtn);
		click(d, R.id.incomeLin);
		spin(R.id.wheelview, 3, R.id.sexcompleteBtn);
		click(d, R.id.statureLin);
		spin(R.id.wheelview, 20, R.id.sexcompleteBtn);
		click(d, R.id.weightLin);
		spin(R.id.wheelview, 25, R.id.sexcompleteBtn);
		click(d, R.id.birthdayLin);
		// buttonId 0 leaves the birthday dialog open for its month and day wheels.
		spin(R.id.year, 40, 0);
		spin(R.id.month, 4, 0);
		spin(R.id.day, 14, R.id.completeBtn);
		String shown = screen(d);
		assertTrue(shown, shown.contains("女\n") && shown.contains("5000-8000元") && shown.contains("170 cm")
				&& shown.contains("60 kg") && shown.contains("1990-05-15"));

		click(d, R.id.filterBtn);
		waitFor(() -> d.isFinishing());
		assertEquals("保存成功", toast());
		// The birthday is sent as seconds since the epoch, here at midnight in the JVM's default
		// zone.
		long birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-15").getTime() / 1000;
		assertEquals("新名|今天很好|女|3|170|60|" + birthday,
				profile(cid, "Name", "Commend", "Sex", "Money", "Heigh", "weight", "Lbirthday"));

		// Both screens built by document() are resumed and must pick up the saved profile.
		page.pause().resume();
		PersonalPageActivity p = page.get();
		waitFor(() -> text(p, R.id.nickname).equals("新名"));
		assertEquals("今天很好", text(p, R.id.commend));
		assertEquals(R.drawable.girl_icon, iconOf(p, R.id.sexImg));
		main.pause().resume();
		MainActivity m = main.get();
		waitFor(() -> text(m, R.id.nickname).equals("新名"));
		assertEquals("今天很好", text(m, R.id.commend));
		assertEquals(R.drawable.girl_icon, iconOf(m, R.id.sexImg));
	}

	/** Saving a new nickname alone sends the loaded income, height, weight and birthday back unchanged. */
	@Test
	public void savingTheNicknameKeepsTheOtherFields() {
		String phone = newUser("小红", "女", PW);
		String cid = signIn(phone, PW);
		// The height is set as "height" but read back from the field "Heigh".
		api("user/modifyuserinfor", "Logid", phone, "Money", "3", "height", "170", "weight", "55",
				"Lbirthday", "631152000");
		ActivityController<PersonalDocumentActivity> doc = document();
		PersonalDocumentActivity d = doc.get();
		click(d, R.id.nicknameLin);
		Activity nickname = next(d);
		type(nickname, R.id.nicknameEdit, "小红红");
		click(nickname, R.id.back_linear);
		doc.pause().resume();
		click(d, R.id.filterBtn);
		waitFor(() -> d.isFinishing());
		// Only the name changed; the income, height, weight and birthday come back as set.
		assertEquals("小红红|3|170|55|631152000", profile(cid, "Name", "Money", "Heigh", "weight", "Lbirthday"));
	}

	@Test
	public void takenAndCroppedPictureBecomesTheHeadOnTheMeTab() throws Exception {
		String phone = newUser("头像", "男", PW);
		signIn(phone, PW);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under MediaStore.AUTHORITY, the provider receives the inserts the app makes
		// to the media store.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
		PersonalDocumentActivity d = document().get();
		click(d, R.id.head_portraitLinear);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture).performClick();
		Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app stores its picture where EXTRA_OUTPUT says.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 480 by 360 JPEG is written where the camera would write its picture.
		Files.write(new File(output.getPath()).toPath(), image("jpg", 480, 360));
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(output, crop.getData());
		// The crop app hands back the outputX by outputY square itself ("return-data").
		Bitmap square = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(output.getPath()), 350, 350, true);
		shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		waitFor(() -> "保存成功".equals(toast()));
		String head = JSON.parseObject(api("user/GetHeadimg", "Logid", phone)).getString("Headimg");
		assertTrue(head, head.startsWith("/Upload/Head/"));
		// A picture picked from the gallery goes to the same crop.
		click(d, R.id.head_portraitLinear);
		ShadowDialog.getLatestDialog().findViewById(R.id.from_the_album_selected).performClick();
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any content Uri will do; the crop must get it back as its data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(d).getNextStartedActivityForResult().intent.getData());

		// Resuming the main screen must reload the head image at the cropped width.
		main.pause().resume();
		waitFor(() -> headWidth(main.get()) == 350);
	}

	@Test
	public void anotherUsersProfileShowsTheirDocument() {
		// The nanoTime suffix makes the find screen return exactly one match.
		String name = unique("乙");
		String b = newUser(name, "女", PW);
		api("user/modifyuserinfor", "Logid", b, "Commend", "爱摄影", "Money", "2", "height", "165", "weight", "50");
		signIn(newUser("甲", "男", PW), PW);
		PersonalPageActivity p = visit(name).get();
		click(p, R.id.personal_pageLin);
		Activity doc = next(p);
		assertTrue(doc instanceof PersonalDocumentActivity1);
		waitFor(() -> screen(doc).contains(name));
		String shown = screen(doc);
		assertTrue(shown, shown.contains("爱摄影") && shown.contains("3000-5000元") && shown.contains("165")
				&& shown.contains("50") && shown.contains("0.0"));
		assertEquals(R.drawable.girl_icon, iconOf(doc, R.id.sex_img));
	}

	@Test
	public void personalPageShowsStripsAndFollowSurvivesAReopen() throws Exception {
		String name = unique("丙");
		String owner = signIn(newUser(name, "男", PW), PW);
		api("user/modifyuserinfor", "Logid", owner, "Commend", "你好");
		upload("ui/SendFigurePhoto", new String[] { "cid", owner, "Des", "一" }, new String[] { "img0.jpg" },
				image("jpg", 40, 30));
		String newest = JSON.parseObject(upload("ui/SendFigurePhoto", new String[] { "cid", owner, "Des", "二" },
				new String[] { "img0.jpg" }, image("jpg", 40, 30))).getString("FPId");
		String tangle = JSON.parseObject(upload("ui/SendTanglePhoto", new String[] { "cid", owner, "Des", "选哪个" },
				new String[] { "img0.jpg", "img1.jpg" }, image("jpg", 40, 30), image("jpg", 40, 30))).getString("DId");
		String me = signIn(newUser("丁", "女", PW), PW);

		PersonalPageActivity p = visit(name).get();
		ViewGroup photos = strip(p, R.id.id_horizontalScrollView);
		ViewGroup tangles = strip(p, R.id.id_horizontalScrollView_jiujie);
		// Two photos and one tangle, and the name, show that all of the page's replies are in.
		waitFor(() -> photos.getChildCount() == 2 && tangles.getChildCount() == 1 && text(p, R.id.nickname).equals(name));
		assertEquals("你好", text(p, R.id.commend));
		assertEquals("0.0", text(p, R.id.coustmerScore));
		// The first strip item is the newest photo.
		photos.getChildAt(0).performClick();
		Intent detail = shadowOf(p).getNextStartedActivity();
		assertEquals(FeiXiuDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest, detail.getStringExtra("ImgId"));
		tangles.getChildAt(0).performClick();
		detail = shadowOf(p).getNextStartedActivity();
		assertEquals(JiujieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(tangle, detail.getStringExtra("idStr"));

		// The toast comes at once on the click; the relation then appears on the backend.
		click(p, R.id.attLin);
		assertEquals("已关注", toast());
		waitFor(() -> relation(me, "Concern").contains(owner));
		// A fresh page from the same intent must read the follow back from the backend.
		PersonalPageActivity reopened = reopen(p);
		waitFor(() -> text(reopened, R.id.attText).equals("已关注"));
		click(reopened, R.id.attLin);
		assertEquals("已取消关注", toast());
		waitFor(() -> !relation(me, "Concern").contains(owner));
		PersonalPageActivity again = reopen(reopened);
		waitFor(() -> text(again, R.id.nickname).equals(name));
		assertEquals("关注", text(again, R.id.attText));
	}

	/** The owner follows another user before the letter writer: the mutual follow is not at the same index in both lists. */
	@Test
	public void letterToAMutualFollowerReachesTheirMessages() {
		String name = unique("戊");
		String owner = newUser(name, "女", PW);
		String ownerCid = signIn(owner, PW);
		String other = signIn(newUser("己", "男", PW), PW);
		String me = signIn(newUser("庚", "男", PW), PW);
		// The owner follows the other user first, so the mutual follow is at a different index in
		// the owner's and the writer's lists.
		api("user/AddRelation", "cid", ownerCid, "Tocid", other);
		api("user/AddRelation", "cid", ownerCid, "Tocid", me);
		api("user/AddRelation", "cid", me, "Tocid", ownerCid);

		PersonalPageActivity p = visit(name).get();
		View letter = p.findViewById(R.id.letterLin);
		// The listener and the name show that the page's replies have been handled.
		waitFor(() -> letter.hasOnClickListeners() && text(p, R.id.nickname).equals(name));
		letter.performClick();
		Activity write = next(p);
		assertTrue(write instanceof LetterActivity);
		assertTrue(screen(write).contains(name));
		type(write, R.id.letterEdit, "周末见");
		click(write, R.id.filterBtn);
		waitFor(() -> write.isFinishing());
		assertEquals("发送成功", toast());

		signIn(owner, PW);
		MainActivity m = (main = meTab()).get();
		click(m, R.id.mine_messageLinear);
		Activity messages = next(m);
		ListView list = messages.findViewById(R.id.messageList);
		// The letter, then the notice of the letter writer's follow.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		// Index 0 is the letter's row.
		assertEquals(0, shadowOf(list).findIndexOfItemContainingText("庚\t给你发来了私信"));
		shadowOf(list).performItemClick(0);
		assertTrue(screen(next(messages)).contains("周末见"));
	}

	/** The viewed user follows nobody, then only someone else, then has a mutual follower who is not the viewer. */
	@Test
	public void letterToSomeoneWhoDoesNotFollowBackShowsTheToast() {
		String name = unique("辛");
		String owner = signIn(newUser(name, "男", PW), PW);
		String other = signIn(newUser("癸", "男", PW), PW);
		String me = signIn(newUser("壬", "女", PW), PW);
		api("user/AddRelation", "cid", me, "Tocid", owner);
		PersonalPageActivity p = visit(name).get();
		// Rows: no new follow; the owner follows someone else; that person follows the owner back.
		// The viewer follows the owner from the start but is never followed back, so each round
		// must give the toast.
		String[][] follows = { {}, { owner, other }, { other, owner } };
		for (String[] follow : follows) {
			if (follow.length > 0) {
				api("user/AddRelation", "cid", follow[0], "Tocid", follow[1]);
				p = reopen(p);
			}
			View letter = p.findViewById(R.id.letterLin);
			waitFor(letter::hasOnClickListeners);
			letter.performClick();
			assertEquals("互相关注后才可以私信哦", toast());
			// A refused letter starts no screen.
			assertEquals(null, shadowOf(p).getNextStartedActivity());
		}
	}

	// ---- helpers

	/** The device's media store: writes each inserted image to a file and gives its path as the DATA column. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * The file at index i holds the image with id i + 1.
		 */
		private final List<File> images = new ArrayList<File>();

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The first insert makes image1.jpg under the cache directory and returns the Uri
			// ending in /1.
			images.add(new File(getContext().getCacheDir(), "image" + (images.size() + 1) + ".jpg"));
			Uri image = ContentUris.withAppendedId(uri, images.size());
			try {
				// Through the shadow resolver, opening an output stream on the returned Uri writes
				// into the file.
				shadowOf(getContext().getContentResolver()).registerOutputStream(image, new FileOutputStream(image(image)));
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
			return image;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// Any projection gets one row with the image's file path as DATA.
			cursor.addRow(new Object[] { image(uri).getPath() });
			return cursor;
		}

		private File image(Uri uri) {
			// Ids start at 1, so id 1 is index 0.
			return images.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public String getType(Uri uri) { return "image/jpeg"; }
	}

	/** The signed-in user's main screen from the launcher, on the me tab. */
	private static ActivityController<MainActivity> meTab() {
		ActivityController<MainActivity> main = nextController(launch());
		waitForAppId();
		// Goes to the me tab by its footer button, not through m_vp.
		click(main.get(), R.id.ll_foot_me);
		return main;
	}

	/** Me tab, own personal page, then the profile editor once its profile has loaded. */
	private ActivityController<PersonalDocumentActivity> document() {
		main = meTab();
		click(main.get(), R.id.personal_documentLin);
		page = nextController(main.get());
		click(page.get(), R.id.personal_pageLin);
		ActivityController<PersonalDocumentActivity> doc = nextController(page.get());
		TextView birthday = doc.get().findViewById(R.id.birthdayText);
		// A non-empty birthday shows that the editor's profile has loaded.
		waitFor(() -> birthday.length() > 0);
		return doc;
	}

	/** The personal page of the user with that name, found from the find screen (main, page 3). */
	private ActivityController<PersonalPageActivity> visit(String name) {
		main = nextController(launch());
		waitForAppId();
		click(main.get(), R.id.ll_foot_mojing);
		click(main.get(), R.id.findLin);
		Activity find = next(main.get());
		type(find, R.id.searchEdit, name);
		ListView list = find.findViewById(R.id.findList);
		// A unique name gives exactly one result.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		return page = nextController(find);
	}

	private static PersonalPageActivity reopen(PersonalPageActivity p) {
		// Finishing the old page first and building a new one from its intent makes the page load
		// again from the backend.
		p.finish();
		return Robolectric.buildActivity(PersonalPageActivity.class, p.getIntent()).setup().get();
	}

	/**
	 * Drags the wheel with the given id in the dialog on top by that many items (finger up, slowly, so
	 * it does not fling), then taps the button with the given id (0: none).
	 */
	private static void spin(int wheelId, int items, int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Idling lets the dialog lay out, so the wheel's items have a height.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup wheel = dialog.findViewById(wheelId);
		int step = wheel.getChildAt(0).getHeight();
		assertTrue("wheel laid out", step > 0);
		long down = SystemClock.uptimeMillis();
		// Down at the centre, moved up by items times step at 100 ms, held until 1000 ms, lifted
		// at 1100 ms. With 3 items of 40 pixels the finger ends 120 pixels above the centre, and
		// the long hold leaves no velocity for a fling.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0, 0 }, { MotionEvent.ACTION_MOVE, 100, 1 },
				{ MotionEvent.ACTION_MOVE, 1000, 1 }, { MotionEvent.ACTION_UP, 1100, 1 } }) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + e[1], e[0], wheel.getWidth() / 2f,
					wheel.getHeight() / 2f - e[2] * items * step, 0));
		}
		// Lets the wheel settle on its item before the button is tapped.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		if (buttonId != 0) {
			dialog.findViewById(buttonId).performClick();
		}
	}

	private static int iconOf(Activity activity, int id) {
		// The drawable resource the image was made from, for comparison with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Width of the picture loaded into the me tab's head image, 0 before one has loaded. */
	private static int headWidth(Activity main) {
		ImageView head = main.findViewById(R.id.headCircleImage);
		return head.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static ViewGroup strip(Activity activity, int id) {
		// The scroll view's first child is the row that holds one view per item.
		return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	/** The backend's values of the user's profile fields, joined by "|". */
	private static String profile(String cid, String... fields) {
		JSONObject profile = JSON.parseObject(api("user/GetUserInfor", "cid", cid));
		// A field missing from the reply joins as "null".
		return Arrays.stream(fields).map(profile::getString).collect(Collectors.joining("|"));
	}

	/** The CustomerIDs in the Concern or BeConcern list of the user. */
	private static String relation(String cid, String list) {
		// The list's JSON text, so contains finds a CustomerID within it.
		return JSON.parseObject(api("user/getrelation", "cid", cid)).getJSONArray(list).toJSONString();
	}

	private static String unique(String prefix) {
		return prefix + System.nanoTime();
	}
}
