/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list and opens a news
 * detail screen when a row is tapped. getInstance hands out one shared instance whose argument
 * flag must be "3" for anything to load. A created view and visibility together trigger the first
 * load, through an init flag that onCreateView and a visible onResume set and getdata clears.
 * Pages are requested through the news logic object, and handleStateMessage appends each delivered
 * list, adjusting pageNum so that partial or failed pages are asked for again.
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
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.ui.news.adapter.Adapter_News;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.NewsBeanVo;

import java.util.ArrayList;
import java.util.List;

public class MyListViewFragment_news extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = MyListViewFragment_news.class.getSimpleName();

	private PullListView listview_business;
	private PullToRefreshLayout fragment_business_layout;
	private static MyListViewFragment_news MYLISTVIEWFRAGMENT;
	private List<NewsBeanVo> mlist_NewsVo;
	private UserBean userBean;
	private Adapter_News adapter_news;
	private String type;
	private Bundle bundle = null;
	private INewsLogic logic_news;
	/**
	 * Set when the view exists or on a visible resume; getdata clears it, so each arming starts at
	 * most one load.
	 */
	private boolean init = false;
	/**
	 * Last page asked for; it may reach 0 after an error, and the next load-more then requests
	 * page 1.
	 */
	private int pageNum = 1;

	/**
	 * Only the first call creates the instance and stores the flag. Every later call returns it
	 * unchanged, ignoring its own type, until it is destroyed.
	 */
	public static MyListViewFragment_news getInstance(String type) {
		if (MYLISTVIEWFRAGMENT == null) {
			MYLISTVIEWFRAGMENT = new MyListViewFragment_news();
			Bundle bundle = new Bundle();
			bundle.putString("flag_collect", type);
			MYLISTVIEWFRAGMENT.setBundle(bundle);
		}
		return MYLISTVIEWFRAGMENT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "------onCreate----");
		super.onCreate(savedInstanceState);
		// Cached for getservciesData, which only logs when no arguments were set.
		bundle = this.getBundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLogUtils.i(TAG, "--------onCreateView--------");
		View view = inflater.inflate(R.layout.fragment_business, container, false);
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

	private void initView(View view) {
		try {
			ViewUtils.initView(this, view);
			listview_business = (PullListView)  view.findViewById(R.id.listview_business);
			fragment_business_layout = (PullToRefreshLayout)  view.findViewById(R.id.fragment_business_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getdata() {
		if (init) {
			// Cleared first so a visibility change and a resume arriving together cause a single
			// request.
			init = false;
			getservciesData();
		}
	}

	private void getservciesData() {
		if (bundle != null) {
			MyLogUtils.i(TAG, "---------getServices-------:");
			try {
				type = bundle.getString("flag_collect");
				// An empty flag does nothing; a flag other than "3" passes the login check but
				// loads nothing.
				if (!CheckUtils.isEmpty(type)) {
					userBean = SharedUtils.getUser(getActivity());
					if (null != userBean && userBean.getId() > 0) {
						if (type.equals("3")) {
							// A fresh list and adapter are built on each load, so a resume reload
							// replaces everything with page 1.
							mlist_NewsVo = new ArrayList<NewsBeanVo>();
							adapter_news = new Adapter_News(getActivity(), mlist_NewsVo); 
							this.fragment_business_layout.setOnRefreshListener(this);
							listview_business.setAdapter(adapter_news);
							adapter_news.notifyDataSetChanged();
							listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									// The row id is taken as the list index and checked against
									// the list size, so a stale or out-of-range row opens nothing.
									if (arg3>=0 && mlist_NewsVo.size()>arg3) {
										NewsBeanVo vo = mlist_NewsVo.get((int) arg3);
										Intent intent = new Intent();
										intent.setAction("com.dralarex.souchengapp.ui.newsdetail.newsdetailactivity");
										intent.putExtra("intent_news_id", vo.getNewsBean().getId());
										startActivity(intent);
									}
								}
							});
							pageNum = 1;
							logic_news.getNewsCollect(userBean.getId()+"", pageNum+"");
						}
					}else {
						Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_SHORT).show();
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
			// Calls that arrive before onCreateView find init false and load nothing; onResume
			// re-arms it later.
			getdata();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.e(TAG, "BusinessFragment------onResume");
		if (getUserVisibleHint()) {
			// Only a visible fragment reloads on resume; hidden ones wait until setUserVisibleHint
			// reports them visible.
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

	@Override
	protected void handleStateMessage(Message msg) {
		// Whatever the message, the progress dialog and the pull animation are ended before the
		// switch.
		ProgressUtils.stopProgressDlg();
		if (this.fragment_business_layout!=null) {
			this.fragment_business_layout.refreshFinish(0);
		}
		switch (msg.what) {
		case Constant_Message.IMessage_News.GETCOLLECT_OK_MSG:
			if (null!=msg.obj) {
				if (mlist_NewsVo==null) {
					mlist_NewsVo = new ArrayList<NewsBeanVo>();
				}
				List<NewsBeanVo> mlist_msg = (List<NewsBeanVo>) msg.obj;
				// Entries equal to incoming ones are removed first, so repeated pages do not
				// double rows; re-sent entries end up at the end of the list.
				mlist_NewsVo.removeAll(mlist_msg);
				mlist_NewsVo.addAll(mlist_msg);
				// A success after an error that left pageNum at 0 counts as page 1, so the divisor
				// below is never 0.
				if (pageNum<=0) {
					pageNum = 1;
				}
				int num = mlist_NewsVo.size();
				// a page holds 10 items; a partial page means there is no next page yet
				int total = num%(pageNum*Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:10num:"+num+" total:"+total+" pagenum:"+pageNum);
				// With page size P, pageNum 3 and 2P+4 items leave 4, so pageNum falls to 2 and
				// the next load-more requests page 3 again.
				if (total!=0) {
					pageNum--;
				}
				adapter_news.notifyDataSetChanged();
			}
			break;
		case Constant_Message.IMessage_News.GETCOLLECT_ERR_MSG:
			// Reverses the increment made by onLoadMore, floored at 0, so the same page is
			// retried.
			pageNum--;
			if (pageNum<=0) {
				pageNum = 0;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		logic_news = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!CheckUtils.isEmpty(type)) {
			if (type.equals("3")) {
				// Clearing and asking for page 1 rebuilds the list; when no list exists yet,
				// nothing is requested.
				pageNum = 1;
				if (mlist_NewsVo!=null) {
					mlist_NewsVo.clear();
					adapter_news.notifyDataSetChanged();
					logic_news.getNewsCollect(userBean.getId()+"", pageNum+"");
				}
			}else {
				// Flags other than "3" have nothing to refresh, so the gesture is closed
				// immediately.
				if (this.fragment_business_layout!=null) {
					fragment_business_layout.refreshFinish(0);
				}
			}
		}else {
			if (this.fragment_business_layout!=null) {
				fragment_business_layout.refreshFinish(0);
			}
		}
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (!CheckUtils.isEmpty(type)) {
			if (type.equals("3")) {
				// Incremented before the reply; handleStateMessage may decrement it again.
				pageNum+=1;
				logic_news.getNewsCollect(userBean.getId()+"", pageNum+"");
			}else {
				if (this.fragment_business_layout!=null) {
					fragment_business_layout.refreshFinish(0);
				}
			}
		}else {
			if (this.fragment_business_layout!=null) {
				fragment_business_layout.refreshFinish(0);
			}
		}
	}
}
