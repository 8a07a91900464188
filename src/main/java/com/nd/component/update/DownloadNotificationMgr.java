/*
 * Builds and refreshes one ongoing download notification whose custom layout shows a shortened
 * title, a percentage and a progress bar. createNotification replaces any earlier notification and
 * remembers the title. setProgress updates the same RemoteViews and posts it again, and
 * cancelNotification removes it. All three use the package name as tag plus one fixed id, so they
 * always address the same notification slot, and setProgress can rebuild the notification from the
 * stored title when none exists.
 */
package com.nd.component.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

public class DownloadNotificationMgr {

	/**
	 * Half of the longest title shown in full: titles over 26 characters keep only their first 13
	 * and last 13 characters.
	 */
	private int MAX_TITLE_HALF_LENGTH = 13;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private String mPackageName;
	private Context mContext;
	private String mTitle;

	/**
	 * Paired with the package-name tag in every notify and cancel call, so they all target the
	 * same notification.
	 */
	private final int DOWNLOAD_NOTIFICATION_ID = 1000001;

	public DownloadNotificationMgr(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (null != mContext) {
			mPackageName = mContext.getPackageName();
		}
	}

	@SuppressWarnings("deprecation")
	public void createNotification(String title) {
		mTitle = title;

		// Removes a notification that is still showing before the new one is built.
		cancelNotification();

		mNotification = new Notification();

		mNotification.icon = android.R.drawable.stat_sys_download;

		mNotification.contentView = new RemoteViews(
				mContext.getPackageName(),
				com.nd.component.R.layout.maincomponent_download_notification);

		// 只取部分title显示
		String txtTitle = title;
		// Example: a 30-character title becomes characters 0–12, then "...", then characters
		// 17–29. Titles of 26 characters or fewer stay whole, and a null or empty title skips the
		// cut.
		if (!TextUtils.isEmpty(title)
				&& title.length() > (MAX_TITLE_HALF_LENGTH << 1)) {
			txtTitle = title.substring(0, MAX_TITLE_HALF_LENGTH)
					+ "..."
					+ title.substring(title.length() - 13, title.length());
		}

		mNotification.contentView.setTextViewText(
				com.nd.component.R.id.txt_title, txtTitle);

		mNotificationManager
				.notify(mPackageName, DOWNLOAD_NOTIFICATION_ID, mNotification);
	}

	public void setProgress(int progress) {
		// If no notification exists, for example after cancelNotification, a progress update
		// rebuilds it from the last title. With no title stored, the update is dropped.
		if (null == mNotification || null == mNotification.contentView) {
			if (TextUtils.isEmpty(mTitle)) {
				return; // 避免因service挂了，过来的下载进度引起npe
			}

			createNotification(mTitle);
		}

		mNotification.contentView.setTextViewText(
				com.nd.component.R.id.txt_progress,
						String.valueOf(progress) + "%");

		// The maximum is 100, so the caller passes a percentage.
		mNotification.contentView.setProgressBar(
				com.nd.component.R.id.download_progressbar, 100, progress, false);

		mNotificationManager
				.notify(mPackageName, DOWNLOAD_NOTIFICATION_ID, mNotification);
	}

	public void cancelNotification() {
		if (null != mNotification) {
			mNotificationManager
					.cancel(mPackageName, DOWNLOAD_NOTIFICATION_ID);
			// Clearing the field is how setProgress knows the notification must be rebuilt.
			mNotification = null;
		}
	}

	/**
	 * 创建随机数
	 */
	private int createRandom() {
		// Truncates Math.random() * 100000, giving a value from 0 up to 99999.
		Double randomValue = Math.random() * 100000;
		return randomValue.intValue();
	}
}
