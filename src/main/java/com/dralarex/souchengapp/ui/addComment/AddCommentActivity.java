/*
 * Lets a signed-in user post a comment on one forum release, and closes the screen when the server
 * accepts it. initData reads the release id from the launch intent and the stored user. onClick
 * checks both, plus the typed text, before handing them to the forum logic. The reply arrives
 * later in handleStateMessage, which closes the progress dialog opened on submit.
 */
package com.dralarex.souchengapp.ui.addComment;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.util.SharedUtils;

/**
 * 添加评论
 * 
 */
public class AddCommentActivity extends BasicActivity implements OnClickListener ,Constant.IForum,
	Constant_Message.IMessage_Forum{
	private final String TAG = AddCommentActivity.class.getSimpleName()  ;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_comment);
	}
	private ImageView layout_top_comment_return;
	private Button activity_comment_btn;
	private EditText activity_comment_edittext;
	@Override
	public void initViews() {
		// The three view fields are never assigned in this class, so the input settings below and
		// the listeners in initListeners need this call to have filled them first.
		ViewUtils.initView(this);         
		
		// Multi-line text that sits at the top and wraps instead of scrolling sideways, so a long
		// comment grows downward in the box.
		activity_comment_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		activity_comment_edittext.setGravity(Gravity.TOP);
		activity_comment_edittext.setSingleLine(false);
		activity_comment_edittext.setHorizontallyScrolling(false);
	}

	@Override
	public void initListeners() {
		layout_top_comment_return.setOnClickListener(this);
		activity_comment_btn.setOnClickListener(this);
	}
	
	private UserBean userBean ;
	@Override
	public void initData() {
		// A missing extra leaves -1, and onClick sends nothing for an id of zero or below.
		mRelease_id = getIntent().getIntExtra("intent_forum_release_id", -1);
		
		try {
			// If no user can be read, userBean stays null and the submit button opens the home
			// screen action instead of posting.
			userBean =  SharedUtils.getUser(this);
		} catch (MySharedException e) {
			userBean = null ;
		}
	}
	private int mRelease_id ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_comment_return:
			MyLogUtils.i(TAG , "----------返回---------");
			finish();
			break;
		case R.id.activity_comment_btn:      
			if(userBean ==null )
			{
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.home.homeactivity");
				startActivity(intent);
				break ;
			}
			
			String content = activity_comment_edittext.getText().toString()  ;
			if(CheckUtils.isEmpty(content))
			{
				showToast("评论不能为空", Toast.LENGTH_SHORT);
				break ;
			}
			if(mRelease_id > 0)
			{
				ProgressUtils.showProgressDlg("评论提交中", this);
				// Both ids are sent as strings, and the dialog opened above stays up until
				// handleStateMessage receives a reply.
				logic.addComment(mRelease_id + "", userBean.getId() + "", content);
			}
			
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// This runs for every message, so the dialog closes whether the post worked or failed.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// comment added
		case ADDFORUMCOMMENT_OK_MSG:
			if(msg.obj !=null)
			{
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				// The screen closes only on success with a message; a failure keeps the typed text
				// for another try.
				finish();
			}
			break;
		// comment failed
		case ADDFORUMCOMMENT_ERR_MSG:
			if(msg.obj !=null)
			{
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
	
	private IForumLogic logic ;
	@Override
	protected void initLogic() {
		// logic must be set before a click reaches addComment.
		logic = (IForumLogic) getLogicByInterfaceClass(IForumLogic.class) ;
	}

}
