/*
 * A volume panel with a vertical gain slider, a vertical pan slider and a mute toggle. Every
 * change is forwarded straight to the shared Listener. The panel keeps no slider state of its own;
 * each change event converts the current slider position into a listener value. Its only state is
 * the mute flag.
 */
package tortadex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jallenor.Listener;

public class AudioPanel extends JPanel {
    private JSlider gain;
    private JSlider pan;
    private Listener listener;
    private CharButton btn_mute;
    private boolean is_mute;

    public AudioPanel(Listener listener) {
        super(new BorderLayout());
        gain = new JSlider();
        pan = new JSlider();
        btn_mute = new CharButton("\uD83D\uDD08");
        is_mute = false;
        this.listener = listener;

        JPanel pnl_north = new JPanel(new GridLayout(1, 2));
        JPanel pnl_center = new JPanel(new GridLayout(1, 2));
        JPanel pnl_south = new JPanel(new GridLayout(1, 2));
        gain.setOrientation(JSlider.VERTICAL);
        pan.setOrientation(JSlider.VERTICAL);
        // On the default 0 to 100 range, ticks every 50 units mark both ends and the centre. The
        // label table names only the two ends.
        pan.setMajorTickSpacing(50);
        Hashtable<Integer, JLabel> labels = new Hashtable<>();
        labels.put(0, new CharLabel("L"));
        labels.put(100, new CharLabel("R"));
        pan.setLabelTable(labels);
        pan.setPaintLabels(true);
        pan.setPaintTicks(true);
        pan.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Maps the slider linearly to -1..1 around its centre. 0 (the L label) gives -1,
                // 50 gives 0 and 100 (the R label) gives 1.
                float v = (pan.getValue() - 50) / 50.0f;
                listener.set_pan(v);
            }
        });
        gain.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The gain curve is asymmetric: the -1..0 half is scaled by 20 and the 0..1 half
                // by 6. So 25 gives -0.5 * 20 = -10, 50 gives 0 and 100 gives 6.
                float v = (gain.getValue() - 50) / 50.0f;

                if (v < 0) {
                    v *= 20.0f;
                } else {
                    v *= 6.0f;
                }

                // The lowest slider position jumps to the mute gain, -80, instead of -20.
                if (gain.getValue() == 0) {
                    v = Listener.MUTE_GAIN;
                }

                listener.set_gain(v);
            }
        });
        btn_mute.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action(0);
            }
        });

        pnl_north.add(new CharLabel("\uD83D\uDD0A", SwingConstants.CENTER));
        pnl_north.add(new CharLabel("⧗", SwingConstants.CENTER));
        pnl_center.add(gain);
        pnl_center.add(pan);
        pnl_south.add(btn_mute);
        pnl_south.add(new JLabel());

        add(pnl_north, BorderLayout.NORTH);
        add(pnl_center, BorderLayout.CENTER);
        add(pnl_south, BorderLayout.SOUTH);
    }

    /**
     * @param action 0 - mute.
     */
    public void action(int action) {
        switch (action) {
        // MUTE
        case 0:
            // The mute flag exists only in this panel and flips on each press. The listener is
            // told the new state and the button text switches glyphs. The gain slider keeps its
            // position throughout.
            is_mute = !is_mute;
            listener.set_muted(is_mute);
            btn_mute.setText(is_mute ? "\uD83D\uDD07" : "\uD83D\uDD08");
            break;
        default:
            break;
        }
    }
}
