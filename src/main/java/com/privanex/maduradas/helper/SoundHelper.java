/*
 * Builds the app's catalogue of bundled sounds by pairing each title from the sounds_name string
 * array, by position, with a raw resource id and a format string. getSoundsFav derives the
 * favorites from that catalogue, keeping the entries whose title PreferencesHelper reports as
 * stored, so favorites follow catalogue order and can only contain catalogued sounds.
 */
package com.privanex.maduradas.helper;

import android.content.Context;

import com.privanex.maduradas.R;

import java.util.LinkedList;

public class SoundHelper {

	/**
	 * Generate a list of all sounds stored in the app, according to
	 * sounds_name string array. 
	 * @param context	Current context needed to read the resources
	 */
	public static LinkedList<SoundInfo> getSounds(Context context) {
		LinkedList<SoundInfo> mList = new LinkedList<SoundInfo>();
		// Only indexes 0 to 23 are read: an array shorter than 24 entries throws
		// ArrayIndexOutOfBoundsException and extra entries are ignored. Title i goes with the i-th
		// add below, so reordering the array without reordering these lines pairs titles with the
		// wrong audio.
		String[] sname = context.getResources().getStringArray(R.array.sounds_name);
		
		// The format string becomes the file extension and the MIME subtype in SoundsAdapter, so
		// "mp3" yields files named Title.mp3 shared as "audio/mp3".
		mList.add(new SoundInfo(sname[0], R.raw.alertos, "mp3"));
		mList.add(new SoundInfo(sname[1], R.raw.aquiestanicolaaaas, "mp3"));
		mList.add(new SoundInfo(sname[2], R.raw.bigotedelapatria, "mp3"));
		mList.add(new SoundInfo(sname[3], R.raw.caprichitocaprichito, "wav"));
		mList.add(new SoundInfo(sname[4], R.raw.capuskicapubul, "wav"));
		mList.add(new SoundInfo(sname[5], R.raw.chapulin, "mp3"));
		mList.add(new SoundInfo(sname[6], R.raw.chardetondeguasinton, "wav"));
		mList.add(new SoundInfo(sname[7], R.raw.corpoven, "mp3"));
		mList.add(new SoundInfo(sname[8], R.raw.cosas_que_digo_bien, "mp3"));
		mList.add(new SoundInfo(sname[9], R.raw.cuatroestados, "wav"));
		mList.add(new SoundInfo(sname[10], R.raw.cuidado_espana, "mp3"));
		mList.add(new SoundInfo(sname[11], R.raw.hanykauam, "mp3"));
		mList.add(new SoundInfo(sname[12], R.raw.hijodechavez, "mp3"));
		mList.add(new SoundInfo(sname[13], R.raw.lospenes, "wav"));
		mList.add(new SoundInfo(sname[14], R.raw.millonesymillonas, "wav"));
		mList.add(new SoundInfo(sname[15], R.raw.nadieteestaparandobolas, "wav"));
		mList.add(new SoundInfo(sname[16], R.raw.pajarito, "wav"));
		mList.add(new SoundInfo(sname[17], R.raw.portugalyvenezuela, "wav"));
		mList.add(new SoundInfo(sname[18], R.raw.respeten_para_que_los_respeten, "mp3"));
		mList.add(new SoundInfo(sname[19], R.raw.roban_como_nosotros, "mp3"));
		mList.add(new SoundInfo(sname[20], R.raw.sifrinitos, "mp3"));
		mList.add(new SoundInfo(sname[21], R.raw.sosvenezuela, "wav"));
		mList.add(new SoundInfo(sname[22], R.raw.vacien_anaqueles, "mp3"));
		mList.add(new SoundInfo(sname[23], R.raw.yosoyunburro, "wav"));
		
		return mList;
	}

	/**
	 * Generate a list of favorites.
	 * @param context	Current context needed to read the resources and preferences
	 */
	public static LinkedList<SoundInfo> getSoundsFav(Context context) {
		LinkedList<SoundInfo> mList = getSounds(context);
		LinkedList<SoundInfo> result = new LinkedList<SoundInfo>();
		
		PreferencesHelper pHelper = new PreferencesHelper(context);
		
		// Matching is by title text, so a sound whose title string changes in the resources stays
		// stored in preferences but is no longer listed as a favorite.
		for (SoundInfo sound : mList) {
			if (pHelper.isExist(sound.getTitle())) {
				result.add(sound);
			}
		}
		return result;
	}
}
