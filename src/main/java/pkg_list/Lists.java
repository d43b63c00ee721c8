package pkg_list;

import java.util.ArrayList;

/**
 * Pages in the order they were added.
 */
public class Lists {
    private final ArrayList<ListPage> pages = new ArrayList<>();

    public void add_page(ListPage page) {
        pages.add(page);
    }

    public ArrayList<ListPage> get_all_pages() {
        return pages;
    }
}
