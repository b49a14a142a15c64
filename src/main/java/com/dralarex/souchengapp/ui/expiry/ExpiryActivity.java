/*
 * Shows one activity, picked by the integer extra "intent_expiry_detail_id", and lets a signed-in
 * user sign up for it. initData reads the stored user and the id, then asks IExpiryLogic for the
 * detail. Replies come back as Messages to handleStateMessage, which fills the header and HTML
 * body through setExpiry. The join button opens either the login screen or a sign-up dialog, whose
 * confirm button sends name, phone and an optional referral code through addCode. The dialog is
 * built once, hidden between uses and dismissed in onDestroy.
 */
package com.dralarex.souchengapp.ui.expiry;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ActivityBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.expiry.IExpiryLogic;
import com.dralarex.souchengapp.util.SharedUtils;

public class ExpiryActivity extends BasicActivity implements View.OnClickListener,
		Constant.IExpiry, Constant_Message.IMessage_Expiry {
	private final String TAG = ExpiryActivity.class.getSimpleName();

	private WebView activity_expiry_web;
	private TextView activity_expiry_title;
	private TextView activity_expiry_createtime;
	private TextView activity_expiry_endtime;
	private Button activity_expiry_join;
	private ImageView layout_top_expiry_return;
	private Button activity_expiry_invite;
	private LinearLayout activity_expiry_layout;
	private TextView activity_expiry_no_expiry;
	private IExpiryLogic expiryLogic;
	/**
	 * Activity id from the intent, or -1 when the extra is missing; it is sent to the logic as a
	 * decimal string, so 42 becomes "42".
	 */
	private int id;
	// 报名填写
	private Dialog dialog;
	private EditText item_baoming_expiry_edit_name;
	private EditText item_baoming_expiry_edit_phone;
	private EditText item_baoming_expiry_edit_recommed;
	private Button item_baoming_expiry_btn_quxiao;
	private Button item_baoming_expiry_btn_queren;

	/**
	 * Null when no user is stored, and only read in initData; onClick uses it to choose between
	 * the login screen and the sign-up dialog.
	 */
	private UserBean userBean;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_expiry);
	}

	@Override
	public void initViews() {
		// None of the view fields are assigned anywhere else in this class, so they depend on this
		// call before any listener or data code uses them.
		ViewUtils.initView(this);
		// setExpiry loads the activity remark as HTML into this WebView, and scripts in that HTML
		// run only because of this setting.
		activity_expiry_web.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void initListeners() {
		layout_top_expiry_return.setOnClickListener(this);
		activity_expiry_join.setOnClickListener(this);
		activity_expiry_invite.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 获取userbean
		try {
			userBean = SharedUtils.getUser(this);
		} catch (MySharedException e) {
			userBean = null;
		}
		id = getIntent().getIntExtra("intent_expiry_detail_id", -1);
		MyLogUtils.e(TAG, "id:" + id);
		// Only positive ids are requested. A missing extra (-1) or 0 shows the no-activity view,
		// and no progress dialog is opened.
		if (id > 0) {
			activity_expiry_layout.setVisibility(View.VISIBLE);
			activity_expiry_no_expiry.setVisibility(View.GONE);
			ProgressUtils.showProgressDlg("正在加载中", this);
			// The result arrives later as GETEXPIRYDETAIL_OK_MSG or GETEXPIRYDETAIL_ERR_MSG, and
			// handleStateMessage closes the progress dialog opened above.
			expiryLogic.getExpiryDetail(id + "");
		} else {// 无此活动
			activity_expiry_layout.setVisibility(View.GONE);
			activity_expiry_no_expiry.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initLogic() {
		this.expiryLogic = (IExpiryLogic) getLogicByInterfaceClass(IExpiryLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Runs for every message, so any reply, including ones this switch ignores, ends whichever
		// progress dialog is showing.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case GETEXPIRYDETAIL_OK_MSG: // activity detail loaded
			// A payload that is not an ActivityBean is ignored, and the header texts stay as they
			// were.
			if (msg.obj != null && msg.obj instanceof ActivityBean) {
				ActivityBean activityBean = (ActivityBean) msg.obj;
				setExpiry(activityBean);
			}
			break;
		case GETEXPIRYDETAIL_ERR_MSG: // activity detail failed
			MyLogUtils.i(TAG, "------------活动详情失败------------");
			activity_expiry_layout.setVisibility(View.GONE);
			activity_expiry_no_expiry.setVisibility(View.VISIBLE);
			break;
		case ADDEXPIRYNUM_OK_MSG: // lottery code received
			if (msg.obj != null) {
				showToast("获取抽奖吗:" + msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case ADDEXPIRYNUM_ERR_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies only non-empty fields, so a blank title or time keeps whatever the layout already
	 * shows. The remark is rendered as UTF-8 HTML with no base URL.
	 */
	private void setExpiry(ActivityBean activityBean) {
		if (activityBean != null) {
			if (!CheckUtils.isEmpty(activityBean.getMarket_title())) {
				activity_expiry_title.setText(activityBean.getMarket_title());
			}
			if (!CheckUtils.isEmpty(activityBean.getCreate_time())) {
				activity_expiry_createtime
						.setText(activityBean.getCreate_time());
			}

			if (!CheckUtils.isEmpty(activityBean.getEnd_time())) {
				activity_expiry_endtime.setText(activityBean.getEnd_time());
			}
			if (!CheckUtils.isEmpty(activityBean.getMarket_remark())) {
				activity_expiry_web.loadDataWithBaseURL(null,
						activityBean.getMarket_remark(), "text/html", "utf-8",
						null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_top_expiry_return:
			finish();
			break;
		case R.id.activity_expiry_join:
			// With no stored user, the login screen is opened through its intent action instead of
			// the dialog.
			if (userBean == null) {
				intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
				startActivity(intent);
			} else {
				// The dialog is built on the first tap and only hidden after that, so later taps
				// reuse it and the text typed earlier is still there.
				if (dialog != null) {
					dialog.show();
				} else {
					dialog = new Dialog(this, R.style.dialog);
					dialog.show();
					// Content is set after show(). The fields are then looked up from the dialog
					// itself, and both buttons route back to this onClick.
					dialog.getWindow().setContentView(
							R.layout.item_baoming_expiry);
					item_baoming_expiry_edit_name = (EditText) dialog
							.findViewById(R.id.item_baoming_expiry_edit_name);
					item_baoming_expiry_edit_phone = (EditText) dialog
							.findViewById(R.id.item_baoming_expiry_edit_phone);
					item_baoming_expiry_edit_recommed = (EditText) dialog
							.findViewById(R.id.item_baoming_expiry_edit_recommed);
					item_baoming_expiry_btn_quxiao = (Button) dialog
							.findViewById(R.id.item_baoming_expiry_btn_quxiao);
					item_baoming_expiry_btn_queren = (Button) dialog
							.findViewById(R.id.item_baoming_expiry_btn_queren);
					item_baoming_expiry_btn_quxiao.setOnClickListener(this);
					item_baoming_expiry_btn_queren.setOnClickListener(this);
				}
			}
			break;
		case R.id.activity_expiry_invite:
			intent = new Intent();
			intent.setAction("com.dralarex.souchengapp.ui.expiry.myexpriyrequestcodeactivity");
			startActivity(intent);
			break;
		case R.id.item_baoming_expiry_btn_quxiao:
			MyLogUtils.i(TAG, "-------报名取消");
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
			}
			break;
		case R.id.item_baoming_expiry_btn_queren:
			MyLogUtils.i(TAG, "------报名确认");
			// The dialog is hidden before validation, so an empty name or a rejected phone leaves
			// it closed. Reopening it shows the same input.
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
				String name = item_baoming_expiry_edit_name.getText().toString();
				String phone = item_baoming_expiry_edit_phone.getText().toString();
				String requestCode = item_baoming_expiry_edit_recommed.getText().toString();
				// The name must be non-empty; the referral code may be empty and is sent
				// unchanged.
				if (CheckUtils.isEmpty(name)) {
					showToast("姓名不能为空", Toast.LENGTH_SHORT);
					return;
				}
				// Sends only when isMobileCheck returns true. userBean is non-null here because
				// the dialog is only created when it was non-null, and it is not reassigned after
				// initData.
				if (CheckUtils.isMobileCheck(phone, this)) {
					ProgressUtils.showProgressDlg("报名中", this);
					expiryLogic.addCode(id + "", userBean.getId() + "", name,
							phone, requestCode);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 报名框只是隐藏，界面关闭时才真正关掉
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
