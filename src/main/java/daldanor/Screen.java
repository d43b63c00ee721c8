package daldanor;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class Screen {
    // The default screen and its size in pixels.
    public static final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    public static final int w = device.getDisplayMode().getWidth();
    public static final int h = device.getDisplayMode().getHeight();
}
