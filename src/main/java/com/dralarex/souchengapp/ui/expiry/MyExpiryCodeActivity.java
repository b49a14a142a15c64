/*
 * Lists the CodeVo entries returned for the stored user and opens the matching activity's detail
 * when a row is tapped. initData binds an adapter to a list this class owns, then requests the
 * entries through IExpiryLogic with the user's id. handleStateMessage refills that list when
 * GETEXPIRYNUM_OK_MSG arrives.
 */
package com.dralarex.souchengapp.ui.expiry;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.expiry.IExpiryLogic;
import com.dralarex.souchengapp.ui.expiry.adapter.Adapter_code;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.CodeVo;

import java.util.ArrayList;
import java.util.List;

public class MyExpiryCodeActivity extends BasicActivity implements
		View.OnClickListener, Constant_Message.IMessage_Expiry {

	private ImageView layout_top_myexpiry_return;
	private ListView activity_myexpirycode_listview;
	private IExpiryLogic logic;
	private Adapter_code adapter;
	/**
	 * Shared by reference with the adapter, so it is changed in place and never replaced.
	 */
	private List<CodeVo> mlist_vo;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_myexpirycode);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_myexpiry_return.setOnClickListener(this);
		// a row opens its activity's detail, where the user joins it
		activity_myexpirycode_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.expiry.expiryactivity");
				// Passes the row's activity id under the key ExpiryActivity reads; that screen
				// only loads ids above zero.
				intent.putExtra("intent_expiry_detail_id", mlist_vo.get(position).getActivityBean().getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		mlist_vo = new ArrayList<CodeVo>();
		adapter = new Adapter_code(mlist_vo, this);
		activity_myexpirycode_listview.setAdapter(adapter);
		// If no user is stored, the catch below swallows the exception, so no request is made, no
		// progress dialog is shown and the list stays empty.
		try {
			UserBean userBean = SharedUtils.getUser(this);
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getExpriyNum(userBean.getId() + "");
		} catch (MySharedException e) {
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Every message closes the progress dialog, even those the switch below ignores.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case GETEXPIRYNUM_OK_MSG: // code list loaded
			// clear plus addAll keeps the adapter's own list object, and notifyDataSetChanged then
			// redraws the rows.
			if (msg.obj != null && msg.obj instanceof List) {
				mlist_vo.clear();
				mlist_vo.addAll((List<CodeVo>) msg.obj);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_myexpiry_return:
			finish();
			break;
		}
	}

	@Override
	protected void initLogic() {
		logic = (IExpiryLogic) getLogicByInterfaceClass(IExpiryLogic.class);
	}
}
