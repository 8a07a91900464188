/*
 * Stand-in for com.nd.sdp.android.common.res.CommonBaseFragment (common resource library): the
 * support-library Fragment base of the social modules' pages.
 */
package com.nd.sdp.android.common.res;

import android.support.v4.app.Fragment;

public class CommonBaseFragment extends Fragment {
}
