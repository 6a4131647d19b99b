/*
 * Shows a panel where the user picks a quid pro quo type and a source, and enters a value, a
 * comment, an optional effective date, an accepted flag and a mode. The panel then packs those
 * choices into the outer Prompt's util_info string. After construction, get_options must be
 * called: it fills both choices from server lookup tables, keeps each hidden code list in step
 * with its displayed choice, and places every control. On OK, action checks the date, builds the
 * fixed-width record and calls add_quid_finish; Cancel calls add_quid_cancel. handleEvent sends
 * TAB and ENTER presses through focus changes and the same action method.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class AddQuid extends BPanel {
	private static final long serialVersionUID = -9144508512596353163L;

	/**
	 * The owning Prompt: the results of this panel leave through its util_info field and its
	 * show_message, add_quid_finish and add_quid_cancel calls.
	 */
	Prompt outerparent;
	/**
	 * Base location that the relative lookup URLs in get_quid_types and get_sources are built on.
	 */
	String basepos;
	/**
	 * Overwritten by each lookup, so it holds whichever lookup URL was opened last.
	 */
	java.net.URL url;

	boolean calendar_shown = false;

    /**
     * Displayed type labels; type_codes must be appended in the same call so that index i in both
     * lists refers to the same entry.
     */
    CustomChoice types;
    java.awt.List type_codes = new java.awt.List( 10, false );   // not used for display, just to capture codes

    TextField value = new TextField( 30 );
    /**
     * Displayed source labels, kept index-aligned with source_codes in the same way as types and
     * type_codes.
     */
    CustomChoice source;
    java.awt.List source_codes = new java.awt.List( 10, false );   // not used for display, just to capture codes
    /**
     * Its text goes into the record padded to 255 characters, the widest field written.
     */
    TextField comment = new TextField( 255 );

    /**
     * The Effective Date >> button copies this calendar's current date into txtEffDate as text.
     */
    MyCalendar mycal = new MyCalendar();
    TextField txtEffDate = new TextField();

    /**
     * Both boxes share one group, so only one is checked, starting with Yes; action writes Y or N
     * from it.
     */
    CheckboxGroup LinkAttr = new CheckboxGroup();
    Checkbox Chk_LAYes = new Checkbox("Yes", LinkAttr, true);
    Checkbox Chk_LANo = new Checkbox("No", LinkAttr, false);

    /**
     * These four grouped boxes choose the mode digit 0 to 3 that action writes after the header.
     */
    CheckboxGroup Modes = new CheckboxGroup();
    Checkbox Chk_Insert = new Checkbox("Insert Only", Modes, true);
    Checkbox Chk_InsUpd = new Checkbox("Insert/Update", Modes, false);
    Checkbox Chk_Update = new Checkbox("Update Only", Modes, false);
    Checkbox Chk_UpdSelected = new Checkbox("Update Selected", Modes, false);

    Button OK = new Button("OK");
    Button Cancel = new Button("Cancel");
    Button Add = new Button("Effective Date >>");

	/**
	 * Only stores references and turns off the layout manager; no controls exist on the panel
	 * until get_options places them by explicit coordinates.
	 */
	AddQuid(Prompt theouter, String bp) {
		outerparent = theouter;
		basepos = bp;
		setLayout(null);
		}

	public void get_options() {
                // Each choice is filled before it is positioned and before select(0), so the first
                // entry starts selected; if a lookup fails, the choice keeps only the entries read
                // before the failure.
                types = new CustomChoice();
                get_quid_types();
                // Picking a type with the mouse moves focus to the value field so typing can
                // continue there.
                types.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent ie) {
                                if (ie.getStateChange() == ItemEvent.SELECTED) {
                                        value.requestFocus();
                                }
                        }
                });
                // A letter key makes the choice jump to a matching item; focus moves on only when
                // the index changed. Example: itemPosition 0, a letter moves the selection to 3, 3
                // differs from 0, so focus goes to value and itemPosition becomes 3.
                types.addKeyListener(new KeyAdapter() {
                        private int itemPosition = 0;
                        public void keyPressed(KeyEvent ke) {
                                int key = ke.getKeyCode();
                                // Accepts key codes from VK_A through VK_Z and also from 97
                                // through 122.
                                if ( (key >= KeyEvent.VK_A) && (key <= KeyEvent.VK_Z) ||
                                        (key >= 97) && (key <= 122) ) {
                                        CustomChoice ch = (CustomChoice) ke.getSource();
                                        if (itemPosition != ch.getSelectedIndex()) {
                                                value.requestFocus();
                                                 itemPosition = ch.getSelectedIndex();
                                        }
                                }
                        }
                });

		addPosition(types, 130, 35, 175, 21);
                if (types.getItemCount()>0)
                        types.select(0);
		addPosition(value, 130, 60, 175, 21);

                source = new CustomChoice();
                get_sources();
                source.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent ie) {
                                if (ie.getStateChange() == ItemEvent.SELECTED) {
                                        comment.requestFocus();
                                }
                        }
                });
                source.addKeyListener(new KeyAdapter() {
                        private int itemPosition = 0;
                        public void keyPressed(KeyEvent ke) {
                                int key = ke.getKeyCode();
                                if ( (key >= KeyEvent.VK_A) && (key <= KeyEvent.VK_Z) ||
                                        (key >= 97) && (key <= 122) ) {
                                        CustomChoice ch = (CustomChoice) ke.getSource();
                                        if (itemPosition != ch.getSelectedIndex()) {
                                                comment.requestFocus();
                                                 itemPosition = ch.getSelectedIndex();
                                        }
                                }
                        }
                });

		addPosition(source, 130, 85, 175, 21);
                if (source.getItemCount()>0)
                        source.select(0);
		addPosition(comment, 130, 115, 375, 20);
		addPosition(Chk_LAYes, 130, 145, 50, 20);
		addPosition(Chk_LANo, 225, 145, 50, 20);

		addPosition(Chk_Insert, 130, 170, 75, 20);
		addPosition(Chk_InsUpd, 225, 170, 90, 20);
		addPosition(Chk_Update, 320, 170, 80, 20);
		addPosition(Chk_UpdSelected, 395, 170, 105, 20);

		// The calendar sits at the lower left, and the button beside it copies its date into
		// txtEffDate on the right.
		addPosition(mycal, 20, 195, 180, 210);
		mycal.show_calendar();
		addPosition(Add, 210, 195, 100, 20);	// "Effective Date >>"
		addPosition(txtEffDate, 325, 195, 140, 20);

		addPosition(OK, 420, 11, 85, 21);
		addPosition(Cancel, 420, 37, 85, 21);

		types.requestFocus();
		}

	/**
	 * Each label is drawn about 18 pixels below the top of its control row, for example Quid Type
	 * at 53 for the choice placed at 35.
	 */
	public void paint(Graphics g) {
		g.drawString("Specify the quid pro quo options and click OK.", 0, 20);
		g.drawString("Quid Type", 20, 53);
		g.drawString("Value", 20, 78);
		g.drawString("Source", 20, 103);
		g.drawString("Comment", 20, 128);
		g.drawString("Accepted?", 20, 153);

		g.drawString("Mode?", 20, 178);

		// The scrolling hint is drawn only when the owner's last Y position is past 475.
		if (outerparent.m_nLastYPos > 475)
		    g.drawString("Scroll to the top of the browser to complete the report submission.", 0, outerparent.m_nLastYPos);
		}

	/**
	 * TAB moves focus along value, source, comment, Add, txtEffDate, OK and Cancel, and the event
	 * is still passed to the superclass. ENTER on a button runs that button's action; ENTER
	 * anywhere else acts as OK.
	 */
	public boolean handleEvent(Event e)
		{
                if ( e.id == Event.KEY_PRESS)
                    {
                      if (e.key == Event.TAB)
                         {
                                 if (e.target == value)
                                         source.requestFocus();
                                 else if (e.target == comment)
                                         Add.requestFocus();
                                 else if (e.target == Add)
                                         txtEffDate.requestFocus();
                                 else if (e.target == txtEffDate)
                                         OK.requestFocus();
                                 else if (e.target == OK)
                                         Cancel.requestFocus();
                                  return super.handleEvent(e);
                         }
                      else if (e.key == Event.ENTER)
                         {
                                 if (e.target instanceof Button)
                                 {
                                    if (e.target == Cancel)
                                            action(e, "Cancel");
                                    else if (e.target == Add)
                                            action(e, "Effective Date >>");
                                    else if (e.target == OK)
                                            action(e, "OK");
                                 }
                                 else
                                 {
                                   // action only does something when the target is a Button, so
                                   // the target is switched to OK before the call.
                                   e.target = OK;
                                   action(e, "OK");
                                 }
                        }
                    }
                 return super.handleEvent(e);
               }

	/**
	 * Returns true in every case, so the button event counts as handled.
	 */
	public boolean action(Event e, Object arg) {

		if (e.target instanceof Button) {
			String b = (String)arg;

			if (b.equals("Effective Date >>")) {
				txtEffDate.setText( mycal.return_verbose_date() );
				}
			else if (b.equals("Cancel")) {
				outerparent.add_quid_cancel();
				}
			else if (b.equals("OK")) {
				// The date is optional: a blank field skips validation, but any text must give a
				// non-empty result from check_date, or the message is shown and util_info is left
				// untouched.
				if (!((txtEffDate.getText()).trim().equals("")))
				{
				if ((mycal.check_date((txtEffDate.getText()).trim()).equals("")))
					{
				  outerparent.show_message("The specified effective date is invalid.");
			     return true;
                    }
                }
				// Build the util_info to write the record

				outerparent.util_info = ""; // clear it out first
				// The record starts with a 30-position pad of the empty string, then the literal
				// "29" and "Y"; the mode digit and the padded fields follow in a fixed order.
				outerparent.util_info = Prompt.pad_string(outerparent.util_info, 30) + "29";
				outerparent.util_info = (outerparent.util_info) + "Y";

				// Insert Only gives 0, Insert/Update 1, Update Only 2, and anything else (Update
				// Selected) 3.
				if (Chk_Insert.getState())
					outerparent.util_info = (outerparent.util_info) + "0";
				else if (Chk_InsUpd.getState())
					outerparent.util_info = (outerparent.util_info) + "1";
				else if (Chk_Update.getState())
					outerparent.util_info = (outerparent.util_info) + "2";
				else
					outerparent.util_info = (outerparent.util_info) + "3"; 	// UpdSelected

				// type_codes is filled in the same order as types, so the selected index picks the
				// matching six-character code; an empty types list gives a blank code.
				outerparent.util_info = (outerparent.util_info) + Prompt.pad_string( BaseFunction.SelectedCode(type_codes, types), 30);
				outerparent.util_info = (outerparent.util_info) + Prompt.pad_string( value.getText(), 30);

				// The record stores the value returned by check_date, not the raw typed text, and
				// an empty string when the field is blank.
				String theDate = "";
				if ( !((txtEffDate.getText()).trim().equals("")) )
					theDate = mycal.check_date((txtEffDate.getText()).trim());

				outerparent.util_info = (outerparent.util_info) + Prompt.pad_string( theDate, 30);

				if (Chk_LAYes.getState())
					outerparent.util_info = (outerparent.util_info) + Prompt.pad_string("Y", 30); // Y if Linked
				else
					outerparent.util_info = (outerparent.util_info) + Prompt.pad_string("N", 30); // N if not Linked

				// The source code gets a 150-wide slot, unlike the 30-wide slots for the type
				// code, value, date and link flag.
				outerparent.util_info = (outerparent.util_info) + Prompt.pad_string( BaseFunction.SelectedCode(source_codes, source), 150);

				outerparent.util_info = (outerparent.util_info) + Prompt.pad_string( comment.getText(), 255 );

				// Called only after every field is appended, so the owner sees the complete
				// record.
				outerparent.add_quid_finish();
				}
			}
		return true;
		}



       	/**
       	 * Reads quid pro quo types line by line from the lookup script. A line of at least 36
       	 * characters gives a six-character code from columns 0 to 5 and a 30-character label from
       	 * 6 to 35, and anything after is dropped. For example, a 40-character line adds its first
       	 * 6 characters to type_codes and the next 30 to types. Any URL, connection, stream or read
       	 * failure shows a message and returns false.
       	 */
       	private boolean get_quid_types() {
		URLConnection urlc;
		BufferedReader buffer;
		String thedata;
		String code, val;

		outerparent.show_message("Reading quid_pro_quo types.");

		// table 837 holds the quid pro quo codes

		String theURL = basepos + "../../scripts/mill/millmoon.dll?JavaLookup?User=" +
			outerparent.user_id + "&TableNum=837&Access=&Mode=&TableValue=";

		try {
			url = new java.net.URL(theURL);
			}
		catch (MalformedURLException e) {
			outerparent.show_message ("URL Error: " + e.toString());
			return false;
			}

		try {
			urlc = url.openConnection();
			}
		catch (IOException e) {
			outerparent.show_message ("Connect error: " + e.toString());
			return false;
			}
		urlc.setUseCaches(false);

		try {
			buffer = new BufferedReader(new InputStreamReader(url.openStream()));
			}
		catch (IOException e) {
			outerparent.show_message ("Stream error: " + e.toString());
			return false;
			}

		do {
			try {
				thedata = buffer.readLine();
				}
			catch (IOException e) {
				outerparent.show_message ("Read error: " + e.toString());
				return false;
				}

			if (thedata != null) {

				// Lines too short to hold a code and a label are echoed to the console and
				// skipped, so they never break the index pairing.
				if (thedata.length() < 36)
					System.out.println (thedata);
				else {
					code = thedata.substring(0, 6);
					val = thedata.substring(6, 36);

					type_codes.add(code);
					types.add(val);
					}
				}
			} while (thedata != null);
			return true;
                }

       	/**
       	 * Same lookup and fixed-column format as get_quid_types, but from table 981, filling
       	 * source and source_codes in step.
       	 */
       	private boolean get_sources() {
		URLConnection urlc;
		BufferedReader buffer;
		String thedata;
		String code, val;

		outerparent.show_message("Reading source types.");

		// table 981 holds the source codes

		String theURL = basepos + "../../scripts/mill/millmoon.dll?JavaLookup?User=" +
			outerparent.user_id + "&TableNum=981&Access=&Mode=&TableValue=";

		try {
			url = new java.net.URL(theURL);
			}
		catch (MalformedURLException e) {
			outerparent.show_message ("URL Error: " + e.toString());
			return false;
			}

		try {
			urlc = url.openConnection();
			}
		catch (IOException e) {
			outerparent.show_message ("Connect error: " + e.toString());
			return false;
			}
		urlc.setUseCaches(false);

		try {
			buffer = new BufferedReader(new InputStreamReader(url.openStream()));
			}
		catch (IOException e) {
			outerparent.show_message ("Stream error: " + e.toString());
			return false;
			}

		do {
			try {
				thedata = buffer.readLine();
				}
			catch (IOException e) {
				outerparent.show_message ("Read error: " + e.toString());
				return false;
				}

			if (thedata != null) {

				if (thedata.length() < 36)
					System.out.println (thedata);
				else {
					code = thedata.substring(0, 6);
					val = thedata.substring(6, 36);

					source_codes.add(code);
					source.add(val);
					}
				}
			} while (thedata != null);
			return true;
                 }
	}
