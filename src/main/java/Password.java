import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

/** The Password class
 *
 *  Class provides the password prompt dialog
 *
 */

class Password extends Dialog {

  private static final long serialVersionUID = 3544528619016755384L;

  // other variables
    Prompt outerparent;
    String theuser = "";
    String errmsg = "";

  // buttons
    Button OK = new Button("OK");
    Button Cancel = new Button("Cancel");

  // textfield objects
    TextField the_password = new TextField(30);

    // password constructor
    Password(Frame parent, Prompt myparent) {
      // Non modal, titled "Hello".
      super(parent, "Hello", false);
      outerparent = myparent;
    }

    // password init method
    public void init() {
      setLayout(null);
    } // end init method

    // myshow method...to show the password prompt
    public void myshow() {

      setLayout(null);

      errmsg = "";

      // show password field
      addPosition(the_password, 10, 43, 220, 20);
      the_password.setEchoChar('*');

      // show OK and Cancel buttons
      addPosition(OK, 100, 73, 60, 20);
      addPosition(Cancel, 170, 73, 60, 20);

      the_password.requestFocus();

      // show the whole thing
      super.setVisible(true);
    }

    // update(Graphics g) method
    public void update(Graphics g) {
      super.update(g);
      paint(g);
    }

    // paint method
    public void paint(Graphics g) {
      // Background follows the owning Prompt's current colour on every paint.
      this.setBackground(outerparent.m_colorBackground);

      // draw the prompt
      g.drawString("Enter the password for " + theuser, 10, 15);

      // draw error message, if any
      g.drawString(errmsg, 10, 120);
    }

    // event handler
    public boolean handleEvent(Event event) {
      // if window destroy
      if (event.id == Event.WINDOW_DESTROY) {
        System.out.println("Window Destroy");
        remove_components();
        outerparent.killme();
        return true;
      }
      // if tab
      if (event.id == Event.KEY_PRESS) {
        if (event.key == Event.TAB) {
          // Tab cycles focus through password, OK, Cancel in that order.
          if (event.target == the_password) OK.requestFocus();
          else if (event.target == OK) Cancel.requestFocus();
          else the_password.requestFocus();
        } else if (event.key == Event.ENTER) {
          // if a button has focus
          if (event.target instanceof Button) {
            if (event.target == Cancel) action(event, "Cancel");
            else action(event, "OK");
          } else {
            // if it's anything other than the button
            // make it as if it were the OK press
            event.target = OK;
            action(event, "OK");
          }
        }
      }
      return super.handleEvent(event);
    }
    // action event handler
    public boolean action(Event event, Object what) {

      String label;

      if (event.target instanceof Button) {
        label = (String)what;
        if (label.equals("Cancel")) {
          remove_components();
          outerparent.killme();
        } else if (label.equals("OK")) {
          // Disabled while the password is checked so repeated presses are ignored; re-enabled on
          // both outcomes.
          setEnabled(false);
          // check the password here
          if (outerparent.goptions.check_password(the_password.getText())) {
            outerparent.password = the_password.getText();
            setEnabled(true);
            outerparent.killme();
            outerparent.goptions.password_ok();
          } else {
            setEnabled(true);
          }
        }
      }
    return true;
    }

    // do_error method
    public void do_error(String myerror) {
      setEnabled(true);
      errmsg = myerror;
      // Enlarges the dialog to 240 by 155 so the error line drawn at y 120 is visible.
      setBounds(getBounds().x, getBounds().y, 240, 155);
      the_password.setText("");
      the_password.requestFocus();
      repaint();
    }

    // remove_components() method
    private void remove_components() {
      remove(the_password);
      remove(OK);
      remove(Cancel);
    }

    // setuser() method
    public void setuser(String info) {
      theuser = info;
    }

    // addPosition() method
    private void addPosition(Component comp,
			   int x, int y, int w, int h) {
      // Hidden while added and positioned so it does not appear at its old bounds first.
      comp.setVisible(false);
      add(comp);
      comp.setBounds(x, y, w, h);
      comp.setVisible(true);
      if (comp instanceof Button ||
         comp instanceof Label ||
         comp instanceof Checkbox)
        comp.setBackground(this.getBackground());
      else
        comp.setBackground(Color.white);
    }
} // end Password class
