package com.telbevia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-size pictures, one a page. Arguments: "pics" (String[]) and "idx", the page shown first.
 */
public class ImageSliderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new ImageSliderAdapter(getArguments().getStringArray("pics")));
		pager.setCurrentItem(getArguments().getInt("idx"));
		return pager;
	}
}
