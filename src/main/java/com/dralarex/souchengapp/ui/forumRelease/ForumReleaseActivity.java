/*
 * Hosts the forum screen: a top radio group switches one frame between the all-posts list, the
 * user's own posts and the post form, and a return button goes back home. initData shows the
 * all-posts list first and reads the stored user. That user decides whether checking the posting
 * tab shows the form or opens login. replaceFragment adds each fragment once and after that only
 * hides or shows it, with mContent naming the one on screen. onRestart reads the user again, and
 * activity results are passed to the post form's shared instance.
 */
package com.dralarex.souchengapp.ui.forumRelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.ui.forumRelease.fragment.AllForumFragment;
import com.dralarex.souchengapp.ui.forumRelease.fragment.MeForumFragment;
import com.dralarex.souchengapp.ui.forumRelease.fragment.SetTieFragment;
import com.dralarex.souchengapp.util.SharedUtils;

public class ForumReleaseActivity extends BasicActivity implements Constant_Action,View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private final String TAG=ForumReleaseActivity.class.getSimpleName();
	private ImageView layout_top_forum_return;
	private RadioGroup layout_top_forum_group;
	public RadioButton layout_top_forum_radiobtn_all;
	private UserBean userBean;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The fragment now in the frame. It is null until the first replaceFragment call, which
	 * therefore uses replace instead of hide and add.
	 */
	private Fragment mContent = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_forum);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		/**返回按钮，头部导航按钮**/
		layout_top_forum_return.setOnClickListener(this);
		layout_top_forum_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// The manager must be set before replaceFragment, which begins every transaction on it.
		fragmentManager = getSupportFragmentManager();
		replaceFragment(AllForumFragment.getIntance());
		try {
			userBean = SharedUtils.getUser(this);
		} catch (MySharedException e) {
			// Any failure reading the stored user leaves it null, so the posting tab opens login
			// instead of the form.
			userBean=null;
		}
	}
	
	 /**
	  * Switches the frame's visible fragment. The first call replaces whatever the container
	  * holds. After that the current fragment is hidden, and the new one is added the first time
	  * and only shown on later switches, so each tab keeps its views and state. Passing the
	  * fragment already shown does nothing. Commits allow state loss, so a switch after the state
	  * is saved does not throw.
	  */
	 private void replaceFragment(Fragment fragment) {  
	        if (mContent == null) {  
	        	fragmentTransaction = fragmentManager.beginTransaction();  
	            fragmentTransaction.replace(R.id.activity_forum_frame, fragment); 
	            fragmentTransaction.commitAllowingStateLoss();
	            
	        }else if (mContent != fragment) {  
	        	fragmentTransaction = fragmentManager.beginTransaction()  
	        			.setCustomAnimations(  
	        					android.R.anim.fade_in,  
	        					android.R.anim.fade_out);  
	        	if (!fragment.isAdded()) {  
	                fragmentTransaction.hide(mContent)  
	                			   .add(R.id.activity_forum_frame, fragment)  
	                			   .commitAllowingStateLoss();  
	            } else {  
	            	fragmentTransaction.hide(mContent).show(fragment).commitAllowingStateLoss();  
	            }  
	        }
	        mContent = fragment;  
	    }  
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch-down anywhere hides the soft keyboard, so tapping outside a text field
		// closes it. The event is still passed on to normal dispatch.
		int action = ev.getAction();  
        switch (action) {  
        case MotionEvent.ACTION_DOWN:  
        	ViewUtils.HideSoftKeyboard(this);
            break;  
        default:
        	break;
        }  
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_forum_return://左上角按钮
			// Opens the home screen by its action string in a new task, then finishes this screen
			// so that back does not return here.
			Intent intent=new Intent();
			intent.setAction("com.dralarex.souchengapp.ui.home.homeactivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go only to the post form's shared instance, and only when one exists.
		if(SetTieFragment.getIntance()!=null)
			SetTieFragment.getIntance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.layout_top_forum_radiobtn_all://全贴按钮按下调用函数
			MyLogUtils.i(TAG, "------全部帖子-----------");
			replaceFragment(AllForumFragment.getIntance());
			break;
		case R.id.layout_top_forum_radiobtn_me://我的按钮按下调用函数
			MyLogUtils.i(TAG, "------我的帖子-----------");
			replaceFragment(MeForumFragment.getIntance());
			break;
		case R.id.layout_top_forum_radiobtn_set://发帖按钮按下调用函数
			MyLogUtils.i(TAG, "------发帖-----------");
			// Without a stored user the posting tab is not shown. The login screen opens, while
			// the radio button stays on the posting tab; onRestart opens the form after a login.
			if(userBean==null)
			{
				Intent intent=new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
				startActivity(intent);
			}
			else
			{
				replaceFragment(SetTieFragment.getIntance());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		MyLogUtils.i(TAG, "--------onRestart------------");
		// Reads the user again on return, for example from login. If the posting tab is still
		// checked, the post form now opens. If the read fails, the earlier userBean is kept and the
		// all tab is checked. That fires onCheckedChanged, which switches back to the all-posts list.
		try {
			userBean = SharedUtils.getUser(this);	
			if(layout_top_forum_group.getCheckedRadioButtonId()==R.id.layout_top_forum_radiobtn_set)
				replaceFragment(SetTieFragment.getIntance());
		} catch (MySharedException e) {
			layout_top_forum_radiobtn_all.setChecked(true);
		}
	}
	

}
