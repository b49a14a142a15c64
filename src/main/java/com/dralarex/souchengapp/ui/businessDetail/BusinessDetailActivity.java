/*
 * Shows one business. It reads a BusinessBean from the Intent, requests its detail and the user's
 * collect status, and once the detail arrives it requests the comments and commodities. Replies
 * arrive as messages in handleStateMessage, which fills the screen. The star image's Boolean tag
 * holds the collect state and decides whether a tap collects or uncollects. The sign-up dialog is
 * rebuilt on each tap, and its edit fields are read by the confirm handler. Returning to the
 * screen runs initData again and reloads everything.
 */
package com.dralarex.souchengapp.ui.businessDetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.souchengapp.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.flowlayout.FlowLayout;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.Utils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.CommodityBean;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.ui.businessDetail.adapter.Adapter_Commonet;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.BusinessCommentVo;
import com.dralarex.souchengapp.vo.BusinessDetailVo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 商家详情: the business passed as Serializable BusinessBean in extra "intent_businessdetail";
 * shows its details, commodities and latest comments, and handles sign-up, comment, collect, share and call.
 */
public class BusinessDetailActivity extends BasicActivity implements
		View.OnClickListener {
	private final String TAG = BusinessDetailActivity.class.getSimpleName();

	private ImageView layout_top_business_detail_return;
	private TextView layout_top_business_detail_cenent_text;
	private ImageView layout_top_business_shared;
	private ImageView layout_top_business_star;
	/**
	 * Opens the sign-up dialog; the dialog and its three edit fields below exist only after this
	 * has been tapped once.
	 */
	private View activity_business_detail_sign_btn;
	private ImageView activity_business_detail_picture;// 图片
	private TextView activity_business_detail_sign_num;// 评论数
	private TextView activity_business_phone;
	private TextView activity_business_address;
	private TextView activity_business_recommod;
	private View activity_business_detail_phone_layout;
	private View activity_business_detail_call_phone;
	private View activity_business_detail_more_layout;
	private View activity_business_detail_commone_layout_add;
	private View activity_business_detail_commone_layout_list;
	private FlowLayout activity_business_detail_pinglun;
	private FlowLayout activity_business_detail_commodity_layout_flow;
	// 报名对话框
	private Dialog dialog;
	/**
	 * Looked up from the newest dialog each time it is built; the confirm case reads them, which
	 * it can only reach from inside that dialog.
	 */
	private EditText item_baoming_edit_name;
	private EditText item_baoming_edit_phone;
	private EditText item_baoming_edit_recommed;
	/**
	 * Share controller obtained by its descriptor string; its content is set only when the share
	 * address reply arrives.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Both are set in initLogic. initData and the click handlers send requests through them, and
	 * the replies come back as messages to handleStateMessage.
	 */
	private IBusinessLogic logic;
	private IWelcomeLogic welcomeLogic;
	// 商家id
	private int mBusinessId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_business_detail);
	}

	@Override
	public void initViews() {
		// ViewUtils.initView fills the view fields. The tag must be set here, before any click,
		// because the star click casts the tag and unboxes it as a Boolean, which fails on null.
		ViewUtils.initView(this);
		// 收藏状态 (Boolean), changed only together with the star image
		layout_top_business_star.setTag(false);
	}

	@Override
	public void initListeners() {
		layout_top_business_detail_return.setOnClickListener(this);
		layout_top_business_shared.setOnClickListener(this);
		layout_top_business_star.setOnClickListener(this);
		activity_business_detail_sign_btn.setOnClickListener(this);
		activity_business_detail_phone_layout.setOnClickListener(this);
		activity_business_detail_call_phone.setOnClickListener(this);
		activity_business_detail_more_layout.setOnClickListener(this);
		activity_business_detail_commone_layout_add.setOnClickListener(this);
		activity_business_detail_commone_layout_list.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Only a BusinessBean with a positive id starts loading. Otherwise nothing is requested
		// and mBusinessId keeps its previous value, which is 0 on the first load.
		Object obj = getIntent().getSerializableExtra("intent_businessdetail");
		if (obj instanceof BusinessBean && ((BusinessBean) obj).getId() > 0) {
			BusinessBean bean = (BusinessBean) obj;
			mBusinessId = bean.getId();
			layout_top_business_detail_cenent_text.setText(bean.getName());
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getBusinessDetail(mBusinessId + "");
			// The collect-status query needs the stored user. When none is stored, SharedUtils
			// throws, the query is skipped and the star keeps its current state, which is off on
			// the first load.
			try {
				welcomeLogic.getStart(mBusinessId + "",
						SharedUtils.getUser(this).getId() + "", Constant.ICollect.COLLECT_BUSINESS);
			} catch (MySharedException e) {
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		// The progress dialog stops on every message. With several requests in flight it therefore
		// closes on the first reply, not the last, and it also stops for replies to requests that
		// never showed it.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// 商家详情
		case Constant_Message.IMessage_Business.GETBUSINESSDETAIL_OK_MSG:
			// Comments and commodities are requested only after the detail succeeds; if the detail
			// fails, neither of them loads.
			setDetail((BusinessDetailVo) msg.obj);
			logic.getbusinessCommentById(mBusinessId + "");
			logic.getBusinessCommodity(mBusinessId + "");
			break;
		case Constant_Message.IMessage_Business.GETBUSINESSDETAIL_ERR_MSG:
			showToast("获取商家详情失败", Toast.LENGTH_SHORT);
			break;
		// 报名成功
		case Constant_Message.IMessage_Business.ADDBUSINESSSIGN_OK_MSG:
			showToast("报名成功", Toast.LENGTH_SHORT);
			dialog.dismiss();
			break;
		// 报名失败
		case Constant_Message.IMessage_Business.ADDBUSINESSSIGN_ERR_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		// 商品
		case Constant_Message.IMessage_Business.GETBUSINESSCOMMODITY_OK_MSG:
			// Clearing the flow first keeps a reload from onRestart from adding the same
			// commodities twice.
			activity_business_detail_commodity_layout_flow.removeAllViews();
			setCommodity((List<CommodityBean>) msg.obj);
			break;
		// 最新评论 (前三条)
		case Constant_Message.IMessage_Business.GETBUSINESSCOMMENT_OK_MSG:
			// Cleared before refilling for the same reason as the commodities. The loop builds at
			// most three rows from the adapter, each from a null convertView so every row is a new
			// view. For example, 5 comments give 3 rows and 2 comments give 2.
			activity_business_detail_pinglun.removeAllViews();
			Adapter_Commonet adapter = new Adapter_Commonet(
					(List<BusinessCommentVo>) msg.obj, this);
			for (int i = 0; i < adapter.getCount() && i < 3; i++) {
				activity_business_detail_pinglun.addView(adapter.getView(i,
						null, activity_business_detail_pinglun));
			}
			break;
		// 分享
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			// Uses the url of the first entry in the reply list as the share content, then opens
			// the share panel.
			DownloadBean bean = ((List<DownloadBean>) msg.obj).get(0);
			mController.setShareContent(bean.getUrl());
			mController.openShare(this, false);
			break;
		// 已收藏 / 收藏成功
		case Constant_Message.IMessage_Welcome.GETSTART_OK_MSG:
		// A status reply of GETSTART_OK means the business is already collected on load, and an
		// add reply means it was just collected. Only the add reply shows a toast. Both set the
		// image and the tag together, so the next tap sends the request that matches the icon.
		case Constant_Message.IMessage_Business.ADDCOLLECTBUSINESS_OK_MSG:
			if (msg.what == Constant_Message.IMessage_Business.ADDCOLLECTBUSINESS_OK_MSG) {
				showToast("收藏成功", Toast.LENGTH_SHORT);
			}
			layout_top_business_star.setImageResource(R.drawable.star_on);
			layout_top_business_star.setTag(true);
			break;
		case Constant_Message.IMessage_Business.ADDCOLLECTBUSINESS_ERR_MSG:
			showToast("收藏失败", Toast.LENGTH_SHORT);
			break;
		// 未收藏 / 取消收藏
		case Constant_Message.IMessage_Welcome.GETSTART_ERR_MSG:
		// A failed status query is treated as not collected, the same as a successful uncollect.
		// The image and tag are again changed together.
		case Constant_Message.IMessage_Welcome.DELETESTART_OK_MSG:
			layout_top_business_star.setImageResource(R.drawable.star_off);
			layout_top_business_star.setTag(false);
			break;
		}
	}

	// 商家详情
	private void setDetail(BusinessDetailVo vo) {
		// The comment count is shown even when the business part is null. In that case the picture
		// and texts keep whatever they showed before.
		BusinessBean bean = vo.getBusinessBean();
		activity_business_detail_sign_num.setText(vo.getComment_total() + "");
		if (bean == null) {
			return;
		}
		// An empty picture name shows the local advert default instead of loading from the server.
		if (CheckUtils.isEmpty(bean.getPicture())) {
			activity_business_detail_picture
					.setImageResource(R.drawable.adv_default);
		} else {
			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10:8081/souchengApp/images/"
							+ bean.getPicture(),
					activity_business_detail_picture,
					MCActivityManager.adv_options);
		}
		activity_business_phone.setText(bean.getPhone());
		activity_business_address.setText(bean.getAddress());
		activity_business_recommod.setText(bean.getRecommend());
	}

	// 商品, as MyBusinessDetailActivity
	private void setCommodity(List<CommodityBean> mlist) {
		// Each commodity becomes a newly inflated row appended to the flow layout; the caller
		// clears the layout first.
		for (final CommodityBean bean : mlist) {
			LinearLayout linear = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_item_businesscommodity, null);
			ImageView picture = (ImageView) linear
					.findViewById(R.id.activity_business_detail_commodity_picture);
			TextView yuanjia = (TextView) linear
					.findViewById(R.id.activity_business_detail_price_yuanjia);
			// The bean is final, so each listener captures its own row's commodity. The row opens
			// the commodity detail screen through an implicit action with the bean as an extra,
			// which putExtra accepts only because CommodityBean is Serializable or Parcelable.
			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.businessDetail.businesscommentdetailactivity");
					intent.putExtra("intent_businesscommentdetail", bean);
					startActivity(intent);
				}
			});
			if (CheckUtils.isEmpty(bean.getPicture_s())) {
				picture.setImageResource(R.drawable.businesslist_default);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10:8081/souchengApp/images/"
								+ bean.getPicture_s(), picture,
						MCActivityManager.businesslist_options);
			}
			((TextView) linear
					.findViewById(R.id.activity_business_detail_commodity_name))
					.setText(bean.getName());
			// With an empty price, the original-price text stays as inflated.
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				yuanjia.setText("￥" + bean.getPrice());
			}
			// For example, price 20 with preferential 15 gives ￥20 struck through and ￥15 beside
			// it. Without a preferential price, the original keeps normal paint and the
			// preferential view stays as inflated.
			if (!CheckUtils.isEmpty(bean.getPreferential_price())) {
				// 原价划线, 显示优惠价格
				yuanjia.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				((TextView) linear
						.findViewById(R.id.activity_business_detail_price))
						.setText("￥" + bean.getPreferential_price());
			}
			activity_business_detail_commodity_layout_flow.addView(linear);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front; only the navigation cases fill it and start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_top_business_detail_return:
			finish();
			break;
		// 报名按钮
		case R.id.activity_business_detail_sign_btn:
			// A new dialog is built on each tap. The edit fields are looked up only after the
			// layout is set on the dialog's window, so they belong to this instance.
			dialog = new Dialog(this, android.R.style.Theme_Dialog);
			dialog.show();
			dialog.getWindow().setContentView(R.layout.item_baoming);
			item_baoming_edit_name = (EditText) dialog.findViewById(R.id.item_baoming_edit_name);
			item_baoming_edit_phone = (EditText) dialog.findViewById(R.id.item_baoming_edit_phone);
			item_baoming_edit_recommed = (EditText) dialog.findViewById(R.id.item_baoming_edit_recommed);
			// Cancel and confirm route back into this same onClick by their ids.
			dialog.findViewById(R.id.item_baoming_btn_quxiao).setOnClickListener(this);
			dialog.findViewById(R.id.item_baoming_btn_queren).setOnClickListener(this);
			break;
		// 取消
		case R.id.item_baoming_btn_quxiao:
			dialog.dismiss();
			break;
		// 确认
		case R.id.item_baoming_btn_queren:
			String name = item_baoming_edit_name.getText().toString();
			String mobile = item_baoming_edit_phone.getText().toString();
			// The name must be non-empty and CheckUtils.isMobileCheck must accept the phone before
			// any request is sent; the remark may be empty.
			if (CheckUtils.isEmpty(name)) {
				showToast("姓名不能为空", Toast.LENGTH_SHORT);
			} else if (CheckUtils.isMobileCheck(mobile, this)) {
				ProgressUtils.showProgressDlg("报名中", this);
				// The dialog stays open until ADDBUSINESSSIGN_OK_MSG dismisses it, so after a
				// failure the user can correct the input and confirm again.
				logic.addBusinessSign(mBusinessId + "", name, mobile,
						item_baoming_edit_recommed.getText().toString());
			}
			break;
		// 拨打电话
		case R.id.activity_business_detail_phone_layout:
		case R.id.activity_business_detail_call_phone:
			MyLogUtils.i(TAG, "-----拨打电话---------");
			// Dials the number currently shown, which comes from the loaded detail; if that text
			// is empty, the tap does nothing.
			String phone = activity_business_phone.getText().toString();
			if (!CheckUtils.isEmpty(phone)) {
				Utils.sysPhone_call(phone, this);
			}
			break;
		// 商品更多
		case R.id.activity_business_detail_more_layout:
			intent.setAction("com.dralarex.souchengapp.ui.businesscommodity.businesscommodityactivity");
			// The key is passed as written here, and the receiving screen must read this same
			// string.
			intent.putExtra("itent_businessCommodity", mBusinessId);
			startActivity(intent);
			break;
		// 发表评论
		case R.id.activity_business_detail_commone_layout_add:
			intent.setAction("com.dralarex.souchengapp.ui.businessDetail.businesscommontactivity");
			// The comment and comment-list screens get the business id under the same key.
			intent.putExtra("intent_businessdetail_id", mBusinessId);
			startActivity(intent);
			break;
		// 全部评论
		case R.id.activity_business_detail_commone_layout_list:
			intent.setAction("com.dralarex.souchengapp.ui.businessDetail.businesscommentlistactivity");
			intent.putExtra("intent_businessdetail_id", mBusinessId);
			startActivity(intent);
			break;
		// 分享: the share sheet opens when UPDATE_OK_MSG brings the address
		case R.id.layout_top_business_shared:
			welcomeLogic.getAppUp();
			break;
		// 收藏 / 取消收藏
		case R.id.layout_top_business_star:
			// The user is fetched before the progress dialog is shown. A missing login therefore
			// only shows a toast and leaves no dialog running.
			try {
				String userId = SharedUtils.getUser(this).getId() + "";
				ProgressUtils.showProgressDlg("请稍候", this);
				// The tag chooses the request: true uncollects through welcomeLogic, and false
				// collects through logic.addStar. The star itself changes only when the reply
				// arrives.
				if ((Boolean) layout_top_business_star.getTag()) {
					welcomeLogic.deleteStart(mBusinessId + "", userId, Constant.ICollect.COLLECT_BUSINESS);
				} else {
					logic.addStar(mBusinessId + "", userId);
				}
			} catch (MySharedException e) {
				showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		// initData shows the progress dialog and requests the detail and collect state again. The
		// detail reply then reloads comments and commodities, whose layouts are cleared before
		// they are refilled.
		super.onRestart();
		// 返回时刷新 (e.g. after adding a comment)
		initData();
	}

	@Override
	protected void initLogic() {
		// initData and the click handlers use these fields, so they must be set before either
		// runs.
		logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		welcomeLogic = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}

}
