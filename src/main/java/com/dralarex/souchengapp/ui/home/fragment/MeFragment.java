/*
 * Builds the personal-center page: each row opens a screen through an implicit intent action, and
 * the account and redemption-code rows first check the stored user and send anyone not logged in
 * to the login screen. The share row asks welcomeLogic for app download info. The reply comes back
 * through handleStateMessage, which loads share content for each platform into mController and
 * opens the share panel, but only while mVisible is true. mVisible is kept in step by
 * setUserVisibleHint, onPause and onResume. One static instance is handed out by getIntance and
 * cleared in onDestroy.
 */
package com.dralarex.souchengapp.ui.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dralarex.frame.common.dataClear.DataCleanManager;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.util.SharedUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

/**
 * 
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener,
		Constant_Action {

	/**
	 * Log tag taken from the runtime class's simple name and used by every log call in this
	 * fragment.
	 */
	private final String TAG=getClass().getSimpleName();
	/**
	 * key:账户管理，兑奖码，分享给好友，系统消息，关于我们，扫描下载
	 */
	private LinearLayout fragment_me_info_layout;
	/**
	 * These row layouts are filled from the inflated view by ViewUtils.initView; initListener
	 * dereferences every one of them, so a binding that fails there shows up as a
	 * NullPointerException when listeners are attached.
	 */
	private LinearLayout fragment_me_awarding_layout;
	private LinearLayout fragment_me_share_layout;
	private LinearLayout fragment_me_about_layout;
	private LinearLayout fragment_me_down_layout;
	private LinearLayout fragment_me_clear_layout;
	private LinearLayout fragment_me_system_layout;
	private IWelcomeLogic welcomeLogic;
	/**
	 * One share service per fragment instance: initShared loads per-platform content into it, and
	 * handleStateMessage sets its platform list and opens its panel.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@SuppressLint("HandlerLeak")
	private Handler MyHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressUtils.stopProgressDlg();
		}
	};
	/**
	 * Once created, this instance is returned by every later getIntance call until it is destroyed.
	 */
	private static MeFragment MEFRAGMENT;
	/**
	 * True only while the page is both shown to the user and resumed; a download-info reply that
	 * arrives while it is false is dropped without opening the share panel.
	 */
	private boolean mVisible=false;

	/**
	 * Lazy creation without locking, so it relies on being called from the main thread.
	 */
	public static MeFragment getIntance() {
		if (MEFRAGMENT == null) {
			MEFRAGMENT = new MeFragment();
		}

		return MEFRAGMENT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_wo, container, false);
		// Must run before initListener, which uses the layout fields this call fills.
		initView(view);
		initData(view);
		initListener(view);
		return view;
	}

	private void initView(View view) {
		// Binding failures are only printed, leaving the affected fields null.
		try {
			ViewUtils.initView(this, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener(View view) {
		fragment_me_info_layout.setOnClickListener(this);
		fragment_me_awarding_layout.setOnClickListener(this);
		fragment_me_share_layout.setOnClickListener(this);
		fragment_me_about_layout.setOnClickListener(this);
		fragment_me_down_layout.setOnClickListener(this);
		fragment_me_clear_layout.setOnClickListener(this);
		fragment_me_system_layout.setOnClickListener(this);
	}

	private void initData(View view) {
		
	}
	
	/**
	 * 初始化分享
	 */
	private void initShared(String SHARED_HTTP,String SHARED_TEXT){
		// Launcher icon used as the image for the QZone, QQ, WeChat, Moments and Sina content
		// below.
		UMImage localImage = new UMImage(getActivity(), R.drawable.ic_launcher);
		
		
		// 将应用的APPID和密钥进行第三方平台的注册

		// 添加qq平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		// Each SSO handler must be added to the SDK, or its platform cannot be used from the
		// panel.
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信和朋友圈
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		// A second WeChat handler with setToCircle(true) registers Moments as its own platform,
		// using the same WeChat app id.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();




		// 设置qzone分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// For the platforms that take a title, the link is both the body text and the target URL,
		// and SHARED_TEXT is the title.
		qzone.setShareContent(SHARED_HTTP);
		qzone.setTargetUrl(SHARED_HTTP);
		qzone.setTitle(SHARED_TEXT);
		qzone.setShareImage(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(SHARED_HTTP);
		qqShareContent.setTitle(SHARED_TEXT);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(SHARED_HTTP);
		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(SHARED_HTTP);
		weixinContent.setTitle(SHARED_TEXT);
		weixinContent.setTargetUrl(SHARED_HTTP);
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(SHARED_HTTP);
		circleMedia.setTitle(SHARED_TEXT);
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(SHARED_HTTP);
		mController.setShareMedia(circleMedia);

		TencentWbShareContent tencent = new TencentWbShareContent();
		// Tencent Weibo gets only the link text, with no title, image or target URL.
		tencent.setShareContent(SHARED_HTTP);
		mController.setShareMedia(tencent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(SHARED_HTTP);
		sinaContent.setShareImage(localImage);
		mController.setShareMedia(sinaContent);

		UMImage image = new UMImage(getActivity(),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));
		mController.setShareContent(SHARED_TEXT);
		mController.setShareMedia(image);

		// 设置分享内容
		mController.setShareContent(SHARED_HTTP);
		// SMS sharing needs no app id, only registration with the SDK.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}
	@Override
	public void onClick(View arg0) {

		// Dispatches on the clicked view's id; any other id falls to default and does nothing.
		switch (arg0.getId()) {
		case R.id.fragment_me_info_layout:
			MyLogUtils.i(TAG, "------账户管理");
			try {
				// Login gate: a missing stored user, a user id of 0, or a MySharedException all
				// open the login screen; only a stored user with a non-zero id reaches the account
				// screen. The redemption-code row below uses the same gate.
				UserBean user = SharedUtils.getUser(getActivity());
				if (user == null|| user.getId() == 0) {
					Intent intent = new Intent();
					// The action string must match an intent filter declared for the target
					// activity, or startActivity throws ActivityNotFoundException.
					intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
					MeFragment.this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.myinfo.myinfoactivity");
					MeFragment.this.startActivity(intent);
				}
			} catch (MySharedException e) {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
				MeFragment.this.startActivity(intent);
			}
			break;
		case R.id.fragment_me_awarding_layout:
			MyLogUtils.i(TAG, "------兑奖码");
			try {
				UserBean user = SharedUtils.getUser(getActivity());
				if (user == null|| user.getId() == 0) {
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
					MeFragment.this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.expiry.myexpirycodeactivity");
					MeFragment.this.startActivity(intent);
				}
			} catch (MySharedException e) {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
				MeFragment.this.startActivity(intent);
			}
			
			break;
		case R.id.fragment_me_share_layout:
			MyLogUtils.i(TAG, "------分享给好友");
			// The share panel is not opened here: this asks for the app download info, and the
			// reply arrives as UPDATE_OK_MSG in handleStateMessage.
			welcomeLogic.getAppUp();
			break;
		case R.id.fragment_me_about_layout:
			MyLogUtils.i(TAG, "------关于我们");
			Intent intent2 = new Intent();
			intent2.setAction("com.dralarex.souchengapp.ui.about.aboutactivity");
			MeFragment.this.startActivity(intent2);
			break;
		case R.id.fragment_me_down_layout:
			MyLogUtils.i(TAG, "------扫描下载");
			Intent intent3 = new Intent();
			intent3.setAction("com.dralarex.souchengapp.ui.qcpicture.qcpictureactivity");
			MeFragment.this.startActivity(intent3);
			break;
		case R.id.fragment_me_clear_layout:
			MyLogUtils.i(TAG, "------清理缓存");
			try {
				// The dialog is shown before the external cache is cleaned on this thread, and is
				// dismissed by MyHandle 5 s later, or at once if showing it or cleaning throws.
				ProgressUtils.showProgressDlg("正在清理中",
						getActivity());
				DataCleanManager.cleanExternalCache(getActivity());
				MyHandle.sendEmptyMessageDelayed(0, 5000);
			} catch (Exception e) {
				ProgressUtils.stopProgressDlg();
			}
			break;
		case R.id.fragment_me_system_layout:
			MyLogUtils.i(TAG, "------系统信息");
			Intent intent4 = new Intent();
			intent4.setAction("com.dralarex.souchengapp.ui.systemmessage.systemmessageactivity");
			MeFragment.this.startActivity(intent4);
			break;

		default:
			break;
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// Only the download-info success message is handled; every other message is ignored.
		switch (msg.what) {
		// 获取应用下载信息成功
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			// A null payload or a hidden page skips sharing entirely.
			if(msg.obj!=null&&mVisible){
				MyLogUtils.e(TAG, "--------显示----------");
				List<DownloadBean> mlist = (List<DownloadBean>) msg.obj;
				// Only the first DownloadBean in the reply is used, and its URL becomes the shared
				// link.
				DownloadBean bean =mlist.get(0);
				initShared(bean.getUrl(), "邀请好友使用城市说");
				// The panel offers exactly these eight platforms, in this order.
				mController.getConfig().setPlatforms(
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
						SHARE_MEDIA.SMS, SHARE_MEDIA.RENREN);
				mController.openShare(getActivity(), false);
				
			}
			break;
		default:
			break;
		}
	}
	/**
     * 设置用户可见
     */
	
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        // Paired with onPause/onResume so that mVisible tracks both the page being selected and the
	        // fragment being resumed.
	        super.setUserVisibleHint(isVisibleToUser);
	        if (isVisibleToUser) {
	            MyLogUtils.e(TAG, "显示");
	            mVisible=true;
	        }else {
	        	MyLogUtils.e(TAG, "隐藏");
	        	mVisible=false;
			}
	    }

	@Override
	protected void initLogic() {
		// Looked up from the base class by interface; the share row calls getAppUp on it.
		welcomeLogic = (IWelcomeLogic)getLogicByInterfaceClass(IWelcomeLogic.class);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Cleared on pause so that a reply arriving in the background does not open the share
		// panel.
		mVisible=false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restored from the current hint, so a page that was selected before the pause can share
		// again.
		mVisible=getUserVisibleHint();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// a destroyed home screen's fragment is not kept for the next one
		if (MEFRAGMENT == this) {
			MEFRAGMENT = null;
		}
	}
}
