/*
 * Shows the names from a shared list of Playlist objects in a scrolling JList. The user's choice
 * is published through request_index_change. update rebuilds the model only when its size differs
 * from the list size.
 */
package tortadex;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pkg_data.Playlist;

public class IndexPanel extends JPanel {
    /**
     * Starts at -1. It is overwritten after every finished selection change and never reset by
     * this class.
     */
    public int request_index_change;
    private DefaultListModel model;
    private ArrayList<Playlist> data;
    private JList list;

    public IndexPanel(ArrayList<Playlist> data) {
        super(new BorderLayout());
        request_index_change = -1;
        model = new DefaultListModel();
        list = new JList(model);
        this.data = data;

        JScrollPane scroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still changing are skipped, so only the
                // final index is published. getSelectedIndex returns -1 when the selection is
                // empty.
                if (!e.getValueIsAdjusting()) {
                    request_index_change = list.getSelectedIndex();
                }
            }
        });

        add(new JLabel("Playlists", JLabel.CENTER), BorderLayout.NORTH);
        add(scroller, BorderLayout.CENTER);
    }

    public void update() {
        // Only a change in count triggers a rebuild. Renaming a playlist therefore leaves the old
        // name shown until update_list is called directly.
        if (model.size() != data.size()) {
            update_list();
        }
    }

    public void update_list() {
        // The model is rebuilt from scratch, so its element order always matches the list indices
        // that get_data uses.
        model.clear();

        if (!data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                model.addElement(data.get(i).get_name());
            }
        }

        list.validate();
    }

    public int get_selected() {
        return list.getSelectedIndex();
    }

    public void set_selected(int index) {
        list.setSelectedIndex(index);
    }

    public Playlist get_data(int index) {
        return data.get(index);
    }
}
