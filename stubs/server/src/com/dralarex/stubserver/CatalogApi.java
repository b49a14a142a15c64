// Stand-in server, catalogue: welcome, adverts, cities, business types, businesses and their goods, comments, sign-ups, recommendations.
package com.dralarex.stubserver;

import static com.dralarex.stubserver.StubServer.err;
import static com.dralarex.stubserver.StubServer.list;
import static com.dralarex.stubserver.StubServer.now;
import static com.dralarex.stubserver.StubServer.num;
import static com.dralarex.stubserver.StubServer.ok;
import static com.dralarex.stubserver.StubServer.page;
import static com.dralarex.stubserver.StubServer.rec;
import static com.dralarex.stubserver.StubServer.reversed;
import static com.dralarex.stubserver.StubServer.str;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register(final StubServer s) {
		// welcome
		s.on("getEnumeration.do", p -> ok("获取成功"));
		s.on("getWelcomeAdv.do", p -> s.meta.has("welcomeAdv") ? ok("获取成功", "AdvVo", s.meta.get("welcomeAdv").deepCopy()) : err("暂无广告"));
		s.on("getDownLoadList.do", p -> list(p.get("flag") == null ? s.rows("download") : s.where("download", "flag", p.get("flag")), "暂无下载"));
		s.on("getSystemList.do", p -> list(reversed(s.rows("systemMessage")), "暂无消息"));
		s.on("getAdv.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : s.where("adv", "type", p.need("businessTypeId"))) {
				if (p.get("cityId") == null || str(a, "city_id") == null || str(a, "city_id").equals(p.get("cityId"))) {
					l.add(a);
				}
			}
			return list(l, "暂无广告");
		});

		// cities
		s.on("getAllCity.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>(s.rows("city"));
			l.sort((a, b) -> str(a, "ckey").compareTo(str(b, "ckey")));
			return list(l, "暂无城市");
		});
		s.on("getCityNum.do", p -> ok("获取成功", "count", s.rows("city").size()));
		s.on("getCityModify.do", p -> ok("获取成功", "value", str(s.meta, "cityModify")));
		s.on("getCityDetail.do", p -> {
			String name = p.need("name").trim().replaceAll("市$", "");
			for (JsonObject c : s.rows("city")) {
				String n = str(c, "name");
				if (!name.isEmpty() && (n.equals(name) || n.startsWith(name) || name.startsWith(n))) {
					return ok("获取成功", "CityBean", c.deepCopy());
				}
			}
			return err("暂未开通该城市");
		});

		// business types
		s.on("findBusinessTypeModify.do", p -> ok("获取成功", "value", str(s.meta, "typeModify")));
		s.on("findBusinessTypeList.do", p -> list(s.rows("businessType"), "暂无分类"));
		s.on("findBusinessTypeByType.do", p -> list(s.where("businessType", "type_permission", p.need("type")), "暂无分类"));

		// businesses
		s.on("getBusinessList.do", p -> list(page(s.where("business", "city_id", p.getInt("cityId"),
				"business_type_id", p.getInt("businessTypeId"), "approve", 1), p.page()), "暂无商家"));
		s.on("sreachBusinessByName.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject b : s.where("business", "approve", 1)) {
				if (str(b, "name").contains(p.need("name"))) {
					l.add(b);
				}
			}
			return list(l, "没有找到相关商家");
		});
		s.on("getBusinessDetail.do", p -> ok("获取成功", "BusinessDetailVo", detail(s, s.need("business", p.getInt("id"), "商家不存在"))));
		s.on("getBusinessReleaseList.do", p -> {
			JsonObject b = s.find("business", "user_id", p.getInt("user_id"));
			return b == null ? err("您还没有入驻") : ok("获取成功", "BusinessDetailVo", detail(s, b));
		});
		// approval is an administrator's step on the real server: the stand-in approves at once
		s.on("addBusiness.do", p -> {
			int uid = p.getInt("id");
			s.need("user", uid, "请先登录");
			if (s.find("business", "user_id", uid) != null) {
				return err("您已经入驻过了");
			}
			JsonObject type = s.need("businessType", p.getInt("businessTypeId"), "商家分类不存在");
			s.need("city", p.getInt("cityId"), "城市不存在");
			s.add("business", rec("name", p.need("name"), "recommend", p.get("recommend"), "address", p.get("address"),
					"phone", p.get("phone"), "picture", p.get("picture"), "city_id", p.getInt("cityId"), "business_type_id", num(type, "id"),
					"btname", str(type, "name"), "approve", 1, "user_id", uid));
			return ok("入驻成功");
		});
		s.on("updateBusinessInfo.do", p -> {
			JsonObject b = s.need("business", p.getInt("businessId"), "商家不存在");
			for (String k : new String[] { "name", "recommend", "address", "phone", "picture" }) {
				if (p.get(k) != null) {
					b.addProperty(k, p.get(k));
				}
			}
			return ok("修改成功");
		});
		s.on("deleteBusinessById.do", p -> {
			JsonObject b = s.need("business", p.getInt("businessId"), "商家不存在");
			s.rows("business").remove(b);
			return ok("已退出入驻");
		});
		s.on("addCommodity.do", p -> {
			int id = num(s.need("business", p.getInt("id"), "商家不存在"), "id");
			s.add("commodity", rec("business_id", id, "name", p.need("commodityname"), "price", p.get("price"),
					"preferential_price", p.get("preferential_price"), "picture_s", p.get("picture_s"), "picture_b", p.get("picture_b")));
			return ok("发布成功");
		});
		s.on("getAllCommodity.do", p -> list(s.where("commodity", "business_id", p.getInt("id")), "暂无商品"));
		s.on("addBusinessComment.do", p -> {
			s.need("business", p.getInt("businessId"), "商家不存在");
			s.need("user", p.getInt("userId"), "请先登录");
			s.add("businessComment", rec("business_id", p.getInt("businessId"), "user_id", p.getInt("userId"),
					"comment", p.need("comment"), "create_time", now()));
			return ok("评论成功");
		});
		s.on("getBusinessCommentById.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : reversed(s.where("businessComment", "business_id", p.getInt("id")))) {
				l.add(rec("businessCommentBean", c.deepCopy(), "userBean", s.userView(num(c, "user_id"))));
			}
			return list(l, "暂无评论");
		});
		s.on("addCollectBusiness.do", p -> s.collect(p.getInt("userId"), p.getInt("businessId"), "1"));
		s.on("getCollectBusiness.do", p -> list(page(s.collected(p.getInt("id"), "1"), p.page()), "暂无收藏"));
		s.on("addBussinessSign.do", p -> {
			s.need("business", p.getInt("businessId"), "商家不存在");
			s.add("sign", rec("business_id", p.getInt("businessId"), "username", p.need("username"), "userphone", p.need("userphone"),
					"comment", p.get("comment"), "create_time", now()));
			return ok("报名成功");
		});
		s.on("getsingBusiness.do", p -> {
			JsonObject b = s.find("business", "user_id", p.getInt("id"));
			return b == null ? err("您还没有入驻") : list(page(reversed(s.where("sign", "business_id", str(b, "id"))), p.page()), "暂无报名");
		});

		// the recommended feed and editorials
		s.on("getRecommendBusiness.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : s.rows("recommend")) {
				String type = str(r, "type");
				int ref = num(r, "ref");
				JsonObject vo = rec("type", type);
				if (type.equals("type_recommend_business")) {
					StubServer.set(vo, "businessBean", s.get("business", ref));
				} else if (type.equals("type_recommend_userCommodity")) {
					StubServer.set(vo, "userCommodityBean", s.get("userCommodity", ref));
				} else if (type.equals("type_recommend_news")) {
					JsonObject n = s.get("news", ref);
					StubServer.set(vo, "newsBeanVo", n == null ? null : s.newsVo(n));
				} else {
					StubServer.set(vo, "editBean", s.get("edit", ref));
				}
				if (vo.size() > 1) {
					l.add(vo);
				}
			}
			return list(page(l, p.page()), "暂无推荐");
		});
		s.on("getEditDetailById.do", p -> ok("获取成功", "EditBean", s.need("edit", p.getInt("id"), "内容不存在").deepCopy()));
	}

	/** BusinessDetailVo: businessBean, comment_total and the first of its goods. */
	static JsonObject detail(StubServer s, JsonObject b) {
		List<JsonObject> goods = s.where("commodity", "business_id", str(b, "id"));
		return rec("businessBean", b.deepCopy(), "comment_total", s.where("businessComment", "business_id", str(b, "id")).size(),
				"commodityBean", goods.isEmpty() ? null : goods.get(0).deepCopy());
	}
}
