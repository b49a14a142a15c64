/*
 * Shows forum entries in a list and opens a detail screen when one is tapped. onCreateView shows a
 * progress dialog, binds an adapter to an empty list and asks the forum logic for entries. The
 * answer arrives later in handleStateMessage, which fills that same list in place and refreshes
 * the adapter. iForumLogic must be set by initLogic before onCreateView runs, because initData
 * calls it straight away.
 */
package com.dralarex.souchengapp.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.ui.home.fragment.adapter.ForumAdapter;
import com.dralarex.souchengapp.vo.ForumVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页view子View
 */
public class ForumFragment extends BaseFragment implements Constant.IForum {

	/**
	 * Holder for getIntance; onDestroy clears it only when it still points at the instance being
	 * destroyed.
	 */
	private static ForumFragment FORUMFRAGMENT;
	/**
	 * The adapter holds this same list object, so new data is put in with clear and addAll rather
	 * than by assigning another list.
	 */
	private List<ForumVo> mlist;
	private IForumLogic iForumLogic;
	private ForumAdapter forAdapter;
	private ListView fragment_forum_listview;
	
	/**
	 * Returns the same instance on every call after the first, so all callers share one fragment
	 * and its list, until it is destroyed.
	 */
	public static ForumFragment getIntance() {
		if (FORUMFRAGMENT == null) {
			FORUMFRAGMENT = new ForumFragment();
		}
		return FORUMFRAGMENT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_forum, container, false);
		// Stopped in handleStateMessage, whatever message arrives first.
		ProgressUtils.showProgressDlg("获取论坛列表", getActivity());
		initView(view);
		initData();
		initListener(view);

		return view;
	}

	private void initView(View view) {
		try {
			ViewUtils.initView(this, view);
			fragment_forum_listview=(ListView) view.findViewById(R.id.fragment_forum_listview);
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	

	private void initData() {
		mlist=new ArrayList<ForumVo>();
		// The request is asynchronous, so the list is still empty when the adapter is built below;
		// it fills when FORUM_LIST_OK_MSG arrives.
		iForumLogic.getForumList();
		
		forAdapter=new ForumAdapter(getActivity(), mlist);
		fragment_forum_listview.setAdapter(forAdapter);
		forAdapter.notifyDataSetChanged();

	}

	private void initListener(View view) {

		fragment_forum_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes mlist directly, which lines up with the rows because the
				// adapter was built on this same list.
				ForumVo vo=mlist.get(position);
				Intent intent=new Intent();
				intent.setAction("com.dralarex.souchengapp.ui.forumRelease.forumreleaseactivity");
				intent.putExtra("intent_forum", vo);
				startActivity(intent);
				
			}
		});
	
	}
	
	

	@Override
	protected void initLogic() {
		
		iForumLogic=(IForumLogic) getLogicByInterfaceClass(IForumLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		
		// Stopped for every message, success or not, so a failure also ends the dialog.
		ProgressUtils.stopProgressDlg();
		super.handleStateMessage(msg);
		switch (msg.what) {
		case Constant_Message.IMessage_Forum.FORUM_LIST_OK_MSG:
			
			// A message with a null or non-list obj leaves the entries already shown untouched.
			if(msg.obj!=null&&msg.obj instanceof List<?>){
				
				List<ForumVo> list_msg=(List<ForumVo>) msg.obj;
				if(mlist==null){
					mlist=new ArrayList<ForumVo>();
				}
				mlist.clear();
				mlist.addAll(list_msg);
				forAdapter.notifyDataSetChanged();
			}
			
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requests the list each time the fragment comes back to the foreground, so the shown
		// entries are refreshed.
		iForumLogic.getForumList();
	}
	
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// a destroyed home screen's fragment is not kept for the next one
		if (FORUMFRAGMENT == this) {
			FORUMFRAGMENT = null;
		}
	}
}
