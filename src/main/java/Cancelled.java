/*
 * A panel with no layout manager that paints the message given to set_message at the top;
 * get_message returns it.
 */
import java.awt.Graphics;

class Cancelled extends BPanel {
    private static final long serialVersionUID = 111685262832460684L;

    String themessage;

    Cancelled() {
	setLayout(null);
	}

    public void set_message(String s) {
	themessage = s;
	}

    public String get_message() {
	return themessage;
	}

    public void paint(Graphics g) {
	g.drawString( themessage, 0, 20);
	}
}
