package tortadex;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pkg_list.ListEncoder;
import pkg_list.ListPage;
import pkg_list.ListVal;
import pkg_list.Lists;

/**
 * Test helpers: .wav files, auto.list pages, components, menus and dialogs.
 */
public class TestUi {
    /** A silent stereo 16-bit .wav file. */
    public static File wav(File dir, String name, double seconds) throws Exception { return wav(dir, name, seconds, 2); }

    /** A silent 16-bit .wav file with that many channels. */
    public static File wav(File dir, String name, double seconds, int channels) throws Exception {
        AudioFormat format = new AudioFormat(44100, 16, channels, true, false);
        int frames = (int) (44100 * seconds);
        File file = new File(dir, name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2 * channels]), format, frames), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Writes an auto.list file: one page per playlist, "name" or "name:path,path". */
    public static void auto_list(File file, String... playlists) throws Exception {
        Lists lists = new Lists();
        for (int i = 0; i < playlists.length; i++) {
            ListPage page = new ListPage(i);
            String[] parts = playlists[i].split("[:,]");
            for (int j = 0; j < parts.length; j++) {
                page.put(j, new ListVal(ListVal.VALTYPE.UTF8, parts[j].getBytes(StandardCharsets.UTF_8)));
            }
            lists.add_page(page);
        }
        ListEncoder.open(file, false, lists);
    }

    public static <T> T find(Container parent, Class<T> type) {
        List<T> found = all(parent, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every component of that type under parent, in depth-first order. */
    public static <T> List<T> all(Container parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    public static JMenuItem item(Window window, String menu, String item) {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            JMenu m = window.getJMenuBar().getMenu(i);
            if (m != null && m.getText().equals(menu)) {
                for (int j = 0; j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Clicks a menu item on the event thread and waits for it. */
    public static void click(Window window, String menu, String item) throws Exception {
        SwingUtilities.invokeAndWait(item(window, menu, item)::doClick);
    }

    /** Clicks a menu item that opens a dialog, and returns the dialog's content of type T once shown. */
    public static <T extends Component> T click_dialog(Window window, String menu, String item, Class<T> type) throws Exception {
        SwingUtilities.invokeLater(item(window, menu, item)::doClick);
        return dialog(type);
    }

    /** The content of type T in the dialog shown now, waited for. */
    public static <T extends Component> T dialog(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                T found = w instanceof JDialog && w.isShowing() ? find((Container) w, type) : null;
                if (found != null) {
                    // A modal dialog shown off the event thread misses a close that comes too soon.
                    Thread.sleep(200);
                    return found;
                }
            }
            Thread.sleep(50);
        }
        fail("no dialog shown");
        return null;
    }

    /** Answers an input dialog with text, or cancels it with null. */
    public static void answer(JOptionPane pane, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (text != null) pane.setInputValue(text);
            pane.setValue(text != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
        });
        SwingUtilities.invokeAndWait(() -> { });
    }
}
