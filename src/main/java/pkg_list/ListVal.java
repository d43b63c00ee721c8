package pkg_list;

import java.nio.charset.StandardCharsets;

/**
 * A typed value: its type and its raw bytes.
 */
public class ListVal {
    public enum VALTYPE { UTF8 }

    public final VALTYPE type;
    public final byte[] bytes;

    public ListVal(VALTYPE type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    /**
     * @return The bytes as UTF-8 text.
     */
    public String str() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
