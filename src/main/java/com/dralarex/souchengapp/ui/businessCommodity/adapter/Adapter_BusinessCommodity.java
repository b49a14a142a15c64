/*
 * Builds commodity rows for a list view, each showing a picture, the name, the original price and
 * the preferential price. Views are recycled through a Holder kept in the row tag. A recycled row
 * keeps its old image, text and paint flags, so every field, including the strike-through flag, is
 * written on each call instead of only when a value is present.
 */
package com.dralarex.souchengapp.ui.businessCommodity.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.dralarex.souchengapp.bean.CommodityBean;

import java.util.List;

/**
 * 商家商品列表适配器: _price is the preferential price, _prices the original price (struck through
 * when a preferential price exists), as in MyBusinessDetailActivity.
 */
public class Adapter_BusinessCommodity extends BaseAdapter {

	private List<CommodityBean> mlist;
	private Context mContext;

	public Adapter_BusinessCommodity(List<CommodityBean> mlist, Context mContext) {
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
		// BusinessCommodityActivity uses the row id as the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_businesscommodity, null);
			holder = new Holder();
			ViewUtils.initHolderView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommodityBean bean = mlist.get(position);
		// The default image is set explicitly so a recycled row does not keep another commodity's
		// picture.
		if (CheckUtils.isEmpty(bean.getPicture_s())) {
			holder.item_businesscommodity_commodity_picture.setImageResource(R.drawable.businesslist_default);
		} else {
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/souchengApp/images/" + bean.getPicture_s(),
					holder.item_businesscommodity_commodity_picture, MCActivityManager.businesslist_options);
		}
		holder.item_businesscommodity_commodity_name.setText(bean.getName());
		// This flag drives both price views. For example, price "20" with preferential "15" shows
		// ￥20 struck through plus ￥15, while price "20" with an empty preferential shows ￥20 plain
		// and leaves the preferential text empty.
		boolean preferential = !CheckUtils.isEmpty(bean.getPreferential_price());
		// An empty price clears the text instead of showing a bare ￥ sign.
		holder.item_businesscommodity_prices.setText(CheckUtils.isEmpty(bean.getPrice()) ? "" : "￥" + bean.getPrice());
		// setFlags replaces every paint flag, so ANTI_ALIAS_FLAG is included in both branches.
		// Setting the flags on every call also removes a strike-through left over from a recycled
		// row.
		holder.item_businesscommodity_prices.getPaint().setFlags(preferential
				? Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
		// Writing "" when there is no preferential price clears a value left over from a recycled
		// row.
		holder.item_businesscommodity_price.setText(preferential ? "￥" + bean.getPreferential_price() : "");
		return convertView;
	}

	private class Holder {
		ImageView item_businesscommodity_commodity_picture;
		TextView item_businesscommodity_commodity_name;
		TextView item_businesscommodity_price;
		TextView item_businesscommodity_prices;
	}
}
