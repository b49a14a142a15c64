/*
 * Turns a list of RecommendVo4Bean items into list rows, picking one of three row layouts from
 * each item's type string. Business and user-commodity items share one layout and holder, news
 * items use a news row and edit items use a recommend row. getView first inflates the row and
 * binds a holder, then fills that holder from the matching bean. Each text field is set only when
 * its value is non-empty, and picture names are appended to the server's image path and loaded
 * through ImageLoader.
 */
package com.dralarex.souchengapp.ui.tuijian.adapter;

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
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.EditBean;
import com.dralarex.souchengapp.bean.NewsBean;
import com.dralarex.souchengapp.bean.NewsPictureBean;
import com.dralarex.souchengapp.bean.UserCommodityBean;
import com.dralarex.souchengapp.vo.NewsBeanVo;
import com.dralarex.souchengapp.vo.RecommendVo4Bean;

import java.util.List;

public class Adapter_TuijianList extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so getCount and getItem read its current contents;
	 * changes made elsewhere appear once notifyDataSetChanged is called.
	 */
	private List<RecommendVo4Bean> mlist;
	private Context mContext;
	private final String TAG = Adapter_TuijianList.class.getSimpleName();

	public Adapter_TuijianList(List<RecommendVo4Bean> mlist, Context mContext) {
		super();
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
		// The row id is simply the position, so for position 3 the id is 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// At most one of these three holders is created per call, chosen by the item's type
		// string; the other two stay null.
		Holder_Business holder_Business = null;
		// 资讯列表
		Holder_News holder_News = null;
		// 大家推荐编辑列表
		Holder_Tuijian holder_tuijian = null;
		RecommendVo4Bean info = mlist.get(position);
		// Every call inflates a fresh row and ignores convertView, so a skipped empty field shows
		// the layout's default rather than a value left over from another row.
		if (info.getType().equals("type_recommend_business")) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_business_list, null);
			holder_Business = new Holder_Business();
			ViewUtils.initHolderView(holder_Business, convertView);
			convertView.setTag(holder_Business);
		} else if (info.getType().equals("type_recommend_news")) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_news_list, null);
			holder_News = new Holder_News();
			ViewUtils.initHolderView(holder_News, convertView);
			convertView.setTag(holder_News);
		} else if (info.getType().equals("type_recommend_userCommodity")) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_business_list, null);
			holder_Business = new Holder_Business();
			ViewUtils.initHolderView(holder_Business, convertView);
			convertView.setTag(holder_Business);
		} else if (info.getType().equals("type_recommend_edit")) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_tuijian_list, null);
			holder_tuijian = new Holder_Tuijian();
			ViewUtils.initHolderView(holder_tuijian, convertView);
			convertView.setTag(holder_News);
		}

		// This second type check must match the first one, because each branch uses the holder
		// created above for the same type.
		if (info.getType().equals("type_recommend_business")) {
			BusinessBean businessBean = info.getBusinessBean();
			// 回显
			if (!CheckUtils.isEmpty(businessBean.getName())) {
				holder_Business.item_business_list_name.setText(businessBean
						.getName());
			}
			if (!CheckUtils.isEmpty(businessBean.getPicture())) {
				// The image URL is the fixed images path followed by the stored file name; for a
				// picture named a.jpg the request ends in images/a.jpg.
				StringBuilder sb = new StringBuilder(
						"http://203.0.113.1:8081/souchengApp/images/");
				sb.append(businessBean.getPicture());
				ImageLoader.getInstance().displayImage(sb.toString(),
						holder_Business.item_business_list_picture,
						MCActivityManager.businesslist_options);
			}
			if (!CheckUtils.isEmpty(businessBean.getPhone())) {
				holder_Business.item_business_list_phone
						.setText(businessBean.getPhone());
			}
			if (!CheckUtils.isEmpty(businessBean.getRecommend())) {
				holder_Business.item_business_list_recommed
						.setText(businessBean.getRecommend());
			}

		} else if (info.getType().equals("type_recommend_edit")) {
			EditBean editBean = info.getEditBean();
			if (!CheckUtils.isEmpty(editBean.getImage())) {
				StringBuilder sb = new StringBuilder(
						"http://203.0.113.1:8081/souchengApp/images/");
				sb.append(editBean.getImage());
				ImageLoader.getInstance().displayImage(sb.toString(),
						holder_tuijian.item_tuijian_list_picture,
						MCActivityManager.businesslist_options);
			}
			if (!CheckUtils.isEmpty(editBean.getName())) {
				holder_tuijian.item_tuijian_list_name.setText(editBean
						.getName());

			}
			if (!CheckUtils.isEmpty(editBean.getCreate_time())) {
				holder_tuijian.item_tuijian_list_time.setText(editBean
						.getCreate_time());
			}

		} else if (info.getType().equals("type_recommend_news")) {
			NewsBeanVo newsBeanVo = info.getNewsBeanVo();
			NewsBean newsBean = newsBeanVo.getNewsBean();
			int total = newsBeanVo.getComment_total();
			NewsPictureBean newsPictureBean = newsBeanVo.getNewsPictureBean();
			// A news item without a small picture shows the bundled default drawable instead of
			// starting a network load.
			if (CheckUtils.isEmpty(newsPictureBean.getPicture_s())) {
				holder_News.item_news_list_picture
						.setImageResource(R.drawable.businesslist_default);
			} else {
				StringBuilder sb = new StringBuilder(
						"http://203.0.113.1:8081/souchengApp/images/");
				sb.append(newsPictureBean.getPicture_s());
				ImageLoader.getInstance()
						.displayImage(sb.toString(),
								holder_News.item_news_list_picture,
								MCActivityManager.businesslist_options);
			}
			// The comment count is always written, even when it is zero; a count of 0 appears as
			// the text "0".
			holder_News.item_news_list_comment_num.setText(total + "");
			if (!CheckUtils.isEmpty(newsBean.getName())) {
				holder_News.item_news_list_name.setText(newsBean.getName());
			}
		} else if (info.getType().equals("type_recommend_userCommodity")) {
			// User-commodity items fill the same business-row fields (name, picture, phone,
			// recommend text) as business items.
			UserCommodityBean userCommodityBean = info
					.getUserCommodityBean();
			if (!CheckUtils.isEmpty(userCommodityBean.getPicture())) {
				StringBuilder sb = new StringBuilder(
						"http://203.0.113.1:8081/souchengApp/images/");
				sb.append(userCommodityBean.getPicture());

				ImageLoader.getInstance().displayImage(sb.toString(),
						holder_Business.item_business_list_picture,
						MCActivityManager.businesslist_options);
			}
			if (!CheckUtils.isEmpty(userCommodityBean.getName())) {
				holder_Business.item_business_list_name
						.setText(userCommodityBean.getName());
			}
			if (!CheckUtils.isEmpty(userCommodityBean.getPhone())) {
				holder_Business.item_business_list_phone
						.setText(userCommodityBean.getPhone());
			}
			if (!CheckUtils.isEmpty(userCommodityBean.getRecommend())) {
				holder_Business.item_business_list_recommed
						.setText(userCommodityBean.getRecommend());
			}
		}

		return convertView;
	}

	/**
	 * The fields are filled by ViewUtils.initHolderView on the freshly inflated business or
	 * user-commodity row.
	 */
	private class Holder_Business {
		// 商品或商家列表
		TextView item_business_list_name;
		ImageView item_business_list_picture;
		TextView item_business_list_recommed;
		TextView item_business_list_phone;
	}

	private class Holder_News {
		// 本地动态列表

		/**
		 * 资讯名称
		 */
		TextView item_news_list_name;
		/**
		 * comment_total 评论次数
		 */
		TextView item_news_list_comment_num, item_news_list_comment_ping;
		ImageView item_news_list_picture;

	}

	/**
	 * Holder for edit rows, filled by ViewUtils.initHolderView on the item_tuijian_list layout.
	 */
	private class Holder_Tuijian {
		// 推荐列表
		TextView item_tuijian_list_name;
		ImageView item_tuijian_list_picture;
		TextView item_tuijian_list_time;
	}

}
