package pkg_data;

import java.io.File;
import java.util.ArrayList;

import tortadex.PlaylistData;

import jallenor.ClipListener;

/**
 * Playlists are groups of song references.
 */
public class Playlist {
    private ArrayList<PlaylistData> data;
    private String name;

    /**
     * @param name Proposed name.
     */
    public Playlist(String name) {
        data = new ArrayList<>();
        this.name = name;
    }

    /**
     * @return Playlist name.
     */
    public String get_name() {
        return name;
    }

    /**
     * @param name New playlist name.
     */
    public void set_name(String name) {
        this.name = name;
    }

    /**
     * @return The number of playlist entries.
     */
    public int size() {
        return data.size();
    }

    /**
     * Link to the array list itself.
     *
     * @return Internal data.
     */
    public ArrayList<PlaylistData> get_data() {
        // Returns the live list, so changes made by the caller change this playlist.
        return data;
    }

    /**
     * Get the file data of a given path and add it to the playlist.
     *
     * @param path Location of file.
     */
    public void add(String path) {
        File f;
        double duration;

        try {
            f = new File(path);
            // Any exception here, including from reading the duration, is swallowed and the path
            // is skipped.
            duration = ClipListener.read_duration(f);

            if (f.isFile()) {
                // The entry index is its position at insertion, which is data.size() before
                // adding.
                data.add(new PlaylistData(f, data.size(), f.getName(), duration));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Add entry to the playlist by loading the specified file / directory recursively.
     *
     * @param f File / directory to load.
     */
    public void add_file(File f) {
        double duration;

        if (f.isDirectory()) {
            // listFiles returns null for an unreadable directory or on an I/O error; such a
            // directory is skipped.
            if (f.listFiles() != null) {
                for (File f2 : f.listFiles()) {
                    add_file(f2);
                }
            }
        } else {
            duration = ClipListener.read_duration(f);

            // Files whose duration is not positive are skipped instead of added.
            if (duration > 0) {
                data.add(new PlaylistData(
                        f,
                        data.size(),
                        f.getName(),
                        duration
                ));
            }
        }
    }
}
