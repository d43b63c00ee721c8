package pkg_list;

import java.util.TreeMap;

/**
 * One page of values. The map is sorted, so its values come in key order, key 0 first.
 */
public class ListPage {
    public final int id;
    public final TreeMap<Long, ListVal> map = new TreeMap<>();

    public ListPage(int id) {
        this.id = id;
    }

    public void put(long key, ListVal value) {
        map.put(key, value);
    }
}
