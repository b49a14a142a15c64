/*
 * Shows the detail of one recommended item. initData reads an int id from the launching Intent,
 * shows a loading dialog and asks IBusinessLogic, obtained in initLogic, for that item. The reply
 * comes back to handleStateMessage, which passes an EditBean to setUI to fill the title, the time
 * and the HTML content. The return image in the top bar finishes the activity.
 */
package com.dralarex.souchengapp.ui.recommend;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.EditBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;

public class RecommendActivity extends BasicActivity implements View.OnClickListener, Constant_Message.IMessage_Business {
	private TextView activity_recommend_detail_title;
	private TextView activity_recommend_detail_time;
	private WebView activity_recommend_detail_recommod;
	private ImageView layout_top_recommend_detail_return;
	
	private IBusinessLogic logic;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recommend_detail);
	}


	@Override
	public void initViews() {
		ViewUtils.initView(this);
		
	}


	@Override
	public void initListeners() {
		layout_top_recommend_detail_return.setOnClickListener(this);
		
	}



	@Override
	protected void handleStateMessage(Message msg) {
		// The answer, whatever it is, ends the loading dialog that initData showed.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// Only GETEDITDETAILBYID_OK_MSG with an EditBean obj is handled; any other payload leaves
		// the page unchanged.
		case GETEDITDETAILBYID_OK_MSG:
			if(msg.obj!=null&&msg.obj instanceof EditBean){
				EditBean bean = (EditBean) msg.obj;
				setUI(bean);
			}
			
		}
	}

	/**
	 * 初始化UI
	 * @param bean
	 */
	private void setUI(EditBean bean) {
		// Each field is set only when its value is non-empty, so a missing name, time or content
		// leaves that view as the layout defines it; the content goes to the WebView as an HTML
		// string in UTF-8 with no base URL.
		if(bean!=null){
			//title
			if(!CheckUtils.isEmpty(bean.getName())){
				activity_recommend_detail_title.setText(bean.getName());
			}
			//recommend_detail
			if(!CheckUtils.isEmpty(bean.getContent())){
				activity_recommend_detail_recommod.loadDataWithBaseURL(null,bean.getContent(),"text/html","utf-8", null);
			}
			//recommend_time
			if(!CheckUtils.isEmpty(bean.getCreate_time())){
				activity_recommend_detail_time.setText(bean.getCreate_time());
			}
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing extra yields -1, and the id > 0 check then skips both the dialog and the
		// request, as it does for 0 or a negative id; otherwise the id is sent as a string, e.g.
		// 12 becomes "12".
		int id = intent.getIntExtra("intent_tuijian_id", -1);
		if(id>0){
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getEditDetailById(id+"");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_top_recommend_detail_return:
			finish();
			break;
		}
	}


	@Override
	protected void initLogic() {
		logic = (IBusinessLogic)getLogicByInterfaceClass(IBusinessLogic.class);
	}
}
