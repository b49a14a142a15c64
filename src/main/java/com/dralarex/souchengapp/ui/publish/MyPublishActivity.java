/*
 * Lists the signed-in user's own published commodity entries and opens the tapped one in a detail
 * screen. initData reads the stored user, binds an empty list to the adapter, shows a progress
 * dialog and asks the logic object to fetch that user's entries. The reply comes back through
 * handleStateMessage, which closes the dialog and refills the same list the adapter holds.
 * initLogic must set the logic object before initData runs.
 */
package com.dralarex.souchengapp.ui.publish;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.ui.userCommodity.adapter.Adapter_UserCommodityList;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  类描述:<BR/>
 * 		我的发布 显示自己发布的交易信息
 */
public class MyPublishActivity extends BasicActivity implements View.OnClickListener{

	private ListView activity_system_message_listview;
	
	private ImageView layout_top_system_message_return;
	private TextView layout_top_centent_layout;
	
	private Adapter_UserCommodityList adapter;
	private List<UserCommodityBean> mlist_vo;
	
	private IUserCommodityLogic logic;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_system_message);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_system_message_return.setOnClickListener(this);
		activity_system_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// rowId, the adapter's row id, is used here as an index into mlist_vo, so the
				// adapter's ids must equal list positions.
				UserCommodityBean bean=mlist_vo.get((int) rowId);
				// The detail screen is found by action string, not by class, and receives the
				// entry id plus a boolean extra set to true.
				Intent intent=new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity");
				intent.putExtra("INTENT_USERCOMMODITY_ID_MYPUHLISH", true);
				intent.putExtra("intent_usercommodity_id", bean.getId());
				
				MyLogUtils.i("MyPublish------", bean.getId()+"");
				
				startActivity(intent);
			}
		});
	}
	@Override
	public void initData() {
		try {
			// If reading the stored user throws, the catch below skips the title, the adapter and
			// the request, so mlist_vo stays null.
			UserBean user=SharedUtils.getUser(this);
			
			layout_top_centent_layout.setText("我的发布");
			
			//信息
			mlist_vo=new ArrayList<UserCommodityBean>();
			// The adapter keeps this list instance, so later updates must change it in place
			// instead of assigning a new list.
			adapter=new Adapter_UserCommodityList(mlist_vo, this);
			activity_system_message_listview.setAdapter(adapter);
			
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getUserCommodityByMe(user.getId()+"");
		} catch (MySharedException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The dialog is closed for every message, including codes the switch ignores.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case Constant_Message.IMessage_UserCommodity.GETUSERCOMMODITYBYME_OK_MSG:			//获取成功
			if(msg.obj!=null){
				// A null payload leaves the current rows alone; otherwise the rows are replaced,
				// e.g. 3 old rows and 5 fetched rows leave 5.
				mlist_vo.clear();
				mlist_vo.addAll((List<UserCommodityBean>)msg.obj);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_system_message_return:
			finish();
			break;
		}
	}

	@Override
	protected void initLogic() {
		logic=(IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
	}

}
