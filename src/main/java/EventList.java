/*
 * Lets the user pick an event, or an activity when outerparent.m_bCorrLinkActivity is set, from a
 * server list, and hands its code to the outer Prompt. get_event loads lst and the parallel hidden
 * codes list through getTableValues and then places the controls. If loading fails, it cancels the
 * report with error_message. The user copies an entry into theText with Add >> or types one. OK
 * runs matchFound, which resolves the text to table_code, sets eventlink and eventcode, and calls
 * eventlist_finish.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class EventList extends BPanel {
    private static final long serialVersionUID = 5713693574922236780L;

    Prompt outerparent;
    String basepos;
    URL url;
    String error_message;

    CustomList lst = new CustomList( 6, false );
    java.awt.List codes = new java.awt.List( 6, false );   // not used for display, just to capture codes

    CustomList sellst = new CustomList( 6, false );	// not used for display, just to capture values
    java.awt.List selcodes = new java.awt.List( 6, false );    // not used for display, just to capture codes

    TextField theText = new TextField(115);
    Label NewPromptLabel = new Label();
    Button cancelButton = new Button("Cancel");
    Button OKButton = new Button("OK");
    Button AddButton = new Button("Add >>");

    /**
     * Set by matchFound: table_code becomes the resolved code, and table_value holds the trimmed
     * text or the full matched item.
     */
    String table_code;
   	String table_value;

  	EventList(Prompt theouter, String bp) {
  		outerparent = theouter;
  		basepos = bp;
  		setLayout(null);
  		}

	public void get_event() {
		if (outerparent.m_bCorrLinkActivity)
		    NewPromptLabel.setText( "Select the activity to link to and click OK" );
		else
		    NewPromptLabel.setText( "Select the event to link to and click OK" );
		// The list is loaded before any control is placed, so a failure cancels without showing a
		// half-built panel.
		if (!getTableValues())
			{
				outerparent.eventlist_cancel_report(error_message);
				return;
			}

		addPosition(NewPromptLabel, 20, 5, 560, 20);

		addPosition(lst, 20, 49, 200, 122);
		if (lst.getItemCount()>0)
		    lst.select(0);
		addPosition(cancelButton, 345, 182, 80, 21);

		theText.setText("");
		addPosition(theText, 325, 49, 200, 21);

		addPosition(AddButton, 235, 49, 80, 21);

		addPosition(OKButton, 445, 182, 80, 21);
  		}

	public boolean action(Event e, Object arg) {

		if (e.target instanceof Button) {
			String button = (String)arg;

			if (button.equals("Cancel"))
				{
				    outerparent.event_list_cancel();
				}
			else if (button.equals("OK"))
				{
				if (matchFound())
				{
					outerparent.eventlink = "Y";
					outerparent.eventcode = table_code;
					outerparent.eventlist_finish();
				}
				}
			else if (button.equals("Add >>"))
				{
				// Add >> copies only when something is selected; the text field can still be
				// edited by hand afterwards.
				if (!(lst.getSelectedIndex() == -1))
					theText.setText (lst.getSelectedItem());
				}
			}
		return true;
		}

	public boolean handleEvent(Event e)
		{
		if ( e.id == Event.KEY_PRESS)
			{
              if (e.key == Event.TAB)
                 {
                  return super.handleEvent(e);
                 }
              else if (e.key == Event.ENTER)
                 {
                         if (e.target instanceof Button)
                         {
                            if (e.target == cancelButton)
								        action(e, "Cancel");
			                    else
								        action(e, "OK");
                         }
                         else
                         {
                           e.target = OKButton;
                           action(e, "OK");
                         }
                }
             }
           return super.handleEvent(e);
           }

	private boolean getTableValues()
		{

		URL url;
		URLConnection urlc;
		BufferedReader buffer;
		String thedata;

		// Clearing first keeps repeated calls from appending duplicate entries.
		codes.removeAll();	 // in case we have been here before
		lst.removeAll();

 		outerparent.show_message("Reading table values");

		String theURL;
		if (outerparent.m_bCorrLinkActivity)
		    theURL = basepos + "../../scripts/mill/vrisapi.dll?GetTable?User=" + outerparent.user_id + "&Lookup=activity_list" + "&CodeSort=N";
		else
		    theURL = basepos + "../../scripts/mill/vrisapi.dll?GetTable?User=" + outerparent.user_id + "&Lookup=event_list" + "&CodeSort=N";

		try
			{
			url = new java.net.URL(theURL);
			}
		catch (MalformedURLException e)
			{
			error_message = "URL Error: " + e;
			return false;
			}
		try
			{
			urlc = url.openConnection();
			}
		catch (IOException e)
			{
			error_message = "Connection Error: " + e;
			return false;
			}
		urlc.setUseCaches(false);
		try
			{
			buffer = new BufferedReader(new InputStreamReader(url.openStream()));
			}
		catch (IOException e)
			{
			error_message = "Open Error: " + e;
			return false;
			}

		do {
			try
				{
				thedata = buffer.readLine();
				}
			catch (IOException e)
				{
				error_message = "Read Error: " + e;
				return false;
				}
			if (thedata != null)
				{
				// The server reports a failure as a line beginning with "Error:", and that line
				// becomes the message passed on by get_event.
				if (thedata.startsWith("Error:"))
					{
					error_message = thedata;
					return false;
					}

				// Activity lines hold a label, a tab and a code. For example, "Site visit\tA17"
				// adds "Site visit" to lst and "A17" to codes.
				if (outerparent.m_bCorrLinkActivity)
				    {
					int p = thedata.indexOf("\t"); // assumes tab delimiter
					lst.add(thedata.substring(0, p));
					codes.add(thedata.substring(p+1));
					}
				else
				    {
					// Padding to 60 keeps substring(50) in range for short lines. The first 50
					// columns are the label, the rest is the code, and a blank code is stored as a
					// single space.
					thedata = Prompt.pad_string(thedata, 60);

					// the file format is always 50 characters for the value with the
					// remaining characters being the code
					lst.add(thedata.substring(0, 50).trim());
					if (thedata.substring(50).trim().equals(""))
					    codes.add(" ");
					else
					    codes.add(thedata.substring(50).trim());
				    }
				}
			} while (thedata != null);

		outerparent.show_message("Table values have been read successfully.");
		return true;
		}

	/**
	 * Tries four cases in order. Blank text returns the code of the first entry with a blank
	 * label, or ten spaces. Then it tries a case-insensitive exact match and then a prefix match.
	 * With no match it shows an error and returns false. Example: "ann" with no exact match
	 * resolves to "Annual Meeting" by prefix.
	 */
	private boolean matchFound()
		{
		table_value = theText.getText().trim();

		if (table_value.equals(""))  // if blank return the blank code
			{
			for (int cnt = 0; cnt< lst.getItemCount(); cnt++)
				{
				if (lst.getItem(cnt).trim().equals(""))
					{
					table_code = codes.getItem(cnt);
					return true;
					}
				}
				table_code = "          ";
				return true;
			}

		// exact match
		for (int cnt = 0; cnt< lst.getItemCount(); cnt++)
			{
			if ((table_value.toUpperCase()).equals ((lst.getItem(cnt)).toUpperCase().trim()))
				{
				table_code = codes.getItem(cnt);
				if (outerparent.m_bCorrLinkActivity)
				    table_code = "<52>" + table_code;
				return true;
				}
		    }

		// prefix match
		for (int cnt = 0; cnt< lst.getItemCount(); cnt++)
			{
			// The length check keeps the substring within the item; an item shorter than the typed
			// text cannot match.
			if ((lst.getItem(cnt).trim().length() >= (table_value.length()) ) &&
              (table_value.toUpperCase()).equals (((lst.getItem(cnt)).toUpperCase().trim().substring(0,(table_value.length())))) )
				{
				// table_value is replaced by the full, untrimmed list item that matched.
				table_value = lst.getItem(cnt);
				table_code = codes.getItem(cnt);
				return true;
				}
			}

		// if no match found, put up an error
		outerparent.show_message("Invalid entry: " + table_value);
		return false;
		}
} // EventList
