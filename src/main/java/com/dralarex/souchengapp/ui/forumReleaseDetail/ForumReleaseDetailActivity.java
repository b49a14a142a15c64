/*
 * Shows one forum post whose int id comes from the Intent. initData requests the post detail and
 * the user's collect status, and onResume reloads all comments from page one, asking for pages
 * until a short one arrives. handleStateMessage fills the header, appends comment rows built by
 * Adapter_detail into a plain LinearLayout, and updates the star. mStar mirrors the star icon and
 * chooses between collect and uncollect, while mShare lets only a share started here open the
 * panel. The more button opens a report sheet whose chosen reason is sent with the post id.
 */
package com.dralarex.souchengapp.ui.forumReleaseDetail;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.bean.ForumReleaseBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.ui.forumReleaseDetail.adapter.Adapter_detail;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.ForumCommentVo;
import com.dralarex.souchengapp.vo.ForumReleaseVo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情: one post (int extra "intent_forum_release_id") with title, author, time and its HTML
 * text with pictures, then all its comments; comment, collect, share and report (更多).
 */
public class ForumReleaseDetailActivity extends BasicActivity implements
		View.OnClickListener, Constant_Action, Constant.IForum {
	private View layout_top_forumdetail_return;
	private View layout_top_forumdetail_gengduo;
	private View layout_top_forum_shared;
	private ImageView layout_top_forum_star;
	private TextView item_forumdetail_head_title;
	private ImageView item_forumdetail_head_pircture;
	private TextView item_forumdetail_head_name;
	private TextView item_forumdetail_head_time;
	private WebView item_forumdetail_head_content;
	private LinearLayout activity_forumdetail_layout;
	private View activity_forumdetail_btn;

	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private IForumLogic logic;
	private IWelcomeLogic welcomeLogic;
	/**
	 * Post id from the Intent, -1 when absent; every load is skipped unless it is positive.
	 */
	private int id;
	/**
	 * The comment page last requested, starting at 1.
	 */
	private int pagenum = 1;
	/**
	 * All comments shown so far, in order. Adapter_detail reads this same list, so a row's index
	 * is its position here.
	 */
	private List<ForumCommentVo> mlist = new ArrayList<ForumCommentVo>();
	private Adapter_detail adapter;
	// 收藏状态
	private boolean mStar;
	// UPDATE_OK_MSG is broadcast, so only a share this screen asked for opens the panel
	private boolean mShare;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_forumdetail);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
		// The adapter receives this same mlist object, so appending to mlist before calling
		// getView makes the new item available at index size - 1.
		adapter = new Adapter_detail(this, mlist);
	}

	@Override
	public void initListeners() {
		layout_top_forumdetail_return.setOnClickListener(this);
		layout_top_forumdetail_gengduo.setOnClickListener(this);
		layout_top_forum_shared.setOnClickListener(this);
		layout_top_forum_star.setOnClickListener(this);
		activity_forumdetail_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		id = getIntent().getIntExtra(INTENT_FORUM_RELEASE_ID, -1);
		if (id > 0) {
			ProgressUtils.showProgressDlg("正在加载中", this);
			logic.getForumReleaseDetail(id + "");
			try {
				UserBean userBean = SharedUtils.getUser(this);
				// Without a logged-in user, no collect query is sent and the star keeps its
				// current icon.
				welcomeLogic.getStart(id + "", userBean.getId() + "", Constant.ICollect.COLLECT_FORUM);
			} catch (MySharedException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回时从第一页重新加载评论，显示新的评论
		if (id > 0) {
			// Clearing mlist and the layout together keeps row indexes aligned with mlist. Without
			// this, comments would show twice after returning from the comment screen.
			mlist.clear();
			activity_forumdetail_layout.removeAllViews();
			pagenum = 1;
			logic.getForumReleaseComment(id + "", pagenum + "");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		// Stops the progress dialog on any reply, including each comment page and the collect
		// status.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// 详情
		case Constant_Message.IMessage_Forum.GETFORUMREALSEDETAIL_OK_MSG:
			if (msg.obj instanceof ForumReleaseVo) {
				setDetail((ForumReleaseVo) msg.obj);
			}
			break;
		case Constant_Message.IMessage_Forum.GETFORUMREALSEDETAIL_ERR_MSG:
			showToast("获取详情失败", Toast.LENGTH_SHORT);
			break;
		// 评论：每页10条，整页时接着取下一页
		case Constant_Message.IMessage_Forum.GETFORUMCOMMENT_OK_MSG:
			if (msg.obj instanceof List<?>) {
				// Each comment is added to mlist before its row is built at the last index. A page
				// whose size reaches Constant.PAGENUM asks for the next page, and a shorter or
				// empty page ends the chain. When the total is an exact multiple of the page size,
				// one extra request comes back empty.
				List<ForumCommentVo> list = (List<ForumCommentVo>) msg.obj;
				for (ForumCommentVo vo : list) {
					mlist.add(vo);
					activity_forumdetail_layout.addView(adapter.getView(
							mlist.size() - 1, null, activity_forumdetail_layout));
				}
				if (list.size() >= Constant.PAGENUM) {
					pagenum++;
					logic.getForumReleaseComment(id + "", pagenum + "");
				}
			}
			break;
		// 收藏
		case Constant_Message.IMessage_Forum.ADDSTART_OK_MSG:
			// Only the add reply shows a toast; the status reply just sets the star on.
			showToast("成功", Toast.LENGTH_SHORT);
			setStar(true);
			break;
		case Constant_Message.IMessage_Welcome.GETSTART_OK_MSG:
			setStar(true);
			break;
		case Constant_Message.IMessage_Forum.ADDSTART_ERR_MSG:
			showToast("收藏失败", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_Welcome.GETSTART_ERR_MSG:
		// A failed status query counts as not collected, the same as a successful uncollect.
		case Constant_Message.IMessage_Welcome.DELETESTART_OK_MSG:
			setStar(false);
			break;
		// 分享地址
		case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
			// Clearing the flag before use means one tap opens at most one panel. The share text
			// is the fixed prefix followed by the first entry's url.
			if (mShare && msg.obj != null) {
				mShare = false;
				DownloadBean bean = ((List<DownloadBean>) msg.obj).get(0);
				mController.setShareContent(Constant.IShared.SHARED_TEXT
						+ bean.getUrl());
				mController.openShare(this, false);
			}
			break;
		case Constant_Message.IMessage_Welcome.UPDATE_ERR_MSG:
			// A failed lookup also clears the flag, so a later reply this screen did not ask for
			// does not open the panel.
			mShare = false;
			break;
		// 举报
		case Constant_Message.IMessage_Welcome.JUBAO_OK_MSG:
			showToast("举报成功", Toast.LENGTH_SHORT);
			break;
		case Constant_Message.IMessage_Welcome.JUBAO_ERR_MSG:
			showToast("举报失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * Keeps mStar and the icon in step; the click handler reads mStar, not the icon.
	 */
	private void setStar(boolean star) {
		mStar = star;
		layout_top_forum_star.setImageResource(star ? R.drawable.star_on
				: R.drawable.star_off);
	}

	private void setDetail(ForumReleaseVo vo) {
		UserBean userBean = vo.getUserBean();
		// Each header part is set only when present, so missing fields keep what the layout
		// already shows.
		if (userBean != null) {
			if (!CheckUtils.isEmpty(userBean.getName())) {
				item_forumdetail_head_name.setText(userBean.getName());
			}
			if (!CheckUtils.isEmpty(userBean.getPicture())) {
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10:8081/souchengApp/images/"
								+ userBean.getPicture(),
						item_forumdetail_head_pircture,
						MCActivityManager.businesslist_options);
			}
		}
		ForumReleaseBean bean = vo.getForumReleaseBean();
		if (bean != null) {
			if (!CheckUtils.isEmpty(bean.getTitle())) {
				item_forumdetail_head_title.setText(bean.getTitle());
			}
			if (!CheckUtils.isEmpty(bean.getCreate_time())) {
				item_forumdetail_head_time.setText(bean.getCreate_time());
			}
			// 正文是HTML，图片以<img>嵌在其中
			if (!CheckUtils.isEmpty(bean.getContent())) {
				// With a null base URL the page loads against about:blank, so only absolute image
				// addresses inside the HTML can load.
				item_forumdetail_head_content.loadDataWithBaseURL(null,
						bean.getContent(), "text/html", "utf-8", null);
			}
		}
	}

	// 举报原因
	private void showJubao() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setTitle("举报").setCancelable(false)
				.setCanceledOnTouchOutside(false);
		// Each item captures its own reason string. The label shown is the reason sent to jubao,
		// together with the post id, the user id and the release report type.
		for (final String reason : new String[] { "色情", "广告", "政治", "抄袭", "其他" }) {
			dialog.addSheetItem(reason, ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Login is checked when an item is chosen, not when the sheet opens;
							// without a stored user, only a toast appears.
							try {
								UserBean userBean = SharedUtils
										.getUser(ForumReleaseDetailActivity.this);
								ProgressUtils.showProgressDlg("举报中",
										ForumReleaseDetailActivity.this);
								welcomeLogic.jubao(id + "", userBean.getId() + "",
										reason, Constant.IJubao.TYPE_JUBAO_RELEASE);
							} catch (MySharedException e) {
								showToast("您还未登录，无法举报", Toast.LENGTH_SHORT);
							}
						}
					});
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_forumdetail_return:
			finish();
			break;
		case R.id.layout_top_forumdetail_gengduo:
			showJubao();
			break;
		case R.id.layout_top_forum_shared:
			// Set before the request so that its reply is recognised as one this screen asked for.
			mShare = true;
			welcomeLogic.getAppUp();
			break;
		case R.id.layout_top_forum_star:
			try {
				UserBean userBean = SharedUtils.getUser(this);
				// mStar chooses the request. The icon changes only when a success or status reply
				// arrives, so a delete that gets no DELETESTART_OK_MSG leaves the star on.
				if (mStar) {
					ProgressUtils.showProgressDlg("取消收藏中", this);
					welcomeLogic.deleteStart(id + "", userBean.getId() + "", Constant.ICollect.COLLECT_FORUM);
				} else {
					ProgressUtils.showProgressDlg("正在收藏中", this);
					logic.addStart(id + "", userBean.getId() + "");
				}
			} catch (MySharedException e) {
				showToast("您还未登录，无法收藏", Toast.LENGTH_SHORT);
			}
			break;
		// 发表评论
		case R.id.activity_forumdetail_btn:
			// The comment screen gets the post id under the same key this screen reads. Coming
			// back runs onResume, which reloads the comments.
			Intent intent = new Intent();
			intent.setAction(ADDCOMMENT_ACTION);
			intent.putExtra(INTENT_FORUM_RELEASE_ID, id);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initLogic() {
		// The data requests, click handlers and report sheet all go through these two fields, so
		// they must be set before any of them runs.
		logic = (IForumLogic) getLogicByInterfaceClass(IForumLogic.class);
		welcomeLogic = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
	}

}
