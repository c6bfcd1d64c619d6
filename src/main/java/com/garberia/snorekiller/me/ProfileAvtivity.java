/*
 * Profile screen where the user changes the avatar and the nickname. onCreate calls initTitleBar
 * first because it also loads the FamilyDTO that initView needs for the nickname label; the upload
 * handler is created last. To change the avatar, a dialog starts the camera or the album, and
 * onActivityResult sends either result to a crop step. The crop result is then written under
 * fileName in PHOTO_DIR, and isShowFilePic scales that file, uploads it and shows it. Upload
 * replies 0, 321 and 2000 close the progress dialog with a success or failure message. A second
 * dialog checks a new nickname and sends it to the server with the stored photo URL.
 */
package com.garberia.snorekiller.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.StringUtill;
import com.garberia.snorekiller.util.dao.FamilyIfc;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.OvalHollowImageView;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;
import com.garberia.snorekiller.util.photo.MyFileUtils;
import com.garberia.snorekiller.util.photo.MyPicUtils;
import com.garberia.snorekiller.util.photo.MyPixelConvertUtil;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.garberia.snorekiller.util.web.DataCheckUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ProfileAvtivity extends MyActivity implements View.OnClickListener
{
	private static final String TAG = "ProfileAvtivity";
	private LinearLayout mSetHeadPic_ll;
	private LinearLayout mSetNiciName_ll;
	private TextView mNickName_tv;
	private Bitmap bitmap;
	private Bitmap mNewBitmap;
	private OvalHollowImageView mHeadPic_iv;

	/**
	 * Set when the user picks camera or album, and read again in onActivityResult, so the camera
	 * save, the crop output and the upload all use the same name.
	 */
	private String fileName = "";
	private boolean pic_Flag = false;
	private FamilyDTO family;
	private FamilyIfc ifc;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_profile);
		initTitleBar();
		initView();
		initHandler();

	}

	@Override
	protected void initTitleBar()
	{
		super.initTitleBar();
		MyTitlebarUtil.showTitleName(activity, R.string.me_profile);
		MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}

				});
		//获取Family对象
		try
		{
			// If the lookup fails, family stays null and initView leaves the name label as it is.
			ifc = new FamilyIfcImpl(context);
			family = ifc.findFamily();
			// If findFamily returns null, this toString call throws and the catch below handles
			// it.
			Log.e("xx", "heheh " + family.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void getPicDialog()
	{
		final Dialog changeAvatarDialog = new Dialog(context, R.style.myDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.my_dialog_change_avater, null);
		// 按钮：拍照
		Button takePhoto = (Button) contentView.findViewById(R.id.changeAvatarDialog_takePhoto);
		takePhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is made before the camera starts, so the camera result case can find
				// the photo at PHOTO_DIR/fileName.
				fileName = getFileName() + ".jpg";
				MyBitmapUtil.showPicFromCamera(ProfileAvtivity.this, fileName);
				changeAvatarDialog.dismiss();
			}
		});
		// 按钮：相册
		Button album = (Button) contentView.findViewById(R.id.changeAvatarDialog_album);
		album.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The album image keeps its own path; this name is used only as the crop output
				// file and the upload name.
				fileName = getFileName() + ".jpg";
				MyBitmapUtil.showPicFromPhotoAlbum(ProfileAvtivity.this);
				changeAvatarDialog.dismiss();
			}
		});
		changeAvatarDialog.setContentView(contentView);
		changeAvatarDialog.show();
	}

	private String getFileName()
	{
		return "snorekiller_" + StringUtill.getTimeName();
	}

	@Override
	protected void initView()
	{
		super.initView();
		mSetHeadPic_ll = (LinearLayout) findViewById(R.id.profile_ll_head_pic);
		mSetHeadPic_ll.setOnClickListener(this);
		mSetNiciName_ll = (LinearLayout) findViewById(R.id.profile_ll_nickname);
		mSetNiciName_ll.setOnClickListener(this);
		mNickName_tv = (TextView) findViewById(R.id.profile_tv_nickname);
		if(family!=null && family.getName()!=null)
		{
			mNickName_tv.setText(family.getName());
		}
		mHeadPic_iv = (OvalHollowImageView) findViewById(R.id.profile_iv_head_pictrue);
		Intent intent = getIntent();
		if (intent != null)
		{
			// With no "bitmap" extra this is null, which leaves the head view with no image.
			bitmap = intent.getParcelableExtra("bitmap");
			mHeadPic_iv.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The URI is worked out for every result but used only in the album case.
		Uri uri = MyBitmapUtil.getPicUriCallBack(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 0: // 拍照返回
				switch (resultCode)
				{
					case Activity.RESULT_OK:
						// 调用系统相机获取图像并且进行剪切
						if (!DataCheckUtil.isNull(fileName))
						{
							File picture = new File(MyBitmapUtil.PHOTO_DIR, fileName);
							MyPicUtils.showPicToCutPhoto(Uri.fromFile(picture), ProfileAvtivity.this);
							Log.e("ProfileAvtivity", "执行第二步");
							pic_Flag = true;
						}
						Log.e("ProfileAvtivity", "执行第三步");
						break;
					case Activity.RESULT_CANCELED:
						// A cancelled capture drops the held bitmap.
						bitmap = null;
						Log.e("ProfileAvtivity", "执行第一步");
						break;
				}
				break;
			case 1: // 相册返回
				System.out.println("requestCode::BitmapUtil.PIC_FROM_PHOTOALBUM");
				if (uri != null)
				{
					//检查如果是图库中的图片
					Log.e("ProfileAvtivity", "执行第4步");
					String picPath = MyBitmapUtil.getPath(uri, this);
					File file = new File(picPath);
					// Only files with one of these extensions go to cropping; any other file gets
					// a toast and is not cropped.
					String[] strs = new String[]
						{ "jpg", "png", "gif", "tif", "bmp", "jpeg" };
					boolean fitFileType = MyFileUtils.isFitFileType(strs, file);
					if (fitFileType)
					{
						MyPicUtils.showPicToCutPhoto(Uri.fromFile(file), ProfileAvtivity.this);
					}
					else
						CustomToast.showToasts(context, R.string.me_profilr_management_no_show_drawable);
					pic_Flag = true;
				}
				Log.e("ProfileAvtivity", "执行第5步");
				break;
			case 2: // 剪切返回
				System.out.println("requestCode::BitmapUtil.PIC_FROM_CUTPHOTO");
				if (data != null)
				{
					Bundle extras = data.getExtras();
					Log.e("ProfileAvtivity", "执行第6步  ");
					if (extras != null)
					{
						int picSaveSize = SettingUtil.getPicSaveSize(ProfileAvtivity.this);
						System.out.println(fileName);
						File picture = new File(MyBitmapUtil.PHOTO_DIR, fileName);
						try
						{
							// Size in whole kilobytes by integer division: 1,536,000 bytes gives
							// 1500, which is over 512, so picSaveSize is multiplied by 10.
							int length = (int) (picture.length() / 1024);
							if (length > 512)
								picSaveSize *= 10;
							// Throws FileNotFoundException when the file can't be used; the catch
							// shows an error toast.
							MyPicUtils.showCutPhoto(data, picSaveSize, picture.getPath());
							if (isShowFilePic(picture))
							{
								Log.e("ProfileAvtivity", "执行第7步");
								pic_Flag = true;
							}
						}
						catch (FileNotFoundException e)
						{
							System.out.println(e.toString());
							Log.e("ProfileAvtivity", "执行第8步");
							pic_Flag = false;
							CustomToast.showToasts(context, R.string.error);
						}
					}
				}
				break;

		}
	}

	public boolean isShowFilePic(File file)
	{
		// The returned value is only whether the crop file exists; scaling, upload and display
		// happen only in that case.
		boolean ifFile = file.exists();
		if (ifFile)
		{
			// The scale is chosen so the image fits a 73 dp by 73 dp box, matching the size of the
			// head view.
			int scale = MyPicUtils.getZoomSacleByHeightAndWidth(file.getPath(),// 图片缩放比例
					MyPixelConvertUtil.dip2px(ProfileAvtivity.this, 73), MyPixelConvertUtil.dip2px(
							ProfileAvtivity.this, 73));
			try
			{
				// If decoding throws, bitmap keeps its earlier value, and that value is what the
				// view shows below.
				bitmap = MyPicUtils.getBitmapByZoomSacle(file.getPath(), scale);
				//上传服务器
				SnorekillerJsonUtil.UploadPhoto(handler, context, fileName, bitmap,family);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			mHeadPic_iv.setImageBitmap(bitmap);
			// Clears any placeholder background so only the new picture shows in the oval view.
			mHeadPic_iv.setBackgroundResource(R.color.transparent);
		}
		return ifFile;
	}

	@Override
	protected void initHandler()
	{
		// Replaces any handler set by the base class without calling super, so only these three
		// codes get handled.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 0:
						MyProgressBarDialogUtil.dismiss2Msg(R.string.me_profilr_upload_photo_succed);
						break;
					case 321:// 头像更新失败
						MyProgressBarDialogUtil.dismiss2Msg(R.string.me_profilr_upload_photo_fail);
						// For 321, msg.obj is expected to be the server's error text, shown as a
						// toast.
						CustomToast.showToasts(context, (String) msg.obj);
						break;
					case 2000:// 服务器上传失败
						MyProgressBarDialogUtil.dismiss2Msg(R.string.me_profilr_upload_photo_fail);
						break;
				}
			}
		};

	}

	private void showChangeNameDialog()
	{
		final Dialog changeNameDialog = new Dialog(context, R.style.myDialog2);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_updatename, null);
		// 按钮：保存
		Button save = (Button) contentView.findViewById(R.id.name_save);
		final EditText t_name = (EditText) contentView.findViewById(R.id.name_text);
		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String temp = t_name.getText().toString();
				// Empty input gets one tip; text that StringFilter flags gets another, and the
				// dialog stays open in both cases.
				if (temp.length() > 0)
				{
					if (DataCheckUtil.StringFilter(temp))
					{
						CustomToast.showToastsByStr(context, getString(R.string.me_profilr_updatename_tip_1));
					}
					else
					{
						if (temp != null && !temp.equals(""))
						{
							// With no network the dialog stays open and nothing is sent, with no
							// message to the user.
							if (!CheckNetwork.isNetworkAvailable(context))
							{
								return;
							}
							changeNameDialog.dismiss();
							// The label changes before the server answers, so it shows the new
							// name even if the update fails.
							mNickName_tv.setText(temp);
							//修改上传服务器
							String imagePath = MySharedPreferencesUtil.getPhotoUrl(context);
							SnorekillerJsonUtil.SetMemberInfo(handler, context, temp,imagePath);
						}
					}
				}
				else
				{
					CustomToast.showToastsByStr(context, getString(R.string.me_profilr_management_add_tip_1));
				}

			}
		});
		changeNameDialog.setContentView(contentView);
		changeNameDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.profile_ll_head_pic:
				// 更换头像
				getPicDialog();
				break;
			case R.id.profile_ll_nickname:
				// 更换昵称
				showChangeNameDialog();
				break;
		}
	}
	

}
