/*
 * Edits an existing business entry that arrives in the intent as a BusinessDetailVo: fills the
 * form, shows the current picture, and lets the user replace the picture from the camera or the
 * gallery. A new picture is saved as a JPEG under /sdcard/Image, read back as Base64 and uploaded.
 * The server's name for it then replaces mCurrentImage. Submitting validates the form and sends
 * the fields with mCurrentImage and the business id. Every asynchronous reply, for uploads,
 * updates and type lists, passes through handleStateMessage, which closes the progress dialog
 * first.
 */
package com.dralarex.souchengapp.ui.publish;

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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.flowlayout.FlowLayout;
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
import com.dralarex.souchengapp.bean.BusinessBean;
import com.dralarex.souchengapp.bean.BusinessTypeBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.logic.business.IBusinessLogic;
import com.dralarex.souchengapp.logic.businessType.IBusinessTypeLogic;
import com.dralarex.souchengapp.logic.businessType.impl.BusinessTypeLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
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
 *
 *  类描述:<BR/>
 *  	修改商业信息
 */
public class MyPulishModiftyActivity extends BasicActivity implements View.OnClickListener,Constant_Message.IMessage_BusinessType ,Constant.IPicture,Constant_Message.IMessage_UPload{

	private final String TAG=MyPulishModiftyActivity.class.getSimpleName();
	
	private ImageView layout_top_publish_modifty_return;
	private Button activity_publish_modifty_btn;
	
	private EditText activity_publish_modifty_edit_business_name;
	/**
	 * Holds a BusinessTypeBean in its tag when initData fills it, but submit checks only its text.
	 */
	private TextView activity_publish_modifty_edit_business_type;
	private EditText activity_publish_modifty_edit_business_recommend;
	private EditText activity_publish_modifty_edit_business_address;
	private EditText activity_publish_modifty_edit_business_phone;
	
	private FlowLayout activity_publish_modifty_flow;
	
	/**
	 * Created on the first successful type-list reply and refilled in place on later ones.
	 */
	private List<BusinessTypeBean> mlist_bussinessType;
	
	private BusinessTypeLogic typeLogic;
	private IBusinessLogic businessLogic;
	private IUpImgLogic upImgLogic;
	
	/**用于设置控件的布局*/
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	private ImageFactory factory;
	
	/**
	 * The last picture chosen by either branch of onActivityResult.
	 */
	private Bitmap bitmap;
	/**
	 * The picture tile inflated in initAddPicture; its item_add_img child shows the preview.
	 */
	private View view;

	/**
	 * Server-side file name of the picture to submit: the existing picture's name at first,
	 * replaced after each successful upload. Submit refuses to proceed while it is empty.
	 */
	private String mCurrentImage;
	private String image;					//图片转换为base64存储图片的字段
	private String imageType;				//图片的类型
	private ImageView img;
	
	/**
	 * The business being edited; submit reads its id, so it relies on the intent having carried a
	 * BusinessDetailVo with a business bean.
	 */
	private BusinessBean bean;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_publish_modifty);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
	}

	@Override
	public void initListeners() {
		layout_top_publish_modifty_return.setOnClickListener(this);
		activity_publish_modifty_btn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//初始化底部的设置布局
		marginLayoutParams=new ViewGroup.MarginLayoutParams(150, 150);
		marginLayoutParams.leftMargin=20;
		marginLayoutParams.rightMargin=20;
		marginLayoutParams.topMargin=20;
		marginLayoutParams.bottomMargin=20;
		// Must run before the picture step below, because img is set only there; otherwise the
		// existing picture would not be shown.
		initAddPicture();
		
		// A missing extra, or one of another type, leaves the form empty and bean null.
		Serializable serializable=getIntent().getSerializableExtra("intent_business_publish_modifty");
		factory=new ImageFactory();
		
		if(serializable!=null&&serializable instanceof BusinessDetailVo){
			BusinessDetailVo vo=(BusinessDetailVo) serializable;
			bean=vo.getBusinessBean();
			
			if(bean!=null){
				//设置商业信息
				if(!CheckUtils.isEmpty(bean.getName())){
					activity_publish_modifty_edit_business_name.setText(bean.getName());
				}
				// The tag keeps both the type id and its name, so the selection can be read back
				// as a bean rather than just text.
				if(!CheckUtils.isEmpty(bean.getBtname())){
					BusinessTypeBean _bean=new BusinessTypeBean();
					_bean.setId(bean.getBusiness_type_id());
					_bean.setName(bean.getBtname());
					activity_publish_modifty_edit_business_type.setTag(_bean);
					activity_publish_modifty_edit_business_type.setText(bean.getBtname());
				}
				if(!CheckUtils.isEmpty(bean.getPhone())){
					activity_publish_modifty_edit_business_phone.setText(bean.getPhone());
				}
				if(!CheckUtils.isEmpty(bean.getAddress())){
					activity_publish_modifty_edit_business_address.setText(bean.getAddress());
				}
				if(!CheckUtils.isEmpty(bean.getRecommend())){
					activity_publish_modifty_edit_business_recommend.setText(bean.getRecommend());
				}
				
				//设置图片
				if(img!=null&&!CheckUtils.isEmpty(bean.getPicture())){
					// The stored picture value is a file name under the server's images folder;
					// keeping it in mCurrentImage lets an unchanged picture still pass the submit
					// check.
					String path="http://203.0.113.10:8081/souchengApp/images/"+bean.getPicture();
					
					//保存下当前的图片
					mCurrentImage=bean.getPicture();
					
					ImageLoader.getInstance().displayImage(path, img, MCActivityManager.businesslist_options);
				}
			}
		}
	}
	
	private void initAddPicture(){
		view=LayoutInflater.from(this).inflate(R.layout.item_add, null);
		img=(ImageView) view.findViewById(R.id.item_add_img);
		
		// Inflating with a null parent drops the XML layout params, so the tile gets the 150 by
		// 150 margin params here.
		view.setLayoutParams(marginLayoutParams);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The two false settings stop the back key and outside taps from closing the
				// sheet.
				ActionSheetDialog dialog_picture=new ActionSheetDialog(MyPulishModiftyActivity.this).builder()
						.setTitle(getString(R.string.string_publish_select_picture))
						.setCancelable(false)
						.setCanceledOnTouchOutside(false);
				dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				    @Override
				    public void onClick(int which) {
				    	MyLogUtils.i(TAG, "拍照");
				    	
				    	//启动拍照
				    	Intent intent=new Intent();
				    	// With no output Uri given, the camera returns only a small thumbnail in
				    	// the "data" extra, which onActivityResult reads.
				    	intent.setAction("android.media.action.IMAGE_CAPTURE");
				    	startActivityForResult(intent, INTENT_PICUtRE_CAREMAR);
				    }
				});
				dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				    @Override
				    public void onClick(int which) {
				    	MyLogUtils.i(TAG, "相册");
				    	
				    	//启动相册图片
				    	//调用android的图库
                        Intent intent = new Intent();
                        // The picker returns a content Uri in data.getData(); onActivityResult
                        // turns it into a file path.
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, INTENT_PICTURE_PHOTO);
				    }
				});
				dialog_picture.show();
			}
		});
		
		activity_publish_modifty_flow.addView(view);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		ProgressUtils.stopProgressDlg();
		
		switch (msg.what) {
		//商业种类
		case BUSINESSTYPELISTTYPE_OK_MSG:			//获取列表成功
			MyLogUtils.i(TAG, "----获取列表成功-------");
			if(msg.obj!=null){
				// The list is created lazily, then cleared and refilled on each success before
				// initAlert is called.
				if(mlist_bussinessType==null){
					mlist_bussinessType=new ArrayList<BusinessTypeBean>();
				}
				mlist_bussinessType.clear();
				mlist_bussinessType.addAll((List<BusinessTypeBean>)msg.obj);
				
				initAlert();
			}
			break;
		case BUSINESSTYPELISTTYPE_ERR_MSG:			//获取列表失败
			MyLogUtils.i(TAG, "----获取列表失败-------");
			break;
			
		// The screen closes only when the reply carries a message; a null payload leaves it open
		// with no toast.
		case Constant_Message.IMessage_Business.UPDATEBUSINESS_OK_MSG:				//修改商业成功
			if(msg.obj!=null){
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				finish();			//结束自己
			}
			break;
		case Constant_Message.IMessage_Business.UPDATEBUSINESS_ERR_MSG:				//修改失败
			if(msg.obj!=null){
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
			
		case UPIMAGE_OK_MSG:							//上传图片成功
			//设置保存的图片服务器上的名称
			if(msg.obj!=null){
				showToast(R.string.string_toast_upimg_ok, Toast.LENGTH_SHORT);
				// The next submit sends this uploaded name; on an upload error the previous name
				// stays.
				mCurrentImage=msg.obj.toString();
			}
			break;
		case UPIMAGE_ERR_MSG:
			if(msg.obj!=null){
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	private void initAlert(){}

	//相机---100   相册---200
	@Override
	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		MyLogUtils.i(TAG, "-----头像返回------:"+resultCode+"  result_ok:-1");
		
		// A cancelled pick does nothing, so the preview and mCurrentImage keep their old values.
		if(resultCode==RESULT_OK){		//成功
			
			if(requestCode==INTENT_PICUtRE_CAREMAR){
				//相机
				
				Bundle bundle=data.getExtras();
				bitmap=(Bitmap) bundle.get("data");
				
				//保存到本地
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");
				}else{
					// HH is the 24-hour field, so only two saves in the same second get the same
					// name. FileOutputStream then replaces the earlier file.
					String name=DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径："+name);
					FileOutputStream b = null;  
					File file=new File("/sdcard/Image/");
					file.mkdirs();                      //创建文件夹  /sdcard/Image/
					 String fileName = "/sdcard/Image/"+name;
					 MyLogUtils.i(TAG, "路径："+fileName);
					 try {  
				           b = new FileOutputStream(fileName);  
				           // Quality 100 is the highest JPEG setting; this saved file, not the
				           // bitmap in memory, is what gets encoded for upload.
				           bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);       // 把数据写入文件  
				       } catch (FileNotFoundException e) {  
				           e.printStackTrace();  
				           // If the file cannot be opened, the finally block runs and the method
				           // returns with no preview and no upload.
				           return;
				       } finally {  
				           try {    
				               if (b != null) {
				                   b.flush();  
				                   b.close();  
				               }
				           } catch (IOException e) {  
				               e.printStackTrace();  
				           }  
				      }
					
					 // This local img and the field point to the same child of the same tile.
					 ImageView img=(ImageView) view.findViewById(R.id.item_add_img);
					 img.setImageBitmap(bitmap);
					 
					 // Both the Base64 text and the type come from the saved file's path and
					 // contents.
					 image=Base64Image.GetImageStr(fileName);
					 imageType=Utils.getFileType(fileName);
					 
					 MyLogUtils.i(TAG, "转换为base64："+image.length()+"  类型"+imageType);
					
					//上传图片
					 ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
					 // The result arrives later as UPIMAGE_OK_MSG or UPIMAGE_ERR_MSG.
					 upImgLogic.upImage(image, imageType);
				}
				
			}else if(requestCode==INTENT_PICTURE_PHOTO){
				//手机相册
				ImageView img=(ImageView) view.findViewById(R.id.item_add_img);
				Uri uri=data.getData();
                String filestr=ContentUtils.getPath(this, uri);
                // The gallery file is loaded through factory.ratio with 200 by 200 as arguments,
                // while the camera branch saves its thumbnail unchanged.
                bitmap=factory.ratio(filestr, 200.0f, 200.0f);
                
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                	MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");
				}else{
					String name=DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
					MyLogUtils.i(TAG, "拍照保存的路径："+name);
					FileOutputStream b = null;  
					File file=new File("/sdcard/Image/");
					file.mkdirs();                      //创建文件夹  /sdcard/Image/
					 String fileName = "/sdcard/Image/"+name;
					 MyLogUtils.i(TAG, "路径："+fileName);
					 try {  
				           b = new FileOutputStream(fileName);  
				           bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);       // 把数据写入文件  
				       } catch (FileNotFoundException e) {  
				           e.printStackTrace();  
				           return;
				       } finally {  
				           try {    
				               if (b != null) {
				                   b.flush();  
				                   b.close();  
				               }
				           } catch (IOException e) {  
				               e.printStackTrace();  
				           }  
				      }
					 // Here the preview is set only after the file is written, so a failed open
					 // leaves the old preview.
					 img.setImageBitmap(bitmap);
					 
					 image=Base64Image.GetImageStr(fileName);
					 imageType=Utils.getFileType(fileName);
					 
					 MyLogUtils.i(TAG, "转换为base64："+image.length()+"  类型"+imageType);
					 //上传图片
					 ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
					 upImgLogic.upImage(image, imageType);
				}
			}else{
				// A successful result for any other request code is only logged.
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_publish_modifty_return:
			finish();
			break;
			
		case R.id.activity_publish_modifty_btn:
			MyLogUtils.i(TAG, "--------修改-------");
			
			String name=activity_publish_modifty_edit_business_name.getText().toString();
			String phone=activity_publish_modifty_edit_business_phone.getText().toString();
			String address=activity_publish_modifty_edit_business_address.getText().toString();
			String recommend=activity_publish_modifty_edit_business_recommend.getText().toString();
			String type_str=activity_publish_modifty_edit_business_type.getText().toString();
			
			// The checks run in a fixed order, picture, name, type, recommend, and show only the
			// first failure; address and phone may be empty. For example, an empty name and an
			// empty recommend show only the name toast.
			if(CheckUtils.isEmpty(mCurrentImage)){
				showToast(R.string.string_toast_business_picture_null, Toast.LENGTH_SHORT);
			}else if(CheckUtils.isEmpty(name)){
				showToast(R.string.string_toast_business_name_null, Toast.LENGTH_SHORT);
			}else if(CheckUtils.isEmpty(type_str)){
				showToast(R.string.string_toast_business_type_null, Toast.LENGTH_SHORT);
			}else if(CheckUtils.isEmpty(recommend)){
				showToast(R.string.string_toast_business_recommend_null, Toast.LENGTH_SHORT);
			}else{
				ProgressUtils.showProgressDlg("正在修改中", this);
				// Sends mCurrentImage, the server's name for the picture, not the local file; the
				// reply arrives as UPDATEBUSINESS_OK_MSG or UPDATEBUSINESS_ERR_MSG.
				businessLogic.checkBusiness(name, recommend, address, phone, mCurrentImage, bean.getId()+"");
			}
			break;
		}
	}

	@Override
	protected void initLogic() {
		// The cast is to the concrete BusinessTypeLogic, so the lookup must return that class or a
		// ClassCastException is thrown.
		typeLogic=(BusinessTypeLogic) getLogicByInterfaceClass(IBusinessTypeLogic.class);
		businessLogic=(IBusinessLogic) getLogicByInterfaceClass(IBusinessLogic.class);
		upImgLogic=(IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
	}
}
