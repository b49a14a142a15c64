/*
 * Shows a grid of the business types a user can publish into. On creation and on every resume,
 * initData shows a progress dialog, resets the list and adapter, re-reads the stored user and
 * requests the types for "type_user_type_me". handleStateMessage receives the reply, fills the
 * shared list, drops entries named 新闻 and refreshes the grid. Grid items and the header button
 * send a user with no stored account to login, and otherwise open the publish screens. One static
 * instance is handed out by getInstance and cleared in onDestroy.
 */
package com.dralarex.souchengapp.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.ui.home.fragment.adapter.Adapter_DragGridView_me;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面中的发布fragment
 * 
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener,
		Constant_Action, Constant, Constant_Message.IMessage_BusinessType {

	/**
	 * Log tag used by every log call in this fragment.
	 */
	private final String TAG = PublishFragment.class.getSimpleName();
	private GridView fragment_publish_gridview;
	private IBusinessTypeLogic logic;
	private List<BusinessTypeBean> mlist_businessType;
	private TextView layout_top_publish_me; 
	/**
	 * The stored user read in initData, or null when reading fails; it is only null-checked, to
	 * gate clicks.
	 */
	private Object mUser;

	private static PublishFragment PUBLISHFRAGMENT;
	/**
	 * handleStateMessage fills the list object this adapter was built with and then notifies it.
	 */
	private Adapter_DragGridView_me adapter_DragGridView;

	/**
	 * Once created, this instance is returned by every later getInstance call until it is destroyed.
	 */
	public static PublishFragment getInstance() {
		if (PUBLISHFRAGMENT == null) {
			PUBLISHFRAGMENT = new PublishFragment();
		}

		return PUBLISHFRAGMENT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_publish, container,
				false);
		initView(view);
		// initData uses fragment_publish_gridview, so it must run after initView has bound the
		// fields.
		initData();
		initListener(view);
		return view;

	}

	private void initView(View view) {
		try {
			ViewUtils.initView(this, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Dismissed in handleStateMessage when any reply arrives, whether success or failure.
		ProgressUtils.showProgressDlg(R.string.string_toast_getpublise_me,
				getActivity());
		// Runs again on every onResume, so each time a new empty list and adapter replace the old
		// ones and the types are fetched again.
		mlist_businessType = new ArrayList<BusinessTypeBean>();
		adapter_DragGridView = new Adapter_DragGridView_me(mlist_businessType,
				getActivity());
		fragment_publish_gridview.setAdapter(adapter_DragGridView);
		adapter_DragGridView.notifyDataSetInvalidated();
		try {
			// Re-read on each resume, so a login completed in another activity is seen on return.
			mUser = SharedUtils.getUser(getActivity());
		} catch (MySharedException e) {
			mUser = null;
		}
		/**
		 * 获取个人发布的分类列表
		 */
		logic.getBusinessTypeByType("type_user_type_me");
	}

	private void initListener(View view) {
		layout_top_publish_me.setOnClickListener(this);
		fragment_publish_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						MyLogUtils.i(TAG, "--------------点击ITEM--------");
						// Uses mUser as read by the most recent initData.
						if (mUser == null) {
							Intent intent = new Intent();
							intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
							PublishFragment.this.startActivity(intent);
						} else {
							// The item's row id, cast to int, is used as the index into
							// mlist_businessType.
							BusinessTypeBean bean = mlist_businessType
									.get((int) arg3);
							MyLogUtils.i(TAG, "点击的内容：" + bean.getName());
							Intent intent = new Intent();
							intent.setAction("com.dralarex.souchengapp.ui.publish.publishtypemeactivity");
							// putExtra with a bean requires BusinessTypeBean to be Serializable or
							// Parcelable; the target screen reads it under the key "businessType".
							intent.putExtra("businessType", bean);
							PublishFragment.this.startActivity(intent);
						}

					}
				});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Stopped before the switch, so failure and unknown messages close the dialog too.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {

		// 获取个人发布列表成功
		case BUSINESSTYPELISTTYPE_OK_MSG:
			MyLogUtils.i(TAG, "------获取个人发布列表-------");

			// A null payload leaves the current list unchanged.
			if (msg.obj != null) {
				if (mlist_businessType == null) {
					mlist_businessType = new ArrayList<BusinessTypeBean>();
				}
				// Clearing before addAll keeps repeated replies from piling up duplicate entries.
				mlist_businessType.clear();
				mlist_businessType.addAll((List<BusinessTypeBean>) msg.obj);
				/**
				 * 去除新闻分类
				 */
				for (int i = 0; mlist_businessType != null
						&& i < mlist_businessType.size(); i++) {
					BusinessTypeBean bean = mlist_businessType.get(i);
					if (bean.getName().equals("新闻")) {
						mlist_businessType.remove(i);
					}
				}
				adapter_DragGridView.notifyDataSetChanged();
			}

			break;
		// 获取个人发布列表失败
		case BUSINESSTYPELISTTYPE_ERR_MSG:
			// Failure is only logged, and the grid keeps whatever it showed before.
			MyLogUtils.i(TAG, "------获取个人发布列表失败----------");
			break;
		}
	}

	@Override
	protected void initLogic() {
		// Looked up from the base class by interface; initData calls getBusinessTypeByType on it.
		logic = (IBusinessTypeLogic) getLogicByInterfaceClass(IBusinessTypeLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_publish_me:
			MyLogUtils.i(TAG, "-----我的发布--------");
			// Same login gate as the grid items, based on the last stored-user read.
			if (mUser == null) {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
				PublishFragment.this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.publish.mypublishactivity");
				PublishFragment.this.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the user and the type list each time the fragment comes back to the
		// foreground.
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a destroyed home screen's fragment is not kept for the next one
		if (PUBLISHFRAGMENT == this) {
			PUBLISHFRAGMENT = null;
		}
	}
}
