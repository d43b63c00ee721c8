package pkg_list;

import java.nio.charset.Charset;

public class ListVals {
    /**
     * @return The bytes of value in the given charset.
     */
    public static byte[] parseBytes_str(String value, Charset charset) {
        return value.getBytes(charset);
    }
}
