/*
 * Builds the menu bar for a Window: File, Window, Playlist, Clip and Playback menus, then a
 * version label at the right edge. No listener does the work itself. Each one sets request fields
 * on the window, writes HardInfo.FULLSCREEN, calls load_clips, or calls playlist_action,
 * clip_action, control_action or audio_action with an integer code. The meaning of every code
 * lives in those Window methods. All menus are built once in the constructor, and the order of the
 * calls there is the left-to-right order on the bar.
 */
package tortadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import daldanor.HardInfo;

public class Menubar extends JMenuBar {
	/**
	 * Set once in the constructor; every listener reads it through this instance when its item
	 * fires, so it must not be null.
	 */
	private Window window;

	/**
	 * parent must be the window that handles the request fields and action codes; it is stored
	 * before any menu is built.
	 */
	public Menubar(Window parent) {
		this.window = parent;
		gen_file_menu();
		gen_window_menu();
		gen_playlist_menu();
		gen_clip_menu();
		gen_playback_menu();
		// Added last because the glue inside build_version_label takes the free width left after
		// every menu, which places the label at the right end.
		build_version_label();
	}
	
	/* ------------------- ----------------------------------------------- -------------------- */
	/* ------------------- ----------------------------------------------- -------------------- */
	/* ------------------- --                                             -- -------------------- */
	/* ------------------- --                   METHODS                   -- -------------------- */
	/* ------------------- --                                             -- -------------------- */
	/* ------------------- ----------------------------------------------- -------------------- */
	/* ------------------- ----------------------------------------------- -------------------- */
	
	private void gen_file_menu() {
		JMenu m_file = new JMenu("File");
		JMenuItem mi_file_exit = new JMenuItem("Exit program");
		mi_file_exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exit closes nothing here; it only sets the window's request_close field and
				// leaves the closing to the code that reads it.
				window.request_close = true;
			}
		});
		// Ctrl+Esc fires Exit without opening the menu, since Swing handles menu-bar accelerators
		// for the whole window.
		mi_file_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.CTRL_DOWN_MASK));
		m_file.add(mi_file_exit);
		this.add(m_file);
	}
	
	private void gen_window_menu() {
		JMenu menu = new JMenu("Window");
		// Declared final so the anonymous listener below can read its state.
		final JCheckBoxMenuItem mi_fullscreen = new JCheckBoxMenuItem("Fullscreen");
		// The tick starts from the shared static HardInfo.FULLSCREEN, so it shows the stored
		// setting at the time the bar is built.
		mi_fullscreen.setSelected(HardInfo.FULLSCREEN);

		mi_fullscreen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Swing has already toggled the tick when the listener runs, so getState gives the
				// new value; it is stored in the static setting before the window is asked to
				// switch.
				HardInfo.FULLSCREEN = mi_fullscreen.getState();
				window.request_fullscreen = true;
			}
		});
		mi_fullscreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_DOWN_MASK));
		
		menu.add(mi_fullscreen);

		this.add(menu);
	}
	
	/**
	 * Codes 0 to 4 follow the numbering of PlaylistModel.action's cases (0 first, 1 up, 2 down, 3
	 * last, 4 delete); 5 is add and 6 is edit. Listeners are registered in a different order from
	 * the menu layout, so it is the code, not the position, that ties an item to its action.
	 */
	private void gen_playlist_menu() {
		JMenu menu = new JMenu("Playlist");
		JMenuItem mi_add = new JMenuItem("Add..");
		JMenuItem mi_edit = new JMenuItem("Edit..");
		JMenuItem mi_first = new JMenuItem("Move first");
		JMenuItem mi_up = new JMenuItem("Move up");
		JMenuItem mi_down = new JMenuItem("Move down");
		JMenuItem mi_last = new JMenuItem("Move last");
		JMenuItem mi_delete = new JMenuItem("Delete");
		
		mi_first.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(0);
			}
		});
		
		mi_up.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(1);
			}
		});
		
		mi_down.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(2);
			}
		});
		
		mi_last.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(3);
			}
		});
		
		mi_delete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(4);
			}
		});
		
		mi_add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(5);
			}
		});
		
		mi_edit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.playlist_action(6);
			}
		});
		
		// Only Add has a shortcut, Ctrl+P; edit, the moves and delete are reached through the menu
		// alone.
		mi_add.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
		
		// Layout is add and edit, then the four moves, then delete, each group set off by a
		// separator.
		menu.add(mi_add);
		menu.add(mi_edit);
		menu.addSeparator();
		menu.add(mi_first);
		menu.add(mi_up);
		menu.add(mi_down);
		menu.add(mi_last);
		menu.addSeparator();
		menu.add(mi_delete);
		
		add(menu);
	}
	
	/**
	 * Clip codes 0 to 4 are first, up, down, last and remove, the same order as the playlist menu;
	 * adding clips is a direct load_clips call instead of a code.
	 */
	private void gen_clip_menu() {
		JMenu menu = new JMenu("Clip");
		JMenuItem mi_add = new JMenuItem("Add clips...");
		JMenuItem mi_first = new JMenuItem("Move first");
		JMenuItem mi_up = new JMenuItem("Move up");
		JMenuItem mi_down = new JMenuItem("Move down");
		JMenuItem mi_last = new JMenuItem("Move last");
		JMenuItem mi_remove = new JMenuItem("Remove");

		mi_add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.load_clips();
			}
		});

		mi_first.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.clip_action(0);
			}
		});

		mi_up.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.clip_action(1);
			}
		});

		mi_down.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.clip_action(2);
			}
		});

		mi_last.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.clip_action(3);
			}
		});

		mi_remove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.clip_action(4);
			}
		});
		
		// Ctrl+L adds clips, and the key row Ctrl+A, S, D, F moves the selected clip first, up,
		// down and last; Remove has no shortcut.
		mi_add.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
		mi_first.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
		mi_up.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		mi_down.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
		mi_last.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		
		menu.add(mi_add);
		menu.addSeparator();
		menu.add(mi_first);
		menu.add(mi_up);
		menu.add(mi_down);
		menu.add(mi_last);
		menu.addSeparator();
		menu.add(mi_remove);
		add(menu);
	}
	
	/**
	 * Codes 0 to 7 go to control_action: play/pause, stop, the four select moves, loop and
	 * shuffle; mute goes to audio_action with code 0. Loop, shuffle and mute are check boxes whose
	 * tick Swing toggles on each click, while their listeners send only the code.
	 */
	private void gen_playback_menu() {
		JMenu menu = new JMenu("Playback");
		JMenuItem mi_play = new JMenuItem("Play/Pause");
		JMenuItem mi_stop = new JMenuItem("Stop");
		JMenuItem mi_first = new JMenuItem("Select first");
		JMenuItem mi_previous = new JMenuItem("Select previous");
		JMenuItem mi_next = new JMenuItem("Select next");
		JMenuItem mi_last = new JMenuItem("Select last");
		JCheckBoxMenuItem mi_loop = new JCheckBoxMenuItem("Loop");
		JCheckBoxMenuItem mi_shuffle = new JCheckBoxMenuItem("Shuffle");
		JCheckBoxMenuItem mi_mute = new JCheckBoxMenuItem("Mute");

		mi_play.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(0);
			}
		});

		mi_stop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(1);
			}
		});

		mi_first.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(2);
			}
		});

		mi_previous.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(3);
			}
		});

		mi_next.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(4);
			}
		});

		mi_last.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(5);
			}
		});

		mi_loop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(6);
			}
		});

		mi_shuffle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.control_action(7);
			}
		});

		mi_mute.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.audio_action(0);
			}
		});
		
		// Ctrl+9 and Ctrl+0 play and stop, Ctrl+1 to Ctrl+4 select first, previous, next and last,
		// and Ctrl+Q, W and M toggle loop, shuffle and mute. No key here repeats one used
		// elsewhere on this bar, so a new shortcut should be checked against all the menus.
		mi_play.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_DOWN_MASK));
		mi_stop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK));
		mi_first.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK));
		mi_previous.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK));
		mi_next.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK));
		mi_last.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_DOWN_MASK));
		mi_loop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
		mi_shuffle.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
		mi_mute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));

		menu.add(mi_play);
		menu.add(mi_stop);
		menu.addSeparator();
		menu.add(mi_first);
		menu.add(mi_previous);
		menu.add(mi_next);
		menu.add(mi_last);
		menu.addSeparator();
		menu.add(mi_loop);
		menu.add(mi_shuffle);
		menu.add(mi_mute);
		add(menu);
	}
	
	private void build_version_label() {
		// The glue stretches over the bar's free width, pushing everything added after it to the
		// right edge.
		add(Box.createHorizontalGlue());
		JLabel version_lbl = new JLabel("Version " + HardInfo.VERSION_STR);
		// The empty border puts 10 pixels on each side of the text, so it is not flush against the
		// last menu or the window edge.
		version_lbl.setBorder(new EmptyBorder(0, 10, 0, 10));
		add(version_lbl);
	}

}
