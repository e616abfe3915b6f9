/*
 * Builds the main screen from R.layout.activity_main. On a first start it puts the catalogue list
 * in the sounds container and the favorites list in the favorites container.
 */
package com.privanex.maduradas;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.privanex.maduradas.fragment.FavoritesFragment;
import com.privanex.maduradas.fragment.SoundsFragment;

/**
 * The launcher's activity: shows the catalogue and the favorites, each under its title.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fragments come back by themselves when the activity is recreated.
		if (savedInstanceState == null) {
			// Both fragments are added in one transaction, so one commit shows both lists.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.sounds, new SoundsFragment())
					.add(R.id.favorites, new FavoritesFragment())
					.commit();
		}
	}
}
