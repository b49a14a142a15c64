/*
 * Shows one business type's user commodities for the stored city, with a paged pull-to-refresh
 * list and an ad header. When the fragment becomes visible, getservciesData builds a new list and
 * adapter, asks the logic layer for page 1 and for the ads, and wires click, refresh and load-more
 * handlers. Results come back as messages to handleStateMessage, which merges pages into the
 * shared list and keeps pageNum pointing at the last page worth asking for. The init flag limits
 * loading to one call per view creation or visible resume, and a city change seen on resume clears
 * the list before reloading.
 */
package com.dralarex.souchengapp.ui.userCommodity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dralarex.frame.common.pageFlipper.PageFlipper;
import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.AdvBean;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.ui.userCommodity.adapter.Adapter_UserCommodityList;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

//继承 IMessage_Welcome的
public class UserCommodityFragment extends BaseFragment implements
		Constant_Message.IMessage_Welcome, PullToRefreshLayout.OnRefreshListener,
		Constant_Message.IMessage_UserCommodity, Constant_Action, Constant.IUserCommodity {

	// 生活服务的listview
	private PullListView listview_business;
	// 生活服务的Adapter
	private Adapter_UserCommodityList adapter_UserCommodityList;
	/**
	 * Every message handled below calls refreshFinish on this layout, so a pull gesture is closed
	 * whatever the result was.
	 */
	private PullToRefreshLayout fragment_business_layout;

	private BusinessTypeBean mBusinessTypeInfo;
	private IUserCommodityLogic logic;
	private IAdvLogic advLogic;
	// 生活服务上面的广告
	private PageFlipper layout_new_adv_page;
	private LinearLayout layout_new_adv_page_index;
	// 商品列表的数据属性
	private List<UserCommodityBean> mlist_userCommodity;
	// 当前下拉刷新的页码
	private int pageNum = 1;
	// 当前切换到的地址。旨在和SharedPreference进行对比
	private CityInfo mCityInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "------onCreate----");
		super.onCreate(savedInstanceState);

	}

	/**
	 * handler处理函数
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		// The progress dialog is closed for every message, whether it is a success or a failure.
		ProgressUtils.stopProgressDlg();
		fragment_business_layout.refreshFinish(0);
		switch (msg.what) {

		// 获取广告列表失败
		case HOME_ADV_ERR_MSG:
			// When the ads fail, the header is set to 250 pixels high.
			if (layout_new_adv_page != null) {
				ViewGroup.LayoutParams layoutparams = layout_new_adv_page
						.getLayoutParams();
				layoutparams.height = 250;
				layout_new_adv_page.setLayoutParams(layoutparams);
			}
		// 获取商品列表成功
		case USERCOMMODITYLIST_OK_MSG:
			if (msg.obj != null && mBusinessTypeInfo != null
					&& msg.obj instanceof List) {
				MyLogUtils.i(TAG, "info:" + mBusinessTypeInfo.getName());

				// When a list result arrives before any list exists, a list and adapter are
				// created here and attached to the list view.
				if (mlist_userCommodity == null) {
					//从头开始加载
					mlist_userCommodity = new ArrayList<>();
					adapter_UserCommodityList = new Adapter_UserCommodityList(
							mlist_userCommodity, getActivity());
					listview_business.setAdapter(adapter_UserCommodityList);
				}
				List<UserCommodityBean> mlist_msg = (List<UserCommodityBean>) msg.obj;
				// A neighbouring page's goods (another type) are not this page's.
				if (mlist_msg.size() > 0 && !mBusinessTypeInfo.getName().equals(mlist_msg.get(0).getType_name())) {
					break;
				}

				//去除重复
				mlist_userCommodity.removeAll(mlist_msg);
				// Together with the removeAll above, entries equal to incoming ones (by
				// UserCommodityBean.equals) are dropped and then re-added at the end, so a
				// refetched page does not appear twice.
				mlist_userCommodity.addAll(mlist_msg);
				// 设置页码。
				// 分页 "每次获取10条数据，如果获取了10的倍数，代表可以继续请求，否则不去请求下一页"
				if (pageNum <= 0) {
					pageNum = 1;
				}
				int num = mlist_userCommodity.size();
				// With a page size of 10, pageNum 2 and 17 items, 17 % 20 = 17 is not zero, so
				// pageNum drops to 1 and the next load-more asks for page 2 again; exactly 20
				// items gives 0 and keeps page 2.
				int total = num % (pageNum * Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:10num:" + num + " total:" + total
						+ " pagenum:" + pageNum);
				// 说明没有后面的页面了
				if (total != 0) {
					pageNum--;
				}
				adapter_UserCommodityList.notifyDataSetChanged();
			}
			break;
		// 从网络从获取的加载更多为空的数据。代表没有更多的了。所以下一次的listview的回调函数就不去执行他的
		// 取代下拉刷新的-1操作
		case USERCOMMODITYLIST_ERR_MSG:
			// A failed or empty page undoes the load-more increment, floored at 0, so the next
			// load-more asks for the same page again.
			pageNum--;
			if (pageNum <= 0) {
				pageNum = 0;
			}
			break;
		// 获取广告列表成功
		case HOME_ADV_OK_MSG:
			if (msg.obj != null) {
				MyLogUtils.i(TAG, "-----广告加载成功---------");
				List<AdvBean> list_adv = (List<AdvBean>) msg.obj;
				if (layout_new_adv_page != null) {
					ViewGroup.LayoutParams layoutparams = layout_new_adv_page
							.getLayoutParams();
					// Successful ads make the header 300 pixels high, before the list is checked
					// for content.
					layoutparams.height = 300;
					layout_new_adv_page.setLayoutParams(layoutparams);
				}
				if (list_adv != null && list_adv.size() > 0) {
					if (layout_new_adv_page != null
							&& layout_new_adv_page_index != null) {
						AdvBean advBean = list_adv.get(0);
						// Ads whose first entry is tagged with a different business type id are
						// dropped, and the handler returns without showing them.
						if (!advBean.getType().equals(mBusinessTypeInfo.getId() + "")) {
							MyLogUtils.e(TAG, "广告的加载位置不对，退出了");
							return;
						}

						layout_new_adv_page.setViews(layout_new_adv_page_index,
								list_adv);
					}

				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		logic = (IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
		advLogic = (IAdvLogic) getLogicByInterfaceClass(IAdvLogic.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "--------onCreateView--------");
		View view = inflater.inflate(R.layout.fragment_business, container,
				false);

		initView(view);

		// Each new view allows one load; setUserVisibleHint or onResume spends it through getdata.
		init = true;
		return view;

	}

	private boolean init;


	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initView(View view) {
		// 初始化控件
		try {
			ViewUtils.initView(this, view);
			listview_business = (PullListView) view
					.findViewById(R.id.listview_business);
			fragment_business_layout = (PullToRefreshLayout) view
					.findViewById(R.id.fragment_business_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads only when init is set and clears it first, so repeated visibility callbacks trigger at
	 * most one request cycle per view or visible resume.
	 */
	private void getdata() {
		if (init) {
			init = false;
			getservciesData();
		}
	}

	public BusinessTypeBean getmBusinessTypeInfo() {
		return mBusinessTypeInfo;
	}

	public void setmBusinessTypeInfo(BusinessTypeBean mBusinessTypeInfo) {
		this.mBusinessTypeInfo = mBusinessTypeInfo;
	}

	private final String TAG = UserCommodityFragment.class.getSimpleName();

	// 获取不同类型的商品或商家的信息
	private void getservciesData() {
		// Nothing is loaded without a business type. Each load starts from a new empty list and
		// adapter and requests page 1. Exceptions are logged and close the progress dialog.
		if (mBusinessTypeInfo != null) {
			ProgressUtils.showProgressDlg("正在加载中", getActivity());
			MyLogUtils.i(TAG, "---------getServices-------:");
			try {

				// 3. 设置商店列表的adapter
				mlist_userCommodity = new ArrayList<UserCommodityBean>();
				pageNum = 1;
				adapter_UserCommodityList = new Adapter_UserCommodityList(
						mlist_userCommodity, getActivity());

				// The ad header is added only while the list has no header, so repeated loads
				// reuse the same pager instead of stacking new ones.
				if (listview_business.getHeaderViewsCount() == 0) {
					LinearLayout view = (LinearLayout) LayoutInflater.from(
							getActivity()).inflate(R.layout.layout_new_adv,
							null, false);
					layout_new_adv_page = (PageFlipper) view
							.findViewById(R.id.layout_new_adv_page);
					layout_new_adv_page_index = (LinearLayout) view
							.findViewById(R.id.layout_new_adv_page_index);
					listview_business.addHeaderView(view);
				}
				// 4. 设置下拉刷新和上拉加载控件
				listview_business.setAdapter(adapter_UserCommodityList);
				adapter_UserCommodityList.notifyDataSetChanged();
				// 点击列表项打开商品详情
				listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						// Negative ids, such as the id of a header row, and ids beyond the current
						// list open no detail screen.
						if (id >= 0 && mlist_userCommodity.size() > id) {
							UserCommodityBean info = mlist_userCommodity
									.get((int) id);

							Intent intent = new Intent();
							intent.setAction("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity");
							intent.putExtra(
									"intent_usercommodity_id",
									info.getId());
							startActivity(intent);

						}
					}
				});
				// 看下拉和上拉刷新
				fragment_business_layout.setOnRefreshListener(this);
				MyLogUtils.e(TAG, "------------加载的bundle："
						+ mBusinessTypeInfo.getName() + "  id:"
						+ mBusinessTypeInfo.getId());

				//这里处理有点欠妥，应该要做到分离所得的地址和得到商品里的地址信息
				mCityInfo = SharedUtils.getCity(getActivity());

				MyLogUtils.e(TAG, "-----------加载的城市：" + mCityInfo.getName()
						+ "  id:" + mCityInfo.getId());

				//请求商品列表和广告列表

				CityInfo cityInfo = SharedUtils.getCity(getActivity());

				// The list request uses the city saved in mCityInfo, which onResume later compares
				// with the stored city; the ad request reads the stored city again.
				logic.getUserCommodityListByCityType(mCityInfo.getId()+"",mBusinessTypeInfo.getId()+"",pageNum+"");

				advLogic.getHomeAdv(mBusinessTypeInfo.getId()+"",cityInfo.getId()+"");
			} catch (Exception e) {
				MyLogUtils.e(TAG, e.getMessage());
				// The load broke off (e.g. no city is stored yet): no dialog waits for it and no
				// pull asks for a page without a city; the next visible resume tries again.
				ProgressUtils.stopProgressDlg();
				fragment_business_layout.setOnRefreshListener(null);
			}

		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//当fragment第一次访问的时候加载数据
		if (isVisibleToUser) {
			getdata();

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		MyLogUtils.i(TAG, "-----onResume-----------:");

		if (getUserVisibleHint()) {
			// Each resume while visible allows a new load, so returning to the fragment refreshes
			// its data.
			init = true;

			if (mCityInfo != null) {
				try {
					CityInfo cityInfo = SharedUtils
							.getCity(getActivity());
					//若城市发生改变
					if (!cityInfo.getName().equals(mCityInfo.getName())) {
						// The city changed since the last load: the shown rows are cleared and
						// mCityInfo is updated before getdata loads the new city's goods.
						if (mlist_userCommodity != null && adapter_UserCommodityList != null) {
							mlist_userCommodity.clear();
							adapter_UserCommodityList.notifyDataSetChanged();
							//更新数据源
							mCityInfo = cityInfo;
						}
					}

				} catch (MySharedException e) {

				}
			}
			// The reload runs whether or not the city changed; if no city can be read, the
			// swallowed exception leaves mCityInfo as it was.
			getdata();
		}
	}


	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull always restarts at page 1; goods are requested again only once a list exists,
		// using the saved city and business type.
		pageNum = 1;
		if (mlist_userCommodity != null) {
			mlist_userCommodity.clear();
			// Clearing the rows before the request keeps old rows from showing while page 1 is
			// being fetched again.
			adapter_UserCommodityList.notifyDataSetChanged();

			//重新请求网络
			logic.getUserCommodityListByCityType(mCityInfo.getId()+"",mBusinessTypeInfo.getId()+"",pageNum+"");
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 页数+1
		pageNum++;
		//加载新数据
		logic.getUserCommodityListByCityType(mCityInfo.getId()+"",mBusinessTypeInfo.getId()+"",pageNum+"");

	}
}
