/*
 * Shows the current user's sign-up list. initData reads the stored user, attaches an empty adapter
 * and asks the sign logic for page pagenum. The reply comes back later as a Message to
 * handleStateMessage. That handler closes the progress dialog, then either fills the list from
 * msg.obj or, on the error message, steps the page back and can swap the list for an empty-state
 * text. The top-bar return button closes the activity.
 */
package com.dralarex.souchengapp.ui.my_is_sign;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.SingBusinessBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.issign.IisSignLogic;
import com.dralarex.souchengapp.ui.my_is_sign.fragment.Adapter_isSign;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIsSignActivity extends BasicActivity implements View.OnClickListener {
    private final String TAG = MyIsSignActivity.class.getSimpleName();
    private ImageView layout_top_issign_return;
    private ListView activity_issign_listview;
    private TextView activity_issign_show;
    private IisSignLogic signLogic;
    private List<SingBusinessBean> mlist;
    private Adapter_isSign adapter;
    /**
     * Page sent with the request. It starts at 1 and, in this class, only ever goes down, on the
     * error message.
     */
    private int pagenum=1;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_issign);
    }

    @Override
    public void initViews() {
        // None of the view fields are assigned anywhere else in this class, so this call has to
        // fill them before initListeners uses them.
        ViewUtils.initView(this);
    }

    @Override
    public void initListeners() {
        layout_top_issign_return.setOnClickListener(this);
        activity_issign_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void initData() {
        try {
            // If reading the stored user throws, the catch below is reached before the list,
            // adapter, dialog or request are set up, so the screen stays blank.
            UserBean userBean = SharedUtils.getUser(MyIsSignActivity.this);
            mlist=new ArrayList<>();
            adapter=new Adapter_isSign(this,mlist);
            activity_issign_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The dialog stays up until handleStateMessage closes it when the reply arrives.
            // signLogic must already be set by initLogic.
            ProgressUtils.showProgressDlg("正在加载中", MyIsSignActivity.this);
            // The user id and the page number are both sent as strings.
            signLogic.getIsSign( userBean.getId()+"",pagenum+"");
        } catch (MySharedException e) {

        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The dialog is closed before the switch, so it also closes for any message neither case
        // handles.
        ProgressUtils.stopProgressDlg();
        switch (msg.what){
            case Constant_Message.IMessage_Welcome.GETBUSINESSSIGN_OK_MSG:
                // GETBUSINESSSIGN_OK_MSG carries the result list in msg.obj. A null obj leaves the screen as it
                // was.
                if (msg.obj!=null){
                    MyLogUtils.i(TAG,"----------获取成功----------");
                    activity_issign_show.setVisibility(View.GONE);
                    activity_issign_listview.setVisibility(View.VISIBLE);
                    // When a list already exists, both it and the adapter are replaced by new
                    // ones, so the rows shown are exactly the items in msg.obj and none of the
                    // earlier ones.
                    if (mlist!=null){
                        mlist=new ArrayList<>();
                        adapter=new Adapter_isSign(this,mlist);
                        activity_issign_listview.setAdapter(adapter);
                    }
                     mlist.clear();
                     // msg.obj must be a List of SingBusinessBean; any other type fails this cast.
                     mlist.addAll((List<SingBusinessBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Constant_Message.IMessage_Welcome.GETBUSINESSSIGN_ERR_MSG:
                // GETBUSINESSSIGN_ERR_MSG steps the page back. From the initial page 1 it drops to 0, and the
                // empty text replaces the list.
                pagenum--;
                // A higher page such as 3 only steps back to 2 and leaves the screen as it is. Any
                // page at or below 1 is pinned to 0.
                if (pagenum<=1){
                    pagenum=0;
                    activity_issign_show.setText("暂无报名");
                    activity_issign_show.setVisibility(View.VISIBLE);
                    activity_issign_listview.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    protected void initLogic() {
        // initData calls through this field, so it must be set before the data load runs.
        signLogic = (IisSignLogic) getLogicByInterfaceClass(IisSignLogic.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_top_issign_return:
                MyLogUtils.i(TAG,"-----返回-------");
                finish();
                break;
        }
    }

}
