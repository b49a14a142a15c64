/*
 * Inflates the pull-to-refresh list layout and keeps its refresh container and list view.
 * onCreateView finds the views, then runs the data and listener steps, whose bodies are empty, and
 * returns the view.
 */
package com.dralarex.souchengapp.ui.my_is_sign.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;

public class MyIsSignFragment extends BaseFragment {
    private final String TAG= MyIsSignFragment.class.getSimpleName();
    private PullToRefreshLayout fragment_business_layout;
    private PullListView listview_business;
    private static MyIsSignFragment MYISSIGNFRAGMENT;
    /**
     * This is an instance method, so a caller needs some MyIsSignFragment to reach the shared one.
     * The first call creates that instance and keeps it in the static field.
     */
    public MyIsSignFragment getInstance(){
        if (MYISSIGNFRAGMENT==null){
            MYISSIGNFRAGMENT=new MyIsSignFragment();
        }
        return MYISSIGNFRAGMENT;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    protected void initLogic() {

    }

    private void initView(View view) {
        try {
            // Any exception here is only printed. The view is still returned, and the two fields
            // may then be null.
            ViewUtils.initView(this,view);
            fragment_business_layout=(PullToRefreshLayout)view.findViewById(R.id.fragment_business_layout);
            listview_business=(PullListView)view.findViewById(R.id.listview_business);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initData() {
    }
    private void initListener() {
    }
}
