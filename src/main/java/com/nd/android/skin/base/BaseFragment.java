/*
 * Fragment base that inflates with its activity's LayoutInflater instead of its own. It returns
 * the activity's Skin when the activity implements SkinActivityImpl, and null otherwise.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;

public class BaseFragment extends Fragment {

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		super.getLayoutInflater(savedInstanceState);
		// The fragment must be attached, because getActivity is dereferenced here.
		LayoutInflater result = getActivity().getLayoutInflater();
		return result;
	}

	public Skin getActivitySkin(){
		return getActivity() instanceof SkinActivityImpl ? ((SkinActivityImpl)getActivity()).getSkin(): null;
	}
}
