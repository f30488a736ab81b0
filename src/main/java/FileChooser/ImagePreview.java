package FileChooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessory of a file chooser: shows a thumbnail of the selected image file. ImageIO reads the
 * content, so BMP-encoded ".antmap" files are shown too.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

    private static final int SIZE = 100;

    private Image thumbnail = null;

    public ImagePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(SIZE, SIZE));
        fc.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
            // Cleared first, so a deselected, unreadable or non-image file shows nothing instead
            // of the previous thumbnail.
            thumbnail = null;
            File file = (File) e.getNewValue();
            if (file != null && file.isFile()) {
                try {
                    // Reads the file's content whatever its extension.
                    BufferedImage img = ImageIO.read(file);
                    // ImageIO.read returns null when no installed reader knows the format.
                    if (img != null) {
                        // Scaled without smoothing so each map cell stays a sharp block.
                        double f = (double) (SIZE - 10) / Math.max(img.getWidth(), img.getHeight());
                        // f leaves a 5-pixel margin on each side: a 200 x 50 image gives f = 0.45
                        // and a 90 x 22 thumbnail. Math.max keeps each side at least 1 pixel,
                        // because getScaledInstance rejects a zero size.
                        thumbnail = img.getScaledInstance(Math.max(1, (int) (img.getWidth() * f)),
                                Math.max(1, (int) (img.getHeight() * f)), Image.SCALE_FAST);
                    }
                } catch (Exception ex) {
                    thumbnail = null;
                }
            }
            // Repaints even when the thumbnail was cleared, so the old one disappears.
            repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        if (thumbnail != null) {
            // Drawn at 5, 5 to match the margin left by the scale factor.
            g.drawImage(thumbnail, 5, 5, this);
        }
    }
}
