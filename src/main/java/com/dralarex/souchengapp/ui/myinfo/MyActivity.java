/*
 * Lets the signed-in user edit name, sex and avatar on one screen. initData fills the fields from
 * the user stored by SharedUtils and closes the screen when none is stored. Tapping the avatar
 * offers camera or gallery. onActivityResult then saves the chosen bitmap as a JPEG in an Image
 * folder on external storage, shows it, Base64-encodes the saved file and uploads it through
 * IUpImgLogic, and the upload's success reply becomes mCurrentImg. The modify button sends the id,
 * mCurrentImg, name and sex code through ILoginLogic, and handleStateMessage stores the returned
 * user and closes the screen.
 */
package com.dralarex.souchengapp.ui.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.circleImageView.CircleImageView;
import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.Base64Image;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ContentUtils;
import com.dralarex.frame.util.ImageFactory;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.Utils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.login.ILoginLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
import com.dralarex.souchengapp.util.SharedUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * The constant interfaces are implemented so their message and request codes can be used
 * unqualified in handleStateMessage and onActivityResult.
 */
public class MyActivity extends BasicActivity implements View.OnClickListener,Constant_HTTP, Constant_Message.IMessage_Login,Constant.IPicture,Constant_Message.IMessage_UPload{
	private final String TAG=MyActivity.class.getSimpleName();
	
	private ImageView layout_top_me_info_return;
	private TextView layout_top_me_info_modify;
	private CircleImageView activity_me_pciture;
	private EditText activity_me_edit_name; 
	private LinearLayout activity_me_edit_sex_layout; 
	private TextView activity_me_edit_sex; 
	private TextView activity_me_edit_type; 
	
	private UserBean user;
	
	private ILoginLogic loginLogic;
	private IUpImgLogic upimgLogic;
	
	private Bitmap bitmap; // 文件
	private ImageFactory factory;
	private String image; //base64编码
	private String imageType; //图片类型
	
	/**
	 * Picture name sent with the profile update. It starts as the stored picture and is replaced
	 * by each successful upload's reply.
	 */
	private String mCurrentImg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_my);
	}

	@Override
	public void initViews() {
		 // No view field here is set with findViewById, so initListeners and initData rely on this
		 // call having filled them.
		 ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_me_info_return.setOnClickListener(this);
		layout_top_me_info_modify.setOnClickListener(this);
		activity_me_edit_type.setOnClickListener(this);
		activity_me_edit_sex_layout.setOnClickListener(this);
		activity_me_pciture.setOnClickListener(this);
	}

	@Override
	public void initData() {
		try {
			factory=new ImageFactory();
			user=SharedUtils.getUser(this);
			// mCurrentImg keeps the stored picture, so an update without a new photo sends the
			// same picture; with none stored it stays null. The image URL is the server's image
			// folder followed by that name.
			if(!CheckUtils.isEmpty(user.getPicture())){
				mCurrentImg=user.getPicture();
				String path="http://203.0.113.10:8081/souchengApp/images/"+user.getPicture();
				MyLogUtils.i(TAG, "path："+path);
				ImageLoader.getInstance().displayImage(path,activity_me_pciture,MCActivityManager.myinfo_options);
			}else{
				activity_me_pciture.setImageResource(R.drawable.def_header);
			}
			if(!CheckUtils.isEmpty(user.getName())){
				activity_me_edit_name.setText(user.getName());
			}
			if(!CheckUtils.isEmpty(user.getSex())){
				// Only the two known sex codes get a label. Any other code leaves the field empty,
				// which the modify check later rejects.
				activity_me_edit_sex.setText(Constant.IMe.TYPE_SEX_M.equals(user.getSex()) ? getString(R.string.string_me_sex_m)
						: Constant.IMe.TYPE_SEX_F.equals(user.getSex()) ? getString(R.string.string_me_sex_f) : "");
			}
		
		} catch (MySharedException e) {
			e.printStackTrace();
			// 没有登录用户就不能修改，关闭本界面
			finish();
		}
		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		ProgressUtils.stopProgressDlg();
		switch (msg.what){
		case UPDATEUSER_OK_MSG:
			if(msg.obj!=null){
				UserBean userBean=(UserBean) msg.obj;
				try {
					// The returned user replaces the stored one, so later SharedUtils.getUser
					// calls see the change. The screen closes only if saving succeeds.
					SharedUtils.saveUser(this, userBean);
					finish();
				} catch (MySharedException e) {
					e.printStackTrace();
				}
			}
			break;
		case UPDATEUSER_ERR_MSG:
			if(msg.obj!=null){
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
			
		case UPIMAGE_OK_MSG:
			if(msg.obj!=null){
				// The reply text serves as both the new picture name and the toast message. The
				// profile itself does not change until modify is pressed and sends it.
				mCurrentImg=msg.obj.toString();
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		case UPIMAGE_ERR_MSG:
			if(msg.obj!=null){
				showToast(msg.obj.toString(),Toast.LENGTH_SHORT);
			}
			break;
		default:break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_top_me_info_return:
			//返回
			MyLogUtils.i(TAG, "-------返回---------");
			finish();
			break;
		case R.id.activity_me_pciture:
			//设置头像
			MyLogUtils.i(TAG, "------设置头像-----------");
			ActionSheetDialog dialog_picture = new ActionSheetDialog(this).builder().setTitle(getString(R.string.string_publish_select_picture)).setCancelable(false).setCanceledOnTouchOutside(false);
			dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					MyLogUtils.i(TAG, "拍照");
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, INTENT_PICUtRE_CAREMAR);
				}
			});
			dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					MyLogUtils.i(TAG, "相册");
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intent.setAction(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, INTENT_PICTURE_PHOTO);
				}
			});
			dialog_picture.show();
			break;
		case R.id.activity_me_edit_sex_layout:
			//性别
			MyLogUtils.i(TAG, "-------性别---------");
			ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle(getString(R.string.string_me_sex_alert)).setCancelable(false).setCanceledOnTouchOutside(false);
			dialog.addSheetItem(getString(R.string.string_me_sex_m), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					activity_me_edit_sex.setText(R.string.string_me_sex_m);
				}
			});

			dialog.addSheetItem(getString(R.string.string_me_sex_f), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					activity_me_edit_sex.setText(R.string.string_me_sex_f);
				}
			});
			dialog.show();
			break;
		case R.id.activity_me_edit_type:
			MyLogUtils.i(TAG,"--------类型-------");
			break;
		case R.id.layout_top_me_info_modify:
			//修改
			MyLogUtils.i(TAG, "--------修改------");
			String name=activity_me_edit_name.getText().toString();
			String sex=activity_me_edit_sex.getText().toString();
			// Name is checked first, then sex. Each failure shows a toast and sends nothing.
			if(CheckUtils.isEmpty(name)){
				showToast(R.string.string_toast_name_null, Toast.LENGTH_SHORT);
				break;
			}else if(CheckUtils.isEmpty(sex)){
				showToast(R.string.string_toast_sex_null, Toast.LENGTH_SHORT);
				break;
			}else {
				// The field reads 男 or 女, from the sex sheet or from the user's stored code.
				String type_sex="";
				// Any text other than 男 is sent as the female code.
				if(sex.equals("男")){
					type_sex= Constant.IMe.TYPE_SEX_M;
				}else{
					type_sex=Constant.IMe.TYPE_SEX_F;
				}
				ProgressUtils.showProgressDlg(R.string.string_toast_me_modifty, this);
				// The id goes as a string. mCurrentImg may still be null if the user never had a
				// picture and no upload succeeded.
				loginLogic.updateUser(user.getId()+"", mCurrentImg, name, type_sex);
				break;
			}
		default:break;
		}
	}
	
	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FileOutputStream out = null;
		MyLogUtils.i(TAG, "-----头像返回------:"+resultCode+"  result_ok:"+RESULT_OK);
		// A cancelled or failed pick skips every branch and changes nothing.
		if (resultCode == RESULT_OK) {
			if(requestCode == INTENT_PICUtRE_CAREMAR){
				 // Without an output location, the camera returns only a small bitmap in the
				 // "data" extra, and that bitmap is what gets saved and uploaded.
				 bitmap = (Bitmap) data.getExtras().get("data");   
				// 保存图片
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The file name is the current time to the second plus .jpg, inside an Image
					// folder at the root of external storage.
					String name = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					File file = new File(Environment.getExternalStorageDirectory(), "Image");
					file.mkdirs(); // 创建文件夹
					String fileName = file + "/" + name;
					MyLogUtils.i(TAG, "路径：" + fileName);
					try {
						out = new FileOutputStream(fileName);
						// Quality 100 keeps the JPEG as close to the bitmap as the format allows,
						// since the upload reads this file back.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// If the file cannot be opened, the method returns after the finally
						// block, so neither the preview nor the upload happens.
						return;
					} finally {
						try {
							if (out != null) {
								out.flush();// 清缓存
								out.close(); // 关流
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					activity_me_pciture.setImageBitmap(bitmap);
					// The upload payload is read from the saved file, not from the bitmap in
					// memory.
					image = Base64Image.GetImageStr(fileName);
					imageType = Utils.getFileType(fileName);
					MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"+ imageType);
					ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
					upimgLogic.upImage(image, imageType);
				} else {
					MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");
				}
			}else if(requestCode == INTENT_PICTURE_PHOTO){
				// 发送的回来的为点击的图片
				Uri uri=data.getData();
				String filestr=ContentUtils.getPath(this, uri);
				// The gallery image is decoded from its file path through ImageFactory.ratio, with
				// 200 by 200 as the size arguments. It then goes through the same save-and-upload
				// steps as the camera branch.
				bitmap=factory.ratio(filestr,200,200);
				// 保存图片
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String name = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径：" + name);
					File file = new File(Environment.getExternalStorageDirectory(), "Image");
					file.mkdirs(); // 创建文件夹
					String fileName = file + "/" + name;
					MyLogUtils.i(TAG, "路径：" + fileName);
					try {
						out = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} finally {
						try {
							if (out != null) {
								out.flush();// 清缓存
								out.close(); // 关流
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					activity_me_pciture.setImageBitmap(bitmap);
					image = Base64Image.GetImageStr(fileName);
					imageType = Utils.getFileType(fileName);
					MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"+ imageType);
					ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
					upimgLogic.upImage(image, imageType);
				} else {
					MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");
				}
			}else{
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	}
	@Override
	protected void initLogic() {
		// upimgLogic serves the avatar upload and loginLogic the profile update. Both must be set
		// before onActivityResult or the modify button uses them.
		upimgLogic=(IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
		loginLogic=(ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
}
