/*
 * Checks the program's entry point three ways: the meta switch printing metadata without opening a
 * window, tag matching on arguments, and a full run in a child JVM that saves playlists when its
 * window closes.
 */
package daldanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pkg_list.ListDecoder;
import pkg_list.Lists;
import teldara.IxeMeta;
import tortadex.TestUi;

public class CoreRunTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void meta_prints_metadata_and_opens_no_window() {
        // Counted first so the last assertion can prove main made no Frame.
        int frames = Frame.getFrames().length;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to a buffer and is restored in finally, so a throwing main still leaves
        // System.out as it was.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try { CoreRun.main(new String[] { "--meta" }); }
        finally { System.setOut(out); }
        assertEquals("name: ✴Listener\ndescription: Audio player compatible with: .wav.\ntime: 1587937280\n"
                + "time-modified: 1632501760\nversion-major: 1\nversion-minor: 2\n", printed.toString(StandardCharsets.UTF_8));
        assertEquals(frames, Frame.getFrames().length);
    }

    @Test public void tags_ignore_leading_dashes_only() {
        assertTrue(IxeMeta.tag(new String[] { "x", "-fullscreen" }, "fullscreen"));
        assertTrue(IxeMeta.tag(new String[] { "meta" }, "meta"));
        // Only leading dashes are stripped and the rest must equal the tag, so neither a longer
        // word nor an inner dash matches.
        assertFalse(IxeMeta.tag(new String[] { "metadata", "me-ta" }, "meta"));
    }

    @Test public void closing_the_window_saves_playlists_and_ends_the_process() throws Exception {
        File auto = new File(tmp.getRoot(), "auto.list");
        TestUi.auto_list(auto, "A", "B");
        // Runs in the temp folder so the relative auto.list there is the one written above; errors
        // are merged into the output that is read back.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "daldanor.RunMain", "fullscreen")
                .directory(tmp.getRoot()).redirectErrorStream(true).start();
        // False means the process was still alive after 60 seconds, so closing the window did not
        // end it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String printed = new String(process.getInputStream().readAllBytes());
        assertEquals(printed, 0, process.exitValue());
        assertTrue(printed, printed.contains("fullscreen true"));
        Lists saved = ListDecoder.open(auto);
        // RunMain moved the second playlist first, so page 0 now holds B; key 0 of each page is
        // the name as auto_list wrote it.
        assertEquals("B", saved.get_all_pages().get(0).map.get(0L).str());
        assertEquals("A", saved.get_all_pages().get(1).map.get(0L).str());
    }
}
