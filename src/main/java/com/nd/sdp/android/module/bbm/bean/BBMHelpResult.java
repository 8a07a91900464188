/*
 * Response wrapper holding a single help record in help_info.
 */
package com.nd.sdp.android.module.bbm.bean;

@SuppressWarnings("unused")
public class BBMHelpResult extends BaseBean {

	public BBMInfo help_info;

}
