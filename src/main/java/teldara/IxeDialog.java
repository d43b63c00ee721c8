package teldara;

import java.awt.Component;

import javax.swing.JOptionPane;

public class IxeDialog
{
    // -- parent of every dialog; null until the window is built
    public static Component DialogWindow = null;

    public static void error(String message)
    {
        JOptionPane.showMessageDialog(DialogWindow, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    // -- returns the text typed, or null on Cancel
    public static String input(String title, String message) { return input(title, message, ""); }
    public static String input(String title, String message, String value)
    {
        return (String) JOptionPane.showInputDialog(DialogWindow, message, title, JOptionPane.QUESTION_MESSAGE, null, null, value);
    }
}
