/*
 * Drives the signed-in app under Robolectric against the test backend to check the following,
 * friends, blacklist, message and user-search screens. Each test creates users and sets up
 * relations or messages with backend calls. It then opens a screen from the main page and reads
 * its list as text by rendering every adapter row through rows and texts. Tapping a row is
 * expected to open PersonalPageActivity for that row's user, which assertPageOf checks by extra
 * and by shown name. Two helpers reach past the app: withNextId sets the backend's id counter by
 * reflection, and heldBackend holds back one search reply so it arrives after a newer one.
 */
package com.zalvotro.feshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.activity.AttentionActivity;
import com.zalvotro.feshow.activity.BlacklistActivity;
import com.zalvotro.feshow.activity.FindActivity;
import com.zalvotro.feshow.activity.FriendsActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.MessageActivity;
import com.zalvotro.feshow.activity.PersonalPageActivity;
import com.zalvotro.feshow.activity.SendMsgActivity;
import com.zalvotro.feshow.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The people and message screens of the me tab and the find screen of the data tab. */
public class PeopleTest extends AppTestBase {

	/**
	 * The one password every user in these tests is registered and signed in with.
	 */
	private static final String PW = "secret1";

	/** A new user's CustomerID (logs in through the backend without touching the app's prefs). */
	private static String user(String name) {
		// Registers with gender "男" and returns the CustomerID the backend gives for that phone
		// and password; the app stays signed out, so callers use it for bystanders.
		return customerId(newUser(name, "男", PW), PW);
	}

	/** Signs a new user in and opens the main screen on the given page; returns it. */
	private static MainActivity mainPage(String name, int page, String[] cid) {
		// signIn yields the signed-in user's CustomerID, written into cid[0] so the caller gets it
		// back alongside the returned activity.
		cid[0] = signIn(newUser(name, "女", PW), PW);
		// waitForAppId runs before the pager is touched, so the screens below already have the
		// app's id when they load.
		MainActivity main = next(launch());
		waitForAppId();
		// m_vp is static, so this moves the pager of the latest main screen; settle lets the page
		// lay out before any click on it.
		MainActivity.m_vp.setCurrentItem(page);
		settle(100);
		return main;
	}

	/**
	 * Clicks the entry view on the main screen and returns the activity that click starts, cast to
	 * whatever type the caller expects.
	 */
	private static <T extends Activity> T open(MainActivity main, int entry) {
		click(main, entry);
		return next(main);
	}

	private static void waitForText(final Activity a, final String text) {
		// Polls the activity's whole screen text, so text filled in later by a network reply is
		// seen on a later poll.
		waitFor(new Condition() {
			public boolean met() {
				return screen(a).contains(text);
			}
		});
	}

	/** The texts of every row of the list (what scrolling through it shows), one row a line. */
	private static String rows(Activity a, int listId) {
		// Rows are built from the adapter rather than read from list children, so rows scrolled
		// off screen count too; with no adapter yet the result is empty.
		ListView list = (ListView) a.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A fresh view per row (convertView null) keeps a recycled view's old text out.
			texts(list.getAdapter().getView(i, null, list), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Depth first: a TextView adds its text and a space, a ViewGroup recurses in child order, any
	 * other view adds nothing.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Rebuilds every row on each poll until some row's text contains the text.
	 */
	private static void waitForRow(final Activity a, final int listId, final String text) {
		waitFor(new Condition() {
			public boolean met() {
				return rows(a, listId).contains(text);
			}
		});
	}

	private static PersonalPageActivity tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// Fires the list's item click listener with a newly built row view, passing the position
		// as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(a);
	}

	/**
	 * The CustomerID extra proves which user the page was opened for; the name check waits for
	 * that user's data to load.
	 */
	private static void assertPageOf(PersonalPageActivity page, String cid, String name) {
		assertEquals(cid, page.getIntent().getStringExtra("CustomerID"));
		waitForText(page, name);
	}

	@Test
	public void followingListsFolloweesAndRowOpensTheirPage() {
		// a is followed by the signed-in user and b only follows them, so the following list must
		// hold a and not b.
		String a = user("关注甲"), b = user("粉丝乙");
		String[] me = new String[1];
		MainActivity main = mainPage("我关注", 4, me);
		api("user/addrelation", "cid", me[0], "Tocid", a);
		api("user/addrelation", "cid", b, "Tocid", me[0]);
		// Opened after the relations exist, so its first load already sees them.
		AttentionActivity att = open(main, R.id.mine_attLinear);
		waitForRow(att, R.id.attList, "关注甲");
		assertFalse(rows(att, R.id.attList).contains("粉丝乙"));
		assertPageOf(tapRow(att, R.id.attList, 0), a, "关注甲");
	}

	@Test
	public void friendsAreMutualFollowsOnly() throws Exception {
		String[] me = new String[1];
		MainActivity main = mainPage("我的好友", 4, me);
		String mutual = user("互关丙");
		String fan = user("粉丝丁");
		// The backend counts CustomerIDs up from 1000000001; an id one digit longer that ends with
		// the fan's comes when its counter stands there.
		String followed = withNextId("1" + fan, "关注戊");
		assertTrue(followed.endsWith(fan));
		// Only mutual follows both ways; fan only follows the user and followed is only followed
		// by the user, so neither may be listed as a friend.
		api("user/addrelation", "cid", me[0], "Tocid", mutual);
		api("user/addrelation", "cid", mutual, "Tocid", me[0]);
		api("user/addrelation", "cid", fan, "Tocid", me[0]);
		api("user/addrelation", "cid", me[0], "Tocid", followed);
		FriendsActivity friends = open(main, R.id.mine_friendLinear);
		waitForRow(friends, R.id.friendList, "互关丙");
		String text = rows(friends, R.id.friendList);
		// Passing the row text as the message shows the whole list when the check fails.
		assertFalse(text, text.contains("关注戊") || text.contains("粉丝丁"));
		assertPageOf(tapRow(friends, R.id.friendList, 0), mutual, "互关丙");
	}

	/** Registers a user with the given CustomerID by setting the backend's id counter, then sets it back. */
	private static String withNextId(String id, String name) throws Exception {
		// Reads BackendServer's private backend object, then its nextCid field; if either name
		// differs, getDeclaredField throws NoSuchFieldException and the test fails.
		Field field = BackendServer.class.getDeclaredField("backend");
		field.setAccessible(true);
		Object backend = field.get(server);
		Field counter = backend.getClass().getDeclaredField("nextCid");
		counter.setAccessible(true);
		long saved = counter.getLong(backend);
		// Set one below the wanted id so the next registration receives it: for id 11000000002 the
		// counter is set to 11000000001.
		counter.setLong(backend, Long.parseLong(id) - 1);
		try {
			return user(name);
		} finally {
			// Restored in finally even when registration throws, so later users get ids from the
			// normal sequence again.
			counter.setLong(backend, saved);
		}
	}

	@Test
	public void blacklistListsBlockedUsersAndEmptySaysSo() {
		String blocked = user("拉黑己");
		String[] me = new String[1];
		MainActivity main = mainPage("我拉黑", 4, me);
		// First opening with nothing blocked: the screen toasts 无数据 and its list has no rows.
		BlacklistActivity empty = open(main, R.id.mine_blackLinear);
		waitForToast("无数据");
		assertEquals("", rows(empty, R.id.blackList));
		api("user/addblacklist", "cid", me[0], "Tocid", blocked);
		// A second opening from the main page loads the list again and now finds the blocked user.
		BlacklistActivity black = open(main, R.id.mine_blackLinear);
		waitForRow(black, R.id.blackList, "拉黑己");
		assertPageOf(tapRow(black, R.id.blackList, 0), blocked, "拉黑己");
	}

	@Test
	public void messagesListEachKindAndALetterIsAnswered() {
		String[] me = new String[1];
		MainActivity main = mainPage("收信人", 4, me);
		String other = user("来信庚");
		// Uploads one three-byte file as the signed-in user's photo; FPId from the reply is the
		// photo id that is graded and commented on.
		String photo = JSON.parseObject(upload("ui/sendfigurephoto", new String[] { "cid", me[0] },
				new String[] { "file0.jpg" }, new byte[] { 1, 2, 3 })).getString("FPId");
		// A tangle upload takes two files; ImgLeftId from the reply is the id that is supported
		// below.
		String left = JSON.parseObject(upload("ui/sendtanglephoto", new String[] { "cid", me[0] },
				new String[] { "file0.jpg", "file1.jpg" }, new byte[] { 1, 2, 3 }, new byte[] { 1, 2, 3 }))
				.getString("ImgLeftId");
		// Six actions by other, one per message kind checked below: letter, follow, grade,
		// comment, reply to a comment (tocid set), support.
		api("user/SendMsg", "cid", other, "Tocid", me[0], "Txt", "在吗");
		api("user/AddRelation", "cid", other, "Tocid", me[0]);
		api("ui/GradeImg", "cid", other, "Pid", photo, "Score", "8");
		api("user/sendcomment", "cid", other, "pid", photo, "Txt", "好看");
		api("user/sendcomment", "cid", other, "pid", photo, "Txt", "谢谢", "tocid", me[0]);
		api("ui/SupportImg", "cid", other, "Pid", left);
		MessageActivity messages = open(main, R.id.mine_messageLinear);
		waitForRow(messages, R.id.messageList, "私信");
		String text = rows(messages, R.id.messageList);
		for (String kind : new String[] { "给你发来了私信", "关注了你", "刚刚给你的照片打分", "刚刚评论了你的照片",
				"刚刚回复了你的评论", "刚刚给你的纠结扣点了支持" }) {
			// The tab sits inside one TextView's text, since texts separates views with spaces;
			// each row must show the sender and the kind that way.
			assertTrue(kind + " in " + text, text.contains("来信庚\t" + kind));
		}
		// Newest first: the letter is the last row.
		ListView list = (ListView) messages.findViewById(R.id.messageList);
		int letter = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(letter, null, list), letter, letter);
		// Tapping the letter opens SendMsgActivity, which shows the letter and puts up a dialog
		// for the reply.
		SendMsgActivity reply = next(messages);
		assertTrue(screen(reply).contains("在吗"));
		// The latest dialog is the reply input, holding the review field and send button.
		Dialog input = ShadowDialog.getLatestDialog();
		((android.widget.EditText) input.findViewById(R.id.review)).setText("在的");
		// While the writer has blacklisted the user the reply fails and the screen stays for another try.
		api("user/AddBlackList", "cid", other, "Tocid", me[0]);
		input.findViewById(R.id.send_btn).performClick();
		waitForToast("发送失败");
		assertFalse(reply.isFinishing());
		// Unblocking then clicking again sends the same typed text through the same dialog.
		api("user/CancelBlackList", "cid", other, "Tocid", me[0]);
		input.findViewById(R.id.send_btn).performClick();
		waitForToast("发送成功");
		assertTrue(reply.isFinishing());
		// The answer is read from other's inbox: its first entry must come from the signed-in user
		// with the typed text.
		JSONObject answer = JSON.parseArray(api("user/getmsg", "cid", other)).getJSONObject(0);
		assertEquals(me[0], answer.getString("UId"));
		assertEquals("在的", answer.getString("txt"));
	}

	@Test
	public void tappingAFollowOpensTheFollowerAndLongPressDeletes() {
		String[] me = new String[1];
		MainActivity main = mainPage("被关注", 4, me);
		String fan = user("关注辛");
		api("user/AddRelation", "cid", fan, "Tocid", me[0]);
		api("user/SendMsg", "cid", fan, "Tocid", me[0], "Txt", "你好");
		final MessageActivity messages = open(main, R.id.mine_messageLinear);
		waitForRow(messages, R.id.messageList, "关注了你");
		final ListView list = (ListView) messages.findViewById(R.id.messageList);
		// One row for the letter and one for the follow.
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the follow is the second row.
		assertPageOf(tapRow(messages, R.id.messageList, 1), fan, "关注辛");

		// A long press on the letter asks to delete it and opens nothing behind the dialog.
		longPress(list, 0);
		// No started activity means the long press was not also taken as a tap on the row.
		assertEquals(null, shadowOf(messages).getNextStartedActivity());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that deletes here, as the 删除成功 toast waited for next
		// shows.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		waitFor(new Condition() {
			public boolean met() {
				// The adapter must drop the deleted row, not only the backend.
				return list.getAdapter().getCount() == 1;
			}
		});
		// The backend now keeps a single message, and the remaining row on screen is the follow.
		JSONArray left = JSON.parseArray(api("user/getmsg", "cid", me[0]));
		assertEquals(1, left.size());
		assertEquals(2, left.getJSONObject(0).getIntValue("MsgType"));
		assertTrue(rows(messages, R.id.messageList).startsWith("关注辛\t关注了你"));
		// A message already gone from the backend can't be deleted: the row stays.
		api("user/DelMsg", "msgid", left.getJSONObject(0).getString("MsgId"));
		// Calls the long-click listener directly instead of a touch sequence; the row is still
		// shown, so the same confirm dialog appears.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除失败");
		assertEquals(1, list.getAdapter().getCount());
	}

	/** A finger held on the row past the long-press timeout, then lifted. */
	private static void longPress(ListView list, int position) {
		// getChildAt indexes visible children only, hence the subtraction; a row not on screen
		// gives null here.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling the main looper past twice the long-press timeout runs the pending long-press
		// check while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// The up event at the same point ends the gesture; a press already handled as long does
		// not also click.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void findListsUsersByNameAndNoMatchSaysSo() throws Exception {
		// The nanoTime suffix (0 to 99999) makes the searched name differ between runs, so users
		// from other runs are unlikely to match.
		String name = "寻人" + System.nanoTime() % 100000;
		String found = user(name);
		String[] me = new String[1];
		MainActivity main = mainPage("找人者", 3, me);
		FindActivity find = open(main, R.id.findLin);
		type(find, R.id.searchEdit, name);
		waitForRow(find, R.id.findList, name);
		assertPageOf(tapRow(find, R.id.findList, 0), found, name);
		// Typed on quickly: the older search's reply comes after the newer one's and changes nothing.
		CountDownLatch open = new CountDownLatch(1), answered = new CountDownLatch(1);
		HttpServer held = heldBackend(open, answered);
		String direct = Constants.service_ip;
		// Only the search typed while service_ip points at the held server goes through it;
		// restoring the address first sends the newer search straight to the backend.
		Constants.service_ip = "http://127.0.0.1:" + held.getAddress().getPort() + "/api/";
		type(find, R.id.searchEdit, name);
		Constants.service_ip = direct;
		type(find, R.id.searchEdit, name + "无此人");
		// The newer search, with no match, finishes first and toasts 無数据 before the older reply is
		// let go.
		waitForToast("无数据");
		// Releases the older reply, which would list the found user, and waits until it has been
		// sent.
		open.countDown();
		answered.await();
		held.stop(0);
		// Gives the app time to handle the late reply; the list must still be empty afterwards.
		settle(300);
		assertEquals("", rows(find, R.id.findList));
	}

	/** A server that answers a request as the backend replacement does once open opens, then counts answered down. */
	private static HttpServer heldBackend(final CountDownLatch open, final CountDownLatch answered) throws IOException {
		// Port 0 lets the system pick a free port; backlog 0 means the system default.
		HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		held.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					// The handler thread blocks here, so the app's request stays unanswered until
					// the test counts open down.
					open.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				// Replays the same path and query as a GET against the real test backend and
				// relays its bytes unchanged.
				byte[] reply = new URL(server.baseUrl() + exchange.getRequestURI()).openStream().readAllBytes();
				// The reply's exact length goes in the header before the body is written.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
				answered.countDown();
			}
		});
		held.start();
		return held;
	}
}
