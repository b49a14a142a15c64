/*
 * Screen for publishing one good under an existing business; it also keeps a business-type picker
 * for when no business detail arrives. initData picks the mode from the Intent extra, relabels the
 * form, adds the single picture tile to the flow layout and, without a detail, asks the type logic
 * for business types. A picture that is taken or picked is saved as a JPEG under /sdcard/Image,
 * Base64-encoded and uploaded; the upload reply reaches handleStateMessage and becomes
 * mCurrentImage. Publishing checks the picture, name and price, then sends them with the business
 * id. Each reply arrives as a message that closes the progress dialog and shows a toast, and
 * closes the screen on success.
 */
package com.dralarex.souchengapp.ui.addBusinessCommodity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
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
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
import com.dralarex.souchengapp.logic.userCommodity.IUserCommodityLogic;
import com.dralarex.souchengapp.vo.BusinessDetailVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * SdCardPath is suppressed for the literal /sdcard/Image paths used when saving pictures.
 */
@SuppressLint("SdCardPath")
public class BusinessCommodityPublishActivity extends BasicActivity
		implements View.OnClickListener, Constant_Message.IMessage_UPload, Constant.IBusinessType,
		Constant_Message.IMessage_BusinessType, Constant_Message.IMessage_Business, Constant.IPicture,
		Constant_Message.IMessage_UserCommodity {

	private final String TAG = BusinessCommodityPublishActivity.class
			.getSimpleName();

	/**
	 * Shared by the picture tile: 150 by 150 pixels with a 20 margin on each side, so the tile
	 * takes 190 by 190 in the flow.
	 */
	private ViewGroup.MarginLayoutParams marginLayoutParams;

	private ImageView layout_top_publish_activity_return;
	private EditText activity_publish_edit_business_name;
	private LinearLayout activity_publish_type_text_layout;
	private TextView activity_publish_edit_business_type;
	private TextView activity_publish_edit_business_address_text;
	private EditText activity_publish_edit_business_address;
	private LinearLayout activity_publish_edit_business_phone_layout;
	private EditText activity_publish_edit_business_phone;
	private LinearLayout activity_publish_edit_business_recommend_layout;
	private EditText activity_publish_edit_business_recommend;
	private View view;
	private Button activity_publish_btn;
	private FlowLayout activity_publish_flow;
	private ImageFactory factory;
	/**
	 * Last picture taken or picked; it is compressed into the saved file and shown in the tile.
	 */
	private Bitmap bitmap = null;
	/**
	 * Base64 text of the saved file, sent with imageType to the upload logic.
	 */
	private String image;
	private String imageType;
	private UserBean mUser;
	private ActionSheetDialog dialog;
	private TextView activity_publish_business_name_text;
	private TextView layout_top_publish_activity_name;
	private TextView activity_publish_type_text;
	/**
	 * Set only from a successful upload reply. Publishing refuses while it is empty, and a later
	 * upload replaces it, so only the latest picture is published.
	 */
	private String mCurrentImage;
	private BusinessTypeBean mCurrentType;
	private boolean mFlag;

	private CityInfo mCity;
	/**
	 * Filled from the type-list reply; stays null in detail mode, where the type row is hidden.
	 */
	private List<BusinessTypeBean> mlist_bussinessType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_publish);
	}

	@Override
	public void initViews() {

		// The other view fields are not assigned anywhere in this class, so initListeners and
		// initData depend on this call having filled them.
		ViewUtils.initView(this);
		activity_publish_flow = (FlowLayout) findViewById(R.id.activity_publish_flow);
	}

	@Override
	public void initListeners() {

		layout_top_publish_activity_return.setOnClickListener(this);
		activity_publish_btn.setOnClickListener(this);

		// The type sheet opens only while mCurrentType is null; the dialog it shows exists only
		// when initData took the no-detail branch.
		if (mCurrentType == null) {
			activity_publish_edit_business_type
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.show();
						}
					});
		}
	}

	/**
	 * Present only when the Intent carried INTENT_MYBUSINESSDETAIL; publishing sends its business
	 * id.
	 */
	private BusinessDetailVo bean;
	@Override
	public void initData() {
		factory = new ImageFactory();
		marginLayoutParams = new ViewGroup.MarginLayoutParams(150, 150);
		marginLayoutParams.leftMargin = 20;
		marginLayoutParams.rightMargin = 20;
		marginLayoutParams.topMargin = 20;
		marginLayoutParams.bottomMargin = 20;
		
		// A detail extra switches the form to a good: the type, phone and recommend rows hide, and
		// the address field is relabelled as the price.
		Serializable obj = this.getIntent().getSerializableExtra("INTENT_MYBUSINESSDETAIL");
		if(obj != null){
			bean = (BusinessDetailVo) obj;
			layout_top_publish_activity_name.setText("商品发布");
			activity_publish_business_name_text.setText("商品名称:");
			activity_publish_type_text_layout.setVisibility(View.GONE);
			activity_publish_edit_business_address_text.setText("商品价格:");
			activity_publish_edit_business_phone_layout.setVisibility(View.GONE);
			activity_publish_edit_business_recommend_layout.setVisibility(View.GONE);
			activity_publish_btn.setText("发布商品");
		} else {
			// Without a detail the type row shows; its sheet gets the business types when they
			// come, in handleStateMessage.
			mlist_bussinessType = new ArrayList<BusinessTypeBean>();
			dialog = new ActionSheetDialog(this).builder()
					.setTitle(getString(R.string.string_publish_select_type))
					.setCancelable(false).setCanceledOnTouchOutside(false);
			// The reply comes back as BUSINESSTYPELISTTYPE_OK_MSG or BUSINESSTYPELISTTYPE_ERR_MSG;
			// typeLogic must already be set by initLogic.
			typeLogic.getBusinessTypeByType("type_user_type_business");
		}
		initAddPicture();
	}

	/**
	 * Adds the one add-picture tile. Each tap builds a fresh sheet offering camera or gallery, and
	 * the result returns to onActivityResult under INTENT_PICUtRE_CAREMAR or INTENT_PICTURE_PHOTO.
	 */
	private void initAddPicture() {

		view = LayoutInflater.from(this).inflate(R.layout.item_add, null);
		view.setLayoutParams(marginLayoutParams);
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				final ActionSheetDialog dialog_picture = new ActionSheetDialog(
						BusinessCommodityPublishActivity.this)
						.builder()
						.setTitle(
								getString(R.string.string_publish_select_picture))
						.setCancelable(false).setCanceledOnTouchOutside(false);
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_camera),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									public void onClick(int which) {

										MyLogUtils.i(TAG, "拍照");
										Intent intent = new Intent();
										intent.setAction("android.media.action.IMAGE_CAPTURE");
										startActivityForResult(intent, INTENT_PICUtRE_CAREMAR);

									}
								});
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_photo),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									public void onClick(int which) {

										MyLogUtils.i(TAG, "相册");
										Intent intent = new Intent();
										intent.setAction("android.intent.action.GET_CONTENT");
										intent.setType("image/*");
										startActivityForResult(intent, INTENT_PICTURE_PHOTO);

									}
								});
				dialog_picture.show();
			}
		});
		// Only this one tile is added, so later pictures replace the image in it rather than
		// adding tiles.
		activity_publish_flow.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		MyLogUtils.i(TAG, "-----头像返回------:" + resultCode + "  result_ok:-1");
		// Cancelled or failed picks are ignored: nothing is uploaded and mCurrentImage keeps its
		// value.
		if (resultCode == RESULT_OK) {

			if (requestCode == INTENT_PICUtRE_CAREMAR) {

				// The camera intent sets no output file, so the picture is the bitmap the camera
				// returns in the data extra.
				bitmap = (Bitmap) data.getExtras().get("data");

				// Without mounted external storage only a log line is written; the picture is
				// neither shown nor uploaded.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					MyLogUtils.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				} else {

					// The file name is the current time to the second, as "yyyyMMdd_HHmmss.jpg".
					String name = DateFormat.format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					FileOutputStream fos = null;
					// mkdirs creates /sdcard/Image if needed. Its result is not checked, and a
					// failure shows up as the FileNotFoundException below.
					File fileDirectory = new File("/sdcard/Image/");
					fileDirectory.mkdirs();
					String fileName = "/sdcard/Image/" + name;
					MyLogUtils.i(TAG, "路径：" + fileName);
					try {
						fos = new FileOutputStream(fileName);
						// Quality 100 keeps the JPEG as close to the bitmap as the format allows;
						// the upload reads this file back, not the bitmap.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Returning here skips the upload, but the finally block still runs.
						return;
					} finally {
						// Flushing and closing happen in finally, so the file is complete before
						// Base64Image reads it.
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					ImageView imageView = (ImageView) view
							.findViewById(R.id.item_add_img);

					// 上传图片到服务器
					imageView.setImageBitmap(bitmap);
					// The upload sends the file's Base64 text and a type taken from its .jpg name.
					// The reply arrives as UPIMAGE_OK_MSG or UPIMAGE_ERR_MSG, and either one also
					// closes this progress dialog.
					image = Base64Image.GetImageStr(fileName);
					imageType = Utils.getFileType(fileName);

					MyLogUtils.i(TAG,
							"转换为base64：" + image.length() + "  类型" + imageType);
					ProgressUtils.showProgressDlg(
							R.string.string_toast_upimg, this);
					this.upImgLogic.upImage(image, imageType);
				}

			} else if (requestCode == INTENT_PICTURE_PHOTO) {

				ImageView imageView = (ImageView) view
						.findViewById(R.id.item_add_img);
				Uri uri = data.getData();
				String path = ContentUtils.getPath(this, uri);
				// Unlike the camera branch, the bitmap is loaded from the picked file's path
				// through factory.ratio with 200f and 200f as arguments. It is then saved and
				// uploaded the same way.
				bitmap = factory.ratio(path, 200f, 200f);

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					MyLogUtils.i("TestFile",
							"SD card is not avaiable/writeable right now.");
				} else {

					// Two pictures saved within the same second get the same name, and the later
					// one overwrites the earlier file.
					String name = DateFormat.format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					FileOutputStream fos = null;
					File fileDirectory = new File("/sdcard/Image/");
					fileDirectory.mkdirs();
					String fileName = "/sdcard/Image/" + name;
					MyLogUtils.i(TAG, "路径：" + fileName);
					try {
						fos = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} finally {
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// 上传图片到服务器
					imageView.setImageBitmap(bitmap);
					image = Base64Image.GetImageStr(fileName);
					imageType = Utils.getFileType(fileName);
					MyLogUtils.i(TAG,
							"转换为base64：" + image.length() + "  类型" + imageType);

					ProgressUtils.showProgressDlg(
							R.string.string_toast_upimg, this);
					this.upImgLogic.upImage(image, imageType);
				}
			} else {
				// Any other request code with RESULT_OK is only logged.
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_publish_btn:
			MyLogUtils.i(TAG, "------------发布------");
			try {
				String name = activity_publish_edit_business_name.getText()
						.toString();
				String address = activity_publish_edit_business_address
						.getText().toString();
				// Checks run in the order picture, name, price; the first failure shows its toast
				// and nothing is sent.
				if (CheckUtils.isEmpty(mCurrentImage)) {
					showToast(R.string.string_toast_business_picture_null,
							Toast.LENGTH_SHORT);
					return;
				}
				if (CheckUtils.isEmpty(name)) {
					showToast("商品名称不能为空", Toast.LENGTH_SHORT);
					return;
				}
				if (CheckUtils.isEmpty(address)) {
					showToast("商品价格不能为空", Toast.LENGTH_SHORT);
					return;
				}
				
				ProgressUtils.showProgressDlg(
						R.string.string_toast_addusercommodity, this);
				// The business id goes as a string, and the price from the address field goes as
				// typed, unparsed. The reply arrives as ADDBUSINESSCOMMODITY_OK_MSG or
				// ADDBUSINESSCOMMODITY_ERR_MSG.
				businessLogic.addBusinessCommodity(bean.getBusinessBean().getId()+"", name, address, mCurrentImage);
			} catch (Exception e) {
				// A publish that cannot be sent (without a detail there is no business to add the
				// good to) closes its progress dialog and says so.
				e.printStackTrace();
				ProgressUtils.stopProgressDlg();
				showToast("发布失败", Toast.LENGTH_SHORT);
			}
			break;

		case R.id.layout_top_publish_activity_return:
			MyLogUtils.i(TAG, "------返回--------");
			finish();
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {

		// Every reply closes the progress dialog first, whether or not one was shown for it.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		/** 获取类型 **/
		case BUSINESSTYPELISTTYPE_OK_MSG:
			MyLogUtils.i(TAG, "----获取列表成功-------");
			if (msg.obj != null) {
				// Clearing first makes the list match the latest reply rather than grow with each
				// one.
				mlist_bussinessType.clear();
				mlist_bussinessType.addAll((List) msg.obj);
				initAlert();
			}
			break;
		case BUSINESSTYPELISTTYPE_ERR_MSG:

			MyLogUtils.i(TAG, "----获取列表失败-------");
			break;

		/** 添加商家 **/
		case ADDBUSINESS_OK_MSG:
			MyLogUtils.i(TAG, "--------添加商家-------");
			// A success with no message object leaves the screen open and shows nothing.
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				finish();
			}
			break;
		case ADDBUSINESS_ERR_MSG:

			MyLogUtils.i(TAG, "---------添加商家失败--------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		/** 上传图片 **/
		case UPIMAGE_OK_MSG:
			if (msg.obj != null) {
				showToast(R.string.string_toast_upimg_ok, Toast.LENGTH_SHORT);
				// The reply object's text is kept as the picture reference sent when publishing.
				mCurrentImage = msg.obj.toString();
			}
			break;
		case UPIMAGE_ERR_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		/** 发布 **/
		case ADDBUSINESSCOMMODITY_OK_MSG:
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				finish();
			}
			break;
		case ADDBUSINESSCOMMODITY_ERR_MSG:
			if (msg.obj != null) {
				// The reply text is not shown here; any non-null error gives the same fixed
				// failure toast.
				showToast("发布失败", Toast.LENGTH_SHORT);
			}
			break;
		/** 用户发布商品 **/
		case ADDUSERCOMMODITY_OK_MSG:
			MyLogUtils.i(TAG, "-------用户发布成功------------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				finish();
			}
			break;
		case ADDUSERCOMMODITY_ERR_MSG:
			MyLogUtils.i(TAG, "-------用户发布失败------------");
			if (msg.obj != null) {
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * Adds one sheet item per type to the type dialog. Each item captures its own bean, and
	 * choosing it writes the name into the type field and keeps the bean as that field's tag.
	 */
	private void initAlert() {

		// The null check sits in the loop condition, so a null list adds nothing.
		for (int i = 0; mlist_bussinessType != null
				&& i < mlist_bussinessType.size(); i++) {

			final BusinessTypeBean bean = mlist_bussinessType.get(i);
			dialog.addSheetItem(bean.getName(), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {

							activity_publish_edit_business_type
									.setText(bean.getName());
							activity_publish_edit_business_type.setTag(bean);
						}
					});
		}
	}

	private IBusinessTypeLogic typeLogic;
	private IBusinessLogic businessLogic;
	private IUpImgLogic upImgLogic;
	private IUserCommodityLogic userCommodityLogic;
	@Override
	protected void initLogic() {

		// Fetches each logic by its interface from the base activity. initData calls typeLogic,
		// and the picture and publish paths call upImgLogic and businessLogic, so this must run
		// before them.
		typeLogic = (IBusinessTypeLogic) getLogicByInterfaceClass(IBusinessTypeLogic.class);
		businessLogic = (IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		upImgLogic = (IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
		userCommodityLogic = (IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
	}

}
