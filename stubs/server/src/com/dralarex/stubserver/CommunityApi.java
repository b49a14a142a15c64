// Stand-in server, community: forums and posts, news, personal posts (user commodities), collections, reports.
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
import static com.dralarex.stubserver.StubServer.textId;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

final class CommunityApi {

	private CommunityApi() {
	}

	/** The request keys of addUserCommodity.do that are stored as sent. */
	static final String[] COMMODITY_KEYS = { "name", "picture", "picture2", "picture3", "picture4", "picture5", "phone",
			"educational", "work_experience", "age_require", "post_require", "work_treatmen", "resume", "hope_salary",
			"recommend", "goods", "price", "address", "area", "varieties" };

	static void register(final StubServer s) {
		// collections and reports (flag 1 business, 2 forum post, 3 news, 4 personal post)
		s.on("getIsCollect.do", p -> s.find("collect", "userId", p.getInt("userId"), "id", p.getInt("id"), "flag", p.need("flag")) == null
				? err("未收藏") : ok("已收藏"));
		s.on("deleteCollect.do", p -> s.rows("collect").removeAll(s.where("collect", "userId", p.getInt("userId"), "id", p.getInt("id"),
				"flag", p.need("flag"))) ? ok("已取消收藏") : err("未收藏"));
		s.on("addReport.do", p -> {
			s.add("report", rec("item_id", p.getInt("id"), "userid", p.get("userid"), "remark", p.need("remark"), "type", p.get("type"),
					"create_time", now()));
			return ok("举报成功，我们会尽快处理");
		});

		// forums
		s.on("getForumList.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject f : s.rows("forum")) {
				l.add(rec("forumBean", textId(f), "releaseTotal", String.valueOf(s.where("forumRelease", "forum_id", str(f, "id")).size()),
						"userBean", s.userView(num(f, "user_id"))));
			}
			return list(l, "暂无论坛");
		});
		s.on("findForumReleaseList.do", p -> list(page(posts(s, s.where("forumRelease", "forum_id", p.getInt("forum_id"))), p.page()), "暂无帖子"));
		s.on("getForumByUserId.do", p -> list(page(posts(s, s.where("forumRelease", "forum_id", p.getInt("forum_id"),
				"user_id", p.getInt("user_id"))), p.page()), "暂无帖子"));
		s.on("getCollectForumList.do", p -> list(page(posts(s, reversed(s.collected(p.getInt("id"), "2"))), p.page()), "暂无收藏"));
		s.on("getForumTopReleaseList.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject r : s.where("forumRelease", "forum_id", p.getInt("forum_id"), "top", 1)) {
				l.add(rec("id", num(r, "id"), "title", str(r, "title"), "commentCount", s.where("forumComment", "forumReleaseId", str(r, "id")).size()));
			}
			return list(l, "暂无置顶");
		});
		s.on("getForumReleaseDetail.do", p -> ok("获取成功", "ForumReleaseVo", post(s, s.need("forumRelease", p.getInt("forumReleaseId"), "帖子不存在"))));
		s.on("addForumRelease.do", p -> {
			s.need("user", p.getInt("user_id"), "请先登录");
			s.need("forum", p.getInt("forum_id"), "论坛不存在");
			s.add("forumRelease", rec("forum_id", p.getInt("forum_id"), "user_id", p.getInt("user_id"), "title", p.need("title"),
					"content", p.need("content"), "create_time", now(), "top", 0));
			return ok("发表成功");
		});
		s.on("getForumComment.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : s.where("forumComment", "forumReleaseId", p.getInt("forumReleaseId"))) {
				l.add(rec("forumComment", c.deepCopy(), "userBean", s.userView(num(c, "user_id"))));
			}
			return list(page(l, p.page()), "暂无评论");
		});
		s.on("addForumComment.do", p -> {
			s.need("user", p.getInt("id"), "请先登录");
			s.need("forumRelease", p.getInt("forumReleaseId"), "帖子不存在");
			s.add("forumComment", rec("forumReleaseId", p.getInt("forumReleaseId"), "user_id", p.getInt("id"), "content", p.need("content"),
					"create_time", now()));
			return ok("评论成功");
		});
		s.on("addUserCollectFroumRelease.do", p -> s.collect(p.getInt("userId"), p.getInt("froumReleaseId"), "2"));

		// news, newest first
		s.on("getNewsList.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : reversed(s.rows("news"))) {
				if (p.get("name") == null || str(n, "name").contains(p.get("name"))) {
					l.add(n);
				}
			}
			return list(news(s, page(l, p.page())), "暂无新闻");
		});
		s.on("forwardNewsDetail.do", p -> ok("获取成功", "NewsDetailBeanVo", s.newsVo(s.need("news", p.getInt("id"), "新闻不存在"))));
		s.on("getCollectNewsList.do", p -> list(news(s, page(s.collected(p.getInt("id"), "3"), p.page())), "暂无收藏"));
		s.on("adduUserCollectNews.do", p -> s.collect(p.getInt("userId"), p.getInt("newsId"), "3"));
		s.on("addNewsComment.do", p -> {
			s.need("news", p.getInt("id"), "新闻不存在");
			s.need("user", p.getInt("user_id"), "请先登录");
			s.add("newsComment", rec("news_id", p.getInt("id"), "user_id", p.getInt("user_id"), "content", p.need("content"),
					"create_time", p.get("create_time") == null ? now() : p.get("create_time")));
			return ok("评论成功");
		});
		s.on("getNewsCommentById.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : reversed(s.where("newsComment", "news_id", p.getInt("id")))) {
				l.add(rec("newsCommentBean", c.deepCopy(), "userBean", s.userView(num(c, "user_id"))));
			}
			return list(l, "暂无评论");
		});
		s.on("addNews.do", p -> {
			s.need("user", p.getInt("id"), "请先登录");
			s.add("news", rec("name", p.need("name"), "content", p.get("content"), "create_time", now(), "user_id", p.getInt("id"),
					"picture", p.get("news_picture")));
			return ok("发布成功");
		});

		// personal posts (user commodities), newest first
		s.on("getUserCommodity.do", p -> list(page(reversed(s.where("userCommodity", "city_id", p.getInt("cityId"),
				"type_id", p.getInt("businessTypeId"))), p.page()), "暂无信息"));
		s.on("getUserCommodityById.do", p -> list(reversed(s.where("userCommodity", "user_id", p.getInt("user_id"))), "暂无发布"));
		s.on("getCollectUserCommodity.do", p -> list(page(s.collected(p.getInt("id"), "4"), p.page()), "暂无收藏"));
		s.on("addCollectUserCommodity.do", p -> s.collect(p.getInt("userId"), p.getInt("usercommodityId"), "4"));
		s.on("findUserCommodityByName.do", p -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : reversed(s.rows("userCommodity"))) {
				if (str(c, "name").contains(p.need("name"))) {
					l.add(c);
				}
			}
			return list(l, "没有找到相关信息");
		});
		s.on("getUserCommodityDetail.do", p -> {
			JsonObject c = s.get("userCommodity", p.getInt("id"));
			return c == null ? err("信息不存在") : ok("获取成功", "UserCommodityVo", rec("userCommodityBean", c.deepCopy(), "commentTotal", 0));
		});
		s.on("addUserCommodity.do", p -> {
			s.need("user", p.getInt("user_id"), "请先登录");
			JsonObject type = s.need("businessType", p.getInt("type_id"), "分类不存在");
			s.need("city", p.getInt("city_id"), "城市不存在");
			p.need("name");
			JsonObject c = rec("user_id", p.getInt("user_id"), "type_id", p.getInt("type_id"), "city_id", p.getInt("city_id"),
					"type_name", str(type, "name"), "create_time", now());
			for (String k : COMMODITY_KEYS) {
				StubServer.set(c, k, p.get(k));
			}
			s.add("userCommodity", c);
			return ok("发布成功");
		});
	}

	/** ForumReleaseVo: forumReleaseBean (text id), forumCommentTotal, userBean. */
	static JsonObject post(StubServer s, JsonObject r) {
		return rec("forumReleaseBean", textId(r), "forumCommentTotal", s.where("forumComment", "forumReleaseId", str(r, "id")).size(),
				"userBean", s.userView(num(r, "user_id")));
	}

	/** Posts as ForumReleaseVo, newest first. */
	static List<JsonObject> posts(StubServer s, List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : reversed(l)) {
			r.add(post(s, o));
		}
		return r;
	}

	static List<JsonObject> news(StubServer s, List<JsonObject> l) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject n : l) {
			r.add(s.newsVo(n));
		}
		return r;
	}
}
