/*
 * Holds four collect lists in one frame and switches between them with the top radio group.
 * initData shows the business list first. Each later pick gets that tab's fragment from its
 * getInstance with the matching Constant.ICollect type and passes it to replaceFragment. mContent
 * records which fragment is on screen, so replaceFragment can hide it. The return button finishes
 * the activity.
 */
package com.dralarex.souchengapp.ui.mycollect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_forum;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_news;
import com.dralarex.souchengapp.ui.mycollect.fragment.MyListViewFragment_user;

public class MyCollectActivity extends BasicActivity implements View.OnClickListener {

    private final String TAG = MyCollectActivity.class.getSimpleName();
    private RadioGroup layout_top_collect_group;
    private ImageView layout_top_collect_return;
    /**
     * Null until the first replaceFragment call. After that it holds the last fragment passed in.
     */
    private Fragment mContent = null;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_collect);
    }

    @Override
    public void initViews() {
        ViewUtils.initView(this);
    }

    @Override
    public void initListeners() {
        layout_top_collect_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.layout_top_collect_business:
                        MyLogUtils.i(TAG, "-------商家------");
                        replaceFragment(MyListViewFragment.getInstance(Constant.ICollect.COLLECT_BUSINESS));
                        break;
                    case R.id.layout_top_collect_forum:
                        MyLogUtils.i(TAG, "-------论坛------");
                        replaceFragment(MyListViewFragment_forum.getInstance(Constant.ICollect.COLLECT_FORUM));
                        break;
                    case R.id.layout_top_collect_news:
                        MyLogUtils.i(TAG, "-------新闻------");
                        replaceFragment(MyListViewFragment_news.getInstance(Constant.ICollect.COLLECT_NEWS));
                        break;
                    case R.id.layout_top_collect_geren:
                        MyLogUtils.i(TAG, "-------个人------");
                        replaceFragment(MyListViewFragment_user.getInstance(Constant.ICollect.COLLECT_USER));
                        break;
                }
            }
        });
        layout_top_collect_return.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // replaceFragment uses this manager, so it must be set before any fragment is placed.
        fragmentManager = getSupportFragmentManager();
        replaceFragment(MyListViewFragment.getInstance(Constant.ICollect.COLLECT_BUSINESS));
    }

    private void replaceFragment(Fragment fragment) {
        // The first call uses replace, with no animation, so anything already in the frame is
        // removed.
        if (mContent == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_collect_frame, fragment);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, but then this change can be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (mContent != fragment) {
            fragmentTransaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            // A fragment added earlier is only hidden, never removed, so showing it again keeps
            // its views and its loaded list.
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(mContent).add(R.id.activity_collect_frame, fragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(mContent).show(fragment).commitAllowingStateLoss();
            }
        }
        mContent = fragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_top_collect_return:
                finish();
                break;
        }
    }
}
