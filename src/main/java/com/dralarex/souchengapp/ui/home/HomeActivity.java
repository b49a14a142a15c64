/*
 * Hosts the app's main screen: a RadioGroup switches among four tab fragments in
 * activity_home_frame, while startup in initData requests network location, enables push and asks
 * for an update check. initData uses logic_welcome, so initLogic must have run before it. Results
 * come back as callbacks. handleStateMessage receives the update-check reply and passes its first
 * DownloadBean to UpdateManager. onLocationChanged(AMapLocation) sends a city or district name to
 * HomeFragment's static handler. A second back press within two seconds of the first exits the
 * process.
 */
package com.dralarex.souchengapp.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.freamwork.updateManager.UpdateManager;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.DownloadBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.welcome.IWelcomeLogic;
import com.dralarex.souchengapp.ui.home.fragment.ForumFragment;
import com.dralarex.souchengapp.ui.home.fragment.HomeFragment;
import com.dralarex.souchengapp.ui.home.fragment.MeFragment;
import com.dralarex.souchengapp.ui.home.fragment.PublishFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

public class HomeActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener {

    private IWelcomeLogic logic_welcome;
    private final String TAG = HomeActivity.class.getSimpleName();
    private RadioGroup activity_home_radiogroup;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment now shown; replaceFragment compares against it to choose between the first
     * replace and later hide/show switches, then updates it.
     */
    private Fragment mContent = null;
    // Location
    private LocationManagerProxy mLocationManagerProxy;
    private PushAgent mPushAgent;  //友盟推送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        // Binds this activity's view fields from the layout; initListeners relies on
        // activity_home_radiogroup being set by then.
        ViewUtils.initView(this);
    }

    @Override
    public void initListeners() {
        activity_home_radiogroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Asks the "lbs" provider for updates at interval Constant.IMap.TIME_ONE with a minimum
        // distance of 15, delivered to onLocationChanged(AMapLocation); GPS is then turned off, so
        // positioning uses network sources.
        mLocationManagerProxy.requestLocationData("lbs", Constant.IMap.TIME_ONE, 15, this);
        mLocationManagerProxy.setGpsEnable(false);

        fragmentManager = getSupportFragmentManager();
        // mContent is still null here, so this first call takes the replace branch that also adds
        // a back-stack entry.
        replaceFragment(HomeFragment.getInstance());

        //友盟推送
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(null);
        // The returned registration id is not kept here.
        UmengRegistrar.getRegistrationId(this);//获取友盟里面自动注册的唯一id
        //检测版本更新
        logic_welcome.getAppUp();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            //----版本检测返回数据----
            case Constant_Message.IMessage_Welcome.UPDATE_OK_MSG:
                // UPDATE_OK_MSG carries the update-check result. Only the first DownloadBean is
                // checked. Exceptions from checkUpdate are logged and not passed on.
                if (msg.obj != null && msg.obj instanceof List) {
                    // Only List is checked, so the element type is assumed by an unchecked cast.
                    List<DownloadBean> list_down = (List<DownloadBean>) msg.obj;
                    DownloadBean mBean = list_down.get(0);
                    UpdateManager up = new UpdateManager(HomeActivity.this);
                    try {
                        up.checkUpdate(mBean);
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, "更新出问题了");
                    }
                }
                break;
        }
    }


    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long firstTime;//退出标识

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyLogUtils.i(TAG, "-----KEYCODE_BACK-------");
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms stores 10000; a second press at 11500 ms differs by
                // 1500, which is not over 2000, so the app exits; a press at 12500 ms instead
                // shows the toast again and stores 12500.
                if (secondTime - firstTime > 2000) {
                    showToast(R.string.string_toast_back, Toast.LENGTH_SHORT);
                    firstTime = secondTime;
                } else {
                    MyLogUtils.i(TAG, "quit app");
                    // Closes the managed activities first, then ends the process.
                    MCActivityManager.getInstance().exit();
                    System.exit(0);
                }
                break;
            default:
                // Keys other than back keep their default handling.
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        // Back returns true, so the key is consumed and the default finish does not run.
        return flag;
    }

    /**
     * Swaps the tab content: the first call replaces the frame's content, and later calls hide the
     * current fragment and either add the target or show it if already added. Picking the tab
     * already shown starts no transaction. commitAllowingStateLoss lets a switch after state
     * saving go through without throwing, at the risk of losing that change on restore.
     */
    private void replaceFragment(Fragment to) {
        if (mContent == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_home_frame, to);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (mContent != to) {
                fragmentTransaction = fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                if (!to.isAdded()) { // 如果未添加,添加到frame里面
                    fragmentTransaction.hide(mContent)
                            .add(R.id.activity_home_frame, to).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(mContent).show(to).commitAllowingStateLoss();
                }
            }
        }
        mContent = to;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each radio id maps to a fragment from a static getter; the isAdded and identity checks
        // in replaceFragment depend on a getter handing back the same instance each time it is
        // called.
        switch (i) {
            case R.id.activity_home_radio_home:
                MyLogUtils.i(TAG, "------选择首页---------");
                replaceFragment(HomeFragment.getInstance());
                break;
            case R.id.activity_home_radio_publish:
                MyLogUtils.i(TAG, "------选择发布---------");
                replaceFragment(PublishFragment.getInstance());
                break;
            case R.id.activity_home_radio_forum:
                MyLogUtils.i(TAG, "--------选择论坛--------");
                replaceFragment(ForumFragment.getIntance());
                break;
            case R.id.activity_home_radio_me:
                MyLogUtils.i(TAG, "------选择我的---------");
                replaceFragment(MeFragment.getIntance());
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * These Location callbacks come with the listener interface and do nothing; location results
     * come through the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void initLogic() {
        // Fetches the welcome logic that initData uses for the update check.
        logic_welcome = (IWelcomeLogic) getLogicByInterfaceClass(IWelcomeLogic.class);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; other results are ignored.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            String address = aMapLocation.getCity();
            String citycode = aMapLocation.getCityCode();
            String district = aMapLocation.getDistrict();
            MyLogUtils.i(TAG, "city:" + address + "  cityCode:" + citycode + " district:" + district);
            Message cityMsg = new Message();
            // A district name containing 区 sends the city name instead; for example, city A with
            // district B区 sends A, while a district without 区 is sent as is.
            if (district.contains("区")) {
                cityMsg.obj = address;
            } else {
                cityMsg.obj = district;
            }
            // A new Message with default what 0 carries the name as obj to HomeFragment's static
            // handler.
            HomeFragment.mHandle_City.sendMessage(cityMsg);
        }
    }
}
