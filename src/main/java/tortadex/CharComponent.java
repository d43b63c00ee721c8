/*
 * Constants shared by the Char widgets: the look-and-feel label font in plain style at size 32,
 * and zero insets.
 */
package tortadex;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

public interface CharComponent {
    Font font = new Font(UIManager.getFont("Label.font").getFontName(), 0, 32);
    Insets insets = new Insets(0, 0, 0, 0);
}
