/*
 * Shows, inside a host activity, the posts the logged-in user published in one forum. They appear
 * in a pull-to-refresh list with a header that describes that forum. The forum comes from the host
 * activity's intent and the user from shared storage; initData reads both, fills the header and
 * asks IForumLogic for page 1. onRefresh restarts at page 1, onLoadMore asks for the next page,
 * and handleStateMessage merges each returned page into mlist_vo and corrects pagenum. Tapping a
 * post opens its detail screen through an implicit intent that carries the post id.
 */
package com.dralarex.souchengapp.ui.forumRelease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.ui.forumRelease.fragment.adapter.Adapter_AllForum;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.ForumReleaseVo;
import com.dralarex.souchengapp.vo.ForumVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeForumFragment extends BaseFragment implements		PullToRefreshLayout.OnRefreshListener ,Constant.IForum, Constant_Message.IMessage_Forum{
	private final String TAG = MeForumFragment.class.getSimpleName();
	private PullToRefreshLayout fragment_business_layout;
	private PullListView listview_business;
	private IForumLogic logic;
	private UserBean user_me;
	private String mForumId;
	private Adapter_AllForum adapter;//帖子发布列表适配器
	private List<ForumReleaseVo> mlist_vo;//发表帖子列表 对象数组
	/**
	 * Last page requested. It is raised before a load more and lowered again when a page comes
	 * back short or fails, so the same page is asked for next time.
	 */
	private int pagenum = 1;// 页码 - 用户返回不同数据

	private ImageView item_tribune_all_top_picture;//父论坛/子论坛 图
	private TextView item_tribune_all_top_name;//父论坛/子论坛 名 
	private TextView item_tribune_all_top_username;//父论坛/子论坛 名  - 用户(名)
	private TextView item_tribune_all_top_comment_num;//帖子数量
	private FlowLayout item_tribune_all_top_comment_num_add_zhiding;//此发表向来置顶按钮 

	private ForumVo mForumVo;//论坛圈子 对象

	private static MeForumFragment meFragment;

	/**
	 * Returns one shared instance, created on the first call and kept until its host is destroyed.
	 */
	public static MeForumFragment getIntance(){
		if(null == meFragment){
			meFragment = new MeForumFragment();
		}
		return meFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment_business = inflater.inflate(R.layout.fragment_business, container, false);
		initView(fragment_business);
		initData();
		initListener();
		return fragment_business;
	}

	private void initListener() {//监听器的编写
		fragment_business_layout.setOnRefreshListener(this);
		listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				MyLogUtils.i(TAG, "arg3:"+rowId);
				// Header rows report id -1, so taps on the forum header are ignored; any other row
				// id is used directly as an index into mlist_vo.
				if(rowId != -1){
					ForumReleaseVo vo = mlist_vo.get((int)rowId);
					if(null != vo){
						ForumReleaseBean forumReleaseBean = vo.getForumReleaseBean();															
						if(null != forumReleaseBean){
							try {
								// A non-numeric id throws and is only logged; ids of zero or below
								// open nothing.
								int id = Integer.parseInt(forumReleaseBean.getId());
								if(id > 0){//跳转到下一个页面 - 查看详情   项目ID
									Intent intent = new Intent();  
									intent.setAction("com.dralarex.souchengapp.ui.forumreleasedetail.forumreleasedetailactivity");
									intent.putExtra("intent_forum_release_id", id);//携带     帖子ID																
									startActivity(intent);
								}
							} catch (Exception e) {
								MyLogUtils.e(TAG, e.getMessage());
								
							}
						}
					}
				}
			}      
		});
	}


	//初始化 视图
	private void initView(View _fragment_business) {
		try {
			ViewUtils.initView(MeForumFragment.this, _fragment_business);
			fragment_business_layout = (PullToRefreshLayout)_fragment_business.findViewById(R.id.fragment_business_layout);
			listview_business = (PullListView)_fragment_business.findViewById(R.id.listview_business);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化 数据
	private void initData() {
		// initData also runs from onResume while no user was read, so the header is added only on
		// the first pass.
		if(listview_business.getHeaderViewsCount() <= 0){
			LinearLayout _header = (LinearLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.item_tribune_all_top, null);		

			item_tribune_all_top_picture = (ImageView)_header.findViewById(R.id.item_tribune_all_top_picture);
			item_tribune_all_top_name = (TextView)_header.findViewById(R.id.item_tribune_all_top_name);
			item_tribune_all_top_username = (TextView)_header.findViewById(R.id.item_tribune_all_top_username);
			item_tribune_all_top_comment_num = (TextView)_header.findViewById(R.id.item_tribune_all_top_comment_num);
			item_tribune_all_top_comment_num_add_zhiding = (FlowLayout)_header.findViewById(R.id.item_tribune_all_top_comment_num_add_zhiding);
			item_tribune_all_top_comment_num_add_zhiding.setVisibility(View.GONE);			
			listview_business.addHeaderView(_header);			
		}

		// Each run binds the adapter to a fresh empty list, so entries shown before are dropped
		// until the next response is merged in.
		mlist_vo = new ArrayList<ForumReleaseVo>();
		adapter = new Adapter_AllForum(getActivity(),mlist_vo);
		listview_business.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Without a ForumVo extra, mForumId stays unset and no request is made, here or on refresh
		// and load more.
		Serializable obj = getActivity().getIntent().getSerializableExtra("intent_forum");
		if(obj != null && obj instanceof ForumVo){
			mForumVo = (ForumVo)obj;
			if(mForumVo != null){				
				ForumBean forumBean = mForumVo.getForumBean();
				if(forumBean != null ){
					// The header image is fetched from the server by the stored picture name; an
					// empty name shows the bundled default instead.
					if(!CheckUtils.isEmpty(forumBean.getPicture())){
						String _url = "http://203.0.113.10:8081/souchengApp/images/"+forumBean.getPicture();
						ImageLoader.getInstance().displayImage(_url,item_tribune_all_top_picture, MCActivityManager.businesslist_options);
					}else{
						item_tribune_all_top_picture.setImageResource(R.drawable.businesslist_default);
					}
					
					if(!CheckUtils.isEmpty(forumBean.getName())){
						item_tribune_all_top_name.setText(forumBean.getName());
					}
				
					UserBean userBean = mForumVo.getUserBean();
					if(userBean != null){
						if(!CheckUtils.isEmpty(userBean.getName())){
							item_tribune_all_top_username.setText(userBean.getName());							
						}
					}
					String _ReleaseTotal = mForumVo.getReleaseTotal();
    				item_tribune_all_top_comment_num.setText(_ReleaseTotal);

					// Set only when the ForumBean exists; this id is the key for every later
					// request.
					this.mForumId = forumBean.getId();
						
				}
			}

		}

		try {//获取个人信息
			// If reading the user throws, user_me stays null and nothing is requested, so onResume
			// will run initData again.
			user_me = SharedUtils.getUser(getActivity());

			if(!CheckUtils.isEmpty(mForumId)){
				ProgressUtils.showProgressDlg(R.string.string_taost_find_forum, this.getActivity());
				pagenum = 1;
				// logic must already be set by initLogic at this point. The user id, forum id and
				// page number are all passed as strings.
				logic.getForumReleaseByUserForm(user_me.getId()+"", mForumId,pagenum+"");
			}

		} catch (MySharedException e) {MyLogUtils.e(TAG, e.getMessage());}
	}	

	@Override
	protected void handleStateMessage(Message msg) {//处理 集合
		// Every message ends both the pull and the load-more animation, including message types
		// this switch ignores.
		fragment_business_layout.refreshFinish(0);
		switch (msg.what) {//获取我发布列表成功
		case FORUMREALSE_ME_LIST_OK_MSG:
MyLogUtils.i(TAG, "-------\u83b7\u53d6 \u6211\u53d1\u5e03\u5217\u8868\u6210\u529f");
			if(null != msg.obj){
				@SuppressWarnings("unchecked")List<ForumReleaseVo> mlist_msg = (List<ForumReleaseVo>)msg.obj;
				if(null == mlist_vo){mlist_vo = new ArrayList<ForumReleaseVo>();}
				if(pagenum <= 0){pagenum = 1;}
				// Entries equal (by equals) to incoming ones are removed first, so a page fetched
				// again is moved to the end rather than duplicated.
				mlist_vo.removeAll(mlist_msg);
				mlist_vo.addAll(mlist_msg);
				int num = mlist_vo.size();
				// Detects a short page. With page size P, after page 2 with 2P items the remainder
				// is 0 and pagenum stays 2. With more than P but fewer than 2P items the remainder
				// is nonzero, pagenum drops to 1, and the next load more asks for page 2 again.
				int total = num%(pagenum*Constant.PAGENUM);
				MyLogUtils.e(TAG, "Constant:10num:"+num+" total:"+total+" pagenum:"+pagenum);
				if(total !=0){
					pagenum--;        			
				}

				adapter.notifyDataSetChanged();

			}

			break;//获取我发布列表 -- 失败
		case FORUMREALSE_ME_LIST_ERR_MSG:			
			MyLogUtils.i(TAG, "--------\u83b7\u53d6 \u6211\u53d1\u5e03\u5217\u8868\u5931\u8d25");
			// Undoes the increment from onLoadMore so a retry asks for the same page; the floor of
			// 0 is lifted back to 1 by the success branch.
			pagenum -- ;if(pagenum <= 0){pagenum = 0;}
			break;
		default:break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Loads again only while no user was read, so a login made meanwhile takes effect and the
		// pages already loaded stay.
		if(null == user_me){
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The host is gone: the next host gets a new instance, not this one with its old views.
		if(meFragment == this){
			meFragment = null;
		}
	}

	@Override
	protected void initLogic() {
		// The logic is looked up by interface; initData and both refresh handlers call it without
		// a null check.
		logic = (IForumLogic)getLogicByInterfaceClass(IForumLogic.class);
	}



@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Without a user or a forum there is nothing to reload, so the spinner is stopped at once.
		if(null != user_me && !CheckUtils.isEmpty(mForumId)){
			pagenum = 1;
			if(null != mlist_vo){
				// The list is emptied and redrawn before the request, so page 1 is merged into an
				// empty list.
				mlist_vo.clear();
				adapter.notifyDataSetChanged();
				logic.getForumReleaseByUserForm(user_me.getId()+"", mForumId,pagenum+"");
				//下拉刷新
			}
		}else{
			pullToRefreshLayout.refreshFinish(0);
		}
	
}


	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(null != user_me && !CheckUtils.isEmpty(mForumId)){
			// Incremented before the request; handleStateMessage steps it back if the page comes
			// back short or the request fails.
			++pagenum;					
			logic.getForumReleaseByUserForm(user_me.getId()+"", mForumId,pagenum+"");
		}else{
			pullToRefreshLayout.refreshFinish(0);
		}
	}
}
