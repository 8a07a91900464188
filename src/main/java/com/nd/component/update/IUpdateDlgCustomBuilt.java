/*
 * Supplies the update dialog's custom title and content text, colours, text sizes and drawable
 * resource ids for its buttons, tip texts and progress bar. Colours and resource ids are ints,
 * sizes are floats and texts are CharSequences, each read through its own getter by whatever
 * builds the dialog.
 */
package com.nd.component.update;

public interface IUpdateDlgCustomBuilt {
	int getTitleTextColor();

	float getTitleTextSize();

	CharSequence getTitleText();

	CharSequence getContentText();

	int getDlgBgDrawableResId();
	
	int getContentTextColor();
	
	int getBtnRetryBgDrawableResId();
	
	int getBtnRetryTextColor();
	
	int getBtnUpdateBgDrawableResId();
	
	float getContentTextSize();
	
	int getBtnCancleBg();
	
	int getBtnCancleTextColor();
	
	int getBtnExitBg();
	

	int getBtnExitTextColor();


	int getBtnUpdateTextColor();

	float getBtnRetryTextSize();

	float getBtnCancleTextSize();

	float getBtnExitTextSize();

	float getBtnUpdateTextSize();

	CharSequence getPaidNetworkTipText();

	int getPaidNetworkTipTextColor();

	float getPaidNetworkTipTextSize();

	CharSequence getDownFailTipText();

	int getDownFailTextColor();

	float getDownFailTextSize();

	CharSequence getProgressText();

	int getProgressDrawableResId();

	int getProgressBgDrawableResId();

	int getProgressTextColor();

	float getProgressTextSize();

}
