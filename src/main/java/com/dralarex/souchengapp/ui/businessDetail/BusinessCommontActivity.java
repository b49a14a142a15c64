/*
 * Comment-entry form that posts either a merchant comment or a news comment. initData decides the
 * target from the intent extras and records it in mFlag. The submit click checks the text, the id
 * and the stored login, then calls the matching logic method with a progress dialog shown.
 * handleStateMessage closes the dialog and reports the result, leaving the screen only on success.
 */
package com.dralarex.souchengapp.ui.businessDetail;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.util.SharedUtils;

/**
 * 商家评论
 * 
 */
public class BusinessCommontActivity extends BasicActivity implements
		View.OnClickListener {

	private ImageView layout_top_comment_return;
	
	private EditText layout_comment_edit;
	
	private Button layout_comment_btn;

	private IBusinessLogic logic;
	private INewsLogic newsLogic;
	/**
	 * Target id; it stays -1 when neither extra was passed.
	 */
	private int id;
	/**
	 * "1" means a merchant comment and "3" a news comment; only these two values are ever
	 * assigned.
	 */
	private String mFlag;

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_comment);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
		ViewUtils.setEditTop(layout_comment_edit);

	}

	@Override
	public void initListeners() {
		layout_top_comment_return.setOnClickListener(this);
		layout_comment_btn.setOnClickListener(this);

	}

	@Override
	public void initData() {
		mFlag = "1";
		id=getIntent().getIntExtra("intent_businessdetail_id", -1);
		// Unlike the comment list screen, an id of 0 is also treated as absent here and falls
		// through to the news id.
		if(id<=0){
			mFlag = "3";
			id=getIntent().getIntExtra("intent_news_id", -1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_comment_return:
			finish();

			break;
		case R.id.layout_comment_btn:
			String content=layout_comment_edit.getText().toString();
			// Empty text is rejected before any other check, so no request or dialog follows.
			if(CheckUtils.isEmpty(content)){
				showToast("评论不能为空",Toast.LENGTH_SHORT);
				return;
			}
			// A missing id (-1) or 0 is refused with a send-failed toast instead of being sent.
			if(id>0){
				try {
					// A MySharedException from this call is treated as "not logged in" by the
					// catch below.
					UserBean userBean=SharedUtils.getUser(this);
					// The dialog opens only after the user is found, so a failed login lookup
					// never leaves it showing.
					ProgressUtils.showProgressDlg("正在提交中", this);
					if(mFlag.equals("1")){
						// Both ids are sent as strings, for example 7 becomes "7", with the user's
						// id as the author.
						logic.addBusinessComment(id+"", userBean.getId()+"",content);
					}else if(mFlag.equals("3")){
						newsLogic.addNewsComment(id+"", userBean.getId()+"",content);
					}
				} catch (MySharedException e) {
					showToast("您还未登录，请先登录",Toast.LENGTH_SHORT);
				}
			}else{
				showToast("评论发送失败",Toast.LENGTH_SHORT);
			}

			break;

		default:
			break;

		}

	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Any reply closes the dialog opened in onClick.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case Constant_Message.IMessage_Business.ADDBUSINESSCOMMENT_OK_MSG:
			showToast("评论提交成功", Toast.LENGTH_SHORT);
			// The screen closes only on success; on failure it stays open with the typed text so
			// the user can resubmit.
			finish();
			break;
		case Constant_Message.IMessage_Business.ADDBUSINESSCOMMENT_ERR_MSG:
			showToast("评论提交失败", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_News.ADDCOMMENT_OK_MSG:
			showToast("评论提交成功", Toast.LENGTH_SHORT);
			finish();
			break;
		case Constant_Message.IMessage_News.ADDCOMMENT_ERR_MSG:
			showToast("评论提交失败", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		// Both logic objects are fetched because which one is used depends on mFlag, which is set
		// at runtime.
		logic=(IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		newsLogic = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
	}

}
