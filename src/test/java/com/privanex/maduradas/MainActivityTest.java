/*
 * Robolectric tests that start MainActivity and drive its two lists through the views a user
 * touches: reading rows, pressing a row's play button and picking items in a row's options dialog.
 * The static helpers start the activity, find a fragment's ListView by its container id, fetch a
 * row's button and read which drawable resource the button shows; SoundOptionsTest imports them.
 * Assertions go through shadows of the latest dialog, toast and media player.
 */
package com.privanex.maduradas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privanex.maduradas.helper.PreferencesHelper;
import com.privanex.maduradas.helper.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs that start from MainActivity's lists: open, play and favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() drives the activity through create, start, resume and visible, so each list's rows
	 * exist as child views when this returns.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ListView list(MainActivity activity, int id) {
		return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(id)).getListView();
	}

	/**
	 * getChildAt counts only rows currently laid out, so row is an on-screen position, not an
	 * adapter index.
	 */
	static ImageButton button(ListView list, int row, int id) {
		return (ImageButton) list.getChildAt(row).findViewById(id);
	}

	/** Opens the options dialog of a row and returns it. */
	static AlertDialog options(ListView list, int row) {
		button(list, row, R.id.btn_options).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reports which drawable resource the button's image was created from, which lets tests tell
	 * the play icon from the pause icon.
	 */
	static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensWithCatalogueAndStoredFavorites() {
		// Written before start() so that the favorites fragment finds this entry when it loads the
		// stored favorites.
		new PreferencesHelper(RuntimeEnvironment.getApplication()).writeString("Corpoven", "Corpoven");
		MainActivity activity = start();

		String[] names = activity.getResources().getStringArray(R.array.sounds_name);
		ListView sounds = list(activity, R.id.sounds);
		// The catalogue holds 24 rows, and the loop checks that each title follows
		// R.array.sounds_name in order.
		assertEquals(24, sounds.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((SoundInfo) sounds.getItemAtPosition(i)).getTitle());
		}
		assertEquals("Alertos", ((TextView) sounds.getChildAt(0).findViewById(R.id.title_sound)).getText());

		ListView favorites = list(activity, R.id.favorites);
		assertEquals(1, favorites.getCount());
		assertEquals("Corpoven", ((SoundInfo) favorites.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void playStopsSwitchesAndEnds() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer the app creates. The newest is the last entry, and the one
		// before it belongs to the previously played row.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		// Gives every data source a 1000 ms duration with no preparation delay, so advancing the
		// main looper by 1000 ms reaches completion.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		ListView sounds = list(start(), R.id.sounds);
		ImageButton first = button(sounds, 0, R.id.btn_play);
		ImageButton second = button(sounds, 1, R.id.btn_play);

		first.performClick();
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(R.raw.alertos, shadowOf(player).getSourceResId());
		assertEquals(R.drawable.ic_action_pause, icon(first));

		// A second click on the playing row pauses it and puts back the play icon.
		first.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_action_play, icon(first));

		// After the third click the first player is in END, meaning it was released. Clicking
		// another row then releases the player made before it, and a new player plays the second
		// raw sound.
		first.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		second.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 2)).getState());
		player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(R.raw.aquiestanicolaaaas, shadowOf(player).getSourceResId());
		// Switching rows resets the first row's icon, so only the playing row shows pause here.
		assertEquals(R.drawable.ic_action_play, icon(first));
		assertEquals(R.drawable.ic_action_pause, icon(second));

		// Idling the main looper for 1000 ms lets the 1000 ms track finish. Playback must then
		// stop and the play icon must come back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_action_play, icon(second));
	}

	@Test
	public void optionFourAddsThenRemovesFavorite() {
		MainActivity activity = start();
		ListView sounds = list(activity, R.id.sounds);
		ListView favorites = list(activity, R.id.favorites);

		// Item 4 of the options dialog toggles. It reads add while the sound is not a favorite and
		// remove once it is, and the favorites ListView's count changes without recreating the
		// activity.
		AlertDialog dialog = options(sounds, 0);
		assertEquals(activity.getString(R.string.favorites_add), shadowOf(dialog).getItems()[4]);
		shadowOf(dialog).clickOnItem(4);
		assertEquals(1, favorites.getCount());
		assertEquals(activity.getString(R.string.favorites_added), ShadowToast.getTextOfLatestToast());

		// The dialog is fetched again because getLatestAlertDialog returns the one opened by this
		// click.
		dialog = options(sounds, 0);
		assertEquals(activity.getString(R.string.favorites_remove), shadowOf(dialog).getItems()[4]);
		shadowOf(dialog).clickOnItem(4);
		assertEquals(0, favorites.getCount());
		assertEquals(activity.getString(R.string.favorites_removed), ShadowToast.getTextOfLatestToast());
	}
}
