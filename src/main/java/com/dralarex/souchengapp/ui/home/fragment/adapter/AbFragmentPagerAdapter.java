/*
 * Shows a fixed list of fragments in a ViewPager and takes each page's title from a parallel list
 * of business-type beans, matched by index. The caller owns both lists and passes them in at
 * construction. FragmentStatePagerAdapter calls getCount and getItem to build pages.
 * getItemPosition makes every page rebuild after notifyDataSetChanged.
 */
package com.dralarex.souchengapp.ui.home.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.ui.business.BusinessFragment;

import java.util.List;

public class AbFragmentPagerAdapter extends FragmentStatePagerAdapter
        implements Constant.IBusinessType {

    // 定义变量
    private List<BaseFragment> mFragmentList = null; // ViewPager要显示的fragment
    private int currentPageIndex = 0; // 当前页标识
    private List<BusinessTypeBean> mlist = null;// 业务列表
    private final String TAG = AbFragmentPagerAdapter.class.getSimpleName();

    public AbFragmentPagerAdapter(FragmentManager mFragmentManager, List<BaseFragment> mlist_businessFragment, List<BusinessTypeBean> mlist) {
        super(mFragmentManager);
        mFragmentList = mlist_businessFragment;
        this.mlist = mlist;
    }

    /**
     * ViewPager里面的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A title is used only when the bean list has an entry at this index. Otherwise the
        // superclass default is used, which is null for PagerAdapter.
        if (mlist != null && mlist.size() > 0 && mlist.size() > position) {
            return mlist.get(position).getName();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {

        // The page count follows the fragment list alone, so the bean list may be shorter without
        // breaking paging.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        MyLogUtils.e(TAG, "最后viewpager：" + position);
        // The instanceof check only adds a log line. The same instance from the list is returned
        // below.
        BaseFragment fr = mFragmentList.get(position);
        if (fr instanceof BusinessFragment) {
            BusinessFragment businessFragment = (BusinessFragment) fr;
            MyLogUtils.e(TAG, "最后viewpager加载的参数：" + businessFragment.getmBusinessTypeInfo().getName());
        }
        return mFragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every existing page is treated as gone, so the pager recreates all
        // of them.
        return POSITION_NONE;// 数据刷新时所有页面都重新加载

    }

}
