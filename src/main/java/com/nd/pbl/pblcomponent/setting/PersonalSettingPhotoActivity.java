/*
 * Shows a user's avatar as a circle and lets the viewer save it to the public Pictures folder, or,
 * on their own profile, replace it by taking or picking a photo. onBasicCreate reads the optional
 * uid extra and sets up a PhotoCropFragment, and afterCreate hooks the image tap and loads the
 * avatar through UcCmd.getUserById. The tap and the options menu both open one SelectDialog. A
 * cropped image returns through onPhotoCropped and is uploaded. The old and new URLs are then
 * evicted from the Universal Image Loader caches and the avatar is reloaded. The avatar field, set
 * on each successful load, is shared by the save path and the cache clearing.
 */
package com.nd.pbl.pblcomponent.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropFragment;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropListener;
import com.nd.pbl.pblcomponent.setting.widget.SelectDialog;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 个人设置->个人头像
 * require
 * param uid 用户ID
 */
public class PersonalSettingPhotoActivity extends BaseActivity implements PhotoCropListener {
    private ImageView photo_view;
    /**
     * URL from the last successful load; it stays null until then, so saving does nothing before
     * the first load completes.
     */
    private String avatar;
    /**
     * Set to 0 when the uid extra is missing or not all digits, and passed unchanged to
     * getUserById.
     */
    private long otherUserId;
    private boolean isOtherUser; //是否打开的他人页面
    private SelectDialog imageEditDialog;
    private PhotoCropFragment photoCropFragment;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_setting_photo_activity);
        photo_view = (ImageView) findView(R.id.photo_view);
        //进入他人信息页面此参数有效------start
        String userIdStr = LifeComponent.instance().getPropertyString(getIntent(), "uid");
        // Only an all-digit uid is parsed: "123" gives 123, while "abc", "-5" or null give 0;
        // parseLong throws for a digit string beyond Long.MAX_VALUE.
        otherUserId = userIdStr != null && userIdStr.matches("\\d+") ? Long.parseLong(userIdStr) : 0;
        // The profile counts as the viewer's own when uid is 0 or equals the logged-in user id;
        // this flag alone decides which dialog items are offered.
        isOtherUser = otherUserId != 0 && otherUserId != URLParam.getUserId();
        //进入他人信息页面此参数有效------end
        photoCropFragment = PhotoCropFragment.attachActivity(this, this);
        photoCropFragment.setConvertString(getPhotoStringMap());
        photoCropFragment.setSizeForMyAvatar(640);
    }

    /**
     * Maps each common-module string id (key) to this module's replacement id (value); the map is
     * handed to the crop fragment through setConvertString.
     */
    private Map<Integer, Integer> getPhotoStringMap() {
        Map<Integer, Integer> convertString = new HashMap<>();
        convertString.put(R.string.starapp_common_jay_please_wait, R.string.starapp_life_jay_please_wait);
        convertString.put(R.string.starapp_common_unable_to_load_image, R.string.starapp_life_unable_to_load_image);
        convertString.put(R.string.starapp_common_sd_card_not_found, R.string.starapp_life_sd_card_not_found);
        convertString.put(R.string.starapp_common_gallery_not_found, R.string.starapp_life_gallery_not_found);
        convertString.put(R.string.starapp_common_crop_save_text, R.string.starapp_life_crop_save_text);
        convertString.put(R.string.starapp_common_crop_discard_text, R.string.starapp_life_crop_discard_text);
        convertString.put(R.string.starapp_common_no_storage_card, R.string.starapp_life_no_storage_card);
        convertString.put(R.string.starapp_common_not_enough_space, R.string.starapp_life_not_enough_space);
        convertString.put(R.string.starapp_common_preparing_card, R.string.starapp_life_preparing_card);
        convertString.put(R.string.starapp_common_saving_image, R.string.starapp_life_saving_image);
        return convertString;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageEditDialog();
            }
        });
        loadData();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Only onSuccess is handled here; a null user or a null avatar leaves both the avatar
        // field and the shown image unchanged.
        UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
            @Override
            public void onSuccess(UcUserInfo userInfo) {
                if (userInfo != null && userInfo.getAvatar() != null) {
                    avatar = userInfo.getAvatar();
                    GlideImageLoader.with(PersonalSettingPhotoActivity.this).loadCircleImage(userInfo.getAvatar(), photo_view);
                }
            }

        }, otherUserId);
    }

    /***
     * 打开图片编辑对话框
     */
    private void openImageEditDialog() {
        // The dialog is built once and reused, but its item texts are set again on every open.
        if (imageEditDialog == null) {
            imageEditDialog = new SelectDialog(this, R.style.starapp_life_dialog_style);
            imageEditDialog.setCanceledOnTouchOutside(true);
            imageEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
                @Override
                public void onClickItem(int position, String content) {
                    // Items are dispatched by comparing the shown text with the same string
                    // resources passed to setItemText, so the two must stay in sync; the cancel
                    // item matches no branch and only dismisses.
                    if (content.equals(PersonalSettingPhotoActivity.this.getString(R.string.starapp_life_photo_save))) {
                        saveImage2SD();
                    } else if (content.equals(PersonalSettingPhotoActivity.this.getString(R.string.starapp_life_setting_take_photo))) {
                        photoCropFragment.takePhoto();
                    } else if (content.equals(PersonalSettingPhotoActivity.this.getString(R.string.starapp_life_setting_select_from_album))) {
                        photoCropFragment.selectPhoto();
                    }
                    imageEditDialog.dismiss();
                }
            });
        }
        // Other users' profiles offer only save and cancel; the viewer's own profile adds take
        // photo and choose from album.
        if (isOtherUser) {
            imageEditDialog.setItemText(PersonalSettingPhotoActivity.this.getString(R.string.starapp_life_photo_save), getString(R.string.starapp_life_cancel));
        } else {
            imageEditDialog.setItemText(PersonalSettingPhotoActivity.this.getString(R.string.starapp_life_photo_save), getString(R.string.starapp_life_setting_take_photo), getString(R.string.starapp_life_setting_select_from_album), getString(R.string.starapp_life_cancel));
        }
        imageEditDialog.show();
    }


    @Override
    public void onPhotoCropped(Uri uri) {
        uploadPortrait(uri);
    }

    @Override
    public void onCropFailed(String message) {
        ToastUtil.show(R.string.starapp_life_clip_file_fail, ToastUtil.Layout.LONG);
    }

    /**
     * 上传头像
     */
    private void uploadPortrait(Uri uriImg) {
        // On success with a non-null URL, the previous and the returned URLs are evicted,
        // RESULT_OK is set for the caller, and loadData refreshes both the avatar field and the
        // view; a null URL changes nothing.
        UcCmd.uploadPortrait(new StarCallBack<String>() {
            @Override
            public void onSuccess(String uri) {
                if (uri != null) {
                    // The old URL must be cleared here, before loadData overwrites the avatar
                    // field.
                    clearPortraitCache(avatar);
                    clearPortraitCache(uri);
                    setResult(RESULT_OK);
                    loadData();
                }
            }
        }, uriImg);
    }

    /**
     * Removes the URL from the memory cache and from the disk caches for the options returned by
     * ImageLoaderUtils.getOptions(304) and getOptions(48); a null URL is skipped.
     */
    private void clearPortraitCache(String url) {
        if (null != url) {
            ImageLoader.getInstance().removeFromMemCache(url);
            ImageLoader.getInstance().removeFromDiscCache(ImageLoaderUtils.getOptions(304), url);
            ImageLoader.getInstance().removeFromDiscCache(ImageLoaderUtils.getOptions(48), url);
        }
    }

    /**
     * 将图片保存到本地
     */
    private void saveImage2SD() {
        if (avatar != null) {
            File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Saving goes ahead when Pictures already exists as a directory, or was missing and
            // mkdirs succeeded; an existing non-directory path leads to the error toast.
            if (photoDir.exists() ? photoDir.isDirectory() : photoDir.mkdirs()) {
                // A random UUID name means each save creates a new file instead of overwriting an
                // earlier one.
                final String fileTitle = UUID.randomUUID().toString();
                // Glide supplies the avatar as a local file, whose header then picks the
                // extension.
                GlideImageLoader.with(this).loadFile(avatar, new GlideImageLoader.LoadFileListener() {
                    @Override
                    public void onSuccess(File file) {
                        InputStream in = null;
                        // The .png default stays if opening or parsing the header throws.
                        String imageRealName = ".png";
                        try {
                            in = new FileInputStream(file);
                            ImageHeaderParser parser = new ImageHeaderParser(in);
                            ImageHeaderParser.ImageType imageType = parser.getType();
                            // JPEG and GIF get their own extensions; PNG, PNG with alpha and
                            // UNKNOWN all map to .png, and any other type keeps the default.
                            switch (imageType) {
                                case JPEG:
                                    imageRealName = ".jpg";
                                    break;
                                case GIF:
                                    imageRealName = ".gif";
                                    break;
                                case PNG_A:
                                    imageRealName = ".png";
                                    break;
                                case PNG:
                                    imageRealName = ".png";
                                    break;
                                case UNKNOWN:
                                    imageRealName = ".png";
                                    break;
                                default:
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // For example, a JPEG header yields "<uuid>.jpg" inside the Pictures
                        // directory.
                        File imageFile = new File(photoDir, fileTitle + imageRealName);
                        FileUtils.fileChannelCopy(file, imageFile);
                        notifyChange(imageFile);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(R.string.starapp_life_setting_photo_loading);
                    }
                });
            } else {
                ToastUtil.show(R.string.starapp_life_setting_cannot_mkdirs);
            }
        }
    }

    private void notifyChange(File imageFile) {
        // From API 19 only the new file is scanned; older versions broadcast a media-mounted
        // intent for the whole external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        } else {
            sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                            Environment.getExternalStorageDirectory())));
        }
        // The File is formatted into the success string, so the toast shows the saved path.
        ToastUtil.show(getString(R.string.starapp_life_setting_save_success, imageFile), ToastUtil.Layout.LONG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.starapp_life_personal_setting_photo_menu, menu);
        MenuItem moreAction = menu.findItem(R.id.more_action);
        moreAction.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_more));
        return true;
    }

    /**
     * Every menu item, whichever was chosen, opens the same dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        openImageEditDialog();
        return true;
    }
}
