/*
 * Builds the real main window against auto.list in the working directory and drives its menus,
 * playlist list, clip table and drop target, checking names, table cells and what is saved. Plain
 * menu clicks run on the event thread and wait; ones that open a modal dialog are fired later and
 * answered from the test thread. A fresh auto.list and three silent clips of 2 s, 0.2 s and 0.2 s
 * are made for each test, and static full-screen state is reset after.
 */
package tortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import daldanor.HardInfo;
import daldanor.Screen;
import pkg_data.Playlist;
import pkg_list.ListDecoder;
import pkg_list.Lists;
import teldara.IxeTime;

public class WindowTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Relative path, so this is the auto.list in the JVM's working directory, the file these tests
     * expect the window to read and write.
     */
    private final File auto = new File("auto.list");
    private Window window;
    private File a, b, c;

    @Before public void set_up() throws Exception {
        // Deleted so no earlier test's playlists carry over; start() with no names then begins
        // with none.
        auto.delete();
        a = TestUi.wav(tmp.getRoot(), "a.wav", 2);
        b = TestUi.wav(tmp.getRoot(), "b.wav", 0.2);
        c = TestUi.wav(tmp.getRoot(), "c.wav", 0.2);
    }

    @After public void tear_down() {
        if (window != null) window.dispose();
        // The flag and the screen device are static and outlive a disposed window, so both are
        // reset to keep later tests out of full screen.
        HardInfo.FULLSCREEN = false;
        Screen.device.setFullScreenWindow(null);
    }

    private void start(String... playlists) throws Exception {
        // Written in auto_list's name:path,path form, and only when names are given, before the
        // window loads it.
        if (playlists.length > 0) TestUi.auto_list(auto, playlists);
        window = new Window("test");
    }

    private JList<?> list() { return TestUi.find(window.getContentPane(), JList.class); }
    private PlaylistPanel panel() { return TestUi.find(window.getContentPane(), PlaylistPanel.class); }
    private JTable table() { return panel().get_table(); }

    /**
     * Playlist names, or column 2 clip names, joined with commas such as A,B,C, so order is
     * checked as one string.
     */
    private String names() { return join(list().getModel().getSize(), i -> list().getModel().getElementAt(i)); }
    private String clips() { return join(table().getRowCount(), i -> table().getValueAt(i, 2)); }

    private static String join(int count, IntFunction<Object> value) {
        return IntStream.range(0, count).mapToObj(i -> String.valueOf(value.apply(i))).collect(Collectors.joining(","));
    }

    /** A click on a playlist name, seen by the window at its next update. */
    private void open(int index) {
        list().setSelectedIndex(index);
        window.update();
    }

    private void double_click(int row) throws Exception {
        // Selects the row first, then sends one press with click count 2 just inside the cell of
        // column 2, on the event thread.
        table().setRowSelectionInterval(row, row);
        Rectangle r = table().getCellRect(row, 2, true);
        SwingUtilities.invokeAndWait(() -> table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1)));
    }

    private void drop(String text) { drop(new StringSelection(text)); }

    /** Drops data on the clip table, and returns what the drop reported to the drag source, or null. */
    private Boolean drop(Transferable data) {
        DropTarget target = panel().getDropTarget();
        // One-slot array so the anonymous event can record dropComplete; it stays null if that is
        // never called.
        Boolean[] complete = { null };
        // Subclassing the event hands the drop target this Transferable directly, so no real drag
        // session is needed.
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override public Transferable getTransferable() { return data; }
            @Override public void dropComplete(boolean success) { complete[0] = success; }
        });
        return complete[0];
    }

    private void menu(String menu, String item) throws Exception { TestUi.click(window, menu, item); }

    @Test public void start_loads_auto_list_and_writes_it_back_at_once() throws Exception {
        // gone.wav does not exist; Mix:a,gone gives three values but the saved page has two, the
        // name and a.wav, so the missing path was dropped and the file rewritten at start.
        start("Mix:" + a + "," + new File(tmp.getRoot(), "gone.wav"), "Empty");
        assertTrue(window.isShowing());
        assertEquals(Screen.w / 2, window.getWidth());
        assertEquals("Mix,Empty", names());
        Lists saved = ListDecoder.open(auto);
        assertEquals(2, saved.get_all_pages().get(0).map.size());
    }

    @Test public void fullscreen_menu_toggles_full_screen() throws Exception {
        start();
        menu("Window", "Fullscreen");
        window.update();
        assertEquals(window, Screen.device.getFullScreenWindow());
        menu("Window", "Fullscreen");
        window.update();
        assertNull(Screen.device.getFullScreenWindow());
    }

    @Test public void add_playlist_appends_it_and_cancel_adds_nothing() throws Exception {
        start("A");
        // A name with a space and a non-ASCII letter is appended and selected at index 1; a
        // cancelled dialog, answered with null, adds none.
        TestUi.answer(TestUi.click_dialog(window, "Playlist", "Add..", JOptionPane.class), "Mix é");
        assertEquals("A,Mix é", names());
        assertEquals(1, list().getSelectedIndex());
        TestUi.answer(TestUi.click_dialog(window, "Playlist", "Add..", JOptionPane.class), null);
        assertEquals("A,Mix é", names());
    }

    @Test public void edit_renames_in_list_and_auto_list_and_keeps_selection() throws Exception {
        start("A", "B", "C");
        list().clearSelection();
        // With nothing selected Edit must return without a dialog, since a modal one inside
        // invokeAndWait would block this test for good.
        menu("Playlist", "Edit..");
        list().setSelectedIndex(1);
        JOptionPane pane = TestUi.click_dialog(window, "Playlist", "Edit..", JOptionPane.class);
        assertEquals("B", pane.getInitialSelectionValue());
        TestUi.answer(pane, "B two");
        assertEquals("A,B two,C", names());
        assertEquals(1, list().getSelectedIndex());
        window.autosave();
        assertEquals("B two", ListDecoder.open(auto).get_all_pages().get(1).map.get(0L).str());
    }

    @Test public void moves_reorder_playlists_and_selection_follows() throws Exception {
        start("A", "B", "C");
        list().setSelectedIndex(1);
        // Each row is action, expected order, expected selection, applied to the previous result:
        // from A,B,C with B selected, Move first gives B,A,C at 0, Move last A,C,B at 2, Move up
        // A,B,C at 1, Move down A,C,B at 2.
        String[][] steps = { { "Move first", "B,A,C", "0" }, { "Move last", "A,C,B", "2" }, { "Move up", "A,B,C", "1" }, { "Move down", "A,C,B", "2" } };
        for (String[] step : steps) {
            menu("Playlist", step[0]);
            assertEquals(step[0], step[1], names());
            assertEquals(step[0], Integer.parseInt(step[2]), list().getSelectedIndex());
        }
    }

    @Test public void moves_past_either_end_change_nothing() throws Exception {
        start("A", "B");
        list().setSelectedIndex(0);
        // Up or first from index 0, and down or last from the final index, leave order and
        // selection unchanged.
        menu("Playlist", "Move up");
        menu("Playlist", "Move first");
        assertEquals(0, list().getSelectedIndex());
        list().setSelectedIndex(1);
        menu("Playlist", "Move down");
        menu("Playlist", "Move last");
        assertEquals("A,B", names());
        assertEquals(1, list().getSelectedIndex());
    }

    @Test public void delete_selects_previous_and_hides_table_when_none_left() throws Exception {
        start("A:" + a, "B", "C");
        // Deleting C at index 2 selects B at 1; after B goes too, A must be opened before its
        // table shows, and deleting the last playlist hides the table.
        list().setSelectedIndex(2);
        menu("Playlist", "Delete");
        assertEquals("A,B", names());
        assertEquals(1, list().getSelectedIndex());
        menu("Playlist", "Delete");
        open(0);
        assertTrue(panel().isVisible());
        menu("Playlist", "Delete");
        assertEquals("", names());
        assertFalse(panel().isVisible());
    }

    @Test public void clicking_a_playlist_shows_its_clips() throws Exception {
        start("A", "Mix:" + a + "," + b);
        open(1);
        assertTrue(panel().isVisible());
        assertEquals(2, table().getRowCount());
        // Columns: 0 the playing mark, 1 the zero-based position as text, 2 the file name, 3 the
        // length formatted by IxeTime.str_major with 4.
        assertEquals(false, table().getValueAt(0, 0));
        assertEquals("1", table().getValueAt(1, 1));
        assertEquals("a.wav", table().getValueAt(0, 2));
        assertEquals(IxeTime.str_major((long) (IxeTime.SECONDS_TO_UNITS * 2), 4), table().getValueAt(0, 3));
    }

    @Test public void add_clips_walks_folders_and_skips_non_audio() throws Exception {
        File folder = tmp.newFolder("folder");
        TestUi.wav(folder, "d.wav", 0.2);
        Files.writeString(new File(folder, "notes.wav").toPath(), "not audio");
        start("Mix");
        // No playlist is open yet, so the command must show this error instead of a chooser;
        // answering null closes it.
        JOptionPane error = TestUi.click_dialog(window, "Clip", "Add clips...", JOptionPane.class);
        assertEquals("No active playlist. Create or select a playlist.", error.getMessage());
        TestUi.answer(error, null);
        open(0);
        JFileChooser chooser = TestUi.click_dialog(window, "Clip", "Add clips...", JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // The folder is walked to d.wav, while notes.wav, text under an audio name, is
            // skipped.
            chooser.setSelectedFiles(new File[] { a, folder });
            chooser.approveSelection();
        });
        // An empty task queued behind approveSelection lets the events it posted finish before the
        // table is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("a.wav,d.wav", clips());
    }

    @Test public void dropped_paths_are_added() throws Exception {
        start("Mix");
        open(0);
        // Plain text drops one path per line.
        drop(a + "\n" + b);
        assertEquals("a.wav,b.wav", clips());
        Transferable files = new Transferable() {
            @Override public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
            @Override public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(DataFlavor.javaFileListFlavor); }
            @Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
                return List.of(c);
            }
        };
        // A file-list drop must report success to the drag source.
        assertEquals(true, drop(files));
        assertEquals("a.wav,b.wav,c.wav", clips());
    }

    @Test public void clip_moves_and_remove_renumber_rows() throws Exception {
        start("Mix:" + a + "," + b + "," + c);
        open(0);
        table().setRowSelectionInterval(2, 2);
        // From a,b,c with row 2 selected: Move first gives c,a,b at 0, Move down a,c,b at 1, Move
        // last a,b,c at 2, Move up a,c,b at 1, and Remove drops c so b's position text becomes 1.
        menu("Clip", "Move first");
        assertEquals("c.wav,a.wav,b.wav", clips());
        assertEquals(0, table().getSelectedRow());
        menu("Clip", "Move down");
        menu("Clip", "Move last");
        assertEquals("a.wav,b.wav,c.wav", clips());
        menu("Clip", "Move up");
        assertEquals(1, table().getSelectedRow());
        menu("Clip", "Remove");
        assertEquals("a.wav,b.wav", clips());
        assertEquals("1", table().getValueAt(1, 1));
    }

    @Test public void clip_actions_follow_the_sorted_view() throws Exception {
        start("Mix:" + a + "," + b + "," + c);
        open(0);
        // Sorted by name descending the view is c,b,a; Move last on view row 0 sends c to the
        // model's end, yet it stays first and selected in view, and Remove deletes c, not a.
        table().getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(2, SortOrder.DESCENDING)));
        table().setRowSelectionInterval(0, 0);
        menu("Clip", "Move last");
        assertEquals("c.wav", table().getValueAt(0, 2));
        assertEquals(0, table().getSelectedRow());
        menu("Clip", "Remove");
        assertEquals("b.wav,a.wav", clips());
    }

    @Test public void clip_model_actions_keep_bounds() {
        PlaylistModel model = new PlaylistModel();
        Playlist playlist = new Playlist("Mix");
        for (File f : new File[] { a, b, c }) playlist.add(f.getPath());
        model.reset(playlist);
        // Every call returns -1; the first six, including rows 3 and -1 outside the range, leave
        // three rows, and after the last one b.wav is row 0 with position text 0.
        assertEquals(-1, model.action(0, 0));
        assertEquals(-1, model.action(0, 1));
        assertEquals(-1, model.action(2, 2));
        assertEquals(-1, model.action(2, 3));
        assertEquals(-1, model.action(3, 4));
        assertEquals(-1, model.action(-1, 4));
        assertEquals(3, model.getRowCount());
        assertEquals(-1, model.action(0, 4));
        assertEquals("b.wav", model.getValueAt(0, 2));
        assertEquals("0", model.getValueAt(0, 1));
    }

    @Test public void double_click_plays_the_clip_and_clears_the_old_mark() throws Exception {
        start("A:" + a + "," + b, "B:" + c);
        open(0);
        // Double-clicking row 1 marks it playing and the control panel's name label shows b.wav.
        double_click(1);
        assertEquals(true, table().getValueAt(1, 0));
        assertEquals("b.wav", TestUi.find(TestUi.find(window.getContentPane(), ControlPanel.class), JLabel.class).getText());
        open(1);
        double_click(0);
        assertEquals(true, table().getValueAt(0, 0));
        // Playing c.wav from playlist B must clear the mark left on b.wav in playlist A.
        open(0);
        assertEquals(false, table().getValueAt(1, 0));
    }

    @Test public void playlists_come_back_in_order_at_next_start() throws Exception {
        start();
        // Names with non-ASCII symbols and a space, and the drop order c then a, must survive
        // saving and a new window.
        String[] names = { "Mix é ✴", "Two words" };
        for (int i = 0; i < 2; i++) {
            TestUi.answer(TestUi.click_dialog(window, "Playlist", "Add..", JOptionPane.class), names[i]);
            open(i);
            drop(i == 0 ? c + "\n" + a : b.toString());
        }
        window.autosave();
        window.dispose();
        start();
        assertEquals("Mix é ✴,Two words", names());
        open(0);
        assertEquals("c.wav,a.wav", clips());
        open(1);
        assertEquals("b.wav", clips());
    }

    @Test public void broken_auto_list_shows_error_and_starts_empty() throws Exception {
        TestUi.auto_list(auto, "A:" + a);
        // Cut to 20 bytes: page id and count take 8, the first key 8 and its type 1, so reading
        // the 4-byte length from byte 17 runs out of input.
        Files.write(auto.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(auto.toPath()), 20));
        // Built off the test thread, since the window shows a modal error while constructing; the
        // FutureTask hands the window back once that dialog is answered.
        FutureTask<Window> starting = new FutureTask<>(() -> new Window("test"));
        new Thread(starting).start();
        JOptionPane error = TestUi.dialog(JOptionPane.class);
        assertTrue(error.getMessage().toString().startsWith("Cannot load auto.list"));
        TestUi.answer(error, null);
        window = starting.get();
        assertEquals("", names());
        // Having started empty, the window saved an empty auto.list.
        assertEquals(0, auto.length());
    }
}
