/*
 * A transport panel: a tracking slider with name and time labels sits above a row of eight
 * buttons. Each button triggers one numeric action. data is the entry list handed in through
 * set_data, and playing_file is the selected entry within it. select performs every selection
 * change: it kills the listener, loads the chosen file, updates the labels and raises
 * request_repaint. action decides which index to pass to select, and start and stop the listener
 * for play and pause. Each update call pulls the position from the listener into the slider and
 * the time labels.
 */
package tortadex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import teldara.Ixe;
import teldara.IxeConst;
import teldara.IxeTime;

import jallenor.Listener;

public class ControlPanel extends JPanel {
    /**
     * Set to true by every select call that gets past the null-data check. This class never clears
     * it.
     */
    public boolean request_repaint;
    private Listener listener;
    private ArrayList<PlaylistData> data;
    private PlaylistData playing_file;
    private JSlider tracking_bar;
    private JLabel lbl_name;
    private JLabel lbl_time_lapsed;
    private JLabel lbl_time_remaining;
    private JLabel lbl_time_total;
    private CharButton btn_play;
    private CharButton btn_loop;
    private CharButton btn_shuffle;
    /**
     * shuffle and loop change only how select resolves the next index. play records which glyph
     * btn_play shows and whether action 0 pauses or resumes.
     */
    private boolean shuffle;
    private boolean loop;
    private boolean play;

    public ControlPanel(Listener listener) {
        super(new GridLayout(2, 1));
        request_repaint = false;
        data = null;
        playing_file = null;
        tracking_bar = new JSlider();
        lbl_name = new JLabel("", SwingConstants.LEFT);
        lbl_time_lapsed = new JLabel("", SwingConstants.CENTER);
        lbl_time_remaining = new JLabel("", SwingConstants.CENTER);
        lbl_time_total = new JLabel("", SwingConstants.CENTER);
        shuffle = false;
        loop = false;
        play = false;

        this.listener = listener;

        // init components
        btn_play = new CharButton("▣");
        // These buttons are locals because their text and colour never change after construction.
        // Play, loop and shuffle are fields because they do change.
        final CharButton btn_stop = new CharButton("☒");
        final CharButton btn_next = new CharButton("→");
        final CharButton btn_previous = new CharButton("←");
        final CharButton btn_first = new CharButton("⇤");
        final CharButton btn_last = new CharButton("⇥");
        btn_loop = new CharButton("⤁");
        btn_shuffle = new CharButton("⤨");

        // gray by default
        btn_loop.setForeground(Color.GRAY);
        btn_shuffle.setForeground(Color.GRAY);

        // add listeners
        btn_play.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(0);
            }
        });
        btn_stop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(1);
            }
        });
        btn_next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(4);
            }
        });
        btn_previous.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(3);
            }
        });
        btn_first.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(2);
            }
        });
        btn_last.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(5);
            }
        });
        btn_loop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(6);
            }
        });
        btn_shuffle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(7);
            }
        });
        tracking_bar.setValue(0);
        tracking_bar.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Seeks only once the drag ends. It skips the seek when Ixe.near holds within
                // 0.01 of the current tracking, the bar's own truncation, so the setValue in
                // adjust_playback does not seek again.
                if (!tracking_bar.getValueIsAdjusting()) {
                    // The slider keeps its default 0 to 100 range, so a value of 37 becomes
                    // tracking 0.37.
                    float v = tracking_bar.getValue() / 100.0f;

                    if (!Ixe.near(listener.get_tracking(), v, 0.01f)) {
                        listener.set_tracking(v);
                    }
                }
            }
        });

        // init panels
        JPanel nav_panel = new JPanel(new GridLayout(1, 8));
        nav_panel.add(btn_first);
        nav_panel.add(btn_previous);
        nav_panel.add(btn_play);
        nav_panel.add(btn_stop);
        nav_panel.add(btn_next);
        nav_panel.add(btn_last);
        nav_panel.add(btn_loop);
        nav_panel.add(btn_shuffle);

        JPanel track_panel = new JPanel(new GridLayout(2, 1));
        JPanel info_panel = new JPanel(new BorderLayout());
        info_panel.add(lbl_name, BorderLayout.CENTER);
        JPanel time_panel = new JPanel(new GridLayout(1, 3));
        lbl_time_lapsed.setBorder(new EmptyBorder(new Insets(0, 10, 0, 0)));
        lbl_time_remaining.setBorder(new EmptyBorder(new Insets(0, 10, 0, 0)));
        lbl_time_total.setBorder(new EmptyBorder(new Insets(0, 10, 0, 10)));
        time_panel.add(lbl_time_lapsed);
        time_panel.add(lbl_time_remaining);
        time_panel.add(lbl_time_total);
        info_panel.add(time_panel, BorderLayout.EAST);
        track_panel.add(tracking_bar);
        track_panel.add(info_panel);

        // add panels
        add(track_panel);
        add(nav_panel);

        // data is still null here, so this select returns at once. The labels stay empty and the
        // bar stays visible until a later select runs.
        select(-1, false, true);
    }

    /**
     * <ol>
     * <li>Play / pause.</li>
     * <li>Stop.</li>
     * <li>First.</li>
     * <li>Previous.</li>
     * <li>Next.</li>
     * <li>Last.</li>
     * <li>Loop.</li>
     * <li>Shuffle.</li>
     * </ol>
     *
     * @param action Action ID.
     */
    public void action(int action) {
        // index stays -1 only when there is no non-empty list to choose from. select then leaves
        // nothing selected.
        int index = -1;

        switch (action) {
        // PLAY
        // pause / play
        case 0:
            // Pressing play with nothing selected does not toggle. Instead it selects entry 0,
            // which loads that entry and sets play to true through select.
            if (data != null && !data.isEmpty()) {
                if (play) {
                    listener.stop();
                    update_play(!play);
                } else if (playing_file == null) {
                    select(0, false, false);
                } else {
                    listener.start();
                    update_play(!play);
                }
            }

            break;

        // STOP
        // go to the start and stop
        case 1:
            if (data != null && !data.isEmpty()) {
                // Passing stop as true bypasses the loop wrap, so -1 stays out of range. The clip
                // is killed, the entry is deselected and the bar is hidden.
                select(-1, false, true);
            }

            break;

        // FIRST
        // go to the start
        case 2:
            if (data != null && !data.isEmpty()) {
                index = 0;
            }

            // With shuffle on, a random entry replaces 0, because shuffling happens after the
            // bounds check passes.
            select(index, false, false);
            break;

        // PREVIOUS
        // decrease index
        case 3:
            if (playing_file != null) {
                // Previous from entry 0 asks for -1. With loop on and shuffle off it wraps to the
                // last entry; otherwise select finds it out of range and clears the selection.
                index = playing_file.get_index() - 1;
            } else if (data != null && !data.isEmpty()) {
                index = 0;
            }

            select(index, false, false);
            break;

        // NEXT
        // increase index
        case 4:
            if (playing_file != null) {
                // Next from the last entry asks for size. With a list of 5, index 5 wraps to 0
                // when loop is on and shuffle off; otherwise the selection is cleared.
                index = playing_file.get_index() + 1;
            } else if (data != null && !data.isEmpty()) {
                index = 0;
            }

            select(index, false, false);
            break;

        // LAST
        // go to the end
        case 5:
            if (data != null && !data.isEmpty()) {
                index = data.size() - 1;
            }

            select(index, false, false);
            break;

        // LOOP
        // toggle state and text color
        case 6:
            // Changes only the flag and the colour, so it affects the next select call rather than
            // the current playback.
            loop = !loop;
            btn_loop.setForeground(loop ? Color.BLACK : Color.GRAY);
            break;

        // SHUFFLE
        // toggle state and text color
        case 7:
            shuffle = !shuffle;
            btn_shuffle.setForeground(shuffle ? Color.BLACK : Color.GRAY);
            break;
        default:
            break;
        }
    }

    /**
     * Set the play variable and respectively update the respective button text.
     *
     * @param play The play is being executed?
     */
    private void update_play(boolean play) {
        this.play = play;
        btn_play.setText(play
                // pause
                ? "□"
                // play
                : "▣");
    }

    public void update() {
        if (playing_file != null) {
            adjust_playback();

            // Frame count divided by frame rate gives seconds, which are then scaled to time
            // units. For example, 441000 frames at 44100 per second give 10 seconds before
            // scaling.
            long time_total = (long) (IxeTime.SECONDS_TO_UNITS * listener.get_frame_length() / listener.get_frame_rate());
            // While the bar is being dragged, the elapsed label previews the drag position instead
            // of the real position. Bar value 25 shows a quarter of the total.
            long time_lapsed = tracking_bar.getValueIsAdjusting()
                    ? (long) (tracking_bar.getValue() / 100.0f * time_total)
                    : (long) (IxeTime.SECONDS_TO_UNITS * listener.get_frame_position() / listener.get_frame_rate());
            long time_remaining = time_total - time_lapsed;

            lbl_time_lapsed.setText(IxeTime.str_major(time_lapsed, 4));
            lbl_time_remaining.setText(IxeTime.str_major(time_remaining, 4));
            lbl_time_total.setText(IxeTime.str_major(time_total, 4));
        }
    }

    /**
     * Match tracking bar to sequencer playback.
     */
    private void adjust_playback() {
        if (!tracking_bar.getValueIsAdjusting()) {
            // The tracking value is truncated to a whole percent, for example 0.379 becomes 37.
            tracking_bar.setValue((int) (listener.get_tracking() * 100.0f));
        }
    }

    /**
     * @param index    Position to be selected.
     * @param override Override shuffle protocols?
     * @param stop     Reset?
     */
    public void select(int index, boolean override, boolean stop) {
        // Until set_data supplies a list, select does nothing at all, not even killing the
        // listener.
        if (data == null) {
            return;
        }

        // The old clip is killed and its entry unmarked first. So every select that passes the
        // null check ends the previous playback, even when nothing new is loaded.
        listener.kill();

        if (playing_file != null) {
            playing_file.set_playing(false);
        }

        // clear labels
        lbl_time_lapsed.setText("");
        lbl_time_remaining.setText("");
        lbl_time_total.setText("");

        // file found within bounds
        if (!data.isEmpty()) {
            // Wrapping applies only to navigation calls (stop false) with loop on and shuffle off.
            // The double modulo keeps negative indices in range; with size 5, -1 becomes 4 and 5
            // becomes 0.
            if (!stop && loop && !shuffle) {
                index = (index % data.size() + data.size()) % data.size();
            }

            if (index >= 0 && index < data.size()) {
                // Shuffle runs only after the requested index passed the bounds check, and then it
                // ignores that index. playing_file still holds the previous entry at index p here.
                // A random offset from 1 to size-1 is added modulo size, so p is never picked
                // again: size 4, p 3 and offset 2 give 1. Because wrapping is skipped under
                // shuffle, next from the last entry goes out of range and clears the selection.
                if (shuffle && !override) {
                    // a single entry has no other file to pick
                    index = playing_file == null || data.size() < 2
                            ? IxeConst.random.nextInt(data.size())
                            :
                            (IxeConst.random
                                    .nextInt(data.size() - 1) + 1
                                    + playing_file.get_index())
                                    % data.size();
                }

                playing_file = data.get(index);
                listener.load(playing_file.get_file());
                playing_file.set_playing(true);
            } else {
                playing_file = null;
            }
        } else {
            playing_file = null;
        }

        if (playing_file == null) {
            lbl_name.setText("");
        } else {
            lbl_name.setText(playing_file.get_name());
        }

        // The play state, the bar visibility and the name label all follow whether an entry ended
        // up selected.
        update_play(playing_file != null);
        tracking_bar.setVisible(playing_file != null);
        request_repaint = true;
    }

    /**
     * @param data    Playlist data files.
     * @param replace Override any playing files?
     */
    public void set_data(ArrayList<PlaylistData> data, boolean replace) {
        // Without replace, new data is ignored while a file is selected. Accepting data clears
        // the file reference and the old entry's playing flag; the listener is not touched.
        if (playing_file == null || replace) {
            if (playing_file != null) {
                playing_file.set_playing(false);
            }
            // The list is kept by reference, so select reads its current size and entries each
            // time it is called.
            this.data = data;
            playing_file = null;
        }
    }

    /**
     * @return Playlist data files.
     */
    public ArrayList<PlaylistData> get_data() {
        return data;
    }
}
