/*
 * Shows the last step of registration: the user types a new password twice and it is sent with the
 * phone number from the previous screen. A tap on the submit button checks the input, shows a
 * progress dialog and calls ILoginLogic.register. The result comes back later as a Message to
 * handleStateMessage. On success the returned user is saved, the home screen is opened and this
 * screen closes. On failure the server's text is shown as a toast.
 */
package com.dralarex.souchengapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Params;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.login.ILoginLogic;
import com.dralarex.souchengapp.util.SharedUtils;

/**
 * 注册设置密码
 */
public class RegisterSetPasswordActivity extends BasicActivity
		implements View.OnClickListener, Constant_Params,
		Constant_Message.IMessage_Login, Constant_Action {
	/**
	 * Tag used for the log lines this screen writes.
	 */
	private final String TAG = RegisterSetPasswordActivity.class
			.getSimpleName();

	/**
	 * None of the view fields is assigned in this class, so the click wiring in initListeners
	 * depends on ViewUtils.initView having set them.
	 */
	private ImageView layout_top_register_setpassword_return;
	private EditText activity_setpassword_new;
	private EditText activity_setpassword_new_agin;
	private Button activity_setpassword_btn;

	/**
	 * Phone number handed over by the previous screen under the "mobile" extra. It is null if that
	 * extra is missing, and it is only checked when submit is tapped.
	 */
	private String mobile;
	/**
	 * Set by initLogic and used by onClick to send the request, so a click before initLogic has
	 * run would have no logic object to call.
	 */
	private ILoginLogic loginLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setpassword);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_register_setpassword_return.setOnClickListener(this);
		activity_setpassword_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The extra key has to match the one the calling screen puts into its Intent, or mobile
		// stays null and isMobileCheck receives null.
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_register_setpassword_return:

			finish();
			break;
		case R.id.activity_setpassword_btn:
			// The checks below are joined with &&, so they stop at the first failure: the phone,
			// then each password alone, then the two entries compared. When one fails, no request
			// is sent and no progress dialog appears.
			String new_password = activity_setpassword_new.getText().toString();
			String new_again_password = activity_setpassword_new_agin.getText()
					.toString();

			// 检查是否合法
			if (CheckUtils.isMobileCheck(mobile, this)
					&& CheckUtils.isPasswordCheck(new_password, this)
					&& CheckUtils.isPasswordCheck(new_again_password, this)
					&& CheckUtils.isPasswordCheck(new_password,
							new_again_password, this)) {
				MyLogUtils.i(TAG, "----提交注册--------");
				// This dialog stays up until any result message arrives; handleStateMessage closes
				// it before it looks at the message code.
				ProgressUtils.showProgressDlg(R.string.string_toast_register,
						this);

				// 发送请求注册
				loginLogic.register(mobile, new_password);
			}
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The dialog is closed for every message code, including ones this switch ignores, so no
		// response path can leave it on screen.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// 注册成功
		case REGSTER_OK_MSG:
			// On success the payload must be a UserBean. A null payload skips the toast, the save
			// and the navigation, and the screen stays open.
			if (msg.obj != null) {
				showToast(R.string.string_toast_register_ok, Toast.LENGTH_SHORT);
				try {

					UserBean info = (UserBean) msg.obj;

					// The user is saved before the home screen starts, so that screen can read it.
					// If saving throws MySharedException, the jump to home is skipped.
					SharedUtils.saveUser(this, info);

					Intent intent = new Intent();
					// The home screen is reached through an implicit action string, so this text
					// must match the action its manifest entry declares.
					intent.setAction("com.dralarex.souchengapp.ui.home.homeactivity");
					startActivity(intent);
					// Closing here keeps Back on the home screen from returning to this finished
					// registration step.
					this.finish();
				} catch (MySharedException e) {
					// If saving fails, the toast shows msg.obj.toString(), which is the UserBean's
					// string form, not an error message.
					showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				}

			}
			break;
		// 注册失败
		case REGSTER_ERR_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}

			break;
		}
	}

	@Override
	protected void initLogic() {
		// Looks up the shared ILoginLogic implementation through the base class by its interface
		// type.
		loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

}
