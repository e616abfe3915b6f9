/*
 * Fills a list with every sound that SoundHelper returns. The adapter is built in
 * onActivityCreated, where getActivity() supplies the context that both calls take.
 */
package com.privanex.maduradas.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.privanex.maduradas.adapter.SoundsAdapter;
import com.privanex.maduradas.helper.SoundHelper;

/**
 * Lists the whole catalogue of bundled sounds.
 */
public class SoundsFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new SoundsAdapter(getActivity(), SoundHelper.getSounds(getActivity())));
	}
}
