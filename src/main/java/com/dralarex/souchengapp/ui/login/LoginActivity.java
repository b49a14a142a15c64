/*
 * Takes a mobile number and password and logs in through ILoginLogic. The register and
 * forgot-password links both open the SMS screen, told apart by a mode extra. The login result
 * comes back through handleStateMessage. On success it saves the returned user to shared storage
 * and closes. On failure it shows the server's text as a toast.
 */
package com.dralarex.souchengapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Mode;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.login.ILoginLogic;
import com.dralarex.souchengapp.util.SharedUtils;

/**
 * 用户登陆界面
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener,
		Constant_Message.IMessage_Login, Constant_Action, Constant.ISMS, Constant_Mode.IMode_SMS {

	/**
	 * TAG
	 */
	private final String TAG = LoginActivity.class.getSimpleName();

	// 变量定义
	/** 标题栏返回按钮 */
	private ImageView layout_top_login_return;
	/** 标题栏注册 */
	private TextView layout_top_login_regiter;
	/** 中间部分-输入用户名 */
	private EditText activity_login_username;
	/** 中间部分-输入用户密码 */
	private EditText activity_login_password;

	/** 中间按钮-登陆 */
	private Button activity_login_btn;

	/** 中间按钮-忘记密码 */
	private TextView activity_login_forget;
	
	/**
	 * Assigned in initLogic from the framework's logic registry before clicks are handled.
	 */
	private ILoginLogic loginlogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_login_return.setOnClickListener(this);
		layout_top_login_regiter.setOnClickListener(this);
		activity_login_btn.setOnClickListener(this);
		activity_login_forget.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_btn:// 登陆
			MyLogUtils.i(TAG, "--------登录");
			String moblie = activity_login_username.getText().toString();
			String password = activity_login_password.getText().toString();
			// The mobile is checked first. The password is validated only if the mobile passes,
			// since && short-circuits.
			if (CheckUtils.isMobileCheck(moblie, this)
					&& CheckUtils.isPasswordCheck(password, this)) {
				ProgressUtils.showProgressDlg(R.string.string_toast_login,
						this);
				// The request runs without waiting. The progress dialog stays up until
				// handleStateMessage dismisses it.
				loginlogic.login(moblie, password);
			}

			break;
		case R.id.activity_login_forget:// 忘记密码
			MyLogUtils.i(TAG, "--------忘记密码");
			Intent intent = new Intent();
			intent.setAction("com.dralarex.souchengapp.ui.login.registersmsactivity");
			// The same SMS screen serves both flows. MODE_FORGETPASSWORD here and MODE_REGISTER
			// below choose its title, agreement row and next screen.
			intent.putExtra(INTENT_SMS, MODE_FORGETPASSWORD);
			startActivity(intent);
			break;
		case R.id.layout_top_login_return:// 返回键
			MyLogUtils.i(TAG, "--------返回");
			finish();
			break;
		case R.id.layout_top_login_regiter:// 注册
			MyLogUtils.i(TAG, "--------注册");
			Intent intent2 = new Intent();
			intent2.setAction("com.dralarex.souchengapp.ui.login.registersmsactivity");
			intent2.putExtra(INTENT_SMS, MODE_REGISTER);
			startActivity(intent2);
			break;
		}

	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The dialog is closed for every incoming message before the result is checked.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case LOGIN_OK_MSG:// 登录成功
			if (msg.obj != null) {
				try {
					// A successful login is expected to carry a UserBean as the message object.
					UserBean user = (UserBean) msg.obj;
					// finish is reached only if saving succeeds. If MySharedException is thrown,
					// the screen stays open and only the stack trace is printed.
					SharedUtils.saveUser(this, user);
					finish();
				} catch (MySharedException e) {
					e.printStackTrace();
				}

			}
			break;
		case LOGIN_ERR_MSG:// 登录失败
			if (msg.obj != null) {
				// The error text from the logic layer is shown as given.
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;

		}

	}

	@Override
	protected void initLogic() {
		// The logic must be resolved here because onClick calls loginlogic without a null check.
		loginlogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
}
