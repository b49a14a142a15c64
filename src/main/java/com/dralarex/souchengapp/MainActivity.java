/*
 * Runs a splash screen. It loads the layout, binds views through ViewUtils.initView, and in
 * initData plays an entry animation on main_adv. When the animation starts, the welcome logic is
 * asked for the start-up advertisement, and its reply arrives in handleStateMessage, which loads
 * the picture into main_adv. When the animation ends, the home screen is opened by its action
 * string and this activity finishes. logic must be resolved by initLogic before the animation
 * starts.
 */
package com.dralarex.souchengapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Shared;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.vo.AdvVo;

public class MainActivity extends BasicActivity implements Animation.AnimationListener,
		Constant_Message.IMessage_Welcome, Constant_Shared.IConfig {

	private final String TAG = MainActivity.class.getSimpleName();

	private ImageView main_adv;

	private IWelcomeLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
		startAnimation();
	}

	private void startAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.animation_main);
		main_adv.startAnimation(animation);
		animation.setAnimationListener(this);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case GETWELCOME_OK_MSG:
			// A null payload leaves main_adv showing whatever the layout provides.
			if (msg.obj != null) {
				AdvVo advVo = (AdvVo) msg.obj;
				// The URL is formed by appending the advert's picture file name to a fixed image
				// base path.
				String path = "http://203.0.113.1:8081/souchengApp/images/" + advVo.getAdvBean().getPicture();
				MyLogUtils.i(TAG, "path:" + path);
				ImageLoader.getInstance().displayImage(path, main_adv, MCActivityManager.defaultOptions);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MyLogUtils.i(TAG, "--------启动页面动画结束---------");
		Intent intent = new Intent();
		intent.setAction(Constant_Action.HOME_ACTION);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack, so pressing back on the home
		// screen does not return here.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 动画开始时获取开机广告
		logic.getWelcomeAdv();
	}

	@Override
	protected void initLogic() {
		// The logic object is looked up by interface type, and the result is cast to that
		// interface.
		logic = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}

}
