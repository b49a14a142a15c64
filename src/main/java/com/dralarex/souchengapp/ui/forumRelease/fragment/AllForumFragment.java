/*
 * Shows one forum's posts in a pull-to-refresh list whose header holds the forum's picture, name,
 * owner, post count and pinned posts. onCreateView builds the views. initData then reads the forum
 * from the host intent, fills the header and asks the logic layer for the pinned posts and page 1.
 * Results come back through handleStateMessage, which appends list pages and rebuilds the pinned
 * rows. Refresh, load-more and the result handler all share pagenum: it is advanced before a
 * request and stepped back when a page fails or comes back short. Tapping a row or a pinned post
 * opens its detail screen.
 */
package com.dralarex.souchengapp.ui.forumRelease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.flowlayout.FlowLayout;
import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumBean;
import com.dralarex.souchengapp.bean.ForumReleaseBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.ui.forumRelease.fragment.adapter.Adapter_AllForum;
import com.dralarex.souchengapp.vo.ForumReleaseVo;
import com.dralarex.souchengapp.vo.ForumReleseTopVo;
import com.dralarex.souchengapp.vo.ForumVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部帖子的fragment
 */
public class AllForumFragment extends BaseFragment implements Constant_Action,Constant.IForum,Constant_Message.IMessage_Forum,PullToRefreshLayout.OnRefreshListener{
	private final String TAG=AllForumFragment.class.getSimpleName();
	/**
	 * One shared instance is reused across tab switches until its host is destroyed. Its views are
	 * rebuilt in each onCreateView.
	 */
	private static AllForumFragment allFragment=null;
	private PullToRefreshLayout fragment_business_layout;
	private PullListView listview_business;
	private Adapter_AllForum adapter;//全部帖子适配器
	private List<ForumReleaseVo> mlist_vo;//全部帖子
	private ForumVo mForumVo;//帖子大分类
	/**
	 * Id of the forum whose posts are loaded. It is kept on the shared instance, so a later
	 * initData without a forum extra can reload from it.
	 */
	private String mForumId;
	//全部帖子顶部布局
	private ImageView item_tribune_all_top_picture;//分类图片
	private TextView item_tribune_all_top_name;//分类名称
	private TextView item_tribune_all_top_username;//分类人
	private TextView item_tribune_all_top_comment_num;//评论个数
	private FlowLayout item_tribune_all_top_comment_num_add_zhiding;//置顶帖子
	private IForumLogic logic;//逻辑层接口
	/**页数**/
	private int pagenum=1;
	/**
	 * Lazily creates the shared instance. The same object is returned until onDestroy clears it.
	 */
	public static AllForumFragment getIntance()
	{
		if(allFragment==null)
		{
			allFragment=new AllForumFragment();
		}
		return allFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initData uses the views found by initView, and the listeners are set only
		// after the adapter exists.
		View view=inflater.inflate(R.layout.fragment_business, container,false);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	private void initListener() {
		fragment_business_layout.setOnRefreshListener(this);
		listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {	
				MyLogUtils.i(TAG, "arg3:"+rowId);
				// The header row reports id -1 and is skipped. Other row ids are used as indexes
				// into mlist_vo.
				if(rowId!=-1)
				{
					ForumReleaseVo vo=mlist_vo.get((int) rowId);
					if(vo!=null)
					{
						ForumReleaseBean forumReleaseBean=vo.getForumReleaseBean();
						if(forumReleaseBean!=null)
						{
							int id=0;
							try{
								// A non-numeric post id throws here and is only logged. Ids of
								// zero or below open nothing.
								id=Integer.parseInt(forumReleaseBean.getId());
								
								//进入帖子详情
								if(id>0)
								{
									Intent intent=new Intent();
									intent.setAction("com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity");
									intent.putExtra("intent_forum_release_id", id);
									startActivity(intent);
								}
							}
							catch(Exception e)
							{
								MyLogUtils.e(TAG, e.getMessage());
							}
						}
					}
				}
			}
		});
	}

	private void initView(View view) {
		try {
			ViewUtils.initView(this,view);
			fragment_business_layout=(PullToRefreshLayout)view.findViewById(R.id.fragment_business_layout);
			listview_business=(PullListView)view.findViewById(R.id.listview_business);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() {
		// initData runs from each onCreateView, on a new list view, which gets the header once. Its
		// field references are set on that pass.
		if(listview_business.getHeaderViewsCount()<=0)
		{
			LinearLayout top_view=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tribune_all_top, null);
			item_tribune_all_top_picture=(ImageView)top_view.findViewById(R.id.item_tribune_all_top_picture);
			item_tribune_all_top_name=(TextView)top_view.findViewById(R.id.item_tribune_all_top_name);
			item_tribune_all_top_username=(TextView)top_view.findViewById(R.id.item_tribune_all_top_username);
			item_tribune_all_top_comment_num=(TextView)top_view.findViewById(R.id.item_tribune_all_top_comment_num);
			item_tribune_all_top_comment_num_add_zhiding=(FlowLayout)top_view.findViewById(R.id.item_tribune_all_top_comment_num_add_zhiding);
			listview_business.addHeaderView(top_view);
		}
		/**初始化帖子列表信息**/
		mlist_vo=new ArrayList<ForumReleaseVo>();
		adapter=new Adapter_AllForum(getActivity(), mlist_vo);
		listview_business.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		Serializable obj=getActivity().getIntent().getSerializableExtra("intent_forum");
		// A forum passed by the host activity triggers a full load: header text, pinned posts and
		// page 1. A blank forum id fills the header but requests nothing.
		if(obj!=null&&obj instanceof ForumVo)//判断类型是否匹配
		{
			mForumVo=(ForumVo) obj;
			if(mForumVo!=null)
			{
				ForumBean forumBean=mForumVo.getForumBean();
				if(forumBean!=null)
				{
					//图片
					if(!CheckUtils.isEmpty(forumBean.getPicture()))
					{
						String path="http://203.0.113.10:8081/souchengApp/images/"+forumBean.getPicture();
						ImageLoader.getInstance().displayImage(path, item_tribune_all_top_picture,MCActivityManager.businesslist_options);
					}
					else
					{
						item_tribune_all_top_picture.setImageResource(R.drawable.businesslist_default);
					}
					
					//贴子名
					if(!CheckUtils.isEmpty(forumBean.getName()))
					{
						item_tribune_all_top_name.setText(forumBean.getName());
					}
					//贴子主人
					UserBean userBean=mForumVo.getUserBean();
					if(userBean!=null&&!CheckUtils.isEmpty(userBean.getName()))
					{
						item_tribune_all_top_username.setText(userBean.getName());
					}
					
					//贴子数
					String total=mForumVo.getReleaseTotal();
					item_tribune_all_top_comment_num.setText(total);
					
					if(!CheckUtils.isEmpty(forumBean.getId()))
					{
						mForumId=forumBean.getId();
						
						ProgressUtils.showProgressDlg(R.string.string_taost_find_forum, getActivity());
						/**获取置顶帖子**/
						logic.getForumTopReleaseList(mForumId);
						/**获取贴子列表**/
						pagenum=1;
						logic.getForumReleaseList(mForumId, pagenum+"");
					}
				}
			}
		}
		else
		{
			// Without a forum extra, page 1 is reloaded only if a forum id was kept from an
			// earlier pass.
			MyLogUtils.i(TAG, "=----------------新刷新--------------");
			/**获取贴子列表**/
			if(mForumId!=null)
			{
				int id=Integer.parseInt(mForumId);
				if(id>0)
				{
					pagenum=1;
					logic.getForumReleaseList(mForumId, pagenum+"");
				}
			}
		}
		
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		// Every message, success or failure, ends the pull animation and closes the progress
		// dialog.
		fragment_business_layout.refreshFinish(0);
		ProgressUtils.stopProgressDlg();
		List<ForumReleaseVo> mlist_msg;
		int total;
		switch (msg.what) {
		/**获取帖子成功**/
		case FORUMREALSE_LIST_OK_MSG:
			MyLogUtils.i(TAG, "-----帖子获取成功--------------");
			if(msg.obj!=null)
			{
				mlist_msg=(List<ForumReleaseVo>) msg.obj;
				if(mlist_vo==null)
				{
					mlist_vo=new ArrayList<ForumReleaseVo>();
				}
				if(pagenum<=0)
				{
					pagenum=1;
				}
				// Entries equal to incoming ones are dropped first and then the incoming page is
				// appended, so a page fetched twice is not listed twice.
				mlist_vo.removeAll(mlist_msg);
				mlist_vo.addAll(mlist_msg);
				final int num=mlist_vo.size();
				//每页10条，不足一整页时页数回退
				total=num%(pagenum*Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:10num:"+num+" total:"+total+" pagenum:"+pagenum);
				if(total!=0)
				{
					pagenum--;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		/**帖子获取失败**/
		case FORUMREALSE_LIST_ERR_MSG:
			MyLogUtils.i(TAG, "-----帖子获取失败--------------");
			// A failed request undoes the page advance but never goes below 0. The success branch
			// lifts 0 back to 1.
			pagenum--;
			if(pagenum<=0)
			{
				pagenum=0;
			}
			break;
			
		/**置顶帖子获取成功**/
		case FORUMREALSE_TOP_LIST_OK_MSG:
			MyLogUtils.i(TAG, "-----置顶帖子获取成功--------------");
			if(msg.obj!=null)
			{
				List<ForumReleseTopVo> mlist=(List<ForumReleseTopVo>) msg.obj;
				try{
					// Errors while building the pinned rows are swallowed, leaving whatever rows
					// were already added.
					initTopRealse(mlist);
				}catch(Exception e)
				{
					
				}
			}
			break;
		/**置顶帖子获取失败**/
		case FORUMREALSE_TOP_LIST_ERR_MSG:
			MyLogUtils.i(TAG, "-----置顶帖子获取失败--------------");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the pinned rows. It clears the flow layout, then adds one row per entry with its
	 * title and comment count; a row with no title keeps the layout's own text. Each row opens
	 * that post's detail screen when tapped.
	 */
	private void initTopRealse(List<ForumReleseTopVo> mlist) {
		if(item_tribune_all_top_comment_num_add_zhiding!=null)
		{
			item_tribune_all_top_comment_num_add_zhiding.removeAllViews();
		}
		for(int i=0;mlist!=null&&i<mlist.size();i++)
		{
			LinearLayout zhiding_layout=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tribune_all_zhiding, null);
			TextView item_tribune_all_zhiding_title=(TextView)zhiding_layout.findViewById(R.id.item_tribune_all_zhiding_title);
			TextView item_tribune_all_zhiding_comment_num=(TextView)zhiding_layout.findViewById(R.id.item_tribune_all_zhiding_comment_num);
			final ForumReleseTopVo vo=mlist.get(i);
			if(vo!=null&&!CheckUtils.isEmpty(vo.getTitle()))
			{
				item_tribune_all_zhiding_title.setText(vo.getTitle());
			}
			/**评论个数**/
			item_tribune_all_zhiding_comment_num.setText(vo.getCommentCount()+"");
			
			if(item_tribune_all_top_comment_num_add_zhiding!=null)
			{
				item_tribune_all_top_comment_num_add_zhiding.addView(zhiding_layout);
			}
			
			zhiding_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity");
					intent.putExtra("intent_forum_release_id", vo.getId());
					startActivity(intent);
				}
			});
		}
		
	}
	@Override
	protected void initLogic() {
		logic=(IForumLogic) getLogicByInterfaceClass(IForumLogic.class);
	}
	
	public void onKeyDown(int keyCode, KeyEvent event) {
		// When called with the back key, it finishes the whole host activity, not just this
		// fragment.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			getActivity().finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The host is gone: the next host gets a new instance, not this one with its old views.
		if(allFragment==this)
		{
			allFragment=null;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		/**获取贴子列表**/
		pagenum=1;
		// A refresh restarts at page 1 and empties the list first. Nothing is requested if the
		// list was never created.
		if(mlist_vo!=null)
		{
			mlist_vo.clear();
			adapter.notifyDataSetChanged();
			logic.getForumReleaseList(mForumId, pagenum+"");
		}
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {	
		/**获取贴子列表**/
		pagenum+=1;
		// The page was advanced before this request. handleStateMessage steps it back on failure
		// or on a short page.
		logic.getForumReleaseList(mForumId, pagenum+"");
	}
}
