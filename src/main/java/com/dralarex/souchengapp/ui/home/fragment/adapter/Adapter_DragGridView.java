/*
 * Supplies one grid cell per BusinessTypeBean in the list it was given, and each cell shows only
 * the type's name. The list is kept by reference, so a caller that reorders or edits it must call
 * notifyDataSetChanged before the grid shows the change. Cells are recycled, and each one carries
 * its Holder in its view tag.
 */
package com.dralarex.souchengapp.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;

import java.util.List;

/**
 * 首页分类网格适配器 (the drag-sortable type grid)
 */
public class Adapter_DragGridView extends BaseAdapter {

	private List<BusinessTypeBean> mlist;
	private Context mContext;

	public Adapter_DragGridView(List<BusinessTypeBean> mlist, Context mContext) {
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
		// HomeFragment uses the item id as the pager index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a brand-new cell is inflated and has its Holder filled. A recycled cell already
		// carries its Holder in the tag, so setting the text is the only work done for each row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_type, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.layout_item_type_text.setText(mlist.get(position).getName());
		return convertView;
	}

	/**
	 * Cached with its cell through setTag, so binding a recycled cell needs no view lookup.
	 */
	private class Holder {
		TextView layout_item_type_text;
	}
}
