/*
 * Runs a modal AWT lookup dialog that queries a server-side table over HTTP and hands the chosen
 * code and value back to a Parameter context. TestIt and ShowIt pick the table number and the code
 * and value column names from specialTable, then set the search text and column suffix in fields
 * that docall reads to build the GET request. docall parses each reply line into three
 * index-aligned lists: m_listCode holds codes, m_listTrueVals descriptions, and m_listValue the
 * text shown to the user. In silent mode, docall(1), nothing is listed and only a single-row
 * answer is written to the context; in list mode, docall(0), myshow, RetrySearch and the event
 * handlers let the user pick rows, and OkClicked writes them back through finished_edit.
 * RetrySearch and setSearchString rely on the table and column names left by an earlier TestIt or
 * ShowIt call.
 */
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Modal dialog whose widgets are placed only by myshow; the constructor just stores context.
 */
public class SuperLookup extends Dialog
{

	private static final long serialVersionUID = 2985487579367675885L;
	private String			m_csGenericParam="";
	private String			m_csLogin="";
	/**
	 * Table identifier sent as gtlTable; TestIt and ShowIt set it to a numeric string, and
	 * FillBlanks checks it for the batch values "95" and "94".
	 */
	private String			m_csFile="";
	/**
	 * Search text after double_quote; docall further passes it through FillBlanks and
	 * EncodeURLChars before sending.
	 */
	private String			m_csSearch="";
	/**
	 * Column name plus suffix, sent as gtlArg: "=" for the exact lookups in TestIt, "}" for the
	 * ones the code labels fuzzy.
	 */
	private String			m_csCol="";
	private String			m_csRetValue="";
	private String			m_csStart="";

	/**
	 * Index of the row last copied into the search field; reset to -1 before each new search.
	 */
	private int				m_nSelectedRow;
	/**
	 * Rows counted by the last docall, leaving out lines that start with '*' and, in Account mode,
	 * rows that have no account.
	 */
	private int				m_nRow;
	private int				m_nSolCounter;
	private int				m_nChartCounter;

	/**
	 * The only list shown; its rows line up by index with m_listCode and m_listTrueVals, which are
	 * never added to the dialog.
	 */
	private CustomList			m_listValue=new CustomList( 20, false );
	private List			m_listCode=new List ( 20, false );
	private List			m_listTrueVals=new List ( 20, false );
	private TextField		m_textSearch=new TextField( "" );
	private Label			m_label1=new Label( "Search String:" );
	private Label			m_label2=new Label( "" );
	/**
	 * The three checkboxes share one group, so at most one search column is active; Value starts
	 * selected.
	 */
	private CheckboxGroup	m_group=new CheckboxGroup();
	private Checkbox		m_check2=new Checkbox("Code",m_group,false);
	private Checkbox		m_check3=new Checkbox("Value",m_group,true);
	private Checkbox		m_check4=new Checkbox("Account Number",m_group,false);
	Button OK=new Button( "OK" );
	Button Cancel=new Button( "Cancel" );
	Button Retry=new Button( "Retry" );
	/**
	 * When true, myshow skips its initial search.
	 */
	private boolean			isBrio;
	/**
	 * Table kind 1 to 7, choosing table and column names; 3 and 4 also carry an account number,
	 * and 5 is the batch table, which has only values.
	 */
	private int				specialTable;
	private Parameter			outerparent;
	private String			val_colname;
	private String			code_colname;
	/**
	 * Raised while the list is being emptied so handleEvent ignores selection events arriving
	 * during the clear.
	 */
	private boolean			clearing_box = false;
	private String			userName;
	private String			lookupTableName;
	/**
	 * A value of 2 puts the shown list in multiple-select mode, letting OkClicked return several
	 * rows.
	 */
	private int				promptType;

    /**
     * Last request URL built by docall.
     */
    String stringURL;

	/**
	 * Builds the modal dialog with a fixed title and stores the context; TestIt and ShowIt later
	 * retitle it to match the table.
	 */
	SuperLookup( Frame parent, Parameter passedContext, boolean isRunningInBrio, int tableType,String userInfo,
				String tablename, int promptType )
	{
		super( parent, "Select Attribute Type", true );

		outerparent = passedContext;
		isBrio = isRunningInBrio;
		specialTable = tableType;
		userName = userInfo;
		lookupTableName = tablename;
		this.promptType = promptType;

	}

	/**
	 * Reads the first six characters as RRGGBB hex pairs, e.g. "FF8000" gives (255,128,0); if any
	 * pair is not hex the result is white.
	 */
	public Color stringToColor( String theColor )
	{
	  int rVal, gVal, bVal;
	  final int max = 255;

		try
		{
			rVal = Integer.parseInt( theColor.substring(0,2), 16 );
			gVal = Integer.parseInt( theColor.substring(2,4), 16 );
			bVal = Integer.parseInt( theColor.substring(4,6), 16 );
		}
		catch( NumberFormatException nfe )
		{
			return new Color( max, max, max );
		}
		return new Color( rVal, gVal, bVal );
	}

	/**
	 * Absolute positioning is needed because addObject places every widget with setBounds.
	 */
	public void init()
	{
		setLayout(null);
		setBackground(stringToColor(outerparent.m_csBackground));
	}

	/**
	 * Adds a widget at fixed pixel bounds and gives it the context background so it matches the
	 * dialog.
	 */
	private void addObject(Component obj, int x, int y, int w, int h)
	{
		add(obj);
		obj.setBounds(x, y, w, h);
		obj.setBackground(stringToColor(outerparent.m_csBackground));
	}

	/**
	 * Places the widgets, then, unless running in Brio, runs a list-mode search with whatever text
	 * set_text_string or ShowIt left in the field.
	 */
	public void myshow()
	{
		setLayout(null);

		addObject( m_label1, 4, 29, 300, 16 );
		addObject( m_textSearch, 4, 47, 300, 20 );
		addObject( m_listValue, 4, 70, 300, 130 );
		// Only promptType 2 allows several rows to be picked at once.
		if ( promptType == 2 )
		{
		    m_listValue.setMultipleMode( true );
		}
		else
		{
		    m_listValue.setMultipleMode( false );
		}
		m_check3.setState(true);
		// The batch table hides the column choice and forces Code on; since both its column names
		// are "table_val", a Code retry still searches values.
		if ( specialTable != 5 )
		{
		    //can choose code or value
			addObject(m_check2, 4, 200, 75, 19);
			addObject(m_check3, 92, 200, 70, 19);
		}
		else
			//batch table offers no column choice
			m_check2.setState(true);

		// The account checkbox exists only for the two tables whose rows carry an account.
		if ( specialTable == 3 || specialTable == 4 )
		{
			//can also lookup by account number
			addObject(m_check4, 162, 200, 105, 19);
		}

		addObject(m_label2, 4, 238, 300, 20);

		addObject(OK, 50, 264, 70, 20);

		addObject(Retry, 130, 264, 70, 20);

		addObject(Cancel, 210, 264, 70, 20);

		// Align text to center
		m_label2.setAlignment( Label.CENTER );
		// Brio mode skips the initial search and leaves the list as it is.
		if ( !isBrio )
		{

			setSearchString( m_textSearch.getText() );
			clearing_box = false;
    		m_listValue.requestFocus();
		}
        // Prompt user when search fails
        if ( m_listValue.getItemCount() == 0 )
        {
            m_label2.setText( "No matching values located.  Please respecify." );
            m_textSearch.selectAll();
            m_textSearch.requestFocus();
            m_textSearch.setText( m_csStart );
        }

	}

	/**
	 * Remembers the starting text so myshow can restore it after an empty search.
	 */
	public void set_text_string( String START )
	{
		m_csStart = START;
		m_textSearch.setText( m_csStart );
	}

	/**
	 * Reapplies the background after the default update by calling paint.
	 */
	public void update( Graphics g )
	{
		super.update( g );
		paint( g );
	}

	public void paint( Graphics g )
	{
		setBackground(stringToColor(outerparent.m_csBackground));
	}

	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil; other characters are copied
	 * unchanged. Every search path passes its text through here before docall.
	 */
	public String double_quote(String thestring)
	{
		String buff = "";
		int x;

		// Do nothing if it is a blank string
		if ( thestring.equals("") )
			return "";

		for (x=0; x<thestring.length(); ++x)
		{
			if ( thestring.charAt(x) == '\'' )
			{
				buff += "''";
			}
			else
			{

				buff += thestring.substring(x,x+1);
			}
		}

		return buff;

	}

	/**
	 * Collects every selected row: it reads the selection, takes the first index, appends that
	 * row's code and shown text, each followed by '~', removes the row from both lists and reads
	 * the selection again, since removal shifts later indexes. With rows 2 and 5 selected it takes
	 * row 2, then finds the old row 5 at index 4, giving e.g. "A~B~". With nothing selected both
	 * strings are empty.
	 */
	private boolean OkClicked()
	{
		String m_csRetValue = "";

		int i=0;
		int [] vals = null;

		String delim="~";
		String codeValList = "";
		String attribValList = "";

		vals = m_listValue.getSelectedIndexes();
		while( vals.length > 0 )
		{
		    codeValList += m_listCode.getItem( vals[0] ) + delim;
		    attribValList += m_listValue.getItem( vals[0] ) + delim;

		    m_listCode.remove( vals[0] );
		    m_listValue.remove( vals[0] );

		    vals = m_listValue.getSelectedIndexes();
		}
		// The value comes from the shown list, so in Code or Account mode it is the combined
		// "code--value" text rather than the bare description.
		outerparent.specialCode = codeValList;
		outerparent.specialValue = attribValList;
		outerparent.finished_edit();
		// Widgets are stripped after the context has been told the edit is finished.
		remove_components();
		return true;
	}
	
	/**
	 * Does nothing for an empty field. Otherwise the column follows the active checkbox, always
	 * with the "}" suffix; in Account mode it is chart_acct for table 3 and sol_accnt for any
	 * other table.
	 */
	private void RetrySearch()
	{
        String z = "";
        
        z = m_textSearch.getText();
        if ( z.length() > 0 )
        {
            if ( m_check3.getState() )
            {
                // Value
                m_csSearch = double_quote(m_textSearch.getText());
                m_csCol = val_colname + "}";
            }
            else if ( m_check2.getState() )
            {
                // Code
                m_csSearch = double_quote(m_textSearch.getText());
                m_csCol = code_colname + "}";
            }
            else if ( m_check4.getState() )
            {
                // Account Number
                if ( specialTable == 3 )
                {
                    m_csSearch = double_quote(z);
                    m_csCol = "chart_acct}";
                }
                else
                {
                    m_csSearch = double_quote(z);
                    m_csCol = "sol_accnt}";
                }
            }
            // The remembered row is cleared before docall rebuilds the list.
            m_nSelectedRow=-1;
            docall(0);
            // Prompt user when search fails
            if ( m_listValue.getItemCount() == 0 )
            {
                m_label2.setText( "No matching values located.  Please respecify." );
                m_textSearch.selectAll();
                m_textSearch.requestFocus();
            }

        }
	}

	@Override
	public boolean handleEvent( Event event )
	{
		// In single mode a click copies the chosen row's shown text into the search field; in
		// multiple mode the field is left alone, and clearing_box skips events during a clear.
		if ( event.id == Event.LIST_SELECT )
		{
			if ( event.target == m_listValue )
			{
			    if ( !clearing_box && !m_listValue.isMultipleMode() )
			    {
			        m_nSelectedRow = m_listValue.getSelectedIndex();
			        m_textSearch.setText( m_listValue.getItem( m_nSelectedRow ) );
				}
			}
		}
		else if ( event.id == Event.WINDOW_DESTROY )
		{
			// Closing the window detaches the dialog from the context without writing specialCode
			// or specialValue.
			remove_components();
			outerparent.removeSuperLookup();
			return true;
		}
		else if ( event.id == Event.KEY_PRESS )
		{
			// Enter accepts from the list, searches from the text field, and acts on a focused
			// button as if it were clicked.
			if ( event.key == Event.ENTER ) // Enter key was pressed
			{
				if ( event.target == m_listValue )
				{
				    // Enter in the list accepts the selection
				    OkClicked();
				}
				else if ( event.target == m_textSearch )
				{
				    // Respond to Enter key press by retrying search
				    RetrySearch();
				}
				else if ( event.target instanceof Button )
				{
				    if ( event.target == OK )
					{
				        // The button is routed through action with its label, the same path a
				        // mouse click takes.
				        action( event, "OK" );
					}
					else if ( event.target == Retry )
					{
					    RetrySearch();
					}
					else
					{
					    action( event, "Cancel" );
					}
				}
			}
			else if ( event.key == Event.ESCAPE )  // Escape key was pressed
			{
			    // Cancel the SuperLookup
				remove_components();
				// Escape does the same as the Cancel button.
				clearing_box = true;
				m_listValue.removeAll();
				outerparent.removeSuperLookup();
			}
		}
		// Every event, handled or not, also goes to the default handler.
		return super.handleEvent( event );
	}

	@Override
	public boolean action( Event event, Object _arg )
	{
		String			arg;
		// Buttons are matched by their label strings, so relabelling one changes which branch
		// runs.
		if ( event.target instanceof Button )
		{
			arg=(String) _arg;
			if (arg.equals("Cancel"))
			{
				remove_components();
				clearing_box = true;
				m_listValue.removeAll();
				outerparent.removeSuperLookup();
			}
			else if ( arg.equals("OK") )
			{
			    OkClicked();
			}
			else if (arg.equals("Retry"))
			{
			    RetrySearch();
			}
			return true;
		}
		else if ( event.target instanceof Checkbox )
		{
			// Switching the search column empties all three lists, since their rows were built in
			// the old column's display format, and asks for a new search.
			if ( event.target == m_check2 )
			{
			    m_listValue.removeAll();
			    m_listCode.removeAll();
			    m_listTrueVals.removeAll();
			    m_label2.setText( "Enter new Search text and press Retry." );
			    m_textSearch.selectAll();
			    m_textSearch.requestFocus();
			}
			else if ( event.target == m_check3 )
			{
				m_listValue.removeAll();
				m_listCode.removeAll();
				m_listTrueVals.removeAll();
				m_label2.setText( "Enter new Search text and press Retry." );
				m_textSearch.selectAll();
				m_textSearch.requestFocus();
			}
			else if ( event.target == m_check4 )
			{
				m_listValue.removeAll();
				m_listCode.removeAll();
				m_listTrueVals.removeAll();
				m_label2.setText( "Enter new Search text and press Retry." );
				m_textSearch.selectAll();
				m_textSearch.requestFocus();
			}
			return true;
		}
		else if ( m_listValue.getSelectedItem() == null )
		{
			// No row, or several rows in multiple mode: there is no one row to show
			return true;
		}
		else if ( event.target == m_listValue )
		{
			// Copies the row acted on in the list into the search field and remembers its index.
			m_textSearch.setText( m_listValue.getSelectedItem().toString() );
			m_nSelectedRow = m_listValue.getSelectedIndex();
			return true;
		}
		else if ( m_nSelectedRow != m_listValue.getSelectedIndex() )
		{
			// Any other action syncs the search field only when the selected row has changed.
			m_textSearch.setText( m_listValue.getSelectedItem().toString() );
			m_nSelectedRow = m_listValue.getSelectedIndex();
			return true;
		}
		return true;
	}

	/**
	 * Runs a list-mode search with the current m_csFile and m_csCol; it does not set either, so
	 * they must already hold a table and column.
	 */
	public boolean setSearchString( String search_str )
	{
		int x = search_str.length();

		m_nSelectedRow=-1;
		m_csLogin=userName;
		m_csSearch=double_quote( search_str );
		m_textSearch.setText(search_str);
		docall(0);
		return true;
	}

	/**
	 * Tries lookups without showing rows and returns at the first that yields exactly one row,
	 * which docall(1) has written to the context. The order is exact code, code with "}", exact
	 * value, exact account for tables 3 and 4, then value with "}". Returns false when none gives
	 * a single row.
	 */
	public boolean TestIt( String search_str )
	{
		m_csLogin = userName;
		val_colname="table_val";
		code_colname="table_code";

		// Depending on table type set up search parms
		if ( specialTable == 1 )
		{
			m_csFile = "attribute_types";
			// The numeric string, here "97", is what goes out as gtlTable.
			m_csFile = "97";
			setTitle( "Select Attribute Type" );
		}
		else if ( specialTable == 2 )
		{
			m_csFile = "institutions";
			m_csFile = "96";
			setTitle( "Select Institution" );
		}
		else if ( specialTable == 3 )
		{
			m_csFile = "chart_of_accounts";
			m_csFile = "98";
			setTitle( "Select Account" );
			val_colname="chart_val";
			code_colname="chart_code";
		}
		else if ( specialTable == 4 )
		{
			m_csFile = "solicitations";
			m_csFile = "99";
			setTitle( "Select Solicitation" );
			val_colname="sol_val";
			code_colname="sol_code";
		}
		else if ( specialTable == 5 )
		{
			// Only this branch reads lookupTableName: "giftbatch" or "gift_batch_number" selects
			// "95", any other name "94".
			m_csFile = lookupTableName;
			if ( m_csFile.equals("giftbatch") || m_csFile.equals("gift_batch_number") )
			{
				m_csFile = "gift_batch_number";
				m_csFile = "95";
			}
			else
			{
				m_csFile = "dues_batch_number";
				m_csFile = "94";
			}
			setTitle( "Select Batch Number" );
			val_colname="table_val";
			// Both column names point at the value column, since batch rows carry no separate
			// code.
			code_colname="table_val";
		}
		else if ( specialTable == 6 )
		{
			m_csFile = "circle_definition";
			m_csFile = "93";
			setTitle( "Select Circle" );
			val_colname="cir_val";
			code_colname="cir_code";
		}
		else if ( specialTable == 7 )
		{
			m_csFile = "campaign_division";
			m_csFile = "92";
			setTitle( "Select Default Division" );
			val_colname="table_val";
			code_colname="table_code";
		}

		// Test for successful lookup by code
		m_csSearch = double_quote(search_str);
		// Each attempt rebuilds the search text and column, and docall clears the lists every
		// time.
		m_csCol = code_colname + "=";
		if ( docall(1) )
		{
			return true;
		}
		m_csSearch = double_quote(search_str);
		m_csCol = code_colname + "}";
		if ( docall(1) )
		{
			return true;
		}

		// Test for successful lookup by value
		m_csSearch = double_quote(search_str);
		m_csCol = val_colname + "=";
		if ( docall(1) )
		{
			return true;
		}

		// Account attempts come after both code and value exact matches have failed.
		if ( specialTable == 3 )
		{
			// Chart of accounts table - test for successful lookup by account number
			m_csSearch = double_quote(search_str);
			m_csCol = "chart_acct=";
			if ( docall(1) )
			{
				return true;
			}
		}

		if ( specialTable == 4 )
		{
			// Solicitations table - test for successful lookup by account number
			m_csSearch = double_quote(search_str);
			m_csCol = "sol_accnt=";
			if ( docall(1) )
			{
				return true;
			}
		}

		// Test for fuzzy lookup by value
		m_csSearch = double_quote(search_str);
		m_csCol = val_colname + "}";
		if ( docall(1) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Sets the table like TestIt, then fills the list with a "}" search on the value column and
	 * stores the search text for myshow to restore.
	 */
	public boolean ShowIt( String search_str )
	{
		m_csLogin = userName;
		val_colname = "table_val";
		code_colname = "table_code";

		// Depending on table type set up search parms
		if ( specialTable == 1 )
		{
			m_csFile = "attribute_types";
			m_csFile = "97";
			setTitle( "Select Attribute Type" );
		}
		else if ( specialTable == 2 )
		{
			m_csFile = "institutions";
			m_csFile = "96";
			setTitle( "Select Institution" );
		}
		else if ( specialTable == 3 )
		{
			m_csFile = "chart_of_accounts";
			m_csFile = "98";
			setTitle( "Select Account" );
			val_colname = "chart_val";
			code_colname = "chart_code";
		}
		else if ( specialTable == 4 )
		{
			m_csFile = "solicitations";
			m_csFile = "99";
			setTitle( "Select Solicitation" );
			val_colname = "sol_val";
			code_colname = "sol_code";
		}
		else if ( specialTable == 5 )
		{
			// Unlike TestIt this tests the current m_csFile, not lookupTableName, so "95" is kept
			// only if an earlier call left m_csFile at "95" or "giftbatch"; a fresh dialog, whose
			// m_csFile starts empty, gets "94".
			if ( m_csFile.equals("giftbatch") || m_csFile.equals("95") )
			{
				m_csFile = "gift_batch_number";
				m_csFile = "95";
			}
			else
			{
				m_csFile = "dues_batch_number";
				m_csFile = "94";
			}
			setTitle( "Select Batch Number" );
			val_colname="table_val";
			code_colname="table_val";
		}
		else if ( specialTable == 6 )
		{
			m_csFile = "circle_definition";
			m_csFile = "93";
			setTitle( "Select Circle" );
			val_colname = "cir_val";
			code_colname = "cir_code";
		}
		else if ( specialTable == 7 )
		{
			m_csFile = "campaign_division";
			m_csFile = "92";
			setTitle( "Select Division" );
			val_colname = "table_val";
			code_colname = "table_code";
		}

		// Test for fuzzy lookup by value
		m_csSearch = double_quote(search_str);
		// Only the value column is searched here, whatever checkbox is active.
		m_csCol = val_colname + "}";
		docall(0);

		set_text_string( search_str );
		return true;
	}

	/**
	 * Removes the buttons, search field and checkboxes using the same table-type tests as myshow;
	 * the labels and the list stay in the dialog.
	 */
	private void remove_components()
	{
		remove(OK);
		remove(Retry);
		remove(Cancel);
		remove(m_textSearch);
		remove(m_check2);
		if ( specialTable != 5 )
		{
			remove(m_check3);
		}
		if ( specialTable == 3 || specialTable == 4 )
		{
			remove(m_check4);
		}
	}

	/**
	 * Replaces spaces with '~' and each of '&', '#' and '%' with a single substitute character,
	 * e.g. "A B" gives "A~B".
	 */
	public String go_tilde(String src)
	{
	  String strNew = "";

		strNew = src.replace(' ','~');
		strNew = strNew.replace('&','\u00fa');
		strNew = strNew.replace('#','\u00f9');
		strNew = strNew.replace('%','\u00f8');
		return strNew;

	}

	/**
	 * Percent-encodes four characters, e.g. "A&B" becomes "A%26B". '%' itself is not encoded; in
	 * docall FillBlanks has already turned it into '}'.
	 */
	private String EncodeURLChars( String inputStr )
	{
		String outputStr = inputStr;

		// replace ampersands, angle brackets and '#', which would end the query part of the URL
		outputStr = outputStr.replace( "&", "%26" );
		outputStr = outputStr.replace( "#", "%23" );
		outputStr = outputStr.replace( "<", "%3C" );
		outputStr = outputStr.replace( ">", "%3E" );

		return outputStr;
	}

	/**
	 * Turns spaces into '~' and '%' into '}', then, unless m_csFile is "95" or "94", cuts at the
	 * first hyphen: "W1--Widget" becomes "W1" and "AB 12" becomes "AB~12". Since Code and Account
	 * modes show rows as "code--value" and selecting one copies that text into the field, a retry
	 * sends just the code or account.
	 */
	public String FillBlanks(String src)
	{
	  String strNew = "";
	  int nLocation = 0;
	  boolean nIsDuesBatch = false;
	  boolean nIsGiftsBatch = false;

		strNew = src.replace(' ','~');
		strNew = strNew.replace('%','}');
		if ( m_csFile.compareTo("95") == 0 || m_csFile.compareTo("94") == 0 )
		{
			nIsDuesBatch = true;
		}
		// Cut off string at first hyphen found, except for batch tables
		if ( nIsDuesBatch == false )  
		{
			nLocation = strNew.indexOf("-");
			if ( nLocation > -1 )
			{
				strNew = strNew.substring(0,nLocation);
			}
		}
			
		return strNew;

	}

	/**
	 * Sends one lookup request built from m_csLogin, m_csFile, m_csSearch and m_csCol and reads
	 * the reply line by line. Returns false on a URL, connection or read error, or on a line
	 * starting with "Error:", with the message shown on m_label2. In list mode it fills the three
	 * lists and returns true; in silent mode it fills nothing and returns true only when exactly
	 * one row is counted.
	 */
	private boolean docall( int response )
	{
        int k, l, m;
        String temp3;
        String stringVal = "";
        String stringCode = ""; 
        String base = outerparent.codeBase;
        stringURL = "";
        String add_str = "";
        String temp92 = "";

        stringURL = base + "../../scripts/mill/vrisapi.dll?";

        // The lists are emptied first so every call starts from an empty result, with clearing_box
        // raised so handleEvent ignores selection events during the clear.
        clearing_box = true;
        m_listValue.removeAll();
        m_listCode.removeAll();
        m_listTrueVals.removeAll();
        clearing_box = false;

        // Query built from the current fields: gtlTable is m_csFile, gtlSearch is the search text
        // after FillBlanks and then EncodeURLChars, and gtlArg is m_csCol, whose suffix is "=" or
        // "}". For example, search "AB 12" with column "table_val}" sends
        // gtlSearch=AB~12&gtlArg=table_val}.
        stringURL = base + "../../scripts/mill/millsys.dll?GetTLookup?gtlLogin=" + 
            m_csLogin + "&gtlTable=" + m_csFile + "&gtlSearch=" + 
            EncodeURLChars(FillBlanks(m_csSearch)) + "&gtlArg=" + m_csCol + "&gtlArg2=&gtlArg3=&gtlArg4=Y"; 
        
        URL url = null;

		try
		{
		    url = new URL( stringURL );
		}
		catch (MalformedURLException badURL)
		{
			m_label2.setText( "URL Error: " + badURL );
		    System.out.println( "URL Error: " + badURL );
		    return false;
		}

		URLConnection urlStream = null;

		try
		{
		    urlStream = url.openConnection();
		}

		catch (IOException noConnect)
		{
			m_label2.setText( "Connection Error: " + noConnect );
		    System.out.println( "Connection Error: " + noConnect );
		    return false;
		}

		// The reply is read through url.openStream, which makes its own connection.
		urlStream.setUseCaches(false);

		BufferedReader in;

		try 
		{
		    in = new BufferedReader( new InputStreamReader( url.openStream() ) );
		}

		catch (IOException noStream)
		{
			m_label2.setText( "Stream Error: " + noStream );
		    System.out.println( "Stream Error: " + noStream );
		    return false;
		}

        String inputLine;
        String descr = "";
        String code = "";
        String acct = "";
        int x = 0;

        m_nRow = 0;

        while (true)
        {
            try
            {
                inputLine = in.readLine();
            }
            catch (IOException e1)
            {
            	m_label2.setText( "readline Error: " + e1 );
                System.out.println( "readline Error: " + e1 );
				return false;
            }
            if ( inputLine == null )
            {
                break;
            }
            else
            {
                // Interpret the returned lookup info
                if ( inputLine.length() > 6 )
                {
                	// Only lines longer than six characters are tested for the prefix; an error
                	// ends the call, leaving any rows already added in the lists.
                	if ( inputLine.substring(0,6).equals("Error:") )
                    {
                		// Display error message on label
                		m_label2.setText( inputLine );
                        System.out.println( inputLine );
                        return false;
                    }
                }
                // Regular result line
                m_nRow++;
                x = inputLine.length();
                code = "";
                descr = "";
                acct = "";
                temp92 = "";
                // Lines starting with '*' are not counted as results
                if (x>0)
                {
                    if ( inputLine.charAt(0) == '*')
                    {
                        m_nRow--;
                    }
                }
                switch ( response )
                {
                    case 0:
                        // Test for special handling performed for batch table
                        if ( specialTable == 5 )
                        {
                            // Special handling for batch table cuz ONLY items you can lookup by are VALUES
                            k = inputLine.indexOf("<");
                            if ( k > 0 )
                            {
                                descr = inputLine.substring(0,k);
                                temp92 = descr;
                            }
                            m_listCode.add(descr);
                            m_listTrueVals.add(descr);
                            m_listValue.add(temp92);
                            break;
                        }
                        else
                        {
                            // Get code
                            k = inputLine.indexOf("<");
                            // A line is "value<code", with "<account" after the code for tables 3
                            // and 4. For table 3, "Widget<W1<4000<x" gives value "Widget", code
                            // "W1" and account "4000"; with no '<' after the first character, code
                            // and value stay empty.
                            if ( k > 0 )
                            {
                                code = inputLine.substring(k+1);
                                // Test for account number here
                                if ( specialTable == 3 || specialTable == 4 )
                                {
                                    l = code.indexOf("<");
                                    if ( l > 0 ) 
                                    {
                                        acct = code.substring(l+1);
                                        code = code.substring(0,l);
                                        // For table 4 everything after the second '<' is the
                                        // account; only table 3 cuts it at a further '<'.
                                        if ( specialTable == 3 )
                                        {
                                           m = acct.indexOf("<");
                                           if ( m >= 0 ) 
                                           {
                                               acct = acct.substring(0,m);
                                           }
                                        }
                                    }
                                    else
                                    {
                                        acct = "";
                                    }
                                }
                                descr = inputLine.substring(0,k);
                            }
                        
                            // Code mode shows "W1--Widget", Account mode "4000--Widget", and Value
                            // mode just "Widget"; the hidden lists always get the bare code and
                            // value.
                            if (m_check2.getState())
                            {
                                temp3 = code + "--" + descr;
                                m_listCode.add(code);
                                m_listTrueVals.add(descr);
                                m_listValue.add(temp3);
                            }
                            else if ( m_check4.getState() ) 
                            {
                                if ( !acct.equals("") )
                                {
                                    temp3 = acct + "--" + descr;
                                    m_listCode.add(code);
                                    m_listTrueVals.add(descr);
                                    m_listValue.add(temp3);
                                }
                                else
                                {
                                    // In Account mode rows without an account are left out of the
                                    // lists and not counted.
                                    m_nRow--;
                                }
                            }
                            else // Show value column
                            {
                                temp3 = descr;
                                m_listCode.add(code);
                                m_listTrueVals.add(descr);
                                m_listValue.add(temp3);
                            }    
                            break;
                        }
                    // Silent mode keeps only the code and value of the last line read; they are
                    // used after the loop when exactly one row counted.
                    case 1:
                        // Test for special handling performed for batch table
                        if ( specialTable == 5 )
                        {
                            // Special handling for batch table cuz ONLY items you can lookup by are VALUES
                            k = inputLine.indexOf("<");
                            if ( k > 0 )
                            {
                                descr = inputLine.substring(0,k);
                            }
                            code = descr;
                            break;
                        }
                        else
                        {
                            // Get code
                            k=inputLine.indexOf("<");
                            if ( k > 0 )
                            {
                                code = inputLine.substring(k+1);
                                if ( specialTable == 3 || specialTable == 4 )
                                {
                                    l = code.indexOf("<");
                                    if ( l > 0 )
                                    {
                                        code = code.substring(0,l);
                                    }
                                }
                                descr = inputLine.substring(0,k);
                            }
                        
                            break;
                        }
                    default:
                        break;
                }
            }
        }

        if ( response == 0 )
        {
            // m_nRow can differ from the list size, since '*' lines are still listed but not
            // counted.
            if ( m_nRow == 0 )
            {
                // Prompt user when search fails
                m_label2.setText( "No matching values located.  Please respecify." );
                m_textSearch.selectAll();
                m_textSearch.requestFocus();
            }
            else
            if ( m_nRow == 1 )
            {
                // A single match is selected and its text put in the field, selected so typing
                // replaces it, for the user to confirm.
                m_nSelectedRow=0;
                m_listValue.select(m_nSelectedRow);

                m_textSearch.setText( m_listValue.getItem(m_nSelectedRow) ) ;
                stringCode = m_listCode.getItem(m_nSelectedRow);
                // Single match: select it and let the user confirm
                m_textSearch.selectAll();
                m_textSearch.requestFocus();
            }
            else
            {
                // Several matches leave the choice to the user, with focus on the list so Enter
                // accepts it.
                m_label2.setText( "Choose a value from the list and click Ok." );
                m_listValue.requestFocus();
            }
        }
        else
        {
            // Zero or several matches leave the context unchanged, letting TestIt move on to its
            // next attempt.
            if ( m_nRow != 1 )
            {
                return false;
            }
            else
            {
                outerparent.specialCode=code;
                outerparent.specialValue=descr;
            }
        }
        return true;

    }

}
