/*
 * Shows the current user's sign-ups as a list. Each SingBusinessBean row puts the user name,
 * phone, comment and creation time into four text views exactly as the bean holds them, with no
 * formatting. getView inflates a row only when none is offered for reuse, and it keeps the
 * looked-up views in a Holder stored in the row's tag. The list is held by reference, so changes
 * to it show only after notifyDataSetChanged.
 */
package com.dralarex.souchengapp.ui.my_is_sign.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SingBusinessBean;

import java.util.List;

/**
 * 我的报名列表适配器
 */
public class Adapter_isSign extends BaseAdapter {

	private Context mContext;
	private List<SingBusinessBean> mlist;

	public Adapter_isSign(Context mContext, List<SingBusinessBean> mlist) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_business, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All four fields are rewritten on every bind, so a recycled row never shows values left
		// over from the row it showed before.
		SingBusinessBean bean = mlist.get(position);
		holder.item_sign_business_username.setText(bean.getUsername());
		holder.item_sign_business_phone.setText(bean.getUserphone());
		holder.item_sign_business_recommend.setText(bean.getComment());
		holder.item_sign_business_create_time.setText(bean.getCreate_time());
		return convertView;
	}

	/**
	 * Cached in the row's tag, so a recycled row skips the view lookup.
	 */
	private class Holder {
		TextView item_sign_business_username;
		TextView item_sign_business_phone;
		TextView item_sign_business_recommend;
		TextView item_sign_business_create_time;
	}
}
