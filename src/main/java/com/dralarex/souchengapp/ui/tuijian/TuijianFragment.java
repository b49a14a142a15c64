/*
 * Shows the home recommendation list, with an advert pager as a list header, and loads it in pages
 * through the business and advert logic. Loading starts only when the fragment is visible and the
 * init flag is set. onCreateView sets the flag, onResume sets it again while visible, and getdata
 * clears it, so each set flag yields one load. Replies come back in handleStateMessage, which
 * merges each page into mlist_business and steps pageNum back when a page is short or fails. Pull
 * to refresh restarts at page 1, and load more asks for pageNum plus one.
 */
package com.dralarex.souchengapp.ui.tuijian;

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
import com.dralarex.souchengapp.bean.EditBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.ui.tuijian.adapter.Adapter_TuijianList;
import com.dralarex.souchengapp.vo.NewsBeanVo;
import com.dralarex.souchengapp.vo.RecommendVo4Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的fragment页面
 */
public class TuijianFragment extends BaseFragment implements Constant, Constant_Message.IMessage_Business,
		Constant_Message.IMessage_Welcome, Constant_Action, PullToRefreshLayout.OnRefreshListener {

    private final String TAG =  TuijianFragment.class.getSimpleName();
	private boolean init;// 判断是否开始加载数据

	// VIEW
	// 商家列表
  	private PullToRefreshLayout fragment_business_layout;
	private PullListView listview_business;

	private PageFlipper layout_new_adv_page;
	private LinearLayout layout_new_adv_page_index;
	// DATA
	// 适配器
	private Adapter_TuijianList adapter_business;
	// 推荐集合
	private List<RecommendVo4Bean> mlist_business;

	// 业务类型的类
	private BusinessTypeBean mBusinessTypeInfo;

	// 第几页
	private int pageNum = 1;
	
	// fragment 传递过来的参数
	private Bundle bundle;

	// 逻辑
	private IAdvLogic advLogic;
	// 商家逻辑
	private IBusinessLogic logic;

	// 生命周期开始
	// ------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "------onCreate----");
		super.onCreate(savedInstanceState);
		// Kept for getservciesData, which only logs when the fragment has no arguments.
		bundle = getArguments();
	}

	// 初始化fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "--------onCreateView--------");
		View view = inflater.inflate(R.layout.fragment_business, container,
				false);
		initView(view);
		// Setting the flag here lets the first setUserVisibleHint or onResume after the view
		// exists start a load; calls before this find it false and do nothing.
		init = true;
		return view;

	}

	private void initView(View view) {
		try {
			// Any exception from binding is printed and swallowed, so the view fields may stay
			// null.
			ViewUtils.initView(this, view);
			listview_business = (PullListView) view.findViewById(R.id.listview_business);
			fragment_business_layout=(PullToRefreshLayout) view.findViewById(R.id.fragment_business_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过标记防止重复加载数据
	private void getdata() {
		if (init) {
			init = false;
			getservciesData();
		}
	}

	/**
	 * 获取服务大类的详细信息 从bundle中只可以获取服务类型
	 */
	private void getservciesData() {
		if (bundle != null) {
			ProgressUtils.showProgressDlg("正在加载中", getActivity());
			MyLogUtils.i(TAG, "---------getServices-------:");
			try {
				// 获取服务type 集合填充
				mlist_business = new ArrayList<RecommendVo4Bean>();
				adapter_business = new Adapter_TuijianList(
						mlist_business, getActivity());
				// The pager fields are set only when the header is added, so on a reload of the
				// same list view they keep the views from the first inflation.
				if(listview_business.getHeaderViewsCount() == 0){//防止头部重复添加
					//头部的广告
					LinearLayout view = (LinearLayout) LayoutInflater
							.from(getActivity()).inflate(R.layout.layout_new_adv,
									null, false);
					layout_new_adv_page = (PageFlipper) view.findViewById(R.id.layout_new_adv_page);
					layout_new_adv_page_index = (LinearLayout) view.findViewById(R.id.layout_new_adv_page_index);
					listview_business.addHeaderView(view);
				}
				listview_business.setAdapter(adapter_business);
				adapter_business.notifyDataSetChanged();
				
				// ListView每一个item点击监听
				listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row id, not the position, is used as the index into mlist_business,
						// so this depends on the adapter's ids matching list indexes. Ids outside
						// the list, negative ones included, are ignored.
						if(id >= 0 &&  mlist_business.size() >id)
						{
							RecommendVo4Bean recommend = mlist_business.get((int)id);
							String type = recommend.getType();
							
							Intent intent = new Intent();
							// The record's type string picks the detail screen and the extra it
							// gets; a type matching none of the four starts nothing.
							if(type.equals("type_recommend_business"))
							{
								BusinessBean businessBean =  recommend.getBusinessBean();
								intent.setAction("com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity");
								intent.putExtra("intent_businessdetail", businessBean);
								startActivity(intent);
							}else if(type.equals("type_recommend_userCommodity")){//usercommodity 
								UserCommodityBean bean = recommend.getUserCommodityBean();
								intent.setAction("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity");
								intent.putExtra("intent_usercommodity_id", bean.getId());
								startActivity(intent);
							}else if(type.equals("type_recommend_news")){//news
								NewsBeanVo bean = recommend.getNewsBeanVo();
								intent.setAction("com.dralarex.souchengapp.ui.newsdetail.newsdetailactivity");
								intent.putExtra("intent_news_id", bean.getNewsBean().getId());
								startActivity(intent);
							}else if(type.equals("type_recommend_edit")){//edit
								EditBean bean = recommend.getEditBean();
								intent.setAction("com.dralarex.souchengapp.ui.recommend.recommendactivity");
								intent.putExtra("intent_tuijian_id", bean.getId());
								startActivity(intent);
							}
						}
					}
				});
				fragment_business_layout.setOnRefreshListener(this);
				// 获取详情type
				mBusinessTypeInfo = (BusinessTypeBean) bundle
						.getSerializable("businessType");

				// A missing businessType entry makes this log throw, and the catch below then
				// skips both requests.
				MyLogUtils.i(TAG, "------------加载的bundle："
						+ mBusinessTypeInfo.getName() + "  id:"
						+ mBusinessTypeInfo.getId());
				
				pageNum =1;
				
				//首页商家
				logic.getRecommendBusiness(pageNum+"");
				//广告
				advLogic.getHomeAdv("-1", "");
			} catch (Exception e) {
				MyLogUtils.e(TAG, e.getMessage());
			}
		} else {
			MyLogUtils.e(TAG, "BUND IS NULL--------------");
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// setUserVisibleHint can arrive before onCreateView, when init is still false and
			// listview_business unset, so no load happens then.
			getdata();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.e(TAG, "-----tuijian、onResume-----------:");
		if (getUserVisibleHint()) {
			// Forcing the flag makes every resume while visible reload from page 1, not just the
			// first.
			init = true;
			getdata();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLogUtils.i(TAG, "------onDestroyView--------");
	}

	// 消息处理
	// --------------------------------------------------------
	@Override
	protected void handleStateMessage(Message msg) {
		// Both the dialog and the pull refresh animation are stopped on every message, including
		// ones no case handles.
		ProgressUtils.stopProgressDlg();
		//停止刷新动画
		if(fragment_business_layout!= null ){
			fragment_business_layout.refreshFinish(0);
		}
		switch (msg.what) {
		case HOME_ADV_OK_MSG:// 广告数据获取成功
			 if (msg.obj != null) {
				 MyLogUtils.i(TAG, "-----广告加载成功---------");
				List<AdvBean> list_adv = (List<AdvBean>) msg.obj;
				// The pager views exist only once the header has been added, so adverts that
				// arrive before that are dropped, as are other pages' adverts (type other than -1).
				if (list_adv != null && list_adv.size() > 0 && "-1".equals(list_adv.get(0).getType())
						&& layout_new_adv_page != null
						&& layout_new_adv_page_index != null) {
					layout_new_adv_page.setViews(layout_new_adv_page_index,
							list_adv);
				}
			}
			break;
		case GETRECOMMENDBUSINESS_OK_MSG:// 加载商店成功	
			// Pages arriving before getservciesData has set mBusinessTypeInfo are dropped.
			if (msg.obj != null
					&& mBusinessTypeInfo != null
					&& msg.obj instanceof List) {
				List<RecommendVo4Bean> mlist_msg = (List<RecommendVo4Bean>) msg.obj;
				MyLogUtils.i(TAG, "info:"
						+ mBusinessTypeInfo.getName());
				if (mlist_business == null) {
					mlist_business = new ArrayList<RecommendVo4Bean>();
				}
				// A page number of 0, left by a failed first load, is treated as page 1 here.
				if(pageNum <=0){
					pageNum = 1;
				}
				//首先移除列表中该页面的item
				mlist_business.removeAll(mlist_msg);
				// Together with the removeAll above, entries equal to incoming ones are taken out
				// before the page is appended, so a page fetched again does not repeat its rows.
				mlist_business.addAll((List<RecommendVo4Bean>) msg.obj);
				int num = mlist_business.size();
				// For example, with PAGENUM 10 and pageNum 2, 17 rows give 17 % 20 = 17, so
				// pageNum drops to 1 and the next load more asks for page 2 again; 20 rows give 0
				// and pageNum stays 2.
				int total = num % (pageNum * PAGENUM);//取余总数余除一页面显示的数量
				MyLogUtils.e(TAG, "Constant:10num:"
						+ num
						+ " total:"
						+ total
						+ " pagenum:"
						+ pageNum);
				// 本页未满时回退页码
				if (total != 0) {
					pageNum--;
				}
				
				adapter_business.notifyDataSetChanged();
			}
			break;

		case GETRECOMMENDBUSINESS_ERR_MSG:// 加载商店失败
			MyLogUtils.e(TAG, "查找商家失败");
			// A failed load more goes back a page. For example, a load more from page 1 asks for
			// 2, fails, and ends at 1, so the next load more asks for 2 again. A failed first page
			// ends at 0, which the next success resets to 1.
			pageNum--;
			if(pageNum <=0){
				pageNum =0;
			}
			MyLogUtils.e(TAG, "pagenum:"+pageNum);
			break;

		}
	}

	/**
	 * Both logic objects must be set before getservciesData, onRefresh or onLoadMore send a
	 * request.
	 */
	@Override
	protected void initLogic() {
		//商家逻辑
		logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		//广告逻辑
		advLogic = (IAdvLogic) getLogicByInterfaceClass(IAdvLogic.class);
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageNum = 1;
		// Nothing is requested until a first load has built the list. The clear leaves the list
		// empty on screen until page 1 arrives.
		if(mlist_business != null){
		   mlist_business.clear();
		   adapter_business.notifyDataSetChanged();
		   logic.getRecommendBusiness(pageNum+"");
		}
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// pageNum moves forward before the request; handleStateMessage steps it back if the page
		// is short or the request fails.
		pageNum++;
		logic.getRecommendBusiness(pageNum+"");
	}
	
	

}
