/*
 * Holds the in-memory backend and answers one endpoint per call. BackendServer passes in the
 * request's parameters and uploaded parts; call picks a branch by the lower-cased path and updates
 * the shared maps; ok, fail and reply wrap the result as ErrCode, Message and a Data string.
 * summary, feiXiu and tangle build the JSON objects the app reads, recomputing scores from the
 * stored grades each time. lastCode, setAppBuild, file and call all lock the instance, so requests
 * on different threads go through the same state one at a time. User ids come from nextCid and
 * every other id from seq.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The state and endpoints of the backend stand-in (served by BackendServer). Everything lives in
 * memory. Decisions where the app's callers leave room:
 * - Callers are identified by cid (CustomerID). Session ids are issued by tellogin and never checked.
 * - CustomerIDs are 10 digits (MessageActivity does UId.substring(0,10)).
 *   Other ids (photos, tangle photos FSID, tangles, comments, messages) share one numeric counter.
 * - sendcode makes a random 4-digit code per phone and logs it (it stands for the SMS).
 * - Each grade a photo receives earns its owner GRADE_EARNING yuan; tixian moves money (yuan, positive, at
 *   most the whole hundreds of Remaining, which the income screen offers) from Remaining to Withdrawal
 *   when Code = md5(code + LOGIN_SALT + tel) matches the code sent to tel.
 * - Scores are means of grades (1..10): a photo's over its grades, a user's over the grades all
 *   their photos received. GetRanking stores Lon/Lat and ranks by that score the users of the
 *   caller's sex whose last stored position lies within RADAR_KM of the caller's (the radar).
 * - GetNewVering's DownloadUrl lies under the server's own base address (no file is served there).
 * - Messages: 1 SendMsg, 2 AddRelation, 3 GradeImg, 4/5 comment/reply on a photo, 6 SupportImg,
 *   7/8 comment/reply on a tangle; sent to the owner or the replied-to user, never to oneself.
 * - Feeds (GetImgList, GetTangleList) leave out the owners the caller has blacklisted, and SendMsg
 *   fails towards a user who has blacklisted the sender.
 */
class Backend {

	// The salt texts the calling screens use: RegisterActivity (telreg code, its auto-login)
	// and LoginActivity / ForgotPasswordActivity (tellogin, modifypw code).
	static final String REGISTER_SALT = "SALT_PLACEHOLDER";
	static final String LOGIN_SALT = "feshow";
	static final double GRADE_EARNING = 10;
	static final int PAGE_SIZE = 10;
	static final double RADAR_KM = 10;
	static final String BOY = "/App/headimg/boy.png";
	static final String GIRL = "/App/headimg/girl.png";
	static final String FIGURE_DIR = "/Upload/Figure/";
	static final String TANGLE_DIR = "/Upload/Tangle/";
	static final String HEAD_DIR = "/Upload/Head/";

	static class User {
		String cid, loginId, password, name, sex, commend, heigh, weight, headimg, lon, lat;
		int money;
		long birthday;
		Set<String> follows = new LinkedHashSet<String>();
		Set<String> blacklist = new LinkedHashSet<String>();
		List<Long> earnings = new ArrayList<Long>();
		Set<String> payers = new LinkedHashSet<String>();
		double withdrawn;
	}

	static class Grade {
		String id, cid;
		int score;
		long time;
	}

	static class Photo {
		String id, owner, des, name, wh;
		long time;
		List<Grade> grades = new ArrayList<Grade>();
	}

	static class Tangle {
		String id, owner, des, leftId, rightId, leftName, rightName;
		long time;
		Map<String, String> votes = new LinkedHashMap<String, String>();
	}

	static class Comment {
		String id, cid, pid, txt, tocid;
		long time;
	}

	static class Message {
		String id, uid, toId, pid, txt;
		int type;
		long time;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	private final Map<String, Tangle> tangles = new LinkedHashMap<String, Tangle>();
	private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	private final Map<String, Message> messages = new LinkedHashMap<String, Message>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final List<JSONObject> reports = new ArrayList<JSONObject>();
	private final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private long seq = 1000;
	private long nextCid = 1000000000L;
	private int appBuild = 1;
	/** The server's own base address, e.g. "http://127.0.0.1:8080" (BackendServer sets it). */
	String baseUrl = "";

	Backend() {
		files.put(BOY, png(new Color(0x4A90E2)));
		files.put(GIRL, png(new Color(0xE24A8C)));
	}

	synchronized String lastCode(String logid) {
		return codes.get(logid);
	}

	synchronized void setAppBuild(int build) {
		appBuild = build;
	}

	synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** Runs one endpoint (path after /api/); null if there is no such endpoint. */
	synchronized JSONObject call(String endpoint, Map<String, String> p, List<BackendServer.Upload> uploads) {
		String cid = p.get("cid");
		User me = cid == null ? null : users.get(cid);
		String e = endpoint.toLowerCase(Locale.US);
		if (e.equals("app/getnewid")) {
			JSONObject d = new JSONObject();
			d.put("AppId", UUID.randomUUID().toString().replace("-", ""));
			d.put("PlatformType", p.get("PlatformType"));
			return ok(d);
		} else if (e.equals("app/getnewvering")) {
			JSONObject d = new JSONObject();
			d.put("DownloadUrl", baseUrl + "/download/app.apk");
			d.put("AppBuild", appBuild);
			d.put("IsForceUpdate", 0);
			return ok(d);
		} else if (e.equals("user/sendcode")) {
			String logid = p.get("logid");
			if (logid == null || logid.length() == 0) {
				return fail("请输入手机号");
			}
			String code = String.format(Locale.US, "%04d", random.nextInt(10000));
			codes.put(logid, code);
			System.out.println("[backend] sms code for " + logid + ": " + code);
			return ok("");
		} else if (e.equals("user/telreg")) {
			String logid = p.get("logid");
			if (logid == null || !checkCode(logid, p.get("Code"), REGISTER_SALT)) {
				return fail("验证码错误");
			}
			if (byLogin(logid) != null) {
				return fail("该手机号已注册");
			}
			String password = p.get("password");
			if (password == null || password.length() == 0) {
				return fail("请输入密码");
			}
			codes.remove(logid);
			User u = new User();
			u.cid = String.valueOf(++nextCid);
			u.loginId = logid;
			// The register screen sends the password in plain text while both login screens send
			// md5(password + salt + phone) with their own salt, so the plain text is what is kept:
			// tellogin rebuilds either hash from it.
			u.password = password;
			u.name = p.get("Name");
			u.sex = p.get("Sex") == null || p.get("Sex").length() == 0 ? "女" : p.get("Sex");
			u.money = toInt(p.get("Money"), 0);
			u.birthday = toLong(p.get("Lbirthday"), 0);
			users.put(u.cid, u);
			return ok("注册成功", "");
		} else if (e.equals("user/tellogin")) {
			String logid = p.get("logid");
			User u = logid == null ? null : byLogin(logid);
			String password = p.get("password");
			if (u == null || password == null || !(password.equals(md5(u.password + LOGIN_SALT + logid))
					|| password.equals(md5(u.password + REGISTER_SALT + logid)))) {
				return fail("用户名密码不正确");
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, u.cid);
			JSONObject d = summary(u);
			d.put("Id", u.cid);
			d.put("Mobile", u.loginId);
			d.put("Status", "1");
			d.put("UserType", "0");
			d.put("SessionId", session);
			return ok(d);
		} else if (e.equals("user/modifypw")) {
			String logid = p.get("logid");
			User u = logid == null ? null : byLogin(logid);
			if (u == null || !checkCode(logid, p.get("Code"), LOGIN_SALT)) {
				return fail("验证码错误");
			}
			String password = p.get("password");
			if (password == null || password.length() == 0) {
				return fail("请输入密码");
			}
			codes.remove(logid);
			u.password = password;
			return ok("");
		} else if (e.equals("user/getuserinfor")) {
			if (me == null) {
				return fail("用户不存在");
			}
			JSONObject d = summary(me);
			d.put("Mobile", me.loginId);
			d.put("UserType", "0");
			return ok(d);
		} else if (e.equals("user/getheadimg")) {
			User u = find(p.get("CustomerID"), p.get("Logid"));
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject d = new JSONObject();
			d.put("Headimg", headimg(u));
			return ok(d);
		} else if (e.equals("user/modifyuserinfor")) {
			User u = find(p.get("Logid"), cid);
			if (u == null) {
				return fail("用户不存在");
			}
			if (p.get("name") != null) {
				u.name = p.get("name");
			}
			if (p.get("Sex") != null && p.get("Sex").length() > 0) {
				u.sex = p.get("Sex");
			}
			if (p.get("Commend") != null) {
				u.commend = p.get("Commend");
			}
			if (p.get("Money") != null) {
				// The screen sends "0" when the income wheel was not touched; 0 (无) is also a real
				// choice, so the value is stored as sent.
				u.money = toInt(p.get("Money"), u.money);
			}
			if (p.get("weight") != null) {
				u.weight = p.get("weight");
			}
			if (p.get("height") != null) {
				u.heigh = p.get("height");
			}
			if (p.get("Lbirthday") != null) {
				u.birthday = toLong(p.get("Lbirthday"), u.birthday);
			}
			return ok("");
		} else if (e.equals("user/upheadimg")) {
			User u = find(p.get("loginid"), cid);
			if (u == null || uploads.isEmpty()) {
				return fail("上传失败");
			}
			BackendServer.Upload up = uploads.get(0);
			String path = HEAD_DIR + u.cid + "_" + (++seq) + ext(up.fileName);
			files.put(path, up.bytes);
			u.headimg = path;
			JSONObject d = new JSONObject();
			d.put("Headimg", path);
			return ok(d);
		} else if (e.equals("user/addfb")) {
			String content = p.get("Content");
			if (content == null || content.trim().length() == 0) {
				return fail("请输入内容");
			}
			JSONObject fb = new JSONObject();
			fb.put("cid", cid);
			fb.put("Content", content);
			fb.put("AddTime", now());
			feedback.add(fb);
			return ok("");
		} else if (e.equals("ui/getimglist")) {
			return ok(imgList(p, me));
		} else if (e.equals("user/getphoto")) {
			Photo ph = photos.get(p.get("Pid"));
			if (ph == null) {
				return fail("照片不存在");
			}
			JSONObject d = feiXiu(ph);
			JSONArray scores = new JSONArray();
			for (Grade g : ph.grades) {
				JSONObject s = new JSONObject();
				s.put("PSId", g.id);
				s.put("CustomerID", g.cid);
				s.put("ProductId", ph.id);
				s.put("Score", String.valueOf(g.score));
				scores.add(s);
			}
			d.put("ProductScores", scores);
			return ok(d);
		} else if (e.equals("ui/gradeimg")) {
			Photo ph = photos.get(p.get("Pid"));
			int score = toInt(p.get("Score"), 0);
			if (me == null || ph == null || score < 1 || score > 10) {
				return fail("打分失败");
			}
			for (Grade g : ph.grades) {
				if (g.cid.equals(me.cid)) {
					return fail("已经打过分了");
				}
			}
			Grade g = new Grade();
			g.id = String.valueOf(++seq);
			g.cid = me.cid;
			g.score = score;
			g.time = System.currentTimeMillis();
			ph.grades.add(g);
			User owner = users.get(ph.owner);
			owner.earnings.add(g.time);
			owner.payers.add(me.cid);
			notify(ph.owner, me.cid, 3, ph.id, String.valueOf(score));
			return ok("");
		} else if (e.equals("ui/getgradedetailstr")) {
			Photo ph = photos.get(p.get("Pid"));
			if (ph == null) {
				return fail("照片不存在");
			}
			int men = 0, women = 0;
			double manSum = 0, womanSum = 0;
			String mine = "";
			for (Grade g : ph.grades) {
				if ("男".equals(users.get(g.cid).sex)) {
					men++;
					manSum += g.score;
				} else {
					women++;
					womanSum += g.score;
				}
				if (g.cid.equals(cid)) {
					mine = String.valueOf(g.score);
				}
			}
			JSONObject d = new JSONObject();
			d.put("FPId", ph.id);
			d.put("GradeTatel", oneDecimal(mean(ph)));
			d.put("MyGradeNum", mine);
			d.put("ManGradeNum", String.valueOf(men));
			d.put("ManGrade", oneDecimal(men == 0 ? 0 : manSum / men));
			d.put("ManAvarage", oneDecimal(men == 0 ? 0 : manSum / men));
			d.put("WomanGradeNum", String.valueOf(women));
			d.put("WomanGrade", oneDecimal(women == 0 ? 0 : womanSum / women));
			d.put("WomanAvarage", oneDecimal(women == 0 ? 0 : womanSum / women));
			return ok(d);
		} else if (e.equals("user/getuserfiguerlist")) {
			JSONArray list = new JSONArray();
			for (Photo ph : newestFirst(photos.values())) {
				if (ph.owner.equals(cid)) {
					list.add(feiXiu(ph));
				}
			}
			return ok(list);
		} else if (e.equals("ui/delfigurebyid")) {
			Photo ph = photos.remove(p.get("Fpid"));
			if (ph == null) {
				return fail("删除失败");
			}
			removeComments(ph.id);
			return ok("");
		} else if (e.equals("user/getusertanglelist")) {
			JSONArray list = new JSONArray();
			for (Tangle t : newestFirst(tangles.values())) {
				if (t.owner.equals(cid)) {
					list.add(tangle(t, cid));
				}
			}
			return ok(list);
		} else if (e.equals("ui/gettanglelist")) {
			List<Tangle> all = new ArrayList<Tangle>();
			for (Tangle t : newestFirst(tangles.values())) {
				if (me == null || !me.blacklist.contains(t.owner)) {
					all.add(t);
				}
			}
			JSONArray list = new JSONArray();
			for (Tangle t : page(all, p.get("PageIndex"))) {
				list.add(tangle(t, cid));
			}
			return ok(list);
		} else if (e.equals("ui/gettanglebyid")) {
			Tangle t = tangles.get(p.get("Did"));
			if (t == null) {
				return fail("纠结不存在");
			}
			return ok(tangle(t, cid));
		} else if (e.equals("ui/gettanglesupportbyid")) {
			Tangle t = tangles.get(p.get("Did"));
			if (t == null) {
				return fail("纠结不存在");
			}
			int[] counts = new int[6];
			for (Map.Entry<String, String> v : t.votes.entrySet()) {
				int side = v.getValue().equals(t.leftId) ? 0 : 3;
				counts[side]++;
				counts[side + ("男".equals(users.get(v.getKey()).sex) ? 1 : 2)]++;
			}
			JSONObject d = new JSONObject();
			d.put("LeftTotal", String.valueOf(counts[0]));
			d.put("LeftManCount", String.valueOf(counts[1]));
			d.put("LeftWomanCount", String.valueOf(counts[2]));
			d.put("RightTotal", String.valueOf(counts[3]));
			d.put("RightManCount", String.valueOf(counts[4]));
			d.put("RightWomanCount", String.valueOf(counts[5]));
			return ok(d);
		} else if (e.equals("ui/supportimg")) {
			String fsid = p.get("Pid");
			Tangle t = null;
			for (Tangle each : tangles.values()) {
				if (each.leftId.equals(fsid) || each.rightId.equals(fsid)) {
					t = each;
				}
			}
			if (me == null || t == null || t.votes.containsKey(me.cid)) {
				return fail("支持失败");
			}
			t.votes.put(me.cid, fsid);
			notify(t.owner, me.cid, 6, t.id, null);
			return ok("");
		} else if (e.equals("ui/deltanglebyid")) {
			Tangle t = tangles.remove(p.get("Did"));
			if (t == null) {
				return fail("删除失败");
			}
			removeComments(t.id);
			return ok("");
		} else if (e.equals("user/sendcomment")) {
			String pid = p.get("pid");
			String txt = p.get("Txt");
			String owner = photos.containsKey(pid) ? photos.get(pid).owner
					: tangles.containsKey(pid) ? tangles.get(pid).owner : null;
			if (me == null || owner == null || txt == null || txt.length() == 0) {
				return fail("发送失败");
			}
			String tocid = p.get("tocid");
			Comment c = new Comment();
			c.id = String.valueOf(++seq);
			c.cid = me.cid;
			c.pid = pid;
			c.txt = txt;
			c.tocid = tocid != null && users.containsKey(tocid) ? tocid : null;
			c.time = System.currentTimeMillis();
			comments.put(c.id, c);
			boolean photo = photos.containsKey(pid);
			if (c.tocid == null) {
				notify(owner, me.cid, photo ? 4 : 7, pid, txt);
			} else {
				notify(c.tocid, me.cid, photo ? 5 : 8, pid, txt);
			}
			return ok("");
		} else if (e.equals("user/getcommendlist")) {
			String pid = p.get("pid");
			if (!photos.containsKey(pid) && !tangles.containsKey(pid)) {
				return fail("获取数据失败");
			}
			return ok(commentList(pid));
		} else if (e.equals("user/cancelcomment")) {
			// The comment's writer or the owner of the photo/tangle it is on may delete it.
			Comment c = comments.get(p.get("ccid"));
			String owner = c == null ? null : photos.containsKey(c.pid) ? photos.get(c.pid).owner
					: tangles.containsKey(c.pid) ? tangles.get(c.pid).owner : null;
			if (me == null || c == null || !(me.cid.equals(c.cid) || me.cid.equals(owner))) {
				return fail("删除失败");
			}
			comments.remove(c.id);
			return ok("");
		} else if (e.equals("user/getrelation")) {
			// Concern in the order followed, BeConcern in the order of the followers' sign-up.
			JSONArray concern = new JSONArray();
			JSONArray beConcern = new JSONArray();
			if (me != null) {
				for (String id : me.follows) {
					concern.add(summary(users.get(id)));
				}
				for (User u : users.values()) {
					if (u.follows.contains(me.cid)) {
						beConcern.add(summary(u));
					}
				}
			}
			JSONObject d = new JSONObject();
			d.put("Concern", concern);
			d.put("BeConcern", beConcern);
			return me == null ? fail("用户不存在", d) : ok(d);
		} else if (e.equals("user/addrelation")) {
			User to = users.get(p.get("Tocid"));
			if (me == null || to == null || to == me || !me.follows.add(to.cid)) {
				return fail("关注失败");
			}
			notify(to.cid, me.cid, 2, null, null);
			return ok("");
		} else if (e.equals("user/cancelrelation")) {
			if (me == null || !me.follows.remove(p.get("Tocid"))) {
				return fail("取消关注失败");
			}
			return ok("");
		} else if (e.equals("user/addblacklist")) {
			User to = users.get(p.get("Tocid"));
			if (me == null || to == null || to == me || !me.blacklist.add(to.cid)) {
				return fail("对方已在黑名单中");
			}
			return ok("");
		} else if (e.equals("user/getblacklist")) {
			if (me == null) {
				return fail("用户不存在");
			}
			JSONArray list = new JSONArray();
			for (String id : me.blacklist) {
				list.add(summary(users.get(id)));
			}
			return ok(list);
		} else if (e.equals("user/cancelblacklist")) {
			if (me == null || !me.blacklist.remove(p.get("Tocid"))) {
				return fail("取消黑名单失败");
			}
			return ok("");
		} else if (e.equals("ui/reportinfor")) {
			String pid = p.get("pid");
			String type = p.get("type");
			boolean found = "1".equals(type) ? photos.containsKey(pid) : "2".equals(type) && tangles.containsKey(pid);
			if (!found) {
				return fail("举报失败");
			}
			JSONObject r = new JSONObject();
			r.put("pid", pid);
			r.put("cid", cid);
			r.put("type", type);
			r.put("AddTime", now());
			reports.add(r);
			return ok("");
		} else if (e.equals("analysis/searchuserbyname")) {
			String name = p.get("Name");
			JSONArray list = new JSONArray();
			if (name != null && name.length() > 0) {
				for (User u : users.values()) {
					if (u.name != null && u.name.toLowerCase().contains(name.toLowerCase())) {
						list.add(summary(u));
					}
				}
			}
			return ok(list);
		} else if (e.equals("user/getmsg")) {
			if (me == null) {
				return fail("用户不存在");
			}
			JSONArray list = new JSONArray();
			List<Message> mine = new ArrayList<Message>(messages.values());
			Collections.reverse(mine);
			for (Message m : mine) {
				if (m.toId.equals(me.cid)) {
					User from = users.get(m.uid);
					JSONObject d = new JSONObject();
					d.put("MsgId", m.id);
					d.put("UId", m.uid);
					d.put("ToId", m.toId);
					d.put("PId", m.pid);
					d.put("UName", from.name);
					d.put("UHeadImg", headimg(from));
					d.put("AddTime", m.time / 1000);
					d.put("MsgType", m.type);
					d.put("txt", m.txt);
					list.add(d);
				}
			}
			return ok(list);
		} else if (e.equals("user/delmsg")) {
			if (messages.remove(p.get("msgid")) == null) {
				return fail("删除失败");
			}
			return ok("");
		} else if (e.equals("user/sendmsg")) {
			User to = users.get(p.get("Tocid"));
			String txt = p.get("Txt");
			if (me == null || to == null || txt == null || txt.length() == 0 || to.blacklist.contains(me.cid)) {
				return fail("发送失败");
			}
			notify(to.cid, me.cid, 1, null, txt);
			return ok("");
		} else if (e.equals("analysis/getageanalysi")) {
			if (me == null) {
				return fail("用户不存在");
			}
			double min = toDouble(p.get("Score"), 0);
			Map<String, List<Integer>> people = lovers(me, p.get("Type"), min);
			int[] ages = new int[6];
			for (String id : people.keySet()) {
				int age = age(users.get(id));
				ages[age < 20 ? 0 : age >= 60 ? 5 : age / 10 - 1]++;
			}
			JSONObject list = new JSONObject();
			list.put("P20", ages[0]);
			list.put("P20To30", ages[1]);
			list.put("P30To40", ages[2]);
			list.put("P40To50", ages[3]);
			list.put("P50To60", ages[4]);
			list.put("P60", ages[5]);
			JSONObject d = new JSONObject();
			d.put("Tatil", (long) people.size());
			d.put("AgeList", list);
			return ok(d);
		} else if (e.equals("analysis/getsexanalysi")) {
			if (me == null) {
				return fail("用户不存在");
			}
			Map<String, List<Integer>> people = lovers(me, p.get("type"), 0);
			int men = 0, women = 0, manGrades = 0, womanGrades = 0;
			double manSum = 0, womanSum = 0;
			for (Map.Entry<String, List<Integer>> each : people.entrySet()) {
				boolean man = "男".equals(users.get(each.getKey()).sex);
				if (man) {
					men++;
				} else {
					women++;
				}
				for (int score : each.getValue()) {
					if (man) {
						manGrades++;
						manSum += score;
					} else {
						womanGrades++;
						womanSum += score;
					}
				}
			}
			JSONObject num = new JSONObject();
			num.put("Man", men);
			num.put("Woman", women);
			JSONObject avg = new JSONObject();
			avg.put("Man", manGrades == 0 ? 0 : (float) (manSum / manGrades));
			avg.put("Woman", womanGrades == 0 ? 0 : (float) (womanSum / womanGrades));
			JSONObject d = new JSONObject();
			d.put("PeoNum", num);
			d.put("PeoAvg", avg);
			return ok(d);
		} else if (e.equals("analysis/getranking")) {
			if (me == null) {
				return fail("获取失败");
			}
			me.lon = p.get("Lon");
			me.lat = p.get("Lat");
			List<User> ranked = new ArrayList<User>();
			for (User u : users.values()) {
				if (near(me, u) && Objects.equals(u.sex, me.sex)) {
					ranked.add(u);
				}
			}
			Collections.sort(ranked, new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					return Double.compare(score(b), score(a));
				}
			});
			JSONArray list = new JSONArray();
			for (int i = 0; i < ranked.size(); i++) {
				JSONObject d = summary(ranked.get(i));
				d.put("ranking", i + 1);
				list.add(d);
			}
			return ok(list);
		} else if (e.equals("earnings/myearnings")) {
			if (me == null) {
				return fail("用户不存在");
			}
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			int today = 0;
			for (long t : me.earnings) {
				if (t >= day.getTimeInMillis()) {
					today++;
				}
			}
			double remaining = remaining(me);
			JSONObject d = new JSONObject();
			d.put("EId", me.cid);
			d.put("CustomerID", me.cid);
			d.put("TatilEarnings", twoDecimals(me.earnings.size() * GRADE_EARNING));
			d.put("TatilPeo", String.valueOf(me.payers.size()));
			d.put("TodayEarnings", twoDecimals(today * GRADE_EARNING));
			d.put("Withdrawal", twoDecimals(me.withdrawn));
			d.put("Remaining", (float) remaining);
			d.put("WithdrawalMoney", String.valueOf(offered(me)));
			return ok(d);
		} else if (e.equals("earnings/tixian")) {
			double money = toDouble(p.get("money"), 0);
			if (me == null || !(money > 0) || money > offered(me)) {
				return fail("提现失败");
			} else if (!checkCode(p.get("tel"), p.get("Code"), LOGIN_SALT)) {
				return fail("验证码错误");
			}
			me.withdrawn += money;
			JSONObject w = new JSONObject();
			w.put("cid", me.cid);
			w.put("amount", money);
			for (String key : new String[] { "name", "idcard", "tel", "alipayid", "alipayname" }) {
				w.put(key, p.get(key));
			}
			w.put("AddTime", now());
			withdrawals.add(w);
			return ok("");
		} else if (e.equals("ui/sendfigurephoto")) {
			User u = uploader(p);
			if (u == null || uploads.isEmpty()) {
				return fail("发布失败");
			}
			BackendServer.Upload up = uploads.get(0);
			Photo ph = new Photo();
			ph.id = String.valueOf(++seq);
			ph.owner = u.cid;
			ph.des = description(p);
			ph.name = ph.id + ext(up.fileName);
			ph.time = System.currentTimeMillis();
			ph.wh = size(up.bytes);
			store(FIGURE_DIR, ph.name, up.bytes);
			photos.put(ph.id, ph);
			return ok(feiXiu(ph));
		} else if (e.equals("ui/sendtanglephoto")) {
			User u = uploader(p);
			if (u == null || uploads.size() < 2) {
				return fail("发布失败");
			}
			Tangle t = new Tangle();
			t.id = String.valueOf(++seq);
			t.owner = u.cid;
			t.des = description(p);
			t.time = System.currentTimeMillis();
			// The left photo is the part named PhotoLeft (parts come in any order), else the first.
			int left = "PhotoLeft".equalsIgnoreCase(uploads.get(1).name) ? 1 : 0;
			BackendServer.Upload l = uploads.get(left), r = uploads.get(1 - left);
			t.leftId = String.valueOf(++seq);
			t.leftName = t.leftId + ext(l.fileName);
			t.rightId = String.valueOf(++seq);
			t.rightName = t.rightId + ext(r.fileName);
			store(TANGLE_DIR, t.leftName, l.bytes);
			store(TANGLE_DIR, t.rightName, r.bytes);
			tangles.put(t.id, t);
			return ok(tangle(t, u.cid));
		}
		return null;
	}

	// ---- replies

	private static JSONObject ok(Object data) {
		return ok("成功", data);
	}

	private static JSONObject ok(String message, Object data) {
		return reply(1, message, data);
	}

	private static JSONObject fail(String message) {
		return reply(0, message, "");
	}

	private static JSONObject fail(String message, Object data) {
		return reply(0, message, data);
	}

	/** Data is always a string: the JSON text of the payload. */
	private static JSONObject reply(int code, String message, Object data) {
		JSONObject r = new JSONObject();
		r.put("ErrCode", code);
		r.put("Message", message);
		r.put("Data", data instanceof String ? data : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect));
		return r;
	}

	// ---- shapes

	/** Every user field the beans read (Customer, ToCustomer, Concern, BlackListBean, RadarBean, PersonalPageBean...). */
	private JSONObject summary(User u) {
		JSONObject d = new JSONObject();
		d.put("CustomerID", u.cid);
		d.put("LoginID", u.loginId);
		d.put("Name", u.name);
		d.put("Commend", u.commend);
		d.put("Sex", u.sex);
		d.put("Headimg", headimg(u));
		d.put("Heigh", u.heigh);
		d.put("weight", u.weight);
		d.put("Lbirthday", u.birthday);
		d.put("Money", u.money);
		d.put("CoustmerScore", oneDecimal(score(u)));
		return d;
	}

	private JSONObject feiXiu(Photo ph) {
		JSONObject d = new JSONObject();
		d.put("type", "0");
		d.put("Id", Integer.parseInt(ph.id));
		d.put("FPId", ph.id);
		d.put("ImgId", ph.id);
		d.put("ImgName", ph.name);
		d.put("ImgUrl", FIGURE_DIR);
		d.put("ImgDes", ph.des);
		d.put("ImgScore", ph.grades.isEmpty() ? "" : oneDecimal(mean(ph)));
		d.put("ImgScoreStr", oneDecimal(mean(ph)));
		d.put("CustomerID", ph.owner);
		d.put("Customer", summary(users.get(ph.owner)));
		d.put("AddTime", date(ph.time));
		d.put("UpdateTime", date(ph.time));
		d.put("DelStatus", "0");
		d.put("WH", ph.wh);
		d.put("CommentList", commentList(ph.id));
		return d;
	}

	private JSONObject tangle(Tangle t, String viewer) {
		JSONObject d = new JSONObject();
		d.put("DId", t.id);
		d.put("ImgLeftId", t.leftId);
		d.put("ImgRightId", t.rightId);
		d.put("PhotoLeft", tanglePhoto(t.leftId, t.leftName));
		d.put("PhotoRight", tanglePhoto(t.rightId, t.rightName));
		String vote = viewer == null ? null : t.votes.get(viewer);
		d.put("leftZan", t.leftId.equals(vote));
		d.put("rightZan", t.rightId.equals(vote));
		JSONArray support = new JSONArray();
		if (vote != null) {
			JSONObject s = new JSONObject();
			s.put("supportId", vote);
			support.add(s);
		}
		d.put("supportID", support);
		d.put("TangelSupportCount", String.valueOf(t.votes.size()));
		d.put("CustomerID", t.owner);
		d.put("Customer", summary(users.get(t.owner)));
		d.put("Des", t.des);
		d.put("DelStatus", "0");
		d.put("AddTime", date(t.time));
		d.put("UpdateTime", date(t.time));
		return d;
	}

	private static JSONObject tanglePhoto(String id, String name) {
		JSONObject d = new JSONObject();
		d.put("FSID", id);
		d.put("FSSrc", TANGLE_DIR);
		d.put("ImgName", name);
		return d;
	}

	private JSONArray commentList(String pid) {
		JSONArray list = new JSONArray();
		for (Comment c : comments.values()) {
			if (c.pid.equals(pid)) {
				JSONObject d = new JSONObject();
				d.put("CID", c.id);
				d.put("CustomerID", c.cid);
				d.put("ProductId", c.pid);
				d.put("CommentTxt", c.txt);
				d.put("AddTime", date(c.time));
				d.put("Customer", summary(users.get(c.cid)));
				if (c.tocid != null) {
					d.put("ToCustomerID", c.tocid);
					d.put("ToCustomer", summary(users.get(c.tocid)));
				}
				list.add(d);
			}
		}
		return list;
	}

	// ---- feed

	private JSONArray imgList(Map<String, String> p, User me) {
		List<Photo> all = new ArrayList<Photo>();
		boolean followed = "3".equals(p.get("Type"));
		String sex = p.get("Sex");
		double[] age = range(p.get("Age"));
		double[] score = range(p.get("Scroe"));
		for (Photo ph : photos.values()) {
			User owner = users.get(ph.owner);
			if (followed && (me == null || !me.follows.contains(ph.owner))) {
				continue;
			}
			if (me != null && me.blacklist.contains(ph.owner)) {
				continue;
			}
			if (("男".equals(sex) || "女".equals(sex)) && !sex.equals(owner.sex)) {
				continue;
			}
			if (age != null && (age(owner) < age[0] || age(owner) > age[1])) {
				continue;
			}
			if (score != null && (mean(ph) < score[0] || mean(ph) > score[1])) {
				continue;
			}
			all.add(ph);
		}
		if (followed) {
			all = newestFirst(all);
		} else {
			// Popular: best score first, then newest.
			all = newestFirst(all);
			Collections.sort(all, new Comparator<Photo>() {
				@Override
				public int compare(Photo a, Photo b) {
					return Double.compare(mean(b), mean(a));
				}
			});
		}
		JSONArray list = new JSONArray();
		for (Photo ph : page(all, p.get("PageIndex"))) {
			list.add(feiXiu(ph));
		}
		return list;
	}

	/** "lo,hi" → [lo,hi]; a single positive number n → [n, ∞); "0", labels (不限) or nothing → null (no limit). */
	private static double[] range(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		double lo = toDouble(parts[0].trim(), 0);
		double hi = parts.length > 1 ? toDouble(parts[1].trim(), Double.MAX_VALUE) : Double.MAX_VALUE;
		if (lo <= 0 && hi == Double.MAX_VALUE) {
			return null;
		}
		return new double[] { lo, hi };
	}

	private static <T> List<T> page(List<T> all, String pageIndex) {
		int index = Math.max(1, toInt(pageIndex, 1));
		int from = (index - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/** Reversed insertion order (items are added oldest first). */
	private static <T> List<T> newestFirst(java.util.Collection<T> items) {
		List<T> list = new ArrayList<T>(items);
		Collections.reverse(list);
		return list;
	}

	// ---- state helpers

	private User byLogin(String logid) {
		for (User u : users.values()) {
			if (u.loginId.equals(logid)) {
				return u;
			}
		}
		return null;
	}

	/** The first id that names a user, as a CustomerID or a LoginID. */
	private User find(String... ids) {
		for (String id : ids) {
			if (id != null) {
				User u = users.containsKey(id) ? users.get(id) : byLogin(id);
				if (u != null) {
					return u;
				}
			}
		}
		return null;
	}

	private User uploader(Map<String, String> p) {
		return find(p.get("cid"), p.get("CustomerID"), p.get("loginid"));
	}

	private static String description(Map<String, String> p) {
		for (String key : new String[] { "Des", "ImgDes", "content" }) {
			if (p.get(key) != null) {
				return p.get(key);
			}
		}
		return "";
	}

	private boolean checkCode(String logid, String sent, String salt) {
		String code = codes.get(logid);
		return code != null && sent != null && sent.equalsIgnoreCase(md5(code + salt + logid));
	}

	private void notify(String to, String from, int type, String pid, String txt) {
		if (to == null || to.equals(from) || !users.containsKey(to)) {
			return;
		}
		Message m = new Message();
		m.id = String.valueOf(++seq);
		m.uid = from;
		m.toId = to;
		m.pid = pid;
		m.type = type;
		m.txt = txt;
		m.time = System.currentTimeMillis();
		messages.put(m.id, m);
	}

	private void removeComments(String pid) {
		Iterator<Comment> it = comments.values().iterator();
		while (it.hasNext()) {
			if (it.next().pid.equals(pid)) {
				it.remove();
			}
		}
	}

	/**
	 * Type "1" (爱我): the users who graded me's photos, with the grades they gave. Type "2" (我爱):
	 * the owners of the photos me graded, with my grades. Only grades of at least min count.
	 */
	private Map<String, List<Integer>> lovers(User me, String type, double min) {
		Map<String, List<Integer>> people = new LinkedHashMap<String, List<Integer>>();
		boolean loveMe = "1".equals(type);
		for (Photo ph : photos.values()) {
			for (Grade g : ph.grades) {
				String other = loveMe ? (ph.owner.equals(me.cid) ? g.cid : null) : (g.cid.equals(me.cid) ? ph.owner : null);
				if (other == null || g.score < min) {
					continue;
				}
				if (!people.containsKey(other)) {
					people.put(other, new ArrayList<Integer>());
				}
				people.get(other).add(g.score);
			}
		}
		return people;
	}

	private static double mean(Photo ph) {
		if (ph.grades.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (Grade g : ph.grades) {
			sum += g.score;
		}
		return sum / ph.grades.size();
	}

	/** Mean of all grades the user's photos received. */
	private double score(User u) {
		double sum = 0;
		int n = 0;
		for (Photo ph : photos.values()) {
			if (ph.owner.equals(u.cid)) {
				for (Grade g : ph.grades) {
					sum += g.score;
					n++;
				}
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** Whether u's last radar position (GetRanking's Lon/Lat) lies within RADAR_KM of me's. */
	private static boolean near(User me, User u) {
		try {
			double lat = Double.parseDouble(me.lat), uLat = Double.parseDouble(u.lat);
			double dx = (Double.parseDouble(u.lon) - Double.parseDouble(me.lon)) * Math.cos(Math.toRadians(lat));
			return 111.2 * Math.hypot(dx, uLat - lat) <= RADAR_KM;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static double remaining(User u) {
		return u.earnings.size() * GRADE_EARNING - u.withdrawn;
	}

	/** What the income screen offers to withdraw: the whole hundreds of u's Remaining. */
	private static int offered(User u) {
		return (int) (remaining(u) / 100) * 100;
	}

	private static int age(User u) {
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(u.birthday * 1000);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return Math.max(0, age);
	}

	private static String headimg(User u) {
		return u.headimg != null ? u.headimg : "男".equals(u.sex) ? BOY : GIRL;
	}

	// ---- files

	private void store(String dir, String name, byte[] bytes) {
		files.put(dir + name, bytes);
		files.put(dir + "small_" + name, bytes);
		files.put(dir + "big_" + name, bytes);
	}

	/** The upload's extension (".jpg" when it has none): the app cuts names at the last ".". */
	private static String ext(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.US);
		return ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg";
	}

	/** "width,height" of an uploaded image, "" if it can't be read. */
	private static String size(byte[] bytes) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			return img == null ? "" : img.getWidth() + "," + img.getHeight();
		} catch (IOException e) {
			return "";
		}
	}

	private static byte[] png(Color color) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	// ---- text

	static String md5(String in) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String oneDecimal(double d) {
		return String.format(Locale.US, "%.1f", d);
	}

	private static String twoDecimals(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	private static String now() {
		return date(System.currentTimeMillis());
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static long toLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
