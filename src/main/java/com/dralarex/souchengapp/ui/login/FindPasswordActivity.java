/*
 * Changes the password of the stored user. The user enters the old password and a new one twice.
 * initData reads the saved user and closes the screen if there is none or it has no mobile number.
 * A valid submit shows a progress dialog and calls ILoginLogic.forgetPassword. The outcome comes
 * back through handleStateMessage, which always dismisses the dialog. On success it opens the home
 * screen and finishes.
 */
package com.dralarex.souchengapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.login.ILoginLogic;
import com.dralarex.souchengapp.util.SharedUtils;

/**
 * 找密码界面
 */
public class FindPasswordActivity extends BasicActivity implements
		View.OnClickListener, Constant_Action, Constant.IUser, Constant_Message.IMessage_Login {

	/**
	 * TAG
	 */
	private final String TAG = FindPasswordActivity.class.getSimpleName();

	// 变量定义
	/** 标题栏返回按钮 */
	private ImageView layout_top_register_forgetpassword_return;
	/** 中间部分-老密码 */
	private TextView activity_forgetpassword_old;
	/** 中间部分-新密码 */
	private TextView activity_forgetpassword_new;
	/** 中间部分-新密码再次输入 */
	private TextView activity_forgetpassword_new_agin;
	/** 重置密码 */
	private Button activity_forgetpassword_btn;

	/**
	 * Assigned in initLogic from the framework's logic registry. onClick uses it.
	 */
	private ILoginLogic loginLogic;

	/**
	 * Loaded in initData. Its mobile number identifies the account in the reset request.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_forgetpassword);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_register_forgetpassword_return.setOnClickListener(this);
		activity_forgetpassword_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		try {

			// A failed read throws MySharedException, and the catch closes the screen.
			userBean = SharedUtils.getUser(this);
			if (CheckUtils.isEmpty(userBean.getMobile())) {
				// finish only schedules closing. The method has nothing after it, so no later code
				// runs on the empty number.
				finish();
			}
		} catch (MySharedException e) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_forgetpassword_btn:// 重置密码
			MyLogUtils.i(TAG, "------重置密码------");
			String old = activity_forgetpassword_old.getText().toString();
			String new_pwd = activity_forgetpassword_new.getText().toString();
			String new_pwd_again = activity_forgetpassword_new_agin.getText()
					.toString();
			// Each password is checked on its own, then the two new entries are compared. && stops
			// at the first failing check.
			if (CheckUtils.isPasswordCheck(old, this)
					&& CheckUtils.isPasswordCheck(new_pwd, this)
					&& CheckUtils.isPasswordCheck(new_pwd_again, this)
					&& CheckUtils.isPasswordCheck(new_pwd, new_pwd_again, this)) {
				ProgressUtils
						.showProgressDlg(R.string.string_toast_forgetpwd_load,
								this);
				// The result comes back through handleStateMessage as FORGETPWD_OK_MSG or FORGETPWD_ERR_MSG.
				loginLogic.forgetPassword(userBean.getMobile(), old, new_pwd);
			}

			break;
		case R.id.layout_top_register_forgetpassword_return:// 返回键
			MyLogUtils.i(TAG, "返回");
			finish();
			break;

		}

	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The dialog is dismissed before the switch, so it closes for any message, including ones
		// not handled here.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case FORGETPWD_OK_MSG:// 重置密码成功
			// Success is acted on only when a message object is present. With a null object the
			// screen stays open.
			if (msg.obj != null) {
				showToast(msg.obj.toString() , Toast.LENGTH_SHORT);
				Intent intent = new Intent();
				// The home screen is reached by an implicit action string, which must match an
				// intent filter.
				intent.setAction("com.dralarex.souchengapp.ui.home.homeactivity");
				startActivity(intent);
				finish();
			}
			break;
		case FORGETPWD_ERR_MSG:// 重置密码失败
			if (msg.obj != null) {
				showToast(msg.obj.toString() , Toast.LENGTH_SHORT);
			}
			break;

		}

	}

	@Override
	protected void initLogic() {
		// Must run before any click, because onClick uses loginLogic directly.
		loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

}
