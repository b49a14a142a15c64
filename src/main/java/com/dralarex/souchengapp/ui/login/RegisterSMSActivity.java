/*
 * Runs the SMS verification step for registration or password recovery. The mode comes from the
 * intent extra. The user requests a code, which calls ILoginLogic.getSMS and starts a
 * once-a-second countdown that locks the request button. Then the user submits the number and code
 * for validateRegisterSMS. Results arrive in handleStateMessage. After successful validation it
 * opens the set-password screen, or the new-password screen in recovery mode, passing the number,
 * and closes. The countdown state, handler and runnable are shared between onClick, the runnable
 * itself and onDestroy.
 */
package com.dralarex.souchengapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.PhonetUtil;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Mode;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.logic.login.ILoginLogic;

/**
 * 用户验证短信界面
 */
public class RegisterSMSActivity extends BasicActivity implements
		View.OnClickListener, Constant_Message.IMessage_Login, Constant_Action, Constant_Params,
		Constant.ISMS, Constant_Mode.IMode_SMS {

	/**
	 * TAG
	 */
	private final String TAG = RegisterSMSActivity.class.getSimpleName();

	// 变量定义
	/** 标题栏返回按钮 */
	private ImageView layout_top_register_return;
	/** 标题栏标题 */
	private TextView layout_top_register_centent;
	/** 标题栏下一步 */
	private TextView layout_top_register_next;
	/** 短信发送成功提示 */
	private TextView activity_register_mobile_sms_ok;
	/** 中间部分-输入手机号 */
	private EditText activity_register_moblie;
	/** 中间部分-输入用验证码 */
	private EditText activity_register_validatesms;

	/** 获取验证码 */
	private TextView activity_register_validatesms_btn;
	/** 协议 */
	private TextView activity_register_conract;

	private CheckBox activiy_register_checkbox;
	private LinearLayout activity_register_conract_layout;

	/**
	 * 注册，忘记密码模式：2，注册：1
	 */
	private int mode;

	private ILoginLogic loginlogic;

	/**
	 * Holds the number from the last Next click, not the one typed later.
	 */
	private String moblie;

	/**
	 * Seconds left on the request-code button. It is reset to Constant.VALIDATETIME when the
	 * countdown ends.
	 */
	private int time = Constant.VALIDATETIME;
	/**
	 * Created on the thread that builds the activity, normally the main thread, so the runnable
	 * can update views.
	 */
	private Handler handler = new Handler();

	// 验证码按钮倒计时，每秒刷新一次
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Example with a start value of 3. The first run shows "2秒", then "1秒", then "0秒",
			// each a second apart. The next run sees 0, restores the label, re-enables the button
			// and resets the counter.
			if (time == 0) {
				handler.removeCallbacks(runnable);
				activity_register_validatesms_btn
						.setText(getResources().getString(
								R.string.string_register_validatesms));
				activity_register_validatesms_btn.setEnabled(true);
				time = Constant.VALIDATETIME;
			} else {
				time--;
				activity_register_validatesms_btn.setText(time + "秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register_sms);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_register_return.setOnClickListener(this);
		layout_top_register_next.setOnClickListener(this);
		activity_register_validatesms_btn.setOnClickListener(this);
		activity_register_conract.setOnClickListener(this);
	}

	@Override
	public void initData() {
		activity_register_moblie.setText("");
		activity_register_validatesms.setText("");
		activity_register_mobile_sms_ok.setVisibility(View.INVISIBLE);
		// With no extra, mode is -1. Neither branch below runs, so the title and agreement row
		// keep their layout defaults.
		mode = getIntent().getIntExtra(INTENT_SMS, -1);
		if (mode == MODE_REGISTER) {// 注册
			layout_top_register_centent.setText(R.string.string_register);
			activity_register_conract_layout.setVisibility(View.VISIBLE);
		} else if (mode == MODE_FORGETPASSWORD) {// 忘记密码
			layout_top_register_centent.setText(R.string.string_forgetpwd);
			activity_register_conract_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		String mobile;
		switch (v.getId()) {
		case R.id.activity_register_validatesms_btn:// 获取验证码
			MyLogUtils.i(TAG, "----发送短信-----");
			mobile = activity_register_moblie.getText().toString();
			if (CheckUtils.isMobileCheck(mobile, this)) {
				ProgressUtils.showProgressDlg(R.string.string_toast_sms, this);
				// The mode is sent as its decimal string, such as "1" or "2".
				loginlogic.getSMS(mobile, "" + mode);
				// The button locks and the countdown starts as soon as the request is sent,
				// whether or not the SMS later succeeds.
				activity_register_validatesms_btn.setEnabled(false);
				handler.post(runnable);
			}

			break;
		case R.id.activity_register_conract:// 注册协议
			Intent intent = new Intent();
			intent.setAction("com.dralarex.souchengapp.ui.login.agreementactivity");
			startActivity(intent);
			break;
		case R.id.layout_top_register_return:// 返回键
			MyLogUtils.i(TAG, "---返回-----");
			finish();
			break;
		case R.id.layout_top_register_next:// 下一步
			MyLogUtils.i(TAG, "---下一步------");
			// Kept in a field because the VALIDATE_SMS_OK_MSG handler passes this number on to the next screen.
			moblie = activity_register_moblie.getText().toString();
			String sms = activity_register_validatesms.getText().toString();
			boolean flag = activiy_register_checkbox.isChecked();
			if (CheckUtils.isMobileCheck(moblie, this)
					&& CheckUtils.isSms(sms, this)) {
				// The agreement checkbox is required only when registering. In recovery mode its
				// state is ignored.
				if (mode == MODE_REGISTER&&!CheckUtils.isCheckBox(flag, this)){
					showToast(R.string.string_toast_addrocomend, Toast.LENGTH_SHORT);
					break;
				}
				
				ProgressUtils.showProgressDlg(R.string.string_toast_validate_sms,
						this);
				loginlogic.validateRegisterSMS(moblie, sms);
			}
			break;

		}

	}

	@Override
	protected void handleStateMessage(Message msg) {
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case REGSTER_SMS_OK_MSG:// 短信发送成功
			if (msg.obj != null) {
				// The shown number is read from the input again, so it reflects any edit made
				// after the code was requested.
				String mobile = activity_register_moblie.getText().toString();
				mobile = getString(R.string.string_register_sms_send)
						+ PhonetUtil.getGonePhone(mobile);
				activity_register_mobile_sms_ok.setText(mobile);
				activity_register_mobile_sms_ok.setVisibility(View.VISIBLE);
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case REGSTER_SMS_ERR_MSG:// 短信发送失败
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case VALIDATE_SMS_OK_MSG:// 验证码校验成功
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				Intent intent = new Intent();
				// Both target screens get the number as "mobile". The recovery screen also gets it
				// as "intent_user_mobile".
				intent.putExtra("mobile", moblie);
				if (mode == MODE_REGISTER) {// 注册
					intent.setAction("com.dralarex.souchengapp.ui.login.registersetpasswordactivity");
				} else {
					intent.putExtra("intent_user_mobile", moblie);
					intent.setAction("com.dralarex.souchengapp.ui.login.setnewpasswordactivity");
				}
				startActivity(intent);
				// This screen finishes only after successful validation. Failures leave it open
				// for another try.
				finish();
			}
			break;
		case VALIDATE_SMS_ERR_MSG:// 验证码校验失败
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		}

	}

	@Override
	protected void initLogic() {
		// Must be set before any click, since onClick calls loginlogic without a null check.
		loginlogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	protected void onDestroy() {
		// 界面关闭时停止倒计时
		handler.removeCallbacks(runnable);
		// Callbacks were removed above first, so the runnable cannot touch views after
		// destruction.
		super.onDestroy();
	}
}
