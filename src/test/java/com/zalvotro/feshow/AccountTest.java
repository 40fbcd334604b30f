/*
 * Drives the account screens from the launcher against the server held by the test base, using its
 * helpers to launch, type, click, step to the next activity and wait. Each test then checks
 * toasts, the app's SharedPreferences and what the backend recorded or returns. The tests cover
 * registering with wheel-picked birthday and income, signing in with a bad phone or password,
 * resetting the password by code, changing it from settings, signing out, and the update prompt
 * for each server build number. Several assert that a password never travelled in a request URL.
 */
package com.zalvotro.feshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.activity.ForgotPasswordActivity;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.RegisterActivity;
import com.zalvotro.feshow.activity.SettingActivity;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.widght.WheelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens from the launcher: register, sign in, forgot/change password, sign out, update prompt. */
public class AccountTest extends AppTestBase {

	/**
	 * Exact message text of the update prompt, matched by updatePrompts.
	 */
	private static final String UPDATE = "发现新版本，是否更新？";

	/** Turns a wheel to the item as a finger does: the wheel's scroll listeners hear the scroll end there. */
	private static void pick(WheelView wheel, int index) {
		// setCurrentItem fires no scroll listeners, so a drag follows. It moves one pixel past the
		// touch slop so the detector counts it as a scroll, then goes back to where it started,
		// with steps 500 ms apart. The wheel therefore ends at its starting offset, and the lift
		// runs justify, which reports the scroll finished.
		wheel.setCurrentItem(index);
		int y = 100, slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y + slop },
				{ MotionEvent.ACTION_MOVE, y }, { MotionEvent.ACTION_UP, y } };
		for (int i = 0; i < moves.length; i++) {
			// Every event shares the down time t, at x = 10 with no meta state.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, moves[i][0], 10, moves[i][1], 0));
		}
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Sends the code for the phone typed on the screen; returns the code the backend made. */
	private static String sendCode(Activity activity, String phone) {
		type(activity, R.id.mobile_phone_edit, phone);
		click(activity, R.id.get_code_btn);
		waitForToast("发送成功");
		return server.lastCode(phone);
	}

	private static JSONObject tellogin(String phone, String password) {
		// Calls the login endpoint directly rather than through the app;
		// changePasswordFromSettings expects ErrCode 1 for the new password and 0 for the old one.
		return JSON.parseObject(get(server.baseUrl() + "/api/user/tellogin", "logid", phone, "password",
				Constants.md5(password + "feshow" + phone)));
	}

	/** The password went in the body of the app's last call to the endpoint, not in its URL. */
	private static void assertNoPasswordInUrl(String endpoint) {
		String uri = server.lastUri(endpoint);
		// Lower-casing catches the parameter name in any case, and the URI becomes the failure
		// message.
		assertFalse(uri, uri.toLowerCase().contains("password"));
	}

	private static void signInOnScreen(LoginActivity login, String phone, String password) {
		type(login, R.id.phoneEdit, phone);
		type(login, R.id.passwordEdit, password);
		click(login, R.id.accountBtn);
	}

	@Test
	public void registerFromLoginScreenSignsInAndOpensMain() throws Exception {
		Activity login = launch();
		click(login, R.id.register);
		RegisterActivity register = next(login);
		String phone = newPhone();
		type(register, R.id.codeEdit, sendCode(register, phone));
		type(register, R.id.password_edit, "pass1234");
		type(register, R.id.nicknameEdit, "阿注");

		// Each missing choice gives its toast and sends nothing (the later registration of this phone succeeds).
		click(register, R.id.register_btn);
		assertEquals("请选择性别", toast());
		click(register, R.id.male);
		click(register, R.id.register_btn);
		assertEquals("请选择生日", toast());

		click(register, R.id.date_of_birthLin);
		Dialog birthday = dialog();
		// Wheel indexes count from each list's first value: year 1990 is index 20 from 1970, month
		// 6 is index 5, and day 15 is index 14, as the shown date 1990-06-15 confirms.
		pick((WheelView) birthday.findViewById(R.id.year), 1990 - 1970);
		pick((WheelView) birthday.findViewById(R.id.month), 6 - 1);
		pick((WheelView) birthday.findViewById(R.id.day), 15 - 1);
		birthday.findViewById(R.id.completeBtn).performClick();
		click(register, R.id.register_btn);
		assertEquals("请选择收入", toast());

		click(register, R.id.incomeLin);
		// The income wheel is only set, not dragged; the shown text and the saved Money of 3 below
		// show that index 3 was taken.
		Dialog income = dialog();
		((WheelView) income.findViewById(R.id.wheelview)).setCurrentItem(3);
		income.findViewById(R.id.sexcompleteBtn).performClick();
		String shown = screen(register);
		assertTrue(shown, shown.contains("1990-06-15") && shown.contains("5000-8000元"));

		click(register, R.id.register_btn);
		// Registration ends asynchronously, and the first_login flag turning true marks the end of
		// the sign-in that follows it.
		waitFor(new Condition() {
			public boolean met() {
				return prefs().getBoolean("first_login", false);
			}
		});
		assertEquals("自动登录成功", toast());
		// Both endpoints are checked because registering is followed by an automatic sign-in.
		assertNoPasswordInUrl("user/telreg");
		assertNoPasswordInUrl("user/tellogin");
		assertTrue(next(register) instanceof MainActivity);
		assertEquals(phone, prefs().getString("LoginID", null));
		assertEquals("阿注", prefs().getString("name", null));
		JSONObject user = JSON.parseObject(api("user/GetUserInfor", "cid", prefs().getString("CustomerID", "")));
		assertEquals("男", user.getString("Sex"));
		assertEquals(3, user.getIntValue("Money"));
		// Lbirthday is in seconds, so it is compared with local midnight of that date from
		// SimpleDateFormat, divided by 1000.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-06-15").getTime() / 1000,
				user.getLongValue("Lbirthday"));
	}

	@Test
	public void signInStoresTheUserAndOpensMain() {
		String phone = newUser("小登", "女", "right12");
		LoginActivity login = (LoginActivity) launch();
		// Dropping the first digit makes the number invalid, and the toast is read at once, before
		// any request.
		signInOnScreen(login, phone.substring(1), "right12");
		assertEquals("请输入正确的手机号码", toast());

		signInOnScreen(login, phone, "wrong12");
		waitForToast("用户名密码不正确");
		// A failed sign-in must leave no sign-in flag and no stored customer id.
		assertFalse(prefs().getBoolean("first_login", false));
		assertFalse(prefs().contains("CustomerID"));

		signInOnScreen(login, phone, "right12");
		waitFor(new Condition() {
			public boolean met() {
				return prefs().getBoolean("first_login", false);
			}
		});
		JSONObject user = JSON.parseObject(api("user/GetUserInfor", "cid", prefs().getString("CustomerID", "")));
		assertEquals(phone, user.getString("LoginID"));
		assertEquals(phone, prefs().getString("LoginID", null));
		assertEquals("小登", prefs().getString("name", null));
		assertFalse(prefs().getString("SessionId", "").isEmpty());
		assertNoPasswordInUrl("user/tellogin");
		assertTrue(login.isFinishing());
		assertTrue(next(login) instanceof MainActivity);
	}

	@Test
	public void forgotPasswordFromLoginScreenReplacesThePassword() {
		String phone = newUser("小忘", "男", "old1234");
		Activity login = launch();
		click(login, R.id.forgot_password);
		ForgotPasswordActivity forgot = next(login);
		assertTrue(screen(forgot).contains("忘记密码"));
		String code = sendCode(forgot, phone);
		type(forgot, R.id.password_edit, "new1234");
		// Any code but the real one will do; "0001" is used only when the real code is "0000".
		type(forgot, R.id.codeEdit, code.equals("0000") ? "0001" : "0000");
		click(forgot, R.id.register_btn);
		waitForToast("修改失败");
		type(forgot, R.id.codeEdit, code);
		click(forgot, R.id.register_btn);
		waitForToast("修改成功");
		assertNoPasswordInUrl("user/modifypw");
		assertTrue(forgot.isFinishing());

		// The relaunch is cast to LoginActivity because resetting the password signed no one in.
		LoginActivity again = (LoginActivity) launch();
		signInOnScreen(again, phone, "old1234");
		waitForToast("用户名密码不正确");
		signInOnScreen(again, phone, "new1234");
		waitFor(new Condition() {
			public boolean met() {
				return prefs().getBoolean("first_login", false);
			}
		});
	}

	/** Me tab -> settings, the starter of both the change-password screen and sign-out. */
	private static SettingActivity settings() {
		Activity login = launch();
		MainActivity main = next(login);
		// Index 4 of the static pager is the me tab, which holds the settings row.
		MainActivity.m_vp.setCurrentItem(4);
		click(main, R.id.mine_settingLinear);
		return next(main);
	}

	@Test
	public void changePasswordFromSettings() {
		String phone = newUser("小改", "女", "old1234");
		signIn(phone, "old1234");
		SettingActivity setting = settings();
		click(setting, R.id.change_passwordLin);
		ForgotPasswordActivity change = next(setting);
		assertTrue(screen(change).contains("修改密码"));
		type(change, R.id.codeEdit, sendCode(change, phone));
		type(change, R.id.password_edit, "new1234");
		click(change, R.id.register_btn);
		waitForToast("修改成功");
		// Logging in directly confirms that the backend, not just the screen, changed the
		// password.
		assertEquals(0, tellogin(phone, "old1234").getIntValue("ErrCode"));
		assertEquals(1, tellogin(phone, "new1234").getIntValue("ErrCode"));
	}

	@Test
	public void signOutClearsTheSignInAndTheMeTabAsksToSignIn() {
		signIn(newUser("小退", "男", "pass1234"), "pass1234");
		SettingActivity setting = settings();
		click(setting, R.id.exit_accountBtn);
		// Each default is the opposite of the expected value (true, or null for the strings), so a
		// missing key fails the check.
		assertFalse(prefs().getBoolean("first_login", true));
		assertEquals("", prefs().getString("CustomerID", null));
		assertEquals("", prefs().getString("SessionId", null));
		ActivityController<MainActivity> controller = nextController(setting);
		MainActivity main = controller.get();
		MainActivity.m_vp.setCurrentItem(4);
		// Showing the me tab with no user finishes the main screen.
		assertTrue(main.isFinishing());
		// The me tab's requests for no user fail after the finished main screen is gone.
		controller.pause().stop().destroy();
		// Gives the me tab's failing requests time to end before the next activity is read.
		settle(1000);
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		assertTrue(screen(login).contains("登录账号"));
	}

	private static List<AlertDialog> updatePrompts() {
		List<AlertDialog> prompts = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing with exactly the update message count, so a dismissed
			// prompt from earlier is not counted.
			if (d instanceof AlertDialog && d.isShowing() && UPDATE.equals(shadowOf((AlertDialog) d).getMessage())) {
				prompts.add((AlertDialog) d);
			}
		}
		return prompts;
	}

	@Test
	public void updatePromptShowsForANewerBuildOnly() {
		signIn(newUser("小更", "女", "pass1234"), "pass1234");
		// The finally block restores build 1, so later tests launch without a prompt.
		try {
			server.setAppBuild(1);
			next(launch());
			waitFor(new Condition() {
				public boolean met() {
					// A log line under tag "mm" that mentions AppBuild shows the build check has
					// run, so the zero-prompt assertion cannot pass just because the check has not
					// run yet.
					for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mm")) {
						if (item.msg.contains("AppBuild")) {
							return true;
						}
					}
					return false;
				}
			});
			assertEquals(0, updatePrompts().size());

			server.setAppBuild(2);
			MainActivity main = next(launch());
			waitFor(new Condition() {
				public boolean met() {
					return updatePrompts().size() == 1;
				}
			});
			// The negative button starts the download as an ACTION_VIEW intent for the server's
			// apk URL; settle lets that intent be started before it is read.
			updatePrompts().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			settle(100);
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(server.baseUrl() + "/download/app.apk", download.getDataString());
		} finally {
			server.setAppBuild(1);
		}
	}
}
