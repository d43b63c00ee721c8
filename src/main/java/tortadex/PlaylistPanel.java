/*
 * Scrolling, sortable playlist table that also accepts dropped files. reset must be given a
 * Playlist before any drop, because drop hands each file to that playlist's add_file. The
 * selection is in view order and the model works in model order, so action converts both ways
 * before moving a row and reselecting it.
 */
package tortadex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import pkg_data.Playlist;

public class PlaylistPanel extends JPanel implements DropTargetListener {

	private PlaylistModel table_model;
	private JTable table;
	/**
	 * Preferred widths in pixels. Each minimum is the smaller of the width and 50: 15 and 30 keep
	 * their size, while 400 and 200 can shrink to 50.
	 */
	private int[] col_width = { 15, 30, 400, 200 };

	private Playlist playlist = null;

	public PlaylistPanel() {
		setLayout(new BorderLayout());

		// The panel is its own listener, and true makes the target active at once.
		DropTarget dt = new DropTarget (this, DnDConstants.ACTION_COPY_OR_MOVE, this, true, null);
		setDropTarget(dt);

		this.table_model = new PlaylistModel();
		this.table = new JTable(table_model);
		// Columns keep their set widths, and the horizontal scrollbar appears once their sum
		// exceeds the view.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Sorting makes view rows differ from model rows; column 0 is then made unsortable.
		this.table.setAutoCreateRowSorter(true);
		TableColumn column = null;
		for(int i = 0; i < table_model.col_nb; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(col_width[i]);
			column.setMinWidth(col_width[i] < 50 ? col_width[i] : 50);
		}

		align_fix();

		JScrollPane scroller = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.table.setFillsViewportHeight(true);

		((DefaultRowSorter<?, ?>) this.table.getRowSorter()).setSortable(0, false);

		add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Right-aligns the number column and centres the time column; the others keep their default
	 * renderers.
	 */
	private void align_fix() {
		DefaultTableCellRenderer right = new DefaultTableCellRenderer();
		right.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		table.getColumnModel().getColumn(1).setCellRenderer(right);
		DefaultTableCellRenderer center = new DefaultTableCellRenderer();
		center.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		table.getColumnModel().getColumn(3).setCellRenderer(center);
	}

	public int get_selected_row() {
		return table.getSelectedRow();
	}

	public void reset(Playlist playlist) {
		this.playlist = playlist;
		table_model.reset(playlist);
	}

	public PlaylistModel get_table_model() {
		return this.table_model;
	}

	public JTable get_table() {
		return this.table;
	}

	public void action(int action) {
		// With no selection, the selected row is -1 and the model returns -1, so the selection
		// stays as it is. The table may be sorted, so view rows and model indices are converted.
		int row = get_selected_row();
		int index = table_model.action(row == -1 ? -1 : table.convertRowIndexToModel(row), action);
		if(index != -1) {
			index = table.convertRowIndexToView(index);
			table.setRowSelectionInterval(index, index);
		}
	}

	/* ------------------- ------------------------------------------------------------- ------------------------------ */
	/* ------------------- --                                                          -- ------------------------------ */
	/* ------------------- --                     DropTargetListener methods           -- ------------------------------ */
	/* ------------------- --                                                          -- ------------------------------ */
	/* ------------------- ------------------------------------------------------------- ------------------------------ */

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// A red raised border marks the panel as a drop target while a drag is over it; dragExit
		// or drop removes it.
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.RED.brighter(), Color.RED.darker()));
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {}

	@Override
	public void dragExit(DropTargetEvent dte) {
		setBorder(null);
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		// The dragEnter highlight is cleared first, whether or not the drop succeeds.
		setBorder(null);
		try {
			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			// A file manager may offer its files as a list alone; else the dropped text is split on
			// line breaks, and each line is taken as one file path.
			Transferable data = dtde.getTransferable();
			String[] text = data.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
					? ((List<?>) data.getTransferData(DataFlavor.javaFileListFlavor)).stream().map(String::valueOf).toArray(String[]::new)
					: ((String) data.getTransferData(DataFlavor.stringFlavor)).split("\n");
			// Only if add_file grew the list this model reads are the new rows announced; for 3
			// rows before and 2 added, rows 3 to 4.
			int data_size = table_model.get_data().size();
			for(int i = 0; i < text.length; i++) {
				playlist.add_file(new File(text[i]));
			}
			dtde.dropComplete(true);
			if(data_size < table_model.get_data().size()) {
				table_model.fireTableRowsInserted(data_size, table_model.get_data().size() - 1);
			}
		} catch (UnsupportedFlavorException e) {
			// On either failure the trace is printed and the drop is reported as failed.
			e.printStackTrace();
			dtde.dropComplete(false);
		} catch (IOException e) {
			e.printStackTrace();
			dtde.dropComplete(false);
		}

	}

}
