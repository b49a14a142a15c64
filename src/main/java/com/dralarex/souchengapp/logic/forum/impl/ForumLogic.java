/*
 * Wraps every forum operation the screens need, reading forums, posts and comments and writing
 * posts, comments and collections, as one POST request each to the remote service. Each method
 * builds a parameter map, pairs it with the stored context and a fixed endpoint in a
 * RequestObject, and starts an HttpTask with an anonymous listener. Results never return to the
 * caller; they arrive as IMessage_Forum codes sent through the inherited sendMessage or
 * sendEmptyMessage, with one OK and one ERR code per method. Paged methods take the page number as
 * a string and leave its range to the server.
 */
package com.dralarex.souchengapp.logic.forum.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumComment;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.vo.ForumCommentVo;
import com.dralarex.souchengapp.vo.ForumReleaseVo;
import com.dralarex.souchengapp.vo.ForumReleseTopVo;
import com.dralarex.souchengapp.vo.ForumVo;

import java.util.HashMap;
import java.util.List;

public class ForumLogic extends BaseLogic implements IForumLogic,Constant_Message.IMessage_Forum,Constant_Params {
	private final String TAG=ForumLogic.class.getSimpleName();
	/**
	 * Stored from the constructor and reused by every request; each method passes it to both
	 * RequestObject and HttpTask.
	 */
	private Context mContext;
	
	/**
	 * Endpoint strings end in '?' and carry no parameters; each request's parameters travel in the
	 * map handed to RequestObject.
	 */
	private final String getforumlist_ip="http://203.0.113.10:8081/souchengApp/getForumList.do?";
	private final String getForumReleaseList_ip="http://203.0.113.10:8081/souchengApp/findForumReleaseList.do?";
	private final String getForumReleaseTopList_ip="http://203.0.113.10:8081/souchengApp/getForumTopReleaseList.do?";
	private final String getForumRelaseByUserForum_ip="http://203.0.113.10:8081/souchengApp/getForumByUserId.do?";
	private final String addForumRealse_ip="http://203.0.113.10:8081/souchengApp/addForumRelease.do?";
	private final String getForumReleaseDetail_ip="http://203.0.113.10:8081/souchengApp/getForumReleaseDetail.do?";
	private final String getForumComment_ip="http://203.0.113.10:8081/souchengApp/getForumComment.do?";
	private final String addForumComment_ip="http://203.0.113.10:8081/souchengApp/addForumComment.do?";
	private final String getCollect_ip="http://203.0.113.10:8081/souchengApp/getCollectForumList.do?";
	private final String addStart_ip="http://203.0.113.10:8081/souchengApp/addUserCollectFroumRelease.do?";
	
	public ForumLogic(Context context) {
		this.mContext=context;
	}
	
	@Override
	public void getForumList() {
		MyLogUtils.i(TAG, "-----------getForumList-------------");
		
		// Passes null instead of a parameter map, the only method here that sends no parameters.
		RequestObject object=new RequestObject(mContext, getforumlist_ip,null);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				// In every listener onError sends R.string.err_network as the payload, while other
				// failure paths send no payload or a server message string, so ERR handlers must
				// accept each form.
				sendMessage(FORUM_LIST_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if(JsonUtil.getJsonForOK(json)){
					// Uses the three-argument jsonToList, which maps the list elements straight to
					// ForumVo without naming nested types.
					List<ForumVo> mlist=JsonUtil.jsonToList(json, "list", ForumVo.class);
					// An empty forum list is reported as FORUM_LIST_ERR_MSG, the same code as a
					// network or parse failure, so the code alone cannot tell no forums apart from
					// a failure.
					if(mlist!=null&&mlist.size()>0)
						sendMessage(FORUM_LIST_OK_MSG, mlist);
					else
						sendEmptyMessage(FORUM_LIST_ERR_MSG);
				} else
					sendEmptyMessage(FORUM_LIST_ERR_MSG);
			}
		};
		// As in every method, only exceptions thrown by start itself are caught here, and the
		// failure is reported with the method's ERR code and no payload.
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumList:"+e.getMessage());
			sendEmptyMessage(FORUM_LIST_ERR_MSG);
		}
	}
	
	@Override
	public void getForumReleaseList(String id,String pagenum) {
		MyLogUtils.i(TAG, "-----------getForumReleaseList-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("forum_id", id);
		// The page number travels as a string under pageNum. If the server answers a page with no
		// items, the size check below reports FORUMREALSE_LIST_ERR_MSG, so a screen paging forward
		// sees an error at the end instead of an empty success.
		map.put("pageNum", pagenum);
		
		RequestObject object=new RequestObject(mContext, getForumReleaseList_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(FORUMREALSE_LIST_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG,json);
				if(JsonUtil.getJsonForOK(json)){
					List<ForumReleaseVo> mlist=JsonUtil.jsonToList(json, "list", ForumReleaseVo.class);
					if(mlist!=null&&mlist.size()>0)
						sendMessage(FORUMREALSE_LIST_OK_MSG, mlist);
					else
						sendEmptyMessage(FORUMREALSE_LIST_ERR_MSG);
				}else
					sendEmptyMessage(FORUMREALSE_LIST_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumReleaseList:"+e.getMessage());
			sendEmptyMessage(FORUMREALSE_LIST_ERR_MSG);
		}
	}

	@Override
	public void getForumTopReleaseList(String id) {
		MyLogUtils.i(TAG, "-----------getForumTopReleaseList-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// Top posts are fetched per forum with no page number and are parsed into ForumReleseTopVo
		// instead of ForumReleaseVo.
		map.put("forum_id", id);
		
		RequestObject object=new RequestObject(mContext, getForumReleaseTopList_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(FORUMREALSE_TOP_LIST_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG,json);
				if(JsonUtil.getJsonForOK(json)){
					List<ForumReleseTopVo> mlist=JsonUtil.jsonToList(json, "list", ForumReleseTopVo.class);
					if(mlist!=null&&mlist.size()>0)
						sendMessage(FORUMREALSE_TOP_LIST_OK_MSG, mlist);
					else
						sendEmptyMessage(FORUMREALSE_TOP_LIST_ERR_MSG);
				}else
					sendEmptyMessage(FORUMREALSE_TOP_LIST_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumTopReleaseList:"+e.getMessage());
			sendEmptyMessage(FORUMREALSE_TOP_LIST_ERR_MSG);
		}
	}

	@Override
	public void getForumReleaseByUserForm(String userid, String forumid,String pagenum) {
		MyLogUtils.i(TAG, "-----------getForumReleaseByUserForm-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// Expects the same ForumReleaseVo list shape as getForumReleaseList, filtered by both
		// forum_id and user_id. The separate FORUMREALSE_ME codes let one handler keep this list
		// apart from the forum-wide one.
		map.put("forum_id", forumid);
		map.put("user_id", userid);
		map.put("pageNum", pagenum);
		
		RequestObject object=new RequestObject(mContext, getForumRelaseByUserForum_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(FORUMREALSE_ME_LIST_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if(JsonUtil.getJsonForOK(json)){
					List<ForumReleaseVo> mlist=JsonUtil.jsonToList(json, "list", ForumReleaseVo.class);
					if(mlist!=null&&mlist.size()>0)
						sendMessage(FORUMREALSE_ME_LIST_OK_MSG, mlist);
					else
						sendEmptyMessage(FORUMREALSE_ME_LIST_ERR_MSG);
				}else
					sendEmptyMessage(FORUMREALSE_ME_LIST_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumReleaseByUserForm:"+e.getMessage());
			sendEmptyMessage(FORUMREALSE_ME_LIST_ERR_MSG);
		}
	}

	@Override
	public void addForumRelease(String user_id, String title, String content,String forum_id) {
		MyLogUtils.i(TAG, "-----------addForumRelease-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("title", title);
		map.put("content", content);
		map.put("forum_id", forum_id);
		
		RequestObject object=new RequestObject(mContext, addForumRealse_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(ADDFORUMREALSE_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Both branches forward the server's message text, so OK and ERR differ only by
				// code; the created post itself is never read from the reply.
				if(JsonUtil.getJsonForOK(json)){
					String value=JsonUtil.getJsonforMsg(json);
					sendMessage(ADDFORUMREALSE_OK_MSG, value);
					
				}else{
					String value=JsonUtil.getJsonforMsg(json);
					sendMessage(ADDFORUMREALSE_ERR_MSG, value);
				}
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addForumRealse_ip:"+e.getMessage());
			sendEmptyMessage(ADDFORUMREALSE_ERR_MSG);
		}
	}

	@Override
	public void getForumReleaseDetail(String id) {
		MyLogUtils.i(TAG, "-----------getForumReleaseDetail-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// The post id goes under forumReleaseId. The reply is parsed with jsonToBean under the key
		// ForumReleaseVo, and a null result becomes GETFORUMREALSEDETAIL_ERR_MSG.
		map.put("forumReleaseId", id);
		
		RequestObject object=new RequestObject(mContext, getForumReleaseDetail_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETFORUMREALSEDETAIL_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if(JsonUtil.getJsonForOK(json)){
					ForumReleaseVo vo=JsonUtil.jsonToBean(json, ForumReleaseVo.class, "ForumReleaseVo");
					if(vo!=null)
						sendMessage(GETFORUMREALSEDETAIL_OK_MSG, vo);
					else
						sendEmptyMessage(GETFORUMREALSEDETAIL_ERR_MSG);
				}else
					sendEmptyMessage(GETFORUMREALSEDETAIL_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumReleaseDetail:"+e.getMessage());
			sendEmptyMessage(GETFORUMREALSEDETAIL_ERR_MSG);
		}
	}
	
	@Override
	public void getForumReleaseComment(String id, String pagenum) {
		MyLogUtils.i(TAG,"-----------getForumReleaseComment-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("forumReleaseId", id);
		// Uses the same forumReleaseId key as the detail query, plus pageNum for paging the
		// comments.
		map.put("pageNum", pagenum);
		
		RequestObject object=new RequestObject(mContext, getForumComment_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			
			@Override
			public void onError(String errStr) {
				sendMessage(GETFORUMCOMMENT_ERR_MSG, R.string.err_network);
			}
			
			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if(JsonUtil.getJsonForOK(json)){
					// This jsonToList overload also passes ForumComment and UserBean as nested
					// types for each ForumCommentVo, as getExpriyNum does with CodeBean and
					// ActivityBean.
					List<ForumCommentVo> list=JsonUtil.jsonToList(json,ForumCommentVo.class, "list", ForumComment.class, UserBean.class);
					if(list!=null&&list.size()>0)
						sendMessage(GETFORUMCOMMENT_OK_MSG, list);
					else
						sendEmptyMessage(GETFORUMCOMMENT_ERR_MSG);
				}else
					sendEmptyMessage(GETFORUMCOMMENT_ERR_MSG);
			}
		};
		
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "getForumReleaseComment:"+e.getMessage());
			sendEmptyMessage(GETFORUMCOMMENT_ERR_MSG);
		}
	}

	@Override
	public void addComment(String releaseid, String userid, String content) {
		MyLogUtils.i(TAG,"-----------addComment-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// The commenter's user id is sent under the key id, while the post id goes under
		// forumReleaseId.
		map.put("id",userid );
		map.put("forumReleaseId", releaseid);
		map.put("content", content);
		
		RequestObject object=new RequestObject(mContext, addForumComment_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(ADDFORUMCOMMENT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Both outcomes forward the server's message text, so the ERR handler can show the
				// server's reason for a rejected comment.
				if(JsonUtil.getJsonForOK(json)){
					String value=JsonUtil.getJsonforMsg(json);
					sendMessage(ADDFORUMCOMMENT_OK_MSG, value);
				}else{
					String value=JsonUtil.getJsonforMsg(json);
					sendMessage(ADDFORUMCOMMENT_ERR_MSG, value);
				}
			}
		};
		
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addComment:"+e.getMessage());
			sendEmptyMessage(ADDFORUMCOMMENT_ERR_MSG);
		}
	}

	@Override
	public void getForumCollect(String id, String pagenum) {
		MyLogUtils.i(TAG,"-----------getForumCollect-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// Collected posts are looked up by user id under the key id and come back as the same
		// ForumReleaseVo list used for ordinary post pages; an empty page is reported as
		// GETCOLLECT_ERR_MSG.
		map.put("id",id );
		map.put("pageNum", pagenum);
		
		RequestObject object=new RequestObject(mContext,getCollect_ip,map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(GETCOLLECT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if(JsonUtil.getJsonForOK(json)){
					List<ForumReleaseVo> mlist=JsonUtil.jsonToList(json, "list", ForumReleaseVo.class);
					if(mlist!=null&&mlist.size()>0)
						sendMessage(GETCOLLECT_OK_MSG, mlist);
					else
						sendEmptyMessage(GETCOLLECT_ERR_MSG);
				}else
					sendEmptyMessage(GETCOLLECT_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"getForumCollect:"+e.getMessage());
			sendEmptyMessage(GETCOLLECT_ERR_MSG);
		}
	}

	@Override
	public void addStart(String id, String userid) {
		MyLogUtils.i(TAG,"-----------addStart-------------");
		
		HashMap<String, String> map=new HashMap<String, String>();
		// The first argument id is the post and goes under froumReleaseId; the second argument is
		// the user and goes under userId.
		map.put("userId",userid);
		map.put("froumReleaseId", id);
		
		RequestObject object=new RequestObject(mContext,addStart_ip, map);
		
		IHttpResponseListener listener=new IHttpResponseListener() {
			@Override
			public void onError(String errStr) {
				sendMessage(ADDSTART_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				// Only the OK flag is checked and no field of the reply is read, so neither code
				// carries a payload except the resource id sent from onError.
				if(JsonUtil.getJsonForOK(json)){
					sendEmptyMessage(ADDSTART_OK_MSG);
				}else
					sendEmptyMessage(ADDSTART_ERR_MSG);
			}
		};
		try {
			new HttpTask().start(object, HttpTask.REQUEST_TYPE_POST, listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG,"addStart:"+e.getMessage());
			sendEmptyMessage(ADDSTART_ERR_MSG);
		}
	}
}
