/*
 * Shows one news item and lets the user collect it, share it or go to its comments. initData reads
 * the id and asks welcomeLogic whether the stored user has already collected the item. onResume
 * then requests the detail and the comments every time the screen comes back. All replies arrive
 * as Messages in handleStateMessage, which sends them to setDetail, setComment or setStar
 * according to msg.what. mStar decides whether a star tap adds or removes the collection, and
 * mShare links a share tap to the download-address reply that supplies the text to share.
 */
package com.dralarex.souchengapp.ui.newsDetail;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.NewsBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.ui.businessDetail.adapter.Adapter_Commonet_news;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.NewsBeanVo;
import com.dralarex.souchengapp.vo.NewsCommentVo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 资讯详情: one news item (int extra "intent_news_id") with title, author, time, text and picture,
 * the comment count and the latest comments; opens all comments or adds one, collects, shares.
 */
public class NewsDetailActivity extends BasicActivity implements
		View.OnClickListener, Constant_Action, Constant.INews {
	private View layout_top_news_detail_return;
	private View layout_top_news_shared;
	private ImageView layout_top_news_star;
	private TextView activity_news_detail_title;
	private TextView activity_news_detail_username;
	private TextView activity_news_detail_createtime;
	private TextView activity_news_detail_comment_num;
	private WebView activity_news_detail_recommod;
	private LinearLayout activity_news_detail_commone_layout_add;
	private View activity_news_detail_commone_layout_list;
	private View activity_new_detail_comment_add;

	/**
	 * The share controller, created once for each activity instance. The share text is set on it
	 * just before the panel opens.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private INewsLogic logic;
	private IWelcomeLogic welcomeLogic;
	/**
	 * -1 when the intent has no news id. Every request is guarded by id > 0, so 0 or a missing id
	 * leaves the screen empty.
	 */
	private int id;
	// 收藏状态
	private boolean mStar;
	// UPDATE_OK_MSG is broadcast, so only a share this screen asked for opens the panel
	private boolean mShare;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_news_detail);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_news_detail_return.setOnClickListener(this);
		layout_top_news_shared.setOnClickListener(this);
		layout_top_news_star.setOnClickListener(this);
		activity_news_detail_commone_layout_list.setOnClickListener(this);
		activity_new_detail_comment_add.setOnClickListener(this);
	}

	@Override
	public void initData() {
		id = getIntent().getIntExtra(INTENT_NEWS_ID, -1);
		if (id > 0) {
			try {
				// When no user is stored, the MySharedException skips the collected check. mStar
				// then stays false and the star is never updated from the server.
				UserBean userBean = SharedUtils.getUser(this);
				welcomeLogic.getStart(id + "", userBean.getId() + "", Constant.ICollect.COLLECT_NEWS);
			} catch (MySharedException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回时重新加载，显示新的评论和评论数
		if (id > 0) {
			// One dialog covers both requests. handleStateMessage closes it on any message, so it
			// disappears as soon as the first reply arrives.
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getNewsDetail(id + "");
			logic.getNewsCommentById(id + "");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		// Runs for every message, including the collected-state and share-address replies, so no
		// progress dialog outlives a reply.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// 详情
		case Constant_Message.IMessage_News.GETNEWSDETAIL_OK_MSG:
			// The type check also drops a null payload, which leaves the previously shown detail
			// in place.
			if (msg.obj instanceof NewsBeanVo) {
				setDetail((NewsBeanVo) msg.obj);
			}
			break;
		case Constant_Message.IMessage_News.GETNEWSDETAIL_ERR_MSG:
			showToast("获取详情失败", Toast.LENGTH_SHORT);
			break;
		// 评论
		case Constant_Message.IMessage_News.GETCOMMENT_OK_MSG:
			// Only the List type is checked. The elements are assumed to be NewsCommentVo when
			// setComment builds rows from them.
			if (msg.obj instanceof List<?>) {
				setComment((List<NewsCommentVo>) msg.obj);
			}
			break;
		case Constant_Message.IMessage_News.GETCOMMENT_ERR_MSG:
			// Clears the comments shown earlier, so an error never leaves an out-of-date list on
			// screen.
			activity_news_detail_commone_layout_add.removeAllViews();
			break;
		// 收藏
		case Constant_Message.IMessage_News.ADDSTART_OK_MSG:
			showToast("成功", Toast.LENGTH_SHORT);
			setStar(true);
			break;
		// A successful get-start reply means the item is already collected.
		case Constant_Message.IMessage_Welcome.GETSTART_OK_MSG:
			setStar(true);
			break;
		case Constant_Message.IMessage_News.ADDSTART_ERR_MSG:
			showToast("收藏失败", Toast.LENGTH_SHORT);
			break;
		// A failed collected-check and a successful removal both mean the item is not collected,
		// so both turn the star off.
		case Constant_Message.IMessage_Welcome.GETSTART_ERR_MSG:
		case Constant_Message.IMessage_Welcome.DELETESTART_OK_MSG:
			setStar(false);
			break;
		// 分享地址
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			// Acts only while mShare is set, so replies this screen did not ask for are ignored.
			// The flag is cleared before the panel opens, so one tap opens exactly one panel.
			if (mShare && msg.obj != null) {
				mShare = false;
				// The shared text is SHARED_TEXT followed by the url of the first DownloadBean in
				// the reply.
				DownloadBean bean = ((List<DownloadBean>) msg.obj).get(0);
				mController.setShareContent(Constant.IShared.SHARED_TEXT
						+ bean.getUrl());
				mController.openShare(this, false);
			}
			break;
		case Constant_Message.IMessage_Welcome.UPDATE_ERR_MSG:
			mShare = false;
			break;
		}
	}

	/**
	 * Keeps mStar and the star icon in step. onClick reads mStar to choose between adding and
	 * removing.
	 */
	private void setStar(boolean star) {
		mStar = star;
		layout_top_news_star.setImageResource(star ? R.drawable.star_on
				: R.drawable.star_off);
	}

	/**
	 * The author name and the comment count are set before the NewsBean null check, so they appear
	 * even when the bean is missing. Any empty value leaves its view unchanged.
	 */
	private void setDetail(NewsBeanVo vo) {
		NewsBean bean = vo.getNewsBean();
		if (vo.getUserBean() != null
				&& !CheckUtils.isEmpty(vo.getUserBean().getName())) {
			activity_news_detail_username.setText(vo.getUserBean().getName());
		}
		activity_news_detail_comment_num.setText("评论 "
				+ vo.getComment_total());
		if (bean == null) {
			return;
		}
		if (!CheckUtils.isEmpty(bean.getName())) {
			activity_news_detail_title.setText(bean.getName());
		}
		if (!CheckUtils.isEmpty(bean.getCreate_time())) {
			activity_news_detail_createtime.setText(bean.getCreate_time());
		}
		// 正文（可含HTML），有图片时放在正文前
		String html = CheckUtils.isEmpty(bean.getContent()) ? "" : bean
				.getContent();
		// The picture is prepended as a full-width img tag, so the WebView shows it above the
		// text.
		if (vo.getNewsPictureBean() != null
				&& !CheckUtils.isEmpty(vo.getNewsPictureBean().getPicture_s())) {
			html = "<img src=\"http://203.0.113.10:8081/souchengApp/images/"
					+ vo.getNewsPictureBean().getPicture_s()
					+ "\" width=\"100%\" /><br/>" + html;
		}
		// No base URL is given. The img src is already a full address, so the picture loads
		// without one.
		activity_news_detail_recommod.loadDataWithBaseURL(null, html,
				"text/html", "utf-8", null);
	}

	// 最新的三条评论
	private void setComment(List<NewsCommentVo> mlist) {
		// Cleared first, because onResume reloads the comments every time and the rows would
		// otherwise pile up.
		activity_news_detail_commone_layout_add.removeAllViews();
		Adapter_Commonet_news adapter = new Adapter_Commonet_news(mlist, this);
		// At most three rows, or fewer when the list is shorter. Each row comes from the adapter's
		// getView with no view to reuse, and is added straight into the LinearLayout.
		for (int i = 0; i < mlist.size() && i < 3; i++) {
			activity_news_detail_commone_layout_add.addView(adapter.getView(i,
					null, activity_news_detail_commone_layout_add));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_news_detail_return:
			finish();
			break;
		case R.id.layout_top_news_shared:
			// Set before the request, so handleStateMessage knows the reply belongs to this tap.
			mShare = true;
			welcomeLogic.getAppUp();
			break;
		case R.id.layout_top_news_star:
			try {
				UserBean userBean = SharedUtils.getUser(this);
				// The icon does not change here. It changes only when the add or delete reply
				// arrives and calls setStar.
				if (mStar) {
					ProgressUtils.showProgressDlg("取消收藏中", this);
					welcomeLogic.deleteStart(id + "", userBean.getId() + "", Constant.ICollect.COLLECT_NEWS);
				} else {
					ProgressUtils.showProgressDlg("正在收藏中", this);
					logic.addStart(id + "", userBean.getId() + "");
				}
			} catch (MySharedException e) {
				showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
			}
			break;
		// 全部评论 / 我要评论
		case R.id.activity_news_detail_commone_layout_list:
		case R.id.activity_new_detail_comment_add:
			Intent intent = new Intent();
			// One branch serves both views: the add view opens the comment-entry screen and the
			// list view opens the list of comments. Both screens receive the news id under
			// INTENT_NEWS_ID.
			intent.setAction(v == activity_new_detail_comment_add ? BUSINESSCOMMONT_ACTION
					: BUSINESSCOMMONTLIST_ACTION);
			intent.putExtra(INTENT_NEWS_ID, id);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initLogic() {
		// Looks up both logic objects by their interface. initData, onResume and onClick all send
		// their requests through them.
		logic = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
		welcomeLogic = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}

}
