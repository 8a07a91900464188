/*
 * Shared helpers for community screens: avatar loading through the image loader, a default avatar
 * image kept as a file in app storage, conversion of data-layer exceptions into SquareErrorBean,
 * and toasting of such beans with a fallback text. The nested MaxLengthWatcher caps the length of
 * an EditText. The methods are static and independent of each other; the only state they touch is
 * the default-avatar file and its stored MD5 in AppSp.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.ErrMsgHelper;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.constant.ConstDefine;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.FileCom;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lib.dependency.nd.com.forumui.R;

public final class CommunityUtils {
    private static final String TAG = "CommunityUtils";

    private CommunityUtils() {
    }

    public static void showAvatar(long communityID, String avatar, ImageView imageView) {
        showAvatar(communityID, avatar, imageView, null);
    }

    /**
     * Loads the small-size variant of the avatar URL with the forum head display options, sending
     * the header map from ConstDefine with the request; the listener may be null.
     */
    public static void showAvatar(long communityID, String avatar, ImageView imageView, ImageLoadingListener listener) {
        String mCommunityAvatar = FileCom.getFileDownUrlSmallSize(avatar);
        ImageLoader.getInstance().displayImage(mCommunityAvatar, imageView, SchoolLifeGlobal.imgLoaderForumHeadOptions,
                listener, ConstDefine.getHttpHashMap());
    }

    public static String getDefaultAvatarPath(Context context) {
        File filesDir = context.getFilesDir();
        File avatarFile = new File(filesDir.getPath(), "forum_ic_community_header.png");
        // The PNG is rewritten when the file is missing, when its MD5 is empty, or when that MD5
        // differs from the one saved after the last write.
        boolean isReCopy = true;
        if (avatarFile.exists()) {
            String md5 = Md5.getFileMD5(avatarFile);
            String oldMd5 = AppSp.getInstatce(context).getString("def_header_md5", "");
            if (!TextUtils.isEmpty(md5) && md5.equals(oldMd5)) {
                isReCopy = false;
            }
        }
        if (isReCopy) {
            try {
                Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_ic_community_header);
                OutputStream out = new FileOutputStream(avatarFile);
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // The hash is stored only after a complete write, so an interrupted copy is redone
                // on the next call; if writing throws, the path is still returned.
                AppSp.getInstatce(context).setValue("def_header_md5", Md5.getFileMD5(avatarFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return avatarFile.getAbsolutePath();
    }

    /**
     * The error code is the numeric DAO code as text; the message comes from ErrMsgHelper with the
     * application context, falling back to the exception's own message if that lookup throws.
     */
    public static SquareErrorBean getErrorBean(DaoException e) {
        e.printStackTrace();
        SquareErrorBean bean = new SquareErrorBean();
        bean.setErrorCode("" + e.getCode());
        try {
            bean.setMsg(ErrMsgHelper.getDaoExceptionErrMsg(GlobalSetting.applicationContext, e));
        } catch (Exception e1) {
            bean.setMsg(e.getMessage());
        }
        return bean;
    }

    public static void showErrorShortToast(Context context, Object e, String defaultErrorStr) {
        if (e != null && e instanceof SquareErrorBean) {
            SquareErrorBean bean = (SquareErrorBean) e;
            // The bean's message is shown when it is non-empty or when the code marks a missing
            // network; any other object, including null, gets defaultErrorStr.
            if ("network_not_connection".equals(bean.getErrorCode()) || (!TextUtils.isEmpty(bean.getMsg()))) {
                ToastUtil.showShortToast(context, bean.getMsg());
                return;
            }
        }
        ToastUtil.showShortToast(context, defaultErrorStr);
    }

    public static class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;
        private Context mContext;

        public MaxLengthWatcher(Context context, int maxLen, EditText editText) {
            mContext = context;
            this.maxLen = maxLen;
            this.editText = editText;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Reads the EditText itself rather than s; when over maxLen it keeps the first maxLen
         * chars and restores the cursor, clamped to the new end. E.g. with maxLen 5, pasting to
         * reach "abcdefg" with the cursor at 7 leaves "abcde" with the cursor at 5. The setText
         * call re-enters this method, but the length then equals maxLen, so it stops there.
         */
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = editText.getText();
            int len = editable.toString().length();

            if (len > this.maxLen) {
                ToastUtil.showShortToast(mContext, String.format(mContext.getString(R.string.forum_not_exceed_string_num), this.maxLen));

                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, this.maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }
}
