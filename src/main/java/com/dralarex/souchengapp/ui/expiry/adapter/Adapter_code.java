/*
 * Lists codes, each row showing the market title from the item's activity bean and the code from
 * its code bean. Rows are recycled through a Holder kept in the view tag, and a missing nested
 * bean leaves its text empty instead of failing.
 */
package com.dralarex.souchengapp.ui.expiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.vo.CodeVo;

import java.util.List;

/**
 * 我的验证码列表适配器: activity title and the code
 */
public class Adapter_code extends BaseAdapter {

	private List<CodeVo> mlist;
	private Context mContext;

	public Adapter_code(List<CodeVo> mlist, Context mContext) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_code_list, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CodeVo vo = mlist.get(position);
		// Writing "" for a missing bean, rather than skipping the set, also clears text left over
		// from a recycled row.
		holder.item_code_list_title.setText(vo.getActivityBean() == null ? "" : vo.getActivityBean().getMarket_title());
		holder.item_code_list_code.setText(vo.getCodeBean() == null ? "" : vo.getCodeBean().getCode());
		return convertView;
	}

	private class Holder {
		TextView item_code_list_title;
		TextView item_code_list_code;
	}
}
