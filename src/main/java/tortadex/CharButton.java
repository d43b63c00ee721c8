/*
 * A JButton with the shared size-32 font and zero margins.
 */
package tortadex;

import javax.swing.JButton;

public class CharButton extends JButton implements CharComponent {
    public CharButton(String txt) {
        super(txt);
        setMargin(insets);
        setFont(font);
    }
}
