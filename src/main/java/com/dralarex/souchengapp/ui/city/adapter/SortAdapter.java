/*
 * Lists cities with a letter header above the first city of each letter group. A city's letter is
 * the upper-cased first character of its ckey, or '#' when ckey is empty. A row shows its header
 * only if it is the first position holding that letter, found by a linear scan. The grouping
 * relies on the list already being ordered by that letter; if a letter reappears later, those rows
 * get no header.
 */
package com.dralarex.souchengapp.ui.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CityInfo;

import java.util.List;

/**
 * 城市列表适配器: cities grouped by the first letter of ckey; the letter header shows on the first
 * city of each group.
 */
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<CityInfo> mlist;

	public SortAdapter(Context mContext, List<CityInfo> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	/**
	 * Shows another list (full list or search result) from now on.
	 */
	public void updateListView(List<CityInfo> list) {
		// Replaces the reference rather than the contents, so getList and later getView calls all
		// see the new list.
		this.mlist = list;
		notifyDataSetChanged();
	}

	public List<CityInfo> getList() {
		return mlist;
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
		// CityActivity uses the row id as the index into getList().
		return position;
	}

	/**
	 * Position of the first city whose letter is the given one, or -1.
	 */
	public int getPositionForSection(char section) {
		// Upper-casing the argument matches getSection, so 'b' and 'B' find the same group.
		section = Character.toUpperCase(section);
		// Linear scan, so each getView call costs time proportional to the list size. For example,
		// with ckeys anshan, anqing, beijing, 'b' returns 2 and 'c' returns -1.
		for (int i = 0; i < mlist.size(); i++) {
			if (getSection(mlist.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	private char getSection(CityInfo info) {
		// Cities with an empty ckey group under '#', and passing '#' to getPositionForSection
		// finds the first of them.
		return CheckUtils.isEmpty(info.getCkey()) ? '#' : Character.toUpperCase(info.getCkey().charAt(0));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CityInfo info = mlist.get(position);
		char section = getSection(info);
		// The header is shown or hidden explicitly on every call because rows are recycled. With
		// ckeys anshan, anqing, beijing, rows 0 and 2 show A and B, and row 1 hides its header.
		if (position == getPositionForSection(section)) {
			holder.item_city_title.setVisibility(View.VISIBLE);
			holder.item_city_title.setText(String.valueOf(section));
		} else {
			holder.item_city_title.setVisibility(View.GONE);
		}
		holder.item_city_text.setText(info.getName());
		return convertView;
	}

	private class Holder {
		TextView item_city_title;
		TextView item_city_text;
	}
}
