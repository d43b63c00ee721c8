/*
 * Runs the window from a one-thread scheduler that calls run every 100 ms, starting at once. Each
 * tick either refreshes the window or, once a close was requested, tries to stop it, then
 * autosaves, cancels the repeating task and exits the JVM.
 */
package daldanor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tortadex.Window;

import teldara.IxeDialog;

public class Manager implements Runnable {
    private final ScheduledExecutorService scheduler;
    private final ScheduledFuture<?> scheduler_handle;
    private final Window window;

    public Manager() {
        scheduler = Executors.newScheduledThreadPool(1);
        window = new Window(HardInfo.NAME);
        // The dialog window is assigned before the first tick is scheduled, so it is already set
        // when run first executes.
        IxeDialog.DialogWindow = window;

        scheduler_handle = scheduler.scheduleAtFixedRate(this, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        if (window.request_close) {

            // If stop returns false, request_close stays set and the window is not updated. The
            // next tick tries to stop it again.
            if (window.stop()) {
                window.autosave();
                scheduler_handle.cancel(true);
                System.exit(0);
            }
        } else {
            window.update();
        }
    }
}
