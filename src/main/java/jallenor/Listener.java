/*
 * Holds one audio line with its gain and pan controls and the frame count, rate and duration that
 * a subclass sets on load. The setters store gain, pan and mute even while no control exists, so a
 * later load can apply them again. Playback calls do nothing, and position queries return zero,
 * while no line is open.
 */
package jallenor;

import java.io.File;

import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

public class Listener
{
    /**
     * Written to the gain control in place of the stored gain while muted, so unmuting restores
     * the earlier level.
     */
    public static final float MUTE_GAIN = -80.0f;

    protected boolean is_muted;
    protected DataLine dataline;

    protected FloatControl gain_ctl;
    protected FloatControl pan_ctl;
    protected float gain;
    protected float pan;

    protected float frame_rate;
    protected long frame_length;
    protected double duration;

    public Listener()
    {
        is_muted = false;
        dataline = null;

        gain_ctl = null;
        pan_ctl = null;
        gain = 0.0f;
        pan = 0.0f;

        frame_rate = 0f;
        frame_length = 0;
        duration = 0;
    }

    /**
     * Does nothing here; a subclass opens the line and fills the control and frame fields.
     */
    public void load(File input) { }

    public void set_gain(float gain)
    {
        this.gain = gain;
        if (gain_ctl != null) gain_ctl.setValue(is_muted ? MUTE_GAIN : gain);
    }

    public void set_pan(float pan)
    {
        this.pan = pan;
        if (pan_ctl != null) pan_ctl.setValue(pan);
    }

    public void set_muted(boolean is_muted)
    {
        this.is_muted = is_muted;
        if (gain_ctl != null) gain_ctl.setValue(is_muted ? MUTE_GAIN : gain);
    }

    public void start() { if (dataline != null) dataline.start(); }
    public void stop() { if (dataline != null) dataline.stop(); }
    public void kill()
    {
        if (dataline != null)
        {
            dataline.stop();
            dataline.flush();
            dataline.drain();
            // The line is released, so a load that fails leaves no line to restart.
            dataline.close();
            dataline = null;
        }
    }

    /**
     * Returns the fraction of the clip played, from 0 toward 1; e.g. frame 22050 of 44100 gives
     * 0.5.
     */
    public float get_tracking() { return dataline != null && frame_length > 0 ? (float)get_frame_position() / frame_length : 0f; }

    public void set_tracking(float track) { }

    public long get_frame_position() { return dataline == null ? 0 : dataline.getFramePosition(); }

    public long get_frame_length() { return frame_length; }

    public double get_duration() { return duration; }

    public float get_frame_rate() { return frame_rate; }
}
