package com.dralarex.souchengapp.ui.qcPicture;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.dralarex.frame.common.ecode.EncodingHandler;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;

import java.util.List;

public class QCPictureActivity extends BasicActivity implements Constant.IShared, View.OnClickListener{
	private final String TAG = QCPictureActivity.class.getSimpleName();
	private ImageView layout_top_qc_return;
	private ImageView activity_qc_img;
	
	private IWelcomeLogic logic;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_qc);
	}

	@Override
	public void initViews() {
		// Fills the view fields; initListeners dereferences them, so this must have run first.
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_qc_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Requests the version data that comes back in handleStateMessage as UPDATE_OK_MSG.
		logic.getAppUp();
	}

	
	@Override
	protected void handleStateMessage(Message msg) {
		// For UPDATE_OK_MSG only the first entry of the returned list is used; its URL is encoded as a
		// QR code of size 250 and shown in activity_qc_img.
		switch (msg.what) {
		//版本信息返回
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			if(msg.obj!=null){
				try{
					//取出一个
					DownloadBean bean = ((List<DownloadBean>)msg.obj).get(0);
					//创建二维码图片
					Bitmap qRCodeBitmap = EncodingHandler.createQRCode(bean.getUrl(), 250);
					//赋值
					activity_qc_img.setImageBitmap(qRCodeBitmap);
				}catch(WriterException e){
				}
			}
			break;
		}
	}
	
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_top_qc_return:
			MyLogUtils.i(TAG, "------返回--------");
			finish();
			break;
		}
	}

	
	@Override
	protected void initLogic() {
		logic =(IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}



}
