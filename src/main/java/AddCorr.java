/*
 * Builds an AWT panel where the user picks correspondence options and submits them to the owning
 * Prompt. get_options fills six CustomChoice dropdowns from a lookup back end through getdata,
 * keeping each one's codes in a parallel hidden List. It also places every component, with a
 * layout that depends on whether outerparent.category is "8", and chains keyboard focus from one
 * dropdown to the next. On OK, action checks the dates and packs the chosen codes, flags and dates
 * into outerparent.util_info. It then posts the comment text on its own through saveComment and
 * calls add_corr_finish. The choice fields are null until get_options runs, so it must be called
 * before paint or any event handler.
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
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Most of the state lives in pairs: each CustomChoice holds the visible labels and the matching
 * List holds the code for the same position.
 */
class AddCorr extends BPanel
{
 private static final long serialVersionUID = 9044567019006329225L;
 /*Add Correspondence screen*/
 Prompt outerparent;
//Base path used for the URL calls to the back end
 String basepos;
 /**
  * Set by getdata on each lookup call and reused for opening that call's stream; it has no meaning
  * between calls.
  */
 URL url;
 
 // Whether the calendar is shown.
 boolean calendar_shown = false;
 /**
  * Created in get_options, so it is null before that method runs.
  */
 CustomChoice name;
 /**
  * Filled by getdata with one code per item of name, in the same order; the List is never added to
  * the panel.
  */
 List name_codes = new List(10, false); 
 CustomChoice types;
 List type_codes = new List(10, false);
 CustomChoice dept;
 List dept_codes = new List(10, false);
 TextField sentid = new TextField(10);
 CustomChoice resp_type;
 List resp_type_codes = new List(10, false);
 CustomChoice resp_method;
 List resp_method_codes = new List(10, false);
 CustomChoice source;
 TextField comment = new TextField(4000);
 List source_codes = new List(10, false);
 /**
  * One calendar serves both dates; the Sent Date and Response Date buttons copy its current date
  * into the matching text field.
  */
 MyCalendar mycal = new MyCalendar();
 TextField txtSentDate = new TextField();
 TextField txtRespDate = new TextField();
 /**
  * Yes/No group for "Link Rows?"; it is shown only when category is not "8", and No is the
  * default.
  */
 CheckboxGroup LinkAttr = new CheckboxGroup();
 Checkbox Chk_LAYes = new Checkbox("Yes", LinkAttr, false);
 Checkbox Chk_LANo = new Checkbox("No", LinkAttr, true);
 /**
  * Exactly one mode is selected at a time, and it becomes the digit 0 to 3 in util_info; Insert
  * Only starts selected.
  */
 CheckboxGroup Modes = new CheckboxGroup();
 Checkbox Chk_Insert = new Checkbox("Insert Only", Modes, true);
 Checkbox Chk_InsUpd = new Checkbox("Insert/Update", Modes, false);
 Checkbox Chk_Update = new Checkbox("Update Only", Modes, false);
 Checkbox Chk_UpdSelected = new Checkbox("Update Selected", Modes, false);
 
 Button OK = new Button("OK");
 Button Cancel = new Button("Cancel");
 Button SentDate = new Button("Sent Date >>");
 Button RespDate = new Button("Response Date >>");
 
 /**
  * Stores the owner and the back-end base path only; no components are added until get_options
  * runs.
  */
 AddCorr(Prompt outerparent, String basepos)
  {
    this.outerparent = outerparent;
    this.basepos = basepos;
    // With no layout manager, each component keeps the bounds that addPosition gives it.
    setLayout( null );
  }

 /**
  * Each dropdown makes one blocking back-end call while it is built, and each call posts its
  * progress text through outerparent.show_message.
  */
 public void get_options()
  {
    name = new CustomChoice();
    // A failed lookup leaves the choice and its code list empty, and the later getItemCount checks
    // then skip select(0).
    getdata(name, name_codes, "827", "Reading correspondence names");
    name.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			// Refers to types, which is created further down; the listener runs only after
    			// get_options has assigned it.
    			types.requestFocus();
    		}
    	}
    });
    name.addKeyListener(new KeyAdapter() {
    	// Remembers the last selected index seen on a letter key, so focus moves on only when a
    	// key actually changed the selection. For example, if index 0 is still selected after a
    	// key, nothing happens; if the index is 3, focus moves and 3 is remembered.
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				// The same test appears in each dropdown's key listener, each with its own
				// itemPosition and its own next target.
				if (itemPosition != source.getSelectedIndex()) {
					types.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    // Every dropdown is 175 wide and sits 25 pixels below the one before it, starting at y 35;
    // paint draws the labels on the same spacing.
    addPosition(name, 130, 35, 175, 21);
    // Makes the first lookup row the initial selection, so OK sends a real code even if the user
    // never touches this dropdown.
    if(name.getItemCount() > 0) name.select(0);
    types = new CustomChoice();
    getdata(types, type_codes, "826", "Reading correspondence types");
    types.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			dept.requestFocus();
    		}
    	}
    });
    types.addKeyListener(new KeyAdapter() {
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				if (itemPosition != source.getSelectedIndex()) {
					dept.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    addPosition(types, 130, 60, 175, 21);
    if(types.getItemCount() > 0) types.select(0);
    dept = new CustomChoice();
    getdata(dept, dept_codes, "920", "Reading departments");
    dept.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			sentid.requestFocus();
    		}
    	}
    });
    dept.addKeyListener(new KeyAdapter() {
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				if (itemPosition != source.getSelectedIndex()) {
					sentid.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    resp_type = new CustomChoice();
    getdata(resp_type, resp_type_codes, "825", "Reading response types");
    resp_type.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			resp_method.requestFocus();
    		}
    	}
    });
    resp_type.addKeyListener(new KeyAdapter() {
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				if (itemPosition != source.getSelectedIndex()) {
					resp_method.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    resp_method = new CustomChoice();
    getdata(resp_method, resp_method_codes, "824", "Reading response methods");
    resp_method.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			source.requestFocus();
    		}
    	}
    });
    resp_method.addKeyListener(new KeyAdapter() {
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				if (itemPosition != source.getSelectedIndex()) {
					// The local variable source shadows the source field inside this listener, so
					// the qualified name is needed to reach the dropdown.
					AddCorr.this.source.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    source = new CustomChoice();
    getdata(source, source_codes, "981", "Reading source types");
    source.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent event) {
    		// Focus on the next dropdown if an item is selected via the dropdown list, not the keyboard.
    		if (event.getStateChange() == ItemEvent.SELECTED) {
    			comment.requestFocus();
    		}
    	}
    });
    source.addKeyListener(new KeyAdapter() {
    	private int itemPosition = 0;

		public void keyPressed(KeyEvent event) {
			int keyCode = event.getKeyCode();
			// If the key is pressed an item is successfully selected via the keyboard, focus on the next dropdown.
			if (((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) ||
			     (keyCode >= 97 && keyCode <= 122))) {
				CustomChoice source = (CustomChoice)event.getSource();
				if (itemPosition != source.getSelectedIndex()) {
					comment.requestFocus();
					itemPosition = source.getSelectedIndex();
				}
			}
		}
    });
    addPosition(dept, 130, 85, 175, 21);
    if(dept.getItemCount() > 0) dept.select(0);
    addPosition(sentid, 130, 110, 175, 21);
    addPosition(resp_type, 130, 135, 175, 21);
    if(resp_type.getItemCount() > 0) resp_type.select(0);
    addPosition(resp_method, 130, 160, 175, 21);
    if(resp_method.getItemCount() > 0) resp_method.select(0);
    addPosition(source, 130, 185, 175, 21);
    if(source.getItemCount() > 0) source.select(0);
    addPosition(comment, 130, 210, 375, 20);
    // In category "8" the link row is left out and the mode row moves up to y 240. Update Selected
    // is not shown in that case, so only modes 0 to 2 can be chosen there.
    if (outerparent.category.equals("8"))
    {
      addPosition(Chk_Insert, 130, 240, 75, 20);
      addPosition(Chk_InsUpd, 210, 240, 90, 20);
      addPosition(Chk_Update, 305, 240, 80, 20);
      addPosition(mycal, 20, 270, 180, 210);
      mycal.show_calendar();
      addPosition(SentDate, 210, 270, 100, 20);
      addPosition(txtSentDate, 325, 270, 140, 20);
      addPosition(RespDate, 210, 300, 100, 20);
      addPosition(txtRespDate, 325, 300, 140, 20);
    }
    else
    {
      addPosition(Chk_LAYes, 130, 240, 50, 20);
      addPosition(Chk_LANo, 225, 240, 50, 20);
      addPosition(Chk_Insert, 130, 265, 75, 20);
      addPosition(Chk_InsUpd, 210, 265, 90, 20);
      addPosition(Chk_Update, 305, 265, 80, 20);
      addPosition(Chk_UpdSelected, 395, 265, 105, 20);
      addPosition(mycal, 20, 295, 180, 210);
      mycal.show_calendar();
      addPosition(SentDate, 210, 295, 100, 20);
      addPosition(txtSentDate, 325, 295, 140, 20);
      addPosition(RespDate, 210, 325, 100, 20);
      addPosition(txtRespDate, 325, 325, 140, 20);
    }
    // OK and Cancel sit at top right in both layouts.
    addPosition(OK, 420, 11, 85, 21);
    addPosition(Cancel, 420, 37, 85, 21);
    
    // Starts keyboard entry on the first dropdown; from there the listeners and handleEvent carry
    // focus down the form.
    name.requestFocus();
  }

 //Paint the field labels
 public void paint( Graphics g )
  {
    // Each label baseline sits 18 pixels below the top of its field; for example, Name at 53 lines
    // up with the dropdown at y 35.
    g.drawString("Specify the correspondence options and click OK.", 0, 20);
    g.drawString("Name", 20, 53);
    g.drawString("Type", 20, 78);
    g.drawString("Department", 20, 103);
    g.drawString("Sent ID", 20, 128);
    g.drawString("Response Type", 20, 153);
    g.drawString("Response Method", 20, 178);
    g.drawString("Source", 20, 203);
    g.drawString("Comment", 20, 228);
    // The label rows must follow the same category split as get_options, or a label will sit
    // beside the wrong row.
    if (outerparent.category.equals("8"))
      g.drawString("Mode?", 20, 253);
    else
    {
      g.drawString("Link Rows?", 20, 253);
      g.drawString("Mode?", 20, 278);
    }
    // The hint is drawn at outerparent.m_nLastYPos only when that position is below 475.
    if (outerparent.m_nLastYPos > 475)
        g.drawString("Scroll to the top of the browser to complete the report submission.", 0, outerparent.m_nLastYPos);
  }
    
 /**
  * Only Button targets are handled here; handleEvent sets a Button as the target before it
  * forwards Enter keys.
  */
 public boolean action(Event evt, Object arg)
  {
    String g_return_value = "";
    
    if(evt.target instanceof Button)
    {
      String label = (String)arg;
     
      if (label.equals("Sent Date >>"))
        txtSentDate.setText(mycal.return_verbose_date());
      else if (label.equals("Response Date >>"))
        txtRespDate.setText(mycal.return_verbose_date());
      else if (label.equals("Cancel"))
        outerparent.add_corr_cancel();
      else if (label.equals("OK"))
      {
        // check_date returns an empty string for a date it rejects. An empty field is allowed and
        // is skipped, but any other rejected text stops the submit before util_info is changed.
        if ((!txtSentDate.getText().trim().equals("")) && (mycal.check_date(txtSentDate.getText().trim()).equals("")))
        {
          outerparent.show_message("The specified sent date is not valid.");
          return true;
        }
        if ((!txtRespDate.getText().trim().equals("")) && (mycal.check_date(txtRespDate.getText().trim()).equals("")))
        {
          outerparent.show_message("The specified response date is not valid.");
          return true;
        }
        // util_info is rebuilt from scratch on every OK. It begins with an empty string run
        // through pad_string with 30, followed by "22", the link flag and the mode digit.
        outerparent.util_info = "";
        outerparent.util_info += Prompt.pad_string(outerparent.util_info, 30) + "22";
        // Category "8" always sends Y, because the link choice is not shown there.
        if (Chk_LAYes.getState() || outerparent.category.equals("8"))
          outerparent.util_info += "Y";
        else
          outerparent.util_info += "N";
        // Mapping: Insert Only is 0, Insert/Update is 1, Update Only is 2, and anything else
        // (Update Selected) is 3.
        if (Chk_Insert.getState())
          outerparent.util_info += "0";
        else if (Chk_InsUpd.getState())
          outerparent.util_info += "1";
        else if (Chk_Update.getState())
          outerparent.util_info += "2";
        else
          outerparent.util_info += "3";
        // Each field after the mode digit goes through Prompt.pad_string with 30, in a fixed
        // order: name, type, department, sent ID, response type, response method, sent date,
        // response date, source. The reader of util_info depends on that order.
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(name_codes, name), 30);
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(type_codes, types), 30);
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(dept_codes, dept), 30);
        outerparent.util_info += Prompt.pad_string(sentid.getText(), 30);
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(resp_type_codes, resp_type), 30);
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(resp_method_codes, resp_method), 30);
        // The dates were already checked above, so here check_date's non-empty result is what is
        // stored. An empty field gives an empty value.
        String temp_var = "";
        if (!txtSentDate.getText().trim().equals(""))
          temp_var = mycal.check_date(txtSentDate.getText().trim());
        else
          temp_var = "";
        outerparent.util_info += Prompt.pad_string(temp_var, 30);
        if (!txtRespDate.getText().trim().equals(""))
          temp_var = mycal.check_date(txtRespDate.getText().trim());
        else
          temp_var = "";
        outerparent.util_info += Prompt.pad_string(temp_var, 30);
        outerparent.util_info += Prompt.pad_string(BaseFunction.SelectedCode(source_codes, source), 30);
        // Save the comment to the separate Correspondence Comment Table.
        saveComment();
        // Called after saveComment whether or not the comment was saved, because saveComment
        // reports its own errors and never throws.
        outerparent.add_corr_finish();
      }
    }
    return true;
  }
 
 // Call the bit of servlet back end that processes/saves the comment data.
 // Data is saved to the Correspondence Comment Table and errors are displayed.
 private void saveComment() {
     
     // Servlet URL and data
     String url = basepos + "../../scripts/mill/vrisapi.dll?CreateCorrComm";	
	
     try {                
      // The user id and the comment are sent as form fields; each name and value is URL-encoded as
      // UTF-8 so characters like & and = in the comment do not split the fields.
      String sData = URLEncoder.encode("User", "UTF-8") + "=" + URLEncoder.encode(outerparent.user_id, "UTF-8");
      sData += "&" + URLEncoder.encode("comment", "UTF-8") + "=" + URLEncoder.encode(comment.getText(), "UTF-8");
                  
      // Send data
      URL surl = new URL(url);
      // Turning on output makes this an HTTP POST, with the encoded fields as the request body.
      URLConnection conn = surl.openConnection();
      conn.setDoOutput(true);
      OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
      wr.write(sData);
      wr.flush();
      
      // Get the response
      BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      String sLine = "";
      // A line is shown to the user only if it is 5 characters or shorter or does not contain
      // "Success". For example, "Error" (5 characters) is shown, while "Success: saved" is hidden.
      while ((sLine = rd.readLine()) != null) {
           // Only display unexpected text such as errors from the servlet.
    	   if (sLine != null && (sLine.length() <= 5 || !sLine.contains("Success"))) {
    		   outerparent.show_message(sLine);
    	   }
       }
      // These closes are skipped when an exception is thrown earlier, since the catch block only
      // shows a message.
      wr.close();
      rd.close();
    } 
    catch (Exception e) {
        // Any failure, whether building the URL, connecting, writing or reading, ends up here with
        // the same message.
        outerparent.show_message("Unable to create Correspondence Comment Table.");
    }
  }
   
 /**
  * Handles only key presses; every event, handled or not, is still passed to the superclass at the
  * end.
  */
 public boolean handleEvent(Event evt)
 {
   if (evt.id == Event.KEY_PRESS)
   {
     // Tab moves focus along a fixed chain for the text fields and buttons that the
     // dropdown listeners don't cover.
     if (evt.key == Event.TAB)
     {
       // Tab targets not listed here keep the default focus order; the dropdowns move focus
       // through their own listeners instead.
       if (evt.target == sentid)
         resp_type.requestFocus();
       else if (evt.target == comment)
         SentDate.requestFocus();
       else if (evt.target == SentDate)
         txtSentDate.requestFocus();
       else if (evt.target == txtSentDate)
         RespDate.requestFocus();
       else if (evt.target == RespDate)
         txtRespDate.requestFocus();
       else if (evt.target == txtRespDate)
         OK.requestFocus();
       else if (evt.target == OK)
         Cancel.requestFocus();
       // The focus request above does not consume the Tab; the superclass still receives the
       // event.
       return super.handleEvent(evt);
     } // End of tab handler
     else if (evt.key == Event.ENTER)
     {
       // Enter on a button runs that button's action, the same as clicking it.
       if (evt.target instanceof Button)
       {
       	if (evt.target == Cancel)
       		action(evt, "Cancel");
       	else if (evt.target == SentDate)
       		action(evt, "Sent Date >>");
       	else if (evt.target == RespDate)
       		action(evt, "Response Date >>");
       	else if (evt.target == OK)
       		action(evt, "OK");         	
       } // End of button handler
       else
       {
         // action ignores targets that are not Buttons, so the target is switched to OK first.
         // This makes Enter in any text field or dropdown submit the form.
         evt.target = OK;
         action(evt, "OK");
       }
     }
   }
   // Reached for Enter as well, so the superclass sees every key press after it is handled here.
   return super.handleEvent(evt);
 }

 //Get dropdown data from servlet via the Lookup servlet 
 private boolean getdata(CustomChoice cChoice, List GetItems, String TableNum, String SMessage)
 { 
   // The method returns false and leaves the lists partly or fully empty on any URL, connect,
   // stream or read error, after showing the error text. It returns true once the stream ends.
   String LastLine = "";
   String URLString = "";
   BufferedReader thedata;
   int curgroup = 0;
   
   // Shows the caller's progress text before the blocking network call.
   outerparent.show_message(SMessage);
   // TableNum chooses the lookup table; the other query parameters are sent empty.
   URLString = basepos + "../../scripts/mill/millmoon.dll?JavaLookup?User=" + outerparent.user_id + "&TableNum=" + TableNum + "&Access=&Mode=&TableValue=";
   try
   {
     // Kept in the shared url field, which the connection and stream steps below read.
     url = new URL(URLString);
   }
   catch (MalformedURLException anError)
   {
     outerparent.show_message("URL Error: " + anError.toString());
     return(false);
   }
   try
   {
     URLConnection uc = url.openConnection();
     uc.setUseCaches(false);
   }
   catch (IOException iconnerror)
   {
     outerparent.show_message("Connect error: " + iconnerror.toString());
     return(false);
   }
   try
   {
     // The rows are read from this stream; the connection opened above is not used for reading.
     thedata = new BufferedReader(new InputStreamReader(url.openStream()));
   }
   catch (IOException atherror)
   {
     outerparent.show_message("Stream error: " + atherror.toString());
     return(false);
   }
   do
   {
     try
     {
       LastLine = thedata.readLine();
     }
     catch(IOException nolinerror)
     {
       outerparent.show_message("Read error: " + nolinerror.toString());
       return false;
     }
     // Lines shorter than 36 characters are printed to the console and skipped, so they add no
     // item and leave both lists aligned.
     if (LastLine != null)
       if (LastLine.length() < 36)
         System.out.println(LastLine);
       else
       {
         // A row is fixed width: characters 0 to 5 are the code and characters 6 to 35 are the
         // label. Anything after 36 is ignored. The code and label are added together, so index i
         // in the choice matches index i in the code list.
         GetItems.add(LastLine.substring(0, 6));
         cChoice.add(LastLine.substring(6, 36));
       }
     }
     while(LastLine != null);
     // Reached only when readLine returns null, meaning the whole stream was read.
     return true;
  }
}
