/*
 * Keeps one shared registry that maps each logic interface to one implementation object.
 * getInstance creates the single LogicBuilder the first time it is called and returns that same
 * object afterwards. initLogic overrides the base builder's hook and fills the registry. It builds
 * each implementation with the Context it is given and passes the pair to registerLogic, keyed by
 * the interface's Class. Code that later looks up a logic by its interface type gets the instance
 * created here, so every caller shares that one object and its stored Context.
 */
package com.dralarex.souchengapp.logic;

import android.content.Context;

import com.dralarex.frame.freamwork.logic.BaseLogicBuilder;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;
import com.dralarex.souchengapp.logic.adv.impl.AdvLogic;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.business.impl.BusinessLogic;
import com.dralarex.souchengapp.logic.businessCommodity.IBusinessCommodityLogic;
import com.dralarex.souchengapp.logic.businessCommodity.impl.BusinessCommodityLogic;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.logic.businessType.impl.BusinessTypeLogic;
import com.dralarex.souchengapp.logic.city.ICityLogic;
import com.dralarex.souchengapp.logic.city.impl.CityLogic;
import com.dralarex.souchengapp.logic.expiry.IExpiryLogic;
import com.dralarex.souchengapp.logic.expiry.impl.ExpiryLogic;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.logic.forum.impl.ForumLogic;
import com.dralarex.souchengapp.logic.issign.IisSignLogic;
import com.dralarex.souchengapp.logic.issign.impl.IsSignLogic;
import com.dralarex.souchengapp.logic.login.ILoginLogic;
import com.dralarex.souchengapp.logic.login.impl.LoginLogic;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.logic.news.impl.NewsLogic;
import com.dralarex.souchengapp.logic.systemMessage.ISystemMessageLogic;
import com.dralarex.souchengapp.logic.systemMessage.impl.SystemMessageLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
import com.dralarex.souchengapp.logic.upImg.impl.UpImgLogic;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.logic.userCommodity.impl.UserCommodityLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.logic.welcome.impl.WelcomeLogic;

/**
 * 类说明：逻辑构造器
 */
public class LogicBuilder extends BaseLogicBuilder {

	private static final String TAG = LogicBuilder.class.getSimpleName();

	/* singleton method */
	private static LogicBuilder sInstance;

	/**
	 * Only the first call's Context is used to build the instance. Later calls return the existing
	 * object and ignore their argument, so the first caller's context stays in the builder and the
	 * logics.
	 */
	public static LogicBuilder getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LogicBuilder(context);
		}
		return sInstance;
	}

	/**
	 * The constructor is private, so instances can only come from getInstance. The context is
	 * handed to the base builder.
	 */
	private LogicBuilder(Context context) {
		super(context);
	}

	@Override
	public void initLogic(Context context) {
		// The context passed here, not the one given to the constructor, is the one each logic
		// implementation is built with.
		registAllLogics(context);
	}

	/**
	 * 区域：注册各个模块所运用到的逻辑
	 * 
	 * @param context
	 */
	private void registAllLogics(Context context) {
		// Welcome
		Class<IWelcomeLogic> welcomeType = IWelcomeLogic.class;
		// Every block follows this pattern: construct the implementation, then register it under
		// its interface class. The constructors run in the order written, top to bottom.
		IWelcomeLogic welcomeLogic = new WelcomeLogic(context);
		registerLogic(welcomeType, welcomeLogic);
		// City
		Class<ICityLogic> cityType = ICityLogic.class;
		// Because registration is keyed by interface type, a lookup for ICityLogic gets this
		// CityLogic object and not a new one.
		ICityLogic cityLogic = new CityLogic(context);
		registerLogic(cityType, cityLogic);
		// Login
		Class<ILoginLogic> loginType = ILoginLogic.class;
		ILoginLogic loginLogic = new LoginLogic(context);
		registerLogic(loginType, loginLogic);
		// business
		Class<IBusinessLogic> businessType = IBusinessLogic.class;
		IBusinessLogic businessLogic = new BusinessLogic(context);
		registerLogic(businessType, businessLogic);
		// businessType
		Class<IBusinessTypeLogic> businessTypeType = IBusinessTypeLogic.class;
		IBusinessTypeLogic businessTypeLogic = new BusinessTypeLogic(context);
		registerLogic(businessTypeType, businessTypeLogic);
		//userCommodity
		Class<IUserCommodityLogic> userCommodityType = IUserCommodityLogic.class;
		IUserCommodityLogic userCommodityLogic = new UserCommodityLogic(context);
		registerLogic(userCommodityType, userCommodityLogic);
		//businessCommodity
		Class<IBusinessCommodityLogic> businessCommodityType = IBusinessCommodityLogic.class;
		IBusinessCommodityLogic businessCommodityLogic = new BusinessCommodityLogic(context);
		registerLogic(businessCommodityType, businessCommodityLogic);
		//forum
		Class<IForumLogic> forumType = IForumLogic.class;
		IForumLogic forumLogic = new ForumLogic(context);
		registerLogic(forumType, forumLogic);
		//businessCommodity
		registerLogic(IBusinessCommodityLogic.class, businessCommodityLogic);
		//upImg
		Class<IUpImgLogic> upImgType = IUpImgLogic.class;
		// The local name differs from the type, but the object is still registered under
		// IUpImgLogic.
		IUpImgLogic imgLogic = new UpImgLogic(context);
		registerLogic(upImgType, imgLogic);
		//news
		Class<INewsLogic> newsType = INewsLogic.class;
		INewsLogic newsLogic = new NewsLogic(context);
		registerLogic(newsType, newsLogic);
		//adv
		Class<IAdvLogic> advType = IAdvLogic.class;
		IAdvLogic advLogic = new AdvLogic(context);
		registerLogic(advType, advLogic);
		//isSigned
		Class<IisSignLogic> isSignType = IisSignLogic.class;
		// The interface here is IisSignLogic, spelled with a double I, and its implementation
		// class is IsSignLogic.
		IisSignLogic isSignLogic = new IsSignLogic(context);
		registerLogic(isSignType, isSignLogic);
		//systemMessage
		Class<ISystemMessageLogic> systemMessageType = ISystemMessageLogic.class;
		ISystemMessageLogic systemMessageLogic = new SystemMessageLogic(context);
		registerLogic(systemMessageType, systemMessageLogic);
		//expiry
		Class<IExpiryLogic> expiryType = IExpiryLogic.class;
		IExpiryLogic expiryLogic = new ExpiryLogic(context);
		// This is the last registration. Any interface not registered in this method has no entry
		// in the registry.
		registerLogic(expiryType, expiryLogic);

	}

}
