package pkg_list;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Writes each page as its id and value count, then each value as key, type ordinal (one byte),
 * byte length and bytes. The pages run to the end of the file.
 */
public class ListEncoder {
    /**
     * @param append False replaces the file's content.
     */
    public static void open(File file, boolean append, Lists lists) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, append)))) {
            for (ListPage page : lists.get_all_pages()) {
                out.writeInt(page.id);
                out.writeInt(page.map.size());
                for (Map.Entry<Long, ListVal> entry : page.map.entrySet()) {
                    out.writeLong(entry.getKey());
                    out.writeByte(entry.getValue().type.ordinal());
                    out.writeInt(entry.getValue().bytes.length);
                    out.write(entry.getValue().bytes);
                }
            }
        }
    }
}
