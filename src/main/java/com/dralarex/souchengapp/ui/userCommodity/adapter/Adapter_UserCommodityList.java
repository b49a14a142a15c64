/*
 * Binds the user's own published items into the same row layout as the business list. Each row
 * shows the name, phone, recommendation text and a picture, which is loaded by ImageLoader from
 * the images path plus the file name, or is a default drawable when no file name is set. Rows are
 * recycled through a Holder kept in the view tag, and the list is held by reference.
 */
package com.dralarex.souchengapp.ui.userCommodity.adapter;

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
import com.dralarex.souchengapp.bean.UserCommodityBean;

import java.util.List;

/**
 * 个人发布列表适配器 (same row as the business list)
 */
public class Adapter_UserCommodityList extends BaseAdapter {

	private List<UserCommodityBean> mlist;
	private Context mContext;

	public Adapter_UserCommodityList(List<UserCommodityBean> mlist, Context mContext) {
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
		// Callers use the row id as the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_list, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserCommodityBean bean = mlist.get(position);
		// Both branches set the image, so a recycled row never keeps another item's picture. An
		// empty file name shows businesslist_default.
		if (CheckUtils.isEmpty(bean.getPicture())) {
			holder.item_business_list_picture.setImageResource(R.drawable.businesslist_default);
		} else {
			// Uses the same path prefix and the same shared businesslist_options as the other list
			// thumbnails.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/souchengApp/images/" + bean.getPicture(),
					holder.item_business_list_picture, MCActivityManager.businesslist_options);
		}
		// Text fields are rewritten on every bind, so a recycled row shows no leftover values.
		holder.item_business_list_name.setText(bean.getName());
		holder.item_business_list_phone.setText(bean.getPhone());
		holder.item_business_list_recommed.setText(bean.getRecommend());
		return convertView;
	}

	/**
	 * Its field names follow the item_business_list layout, since this adapter inflates that row.
	 */
	private class Holder {
		TextView item_business_list_name;
		ImageView item_business_list_picture;
		TextView item_business_list_recommed;
		TextView item_business_list_phone;
	}
}
