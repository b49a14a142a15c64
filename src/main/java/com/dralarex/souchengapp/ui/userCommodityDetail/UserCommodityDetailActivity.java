/*
 * Shows the detail page of one user-posted item, looked up by the id passed in the intent. From
 * the page the user can call the listed phone number, share the app, star or unstar the item, and
 * report it. initData sends a detail request through IUserCommodityLogic and a star-state request
 * through IWelcomeLogic; both reply asynchronously through handleStateMessage, which fills the
 * views or updates the star. The star ImageView's tag holds a Boolean starred state that both the
 * toolbar click and the "more" sheet read, and every handler that changes the star icon also
 * changes the tag. Sharing happens in two steps: getAppUp is requested first, and the share sheet
 * opens only when its reply supplies the address.
 */
package com.dralarex.souchengapp.ui.userCommodityDetail;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.common.pageFlipper.PageFlipper;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.Utils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.AdvBean;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.UserCommodityVo;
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

import java.util.ArrayList;
import java.util.List;

public class UserCommodityDetailActivity extends BasicActivity implements
		View.OnClickListener, Constant_Message.IMessage_UserCommodity,
		Constant.IUserCommodity {

	private final String TAG = UserCommodityDetailActivity.class
			.getSimpleName();
	private ImageView layout_top_usercommodity_detail_return;

	private ImageView layout_top_usercommodity_detail_gengduo;

	private ImageView layout_top_usercommodity_shared;

	private LinearLayout layout_top_usercommodity_shared_layout;

	private ImageView layout_top_usercommodity_star;

	/**
	 * Picture carousel that holds up to five item pictures, with layout_new_adv_page_index as its
	 * position indicator row.
	 */
	private PageFlipper layout_new_adv_page;

	private LinearLayout layout_new_adv_page_index;

	/**
	 * The views below come in layout/value pairs grouped by item type; only the type-specific init
	 * methods make a layout visible, and each fills its value view only when the bean field is
	 * non-empty.
	 */
	private TextView activity_usercommodity_detail_title;

	// 招聘
	private LinearLayout activity_usercommodity_detail_educational_layout;

	private TextView activity_usercommodity_detail_educational_edit;

	private LinearLayout activity_usercommodity_detail_work_experience_layout;

	private TextView activity_usercommodity_detail_work_experience_edit;

	private LinearLayout activity_usercommodity_detail_age_require_layout;

	private TextView activity_usercommodity_detail_age_require_edit;

	private LinearLayout activity_usercommodity_detail_post_require_layout;

	private TextView activity_usercommodity_detail_post_require_edit;

	private LinearLayout activity_usercommodity_detail_work_treatmen_layout;

	private TextView activity_usercommodity_detail_work_treatmen_edit;

	// 求职
	private LinearLayout activity_usercommodity_detail_resume_layout;

	private TextView activity_usercommodity_detail_resume_edit;

	private LinearLayout activity_usercommodity_detail_hope_salary_layout;

	private TextView activity_usercommodity_detail_hope_salary_edit;

	// 新闻
	private LinearLayout activity_usercommodity_detail_recommend_layout;

	private TextView activity_usercommodity_detail_recommend_edit;

	// 二手
	private LinearLayout activity_usercommodity_detail_goods_layout;

	private TextView activity_usercommodity_detail_goods_edit;

	private LinearLayout activity_usercommodity_detail_price_layout;

	private TextView activity_usercommodity_detail_price_edit;

	private LinearLayout activity_usercommodity_detail_recommend2_layout;

	private TextView activity_usercommodity_detail_recommend2_edit;

	private LinearLayout activity_usercommodity_detail_phone_layout;

	/**
	 * The text of this view is also the number that the phone click dials, so it must only ever
	 * hold a phone number.
	 */
	private TextView activity_usercommodity_phone;

	private LinearLayout activity_usercommodity_detail_address_layout;

	private TextView activity_usercommodity_detail_address_edit;

	private LinearLayout activity_usercommodity_detail_area_layout;

	private TextView activity_usercommodity_detail_area_edit;

	// 宠物

	private LinearLayout activity_usercommodity_detail_varieties_layout;

	private TextView activity_usercommodity_detail_varieties_edit;

	// 分享和更多
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * The "more" action sheet; onClick clears it before every opening so its star label is rebuilt
	 * from the current tag.
	 */
	private ActionSheetDialog dialog;

	/**
	 * The report sheet; it is cleared and rebuilt each time the report item in the "more" sheet is
	 * chosen.
	 */
	private ActionSheetDialog dialog_jubao;

	private IUserCommodityLogic logic;

	private IWelcomeLogic welcomeLogic;

	/**
	 * Item id from the intent, -1 when absent; it is sent as a decimal string in every detail,
	 * star and report request.
	 */
	private int id;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_usercommodity_detail);
	}

	@Override
	public void initViews() {
		// The setTag call below relies on this call having bound the star field, since that field
		// is never assigned in the shown code.
		ViewUtils.initView(this);
		layout_new_adv_page = (PageFlipper) findViewById(R.id.layout_new_adv_page);
		// The tag must always hold a Boolean, because initGenduo and onClick cast it without a
		// null check; false means not starred.
		layout_top_usercommodity_star.setTag(false);
	}

	@Override
	public void initListeners() {
		layout_top_usercommodity_detail_return.setOnClickListener(this);
		activity_usercommodity_detail_phone_layout.setOnClickListener(this);
		layout_top_usercommodity_shared.setOnClickListener(this);
		layout_top_usercommodity_star.setOnClickListener(this);
		layout_top_usercommodity_detail_gengduo.setOnClickListener(this);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initData() {
		// A missing extra gives -1, which fails the id > 0 check below, so no request is sent and
		// the page shows only its white background.
		id = getIntent().getIntExtra("intent_usercommodity_id", -1);
		layout_new_adv_page.setBackgroundResource(R.color.white);
		if (id > 0) {
			ProgressUtils.showProgressDlg("正在加载中",
					UserCommodityDetailActivity.this);
			// The result arrives later as GETUSERCOMMODITYDETAIL_OK_MSG or
			// GETUSERCOMMODITYDETAIL_ERR_MSG in handleStateMessage.
			logic.getUserCommodityDetail(id + "");
			// If no user can be read, the exception is swallowed and no star-state request is
			// sent, so the tag keeps the false value set in initViews.
			try {
				UserBean userBean = SharedUtils
						.getUser(UserCommodityDetailActivity.this);
				// Asks whether this user has already starred the item; GETSTART_OK_MSG or
				// GETSTART_ERR_MSG then sets the star icon and tag.
				welcomeLogic.getStart(id + "", userBean.getId() + "", Constant.ICollect.COLLECT_USER);
			} catch (MySharedException e) {

			}

		}

	}

	@Override
	protected void handleStateMessage(Message m) {
		// Every message stops the progress dialog, including replies to requests that never opened
		// one, such as getStart and getAppUp.
		ProgressUtils.stopProgressDlg();
		switch (m.what) {
		case GETUSERCOMMODITYDETAIL_OK_MSG:
			if (m.obj != null) {
				// m.obj is expected to be a UserCommodityVo for this message; any other type fails
				// the cast.
				UserCommodityVo vo = (UserCommodityVo) m.obj;
				setDetail(vo);
			}
			break;
		case GETUSERCOMMODITYDETAIL_ERR_MSG:
			// Every detail failure is reported as the item not yet being approved, whatever the
			// actual cause.
			showToast("商家未审核，无法显示详情", Toast.LENGTH_SHORT);
			break;
		case ADDUSERCOMMODITYBYMESTART_ERR_MSG:
			showToast("收藏失败", Toast.LENGTH_SHORT);
			break;
		// Starring goes through IUserCommodityLogic.addStart and replies with these messages,
		// while unstarring goes through IWelcomeLogic.deleteStart and replies with
		// DELETESTART_OK_MSG.
		case ADDUSERCOMMODITYBYMESTART_OK_MSG:
			showToast("成功", Toast.LENGTH_SHORT);
			layout_top_usercommodity_star.setImageResource(R.drawable.star_on);
			layout_top_usercommodity_star.setTag(true);
			break;
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			if (m.obj != null) {
				// Only the first entry of the list is used, so an empty list would throw at
				// get(0).
				List<DownloadBean> mlist = (List<DownloadBean>) m.obj;// 得到分享服务器地址
				DownloadBean bean = mlist.get(0);
				// The URL from the reply serves as both the share text and the click target; the
				// fixed string beside it becomes the title.
				String SHARED_HTTP = bean.getUrl();
				String SHARED_TEXT = "邀请好友使用城市说";

				// The handlers and share contents are registered again every time this reply
				// arrives.
				initShared(SHARED_HTTP, SHARED_TEXT);
				// Restricts the share sheet to these platforms, in this order.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA,
						SHARE_MEDIA.TENCENT,
						SHARE_MEDIA.SMS,
						SHARE_MEDIA.RENREN
						);
				mController.openShare(UserCommodityDetailActivity.this, false);
			}
			break;
		case Constant_Message.IMessage_Welcome.GETSTART_OK_MSG:
			// It turns the star on and the next two turn it off; the tag is updated with the image so
			// the next click picks add or delete correctly.
			layout_top_usercommodity_star.setImageResource(R.drawable.star_on);
			layout_top_usercommodity_star.setTag(true);
			break;
		// A failed star-state lookup is treated the same as "not starred".
		case Constant_Message.IMessage_Welcome.GETSTART_ERR_MSG:
			layout_top_usercommodity_star.setImageResource(R.drawable.star_off);
			layout_top_usercommodity_star.setTag(false);
			break;
		case Constant_Message.IMessage_Welcome.DELETESTART_OK_MSG:
			layout_top_usercommodity_star.setImageResource(R.drawable.star_off);
			layout_top_usercommodity_star.setTag(false);
			break;
		case Constant_Message.IMessage_Welcome.JUBAO_OK_MSG:
			showToast("举报成功", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_Welcome.JUBAO_ERR_MSG:
			showToast("举报失败", Toast.LENGTH_SHORT);
			break;
		}

	}

	/**
	 * Builds the three-item "more" sheet (share, star toggle, report) only when dialog is null;
	 * the caller clears it first so every opening gets a fresh sheet.
	 */
	private void initGenduo() {
		if (dialog == null) {
			dialog = new ActionSheetDialog(UserCommodityDetailActivity.this)
					.builder()
					.setTitle("更多")
					.setCancelable(false)
					.setCanceledOnTouchOutside(false);
			dialog.addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Same as the toolbar share button: it only requests the address, and
							// the share sheet opens when UPDATE_OK_MSG arrives.
							welcomeLogic.getAppUp();
						}
					});
			// The label is fixed when the sheet is built, for example "取消收藏" (unstar) when the tag
			// is true; the click handler reads the tag again to choose the action.
			boolean flag = (Boolean) layout_top_usercommodity_star.getTag();
			dialog.addSheetItem((flag == true ? "取消收藏" : "收藏"),
					ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								// Reading the user first means a logged-out user sees only the
								// toast and no progress dialog.
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								boolean flag = (Boolean) layout_top_usercommodity_star
										.getTag();
								// Same branching as the toolbar star in onClick: a false tag adds
								// a star and a true tag deletes it.
								if (flag == false) {
									ProgressUtils.showProgressDlg("正在收藏中",
											UserCommodityDetailActivity.this);
									logic.addStart(id + "", userBean.getId()
											+ "");
								} else {
									ProgressUtils.showProgressDlg("取消收藏中",
											UserCommodityDetailActivity.this);
									// The collect kind here must match the one passed to getStart in
									// initData and to deleteStart in onClick, or the state check
									// and the delete would refer to different records.
									welcomeLogic
											.deleteStart(
													id + "",
													userBean.getId() + "",
													Constant.ICollect.COLLECT_USER);

								}

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
			dialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {

							// Clearing the field forces initJubao to build a new sheet instead of
							// reusing the old one.
							dialog_jubao = null;
							initJubao();
							dialog_jubao.show();

						}
					});
		}

	}

	/**
	 * Builds the report sheet with five reasons, each click sending the same jubao request that
	 * differs only in the reason text; the reply arrives as JUBAO_OK_MSG or JUBAO_ERR_MSG.
	 */
	private void initJubao() {
		if (dialog_jubao == null) {
			dialog_jubao = new ActionSheetDialog(
					UserCommodityDetailActivity.this)
					.builder().setTitle("举报").setCancelable(false)
					.setCanceledOnTouchOutside(false);
			dialog_jubao.addSheetItem("色情", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								// The user is read before the progress dialog opens, so a
								// logged-out user gets only the toast.
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										UserCommodityDetailActivity.this);
								// Arguments are the item id, the reporting user's id, the reason
								// text and the fixed report type string, which all five items
								// share.
								welcomeLogic
										.jubao(id + "",
												userBean.getId() + "",
												"色情",
												"type_jubao_release");

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
			dialog_jubao.addSheetItem("广告", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										UserCommodityDetailActivity.this);
								welcomeLogic
										.jubao(id + "",
												userBean.getId() + "",
												"广告",
												"type_jubao_release");

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
			dialog_jubao.addSheetItem("政治", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										UserCommodityDetailActivity.this);
								welcomeLogic
										.jubao(id + "",
												userBean.getId() + "",
												"政治",
												"type_jubao_release");

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
			dialog_jubao.addSheetItem("抄袭", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										UserCommodityDetailActivity.this);
								welcomeLogic
										.jubao(id + "",
												userBean.getId() + "",
												"抄袭",
												"type_jubao_release");

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
			dialog_jubao.addSheetItem("其他", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							try {
								UserBean userBean = SharedUtils
										.getUser(UserCommodityDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										UserCommodityDetailActivity.this);
								welcomeLogic
										.jubao(id + "",
												userBean.getId() + "",
												"其他",
												"type_jubao_release");

							} catch (MySharedException e) {
								showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
							}

						}
					});
		}

	}

	@Override
	protected void initLogic() {
		// initData, handleStateMessage's dialogs and onClick all call through these two fields, so
		// they must be set before any of those run.
		logic = (IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
		welcomeLogic = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}

	// 分享
	private void initShared(String SHARED_HTTP, String SHARED_TEXT) {
		// The launcher icon is the only image attached to every platform's content.
		UMImage localImage = new UMImage(
				UserCommodityDetailActivity.this,
				R.drawable.ic_launcher);

		// 添加QQ平台
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// The QQ and QZone handlers share one app id and key pair.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				UserCommodityDetailActivity.this, appId, appKey);

		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				UserCommodityDetailActivity.this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(
				UserCommodityDetailActivity.this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(
				UserCommodityDetailActivity.this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// The second WeChat handler differs from the first only by being switched to the moments
		// feed.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ空间分享内容

		QZoneShareContent qzone = new QZoneShareContent();

		// 设置分享文字
		qzone.setShareContent(SHARED_HTTP);

		// 设置点击消息的跳转URL
		qzone.setTargetUrl(SHARED_HTTP);

		// 设置分享内容的标题
		qzone.setTitle(SHARED_TEXT);

		// 设置分享图片
		qzone.setShareImage(localImage);

		// Each platform gets its own content object with the address as both text and target URL
		// and the fixed invitation string as title.
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(SHARED_HTTP);
		qqShareContent.setTitle(SHARED_TEXT);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(SHARED_HTTP);
		mController.setShareMedia(qqShareContent);

		// 微信设置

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

		// Tencent Weibo and Sina content carry only the address as text, with no title or target
		// URL, and Sina also gets the icon.
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(SHARED_HTTP);
		mController.setShareMedia(tencent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(SHARED_HTTP);
		sinaContent.setShareImage(localImage);
		mController.setShareMedia(sinaContent);

		// 设置分享内容
		UMImage image = new UMImage(UserCommodityDetailActivity.this,
				BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));
		// The general share content is set twice, first the title text and then the address, with
		// the icon image in between.
		mController.setShareContent(SHARED_TEXT);
		mController.setShareMedia(image);
		mController.setShareContent(SHARED_HTTP);
		// The SMS handler is registered last, after all the content objects are set.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

	}

	/**
	 * Chooses which detail fields to show from the item's type name. For example, a bean with type
	 * name "二手", a title and two pictures gets the carousel, the title, and the goods, price,
	 * description and phone rows.
	 */
	private void setDetail(UserCommodityVo vo) {
		UserCommodityBean bean = vo.getUserCommodityBean();
		String name = bean.getType_name();
		// When the type name is empty, nothing on the page is filled, not even the pictures or the
		// title.
		if (!CheckUtils.isEmpty(name)) {
			initPicture(bean);
			if (!CheckUtils.isEmpty(bean.getName())) {
				activity_usercommodity_detail_title.setText(bean.getName());
			}
			// Only these eight exact names fill type fields; any other name leaves just the
			// pictures and the title.
			if (name.equals("招聘")) {
				initZhaoPin(bean);
			} else if (name.equals("求职")) {
				initQiuzhi(bean);
			} else if (name.equals("新闻")) {
				initNews(bean);
			} else if (name.equals("二手")) {
				initErShou(bean);
			} else if (name.equals("出租")) {
				// Rental ("出租") and transfer ("转让") items show the same five rows.
				initCuzhu(bean);
			} else if (name.equals("转让")) {
				initZhuanRang(bean);
			} else if (name.equals("便民")) {
				initBianming(bean);
			} else if (name.equals("宠物")) {
				initChongwu(bean);
			}
		}

	}

	/**
	 * Collects the non-empty picture fields in order 1 to 5 into the carousel list. For example,
	 * if only picture and picture3 are set, the list has two entries in that order.
	 */
	private void initPicture(UserCommodityBean bean) {
		List<AdvBean> mlist_adv = new ArrayList<AdvBean>();
		if (!CheckUtils.isEmpty(bean.getPicture())) {
			AdvBean advBean = new AdvBean();
			advBean.setPicture(bean.getPicture());
			mlist_adv.add(advBean);
		}
		if (!CheckUtils.isEmpty(bean.getPicture2())) {
			AdvBean advBean = new AdvBean();
			advBean.setPicture(bean.getPicture2());
			mlist_adv.add(advBean);
		}
		if (!CheckUtils.isEmpty(bean.getPicture3())) {
			AdvBean advBean = new AdvBean();
			advBean.setPicture(bean.getPicture3());
			mlist_adv.add(advBean);
		}
		if (!CheckUtils.isEmpty(bean.getPicture4())) {
			AdvBean advBean = new AdvBean();
			advBean.setPicture(bean.getPicture4());
			mlist_adv.add(advBean);
		}
		if (!CheckUtils.isEmpty(bean.getPicture5())) {
			AdvBean advBean = new AdvBean();
			advBean.setPicture(bean.getPicture5());
			mlist_adv.add(advBean);
		}
		// When every picture field is empty, an empty list is passed to the carousel.
		layout_new_adv_page.setViews(layout_new_adv_page_index, mlist_adv);
	}

	/**
	 * Job-offer items show five requirement rows plus the phone row; each row is made visible even
	 * when its value is empty, and then keeps its layout default text.
	 */
	private void initZhaoPin(UserCommodityBean bean) {
		activity_usercommodity_detail_educational_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_work_experience_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_age_require_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_post_require_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_work_treatmen_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);

		// setDetail has already dereferenced the bean, so this check only matters if the method is
		// called from elsewhere.
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
			if (!CheckUtils.isEmpty(bean.getEducational())) {
				activity_usercommodity_detail_educational_edit.setText(bean
						.getEducational());
			}
			if (!CheckUtils.isEmpty(bean.getWork_experience())) {
				activity_usercommodity_detail_work_experience_edit.setText(bean
						.getWork_experience());
			}
			if (!CheckUtils.isEmpty(bean.getAge_require())) {
				activity_usercommodity_detail_age_require_edit.setText(bean
						.getAge_require());
			}
			if (!CheckUtils.isEmpty(bean.getPost_require())) {
				activity_usercommodity_detail_post_require_edit.setText(bean
						.getPost_require());
			}

			if (!CheckUtils.isEmpty(bean.getWork_treatmen())) {
				activity_usercommodity_detail_work_treatmen_edit.setText(bean
						.getWork_treatmen());
			}

		}

	}

	/**
	 * Job-seeker items show the resume, expected salary and phone rows.
	 */
	private void initQiuzhi(UserCommodityBean bean) {
		activity_usercommodity_detail_resume_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_hope_salary_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getResume())) {
				activity_usercommodity_detail_resume_edit.setText(bean
						.getResume());
			}
			if (!CheckUtils.isEmpty(bean.getHope_salary())) {
				activity_usercommodity_detail_hope_salary_edit.setText(bean
						.getHope_salary());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}
	}

	/**
	 * News items show only the description row and never make the phone row visible, so there is
	 * nothing to tap to dial.
	 */
	private void initNews(UserCommodityBean bean) {
		activity_usercommodity_detail_recommend_layout
				.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend_edit.setText(bean
						.getRecommend());
			}
		}

	}

	/**
	 * Second-hand items write the recommend field into the recommend2 row, not the news recommend
	 * row.
	 */
	private void initErShou(UserCommodityBean bean) {
		activity_usercommodity_detail_goods_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_price_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_recommend2_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);

		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getGoods())) {
				activity_usercommodity_detail_goods_edit.setText(bean.getGoods());
			}
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				activity_usercommodity_detail_price_edit.setText(bean.getPrice());
			}
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend2_edit.setText(bean
						.getRecommend());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}

	}

	/**
	 * Shows address, area, price, description and phone; the body is the same as initZhuanRang.
	 */
	private void initCuzhu(UserCommodityBean bean) {
		activity_usercommodity_detail_address_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_area_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_price_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_recommend2_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getAddress())) {
				activity_usercommodity_detail_address_edit.setText(bean
						.getAddress());
			}
			if (!CheckUtils.isEmpty(bean.getArea())) {
				activity_usercommodity_detail_area_edit.setText(bean.getArea());
			}
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				activity_usercommodity_detail_price_edit.setText(bean.getPrice());
			}
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend2_edit.setText(bean
						.getRecommend());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}

	}

	/**
	 * Shows the same five rows from the same fields as initCuzhu.
	 */
	private void initZhuanRang(UserCommodityBean bean) {
		activity_usercommodity_detail_address_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_area_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_price_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_recommend2_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getAddress())) {
				activity_usercommodity_detail_address_edit.setText(bean
						.getAddress());
			}
			if (!CheckUtils.isEmpty(bean.getArea())) {
				activity_usercommodity_detail_area_edit.setText(bean.getArea());
			}
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				activity_usercommodity_detail_price_edit.setText(bean.getPrice());
			}
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend2_edit.setText(bean
						.getRecommend());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}

	}

	/**
	 * Service items show only the description and phone rows.
	 */
	private void initBianming(UserCommodityBean bean) {
		activity_usercommodity_detail_recommend2_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend2_edit.setText(bean
						.getRecommend());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}
	}

	/**
	 * Pet items show variety, price, description and phone.
	 */
	private void initChongwu(UserCommodityBean bean) {
		activity_usercommodity_detail_varieties_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_price_layout.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_recommend2_layout
				.setVisibility(View.VISIBLE);
		activity_usercommodity_detail_phone_layout.setVisibility(View.VISIBLE);
		if( bean != null ){
			if (!CheckUtils.isEmpty(bean.getVarieties())) {
				activity_usercommodity_detail_varieties_edit.setText(bean
						.getVarieties());
			}
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				activity_usercommodity_detail_price_edit.setText(bean.getPrice());
			}
			if (!CheckUtils.isEmpty(bean.getRecommend())) {
				activity_usercommodity_detail_recommend2_edit.setText(bean
						.getRecommend());
			}
			if (!CheckUtils.isEmpty(bean.getPhone())) {
				activity_usercommodity_phone.setText(bean.getPhone());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_usercommodity_detail_phone_layout:

			MyLogUtils.i(TAG, "-----------拨号-----");
			// Dials whatever text the view holds, which is the bean's phone only if setDetail
			// wrote one; otherwise it is the layout default, and the empty check below skips
			// dialing only when that text is empty.
			String phone = activity_usercommodity_phone.getText().toString();
			if (!CheckUtils.isEmpty(phone)) {
				Utils.sysPhone_call(phone, this);
			}

			break;
		case R.id.layout_top_usercommodity_detail_return:
			MyLogUtils.i(TAG, "---------返回---------");
			this.finish();
			break;
		case R.id.layout_top_usercommodity_detail_gengduo:
			// Clearing the dialog before initGenduo makes the sheet's star label match the current
			// tag.
			dialog = null;
			initGenduo();
			dialog.show();
			break;
		case R.id.layout_top_usercommodity_shared:
			// Only requests the share address; the share sheet opens later when UPDATE_OK_MSG arrives
			// with it.
			welcomeLogic.getAppUp();

			break;
		// Star toggle: a false tag calls addStart and a true tag calls deleteStart with
		// COLLECT_USER; the tag and icon change only when the reply message arrives.
		case R.id.layout_top_usercommodity_star:
			try {

				// A logged-out user throws here before any progress dialog opens, and sees only
				// the toast.
				UserBean userBean = SharedUtils
						.getUser(UserCommodityDetailActivity.this);
				boolean flag = (Boolean) layout_top_usercommodity_star.getTag();
				if (flag == false) {
					ProgressUtils.showProgressDlg("正在收藏中",
							UserCommodityDetailActivity.this);
					logic.addStart(id + "", userBean.getId() + "");
				} else {
					ProgressUtils.showProgressDlg("取消收藏中",
							UserCommodityDetailActivity.this);
					welcomeLogic.deleteStart(
					id + "", userBean.getId() + "",
					Constant.ICollect.COLLECT_USER);

				}

			} catch (MySharedException e) {
				showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
			}
			break;

		}

	}

}
