/*
 * Exercises the me tab's income and withdrawal screens and the settings screen's feedback and
 * about screens against the backend replacement. gradedUser builds a user whose income comes from
 * grades on their photos, meTab signs that user in and opens the tab, and income and withdrawForm
 * walk on to the screens. The backend's own myEarnings reply is the check on what each withdrawal
 * moved, so the screens are not the only evidence. clickForToast waits for the toast that a
 * click's reply brings; checks that read toast() directly expect one shown by the click itself.
 */
package com.zalvotro.feshow;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.zalvotro.feshow.activity.AboutActivity;
import com.zalvotro.feshow.activity.FeedBackActivity;
import com.zalvotro.feshow.activity.IncomeActivity;
import com.zalvotro.feshow.activity.MainActivity;
import com.zalvotro.feshow.activity.SettingActivity;
import com.zalvotro.feshow.activity.WithdrawActivity;
import com.zalvotro.feshow.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab's income and withdrawal screens, and the settings screen's feedback and about screens. */
public class IncomeTest extends AppTestBase {

	/** Posts a photo for the user as the publishing screen would (multipart ui/SendFigurePhoto); returns its FPId. */
	private static String postPhoto(String cid) {
		// The file part is just the three bytes of "PNG"; unlike the other tests' photos, this
		// form has no Des field.
		return JSON.parseObject(upload(Constants.SendFigurePhoto, new String[] { "cid", cid },
				new String[] { "file.png" }, "PNG".getBytes())).getString("FPId");
	}

	/** A user whose photos another user graded the given number of times. */
	private static String gradedUser(int grades) {
		String phone = newUser("阿秀", "女", "secret1");
		String grader = customerId(newUser("评委", "男", "secret1"), "secret1");
		// Each grade goes on a new photo, all from the same grader, so gradedUser(22) posts 22
		// photos and with 10.0 per grade the balance is 220.0.
		for (int i = 0; i < grades; i++) {
			api(Constants.GradeImg, "Pid", postPhoto(customerId(phone, "secret1")), "cid", grader, "Score", "8");
		}
		return phone;
	}

	/** Signs the user in, starts the app and shows the me tab. */
	private static MainActivity meTab(String phone) {
		signIn(phone, "secret1");
		MainActivity main = next(launch());
		waitForAppId();
		MainActivity.m_vp.setCurrentItem(4);
		// Page 4 is the me tab; the short settle lets its load replies run before an entry is
		// clicked.
		settle(100);
		return main;
	}

	private static IncomeActivity income(MainActivity main, final String balance) {
		click(main, R.id.mine_incomeLinear);
		final IncomeActivity income = next(main);
		waitFor(new Condition() {
			public boolean met() {
				// The balance appears only after the reply, and the expected value tells the
				// current reply apart from an earlier screen's when it is reopened.
				return text(income, R.id.earnings_balance).equals(balance);
			}
		});
		return income;
	}

	/** Clicks and waits for the toast that the click's reply brings. */
	private static String clickForToast(Activity activity, int id) {
		// Counting toasts before the click means a toast equal to the last one still counts as
		// new, which waiting on its text could not tell.
		final int shown = ShadowToast.shownToastCount();
		click(activity, id);
		waitFor(new Condition() {
			public boolean met() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		return toast();
	}

	@Test
	public void incomeGrowsAsPhotosAreGraded() {
		String phone = gradedUser(1);
		MainActivity main = meTab(phone);
		IncomeActivity income = income(main, "10.0");
		// One grade gives 10.0, shown here with three decimals.
		assertEquals("10.000", text(income, R.id.TatilEarnings));
		assertEquals("1", text(income, R.id.total_visitors));
		income.finish();
		String other = customerId(newUser("路人", "男", "secret1"), "secret1");
		// A second grader on a new photo adds a visitor and another 10, and the extra revenue
		// shows the 20 with two decimals.
		api(Constants.GradeImg, "Pid", postPhoto(customerId(phone, "secret1")), "cid", other, "Score", "6");
		income = income(main, "20.0");
		assertEquals("20.000", text(income, R.id.TatilEarnings));
		assertEquals("2", text(income, R.id.total_visitors));
		assertEquals("20.00", text(income, R.id.additional_revenue));
	}

	private static WithdrawActivity withdrawForm(IncomeActivity income, String tel) {
		click(income, R.id.withdraw_btn);
		WithdrawActivity w = next(income);
		// Every field is well formed, and the phone is the user's own, so the code sent goes where
		// server.lastCode looks.
		type(w, R.id.ApplicationAmount_yuan, "100");
		type(w, R.id.name_of_withdrawal, "张 三");
		type(w, R.id.IDCard, "11010119900101 1234");
		type(w, R.id.phone_number, tel);
		type(w, R.id.Paypal_Account, "zhang@example.com");
		type(w, R.id.Alipay_name, "张三");
		return w;
	}

	private static String withdrawn(String phone) {
		return JSON.parseObject(api(Constants.myEarnings, "cid", customerId(phone, "secret1"))).getString("Withdrawal");
	}

	@Test
	public void withdrawMovesTheTypedAmountToCashedOut() {
		String phone = gradedUser(22);
		MainActivity main = meTab(phone);
		IncomeActivity income = income(main, "220.0");
		WithdrawActivity w = withdrawForm(income, phone);
		// Of a 220 balance only whole hundreds can be withdrawn, 200.
		assertEquals("200元", text(w, R.id.you_can_withdraw));
		assertEquals("发送成功", clickForToast(w, R.id.get_verify_code));
		type(w, R.id.verify_code, server.lastCode(phone));
		assertEquals("发送成功", clickForToast(w, R.id.submit_applications));
		// The first submit moves the 100 typed; the same form sent again moves another 100, for
		// 200.00.
		assertEquals("100.00", withdrawn(phone));
		assertEquals("发送成功", clickForToast(w, R.id.submit_applications));
		assertEquals("200.00", withdrawn(phone));
		// An empty amount, and one above the whole hundreds left (20 remain), move nothing.
		type(w, R.id.ApplicationAmount_yuan, "");
		assertEquals("发送失败", clickForToast(w, R.id.submit_applications));
		type(w, R.id.ApplicationAmount_yuan, "100");
		// After 200 out only 20 remain, below the 100 asked.
		assertEquals("发送失败", clickForToast(w, R.id.submit_applications));
		w.finish();
		income.finish();
		income = income(main, "20.0");
		// The reopened screen shows 200.00 cashed out beside the 20.0 balance.
		assertEquals("200.00", text(income, R.id.have_cash));
	}

	@Test
	public void eachBadWithdrawFieldGivesItsToastAndSendsNothing() {
		String phone = gradedUser(10);
		WithdrawActivity w = withdrawForm(income(meTab(phone), "100.0"), phone);
		assertEquals("发送成功", clickForToast(w, R.id.get_verify_code));
		String code = server.lastCode(phone);
		type(w, R.id.verify_code, code);
		// Each row: field, bad value, good value, expected toast. The good value is typed back
		// after each row, so every row has exactly one bad field: 1000 above the 100 balance, a
		// 17-character ID, a 10-digit phone, a 3-digit code, or an empty text.
		Object[][] cases = { { R.id.ApplicationAmount_yuan, "1000", "100", "请输入正确金额" },
				{ R.id.name_of_withdrawal, "", "张三", "请输入提现人姓名" },
				{ R.id.IDCard, "11010119900101123", "110101199001011234", "请输入正确身份证号" },
				{ R.id.phone_number, "1390000000", phone, "请输入正确手机号码" },
				{ R.id.verify_code, "123", code, "请输入验证码" },
				{ R.id.Paypal_Account, "", "zhang@example.com", "请输入支付宝账号" },
				{ R.id.Alipay_name, "", "张三", "请输入支付宝姓名" } };
		for (Object[] c : cases) {
			type(w, (Integer) c[0], (String) c[1]);
			click(w, R.id.submit_applications);
			// Read without waiting, since these toasts come straight from the click.
			assertEquals(c[3], toast());
			type(w, (Integer) c[0], (String) c[2]);
		}
		// Every field well formed, but the code is not the one sent to the phone: the request is refused.
		type(w, R.id.verify_code, code.equals("1234") ? "4321" : "1234");
		assertEquals("发送失败", clickForToast(w, R.id.submit_applications));
		assertEquals("0.00", withdrawn(phone));
	}

	private static SettingActivity settings(String phone) {
		MainActivity main = meTab(phone);
		click(main, R.id.mine_settingLinear);
		// Opening settings finishes the main screen.
		assertTrue(main.isFinishing());
		return next(main);
	}

	@Test
	public void feedbackIsSentAndEmptyTextIsRefused() {
		SettingActivity settings = settings(newUser("反馈", "男", "secret1"));
		click(settings, R.id.feedbackLin);
		FeedBackActivity fb = next(settings);
		click(fb, R.id.filterBtn);
		assertEquals("反馈内容不可为空", toast());
		type(fb, R.id.feedbackEdit, "希望能按年龄筛选");
		assertEquals("发送成功，感谢您的宝贵意见", clickForToast(fb, R.id.filterBtn));
		// A sent feedback closes its screen.
		assertTrue(fb.isFinishing());
	}

	@Test
	public void aboutShowsTheVersion() {
		SettingActivity settings = settings(newUser("关于", "女", "secret1"));
		click(settings, R.id.about_feixiuLin);
		AboutActivity about = next(settings);
		String text = screen(about);
		assertTrue(text, text.contains("关于非秀") && text.contains("当前版本：1"));
	}
}
