/*
 * Lists system messages. Each SystemMessageBean row puts its title, content and creation time into
 * three text views as given. getView inflates a row only when none is offered for reuse, and it
 * keeps the looked-up views in a Holder stored in the row's tag. The list is held by reference, so
 * updates appear only after notifyDataSetChanged.
 */
package com.dralarex.souchengapp.ui.systemMessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SystemMessageBean;

import java.util.List;

/**
 * 系统消息列表适配器
 */
public class Adapter_system extends BaseAdapter {

	private Context mContext;
	private List<SystemMessageBean> mlist;

	public Adapter_system(Context mContext, List<SystemMessageBean> mlist) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_message_list, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All three fields are rewritten on every bind, so a recycled row shows no leftover text.
		// The creation time is shown exactly as the bean holds it.
		SystemMessageBean bean = mlist.get(position);
		holder.item_system_message_list_title.setText(bean.getTitle());
		holder.item_system_message_list_content.setText(bean.getContent());
		holder.item_system_message_list_time.setText(bean.getCreate_time());
		return convertView;
	}

	/**
	 * Stored as the row's tag by getView and read back when the row is reused.
	 */
	private class Holder {
		TextView item_system_message_list_title;
		TextView item_system_message_list_content;
		TextView item_system_message_list_time;
	}
}
