package com.privanex.maduradas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.privanex.maduradas.R;
import com.privanex.maduradas.fragment.FavoritesFragment;
import com.privanex.maduradas.helper.PreferencesHelper;
import com.privanex.maduradas.helper.SoundInfo;
import com.privanex.maduradas.helper.ToneHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * List adapter over a caller-owned list of SoundInfo. All rows share one MediaPlayer, so at most
 * one sound plays at a time.
 */
public class SoundsAdapter extends BaseAdapter {

	/**
	 * This player is replaced each time a row starts a sound. Listeners must always read the
	 * field, never keep a reference to the player.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Holds the play button of the row that last started a sound. It begins as a detached button,
	 * so the first icon change in the else branch never sees null.
	 */
	private ImageButton actual;
	private Activity activity;
	private LayoutInflater lInflater;
	private LinkedList<SoundInfo> sounds;

	public SoundsAdapter(FragmentActivity fragmentActivity,
			LinkedList<SoundInfo> mlist) {
		super();
		
		actual = new ImageButton(fragmentActivity.getApplicationContext());
		activity = fragmentActivity;
		lInflater = activity.getLayoutInflater();
		// The list is kept by reference, so addSound and removeSound also change the caller's
		// list.
		sounds = mlist;
	}
	
	public LinkedList<SoundInfo> getSounds() {
		return sounds;
	}

	public void setSounds(LinkedList<SoundInfo> sounds) {
		this.sounds = sounds;
	}

	public void addSound(SoundInfo sound) {
		sounds.add(sound);
		
		notifyDataSetChanged();
	}

	public void removeSound(SoundInfo sound) {
		sounds.remove(sound);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sounds.size();
	}

	@Override
	public Object getItem(int position) {
		return sounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a sound is removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		// Rows are recycled, so both listeners are set again on every call to bind them to the
		// current position.
		if (rowView == null)
			rowView = lInflater.inflate(R.layout.list_item, null);

		TextView titleSound = (TextView) rowView.findViewById(R.id.title_sound);
		titleSound.setText(sounds.get(position).getTitle());

		final ImageButton btnPlay = (ImageButton) rowView.findViewById(R.id.btn_play);
		ImageButton btnOptions = (ImageButton) rowView.findViewById(R.id.btn_options);

		btnPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				try {
					// Nothing is playing, so this row becomes the active one and its sound starts
					// from the beginning.
					if (!mPlayer.isPlaying()) {
						actual = btnPlay;
						actual.setImageResource(R.drawable.ic_action_pause);
						// Release stops and frees the previous instance before the field is replaced
						// by a new player.
						mPlayer.release();
						mPlayer = MediaPlayer.create(activity.getApplicationContext(), sounds.get(position).getId());
						mPlayer.start();
						// This restores only this row's icon when playback ends. The active button
						// stays set until another tap.
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

							@Override
							public void onCompletion(MediaPlayer mp) {
								btnPlay.setImageResource(R.drawable.ic_action_play);
							}
						});
					} else {
						// A second tap on the playing row stops playback. A tap on another row
						// moves the pause icon and switches the sound.
						if (actual.equals(view)) {
							actual.setImageResource(R.drawable.ic_action_play);
							mPlayer.reset();
						} else {
							actual.setImageResource(R.drawable.ic_action_play);
							actual = btnPlay;
							actual.setImageResource(R.drawable.ic_action_pause);
							mPlayer.release();
							mPlayer = MediaPlayer.create(activity.getApplicationContext(), sounds.get(position).getId());
							mPlayer.start();
							mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
	
								@Override
								public void onCompletion(MediaPlayer mp) {
									btnPlay.setImageResource(R.drawable.ic_action_play);
								}
							});
						}
					}
					
					
				} catch (IllegalStateException e) {
					// IllegalStateException from a player in the wrong state is only logged, and
					// the icons stay as already set.
					e.printStackTrace();
				}
				
				}
		});
		
		btnOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Favorite state is read when the dialog opens, so the fifth label reflects the
				// stored preference at that moment.
				final SoundInfo sound = sounds.get(position);
				final PreferencesHelper pHelper = new PreferencesHelper(activity.getApplicationContext());
				String optionFav = "";
				if (pHelper.isExist(sound.getTitle())) {
					optionFav = activity.getString(R.string.favorites_remove);
				} else {
					optionFav = activity.getString(R.string.favorites_add);
				}
				// The order of this array must match switch cases 0 to 4 below.
				final String[] items = {
						activity.getString(R.string.share),
						activity.getString(R.string.ringtone),
						activity.getString(R.string.notification),
						activity.getString(R.string.alarm),
						optionFav
						};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			    builder.setTitle(R.string.options);
			    builder.setItems(items, new DialogInterface.OnClickListener() {
			        @SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int item) {
			    	    
			    	    switch (item) {
						case 0:
							// The share copy goes to the external cache as <title>.<format>. The
							// MIME type becomes, for example, "audio/mp3" or "audio/wav".
							File open = new File(cachingFile(sounds.get(position), false));
			    	    	Intent comparte = new Intent(Intent.ACTION_SEND);  
							comparte.setType("audio/"+sounds.get(position).getFormat());  
							comparte.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(open));  
							activity.startActivity(Intent.createChooser(comparte, activity.getText(R.string.share)));
							break;
							
						case 1:
							// The copy and the MediaStore work run off the UI thread. The Toast is
							// shown only when SetTone succeeds, and is posted back with
							// runOnUiThread because it must be shown on the UI thread.
							Thread ringtone = new Thread() {
								@Override
								public void run() {
									// Each assignment writes a new timestamped copy, so repeated
									// choices leave several files.
									if (!ToneHelper.SetTone(
											ToneHelper.ACTION_RINGTONE, 
											sound.getTitle(), 
											cachingFile(sound, true), 
											activity.getApplicationContext()))
										return;
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(activity, R.string.ringtone_assigned, Toast.LENGTH_SHORT).show();
										}
									});

								}
							};
							
							ringtone.start();
							break;
						case 2:
							Thread notification = new Thread() {
								@Override
								public void run() {
									if (!ToneHelper.SetTone(
											ToneHelper.ACTION_NOTIFICATIONS, 
											sound.getTitle(), 
											cachingFile(sound, true), 
											activity.getApplicationContext()))
										return;
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(activity, R.string.notification_assigned, Toast.LENGTH_SHORT).show();
										}
									});

								}
							};
							
							notification.start();
							break;
							
						case 3:
							Thread alarm = new Thread() {
								@Override
								public void run() {
									if (!ToneHelper.SetTone(
											ToneHelper.ACTION_ALARM, 
											sound.getTitle(), 
											cachingFile(sound, true), 
											activity.getApplicationContext()))
										return;
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(activity, R.string.alarm_assigned, Toast.LENGTH_SHORT).show();
										}
									});

								}
							};
							
							alarm.start();
							break;
						case 4:
							// The preference key and value are both the title. The shared
							// favorites adapter is updated so its list changes right away.
							if (pHelper.isExist(sound.getTitle())) {
								pHelper.removeValue(sound.getTitle());
								FavoritesFragment.sAdapter.removeSound(sound);
								Toast.makeText(activity, R.string.favorites_removed, Toast.LENGTH_SHORT).show();
							} else {
								pHelper.writeString(sound.getTitle(), sound.getTitle());
								FavoritesFragment.sAdapter.addSound(sound);
								Toast.makeText(activity, R.string.favorites_added, Toast.LENGTH_SHORT).show();
							}
							
							break;
						default:
							break;
						}
			    
			    	    }
			    });
			    builder.create().show();
				
			}
		});

		return rowView;
	}
	
	/**
	 * 
	 * Takes the selected sound and place it in a file and return the path. 
	 * 
	 * @param sound		SoundInfo object with title and id
	 * @param existent	True to save it in a new timestamped file in the
	 * external storage, false to save it in the external cache directory
	 * 
	 * @return The path where the sound has been saved. 
	 */
	private String cachingFile(SoundInfo sound, boolean existent) {
		// If reading the resource throws, this returns "". Once the path is built, the path is
		// returned even if writing fails.
		String archive = "";
		try {
			InputStream is = activity.getResources().openRawResource(sound.getId());
			// The whole raw resource is held in memory, sized by available().
			byte[] buffer;
			try {
				buffer = new byte[is.available()];
				is.read(buffer);
			} finally {
				is.close();
			}

			if (existent) {
				archive = getRoute(sound);
			} else {
				archive = activity.getExternalCacheDir().toString()+"/"+sound.getTitle()+"."+sound.getFormat();
			}
			
			// Get the directory's route which the sound is going to be placed
			File f = new File(archive.replace(archive.substring(archive.lastIndexOf("/")), ""));
            if(!f.exists()) { 	// if the directory not exist, create the required directories 
                f.mkdirs();
            }
			
			FileOutputStream fo = new FileOutputStream(archive);
			try {
				fo.write(buffer);
			} finally {
				fo.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return archive;
	}
	
	/** 
	 * Determines the path where the sound is going to be located. 
	 * @return The path of the new sound created.
	 */
	@SuppressWarnings("deprecation")
	private String getRoute(SoundInfo sound) {
		// Get current date
		Calendar c = Calendar.getInstance();
		// Fields are joined without padding or separators. Calendar.MONTH counts from 0, so one
		// is added: January contributes "1".
		String date = fromInt(c.get(Calendar.MONTH) + 1)+
					  fromInt(c.get(Calendar.DAY_OF_MONTH))+
					  fromInt(c.get(Calendar.YEAR))+
					  fromInt(c.get(Calendar.HOUR_OF_DAY))+
					  fromInt(c.get(Calendar.MINUTE))+
					  fromInt(c.get(Calendar.SECOND));
		
		// Compare the API level of the device with 2.3.3's
		int check = Build.VERSION.SDK_INT - Build.VERSION_CODES.GINGERBREAD_MR1;
		
		// Releases above 2.3.3 keep the sound in the public Music directory:
		//	<Music>/App_Name/Title_<date>.<format>
		// 
		// On otherwise, it goes to the root of the external storage:
		//	<external storage>/App_Name/Title_<date>.<format>
		//
		return check >= 1 ? 
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()+
					"/"+activity.getString(R.string.app_name)+"/"+sound.getTitle()+"_"+date+"."+sound.getFormat() : 
				Environment.getExternalStorageDirectory().getAbsolutePath()+
					"/"+activity.getString(R.string.app_name)+"/"+sound.getTitle()+"_"+date+"."+sound.getFormat();
	}
	
	/**
	 * Format the integer to string.
	 * @param val		Integer to be formatted
	 * 
	 * @return Integer value formatted in string.
	 */
	private String fromInt(int val) {
		// No zero-padding, so 7 becomes "7", not "07".
		return String.valueOf(val);
	}

}
