/*
 * Shows the user's collected businesses in a pull-to-refresh list, loaded page by page through
 * IBusinessLogic. getInstance creates a shared instance and puts the list type into its arguments.
 * A load starts only when the fragment is visible, through setUserVisibleHint or onResume, and the
 * init flag gates it: onCreateView and onResume set it and getdata clears it. getservciesData sets
 * up the list, adapter and item clicks only for type "1" and a logged-in user, then asks for page
 * 1. Replies arrive as Messages to handleStateMessage, which merges them and adjusts pageNum.
 * onRefresh restarts at page 1 and onLoadMore asks for the next page.
 */
package com.dralarex.souchengapp.ui.mycollect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.ui.business.adapter.Adapter_businessList;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MyListViewFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private final String TAG = MyListViewFragment.class.getSimpleName();
    private PullToRefreshLayout fragment_business_layout;
    private PullListView listview_business;
    private IBusinessLogic logic_business;
    private List<BusinessBean> mlist_business;
    private Adapter_businessList adapter_business;
    private Bundle bundle = null;
    /**
     * True means a load is due the next time getdata runs.
     */
    private boolean init = false;
    private UserBean userBean;
    private static MyListViewFragment MYLISTVIEWFRAGMENT;
    /**
     * Read from the arguments in getservciesData. While it is empty or not "1", onRefresh and
     * onLoadMore only end the refresh animation.
     */
    private String type;
    /**
     * A shared instance is created once and kept until it is destroyed. The type is stored only
     * then, and later calls ignore the argument.
     */
    public static MyListViewFragment getInstance(String type){
        if (MYLISTVIEWFRAGMENT==null){
            MYLISTVIEWFRAGMENT=new MyListViewFragment();
            Bundle bundle=new Bundle();
            // This key must match the one getservciesData reads.
            bundle.putString("flag_collect",type);
            MYLISTVIEWFRAGMENT.setBundle(bundle);
        }
        return MYLISTVIEWFRAGMENT;
    }
    /**
     * The last page requested. handleStateMessage moves it back when a page comes back short or
     * fails, so onLoadMore asks for that page again.
     */
    private int pageNum = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLogUtils.i(TAG,"------onCreate----");
        super.onCreate(savedInstanceState);
        // The bundle is the fragment's arguments, set by getInstance, so a fragment the system
        // restores keeps it. A fragment created any other way has none, and getservciesData only
        // logs.
        bundle=getBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogUtils.i(TAG,"--------onCreateView--------");
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        initView(view);
        // init is set only once the views exist, so a visibility callback that arrives before
        // onCreateView finds init false and does not touch views that are still null.
        init = true;
        return view;
    }

    public Bundle getBundle() {
        return getArguments();
    }
    public void setBundle(Bundle bundle) {
        setArguments(bundle);
    }

    private void initView(View view) {
        try {
            ViewUtils.initView(this,view);
            listview_business = (PullListView) view.findViewById(R.id.listview_business);
            fragment_business_layout=(PullToRefreshLayout)view.findViewById(R.id.fragment_business_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getdata() {
        if (init) {
            // init is cleared before loading, so repeated visibility calls do not send the request
            // again.
            init = false;
            getservciesData();
        }
    }
    private void getservciesData(){
        if (bundle != null) {
            MyLogUtils.i(TAG,"---------getServices-------:");
            try {
                type=bundle.getString("flag_collect");
                if (!CheckUtils.isEmpty(type)){
                    userBean= SharedUtils.getUser(getActivity());
                    // The user needs a positive id. If reading the stored user throws, the catch
                    // below only logs the message.
                    if (userBean!=null&&userBean.getId()>0){
                        // Only type "1" gets an adapter and a request. Any other non-empty type
                        // leaves the list without an adapter.
                        if (type.equals("1")){
                            mlist_business = new ArrayList<>();
                            adapter_business = new Adapter_businessList(mlist_business, getActivity());
                            listview_business.setAdapter(adapter_business);
                            adapter_business.notifyDataSetChanged();
                            fragment_business_layout.setOnRefreshListener(this);
                            listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {
                                    // The row id is used as the index into mlist_business, after
                                    // checking that it falls inside the list.
                                    if (arg3 >= 0 && mlist_business.size() > arg3) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.dralarex.souchengapp.ui.businessdetail.businessdetailactivity");
                                        BusinessBean info = mlist_business.get((int) arg3);
                                        intent.putExtra("intent_businessdetail", info);
                                        startActivity(intent);
                                    }
                                }
                            });
                            ProgressUtils.showProgressDlg("商家收藏获取中",getActivity());
                            pageNum=1;
                            // Each new setup restarts from page 1.
                            logic_business.getBusinessCollect(userBean.getId(),pageNum+"");
                        }
                    }else {
                        Toast.makeText(getActivity(),"您还未登录",Toast.LENGTH_SHORT).show();
                    }
               }
            } catch (Exception e) {
                MyLogUtils.e(TAG,e.getMessage());
            }
        } else {
            MyLogUtils.e(TAG,"BUND IS NULL--------------");
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getdata loads only if init is set, so becoming visible does not by itself repeat a load.
        if (isVisibleToUser) {
            getdata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.e(TAG,"BusinessFragment------onResume");
        // Setting init here makes each resume while visible reload from page 1 through
        // getservciesData.
        if (getUserVisibleHint()) {
            init = true;
            getdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLogUtils.i(TAG,"------onDestroyView--------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a closed screen's fragment, with its views, is not kept for the next screen
        if (MYLISTVIEWFRAGMENT == this) {
            MYLISTVIEWFRAGMENT = null;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The dialog and the refresh animation are ended for every message, whether it succeeds or
        // fails.
        ProgressUtils.stopProgressDlg();
        if (fragment_business_layout!=null){
            fragment_business_layout.refreshFinish(0);
        }
        switch (msg.what) {
            case Constant_Message.IMessage_Business.GETCOLLECTBUSINESS_OK_MSG:
                if (msg.obj != null) {
                    if (mlist_business == null) {
                        mlist_business = new ArrayList<>();
                    }
                    List<BusinessBean> mlist_msg = (List<BusinessBean>) msg.obj;
                    // Items equal to those just returned are removed first and the returned ones
                    // are added at the end, so fetching the same page again does not duplicate
                    // rows.
                    mlist_business.removeAll(mlist_msg);
                    mlist_business.addAll(mlist_msg);
                    // After a failed first page pageNum can be 0, which would make the modulo
                    // below divide by zero. It is raised back to 1.
                    if (pageNum<=0){
                        pageNum=1;
                    }
                    int num= mlist_business.size();
                    // Example: if Constant.PAGENUM were 10, 20 items on page 2 give 20 % 20 = 0
                    // and pageNum stays at 2, while 15 items give 15 % 20 = 15 and pageNum drops
                    // to 1.
                    int total = num % (pageNum * Constant.PAGENUM);
                    MyLogUtils.e(TAG,"Constant:10num:"+num+" total:"+total+" pagenum:"+pageNum);
                    // the last page came back short, so stay on it for the next load
                    if (total != 0) {
                        pageNum--;
                    }
                    // adapter_business exists only after the type "1" setup in getservciesData.
                    adapter_business.notifyDataSetChanged();
                }
                break;
            case Constant_Message.IMessage_Business.GETCOLLECTBUSINESS_ERR_MSG:
                // A failed load steps the page back. For example 3 becomes 2, and 1 becomes 0, so
                // the next onLoadMore asks for the failed page again.
                pageNum--;
                if (pageNum<=0){
                    pageNum=0;
                }
                break;

        }
    }

    @Override
    protected void initLogic() {
        // getservciesData, onRefresh and onLoadMore call through this field.
        logic_business = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!CheckUtils.isEmpty(type)){
            if (type.equals("1")){
                pageNum=1;
                // The request is sent only when the list exists, which the type "1" setup creates.
                if (mlist_business!=null){
                    mlist_business.clear();
                    adapter_business.notifyDataSetChanged();
                    logic_business.getBusinessCollect(userBean.getId(),pageNum+"");
                }
            }else {
                if (fragment_business_layout!=null){
                    fragment_business_layout.refreshFinish(0);
                }
            }
        }else {
            if (fragment_business_layout!=null){
                fragment_business_layout.refreshFinish(0);
            }
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!CheckUtils.isEmpty(type)){
            if (type.equals("1")){
                // The page is counted up before the request. A failure or a short page moves it
                // back in handleStateMessage.
                pageNum++;
                logic_business.getBusinessCollect(userBean.getId(),pageNum+"");
            }else {
                if (fragment_business_layout!=null){
                    fragment_business_layout.refreshFinish(0);
                }
            }
        }else {
            if (fragment_business_layout!=null){
                fragment_business_layout.refreshFinish(0);
            }
        }

    }

}
