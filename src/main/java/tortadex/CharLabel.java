/*
 * A JLabel using the shared size-32 font, with or without a horizontal alignment.
 */
package tortadex;

import javax.swing.JLabel;

public class CharLabel extends JLabel implements CharComponent {
    public CharLabel(String txt) {
        super(txt);
        setFont(font);
    }

    public CharLabel(String txt, int alignment) {
        super(txt, alignment);
        setFont(font);
    }
}
