/*
 * Gathers app-wide constants into nested interfaces by feature. They cover a shared page count, a
 * re-request countdown, Intent extra keys, type tags, camera and gallery request codes, and
 * collect-category codes. Values here are only compared by exact equality, so a sender and a
 * receiver must use the same constant.
 */
package com.dralarex.souchengapp.constant;

public interface Constant {

	public final static int PAGENUM = 10;

	public final static int VALIDATETIME = 120; // 重新获取时间

	interface IRegisterAgreen {
		/**
		 * This page address is a full literal rather than one built from Constant_HTTP parts, so a
		 * server move must update it separately.
		 */
		public final static String ACTION = "http://203.0.113.1:8081/searchcity/registrationAgreement.html";// 注册协议
	}

	interface IMe {
		public final static String TYPE_SEX_M = "type_user_sex_m";
		public final static String TYPE_SEX_F = "type_user_sex_f";
	}

	interface IJubao {
		public final static String TYPE_JUBAO_USERCOMMODITY = "type_jubao_usercommodity";// 举报二手商品
		public final static String TYPE_JUBAO_RELEASE = "type_jubao_release";// 举报论坛发布
	}

	interface IMap {
		public final static int TIME_ONE = -1;
	}

	interface IPicture {
		/**
		 * The camera and gallery codes are different (100 and 200), so a result handler can tell
		 * which request returned.
		 */
		public final static int INTENT_PICUtRE_CAREMAR = 100;// 调用相机请求
		public final static int INTENT_PICTURE_PHOTO = 200; // 调用图库请求
	}

	interface ISreach {
		public final static String INTENT_SREACH = "intent_sreach"; // 搜索
		/**
		 * The search type codes 1 to 3 must stay distinct, because they select which kind of list
		 * is searched.
		 */
		public final static int ISREACH_BUSINESS = 1;// 搜索商家
		public final static int ISREACH_USERCOMMODITY = 2;// 搜索二手惠
		public final static int ISREACH_NEWS = 3;// 搜索新闻
	}

	interface ITuijian {
		public final static String INTENT_TUIJIAN_ID = "intent_tuijian_id";
		public final static String TYPE_RECOMMEND_NEWS = "type_recommend_news";// 推荐新闻
		public final static String TYPE_RECOMMEND_BUSINESS = "type_recommend_business";// 推荐商家
		public final static String TYPE_RECOMMEND_USERCOMMODITY = "type_recommend_userCommodity";// 推荐二手惠
		public final static String TYPE_RECOMMEND_EDIT = "type_recommend_edit";// 推荐编辑
	}

	interface IShared {
		public final static String SHARED_TEXT = "邀请好友使用城市说";
	}

	interface IForum {
		public final static String INTENT_FORUM = "intent_forum";
		public final static String INTENT_FORUM_RELEASE_ID = "intent_forum_release_id";
	}

	interface IExpiry {
		public final static String INTENT_EXPIRY_DETAIL_ID = "intent_expiry_detail_id";
	}

	interface IBusiness {
		public final static String INTENT_BUSINESSDETAIL_ID = "intent_businessdetail_id";
		public final static String INTENT_BUSINESSCOMMENTDETAIL = "intent_businesscommentdetail";
		public final static String ARGS_BUSINESSTYPE = "args_BusinessType";
		public final static String INTENT_BUSINESS_PUBLISH_MODIFTY = "intent_business_publish_modifty"; // 修改发布
	}

	interface IBusinessDetail {
		public final static String INTENT_BUSINESSDETAIL = "intent_businessdetail";
		public final static String INTENT_MYBUSINESSDETAIL = "intent_mybusinessdetail";
	}

	interface IUserCommodity {
		public final static String INTENT_USERCOMMODITY_ID = "intent_usercommodity_id";
		/**
		 * Unlike most keys here, this value is upper case; extra keys are case-sensitive, so it
		 * differs from any lower-case spelling.
		 */
		public final static String INTENT_USERCOMMODITY_ID_MYPUHLISH = "INTENT_USERCOMMODITY_ID_MYPUHLISH"; // 修改发布
	}
	
	interface IBusinessCommodity {
		public final static String INTENT_BUSINESSCOMMODITY = "itent_businessCommodity" ;
		
	}
	
	interface IBusinessType{
		/**
		 * Its value differs in case from IBusinessDetail.INTENT_MYBUSINESSDETAIL
		 * ("intent_mybusinessdetail"), so the two constants name different extras despite sharing
		 * a simple name.
		 */
		public final static String INTENT_MYBUSINESSDETAIL = "INTENT_MYBUSINESSDETAIL";
		public final static String TYPE_ME = "type_user_type_me";
		public final static String TYPE_BUSINESS = "type_user_type_business";
		public final static String BUSINESSTYPE = "businessType";
	}

	interface ICollect {
		public final static String FLAG_COLLECT = "flag_collect";
		/**
		 * Collect categories are string codes "1" to "4" rather than ints. Business is "1", forum
		 * "2", news "3" and user "4", which is not the order they are declared in.
		 */
		public final static String COLLECT_BUSINESS = "1";
		public final static String COLLECT_USER = "4";
		public final static String COLLECT_NEWS = "3";
		public final static String COLLECT_FORUM = "2";
	}

	interface INews {
		public final static String INTENT_NEWS_ID = "intent_news_id";
	}

	interface ISMS {
		public final static String INTENT_SMS = "intent_sms";
	}

	interface IUser {
		public final static String INTENT_USER_MOBILE = "intent_user_mobile";
	}
	
}
