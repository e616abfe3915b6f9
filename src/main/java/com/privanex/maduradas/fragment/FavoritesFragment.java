/*
 * Loads the stored favorites into a list once its activity exists, and exposes the list's adapter
 * through a static field.
 */
package com.privanex.maduradas.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.privanex.maduradas.adapter.SoundsAdapter;
import com.privanex.maduradas.helper.SoundHelper;

/**
 * Lists the favorite sounds. Its adapter is shared, so that the options dialog of any list adds
 * or removes a row at once.
 */
public class FavoritesFragment extends ListFragment {

	/**
	 * Reassigned on every onActivityCreated, so it holds the newest favorites list's adapter. It
	 * is null before the first call.
	 */
	public static SoundsAdapter sAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sAdapter = new SoundsAdapter(getActivity(), SoundHelper.getSoundsFav(getActivity()));
		setListAdapter(sAdapter);
	}
}
