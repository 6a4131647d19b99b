/*
 * Builds the last panel, where the user picks a memory definition from lines returned by a
 * GetMemoryDefs request. get_options must run first to create and fill the choice and add the
 * controls. Finished writes a fixed-layout util_info string on the parent Prompt and calls
 * summary_finish. Any other button calls summary_cancel.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class Summary extends BPanel {
        private static final long serialVersionUID = 804426752489447576L;
        Prompt outerparent;
        String basepos;
        URL url;

        /**
         * Created in get_options; it is null until that method runs.
         */
        CustomChoice name;
    Button OK = new Button("Finished");
        Button Cancel = new Button("Cancel");

        Summary(Prompt parent, String bpos) {
                outerparent = parent;
                basepos = bpos;
                setLayout(null);
        }

        public void get_options() {
                name = new CustomChoice();
        // The result is not checked: on failure the parent has already shown the message, and the
        // choice keeps whatever lines were added before the error.
        get_mem_names();
        addPosition(name, 0, 35, 200, 21);
                addPosition(OK, 420, 11, 85, 21);
                addPosition(Cancel, 420, 37, 85, 21);
        // Only selects when something loaded, so an empty choice is left as it is.
        if (name.getItemCount() > 0) name.select(0);
        name.requestFocus();
        }

        public void paint(Graphics g) {
                g.drawString("Select the memory definition to be used.", 0, 20);
                // When the parent's last y position is past 475, an extra hint is drawn at that y
                // position.
                if (outerparent.m_nLastYPos > 475)
                        g.drawString("Scroll to the top of the browser to complete the report submission.", 0, outerparent.m_nLastYPos);
        }

        public boolean action(Event e, Object o) {
                if (e.target instanceof Button) {
                        String label = (String)o;
                        // util_info is built from three parts: the empty string passed through
                        // pad_string with 30, then "95  ", then the selected name if there is one.
                        // With "Default" selected, that padded prefix is followed by "95
                        // Default". Any label other than "Finished", including Cancel, cancels.
                        if (label.equals("Finished")) {
                                outerparent.util_info = "";
                                outerparent.util_info = outerparent.pad_string(outerparent.util_info, 30) + "95  ";
                                if (name.getItemCount() > 0)
                                        outerparent.util_info += name.getSelectedItem();
                                outerparent.summary_finish();
                        } else
                                outerparent.summary_cancel();
                }
                return true;
        }

        public boolean handleEvent(Event e) {
                if (e.id == Event.KEY_PRESS) {
                        // Tab cycles name, OK, Cancel, then back to name. Enter on a non-button is
                        // redirected to OK, because action ignores targets that are not Buttons.
                        if (e.key == Event.TAB) {
                                // user tabbed
                                if (e.target == OK)           Cancel.requestFocus();
                                else if (e.target == name)    OK.requestFocus();
                                else                          name.requestFocus();
                                return super.handleEvent(e);
                        } else
                                if (e.key == Event.ENTER) {
                                        // user hit enter
                                        if (e.target instanceof Button) {
                                                if (e.target == Cancel) action(e, Cancel.getLabel());
                        else if (e.target == OK) action(e, OK.getLabel());
                                        } else {
                                                e.target = OK;
                                                action(e, OK.getLabel());
                                        }
                                }
                }
                return super.handleEvent(e);
        }

        /**
         * Errors are shown directly through show_message rather than stored. There are no query
         * parameters and no body.
         */
        private boolean get_mem_names() {
                String urlString = basepos + "../../scripts/mill/vrisapi.dll?GetMemoryDefs";
                // This local hides the field url, so the field is not updated by this request.
                URL url;

                try {
                        url = new URL(urlString);
                } catch (MalformedURLException e) {
                        outerparent.show_message("URL Error: " + e.toString());
                        return false;
                }

                URLConnection m_urlConn;
                try {
                        m_urlConn = url.openConnection();
        } catch (IOException e) {
                        outerparent.show_message("Connect error: " + e.toString());
                        return false;
                }
                m_urlConn.setUseCaches(false);

                BufferedReader m_bufferedReader;
                try {
                        m_bufferedReader = new BufferedReader(new InputStreamReader ( url.openStream() ));
                } catch (IOException e) {
                        outerparent.show_message("Stream error: " + e.toString());
                        return false;
                }

                String m_valueRec;
                do {
                        try {
                                m_valueRec = m_bufferedReader.readLine();
                        } catch (IOException f) {
                                outerparent.show_message("Read error: " + f.toString());
                                return false;
                        }
                        if (m_valueRec != null) {
                                // Each line is padded by pad_string before the six-character
                                // prefix test, and trimmed again before it is added.
                                m_valueRec = outerparent.pad_string(m_valueRec, 60);
                                if (m_valueRec.substring(0, 6).equals("Error:")) {
                                        outerparent.show_message(m_valueRec);
                                        return false;
                                }
                                name.add(m_valueRec.trim());
                        }
                } while (m_valueRec != null);
                return true;
        }
}
