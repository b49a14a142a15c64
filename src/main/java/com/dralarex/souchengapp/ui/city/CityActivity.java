/*
 * Lets the user choose a city from an alphabetical list, a search, or the currently located city;
 * a choice is saved to shared preferences and the screen finishes. Loading runs through
 * handleStateMessage. initData asks the logic for the server's city modify time, and when that
 * equals the locally saved time the cities are read from the local database. Otherwise all cities
 * are downloaded, the database is emptied and refilled, and the new time is saved. Typed text
 * starts a search whose result replaces the adapter's list, and clearing the box restores the full
 * list.
 */
package com.dralarex.souchengapp.ui.city;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.common.clearEdit.ClearEditText;
import com.dralarex.frame.common.sideBar.SideBar;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.city.ICityLogic;
import com.dralarex.souchengapp.ui.city.adapter.SortAdapter;
import com.dralarex.souchengapp.ui.home.fragment.HomeFragment;
import com.dralarex.souchengapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class CityActivity extends BasicActivity implements View.OnClickListener,
		Constant_Message {

	private final String TAG = CityActivity.class.getSimpleName();

	// 定位城市
	private TextView activity_city_dingwei;

	// 字母提示框
	private TextView activity_city_diolg;

	// 搜索框
	private ClearEditText activity_city_sreach;

	// 城市列表
	private ListView activity_city_sortlistview;

	// 右边的字母
	private SideBar activity_city_sidrbar;

	// 返回
	private ImageView layout_top_city_return;

	private List<CityInfo> mlist_city;
	private SortAdapter adapter;
	/**
	 * Assigned in initLogic and used from initData on, including by the listeners and message
	 * handling.
	 */
	private ICityLogic cityLogic;
	
	// 搜索结果
	private List<CityInfo> mlist_city_sreach;

	// 城市数据更新时间
	private String mModifyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_city);

	}

	@Override
	public void initViews() {
		// The located-city text, letter dialog and return button are not looked up anywhere else
		// in this class, so their listeners depend on this call having assigned them.
		ViewUtils.initView(this);

		activity_city_sreach = (ClearEditText) findViewById(R.id.activity_city_sreach);

		activity_city_sortlistview = (ListView) findViewById(R.id.activity_city_sortlistview);
		activity_city_sidrbar = (SideBar) findViewById(R.id.activity_city_sidrbar);

	}

	@Override
	public void initData() {
		// The dialog is closed by whichever load result arrives: CITY_OK_MSG,
		// CITY_ERR_MSG, CITY_SQLITE_OK_MSG or CITY_SQLITE_ERR_MSG.
		ProgressUtils.showProgressDlg(R.string.string_toast_find_city, this);

		mlist_city = new ArrayList<CityInfo>();
		mlist_city_sreach = new ArrayList<CityInfo>();

		// Shown only when a located city with a non-empty name exists; the CityInfo is stored in
		// the view's tag for onClick to read back.
		if (HomeFragment.dingwei != null
				&& !CheckUtils.isEmpty(HomeFragment.dingwei.getName())) {
			activity_city_dingwei.setText("当前定位城市："
					+ HomeFragment.dingwei.getName());
			activity_city_dingwei.setTag(HomeFragment.dingwei);
		}

		activity_city_dingwei.setOnClickListener(this);

		// The adapter is built over mlist_city itself, so the clear and addAll in
		// handleStateMessage followed by notifyDataSetChanged refresh it in place.
		adapter = new SortAdapter(this, mlist_city);
		activity_city_sortlistview.setAdapter(adapter);

		// This starts the load chain: the modify time result (CITY_MODIFY_OK_MSG or
		// CITY_MODIFY_ERR_MSG) decides whether cities
		// come from the local database or are downloaded.
		cityLogic.getCityModify();

	}

	@Override
	public void initListeners() {
		activity_city_sidrbar.setTextView(activity_city_diolg);

		activity_city_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							activity_city_sortlistview.setSelection(position);
						}

					}
				});

		// 搜索框焦点变化时 内容向左对齐
		activity_city_sreach
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						activity_city_sreach.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);

					}
				});

		// 搜索框
		activity_city_sreach.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 根据输入框输入值的改 变来过滤搜索
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 返回
		layout_top_city_return.setOnClickListener(this);

		activity_city_sortlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int arg2, long arg3) {
				
				MyLogUtils.i(TAG, "arg3:"+arg3+"  arg2:"+arg2);
				//找到点击的item控件,查看text值
				TextView view= (TextView) arg1.findViewById(R.id.item_city_text);
				MyLogUtils.i(TAG, "view:"+view.getText().toString());
				
				//取出点击的城市
				CityInfo info=adapter.getList().get((int) arg3);
				MyLogUtils.i(TAG, "info:"+info.getName());
				
				//存sharedpreferences
				try {
					SharedUtils.saveCity(CityActivity.this, info);
				} catch (MySharedException e) {
					e.printStackTrace();
				}				
				
				//结束activity
				CityActivity.this.finish();
				
			}
		});
		
	}

	private void filterData(String filterStr) {
		// Empty text restores the full list at once; any other text starts a search whose result
		// comes back as CITY_SQLITE_SREACH_OK_MSG.
		if (TextUtils.isEmpty(filterStr)) {
			adapter.updateListView(mlist_city);
		} else {
			cityLogic.getCityBySreach(filterStr);

		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// 全部城市下载成功
		case IMessage_City.CITY_OK_MSG:
		{
			if (msg.obj != null) {

				// Cleared first so a download replaces the list instead of appending to an earlier
				// load.
				mlist_city.clear();
				mlist_city.addAll((List<CityInfo>) msg.obj);
				
				//存入数据库
				cityLogic.deletetCity();
				cityLogic.saveCity(mlist_city);
				SharedUtils.saveCityModify(this, mModifyTime);
		
				ProgressUtils.stopProgressDlg();
				adapter.notifyDataSetChanged();

			}

		}
			break;

		// 全部城市下载失败
		case IMessage_City.CITY_ERR_MSG:
		{
			ProgressUtils.stopProgressDlg();
			showToast(R.string.string_taost_find_city_err,
					Toast.LENGTH_SHORT);

		}
			break;
		// 本地城市加载成功
		case IMessage_City.CITY_SQLITE_OK_MSG:
		{
			// The dialog is closed before the null check, so an empty local result still dismisses
			// it.
			ProgressUtils.stopProgressDlg();
			if (msg.obj != null) {
				mlist_city.clear();
				mlist_city.addAll((List<CityInfo>) msg.obj);
				adapter.notifyDataSetChanged();
			}
		}
			break;

		// 本地城市加载失败
		case IMessage_City.CITY_SQLITE_ERR_MSG:
		{
			ProgressUtils.stopProgressDlg();
			showToast(R.string.string_taost_find_city_err,
					Toast.LENGTH_SHORT);
		}
			break;
			
		// 搜索成功
		case IMessage_City.CITY_SQLITE_SREACH_OK_MSG:
		{
			// A result that comes after the search box was emptied is dropped: the full list stays.
			if (msg.obj != null && !TextUtils.isEmpty(activity_city_sreach.getText())) {

				mlist_city_sreach.clear();
				mlist_city_sreach.addAll((List<CityInfo>) msg.obj);

				adapter.updateListView(mlist_city_sreach);
			}
		}
		break;
		
		// 搜索失败
		case IMessage_City.CITY_SQLITE_SREACH_ERR_MSG:
		{
			// On a failed search the shown list is emptied, but only while text is present, for
			// the same reason.
			if (!TextUtils.isEmpty(activity_city_sreach.getText())) {
				mlist_city_sreach.clear();
				adapter.updateListView(mlist_city_sreach);
			}
		}
		break;
			
		// 获取更新时间成功
		case IMessage_City.CITY_MODIFY_OK_MSG:
		{
			if (msg.obj != null) {

				MyLogUtils.i(TAG, "获取到 城市数量，和本地数据库 进行比较，如果有差异，开启下载，如果没差异，则加载本地库");
				// Example: server time equal to the saved one, ignoring case, leads to getCity
				// from the database; a different time, or no saved time (equalsIgnoreCase on null
				// gives false), leads to getAllCity.
				mModifyTime = msg.obj.toString();

				try {
					String localTime = SharedUtils
							.getCityModify(this);
					if (mModifyTime.equalsIgnoreCase(localTime)) {
						cityLogic.getCity();

					} else {
						cityLogic.getAllCity();
					}

				} catch (MySharedException e) {
					// When no modify time has been saved yet, the full download is used.
					cityLogic.getAllCity();
				}
			}
			
		}
			break;
		// 获取更新时间失败
		case IMessage_City.CITY_MODIFY_ERR_MSG:
		{
			
			// When the server time cannot be fetched, cities come from the local database,
			// whatever it holds.
			cityLogic.getCity();
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initLogic() {
		cityLogic = (ICityLogic) getLogicByInterfaceClass(ICityLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_top_city_return:
			finish();
			break;

		case R.id.activity_city_dingwei: {

			// The tag was set in initData only when a located city was known.
			CityInfo  city =(CityInfo)activity_city_dingwei.getTag();
			
			//存sharedpreferences
			try {
				SharedUtils.saveCity(this, city);
			} catch (MySharedException e) {
				e.printStackTrace();
			}			
			
			//结束activity
			finish();
		}
			break;
		}
	}

}
