/*
 * Swing panel for editing ant speed as a whole-number percentage of AntOptions.antSpeedFactor,
 * with a disabled text field mirroring a 0 to 500 slider. Slider changes rewrite the field's text
 * at once but reach the parent frame's stateChanged only when dragging ends. Action events clamp a
 * typed value onto the slider, then go to the parent's actionPerformed.
 */
package graphicInterface;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import options.AntOptions;

public class AntTools extends JPanel implements ActionListener, ChangeListener {
    /**
     * Slider bounds in percent: with the factor scaled by 100, a value of 150 stands for a factor
     * of 1.5.
     */
    static final int ANTSPEED_MIN = 0;
    static final int ANTSPEED_MAX = 500;

    private myMainFrame parent;
    private JPanel antSpeedEditPanel;
    private JPanel antSpeedSliderPanel;

    private JTextField antSpeedEdit;
    public JSlider antSpeedSlider;

    /**
     * Buttons from createButton, keyed by their caption, which is also their action command.
     */
    private HashMap<String, JButton> buttons;

    public AntTools(myMainFrame parent) {
        this.parent = parent;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        antSpeedEditPanel = new JPanel();
        antSpeedSliderPanel = new JPanel();
        antSpeedEditPanel.setLayout(new FlowLayout());
        antSpeedSliderPanel.setLayout(new FlowLayout());

        buttons = new HashMap<>();

        createComponents();
    }

    /**
     * The caption is both map key and action command, so a second button with the same caption
     * replaces the first in the map. A negative keyEvent skips the mnemonic, and an empty
     * description skips the accessible description.
     */
    private void createButton(String caption, int keyEvent, int x, int y, int width, int height, String description) {
        JButton b = new JButton(caption);
        buttons.put(caption, b);
        b.setActionCommand(caption);
        b.setLocation(x, y);
        b.setSize(width, height);
        b.setVerticalTextPosition(AbstractButton.CENTER);
        b.setHorizontalTextPosition(AbstractButton.CENTER);
        if (keyEvent > -1) {
            b.setMnemonic(keyEvent);
        }
        if (description.compareTo("") != 0) {
            b.getAccessibleContext().setAccessibleDescription(description);
        }
    }

    private void createComponents() {
        JLabel antSpeedLabel = new JLabel("Change ant speed ");
        Font font = new Font("Arial", Font.ITALIC, 12);
        // Shows the factor as a rounded percentage, so a factor of 1.25 shows as 125.
        antSpeedEdit = new JTextField(String.valueOf((int) Math.round(100 * AntOptions.antSpeedFactor)));
        antSpeedLabel.setFont(font);
        antSpeedEdit.setEnabled(false);
        antSpeedEditPanel.add(antSpeedLabel);
        antSpeedEditPanel.add(antSpeedEdit);
        antSpeedEditPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // JSlider throws IllegalArgumentException if this start value lies outside 0 to 500, so a
        // factor of 6.0 (600) fails here.
        antSpeedSlider = new JSlider(JSlider.HORIZONTAL, ANTSPEED_MIN, ANTSPEED_MAX, (int) Math.round(100 * AntOptions.antSpeedFactor));
        antSpeedSlider.setMajorTickSpacing(50);
        antSpeedSlider.setMinorTickSpacing(10);
        antSpeedSlider.setPaintTicks(true);
        antSpeedSlider.setPaintLabels(false);
        antSpeedSlider.setSnapToTicks(false);
        antSpeedSliderPanel.add(antSpeedSlider);
        antSpeedSliderPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.add(antSpeedEditPanel);
        this.add(antSpeedSliderPanel);

        antSpeedSlider.addChangeListener(this);
    	antSpeedEdit.addActionListener(this);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		if ("antSpeedEdit".equals(e.getActionCommand())) {
			JTextField source = (JTextField) e.getSource();
			// Non-numeric text such as "abc" throws NumberFormatException, so neither the slider
			// update nor the forwarding below runs.
			int speed = Integer.valueOf(source.getText());
			// Clamps typed values into the slider range, so 600 becomes 500 and -5 becomes 0.
			speed = Math.min(ANTSPEED_MAX, speed);
			speed = Math.max(ANTSPEED_MIN, speed);
			// A changed value fires stateChanged, which writes the clamped number back into the
			// field and notifies the parent.
			antSpeedSlider.setValue(speed);
		}
        // Every action event goes to the parent, whatever its command.
        parent.actionPerformed(e);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == antSpeedSlider) {
            JSlider source = (JSlider)e.getSource();
            antSpeedEdit.setText(String.valueOf(source.getValue()));
            // While dragging, only the field follows the slider, and the parent hears once on
            // release.
            if (!source.getValueIsAdjusting()) {
                //the slider is done moving
                parent.stateChanged(e);
            }
        }
    }
}
