/*
 * Builds an AWT form panel for entering one attribute's options and packs the answers into a
 * fixed-width record on the owning Prompt. get_options must run first: it creates the lookup
 * dialog and the three drop-downs, filling each from a server lookup table whose lines are split
 * into a hidden code list and a visible description list kept index-aligned. On OK the typed
 * attribute type is checked through GetAttr.TestIt. A match goes straight to good_attr_type.
 * Otherwise the lookup dialog is shown with this panel disabled until finished_edit or killme
 * runs. good_attr_type validates the dates, writes outerparent.util_info and hands control back
 * through add_attr_finish.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.List;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class AddAttr extends BPanel  {
    private static final long serialVersionUID = -2738486644459512091L;
    Prompt outerparent;
    String basepos;
    URL url;

    /**
     * Holds the attribute type typed by the user; on success it is overwritten with
     * selected_attr_value, so the record uses selected_attr_code, not this raw text.
     */
    TextField types = new TextField(65);
    List type_codes  = new List(10,false); // (the codes won't be displayed)
    TextField position = new TextField(30);
    TextField comment = new TextField(255);
    /**
     * Null until get_options runs; descr1, descr2 and source are read by good_attr_type, so that
     * method needs get_options to have run first.
     */
    CustomChoice descr1;
    CustomChoice descr2;
    /**
     * Entry i here is the code for entry i of descr1; get_attr_descrs adds to both in the same
     * step to keep the indexes matched.
     */
    List descr_codes = new List(10,false); // (the codes won't be displayed)
    List descr_codes2 = new List(10,false); // (the codes won't be displayed)
    CustomChoice source;
    List source_codes = new List(10,false); // (the codes won't be displayed)
    MyCalendar mycal = new MyCalendar();
    TextField txtStartDate = new TextField();
    TextField txtStopDate = new TextField();
    CheckboxGroup LinkAttr = new CheckboxGroup();
    Checkbox Chk_LAYes = new Checkbox("Yes",LinkAttr,false);
    Checkbox Chk_LANo = new Checkbox("No",LinkAttr,true);
    CheckboxGroup Modes = new CheckboxGroup();
    Checkbox Chk_Insert = new Checkbox("Insert Only",Modes,true);
    Checkbox Chk_InsUpd = new Checkbox("Insert/Update",Modes,false);
    Checkbox Chk_Update = new Checkbox("Update Only",Modes,false);
    Checkbox Chk_UpdSelected = new Checkbox("Update Selected",Modes,false);
    Button OK = new Button("OK");
    Button Cancel = new Button("Cancel");
    Button StartDate = new Button("Start Date >>");
    Button StopDate = new Button("Stop Date >>");
    /**
     * Lookup dialog that receives this panel, so it can later call finished_edit or killme.
     */
    AddAttrLkUp GetAttr;
    public String selected_attr_code; // code to send back
    public String selected_attr_value; // value

    AddAttr (Prompt parent, String base_pos) {
	outerparent = parent; basepos = base_pos;
	setLayout(null); // use absolute positioning
    }

    /**
     * Control order matters: the descriptor and source choices are filled from the server before
     * being placed, and each is only selected when the lookup returned at least one usable line,
     * since select(0) on an empty choice would fail.
     */
    public void get_options() {
	GetAttr = new AddAttrLkUp(outerparent.theParent,this);
	addPosition(types,130,35,175,21);
	addPosition(position,130,60,175,21);
	descr1 = new CustomChoice();
	descr2 = new CustomChoice();
	get_attr_descrs();
	get_attr_descrs2();
	addPosition(descr1,130,85,175,21);
	addPosition(descr2,130,110,175,21);
	if (descr1.getItemCount() > 0) descr1.select(0);
	if (descr2.getItemCount() > 0) descr2.select(0);
	source = new CustomChoice();
	get_sources();
	addPosition(source,130,135,175,21);
	if (source.getItemCount() > 0) source.select(0);
	addPosition(comment,130,160,375,20);
	addPosition(Chk_LAYes,130,190,50,20);
	addPosition(Chk_LANo,225,190,50,20);
	addPosition(Chk_Insert,130,215,90,20);
	addPosition(Chk_InsUpd,225,215,110,20);
	addPosition(Chk_Update,130,240,90,20);
	addPosition(Chk_UpdSelected,225,240,115,20);
	addPosition(mycal,20,270,180,210);
	mycal.show_calendar();
	addPosition(StartDate,220,270,80,20);
	addPosition(txtStartDate,325,270,140,20);
	addPosition(StopDate,220,300,80,20);
	addPosition(txtStopDate,325,300,140,20);
	addPosition(OK,420,11,85,21);
	addPosition(Cancel,420,37,85,21);
	types.requestFocus(); // default focus
    }

    public void paint(Graphics g) {
	g.drawString("Specify the attribute options and click OK.",0,20);
	g.drawString("Attribute Type",20,53);
	g.drawString("Position",20,78);
	g.drawString("Descriptor 1",20,103);
	g.drawString("Descriptor 2",20,128);
	g.drawString("Source",20,153);
	g.drawString("Comment",20,178);
	g.drawString("Link Attributes?",20,203);
	g.drawString("Mode?",20,228);
	// The hint is drawn at the parent's last Y position, and only when that position lies below
	// the 475-pixel form area.
	if (outerparent.m_nLastYPos>475)
	    g.drawString("Scroll to the top of the browser to complete the report submission.",0,outerparent.m_nLastYPos);
    }

    /**
     * Only Button targets are handled, and arg is cast to String, so any caller that emulates a
     * click must pass the label text as arg.
     */
    public boolean action (Event e, Object arg) {
	String lookup_returns = "";
	if (e.target instanceof Button) {
	    String ButtonPressed = (String)arg;
	    if (ButtonPressed.equals("Start Date >>")) {
		txtStartDate.setText(mycal.return_verbose_date());
	    } else if (ButtonPressed.equals("Stop Date >>")) {
		txtStopDate.setText(mycal.return_verbose_date());
	    } else if (ButtonPressed.equals("Cancel")) {
		 outerparent.add_attr_cancel();
 	    } else if (ButtonPressed.equals("OK")) {
		// TestIt decides whether the typed text names a known attribute; the next line reads
		// selected_attr_value right after a true result, so it must be set by then.
		boolean found = GetAttr.TestIt(types.getText().trim());
		if (found) {
		    types.setText(selected_attr_value);
		    good_attr_type();
		} else {
		    int nWidth = 310;
		    int nHeight = 315;
		    int y = outerparent.screenSize.height / 2 - nWidth / 2;
		    int x = outerparent.screenSize.width / 2 - nHeight / 2;
		    GetAttr.pack();
		    GetAttr.setBounds (x, y, nWidth, nHeight);
		    // The panel stays disabled while the lookup dialog is open; killme or finished_edit
		    // re-enables it.
		    this.setEnabled(false);
		    GetAttr.myshow();
		    GetAttr.setVisible(true);
		}
	    }
	}
	return(true);
    }

    public boolean handleEvent (Event event) {
	if (event.id==Event.KEY_PRESS) {
	    // Tab moves focus along a fixed order that skips the checkboxes and ends at
	    // Cancel.
	    if (event.key == Event.TAB) {      // Tab Key Pressed handle specially
		if (event.target == types) {
		    position.requestFocus();
		} else if (event.target == position) {
		    descr1.requestFocus();
		} else if (event.target == descr1) {
		    descr2.requestFocus();
		} else if (event.target == descr2) {
		    source.requestFocus();
		} else if (event.target == source) {
		    comment.requestFocus();
		} else if (event.target == comment) {
		    StartDate.requestFocus();
		} else if (event.target == StartDate) {
		    txtStartDate.requestFocus();
		} else if (event.target == txtStartDate) {
		    StopDate.requestFocus();
		} else if (event.target == StopDate) {
		    txtStopDate.requestFocus();
		} else if (event.target == txtStopDate) {
		    OK.requestFocus();
		} else if (event.target == OK) {
		    Cancel.requestFocus();
		}
		return super.handleEvent (event); // let the default handler do its job too
	    }  else if( event.key == Event.ENTER ) {    // Enter key
		if (event.target instanceof Button) {
		    if (event.target == Cancel) {
			action(event,"Cancel");                 // emulate pointer click
		    } else if (event.target == StartDate) {
			action(event,"Start Date >>");         // emulate pointer click
		    } else if (event.target == StopDate) {
			action(event,"Stop Date >>");         // emulate pointer click
		    } else if (event.target == OK) {
			action(event,"OK");         // emulate pointer click
		    }
		} else {
		    // Retargeting to OK makes the instanceof Button test in action pass for events that
		    // came from text fields or choices.
		    event.target = OK;
		    action(event,"OK");         // emulate pointer click
		}
	    }
	}
    return super.handleEvent (event);  // let the default handler do its job
    }

    /**
     * Reads lookup table 956 into descr1 and descr_codes. Each response line of at least 36 chars
     * is split: chars 0-5 are the code and chars 6-35 the 30-char label, so a 40-char line
     * contributes one pair and its last 4 chars are dropped. Shorter lines are printed to the
     * console and skipped. Any URL, connect, stream or read error shows a message and returns
     * false, keeping whatever pairs were already added.
     */
    private boolean get_attr_descrs() {
	BufferedReader in;
	int count = 0;
	String lookup_returns;
	outerparent.show_message ("Reading attribute descriptors.");
	lookup_returns = basepos + "../../scripts/mill/millmoon.dll?" +
	    "JavaLookup?User="+outerparent.user_id+"&TableNum=956&Access=&Mode=&TableValue=";
	try {
            url = new URL(lookup_returns);
	} catch (MalformedURLException e) {
	    outerparent.show_message("URL Error: "+e.toString());
	    return(false);
	}
	URLConnection urlConnection;
	try {
	    urlConnection = url.openConnection();
	} catch (IOException e) {
	    outerparent.show_message("Connect error: "+e.toString());
	    return(false);
	}
	urlConnection.setUseCaches(false);
	try {
	    in = new BufferedReader(new InputStreamReader(url.openStream()
							  ));
	} catch (IOException e) {
	    outerparent.show_message("Stream error: "+e.toString());
	    return(false);
	}
	String inputLine;
	do {
	    try {
		inputLine = in.readLine();
	    } catch (IOException e) {
		outerparent.show_message("Read error: "+e.toString());
		return(false);
	    }
	    if (inputLine != null) {
		if (inputLine.length() < 36) {
		    System.out.println(inputLine);
		} else {
		    descr_codes.add(inputLine.substring(0,6));
		    descr1.add(inputLine.substring(6,36));
		}
	    }
	} while (inputLine != null);
	return(true);
    }

    /**
     * Same as get_attr_descrs but reads table 955 into descr2 and descr_codes2.
     */
    private boolean get_attr_descrs2() {
	BufferedReader in;
	int count = 0;
	String lookup_returns;
	outerparent.show_message ("Reading attribute descriptors.");
	lookup_returns = basepos + "../../scripts/mill/millmoon.dll?" +
	    "JavaLookup?User="+outerparent.user_id+"&TableNum=955&Access=&Mode=&TableValue=";
	try {
            url = new URL(lookup_returns);
	} catch (MalformedURLException e) {
	    outerparent.show_message("URL Error: "+e.toString());
	    return(false);
	}
	URLConnection urlConnection;
	try {
	    urlConnection = url.openConnection();
	} catch (IOException e) {
	    outerparent.show_message("Connect error: "+e.toString());
	    return(false);
	}
	urlConnection.setUseCaches(false);
	try {
	    in = new BufferedReader(new InputStreamReader(url.openStream()
							  ));
	} catch (IOException e) {
	    outerparent.show_message("Stream error: "+e.toString());
	    return(false);
	}
	String inputLine;
	do {
	    try {
		inputLine = in.readLine();
	    } catch (IOException e) {
		outerparent.show_message("Read error: "+e.toString());
		return(false);
	    }
	    if (inputLine != null) {
		if (inputLine.length() < 36) {
		    System.out.println(inputLine);
		} else {
		    descr_codes2.add(inputLine.substring(0,6));
		    descr2.add(inputLine.substring(6,36));
		}
	    }
	} while (inputLine != null);
	return(true);
    }

    /**
     * Same parsing as get_attr_descrs, reading table 981 into source and source_codes.
     */
    private boolean get_sources() {
	BufferedReader in;
	int count = 0;
	String lookup_returns;
	outerparent.show_message ("Reading source types.");
	lookup_returns = basepos + "../../scripts/mill/millmoon.dll?" +
	    "JavaLookup?User="+outerparent.user_id+"&TableNum=981&Access=&Mode=&TableValue=";
	try {
            url = new URL(lookup_returns);
	} catch (MalformedURLException e) {
	    outerparent.show_message("URL Error: "+e.toString());
	    return(false);
	}
	URLConnection urlConnection;
	try {
	    urlConnection = url.openConnection();
	} catch (IOException e) {
	    outerparent.show_message("Connect error: "+e.toString());
	    return(false);
	}
	urlConnection.setUseCaches(false);
	try {
	    in = new BufferedReader(new InputStreamReader(url.openStream()
							  ));
	} catch (IOException e) {
	    outerparent.show_message("Stream error: "+e.toString());
	    return(false);
	}
	String inputLine;
	do {
	    try {
		inputLine = in.readLine();
	    } catch (IOException e) {
		outerparent.show_message("Read error: "+e.toString());
		return(false);
	    }
	    if (inputLine != null) {
		if (inputLine.length() < 36) {
		    System.out.println(inputLine);
		} else {
		    source_codes.add(inputLine.substring(0,6));
		    source.add(inputLine.substring(6,36));
		}
	    }
	} while (inputLine != null);
	return(true);
    }

    /**
     * Called to close the lookup without a choice: hides it, re-enables this panel and returns
     * focus to the type field.
     */
    public void killme() {
	GetAttr.setVisible(false);
	this.setEnabled(true);
	outerparent.theParent.requestFocus();
	types.requestFocus();
    }

    /**
     * Either date field, when not blank, must pass mycal.check_date; an empty return counts as
     * invalid and stops here with a message, leaving util_info untouched.
     */
    private void good_attr_type() {
	String tempattr="";
	String tempattr_verbose = "";
	/* test for dates */
	if (!txtStartDate.getText().trim().equals("")) {
	    tempattr_verbose = mycal.check_date(txtStartDate.getText().trim());
	    if (tempattr_verbose.equals("")) {
		outerparent.show_message("The specified start date is invalid.");
		return;
	    }
	}
	if (!txtStopDate.getText().trim().equals("")) {
	    tempattr_verbose = mycal.check_date(txtStopDate.getText().trim());
	    if (tempattr_verbose.equals("")) {
		outerparent.show_message("The specified stop date is invalid.");
		return;
	    }
	}
	// Builds the record in order: a block of width 30, "03", Y or N for linking, one mode digit,
	// then the attribute code, position, three looked-up codes, start date and stop date, and the
	// comment, each passed to pad_string with its width (30 each, 90 for the stop date, 255 for
	// the comment).
	outerparent.util_info = "";
	outerparent.util_info = Prompt.pad_string(outerparent.util_info,30); // a clean start
	outerparent.util_info += "03"; // the app
	if (Chk_LAYes.getState()) outerparent.util_info += "Y";
	else outerparent.util_info += "N";
	// The mode digit follows the radio choice: Insert Only gives 0, Insert/Update 1, Update Only
	// 2, and otherwise Update Selected gives 3.
	if (Chk_Insert.getState()) outerparent.util_info += "0";
	else if (Chk_InsUpd.getState()) outerparent.util_info += "1";
	else if (Chk_Update.getState()) outerparent.util_info += "2";
	else outerparent.util_info += "3"; // Chk_UpdSelected
	outerparent.util_info += Prompt.pad_string(selected_attr_code,30);
	outerparent.util_info += Prompt.pad_string(position.getText(),30);
	// The code comes from the hidden list at the choice's selected index, which relies on the two
	// lists being filled in step; an empty choice writes a blank field.
	if (descr1.getItemCount() > 0)
	    outerparent.util_info += Prompt.pad_string(descr_codes.getItem(descr1.getSelectedIndex()),30);
	else outerparent.util_info += Prompt.pad_string("",30);
	if (descr2.getItemCount() > 0)
	    outerparent.util_info += Prompt.pad_string(descr_codes2.getItem(descr2.getSelectedIndex()),30);
	else outerparent.util_info += Prompt.pad_string("",30);
	if (source.getItemCount() > 0)
	    outerparent.util_info += Prompt.pad_string(source_codes.getItem(source.getSelectedIndex()),30);
	else outerparent.util_info += Prompt.pad_string("",30);
	// The dates are re-run through check_date so the record stores its returned form rather than
	// the typed text; blank dates stay empty.
	if (!txtStartDate.getText().trim().equals("")) tempattr = mycal.check_date(txtStartDate.getText().trim());
	outerparent.util_info += Prompt.pad_string(tempattr,30);
	tempattr = "";
	if (!txtStopDate.getText().trim().equals("")) tempattr = mycal.check_date(txtStopDate.getText().trim());
	outerparent.util_info += Prompt.pad_string(tempattr,90);
	outerparent.util_info += Prompt.pad_string(comment.getText(),255);
	outerparent.add_attr_finish();
    }

    /**
     * Finishing path after the lookup dialog: shows selected_attr_value in the type field, then
     * validates and submits exactly as an OK with a known type would.
     */
    public void finished_edit() {
	GetAttr.setVisible(false);
	types.setText(selected_attr_value);
	this.setEnabled(true);
	good_attr_type();
    }
}
