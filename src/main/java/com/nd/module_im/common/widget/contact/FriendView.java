/*
 * Friend list row that shows a user's avatar and a display name resolved asynchronously through
 * the contact cache. Child views are found in onFinishInflate, so the bind methods rely on the row
 * being inflated from XML. Every bind cancels any name request still pending before starting a new
 * one, and detaching from the window cancels it too. Callers can append an extra view into the
 * inner item layout and fetch it or that layout back.
 */
package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;

public class FriendView extends LinearLayout {
	private LinearLayout mLlUserItemLayout;
	private ImageView mivAvatar;
	private TextView usernameText;
	
	private Subscription mGetNameSub;
	private View mExtendView;

	public FriendView(Context context) {
		super(context);
	}

	public FriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs only when the view comes from XML. A row built through a constructor in code skips
		// this, leaving the child fields null.
		getView();
	}

	public void getView() {
		mLlUserItemLayout = ((LinearLayout) findViewById(R.id.user_item_layout));
		mivAvatar = ((ImageView) findViewById(R.id.user_item_img_face));
		usernameText = (TextView) findViewById(R.id.user_item_tx_name);

	}

	public void initComponentValue(final Friend friend) {
        // The user id is both the key for the name lookup and the avatar key.
        String uri = friend.getUserId();
        initName(uri);
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, mivAvatar ,true);

	}

    public void initComponentValue(final String uri) {
        initName(uri);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, mivAvatar ,true);
    }

    private void initName(final String uri) {
        // Cancelling first keeps a late name for a previously bound uri from overwriting this row
        // after it is rebound.
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
            mGetNameSub = null;
        }
        mGetNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        // Dropping the handle on completion lets the next bind skip a needless
                        // unsubscribe.
                        mGetNameSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are swallowed, so the row keeps whatever text it had, possibly
                        // from an earlier binding.
                        mGetNameSub = null;
                    }

                    @Override
                    public void onNext(CharSequence name) {
                        // Falls back to the raw uri when the resolved name is null or empty. For
                        // example, uri "1001" with an empty name shows "1001".
                        String showName = uri;
                        if (!TextUtils.isEmpty(name)) {
                            showName = name.toString();
                        }
                        // Can run more than once per bind if the cache emits again, for example a
                        // memory value followed by a background refresh.
                        usernameText.setText(showName);
                    }
                });
    }

	
	public void addExtendView(View view){
        // Each call appends another child, but only the most recent view is remembered for
        // getExtendView.
        mLlUserItemLayout.addView(view);
		mExtendView = view;
    }
	
	public View getExtendView(){
		return mExtendView;
	}

    public ViewGroup getExtendLayoutRoot() {
        return mLlUserItemLayout;
    }

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The handle is not cleared here. A later bind unsubscribes it again, which is harmless.
		if (mGetNameSub != null) {
			mGetNameSub.unsubscribe();
		}
	}
}
