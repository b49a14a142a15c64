/*
 * Shows the details of one commodity, which the list screen passes in as a serialized
 * CommodityBean. The picture is loaded from a server images path, and each text view is filled
 * only when its field is non-empty. When a preferential price exists, the original price is drawn
 * struck through. The back button closes the screen.
 */
package com.dralarex.souchengapp.ui.businessDetail;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CommodityBean;

import java.io.Serializable;

/**
 * 商家商品详情
 * 
 */
public class BusinessCommentDetailActivity extends BasicActivity implements
		View.OnClickListener {

	private ImageView layout_top_businesscommoditydetail_return;

	private ImageView activity_businesscommoditydetail_picture;

	private TextView activity_businesscommoditydetail_name;
	private TextView activity_businesscommoditydetail_price;
	private TextView activity_businesscommoditydetail_prices;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_businesscommoditydetail);

	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_businesscommoditydetail_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Serializable obj = getIntent().getSerializableExtra(
				"intent_businesscommentdetail");
		// If the extra is missing or is not a CommodityBean, nothing is filled and the views keep
		// their layout defaults.
		if (obj != null && obj instanceof CommodityBean) {
			CommodityBean bean = (CommodityBean) obj;
			if (!CheckUtils.isEmpty(bean.getPicture_b())) {
				// The stored picture file name is appended to a fixed server images path, so
				// picture_b "a.jpg" becomes that path plus "a.jpg".
				String path = "http://203.0.113.10:8081/souchengApp/images/"
						+ bean.getPicture_b();
				// ImageLoader is a shared singleton that must be configured before displayImage is
				// called; display options are taken from MCActivityManager.
				ImageLoader.getInstance().displayImage(path,
						activity_businesscommoditydetail_picture,
						MCActivityManager.businesslist_options);
			}
			if (!CheckUtils.isEmpty(bean.getName())) {
				activity_businesscommoditydetail_name.setText(bean.getName());
			}
			if (!CheckUtils.isEmpty(bean.getPrice())) {
				activity_businesscommoditydetail_price.setText(bean.getPrice());
			}
			if (!CheckUtils.isEmpty(bean.getPreferential_price())) {
				activity_businesscommoditydetail_prices.setText(bean
						.getPreferential_price());
				// setFlags replaces every paint flag with strike-through plus anti-aliasing, so
				// the regular price reads as the old price only when a discount is shown.
				activity_businesscommoditydetail_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_businesscommoditydetail_return:
			finish();
			break;

		default:
			break;
		}
	}
}
