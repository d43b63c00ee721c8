/*
 * Holds one playlist row: its file, name, duration, list position and playing flag. PlaylistModel
 * renumbers index after each move or delete.
 */
package tortadex;

import java.io.File;

public class PlaylistData {
	private File file;
	private boolean is_playing = false;
	private int index;
	private String name;
	private double duration;



	public PlaylistData(File file, int index, String name, double duration) {
		this.file = file;
		this.index = index;
		this.name = name;
		this.duration = duration;
	}

	/**
	 * data must hold a path String, a name String and a Long duration in that order; other types
	 * throw ClassCastException.
	 */
	public PlaylistData(Object[] data, int index) {
		file = new File((String) data[0]);
		name = (String) data[1];
		duration = (Long) data[2];
		this.index = index;
	}

	public String get_name() {
		return name;
	}

	public double get_duration() {
		return duration;
	}

	public File get_file() {
		return file;
	}

	public boolean is_playing() {
		return is_playing;
	}

	public int get_index() {
		return index;
	}

	public void set_playing(boolean is_playing) {
		this.is_playing = is_playing;
	}

	public void set_index(int index) {
		this.index = index;
	}
}
