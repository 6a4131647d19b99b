/*
 * Non-modal AWT dialog that shows an error message word-wrapped over five centred labels, with an
 * OK button beneath them. Callers fill the text with setlabel and then display it with myshow,
 * which places every control at fixed pixel positions. Pressing OK or closing the window calls
 * removeErrorDialog on the owning Prompt, so dismissing the dialog is left to that owner.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;

public class PromptError extends Dialog {
  private static final long serialVersionUID = -3661100799125820319L;
  Button Close = new Button("OK");
  /**
   * Owner that is called back when the dialog is dismissed.
   */
  Prompt outerparent;
  Label l1 = new Label();
  Label l2 = new Label();
  Label l3 = new Label();
  Label l4 = new Label();
  Label l5 = new Label();
  /**
   * Label width in pixels; setlabel wraps text to 40 pixels less than this.
   */
  int nTextErrorLen = 325;

  PromptError(Frame frame, Prompt parent) {
    // The false argument makes the dialog non-modal.
    super(frame, "Hello", false);
    outerparent = parent;
  }

  /**
   * Only sets the null layout; myshow sets it again, so it does not depend on this call.
   */
  public void init() {
    setLayout(null);
  }

  /**
   * Labels are stacked 15 pixels apart, from y=30 to y=90, with the 60-pixel button roughly
   * centred under the 325-pixel labels.
   */
  public void myshow() {
    setLayout(null);
    l1.setAlignment(Label.CENTER);
    l2.setAlignment(Label.CENTER);
    l3.setAlignment(Label.CENTER);
    l4.setAlignment(Label.CENTER);
    l5.setAlignment(Label.CENTER);
    addPosition(l1, 10, 30, nTextErrorLen, 15);
    addPosition(l2, 10, 45, nTextErrorLen, 15);
    addPosition(l3, 10, 60, nTextErrorLen, 15);
    addPosition(l4, 10, 75, nTextErrorLen, 15);
    addPosition(l5, 10, 90, nTextErrorLen, 15);

    addPosition(Close, 145, 125, 60, 25);
    super.setVisible(true);
  }

  // Word-wraps the message over the five labels; text beyond the fifth line is dropped.
  public void setlabel(String message) {
    // Wrap limit of 285 pixels; a line is kept only while its width stays strictly below this.
    int nLength = nTextErrorLen - 40;
    // Widths are measured with plain 10-point Dialog font metrics.
    FontMetrics fontmetrics = getFontMetrics(new Font("Dialog", Font.PLAIN, 10));
    // All labels are cleared first, so a shorter message leaves no lines from an earlier one.
    l1.setText("");
    l2.setText("");
    l3.setText("");
    l4.setText("");
    l5.setText("");

    // The first word always starts the line even when it is wider than the limit, because words
    // are never split.
    int nTempPlace = message.indexOf(' ');
    String strTempText;
    if (nTempPlace == -1) {
      strTempText = message;
      message = "";
    } else {
      strTempText = message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
    }
    do {
      if (message.equals("")) {
        break;
      }
      nTempPlace = message.indexOf(' ');
      if (nTempPlace == -1) {
        // The last word is appended only if it fits; otherwise it stays in message and starts the
        // next line.
        if (fontmetrics.stringWidth(strTempText + " " +
                message) < nLength) {
          strTempText += " " + message;
          message = "";
        }
        break;
      }
      // For example, if "Connection" plus " " plus the next word measures 290 pixels, which is at
      // least 285, the loop stops and that word begins line two.
      if (fontmetrics.stringWidth(strTempText + " " +
              message.substring(0, nTempPlace)) >= nLength) {
        break;
      }
      strTempText += " " + message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
    } while (true);
    l1.setText(strTempText);

    // Stops as soon as the text is used up, leaving the remaining labels blank.
    if (message.equals("")) {
      return;
    }

    // Lines two to four repeat the same greedy step on whatever text is left.
    nTempPlace = message.indexOf(' ');
    if (nTempPlace == -1) {
      strTempText = message;
      message = "";
    } else {
      strTempText = message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
      // A trailing space leaves message empty here, so the line holds just one word.
      if (!message.equals("")) {
        do {
          if (message.equals("")) {
            break;
          }
          nTempPlace = message.indexOf(' ');
          if (nTempPlace != -1) {
            if (fontmetrics.stringWidth(strTempText + " " +
                    message.substring(0, nTempPlace)) >= nLength) {
              break;
            }
            strTempText += " " + message.substring(0, nTempPlace);
            message = message.substring(nTempPlace + 1);
            continue;
          }
          if (fontmetrics.stringWidth(strTempText + " " +
                  message) >= nLength) {
            break;
          }
          strTempText += " " + message;
          message = "";
          break;
        } while (true);
      }
    }
    l2.setText(strTempText);
    if (message.equals("")) {
      return;
    }

    nTempPlace = message.indexOf(' ');
    if (nTempPlace == -1) {
      strTempText = message;
      message = "";
    } else {
      strTempText = message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
      if (!message.equals("")) {
        do {
          if (message.equals("")) {
            break;
          }
          nTempPlace = message.indexOf(' ');
          if (nTempPlace != -1) {
            if (fontmetrics.stringWidth(strTempText + " " +
                    message.substring(0, nTempPlace)) >= nLength) {
              break;
            }
            strTempText += " " + message.substring(0, nTempPlace);
            message = message.substring(nTempPlace + 1);
            continue;
          }
          if (fontmetrics.stringWidth(strTempText + " " +
                  message) >= nLength) {
            break;
          }
          strTempText += " " + message;
          message = "";
          break;
        } while (true);
      }
    }
    l3.setText(strTempText);
    if (message.equals("")) {
      return;
    }


    nTempPlace = message.indexOf(' ');
    if (nTempPlace == -1) {
      strTempText = message;
      message = "";
    } else {
      strTempText = message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
      if (!message.equals("")) {
        do {
          if (message.equals("")) {
            break;
          }
          nTempPlace = message.indexOf(' ');
          if (nTempPlace != -1) {
            if (fontmetrics.stringWidth(strTempText + " " +
                    message.substring(0, nTempPlace)) >= nLength) {
              break;
            }
            strTempText += " " + message.substring(0, nTempPlace);
            message = message.substring(nTempPlace + 1);
            continue;
          }
          if (fontmetrics.stringWidth(strTempText + " " +
                  message) >= nLength) {
            break;
          }
          strTempText += " " + message;
          message = "";
          break;
        } while (true);
      }
    }
    l4.setText(strTempText);
    if (message.equals("")) {
      return;
    }

    // On the fifth line, a single remaining word is placed whatever its width, and words that do
    // not fit are discarded.
    nTempPlace = message.indexOf(' ');
    if (nTempPlace == -1) {
      strTempText = message;
    } else {
      strTempText = message.substring(0, nTempPlace);
      message = message.substring(nTempPlace + 1);
      if (!message.equals("")) {
        do {
          if (message.equals("")) {
            break;
          }
          nTempPlace = message.indexOf(' ');
          if (nTempPlace != -1) {
            if (fontmetrics.stringWidth(strTempText + " " +
                    message.substring(0, nTempPlace)) >= nLength) {
              break;
            }
            strTempText += " " + message.substring(0, nTempPlace);
            message = message.substring(nTempPlace + 1);
            continue;
          }
          if (fontmetrics.stringWidth(strTempText + " " +
                  message) < nLength) {
            strTempText += " " + message;
          }
          break;
        } while (true);
      }
    }
    l5.setText(strTempText);
  }

  /**
   * The component is hidden while it is added and sized, and is shown only once it has its final
   * bounds.
   */
  private void addPosition(Component component, int x, int y, int width, int height) {
    component.setVisible(false);
    add(component);
    component.setBounds(x, y, width, height);
    component.setVisible(true);
  }

  /**
   * Only a button action whose argument is "OK" dismisses the dialog; every action is reported as
   * handled.
   */
  @Override
  public boolean action(Event event, Object arg) {
    if (event.target instanceof Button) {
      if (arg.equals("OK")) {
        outerparent.removeErrorDialog();
      }
    }
    return true;
  }

  @Override
  public boolean handleEvent(Event event) {
    // Closing the window is handled like pressing OK.
    if (event.id == Event.WINDOW_DESTROY) {
      outerparent.removeErrorDialog();
      return true;
    } else {
      // Other events still reach the default handling, but true is returned regardless.
      super.handleEvent(event);
      return true;
    }
  }
}
