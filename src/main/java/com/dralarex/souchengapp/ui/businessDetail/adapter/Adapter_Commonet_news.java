/*
 * Binds a list of news comment value objects to ListView rows, reusing the business comment row
 * layout and its view ids. getView inflates a row only when none is recycled and keeps its views
 * in a Holder tag. It then clears the picture and texts and fills them from the commenter's user
 * data and the news comment's time and content. The caller's list is kept as is, and edits to it
 * show after notifyDataSetChanged.
 */
package com.dralarex.souchengapp.ui.businessDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.circleImageView.CircleImageView;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.NewsCommentBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.vo.NewsCommentVo;

import java.util.List;

/**
 * 评论listview适配器 
 */
public class Adapter_Commonet_news extends BaseAdapter {
	/**
	 * Read by every adapter method and never replaced, so a null list fails on the first getCount.
	 */
	private List<NewsCommentVo> mlist;
	private Context mContext;
	
	public Adapter_Commonet_news(List<NewsCommentVo> mlist,Context mContext) {
		this.mlist = mlist;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			 // Same layout as the business comment rows, which is why the holder fields keep the
			 // business_comment names.
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_comment, null);
			 holder = new Holder();
			 // Nothing else in this class assigns the three TextView fields, so the setText calls
			 // below depend on this call having set them.
			 ViewUtils.initHolderView(holder, convertView);
			 holder.item_business_comment_picture = (CircleImageView)convertView.findViewById(R.id.item_business_comment_picture);

			 convertView.setTag(holder);

			}else{
				// The tag was set when this row was inflated, so the cast holds for any row this
				// adapter produced.
				holder = (Holder) convertView.getTag();
			}
		
		NewsCommentVo vo = mlist.get(position);
		NewsCommentBean bean = vo.getNewsCommentBean();
		UserBean userBean = vo.getUserBean();
		// The user part and the comment part may each be null; a null part or an empty field
		// leaves that view at the layout's default picture or an empty text, not at what the
		// recycled row showed before.
		ImageLoader.getInstance().cancelDisplayTask(holder.item_business_comment_picture);
		holder.item_business_comment_picture.setImageResource(R.drawable.def_header);
		holder.item_business_comment_username.setText("");
		holder.item_business_comment_time.setText("");
		holder.item_business_comment_text.setText("");
		if(userBean != null ){
			if(!CheckUtils.isEmpty( userBean.getPicture())){
				// Only the stored file name comes from the user data; the rest of the image
				// address is fixed here.
				String url = "http://203.0.113.1:8081/souchengApp/images/"+userBean.getPicture();
				// 首先获取下来图片然后显示
				ImageLoader.getInstance().displayImage(url,holder.item_business_comment_picture, MCActivityManager.businesslist_options);
			}
			if(!CheckUtils.isEmpty(userBean.getName())){
				holder.item_business_comment_username.setText(userBean.getName());
			}
		}
		if(bean != null){
			if(!CheckUtils.isEmpty(bean.getCreate_time()) ){
				holder.item_business_comment_time.setText(bean.getCreate_time());
			}
			// News comments keep their text in content, whereas business comments use comment.
			if(!CheckUtils.isEmpty(bean.getContent())){
				holder.item_business_comment_text.setText(bean.getContent());
			}
		}
		return convertView;
	}

	
	/**
	 * Holds the looked-up child views of one row, so they are found once and then reused on
	 * recycling.
	 */
	private class Holder{
		CircleImageView item_business_comment_picture;
		TextView item_business_comment_username;
		TextView item_business_comment_time;
		TextView item_business_comment_text;
	}
}
