/*
 * Builds a panel where the user picks an existing table for an export. It loads table names, and
 * for privileged accounts also user names, as text lines from server requests built on basepos.
 * get_export_name must run first: it resolves the account from outerparent.runfor, fills the lists
 * and adds the controls. Changing the user choice later reloads the tables through modifyScreen.
 * OK succeeds only when the typed name matches a loaded table; the user and table are then stored
 * on the parent Prompt and all_done_corr is called. Request failures go into error_message and are
 * passed to the parent's user_name_error.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class SaveExport extends BPanel {

        private static final long serialVersionUID = 8774527966855893895L;
        Prompt outerparent;
        /**
         * Base location placed in front of every request path built in this class.
         */
        String basepos;
        /**
         * Set by get_user_names and get_existing_tables just before they return false; the callers
         * pass it to outerparent.user_name_error.
         */
        String error_message;
        /**
         * Account whose tables are listed. It starts as runfor, with "sa" mapped to "dbo", and
         * modifyScreen replaces it with the user choice's selection. OK stores it as id_user.
         */
        String uname;

        /**
         * Created only in get_export_name, and only for the sa, dbo or system accounts; for other
         * accounts it stays null.
         */
        CustomChoice users;
        Label username = new Label("dbo");
        CustomList tablenames = new CustomList(6, false);
        Button Add = new Button("Add >>");
        Button OK = new Button("OK");
        Button Cancel = new Button("Cancel");

        TextField tname = new TextField("");

        /**
         * Shared by both request methods; each one overwrites it.
         */
        URL url;

        SaveExport(Prompt parent, String bpos) {
                outerparent = parent;
                basepos = bpos;
                setLayout(null);
        }

        /**
         * Detaches the controls that get_export_name added. The user choice is removed only when
         * runfor is "sa" or, ignoring case, "system".
         */
        public void remove_components() {
                if (((outerparent.runfor.equals("sa")) || (outerparent.runfor.toLowerCase().equals("system"))))
                        remove(users);
                remove(tablenames);
                remove(tname);
                remove(Add);
                remove(OK);
                remove(Cancel);
        }

        public void get_export_name() {

                uname = outerparent.runfor;
                // Only these three accounts get a user chooser. "sa" is turned into "dbo" so the
                // table query and the default selection use dbo. The "system" test ignores case,
                // while "sa" and "dbo" must match exactly.
                if ((uname.equals("sa")) || (uname.equals("dbo")) || (uname.toLowerCase().equals("system"))) {
                        if (uname.equals("sa")) uname = "dbo";
                        users = new CustomChoice();
                        users.addItemListener(
                                new ItemListener() {
                                        // A newly selected user reloads the table list for that
                                        // user, then returns focus to the list.
                                        public void itemStateChanged(ItemEvent e) {
                                                int nState = e.getStateChange();
                                                if(nState == ItemEvent.SELECTED) {
                                                        modifyScreen();
                                                        tablenames.requestFocus();
                                                }
                                        }
                                }
                        );

                        // a letter key may move the selection; reload the tables when it did
                        users.addKeyListener(
                                new KeyAdapter() {
                                        // Index last seen by this listener, so the reload runs
                                        // only when a key press actually changed the selection. It
                                        // starts at 0, not at the chooser's initial selection.
                                        private int itemPosition = 0;
                                        public void keyPressed(KeyEvent e) {
                                                int customNameKey;
                                                customNameKey = e.getKeyCode();
                                                // Only key codes inside the two letter ranges go on;
                                                // any other key leaves the table list as it is.
                                                if ( !((customNameKey >= 'a' &&
                                                                                customNameKey <= 'z') ||
                                                                      (customNameKey >= 'A' &&
                                                                       customNameKey <= 'Z'))) {
                                                        return;
                                                }
                                                CustomChoice source = (CustomChoice)e.getSource();
                                                if (itemPosition != source.getSelectedIndex()) {
                                                        modifyScreen();
                                                        itemPosition = source.getSelectedIndex();
                                                        tablenames.requestFocus();
                                                }
                                        }
                                }
                        );
                        // User names load before tables. On failure the parent reports the error
                        // and no controls have been added to the panel yet.
                        if (!get_user_names()) {
                                outerparent.user_name_error(error_message);
                                return;
                        }
                }

                // uname is now "dbo" for sa, or runfor unchanged for every other account.
                if (!get_existing_tables(uname)) {
                        outerparent.user_name_error(error_message);
                        return;
                }
                // This tests uname after the sa-to-dbo mapping, so the chooser is placed for all
                // three privileged accounts.
                if ((uname.equals("dbo")) || (uname.toLowerCase().equals("system")))
                        addPosition(users, 0, 35, 150, 21);
                tablenames.setBackground(Color.white);
                addPosition(tablenames, 0, 80, 200, 122);
                addPosition(Add, 218, 80, 69, 21);
                tname.setText("");
                addPosition(tname, 305, 80, 200, 21);

                // With tables present, the first one is preselected and Add is active. With none,
                // the result depends on isSave. For "N", Add stays enabled and focus goes to the
                // empty list. For any other value, Add is disabled and focus goes to the text
                // field.
                if (tablenames.getItemCount() > 0) {
                        tablenames.select(0);
                        tablenames.makeVisible(0);
                        Add.setEnabled(true);
                        tablenames.requestFocus();
                } else {
                        if (!outerparent.isSave.equals("N")) {
                                Add.setEnabled(false);
                                tname.requestFocus();
                        } else {
                                Add.setEnabled(true);
                                tablenames.requestFocus();
                        }
                }

                addPosition(OK, 420, 11, 85, 21);
                addPosition(Cancel, 420, 37, 85, 21);

        }

        /**
         * The first line of text depends on isSave: "N" asks for the table of IDs, and any other
         * value asks for the export table. The "User name:" label at y 53 sits beside the chooser,
         * which is placed at y 35.
         */
        public void paint(Graphics g) {
                if (!outerparent.isSave.equals("N"))
                        g.drawString("Select the export table name and click OK.", 0, 20);
                else
                        g.drawString("Select the export table containing ID's to receive correspondence rows.",0, 20);

                if ((outerparent.runfor.equals("sa")) || (outerparent.runfor.equals("dbo"))
                    || (outerparent.runfor.toLowerCase().equals("system")))
                        g.drawString("User name:", 0, 53);
        }

        /**
         * Tab moves focus in a cycle: users, tablenames, then Add (or tname when Add is disabled),
         * then tname, OK, Cancel, and back to tablenames. The final else covers tname and any
         * other source. Enter on a button runs that button's action; Enter anywhere else is
         * treated as OK. Every event still reaches super.handleEvent.
         */
        public boolean handleEvent(Event e) {
                if (e.id == Event.KEY_PRESS) {
                        if (e.key == Event.TAB) {
                                if (e.target == users)
                                        tablenames.requestFocus();
                                else if (e.target == tablenames) {
                                        if (Add.isEnabled()) Add.requestFocus();
                                        else tname.requestFocus();
                                } else if (e.target == Add)
                                        tname.requestFocus();
                                else if (e.target == OK)
                                        Cancel.requestFocus();
                                else if (e.target == Cancel)
                                        tablenames.requestFocus();
                                else
                                        OK.requestFocus();

                        } else if (e.key == Event.ENTER) {
                                if (e.target instanceof Button) {
                                        if (e.target == Cancel)
                                                action(e, Cancel.getLabel());
                                        else if (e.target == Add)
                                                action(e, Add.getLabel());
                                        else
                                                action(e, OK.getLabel());
                                } else {
                                        // action ignores targets that are not Buttons, so the
                                        // target must be replaced before the call.
                                        e.target = OK;
                                        action(e, OK.getLabel());
                                }
                        }
                }
                return super.handleEvent(e);
        }

        /**
         * Chooses what to do by the button label passed in o. Add copies the selected table name
         * into tname. It always returns true, so the event counts as handled.
         */
        public boolean action(Event e, Object o) {

                if (e.target instanceof Button) {
                        String label = (String)o;
                        if (label.equals(Add.getLabel()))
                                tname.setText(tablenames.getSelectedItem());
                        else if (label.equals(Cancel.getLabel()))
                                outerparent.cancel_saveexport();
                        else if (label.equals(OK.getLabel())) {
                                String exportname;

                                // OK checks in this order: an empty name, then an empty list, then
                                // an exact match. For example, typing " Orders " is trimmed to
                                // "Orders", which matches a loaded "Orders". The match is exact
                                // and case-sensitive.
                                exportname = tname.getText().trim();
                                if (exportname.equals("")) {
                                        outerparent.show_message("A table name must be specified.");
                                        return true;
                                }
                                if (tablenames.getItemCount() == 0) {
                                        outerparent.show_message("A new table cannot be generated using the selected user name.");
                                        return true;
                                }

                                for (int i = 0; i < tablenames.getItemCount(); i++) {
                                        if (exportname.equals(tablenames.getItem(i))) {
                                                outerparent.id_user = uname;
                                                outerparent.name_table = exportname;
                                                outerparent.all_done_corr();
                                                return true;
                                        }
                                }
                                // No match gives the same message as an empty list, because only a
                                // listed table can be chosen.
                                outerparent.show_message("A new table cannot be generated using the selected user name.");
                                return true;
                        }
                }
                return true;
                }

        /**
         * Asks for user names with the server, database and user id in the query string, and adds
         * one name per line to the chooser. It then preselects "dbo" when uname is dbo, and
         * otherwise the first entry whose lower-case form is "system".
         */
        private boolean get_user_names() {

                outerparent.show_message("Getting user names.");

                String urlString = basepos + "../../scripts/mill/vrisapi.dll?GetUsers"
                                   + "?Server="   + outerparent.ServerName
                                   + "&Database=" + outerparent.Report_Database
                                   + "&User="     + outerparent.user_id;

                try {
                        url = new URL(urlString);
                } catch (MalformedURLException e) {
                        error_message = "URL Error: " + e;
                        return false;
                }

                URLConnection m_urlConn;
                try {
                        m_urlConn = url.openConnection();
                } catch (IOException e) {
                        error_message = "Connection Error: " + e;
                        return false;
                }
                m_urlConn.setUseCaches(false);

                BufferedReader m_bufferedReader;
                try {
                        m_bufferedReader = new BufferedReader(new InputStreamReader ( url.openStream() ));
                } catch (IOException e) {
                        error_message = "Read Error: " + e;
                        return false;
                }

                String m_valueRec;
                do {
                        try {
                                m_valueRec = m_bufferedReader.readLine();
                        } catch (IOException f) {
                                error_message = "Result Error: " + f;
                                return false;
                        }
                        if (m_valueRec != null) {
                                // A line longer than six characters that starts with "Error:"
                                // stops the load and becomes error_message. A line of exactly
                                // "Error:" does not pass the length test and is added as a name.
                                if ((m_valueRec.length() > 6) &&
                                    (m_valueRec.substring(0, 6).equals("Error:"))) {
                                        error_message = m_valueRec;
                                        return false;
                                }
                                users.add(m_valueRec);
                        }
                } while (m_valueRec != null);

                // Setting x to the item count ends the loop after the first match. If nothing
                // matches, the chooser keeps its default selection.
                if (users.getItemCount() > 0) {
                        for (int x = 0 ; x < users.getItemCount(); x++) {
                                if (uname.equals("dbo")) {
                                        if (users.getItem(x).equals("dbo")) {
                                                users.select(x);
                                                x = users.getItemCount();
                                        }
                                } else {
                                        if (users.getItem(x).toLowerCase().equals("system")) {
                                                users.select(x);
                                                x = users.getItemCount();
                                        }
                                }
                        }
                }
                return true;
        }

        /**
         * Clears the list first, so reloading for another user never mixes in names from the
         * previous user. Database, server and password go through the parent's go_tilde; the user
         * id and compName are sent as they are.
         */
        private boolean get_existing_tables(String compName) {

                tablenames.removeAll();
                outerparent.show_message("Getting table names.");

                // the values, the password among them, go in the request's body and not in its URL
                String urlString = basepos + "../../scripts/mill/vrisapi.dll?GetExistingTables";
                String body = "Database=" + outerparent.go_tilde(outerparent.Report_Database)
                                   + "&User="     + outerparent.user_id
                                   + "&Server="   + outerparent.go_tilde(outerparent.ServerName)
                                   + "&CompName=" + compName
                                   + "&Password=" + outerparent.go_tilde(outerparent.password);

                try {
                        url = new URL(urlString);
                } catch (MalformedURLException e) {
                        error_message = "URL Error: " + e;
                        return false;
                }

                URLConnection m_urlConn;
                try {
                        m_urlConn = url.openConnection();
                } catch (IOException e) {
                        error_message = "Connection Error: " + e;
                        return false;
                }
                m_urlConn.setUseCaches(false);
                // Without setDoOutput(true), getOutputStream below would throw, and the body could
                // not be sent.
                m_urlConn.setDoOutput(true);

                BufferedReader m_bufferedReader;
                try {
                        PrintStream ps = new PrintStream(m_urlConn.getOutputStream());
                        ps.println(body);
                        // Closing the stream ends the body before the response is read through
                        // getInputStream.
                        ps.close();
                        m_bufferedReader = new BufferedReader(new InputStreamReader ( m_urlConn.getInputStream() ));
                } catch (IOException e) {
                        error_message = "Read Error: " + e;
                        return false;
                }

                String m_valueRec;
                do {
                        try {
                                m_valueRec = m_bufferedReader.readLine();
                        } catch (IOException f) {
                                error_message = "Result Error: " + f;
                                return false;
                        }
                        if (m_valueRec != null) {
                                if ((m_valueRec.length() > 6) &&
                                    (m_valueRec.substring(0, 6).equals("Error:"))) {
                                        error_message = m_valueRec;
                                        return false;
                                }
                                // Names are trimmed here so that OK's exact comparison with the
                                // trimmed text field can match.
                                tablenames.add(m_valueRec.trim());
                        }
                } while (m_valueRec != null);
                return true;
        }

        /**
         * Disables OK and Cancel and removes the table controls while the selected user's tables
         * load, then adds the controls back and re-enables the buttons. If the load fails it
         * returns after reporting, so the buttons stay disabled and the table controls stay
         * removed.
         */
        private void modifyScreen() {

                Cancel.setEnabled(false);
                OK.setEnabled(false);
                remove(tablenames); remove(Add); remove(tname);

                uname = (users.getSelectedItem());
                if (!get_existing_tables(uname)) {
                        outerparent.user_name_error(error_message);
                        return;
                }

                addPosition(tablenames, 0, 80, 200, 122);
                addPosition(Add, 218, 80, 69, 21);
                tname.setText("");
                addPosition(tname, 305, 80, 200, 21);

                // Unlike get_export_name, isSave is not checked here: an empty list always
                // disables Add.
                if (tablenames.getItemCount() > 0) {
                        tablenames.select(0);
                        tablenames.makeVisible(0);
                        Add.setEnabled(true);
                } else
                        Add.setEnabled(false);

                OK.setEnabled(true);
                Cancel.setEnabled(true);
        }

}
