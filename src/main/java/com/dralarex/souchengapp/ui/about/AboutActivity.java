/*
 * Shows the about screen by reusing the agreement layout. It sets the title text and renders an
 * HTML string resource in a WebView, and the return button closes the activity.
 */
package com.dralarex.souchengapp.ui.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;

public class AboutActivity extends BasicActivity implements View.OnClickListener {
	private ImageView layout_top_agreenment_return;
	private TextView layout_top_agreenment_text;
	private WebView activity_agreenment_web;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_agreenment);
	}

	@Override
	public void initViews() {
		// The three view fields are never assigned in this class, so ViewUtils.initView must fill
		// them before initListeners or initData use them.
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_agreenment_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		layout_top_agreenment_text.setText(R.string.app_about_centent);
		String htmlCode = getString(R.string.app_about);
		// A null base URL loads the resource string as UTF-8 HTML with no page origin.
		activity_agreenment_web.loadDataWithBaseURL(null, htmlCode,
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_agreenment_return:
			finish();
			break;

		default:
			break;
		}
	}

}
