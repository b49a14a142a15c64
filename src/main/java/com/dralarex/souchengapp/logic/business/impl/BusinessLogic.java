/*
 * Wraps each merchant and commodity operation as a POST to a fixed server endpoint and reports the
 * outcome through message codes, since every method returns void. Each method follows the same
 * path: it fills a HashMap of string parameters, wraps that map with the shared Context and its
 * endpoint in a RequestObject, builds an IHttpResponseListener, and hands all three to a new
 * HttpTask. The listener turns the JSON reply into either an OK message carrying a parsed bean, a
 * list or the server's text, or an ERR message. A network error sends the err_network string
 * resource id, and an exception while starting the task sends an empty ERR message. Callers must
 * therefore handle both the OK and the ERR code of each operation they start.
 */
package com.dralarex.souchengapp.logic.business.impl;

import android.content.Context;

import com.dralarex.frame.freamwork.http.HttpTask;
import com.dralarex.frame.freamwork.http.IHttpResponseListener;
import com.dralarex.frame.freamwork.http.RequestObject;
import com.dralarex.frame.freamwork.logic.BaseLogic;
import com.dralarex.frame.util.JsonUtil;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.BusinessCommentBean;
import com.dralarex.souchengapp.bean.CommodityBean;
import com.dralarex.souchengapp.bean.EditBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.vo.BusinessCommentVo;
import com.dralarex.souchengapp.vo.BusinessDetailVo;
import com.dralarex.souchengapp.vo.NewsBeanVo;
import com.dralarex.souchengapp.vo.RecommendVo4Bean;

import java.util.HashMap;
import java.util.List;

/**
 * 商家业务处理
 * 
 * @Description: 商家/商品业务处理接口实现类
 * 
 */
public class BusinessLogic extends BaseLogic implements IBusinessLogic,
		Constant_HTTP, Constant_Message.IMessage_Business, Constant_Params {

	/**
	 * Log tag for every MyLogUtils call in this class, so each log line names the class rather
	 * than the method.
	 */
	private final String TAG = BusinessLogic.class.getSimpleName();
	/**
	 * One fixed endpoint per server operation. The request parameters are not appended to these
	 * strings here; they travel separately in the map given to RequestObject.
	 */
	private final String addBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/addBusiness.do?";
	private final String getBusinessDetail_ip
			= "http://203.0.113.10:8081/souchengApp/getBusinessDetail.do?";
	private final String getEditDetailById_ip
			= "http://203.0.113.10:8081/souchengApp/getEditDetailById.do?";
	private final String getBusinessList_ip
			= "http://203.0.113.10:8081/souchengApp/getBusinessList.do?";
	private final String getBusinessRelease_ip
			= "http://203.0.113.10:8081/souchengApp/getBusinessReleaseList.do?";
	private final String getRecommendBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/getRecommendBusiness.do?";
	private final String addBusinessSign_ip
			= "http://203.0.113.10:8081/souchengApp/addBussinessSign.do?";
	private final String addBusinessCommodity_ip
			= "http://203.0.113.10:8081/souchengApp/addCommodity.do?";
	private final String sreachBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/sreachBusinessByName.do?";
	private final String quitBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/deleteBusinessById.do?";
	private final String updateBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/updateBusinessInfo.do?";
	private final String getBusinessCommodity_ip
			= "http://203.0.113.10:8081/souchengApp/getAllCommodity.do?";
	private final String addBusinessComment_ip
			= "http://203.0.113.10:8081/souchengApp/addBusinessComment.do?";
	private final String getBusinessComment_ip
			= "http://203.0.113.10:8081/souchengApp/getBusinessCommentById.do?";
	private final String addCollectBusiness_ip
			= "http://203.0.113.10:8081/souchengApp/addCollectBusiness.do?";
	private final String getBusinessCollect_ip
			= "http://203.0.113.10:8081/souchengApp/getCollectBusiness.do?";
	/**
	 * Context given to every RequestObject and HttpTask.start call. It is set once in the
	 * constructor and kept for the whole life of this instance.
	 */
	private Context mContext;

	/**
	 * Only stores the context. No request is sent until one of the interface methods is called.
	 */
	public BusinessLogic(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 商家接口-获取所有的商家分类列表
	 */
	@Override
	public void getAllBusinessType() {
	}

	/**
	 * 商家接口-获取商家分类的有效时间
	 */
	@Override
	public void getBusinessTypeValidateTime() {
		MyLogUtils.i(TAG, "---------getBusinessTypeNum----------");
		// Answers at once with a fixed value and makes no network request, so this method never
		// sends an ERR code.
		sendMessage(BUSINESSTYPENUM_OK_MSG, 20);
	}

	/**
	 * 商家接口-根据城市和商家分类获取商家列表
	 */
	@Override
	public void getBusinessList(String cityId, String businessTypeId,
			String pageNum) {
		MyLogUtils.i(TAG, "-----------getBusinessByCity_Type_id-----------");
		// All three values are sent as strings exactly as given. The map keys must match the
		// parameter names the server reads, so renaming a key breaks the request without any local
		// error.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cityId", cityId);
		map.put("businessTypeId", businessTypeId);
		map.put("pageNum", pageNum);

		RequestObject requestObject = new RequestObject(mContext,
				getBusinessList_ip, map);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				// The listener ignores errStr and sends only the string resource id, so the caller
				// can show a generic network message but not the cause.
				sendMessage(BUSINESSLIST_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, "获取到商家-getBusinessList：" + json);
				// A reply that getJsonForOK rejects produces an empty ERR message, so the caller
				// cannot tell a server refusal apart from an unparseable list.
				if (JsonUtil.getJsonForOK(json)) {
					List<BusinessBean> mlist = JsonUtil.jsonToList(json,
							"list", BusinessBean.class);
					// An empty or unparsed list is reported with the ERR code rather than OK. A
					// page number past the last page therefore arrives the same way as a failed
					// request.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(BUSINESSLIST_OK_MSG, mlist);

					} else {
						sendEmptyMessage(BUSINESSLIST_ERR_MSG);
					}
				} else {
					sendEmptyMessage(BUSINESSLIST_ERR_MSG);
				}

			}
		};

		// The try block only covers starting the task. Failures after the request is under way
		// reach the caller through the listener, never through this catch.
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getBusinessByCity_Type_id:" + e.getMessage());
			sendEmptyMessage(BUSINESSLIST_ERR_MSG);
		}
	}

	/**
	 * 商家接口-获取商家详细信息
	 */
	@Override
	public void getBusinessDetail(String id) {
		MyLogUtils.i(TAG, "-----------getBusinessDetail-----------");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		RequestObject requestObject = new RequestObject(mContext,
				getBusinessDetail_ip, map);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETBUSINESSDETAIL_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, "商家详情：" + json);
				if (JsonUtil.getJsonForOK(json)) {
					// Reads the object stored under the key "BusinessDetailVo". A null result,
					// meaning nothing was parsed, is reported as ERR even when the server replied
					// OK.
					BusinessDetailVo vo = JsonUtil.jsonToBean(json,
							BusinessDetailVo.class, "BusinessDetailVo");
					if (vo != null) {
						sendMessage(GETBUSINESSDETAIL_OK_MSG, vo);
					} else {
						sendEmptyMessage(GETBUSINESSDETAIL_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETBUSINESSDETAIL_ERR_MSG);
				}

			}

		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getBusinessDetail:" + e.getMessage());
			sendEmptyMessage(GETBUSINESSDETAIL_ERR_MSG);
		}
	}

	/**
	 * 商家接口-申请入驻
	 */
	@Override
	public void addBusiness(String name, String recommend, String address,
			String phone, String picture, String cityId,
			String businessTypeId, String uid) {
		MyLogUtils.i(TAG, "-----------addBusiness-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		pp.put("name", name);
		pp.put("recommend", recommend);
		pp.put("address", address);
		pp.put("phone", phone);
		pp.put("picture", picture);
		pp.put("cityId", cityId);
		pp.put("businessTypeId", businessTypeId);
		// The user id is sent under the key "id", not "uid", because that is the name the add
		// endpoint reads.
		pp.put("id", uid);
		RequestObject requestObject = new RequestObject(mContext,
				addBusiness_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// Both branches read the server's "message" text, so the caller can show the
					// server's own wording on success and on refusal. The cast assumes that value
					// is a String.
					String value = (String) JsonUtil.getJsonforKey(json,
							"message");
					// A successful registration carries only the message text; no bean is parsed
					// from the reply.
					sendMessage(ADDBUSINESS_OK_MSG, value);
				} else {
					String value = (String) JsonUtil.getJsonforKey(json,
							"message");
					sendMessage(ADDBUSINESS_ERR_MSG, value);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "addBusiness:" + e.getMessage());
			sendEmptyMessage(ADDBUSINESS_ERR_MSG);
		}
	}

	/**
	 * 商家接口-根据用户id获取发布的所有商家
	 */
	@Override
	public void getBusinessReleaseByMe(String userId) {
		MyLogUtils.i(TAG, "-----------getBusinessReleaseByMe-----------");
		HashMap<String, String> map = new HashMap<String, String>();
		// This endpoint reads "user_id" with an underscore, unlike the "userId" key used by the
		// collect and comment requests.
		map.put("user_id", userId);
		RequestObject requestObject = new RequestObject(mContext,
				getBusinessRelease_ip, map);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETBUSINESSRELEASE_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					// The reply is parsed as a single BusinessDetailVo under the same key used by
					// getBusinessDetail, not as a list. A null result becomes an empty ERR
					// message.
					BusinessDetailVo vo = JsonUtil.jsonToBean(json,
							BusinessDetailVo.class, "BusinessDetailVo");
					if (vo != null) {
						sendMessage(GETBUSINESSRELEASE_OK_MSG, vo);
					} else {
						sendEmptyMessage(GETBUSINESSRELEASE_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETBUSINESSRELEASE_ERR_MSG);
				}

			}
		};

		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getBusinessReleaseByMe:" + e.getMessage());
			sendEmptyMessage(GETBUSINESSRELEASE_ERR_MSG);
		}
	}

	/**
	 * 商家接口-获取推荐商家
	 */
	@Override
	public void getRecommendBusiness(String pagenum) {
		MyLogUtils.i(TAG, "-----------getRecommendBusiness-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// Only the page number is sent; no city or type filter applies to recommendations.
		pp.put("pageNum", pagenum);
		RequestObject requestObject = new RequestObject(mContext,
				getRecommendBusiness_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETRECOMMENDBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					// This jsonToList overload also receives the classes a RecommendVo4Bean is
					// built from, so each list entry can hold a business, an edit record, a news
					// item, a user commodity or a string. Adding a new kind of nested value means
					// adding its class to this call.
					List<RecommendVo4Bean> mlist = JsonUtil.jsonToList(json,
							RecommendVo4Bean.class, "list", BusinessBean.class,
							EditBean.class, NewsBeanVo.class,
							UserCommodityBean.class, String.class);

					// As in the other list requests, an empty result is sent as ERR with no
					// payload.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETRECOMMENDBUSINESS_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETRECOMMENDBUSINESS_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETRECOMMENDBUSINESS_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getRecommendBusiness:" + e.getMessage());
			sendEmptyMessage(GETRECOMMENDBUSINESS_ERR_MSG);
		}
	}

	/**
	 * 商家接口-添加预约信息
	 */
	@Override
	public void addBusinessSign(String id, String name, String phone,
			String recommend) {
		MyLogUtils.i(TAG, "-----------addBusinessSign-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// The argument names differ from the server keys: id is sent as "businessId", name as
		// "username", phone as "userphone", and recommend as "comment".
		pp.put("businessId", id);
		pp.put("username", name);
		pp.put("userphone", phone);
		pp.put("comment", recommend);
		RequestObject requestObject = new RequestObject(mContext,
				addBusinessSign_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDBUSINESSSIGN_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// Both branches send the text that getJsonforMsg extracts, so OK and ERR each
					// carry a displayable string rather than a parsed object.
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(ADDBUSINESSSIGN_OK_MSG, value);
				} else {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(ADDBUSINESSSIGN_ERR_MSG, value);
				}

			}
		};

		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "addBusinessSign:" + e.getMessage());
			sendEmptyMessage(ADDBUSINESSSIGN_ERR_MSG);
		}
	}

	/**
	 * 商家接口-第二页添加商品
	 */
	@Override
	public void addBusinessCommodity(String id, String name, String price,
			String mCurrentImage) {
		MyLogUtils.i(TAG, "-----------addBusinessCommodity-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// The business id goes under the key "id", and the commodity name under "commodityname".
		pp.put("commodityname", name);
		pp.put("id", id);
		pp.put("price", price);
		// The same price string fills both "price" and "preferential_price". For example, a price
		// of "12.5" sends "12.5" under both keys.
		pp.put("preferential_price", price);
		// One image string is sent as both "picture_s" and "picture_b"; no separate small and
		// large images are produced here.
		pp.put("picture_s", mCurrentImage);
		pp.put("picture_b", mCurrentImage);
		RequestObject requestObject = new RequestObject(mContext,
				addBusinessCommodity_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDBUSINESSCOMMODITY_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(ADDBUSINESSCOMMODITY_OK_MSG, value);
				} else {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(ADDBUSINESSCOMMODITY_ERR_MSG, value);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "addBusinessCommodity:" + e.getMessage());
			sendEmptyMessage(ADDBUSINESSCOMMODITY_ERR_MSG);
		}
	}

	/**
	 * 商家接口-查询出正在审核中的信息
	 */
	@Override
	public void getEditDetailById(String id) {
		MyLogUtils.i(TAG, "-----------getEditDetailById-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		pp.put("id", id);
		RequestObject requestObject = new RequestObject(mContext,
				getEditDetailById_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETEDITDETAILBYID_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// Reads the EditBean stored under the key "EditBean". A missing or unparsed
					// bean is sent as ERR even when the server answered OK.
					EditBean editBean = JsonUtil.jsonToBean(json,
							EditBean.class, "EditBean");
					if (editBean != null) {
						sendMessage(GETEDITDETAILBYID_OK_MSG, editBean);
					} else {
						sendEmptyMessage(GETEDITDETAILBYID_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETEDITDETAILBYID_ERR_MSG);
				}

			}
		};

		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getEditDetailById:" + e.getMessage());
			sendEmptyMessage(GETEDITDETAILBYID_ERR_MSG);
		}

	}

	/**
	 * 商家接口-商家名称模糊查询
	 */
	@Override
	public void sreachBusiness(String text) {
		MyLogUtils.i(TAG, "-----------sreachBusiness-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// The search text is sent as-is under "name". Any partial matching is left to the server,
		// and an empty text is sent without any check.
		pp.put("name", text);
		RequestObject requestObject = new RequestObject(mContext,
				sreachBusiness_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(SREACHBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					// No results is reported as SREACHBUSINESS_ERR_MSG, the same code used for a
					// failed request. The UI therefore cannot show a separate "nothing found"
					// state from this message alone.
					List<BusinessBean> mlist = JsonUtil.jsonToList(json,
							"list", BusinessBean.class);
					if (mlist != null && mlist.size() > 0) {
						sendMessage(SREACHBUSINESS_OK_MSG, mlist);
					} else {
						sendEmptyMessage(SREACHBUSINESS_ERR_MSG);
					}
				} else {
					sendEmptyMessage(SREACHBUSINESS_ERR_MSG);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "sreachBusiness:" + e.getMessage());
			sendEmptyMessage(SREACHBUSINESS_ERR_MSG);
		}
	}

	/**
	 * 商家接口-收藏
	 */
	@Override
	public void addStar(String businessId, String userId) {
		MyLogUtils.i(TAG, "-----------addStar-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// Collecting needs both ids, and their keys are case-sensitive: "businessId" and "userId".
		pp.put("businessId", businessId);
		pp.put("userId", userId);
		RequestObject requestObject = new RequestObject(mContext,
				addCollectBusiness_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDCOLLECTBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					String value = JsonUtil.getJsonforMsg(json);
					// Success and failure both pass the server's message text, which lets the
					// caller show it directly in either case.
					sendMessage(ADDCOLLECTBUSINESS_OK_MSG, value);
				} else {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(ADDCOLLECTBUSINESS_ERR_MSG, value);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "addStar:" + e.getMessage());
			sendEmptyMessage(ADDCOLLECTBUSINESS_ERR_MSG);
		}

	}

	/**
	 * 商家接口-根据id删除
	 */
	@Override
	public void quitBusiness(String id) {
		MyLogUtils.i(TAG, "-----------quitBusiness-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// Only the business id is sent. The server's reply text is passed on unchanged whether the
		// delete succeeds or not.
		pp.put("businessId", id);
		RequestObject requestObject = new RequestObject(mContext,
				quitBusiness_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(QUITBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(QUITBUSINESS_OK_MSG, value);
				} else {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(QUITBUSINESS_ERR_MSG, value);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "quitBusiness:" + e.getMessage());
			sendEmptyMessage(QUITBUSINESS_ERR_MSG);
		}
	}

	/**
	 * 商家接口-编辑商家信息
	 */
	@Override
	public void checkBusiness(String name, String recommend, String address,
			String phone, String mCurrentImage, String id) {
		MyLogUtils.i(TAG, "-----------checkBusiness-----------");
		// Sends to the update endpoint, not the add endpoint, with the id under "businessId". City
		// and business type are not part of this request, so they cannot be changed through it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("businessId", id);
		map.put("name", name);
		map.put("recommend", recommend);
		map.put("address", address);
		map.put("phone", phone);
		// The image argument is sent under "picture", the same key addBusiness uses.
		map.put("picture", mCurrentImage);
		RequestObject requestObject = new RequestObject(mContext,
				updateBusiness_ip, map);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(UPDATEBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, json);
				if (JsonUtil.getJsonForOK(json)) {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(UPDATEBUSINESS_OK_MSG, value);
				} else {
					String value = JsonUtil.getJsonforMsg(json);
					sendMessage(UPDATEBUSINESS_ERR_MSG, value);
				}

			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "checkBusiness:" + e.getMessage());
			sendEmptyMessage(UPDATEBUSINESS_ERR_MSG);
		}
	}

	/**
	 * 商家接口-根据商家ID获取该商家的所有商品
	 */
	@Override
	public void getBusinessCommodity(String id) {
		MyLogUtils.i(TAG, "-----------getBusinessCommodity-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		// The business id goes under the plain key "id" here, while the comment and sign requests
		// send it as "businessId".
		pp.put("id", id);
		RequestObject requestObject = new RequestObject(mContext,
				getBusinessCommodity_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETBUSINESSCOMMODITY_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// Each entry is parsed directly as a CommodityBean with no nested classes. An
					// empty list is sent as ERR.
					List<CommodityBean> mlist = JsonUtil.jsonToList(json,
							"list", CommodityBean.class);
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETBUSINESSCOMMODITY_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETBUSINESSCOMMODITY_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETBUSINESSCOMMODITY_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getBusinessCommodity:" + e.getMessage());
			sendEmptyMessage(GETBUSINESSCOMMODITY_ERR_MSG);
		}
	}

	/**
	 * 商家接口-添加商家评论
	 */
	@Override
	public void addBusinessComment(String id, String userid, String content) {
		MyLogUtils.i(TAG, "-----------addBusinessComment-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		pp.put("businessId", id);
		pp.put("userId", userid);
		pp.put("comment", content);
		RequestObject requestObject = new RequestObject(mContext,
				addBusinessComment_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(ADDBUSINESSCOMMENT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, "获取到商家-addBusinessComment：" + json);
				// Success carries no payload; any message text in the reply is ignored. A caller
				// that wants to show the new comment must fetch the list again with
				// getbusinessCommentById.
				if (JsonUtil.getJsonForOK(json)) {
					sendEmptyMessage(ADDBUSINESSCOMMENT_OK_MSG);
				} else {
					sendEmptyMessage(ADDBUSINESSCOMMENT_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);
		} catch (Exception e) {
			MyLogUtils.e(TAG, "addBusinessComment:" + e.getMessage());
			sendEmptyMessage(ADDBUSINESSCOMMENT_ERR_MSG);
		}
	}

	/**
	 * 商家接口-根据商家ID获取该商家的所有评论
	 */
	@Override
	public void getbusinessCommentById(String id) {
		MyLogUtils.i(TAG, "-----------getbusinessCommentById-----------");
		HashMap<String, String> pp = new HashMap<String, String>();
		pp.put("id", id);
		RequestObject requestObject = new RequestObject(mContext,
				getBusinessComment_ip, pp);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETBUSINESSCOMMENT_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				if (JsonUtil.getJsonForOK(json)) {
					// Each entry is a BusinessCommentVo built from a BusinessCommentBean and a
					// UserBean, which lets a comment arrive together with its author's data.
					List<BusinessCommentVo> mlist = JsonUtil.jsonToList(json,
							BusinessCommentVo.class, "list",
							BusinessCommentBean.class, UserBean.class);
					// A business with no comments yet is reported as ERR, the same as a failed
					// request.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETBUSINESSCOMMENT_OK_MSG, mlist);
					} else {
						sendEmptyMessage(GETBUSINESSCOMMENT_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETBUSINESSCOMMENT_ERR_MSG);
				}
			}
		};
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getbusinessCommentById:" + e.getMessage());
			sendEmptyMessage(GETBUSINESSCOMMENT_ERR_MSG);
		}
	}

	/**
	 * 商家接口-根据用户ID获取该用户收藏的所有商家
	 */
	@Override
	public void getBusinessCollect(int id, String pageNum) {
		MyLogUtils.i(TAG, "-----------getBusinessCollect-----------");
		HashMap<String, String> map = new HashMap<String, String>();
		// The int id is turned into a string by concatenation; for example, 42 is sent as "42".
		// This is the only method that takes an int id, and every other parameter here is already
		// a string.
		map.put("id", id + "");
		map.put("pageNum", pageNum);
		RequestObject requestObject = new RequestObject(mContext,
				getBusinessCollect_ip, map);

		IHttpResponseListener listener = new IHttpResponseListener() {

			@Override
			public void onError(String errStr) {
				sendMessage(GETCOLLECTBUSINESS_ERR_MSG, R.string.err_network);
			}

			@Override
			public void doHttpResponse(String json) {
				MyLogUtils.e(TAG, "获取到商家-getBusinessCollect：" + json);
				if (JsonUtil.getJsonForOK(json)) {
					List<BusinessBean> mlist = JsonUtil.jsonToList(json,
							"list", BusinessBean.class);
					// Only a non-empty list is sent as OK. A user with no collected businesses, or
					// a page beyond the last one, gets an empty ERR message.
					if (mlist != null && mlist.size() > 0) {
						sendMessage(GETCOLLECTBUSINESS_OK_MSG, mlist);

					} else {
						sendEmptyMessage(GETCOLLECTBUSINESS_ERR_MSG);
					}
				} else {
					sendEmptyMessage(GETCOLLECTBUSINESS_ERR_MSG);
				}

			}
		};

		// As in every other method, a new HttpTask is created for each call. Two calls in a row
		// therefore run as independent requests, and their OK or ERR messages may arrive in either
		// order.
		try {
			new HttpTask().start(requestObject, HttpTask.REQUEST_TYPE_POST,
					listener, mContext);

		} catch (Exception e) {
			MyLogUtils.e(TAG, "getBusinessCollect:" + e.getMessage());
			sendEmptyMessage(GETCOLLECTBUSINESS_ERR_MSG);
		}
	}

}
