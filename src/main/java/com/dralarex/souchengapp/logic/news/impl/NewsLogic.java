/*
 * Sends news requests to fixed HTTP endpoints and reports each outcome as a message code rather
 * than a return value. Every working method follows the same path. It builds a string map of form
 * fields, then wraps it with the stored context and an endpoint URL in a RequestObject. It
 * attaches a listener and starts an HttpTask as a POST. The listener turns a network error, a
 * non-OK reply, or an empty or null parse result into that method's ERR code. A usable result
 * becomes its OK code, with any parsed object as the payload.
 */
package com.dralarex.souchengapp.logic.news.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.DateUtil;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.NewsBean;
import com.dralarex.souchengapp.bean.NewsCommentBean;
import com.dralarex.souchengapp.bean.NewsPictureBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.vo.NewsBeanVo;
import com.dralarex.souchengapp.vo.NewsCommentVo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsLogic extends BaseLogic implements INewsLogic, Constant_HTTP, Constant_Params,
		Constant_Message.IMessage_News {
	private final String TAG = NewsLogic.class.getSimpleName();
	/**
	 * Kept for the life of this object and handed to every RequestObject and every HttpTask.start
	 * call.
	 */
	private Context mContext;

	// 获取新闻列表
	private final String getList_ip = "http://203.0.113.10:8081/souchengApp/getNewsList.do?";
	// 获取新闻详情
	private final String getNewsDetail_ip = "http://203.0.113.10:8081/souchengApp/forwardNewsDetail.do?";
	// 添加收藏
	private final String addStart_ip = "http://203.0.113.10:8081/souchengApp/adduUserCollectNews.do?";
	// 添加新闻评论接口
	private final String addComment_ip = "http://203.0.113.10:8081/souchengApp/addNewsComment.do?";
	// 根据新闻ID获取评论列表
	private final String getCommentList_ip = "http://203.0.113.10:8081/souchengApp/getNewsCommentById.do?";
	// 获取用户收藏的新闻列表
	private final String getCollect_ip = "http://203.0.113.10:8081/souchengApp/getCollectNewsList.do?";
	// 搜索新闻
	private final String sreachNews_ip = "http://203.0.113.10:8081/souchengApp/";

	/**
	 * Only stores the context; no request starts until a public method is called.
	 */
	public NewsLogic(Context mContext) {
		super();

		this.mContext = mContext;
	}

	/**
	 * 功能描述： 根据条件，获取相应的新闻列表
	 * 
	 * @param name
	 *            (可选)
	 * @param pageNum
	 */
	@Override
	public void getNewsList(String name, String pageNum) {
		MyLogUtils.i(TAG, "-----------getNewsList-------------");

		// name is optional: when it is null the key is left out entirely, so getNewsList(null,
		// "1") sends only pageNum=1, while getNewsList("", "1") also sends an empty name.
		HashMap<String, String> map = new HashMap<String, String>();
		if (name != null) {
			map.put("name", name);
		}
		// pageNum is put unconditionally, even when null, since HashMap accepts null values.
		map.put("pageNum", pageNum);

		RequestObject object = new RequestObject(mContext, getList_ip, map);
		// The listener is the only path back to the caller: each branch inside it ends in exactly
		// one sendMessage or sendEmptyMessage.
		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				// Network failures carry the err_network string resource id as payload, but the
				// server and parse failures below send the same code with no payload, so a handler
				// must not assume a payload exists.
				sendMessage(GETNEWSLIST_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// getJsonForOK gates parsing; a reply that fails it is reported as an error
				// without being parsed.
				if (JsonUtil.getJsonForOK(json)) {
					// The "list" array is read into NewsBeanVo objects, with NewsBean,
					// NewsPictureBean and Integer passed as the further types; getNewsCollect
					// passes the same set, so both produce the same list shape.
					List<NewsBeanVo> mlist = JsonUtil.jsonToList(json, NewsBeanVo.class, "list", NewsBean.class,
							NewsPictureBean.class, Integer.class);
					// An empty list is reported as GETNEWSLIST_ERR_MSG rather than as an empty
					// result, so if the server answers a page request with no items, the caller
					// sees the same code as for a failed request.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETNEWSLIST_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETNEWSLIST_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETNEWSLIST_ERR_MSG);
				}
			}
		};

		// If starting the task throws, the message is logged and GETNEWSLIST_ERR_MSG is sent with
		// no payload, so this path also ends in an ERR code.
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getNewsList:" + e.getMessage());
			sendEmptyMessage(GETNEWSLIST_ERR_MSG);
		}
	}

	/**
	 * 功能描述： 获取新闻详情
	 * 
	 * @param id
	 */
	@Override
	public void getNewsDetail(String id) {
		MyLogUtils.i(TAG, "-----------getNewsDetail-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		RequestObject object = new RequestObject(mContext, getNewsDetail_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETNEWSDETAIL_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Only the object under the "NewsDetailBeanVo" key is parsed, into a NewsBeanVo; a
				// null result becomes GETNEWSDETAIL_ERR_MSG.
				if (JsonUtil.getJsonForOK(json)) {
					// 解析json数据，以名称为条件
					NewsBeanVo vo = JsonUtil.jsonToBean(json, NewsBeanVo.class, "NewsDetailBeanVo");
					if (vo != null) {
						sendMessage(GETNEWSDETAIL_OK_MSG, vo);
					} else {
						sendEmptyMessage(GETNEWSDETAIL_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETNEWSDETAIL_ERR_MSG);
				}
			}
		};

		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getNewsList:" + e.getMessage());
			sendEmptyMessage(GETNEWSDETAIL_ERR_MSG);
		}
	}

	@Override
	public void sreachNews(String text) {
	}

	/**
	 * 功能描述：添加新闻的收藏
	 * 
	 */
	@Override
	public void addStart(String id, String userid) {

		MyLogUtils.i(TAG, "-----------getNewsList-------------");

		// The server fields are named newsId and userId here, unlike the id and user_id keys that
		// addNewsComment sends, so the two maps are not interchangeable.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("newsId", id);
		map.put("userId", userid);

		RequestObject object = new RequestObject(mContext, addStart_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDSTART_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// No body is parsed for a favourite: passing getJsonForOK alone counts as success,
				// and ADDSTART_OK_MSG carries no data.
				if (JsonUtil.getJsonForOK(json)) {
					sendEmptyMessage(ADDSTART_OK_MSG);
				} else {
					sendEmptyMessage(ADDSTART_ERR_MSG);
				}
			}
		};

		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addStart:" + e.getMessage());
			sendEmptyMessage(ADDSTART_ERR_MSG);
		}
	}

	/**
	 * 功能描述：添加新闻的评论
	 * 
	 */
	@Override
	public void addNewsComment(String id, String userid, String content) {

		MyLogUtils.i(TAG, "-----------addNewsComment-------------");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("user_id", userid);
		map.put("content", content);
		// create_time is taken from the device clock at the moment the request is built, as a
		// 24-hour yyyy-MM-dd HH:mm:ss string of 19 characters.
		map.put("create_time", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

		RequestObject object = new RequestObject(mContext, addComment_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDCOMMENT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// As with adding a favourite, success means only that the OK check passed; the new
				// comment is not returned, and getNewsCommentById is the method that fetches the
				// updated list.
				if (JsonUtil.getJsonForOK(json)) {
					sendEmptyMessage(ADDCOMMENT_OK_MSG);
				} else {
					sendEmptyMessage(ADDCOMMENT_ERR_MSG);
				}
			}
		};

		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addNewsComment:" + e.getMessage());
			sendEmptyMessage(ADDCOMMENT_ERR_MSG);
		}
	}

	/**
	 * 功能描述： 根据新闻ID，获取相应的评论列表
	 * 
	 * @param id
	 */
	@Override
	public void getNewsCommentById(String id) {
		MyLogUtils.i(TAG, "-----------getNewsCommentById-------------");
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the news id is sent, with no page number, unlike the news and collection lists.
		map.put("id", id);

		RequestObject object = new RequestObject(mContext, getCommentList_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETCOMMENT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// 解析json数据，以名称为条件
					List<NewsCommentVo> mlist = JsonUtil.jsonToList(json, NewsCommentVo.class, "list",
							NewsCommentBean.class, UserBean.class);
					// A news item with no comments therefore arrives as GETCOMMENT_ERR_MSG, which
					// the caller cannot tell apart from a failed request.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETCOMMENT_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETCOMMENT_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETCOMMENT_ERR_MSG);
				}
			}
		};

		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getNewsCommentById:" + e.getMessage());
			sendEmptyMessage(GETCOMMENT_ERR_MSG);
		}
	}

	/**
	 * 功能描述： 根据条件，获取用户收藏的新闻
	 * 
	 * @param id
	 * @param pagenum
	 */
	@Override
	public void getNewsCollect(String id, String pagenum) {
		MyLogUtils.i(TAG, "-----------getNewsCollect-------------");

		HashMap<String, String> map = new HashMap<String, String>();
		// Both fields are put unconditionally, unlike name in getNewsList, so a null id is sent as
		// a null value rather than being left out.
		map.put("id", id);
		map.put("pageNum", pagenum);

		RequestObject object = new RequestObject(mContext, getCollect_ip, map);
		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETCOLLECT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					List<NewsBeanVo> mlist = JsonUtil.jsonToList(json, NewsBeanVo.class, "list", NewsBean.class,
							NewsPictureBean.class, Integer.class);
					// An empty page of favourites also ends as GETCOLLECT_ERR_MSG.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETCOLLECT_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETCOLLECT_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETCOLLECT_ERR_MSG);
				}
			}
		};

		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getNewsCollect:" + e.getMessage());
			sendEmptyMessage(GETCOLLECT_ERR_MSG);
		}
	}
}
