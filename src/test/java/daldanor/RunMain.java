package daldanor;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import tortadex.TestUi;
import tortadex.Window;

/**
 * Started by CoreRunTest in a process of its own: runs the program, moves the second playlist
 * first, then closes the window as a user does.
 */
public class RunMain {
    public static void main(String[] args) throws Exception {
        CoreRun.main(args);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Window) {
                Window window = (Window) frame;
                System.out.println("fullscreen " + (Screen.device.getFullScreenWindow() == window));
                SwingUtilities.invokeAndWait(() -> {
                    TestUi.find(window.getContentPane(), JList.class).setSelectedIndex(1);
                    TestUi.item(window, "Playlist", "Move first").doClick();
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                });
            }
        }
    }
}
