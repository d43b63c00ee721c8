/*
 * Table model behind the playlist table, with one PlaylistData per row shown as a playing flag, a
 * number, a name and a time. It can take over a Playlist's data, append rows, delete rows and
 * reorder them. After each change it fires the matching table event so the JTable rereads. No cell
 * is editable, and action returns a row's new position so the caller can reselect it.
 */
package tortadex;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pkg_data.Playlist;

import teldara.Ixe;
import teldara.IxeTime;

public class PlaylistModel extends AbstractTableModel {

	private String[] columns = {"▣", "#", "Name", "Time"};
	/**
	 * Sample values whose classes become the column types: Boolean for column 0, which a JTable
	 * draws as a check box, and String for the rest.
	 */
	private Object[] classes = { false, "", "", "" };
	private boolean[] editable = { false, false, false, false };

	public int col_nb = columns.length;
	private ArrayList<PlaylistData> data = new ArrayList<PlaylistData>();

	public PlaylistModel() {}

	/* ------------------- ---------------------------------------------------------------------------- -------------------- */
	/* ------------------- --                                                                          -- -------------------- */
	/* ------------------- --                               AbstractTableModel methods                 -- -------------------- */
	/* ------------------- --                                                                          -- -------------------- */
	/* ------------------- ---------------------------------------------------------------------------- -------------------- */

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex >= 0 && rowIndex < data.size()) {
			switch(columnIndex) {
				case 0:
					return data.get(rowIndex).is_playing();
				case 1:
					return Ixe.rax(data.get(rowIndex).get_index());
				case 2:
					return data.get(rowIndex).get_name();
				case 3:
					// The duration is cut to a whole long before IxeTime.str_major formats it.
					return IxeTime.str_major((long) data.get(rowIndex).get_duration(), 4);
			}
		}
		return null;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if(rowIndex >= 0 && rowIndex < data.size()) {
			switch(columnIndex) {
				case 0:
					break;
				case 1:
					break;
			}
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return (column >= 0 && column < editable.length && editable[column]);
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return (this.classes[columnIndex].getClass());
	}

	/* ------------------- ---------------------------------------------------------------------------- -------------------- */
	/* ------------------- --                                                                          -- -------------------- */
	/* ------------------- --                                   Methods                                -- -------------------- */
	/* ------------------- --                                                                          -- -------------------- */
	/* ------------------- ---------------------------------------------------------------------------- -------------------- */

	public void reset(Playlist playlist) {
		if(playlist == null) {
			this.data = new ArrayList<PlaylistData>();
		} else {
			this.data = playlist.get_data();
		}
		// With a null playlist the table is emptied; either way every row is reread.
		fireTableDataChanged();
	}

	public void addRow(Object[] row) {
		// The new row's index is the list size before the add, so it matches its position.
		data.add(new PlaylistData(row, data.size()));
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void delete(int index) {
		if(index >= 0 && index < data.size()) {
			// The remaining rows keep their old index values; only action renumbers.
			data.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}

	public ArrayList<PlaylistData> get_data() {
		return this.data;
	}

	/**
	 * index is a model row and action a code 0 to 4. The row is removed and, for moves, reinserted
	 * at index2; a delete leaves index2 at -1. A move that changes nothing, an unknown code or an
	 * out-of-range row leaves the list untouched and returns -1. For example, with 5 rows, action
	 * 2 on row 1 reinserts it at 2, renumbers 0 to 4 and returns 2.
	 */
	public int action(final int index, int action) {
		int index2 = -1;
		if(index >= 0 && index < data.size()) {
			PlaylistData p = data.get(index);
			boolean change = false;
			switch (action) {
				case 0: // first
					if(index != 0) { index2 = 0; change = true; } break;
				case 1: // up
					if(index != 0) { index2 = index - 1; change = true; } break;
				case 2: // down
					if(index != data.size() - 1) { index2 = index + 1; change = true; } break;
				case 3: // last
					if(index != data.size() - 1) { index2 = data.size() - 1; change = true; } break;
				case 4: // delete
					change = true; break;
			}
			if(change) {
				data.remove(index);
				if(index2 != -1) {
					data.add(index2, p);
				}
				// Renumbering keeps every index equal to its position, which column 1 displays.
				for(int i = 0; i < data.size(); i++) {
					data.get(i).set_index(i);
				}
				fireTableDataChanged();
			}
		}
		return index2;
	}
}
