/*
 * Lets a user publish an entry, either as a merchant or, when the starting intent carries a
 * "businessType" extra, as a personal or news post. initData decides the mode, configures labels
 * and visibility, and in merchant mode asks for the type list that later fills a selection dialog.
 * A single add tile in the flow layout opens a camera or gallery picker. Each picked picture is
 * saved as a JPEG, Base64-encoded and uploaded, and the server's reply is stored for publishing.
 * The publish button validates the fields and calls one of three logic methods, and every
 * asynchronous reply returns through handleStateMessage.
 */
package com.dralarex.souchengapp.ui.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarex.frame.common.flowlayout.FlowLayout;
import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.Base64Image;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ContentUtils;
import com.dralarex.frame.util.ImageFactory;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.Utils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.bean.CityInfo;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.util.SharedUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the Android lint warning about the hard-coded /sdcard paths used when saving
 * pictures. The implemented constant interfaces supply the request codes and message codes used
 * below without qualification.
 */
@SuppressLint("SdCardPath")
public class PublishActivity extends BasicActivity implements
		View.OnClickListener, Constant_Message.IMessage_UPload, Constant.IBusinessType,
		Constant_Message.IMessage_BusinessType, Constant_Message.IMessage_Business,
		Constant.IPicture, Constant_Message.IMessage_UserCommodity {

	private final String TAG = PublishActivity.class.getSimpleName();

	// +++++++++++++++++++++++++++++++++++++界面顶部控件
	// 界面标题栏
	private ImageView layout_top_publish_activity_return;
	private TextView layout_top_publish_activity_name;
	// 确认发布
	private Button activity_publish_btn;
	// 图片选择的流式布局
	private FlowLayout activity_publish_flow;

	// +++++++++++++++++++++++++++++++++++++中间信息条目
	private EditText activity_publish_edit_business_name;
	/**
	 * Holds the chosen type's name as text and the BusinessTypeBean itself as its tag, which the
	 * publish step reads back.
	 */
	private TextView activity_publish_edit_business_type;
	private EditText activity_publish_edit_business_recommend;
	private EditText activity_publish_edit_business_address;
	private EditText activity_publish_edit_business_phone;

	/**
	 * Labels whose text changes between the personal and the merchant wording in initData.
	 */
	private TextView activity_publish_business_name_text;
	private TextView activity_publish_type_text;

	// ++++++++++++++++++++++++++++++++++++根据发布类型显示或隐藏
	private LinearLayout activity_publish_address_layout;
	/**
	 * Hidden only when the passed-in type is named 新闻, and the phone check on publish is skipped
	 * for that same name.
	 */
	private LinearLayout activity_publish_edit_business_phone_layout;

	// ++++++++++++++++++++++++++++++++++++图片相关
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	/**
	 * The most recent picked or captured picture, shown in the add tile and saved to disk before
	 * upload.
	 */
	private Bitmap bitmap = null;
	private ImageFactory factory;
	/**
	 * The one add tile. Every picture result updates this tile's image, so a new pick replaces the
	 * previous picture instead of adding another tile.
	 */
	private View view;
	/** 类型选择对话框  */
	private ActionSheetDialog dialog;
	// ++++++++++++++++++++++++++++++++++++转换成base64上传
	private String image;
	private String imageType;
	/**
	 * Set only from a successful upload reply. Publishing is refused while it is empty, so a
	 * picture must finish uploading before anything can be published.
	 */
	private String mCurrentImage;
	// ++++++++++++++++++++++++++++++++++++逻辑接口
	private IBusinessTypeLogic typeLogic;
	private IBusinessLogic businessLogic;
	private IUpImgLogic upImgLogic;
	private IUserCommodityLogic userCommodityLogic;
	// ++++++++++++++++++++++++++++++++++++数据实体类
	// 选择类型加载列表
	private List<BusinessTypeBean> mlist_bussinessType;
	// 当前登录用户
	private UserBean mUser;
	/**
	 * Read from shared storage in initData. Its id is sent as the city in both the personal and
	 * the merchant requests.
	 */
	private CityInfo mCity;
	// 是否由启动意图传入了发布类型
	private boolean mFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_publish);
	}

	/**
	 * The FlowLayout is looked up directly by id after ViewUtils runs.
	 */
	@Override
	public void initViews() {
		// 初始化界面内部的view变量
		ViewUtils.initView(this);
		// 初始化图片选择的流式布局
		activity_publish_flow = (FlowLayout) findViewById(R.id.activity_publish_flow);
	}

	@Override
	public void initListeners() {
		// 返回按钮与确认发布按钮
		layout_top_publish_activity_return.setOnClickListener(this);
		activity_publish_btn.setOnClickListener(this);
		// The type listener below depends on mFlag already holding the mode chosen in initData
		// when this method runs.
		MyLogUtils.i(TAG, "tag is " + mFlag);
		// 未传入发布类型时才会设置该监听
		if (mFlag == false) {
			// 监听选择的类型
			activity_publish_edit_business_type
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// In the non-passed-in mode, initData creates dialog, and the type
							// items are added only after the type list arrives.
							dialog.show();			
						}
					});
		}
	}

	@Override
	public void initData() {

		// Each picture tile is 150 by 150 pixels with 20 on every side, so it takes 190 by 190
		// pixels of the flow layout.
		marginLayoutParams = new ViewGroup.MarginLayoutParams(150, 150);
		marginLayoutParams.leftMargin = 20;
		marginLayoutParams.rightMargin = 20;
		marginLayoutParams.topMargin = 20;
		marginLayoutParams.bottomMargin = 20;

		factory = new ImageFactory();


		Intent intent = this.getIntent();
		// A BusinessTypeBean passed here selects personal mode and fixes the type. If it is
		// absent, the user must pick from the fetched list.
		Serializable serializable = intent.getSerializableExtra("businessType");
		if (serializable != null) {
			// 传入了发布类型--->按个人发布设置条目
			mFlag = true;
			BusinessTypeBean bean = (BusinessTypeBean) serializable;
			layout_top_publish_activity_name
					.setText(R.string.string_me_pulish_centent);
			activity_publish_edit_business_type.setText(bean.getName());
			// Storing the bean as the tag lets onClick read the type's id and name without a list
			// lookup.
			activity_publish_edit_business_type.setTag(serializable);
			activity_publish_business_name_text
					.setText(R.string.string_publish_geren_name);
			activity_publish_type_text
					.setText(R.string.string_publish_geren_type);

			// Personal posts have no address, which is why the address check on publish applies
			// only when mFlag is false.
			activity_publish_address_layout.setVisibility(View.GONE);

			if (bean.getName().equals("新闻")) {
				activity_publish_edit_business_phone_layout
						.setVisibility(View.GONE);
			}
		} else {
			// 未传入发布类型--->获取类型列表做选择
			ProgressUtils.showProgressDlg(
					R.string.string_toast_getpublise_business, this);
			// A progress dialog is already showing and is stopped by whichever message
			// handleStateMessage receives next.
			mFlag = false;
			layout_top_publish_activity_name
					.setText(R.string.string_publish_centent);
			activity_publish_business_name_text
					.setText(R.string.string_publish_business_name);
			activity_publish_type_text
					.setText(R.string.string_publish_business_type);

			activity_publish_address_layout.setVisibility(View.VISIBLE);
			mlist_bussinessType = new ArrayList<BusinessTypeBean>();
			// Created empty and non-cancelable. initAlert adds one item per type once the list
			// request succeeds.
			dialog = new ActionSheetDialog(PublishActivity.this).builder()
					.setTitle(getString(R.string.string_publish_select_type))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false);
			// The reply arrives as BUSINESSTYPELISTTYPE_OK_MSG or BUSINESSTYPELISTTYPE_ERR_MSG in
			// handleStateMessage.
			typeLogic.getBusinessTypeByType("type_user_type_business");
		}
		try {
			// If reading fails, the exception is only printed and the fields keep their previous
			// values. Publishing later dereferences both fields inside a catch-all block.
			mUser = SharedUtils.getUser(this);
			mCity = SharedUtils.getCity(this);
		} catch (MySharedException e) {
			e.printStackTrace();
		}
		// Must run after marginLayoutParams is built, because the tile takes those layout params.
		initAddPicture();
	}

	/**
	 * 初始化图片选择，默认一个显示添加按钮
	 */
	private void initAddPicture() {
		// Inflated without a parent so the explicit margin params set next decide its size.
		view = LayoutInflater.from(this).inflate(R.layout.item_add, null);
		view.setLayoutParams(marginLayoutParams);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker dialog is built on every tap, each with the same two items.
				final ActionSheetDialog dialog_picture = new ActionSheetDialog(
						PublishActivity.this)
						.builder()
						.setTitle(getString(R.string.string_publish_select_picture))
						.setCancelable(false)
						.setCanceledOnTouchOutside(false);
				// 添加拍照选项
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_camera),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										MyLogUtils.i(TAG, "拍照");

										Intent intent = new Intent();
										intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
										// Without an output URI, the camera app returns only a
										// small bitmap under the "data" extra, which
										// onActivityResult reads.
										startActivityForResult(intent, INTENT_PICUtRE_CAREMAR);
									}
								});
				// 添加相册选择选项
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_photo),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										MyLogUtils.i(TAG, "相册");
										Intent intent = new Intent();
										/* 开启Pictures画面Type设定为image */
										intent.setAction(Intent.ACTION_GET_CONTENT);
										/* 使用Intent.ACTION_GET_CONTENT这个Action */
										intent.setType("image/*");
										/* 取得相片后返回本画面 */
										startActivityForResult(intent, INTENT_PICTURE_PHOTO);
									}
								});
				dialog_picture.show();
			}
		});
		// Adds the tile to the flow layout. It is the only view this file adds there.
		activity_publish_flow.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogUtils.i(TAG,
				"-----头像返回------:" + resultCode + "  result_ok:" + RESULT_OK);
		// Cancelled or failed picks are ignored, leaving the current picture and upload result
		// unchanged.
		if (resultCode == RESULT_OK) {
			String filestr = null;
			// The camera branch and the gallery branch below share the same save, encode and
			// upload steps. They differ only in where the bitmap comes from.
			if (requestCode == INTENT_PICUtRE_CAREMAR) {
				// 拍照结果直接取data中的bitmap
				bitmap = (Bitmap) data.getExtras().get("data");
				// 存储bitmap到系统路径image下创建文件夹
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					MyLogUtils.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				} else {
					// The name is 15 characters of date and time plus ".jpg". Two saves within the
					// same second get the same name, and the second file overwrites the first.
					String name = new DateFormat().format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					FileOutputStream b = null;
					// Creates the Image folder if needed. mkdirs simply returns false when the
					// folder already exists.
					File file = new File("/sdcard/Image/");
					file.mkdirs();

					filestr = "/sdcard/Image/" + name;
					MyLogUtils.i(TAG, "路径：" + filestr);
					try {
						// Quality 100 keeps the most JPEG detail. The file on disk, not the
						// bitmap, is what gets encoded for upload.
						b = new FileOutputStream(filestr);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b); // 把数据写入文件
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// When the file cannot be opened, the method returns before encoding or
						// uploading. The finally block still runs first.
						return;
					} finally {
						try {
							if (b != null){
								// Flushing and closing here, before the encoding step, means the
								// file is fully written when Base64Image reads it back.
								b.flush();
								b.close();
							}						
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Runs only after the finally block, so the saved file is complete when the
					// next lines read it.
					ImageView img = (ImageView) view.findViewById(R.id.item_add_img);
					img.setImageBitmap(bitmap);
					// 转换为base64位上传
					image = Base64Image.GetImageStr(filestr);
					// The type is derived from the saved path, so it follows the ".jpg" name
					// rather than the source format.
					imageType = Utils.getFileType(filestr);
					MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"
							+ imageType);
					ProgressUtils.showProgressDlg(R.string.string_toast_upimg,
							this);
					// The progress dialog shown just before is stopped by the UPIMAGE reply in
					// handleStateMessage.
					upImgLogic.upImage(image, imageType);
				}
			} else if (requestCode == INTENT_PICTURE_PHOTO) {

				// The gallery's returned URI is first turned into a file path for ImageFactory.
				ImageView img = (ImageView) view.findViewById(R.id.item_add_img);
				Uri uri = data.getData();
				filestr = ContentUtils.getPath(this, uri);
				// Loaded through ImageFactory.ratio with 200 and 200, so the gallery image is
				// resized before saving rather than uploaded at full size.
				bitmap = factory.ratio(filestr, 200, 200);
				//存储bitmap到系统路径image下创建文件夹
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					MyLogUtils.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				} else {
					String name = new DateFormat().format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					FileOutputStream b = null;
					File file = new File("/sdcard/Image/");
					file.mkdirs();

					// Overwrites the source path with the new copy's path, so the copy, not the
					// original file, is encoded and uploaded.
					filestr = "/sdcard/Image/" + name;
					MyLogUtils.i(TAG, "路径：" + filestr);
					try {
						b = new FileOutputStream(filestr);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b); // 把数据写入文件
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} finally {
						try {
							if (b != null){ 	
								b.flush();
								b.close();
							}						
						} catch (IOException e) {
							e.printStackTrace();
						}
					}				
					//在此处直接显示压缩好的图片
					img.setImageBitmap(bitmap);
					// 转换为base64位上传
					image = Base64Image.GetImageStr(filestr);
					imageType = Utils.getFileType(filestr);
					MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"
							+ imageType);
					ProgressUtils.showProgressDlg(R.string.string_toast_upimg,
							this);
					// Same upload step as the camera branch, so both sources end in the same
					// UPIMAGE reply.
					upImgLogic.upImage(image, imageType);
				}
			} else {
				// Only reached for a successful result with a request code this activity did not
				// issue.
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the publish button and the return icon are registered with this listener in
		// initListeners.
		switch (v.getId()) {
		case R.id.activity_publish_btn:
			// 确认发布
			MyLogUtils.i(TAG, "------------发布------");
			try {
				// 获取数据信息
				String business_name = activity_publish_edit_business_name
						.getText().toString();
				String address = activity_publish_edit_business_address
						.getText().toString();
				String phone = activity_publish_edit_business_phone.getText()
						.toString();
				String recommed = activity_publish_edit_business_recommend
						.getText().toString();
				String business_type = activity_publish_edit_business_type
						.getText().toString();
				// 错误判断
				if (CheckUtils.isEmpty(mCurrentImage)) {
					// 图片未上传
					showToast(R.string.string_toast_business_picture_null,
							Toast.LENGTH_SHORT);
					// Each failed check shows one toast and breaks out of the switch. The checks
					// run in order: picture, name, type, recommendation, phone, address.
					break;
				}

				if (CheckUtils.isEmpty(business_name)) {
					// 名字为空
					showToast(R.string.string_toast_business_name_null,
							Toast.LENGTH_SHORT);
					break;
				}
				if (CheckUtils.isEmpty(business_type)) {
					// 类型为空
					showToast(R.string.string_toast_business_type_null,
							Toast.LENGTH_SHORT);
					break;
				}
				if (CheckUtils.isEmpty(recommed)) {
					// 推荐为空
					showToast(R.string.string_toast_business_recommend_null,
							Toast.LENGTH_SHORT);
					break;
				}
				// The tag is either the bean passed in the intent or the one set when a dialog
				// item was chosen.
				BusinessTypeBean businessTypeBean = (BusinessTypeBean) activity_publish_edit_business_type
						.getTag();
				// Every type except one named 新闻 must have a phone number. For example, a personal
				// post of type 新闻 may leave the phone field empty.
				if (!businessTypeBean.getName().equals("新闻")
						&& CheckUtils.isEmpty(phone)) {
					// 电话号码为空
					showToast(R.string.string_toast_business_phone_null,
							Toast.LENGTH_SHORT);
					break;
				}
				// The address is required only in merchant mode, matching its layout being hidden
				// in personal mode.
				if (!mFlag && CheckUtils.isEmpty(address)) {
					// 地址为空--传入类型的发布不检查
					showToast(R.string.string_toast_business_address_null,
							Toast.LENGTH_SHORT);
					break;
				}
				// The dialog is stopped by the ADDUSERCOMMODITY or ADDBUSINESS reply in
				// handleStateMessage.
				ProgressUtils.showProgressDlg(
						R.string.string_toast_addusercommodity, this);
				// 信息全部完成--->发布
				if (mFlag) {
					// 新闻发布
					if (businessTypeBean.getName()
							.equals("新闻")) {
						// News posts send only the user id, name, uploaded picture reference and
						// recommendation. Type, city and phone are not sent.
						userCommodityLogic.addNews(new StringBuilder().append(mUser.getId())
								.toString(), business_name, mCurrentImage,recommed);

					} else {
						// 个人发布: any other passed-in type is sent as the user's own post
						HashMap<String, String> map = new HashMap<String, String>();
						// The ids are turned into decimal strings, so a user id of 12 is sent as
						// "12". The map keys are the field names sent by addUserCommodity.
						map.put("user_id", new StringBuilder().append(mUser.getId()).toString());
						map.put("type_id", new StringBuilder().append(businessTypeBean.getId()).toString());
						map.put("city_id", new StringBuilder().append(mCity.getId()).toString());
						map.put("name", business_name);
						map.put("picture", mCurrentImage);
						map.put("recommend", recommed);
						map.put("phone", phone);
						userCommodityLogic.addUserCommodity(map);
					}
				} else {
					// 商家发布
					businessLogic.addBusiness(
							business_name,
							recommed,
							address,
							phone,
							mCurrentImage,
							new StringBuilder().append(mCity.getId())
									.toString(),
							new StringBuilder().append(businessTypeBean.getId())
									.toString(),
							new StringBuilder().append(mUser.getId())
									.toString());
				}
			} catch (Exception e) {
				// Any exception in reading fields or building a request, such as a null user or
				// tag, is printed, and the click ends with no toast.
				e.printStackTrace();
			}
			break;
		case R.id.layout_top_publish_activity_return:
			MyLogUtils.i(TAG, "------返回--------");
			// Closes the screen without saving any entered data.
			finish(); 
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Stopped for every message, because each request that ends here showed a progress dialog
		// first.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		case ADDUSERCOMMODITY_ERR_MSG:
			// 用户发布失败
			MyLogUtils.i(TAG, "-------用户发布失败------------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}

			break;
		case ADDUSERCOMMODITY_OK_MSG:
			// 用户发布成功
			MyLogUtils.i(TAG, "-------用户发布成功------------");
			if (msg.obj != null) {
				// The screen closes only when the success reply carries a message. A success with
				// a null obj leaves the screen open.
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				// 关闭该界面
				finish();
			}
			break;
		case UPIMAGE_ERR_MSG:
			// 图片上传失败
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case UPIMAGE_OK_MSG:
			// 图片上传成功
			if (msg.obj != null) {
				showToast(R.string.string_toast_upimg_ok, Toast.LENGTH_SHORT);
				// Keeps the server's reply as the picture reference checked and sent by onClick.
				// Upload failures leave the previous value in place.
				mCurrentImage = msg.obj.toString();
			}
			break;
		case ADDBUSINESS_ERR_MSG:
			// 发布商家失败
			MyLogUtils.i(TAG, "---------添加商家失败--------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case ADDBUSINESS_OK_MSG:
			// 发布商家成功
			MyLogUtils.i(TAG, "--------添加商家-------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				// 关闭该界面
				finish();
			}
			break;
		case BUSINESSTYPELISTTYPE_OK_MSG:
			// 获取列表成功
			MyLogUtils.i(TAG, "----获取列表成功-------");
			if (msg.obj != null) {
				if (mlist_bussinessType == null) {
					mlist_bussinessType = new ArrayList<BusinessTypeBean>();
				}
				// Clearing first makes a repeated success replace the list contents rather than
				// append to them.
				mlist_bussinessType.clear();
				mlist_bussinessType.addAll((List<BusinessTypeBean>) msg.obj);
				// 完成Alert的添加
				initAlert();
			}
			break;
		case BUSINESSTYPELISTTYPE_ERR_MSG:
			// 获取列表失败
			MyLogUtils.i(TAG, "----获取列表失败-------");
			break;
		default:
			break;
		}
	}

	/**
	 * 添加列表条目到Alert中
	 */
	private void initAlert() {
		// Normally built in initData. This covers a list reply arriving when dialog was never
		// created.
		if (dialog == null) {
			dialog = new ActionSheetDialog(this).builder()
					.setTitle(getString(R.string.string_publish_select_type))
					.setCancelable(false).setCanceledOnTouchOutside(false);
		}
		// The null check inside the loop condition makes a null list add zero items instead of
		// throwing.
		for (int i = 0; mlist_bussinessType != null
				&& i < mlist_bussinessType.size(); i++) {
			final BusinessTypeBean bean = mlist_bussinessType.get(i);
			dialog.addSheetItem(bean.getName(),
							ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Choosing an item sets both the visible name and the bean
									// tag, keeping the two consistent for onClick.
									activity_publish_edit_business_type.setText(bean.getName());
									activity_publish_edit_business_type.setTag(bean);
								}
							});
		}
	}

	@Override
	protected void initLogic() {
		// All four logic objects come from the base class by interface. The other lifecycle
		// methods call into them, so they must be set before those methods run.
		typeLogic = (IBusinessTypeLogic) getLogicByInterfaceClass(IBusinessTypeLogic.class);
		businessLogic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		upImgLogic = (IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
		userCommodityLogic = (IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
	}

}
