/*
 * Fixed program metadata plus one mutable setting, FULLSCREEN, which CoreRun sets at start-up.
 * TIME and TIME_MODIFIED are taken from the first and last TIMES entries, so adding an entry at
 * the end moves the modified time.
 */
package daldanor;

public class HardInfo {
    // CONSTANT SETTINGS
    public static final long[] TIMES = {
            1587937280L,
            1603272704L,
            1632501760L,
    };
    public static final long TIME = TIMES[0];
    public static final long TIME_MODIFIED = TIMES[TIMES.length - 1];
    public static final int VERSION_MAJOR = 1;
    /**
     * The minor version counts TIMES entries after the first. Three entries give 2, so VERSION_STR
     * is "1.2".
     */
    public static final int VERSION_MINOR = TIMES.length - 1;
    public static final String VERSION_STR = VERSION_MAJOR + "." + VERSION_MINOR;
    public static final String NAME = "✴Listener";
    public static final String DESCRIPTION = "Audio player compatible with: .wav.";
    public static final boolean DEBUG_MODE = false;
    public static final String AUTOLOAD = "auto.list";

    // CONFIGURATION
    public static boolean FULLSCREEN = false;
}
