/*
 * Lets a user compose a forum post from a title, text and pictures, and sends it through the forum
 * logic. Tapping an add tile records its index in flag and offers camera or gallery. The returned
 * bitmap is saved as a JPEG, previewed in that tile, base64-encoded and handed to the upload
 * logic. The upload reply, through handleStateMessage, stores the returned name at position flag
 * and appends a numbered marker to the text. Publishing escapes the text, turns each marker into
 * an img tag and wraps the body in a paragraph, so flag must stay unchanged from tap to upload
 * reply for each picture.
 */
package com.dralarex.souchengapp.ui.forumRelease.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralarex.frame.common.flowlayout.FlowLayout;
import com.dralarex.frame.common.iosdiolg.ActionSheetDialog;
import com.dralarex.frame.freamwork.fragment.BaseFragment;
import com.dralarex.frame.util.Base64Image;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ContentUtils;
import com.dralarex.frame.util.ImageFactory;
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ProgressUtils;
import com.dralarex.frame.util.Utils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant;
import com.dralarex.souchengapp.constant.Constant_Message;
import com.dralarex.souchengapp.exception.MySharedException;
import com.dralarex.souchengapp.logic.forum.IForumLogic;
import com.dralarex.souchengapp.logic.upImg.IUpImgLogic;
import com.dralarex.souchengapp.ui.forumRelease.ForumReleaseActivity;
import com.dralarex.souchengapp.util.SharedUtils;
import com.dralarex.souchengapp.vo.ForumVo;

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
 * Covers the fixed external-storage path used when saving each picked or shot picture.
 */
@SuppressLint("SdCardPath")
public class SetTieFragment extends BaseFragment implements View.OnClickListener,
		Constant.IForum, Constant_Message.IMessage_Forum, Constant.IPicture,
		Constant_Message.IMessage_UPload {

	/**
	 * Instance handed out by getIntance; onDestroy clears it only when it still points at this
	 * fragment.
	 */
	private static SetTieFragment setTieFragment;
	private final String TAG = SetTieFragment.class.getSimpleName();
	/**
	 * Only the flow layout is assigned by findViewById, so these views and the publish button
	 * depend on ViewUtils.initView(this, view) filling them before initListener and onClick read
	 * them.
	 */
	private EditText fragment_setforuminfo_add_title,
			fragment_setforuminfo_add_content;
	private Button fragment_setforuminfo_add_btn;

	/**
	 * Both logic objects are looked up in initLogic; upload and publish replies come back as
	 * messages to handleStateMessage.
	 */
	private IForumLogic logic;
	private IUpImgLogic upImgLogic;
	private UserBean mUser;
	/**
	 * Target forum read from the host intent; without it, or without its ForumBean, publishing
	 * only logs an error.
	 */
	private ForumVo mFourmVo;
	private Bitmap bitmap;
	/**
	 * Uploaded image names by tile index; entry i replaces every marker numbered i in the text.
	 */
	private List<String> mlist_picture;
	/**
	 * Tiles in creation order, so list position equals the index stored in each tile's tag and
	 * click handler.
	 */
	private List<View> mlist_view;
	// 图片
	private FlowLayout fragment_setforuminfo_add;
	/**
	 * Index of the newest tile, which is the empty one at the end of the layout.
	 */
	private int mIndex = 0;
	private ImageFactory factory;
	/**
	 * One 150 by 150 parameter object with 20-pixel margins, shared by every tile.
	 */
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	/**
	 * Index of the tile last tapped; read by onActivityResult for the preview and by the upload
	 * reply for the list slot and marker.
	 */
	private int flag = 0;
	private String mCurrentImage;
	/**
	 * Base64 text and file type of the last saved picture, as sent to upImage.
	 */
	private String image, imageType;

	/**
	 * Start of the tag that replaces each marker; the uploaded name sits between it and img_end,
	 * giving a 320-pixel-wide image.
	 */
	private final String img_title = "<img src=\"http://203.0.113.10:8081/souchengApp/images/";
	private final String img_end = "\" width=320 />";
	/**
	 * Wraps the whole encoded body in one 320-pixel-wide paragraph.
	 */
	private final String content_title = "<p style=\"width:320px;\">";
	private final String content_end = "</p>";

	public SetTieFragment() {
	}

	/**
	 * Returns one shared instance, created on the first call and reused until its host is destroyed.
	 */
	public static SetTieFragment getIntance() {

		if (setTieFragment == null) {
			setTieFragment = new SetTieFragment();
		}
		return setTieFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_setforuminfo, container, false);
		// initData needs the flow layout from initView, and initListener needs the button, so the
		// order matters.
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initView(View view) {
		try {
			ViewUtils.initView(this, view);
			fragment_setforuminfo_add = (FlowLayout) view
					.findViewById(R.id.fragment_setforuminfo_add);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Clears the layout so it holds only the tiles made from the new lists created below.
		fragment_setforuminfo_add.removeAllViews();
		// Must exist before initAddView, which applies it to the first tile.
		marginLayoutParams = new ViewGroup.MarginLayoutParams(150, 150);
		marginLayoutParams.leftMargin = 20;
		marginLayoutParams.rightMargin = 20;
		marginLayoutParams.topMargin = 20;
		marginLayoutParams.bottomMargin = 20;
		mlist_view = new ArrayList<View>();
		mlist_picture = new ArrayList<String>();
		// The first tile gets mIndex, which is 0 on a new instance.
		initAddView(mIndex);
		factory = new ImageFactory();
		Serializable obj = getActivity().getIntent().getSerializableExtra(
				"intent_forum");
		if (obj != null && obj instanceof ForumVo) {
			mFourmVo = (ForumVo) obj;
		}
		try {
			// A failed read leaves mUser null, and publishing then shows a toast instead of
			// sending.
			mUser = SharedUtils.getUser(getActivity());
		} catch (MySharedException e) {
			mUser = null;
		}
	}

	/**
	 * Inflates one tile, tags it with index, appends it to both mlist_view and the layout, and on
	 * tap stores index in flag before showing the camera or gallery sheet; with tiles 0 and 1
	 * present, tapping tile 0 makes the next picture replace slot 0.
	 */
	private void initAddView(final int index) {
		View view_add = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_add, null);
		view_add.setLayoutParams(marginLayoutParams);
		view_add.setTag(index);
		mlist_view.add(view_add);
		view_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = index;
				ActionSheetDialog dialog_picture = new ActionSheetDialog(
						getActivity())
						.builder()
						.setTitle(
								getString(R.string.string_publish_select_picture))
						.setCancelable(false).setCanceledOnTouchOutside(false);
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_camera),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										MyLogUtils.i(TAG, "拍照");
										Intent intent = new Intent();
										// 指定开启系统相机的Action
										intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
										// 100: camera request code
										getActivity()
												.startActivityForResult(
														intent,
														INTENT_PICUtRE_CAREMAR);
									}
								});
				dialog_picture
						.addSheetItem(
								getString(R.string.string_publish_select_picture_photo),
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										MyLogUtils.i(TAG, "相册");
										Intent intent = new Intent();
										// 开启Pictures画面Type设定为image
										intent.setAction(Intent.ACTION_GET_CONTENT);
										intent.setType("image/*");
										// 200: gallery request code
										getActivity()
												.startActivityForResult(
														intent,
														INTENT_PICTURE_PHOTO);
									}
								});
				dialog_picture.show();
			}
		});
		fragment_setforuminfo_add.addView(view_add);
	}

	private void initListener() {
		fragment_setforuminfo_add_btn.setOnClickListener(this);
	}

	@Override
	protected void initLogic() {
		logic = (IForumLogic) getLogicByInterfaceClass(IForumLogic.class);
		upImgLogic = (IUpImgLogic) getLogicByInterfaceClass(IUpImgLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_setforuminfo_add_btn:
			// 发布帖子
			MyLogUtils.i(TAG, "--------发布帖子--------");
			// Checks run in order title, content, user, forum, and only the first failing one is
			// reported.
			String title = fragment_setforuminfo_add_title.getText().toString();
			String content = fragment_setforuminfo_add_content.getText()
					.toString();
			if (CheckUtils.isEmpty(title)) {
				Toast.makeText(getActivity(),
						R.string.string_toast_addforumrelease_title_null,
						Toast.LENGTH_SHORT).show();
			} else if (CheckUtils.isEmpty(content)) {
				Toast.makeText(getActivity(),
						R.string.string_toast_addforumrelease_content_null,
						Toast.LENGTH_SHORT).show();
			} else if (mUser == null) {
				Toast.makeText(getActivity(),
						R.string.string_toast_addusercommodity,
						Toast.LENGTH_SHORT).show();
			} else if (mFourmVo != null) {
				ForumBean forumBean = mFourmVo.getForumBean();
				if (forumBean != null) {
					// Escaping comes first so typed angle brackets, quotes and ampersands cannot
					// become markup; the markers contain none of those characters, so they survive
					// for replacement.
					content = TextUtils.htmlEncode(content);
					// With names a.jpg and b.jpg, text x【图片0】y【图片1】 becomes x, an img tag for
					// a.jpg, y, an img tag for b.jpg; the closing bracket keeps marker 1 from
					// matching inside marker 10.
					for (int i = 0; mlist_picture != null
							&& i < mlist_picture.size(); i++) {
						content = content.replaceAll("【图片" + i + "】", img_title
								+ mlist_picture.get(i) + img_end);
					}
					content = content_title + content + content_end;
					// Ids go as strings; the outcome arrives as ADDFORUMREALSE_OK_MSG or
					// ADDFORUMREALSE_ERR_MSG.
					logic.addForumRelease(mUser.getId() + "", title, content,
							forumBean.getId() + "");
				} else {
					MyLogUtils.e(TAG, "forumBean is null");
				}
			} else {
				MyLogUtils.e(TAG, "mFourmVo is null");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Stops the progress dialog for every message, since an upload shows one before it starts.
		ProgressUtils.stopProgressDlg();
		switch (msg.what) {
		/**
		 * ===============================发布帖子====================================
		 */
		case ADDFORUMREALSE_OK_MSG:
			// 新增帖子成功
			if (msg.obj != null) {
				// On success the fields are emptied and the host switches to its all tab.
				fragment_setforuminfo_add_title.setText("");
				fragment_setforuminfo_add_content.setText("");
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				((ForumReleaseActivity) getActivity()).layout_top_forum_radiobtn_all
						.setChecked(true);
			}
			break;
		case ADDFORUMREALSE_ERR_MSG:
			// 新增帖子失败
			if (msg.obj != null) {
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		/**
		 * ==============================图片上传====================================
		 */
		case UPIMAGE_OK_MSG:
			if (msg.obj != null && getActivity() != null) {
				Toast.makeText(getActivity(), R.string.string_toast_upimg_ok,
						Toast.LENGTH_SHORT).show();
				mCurrentImage = msg.obj.toString();
				// The marker number is flag, and the publish loop looks images up by list
				// position. Tile n holds list index n, so marker n shows the image of tile n.
				if (mlist_picture.size() <= flag) {
					mlist_picture.add(mCurrentImage);
					// Both branches append the marker at the end of the text, so replacing an
					// image adds a second copy of the same marker, and on publish every copy shows
					// the new image.
					fragment_setforuminfo_add_content.append("【图片" + flag + "】");
				} else {
					mlist_picture.set(flag, mCurrentImage);
					fragment_setforuminfo_add_content.append("【图片" + flag + "】");
				}
				// An upload to the newest tile adds one more add tile with the next index, so there
				// is always one empty tile after the filled ones. Replacing an image adds none.
				if (flag == mIndex) {
					mIndex = mIndex + 1;
					initAddView(mIndex);
				}
			}
			break;
		case UPIMAGE_ERR_MSG:
			if (msg.obj != null) {
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogUtils.i(TAG, "-----头像返回-11111-----:" + resultCode + "  result_ok:"
				+ getActivity().RESULT_OK);
		// Cancelled or failed results do nothing, so the tile and lists stay as they were.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == INTENT_PICUtRE_CAREMAR) {
				if (mlist_view != null || mlist_view.size() > flag) {
					// A camera capture with no output target returns a small bitmap in the data
					// extra, which is what gets saved and uploaded.
					Bundle dataR = data.getExtras();
					bitmap = (Bitmap) dataR.get("data");
					// Without mounted storage nothing is saved, previewed or uploaded, and only a
					// log line records it.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						MyLogUtils.i("TestFile",
								"SD card is not avaiable/writeable right now.");
					} else {
						// 存储图片
						String name = DateFormat.format("yyyyMMdd_HHmmss",
								Calendar.getInstance(Locale.CHINA))
								+ ".jpg";
						MyLogUtils.i(TAG, "拍照保存的路径：" + name);
						File destDir = new File("/sdcard/Image/");
						if (!destDir.exists()) {
							// mkdirs also creates any missing parent folders.
							destDir.mkdirs();
						}
						FileOutputStream fos = null;
						String pathJPG = "/sdcard/Image/" + name;
						MyLogUtils.i(TAG, "路径：" + pathJPG);
						try {
							fos = new FileOutputStream(pathJPG);
							// Quality 100 is the highest JPEG setting, so compression loss is kept
							// to a minimum.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// If the file cannot be opened the method returns after the finally
							// block, leaving the tile without preview and starting no upload.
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
						// The preview goes into the image view of the tile at flag, which is the
						// tile that opened the sheet.
						ImageView imgs = (ImageView) mlist_view.get(flag)
								.findViewById(R.id.item_add_img);
						imgs.setImageBitmap(bitmap);
						// The upload reads the saved file, not the bitmap in memory, so what is
						// sent is the JPEG just written.
						image = Base64Image.GetImageStr(pathJPG);
						imageType = Utils.getFileType(pathJPG);
						MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"
								+ imageType);
						ProgressUtils.showProgressDlg(
								R.string.string_toast_upimg, getActivity());
						// The reply arrives later as UPIMAGE_OK_MSG or UPIMAGE_ERR_MSG and clears
						// the progress dialog shown above.
						upImgLogic.upImage(image, imageType);
					}
				}
			} else if (requestCode == INTENT_PICTURE_PHOTO) {
				if (mlist_view != null || mlist_view.size() > flag) {
					ImageView imgs = (ImageView) mlist_view.get(flag)
							.findViewById(R.id.item_add_img);
					Uri uri = data.getData();
					// A gallery pick gives a content uri, turned into a file path for
					// ImageFactory.
					String filestr = ContentUtils.getPath(getActivity(), uri);
					// The bitmap comes from factory.ratio with 200 by 200 arguments and is then
					// saved under the same naming scheme as camera shots.
					bitmap = factory.ratio(filestr, 200f, 200f);
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						MyLogUtils.i("TestFile",
								"SD card is not avaiable/writeable right now.");
					} else {
						// 存储图片
						String name = DateFormat.format("yyyyMMdd_HHmmss",
								Calendar.getInstance(Locale.CHINA))
								+ ".jpg";
						MyLogUtils.i(TAG, "拍照保存的路径：" + name);
						File destDir = new File("/sdcard/Image/");
						if (!destDir.exists()) {
							destDir.mkdirs();
						}
						FileOutputStream fos = null;
						String pathJPG = "/sdcard/Image/" + name;
						MyLogUtils.i(TAG, "路径：" + pathJPG);
						try {
							fos = new FileOutputStream(pathJPG);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fos);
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
						// Unlike the camera branch, the preview is set after the file is written,
						// using the reduced bitmap.
						imgs.setImageBitmap(bitmap);
						image = Base64Image.GetImageStr(pathJPG);
						imageType = Utils.getFileType(pathJPG);
						MyLogUtils.i(TAG, "转换为base64：" + image.length() + "  类型"
								+ imageType);
						ProgressUtils.showProgressDlg(
								R.string.string_toast_upimg, getActivity());
						upImgLogic.upImage(image, imageType);
					}
				}
			} else {
				MyLogUtils.e(TAG, "---------错误----------");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The host is gone: the next host gets a new instance, not this one with its old tiles.
		if (setTieFragment == this) {
			setTieFragment = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyLogUtils.i(TAG, "---------onResume---------");
		try {
			// The user is read again on each resume, so a change to the stored user made while
			// paused is picked up; on failure mUser becomes null and the host switches to its all
			// tab.
			mUser = SharedUtils.getUser(getActivity());
		} catch (MySharedException e) {
			mUser = null;
			((ForumReleaseActivity) getActivity()).layout_top_forum_radiobtn_all
					.setChecked(true);
		}
	}
}
