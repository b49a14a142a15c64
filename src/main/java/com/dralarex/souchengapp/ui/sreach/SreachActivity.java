/*
 * Searches either businesses or user commodities with the text typed in the clear-edit box, the
 * mode being picked by a radio group and kept in searchMode. A query starts from the search button
 * or from switching tabs; either way a progress dialog is shown and the text goes to
 * IBusinessLogic or IUserCommodityLogic. Results come back to handleStateMessage, which builds a
 * fresh list and adapter, puts it on the one result ListView and empties the other mode's list. A
 * row click opens the matching detail screen through an Intent action.
 */
package com.dralarex.souchengapp.ui.sreach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dralarex.frame.common.clearEdit.ClearEditText;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.ui.business.adapter.Adapter_businessList;
import com.dralarex.souchengapp.ui.news.adapter.Adapter_News;
import com.dralarex.souchengapp.ui.userCommodity.adapter.Adapter_UserCommodityList;
import com.dralarex.souchengapp.vo.NewsBeanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SreachActivity extends BasicActivity implements View.OnClickListener {
	private final String TAG = SreachActivity.class.getSimpleName();
	private ClearEditText activity_sreach_sreach;
	private RadioGroup activity_sreach_group;
	private ListView activity_sreach_listview_history;
	private ListView activity_sreach_listview_business;
	private Button activity_sreach_btn;
	private ImageView layout_top_sreach_return;
	
	private IBusinessLogic logic;

	private INewsLogic newsLogic;

	private Adapter_businessList adapter_business;

	private List<BusinessBean> mlist_business;
	
	private List<UserCommodityBean> mlist_userCommodity;
	
	private List<NewsBeanVo> mlist;

	private Adapter_News adapter_news;

	private IUserCommodityLogic logic_user;

	private Adapter_UserCommodityList adapter_user;
	
	/**
	 * 0 means business search and 1 means user-commodity search; the tab listener sets it, onClick
	 * reads it, and initData resets it to 0.
	 */
	private int searchMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_sreach);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_sreach_return.setOnClickListener(this);
		
		//搜索框，获得焦点
		activity_sreach_sreach.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			// hasFocus is not read, so the left alignment is applied on losing focus as well as
			// gaining it, and stays from then on.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//获得焦点，设置搜索样式
				activity_sreach_sreach.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
		});
		
		//设置搜索框监听
		activity_sreach_sreach.addTextChangedListener(new TextWatcher() {
			//内容改变
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search button is shown only while the box holds text, so clearing the box
				// also hides the way to start a search from onClick.
				if(TextUtils.isEmpty(s.toString())){
					activity_sreach_btn.setVisibility(View.GONE);
				}else{
					activity_sreach_btn.setVisibility(View.VISIBLE);
				}
			}
			
			//内容改变前
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			//内容改变后
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//搜索按钮
		activity_sreach_btn.setOnClickListener(this);
		
		
		//搜索结果 条目点击
		activity_sreach_listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Both result types share this ListView, and each result handler empties the other
				// list, so normally only one branch below finds a non-empty list; the row id arg3,
				// not the position arg2, is used as the list index.
				if(mlist_business!=null && !mlist_business.isEmpty()){
					//取出点击的对象
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity");
					BusinessBean info = mlist_business.get((int)arg3);
					// The whole BusinessBean travels as the extra, while the commodity branch
					// below passes only the bean's id.
					intent.putExtra("intent_businessdetail", info);
					startActivity(intent);
				}
				
				//用户商品搜索结果
				if(mlist_userCommodity!=null && !mlist_userCommodity.isEmpty()){
					//用户点击指定的 用户商品
					UserCommodityBean bean = mlist_userCommodity.get((int)arg3);
					Intent intent = new Intent();
					intent.setAction("com.dralarex.souchengapp.ui.usercommoditydetail.usercommoditydetailactivity");
					intent.putExtra("intent_usercommodity_id", bean.getId());
					startActivity(intent);
				}			
			}
		});
		
		//---------------给选项卡添加点击监听-------------------
				activity_sreach_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						String str = null;
						switch(checkedId){
						case R.id.activity_sreach_radio_business:
							//商家
							searchMode = 0;
							str = activity_sreach_sreach.getText().toString();
							if (!CheckUtils.isEmpty(str)) {
								ProgressUtils.showProgressDlg("正在搜索中", SreachActivity.this);
								logic.sreachBusiness(str);
							}
							
							break;
						case R.id.activity_sreach_radio_usercommodity:
							//用户商品
							searchMode = 1;
							str = activity_sreach_sreach.getText().toString();
							if (!CheckUtils.isEmpty(str)) {
								ProgressUtils.showProgressDlg("正在搜索中", SreachActivity.this);
								logic_user.sreachUserCommodity(str);
							}
							
							break;
						
						}
					}
				});
	}

	
	@Override
	public void initData() {
		searchMode = 0;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		//搜索商家
		case Constant_Message.IMessage_Business.SREACHBUSINESS_OK_MSG:
			if(msg.obj!=null){
				// A new list and adapter are made each time and set on the shared ListView, since
				// it may be showing the commodity adapter at this point.
				mlist_business = new ArrayList<BusinessBean>();
				mlist_business.addAll((List<BusinessBean>)msg.obj);
				adapter_business = new Adapter_businessList(mlist_business, this);
				activity_sreach_listview_business.setAdapter(adapter_business);
				adapter_business.notifyDataSetChanged();
			}
			//清空 用户商品列表
			if(mlist_userCommodity!=null){
				mlist_userCommodity.clear();
				adapter_user.notifyDataSetChanged();
			}
			break;
		case Constant_Message.IMessage_Business.SREACHBUSINESS_ERR_MSG:
			if(mlist_business!=null){
				mlist_business.clear();
				//listview 刷新
				if(adapter_business!=null)
					adapter_business.notifyDataSetChanged();
			}
			//清空 用户商品列表
			if(mlist_userCommodity!=null){
				mlist_userCommodity.clear();
				adapter_user.notifyDataSetChanged();
			}
			
			break;
			
	//用户商品搜索
		case Constant_Message.IMessage_UserCommodity.SREACH_OK_MSG:
			// A null obj leaves both lists and the shown adapter as they were.
			if(msg.obj!=null){
				mlist_userCommodity = new ArrayList<UserCommodityBean>();
				mlist_userCommodity.addAll((List<UserCommodityBean>)msg.obj);
				//核心
				adapter_user = new Adapter_UserCommodityList(mlist_userCommodity, this);
				activity_sreach_listview_business.setAdapter(adapter_user);
				adapter_user.notifyDataSetChanged();
				
				//清空商家
				if(mlist_business!=null){
					mlist_business.clear();
					
					if(adapter_business!=null)
						adapter_business.notifyDataSetChanged();
				}
			}
			
			break;
		// Clears both lists, as for SREACHBUSINESS_ERR_MSG.
		case Constant_Message.IMessage_UserCommodity.SREACH_ERR_MSG:
			//清空列表
			if(mlist_userCommodity!=null){
				mlist_userCommodity.clear();
				adapter_user.notifyDataSetChanged();
				
			}
			//清空列表
			if(mlist_business!=null){
				mlist_business.clear();
				
				if(adapter_business!=null)
					adapter_business.notifyDataSetChanged();
			}
			
			break;
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		//点击搜索
		case R.id.activity_sreach_btn:
			MyLogUtils.e(TAG, "-----------搜索--------------");
			// The text is read at click time and an empty box sends nothing, so no dialog is
			// opened that no reply would close.
			String str = activity_sreach_sreach.getText().toString();
			//搜索 参数  - 从sreach_ed 获取 当搜索内容
			switch(searchMode){
			case 0:
				//搜索商家
				if(!CheckUtils.isEmpty(str)){
					ProgressUtils.showProgressDlg("正在搜索中", this);
					logic.sreachBusiness(str);
				}
				
				break;
			case 1:
				//搜索用户商品
				if(!CheckUtils.isEmpty(str)){
					ProgressUtils.showProgressDlg("正在搜索中", this);
					logic_user.sreachUserCommodity(str);
				}
				break;
			}
			
			break;
		case R.id.layout_top_sreach_return:
			//关闭
			finish();
			break;
		}
	}

	@Override
	protected void initLogic() {
		// The search handlers call logic and logic_user, so both lookups must be done before any
		// query is started from onClick or the tab listener.
		logic = (IBusinessLogic)getLogicByInterfaceClass(IBusinessLogic.class);
		newsLogic = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
		logic_user = (IUserCommodityLogic)getLogicByInterfaceClass(IUserCommodityLogic.class);
	}	
}
