/*
 * Shows the user's referral code as text and a QR image that encodes a download URL. initData
 * starts two independent requests: one through IExpiryLogic with the stored user's id, and one
 * through IWelcomeLogic for the download info. handleStateMessage handles each reply as it
 * arrives. If no user is stored, neither request is sent and both views keep their layout content.
 */
package com.dralarex.souchengapp.ui.expiry;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.dralarex.frame.common.ecode.EncodingHandler;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.expiry.IExpiryLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.List;

public class MyExpriyRequestCodeActivity extends BasicActivity implements
		View.OnClickListener, Constant.IShared, Constant_Message.IMessage_Expiry {

	private ImageView layout_top_requestcode_return;
	private IExpiryLogic logic;
	/**
	 * Supplies the download info whose URL becomes the QR image.
	 */
	private IWelcomeLogic logic_welcome;
	private ImageView activity_requestcode_img;
	private TextView activity_requestcode_text;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_requestcode);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_requestcode_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		try {
			UserBean userBean = SharedUtils.getUser(this);
			// One progress dialog covers both requests, and handleStateMessage closes it on
			// whichever reply arrives first.
			ProgressUtils.showProgressDlg("获取推荐码中", this);
			// Two independent requests follow. Their results come back as separate messages
			// (GETEXPIRYCODE_OK_MSG or GETEXPIRYCODE_ERR_MSG, and UPDATE_OK_MSG) in no fixed order.
			logic.getExpityRequestCode(userBean.getId() + "");
			// 获取底部二维吗的连接
			logic_welcome.getAppUp();
		} catch (MySharedException e) {
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case GETEXPIRYCODE_OK_MSG: // request code received
			if (msg.obj != null) {
				// The code from the payload's text is appended to the fixed label.
				activity_requestcode_text.setText("我的零元购推广码:"
						+ msg.obj.toString());
			}
			break;
		case GETEXPIRYCODE_ERR_MSG: // no request code yet
			showToast("您还没有推荐码,请先参加活动", Toast.LENGTH_SHORT);
			break;
		// The payload is a list, and its first element is taken as the DownloadBean. Its URL is
		// passed to EncodingHandler.createQRCode with size argument 250.
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG: // app download info received
			if (msg.obj != null) {
				try {
					DownloadBean bean = (DownloadBean) ((List) msg.obj).get(0);
					Bitmap bitmap = EncodingHandler.createQRCode(bean.getUrl(),
							250);
					activity_requestcode_img.setImageBitmap(bitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_requestcode_return:
			finish();
			break;
		}
	}

	@Override
	protected void initLogic() {
		logic = (IExpiryLogic) getLogicByInterfaceClass(IExpiryLogic.class);
		logic_welcome = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}
}
