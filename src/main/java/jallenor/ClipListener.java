package jallenor;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

import teldara.IxeTime;

public class ClipListener extends Listener
{
    /**
     * Returns 0 when the file cannot be read as audio. The result is scaled by the same factor as
     * IxeTime.
     */
    public static double read_duration(File file)
    {
        double duration = 0;
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(file))
        {
            AudioFormat format = stream.getFormat();
            duration = IxeTime.SECONDS_TO_UNITS * ((double)stream.getFrameLength() / format.getFrameRate());
        }
        catch (Exception e) { }
        return duration;
    }

    @Override public void load(File input)
    {
        // Stops and releases the previous line before opening a new one.
        kill();
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(input))
        {
            AudioFormat format = stream.getFormat();
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            Clip clip = (Clip) AudioSystem.getLine(info);
            clip.start();
            // dataline is set only after a new line is obtained.
            dataline = clip;
            frame_length = stream.getFrameLength();
            frame_rate = format.getFrameRate();
            duration = IxeTime.SECONDS_TO_UNITS * ((double)frame_length / frame_rate);
            clip.open(stream);
        }
        catch (Exception e) { e.printStackTrace(); }

        if (dataline != null)
        {
            gain_ctl = (FloatControl) dataline.getControl(FloatControl.Type.MASTER_GAIN);
            // A mono line has no pan control.
            pan_ctl = dataline.isControlSupported(FloatControl.Type.PAN) ? (FloatControl) dataline.getControl(FloatControl.Type.PAN) : null;
            // The stored gain (or mute) and pan hold for the new line too.
            set_gain(gain);
            set_pan(pan);
            dataline.start();
        }

    }

    @Override public void set_tracking(float track)
    {
        // track is a fraction of the clip. For example, 0.5 of 44100 frames seeks to frame 22050.
        if (dataline != null) ((Clip)dataline).setFramePosition((int)(track * frame_length));
    }
}
