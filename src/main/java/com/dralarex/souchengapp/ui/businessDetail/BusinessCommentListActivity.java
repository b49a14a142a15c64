/*
 * One list screen shows comments for either a merchant or a news item, depending on which id extra
 * is present. initData picks the branch, installs the matching adapter over an empty list, shows a
 * progress dialog and sends the request. handleStateMessage closes the dialog and fills whichever
 * list the reply belongs to. Only one of the two list/adapter pairs is set up per visit.
 */
package com.dralarex.souchengapp.ui.businessDetail;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.ui.businessDetail.adapter.Adapter_Commonet;
import com.dralarex.souchengapp.ui.businessDetail.adapter.Adapter_Commonet_news;
import com.dralarex.souchengapp.vo.BusinessCommentVo;
import com.dralarex.souchengapp.vo.NewsCommentVo;

import java.util.ArrayList;
import java.util.List;

public class BusinessCommentListActivity extends BasicActivity implements
		View.OnClickListener {
	private ImageView layout_top_comment_list_return;

	private ListView activity_listview_listview;

	private Adapter_Commonet adapter;
	/**
	 * Business comment rows; the adapter holds this same list instance.
	 */
	private List<BusinessCommentVo> mlist;
	private IBusinessLogic logic;
	private INewsLogic newsLogic;
	private Adapter_Commonet_news adapter_news;
	/**
	 * News comment rows, used only in the news branch.
	 */
	private List<NewsCommentVo> mlist_news;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_listview);

	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);

	}

	@Override
	public void initListeners() {
		layout_top_comment_list_return.setOnClickListener(this);

	}

	@Override
	public void initData() {
		int id = getIntent().getIntExtra("intent_businessdetail_id", -1);
		// A missing business id (default -1) selects the news branch; an id of 0 still counts as a
		// business id.
		if (id < 0) {
			// If the news extra is also absent, the request is still sent, with "-1".
			id = getIntent().getIntExtra("intent_news_id", -1);
			mlist_news = new ArrayList<NewsCommentVo>();
			adapter_news = new Adapter_Commonet_news(mlist_news, this);
			activity_listview_listview.setAdapter(adapter_news);
			adapter_news.notifyDataSetChanged();
			// The dialog stays open until any reply reaches handleStateMessage.
			ProgressUtils.showProgressDlg("正在加载中", this);
			newsLogic.getNewsCommentById(id + "");
		} else {
			mlist = new ArrayList<BusinessCommentVo>();
			adapter = new Adapter_Commonet(mlist, this);
			activity_listview_listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getbusinessCommentById(id + "");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		// Stopping the dialog before the switch means every reply, including unknown codes, closes
		// it.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// GETBUSINESSCOMMENT_* answer the business request and GETCOMMENT_* the news request. Both non-list
		// codes show the same "no comments" toast.
		case Constant_Message.IMessage_Business.GETBUSINESSCOMMENT_ERR_MSG:
			showToast("暂无评论", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_Business.GETBUSINESSCOMMENT_OK_MSG:
			if (msg.obj != null) {
				if (mlist == null) {
					mlist = new ArrayList<BusinessCommentVo>();
				}
				// Clear then addAll replaces the rows, so a repeated reply does not duplicate
				// them.
				mlist.clear();
				mlist.addAll((List<BusinessCommentVo>) msg.obj);
				// The adapter was built over this list in initData, so notifying redraws the new
				// rows.
				adapter.notifyDataSetChanged();
			}
			break;
		case Constant_Message.IMessage_News.GETCOMMENT_ERR_MSG:
			showToast("暂无评论", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_News.GETCOMMENT_OK_MSG:
			if (msg.obj != null) {
				if (mlist_news == null) {
					mlist_news = new ArrayList<NewsCommentVo>();
				}
				mlist_news.clear();
				// Same replace-and-notify step as the business branch, using the news list and
				// adapter.
				mlist_news.addAll((List<NewsCommentVo>) msg.obj);
				adapter_news.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_comment_list_return:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initLogic() {
		// Both logic objects are fetched because the branch is only chosen later, in initData.
		logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		newsLogic = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
	}

}
