/*
 * Shows the commodities of one merchant, whose id arrives as an int extra. initData creates an
 * empty list and adapter and asks the logic layer for that merchant's goods. The reply comes back
 * as a Message to handleStateMessage, which refills the list. Tapping a row passes that
 * CommodityBean to the commodity detail screen. The logic field must be obtained through initLogic
 * before initData runs, because initData calls it.
 */
package com.dralarex.souchengapp.ui.businessCommodity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CommodityBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.businessCommodity.IBusinessCommodityLogic;
import com.dralarex.souchengapp.ui.businessCommodity.adapter.Adapter_BusinessCommodity;

import java.util.ArrayList;
import java.util.List;

public class BusinessCommodityActivity extends BasicActivity implements
		View.OnClickListener, Constant_Message.IMessage_BusinessCommodity, Constant.IBusinessCommodity {

	private ImageView layout_top_businesscommodity_return;

	/**
	 * 商家商品列表
	 */
	private ListView activity_businesscommodity_listview;

	private final String TAG = BusinessCommodityActivity.class.getSimpleName();

	private Adapter_BusinessCommodity adapter;
	/**
	 * Backing list shared with the adapter; it is created only when a valid id is received, so it
	 * stays null otherwise.
	 */
	private List<CommodityBean> mlist_Commodity;

	private IBusinessCommodityLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {

		setContentView(R.layout.activity_businesscommodity);

	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);

	}

	@Override
	public void initListeners() {
		// The view fields are not assigned in this class; these calls rely on them being non-null
		// once initViews has run.
		layout_top_businesscommodity_return.setOnClickListener(this);
		activity_businesscommodity_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The row id (arg3), not the position (arg2), picks the bean, so this
						// matches the list index only when the adapter's getItemId returns the
						// position.
						CommodityBean bean = mlist_Commodity.get((int) arg3);
						Intent intent = new Intent();
						// Implicit intent: the action string has to match the intent filter
						// declared for the detail screen, or startActivity finds no target.
						intent.setAction("com.dralarex.souchengapp.ui.businessDetail.businesscommentdetailactivity");
						// BusinessCommentDetailActivity reads this key with getSerializableExtra
						// and checks instanceof CommodityBean, so the bean travels as a
						// Serializable.
						intent.putExtra("intent_businesscommentdetail", bean);
						startActivity(intent);

					}
				});
	}

	@Override
	public void initData() {
		// The caller must use this exact key; the default of -1 marks a missing extra.
		int id = getIntent().getIntExtra("itent_businessCommodity", -1);
		// Only ids above zero load anything; for 0 or -1 no adapter is set and the list stays
		// blank.
		if (id > 0) {
			mlist_Commodity = new ArrayList<CommodityBean>();
			adapter = new Adapter_BusinessCommodity(mlist_Commodity, this);
			activity_businesscommodity_listview.setAdapter(adapter);
			// The adapter is attached to the empty list first, so later replies only need to
			// refill the same list instance and notify.
			adapter.notifyDataSetChanged();
			// The id is sent as a string, for example 12 becomes "12"; the result arrives
			// asynchronously as a message.
			logic.getBusinessCommodityByBusinessID(id+"");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// A failed load is only logged, so the list stays empty with no message to the user.
		case GETBUSINESSCOMMODITYLIST_ERR_MSG:
			MyLogUtils.i(TAG, "------获取商家商品 失败------");
			break;
		case GETBUSINESSCOMMODITYLIST_OK_MSG:
			if (msg.obj != null) {
				// Clearing before addAll replaces the rows, so a repeated reply does not duplicate
				// them.
				mlist_Commodity.clear();
				// The logic layer is expected to put a List<CommodityBean> in msg.obj; any other
				// type fails at runtime when the list is read.
				mlist_Commodity.addAll((List<CommodityBean>) msg.obj);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_businesscommodity_return:
			MyLogUtils.i(TAG, "--------返回----------");
			finish();

			break;

		default:
			break;
		}

	}

	@Override
	protected void initLogic() {
		// Looks up the logic implementation registered for the interface; initData depends on it
		// being set.
		logic = (IBusinessCommodityLogic) getLogicByInterfaceClass(IBusinessCommodityLogic.class);

	}

}
