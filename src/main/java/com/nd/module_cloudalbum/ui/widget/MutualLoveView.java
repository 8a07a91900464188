/*
 * Shows a horizontal row of user avatars for one photo. Each avatar's name is loaded in the
 * background, and a marker flags users missing from the list saved on the previous display.
 * setData fills five weighted slots. If the total set by setCount exceeds five, it shows four
 * avatars plus a "more" cell; otherwise it pads the row with blank cells. After building the row,
 * setData stores the list's user ids in preferences under the current user and photo, which the
 * next call compares against. Clicks go to an optional listener.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.PreferenceUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MutualLoveView extends LinearLayout {

    /**
     * The number of slots in the row, also used as the weight sum, so each child with weight 1
     * gets a fifth of the width.
     */
    public static final int EXPAND_MIN_SIZE = 5;

    private Context mContext;

    /**
     * The total number of users, kept apart from the list. setData reads it to decide whether the
     * "more" cell is needed, so it must be set before setData is called.
     */
    private int mCount;
    private boolean mIsShowMore = false;

    private OnMutualLoveItemClickListener mOnMutualLoveItemClickListener;

    public interface OnMutualLoveItemClickListener {
        void gotoHomePage(final UserInfo pUserInfo);

        void showMoreMutualLove();
    }

    public MutualLoveView(Context context) {
        super(context);
        init(context);
    }

    public MutualLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MutualLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setWeightSum(EXPAND_MIN_SIZE);
    }

    public void setOnMutualLoveItemClickListener(OnMutualLoveItemClickListener pOnMutualLoveItemClickListener) {
        mOnMutualLoveItemClickListener = pOnMutualLoveItemClickListener;
    }

    public void setCount(int pCount) {
        mCount = pCount;
    }

    public void setData(List<UserInfo> pInfos, final String photoId) {
        // Null or empty input returns at once and leaves the previous children in place.
        if (pInfos == null || pInfos.isEmpty()) {
            return;
        }
        mIsShowMore = false;
        removeAllViews();

        int size = pInfos.size();
        // Example: mCount 8 gives 4 avatars plus a "more" cell. With mCount 3 and three users,
        // size stays 3 and two blank cells follow. When mCount is 5 or less, every list entry is
        // iterated, however many there are.
        if (EXPAND_MIN_SIZE < mCount){
            size = EXPAND_MIN_SIZE - 1;
            mIsShowMore = true;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.weight = 1;
        for (int i = 0; i < size; i++) {
            final UserInfo userInfo = pInfos.get(i);
            // Null entries get no view, but the index still advances.
            if (userInfo == null) {
                continue;
            }

            final View view = LayoutInflater.from(getContext()).inflate(R.layout.cloudalbum_item_portrait_mutual_love, MutualLoveView.this, false);
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_item_mutual_love_head);
            ImageView ivNew = (ImageView) view.findViewById(R.id.iv_item_mutual_love_new);

            // This runs before saveNewData at the end of this method. "New" therefore means absent
            // from the ids saved by the previous call for the same current user and photo.
            showNewTip(ivNew, String.valueOf(userInfo.getmUid()), photoId);

            view.setTag(i);
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(userInfo.getmUid()), ivHead, true, CsManager.CS_FILE_SIZE.SIZE_320);
            // Fetches the user on an io thread and delivers it on the main thread. A DaoException
            // is printed and otherwise ignored, which leaves the name empty and the item without a
            // click listener.
            Observable.create(new Observable.OnSubscribe<User>() {
                @Override
                public void call(Subscriber<? super User> pSubscriber) {
                    fetchUser(pSubscriber);
                }

                public void fetchUser(Subscriber<? super User> pSubscriber) {
                    try {
                        User user = UCManager.getInstance().getUserById(userInfo.getmUid(), null);
                        // Emits only while the subscriber is still attached.
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onNext(user);
                            pSubscriber.onCompleted();
                        }
                    } catch (DaoException e) {
                        e.printStackTrace();
                        if (!pSubscriber.isUnsubscribed()) {
                            pSubscriber.onError(e);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<User>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {

                  }

                  @Override
                  public void onNext(User pUser) {
                      bindUserName(pUser);
                  }

                  public void bindUserName(User pUser) {
                      if(null != pUser){
                          TextView tvName = (TextView) view.findViewById(R.id.tv_item_mutual_love_name);
                          if(pUser.getOrgExInfo() != null){
                            // A missing real_name key leaves the name blank.
                            Object realName = pUser.getOrgExInfo().get("real_name");
                            String mRealName = realName == null ? "" : String.valueOf(realName);
                            tvName.setText(mRealName);
                          }
                          // The click listener is attached only after the lookup returns a
                          // non-null user.
                          view.setOnClickListener(new OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  if (mOnMutualLoveItemClickListener != null) {
                                      mOnMutualLoveItemClickListener.gotoHomePage(userInfo);
                                  }
                              }
                          });
                      }
                  }
              });

            addView(view, params);
        }

        // Saves every entry of the list, including any beyond the shown slots, as the baseline for
        // the next display's "new" markers.
        saveNewData(pInfos,pInfos.size(),photoId);

        if (mIsShowMore){
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.cloudalbum_item_portrait_mutual_love_more, MutualLoveView.this, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMutualLoveItemClickListener != null) {
                        mOnMutualLoveItemClickListener.showMoreMutualLove();
                    }
                }
            });

            addView(view, params);
        }
        else {
            // Blank cells reuse the "more" layout with spaces and no drawable, so the shown
            // avatars keep their fifth-width slots.
            for (int i = 0; i < EXPAND_MIN_SIZE - size; i++){
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cloudalbum_item_portrait_mutual_love_more, MutualLoveView.this, false);
                textView.setText("             ");
                textView.setCompoundDrawables(null, null, null, null);
                addView(textView, params);
            }
        }
    }

    /**
     * 将新的参与人员保存下来
     * @param pInfos
     * @param size
     * @param photoId
     */
    protected void saveNewData(List<UserInfo> pInfos, int size,final String photoId) {
        // Builds a comma-separated uid list that skips nulls; for example, uids 3 and 7 give
        // "3,7".
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < size; i++){
            UserInfo info = pInfos.get(i);
            if(info == null){
                continue;
            }
            if(sb.length() > 0){
                sb.append(",");
            }
             sb.append(info.getmUid());
        }
        // The preference key is the current user's uid followed directly by the photo id, the same
        // key showNewTip reads.
        String u_id = CloudalbumGlobalParam.getCurrentUid();
        u_id += photoId;
        PreferenceUtil.write(mContext,u_id,sb.toString());
    }

    /**
     * 是否显示最新参加人员标志
     * @param view
     */
    protected void showNewTip(View view, String pUserId, String photoId) {
        // Hidden by default and shown only when the id is not in the saved list. With nothing
        // saved yet, every user counts as new.
        view.setVisibility(View.GONE);
        String u_id = CloudalbumGlobalParam.getCurrentUid();
        u_id += photoId;
        String newUserStr = PreferenceUtil.read(getContext(),u_id,"");
        String[] arrNewUserId = newUserStr.split(",");
        boolean isNew = true;
        for(String userId : arrNewUserId){
            if(userId.equals(pUserId)){
                isNew = false;
                break;
            }
        }
        if(isNew){
            view.setVisibility(View.VISIBLE);
        }
    }

}
