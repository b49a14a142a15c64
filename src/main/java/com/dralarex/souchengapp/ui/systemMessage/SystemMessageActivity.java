/*
 * Shows the system message list. initData opens a progress dialog and asks the logic object for
 * the messages. The reply arrives in handleStateMessage, which puts it into the list and refreshes
 * the adapter. The return button finishes the activity. initData needs logic from initLogic and
 * the list view from initViews to be set before it runs.
 */
package com.dralarex.souchengapp.ui.systemMessage;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SystemMessageBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.systemMessage.ISystemMessageLogic;
import com.dralarex.souchengapp.ui.systemMessage.adapter.Adapter_system;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 *
 */
public class SystemMessageActivity extends BasicActivity implements View.OnClickListener {

	// VIEW
	// 系统消息
	private ImageView layout_top_system_message_return;
	private ListView activity_system_message_listview;

	// DATA
	// 适配器
	private Adapter_system adapter;
	// 系统消息集合
	private List<SystemMessageBean> mlist;

	// 逻辑
	//系统消息逻辑
	private ISystemMessageLogic logic;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_system_message);
	}

	@Override
	public void initViews() {
		// The view fields are assigned nowhere else in this class, so the list view and return
		// button used later depend on this call.
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_system_message_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 集合
		mlist = new ArrayList<SystemMessageBean>();
		// 适配器
		adapter = new Adapter_system(this, mlist);
		activity_system_message_listview.setAdapter(adapter);
		ProgressUtils.showProgressDlg("获取系统消息", this);
		// 获取系统消息
		logic.getMessage();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The dialog opened in initData is closed on every message, whatever its what code.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case Constant_Message.IMessage_UPload.GETMESSAGE_OK_MSG:// 获取系统消息成功
			// A null result leaves the list as it was. Otherwise the list is changed in place
			// rather than replaced, because the adapter holds this same list object.
			if(msg.obj !=null){
				//清空原有集合
				mlist.clear();
				//添加数据
				mlist.addAll((List<SystemMessageBean>)msg.obj);
				//通知适配器更新
				adapter.notifyDataSetChanged();
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_system_message_return:
			//返回
			finish();
			break;

		}

	}

	@Override
	protected void initLogic() {
		//系统消息逻辑
		logic = (ISystemMessageLogic) getLogicByInterfaceClass(ISystemMessageLogic.class);
	}
}
