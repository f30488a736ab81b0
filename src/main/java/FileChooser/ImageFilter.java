package FileChooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the image files a map can be loaded from: BMP, the BMP-encoded ".antmap"
 * files written by Save Map, and the lossless formats ImageIO reads (PNG, GIF).
 */
public class ImageFilter extends FileFilter {

    static final String[] EXTENSIONS = {"bmp", "antmap", "png", "gif"};

    /**
     * Returns the lower-case extension of the file name, or null when it has none.
     */
    static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return (i > 0 && i < name.length() - 1) ? name.substring(i + 1).toLowerCase() : null;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String ext = getExtension(f);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return "Maps (*.bmp, *.antmap, *.png, *.gif)";
    }
}
