import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

/*  This class is the base of the screens: it lays components out by position
    and takes its background colour from the applet's background parameter.
*/

public class BPanel extends Panel {
    private static final long serialVersionUID = 3950728127043617813L;

    public BPanel() {
        // With no layout manager, the bounds set by addPosition stay put. A layout manager would
        // move components on its next layout pass.
        setLayout(null);
    }

    /* Adds the component, or moves it if it is already shown. */
    public void addPosition(Component c, int x, int y, int w, int h) {
        if (c.getParent() != this)
            add(c);
        c.setBounds(x, y, w, h);
    }

    /* Sets the background from a RRGGBB hex string; null keeps the default. */
    public void initBackground(String theColor) {
        if (theColor == null)
            return;
        try {
            // The string is read as base 16, so "FF0000" gives 0xFF0000, which is red. Surrounding
            // spaces are trimmed first.
            setBackground(new Color(Integer.parseInt(theColor.trim(), 16)));
        } catch (NumberFormatException e) {
        }
    }

    /* Enter on a button has been acted on by the screen itself: it ends here. */
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.KEY_PRESS && evt.key == '\n'
                && evt.target instanceof Button)
            return true;
        return super.handleEvent(evt);
    }
}
