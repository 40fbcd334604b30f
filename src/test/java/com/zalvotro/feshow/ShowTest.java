package com.zalvotro.feshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.activity.BigImageViewActivity;
import com.zalvotro.feshow.activity.FeiXiuDetailActivity;
import com.zalvotro.feshow.activity.FilterActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.bean.FeiXiuBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.widght.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The show (FeiXiu) screens: feed, filter, photo detail and grading, comments, report, blacklist, delete, share. */
public class ShowTest extends AppTestBase {

	/** Posts a photo as the backend's ui/SendFigurePhoto takes it (multipart: cid, ImgDes, the file); returns FPId. */
	private static String post(String cid, String des) {
		return JSON.parseObject(upload("ui/SendFigurePhoto", new String[] { "cid", cid, "ImgDes", des },
				new String[] { "Photo.png" }, image("png", 40, 30))).getString("FPId");
	}

	private static String user(String name, String sex) {
		return customerId(newUser(name, sex, "secret1"), "secret1");
	}

	/** Signs the viewer in and opens the main screen from the launcher (page 0 is the feed). */
	private static ActivityController<MainActivity> startMain(String phone) {
		signIn(phone, "secret1");
		ActivityController<MainActivity> main = nextController(launch());
		waitForAppId();
		// The first page's two loads (onCreate and onResume each send one) have answered before a test
		// changes tabs: the first reply closes the loading dialog, the second follows it.
		waitFor(new Condition() {
			public boolean met() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		settle(300);
		return main;
	}

	/** Starts the app for the viewer and opens the followed feed. */
	private static MainActivity followedFeed(String viewer) {
		MainActivity main = startMain(viewer).get();
		tap(main, R.id.attentionBtn);
		return main;
	}

	/** Clicks a view of the feed page (the main screen's hidden title bar has views with the same ids). */
	private static void tap(Activity main, int id) {
		((View) main.findViewById(R.id.list).getParent()).findViewById(id).performClick();
	}

	private static List<FeiXiuBean> feed(Activity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.list)).getAdapter();
		List<FeiXiuBean> items = new ArrayList<FeiXiuBean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((FeiXiuBean) adapter.getItem(i));
		}
		return items;
	}

	private static List<String> des(Activity main) {
		List<String> d = new ArrayList<String>();
		for (FeiXiuBean b : feed(main)) {
			d.add(b.getImgDes());
		}
		return d;
	}

	private static void waitForFeed(final Activity main, final int size, final String first) {
		waitFor(new Condition() {
			public boolean met() {
				List<String> d = des(main);
				return d.size() == size && (first == null || d.get(0).equals(first));
			}
		});
	}

	/** Scrolls the list to its last item (the scroll listener then asks for the next page). */
	private static void scrollToEnd(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list);
		list.setSelection(list.getAdapter().getCount() - 1);
		settle(100);
	}

	/** Scrolls to the last item, then a pixel up and down: three scroll events there before any reply is let in. */
	private static void scrollToEndAtOnce(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < 30; i++) {
			list.scrollListBy(list.getHeight());
		}
		list.scrollListBy(-1);
		list.scrollListBy(1);
	}

	private static void pull(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list);
		list.setSelection(0);
		settle(50);
		long t = SystemClock.uptimeMillis();
		float pulled = 100 * list.getResources().getDisplayMetrics().density;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20 + pulled / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 20 + pulled, 0));
	}

	/** Opens the detail of the feed item with this description as a tap on it does. */
	private static FeiXiuDetailActivity open(Activity main, String des) {
		ListView list = (ListView) main.findViewById(R.id.list);
		int i = des(main).indexOf(des);
		assertTrue(des, i >= 0);
		list.getAdapter().getView(i, null, list).performClick();
		final FeiXiuDetailActivity detail = next(main);
		waitFor(new Condition() {
			public boolean met() {
				return commentAdapter(detail) != null && !"".equals(text(detail, R.id.scoreText));
			}
		});
		return detail;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static ListAdapter commentAdapter(Activity detail) {
		ListAdapter a = ((ListView) detail.findViewById(R.id.detailList)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : null;
	}

	/** The comment rows as "name:text", with ">name" for the one a reply is addressed to. */
	private static List<String> comments(Activity detail) {
		ListAdapter a = commentAdapter(detail);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			ViewGroup row = (ViewGroup) a.getView(i, null, null);
			ViewGroup reply = (ViewGroup) row.findViewById(R.id.ll_reply);
			rows.add(((TextView) row.findViewById(R.id.imgName)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.imgContext)).getText()
					+ (reply.getChildCount() > 0 ? ">" + ((TextView) reply.findViewById(R.id.To_imgName)).getText() : ""));
		}
		return rows;
	}

	/** The comment row on the screen (below the list's header). */
	private static View row(Activity detail, int i) {
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		list.setSelection(i + 1);
		settle(50);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private static void waitForComments(final Activity detail, final String... rows) {
		waitFor(new Condition() {
			public boolean met() {
				return comments(detail).equals(Arrays.asList(rows));
			}
		});
	}

	/** Types into the comment dialog just opened and sends it. */
	private static Dialog send(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.review)).setText(text);
		d.findViewById(R.id.send_btn).performClick();
		return d;
	}

	/** Presses 确定 on the confirmation dialog showing. */
	private static void confirm() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d instanceof AlertDialog) {
				Button sure = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
				if (sure != null && "确定".equals(sure.getText().toString())) {
					sure.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no confirmation dialog");
	}

	/** The feed shows 10, scrolling to the end appends page 2 (12), and a further page is empty. */
	private static void pageThrough(Activity main, String first) {
		waitForFeed(main, 10, first);
		scrollToEnd(main);
		waitForFeed(main, 12, first);
		scrollToEnd(main);
		settle(300);
		assertEquals(12, des(main).size());
	}

	private static void top(Activity main) {
		((ListView) main.findViewById(R.id.list)).setSelection(0);
	}

	private static FilterActivity openFilter(MainActivity main) {
		tap(main, R.id.filterBtn);
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
	}

	/** Presses the filter screen's 完成 and hands its result back to the feed. */
	private static void finishFilter(MainActivity main, FilterActivity filter) {
		click(filter, R.id.filterBtn);
		assertTrue(filter.isFinishing());
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	@Test
	public void feedShowsPopularAndFollowedPagesAndRefreshes() {
		String owner = user("秀主", "女");
		for (int i = 1; i <= 25; i++) {
			post(owner, "f" + i);
		}
		String top = post(owner, "f-top");
		String other = user("路人", "男");
		api("ui/GradeImg", "Pid", top, "cid", other, "Score", "10");
		api("ui/GradeImg", "Pid", post(other, "f-other"), "cid", owner, "Score", "10");
		String viewer = newUser("看客", "男", "secret1");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);

		final MainActivity main = startMain(viewer).get();
		waitFor(new Condition() {
			public boolean met() {
				return des(main).contains("f-top") && des(main).contains("f-other");
			}
		});
		tap(main, R.id.attentionBtn);
		waitFor(new Condition() {
			public boolean met() {
				return des(main).size() == 10 && !des(main).contains("f-other");
			}
		});
		assertEquals("f-top", des(main).get(0));
		// Scroll events at the end while page 2 is loading ask for no further page.
		scrollToEndAtOnce(main);
		waitForFeed(main, 20, "f-top");
		settle(300);
		assertEquals(20, des(main).size());
		scrollToEnd(main);
		waitForFeed(main, 26, "f-top");
		post(owner, "f-new");
		pull(main);
		waitForFeed(main, 10, "f-new");
		// A refresh that fails ends, so the next pull refreshes again.
		String serviceIp = Constants.service_ip;
		Constants.service_ip = "http://127.0.0.1:1/api/";
		try {
			pull(main);
			waitFor(new Condition() {
				public boolean met() {
					return !ShadowDialog.getLatestDialog().isShowing();
				}
			});
		} finally {
			Constants.service_ip = serviceIp;
		}
		post(owner, "f-after");
		pull(main);
		waitForFeed(main, 10, "f-after");
	}

	@Test
	public void tabsResumeAndFilterReloadFromPageOne() {
		String owner = user("秀主", "女");
		for (int i = 1; i <= 12; i++) {
			post(owner, "p" + i);
		}
		String viewer = newUser("看客", "男", "secret1");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);
		ActivityController<MainActivity> controller = startMain(viewer);
		MainActivity main = controller.get();
		tap(main, R.id.attentionBtn);
		pageThrough(main, "p12");
		// Each reload asks for page 1 again (it replaces the list) and lets scrolling page on.
		top(main);
		controller.pause().resume();
		pageThrough(main, "p12");
		top(main);
		finishFilter(main, openFilter(main));
		pageThrough(main, "p12");
		top(main);
		tap(main, R.id.attentionBtn);
		pageThrough(main, "p12");
		top(main);
		tap(main, R.id.popularBtn);
		waitForFeed(main, 10, null);
		scrollToEnd(main);
		waitFor(new Condition() {
			public boolean met() {
				return des(controller.get()).size() > 10;
			}
		});
	}

	/** Picks wheel items in the filter's dialog just opened (ages start at 16, scores at 0) and presses a button. */
	private static void pick(FilterActivity filter, int viewId, int low, int high, int button) {
		click(filter, viewId);
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelview)).setCurrentItem(low);
		((WheelView) wheels.findViewById(R.id.wheelview1)).setCurrentItem(high);
		wheels.findViewById(button).performClick();
	}

	/** Finishes the filter and starts the app again: the feed shows the same photos before and after. */
	private static MainActivity finishAndRestart(MainActivity main, FilterActivity filter, String viewer, int size, String first) {
		finishFilter(main, filter);
		waitForFeed(main, size, first);
		main = followedFeed(viewer);
		waitForFeed(main, size, first);
		return main;
	}

	@Test
	public void filterKeepsSexAndAgeAndTheFeedFollowsIt() {
		String viewer = newUser("看客", "男", "secret1");
		String[] users = new String[5];
		int[] ages = { 24, 47, 27, 54, 68 };
		for (int i = 0; i < 5; i++) {
			users[i] = user("u" + ages[i], i < 2 || i == 4 ? "女" : "男");
			setAge(users[i], ages[i]);
			String pid = post(users[i], "by " + ages[i]);
			api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", users[i]);
			if (ages[i] == 68) {
				api("ui/GradeImg", "Pid", pid, "cid", users[0], "Score", "9");
			}
		}
		MainActivity main = followedFeed(viewer);
		waitForFeed(main, 5, null);

		FilterActivity filter = openFilter(main);
		click(filter, R.id.toggleButton);
		click(filter, R.id.girlLinear);
		pick(filter, R.id.ageLiner, 4, 14, R.id.completeBtn);
		assertEquals("20-30", text(filter, R.id.ageText) + "-" + text(filter, R.id.ageText2));
		// The next start of the app keeps the choices: the first feed and the filter screen show them.
		main = finishAndRestart(main, filter, viewer, 1, "by 24");
		filter = openFilter(main);
		assertEquals("20-30", text(filter, R.id.ageText) + "-" + text(filter, R.id.ageText2));
		assertTrue(filter.findViewById(R.id.ageText2).isShown());

		// 不限 after an age range sends no age limit; a saved score range applies after the next start.
		pick(filter, R.id.ageLiner, 0, 0, R.id.noLimitBtn);
		pick(filter, R.id.scoreLin, 6, 10, R.id.completeBtn);
		main = finishAndRestart(main, filter, viewer, 1, "by 68");

		// 不限 after a score range sends no score limit, and after a stature or weight range returns 不限;
		// the age dialog closed with back keeps no age limit.
		filter = openFilter(main);
		assertEquals("6-10", text(filter, R.id.scoreText) + "-" + text(filter, R.id.scoreText2));
		pick(filter, R.id.scoreLin, 0, 5, R.id.noLimitBtn);
		for (int lin : new int[] { R.id.statureLin, R.id.weightLin }) {
			pick(filter, lin, 5, 10, R.id.completeBtn);
			pick(filter, lin, 0, 0, R.id.noLimitBtn);
		}
		click(filter, R.id.ageLiner);
		ShadowDialog.getLatestDialog().onBackPressed();
		finishFilter(main, filter);
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals("不限 不限", result.getStringExtra("stature") + " " + result.getStringExtra("weight"));
		waitForFeed(main, 3, "by 68");

		// With 保存筛选条件 off, 女 applies now but the next start's feed is unfiltered.
		filter = openFilter(main);
		assertEquals("不限", text(filter, R.id.ageText));
		click(filter, R.id.toggleButton);
		finishFilter(main, filter);
		waitForFeed(main, 3, "by 68");
		main = followedFeed(viewer);
		waitForFeed(main, 5, null);

		// A filter nobody matches empties the feed.
		filter = openFilter(main);
		click(filter, R.id.boyLinear);
		pick(filter, R.id.ageLiner, 2, 4, R.id.completeBtn);
		finishFilter(main, filter);
		waitForFeed(main, 0, null);
	}

	@Test
	public void photoDetailIsGradedAndOpensBigImage() {
		String owner = user("秀主", "女");
		String pid = post(owner, "d-photo");
		String viewer = newUser("看客", "男", "secret1");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);
		MainActivity main = followedFeed(viewer);
		waitForFeed(main, 1, "d-photo");
		final FeiXiuDetailActivity detail = open(main, "d-photo");
		String shown = screen(detail);
		assertTrue(shown, shown.contains("秀主") && shown.contains("d-photo") && shown.contains("0.0"));

		assertEquals("点赞", text(detail, R.id.score_detail_btn));
		click(detail, R.id.score_detail_btn);
		Dialog grade = ShadowDialog.getLatestDialog();
		grade.findViewById(R.id.okBtn).performClick();
		settle(200);
		assertTrue(grade.isShowing());
		grade.findViewById(R.id.eightScore).performClick();
		grade.findViewById(R.id.okBtn).performClick();
		waitFor(new Condition() {
			public boolean met() {
				return "8.0".equals(text(detail, R.id.scoreText));
			}
		});
		assertEquals("点赞成功", toast());
		assertTrue(!grade.isShowing());
		assertTrue(api("user/GetPhoto", "Pid", pid).contains("\"Score\":\"8\""));

		assertEquals("点赞详情", text(detail, R.id.score_detail_btn));
		click(detail, R.id.score_detail_btn);
		final Dialog details = ShadowDialog.getLatestDialog();
		waitFor(new Condition() {
			public boolean met() {
				return "8".equals(text(details, R.id.MyGradeNum));
			}
		});
		assertEquals("8.0 8.0 8.0", text(details, R.id.GradeTatel) + " " + text(details, R.id.ManGradeNum) + " "
				+ text(detail, R.id.GradeTatel));

		click(detail, R.id.img3);
		final BigImageViewActivity big = next(detail);
		assertTrue(big.getIntent().getStringExtra("url").endsWith("/Upload/Figure/small_" + pid + ".png"));
		waitFor(new Condition() {
			public boolean met() {
				return ((ImageView) big.findViewById(R.id.iv_show_big_pic)).getDrawable() != null;
			}
		});
	}

	@Test
	public void commentsAreSentRepliedToAndDeleted() {
		String owner = user("秀主", "女");
		String pid = post(owner, "c-photo");
		api("user/sendcomment", "cid", user("路人", "男"), "pid", pid, "Txt", "路过", "tocid", "");
		String viewer = newUser("看客", "男", "secret1");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);
		MainActivity main = followedFeed(viewer);
		waitForFeed(main, 1, "c-photo");
		FeiXiuDetailActivity detail = open(main, "c-photo");
		waitForComments(detail, "路人:路过");

		click(detail, R.id.comment_btn);
		Dialog empty = send("");
		settle(200);
		assertTrue(empty.isShowing());
		send("好看");
		waitForComments(detail, "路人:路过", "看客:好看");
		assertEquals("发送成功", toast());
		assertTrue(!empty.isShowing());

		row(detail, 0).performClick();
		send("谢谢");
		waitForComments(detail, "路人:路过", "看客:好看", "看客:谢谢>路人");

		row(detail, 1).performLongClick();
		confirm();
		waitForComments(detail, "路人:路过", "看客:谢谢>路人");
		assertEquals("删除成功", toast());
	}

	@Test
	public void reportAndBlacklistTheOwner() {
		String owner = user("秀主", "女");
		String viewer = newUser("看客", "男", "secret1");
		post(owner, "r-photo");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);
		MainActivity main = followedFeed(viewer);
		waitForFeed(main, 1, "r-photo");
		FeiXiuDetailActivity detail = open(main, "r-photo");

		click(detail, R.id.funtionView);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(!menu.findViewById(R.id.deleteLin).isShown());
		menu.findViewById(R.id.defriendLin).performClick();
		confirm();
		waitForToast("举报成功");
		for (String said : new String[] { "加入黑名单成功", "对方已在黑名单中" }) {
			click(detail, R.id.funtionView);
			ShadowDialog.getLatestDialog().findViewById(R.id.blackLin).performClick();
			confirm();
			waitForToast(said);
		}
		assertTrue(api("user/GetBlackList", "cid", customerId(viewer, "secret1")).contains(owner));
	}

	@Test
	public void ownPhotoIsDeletedAndLeavesTheFeed() {
		String phone = newUser("秀主", "女", "secret1");
		String pid = post(customerId(phone, "secret1"), "x-photo");
		api("ui/GradeImg", "Pid", pid, "cid", user("路人", "男"), "Score", "10");
		ActivityController<MainActivity> controller = startMain(phone);
		final MainActivity main = controller.get();
		waitFor(new Condition() {
			public boolean met() {
				return des(main).contains("x-photo");
			}
		});
		FeiXiuDetailActivity detail = open(main, "x-photo");
		assertEquals("点赞详情", text(detail, R.id.score_detail_btn));
		click(detail, R.id.funtionView);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(!menu.findViewById(R.id.blackLin).isShown() && !menu.findViewById(R.id.defriendLin).isShown());
		menu.findViewById(R.id.deleteLin).performClick();
		confirm();
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// The photo's detail opened again fails to load: its like area and function icon do nothing.
		FeiXiuDetailActivity gone = Robolectric.buildActivity(FeiXiuDetailActivity.class, detail.getIntent()).setup().get();
		settle(500);
		Dialog shown = ShadowDialog.getLatestDialog();
		click(gone, R.id.funtionView);
		click(gone, R.id.score_detail_btn);
		assertTrue(ShadowDialog.getLatestDialog() == shown);
		controller.pause().resume();
		waitFor(new Condition() {
			public boolean met() {
				return !des(main).contains("x-photo");
			}
		});
		assertTrue(get(server.baseUrl() + "/api/user/GetPhoto", "Pid", pid).contains("\"ErrCode\":0"));
	}

	@Test
	public void shareHandsThePhotoToTheChooser() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String owner = user("秀主", "女");
		String pid = post(owner, "s-photo");
		api("ui/GradeImg", "Pid", pid, "cid", user("男评", "男"), "Score", "6");
		api("ui/GradeImg", "Pid", pid, "cid", user("女评", "女"), "Score", "9");
		String viewer = newUser("看客", "男", "secret1");
		api("user/AddRelation", "cid", customerId(viewer, "secret1"), "Tocid", owner);
		MainActivity main = followedFeed(viewer);
		waitForFeed(main, 1, "s-photo");
		final FeiXiuDetailActivity detail = open(main, "s-photo");
		waitFor(new Condition() {
			public boolean met() {
				return "7.5".equals(text(detail, R.id.GradeTatel));
			}
		});
		// With no folder for the picture, sharing does not crash.
		File blocker = new File(Environment.getExternalStorageDirectory(), "zalvotro");
		assertTrue(blocker.createNewFile());
		click(detail, R.id.funtionView);
		ShadowDialog.getLatestDialog().findViewById(R.id.shareLin).performClick();
		shadowOf(detail).getNextStartedActivity();
		assertTrue(blocker.delete());
		click(detail, R.id.funtionView);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("7.5 6.0 9.0", text(sheet, R.id.GradeTatel) + " " + text(sheet, R.id.ManGradeNum) + " "
				+ text(sheet, R.id.WomanGradeNum));
		sheet.findViewById(R.id.shareLin).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("small_" + pid + ".jpg", image.getName());
		assertTrue(image.length() > 0);
	}
}
