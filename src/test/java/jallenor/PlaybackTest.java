/*
 * Drives playback through the buttons and sliders of a control panel and an audio panel that share
 * one ClipListener on a three-clip playlist. It reads back which entry is marked playing and the
 * listener's position, gain and pan. JUnit builds a new instance per test, so the panels are fresh
 * each time.
 */
package jallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.DataLine;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pkg_data.Playlist;
import teldara.IxeTime;
import tortadex.AudioPanel;
import tortadex.CharButton;
import tortadex.ControlPanel;
import tortadex.PlaylistData;
import tortadex.TestUi;

/**
 * The control and audio panels on a ClipListener, as Window joins them.
 */
public class PlaybackTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final ClipListener listener = new ClipListener();
    private final ControlPanel control = new ControlPanel(listener);
    private final AudioPanel audio = new AudioPanel(listener);
    private ArrayList<PlaylistData> data;

    @Before public void set_up() throws Exception {
        Playlist playlist = new Playlist("Mix");
        // a.wav lasts 2 s and the others 0.2 s, so the times and seeks below are worked against
        // a.wav.
        playlist.add_file(TestUi.wav(tmp.getRoot(), "a.wav", 2));
        playlist.add_file(TestUi.wav(tmp.getRoot(), "b.wav", 0.2));
        playlist.add_file(TestUi.wav(tmp.getRoot(), "c.wav", 0.2));
        data = playlist.get_data();
        control.set_data(data, false);
    }

    @After public void tear_down() { listener.kill(); }

    /**
     * Index of the first entry marked playing, or -1 when none is, which is how stopping or
     * running off an end shows.
     */
    private int playing() {
        for (PlaylistData d : data) if (d.is_playing()) return d.get_index();
        return -1;
    }

    /**
     * Buttons are found by their glyph across both panels; a glyph no button shows fails the test.
     */
    private CharButton button(String text) {
        List<CharButton> buttons = TestUi.all(control, CharButton.class);
        buttons.addAll(TestUi.all(audio, CharButton.class));
        for (CharButton b : buttons) if (b.getText().equals(text)) return b;
        throw new AssertionError("no button " + text);
    }

    private int press(String text) {
        button(text).doClick();
        return playing();
    }

    /**
     * Expected: ▣ starts clip 0 and the name label shows it, arrows step, ⇥ and ⇤ jump to the
     * ends, □ pauses with clip 0 still marked, ☒ leaves nothing marked.
     */
    @Test public void transport_selects_pauses_resumes_and_stops() {
        assertEquals(0, press("▣"));
        assertEquals("a.wav", TestUi.find(control, JLabel.class).getText());
        assertEquals(1, press("→"));
        assertEquals(0, press("←"));
        assertEquals(2, press("⇥"));
        assertEquals(0, press("⇤"));
        assertEquals(0, press("□"));
        assertEquals("▣", button("▣").getText());
        assertEquals(0, press("▣"));
        assertEquals(-1, press("☒"));
    }

    /**
     * With loop on, → from the last clip wraps to 0 and ← from 0 wraps to 2; once off, → from 2
     * runs off the end.
     */
    @Test public void loop_wraps_at_both_ends_only_while_on() {
        press("⤁");
        press("⇥");
        assertEquals(0, press("→"));
        assertEquals(2, press("←"));
        press("⤁");
        assertEquals(-1, press("→"));
    }

    @Test public void shuffle_always_picks_another_clip() {
        press("⤨");
        int current = press("▣");
        for (int i = 0; i < 20; i++) {
            // Forward from clips 0 and 1, back from 2, so plain order never runs off an end; each
            // step must still land on another clip.
            int next = press(current < 2 ? "→" : "←");
            assertNotEquals(current, next);
            assertNotEquals(-1, next);
            current = next;
        }
    }

    /**
     * Value 50 is half the bar, so after the drag ends the position must be half of a.wav's
     * frames: 1 s lapsed, 1 s left and 2 s total in labels 1 to 3, label 0 being the name.
     */
    @Test public void dragging_the_bar_seeks_and_labels_show_times() {
        press("▣");
        press("□");
        JSlider bar = TestUi.find(control, JSlider.class);
        bar.setValueIsAdjusting(true);
        bar.setValue(50);
        bar.setValueIsAdjusting(false);
        assertEquals(listener.get_frame_length() / 2, listener.get_frame_position());
        control.update();
        List<JLabel> labels = TestUi.all(control, JLabel.class);
        long total = (long) (IxeTime.SECONDS_TO_UNITS * 2), lapsed = (long) (IxeTime.SECONDS_TO_UNITS * 1);
        assertEquals(IxeTime.str_major(lapsed, 4), labels.get(1).getText());
        assertEquals(IxeTime.str_major(total - lapsed, 4), labels.get(2).getText());
        assertEquals(IxeTime.str_major(total, 4), labels.get(3).getText());
    }

    @Test public void following_the_bar_does_not_seek_back() {
        press("▣");
        press("□");
        // 0.257 falls between whole bar steps, so if update fed the bar's rounded value back as a
        // seek the frame position would change.
        listener.set_tracking(0.257f);
        long position = listener.get_frame_position();
        control.update();
        assertEquals(position, listener.get_frame_position());
    }

    /**
     * Expected points: gain slider 0 is -80 dB and 100 is 6 dB, pan slider 0 is -1; 25 and 75, set
     * before →, must show as -10 dB and 0.5 on the next clip.
     */
    @Test public void gain_and_pan_are_set_and_hold_for_the_next_clip() {
        List<JSlider> sliders = TestUi.all(audio, JSlider.class);
        press("▣");
        sliders.get(0).setValue(0);
        assertEquals(-80f, listener.gain_ctl.getValue(), 0.01f);
        sliders.get(0).setValue(100);
        assertEquals(6f, listener.gain_ctl.getValue(), 0.01f);
        sliders.get(1).setValue(0);
        assertEquals(-1f, listener.pan_ctl.getValue(), 0.01f);
        sliders.get(0).setValue(25);
        sliders.get(1).setValue(75);
        press("→");
        assertEquals(-10f, listener.gain_ctl.getValue(), 0.01f);
        assertEquals(0.5f, listener.pan_ctl.getValue(), 0.01f);
    }

    @Test public void mute_holds_for_the_next_clip_and_unmutes_to_the_slider_gain() {
        TestUi.all(audio, JSlider.class).get(0).setValue(75);
        press("▣");
        // The mute button shows another glyph once pressed, so unmuting looks it up by that one;
        // it must restore the gain for slider 75, 3 dB.
        press("\uD83D\uDD08");
        assertEquals(Listener.MUTE_GAIN, listener.gain_ctl.getValue(), 0.01f);
        press("→");
        assertEquals(Listener.MUTE_GAIN, listener.gain_ctl.getValue(), 0.01f);
        press("\uD83D\uDD07");
        assertEquals(3f, listener.gain_ctl.getValue(), 0.01f);
    }

    @Test public void a_mono_clip_plays_and_an_unreadable_one_leaves_nothing_playing() throws Exception {
        // Rewrites c.wav as 0.1 s mono before it is opened.
        TestUi.wav(tmp.getRoot(), "c.wav", 0.1, 1);
        assertEquals(2, press("⇥"));
        press("□");
        listener.set_tracking(0.5f);
        // b.wav becomes text, so stepping back to it fails to open and tracking must drop from 0.5
        // to 0.
        Files.writeString(data.get(1).get_file().toPath(), "not audio");
        press("←");
        assertEquals(0f, listener.get_tracking(), 0f);
    }

    @Test public void the_next_clip_releases_the_old_line_and_no_file_stays_open() throws Exception {
        press("▣");
        DataLine first = listener.dataline;
        press("→");
        assertFalse(first.isOpen());
        String folder = tmp.getRoot().getCanonicalPath();
        // Reads Linux /proc/self/fd, where each entry links to an open file; none may lie in the
        // clip folder once the next clip has started.
        for (File fd : new File("/proc/self/fd").listFiles()) assertFalse(fd.getCanonicalPath().startsWith(folder));
    }
}
