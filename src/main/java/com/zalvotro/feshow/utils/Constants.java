/*
 * Holds the app's shared settings: the server base addresses, the relative endpoint paths that go
 * after the API base, two preference-store names, the external storage root, and an MD5 helper.
 * Every value is a static field that is set when the class loads. Apart from DESCRIPTOR, IMG_PATH
 * and BACKEND, none of the fields is final, so any code can reassign them at runtime. md5 turns a
 * string into the lowercase hex form of its digest.
 */
package com.zalvotro.feshow.utils;

import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constants {
	public static final String DESCRIPTOR = "com.umeng.share";
	public static final String IMG_PATH = "/DCIM/CameraRH/";
	/**
	 * This is read from the platform's external storage directory once, at class initialisation,
	 * and is not refreshed afterwards.
	 */
	public static String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * This base ends with "/" and the endpoint paths below have no leading slash, so plain
	 * concatenation gives a single separator.
	 */
	// The system property feshow.backend (e.g. http://127.0.0.1:8080) points the app at another backend.
	private static final String BACKEND = System.getProperty("feshow.backend");
	/**
	 * When BACKEND is set, "/api/" is appended to it, so that base keeps the trailing slash the
	 * endpoint paths rely on. When BACKEND is null, the built-in default is used.
	 */
	public static  String service_ip = BACKEND == null ? "http://api.example/api/" : BACKEND + "/api/";
	/**
	 * This is the bare host without the "/api/" suffix, so it must not be used as the prefix for
	 * the relative endpoint paths below.
	 */
	public static  String ip = BACKEND == null ? "http://api.example" : BACKEND;

	// 首页接口
	public static String FeiXiuHome = "ui/GetImgList";
	// 首页详情页接口
	public static String FeiXiuDetail = "user/GetPhoto";
	// 注册
	public static String Register = "user/telreg";
	// 修改密码
	public static String modifypw = "user/modifypw";
	// 获取验证码
	public static String Code = "user/sendcode";
	// 有茬首页接口
	public static String JiujieHome = "ui/GetTangleList";
	// 登陆
	public static String Login = "user/tellogin";
	// 评论
	public static String Sentcomment = "user/sendcomment";
	// 查询评论
	public static String Getcomment = "user/GetCommendList";
	// 删除评论
	public static String Deletecomment = "user/cancelcomment";
	// 缠绕详情
	public static String GetTanglebyid = "ui/GetTanglebyid";
	// 修改个人用户信息
	public static String Modifyuserinfor = "user/modifyuserinfor";
	// 获取当前用户的信息
	public static String GetUserInfor = "user/GetUserInfor";
	// 检测用户黑名单
	public static String GetBlackList = "user/GetBlackList";
	// 获取第一次进入首页 关注id的接口
	public static String Getrelation = "user/getrelation";
	// 有茬发布模块跳转链接
	public static String SendTanglePhoto = "ui/SendTanglePhoto";
	// 飞修，晒美照发布模块链接
	public static String SendFigurePhoto = "ui/SendFigurePhoto";
	// 上传用户头像
	public static String UpHeadImg = "user/UpHeadImg";
	// 获取单人用户飞修照片
	public static String GetUserFiguerList = "user/GetUserFiguerList";
	// 获取单人用有茬图片
	public static String GetUserTangleList = "user/GetUserTangleList";
	// 获取用户头像
	public static String GetHeadimg = "user/GetHeadimg";
	// 反馈
	public static String addfb = "user/addfb";
	//给图片打分
	public static String GradeImg="ui/GradeImg";
	//获取打分详情
	public static String GetGradeDetail="ui/GetGradeDetailStr";
	//支持图片
	public static String SupportImg="ui/SupportImg";
	//获取有茬支持详情
	public static String GetTangleSupportById="ui/GetTangleSupportById";
	//获取饭友数据统计
	public static String GetAgeAnalysi="Analysis/GetAgeAnalysi";
	//获取我的收益
	public static String myEarnings="Earnings/myEarnings";
	//删除飞修照片图片
	public static String DelFigurebyId="ui/DelFigurebyId";
	//删除评论
	public static String cancelcomment="user/cancelcomment";
	//举报
	public static String reportinfor="ui/reportinfor";
	//删除有茬图片
	public static String DelTanglebyId="ui/DelTanglebyId";
	//搜索
	public static String SearchUserByName="Analysis/SearchUserByName";
	//加入黑名单
	public static String AddBlackList="user/AddBlackList";
	//添加关注
	public static String AddRelation="user/AddRelation";
	//查询是否已经关注
	public static String getrelation="user/getrelation";
	//取消关注
	public static String CancelRelation="user/CancelRelation";
	//发送消息
	public static String SendMsg="user/SendMsg";
	//获取男女比例
	public static String getsexAnalysi="Analysis/getsexAnalysi";
	//获取消息
	public static String getmsg="user/getmsg";
	//提现
	public static String  tixian="Earnings/tixian";
	//取消黑名单
	public static String CancelBlackList="user/CancelBlackList";
	//删除消息
	public static String DelMsg="user/DelMsg";
	/**
	 * This path sits under the "app/" prefix rather than "user/" or "ui/", as does GetNewVering.
	 */
	public static String getnewid="app/getnewid";
	//	排行榜
	public static String GetRanking="Analysis/GetRanking";
	//获取未读消息数
	public static String GetMsgNum="user/GetMsgNum";
	//获取更新信息
	public static String  GetNewVering="app/GetNewVering";
	//用户信息集合名
	public static String PREFS_NAME = "SharedPreferencesName";
	/**
	 * The name differs from PREFS_NAME, so on Android a store opened under one name does not see
	 * values written under the other.
	 */
	public static String SharedPreferences_name = "myshare_data";

	/**
	 * The input is encoded as UTF-8 and the 16-byte digest is rendered as exactly 32 lowercase hex
	 * characters. A null input throws NullPointerException from getBytes.
	 */
	public static String md5(String in) {
		byte[] hash;
		try {
			// Both checked exceptions are rethrown unchecked, so callers never have to handle
			// them.
			hash = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		// 转为小写十六进制字符串
		StringBuilder sb = new StringBuilder(hash.length * 2);
		// Each byte widens to a signed int, so a byte of -1 arrives here as -1.
		for (int b : hash) {
			// Masking restores the unsigned range 0 to 255. For example, -1 becomes 255, which
			// prints as "ff".
			b &= 0xff;
			// Values below 16 print as a single hex digit, so a leading '0' keeps each byte at two
			// characters. For example, 5 becomes "05".
			if (b < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(b));
		}
		return sb.toString();
	}
}
