/*
 * An abstract base for the main window. It configures one shared multi-select file chooser limited
 * to directories and .wav names, sizes the window to half the screen and centres it. The close
 * button only sets request_close, and something else must poll that flag. Subclasses supply update
 * and parse, and autosave writes whatever parse returns through ListEncoder to auto_file.
 */
package tortadex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import daldanor.Screen;

import teldara.IxeDialog;

import pkg_list.ListEncoder;
import pkg_list.Lists;

public abstract class Frame extends JFrame {
    protected final static JFileChooser fc;

    static {
        // One chooser is shared by all frames, and every Frame constructor reconfigures it through
        // init_dialog.
        fc = new JFileChooser();
    }

    public boolean request_close;
    public boolean request_fullscreen;
    protected File auto_file;

    public Frame(String title) {
        request_close = false;
        request_fullscreen = true;
        auto_file = null;

        init_dialog();

        // With DO_NOTHING_ON_CLOSE the window stays open; closing it only raises request_close,
        // leaving shutdown to whoever reads the flag.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                request_close = true;
            }
        });

        setSize(Screen.w / 2, Screen.h / 2);
        setLocationRelativeTo(null);
        setTitle(title);
    }

    private void init_dialog() {
        fc.setCurrentDirectory(new File("."));
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(true);
        fc.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return ".wav audio files";
            }

            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    // Directories always pass so the user can browse into them and select them.
                    return true;
                }

                // The name is lower-cased first, so the match is case-insensitive: TRACK.WAV is
                // accepted.
                String filename = f.getName().toLowerCase();
                return filename.endsWith(".wav");
            }
        });
    }

    /**
     * Refresh the window state.
     */
    public abstract void update();

    /**
     * @return Parse window data to a list structure.
     */
    public abstract Lists parse();

    /**
     * Attempt to auto-save the file.
     */
    public void autosave() {
        // Saving is skipped when auto_file is null or names an existing non-file such as a
        // directory. A path that does not exist yet passes the check.
        if (auto_file != null && (!auto_file.exists() || auto_file.isFile())) {
            try {
                ListEncoder.open(auto_file, false, parse());
            } catch (Exception e) {
                // Save failures are shown in an IxeDialog error with the path and the message, not
                // thrown, so the caller carries on.
                IxeDialog.error("Cannot save " + auto_file + "\n" + e.getMessage());
            }
        }
    }
}
