// Stand-in server, accounts: login, SMS codes, register, user and password changes, image upload, activity codes.
package com.dralarex.stubserver;

import static com.dralarex.stubserver.StubServer.err;
import static com.dralarex.stubserver.StubServer.list;
import static com.dralarex.stubserver.StubServer.num;
import static com.dralarex.stubserver.StubServer.ok;
import static com.dralarex.stubserver.StubServer.rec;
import static com.dralarex.stubserver.StubServer.str;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonObject;

final class AccountApi {

	private AccountApi() {
	}

	static void register(final StubServer s) {
		s.on("login.do", p -> {
			String mobile = p.get("loginname"), password = p.get("password");
			if (mobile == null || password == null) {
				return err("请输入手机号码和密码");
			}
			JsonObject u = s.find("user", "mobile", mobile);
			if (u == null) {
				return err("该手机号码尚未注册");
			}
			if (!password.equals(str(u, "password"))) {
				return err("密码错误");
			}
			return ok("登录成功", "UserBean", u.deepCopy());
		});
		s.on("getValidataSMS.do", p -> {
			String mobile = p.get("mobile"), mode = p.get("mode");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return err("请输入正确的手机号码");
			}
			boolean known = s.find("user", "mobile", mobile) != null;
			if ("1".equals(mode) && known) {
				return err("该手机号码已注册");
			}
			if ("2".equals(mode) && !known) {
				return err("该手机号码尚未注册");
			}
			s.sendSms(mobile);
			return ok("验证码已发送，请注意查收");
		});
		s.on("register_validateSMS.do", p -> {
			String mobile = p.need("mobile"), sent = s.lastSmsCode(mobile);
			if (sent == null) {
				return err("请先获取验证码");
			}
			if (!sent.equals(p.get("validateSMS"))) {
				return err("验证码错误");
			}
			s.validated.add(mobile);
			return ok("验证成功");
		});
		s.on("register.do", p -> {
			String mobile = p.need("mobile"), password = p.need("password");
			if (s.find("user", "mobile", mobile) != null) {
				return err("该手机号码已注册");
			}
			if (!s.validated.remove(mobile)) {
				return err("请先验证手机号码");
			}
			JsonObject u = s.add("user", rec("mobile", mobile, "password", password,
					"name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "type", "type_user_normal", "sex", "", "picture", ""));
			return ok("注册成功", "UserBean", u.deepCopy());
		});
		s.on("updateUser.do", p -> {
			JsonObject u = s.need("user", p.getInt("id"), "用户不存在");
			for (String k : new String[] { "name", "sex", "picture" }) {
				if (p.get(k) != null) {
					u.addProperty(k, p.get(k));
				}
			}
			return ok("修改成功", "UserBean", u.deepCopy());
		});
		s.on("findPassword.do", p -> {
			JsonObject u = s.find("user", "mobile", p.need("mobile"));
			if (u == null) {
				return err("用户不存在");
			}
			if (!str(u, "password").equals(p.get("old_password"))) {
				return err("原密码错误");
			}
			u.addProperty("password", p.need("password"));
			return ok("密码修改成功");
		});
		s.on("updatePassword.do", p -> {
			String mobile = p.need("mobile");
			JsonObject u = s.find("user", "mobile", mobile);
			if (u == null) {
				return err("该手机号码尚未注册");
			}
			if (!s.validated.remove(mobile)) {
				return err("请先验证手机号码");
			}
			u.addProperty("password", p.need("password"));
			return ok("修改成功");
		});
		s.on("uploadImage.do", p -> {
			byte[] data;
			try {
				// The app's encoder breaks lines; a '+' may arrive as a space.
				data = Base64.getMimeDecoder().decode(p.need("imageCode").replace(' ', '+'));
			} catch (IllegalArgumentException e) {
				return err("图片数据有误");
			}
			if (data.length == 0) {
				return err("图片数据有误");
			}
			String ext = p.get("imageType") == null ? "" : p.get("imageType").replaceAll("[^A-Za-z0-9]", "").toLowerCase();
			String name = s.newImageName(ext.isEmpty() ? "jpg" : ext);
			s.putImage(name, data);
			return ok("上传成功", "value", name);
		});

		// promotional activities (零元购): lottery codes and the user's referral code
		s.on("getActivityById.do", p -> {
			JsonObject a = s.get("activity", p.getInt("activityId"));
			return a == null ? err("活动不存在") : ok("获取成功", "ActivityBean", a.deepCopy());
		});
		s.on("getCodeListByUserId.do", p -> {
			int uid = p.getInt("user_id");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : s.where("code", "user_id", uid)) {
				l.add(rec("codeBean", c.deepCopy(), "activityBean", s.get("activity", num(c, "market_id"))));
			}
			// the running activities the user has not joined, without a code: their rows are where the app joins them
			for (JsonObject a : s.rows("activity")) {
				if (str(a, "end_time").compareTo(StubServer.now()) > 0 && s.find("code", "market_id", num(a, "id"), "user_id", uid) == null) {
					l.add(rec("activityBean", a.deepCopy()));
				}
			}
			return list(l, "暂无抽奖码");
		});
		s.on("addCode.do", p -> {
			int market = p.getInt("market_id"), uid = p.getInt("user_id");
			s.need("activity", market, "活动不存在");
			s.need("user", uid, "请先登录");
			if (s.find("code", "market_id", market, "user_id", uid) != null) {
				return err("您已参加过该活动");
			}
			String ref = p.get("request_code");
			if (ref != null && s.find("promo", "code", ref) == null) {
				return err("推荐码不存在");
			}
			String code = String.format("%08d", s.random.nextInt(100000000));
			s.add("code", rec("market_id", market, "user_id", uid, "username", p.get("username"), "phone", p.get("phone"),
					"request_code", ref, "code", code));
			if (s.find("promo", "user_id", uid) == null) {
				s.add("promo", rec("user_id", uid, "code", String.format("CS%05d", uid)));
			}
			return ok("参加成功", "value", code);
		});
		s.on("getUserRequestCode.do", p -> {
			JsonObject promo = s.find("promo", "user_id", p.getInt("id"));
			return promo == null ? err("您还没有推荐码，请先参加活动") : ok("获取成功", "value", str(promo, "code"));
		});
	}
}
