/*
 * Holds a sound's title, raw resource id and file extension, none of which change after
 * construction. Equality and hash use the resource id alone, so lists and hash-based collections
 * match a sound whatever its title or format.
 */
package com.privanex.maduradas.helper;

/**
 * One bundled sound: its title, its raw resource and the extension of its file.
 */
public class SoundInfo {

	private String title;
	private int id;
	private String format;

	public SoundInfo(String title, int id, String format) {
		this.title = title;
		this.id = id;
		this.format = format;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Two entries are the same sound when they name the same raw resource, so an entry of the
	 * catalogue finds its twin in the favorites list.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof SoundInfo && ((SoundInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
