/*
 * Lets a user choose a new password for the phone number handed over by the calling screen.
 * Tapping submit runs the same phone and password checks as registration and then calls
 * ILoginLogic.updatePassword. The result comes back as a Message to handleStateMessage: success
 * shows a toast and closes the screen, failure shows a toast and keeps the screen open for another
 * try. No progress dialog is shown while the request runs.
 */
package com.dralarex.souchengapp.ui.login;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.login.ILoginLogic;

/**
 * 设置新的密码
 */
public class SetNewPasswordActivity extends BasicActivity implements
		View.OnClickListener {
	private final String TAG = SetNewPasswordActivity.class.getSimpleName();

	private ImageView layout_top_register_forgetpassword_return;
	/**
	 * Both password fields, like the return icon and the submit button, are used without being
	 * assigned in this class, so they depend on ViewUtils.initView filling them.
	 */
	private EditText activity_set_password_new;
	private EditText activity_set_password_new_agin;
	private Button activity_set_password_btn;

	/** 逻辑类 */
	private ILoginLogic loginLogic;

	/** 要修改的用户手机号 */
	private String mobile;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_set_password);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {

		activity_set_password_btn.setOnClickListener(this);
		layout_top_register_forgetpassword_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The key "intent_user_mobile" must match the extra the caller sets. Without it, mobile is
		// null and the phone check in onClick fails on every tap.
		mobile = getIntent().getStringExtra("intent_user_mobile");

	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Only the two update codes are handled here. Any other message is ignored, and there is
		// no dialog to close.
		switch (msg.what) {
		// 修改成功
		case Constant_Message.IMessage_Login.UPDATEPWD_OK_MSG:
			showToast("修改成功", Toast.LENGTH_SHORT);
			// Closing after success returns the user to the screen that opened this one.
			finish();
			break;

		// 修改失败
		case Constant_Message.IMessage_Login.UPDATEPWD_ERR_MSG:
			// On failure the screen stays open with both entries still filled in, so the user can
			// submit again.
			showToast("修改失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_set_password_btn:
			// The checks short-circuit in this order: phone, first entry, second entry, then both
			// entries compared. Nothing is sent unless all of them pass.
			String new_password = activity_set_password_new.getText().toString();
			String new_again_password = activity_set_password_new_agin
					.getText().toString();

			// 检查是否合法
			if (CheckUtils.isMobileCheck(mobile, this)
					&& CheckUtils.isPasswordCheck(new_password, this)
					&& CheckUtils.isPasswordCheck(new_again_password, this)
					&& CheckUtils.isPasswordCheck(new_password,
							new_again_password, this)) {

				// 修改密码
				loginLogic.updatePassword(mobile, new_password);
			}

			break;
		case R.id.layout_top_register_forgetpassword_return:
			finish();
			break;

		}
	}

	@Override
	protected void initLogic() {
		// Gets the ILoginLogic implementation through the base class, so onClick has something to
		// call.
		loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

}
