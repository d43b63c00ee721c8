/*
 * Loads the whole file into memory and rebuilds pages in file order, each an id, a value count and
 * that many key, type, length and byte records.
 */
package pkg_list;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads back what ListEncoder wrote. A file cut short or holding other bytes throws an
 * IOException.
 */
public class ListDecoder {
    public static Lists open(File file) throws IOException {
        Lists lists = new Lists();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        // On a byte-array stream available() is the count of unread bytes, so the loop stops
        // exactly at the end; a page cut inside a header fails in readInt with EOFException.
        while (in.available() > 0) {
            ListPage page = new ListPage(in.readInt());
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                long key = in.readLong();
                int type = in.readUnsignedByte();
                int length = in.readInt();
                // Rejects an unknown type ordinal, and a length that is negative or longer than
                // the bytes left, before any array is made from it.
                if (type >= ListVal.VALTYPE.values().length || length < 0 || length > in.available()) {
                    throw new IOException("Not a list file: " + file);
                }
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                page.put(key, new ListVal(ListVal.VALTYPE.values()[type], bytes));
            }
            lists.add_page(page);
        }
        return lists;
    }
}
