/*
 * Shows the registration agreement as a web page and closes on the back button. The only state is
 * two view fields. Both are assigned only through ViewUtils.initView, so initViews must run before
 * initListeners and initData use them.
 */
package com.dralarex.souchengapp.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant;

/**
 * 注册协议界面
 *
 */
public class AgreementActivity extends BasicActivity implements Constant.IRegisterAgreen,
        View.OnClickListener {
    // log
    private final String TAG = AgreementActivity.class.getSimpleName();

    // 定义变量
    private WebView activity_agreenment_web; // 网页
    private ImageView layout_top_agreenment_return;// 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_agreenment);

    }

    @Override
    public void initViews() {
        // Nothing in this class assigns the view fields directly; this call is where they are
        // filled.
        ViewUtils.initView(this);
    }

    @Override
    public void initListeners() {
        // Only the back button gets a listener, so onClick handles just that id.
        layout_top_agreenment_return.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The agreement is loaded from a fixed remote page, so it needs network access to show.
        activity_agreenment_web.loadUrl("http://203.0.113.10:8081/searchcity/registrationAgreement.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Closing simply finishes the activity; no result is returned.
            case R.id.layout_top_agreenment_return:
                finish();
                break;

        }
    }

}
