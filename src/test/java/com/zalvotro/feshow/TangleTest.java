package com.zalvotro.feshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.activity.BigImageViewActivity;
import com.zalvotro.feshow.activity.JiujieDetailActivity;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.PersonalPageActivity;
import com.zalvotro.feshow.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tangle (纠结) screens: feed with votes, detail, comments, report, blacklist, delete. */
public class TangleTest extends AppTestBase {

	/** Posts a tangle as XiangJiActivity does (multipart: cid, Des, then the left and right photo); returns its JiujieBean. */
	static JSONObject postTangle(String cid, String des) {
		return JSON.parseObject(upload("ui/SendTanglePhoto", new String[] { "cid", cid, "Des", des },
				new String[] { "PhotoLeft.png", "PhotoRight.png" }, image("png", 64, 64), image("png", 64, 64)));
	}

	/** The main screen the launcher forwards a signed-in user to, kept with its controller to pause and resume it. */
	static ActivityController<MainActivity> start(String phone) {
		signIn(phone, "secret1");
		ActivityController<MainActivity> main = nextController(launch());
		waitForAppId();
		MainActivity.m_vp.setCurrentItem(1);
		return main;
	}

	/** The feed row showing the tangle with this description (waits for it). */
	static View row(final Activity main, final String des) {
		final View[] found = new View[1];
		waitFor(new Condition() {
			public boolean met() {
				found[0] = find((ViewGroup) main.findViewById(R.id.jiujieList), R.id.desText, des);
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The child of the list whose view with this id shows this text, or null. */
	static View find(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			View t = v.findViewById(id);
			if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void waitForImages(final View parent, final int... ids) {
		waitFor(new Condition() {
			public boolean met() {
				for (int id : ids) {
					if (((ImageView) parent.findViewById(id)).getDrawable() == null) {
						return false;
					}
				}
				return true;
			}
		});
	}

	static JSONObject counts(String did) {
		return JSON.parseObject(api("ui/GetTangleSupportById", "Did", did));
	}

	/** Opens the detail of the feed row showing this description. */
	static JiujieDetailActivity openFromFeed(MainActivity main, String des) {
		final JiujieDetailActivity detail = tapFromFeed(main, des);
		waitFor(new Condition() {
			public boolean met() {
				return detailLoaded(detail);
			}
		});
		return detail;
	}

	/** Taps the feed row showing this description; returns the detail it starts, not waiting for its data. */
	static JiujieDetailActivity tapFromFeed(MainActivity main, String des) {
		View row = row(main, des);
		ListView list = (ListView) main.findViewById(R.id.jiujieList);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return next(main);
	}

	/** The detail has its tangle (vote buttons armed), its counts and its comments. */
	static boolean detailLoaded(JiujieDetailActivity detail) {
		return detail.findViewById(R.id.jiujie_imgBtn_left).hasOnClickListeners()
				&& text(detail.findViewById(R.id.detailList), R.id.LeftTotal).endsWith("票")
				&& ((ListView) detail.findViewById(R.id.detailList)).getAdapter() != null;
	}

	@Test
	public void feedListsBothPhotosAndTakesOneVote() {
		String owner = newUser("纠结主", "女", "secret1");
		String ownerCid = signIn(owner, "secret1");
		JSONObject tangle = postTangle(ownerCid, "穿哪件" + System.nanoTime());
		String des = tangle.getString("Des");
		JSONObject gone = postTangle(ownerCid, "已删" + System.nanoTime());
		ActivityController<MainActivity> main = start(newUser("投票人", "男", "secret1"));
		View row = row(main.get(), des);
		waitForImages(row, R.id.jiujie_left_img1, R.id.jiujie_left_img3);
		assertEquals("0", text(row, R.id.jiujie_text_right));
		row.findViewById(R.id.jiujie_imgBtn_left).performClick();
		// Both buttons go off at once: a second vote can't be given.
		row = row(main.get(), des);
		assertFalse(row.findViewById(R.id.jiujie_imgBtn_left).isEnabled());
		assertFalse(row.findViewById(R.id.jiujie_imgBtn_right).isEnabled());
		final String did = tangle.getString("DId");
		waitFor(new Condition() {
			public boolean met() {
				return counts(did).getIntValue("LeftTotal") == 1;
			}
		});
		// Back on the feed (it reloads on resume) the count has changed and the vote is remembered.
		main.pause().resume();
		waitFor(new Condition() {
			public boolean met() {
				return "1".equals(text(row(main.get(), des), R.id.jiujie_text_right));
			}
		});
		row = row(main.get(), des);
		assertFalse(row.findViewById(R.id.jiujie_imgBtn_left).isEnabled());
		assertFalse(row.findViewById(R.id.jiujie_imgBtn_right).isEnabled());
		// A vote the server refuses (the tangle was deleted meanwhile) is not kept: both buttons come back.
		api("ui/DelTanglebyId", "Did", gone.getString("DId"));
		row(main.get(), gone.getString("Des")).findViewById(R.id.jiujie_imgBtn_left).performClick();
		waitForToast("发送失败");
		row = row(main.get(), gone.getString("Des"));
		assertTrue(row.findViewById(R.id.jiujie_imgBtn_left).isEnabled());
		assertTrue(row.findViewById(R.id.jiujie_imgBtn_right).isEnabled());
	}

	@Test
	public void feedRefusesOwnVoteAndAsksSignedOutUserToSignIn() {
		String owner = newUser("自投者", "男", "secret1");
		String ownerCid = signIn(owner, "secret1");
		JSONObject tangle = postTangle(ownerCid, "自己的" + System.nanoTime());
		ActivityController<MainActivity> main = start(owner);
		row(main.get(), tangle.getString("Des")).findViewById(R.id.jiujie_imgBtn_right).performClick();
		assertEquals("用户不能为自己投票", toast());
		settle(300);
		assertEquals(0, counts(tangle.getString("DId")).getIntValue("RightTotal"));
		// Signed out as SettingActivity leaves it: the main screen again, and a vote opens the login screen.
		prefs().edit().putBoolean("first_login", false).putString("CustomerID", "").putString("LoginID", "")
				.putString("SessionId", "").commit();
		Intent intent = new Intent(context(), MainActivity.class).putExtra("frag_type", 0);
		MainActivity out = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		MainActivity.m_vp.setCurrentItem(1);
		row(out, tangle.getString("Des")).findViewById(R.id.jiujie_imgBtn_left).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, counts(tangle.getString("DId")).getIntValue("LeftTotal"));
	}

	@Test
	public void detailShowsTangleVotesCountsBySexAndOpensBigImages() {
		String owner = newUser("详情主", "女", "secret1");
		JSONObject tangle = postTangle(signIn(owner, "secret1"), "详情" + System.nanoTime());
		String woman = newUser("她", "女", "secret1");
		api("ui/SupportImg", "Pid", tangle.getJSONObject("PhotoRight").getString("FSID"), "cid", signIn(woman, "secret1"));
		ActivityController<MainActivity> main = start(newUser("他", "男", "secret1"));
		JiujieDetailActivity detail = openFromFeed(main.get(), tangle.getString("Des"));
		String text = screen(detail);
		assertTrue(text, text.contains("详情主") && text.contains(tangle.getString("Des")));
		waitForImages(detail.getWindow().getDecorView(), R.id.leftImage, R.id.rightImage, R.id.jiujie_head_img);
		click(detail, R.id.jiujie_imgBtn_right);
		assertFalse(detail.findViewById(R.id.jiujie_imgBtn_left).isEnabled());
		final String did = tangle.getString("DId");
		waitFor(new Condition() {
			public boolean met() {
				return counts(did).getIntValue("RightManCount") == 1;
			}
		});
		// The detail dialog asks again: two votes on the right, one from each sex.
		click(detail, R.id.detail_btn);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(new Condition() {
			public boolean met() {
				return "2票".equals(((TextView) dialog.findViewById(R.id.RightTotal)).getText().toString());
			}
		});
		assertEquals("男：1票", text(dialog.getWindow().getDecorView(), R.id.RightManCount));
		assertEquals("女：1票", text(dialog.getWindow().getDecorView(), R.id.RightWomanCount));
		assertEquals("0票", text(dialog.getWindow().getDecorView(), R.id.LeftTotal));
		dialog.dismiss();
		for (int[] side : new int[][] { { R.id.leftImage, 0 }, { R.id.rightImage, 1 } }) {
			click(detail, side[0]);
			BigImageViewActivity big = next(detail);
			JSONObject photo = tangle.getJSONObject(side[1] == 0 ? "PhotoLeft" : "PhotoRight");
			assertEquals(Constants.ip + photo.getString("FSSrc") + "big_" + photo.getString("ImgName"),
					big.getIntent().getStringExtra("url"));
			waitForImages(big.getWindow().getDecorView(), R.id.iv_show_big_pic);
		}
	}

	@Test
	public void detailOpensFromPersonalPageStrip() {
		String owner = newUser("主页主", "男", "secret1");
		JSONObject tangle = postTangle(signIn(owner, "secret1"), "主页" + System.nanoTime());
		ActivityController<MainActivity> main = start(newUser("访客", "女", "secret1"));
		JiujieDetailActivity detail = openFromFeed(main.get(), tangle.getString("Des"));
		click(detail, R.id.jiujie_head_img);
		final PersonalPageActivity page = next(detail);
		final ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.id_horizontalScrollView_jiujie)).getChildAt(0);
		waitFor(new Condition() {
			public boolean met() {
				return strip.getChildCount() == 1;
			}
		});
		strip.getChildAt(0).performClick();
		final JiujieDetailActivity again = next(page);
		assertEquals(tangle.getString("DId"), again.getIntent().getStringExtra("DId"));
		waitFor(new Condition() {
			public boolean met() {
				return detailLoaded(again);
			}
		});
		String text = screen(again);
		assertTrue(text, text.contains("主页主") && text.contains(tangle.getString("Des")));
	}

	/** The comment row showing this text, once the detail's list shows it. */
	static View comment(final JiujieDetailActivity detail, final String txt) {
		final View[] found = new View[1];
		waitFor(new Condition() {
			public boolean met() {
				// The photos fill the screen: scroll down to the comments.
				ListView list = (ListView) detail.findViewById(R.id.detailList);
				list.setSelection(list.getCount() - 1);
				found[0] = find(list, R.id.imgContext, txt);
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Types into the latest comment dialog and sends it. */
	static void send(String txt) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.review)).setText(txt);
		dialog.findViewById(R.id.send_btn).performClick();
		waitForToast("发送成功");
		ShadowToast.reset();
	}

	@Test
	public void commentsAreSentRepliedToAndDeleted() {
		String owner = newUser("评论主", "女", "secret1");
		JSONObject tangle = postTangle(signIn(owner, "secret1"), "评论" + System.nanoTime());
		String did = tangle.getString("DId");
		ActivityController<MainActivity> main = start(newUser("评论者", "男", "secret1"));
		JiujieDetailActivity detail = openFromFeed(main.get(), tangle.getString("Des"));
		click(detail, R.id.commentLin);
		send("左边好看");
		comment(detail, "左边好看").findViewById(R.id.fx_lin).performClick();
		send("我也觉得");
		// The list reloads after a reply and shows it with the reply block.
		View reply = comment(detail, "我也觉得");
		assertEquals(1, ((ViewGroup) reply.findViewById(R.id.ll_reply)).getChildCount());
		String cid = JSON.parseArray(api("user/GetCommendList", "pid", did)).getJSONObject(0).getString("CID");
		comment(detail, "左边好看").findViewById(R.id.fx_lin).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		assertFalse(api("user/GetCommendList", "pid", did).contains("\"CID\":\"" + cid + "\""));
		assertTrue(api("user/GetCommendList", "pid", did).contains("我也觉得"));
	}

	/** Opens the detail's action sheet and confirms the row's dialog with its 确定 (the negative button). */
	static void confirm(JiujieDetailActivity detail, int rowId) {
		click(detail, R.id.funtionView);
		ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void othersTangleIsReportedAndItsOwnerBlacklisted() {
		String owner = newUser("被举报", "男", "secret1");
		String ownerCid = signIn(owner, "secret1");
		JSONObject tangle = postTangle(ownerCid, "举报" + System.nanoTime());
		String me = newUser("举报人", "女", "secret1");
		ActivityController<MainActivity> main = start(me);
		JiujieDetailActivity detail = openFromFeed(main.get(), tangle.getString("Des"));
		click(detail, R.id.funtionView);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, sheet.findViewById(R.id.deleteLin).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.defriendLin).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.blackLin).getVisibility());
		sheet.dismiss();
		confirm(detail, R.id.defriendLin);
		waitForToast("举报成功");
		confirm(detail, R.id.blackLin);
		waitForToast("加入黑名单成功");
		assertTrue(api("user/GetBlackList", "cid", prefs().getString("CustomerID", "")).contains(ownerCid));
		confirm(detail, R.id.blackLin);
		waitForToast("对方已在黑名单中");
	}

	@Test
	public void ownTangleIsDeletedAndLeavesTheFeed() {
		String owner = newUser("删除者", "女", "secret1");
		String ownerCid = signIn(owner, "secret1");
		JSONObject tangle = postTangle(ownerCid, "删除" + System.nanoTime());
		final ActivityController<MainActivity> main = start(owner);
		JiujieDetailActivity detail = openFromFeed(main.get(), tangle.getString("Des"));
		click(detail, R.id.funtionView);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.deleteLin).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.defriendLin).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.blackLin).getVisibility());
		sheet.dismiss();
		confirm(detail, R.id.deleteLin);
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// Its row, still on the feed until it reloads, opens a detail that loads nothing; its menu still opens.
		JiujieDetailActivity gone = tapFromFeed(main.get(), tangle.getString("Des"));
		waitForToast("获取数据失败！");
		confirm(gone, R.id.deleteLin);
		waitForToast("删除失败");
		// Back on the feed, reloaded (a newer tangle shows), the deleted one is gone.
		final String newer = postTangle(ownerCid, "新的" + System.nanoTime()).getString("Des");
		main.pause().resume();
		row(main.get(), newer);
		assertEquals(null, find((ViewGroup) main.get().findViewById(R.id.jiujieList), R.id.desText, tangle.getString("Des")));
	}
}
