/*
 * Robolectric tests for sharing a sound and for making it the ringtone, notification sound or
 * alarm. They check the chooser intent, the files written to storage, the rows kept by the
 * in-memory MediaProvider and the Settings.System values. MediaProvider is registered under the
 * media authority before each test, and rows() reads back a file's id and its three role flags by
 * path. The last test calls ToneHelper.SetTone directly to check that a second call for the same
 * path reuses the existing row.
 */
package com.privanex.maduradas;

import static com.privanex.maduradas.MainActivityTest.list;
import static com.privanex.maduradas.MainActivityTest.options;
import static com.privanex.maduradas.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import com.privanex.maduradas.helper.SoundInfo;
import com.privanex.maduradas.helper.ToneHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Calendar;

import stubs.MediaProvider;

/**
 * Options 0 to 3 of a row: share, ringtone, notification sound and alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundOptionsTest {

	/**
	 * Order matters: callers of rows() read the id at index 0 and the ringtone, notification and
	 * alarm flags at indexes 1 to 3.
	 */
	private static final String[] COLUMNS = {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_ALARM };

	/**
	 * Runs before each test, so that ToneHelper's media-store inserts and queries reach the
	 * in-memory provider.
	 */
	@Before
	public void registerMediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/**
	 * Selects by the _data column with the path as the only argument; the in-memory provider
	 * matches on that argument alone.
	 */
	static Cursor rows(ContentResolver resolver, String path) {
		return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				MediaStore.Audio.Media.DATA + " = ?", new String[] { path }, null);
	}

	@Test
	public void shareSendsCachedCopy() throws Exception {
		MainActivity activity = start();
		// Option 0 on the first row must open a chooser wrapping an ACTION_SEND. It sends a copy
		// in the external cache, named by title plus extension and byte-identical to
		// R.raw.alertos.
		shadowOf(options(list(activity, R.id.sounds), 0)).clickOnItem(0);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/mp3", send.getType());
		File copy = new File(activity.getExternalCacheDir(), "Alertos.mp3");
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(activity.getResources().openRawResource(R.raw.alertos).readAllBytes(),
				Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void tonesCopyToMusicAndBecomeDefaults() throws Exception {
		MainActivity activity = start();
		ContentResolver resolver = activity.getContentResolver();
		ListView sounds = list(activity, R.id.sounds);
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		int[] toasts = { R.string.ringtone_assigned, R.string.notification_assigned, R.string.alarm_assigned };
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
				activity.getString(R.string.app_name));
		Calendar c = Calendar.getInstance();
		// Builds the date part of a copy's name from month (Calendar.MONTH is 0-based, hence the +
		// 1), day and year, with no padding.
		String date = "_" + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH) + c.get(Calendar.YEAR);

		// Row n takes option n + 1, so that each option has a file of its own.
		for (int n = 0; n < 3; n++) {
			shadowOf(options(sounds, n)).clickOnItem(n + 1);
			// Waits for the n-th toast in up to 250 rounds of a 20 ms sleep plus a main-looper
			// idle, about 5 s in all. This lets asynchronous work post its result.
			for (int i = 0; i < 250 && ShadowToast.shownToastCount() == n; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(activity.getString(toasts[n]), ShadowToast.getTextOfLatestToast());

			final String title = ((SoundInfo) sounds.getItemAtPosition(n)).getTitle();
			// Exactly one file in Music/<app name> may start with the title. Its name is the
			// title, then the date, then any suffix, ending in .mp3.
			File[] copies = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.startsWith(title);
				}
			});
			assertEquals(1, copies.length);
			assertTrue(copies[0].getName().startsWith(title + date));
			assertTrue(copies[0].getName().endsWith(".mp3"));

			Cursor row = rows(resolver, copies[0].getAbsolutePath());
			assertEquals(1, row.getCount());
			row.moveToFirst();
			// The flags are compared as text. Only the role matching option n reads "true"; for
			// example, n = 1 expects false, true, false.
			for (int role = 0; role < 3; role++) {
				assertEquals(String.valueOf(role == n), row.getString(role + 1));
			}
			// The chosen Settings.System key must hold the content URI of that very row, built
			// from its id.
			assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + row.getString(0),
					Settings.System.getString(resolver, settings[n]));
		}
	}

	@Test
	public void setToneReusesRowOfSamePath() {
		Context context = RuntimeEnvironment.getApplication();
		String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "tone.mp3").getAbsolutePath();

		// Both calls use the same path, so the second must find and update the first's row rather
		// than insert another.
		ToneHelper.SetTone(ToneHelper.ACTION_RINGTONE, "tone", path, context);
		ToneHelper.SetTone(ToneHelper.ACTION_ALARM, "tone", path, context);

		Cursor row = rows(context.getContentResolver(), path);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// The reused row's URI names the volume that the host's storage layout gives, so only
		// its id is compared.
		assertEquals(row.getString(0), Uri.parse(Settings.System.getString(context.getContentResolver(),
				Settings.System.ALARM_ALERT)).getLastPathSegment());
	}
}
