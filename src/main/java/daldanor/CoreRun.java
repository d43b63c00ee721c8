/*
 * Program entry point. With the meta argument tag it prints the name, description, both times and
 * the version numbers as one IxeMeta string and does nothing else. Otherwise it copies the
 * fullscreen tag into HardInfo.FULLSCREEN and constructs the Manager.
 */
package daldanor;

import teldara.IxeMeta;

public class CoreRun {
    public static void main(String[] args) {
        boolean fullscreen = IxeMeta.tag(args, "fullscreen");
        boolean meta = IxeMeta.tag(args, "meta");

        if (meta) {
            System.out.println(IxeMeta.meta(
                    "name", HardInfo.NAME,
                    "description", HardInfo.DESCRIPTION,
                    "time", "" + HardInfo.TIME,
                    "time-modified", "" + HardInfo.TIME_MODIFIED,
                    "version-major", "" + HardInfo.VERSION_MAJOR,
                    "version-minor", "" + HardInfo.VERSION_MINOR
            ));
        } else {
            HardInfo.FULLSCREEN = fullscreen;
            new Manager();
        }
    }
}
