import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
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

/**
 * A modal dialog for picking an attribute type by code or value, optionally narrowed to one
 * attribute group. OK hands the chosen code and value back to the AddAttr parent.
 */
class AddAttrLkUp extends Dialog  {
	private static final long serialVersionUID = -5076639447753186125L;
	// Local public data items.
	AddAttr outerparent;

	// Local private data items
	private String m_csGenericParam = "";		// Generic Parameter String.
	private String m_csLogin = "";				// Login to use in the lookup
	private String m_csFile = "";					// File within to lookup
	private String m_csSearch = "";				// Search String to use
	private String m_csRetValue = "";			// Returned Value from lookup
	private int m_nSelectedRow;						// Other Row
	private int m_nRow;										// Current Row
	private int m_nSolCounter;						// Current Solicitor Counter
	private int m_nChartCounter;					// Current Chartaer Counter
	/**
	 * The three result lists are parallel: row n of the displayed list, the code list and the
	 * true-value list describe the same record. Anything that adds or removes rows must touch all
	 * three together, or OK will return the wrong code.
	 */
	private CustomList m_listValue = new CustomList(20,false);		// Itemized list of results.
	private List m_listCode = new List(20,false);		// Itemized list of results.
	private List m_listTrueVals = new List(20,false);		// List of True Values (when code is displayed in m_listValue)
	private TextField m_textSearch = new TextField("");	// Search String
	private Label m_label1 = new Label("Search String:");	// Label
	private Label m_label2 = new Label("");		// Label
	private CheckboxGroup m_group = new CheckboxGroup();
	private Checkbox m_check2 = new Checkbox("Code", m_group,false);       // Search Codes Desc.
	private Checkbox m_check3 = new Checkbox("Value", m_group,true);       // Search Values Desc.
	Button OK = new Button("OK");
	Button Cancel = new Button("Cancel");
	Button Retry = new Button("Retry");
	/**
	 * While true, LIST_SELECT events are ignored, so emptying the list cannot copy a stale item
	 * into the search field.
	 */
	private boolean  clearing_box = false;
	private CustomChoice  m_listGroup; 	// groups of attribute types.
	private java.awt.List m_listGroupCodes = new java.awt.List(20,false);		// Itemized list of column codes.

	AddAttrLkUp(Frame parent,AddAttr outer) {
	    super(parent,"Select Attribute Type",true);
		this.outerparent = outer;
	}

	public void init() {
		//Always use null layout, only chance to do bounds.
		this.setLayout(null);
		this.setBackground(Color.lightGray);
	}

	private void addObject(Component comp, int x, int y, int width, int height) {
	    add(comp);
	    comp.setBounds(x,y,width,height);
	}

	public void myshow() {

		this.setLayout(null);		 // for bounds
		// This must run before m_listGroup is used below, because it creates the choice.
		getTableValues();
		m_listGroup.select(0);
		m_listGroup.setVisible(true);
		addObject(m_label1,4,4,300,20);
		addObject(m_textSearch,4,24,300,20);
	    addObject(m_listValue,4,47,300,150);
		m_check3.setState(true);
		addObject(m_check2,4,200,75,15);
		addObject(m_check3,92,200,70,15);
	    addObject(m_label2,4,238,300,20);
		addObject(OK,50,264,70,20);
		addObject(Retry,130,264,70,20);
		addObject(Cancel,210,264,70,20);
		m_textSearch.setText(outerparent.types.getText());
		// This fills the list at once, starting from the parent's current text.
		setSearchString(outerparent.types.getText());
		clearing_box = false;
		addObject(m_listGroup,150,218,130,20);
		m_listValue.requestFocus();
	}


	public void update(Graphics g) {
		// The super call clears the dialog, and paint then redraws the group caption.
		super.update(g);
        paint(g);
	}

	// Draws the caption of the attribute group choice.
	public void paint(Graphics g) {
		// The caption is drawn to the left of the group choice, which is placed at x 150, y 218.
		g.drawString("Search in Attribute Group:",5,232);
	}

	public boolean handleEvent(Event evt) {
		if ((evt.id == Event.LIST_SELECT) && (evt.target == m_listValue)) {
				if (!clearing_box) {
					m_nSelectedRow = m_listValue.getSelectedIndex();
					m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));
				}
		}
		else if (evt.id == Event.WINDOW_DESTROY) {
			remove_components();
			outerparent.killme();
			return true;		// consume the even so it is not processed further.
		}
		else if ((evt.id == Event.KEY_PRESS) && (evt.key == Event.ENTER)) {
			// Enter on a focused button acts as that button's click. Any button other than OK or
			// Retry is treated as Cancel.
			if (evt.target instanceof Button) {
				if (evt.target == OK) action(evt,"OK");  // fake as OK Button press.
				else if (evt.target == Retry) action(evt,"Retry");
				else action(evt,"Cancel");
			}
		}
		return super.handleEvent(evt);	 //otherwise, do the default event processing.
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			String csEvent = (String) arg;
			if (csEvent.equals("Cancel")) {
				remove_components();
				clearing_box = true;
				m_listValue.removeAll();
				outerparent.killme();
			}
			else if (csEvent.equals("OK")) {
				// OK does nothing until a row is selected. m_nSelectedRow then indexes the code
				// and true-value lists.
				if (m_listValue.getSelectedIndex() == -1) return true;
				if (m_nSelectedRow == -1) return true;
				outerparent.selected_attr_code = m_listCode.getItem(m_nSelectedRow);
				outerparent.selected_attr_value = m_listTrueVals.getItem(m_nSelectedRow);
				outerparent.finished_edit();
				remove_components();
			}
			else if (csEvent.equals("Retry")) {
				retry();
			}
		}
		else if (evt.target instanceof Checkbox) {
			if ((evt.target == m_check2) ||(evt.target ==  m_check3)) {
				String search = m_textSearch.getText();
				search.trim();
				if (evt.target == m_check3) m_csSearch = "upper(table_val) like upper('" + double_quote(search) + "%') and table_actv = 'Y' order by upper(table_val)";
				else m_csSearch = "upper(table_code) like upper('" + double_quote(search) + "%') and table_actv = 'Y' order by upper(table_code)";
				// have made a change, so blank box and make him press retry to start the call
				m_listValue.removeAll();
				m_listCode.removeAll();
				m_listTrueVals.removeAll();
				// -1 makes OK refuse until Retry has filled the lists again.
				m_nSelectedRow = -1;
				m_label2.setText("Enter new Search text and press Retry.");
				m_textSearch.requestFocus();
			}
		}
		else if ((evt.target == m_listValue) ||(m_nSelectedRow != m_listValue.getSelectedIndex())) {
				m_textSearch.setText(m_listValue.getSelectedItem().toString());
				m_nSelectedRow =  m_listValue.getSelectedIndex();
		}
		return true;
	}	 // End Action.

	//====================================================
	// doublequote method
	//====================================================
	private String double_quote(String value) {
		String ret_value = "";
		// Each single quote is doubled so the text can sit inside a quoted SQL literal, e.g.
		// O'Neil becomes O''Neil. Other characters pass through unchanged.
		if (value.equals("")) return "";
		for ( int i = 0; i < value.length(); i++ ) {
			 ret_value = ret_value + value.substring(i,i+1);
			 if (value.charAt(i) == '\'') ret_value = ret_value + "'";
		}
		return ret_value;
	}
	//=====================================================
	// setSearch String
	// param:  search:  String to use in the search of tfile
	//=====================================================
	public boolean setSearchString(String search) {
		int nSearchLen =  search.length();
		m_nSelectedRow = -1;
		// The lookup runs under the top-level parent's user id.
		m_csLogin = outerparent.outerparent.user_id;
		m_csSearch = "upper(table_val) like upper('" + double_quote(search) + "%') and table_actv = 'Y' order by upper(table_val)";

		m_csFile = "attribute_types";

		m_textSearch.setText(search);
		docall(0);		// Fill the result list.
		return true;
	}

	//=====================================================
	// Test It behind the scenes.
	//=====================================================
	public boolean TestIt(String search) {

		m_csLogin = outerparent.outerparent.user_id;
		// first check code
		m_csSearch = "table_code = '" + double_quote(search) + "'  and table_actv = 'Y' order by upper(table_val)";
		m_csFile = "attribute_types";
		if (docall(1) == true) return true;
		// next check value
		m_csSearch = "table_val = '" + double_quote(search) + "'  and table_actv = 'Y' order by upper(table_val)";
		if (docall(1) == true) return true;
		else return false;
	}

	private void remove_components() {
			remove(OK);
			remove(Retry);
			remove(m_listGroup);
			remove(Cancel);
			remove(m_textSearch);
			remove(m_check2);
			remove(m_check3);
	}

	//=======================================================
	// do the call
	//=======================================================
	private boolean docall(int flag) {
		//============================
		//Declare and Initialize Fields
		//============================
		String basepos = outerparent.basepos;
		String BasePosition = basepos;
		String space1 = "";
		String space2 = "";
		String Value = "";
		String Codes = "";
		String csInputLine = "";
		String query = "";

		//================================================================
		// Construct the Query String to search for the specified lookup
		//================================================================
		query = BasePosition + "../../scripts/mill/vrisapi.dll?";
		// Always add the GetVBTable call to call Vbtables lookup system.
		clearing_box =  true;
		m_listValue.removeAll();
		m_listCode.removeAll();
		m_listTrueVals.removeAll();
		clearing_box =  false;
		query = query + "GetVBTable";
		// set the login parameter and initialized it from the instance field.
		query = query + "?User=" + m_csLogin;
		// add the lookup field that specifies the lookup file to use
		query = query + "&Lookup=" + m_csFile;
		// add in the standard Where
		query = query + "&Where=" + Prompt.go_tilde(m_csSearch);

		//============================================
		// Now that we have the Query we need
		// to perform the call to the WebBroker
		//============================================
		// we'll use the java URL functions to make the call
		// create a URL object to use.
    	URL call_somewhere;
    	try {
			call_somewhere = new URL(query);
    	}
    	catch (MalformedURLException e){
			show_message("URL Error: " + e);
			return false;
    	}
		// create a URL Connection object and pass it the URL to use
		URLConnection urlCon;
		try {
			urlCon = call_somewhere.openConnection();
		}
    	catch (java.io.IOException e){
			show_message("Connection Error: " + e);
			return false;
    	}
		// set caching off so that the response is always fresh
		urlCon.setUseCaches(false);
		// create an input stream to reader the response from the request
    	BufferedReader br;
    	try {
			br = new BufferedReader(new InputStreamReader(call_somewhere.openStream()));
		}
		catch (java.io.IOException e){
			show_message("Stream Error: " + e);
			return false;
		}

		//============================================
		// Process the values returned from the webbroker
		//============================================
		m_nRow = 0;
		do {
			try {
				csInputLine = br.readLine();
			}
			catch (java.io.IOException e){
				show_message("readline Error: " + e);
				return false;
			}
			// Blank lines are skipped and not counted, so m_nRow counts only real rows.
			if (csInputLine != null && csInputLine.trim().length() > 0) { // a blank line holds no row
				// Padding to 71 keeps the fixed-column substrings below from throwing on short
				// lines. Columns 0 to 64 hold the value, 65 to 70 the code, and anything past 71
				// is ignored.
				csInputLine = Prompt.pad_string(csInputLine,71);
				// This is checked after padding, so a reply shorter than six characters cannot
				// throw here.
				if (csInputLine.substring(0,6).equals("Error:")) {
					show_message(csInputLine);
					return false;
				}
				m_nRow = m_nRow + 1;
				int maxlen = csInputLine.length();
				// Flag 0 fills the dialog lists for the user. Flag 1 only keeps the last row's
				// value and code for the exact-match test.
				switch (flag) {
					case (0): {
							Value = csInputLine.substring(0,65).trim();
							Codes = csInputLine.substring(65,71).trim();
							m_listCode.add(Codes); // save the True value;
							m_listTrueVals.add(Value); //save the True value
							// should we display the code field within the line of value
							if (m_check2.getState()) {
								Value = Codes + "--" + Value;
							}
							m_listValue.add(Value);	// store displayed, possibly modified value.
					break;
					}
					case (1): {
							Value = csInputLine.substring(0,65).trim();
							Codes = csInputLine.substring(65,71).trim();
					break;
					}
					default: break;
				}
			}
		} while (csInputLine != null);
		// If there were no matches, let the user know.  Otherwise, fill the
		// field with the single match.
		if (flag == 0) {
			if ( m_nRow == 0 ) {			// NO MATCHES found.
				m_label2.setText("No matching values located.  Please respecify.");
				m_textSearch.requestFocus();
			}
			else if (m_nRow == 1) {
				// A single match is selected at once, so OK works without a click.
				m_nSelectedRow = 0;
				m_listValue.select(m_nSelectedRow);
				m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));		  // get the value
				m_listCode.getItem(m_nSelectedRow);
				m_textSearch.requestFocus();
			}
			else {
				m_label2.setText("Choose a value from the list and click Ok.");
				m_listValue.requestFocus();
			}
		}
		else {		// since we checked 2 times, if more than 1, fail
			// With flag 1 only an exact single hit counts. Zero or several rows return false, so
			// TestIt can go on to try the value column.
			if (m_nRow == 1) {
				outerparent.selected_attr_code = Codes;
				outerparent.selected_attr_value = Value;
			}
			else return false;
		}
		return true;
	}

	/**
	 * Messages go to the browser status line through the applet context.
	 */
	public void show_message(String txt) {
		outerparent.outerparent.getAppletContext().showStatus(txt);
	}

	// Get the attribute types groups, for the choice list
	// to filter "likes".
	private void getTableValues() {
		m_listGroup = new CustomChoice();
		m_listGroup.setVisible(false);
		// Index 0 of the group choice and of this code list is the "all groups" entry. retry
		// leaves out the table_type filter for that index, so both lists must stay aligned from
		// index 0.
		m_listGroupCodes.add("anygroup");		// code of the "all groups" entry
		m_listGroup.add("(All Attribute Groups)");
		// re-run the search when another group is selected
		m_listGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					retry();
					m_listGroup.requestFocus();
				}
			}
		});
		// letter keys move the selection; re-run the search when it has moved
		m_listGroup.addKeyListener(new KeyAdapter() {
			// Remembers the last index seen, so a key press re-runs the search only when it
			// actually moved the selection.
			private int itemPosition = 0;

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Accepts both the VK_A to VK_Z range and the lowercase letter code range.
				if ((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) || (keyCode >= 97 && keyCode <= 122)) {
					CustomChoice source = (CustomChoice) e.getSource();
					if (itemPosition != source.getSelectedIndex()) {
						retry();
						m_listGroup.requestFocus();
						itemPosition = source.getSelectedIndex();
					}
				}
			}
		});

		//============================
		//Declare and Initialize Fields
		//============================
		String BasePosition = outerparent.basepos;
		String Query = "";
		String InputLine = "";
		String csGroup = "";
		String csCode = "";

		//================================================================
		// Construct the Query String to search for the specified lookup
		//================================================================
		Query = BasePosition + "../../scripts/mill/vrisapi.dll?";
		// Always add the GetTable call to call Vbtables lookup system.
		Query = Query + "GetTable";
		// set the login parameter and initialized it from the instance field.
		Query = Query + "?User=" + outerparent.outerparent.user_id;
		// add the lookup field that specifies the lookup file to use
		Query = Query + "&Lookup=" + "table_groups";
		Query = Query +"&CodeSort=N";

		//============================================
		// Now that we have the Query we need
		// to perform the call to the WebBroker
		//============================================
		// we'll use the java URL functions to make the call
		// create a URL object to use.
    	URL call_somewhere;
    	try {
			call_somewhere = new URL(Query);
    	}
    	catch (java.net.MalformedURLException e){
			outerparent.outerparent.show_message("URL Error: " + e);
			return;
    	}
		// create a URL Connection object and pass it the URL to use
		URLConnection urlCon;
		try {
			urlCon = call_somewhere.openConnection();
		}
    	catch (java.io.IOException e){
			outerparent.outerparent.show_message("Connection Error: " + e);
			return;
    	}
		// set caching off so that the response is always fresh
		urlCon.setUseCaches(false);
		// create an input stream to reader the response from the request
    	BufferedReader br;
    	try {
			br = new BufferedReader(new InputStreamReader(call_somewhere.openStream()));
		}
		catch (java.io.IOException e){
			outerparent.outerparent.show_message("Open Error: " + e);
			return;
		}

		//============================================
		// Process the values returned from the webbroker
		//============================================
		do {
			try {
				InputLine = br.readLine();
			}
			catch (java.io.IOException e){
				outerparent.outerparent.show_message("Read Error: " + e);
				return;
			}
			if (InputLine != null) {
				if (InputLine.startsWith("Error:")) {
					outerparent.outerparent.show_message(InputLine);
					return;
				}
				// The group name is in columns 0 to 49 and the code follows. Padding to 60 keeps
				// substring(0,50) from throwing.
				InputLine = Prompt.pad_string(InputLine,60);
				csGroup = InputLine.substring(0,50).trim();
				csCode  = InputLine.substring(50).trim();
				// Name and code are added only together, which keeps the choice and code lists
				// index-aligned.
				if (!csCode.equals("")) { //make sure it's not blank EOF record
					m_listGroupCodes.add(csCode);
					m_listGroup.add(csGroup);
				}
			}
		} while (InputLine != null);
	}

	private void retry() {
      String search = m_textSearch.getText();

      // An empty search text does nothing, and the current lists stay as they are.
      if (search.length() > 0) {
	      if (m_check3.getState()) {
	         m_csSearch  =   "upper(table_val) like upper('" + double_quote(m_textSearch.getText()) + "%') and table_actv = 'Y'";
	         if (m_listGroup.getSelectedIndex() != 0)
	         	m_csSearch = m_csSearch + " and table_type = '" + m_listGroupCodes.getItem(m_listGroup.getSelectedIndex()) + "'";
	         m_csSearch = m_csSearch + " order by upper(table_val)";
         }
	      else {
	        m_csSearch    = "upper(table_code) like upper('" + double_quote(m_textSearch.getText()) + "%') and table_actv = 'Y'";
	         if (m_listGroup.getSelectedIndex() != 0)
	         	m_csSearch = m_csSearch + " and table_type = '" + m_listGroupCodes.getItem(m_listGroup.getSelectedIndex()) + "'";
	         m_csSearch = m_csSearch + " order by upper(table_code)";
         }
    	  m_nSelectedRow = -1;
          docall(0);
      }
   }
}
