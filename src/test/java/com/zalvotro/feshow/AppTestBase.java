package com.zalvotro.feshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.utils.Constants;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import backend.BackendServer;
import host.StartApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend replacement that {@link AppRunner} starts.
 * Network replies arrive on worker threads and are posted to the main looper: {@link #waitFor} idles it.
 */
@RunWith(AppRunner.class)
public abstract class AppTestBase {

	protected static final BackendServer server = (BackendServer) System.getProperties().get("feshow.server");
	private static final AtomicInteger phones = new AtomicInteger(0);

	public interface Condition {
		boolean met();
	}

	/** Idles the main looper until the condition holds (fails after 10 s). */
	protected static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the replies that arrive within the given time run. */
	protected static void settle(long millis) {
		StartApp.settle(millis);
	}

	/** Waits until the app has its AppId, as every screen sends it. */
	protected static void waitForAppId() {
		waitFor(new Condition() {
			public boolean met() {
				return App.Appid != null;
			}
		});
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences("first_login", Context.MODE_PRIVATE);
	}

	/** A new 11-digit phone number. */
	protected static String newPhone() {
		return String.format("139%08d", phones.incrementAndGet() + (System.nanoTime() % 1000) * 1000);
	}

	/** A GET to the backend replacement; returns the reply's Data text (fails on ErrCode 0). */
	protected static String api(String endpoint, String... keyValues) {
		JSONObject reply = JSON.parseObject(get(server.baseUrl() + "/api/" + endpoint, keyValues));
		assertTrue(endpoint + ": " + reply.getString("Message"), reply.getIntValue("ErrCode") == 1);
		return reply.getString("Data");
	}

	protected static String get(String url, String... keyValues) {
		try {
			StringBuilder q = new StringBuilder(url).append('?');
			for (int i = 0; i < keyValues.length; i += 2) {
				q.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
			}
			HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A multipart POST to the backend replacement: the text fields (key, value, ...), then each file in a part named
	 * as its file name without the extension; returns the reply's Data text (fails on ErrCode 0).
	 */
	protected static String upload(String endpoint, String[] textFields, String[] fileNames, byte[]... files) {
		try {
			String boundary = "----upload" + System.nanoTime();
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + endpoint).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = c.getOutputStream();
			for (int i = 0; i < textFields.length; i += 2) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + textFields[i]
						+ "\"\r\n\r\n" + textFields[i + 1] + "\r\n").getBytes("UTF-8"));
			}
			for (int i = 0; i < files.length; i++) {
				String name = fileNames[i].substring(0, fileNames[i].lastIndexOf('.'));
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ fileNames[i] + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(files[i]);
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
			assertTrue(endpoint + ": " + reply.getString("Message"), reply.getIntValue("ErrCode") == 1);
			return reply.getString("Data");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A blank picture of that size as ImageIO writes it in that format ("png", "jpg"). */
	protected static byte[] image(String format, int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** Registers a user through the backend's own endpoints; returns the phone (LoginID). */
	protected static String newUser(String name, String sex, String password) {
		String phone = newPhone();
		api("user/sendcode", "logid", phone);
		String code = Constants.md5(server.lastCode(phone) + "SALT_PLACEHOLDER" + phone);
		api("user/telreg", "logid", phone, "Code", code, "password", password, "Name", name, "Sex", sex,
				"Lbirthday", "631152000", "Money", "1");
		return phone;
	}

	/** Makes the user age years old (born that many years and a month ago) through user/modifyuserinfor. */
	protected static void setAge(String cid, int age) {
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -age);
		born.add(Calendar.MONTH, -1);
		api("user/modifyuserinfor", "cid", cid, "Lbirthday", String.valueOf(born.getTimeInMillis() / 1000));
	}

	/** Signs the phone's user in through the backend and stores it as LoginActivity does; returns CustomerID. */
	protected static String signIn(String phone, String password) {
		JSONObject login = JSON.parseObject(api("user/tellogin", "logid", phone, "password",
				Constants.md5(password + "feshow" + phone)));
		prefs().edit().putBoolean("first_login", true).putString("CustomerID", login.getString("CustomerID"))
				.putString("LoginID", login.getString("LoginID")).putString("SessionId", login.getString("SessionId"))
				.putString("name", login.getString("Name")).commit();
		return login.getString("CustomerID");
	}

	/** The user's CustomerID, from a login through the backend that leaves the app's prefs as they are. */
	protected static String customerId(String phone, String password) {
		return JSON.parseObject(api("user/tellogin", "logid", phone, "password",
				Constants.md5(password + "feshow" + phone))).getString("CustomerID");
	}

	/** Starts the app from its launcher activity. */
	protected static Activity launch() {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		try {
			Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(launcher, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Builds and shows the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from) {
		return AppTestBase.<T>nextController(from).get();
	}

	/** Builds and shows the activity that the given one started last, keeping its controller (pause, resume). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> nextController(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static String screen(Activity activity) {
		return StartApp.screenText(activity);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(final String text) {
		waitFor(new Condition() {
			public boolean met() {
				return text.equals(toast());
			}
		});
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
