/*
 * Checks two ways the app can start: the launcher shows the login screen when nobody is signed in,
 * and after signIn the login screen finishes and hands over to MainActivity, whose static pager is
 * then switched through its five pages in turn.
 */
package com.zalvotro.feshow;

import android.app.Activity;
import android.view.View;

import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher shows the login screen, and a signed-in user gets the five pages of the main screen. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsLoginScreen() {
		Activity activity = launch();
		assertTrue(activity instanceof LoginActivity);
		String text = screen(activity);
		assertTrue(text, text.contains("登录账号") && text.contains("请输入手机号码"));
	}

	@Test
	public void signedInUserOpensEveryMainPage() {
		signIn(newUser("小明", "男", "secret1"), "secret1");
		Activity login = launch();
		assertTrue(login.isFinishing());
		MainActivity main = next(login);
		waitForAppId();
		int[] pageViews = { R.id.list, R.id.jiujieList, R.id.image_photoLin, R.id.ageLin,
				R.id.headCircleImage };
		for (int page = 0; page < 5; page++) {
			MainActivity.m_vp.setCurrentItem(page);
			// Lets the page switch take effect before its view is checked for being shown.
			settle(200);
			View shown = main.findViewById(pageViews[page]);
			assertTrue("page " + page, shown != null && shown.isShown());
		}
		// After the loop, the last page (index 4) is still current.
		assertEquals(4, MainActivity.m_vp.getCurrentItem());
	}
}
