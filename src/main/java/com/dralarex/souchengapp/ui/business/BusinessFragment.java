/*
 * Shows the businesses of one business type in the stored city as a paged, pull-to-refresh list
 * with an ad carousel as its header. The type comes in through setmBusinessTypeInfo. Loading
 * starts only when the fragment is visible and the init flag is set, going from setUserVisibleHint
 * or onResume into getdata and then getservciesData. Requests go to a business-list logic and an
 * ad logic, and their replies return through handleStateMessage. That method drops results for
 * another type or city, merges pages and keeps pageNum in step. onRefresh and onLoadMore ask for
 * page 1 or for the next page.
 */
package com.dralarex.souchengapp.ui.business;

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
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.ui.business.adapter.Adapter_businessList;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家
 * 
 */
public class BusinessFragment extends BaseFragment implements Constant ,Constant_Message.IMessage_Business,Constant_Message.IMessage_Welcome ,Constant_Action , PullToRefreshLayout.OnRefreshListener {
	private final String TAG = BusinessFragment.class.getSimpleName();

	private PullListView listview_business;
	private PullToRefreshLayout fragment_business_layout;
	private Adapter_businessList adapter_business;

	private List<BusinessBean> mlist_business;
	// 分页 动画的切换 广告
	private PageFlipper layout_new_adv_page;
	// 分页 动画的切换 广告的 动画下标
	private LinearLayout layout_new_adv_page_index;
	
	private IBusinessLogic logic ;
	private IAdvLogic advLogic ;
	private BusinessTypeBean mBusinessTypeInfo;
	private CityInfo mCityInfo;
	/**
	 * Page last requested. It starts at 1 and steps back after a failure or a short page; 0 means
	 * the next load-more asks for page 1.
	 */
	private int pageNum = 1 ;

	//后台回来的是否标志
	private boolean init;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "------onCreate----");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "--------onCreateView--------");
		View view = inflater.inflate(R.layout.fragment_business, container,
				false);
		initView(view);
		// A new view has no data yet, so the next visible callback must load it.
		init = true;
		return view;
	}

	private void initView(View layout) {
		try {
			ViewUtils.initView(this, layout);

			listview_business = (PullListView) layout
					.findViewById(R.id.listview_business);
			fragment_business_layout = (PullToRefreshLayout) layout
					.findViewById(R.id.fragment_business_layout);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a load at most once per setting of init. onCreateView and a visible onResume set it, so
	 * repeated visibility hints in between do not reload.
	 */
	private void getdata()
	{
		//后台回来了，需要数据
		if (init) {
			init = false;
			getservciesData();
		}
	}

	
	
	public BusinessTypeBean getmBusinessTypeInfo() {
		return mBusinessTypeInfo;
	}

	public void setmBusinessTypeInfo(BusinessTypeBean mBusinessTypeInfo) {
		MyLogUtils.e(TAG, "是/否 过来了？？？"+mBusinessTypeInfo.getName());
		this.mBusinessTypeInfo = mBusinessTypeInfo;
	}
	private void getservciesData() {
		// Without a type nothing loads, and init is already false, so only a later visible
		// onResume or a new view tries again.
		if (getmBusinessTypeInfo() != null) {

			MyLogUtils.i(TAG, "---------getServices-------:");
			try {

				// A fresh list and adapter are built on every load, so the load starts again from
				// page 1.
				mlist_business = new ArrayList<BusinessBean>();
				pageNum = 1;
				adapter_business = new Adapter_businessList(mlist_business,
						getActivity());
				
				// The ad header is added once per list view. Later loads reuse it and set its
				// height back to 300, in case an ad failure had shrunk it to 250.
				if(listview_business.getHeaderViewsCount() ==0)
				{
					//新添加，header
					LinearLayout layout_adv = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
							R.layout.layout_new_adv, null, false);
					layout_new_adv_page = (PageFlipper) layout_adv
							.findViewById(R.id.layout_new_adv_page);
					layout_new_adv_page_index = (LinearLayout) layout_adv
							.findViewById(R.id.layout_new_adv_page_index);
					
					listview_business.addHeaderView(layout_adv);
				}else if(layout_new_adv_page !=null){
					ViewGroup.LayoutParams ll = layout_new_adv_page.getLayoutParams() ;
					ll.height = 300 ;
					layout_new_adv_page.setLayoutParams(ll);
				}
				listview_business.setAdapter(adapter_business);

				adapter_business.notifyDataSetChanged();

				listview_business
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The row id, not the position, is used as the index into
								// mlist_business; negative ids, or ids past the end, open nothing.
								if (id < 0
										|| mlist_business.size() <= id) {
									return;
								}
								Intent intent = new Intent();
								intent.setAction("com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity");
								BusinessBean info = mlist_business
										.get((int) id);
								intent.putExtra("intent_businessdetail", info);
								startActivity(intent);

							}
						});
				
				ProgressUtils.showProgressDlg("正在加载中", getActivity());
				//刷新布局
				fragment_business_layout.setOnRefreshListener(this);
				
				mBusinessTypeInfo = getmBusinessTypeInfo();
				MyLogUtils.e(TAG, "------------加载的bundle："+mBusinessTypeInfo.getName()+"  id:"+mBusinessTypeInfo.getId());
				
				// The city is read again on every load, so a city changed elsewhere is picked up
				// here as well as in onResume.
				mCityInfo = SharedUtils.getCity(getActivity());
				
				MyLogUtils.e(TAG, "-----------加载的城市："+mCityInfo.getName()+"  id:"+mCityInfo.getId());
				logic.getBusinessList(mCityInfo.getId()+"", mBusinessTypeInfo.getId()+"" , pageNum+"");
				
				MyLogUtils.e(TAG, "-----------加载广告"+mBusinessTypeInfo.getName());
				// The ad call takes the type id first and the city id second, the reverse order of
				// the list call.
				advLogic.getHomeAdv(mBusinessTypeInfo.getId()+"", mCityInfo.getId()+"");
				
			} catch (Exception e) {
				MyLogUtils.e(TAG, e.getMessage());
				// The load broke off (e.g. no city is stored yet): no dialog waits for it and no
				// pull asks for a page without a city; the next visible resume tries again.
				ProgressUtils.stopProgressDlg();
				fragment_business_layout.setOnRefreshListener(null);
			}

		} else {
			MyLogUtils.e(TAG, "BUND IS NULL--------------");
		}
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser ) {
			getdata();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.e(TAG, "BusinessFragment------onResume");
		// Only a visible fragment reacts here; a hidden one waits for setUserVisibleHint.
		if(getUserVisibleHint())
		{
			init = true ;
			
			if(mCityInfo !=null)
			{
				try {
					CityInfo mCityInfo_shared = SharedUtils.getCity(getActivity());
					
					// If the city changed since the last load, the list is emptied at once so old
					// entries do not show while getdata reloads. mCityInfo is updated only when a
					// list and adapter already exist.
					if(!mCityInfo_shared.getName().equals(mCityInfo.getName())){
						
						
						if (mlist_business !=null && adapter_business !=null ) {
							mlist_business.clear();
							adapter_business.notifyDataSetChanged();
							
							//刷新查找，用新的City
							mCityInfo = mCityInfo_shared ;
						}
					}
				} catch (MySharedException e) {
				}
			}
			
			getdata();
		}
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLogUtils.i(TAG, "------onDestroyView--------");
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Every reply, ads included, closes the dialog and ends any pull animation, so a failed or
		// stale reply never leaves the spinner running.
		ProgressUtils.stopProgressDlg();
		
		//终止刷新
		if(fragment_business_layout !=null)
		{
			fragment_business_layout.refreshFinish(0);
		}
		
		switch (msg.what) {
		// business list loaded
		case BUSINESSLIST_OK_MSG:
			if (msg.obj != null) {
				if (mBusinessTypeInfo == null) {
					
					break;
				}
				
				MyLogUtils.i(TAG, "info:" + mBusinessTypeInfo.getName());
				if(mlist_business == null)
				{
					mlist_business = new ArrayList<BusinessBean>();
				}
				List<BusinessBean> mlist_msg = (List<BusinessBean>) msg.obj;
				if(mlist_msg.size() >0)
				{
					//判断加载结果是否属于当前应该加载的结果。
					final BusinessBean bean = mlist_msg.get(0) ;
					// The first item's type and city ids must match the current ones; otherwise
					// the reply belongs to an earlier type or city and is dropped without touching
					// the list. An empty page skips this check and goes on to the page count.
					if(bean != null && (mCityInfo==null  || mBusinessTypeInfo == null || bean.getBusiness_type_id() != mBusinessTypeInfo.getId()||bean.getCity_id() !=mCityInfo.getId()))
					{
						break ;
					}
				}
				
				//去除后 添加
				mlist_business.removeAll(mlist_msg) ;
				
				mlist_business.addAll(mlist_msg);
				
				if(pageNum <=0)
				{
					pageNum = 1 ;
				}
				//判断是否全部加载 true 
			
				int num = mlist_business.size() ;
				// A full set of pages leaves no remainder and keeps pageNum. Example: if PAGENUM
				// were 10 and page 2 brought the list to 15 items, 15 % 20 = 5 is not zero, so
				// pageNum drops to 1 and the next load-more asks for page 2 again. An empty first
				// page gives 0 % 10 = 0 and stays on page 1.
				int total =	num% (pageNum*PAGENUM) ;

				MyLogUtils.e(TAG, "Constant:"+PAGENUM+"num:"+num+" total:"+total+" pagenum:" +pageNum);
				if(total !=0)
				{
					pageNum -- ;
				}
				
				adapter_business.notifyDataSetChanged();

			}

			break;

		// business list failed
		case BUSINESSLIST_ERR_MSG:
			// A failed page steps back, so the next load-more asks for it again. From page 1 it goes
			// to 0, which the next load-more raises to 1, and a success resets to 1 before the modulo.
			pageNum -- ;
			if(pageNum<=0)
			{
				pageNum = 0 ;
			}
			break;
		// A failed ad load shrinks the header to 250 rather than hiding it.
		case HOME_ADV_ERR_MSG:
			if(layout_new_adv_page !=null)
			{
				ViewGroup.LayoutParams ll = layout_new_adv_page.getLayoutParams() ;
				ll.height = 250 ;
				layout_new_adv_page.setLayoutParams(ll);
			}
			break ;
		case HOME_ADV_OK_MSG:
			//加载成功
			if(msg.obj !=null )
			{
				MyLogUtils.i(TAG, "-----广告加载成功---------");
				if(layout_new_adv_page !=null)
				{
					ViewGroup.LayoutParams ll = layout_new_adv_page.getLayoutParams() ;
					ll.height = 300 ;
					layout_new_adv_page.setLayoutParams(ll);
				}
				
				List<AdvBean> list_adv = (List<AdvBean>) msg.obj;
				
				if (list_adv != null && list_adv.size() > 0 &&layout_new_adv_page !=null &&layout_new_adv_page_index !=null) {
					
					AdvBean advBean = list_adv.get(0) ;
					// Ads carry the business type id as a string in their type field; a set meant
					// for another type is left out and the carousel keeps what it had.
					if(!advBean.getType().equals(mBusinessTypeInfo.getId()+""))
					{
						MyLogUtils.e(TAG, "广告的加载位置不对，退出了");
						break ;
					}
					
					layout_new_adv_page.setViews(layout_new_adv_page_index,list_adv);
					
				}
			}
			break ;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		
		logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class) ;
		advLogic = (IAdvLogic) getLogicByInterfaceClass(IAdvLogic.class) ;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down starts again from page 1 with an emptied list. Before the first load the
		// list is null, and nothing is requested.
		pageNum = 1;
		if (mlist_business != null) {
			mlist_business.clear();
			adapter_business.notifyDataSetChanged();
			logic.getBusinessList(mCityInfo.getId()+"", mBusinessTypeInfo.getId()+"" ,pageNum+"");
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Asks for the next page. If that page comes back short or fails, handleStateMessage steps
		// pageNum back so the same page is asked for again.
		pageNum++;
		logic.getBusinessList(mCityInfo.getId()+"", mBusinessTypeInfo.getId()+"" , pageNum+"");
		
	}
}
