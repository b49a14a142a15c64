/*
 * Home screen with a tab pager of business types, a draggable grid for reordering those types, and
 * a city label. initData starts a chain through handleStateMessage: the server's modification time
 * decides whether the type list is read locally or fetched, and a loaded list is handed to
 * initBusinessTypeView, which builds one child fragment per recognised type plus the grid and
 * pager adapters. A static handler receives a located city name, trims it, shows it and asks for
 * city details, which handleStateMessage saves to SharedUtils and the static dingwei. Static
 * fields are shared across instances and the instance-specific ones are cleared in onDestroy.
 */
package com.dralarex.souchengapp.ui.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarex.frame.common.dragGridView.DragGridView;
import com.dralarex.frame.common.pagerSlidingTabStrip.PagerSlidingTabStrip;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.logic.city.ICityLogic;
import com.dralarex.souchengapp.ui.business.BusinessFragment;
import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;
import com.dralarex.souchengapp.ui.home.fragment.adapter.Adapter_DragGridView;
import com.dralarex.souchengapp.ui.news.NewsFragment;
import com.dralarex.souchengapp.ui.tuijian.TuijianFragment;
import com.dralarex.souchengapp.ui.userCommodity.UserCommodityFragment;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment implements Constant.IBusinessType,
		Constant_Action, View.OnClickListener, Constant_Message.IMessage_Business,
		Constant_Message.IMessage_BusinessType, Constant_Message.IMessage_City,
		ViewPager.OnPageChangeListener {
	private final static String TAG = HomeFragment.class.getSimpleName();
	/**
	 * Holder for getInstance; reset in onDestroy only when it still points at the destroyed
	 * instance.
	 */
	private static HomeFragment HOMEFRAGMENT;
	/**
	 * Static so mHandle_City can reach it; its null check there is what drops late location
	 * messages.
	 */
	private static TextView layout_top_home_city;
	private ImageView layout_top_home_sreach;
	private PagerSlidingTabStrip fragment_home_tabls;
	private DragGridView fragment_home_gridview;
	private ViewPager fragment_home_pager;
	/**
	 * Filled by initBusinessTypeView; a type whose name and permission match no branch there gets
	 * no fragment.
	 */
	private List<BaseFragment> mlist_businessFragment;
	/**
	 * The same list object is given to both the grid and pager adapters, so it is changed in place
	 * by clear, addAll and swap.
	 */
	public static List<BusinessTypeBean> mlist_businessTypeInfo;
	private IBusinessTypeLogic typeLogic;
	private AbFragmentPagerAdapter adapter_pager;
	private Adapter_DragGridView adapter_grid;
	private LinearLayout fragment_home_business_layout,
			fragment_home_businesstype_layout;
	private ImageView fragment_home_scrollview_type_layout_add_img;
	private static ICityLogic cityLogic;
	private String mModifyTime;
	private TextView fragment_home_businesstype_layout_gone;
	private CityInfo mCityInfo;
	/**
	 * Last city detail received in CITY_DETAIL_OK_MSG; public and static, so it outlives the
	 * fragment.
	 */
	public static CityInfo dingwei;

	/**
	 * This handler is static and uses the static cityLogic and layout_top_home_city. A
	 * HomeFragment must have run initLogic and filled its views before a location message arrives;
	 * once it is destroyed, a late message is dropped.
	 */
	public static Handler mHandle_City = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null && layout_top_home_city != null) {

				MyLogUtils.i(TAG, "--------获取到定位的城市：" + msg.obj.toString());
				String cityname = msg.obj.toString();
				// Everything from the first "市" on is cut off: for "北京市" the index is 2 and "北京"
				// is kept; when "市" is missing or at index 0 the name is used unchanged.
				int index = cityname.indexOf("市");
				if (index > 0) {
					cityname = cityname.substring(0, index);
				}

				// The answer comes back through handleStateMessage as CITY_DETAIL_OK_MSG or
				// CITY_DETAIL_ERR_MSG.
				cityLogic.getCityDetail(cityname);

				layout_top_home_city.setText(cityname);
			}
		};
	};

	public static HomeFragment getInstance() {
		if (HOMEFRAGMENT == null) {
			HOMEFRAGMENT = new HomeFragment();
		}
		return HOMEFRAGMENT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);

		// initData and initListener use fields that initView must already have set, so these three
		// calls must stay in this order.
		initView(view);
		initData(view);
		initListener(view);
		return view;
	}

	private void initView(View view) {
		try {

			ViewUtils.initView(this, view);
			fragment_home_tabls = (PagerSlidingTabStrip) view
					.findViewById(R.id.fragment_home_tabls);
			fragment_home_gridview = (DragGridView) view
					.findViewById(R.id.fragment_home_gridview);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initData(View view) {

		MyLogUtils.i(TAG, "-------initData----------");
		// Stopped later when a type list arrives from the server, or when a local load succeeds or
		// fails.
		ProgressUtils.showProgressDlg(
				R.string.string_toast_getbusinesstypenum, getActivity());
		fragment_home_business_layout.setVisibility(View.VISIBLE);
		fragment_home_businesstype_layout.setVisibility(View.GONE);
		// Fresh lists for each created view, so lists from an earlier view are not reused.
		mlist_businessTypeInfo = new ArrayList<BusinessTypeBean>();
		mlist_businessFragment = new ArrayList<BaseFragment>();
		// First step of the chain: modification time, then local or server list, then
		// initBusinessTypeView.
		typeLogic.getBusinessTypeModify();

	}

	/**
	 * Appends fragments without clearing mlist_businessFragment, so callers that rebuild (grid
	 * tap, close button) clear it first.
	 */
	private void initBusinessTypeView() {
		MyLogUtils.e(TAG, "----------type size:" + mlist_businessTypeInfo.size());
		if (mlist_businessFragment == null) {
			mlist_businessFragment = new ArrayList<BaseFragment>();
		}
		

		for (int i = 0; mlist_businessTypeInfo != null
				&& i < mlist_businessTypeInfo.size(); i++) {

			BusinessTypeBean businessTypeBean = mlist_businessTypeInfo.get(i);
			// "推荐" gets sort_num "0", "新闻" gets "1", and the other matched types get their index
			// as text, so the entry at i = 2 gets "2".
			if (businessTypeBean.getName().equals("推荐")) {

				businessTypeBean.setSort_num("0");
				// The "推荐" and "新闻" fragments get the type through Bundle arguments; the two
				// permission-based kinds get it through setmBusinessTypeInfo.
				TuijianFragment top_newsFragment = new TuijianFragment();
				Bundle top_bundle = new Bundle();
				top_bundle.putSerializable("businessType", businessTypeBean);
				top_newsFragment.setArguments(top_bundle);
				mlist_businessFragment.add(top_newsFragment);
			} else if (businessTypeBean.getName().equals("新闻")) {
				
				businessTypeBean.setSort_num("1");
				NewsFragment newsFragment = new NewsFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessType",
						mlist_businessTypeInfo.get(i));
				newsFragment.setArguments(bundle);
				mlist_businessFragment.add(newsFragment);

			} else if (businessTypeBean.getType_permission().equals(
					"type_user_type_me")) {

				businessTypeBean.setSort_num(i + "");
				UserCommodityFragment commodityFragment = new UserCommodityFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessType",
						mlist_businessTypeInfo.get(i));
				commodityFragment
						.setmBusinessTypeInfo(mlist_businessTypeInfo.get(i));
				mlist_businessFragment.add(commodityFragment);
			} else if (businessTypeBean.getType_permission().equals(
					"type_user_type_business")) {

				businessTypeBean.setSort_num(i + "");
				BusinessFragment fragment = new BusinessFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("businessType",
						mlist_businessTypeInfo.get(i));
				fragment.setmBusinessTypeInfo(mlist_businessTypeInfo.get(i));
				mlist_businessFragment.add(fragment);
			}
		}

		// getActivity() is null once the fragment is detached, so the adapter is built only while
		// attached.
		if (fragment_home_gridview != null && getActivity() != null) {
			adapter_grid = new Adapter_DragGridView(mlist_businessTypeInfo,
					getActivity());
			fragment_home_gridview.setAdapter(adapter_grid);
			adapter_grid.notifyDataSetChanged();
		}

		// Built only when both lists hold entries; otherwise the earlier adapter_pager, or null,
		// is set on the pager below.
		if (getActivity() != null && mlist_businessFragment != null
				&& mlist_businessFragment.size() > 0
				&& mlist_businessTypeInfo != null
				&& mlist_businessTypeInfo.size() > 0) {
			adapter_pager = new AbFragmentPagerAdapter(
					getActivity().getSupportFragmentManager(),
					mlist_businessFragment, mlist_businessTypeInfo);
		}
		if (fragment_home_pager != null) {
			fragment_home_pager.setAdapter(adapter_pager);
			// Keeps one page on each side of the current page alive.
			fragment_home_pager.setOffscreenPageLimit(1);

			// Page events reach this fragment through the tab strip.
			fragment_home_tabls.setOnPageChangeListener(this);
			fragment_home_tabls.setViewPager(fragment_home_pager);
			fragment_home_tabls.setBackgroundColor(Color.WHITE);
			fragment_home_tabls.setIndicatorColor(Color.rgb(249, 93, 74));
			fragment_home_tabls.setIndicatorHeight(12);
			fragment_home_tabls.setTextSize(30);
			fragment_home_tabls.setUnderlineHeight(1);
		}
	}

	private void initListener(View view) {
		layout_top_home_city.setOnClickListener(this);
		layout_top_home_sreach.setOnClickListener(this);
		fragment_home_scrollview_type_layout_add_img.setOnClickListener(this);
		fragment_home_businesstype_layout_gone.setOnClickListener(this);

		fragment_home_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Rebuilds the fragments from the current type order, so a drag done in
						// the grid is reflected in the pager before the page is selected.
						MyLogUtils.e(TAG, "消失了么");
						if (mlist_businessFragment != null) {
							mlist_businessFragment.clear();
							fragment_home_pager.removeAllViews();
						}
						initBusinessTypeView();
						// The grid adapter's item id is used as the page index.
						fragment_home_pager.setCurrentItem((int) id);
						fragment_home_business_layout.setVisibility(View.VISIBLE);
						fragment_home_businesstype_layout
								.setVisibility(View.GONE);

					}
				});

		fragment_home_gridview.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int form, int to) {

				MyLogUtils.i(TAG, "form:" + form + "   to:" + to);
				// Both lists are swapped together so type i and fragment i stay at the same index.
				// With form = 1 and to = 3, index 1 then holds what was at 3, and both moved types
				// are sent to changeSortNum.
				Collections.swap(mlist_businessTypeInfo, form, to);
				Collections.swap(mlist_businessFragment, form, to);
				adapter_grid.notifyDataSetChanged();

				typeLogic.changeSortNum(mlist_businessTypeInfo.get(form),
						mlist_businessTypeInfo.get(to));
			}
		});

	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Results of requests made through typeLogic and cityLogic, which initLogic must have set.
		switch (msg.what) {
		case CITY_DETAIL_OK_MSG:

			MyLogUtils.i(TAG, "-----------------城市详情获取成功");
			if (msg.obj != null) {
				mCityInfo = (CityInfo) msg.obj;
				dingwei = (CityInfo) msg.obj;
				try {
					// Saved so that onResume can read it back with getCity.
					SharedUtils.saveCity(getActivity(), mCityInfo);
				} catch (MySharedException e) {
					e.printStackTrace();
				}
			}
			break;
		case CITY_DETAIL_ERR_MSG:

			MyLogUtils.i(TAG, "----------城市详情获取失败------------");
			break;
		case BUSINESSTYPEMODIF_OK_MSG:

			MyLogUtils.i(TAG, "---------商家类型修改时间获取成功--------");
			if (msg.obj != null) {
				MyLogUtils
						.i(TAG, "服务器传来修改时间：" + msg.obj.toString());

				// mModifyTime is kept so that case BUSINESSTYPELIST_OK_MSG can store it after a server load. If
				// the stored and server times are equal (ignoring case), the local list is read. A
				// different time, or a stored time that cannot be read, fetches the list from the
				// server.
				mModifyTime = msg.obj.toString();

				try {
					String time = SharedUtils
							.getBusinessTypeModify(getActivity());

					if (time.equalsIgnoreCase(msg.obj.toString())) {
						MyLogUtils.e(TAG, "本地拿商家类型信息");
						typeLogic.getLocalBusinessTypeList();
					} else {
						MyLogUtils.e(TAG, "服务器拿商家类型信息");
						typeLogic.getBusinessTypeList();
					}
				} catch (MySharedException e) {

					typeLogic.getBusinessTypeList();
				}
			}

			break;

		case BUSINESSTYPEMODIF_ERR_MSG:
			MyLogUtils.i(TAG,
					"------------商家类型修改时间获取失败---------");
			// Without a modification time there is nothing to compare, so the stored list is used.
			typeLogic.getLocalBusinessTypeList();
			break;
		case BUSINESSTYPELIST_OK_MSG:
			MyLogUtils.i(TAG, "------------商家类型修获取成功---------");
			if (msg.obj != null) {

				mlist_businessTypeInfo.clear();

				// A "推荐" entry with id 0 goes in front of the server list. It is saved with the
				// rest, so later local loads (case BUSINESSTYPELIST_LOCAL_OK_MSG) already contain it and do not add it
				// again.
				BusinessTypeBean top_bean = new BusinessTypeBean();
				top_bean.setId(0);
				top_bean.setName("推荐");
				mlist_businessTypeInfo.add(top_bean);
				// Assumes every element of the server list is a BusinessTypeBean.
				mlist_businessTypeInfo.addAll((List<BusinessTypeBean>) msg.obj);

				// Deleting before saving makes the stored list a full replacement; the
				// modification time is saved right after, so the next start can compare against
				// it.
				typeLogic.deleteLocalBusinessType();
				typeLogic.saveLocalBusinessType(mlist_businessTypeInfo);
				SharedUtils.saveBusinessTypeModify(getActivity(), mModifyTime);
				ProgressUtils.stopProgressDlg();

				initBusinessTypeView();
			}

			break;
		case BUSINESSTYPELIST_LOCAL_OK_MSG:

			ProgressUtils.stopProgressDlg();
			// A null obj leaves the tabs already built in place.
			if (msg.obj != null && mlist_businessTypeInfo != null) {
				mlist_businessTypeInfo.clear();
				mlist_businessTypeInfo.addAll((List<BusinessTypeBean>) msg.obj);

				initBusinessTypeView();
			}

			break;
		case BUSINESSTYPELIST_LOCAL_ERR_MSG:
			ProgressUtils.stopProgressDlg();

			break;

		// A failed server load falls back to the stored list; the dialog then stops on the local
		// result message.
		case BUSINESSTYPELIST_ERR_MSG:
			typeLogic.getLocalBusinessTypeList();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_home_scrollview_type_layout_add_img:

			// Switches from the tabs to the type grid for reordering.
			fragment_home_business_layout.setVisibility(View.GONE);
			fragment_home_businesstype_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.fragment_home_businesstype_layout_gone:
			// Closing the grid rebuilds the fragments, so reorders made there appear in the pager.
			fragment_home_business_layout.setVisibility(View.VISIBLE);
			fragment_home_businesstype_layout.setVisibility(View.GONE);
			MyLogUtils.e(TAG, "消失了么");
			if (mlist_businessFragment != null) {
				mlist_businessFragment.clear();
				fragment_home_pager.removeAllViews();
			}
			initBusinessTypeView();
			break;
		case R.id.layout_top_home_city:
			Intent intent = new Intent();
			intent.setAction("com.dralarex.souchengapp.ui.city.cityactivity");
			startActivity(intent);
			break;

		case R.id.layout_top_home_sreach:

			MyLogUtils.i(TAG, "------搜索页面----------");

			Intent intent_sreach = new Intent();
			intent_sreach.putExtra(Constant.ISreach.INTENT_SREACH, Constant.ISreach.ISREACH_BUSINESS);
			intent_sreach.setAction("com.dralarex.souchengapp.ui.sreach.sreachactivity");
			startActivity(intent_sreach);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		MyLogUtils.e(TAG, "-------HomeFragment--onResume----------");

		try {
			// If getCity throws MySharedException, both the label update and the forwarded child
			// resume below are skipped.
			mCityInfo = SharedUtils.getCity(getActivity());
			layout_top_home_city.setText(mCityInfo.getName());

			if (adapter_pager != null) {

				// Forwards onResume to the child fragment at the current page index, which is
				// looked up in mlist_businessFragment.
				int id = fragment_home_pager.getCurrentItem();
				BaseFragment baseFragment = mlist_businessFragment.get(id);
				baseFragment.onResume();
			}
		} catch (MySharedException e) {

			MyLogUtils.e(TAG, "城市定位 为空");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MyLogUtils.i(TAG, "---------onResume----------");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a destroyed home screen's fragment and its city label are not kept for the next one
		if (HOMEFRAGMENT == this) {
			HOMEFRAGMENT = null;
			// mHandle_City checks this label for null, so clearing it makes late location messages
			// be ignored.
			layout_top_home_city = null;
		}
	}

	@Override
	protected void initLogic() {
		// cityLogic is static, so mHandle_City uses the logic of whichever instance ran initLogic
		// last.
		typeLogic = (IBusinessTypeLogic) getLogicByInterfaceClass(IBusinessTypeLogic.class);
		cityLogic = (ICityLogic) getLogicByInterfaceClass(ICityLogic.class);

	}

	/**
	 * Page events need no handling; the tab strip still requires a listener.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

}
