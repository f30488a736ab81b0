package FileChooser;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Gives the map files shown by the chooser a readable type description; other files keep the
 * look and feel's default.
 */
public class ImageFileView extends FileView {

    /**
     * The look and feel describes any file for which this returns null.
     */
    public String getTypeDescription(File f) {
        String ext = ImageFilter.getExtension(f);
        if ("antmap".equals(ext)) {
            return "Ant map";
        }
        if (ImageFilter.isMap(f)) {
            // isMap has already ruled out a null ext, so toUpperCase cannot throw here; for
            // example "x.png" gives "PNG image".
            return ext.toUpperCase() + " image";
        }
        // Null keeps the look and feel's own description for folders and other files.
        return null;
    }
}
