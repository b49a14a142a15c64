/*
 * Builds grid cells for the personal-publish type picker, each with the type's name and an icon.
 * The icon is picked by matching the name against NAMES and taking the entry at the same index in
 * ICONS. Cells are recycled through a Holder kept in the view tag, and the list is held by
 * reference, as the caller passed it.
 */
package com.dralarex.souchengapp.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;

import java.util.List;

/**
 * 个人发布分类网格适配器: type name with its icon
 */
public class Adapter_DragGridView_me extends BaseAdapter {

	// 分类名称对应的图标; any other name gets public_forword
	private static final String[] NAMES = { "招聘", "求职", "二手", "出租", "转让", "宠物", "新闻" };
	/**
	 * Parallel to NAMES: entry i here is the icon for name i there. Both arrays must gain, lose or
	 * reorder entries together, or names will show the wrong icon.
	 */
	private static final int[] ICONS = { R.drawable.public_offer, R.drawable.public_job,
			R.drawable.public_old_business, R.drawable.public_rent, R.drawable.public_store,
			R.drawable.public_pet, R.drawable.public_news };

	private List<BusinessTypeBean> mlist;
	private Context mContext;

	public Adapter_DragGridView_me(List<BusinessTypeBean> mlist, Context mContext) {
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
		// PublishFragment uses the item id as the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_type_me, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String name = mlist.get(position).getName();
		// The fallback for any name not in NAMES, a null name included, because
		// NAMES[i].equals(null) is false. For example, "宠物" matches index 5 and gets public_pet,
		// while "其他" keeps public_forword.
		int icon = R.drawable.public_forword;
		// The loop does not stop at a match. With distinct names at most one entry matches, but if
		// a name were listed twice, the later index would win.
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				icon = ICONS[i];
			}
		}
		// The icon is set on every bind, so a recycled cell never keeps the previous type's icon.
		holder.layout_item_type_me_img.setImageResource(icon);
		holder.layout_item_type_me_text.setText(name);
		return convertView;
	}

	private class Holder {
		ImageView layout_item_type_me_img;
		TextView layout_item_type_me_text;
	}
}
