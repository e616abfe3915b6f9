/*
 * Makes an audio file on storage the device's default ringtone, alarm or notification sound
 * through MediaStore and RingtoneManager. SetTone first turns the action code into a
 * RingtoneManager type, a MediaStore flag column and one true role flag, all kept in static
 * fields. It then looks up the MediaStore row whose data column equals the file's absolute path,
 * reusing and flagging that row if found or inserting a new one, and sets its URI as the default
 * for the type.
 */
package com.privanex.maduradas.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class ToneHelper {
	
	/**
	 * A value other than these three sets no role flag and leaves type and IsType as the previous
	 * call set them.
	 */
	public final static int ACTION_RINGTONE = 0;
	public final static int ACTION_ALARM = 1;
	public final static int ACTION_NOTIFICATIONS = 2;
	/**
	 * Cleared at each call, so that each call marks its row with its own role only.
	 */
	private static boolean ringtone = false;
	private static boolean alarm = false;
	private static boolean notification = false;
	/**
	 * Column name of the chosen role's flag, used both as a queried column and as the column set
	 * to true on a reused row.
	 */
	private static String IsType;
	private static int type;

	@SuppressLint("DefaultLocale")
	public static boolean SetTone(int action, String title, String path, Context context){
		boolean result = false;
		boolean isRingTone = false;
		Uri newUri = null;
		
		ringtone = alarm = notification = false;
		if (action == ACTION_RINGTONE) {
			ringtone = true;
			type = RingtoneManager.TYPE_RINGTONE;
			IsType = MediaStore.Audio.Media.IS_RINGTONE;
		} else if (action == ACTION_ALARM) {
			alarm = true;
			type = RingtoneManager.TYPE_ALARM;
			IsType = MediaStore.Audio.Media.IS_ALARM;
		} else if (action == ACTION_NOTIFICATIONS) {
			notification = true;
			type = RingtoneManager.TYPE_NOTIFICATION;
			IsType = MediaStore.Audio.Media.IS_NOTIFICATION;
		}
		
		try {
			File ringtoneFile= new File(path); 
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
			
			Uri urimedia= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			
			String[] columns = new String[] {
					MediaStore.Audio.AudioColumns.DATA, 	 // can be used to get the file path or in the where clause 
		            MediaStore.Audio.AudioColumns._ID,
		            IsType
			};
			
			String selection = MediaStore.Audio.AudioColumns.DATA +" = ?";
			// The path is passed as a selection argument for the "?" rather than spliced into the
			// selection text.
			Cursor cursor = context.getContentResolver().query(urimedia, columns , selection,  
	                     new String[] { ringtoneFile.getAbsolutePath() }, null);
			if (cursor != null) {
		        int idColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
		        int dataColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		        int ringtoneColumn = cursor.getColumnIndex(IsType);

		        // A row counts as soon as its role column is non-null, whatever its value; if
		        // several rows match, the last one wins.
		        while(cursor.moveToNext()) {
		            String sourcePath = cursor.getString(dataColumn);
		            String isRingtoneString = cursor.getString(ringtoneColumn);
		            if(isRingtoneString != null) {
		                // The row id is appended as the last path segment of the content URI for
		                // that path.
		                Uri baseUri = MediaStore.Audio.Media.getContentUriForPath(sourcePath); 
		                newUri = Uri.withAppendedPath (baseUri,cursor.getString(idColumn));
		                isRingTone = true;
		            }
		        }
		        cursor.close();
			}
			// An existing row is reused and marked for the role. Otherwise a new row is inserted
			// and its URI becomes the default.
			if (isRingTone) {
				RingtoneManager.setActualDefaultRingtoneUri(context, type,  newUri);
				ContentValues role = new ContentValues();
				role.put(IsType, true);
				context.getContentResolver().update(newUri, role, null, null);
			} else {
				ContentValues content = new ContentValues();
			    content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
			    // Each run of non-letters becomes one space, then the text is lower-cased: "Hola,
			    // Mundo 2" becomes "hola mundo ".
			    content.put(MediaStore.MediaColumns.TITLE, title.replaceAll("[^a-zA-Z]+", " ").toLowerCase());
			    // Size and duration are fixed values, the same for every file, not read from it.
			    content.put(MediaStore.MediaColumns.SIZE, 215454);
			    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			    content.put(MediaStore.Audio.Media.ARTIST, "");
			    content.put(MediaStore.Audio.Media.DURATION, 230);
			    // Only the flag for the current role is true, from the statics set at the start of
			    // the call.
			    content.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
			    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
			    content.put(MediaStore.Audio.Media.IS_ALARM, alarm);
	
			    newUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, content);
			    RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
			}
			// True whenever no exception was thrown. The adapter shows its toast only then.
			result = true;
		
		} catch (Exception e) {
			// Any exception ends the call with result still false.
			Log.e("com.privanex.mp3streaming", e.toString());
		}
		
		return result;
	}

}
