/*
 * Lists news items with an advert pager as the list header, loading data lazily and merging pages
 * as they arrive. onCreateView builds the views and arms the init flag. getdata consumes that flag
 * the first time the fragment is visible, through either setUserVisibleHint or onResume.
 * getservciesData then resets the list and adapter, adds the advert header once, and requests the
 * current news page plus adverts for the business type passed in the arguments. Replies come back
 * through handleStateMessage, which merges news pages, corrects pageNum, and sizes and fills the
 * advert pager. Pull-down resets to page 1 and pull-up asks for the next page.
 */
package com.dralarex.souchengapp.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dralarex.frame.common.pageFlipper.PageFlipper;
import com.dralarex.frame.common.refresh.PullListView;
import com.dralarex.frame.common.refresh.PullToRefreshLayout;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.AdvBean;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.adv.IAdvLogic;
import com.dralarex.souchengapp.logic.news.INewsLogic;
import com.dralarex.souchengapp.ui.news.adapter.Adapter_News;
import com.dralarex.souchengapp.vo.NewsBeanVo;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        Constant_Message.IMessage_Welcome, Constant.INews, Constant_Message.IMessage_News, Constant_Action {

    /**
     * Log tag for MyLogUtils, equal to the simple class name.
     */
    private final String TAG = NewsFragment.class.getSimpleName();

    // 商家业务列表
    private PullListView listview_business;

    private PullToRefreshLayout fragment_business_layout;

    // 业务层
    private INewsLogic logic;

    private IAdvLogic advLogic;

    /**
     * 提交参数的Bundle
     */
    private Bundle bundle;

    /**
     * Set in onCreateView and cleared by getdata, so data loads once per created view however many
     * visibility callbacks arrive.
     */
    private boolean init;

    private PageFlipper layout_new_adv_page;
    private LinearLayout layout_new_adv_page_index;

    /**
     * 业务类型信息
     */
    private BusinessTypeBean mBusinessTypeInfo;

    /**
     * Created anew by every getservciesData call, wrapping the list held in mlist_NewsVo.
     */
    private Adapter_News adapter_news;

    /**
     * 当前页码
     */
    private int pageNum = 1;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     */
    public NewsFragment() {
    }

    /**
     * 要显示的list，来自于服务层
     */
    private List<NewsBeanVo> mlist_NewsVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLogUtils.i(TAG, "------onCreate----");
        super.onCreate(savedInstanceState);
        // Arguments may be null, in which case getservciesData does nothing, not even showing the
        // dialog.
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLogUtils.i(TAG, "--------onCreateView--------");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_business, container,
                false);
        initView(rootView);
        init = true;
        return rootView;
    }

    private void initView(View view) {
        try {

            ViewUtils.initView(this, view);

            listview_business = (PullListView) view.findViewById(R.id.listview_business);
            fragment_business_layout = (PullToRefreshLayout) view.findViewById(R.id.fragment_business_layout);

        } catch (Exception e) {
            // A failure here is only printed, leaving the list fields null for later calls.
            e.printStackTrace();
        }
    }

    private void getdata() {
        // Clearing the flag first means a second visibility callback cannot start a duplicate
        // load.
        if (init) {
            init = false;
            getservciesData();
        }
    }

    /**
     * 获得业务列表或商品列表
     */
    private void getservciesData() {
        // 显示进度按钮
        if (bundle != null)
        {
            // Closed in handleStateMessage by whichever reply arrives first.
            ProgressUtils.showProgressDlg("正在加载中", getActivity());

            MyLogUtils.i(TAG, "---------getServices-------:");

            // 进行初始化
            try {
                mlist_NewsVo = new ArrayList<NewsBeanVo>();
                adapter_news = new Adapter_News(getActivity(), mlist_NewsVo);

                // The header is added only once so reloads do not stack advert pagers; the pager
                // fields are set only on that first pass.
                if (listview_business.getHeaderViewsCount() == 0) {
                    LinearLayout view = (LinearLayout) LayoutInflater
                            .from(getActivity()).inflate(
                                    R.layout.layout_new_adv, null, false);
                    layout_new_adv_page = (PageFlipper) view
                            .findViewById(R.id.layout_new_adv_page);
                    layout_new_adv_page_index = (LinearLayout) view
                            .findViewById(R.id.layout_new_adv_page_index);

                    listview_business.addHeaderView(view);
                }
                listview_business.setAdapter(adapter_news);
                adapter_news.notifyDataSetChanged();

                listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // 跳转到详细界面
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {


                        // The item id is used as the list index rather than position, because the
                        // advert header takes position 0; negative ids and ids past the end are
                        // ignored.
                        if ((id >= 0) && (mlist_NewsVo.size() > id)) {
                            NewsBeanVo item = mlist_NewsVo.get((int) id);
                            Intent intent_businessnew = new Intent();
                            intent_businessnew
                                    .setAction("com.dralarex.souchengapp.ui.newsdetail.newsdetailactivity");
                            intent_businessnew.putExtra(
                                    "intent_news_id",
                                    item.getNewsBean().getId());
                            startActivity(intent_businessnew);
                        }
                    }
                });

                // 启动下拉、上啦刷新 监听
                fragment_business_layout
                        .setOnRefreshListener(NewsFragment.this);


                // 获得业务信息
                logic.getNewsList(null, new StringBuilder(String.valueOf(pageNum))
                        .toString());
                // A missing or wrongly typed businessType entry throws here after the news request
                // is already sent, so news still loads while the advert request is skipped.
                mBusinessTypeInfo = (BusinessTypeBean) bundle
                        .getSerializable("businessType");

                advLogic.getHomeAdv(new StringBuilder(String.valueOf(mBusinessTypeInfo.getId())).toString(), "");
            } catch (Exception e) {
                MyLogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getdata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.i(TAG, "---news--onResume-----------:");

        if (getUserVisibleHint()) {
            // 将数据重新绑定使用
            getdata();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Every message closes the dialog and ends the refresh animation, even for unhandled ones.
        ProgressUtils.stopProgressDlg();
        fragment_business_layout.refreshFinish(0);

        switch (msg.what) {


            case GETNEWSLIST_OK_MSG:// 获取到信息列成功
                // News replies are applied only when the business type is named 新闻; for other
                // types they are dropped.
                if (msg.obj != null
                        && mBusinessTypeInfo != null
                        && mBusinessTypeInfo.getName().equals("新闻")
                        ) {
                    if (mlist_NewsVo == null) {
                        mlist_NewsVo = new ArrayList<NewsBeanVo>();
                    }
                    List<NewsBeanVo> mlist_msg = (List<NewsBeanVo>) msg.obj;

                    // Items equal by equals to incoming ones are removed and then appended, so a
                    // reloaded page is not listed twice.
                    mlist_NewsVo.removeAll(mlist_msg);

                    mlist_NewsVo.addAll(mlist_msg);
                    if (pageNum <= 0) {
                        pageNum = 1;
                    }

                    int num = mlist_NewsVo.size();
                    // 每页 10 项，最后一页不满时页码回退
                    int total = num % (pageNum * Constant.PAGENUM);
                    MyLogUtils.e(TAG, "Constant:10num:" + num + " total:" + total + " pagenum:" + pageNum);
                    if (total != 0)
                        pageNum--;

                    adapter_news.notifyDataSetChanged();
                }
                break;
            case GETNEWSLIST_ERR_MSG:// 获取到信息列失败
                // Undoes the increment from onLoadMore so the same page is retried; the floor of 0
                // becomes 1 on the next load more.
                pageNum--;
                if (pageNum <= 0) {
                    pageNum = 0;
                }
                break;
            case HOME_ADV_OK_MSG: // 广告获取成功
                if (msg.obj != null) {

                    MyLogUtils.i(TAG, "-----广告加载成功---------");
                    List<AdvBean> list_adv = (List<AdvBean>) msg.obj;

                    if (layout_new_adv_page != null) {
                        ViewGroup.LayoutParams layoutparams = layout_new_adv_page.getLayoutParams();
                        // The pager gets a raw pixel height of 300 on success and 250 on failure.
                        layoutparams.height = 300;
                        layout_new_adv_page.setLayoutParams(layoutparams);
                    }

                    if (list_adv != null && list_adv.size() > 0
                            && layout_new_adv_page != null
                            && layout_new_adv_page_index != null) {
                        AdvBean advBean = list_adv.get(0);
                        // Adverts are shown only when the first advert's type equals this business
                        // type's id as a string; otherwise the pager is left empty.
                        if (advBean.getType().equals(new StringBuilder(String.valueOf(mBusinessTypeInfo.getId())).toString())) {
                            MyLogUtils.e(TAG, "广告的数量：" + list_adv.size());
                            layout_new_adv_page.setViews(layout_new_adv_page_index, list_adv);
                        } else {
                            MyLogUtils.e(TAG, "广告的加载位置不对，退出了");
                        }

                    } else {
                        MyLogUtils.e(TAG, "错误 无法加载广告了");
                    }
                }
                break;
            case HOME_ADV_ERR_MSG: // 广告获取失败

                if (layout_new_adv_page != null) {
                    ViewGroup.LayoutParams layoutparams = layout_new_adv_page.getLayoutParams();
                    layoutparams.height = 250;
                    layout_new_adv_page.setLayoutParams(layoutparams);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogic() {
        // 加载子业务层对象
        logic = (INewsLogic) getLogicByInterfaceClass(INewsLogic.class);
        // Both logics must be resolved before getservciesData uses them.
        advLogic = (IAdvLogic) getLogicByInterfaceClass(IAdvLogic.class);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉数据
        pageNum = 1;
        // Nothing is requested until getservciesData has created the list.
        if (mlist_NewsVo != null) {
            mlist_NewsVo.clear();
            adapter_news.notifyDataSetChanged();
            // 获得信息列
            logic.getNewsList(null, new StringBuilder(String.valueOf(pageNum))
                    .toString());
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 上啦刷新
        pageNum++;
        // 获得信息列
        logic.getNewsList(null, new StringBuilder(String.valueOf(pageNum))
                .toString());
    }


}
