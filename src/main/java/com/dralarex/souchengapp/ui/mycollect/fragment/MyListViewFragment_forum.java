/*
 * Shows the signed-in user's collected forum posts in a pull-to-refresh list and opens a post's
 * detail screen when a row is tapped. getInstance hands out one shared instance with a flag in its
 * arguments, and only flag "2" loads anything. Loading needs both a created view and visibility:
 * onCreateView and a visible onResume arm the init flag, and getdata consumes it to start one
 * load. Requests go through the forum logic object with a page number. handleStateMessage merges
 * each delivered list and steps pageNum back when a reply is partial or fails.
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
import com.dralarex.souchengapp.bean.ForumReleaseBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.ui.forumRelease.fragment.adapter.Adapter_AllForum;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.ForumReleaseVo;

import java.util.ArrayList;
import java.util.List;

public class MyListViewFragment_forum extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = MyListViewFragment_forum.class.getSimpleName();

	private PullListView listview_business;
	private PullToRefreshLayout fragment_business_layout;
	private static MyListViewFragment_forum MYLISTVIEWFRAGMENT;
	private List<ForumReleaseVo> mlist_reslease;
	private UserBean userBean;
	private Adapter_AllForum adapter_forum;
	private String type;
	private Bundle bundle = null;
	private IForumLogic logic_forum;
	/**
	 * Armed when the view exists or on a visible resume; getdata clears it, so one arming starts
	 * at most one load.
	 */
	private boolean init = false;
	/**
	 * Last page asked for; an error can leave it at 0, and onLoadMore then asks for page 1.
	 */
	private int pageNum = 1;

	/**
	 * Only the first call creates the instance and stores the flag. Later calls return that same
	 * instance with the first flag, whatever type they pass, until it is destroyed.
	 */
	public static MyListViewFragment_forum getInstance(String type) {
		if (MYLISTVIEWFRAGMENT == null) {
			MYLISTVIEWFRAGMENT = new MyListViewFragment_forum();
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
		// Cached arguments for getservciesData; a fragment built without setBundle has none, and
		// getservciesData then only logs.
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
			// Cleared before loading so that setUserVisibleHint and onResume firing together send
			// one request, not two.
			init = false;
			getservciesData();
		}
	}

	private void getservciesData() {
		if (bundle != null) {
			MyLogUtils.i(TAG, "---------getServices-------:");
			try {
				type = bundle.getString("flag_collect");
				// An empty flag loads nothing and shows nothing; a missing user or an id of zero
				// or less gets the not-logged-in toast instead.
				if (!CheckUtils.isEmpty(type)) {
					userBean = SharedUtils.getUser(getActivity());
					if (null != userBean && userBean.getId() > 0) {
						if (type.equals("2")) {
							// A new list and adapter each time, so a reload on resume drops pages
							// already shown and starts again from page 1.
							mlist_reslease = new ArrayList<ForumReleaseVo>();
							adapter_forum = new Adapter_AllForum(getActivity(), mlist_reslease);
							listview_business.setAdapter(adapter_forum);
							adapter_forum.notifyDataSetChanged();
							this.fragment_business_layout.setOnRefreshListener(this);
							listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									MyLogUtils.i(TAG,"arg3:"+arg3);
									// The row id is used as the index into the list.
									ForumReleaseVo vo =  mlist_reslease.get((int) arg3);
									if (vo!=null) {
										ForumReleaseBean forumReleaseBean = vo.getForumReleaseBean();
										if (forumReleaseBean!=null) {
											try {
												// The post id is held as a string; a non-numeric id
												// fails here and is only logged, and ids of zero or
												// less open nothing.
												int id =  Integer.parseInt(forumReleaseBean.getId());
												if (id>0) {
													Intent intent = new Intent();
													intent.setAction("com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity");
													intent.putExtra("intent_forum_release_id", id);
													startActivity(intent);
												}
											} catch (Exception e) {
												MyLogUtils.e(TAG, e.getMessage());
											}
										}
									}
								}
							});
							pageNum = 1;
							logic_forum.getForumCollect(userBean.getId()+"", pageNum+"");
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
			// This can run before onCreateView while init is still false; nothing loads then until
			// onResume arms it.
			getdata();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.e(TAG, "BusinessFragment------onResume");
		// Re-armed only while visible, so coming back to the screen reloads page 1, and an
		// off-screen page waits for setUserVisibleHint.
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

	@Override
	protected void handleStateMessage(Message msg) {
		// Every reply ends the progress dialog and the pull gesture first, whichever case follows.
		ProgressUtils.stopProgressDlg();
		if (this.fragment_business_layout!=null) {
			this.fragment_business_layout.refreshFinish(0);
		}
		switch (msg.what) {
		case Constant_Message.IMessage_Forum.GETCOLLECT_OK_MSG:
			if (null!=msg.obj) {
				List<ForumReleaseVo> mlist_msg = (List<ForumReleaseVo>) msg.obj;
				if (mlist_reslease==null) {
					mlist_reslease = new ArrayList<ForumReleaseVo>();
				}
				// After an error has left pageNum at 0, a success counts as page 1, which keeps
				// the modulo below from dividing by zero.
				if (pageNum<=0) {
					pageNum = 1;
				}
				// Entries equal to incoming ones are dropped before appending, so a page fetched
				// twice is not listed twice; those entries move to the end.
				mlist_reslease.removeAll(mlist_msg);
				mlist_reslease.addAll(mlist_msg);
				
				int num =mlist_reslease.size();
				// a page holds 10 items; a partial page means there is no next page yet
				int total = num%(pageNum*Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:10num:"+num+" total:"+total+" pagenum:"+pageNum);
				// With page size P, pageNum 2 and P+5 items give a remainder of 5, so pageNum
				// drops to 1 and the next load-more asks for page 2 again; an exact multiple keeps
				// pageNum.
				if (total!=0) {
					pageNum--;
				}
				adapter_forum.notifyDataSetChanged();
			}
			break;
		case Constant_Message.IMessage_Forum.GETCOLLECT_ERR_MSG:
			// Undoes onLoadMore's increment so the failed page is asked for again, never going
			// below 0.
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
		logic_forum = (IForumLogic) getLogicByInterfaceClass(IForumLogic.class);
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!CheckUtils.isEmpty(type)) {
			if (type.equals("2")) {
				// Page 1 after clearing rebuilds the list from scratch; before any list exists, no
				// request is made.
				pageNum = 1;
				if (mlist_reslease!=null) {
					mlist_reslease.clear();
					adapter_forum.notifyDataSetChanged();
					logic_forum.getForumCollect(userBean.getId()+"", pageNum+"");
				}
			}else {
				// Any other flag has nothing to load, so the gesture is ended at once.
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
			if (type.equals("2")) {
				// Raised before the reply arrives; handleStateMessage lowers it again on a partial
				// page or an error.
				pageNum+=1;
				logic_forum.getForumCollect(userBean.getId()+"", pageNum+"");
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
