import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;

/*  This class is the base of the applets: it lays components out by position
    and draws a border round the applet while m_bDrawRectangle is set.
*/

public class BApplet extends Applet {
    private static final long serialVersionUID = -5395627424392245671L;

    /* Draw a border rectangle round the applet. */
    public boolean m_bDrawRectangle = true;

    public void paint(Graphics g) {
        // The base class paints first, so the border is drawn over it.
        super.paint(g);
        if (m_bDrawRectangle) {
            // drawRect covers width + 1 pixels, so taking one off each side keeps the right and
            // bottom edges inside the applet.
            g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
        }
    }

    /* Adds the component, or moves it if it is already shown. */
    public void addPosition(Component c, int x, int y, int w, int h) {
        if (c.getParent() != this)
            add(c);
        c.setBounds(x, y, w, h);
    }
}
