/*
 * Displays a paged list of the users who praised an item, one row per user showing avatar, display
 * name and how long ago the praise happened. getCount, getItem and getView all read the list held
 * by the CommonPageCtrlAdapter base class through getList(). getView uses the view-holder pattern:
 * a row layout is inflated only when no recycled view is offered, and its child views are cached
 * in the view's tag for later reuse.
 */
package com.nd.schoollife.ui.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.smartcan.accountclient.core.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import lib.dependency.nd.com.forumui.R;

public class PraiseAdapter  extends CommonPageCtrlAdapter<PraiseUser> {

	private Context mContext;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	int scopeType = -1;

	public PraiseAdapter(Context context, CommonPageInfo cpi, Object iPib) {
		super(context, cpi);

		mContext = context;
	}

	@Override
	public int getCount() {
		// Unlike a null-checked count, this relies on getList() never returning null.
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the praise entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PraiseHolder holder;
		// Inflation with a null parent happens once per new row; recycled rows only get their
		// cached views back from the tag.
		if (convertView == null) {
			holder = new PraiseHolder();
			LayoutInflater inflate = LayoutInflater.from(mContext);
			convertView = inflate.inflate(
					R.layout.forum_post_praise_list_item, null);
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.civ_praise_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_praise_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_praise_time);

			convertView.setTag(holder);
		} else {
			holder = (PraiseHolder) convertView.getTag();
		}
		PraiseUser pui = getList().get(position);
		// A null entry, or one without a user, leaves every view in the row untouched.
		if (pui != null && pui.getUser() != null) {
			User user = pui.getUser();
			holder.nameText.setText(UserHelper.getUserDisplayName(user));
			CmtIrtInterAction interAction = pui.getInterAction();
			// Without an interaction the time text is cleared, so a recycled row does not keep
			// an older time.
			if (interAction != null) {
				// The operation time is converted to epoch milliseconds before CalendarUtil turns
				// it into the displayed time text.
				holder.timeText.setText(
						CalendarUtil.getFriendTime(mContext,
							interAction.getOpTime().getTime()));
			} else {
				holder.timeText.setText("");
			}
			// The avatar is looked up by uid alone, so HeadImageUtil handles loading into the
			// recycled image view.
			HeadImageUtil.showHeadImage(user.getUid(), holder.headImage);
		}
		return convertView;
	}

	private static class PraiseHolder {
		CircleImageView headImage;
		TextView nameText;
		TextView timeText;
	}

	@Override
	protected boolean isDuplicate(PraiseUser t0, PraiseUser t1) {
		return false;
	}

}
