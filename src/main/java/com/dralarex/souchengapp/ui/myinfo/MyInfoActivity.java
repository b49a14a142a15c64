/*
 * Shows the signed-in user's profile from shared storage and asks the business logic for the
 * business record tied to that user. Each tappable row opens another screen through an implicit
 * intent action. The business reply arrives in handleStateMessage, which stores it in
 * mBusinessDetailVo and shows the publish row only for an approved business. onClick reads that
 * stored state to choose targets, and onRestart reruns initData so the header and business state
 * are reloaded each time the screen comes back. Logging out deletes the stored user and closes the
 * screen.
 */
package com.dralarex.souchengapp.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.circleImageView.CircleImageView;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Action;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.constant.Constant_Mode;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.BusinessDetailVo;

/**
 * 个人信息界面
 */
public class MyInfoActivity extends BasicActivity implements View.OnClickListener, Constant_HTTP, Constant_Action {

    /**
     * Log tag for MyLogUtils, equal to the simple class name.
     */
    private final String TAG = MyInfoActivity.class.getSimpleName();

    /**
     * No line here assigns the view fields; their names match the R.id names used in onClick, and
     * initListeners needs them to be non-null when it runs.
     */
    private ImageView layout_top_myinfo_return;

    /**
     *  修改密码 布局
     */
    private LinearLayout activity_myinfo_moditfypassword_layout;

    /**
     * User read from SharedUtils in initData; it fills the header and supplies the id sent with
     * the business request.
     */
    private UserBean info;

    // 用户头像
    private CircleImageView activity_myinfo_head;

    // 性别
    private TextView activity_myinfo_sex;

    // 用户名
    private TextView activity_myinfo_username;

    // 手机号码
    private TextView activity_myinfo_phone;

    //修改个人信息 布局
    private LinearLayout activity_myinfo_modify_layout;

    // 订单 布局
    private LinearLayout activity_myinfo_dingdan_layout;

    // 入驻 布局
    private LinearLayout activity_myinfo_ruzhu_layout;

    // 发布 布局
    private LinearLayout activity_myinfo_fabu_layout;

    // 收藏 布局
    private LinearLayout activity_myinfo_contellen_layout;

    // 安全退出 按钮
    private Button activity_myinfo_quitlogin;

    // 商家详情(用于入驻发布商品信息)
    private BusinessDetailVo mBusinessDetailVo;
    // 业务
    private IBusinessLogic logic;

    /**
     * Only defers to BasicActivity; layout, views, listeners, logic and data are set up through
     * the overridden hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_myinfo);
    }

    @Override
    public void initViews() {
        ViewUtils.initView(this);
    }

    @Override
    public void initListeners() {
        // A single listener, this activity, serves all eight views; onClick tells them apart by
        // view id.
        layout_top_myinfo_return.setOnClickListener(this);
        activity_myinfo_modify_layout.setOnClickListener(this);
        activity_myinfo_dingdan_layout.setOnClickListener(this);
        activity_myinfo_ruzhu_layout.setOnClickListener(this);
        activity_myinfo_fabu_layout.setOnClickListener(this);
        activity_myinfo_contellen_layout.setOnClickListener(this);
        activity_myinfo_quitlogin.setOnClickListener(this);
        activity_myinfo_moditfypassword_layout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If SharedUtils.getUser throws MySharedException, the rest of the block is skipped, so
        // neither the progress dialog nor the business request is started.
        try {
            info = SharedUtils.getUser(MyInfoActivity.this);
            if (info != null) {
                // 设置头像、姓名
                if (!CheckUtils.isEmpty(info.getPicture())) {
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/souchengApp/images/" + info.getPicture(),
                            activity_myinfo_head, MCActivityManager.myinfo_options);
                } else {
                    activity_myinfo_head.setImageResource(R.drawable.def_header);
                }
                // An empty name falls back to the mobile number, so a user who never set a name
                // sees their phone number as the username.
                if (!CheckUtils.isEmpty(info.getName())) {
                    activity_myinfo_username.setText(info.getName());
                } else {
                    activity_myinfo_username.setText(info.getMobile());
                }
                // 设置性别、手机号码
                if (!CheckUtils.isEmpty(info.getMobile())) {
                    // Sex and phone are written only when the mobile number is non-empty.
                    // TYPE_SEX_M gives the male string, TYPE_SEX_F the female string, and any
                    // other value, null included, gives empty text.
                    activity_myinfo_sex.setText(Constant.IMe.TYPE_SEX_M.equals(info.getSex()) ? getString(R.string.string_me_sex_m)
                            : Constant.IMe.TYPE_SEX_F.equals(info.getSex()) ? getString(R.string.string_me_sex_f) : "");
                    activity_myinfo_phone.setText(info.getMobile());
                }
            }
            // 获取服务商所对应的商品
            ProgressUtils.showProgressDlg("正在加载中", MyInfoActivity.this);
            // The reply comes back through handleStateMessage as GETBUSINESSRELEASE_OK_MSG or
            // GETBUSINESSRELEASE_ERR_MSG, which is also
            // where the progress dialog is closed.
            logic.getBusinessReleaseByMe(new StringBuilder(String.valueOf(info.getId())).toString());
        } catch (MySharedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_myinfo_return: // 关闭
                finish();
                break;
            case R.id.activity_myinfo_modify_layout: // 个人信息修改
                MyLogUtils.i(TAG, "----------个人信息修改");
                // Targets are chosen by action string alone, so each screen must declare a
                // matching intent filter or startActivity fails.
                Intent intent = new Intent();
                intent.setAction("com.dralarex.souchengapp.ui.myinfo.myactivity");
                startActivity(intent);
                break;
            case R.id.activity_myinfo_dingdan_layout: // 订单
                MyLogUtils.i(TAG, "----------订单");
                Intent intents = new Intent();
                intents.setAction("com.dralarex.souchengapp.ui.my_is_sign.myissignactivity");
                startActivity(intents);
                break;
            case R.id.activity_myinfo_ruzhu_layout: // 入驻
                MyLogUtils.i(TAG, "----------入驻");
                // 需要携带一定的数据
                if (null != mBusinessDetailVo) { // 已有入驻商家去商家详情
                    Intent mintent = new Intent();
                    mintent.setAction("com.dralarex.souchengapp.ui.mybusinessdetail.mybusinessdetailactivity");
                    // The detail screen must read the object under this exact lowercase key.
                    mintent.putExtra("intent_mybusinessdetail", mBusinessDetailVo);
                    startActivity(mintent);
                } else { // 未录入商家信息去发布界面
                    Intent xintent = new Intent();
                    xintent.setAction("com.dralarex.souchengapp.ui.publish.publishactivity");
                    startActivity(xintent);

                }
                break;
            case R.id.activity_myinfo_fabu_layout: // 发布
                MyLogUtils.i(TAG, "----------发布");
                // isShown is false if the row or any parent is hidden, so the tap does nothing
                // unless the business is approved and its detail has loaded.
                if (activity_myinfo_fabu_layout.isShown()
                        && null != mBusinessDetailVo) {
                    // 商家审批通过才可以跳转到发布界面
                    Intent xintent = new Intent();
                    xintent.setAction("com.dralarex.souchengapp.ui.addbusinesscommodity.businesscommoditypublishactivity");
                    // This key is uppercase, unlike the one used for the detail screen, and the
                    // goods publish screen must read it in this form.
                    xintent.putExtra("INTENT_MYBUSINESSDETAIL", mBusinessDetailVo);
                    startActivity(xintent);
                }
                break;
            case R.id.activity_myinfo_contellen_layout: // 收藏
                MyLogUtils.i(TAG, "----------收藏");
                try {
                    // The returned user is ignored; the call only serves as a login check, since a
                    // missing stored user throws and the catch opens the login screen.
                    SharedUtils.getUser(MyInfoActivity.this);
                    Intent mintent = new Intent();
                    mintent.setAction("com.dralarex.souchengapp.ui.mycollect.mycollectactivity");
                    startActivity(mintent);
                } catch (MySharedException e) { //未登录先登录
                    Intent xintent = new Intent();
                    xintent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
                    startActivity(xintent);
                }
                break;
            case R.id.activity_myinfo_moditfypassword_layout: // 修改密码
                try {
                    SharedUtils.getUser(MyInfoActivity.this);
                    // 需要先去手机验证
                    Intent mintent = new Intent();
                    mintent.setAction("com.dralarex.souchengapp.ui.login.findpasswordactivity");
                    // The extra puts the SMS screen into forget-password mode, so a password
                    // change goes through phone verification first.
                    mintent.putExtra(Constant.ISMS.INTENT_SMS, Constant_Mode.IMode_SMS.MODE_FORGETPASSWORD);
                    startActivity(mintent);
                } catch (MySharedException e) { //未登录先登录
                    Intent xintent = new Intent();
                    xintent.setAction("com.dralarex.souchengapp.ui.login.loginactivity");
                    startActivity(xintent);
                }
                break;
            case R.id.activity_myinfo_quitlogin: // 安全退出
                MyLogUtils.i(TAG, "----------退出登录");
                // After deletion, later getUser calls throw, which sends the collect and password
                // rows to login.
                SharedUtils.deleteUser(MyInfoActivity.this);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The dialog is closed for every message, including ones this switch ignores.
        ProgressUtils.stopProgressDlg();
        switch (msg.what) {
            case Constant_Message.IMessage_Business.GETBUSINESSRELEASE_OK_MSG:
                // Any other obj type leaves the stored detail and the row's visibility unchanged.
                if (null != msg.obj
                        && msg.obj instanceof BusinessDetailVo) {// 获取服务商成功

                    mBusinessDetailVo = (BusinessDetailVo) msg.obj;
                    BusinessBean businessInfo = mBusinessDetailVo.getBusinessBean();
                    if (businessInfo != null){
                        // Only approve == 1 shows the publish row; any other value, or a missing
                        // BusinessBean, hides it.
                        if (businessInfo.getApprove() == 1) {
                            activity_myinfo_fabu_layout.setVisibility(View.VISIBLE);
                        }else {
                        activity_myinfo_fabu_layout.setVisibility(View.GONE);
                        }
                    }else{
                        activity_myinfo_fabu_layout.setVisibility(View.GONE);
                    }


                    // 如果有商家并且已经过审批 可以发布商品
                    if (businessInfo != null && businessInfo.getApprove() == 1) {
                        activity_myinfo_fabu_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case Constant_Message.IMessage_Business.GETBUSINESSRELEASE_ERR_MSG:// 获取服务商失败(没有服务商或服务出错)
                // Cleared so the settle-in row leads to the publish screen and the publish row
                // does nothing.
                mBusinessDetailVo = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogic() {
        // 加载子业务层对象
        logic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
    }

    @Override
    protected void onRestart() {
        // Returning from edit or publish screens refreshes the header and approval state; each
        // return shows a new dialog and sends a new request.
        super.onRestart();
        // 重新加载用户信息和商家状态
        initData();
    }



}
