/*
 * Main window of a playlist player: it holds the playlists, one clip listener shared by the audio
 * and control panels, and four panels laid out around the frame. On construction it loads the
 * autoload file into playlists and writes it back; parse turns the playlists into pages for
 * saving. Menu actions arrive through the action methods. update, called repeatedly, applies
 * requests that the panels leave in flags, such as a newly chosen playlist or a repaint, and then
 * clears each flag so it acts only once.
 */
package tortadex;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JTable;

import daldanor.HardInfo;
import daldanor.Screen;

import pkg_data.Playlist;

import teldara.IxeDialog;

import pkg_list.ListDecoder;
import pkg_list.ListPage;
import pkg_list.ListVal;
import pkg_list.ListVals;
import pkg_list.Lists;

import jallenor.ClipListener;

public class Window extends Frame
{
    /**
     * The same list object is given to the index panel, so changes made here show there after
     * update_list.
     */
    private ArrayList<Playlist> playlists;
    private ClipListener listener;

    private IndexPanel index;
    private PlaylistPanel playlist;
    private ControlPanel control;
    private AudioPanel audio;

    public Window(String title)
    {
        super(title);
        playlists = new ArrayList<>();
        listener = new ClipListener();
        index = new IndexPanel(playlists);
        playlist = new PlaylistPanel();
        audio = new AudioPanel(listener);
        control = new ControlPanel(listener);

        setLayout(new BorderLayout());
        // On a double-click, maps the view row to its model row and points the control panel at
        // the shown playlist if it holds other data. It then passes that row to control.select.
        playlist.get_table().addMouseListener(new MouseAdapter()
        {
            @Override public void mousePressed(MouseEvent mouseEvent)
            {
                JTable table = (JTable)mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1 && row != -1)
                {
                    int index = table.convertRowIndexToModel(row);
                    if (control.get_data() != playlist.get_table_model().get_data()) control.set_data(playlist.get_table_model().get_data(), true);
                    control.select(index, true, false);
                }
            }
        });
        // -- hidden until playlist interaction
        playlist.setVisible(false);

        add(index, BorderLayout.WEST);
        add(playlist, BorderLayout.CENTER);
        add(control, BorderLayout.SOUTH);
        add(audio, BorderLayout.EAST);

        setJMenuBar(new Menubar(this));

        // Loads the saved playlists before going fullscreen and showing the window.
        auto();
        fullscreen();

        setVisible(true);
    }

    /**
     * A read failure is reported and leaves no playlists; autosave then runs in every case,
     * including when no file existed.
     */
    private void auto()
    {
        auto_file = new File(HardInfo.AUTOLOAD);

        if (auto_file.exists() && auto_file.isFile())
        {
            try { load_data(ListDecoder.open(auto_file)); }
            catch (IOException e)
            {
                IxeDialog.error("Cannot load " + auto_file + "\n" + e.getMessage());
                load_data(null);
            }
        }

        // -- write file
        autosave();
    }

    /**
     * Each page becomes one playlist: the first value, in the page map's iteration order, is the
     * name, and the rest are clip entries. An exception is reported and stops the loop, keeping
     * the playlists already added; the index panel is refreshed either way.
     */
    private void load_data(Lists data)
    {
        playlists.clear();
        try
        {
            Playlist p;
            String name;
            int index;
            // -- no data leaves the playlists empty
            if (data != null) for (ListPage lp : data.get_all_pages())
            {
                name = "";
                p = new Playlist("");
                index = 0;
                for (ListVal lv : lp.map.values())
                {
                    if (index == 0) name = lv.str();
                    else p.add(lv.str());

                    index ++;
                }
                p.set_name(name);
                playlists.add(p);
            }
        }
        catch (Exception e) { IxeDialog.error(e.getMessage()); }
        index.update_list();
    }

    @Override
    public Lists parse()
    {
        // Mirrors load_data: playlist i becomes page i, with its name under key 0 and its absolute
        // clip paths under keys 1 to n, so a playlist of two clips uses keys 0, 1 and 2.
        Lists data = new Lists();
        for (int i = 0; i < playlists.size(); i++)
        {
            ListPage p = new ListPage(i);
            data.add_page(p);
            p.put(0L, new ListVal(ListVal.VALTYPE.UTF8, ListVals.parseBytes_str(playlists.get(i).get_name(), StandardCharsets.UTF_8)));
            ArrayList<PlaylistData> clips = playlists.get(i).get_data();
            for (int j = 0; j < clips.size(); j ++)
            {
                p.put(j + 1, new ListVal(ListVal.VALTYPE.UTF8, ListVals.parseBytes_str(clips.get(j).get_file().getAbsolutePath(), StandardCharsets.UTF_8)));
            }
        }
        return data;
    }

    public void playback_start() { listener.start(); }

    public void playback_stop() { listener.stop(); }

    private void fullscreen()
    {
        // Passing null leaves fullscreen mode when the setting is off.
        Screen.device.setFullScreenWindow(HardInfo.FULLSCREEN ? this : null);
    }

    @Override
    public void update()
    {
        if (request_fullscreen)
        {
            fullscreen();
            request_fullscreen = false;
        }

        // A value other than -1 is a playlist chosen in the index panel; it is shown, handed to
        // the control panel, then reset to -1 so it is handled once.
        if (index.request_index_change != -1)
        {
            playlist.setVisible(true);
            playlist.reset(index.get_data(index.request_index_change));
            control.set_data(playlist.get_table_model().get_data(), false);
            index.request_index_change = -1;
        }

        control.update();
        if (control.request_repaint)
        {
            revalidate();
            repaint();
            control.request_repaint = false;
        }
    }

    public void clip_action(int action) { playlist.action(action); }

    /**
     * Action 5 adds a playlist, 6 renames one, 0 to 3 move one and 4 deletes one. A move removes
     * the playlist and reinserts it at index2, which is computed before removal; e.g. with three
     * playlists, bottom on index 0 gives index2 = 2, and after removal add(2) appends it.
     */
    public void playlist_action(int action)
    {
        int index = this.index.get_selected();
        boolean change = false;
        int index2 = -1;
        Playlist p = null;
        if (action == 5)
        {
            String input = IxeDialog.input("New playlist", "New name");
            if (input != null)
            {
                p = new Playlist(input);
                change = true;
                // Inserting at the current size puts the new playlist last.
                index2 = playlists.size();
            }
        }

        else if (action == 6 && index != -1)
        {
            p = this.playlists.get(index);
            String input = IxeDialog.input("Edit playlist", "Edit name", p.get_name());
            if (input != null)
            {
                p.set_name(input);
                change = true;
            }
        }

        else if (index >= 0 && index < playlists.size())
        {
            p = this.playlists.get(index);
            switch (action)
            {
                // -- top
                case 0:
                    if (index != 0)
                    {
                        index2 = 0;
                        change = true;
                    }
                    break;
                // -- up
                case 1:
                    if (index != 0)
                    {
                        index2 = index - 1;
                        change = true;
                    }
                    break;
                // -- down
                case 2:
                    if (index != playlists.size() - 1)
                    {
                        index2 = index + 1;
                        change = true;
                    }
                    break;
                // -- bottom
                case 3:
                    if (index != playlists.size() - 1)
                    {
                        index2 = playlists.size() - 1;
                        change = true;
                    }
                    break;
                // -- delete
                case 4:
                    // Delete leaves index2 at -1, so the removed playlist is not put back.
                    change = true;
                    // -- no playlist to display
                    if (p.get_data() == playlist.get_table_model().get_data() && playlists.size() == 1)
                    {
                        playlist.setVisible(false);
                        playlist.reset(null);
                    }
                    break;
            }
            // In this branch change is set only by a move or a delete, so both begin by removing
            // the playlist.
            if (change) playlists.remove(index);
        }

        if (change)
        {
            if (index2 != -1) playlists.add(index2, p);
            this.index.update_list();
        }

        // After a delete, the selection moves to the previous playlist, or to the first one; after
        // a rename or no move, it stays on the same one.
        if (index2 != -1) this.index.set_selected(index2);
        else if (playlists.size() > 0) this.index.set_selected(action == 4 ? Math.max(index - 1, 0) : index);
    }

    /**
     * Recording the size before adding lets the table announce only the new rows; e.g. 3 clips
     * plus 2 files gives rows 3 to 4, and nothing is announced if the size did not grow.
     */
    public void load_clips()
    {
        if (index.get_selected() != -1)
        {
            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION )
            {
                File[] files = fc.getSelectedFiles();
                try
                {
                    Playlist p = playlists.get(index.get_selected());
                    int size = p.size();
                    for (File f : files) p.add_file(f);
                    if (size < p.size()) playlist.get_table_model().fireTableRowsInserted(size, p.size() - 1);
                }
                catch (Exception e)
                {
                    IxeDialog.error("Cannot load " + files.length + " files\n" + e.getMessage());
                }
            }
        }
        else IxeDialog.error("No active playlist. Create or select a playlist.");
    }

    /**
     * Stops and releases the audio line, then returns true.
     */
    public boolean stop()
    {
        listener.kill();
        return true;
    }

    public void control_action(int action) { control.action(action); }

    public void audio_action(int action) { audio.action(action); }
}
