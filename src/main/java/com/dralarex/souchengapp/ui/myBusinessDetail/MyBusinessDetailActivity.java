/*
 * Shows the business that the signed-in user has published, plus that business's comments and
 * goods, with buttons to edit it or leave it. initData shows placeholder values, reads the saved
 * user and asks IBusinessLogic for that user's business. Because onResume runs initData again, the
 * request is repeated every time the screen comes back into view. Results arrive as Messages in
 * handleStateMessage: a detail reply fills the header and stores the business id, then starts the
 * comment and goods requests. Those replies rebuild the two FlowLayouts. The stored id is later
 * used by the leave and sign-up actions.
 */
package com.dralarex.souchengapp.ui.myBusinessDetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.circleImageView.CircleImageView;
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
import com.dralarex.souchengapp.bean.BusinessCommentBean;
import com.dralarex.souchengapp.bean.CommodityBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.BusinessCommentVo;
import com.dralarex.souchengapp.vo.BusinessDetailVo;

import java.util.List;

/**
 * 我的商家详情
 */
public class MyBusinessDetailActivity extends BasicActivity implements
		View.OnClickListener, Constant_Action, Constant,
		Constant_Message.IMessage_Business, Constant_HTTP {
	private final String TAG = MyBusinessDetailActivity.class.getSimpleName();

	/**
	 * Holds this screen's own controls (edit, leave). initData makes it visible because the same
	 * layout also serves other business detail screens.
	 */
	private LinearLayout activity_business_detail_mybusiness_layout;
	private ImageView layout_top_business_shared;
	private ImageView layout_top_business_star;
	private EditText item_baoming_edit_name;
	private EditText item_baoming_edit_phone;
	private EditText item_baoming_edit_recommed;
	private Button item_baoming_btn_quxiao;
	private Button item_baoming_btn_queren;
	private Button activity_business_detail_modifty;
	private Button activity_business_detail_tuichu;
	private ImageView layout_top_business_detail_return;
	private TextView layout_top_business_detail_cenent_text;
	private TextView layout_top_business_detail_right_text;
	/**
	 * Sign-up dialog, created anew on each tap of the sign-up button. The cancel and confirm cases
	 * use it to tell whether a dialog is currently showing.
	 */
	private Dialog dialog;
	private ImageView activity_business_detail_picture;// 图片
	private TextView activity_business_detail_sign_num;// 报名人数
	private Button activity_business_detail_sign_btn;// 报名按钮
	private TextView activity_business_phone;
	private TextView activity_business_recommod;
	private TextView activity_business_detail_mybusiness_approve;
	private ScrollView activity_business_detail_mybusiness_scroll;
	private LinearLayout activity_business_detail_phone_layout;
	private LinearLayout activity_business_detail_more_layout;
	// 逻辑层
	private IBusinessLogic logic;
	/**
	 * Signed-in user read from SharedUtils in initData. Its id selects whose business gets loaded.
	 */
	private UserBean info;// 用户信息
	// 评论layout
	private FlowLayout activity_business_detail_pinglun;
	private FlowLayout activity_business_detail_commodity_layout_flow;
	// 商家id
	private int mBusinessId;
	// 商家详情
	private BusinessDetailVo mBusinessDetailVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_business_detail);

	}

	@Override
	public void initViews() {
		// The two FlowLayouts are looked up explicitly right after the generic view setup.
		// handleStateMessage and the fill methods add rows to them.
		ViewUtils.initView(this);
		// 评论flowlayout
		activity_business_detail_pinglun = (FlowLayout) findViewById(R.id.activity_business_detail_pinglun);
		activity_business_detail_commodity_layout_flow = (FlowLayout) findViewById(R.id.activity_business_detail_commodity_layout_flow);
	}

	@Override
	public void initListeners() {
		layout_top_business_detail_return.setOnClickListener(this);
		activity_business_detail_sign_btn.setOnClickListener(this);
		activity_business_detail_phone_layout.setOnClickListener(this);
		activity_business_detail_more_layout.setOnClickListener(this);
		activity_business_detail_modifty.setOnClickListener(this);
		activity_business_detail_tuichu.setOnClickListener(this);
	}

	/**
	 * Runs on every onResume, not just once. So after returning from the edit screen the
	 * placeholders reappear and a fresh request is sent.
	 */
	@Override
	public void initData() {
		// 设置默认的现实内容
		// 报名人数
		activity_business_detail_sign_num.setText("0");
		// 电话
		activity_business_phone.setText("");
		// 优惠
		activity_business_recommod.setText("");
		// 标题
		layout_top_business_detail_cenent_text.setText("入驻商家");
		// 隐藏报名
		activity_business_detail_sign_btn.setVisibility(View.GONE);
		// The share and star icons, like the sign-up button above, are hidden on this screen.
		layout_top_business_shared.setVisibility(View.GONE);
		layout_top_business_star.setVisibility(View.GONE);
		// 正常布局可用
		activity_business_detail_mybusiness_layout.setVisibility(View.VISIBLE);
		// 请求商家的内容
		try {
			// If reading the saved user fails, the exception is only printed, no request is sent,
			// and the placeholders stay on screen.
			info = SharedUtils.getUser(this);
			logic.getBusinessReleaseByMe(String.valueOf(info.getId()));
		} catch (MySharedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// 停止等待框
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {

		// 成功获得业务详情
		case GETBUSINESSRELEASE_OK_MSG:

			if (msg.obj != null && msg.obj instanceof BusinessDetailVo) {

				mBusinessDetailVo = (BusinessDetailVo) msg.obj;
				BusinessBean businessBean = mBusinessDetailVo.getBusinessBean();
				// An approve value of 0 shows the "awaiting approval" notice instead of the scroll
				// content. Any other value, or a missing business bean, shows the scroll content.
				if (businessBean != null && businessBean.getApprove() == 0) {
					// 未审批
					activity_business_detail_mybusiness_approve
							.setVisibility(View.VISIBLE);
					activity_business_detail_mybusiness_scroll
							.setVisibility(View.GONE);
				} else {
					// 已审批
					activity_business_detail_mybusiness_approve
							.setVisibility(View.GONE);
					activity_business_detail_mybusiness_scroll
							.setVisibility(View.VISIBLE);
				}
				// 设置自定义UI的数据
				setDetail(mBusinessDetailVo);
				// 获得评论安商家Id
				if (mBusinessDetailVo != null
						&& mBusinessDetailVo.getBusinessBean() != null
						&& mBusinessDetailVo.getBusinessBean().getId() > 0) {
					logic.getbusinessCommentById(String
							.valueOf(mBusinessDetailVo.getBusinessBean()
									.getId()));
					logic.getBusinessCommodity(String.valueOf(mBusinessDetailVo
							.getBusinessBean().getId()));
				}
			}

			break;
		// 未能获得业务详情
		case GETBUSINESSRELEASE_ERR_MSG:
			// Clearing the stored detail makes the "more goods" tap do nothing until a later load
			// succeeds.
			mBusinessDetailVo = null;

			break;
		// 商品
		case GETBUSINESSCOMMODITY_OK_MSG:
			if (msg.obj != null) {
				// Old rows are removed before new ones are added. Without this, every onResume
				// reload would add a second copy of the goods list.
				if (activity_business_detail_commodity_layout_flow != null) {
					activity_business_detail_commodity_layout_flow
							.removeAllViews();
				}
				// The cast is not checked. The payload for this code has to be a List of
				// CommodityBean, or reading its items will throw.
				@SuppressWarnings("unchecked")
				List<CommodityBean> mlist_msg = (List<CommodityBean>) msg.obj;
				setCommodity(mlist_msg);
			}
			break;
		// 获取商家评论
		case GETBUSINESSCOMMENT_OK_MSG:
			if (msg.obj != null && msg.obj instanceof List<?>) {

				if (activity_business_detail_pinglun != null) {
					// Same clearing as for goods, so repeated loads replace the comment rows
					// rather than adding to them.
					activity_business_detail_pinglun.removeAllViews();
				}

				@SuppressWarnings("unchecked")
				List<BusinessCommentVo> mlist_msg = (List<BusinessCommentVo>) msg.obj;
				// 把数结果进行设置进行设置
				setCommentUi(mlist_msg);
			}

			break;

		// 成功退出该商家
		case QUITBUSINESS_OK_MSG:
			if (msg.obj != null) {
				// On a successful leave, the reply text is shown and the screen closes. A null
				// payload skips both and leaves the screen open.
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				finish();
			}
			break;

		// 退出该商家失败
		case QUITBUSINESS_ERR_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;

		}
	}

	/**
	 * Inflates one row per non-null CommodityBean, fills it, and adds it to the goods FlowLayout.
	 * A null list, or null items in it, adds nothing.
	 */
	private void setCommodity(List<CommodityBean> mlist_msg) {

		// 对集合商品数据的进行设置
		for (int i = 0; (mlist_msg != null) && (i < mlist_msg.size()); i++) {
			final CommodityBean commodityBean = mlist_msg.get(i);

			if (commodityBean != null) {

				// 布局
				LinearLayout linear = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.layout_item_businesscommodity, null);
				ImageView activity_business_detail_commodity_picture = (ImageView) linear
						.findViewById(R.id.activity_business_detail_commodity_picture);
				TextView activity_business_detail_commodity_name = (TextView) linear
						.findViewById(R.id.activity_business_detail_commodity_name);
				// 优惠价格
				TextView activity_business_detail_price = (TextView) linear
						.findViewById(R.id.activity_business_detail_price);
				// 原价
				TextView activity_business_detail_price_yuanjia = (TextView) linear
						.findViewById(R.id.activity_business_detail_price_yuanjia);
				// 商品布局点击事件
				linear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转商品详情
						Intent intent = new Intent();
						intent.setAction("com.dralarex.souchengapp.ui.businessDetail.businesscommentdetailactivity");
						intent.putExtra("intent_businesscommentdetail",
								commodityBean);
						startActivity(intent);
					}
				});

				// 图片的路径
				if (!CheckUtils.isEmpty(commodityBean.getPicture_s())) {
					String path = "http://203.0.113.10:8081/souchengApp/images/" + commodityBean.getPicture_s();
					ImageLoader.getInstance().displayImage(path,
							activity_business_detail_commodity_picture,
							MCActivityManager.businesslist_options);
				} else {
					// 默认图片
					activity_business_detail_commodity_picture
							.setImageResource(R.drawable.businesslist_default);
				}
				// 名称
				if (!CheckUtils.isEmpty(commodityBean.getName())) {
					activity_business_detail_commodity_name
							.setText(commodityBean.getName());
				}
				// 原价
				if (!CheckUtils.isEmpty(commodityBean.getPrice())) {
					// Prices are shown as "￥" plus the string as stored. For example, price "20"
					// becomes "￥20".
					activity_business_detail_price_yuanjia.setText("￥"
							+ commodityBean.getPrice());
				}
				// 优惠价格
				if (!CheckUtils.isEmpty(commodityBean.getPreferential_price())) {// 设置给优惠价格
					// 原价
					activity_business_detail_price_yuanjia.getPaint().setFlags(
							Paint.ANTI_ALIAS_FLAG
									| Paint.STRIKE_THRU_TEXT_FLAG);
					// 优惠价格
					activity_business_detail_price.setText("￥"
							+ commodityBean.getPreferential_price());
				}
				// 把子商品添加到父容器
				activity_business_detail_commodity_layout_flow.addView(linear);
			}

		}
	}

	// 设置评论的UI界面
	private void setCommentUi(List<BusinessCommentVo> mlist_msg) {
		// Each comment row is added to the FlowLayout before its fields are filled, so the row
		// appears even when the user and comment beans are both null. Empty fields keep whatever
		// text the item layout has by default.
		for (int i = 0; (mlist_msg != null && i < mlist_msg.size()); i++) {
			LinearLayout linear = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_business_comment, null);
			activity_business_detail_pinglun.addView(linear);

			// 头像
			CircleImageView item_business_comment_picture = (CircleImageView) linear
					.findViewById(R.id.item_business_comment_picture);
			// 姓名
			TextView item_business_comment_username = (TextView) linear
					.findViewById(R.id.item_business_comment_username);
			// 时间
			TextView item_business_comment_time = (TextView) linear
					.findViewById(R.id.item_business_comment_time);
			// 评论
			TextView item_business_comment_text = (TextView) linear
					.findViewById(R.id.item_business_comment_text);

			// 获得评论
			BusinessCommentVo vo = mlist_msg.get(i);
			// The user part fills the avatar and name, and the comment part fills the time and
			// text. Each part is checked for null on its own.
			BusinessCommentBean bean = vo.getBusinessCommentBean();
			UserBean userBean = vo.getUserBean();

			if (userBean != null) {
				/** 图片 */
				if (!CheckUtils.isEmpty(userBean.getPicture())) {

					// The avatar uses the same image base path and options as the goods pictures.
					// An empty picture leaves the layout's default image.
					String path = "http://203.0.113.10:8081/souchengApp/images/" + userBean.getPicture();
					// 设置头像
					ImageLoader.getInstance().displayImage(path,
							item_business_comment_picture,
							MCActivityManager.businesslist_options);
				}
				/** 姓名 */
				if (!CheckUtils.isEmpty(userBean.getName())) {// 设置姓名
					item_business_comment_username
							.setText(userBean.getName());
				}
			}

			if (bean != null) {
				/** 时间 */
				if (!CheckUtils.isEmpty(bean.getCreate_time())) {
					item_business_comment_time.setText(bean.getCreate_time());
				}

				/** 评论 */
				if (!CheckUtils.isEmpty(bean.getComment())) {// 设置评论
					item_business_comment_text.setText(bean.getComment());
				}
			}

		}
	}

	// 为自定义详情额设置数据
	private void setDetail(BusinessDetailVo vo) {

		// Fills only the header area from the business bean and stores its id in mBusinessId. If
		// the bean is null, nothing changes and the id keeps its old value.
		BusinessBean businessBean = vo.getBusinessBean();

		int total = vo.getComment_total();

		vo.getCommodityBean();

		// 业务bean不为空
		if (businessBean != null) {

			mBusinessId = businessBean.getId();
			// 图片
			if (CheckUtils.isEmpty(businessBean.getPicture())) {
				activity_business_detail_picture
						.setImageResource(R.drawable.adv_default);
			} else {
				String path = "http://203.0.113.10:8081/souchengApp/images/" + businessBean.getPicture();
				ImageLoader.getInstance().displayImage(path,
						activity_business_detail_picture,
						MCActivityManager.adv_options);

			}

			// 报名人数
			activity_business_detail_sign_num.setText(total + "");
			// 电话
			if (!CheckUtils.isEmpty(businessBean.getPhone())) {
				activity_business_phone.setText(businessBean.getPhone());
			}

			// 优惠
			if (!CheckUtils.isEmpty(businessBean.getRecommend())) {
				activity_business_recommod.setText(businessBean.getRecommend());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 报名按钮
		case R.id.activity_business_detail_sign_btn:

			MyLogUtils.i(TAG, "-----报名按钮----------");

			// A new Dialog is made on each tap. Its edit fields and buttons replace the fields
			// from any earlier dialog, and both buttons are sent back to this same onClick.
			dialog = new Dialog(this, android.R.style.Theme_Dialog);
			dialog.show();
			dialog.getWindow().setContentView(R.layout.item_baoming);

			item_baoming_edit_name = (EditText) dialog.findViewById(R.id.item_baoming_edit_name);
			item_baoming_edit_phone = (EditText) dialog.findViewById(R.id.item_baoming_edit_phone);
			item_baoming_edit_recommed = (EditText) dialog.findViewById(R.id.item_baoming_edit_recommed);
			item_baoming_btn_quxiao = (Button) dialog.findViewById(R.id.item_baoming_btn_quxiao);
			item_baoming_btn_queren = (Button) dialog.findViewById(R.id.item_baoming_btn_queren);
			item_baoming_btn_quxiao.setOnClickListener(this);
			item_baoming_btn_queren.setOnClickListener(this);

			break;

		// 拨打电话
		case R.id.activity_business_detail_phone_layout:

			MyLogUtils.i(TAG, "-----拨打电话---------");
			// Reads the phone number from the displayed text, which initData sets to "". A tap
			// before the detail has loaded therefore places no call.
			String phone = activity_business_phone.getText().toString();

			if (!CheckUtils.isEmpty(phone)) {
				Utils.sysPhone_call(phone, this);
			}

			break;

		// 商品更多
		case R.id.activity_business_detail_more_layout:
			MyLogUtils.i(TAG, "------商品更多-------");
			// Opening the goods list needs a loaded business, because the screen is given the
			// business id under "itent_businessCommodity".
			if (mBusinessDetailVo != null
					&& mBusinessDetailVo.getBusinessBean() != null) {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.businesscommodity.businesscommodityactivity");
				intent.putExtra("itent_businessCommodity", mBusinessDetailVo
						.getBusinessBean().getId());
				startActivity(intent);
			}
			break;

		case R.id.activity_business_detail_modifty:
			MyLogUtils.i(TAG, "-----------修改----------");
			Intent intent = new Intent();
			// The whole stored detail object is passed to the edit screen. When that screen
			// closes, onResume reloads this one.
			intent.putExtra("intent_business_publish_modifty",
					mBusinessDetailVo);
			intent.setAction("com.dralarex.souchengapp.ui.publish.mypulishmodiftyactivity");
			startActivity(intent);
			break;

		case R.id.activity_business_detail_tuichu:
			MyLogUtils.i(TAG, "-----------退出-------------");
			// 退出
			ProgressUtils.showProgressDlg("正在退出中", this);
			// Sends mBusinessId, which is 0 if no business bean has been received yet.
			logic.quitBusiness(String.valueOf(mBusinessId));
			break;

		// 取消
		case R.id.item_baoming_btn_quxiao:
			MyLogUtils.i(TAG, "-------报名取消");
			
				if (dialog != null && dialog.isShowing()) {
					// hide() only makes the dialog invisible. The next sign-up tap builds a new
					// dialog anyway.
					dialog.hide();
				}
			
			break;

		// 确认
		case R.id.item_baoming_btn_queren:

			MyLogUtils.i(TAG, "------报名确认");

			if(dialog != null && dialog.isShowing()){
                // 报名信息
                String name = item_baoming_edit_name.getText().toString();
                String phone2 = item_baoming_edit_phone.getText().toString();
                String recommend = item_baoming_edit_recommed.getText().toString();

                // 姓名非空
                if(CheckUtils.isEmpty(name)){
                    showToast("姓名不能为空", Toast.LENGTH_SHORT);
                } else if (CheckUtils.isMobileCheck(phone2,this)){
                    ProgressUtils.showProgressDlg("报名中", this);
                    logic.addBusinessSign(String.valueOf(mBusinessId),name,phone2,recommend);
                }

			}

			break;

		// 返回
		case R.id.layout_top_business_detail_return:
			MyLogUtils.i(TAG, "------返回----------");

			finish();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling initData here reloads the business, comments and goods every time the screen
		// becomes visible again, including the first time.
		initData();
	}

	@Override
	protected void initLogic() {
		// Gets the IBusinessLogic implementation that every request on this screen goes through.
		logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
	}

}
