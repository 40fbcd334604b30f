/*
 * Drives the app's data tab against the backend replacement: helpers create users of a set sex and
 * age, post photos and grades between them and fake the device's location, all through the
 * backend's endpoints, before any screen is built. Each test then opens the main screen from the
 * launcher and follows it to the age charts, sex charts or radar ranking, reading the figures back
 * from the views. The static counter places is shared by every test in the class, so each locate
 * call puts the device somewhere new. The user signed in last is the one the launched app shows,
 * so every test creates "me" last.
 */
package com.zalvotro.feshow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.zalvotro.feshow.activity.AgePieCharActivity;
import com.zalvotro.feshow.activity.HistogramActivity;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.PositionActivity;
import com.zalvotro.feshow.activity.RadarActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data tab: age charts, sex charts and the radar ranking, with grades between users of known ages and sexes. */
public class DataTest extends AppTestBase {

	/**
	 * How many times locate has run in this class; each run moves the longitude 0.5 degrees east,
	 * about 48 km at latitude 30.25, so the users put near one test's device are far from the next
	 * test's.
	 */
	private static int places;

	/** A user of the given sex born age years (and a month) ago, signed in; returns CustomerID. */
	private static String person(String sex, int age) {
		// The name carries the age, for example "用户25". signIn stores this user in the prefs,
		// replacing whoever was there, which is why each test makes the viewing user with its last
		// person call.
		String cid = signIn(newUser("用户" + age, sex, "pw1234"), "pw1234");
		// setAge needs the CustomerID that signIn returns. For age 25 the birthday is 25 years and
		// one month back, so the user has already turned 25 whatever the day of the year.
		setAge(cid, age);
		return cid;
	}

	/** owner's new photo, graded by each grader with the given score. */
	private static void photo(String owner, int score, String... graders) {
		// The reply's Data is a JSON object whose FPId names the new photo; an 8 by 8 blank PNG is
		// the picture.
		String pid = JSON.parseObject(upload("ui/SendFigurePhoto", new String[] { "cid", owner, "Des", "照片" },
				new String[] { "img.png" }, image("png", 8, 8))).getString("FPId");
		// With no graders the photo stays ungraded. Each grader adds one grade of the same score,
		// so photo(me, 8, teen, twenties) gives me two grades of 8.
		for (String grader : graders) {
			api("ui/GradeImg", "cid", grader, "Pid", pid, "Score", String.valueOf(score));
		}
	}

	/** From the launcher to the main screen's data tab (page 3) of the signed-in user. */
	private static MainActivity dataTab() {
		// The launcher activity starts MainActivity, which next builds; the AppId must be in
		// before the tab's requests mean anything.
		MainActivity main = next(launch());
		waitForAppId();
		// m_vp is static, so it is the pager of the MainActivity built last. Idling the looper
		// lets the page switch and its layout run.
		MainActivity.m_vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Collects the text of every TextView under the view, depth first, one per line. A view that
	 * is neither a TextView nor a ViewGroup fails the loop's instanceof test at once and adds
	 * nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts of the page the pager shows (pages are laid out one pager width apart). */
	private static String shownPage(Activity activity) {
		// A ViewPager keeps pages beside the shown one attached, so child order does not tell
		// which page is on screen.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page starts at current item times pager width: with item 1 on a 480-pixel
			// pager, the child whose left edge is 480.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return texts(page);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** The device's last known location at a place of its own, 50 km from the others; location permission granted. */
	private static double[] locate() {
		Application app = (Application) context();
		// Both location permissions are granted on the shadow application, so the app's permission
		// checks pass.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		// ++places makes the first call's longitude 101.0, the second's 101.5, and so on.
		here.setLongitude(100.5 + 0.5 * ++places);
		here.setLatitude(30.25);
		here.setTime(System.currentTimeMillis());
		// The shadow LocationManager returns this fix from getLastKnownLocation for the network
		// provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// Longitude first, as nearby and the checks on PositionActivity's extras read it.
		return new double[] { here.getLongitude(), here.getLatitude() };
	}

	/** Others use the radar a few hundred metres from the given place. */
	private static void nearby(double[] place, String... cids) {
		for (String cid : cids) {
			// 0.003 degrees of longitude at latitude 30.25 is about 290 m east of the device. The
			// replies are not read; the calls only place these users near it.
			api("Analysis/GetRanking", "cid", cid, "Lon", String.valueOf(place[0] + 0.003), "Lat",
					String.valueOf(place[1]));
		}
	}

	/** The radar screen's location fix is handled 3 s after it arrives; returns once its ranking reply is handled. */
	private static RadarActivity radar(Activity from) {
		final RadarActivity radar = next(from);
		// Moving the main looper's clock 4 s past the 3 s delay lets the delayed fix handler run
		// and send its request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The radar finishes itself once its ranking reply is handled, whether it then opens the
		// next screen or only shows a toast.
		waitFor(new Condition() {
			public boolean met() {
				return radar.isFinishing();
			}
		});
		return radar;
	}

	@Test
	public void ageChartsShowEachBandAndTheTotal() throws Exception {
		// Ages 15, 25, 45 and 55 fall in the bands under 20, 20~30, 40~50 and 50~60; me, at 35, is
		// in none of the checked non-zero bands.
		String teen = person("男", 15), twenties = person("男", 25), forties = person("女", 45),
				fifties = person("男", 55), me = person("女", 35);
		// The 15- and 25-year-olds grade me, giving one person in each of the love-me chart's
		// first two bands and a total of 2.
		photo(me, 8, teen, twenties);
		// me grades the 45- and 55-year-olds, filling the I-love chart's 40~50 and 50~60 bands,
		// again a total of 2.
		photo(forties, 7, me);
		photo(fifties, 9, me);
		MainActivity main = dataTab();
		click(main, R.id.ageLin);
		final AgePieCharActivity age = next(main);
		// chart2 only exists once the reply has been handled, so waiting for it waits for both
		// charts.
		waitFor(new Condition() {
			public boolean met() {
				return age.findViewById(R.id.chart2) != null;
			}
		});
		// Each chart's parent holds that chart's legend, so searching there keeps the two charts'
		// band counts apart.
		View loveMe = (View) age.findViewById(R.id.chart1).getParent();
		String texts = texts(loveMe);
		for (String band : new String[] { "20岁以下： 1人", "20~30岁： 1人", "30~40岁： 0人", "40~50岁： 0人",
				"50~60岁： 0人", "60岁以上： 0人" }) {
			assertTrue(texts, texts.contains(band));
		}
		assertEquals("共2人喜欢我", ((PieChart) age.findViewById(R.id.chart1)).getCenterText());
		texts = texts((View) age.findViewById(R.id.chart2).getParent());
		for (String band : new String[] { "20岁以下： 0人", "20~30岁： 0人", "30~40岁： 0人", "40~50岁： 1人",
				"50~60岁： 1人", "60岁以上： 0人" }) {
			assertTrue(texts, texts.contains(band));
		}
		assertEquals("我喜欢的共2人", ((PieChart) age.findViewById(R.id.chart2)).getCenterText());
	}

	@Test
	public void sexChartsShowCountsAndAveragesUnderTheirTabs() throws Exception {
		// me is graded 8 by the man, 6 and 9 by the women, and grades the man 7.
		String man = person("男", 30), woman1 = person("女", 28), woman2 = person("女", 22), me = person("女", 26);
		photo(me, 8, man);
		photo(me, 6, woman1);
		photo(me, 9, woman2);
		photo(man, 7, me);
		MainActivity main = dataTab();
		click(main, R.id.sexLin);
		final HistogramActivity sex = next(main);
		waitFor(new Condition() {
			public boolean met() {
				// Four occurrences of 平均分 split the text into five parts: men and women on each of
				// the two tabs, so both tabs are filled.
				return screen(sex).split("平均分").length == 5;
			}
		});
		// Before any tab is clicked the shown page has the love-me figures: two women averaging (6
		// + 9) / 2 = 7.5.
		assertTrue(shownPage(sex), shownPage(sex).contains("女:2人    \t\t平均分7.5"));
		click(sex, R.id.me_loveBtn);
		String page = shownPage(sex);
		// The me-love page: the one man at 7.0, and no woman, whose average shows as 0.0.
		assertTrue(page, page.contains("男:1人    \t\t平均分7.0") && page.contains("女:0人    \t\t平均分0.0"));
		click(sex, R.id.love_meBtn);
		page = shownPage(sex);
		assertTrue(page, page.contains("男:1人    \t\t平均分8.0") && page.contains("女:2人    \t\t平均分7.5"));
	}

	@Test
	public void radarRanksNearbyUsersAndShares() throws Exception {
		// Four women besides me are placed near the device, with the man as the fifth nearby user.
		String best = person("女", 30), grader = person("女", 30), a = person("女", 40), b = person("女", 20),
				man = person("男", 35), me = person("女", 25);
		// me gets a head image first; the next test shows the radar refuses a user without one.
		upload("user/UpHeadImg?loginid=" + me, new String[] { "AppId", "x" }, new String[] { "img.png" },
				image("png", 8, 8));
		// best's 9 above me's 8 ranks me second among the women near the device.
		photo(best, 9, grader);
		photo(me, 8, grader);
		double[] place = locate();
		// The man is near too, but the ranking is of the caller's sex.
		nearby(place, best, grader, a, b, man);
		MainActivity main = dataTab();
		click(main, R.id.fanxiuLin);
		RadarActivity radar = radar(main);
		final PositionActivity position = next(radar);
		// The screen gets the fix as string extras that match String.valueOf of the doubles locate
		// set.
		assertEquals(String.valueOf(place[0]), position.getIntent().getStringExtra("longitude"));
		assertEquals(String.valueOf(place[1]), position.getIntent().getStringExtra("latitude"));
		waitFor(new Condition() {
			public boolean met() {
				return screen(position).contains("第2名");
			}
		});
		assertTrue(screen(position), screen(position).contains("这么高的颜值别人没告诉过你？")
				&& screen(position).contains("你在附近女生中的颜值排名"));
		// With external storage mounted the share can write its picture file, whose length is
		// checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(position, R.id.button);
		// The share button starts a chooser; its EXTRA_INTENT is the ACTION_SEND, and that
		// intent's EXTRA_STREAM is a Uri whose path is the picture file.
		Intent chooser = shadowOf(position).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shared.getPath(), shared.length() > 0);
	}

	@Test
	public void radarFromPickFooterClosesWithoutHeadImageOrFiveUsers() throws Exception {
		// A single nearby man, and me without a head image at first.
		String other = person("男", 30), me = person("女", 25);
		double[] place = locate();
		nearby(place, other);
		MainActivity main = next(launch());
		waitForAppId();
		// Left before its fix is handled, the radar asks for no ranking.
		click(main, R.id.ll_foot_jiujie);
		// The controller is kept so the radar can be paused, stopped and destroyed after its back
		// button, before its 3 s delay ends.
		ActivityController<RadarActivity> left = nextController(main);
		click(left.get(), R.id.back_linear);
		left.pause().stop().destroy();
		// Running past the delay and settling lets any late callback or reply come in; no toast
		// means the closed radar sent nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		settle(1000);
		assertEquals(null, toast());
		click(main, R.id.ll_foot_jiujie);
		radar(main);
		// The full run now reaches the ranking and is refused for lack of a head image.
		assertEquals("请先上传您的头像", toast());
		upload("user/UpHeadImg?loginid=" + me, new String[] { "AppId", "x" }, new String[] { "img.png" },
				image("png", 8, 8));
		click(main, R.id.ll_foot_jiujie);
		radar(main);
		// With a head image but no five graders, the radar gives the other refusal.
		assertEquals("需要五个人打分后，才可以在搜索到您的排名", toast());
	}

	@Test
	public void signedOutDataTabEntriesAskToSignIn() {
		// Signing in first lets the test reach the settings screen and sign out from there.
		signIn(newUser("小白", "男", "pw1234"), "pw1234");
		MainActivity main = next(launch());
		waitForAppId();
		// Page 4 is the me tab, whose settings entry is clicked next.
		MainActivity.m_vp.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.mine_settingLinear);
		Activity setting = next(main);
		click(setting, R.id.exit_accountBtn);
		// Signing out starts a new MainActivity, whose controller is kept for the later restart.
		ActivityController<MainActivity> controller = nextController(setting);
		MainActivity signedOut = controller.get();
		// m_vp now belongs to the signed-out screen, the MainActivity built last.
		MainActivity.m_vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Each entry started while signed out opens LoginActivity instead of its screen.
		for (int entry : new int[] { R.id.ageLin, R.id.sexLin, R.id.fanxiuLin }) {
			click(signedOut, entry);
			Intent started = shadowOf(signedOut).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		}
		// Signed in from the login screen and back on the tab, the entries open for the new user.
		String cid = signIn(newUser("小黑", "女", "pw1234"), "pw1234");
		// signIn only wrote the prefs, so the screen goes through stop, restart and resume as on a
		// return from the login screen.
		controller.pause().stop().restart().start().resume();
		settle(1000); // the tabs' reloads on resume
		click(signedOut, R.id.ageLin);
		Intent started = shadowOf(signedOut).getNextStartedActivity();
		assertEquals(AgePieCharActivity.class.getName(), started.getComponent().getClassName());
		// The age screen gets the new user's CustomerID, so the prefs written during the stop were
		// picked up.
		assertEquals(cid, started.getStringExtra("CustomerID"));
	}
}
