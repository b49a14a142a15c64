/*
 * Holds the pieces used to build server request URLs. IHTTP_IP supplies the host with port, the
 * project path and the derived image base. The other nested interfaces hold endpoint file names
 * relative to IP + PROJECT. Most end in "?" so that query parameters can be appended directly,
 * e.g. IP + PROJECT + LOGIN followed by key=value pairs. Several interfaces reuse simple names
 * such as GETCOLLECT and ADDSTART. A class that implements more than one of them cannot refer to
 * those names unqualified, because Java rejects the ambiguous reference.
 */
package com.dralarex.souchengapp.constant;

public interface Constant_HTTP {
	interface IHTTP_IP {
		/**
		 * This host and port are also written out as literals in MainActivity's image path and in
		 * Constant's agreement page, so a server change must update every copy.
		 */
		public final static String IP = "http://203.0.113.1:8081";
		public final static String PROJECT = "/souchengApp/";
		/**
		 * IMAGE is a compile-time concatenation of IP, PROJECT and "images/", giving the same base
		 * that MainActivity spells out by hand.
		 */
		public final static String IMAGE = IP + PROJECT + "images/";
	}
	
	interface IHTTP_ADV{
		/**
		 * Like most endpoints, this ends in "?", so the caller appends query pairs with no extra
		 * separator.
		 */
		public final static String GETADV = "getAdv.do?";
	}

	interface IHTTP_City {
		public final static String GETALLCITY = "getAllCity.do?"; // 得到所有城市
		public final static String GETCITYNUM = "getCityNum.do?"; // 得到设置广告城市的个数
		public final static String getCityDetail = "getCityDetail.do?"; // 设置广告
		public final static String getCityModify = "getCityModify.do?"; // 设置广告
	}

	interface IHTTP_Welcome {
		public final static String JUBAO = "addReport.do?"; // 举报
		public final static String GETSTART = "getIsCollect.do?"; // 判断是否收藏
		public final static String DELETESTART = "deleteCollect.do?"; // 取消收藏
		public final static String UPDATE = "getDownLoadList.do?"; // 得到更新信息
		public final static String GETENUMERATION = "getEnumeration.do?"; //得到枚举
		/**
		 * Unlike its neighbours, this name has no trailing "?", so a caller adding parameters must
		 * add the separator itself.
		 */
		public final static String GETWELCOMEADV = "getWelcomeAdv.do";//得到开机广告
	}

	interface IHTTP_Login {
		public final static String LOGIN = "login.do?"; // 登录
		public final static String REGISTER = "register.do?"; // 注册
		public final static String REGISTER_VALIDATESMS = "register_validateSMS.do?"; // 注册短信验证
		public final static String UPDATEUSER = "updateUser.do?"; // 修改用户信息
		public final static String UPDATEPWD = "updatePassword.do?"; // 修改用户密码
		public final static String FORGETPWD = "findPassword.do?"; // 找回密码
		/**
		 * One endpoint serves both password recovery and registration, unlike
		 * REGISTER_VALIDATESMS, which is registration only.
		 */
		public final static String GETVALIDATASMS = "getValidataSMS.do?"; // 找回密码和注册短信验证
	}

	interface IHTTP_UserCommodity {
		public final static String GETLISTBYCITYTYPE = "getUserCommodity.do?";// 用户二手商品列表
		public final static String GETUSERCOMMODITYBYID = "getUserCommodityById.do?";// 得到用户二手商品的发表信息
		public final static String ADDUSERCOMMODITY = "addUserCommodity.do?";// 发布二手商品
		public final static String ADDSTART = "addCollectUserCommodity.do?";// 收藏二手惠
		/**
		 * Each feature has its own collect-list endpoint: user commodities here, with news, forum
		 * and business versions in their own interfaces.
		 */
		public final static String GETCOLLECT = "getCollectUserCommodity.do?";// 收藏二手惠列表
		public final static String SREACH = "findUserCommodityByName.do?";// 搜索二手惠
		public final static String ADDNEWS = "addNews.do?"; // 添加点击热门信息，二手惠，发布
		public final static String GETUSERCOMMODITYDETAIL = "getUserCommodityDetail.do?";// 二手惠
	}

	interface IHTTP_upload {
		public final static String UPLOADIMAGE = "uploadImage.do?"; // 上传图片
	}

	interface IHTTP_News {
		public final static String GETNEWSLIST = "getNewsList.do?"; // 资讯列表
		public final static String GETCOLLECT = "getCollectNewsList.do?";// 收藏新闻列表
		public final static String GETCOMMENT = "getNewsCommentById.do?";// 得到资讯的评论
		public final static String ADDCOMMENT = "addNewsComment.do?";// 对资讯进行评论
		public final static String FORWARDNEWSDETAIL = "forwardNewsDetail.do?"; // 资讯详情
		public final static String ADDSTART = "adduUserCollectNews.do?";// 对资讯进行收藏
		public final static String SREACHNEWS = ""; // 搜索资讯
	}

	interface IHTTP_Expiry {
		public final static String GETEXPRIYNUM = "getCodeListByUserId.do?"; // 得到验证码个数
		public final static String GETEXPRIYDETAIL = "getActivityById.do?"; // 得到验证码详情
		public final static String ADDEXPRIY = "addCode.do?"; // 领取验证码
		public final static String getUserRequestCode = "getUserRequestCode.do?";// 得到用户的验证码
	}

	interface IHTTP_Forum {
		public final static String GETFORUMTOPRELEASELIST = "getForumTopReleaseList.do?"; // 得到置顶集合
		public final static String FINDFORUMRELEASELIST = "findForumReleaseList.do?"; // 得到论坛集合
		public final static String ADDFORUMRELEASE = "addForumRelease.do?"; // 发布论坛
		public final static String GETFORUMRELEASEDETAIL = "getForumReleaseDetail.do?"; // 得到论坛详情
		public final static String ADDFORUMCOMMENT = "addForumComment.do?"; // 添加论坛评论
		public final static String GETFORUMCOMMENT = "getForumComment.do?"; // 得到论坛评论
		public final static String ADDSTART = "addUserCollectFroumRelease.do?"; // 收藏论坛发布
		/**
		 * Same simple name as the GETCOLLECT constants in the other interfaces but a different
		 * endpoint, so qualify it as IHTTP_Forum.GETCOLLECT wherever more than one of these
		 * interfaces is in scope.
		 */
		public final static String GETCOLLECT = "getCollectForumList.do?"; // 得到收藏论坛列表
		public final static String GETFORUMLIST = "getForumList.do?"; // 得到论坛列表
		public final static String GETFORUMRELASEBYUSERFORUM = "getForumByUserId.do?"; // 得到上次发表论坛的城市
	}

	interface IHTTP_Business {
		public final static String GETBUSINESSLIST = "getBusinessList.do?"; // 得到商家列表
		public final static String GETBUSINESSDETAIL = "getBusinessDetail.do?"; // 得到商家的明细
		public final static String ADDCOLLECTBUSINESS = "addCollectBusiness.do?"; // 收藏商家
		public final static String GETCOLLECT = "getCollectBusiness.do?";// 收藏商家列表
		public final static String ADDBUSINESSCOMMENT = "addBusinessComment.do?"; // 添加商家的评论
		public final static String GETBUSINESSCOMMENT = "getBusinessCommentById.do?"; // 得到商家的评论列表
		public final static String GETBUSINESSLISTRELEASEBYME = "getBusinessReleaseList.do?"; // 得到是自己发布的商家
		public final static String ADDBUSINESS = "addBusiness.do?";// 商家发布信息
		public final static String ADDBUSSINESSSIGN = "addBussinessSign.do?"; // 商家签到
		public final static String QUIT = "deleteBusinessById.do?"; // 商家注销
		public final static String UPDATE = "updateBusinessInfo.do?";// 修改商家信息
		public final static String SREACH = "sreachBusinessByName.do?"; // 搜索商家列表
		public final static String GETRECOMMENDBUSINESS = "getRecommendBusiness.do?"; // 得到推荐商家信息
		public final static String GETEDITDETAILBYID = "getEditDetailById.do?"; // 得到编辑推荐详情
		public final static String ADDCOMMODITY = "addCommodity.do?";//商家添加商品或者修改商品
		/**
		 * Has the same value as IHTTP_BusinessCommodity.GETALLCOMMODITY, so both constants reach
		 * one endpoint; changing one does not change the other.
		 */
		public final static String GETBUSINESSCOMMODITY = "getAllCommodity.do?" ; //商家得到商品发布
	}

	interface IHTTP_ISSIGN {
		public final static String GETBUSINESSSIGN = "getsingBusiness.do?"; // 商家签到
		public final static String getMeSign = ""; // 个人签到
	}
	
	
	interface IHTTP_BusinessType{
		public final static String FINDBUSINESSTYPELIST = "findBusinessTypeList.do?"; // 得到商家种类
		public final static String FINDBUSINESSTYPEMODIFY = "findBusinessTypeModify.do?"; // 得到商家种类
		/**
		 * Has the same "findBusinessType" prefix as the two entries above but fetches businesses
		 * of a given type rather than the type list.
		 */
		public final static String FINDBUSINESSTYPEBYTYPE = "findBusinessTypeByType.do?"; // 通过商家种类得到商家列表
	}
	
	interface IHTTP_BusinessCommodity{
		public final static String GETALLCOMMODITY = "getAllCommodity.do?" ; //获得商家商的所有商品
	}

	interface IHTTP_System {
		/**
		 * Also has no trailing "?", matching GETWELCOMEADV, so query parameters need their own
		 * separator.
		 */
		public final static String GETSYSTEM = "getSystemList.do"; // 得到系统消息
	}
}
