/*
 * Runs a publish form. The "businessType" extra picks which optional field groups to show, and the
 * form then sends the post to the server. Each slot in the flow layout takes a camera or gallery
 * image. That image is saved as a JPEG under /sdcard/Image, turned into base64 and uploaded
 * through upImgLogic. handleStateMessage receives the upload result and stores the returned string
 * in mlist_picture at the tapped slot index, then adds the next slot. Submitting builds a
 * key/value map from every field and those picture strings for logic. The slot index in flag,
 * mIndex and the two lists must stay in step across onActivityResult and handleStateMessage.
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
import android.widget.Toast;

import com.dralarex.frame.common.flowlayout.FlowLayout;
import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.freamwork.ui.BasicActivity;
import com.dralarex.frame.util.Base64Image;
import com.dralarex.frame.util.BitmapUtil;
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

/**我-发布具体功能*/
@SuppressLint("SdCardPath")
public class PublishTypeMeActivity extends BasicActivity implements View.OnClickListener,
		Constant.IPicture ,Constant_Message.IMessage_UPload{
	private final String TAG = PublishTypeMeActivity.class.getSimpleName();

	/**返回*/
	private ImageView layout_top_publish_activity_me_return;
	/** 标题*/
	private EditText activity_publish_me_title;
	/** 学历 */
	private EditText activity_publish_me_educational_edit;
	/**
	 * Each *_layout wraps its matching edit field, and the init method for the chosen type sets
	 * the layouts it needs to VISIBLE. None of these fields is assigned elsewhere in this class,
	 * so they rely on ViewUtils.initView.
	 */
	private LinearLayout activity_publish_me_educational_layout;
	/** 工作经验 */
	private EditText activity_publish_me_work_experience_edit;
	private LinearLayout activity_publish_me_work_experience_layout;
	/** 要求年纪 */
	private EditText activity_publish_me_age_require_edit;
	private LinearLayout activity_publish_me_age_require_layout;
	/** 岗位要求 */
	private EditText activity_publish_me_post_require_edit;
	private LinearLayout activity_publish_me_post_require_layout;
	/** 工作待遇 */
	private EditText activity_publish_me_work_treatmen_edit;
	private LinearLayout activity_publish_me_work_treatmen_layout;
	/** 手机号 */
	private EditText activity_publish_me_phone_edit;
	private LinearLayout activity_publish_me_phone_layout;
	/** 简历 */
	private EditText activity_publish_me_resume_edit;
	private LinearLayout activity_publish_me_resume_layout;
	/** 推荐 */
	private EditText activity_publish_me_recommend_edit;
	private LinearLayout activity_publish_me_recommend_layout;
	/** 问题描述 */
	private EditText activity_publish_me_recommend2_edit;
	private LinearLayout activity_publish_me_recommend2_layout;
	/** 期望薪水 */
	private EditText activity_publish_me_hope_salary_edit;
	private LinearLayout activity_publish_me_hope_salary_layout;
	/** 商家 */
	private EditText activity_publish_me_goods_edit;
	private LinearLayout activity_publish_me_goods_layout;
	/** 种类 */
	private EditText activity_publish_me_varieties_edit;
	private LinearLayout activity_publish_me_varieties_layout;
	/** 地址 */
	private EditText activity_publish_me_address_edit;
	private LinearLayout activity_publish_me_address_layout;
	/** 价格 */
	private EditText activity_publish_me_price_edit;
	private LinearLayout activity_publish_me_price_layout;
	/** 面积 */
	private EditText activity_publish_me_area_edit;
	private LinearLayout activity_publish_me_area_layout;

	/**
	 * Holds the picture slots; initAddPicture appends one view per slot, in index order.
	 */
	private FlowLayout activity_publish_me_flow;

	/** 提交 */
	private Button activity_publish_me_btn;

	
	/**
	 * Index of the newest picture slot. It starts at 0, grows by one after each upload into the
	 * newest slot and stops at 4, so the form holds five slots at most.
	 */
	private int mIndex=0;//0， 1，2，3，4
	/** 主要是判断是哪个加号位置*/
	private int flag=0;
	/**
	 * Server strings for uploaded pictures, by slot index. Its size equals mIndex, or 5 once the
	 * last slot is filled, so the newest empty slot always sits at index size().
	 */
	private List<String>  mlist_picture =new ArrayList<String>();
	/**
	 * Slot views, where position i is the slot tagged i, because initAddPicture is called with 0,
	 * 1, 2 and so on in order; flag indexes into it.
	 */
	private List<View>  mlist_pictrue_view=new ArrayList<View>();

	/**
	 * Last image taken or picked; the preview shows it and it is written to disk before upload.
	 */
	private Bitmap bitmap;
	private String mCurrentImage;
	
	/**
	 * Base64 text of the saved JPEG file, sent with imageType to upImgLogic.upImage.
	 */
	private String image;
	private String imageType;
	private ImageFactory factory;
	/**
	 * One params object shared by every slot: 150x150 pixels with a 20-pixel margin on each side.
	 * It must be set before the first initAddPicture call.
	 */
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	//======用户=============
	private UserBean userBean;
	/**
	 * Read in initData alongside userBean; only its id is used, as "city_id" on submit.
	 */
	private CityInfo cityInfo;
	/** 发布类型*/
	private BusinessTypeBean bean;
	
	//===========服务器==========
	private IUpImgLogic upImgLogic;
	private IUserCommodityLogic logic;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_publish_me);
	}

	@Override
	public void initViews() {
		ViewUtils.initView(this);
		activity_publish_me_flow=(FlowLayout) findViewById(R.id.activity_publish_me_flow);
	}

	/**
	 * Inflates one slot, tags it with its index and adds it both to mlist_pictrue_view and to the
	 * flow layout. The slot's click handler records the index in flag and opens a sheet whose two
	 * choices start the camera or the gallery; onActivityResult gets the result by request code.
	 */
	private void initAddPicture(final int index)
	{
		final View view = LayoutInflater.from(this).inflate(R.layout.item_add, null);
		view.setLayoutParams(marginLayoutParams);
		view.setTag(index);
		mlist_pictrue_view.add(view);
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Set before the dialog opens, because onActivityResult and the later upload
				// message both read flag to find the target slot.
				flag=index;
				ActionSheetDialog dialog_picture=new ActionSheetDialog(PublishTypeMeActivity.this).builder().setTitle(getString(R.string.string_publish_select_picture))
						.setCancelable(false)
						.setCanceledOnTouchOutside(false);
					dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_camera),
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									MyLogUtils.i(TAG, "拍照");
									Intent intent = new Intent();  
				                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				                    // No output file is given, so the camera returns its image as
				                    // a small bitmap in the "data" extra, which onActivityResult
				                    // reads.
				                    startActivityForResult(intent, INTENT_PICUtRE_CAREMAR);
								}
							});
					dialog_picture.addSheetItem(getString(R.string.string_publish_select_picture_photo),
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									MyLogUtils.i(TAG, "相册");
									Intent intent = new Intent();  
				                      // The picker returns a content URI in getData, which
				                      // onActivityResult turns into a file path.
				                      intent.setAction(Intent.ACTION_GET_CONTENT);  
				                      intent.setType("image/*");  
				                      startActivityForResult(intent, INTENT_PICTURE_PHOTO);
								}
							});
					dialog_picture.show();
			}
		});
		
	
		
		// Needs activity_publish_me_flow from initViews and marginLayoutParams from initData to be
		// set already.
		activity_publish_me_flow.addView(view);
	}

	@Override
	public void initListeners() {
		layout_top_publish_activity_me_return.setOnClickListener(this);
		activity_publish_me_btn.setOnClickListener(this);
	}


	@Override
	public void initData() {
		factory =new ImageFactory();
		// Builds slot 0 after fresh lists are made, so the first slot view lands at list position
		// 0.
		marginLayoutParams = new	ViewGroup.MarginLayoutParams(150,150);
		marginLayoutParams.leftMargin=20;
		marginLayoutParams.rightMargin=20;
		marginLayoutParams.topMargin=20;
		marginLayoutParams.bottomMargin=20;
		mlist_pictrue_view=new ArrayList<View>();
		mlist_picture=new ArrayList<String>();
		initAddPicture(mIndex);
		// If SharedUtils throws, userBean is nulled and bean is never set. The form still shows,
		// but submit then does nothing and shows no message.
		try {
			userBean = SharedUtils.getUser(this);
			cityInfo= SharedUtils.getCity(this);
			
			Serializable obj=getIntent().getSerializableExtra("businessType");
			if(obj!=null&&obj instanceof BusinessTypeBean)
			{
				bean=(BusinessTypeBean) obj;
				String name=bean.getName();
				// Names must match exactly; any other name, or a missing extra, leaves every
				// optional group as the layout defines it.
				if (name.equals("招聘")) {
					initZhaoPing();
				} else if (name.equals("求职")) {
					initQiuZhi();
				} else if (name.equals("新闻")) {
					initNews();
				} else if (name.equals("二手")) {
					initErShou();
				} else if (name.equals("出租")) {
					initCuzhu();
				} else if (name.equals("转让")) {
					initZhuanRang();
				} else if (name.equals("便民")) {
					initBianming();
				} else if (name.equals("宠物")) {
					initChongwu();
				}
			}
		} catch (MySharedException e) {
			userBean = null;
		}
	
	}
	/**
	 * 调用摄像头和手机相册获取图片
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		MyLogUtils.i(TAG, "-----头像返回------:"+resultCode+"  result_ok:"+RESULT_OK);
		// A cancelled or failed pick does nothing: the slot keeps its old preview, and flag keeps
		// the last tapped index.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == INTENT_PICUtRE_CAREMAR)
			{
				
				Bundle bundle = data.getExtras();  
		        // The camera path has no size check, unlike the gallery path.
		        bitmap = (Bitmap) bundle.get("data");
				// 判断SDCard是否可用  
		        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
		        {  
		            MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");  
		            return;  
		        }  
		        // "HH" is the 24-hour field, so the name has one-second resolution.
		        String name = new DateFormat().format("yyyyMMdd_HHmmss",  
		                Calendar.getInstance(Locale.CHINA)) + ".jpg";  
		        MyLogUtils.i(TAG,"拍照保存的路径：" + name);
		  
		        // Both the stream write and the later base64 read use one path under
		        // /sdcard/Image. Two captures within the same second get the same name, and the
		        // second one replaces the first file.
		        FileOutputStream b = null;  
		        // 保存到SDcard的Image目录下
		        File file = new File("/sdcard/Image/");  
		        file.mkdirs();// 创建文件夹  
		        String fileName = "/sdcard/Image/" + name;  
		        MyLogUtils.i(TAG,"路径："+fileName);
		  
		        try  
		        {  
		            b = new FileOutputStream(fileName);  
		            // 把数据写入文件  
		            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);  
		        } catch (FileNotFoundException e)  
		        {  
		            e.printStackTrace();  
		            // The finally block still runs before this return, and no upload starts.
		            return;
		        } finally  
		        {  
		            try  
		            {  
		                if (b != null)
		                {
		                    b.flush();
		                    b.close();
		                }
		            } catch (IOException e)  
		            {  
		                e.printStackTrace();  
		            }  
		        }  
				
				// The preview is set before the upload answers. A failed upload leaves the image
				// showing in the slot while mlist_picture gains no entry.
				ImageView img=(ImageView) mlist_pictrue_view.get(flag).findViewById(R.id.item_add_img);
				img.setImageBitmap(bitmap);
				// Encodes the saved JPEG file, not the bitmap in memory, so the file must be fully
				// written and closed first.
				image = Base64Image.GetImageStr(fileName);
					imageType=Utils.getFileType(fileName);
					MyLogUtils.i(TAG,"转换为base64："+image.length()+"  类型"+imageType );
					// handleStateMessage closes this dialog when any message arrives.
					ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
					upImgLogic.upImage(image, imageType);
			} else if (requestCode == INTENT_PICTURE_PHOTO)
			{
				ImageView img=(ImageView) mlist_pictrue_view.get(flag).findViewById(R.id.item_add_img);
				
					Uri uri = data.getData();
					String filestr=ContentUtils.getPath(this, uri);
					// Loads the picked file scaled by factory.ratio, and the size check below
					// measures that scaled bitmap.
					bitmap=factory.ratio(filestr, 200f, 200f);
					long bytes=BitmapUtil.getBitmapsize(bitmap);
					MyLogUtils.e(TAG,"图片的大小："+bytes);
					// The limit is 1024*200 = 204,800 bytes: a result of 204,800 passes, while
					// 204,801 shows the toast and nothing is saved or uploaded.
					if(bytes>(1024*200))
					{
						showToast("图片不能大于200K", Toast.LENGTH_SHORT);
					}else
					{
					//上传图片
						// 判断SDCard是否可用  
				        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
				        {  
				            MyLogUtils.i("TestFile", "SD card is not avaiable/writeable right now.");  
				            return;  
				        }  
				        String name = new DateFormat().format("yyyyMMdd_HHmmss",  
				                Calendar.getInstance(Locale.CHINA)) + ".jpg";  
				        MyLogUtils.i(TAG,"拍照保存的路径：" + name);
				  
				        FileOutputStream b = null;  
				        // 保存到SDcard的Image目录下
				        File file = new File("/sdcard/Image/");  
				        file.mkdirs();// 创建文件夹  
				        String fileName = "/sdcard/Image/" + name;  
				        MyLogUtils.i(TAG,"路径："+fileName);
				  
				        try  
				        {  
				            b = new FileOutputStream(fileName);  
				            // 把数据写入文件  
				            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);  
				        } catch (FileNotFoundException e)  
				        {  
				            e.printStackTrace();  
				            return;
				        } finally  
				        {  
				            try  
				            {  
				                if (b != null)
				                {
				                    b.flush();
				                    b.close();
				                }
				            } catch (IOException e)  
				            {  
				                e.printStackTrace();  
				            }  
				        }  
					
							img.setImageBitmap(bitmap);
							// Same save, encode and upload steps as the camera path, so the server
							// always gets a freshly written JPEG.
							image = Base64Image.GetImageStr(fileName);
							imageType=Utils.getFileType(fileName);
							MyLogUtils.i(TAG,"转换为base64："+image.length()+"  类型"+imageType );
							ProgressUtils.showProgressDlg(R.string.string_toast_upimg, this);
							upImgLogic.upImage(image, imageType);
					}
			}else
			{
				// Any other request code that returns OK is only logged.
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	  
	}
	
	/**
	 * For 宠物, shows variety, price, description and phone.
	 */
	private void initChongwu()
	{
		activity_publish_me_varieties_layout.setVisibility(View.VISIBLE);
		activity_publish_me_price_layout.setVisibility(View.VISIBLE);
		activity_publish_me_recommend2_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * For 便民, shows only the description and phone groups.
	 */
	private void initBianming()
	{
		activity_publish_me_recommend2_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * initCuzhu below shows the same five groups as this method.
	 */
	private void initZhuanRang()
	{
		activity_publish_me_address_layout.setVisibility(View.VISIBLE);
		activity_publish_me_area_layout.setVisibility(View.VISIBLE);
		activity_publish_me_price_layout.setVisibility(View.VISIBLE);
		activity_publish_me_recommend2_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	private void initCuzhu()
	{
		activity_publish_me_address_layout.setVisibility(View.VISIBLE);
		activity_publish_me_area_layout.setVisibility(View.VISIBLE);
		activity_publish_me_price_layout.setVisibility(View.VISIBLE);
		activity_publish_me_recommend2_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	private void initErShou()
	{
		activity_publish_me_goods_layout.setVisibility(View.VISIBLE);
		activity_publish_me_price_layout.setVisibility(View.VISIBLE);
		activity_publish_me_recommend2_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * For 新闻, only the recommend field shows, and that text also goes to addNews on submit.
	 */
	private void initNews()
	{
		activity_publish_me_recommend_layout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * For 求职, shows resume, hoped salary and phone.
	 */
	private void initQiuZhi()
	{
		activity_publish_me_resume_layout.setVisibility(View.VISIBLE);
		activity_publish_me_hope_salary_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * For 招聘, shows the five job fields and phone.
	 */
	private void initZhaoPing()
	{
		activity_publish_me_educational_layout.setVisibility(View.VISIBLE);
		activity_publish_me_work_experience_layout.setVisibility(View.VISIBLE);
		activity_publish_me_age_require_layout.setVisibility(View.VISIBLE);
		activity_publish_me_post_require_layout.setVisibility(View.VISIBLE);
		activity_publish_me_work_treatmen_layout.setVisibility(View.VISIBLE);
		activity_publish_me_phone_layout.setVisibility(View.VISIBLE);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_publish_activity_me_return:
			finish();
			break;
		case R.id.activity_publish_me_btn:
			MyLogUtils.i(TAG,"------------发布详情----------");
			// Every field is read whether or not its group is visible, and all of them go into the
			// map, so hidden fields are sent with whatever text they hold.
			String title=activity_publish_me_title.getText().toString();
			String educational=activity_publish_me_educational_edit.getText().toString();
			String resume=activity_publish_me_resume_edit.getText().toString();
			String recommend=activity_publish_me_recommend_edit.getText().toString();
			String address=activity_publish_me_address_edit.getText().toString();
			String recommend2=activity_publish_me_recommend2_edit.getText().toString();
			String goods=activity_publish_me_goods_edit.getText().toString();
			String varieties=activity_publish_me_varieties_edit.getText().toString();
			String work_experience=activity_publish_me_work_experience_edit.getText().toString();
			String hope_salary=activity_publish_me_hope_salary_edit.getText().toString();
			String price=activity_publish_me_price_edit.getText().toString();
			String area=activity_publish_me_area_edit.getText().toString();
			String age_require=activity_publish_me_age_require_edit.getText().toString();
			String post_require=activity_publish_me_post_require_edit.getText().toString();
			String work_treatmen=activity_publish_me_work_treatmen_edit.getText().toString();
			String phone=activity_publish_me_phone_edit.getText().toString();
			
			// At least one uploaded picture is required; the title is the only text field that is
			// checked.
			if(mlist_picture==null||mlist_picture.size()<=0)
			{
				showToast("图片不能为空",Toast.LENGTH_SHORT);
				return;
			}
			if(CheckUtils.isEmpty(title))
			{
				showToast("标题不能为空",Toast.LENGTH_SHORT);
				return;
			}
			// When the user or type could not be loaded, the click ends here without any message.
			if(userBean!=null&&bean!=null)
			{
				HashMap<String ,String>map=new HashMap<String, String>();
				// Maps list positions 0 to 4 to the keys picture, picture2 … picture5. For
				// example, two uploads give "picture" and "picture2" and leave the other three
				// keys absent.
				for(int i=0;mlist_picture!=null&&i<mlist_picture.size();i++)
				{
					if(i==0)
					{
						map.put("picture", mlist_picture.get(0));
					}else if(i==1)
					{
						map.put("picture2", mlist_picture.get(1));
					}else if(i==2)
					{
						map.put("picture3", mlist_picture.get(2));
					}else if(i==3)
					{
						map.put("picture4", mlist_picture.get(3));
					}else if(i==4)
					{
						map.put("picture5", mlist_picture.get(4));
					}
				}
				map.put("user_id",userBean.getId()+"");
				map.put("type_id",bean.getId()+"");
				map.put("city_id",cityInfo.getId()+"");
				map.put("name",title);
				
				map.put("educational",educational);
				map.put("work_experience",work_experience);
				map.put("age_require",age_require);
				map.put("post_require",post_require);
				map.put("work_treatmen",work_treatmen);
				map.put("phone",phone);
				
				map.put("resume",resume);
				map.put("hope_salary",hope_salary);
				
				// recommend and recommend2 both write the "recommend" key. When both are
				// non-empty, the second put wins and recommend2's text is sent.
				if(!CheckUtils.isEmpty(recommend))
				{
					map.put("recommend",recommend);
				}
				if(!CheckUtils.isEmpty(recommend2))
				{
					map.put("recommend",recommend2);
				}
				map.put("goods",goods);
				map.put("address",address);
				map.put("price",price);
				map.put("area",area);
				map.put("varieties",varieties);
				
				// News is sent through addNews, with the first picture, and then also through
				// addUserCommodity below.
				if(bean.getName().equals("新闻"))
				{
					// Passes the first picture and the recommend field, not recommend2.
					logic.addNews(userBean.getId()+"", title, mlist_picture.get(0), recommend);
				}
				
				// The outcome comes back as an ADDUSERCOMMODITY message in handleStateMessage.
				logic.addUserCommodity(map);
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// Runs for every message, including publish results, which never opened a dialog.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		// 上传图片成功
		case UPIMAGE_OK_MSG:
			if (msg.obj != null) {
				showToast(R.string.string_toast_upimg_ok,Toast.LENGTH_SHORT);
				// The server's string for the uploaded image; this is what submit later sends as
				// picture keys.
				String img = msg.obj.toString();
				String temp;
				
				// A value is appended when the tapped slot has none yet. A repeat upload into a
				// filled slot replaces the stored value.
				if(mlist_picture.size()<=flag)
				{
					// Appending lands at index flag, because the only empty slot is the newest
					// one, whose index equals the list size.
					mlist_picture.add(img);
				}else
				{
					temp= mlist_picture.set(flag, img);
				}
				// An upload into the newest slot adds one more slot until mIndex reaches 4; a repeat
				// into a filled slot adds none.
				if(mIndex<4&&mlist_picture.size()>mIndex)
				{
					// For example, with slots 0 and 1, mIndex=1 and size 1, an upload into slot 1
					// makes size 2, so mIndex becomes 2 and slot 2 appears. A second upload into
					// slot 0 replaces entry 0, and since size 2 is not above mIndex, no slot is
					// added. flag is read when the message arrives, so it must still name the slot
					// that started the upload.
					mIndex+=1;
					initAddPicture(mIndex);
				}
			}
			break;
		// 上传图片失败
		case UPIMAGE_ERR_MSG:
			if (msg.obj != null) {
				// The failed image stays in its slot preview, but nothing is stored for that slot.
				showToast(msg.obj.toString(),Toast.LENGTH_SHORT);
			}
			break;
		// 用户发布成功
		case Constant_Message.IMessage_UserCommodity.ADDUSERCOMMODITY_OK_MSG:
			MyLogUtils
			.i(TAG,
					"-------"+"用户发布成功"+"------------");
			if(msg.obj!=null)
			{
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
				// Closes the form only when the server sends a message text; a success without one
				// leaves the form open.
				finish();
			}
			break;
		// 用户发布失败
		case Constant_Message.IMessage_UserCommodity.ADDUSERCOMMODITY_ERR_MSG:
			MyLogUtils
			.i(TAG,
					"-------"+"用户发布失败"+"------------");
			if(msg.obj!=null)
			{
				showToast(msg.obj.toString(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * upImgLogic and logic must be set before any picture result or submit, because
	 * onActivityResult and onClick call them.
	 */
	@Override
	protected void initLogic() {
		upImgLogic=(IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
		logic=(IUserCommodityLogic) getLogicByInterfaceClass(IUserCommodityLogic.class);
	}

}
