/*
 * Shows the signed-in user's collected commodities in a pull-to-refresh list, fetched page by page
 * through IUserCommodityLogic. A shared instance carries its flag in the fragment arguments.
 * Loading starts only when the view exists and the fragment is visible, with setUserVisibleHint
 * and onResume both going through getdata. getservciesData builds the list and adapter and asks
 * for page 1, onRefresh and onLoadMore ask for further pages, and handleStateMessage merges each
 * reply into the shared list and adjusts pageNum. Tapping a row opens a detail screen by intent
 * action, passing the item's id.
 */
package com.dralarex.souchengapp.ui.mycollect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.ui.userCommodity.adapter.Adapter_UserCommodityList;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MyListViewFragment_user extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private final String TAG = MyListViewFragment_user.class.getSimpleName();

	/**
	 * A single shared instance until it is destroyed. The flag passed to the first getInstance
	 * call sticks; later calls with another flag get the same instance and its first bundle.
	 */
	private static MyListViewFragment_user MYLISTVIEWFRAGMENT = null;

	private Bundle bundle = null;

	private PullListView listview_business;
	private PullToRefreshLayout fragment_business_layout;

	private IUserCommodityLogic logic_usercommodity;
	private List<UserCommodityBean> mlist_userCommodity;
	private Adapter_UserCommodityList adapter_UserCommodityList;

	private UserBean userBean;

	/**
	 * Set when a view is created or the visible fragment resumes, and cleared by getdata, so each
	 * of those events starts at most one load. A visibility hint that arrives before the view
	 * exists loads nothing.
	 */
	private boolean init = false;
	private String type;
	/**
	 * Last page requested. handleStateMessage lowers it again when a reply shows that page was
	 * short or failed, so the next load more asks for the same page again.
	 */
	private int pageNum = 1;// 页数

	public static MyListViewFragment_user getInstance(String flag_business) {
		if (MYLISTVIEWFRAGMENT == null) {
			MYLISTVIEWFRAGMENT = new MyListViewFragment_user();
			Bundle mybundle = new Bundle();
			mybundle.putString("flag_collect", flag_business);
			MYLISTVIEWFRAGMENT.setBundle(mybundle);
		}
		return MYLISTVIEWFRAGMENT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "------onCreate----");
		super.onCreate(savedInstanceState);
		// The bundle comes from setBundle, which keeps it as the fragment's arguments, so a
		// restored instance has it too. An instance made any other way has none and loads nothing.
		bundle = getBundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "--------onCreateView--------");
		View view = inflater.inflate(R.layout.fragment_business, container,
				false);
		initView(view);
		init = true;
		return view;
	}

	public Bundle getBundle() {
		return getArguments();
	}

	public void setBundle(Bundle bundle) {
		setArguments(bundle);
	}

	/*
	 * 初始化控件
	 */
	private void initView(View view) {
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
	 * Consumes the init flag, so repeated visibility hints without a new view or a resume do not
	 * reload.
	 */
	private void getdata() {
		if (init) {
			init = false;
			getservciesData();
		}
	}

	/*
	 * 获取数据
	 */
	private void getservciesData() {
		if (bundle != null) {
			MyLogUtils.i(TAG, "---------getServices-------:");
			try {
				type = bundle.getString("flag_collect");
				// Only flag "4" with a stored user whose id is positive sets up the list. Any
				// other flag, or an empty one, leaves the list without an adapter or refresh
				// listener.
				if (!CheckUtils.isEmpty(type)) {
					userBean = SharedUtils.getUser(getActivity());
					if (userBean != null && userBean.getId() > 0) {
						if (type.equals("4")) {
							// A fresh list and adapter replace any earlier ones on each load, so
							// the rows start empty until the page-1 reply arrives.
							mlist_userCommodity = new ArrayList<UserCommodityBean>();
							adapter_UserCommodityList = new Adapter_UserCommodityList(
									mlist_userCommodity, getActivity());
							listview_business
									.setAdapter(adapter_UserCommodityList);

							adapter_UserCommodityList.notifyDataSetChanged();

							fragment_business_layout.setOnRefreshListener(this);

							listview_business
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent, View itemView,
												int position, long id) {

											// The row id, not the position, is used as the index
											// into mlist_userCommodity. Ids outside the list are
											// ignored.
											if (id >= 0
													&& mlist_userCommodity
															.size() > id) {
												UserCommodityBean bean = mlist_userCommodity
														.get((int) id);
												Intent intent = new Intent();
												intent.setAction("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity");
												intent.putExtra(
														"intent_usercommodity_id",
														bean.getId());
												startActivity(intent);
											}

										}
									});
							ProgressUtils.showProgressDlg("个人发布收藏获取中",
									getActivity());
							// Each new load restarts paging at page 1, and the page number is sent
							// as a string.
							pageNum = 1;
							logic_usercommodity.getUserCollect(userBean.getId(),
									pageNum + "");
						}
					} else {
						Toast.makeText(getActivity(), "您还未登录",
								Toast.LENGTH_SHORT).show();
					}
				}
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
			getdata();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.e(TAG, "BusinessFragment------onResume");
		if (getUserVisibleHint()) {
			init = true;
			getdata();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLogUtils.i(TAG, "------onDestroyView--------");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a closed screen's fragment, with its views, is not kept for the next screen
		if (MYLISTVIEWFRAGMENT == this) {
			MYLISTVIEWFRAGMENT = null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		// The progress dialog and the refresh or load-more indicator are closed for every message
		// before the switch, so even an unknown code ends the spinner.
		ProgressUtils.stopProgressDlg();
		if (fragment_business_layout != null) {
			fragment_business_layout.refreshFinish(0);
		}
		switch (msg.what) {
		case Constant_Message.IMessage_UserCommodity.GETCOLLECT_OK_MSG:
			// 获取数据
			if (msg.obj != null) {
				if (mlist_userCommodity == null) {
					mlist_userCommodity = new ArrayList<UserCommodityBean>();
				}
				List<UserCommodityBean> mlist_msg = (List<UserCommodityBean>) msg.obj;
				// Items equal to ones in the reply are removed before the reply is appended, so a
				// page fetched again appears once, at the end, instead of twice.
				mlist_userCommodity.removeAll(mlist_msg);
				mlist_userCommodity.addAll(mlist_msg);
				if (pageNum <= 0) {
					pageNum = 1;
				}
				int num = mlist_userCommodity.size();
				// total is zero when the size is a multiple of pageNum full pages. Example with a
				// page size of 10: after page 2 the list holds 15 items, and 15 % 20 = 15, so
				// pageNum drops to 1 and the next load more asks for page 2 again.
				int total = num
						% (pageNum * Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:"
						+ Constant.PAGENUM
						+ "num:" + num + " total:" + total + " pagenum:"
						+ pageNum);
				if (total != 0) {
					--pageNum;
				}
				adapter_UserCommodityList.notifyDataSetChanged();
			}
			break;
		case Constant_Message.IMessage_UserCommodity.GETCOLLECT_ERR_MSG:
			// 没有数据
			--pageNum;
			if (pageNum <= 0) {
				pageNum = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		// All three request paths call getUserCollect on this object, so they depend on it being
		// set here first.
		logic_usercommodity = (IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		// This listener is registered only inside getservciesData's flag "4" branch with a stored
		// user, so userBean is set whenever refresh or load more reaches a request.
		if (!CheckUtils.isEmpty(type)) {

			if (type.equals("4")) {
				// Refresh clears the rows and asks for page 1 again. It sends a request only once
				// getservciesData has built the list.
				pageNum = 1;
				if (mlist_userCommodity != null) {
					// 清空列表
					mlist_userCommodity.clear();
					adapter_UserCommodityList.notifyDataSetChanged();
					logic_usercommodity.getUserCollect(userBean.getId(),
							pageNum + "");
				}
			} else {
				if (fragment_business_layout != null) {
					fragment_business_layout
							.refreshFinish(0);
				}
			}
		} else {
			if (fragment_business_layout != null) {
				fragment_business_layout
						.refreshFinish(0);
			}
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (!CheckUtils.isEmpty(type)) {
			if (type.equals("4")) {
				// The page is raised before its reply arrives. handleStateMessage rolls it back if
				// the page comes back short or fails.
				++pageNum;
				logic_usercommodity.getUserCollect(userBean.getId(), pageNum
						+ "");
			} else {
				if (fragment_business_layout != null) {
					fragment_business_layout
							.refreshFinish(0);
				}
			}
		} else {
			if (fragment_business_layout != null) {
				fragment_business_layout
						.refreshFinish(0);
			}
		}
	}
}
