package gui;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: runs a GUI action on the event thread and answers the option dialogs it opens, and
 * reads the private fields of the frames under test.
 */
public class Dialogs {

    /**
     * Runs the action on the event thread; each option dialog it opens gets the value the answer
     * function returns for its pane, and each file chooser is cancelled. Returns the messages of
     * the option dialogs that were answered.
     */
    public static List<String> answering(Runnable action, Function<JOptionPane, Object> answer) throws Exception {
        List<String> messages = new ArrayList<String>();
        // The action blocks the event thread, so a second thread polls for dialogs; its
        // invokeAndWait runs inside the modal dialog's own event loop.
        Thread answerer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing()
                                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                                ((JFileChooser) ((JDialog) w).getContentPane().getComponent(0)).cancelSelection();
                            } else if (w instanceof JDialog && w.isShowing()) {
                                JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                                messages.add(String.valueOf(pane.getMessage()));
                                // The dialog call returns the pane's value, so the value is set
                                // before the window is disposed.
                                pane.setValue(answer.apply(pane));
                                w.dispose();
                            }
                        }
                    });
                    Thread.sleep(50);
                } catch (Exception e) {
                    // Interrupting the sleep or the wait ends the loop here, and any other
                    // exception also stops the answering.
                    return;
                }
            }
        });
        answerer.start();
        try {
            SwingUtilities.invokeAndWait(action);
        } finally {
            // This runs even if the action throws. Joining means no answerer outlives the call,
            // and messages is complete when it is read.
            answerer.interrupt();
            answerer.join();
        }
        return messages;
    }

    public static List<String> closing(Runnable action) throws Exception {
        return answering(action, pane -> JOptionPane.CLOSED_OPTION);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees only one class, so the search walks up the superclasses, and the
        // nearest declaration wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
