package com.dralarex.souchengapp.constant;

/**
 * Defines the action strings used to open screens through implicit Intents. MainActivity, for
 * example, sets HOME_ACTION on an Intent and starts it. On Android an implicit Intent is delivered
 * only to an activity whose manifest intent-filter declares the identical action. Each value here
 * must therefore match its filter character for character, and renaming one without the manifest
 * leaves that screen unreachable.
 */
public interface Constant_Action {
	// 第一个接口
	public final static String CITY_ACTION = "com.dralarex.souchengapp.ui.city.cityactivity";
	// 首页
	public final static String HOME_ACTION = "com.dralarex.souchengapp.ui.home.homeactivity";
	// 登录
	public final static String LOGIN_ACTION = "com.dralarex.souchengapp.ui.login.loginactivity";
	/**
	 * The agreement, registration SMS, set-password, forgot-password and new-password screens
	 * share the login package path and are reached in the sign-up and recovery flows.
	 */
	public final static String AGREENMENT_ACTION = "com.dralarex.souchengapp.ui.login.agreementactivity";
	public final static String REGISTER_SMS_ACTION = "com.dralarex.souchengapp.ui.login.registersmsactivity";
	public final static String REGISTER_SET_PASSWORD_ACTION = "com.dralarex.souchengapp.ui.login.registersetpasswordactivity";
	public final static String FORGETPWD_ACTION = "com.dralarex.souchengapp.ui.login.findpasswordactivity";
	public final static String SETNEWPASSWORD_ACTION = "com.dralarex.souchengapp.ui.login.setnewpasswordactivity";
	// 首页搜索
	public final static String SREACH_ACTION = "com.dralarex.souchengapp.ui.sreach.sreachactivity";
	// 首页关于
	public final static String ABOUT_ACTION = "com.dralarex.souchengapp.ui.about.aboutactivity";
	/**
	 * The recommend screen has no comment of its own but sits beside the home-page entries.
	 */
	public final static String RECOMMEND_ACTION = "com.dralarex.souchengapp.ui.recommend.recommendactivity";
	// 首页论坛
	public final static String FORUMRELEASE_ACTION = "com.dralarex.souchengapp.ui.forumRelease.forumreleaseactivity";
	public final static String FORUMDETAIL_ACTION = "com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity";
	// 我(还有商家发布)
	public final static String ME_ACTION = "com.dralarex.souchengapp.ui.myinfo.myactivity";
	/**
	 * Sign-in status screen under the my_is_sign path.
	 */
	public final static String MYISSIGN_ACTION = "com.dralarex.souchengapp.ui.my_is_sign.myissignactivity"; // 我的签到
	public final static String SYSTEM_MESSAGE_ACTION = "com.dralarex.souchengapp.ui.systemmessage.systemmessageactivity";
	public final static String EXPIRY_ACTION = "com.dralarex.souchengapp.ui.expiry.myexpirycodeactivity"; // 我的劵码
	/**
	 * PUBLISH_ACTION, MYPUBLISH_ACTION and PUBLISH_MODIFTY_ACTION all live in the publish package
	 * but are distinct strings, so each starts a different screen.
	 */
	public final static String PUBLISH_ACTION = "com.dralarex.souchengapp.ui.publish.publishactivity";// 我的发布
	public final static String MYPUBLISH_ACTION = "com.dralarex.souchengapp.ui.publish.mypublishactivity";
	public final static String PUBLISH_MODIFTY_ACTION = "com.dralarex.souchengapp.ui.publish.mypulishmodiftyactivity"; // 我的发布
	public final static String MYINFO_ACTION = "com.dralarex.souchengapp.ui.myinfo.myinfoactivity"; // 个人信息
	public final static String ADDCOMMENT_ACTION = "com.dralarex.souchengapp.ui.addComment.addcommentactivity"; // 发表评论
	// 二手惠详情
	public final static String USERCOMMODITYDETAIL_ACTION = "com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity";
	// 发表界面
	public final static String PUBLISHTYPE_ME_ACTION = "com.dralarex.souchengapp.ui.publish.publishtypemeactivity"; // 发布类型（个人，商家）
	// 购买码
	public final static String EXPIRYDETAIL_ACTION = "com.dralarex.souchengapp.ui.expiry.expiryactivity"; // 二手惠信息
	/**
	 * This differs from EXPIRY_ACTION and EXPIRYDETAIL_ACTION only in its last segment, so the
	 * exact text decides which expiry screen opens.
	 */
	public final static String EXPIRY_REQUEST_ACTION = "com.dralarex.souchengapp.ui.expiry.myexpriyrequestcodeactivity"; // 我的兑码请求码

	// 资讯详情
	public final static String NEWSDETAIL_ACTION = "com.dralarex.souchengapp.ui.newsdetail.newsdetailactivity"; // 资讯详情
	// 商家信息
	public final static String BUSINESSDETAIL_ACTION = "com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity"; // 企业信息
	// 商家发表信息
	public final static String MYBUSINESS_ACTION = "com.dralarex.souchengapp.ui.mybusinessdetail.mybusinessdetailactivity";
	/**
	 * Several values contain mixed-case segments such as businessDetail. Action matching is
	 * case-sensitive, so this casing must be copied exactly into the manifest.
	 */
	public final static String BUSINESSCOMMONT_ACTION = "com.dralarex.souchengapp.ui.businessDetail.businesscommontactivity";
	public final static String MYCOLLECTION_ACTION = "com.dralarex.souchengapp.ui.mycollect.mycollectactivity";
	public final static String BUSINESSCOMMONTLIST_ACTION = "com.dralarex.souchengapp.ui.businessDetail.businesscommentlistactivity";
	public final static String QC_ACTION = "com.dralarex.souchengapp.ui.qcpicture.qcpictureactivity";
	public final static String BUSINESSCOMMODITYDETAIL_ACTION = "com.dralarex.souchengapp.ui.businessDetail.businesscommentdetailactivity";
	
	/**
	 * BUSINESSCOMMODITY_ACTION and MYBUSINESSCOMMODITY_ACTION point to different packages: one
	 * views commodities and the other publishes them.
	 */
	public final static String BUSINESSCOMMODITY_ACTION = "com.dralarex.souchengapp.ui.businesscommodity.businesscommodityactivity";
	
	public final static String MYBUSINESSCOMMODITY_ACTION = "com.dralarex.souchengapp.ui.addbusinesscommodity.businesscommoditypublishactivity";
}
