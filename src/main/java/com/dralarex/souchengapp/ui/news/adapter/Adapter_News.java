/*
 * Binds news rows: for each NewsBeanVo it shows the news title, the comment count and a thumbnail.
 * The thumbnail is loaded by ImageLoader from the images path plus the picture's file name, or is
 * a default drawable when there is none. A missing news bean or picture bean shows as blank or
 * default content instead of failing. Rows are recycled through a Holder kept in the view tag, and
 * the list is held by reference.
 */
package com.dralarex.souchengapp.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.NewsBean;
import com.dralarex.souchengapp.bean.NewsPictureBean;
import com.dralarex.souchengapp.vo.NewsBeanVo;

import java.util.List;

/**
 * 资讯列表适配器
 */
public class Adapter_News extends BaseAdapter {

	private Context mContext;
	private List<NewsBeanVo> mlist;

	public Adapter_News(Context mContext, List<NewsBeanVo> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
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
		// Callers use the row id as the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_list, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewsBeanVo vo = mlist.get(position);
		NewsBean newsBean = vo.getNewsBean();
		NewsPictureBean pictureBean = vo.getNewsPictureBean();
		// Both branches set the image, so a recycled row never keeps the picture of the row it
		// showed before. A null picture bean and an empty file name both lead to
		// businesslist_default.
		if (pictureBean == null || CheckUtils.isEmpty(pictureBean.getPicture_s())) {
			holder.item_news_list_picture.setImageResource(R.drawable.businesslist_default);
		} else {
			// The thumbnail's file name is appended to the fixed images path. The shared
			// businesslist_options from MCActivityManager decide how the image is cached and what
			// shows while it loads.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/souchengApp/images/" + pictureBean.getPicture_s(),
					holder.item_news_list_picture, MCActivityManager.businesslist_options);
		}
		// A missing NewsBean shows an empty title rather than throwing.
		holder.item_news_list_name.setText(newsBean == null ? "" : newsBean.getName());
		// Appending "" turns the count into text, so a numeric count is shown as digits instead of
		// being read by setText as a string resource id.
		holder.item_news_list_comment_num.setText(vo.getComment_total() + "");
		return convertView;
	}

	private class Holder {
		TextView item_news_list_name;
		TextView item_news_list_comment_num;
		ImageView item_news_list_picture;
	}
}
