package teldara;

public class IxeMeta
{
    // -- returns if one of args is tag, leading dashes ignored: meta, -meta and --meta all count
    public static boolean tag(String[] args, String tag)
    {
        for (String arg : args) if (arg.replaceFirst("^-+", "").equals(tag)) return true;
        return false;
    }

    // -- one "key: value" line for each pair of arguments, in the given order
    public static String meta(String... pairs)
    {
        String meta = "";
        for (int i = 0; i + 1 < pairs.length; i += 2) meta += (i == 0 ? "" : "\n") + pairs[i] + ": " + pairs[i + 1];
        return meta;
    }
}
