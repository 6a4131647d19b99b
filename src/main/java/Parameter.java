/*
 * Shows and collects one input of a report or export setup on an absolutely laid-out AWT panel: an
 * export table name, an export file path, a plain text value, a stored value, a drop-down choice,
 * or a prompt built from a fixed-width criteria line. The constructor builds only the simple
 * kinds. The other kinds need later calls (setExportTableFields then populateTablenames,
 * setStoredParamInfo, or setCritline then setupPromptComponents) that read fixed offsets, fetch
 * lookup rows over HTTP from the code base, and place controls while adding up height. action
 * moves entries between index-aligned item and code lists. getSingleStringData, getListData and
 * checkData read the result back.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Every component for every parameter kind is created with the object. Only those that a setup
 * method passes to addPosition are placed on the panel, so fields for other kinds stay allocated
 * but unplaced.
 */
class Parameter extends BPanel {
	private static final long serialVersionUID = 6868738516334387801L;
	private Frame browser;
	private Prompt outerparent;
	/**
	 * Holds one of the six constants below and is fixed by the constructor. It selects the branch
	 * taken in action, getSingleStringData, checkData and paint. EXPORT_TABLE, STORED_PARAM and
	 * PROMPT get no components from the constructor; populateTablenames, setStoredParamInfo and
	 * setupPromptComponents place them later.
	 */
	private int parameterType;

	// Parameter::constructor(int)-specified parameter types
	public final static int EXPORT_TABLE = 1;
	public final static int EXPORT_FILENAME = 2;
	public final static int SIMPLE_PARAM = 3;
	public final static int STORED_PARAM = 4;
	public final static int PROMPT = 5;
	public final static int CHOICE_PARAM = 6;

	/**
	 * Copied from outerparent in the constructor, so the owning Prompt must already have its
	 * background set when this panel is built.
	 */
	public String m_csBackground;

	// Parameters & collections common to all object types
	private boolean isBrio = false;
	/**
	 * Each setup method sets this to the vertical extent of the controls it placed. moveChoiceList
	 * and moveTextField add 20 per extra prompt line. getHeight reports it plus one so the owner
	 * can stack panels.
	 */
	private int height = 0;
	private String userName = "";

	// store the CODEBASE parameter passed to this parameter object
	public String codeBase = "";
	/**
	 * Sent as pstrEventCode by getActivities. When it is empty, getActivities overwrites it with a
	 * fixed marker before building the request, so after that call it is no longer empty.
	 */
	public String stringEventCode="";	//to populate Activites List
	/**
	 * setupPromptComponents overwrites this from the criteria line: a "0" at offset 576 turns it
	 * off. When it is off, date prompts take typed text in place of calendar picks.
	 */
	public boolean use_calendar = true;	// true when the calendar control is used
	/**
	 * Shared by getUsers and getExistingTables, which each replace it with the request URL they
	 * open.
	 */
	private URL url;

	// Parameters/collections specific to prompts
	private String critline;		// prompt criteria line
	private String titleline;		// prompt title line
	private String table = "";		// prompt's table name
	private String fieldname = "";		// prompt's field name
	private boolean activity_name=false;	//true for activity name fields

	/**
	 * Read from criteria offset 359 in setupPromptComponents. The date branches test ' ', '1', '2'
	 * and '3' to choose full date, month, day or year handling.
	 */
	private char calendar = 'N';		// calendar type (if any)
	private char checkbox = 'N';		// checkbox display type (if any)
	/**
	 * Read from criteria offset 360. 'S', 'F', 'R' and 'I' make the prompt list-driven with fixed
	 * values from getTableValues. 'C' forces the checkbox layout. 'Y', 'M' and 'D' act like
	 * calendar codes '3', '1' and '2' throughout.
	 */
	private char disptype = ' ';		// defines prompt's display
	/**
	 * Two characters taken from criteria offsets 213 to 214. The many equals() chains on this
	 * string choose both the layout and the event handling.
	 */
	private String comptype = "";		// comparison type (from dbase)

	//boolean value to determine if it is the first statement of a group
	private boolean firstGroupLine = false;	

	//Number of lines in the prompt, determines if not applicable checkbox
	private int numGroupLines = 1;
	
	/**
	 * t1 and t2 are built by setCritline only when it receives columns; otherwise they stay null.
	 * When the Total radio is chosen, t1 or t2 takes the place of txtText or txtText2 at the same
	 * spot.
	 */
	private CustomChoice t1;		// first comparison list
	/**
	 * Recorded by setupPromptComponents for total-comparison layouts, so the Number and Total
	 * radios can swap txtText and t1 at the same y position.
	 */
	private int t1top = 0;			// y coordinate for t1 first 
	private int t2top = 0;			// y coordinate for t2 
	private CustomChoice t2;		// second comparison list

	//Radio Buttons to select Type of data....only use if totalComparison == true
	private CheckboxGroup Type1 = new CheckboxGroup();
	private Checkbox Chk_Number1 = new Checkbox("Number", Type1, true);
	private Checkbox Chk_Total1 = new Checkbox("Total", Type1, false);
	//number/total choice for the second value
	private CheckboxGroup Type2 = new CheckboxGroup();
	private Checkbox Chk_Number2 = new Checkbox("Number", Type2, true);
	private Checkbox Chk_Total2 = new Checkbox("Total", Type2, false);
	/**
	 * Set when the title line has 'T' at offset 357. It adds the Number/Total radios and forces
	 * the "not applicable" checkbox to be shown.
	 */
	private boolean totalComparison = false;

	// Export table-specific
	private int exportFormat = 0;
	private String runfor = "";
	private String serverName = "";
	private String databaseName = "";
	private String password = "";

	// Store/select-specific parameters
	private int paramNumber = 0;
	/**
	 * Name of the lookup table taken from the criteria line or from setStoredParamInfo. Event-name
	 * fields replace it with "event_list", which changes both the fetch URL and the way rows are
	 * parsed.
	 */
	private String lookupTableName = "";
	/**
	 * Name sent to getTableNumber. It is the prompt's field name, or the lookup table name when
	 * there is no field name, and it is assigned just before the table number is requested.
	 */
	private String m_csLookupTable = "";

	//the field number of the field in the table we are looking up
	private String m_csFieldNumber;
	
	/**
	 * Kind of stored parameter. ' ' means plain text, 'C' yes/no, 'F', 'D', 'M' and 'Y' date
	 * parts, 'W' a table name, and anything else a lookup.
	 */
	private char specialType;
	/**
	 * Value shown when a stored parameter is first built. For lookups it is matched against codes
	 * so that the item text can be shown instead.
	 */
	private String initValue = "";
	/**
	 * 0 means a plain lookup list fetched from the server. Values 1 to 7 are chosen by table name
	 * and route entry through SuperLookup. Setup for stored parameters assigns only up to 6.
	 */
	private int specialTable = 0;

	// text fields
	private String promptText1 = "";	// prompt title1
	private String promptText2 = "";	// prompt title or selection prefix2
	private String promptText3 = "";	// prompt title or selection prefix3

	private String paramName = "";
	/**
	 * passedToParam names a sibling parameter that receives this prompt's value, or two names
	 * joined by "~^*~" for the first and second values. previousParamVal holds the prior text so
	 * that a rejected value can be restored.
	 */
	private String passedToParam = "", previousParamVal = "";
	private boolean canPassToCrystal=false;
	
	// AWT components
	private Label andlabel = new Label("and");
	private Label labelCrystalParamName = new Label("Crystal Param:");
	private Label labelCrystalParamName2 = new Label("Crystal Param 2:");
	/**
	 * The possible and selected lists each come as an item list paired with a code list
	 * (listPossibleCodes, listSelectedCodes). Every move adds to and removes from both at the same
	 * index, so a code is found by the index of its item. The code lists are never placed on the
	 * panel.
	 */
	private CustomList listPossibleItems = new CustomList(6, false);
	private CustomList listSelectedItems = new CustomList(6, false);
	private List listPossibleCodes = new List(6, false);
	private List listSelectedCodes = new List(6, false);
	private Button buttonAdd = new Button("Add >>");
	private Button buttonRemove = new Button("<< Remove");
	private Button buttonRemoveAll = new Button("<< Remove all");
	private Button buttonPaste = new Button("Paste");
	private Button First = new Button("First >>");
	private Button Second = new Button("Second >>");
	private Button Lookup = new Button("Lookup");
	private CheckboxGroup ckgroup = new CheckboxGroup();
	private Checkbox chkYes = new Checkbox("Yes", ckgroup, true);
	private Checkbox chkNo = new Checkbox("No", ckgroup, false);
	/**
	 * Calendar control. return_date supplies the picked date, and its check_* methods return an
	 * empty string for input they reject.
	 */
	public MyCalendar parameterCal = new MyCalendar();
	private Checkbox NotApp = new Checkbox("not applicable to this report", null, false);
	private Label warning = new Label ("Ignoring this criteria line may change the key table.");
	private Label lblMand = new Label("This criteria line is not optional");

	// declare a superlookup for use if necessary
	private SuperLookup superLookup;

	public int promptType = 0;

	/**
	 * Scratch values shared by matchFound, getSingleStringData, move_special_lookup and
	 * finished_edit. They must be filled before case 1 of getSingleStringData or
	 * move_special_lookup reads them.
	 */
	public String specialCode;
	public String specialValue;
	public Checkbox checkSendToCrystal = new Checkbox("Pass Prompt Value to Crystal",null,false);
	public Checkbox checkSendToCrystal2 = new Checkbox("Pass Prompt Value 2 to Crystal",null,false);
	public boolean bSecondCrystalParameter=false;
	public Choice listCrystalParameterName=new Choice();
	public Choice listCrystalParameterName2=new Choice();
	public TextField txtText=new TextField("");
	public TextField txtText2=new TextField("");
	public CustomChoice choiceList1;
	/**
	 * The selected index of listCrystalParameterName minus one. Index 0 holds "--CHOOSE--", so -1
	 * means no parameter is chosen.
	 */
	public int nSelectedRow = -1;
	public int nSelectedRow2 = -1;
	
	/**
	 * Replaced in the constructor by the fixed-size list from fillEventNameTables, so adding to it
	 * later would throw.
	 */
	private java.util.List<String> eventNamesTables = new ArrayList<String>();

	// lookup tables whose codes are longer than the standard 6 characters
	private boolean bOddLUCodeLen = false;
	private int iLUCodeLength = 6;
	private int iCharsBorrowedFromValue = 0;
	/**
	 * Set by processChoiceListChange when the owner picked is neither dbo nor system.
	 */
	public boolean runForSAButExportTableOwnerNotSA = false;

	/**
	 * outerparent must be non-null because its background is read at once. fillEventNameTables
	 * runs last, so isTableWithEventName sees an empty list until the constructor returns.
	 */
	Parameter(int parameterType, String promptText1, boolean isBrio, String codeBase, Frame browser, Prompt outerparent)
	{
		setLayout(null);
		this.parameterType = parameterType;
		this.promptText1 = promptText1;
		this.isBrio = isBrio;
		this.codeBase = codeBase;
		this.browser = browser;
		this.outerparent = outerparent;
		m_csBackground = this.outerparent.m_csBackground;
		switch (this.parameterType)
		{
			case EXPORT_FILENAME:
				setupExportComponents();
				break;
			case SIMPLE_PARAM:
				setupSimpleParamComponents();
				break;
			case CHOICE_PARAM:
				setupChoiceParamComponents();
				break;
			default:
				break;
		}
		fillEventNameTables();
	}
	
	//Returns the end of the field starting at pos (next tab, line break, null or end of text)
	int getFieldEnd(String s, int pos)
	{
		// A separator at pos itself does not end the field, because fieldEnd must pass pos first.
		// So "x\r\ny" read from the '\n' at index 2 ends at 4, giving "\ny", which trims to "y".
		// The result is at most the length of s.
		int fieldEnd = pos;
		int len = s.length();
		boolean end = false;
		while ( !end )
		{
			if (fieldEnd == len)
			{
				fieldEnd = len;
				end = true;
			}
			else
			{
				char chValue = s.charAt(fieldEnd);
				if( ((chValue == '\0') || (chValue == '\t') || (chValue == '\n') || (chValue == '\r')) && (fieldEnd > pos) )
				{
					end = true;
				}
				else
				{
					fieldEnd++;
				}
			}
		}
		return fieldEnd;
	}
	
	//Function to import values from windows clipboard
	public void getWindowsClipboard()
	{
		
		String tempFieldValue, tempClip = "", unfoundFields = "";
		int endOfField = 0, startOfField=0;
		boolean isMatched;
		int bParameterNumber = 0;
		boolean positionFound = false;
		
		try
		{
			
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable data = clip.getContents(this);
			// When the clipboard holds no string flavor, tempClip stays "" and the "not active"
			// dialog below is shown.
			if (data.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				 tempClip = (String)data.getTransferData(DataFlavor.stringFlavor);
			}
			
			//Parse out the clipboard to determine records
			try
			{
				// m_csFieldNumber is set only by getTableNumber. When it is null or not numeric,
				// the exception leaves bParameterNumber at 0 and every pasted field is accepted
				// without matching.
				bParameterNumber = Integer.parseInt(m_csFieldNumber);
			}
			catch(Exception err)
			{
			}
			
			int nLength = tempClip.length();
			if(nLength == 0)// if nothing on clipboard, don't try to parse it!
			{

				outerparent.do_dialog("Windows Clipboard Paste Problem","The Windows Clipboard is not active.  Locate the text you wish to paste, " +
							"select and copy it to the Windows Clipboard.");
			}
			else
			{	
				// Each pass takes one field from startOfField up to the next separator. For
				// example, "A\tB" gives "A" with end 1, then "B" with end 3, and the loop stops
				// because the end equals the length of 3.
				while ((endOfField < nLength)  && ((endOfField = getFieldEnd (tempClip, startOfField)) > -1))
				{

					int index;
					tempFieldValue = tempClip.substring (startOfField, endOfField).trim();
					isMatched = false;
					positionFound = false;
					index = 0;
					// Matching is case-insensitive on trimmed text. A matched item leaves the
					// possible list, so pasting the same value twice reports it as not found the
					// second time.
					if( (bParameterNumber > 0) && !lookupTableName.equals("event_list") )
					{
						//find the matching value in the ListPossibleItems List and move it to the ListSelectedItems 
						//values already selected are no longer in the possible list
						while( !isMatched && (index < listPossibleItems.getItemCount()))
						{
							if (tempFieldValue.toLowerCase().compareTo(listPossibleItems.getItem(index).trim().toLowerCase()) == 0)
		   					{
	    						isMatched = true;
							}
							else
							{
		    					index ++;
							}
	    				}
	    				if (isMatched)
	    				{
							int i = 0;
	 						if(listSelectedItems.getItemCount() == 0)
							{
								positionFound = true;
							}
							else
							{
				    			//find the sorted position in the selected list
				    			while( !positionFound && (i < listSelectedItems.getItemCount()))
				    			{
				    				// The insert position is the first selected item that sorts at
				    				// or after the new one using case-sensitive compareTo. When
				    				// none does, i equals the item count.
				    				if ((listPossibleItems.getItem(index).compareTo(listSelectedItems.getItem(i))) <= 0)
				    				{
				    					positionFound = true;
				    				}
				    				else
								    	i++;
				    			}

							} 
							// Both selected lists get their entry before the possible pair is
							// removed, because index still points at the possible item and its
							// code.
							listSelectedItems.add(listPossibleItems.getItem(index), i);
							listSelectedCodes.add(listPossibleCodes.getItem(index), i);
						   	listPossibleItems.remove(index);
		                    listPossibleCodes.remove(index);
						}
						else
						{
							if (unfoundFields.length() > 0)
							{
								unfoundFields = unfoundFields + ", ";
							}
							unfoundFields = unfoundFields + tempFieldValue;
						}
					}
	    			else //special table that allows multiple lines
	    			{
	   					listSelectedItems.add(tempFieldValue);
	   					listSelectedCodes.add(tempFieldValue);
	   				}
	   				// The + 1 steps past the separator that ended the field.
	   				startOfField = endOfField + 1;	//move to next possible field
	   			}	
				if(unfoundFields.length() > 0)
				{
					outerparent.do_dialog("Windows Clipboard Paste Problem","The following values from the " +
							"Windows Clipboard are not in the " + fieldname + " lookup table, " +
							"or have already been added to the right-hand list: " + unfoundFields + ".");
				}
			}
		}
		catch (Exception e)
		{
   			System.out.println("get clip error: " + e.toString());
   			outerparent.show_message("get clip error: " + e.toString());
   		}
	}
	
	/**
	 * Selected indexes are read again after each move because removing an item shifts those after
	 * it. Entries are appended in list order, unlike a paste, which sorts.
	 */
	void selectMultiplePrompts()
	{
		int[] nSelectedIndexes;
		nSelectedIndexes = listPossibleItems.getSelectedIndexes();
		while( nSelectedIndexes.length > 0)
		{
			listSelectedCodes.add(listPossibleCodes.getItem(nSelectedIndexes[0]));
			listSelectedItems.add(listPossibleItems.getItem(nSelectedIndexes[0]));
			listPossibleCodes.remove(nSelectedIndexes[0]);
			listPossibleItems.remove(nSelectedIndexes[0]);
			nSelectedIndexes = listPossibleItems.getSelectedIndexes();
		}
	}

/**
 * Use this method to track events in the GUI
 * 
 */
public boolean action (Event evt,Object what)	{ //return true would consume the event
		// These defaults are replaced from parameterCal before any branch that reads them, on
		// every path shown.
		String cs_Year="1996";
		String cs_Month="09";
		String cs_Day="09";
		String cs_tempString1, cs_tempString2, cs_tempString3, cs_tempString4;
		int currentSelectedIndex;
		Date currentDate;
		// Choosing from either listCrystalParameterName drop-down stores its index minus one.
		// Ticking a send checkbox enables its drop-down. Each of these events then lets the owner
		// recheck its fields through ControlParameterFields.
		if ((evt.target==listCrystalParameterName)||(evt.target==listCrystalParameterName2)||(evt.target==checkSendToCrystal)||(evt.target==checkSendToCrystal2))
		{
			if (evt.target==listCrystalParameterName)
			{
				nSelectedRow=listCrystalParameterName.getSelectedIndex()-1;
			}
			else if (evt.target==listCrystalParameterName2)
			{
				nSelectedRow2=listCrystalParameterName2.getSelectedIndex()-1;
			}
			else if ((evt.target==checkSendToCrystal)&&(checkSendToCrystal.getState()==true))
			{
				listCrystalParameterName.setEnabled(true);
			}
			else if ((evt.target==checkSendToCrystal2)&&(checkSendToCrystal2.getState()==true))
			{
				listCrystalParameterName2.setEnabled(true);
			}
			outerparent.ControlParameterFields();
		}
		else if (evt.target == listPossibleItems)
		{
			switch (parameterType)
			{
				case PROMPT:
					// The prompt is list-driven when it has a lookup table and is not a checkbox,
					// or when its display type has a fixed list.
					if ((!lookupTableName.trim().equals("")&&checkbox!='Y')||disptype=='S'||disptype=='F'||disptype=='R'||disptype=='I')
					{
						// For the single-value comparison codes, the visible item is copied into
						// txtText. The old text is kept in previousParamVal so that
						// updatePassedToParamVal can restore it.
						if (!((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("13"))))
						{
							if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
							{
								if (listPossibleItems.isMultipleMode())
								{
									selectMultiplePrompts();
								}
								else
								{
									currentSelectedIndex = listPossibleItems.getSelectedIndex();
									listSelectedCodes.add(listPossibleCodes.getItem(currentSelectedIndex));//Store the codes for the value selected by user
									listSelectedItems.add(listPossibleItems.getSelectedItem());
									listPossibleItems.remove(currentSelectedIndex);
									listPossibleCodes.remove(currentSelectedIndex);									
								}
							}
						}
						else // if comp is 1,2,3,4,5,6,13
						{
							previousParamVal = txtText.getText();
							txtText.setText(listPossibleItems.getSelectedItem());
						}
					}
					else // if table name is empty or checkbox=='Y', and display type is not 'S', 'F', 'R' or 'I'
					{
						// Without a table, the list holds activities, and the code, not the item
						// text, goes into the field.
						if (calendar==' ')
						{
							if ((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("11"))||(comptype.equals("12"))||(comptype.equals("13")))
							{
								//if calendar type is null, and comp type is one of these
								previousParamVal=txtText.getText();
								txtText.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
							}
							else
							{
								if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
								{
									//if comtype is one of these and calendar type is null
									listSelectedItems.add(Prompt.pad_string(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()),50));
								}
								else
								{
									if ((comptype.equals("09"))||(comptype.equals("10")))
									{
										//if calendar type is null and comp type is one of these
										previousParamVal=txtText.getText();
										txtText.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
									}
								}
							}
						}
					}
					break;
				case STORED_PARAM:
					// 'W' parameters list table names, and the picked name is shown as typed.
					if (specialType=='W')
					{
						txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));//Show the selected name from the possible items
					}
					else //!'W'
					{
						if (!lookupTableName.equals("")&&specialTable==0)
						{
							// When isBrio is set, the first pick shows the whole item text and
							// later picks append only a comma and that item's code, building a
							// comma-separated list.
							if (!isBrio)
							{
								txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
							}
							else
							{
								if (txtText.getText().equals(""))
								{
									txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
								}
								else
								{
									txtText.setText(txtText.getText()+","+listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
								}

							} 
					
						}
					}
					break;
				case EXPORT_TABLE:
					//when you select the one field to export from the list
					if (listPossibleItems.getSelectedIndex()!=-1)
					{
						txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
					}
					break;
				default:
					break;
			}
		}
		else if(evt.target==buttonRemove)
		{

			if ((!lookupTableName.trim().equals("")&&checkbox!='Y')||disptype=='S'||disptype=='F'||disptype=='I'||disptype=='R')
			{
		
				if(listSelectedItems.isMultipleMode())
				{
					int[] nSelectedIndexes;
					nSelectedIndexes = listSelectedItems.getSelectedIndexes();
					while ( nSelectedIndexes.length > 0)
					{
						listPossibleCodes.add(listSelectedCodes.getItem(nSelectedIndexes[0]));
						listPossibleItems.add(listSelectedItems.getItem(nSelectedIndexes[0]));
						listSelectedCodes.remove(nSelectedIndexes[0]);
						listSelectedItems.remove(nSelectedIndexes[0]);
						nSelectedIndexes = listSelectedItems.getSelectedIndexes();
					}
				}
				else
				{
					currentSelectedIndex = listSelectedItems.getSelectedIndex();
					if (currentSelectedIndex!=-1)
					{

						// Range entries ("23") and super lookup results were never in the possible
						// list, so they are dropped rather than returned.
						if ((!comptype.equals("23"))&&(specialTable==0))
						{
							listPossibleCodes.add(listSelectedCodes.getItem(currentSelectedIndex));
							listPossibleItems.add(listSelectedItems.getSelectedItem());
						}
						listSelectedItems.remove(currentSelectedIndex);
						listSelectedCodes.remove(currentSelectedIndex);
				
					}
				}
			}
			else//if table name is empty or checkbox equals 'Y', and disptype is not 'S', 'F', 'I' or 'R'
			{
				if (calendar == ' ')
				{
					currentSelectedIndex = listSelectedItems.getSelectedIndex();
					if (currentSelectedIndex!=-1)
					{
						listSelectedItems.remove(currentSelectedIndex);
					}
				}
				else
				{
					currentSelectedIndex = listSelectedItems.getSelectedIndex();
					if (currentSelectedIndex!=-1)
					{
						listSelectedItems.remove(currentSelectedIndex);
					}
				}
			}
		}
		//for parameter with a list box on right side of Possible item, and have a button "Remove all"
		else if (evt.target==buttonRemoveAll)
		{
			// Remove all works only in multiple mode. It moves index 0 repeatedly until the
			// selected list is empty.
			if(listSelectedItems.isMultipleMode())
			{
				while ( listSelectedItems.getItemCount()>0)
				{
					listPossibleCodes.add(listSelectedCodes.getItem(0));
					listPossibleItems.add(listSelectedItems.getItem(0));
					listSelectedCodes.remove(0);
					listSelectedItems.remove(0);
					
				}
			}
			
		}
		else if(evt.target == buttonPaste)
		{
			getWindowsClipboard(); 
		}
		else if(evt.target==buttonAdd)
		{
			switch ( parameterType )
			{
				case EXPORT_TABLE:
					if (listPossibleItems.getSelectedIndex()!=-1)
					{
						txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
					}
					break;
				case STORED_PARAM:
					// Builds a YYYYMMDD string from the calendar. Date.getYear counts from 1900
					// and getMonth from 0, so a month value of 2 becomes "03" and a day of 5
					// becomes "05" after zero padding.
					if ((specialType=='F')||(specialType=='D')||(specialType=='M')||(specialType=='Y'))
					{
						currentDate = parameterCal.return_date();

						cs_Year = String.valueOf(currentDate.getYear()+1900);
						cs_Month = String.valueOf(currentDate.getMonth()+1);
						if (cs_Month.length()== 1)
						{
							cs_tempString1="0";
							cs_Month=cs_tempString1+cs_Month;
						}

						cs_Day = String.valueOf(currentDate.getDate());
						if (cs_Day.length()==1)
						{
							cs_tempString1="0";
							cs_Day=cs_tempString1+cs_Day;
						}
						if (specialType=='F')
						{
							txtText.setText(parameterCal.get_verbose_date(cs_Year+cs_Month+cs_Day));
						}
						else
						{
							if (specialType=='D')
							{
								txtText.setText(cs_Day);
							}
							else
							{
								if (specialType=='M')
								{
									txtText.setText(cs_Month);
								}
								else
								{
									txtText.setText(cs_Year);//for specialType = 'Y'
								}
							}
						}
					}
					else
					{
						if (specialType=='W')
						{
							if (listPossibleItems.getSelectedIndex()!=-1)
							{
								txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
							}
						}
						else //!'W'
						{
							// Lookup stored values behave as in the list double-click above, but
							// only when an item is actually selected.
							if (!lookupTableName.equals("")&&specialTable==0)
							{
								if (!isBrio)
								{
									if (listPossibleItems.getSelectedIndex()!=-1)
									{
										txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
									}
								}
								else
								{
									if (listPossibleItems.getSelectedIndex()!=-1)
									{
										if (txtText.getText().equals(""))
										{
											txtText.setText(listPossibleItems.getItem(listPossibleItems.getSelectedIndex()));
										}
										else
										{
											txtText.setText(txtText.getText()+","+listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
										}

									} 
							
								}
							}
						}
					}
					break;
				case PROMPT:
					if ((!lookupTableName.trim().equals("")&&checkbox!='Y')||(disptype=='S')||(disptype=='F')||(disptype=='I')||(disptype=='R'))
					{
						if (!((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("13"))))
						{
							if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
							{
								// For super lookup tables, text that TestIt accepts is moved
								// across directly. Otherwise the lookup window opens seeded with
								// that text.
								if (specialTable==0)
								{
									if (listPossibleItems.isMultipleMode())
									{
										selectMultiplePrompts();
									}
									else
									{
										currentSelectedIndex = listPossibleItems.getSelectedIndex();
										if (currentSelectedIndex != -1)
										{
											listSelectedCodes.add(listPossibleCodes.getItem(currentSelectedIndex));
											listSelectedItems.add(listPossibleItems.getSelectedItem());
											listPossibleItems.remove(currentSelectedIndex);
											listPossibleCodes.remove(currentSelectedIndex);
										}
									}
								}
								else // if specialTable, not =0
								{
									previousParamVal = txtText.getText();
									if (superLookup.TestIt(txtText.getText().trim()))
									{
										move_special_lookup();
									}
									else
									{
										displaySuperLookup(txtText.getText().trim());
									}
								}
							}
							else
							{
								if (comptype.equals("23"))
								{
									// The range is checked with String.compareTo on trimmed text,
									// character by character. So "B" to "A" is rejected, equal
									// values are accepted, and "10" sorts before "9". Returning
									// early keeps both fields for correction.
									if ((txtText.getText().trim()).compareTo(txtText2.getText().trim())>0)
									{
										outerparent.show_message("The second value must be greater than the first.");
										txtText2.requestFocus();
										return true;
									}
									listSelectedItems.add(txtText.getText().trim()+" to "+txtText2.getText().trim());
									txtText.setText("");
									txtText2.setText("");
									txtText.requestFocus();
								}
							}
						}
						else // if comptype is 1,2,3,4,5,6,13
						{
							previousParamVal = txtText.getText();
							if (listPossibleItems.getSelectedIndex() != -1)
							{
								txtText.setText(listPossibleItems.getSelectedItem());
							}
						}
					}
					else // if table name is empty or checkbox==Y, and disptype is not S, F, I or R
					{
						// Covers prompts with no table that are neither checkboxes nor dates. The
						// comparison code picks a single value, a list entry or a range.
						if (calendar==' ' && disptype != 'M' && disptype != 'D' && disptype != 'Y') 
						{
							if ((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||
									(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("11"))||(comptype.equals("12"))||(comptype.equals("13")))
							{
								previousParamVal = txtText.getText();
								if (listPossibleItems.getSelectedIndex() != -1)
								{
									txtText.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
								}
							}
							else
							{
								if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
								{
									// Activity prompts add the picked activity's code. Other
									// prompts add the typed text padded to 50 characters and clear
									// the field for the next entry.
									if (activity_name)
									{

										if (listPossibleItems.getSelectedIndex() != -1)
										{
							
											listSelectedItems.add(Prompt.pad_string(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()),50));
										}
									}
									else
									{
										listSelectedItems.add(Prompt.pad_string(txtText.getText(),50));
										txtText.setText("");
										txtText.requestFocus();
									}
								}
								else
								{	
									if ((comptype.equals("23")))
									{
										if ((txtText.getText().trim()).compareTo(txtText2.getText().trim())>0)
										{
											outerparent.show_message("The second value must be greater than the first.");
											txtText2.requestFocus();
											return true;
										}
										listSelectedItems.add(txtText.getText().trim()+" to "+txtText2.getText().trim());
										txtText.setText("");
										txtText2.setText("");
										txtText.requestFocus();
									}
								}
							}
						}
						else//date prompts
						{
							previousParamVal = txtText.getText();
							//If using a calendar
							if (promptType!=14 && use_calendar)
							{
								currentDate = parameterCal.return_date();
								cs_Year = String.valueOf(currentDate.getYear()+1900);
								cs_Month = String.valueOf(currentDate.getMonth()+1);

								if (cs_Month.length()== 1)
								{
									cs_tempString1="0";
									cs_Month=cs_tempString1+cs_Month;
								}

								cs_Day = String.valueOf(currentDate.getDate());
								if (cs_Day.length()==1)
								{
									cs_tempString1="0";
									cs_Day=cs_tempString1+cs_Day;
								}
							}
							switch (promptType)
							{
								// Case 6 falls through to case 8. Both write one formatted
								// calendar value into txtText, chosen by calendar code or display
								// type: year, verbose month, day or full date.
								case 6:

								case 8:
									if (!use_calendar)
									{
										//Without the calendar the user's entry stays as typed
										break;
									}
									if ((calendar=='3')||(disptype=='Y'))
									{
										//When using calendar with comp 6,or 8 and calendar type is 3 or 'Y'
										txtText.setText(cs_Year);
									}
									else
									{
										if ((calendar=='1')||(disptype=='M'))
										{
											//When using calendar with comp 6,or 8 and calendar type is 1 or 'M'
											txtText.setText(parameterCal.get_verbose_month(cs_Month));
										}
										else
										{ 
											if ((calendar=='2')||(disptype=='D'))
											{	
												//When using calendar with comp 6,or 8 and calendar type is 2 (or 'D')
												txtText.setText(cs_Day);
											}
											else
											{
												//if no calendar type (null)
												if (calendar==' ')
												{
													txtText.setText(parameterCal.get_verbose_date(txtText.getText()));
													
												}
												else
												{
													txtText.setText(parameterCal.get_verbose_date(cs_Year+cs_Month+cs_Day));
												}
											}

										}
									}
									break;
								case 7:
											
									// With the calendar, the formatted pick is appended to the
									// list. Without it, the typed text must pass the matching
									// check_* method, which returns "" for invalid input. On
									// failure the field shows "invalid" and nothing is added.
									if (use_calendar)
									{
										if ((calendar=='3')||(disptype=='Y'))
										{
											listSelectedItems.add(cs_Year);
										}
										else
										{
											if ((calendar=='1')||(disptype=='M'))
											{		
												listSelectedItems.add(parameterCal.get_verbose_month(cs_Month));
											}
											else
											{
												if ((calendar=='2')||(disptype=='D'))
												{
													listSelectedItems.add(cs_Day);
												}
												else
												{
													listSelectedItems.add(parameterCal.get_verbose_date(cs_Year+cs_Month+cs_Day));
												}
											}

										}
									}
									else
									{
										cs_tempString1 = txtText.getText();
										if ((calendar=='3')||(disptype=='Y'))
										{
											cs_tempString1 = parameterCal.check_year(cs_tempString1);	//just year
											if (cs_tempString1.equals(""))
											{
												txtText.setText("invalid");
												txtText.requestFocus();
												return (true);
											}
											listSelectedItems.add(cs_tempString1);
										}
										else
										{
											if ((calendar=='2')||(disptype=='D'))
											{
												cs_tempString1 = parameterCal.check_day(cs_tempString1);	//just Day
												if (cs_tempString1.equals(""))
												{
													txtText.setText("invalid");
													txtText.requestFocus();
													return (true);
												}
												listSelectedItems.add(cs_tempString1);
											}
											else
											{
												if ((calendar=='1')||(disptype=='M'))
												{
													cs_tempString1 = parameterCal.check_month(cs_tempString1);	//get month number
													if (cs_tempString1.equals(""))
													{
														txtText.setText("invalid");
														txtText.requestFocus();
														return (true);
													}
													cs_tempString2 = parameterCal.get_verbose_month(cs_tempString1);	//now verbose
													if (cs_tempString2.equals(""))
													{
														txtText.setText("invalid");
														txtText.requestFocus();
														return (true);
													}
													listSelectedItems.add(cs_tempString2);
												}
												else
												{
													// The full-date text goes through check_date,
													// get_verbose_date and check_date again. Only text
													// that survives both conversions is accepted, and
													// the verbose form of the checked value is what is
													// stored.
													cs_tempString1 = parameterCal.check_date(cs_tempString1);
													cs_tempString2 = parameterCal.get_verbose_date(cs_tempString1);
													cs_tempString3 = parameterCal.check_date(cs_tempString2);
													if (cs_tempString3.equals(""))
													{
														txtText.setText("invalid (MM/DD/YYYY)");
														txtText.requestFocus();
														return(true);
													}
													listSelectedItems.add(parameterCal.get_verbose_date(cs_tempString3));
												}
											}
										}
										txtText.setText("");

									}
									break;
								// Both range ends must be non-blank and each must pass the same
								// check as single dates. The field that fails shows "invalid" and
								// gets focus. Success stores "first to second" and clears both
								// fields.
								case 14:
									cs_tempString1 = txtText.getText();
									cs_tempString2 = txtText2.getText();

									if (cs_tempString1.equals(""))
									{
										txtText.setText("invalid");
										txtText.requestFocus();
										return(true);
									}
									if (cs_tempString2.equals(""))
									{
										txtText2.setText("invalid");
										txtText2.requestFocus();
										return(true);
									}
									if ((calendar == '3')||(disptype=='Y'))
									{
										cs_tempString1 = parameterCal.check_year(cs_tempString1);					// cs_tempString1 contains 1st date
										if (cs_tempString1.equals(""))
										{
											txtText.setText("invalid");
											txtText.requestFocus();
											return(true);			// backs out without storing
										}
										cs_tempString2 = parameterCal.check_year(cs_tempString2);
										if (cs_tempString2.equals(""))
										{
											txtText2.setText("invalid");
											txtText2.requestFocus();
											return(true);			// backs out without storing
										}
									}
									else
									{
										if ((calendar == '2')||(disptype=='D'))
										{
											cs_tempString1 = parameterCal.check_day(cs_tempString1);					// cs_tempString1 contains 1st date
											if (cs_tempString1.equals(""))
											{
												txtText.setText("invalid");
												txtText.requestFocus();
												return(true);			// backs out without storing
											}
											cs_tempString2 = parameterCal.check_day(cs_tempString2);
											if (cs_tempString2.equals(""))
											{
												txtText2.setText("invalid");
												txtText2.requestFocus();
												return(true);			// backs out without storing
											}
										}
										else
										{
											if ((calendar == '1')||(disptype=='M'))
											{
												cs_tempString1 = parameterCal.check_month(cs_tempString1);	//get month number
												if (cs_tempString1.equals(""))
												{
													txtText.setText("invalid");
													txtText.requestFocus();
													return (true);
												}
												cs_tempString2 = parameterCal.check_month(cs_tempString2);
												if (cs_tempString2.equals(""))			// check 2nd date
												{
													txtText2.setText("invalid");
													txtText2.requestFocus();
													return (true);
												}
												// Month ranges are checked as numbers first and then
												// turned into verbose names. A failure in either
												// step backs out.
												cs_tempString1 = parameterCal.get_verbose_month(cs_tempString1);	//now verbose
												if (cs_tempString1.equals(""))			// check 1st date
												{
													txtText.setText("invalid");
													txtText.requestFocus();
													return (true);
												}
												cs_tempString2 = parameterCal.get_verbose_month(cs_tempString2);	//now verbose
												if (cs_tempString2.equals(""))			// check 2nd date
												{
													txtText2.setText("invalid");
													txtText2.requestFocus();
													return (true);
												}
											}
											else
											{
												cs_tempString1 = parameterCal.check_date(cs_tempString1);
												cs_tempString2 = parameterCal.get_verbose_date(cs_tempString1);
												cs_tempString3 = parameterCal.check_date(cs_tempString2);
												if (cs_tempString3.equals(""))
												{
													txtText.setText("invalid");
													txtText.requestFocus();
													return(true);			// backs out without storing
												}
												cs_tempString1 = parameterCal.get_verbose_date(cs_tempString3);		// cs_tempString1 contains 1st date, now verbose

												cs_tempString2 = parameterCal.check_date(txtText2.getText());
												cs_tempString3 = parameterCal.get_verbose_date(cs_tempString2);
												cs_tempString4 = parameterCal.check_date(cs_tempString3);
												if (cs_tempString4.equals(""))
												{
													txtText2.setText("invalid");
													txtText2.requestFocus();
													return (true);			// backs out without storing
												}
												cs_tempString2 = parameterCal.get_verbose_date(cs_tempString4);

											}
										}
									}
									listSelectedItems.add(cs_tempString1+" to "+cs_tempString2);
									txtText.setText("");
									txtText2.setText("");
									txtText.requestFocus();
									break;
								default:
									break;
							}
						}
					}
					break;
				default: break;

			}
		}
		else if (evt.target == Lookup)
		{
			displaySuperLookup("");
		}
		else if (evt.target==First)
		{
			if (parameterType==PROMPT)
			{
				previousParamVal = txtText.getText();
			}
			if (listPossibleItems.getSelectedIndex()!=-1)
			{
				txtText.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));//listPossibleCodes(List containing codes)
			}
		}
		else if (evt.target == Second)
		{
			if (parameterType==PROMPT)
			{
				previousParamVal = txtText2.getText();
			}
			// Second reads the list when the prompt is not a date. For date prompts it writes the
			// calendar pick into txtText2 in the same formats as case 6/8.
			if ((calendar == ' ' && disptype != 'Y' && disptype != 'M' && disptype != 'D'))
			{
				if (listPossibleItems.getSelectedIndex()!=-1)
				{
 
					txtText2.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
				}
			}
			else if (use_calendar) //without the calendar the user's entry stays as typed
			{
				currentDate = parameterCal.return_date();
				cs_Year = String.valueOf(currentDate.getYear()+1900);
				cs_Month = String.valueOf(currentDate.getMonth()+1);
				if (cs_Month.length()== 1)
				{
					cs_tempString1="0";
					cs_Month = cs_tempString1+cs_Month;
				}
				cs_Day = String.valueOf(currentDate.getDate());
				if (cs_Day.length()==1)
				{
					cs_tempString1="0";
					cs_Day=cs_tempString1+cs_Day;
				}
				if ((calendar=='3')||(disptype=='Y'))
				{
					txtText2.setText(cs_Year);
				}
				else
				{	
					if ((calendar=='1')||(disptype=='M'))
					{
						txtText2.setText(parameterCal.get_verbose_month(cs_Month));
					}
					else
					{
						if ((calendar=='2')||(disptype=='D'))
						{
							txtText2.setText(cs_Day);
						}
						else
						{
							txtText2.setText(parameterCal.get_verbose_date(cs_Year+cs_Month+cs_Day));
						}
					}
				}
			}
		}
		else if (evt.target == Chk_Total1)
		{
			// Total clears and removes txtText and puts t1 at the same position, so
			// getSingleStringData reads the column choice instead of the number. t1 must exist,
			// which requires setCritline to have received columns.
			txtText.setText("");
			remove(txtText);
			addPosition(t1,150,t1top,300,21);
			t1.requestFocus();
		}
		else if (evt.target == Chk_Number1)
		{
			// Number reverses the swap and puts txtText back at t1top.
			remove(t1);
			addPosition(txtText,150,t1top,300,21);
			txtText.requestFocus();
		}
		else if (evt.target == Chk_Total2)
		{
			txtText2.setText("");
			remove(txtText2);
			addPosition(t2,150,t2top,300,21);
			t2.requestFocus();
		}
		else if (evt.target == Chk_Number2)
		{
			remove(t2);
			addPosition(txtText2,150,t2top,300,21);
			txtText2.requestFocus();
		}
		// This runs after the branch above, so the text fields already hold the new value when it
		// is copied to the sibling parameter. The second value is copied only through Second and
		// its own checkbox.
		if ((parameterType==PROMPT) && !passedToParam.trim().equals("") && canPassToCrystal)
		{
			if (((evt.target==listPossibleItems)||(evt.target==buttonAdd)||(evt.target==First))&&(checkSendToCrystal.getState()))
			{
				 updatePassedToParamVal("text_field");
			}
			else
			{
				if ((evt.target==Second)&&(checkSendToCrystal2.getState()))
				{
					 updatePassedToParamVal("text2_field");
				}
			}
		}
		 // Every event is reported as handled, so action events from this panel's components are
		 // not passed up to its containers.
		 return true;
	}
	
	public boolean handleEvent(Event evt) {
		// A key press on choiceList1 is also routed to action with the selected item before normal
		// handling continues.
		if (evt.id == Event.KEY_PRESS && evt.target == choiceList1) {
			action(evt,choiceList1.getSelectedItem());
		}
		return super.handleEvent(evt);
		
	}

	
	// This function only supports setting the parameter value for simple parameters
	public void setValue(String cs_String)
	{
		// Only txtText is set, so this suits kinds whose value lives in the text field.
		txtText.setText(cs_String);
	}

	// This function can be called to set the prompt text of a parameter. This is useful
	// when the program flow for setting up prompt text is complicated
	public void setPromptText1(String cs_String)
	{
		promptText1 = cs_String;
	}

	public void setPromptText2(String cs_String)
	{
		promptText2 = cs_String;
	}

	public void setPromptText3(String cs_String)
	{
		promptText3 = cs_String;
	}

	// Set the unique parameter number to identify the parameter set up
	public void setParamNumber(int nParamNumber)
	{
		paramNumber = nParamNumber;
	}


	// for building a prompt set up. Stores critline data as well as data for the optional "Not Applicable"
	// Function and associated warning text
	public void setCritline(String cs_String, String titleLine, boolean firstGroupLine, int numGroupLines, Vector<String> columns)
	{
		// setupPromptComponents slices both strings at fixed offsets, so it must run after this.
		// The title line needs at least 358 characters and the criteria line at least 577.
		critline = cs_String;
		titleline = titleLine;
		this.firstGroupLine = firstGroupLine;
		this.numGroupLines = numGroupLines;
		// t1 and t2 each receive the same column names in order. With no columns they stay null.
		if (columns.size()!=0)
		{
			t1 = new CustomChoice();
			t2 = new CustomChoice();
			for (int i = 0; i < columns.size(); i++)
			{
				t1.add(columns.elementAt(i));
				t2.add(columns.elementAt(i));
			}
		}

	}

	// Returns the prompt criteria line
	public String getCritline()	{
		return critline;
	}


	// Setup export table-specific fields from constructor
	public void setExportTableFields(String cs_userName, String cs_runFor, String cs_serverName, String cs_databaseName, String cs_Password)
	{
		userName = cs_userName;
		runfor = cs_runFor;
		serverName = cs_serverName;
		databaseName = cs_databaseName;
		password = cs_Password;

		 //sa is handled as dbo
		if(runfor.equals("sa"))
		{
			runfor = "dbo";
		}
	}

	/**
	 * Needs setExportTableFields first. getUsers must create choiceList1 before
	 * setupExportTableComponents places it, and getExistingTables fills the table list for the
	 * run-for owner.
	 */
	public void populateTablenames() throws PromptException
	{
		//If Pfile is opened under system login
		if (runfor.equals("dbo") || runfor.toLowerCase().equals("system"))
		{
			getUsers();
		}

		getExistingTables(runfor);
		setupExportTableComponents();
	}

	// Setup store/select parameter fields from constructor. Collect preliminary data and/or
	// table components
	public void setStoredParamInfo(String cs_lookupTableName, char cs_type, String cs_initValue) throws PromptException
	{
		// specialTable is reset to 0 before setup so that setupStoredParameterComponents can
		// derive it again from the table name.
		lookupTableName = cs_lookupTableName;
		specialType = cs_type;
		initValue = cs_initValue;
		specialTable = 0;
		setupStoredParameterComponents();
	}

	// Setup export file structure fields from constructor
	public void setExportFileFields(int nFormat, String cs_Path)
	{
		txtText.setText(cs_Path.trim());
		exportFormat = nFormat;
	}


	private void setupSimpleParamComponents()
	{
		//Sets up the text field for the simple parameter
		addPosition(txtText,0,35,300,21);
		// 66 is the field's top of 35 plus its 21-pixel height plus 10 pixels of spacing.
		height = 66;

	}

	private void setupChoiceParamComponents(){
		 choiceList1 = new CustomChoice();
		 choiceList1.setEnabled(true);
		 addPosition (choiceList1,0,25,300,42);
		height = 66;
	}

	//	To adjust position of list when additional prompt text lines are shown
	public void moveChoiceList(){
		
		int moveScroll = 0;

		if (promptText2.length() > 0){
			moveScroll = moveScroll + 20;
		}
		if (promptText3.length() > 0){
			moveScroll = moveScroll + 20;
		}

		if (moveScroll > 0){
			height = height + moveScroll;
			Rectangle rec = choiceList1.getBounds(); 
			choiceList1.setLocation(rec.x,rec.y+moveScroll);
		}
	}	

	//	To adjust position of text field when additional prompt text lines are shown
	public void moveTextField(){
		
		int moveScroll = 0;

		if (promptText2.length() > 0){
			moveScroll = moveScroll + 20;
		}
		if (promptText3.length() > 0){
			moveScroll = moveScroll + 20;
		}

		if (moveScroll > 0){
			height = height + moveScroll;
			Rectangle rec = txtText.getBounds(); 
			txtText.setLocation(rec.x,rec.y+moveScroll);
		}
	}
	
	public void addtoChoicelist(String item)
	{
		choiceList1.add(item);
	}

	public void setChoicelist(String item){
		choiceList1.select(item);
	}

	/**
	 * Falls back to the first item when nothing is selected, and returns "" when the choice is
	 * empty.
	 */
	public String getChoiceItem()
	{
		String choiceItem = "";

		if (choiceList1.getSelectedIndex() > -1){
			choiceItem = choiceList1.getSelectedItem();
		}else if (choiceList1.getItemCount() > 0){
			choiceItem = choiceList1.getItem(0);
		}
		return choiceItem;
	}

	//Builds the prompt controls from the criteria line
	public void setupPromptComponents() throws PromptException
	{
		// Controls start at y 35, or 60 when a second prompt line exists. When the first prompt
		// text is empty, the second is promoted so that paint still has a title.
		int y_coord = 35; //Starts display at 35 - 55 from top of Parameter panel displays

		if(promptText1.equals ("")){
			promptText1 = promptText2;
			promptText2 = "";
		}

		// Displays second text line, if exists
		if (!promptText2.equals(""))
		{
			y_coord = y_coord + 25;
		}
		if(this.titleline.charAt(357)== 'T')
		{
			totalComparison = true;
		}
		// Critline and titleline data
		lookupTableName = critline.substring(215,245).trim();
		fieldname = critline.substring(179,209).trim();
		// For a code length of 10, iCharsBorrowedFromValue becomes 4.
		if (BaseFunction.NonStandardLUCodeLength(lookupTableName.trim()))
		{
			bOddLUCodeLen = true;
			iLUCodeLength = BaseFunction.LookupCodeLength(lookupTableName.trim());
			iCharsBorrowedFromValue = iLUCodeLength - 6;
		}
		activity_name=false;
		//activity name fields
		if ((fieldname.equals("actvname"))||(fieldname.equals("attactvity"))||(fieldname.equals("eactactvty"))||(fieldname.equals("expactvty"))||(fieldname.equals("itemactvty"))||(fieldname.equals("orgactvty"))||(fieldname.equals("oinfoactvt"))||(fieldname.equals("rlvlactvty"))||(fieldname.equals("spkractvty")))
		{
			activity_name = true;
			
		}
		else if(isTableWithEventName(fieldname))	{
			lookupTableName = "event_list";
		}
		
		calendar = critline.charAt(359);

		if (critline.substring(576, 577).equals("0"))
		{
			use_calendar = false;
		}
		else
		{
			use_calendar = true;
		}
		disptype = critline.charAt(360);
		if (disptype=='C')
		{
			checkbox = 'Y';
		}
		// The comparison code "20" forces the checkbox layout whatever the table.
		if (critline.substring(213,215).equals("20"))
		{
			checkbox= 'Y';
		}
		comptype = critline.substring(213,215);
		if ((!lookupTableName.trim().equals("")&&checkbox!='Y')||disptype=='S'||disptype=='F'||disptype=='I'||disptype=='R')
		{

			// Tables listed here go through SuperLookup instead of a full list. The numbers 1 to 7
			// are passed to its constructor.
			if (lookupTableName.equals("attribute_types"))
				specialTable = 1;
			else
			{
				if (lookupTableName.equals("institutions"))
					specialTable = 2;
				else
				{
					if (lookupTableName.equals("chart_of_accounts"))
						{specialTable = 3;
					}
					else
					{		
						if (lookupTableName.equals("solicitations"))
							specialTable = 4;
						else
						{					//batch numbers also use the super lookup
							if((lookupTableName.equals("gift_batch_number"))||(lookupTableName.equals("dues_batch_number")))
								specialTable = 5;
							else
							{
								if (lookupTableName.equals("circle_definition"))
							 		specialTable = 6;
								else
								{
									if (lookupTableName.equals("campaign_division"))
										specialTable = 7;
								}
							}
						}
					}
				 }
			}
			// promptType 1 is one value picked from a list, 2 is many values, and 14 covers
			// everything else, including ranges.
			if (comptype.equals("01")||comptype.equals("02")||comptype.equals("03")||comptype.equals("04")||comptype.equals("05")||comptype.equals("06")||comptype.equals("13"))
			{
				promptType = 1;
			}
			else
			{
				if (comptype.equals("07")||comptype.equals("08")||comptype.equals("14"))
				{
					promptType = 2;
				}
				else
				{
					// range prompt
					promptType = 14;
				}
			}
//Not comp=23
			if (!comptype.equals("23"))
			{
				if (specialTable == 0)
				{
					//Shows the lookup list
					getTableValues();
					listPossibleItems.setBackground(Color.white);
		
				addPosition(listPossibleItems,0,y_coord,200,122);
				}
				else
				{
					superLookup = new SuperLookup(browser, this, isBrio, specialTable, userName, lookupTableName, promptType);
				}	
				
			}
 
			if (promptType==1)
			{
				// comptype is 1,2,3,4,5,6,13
				addPosition(txtText,305,y_coord,200,21);
				if (specialTable == 0)
				{
					addPosition(buttonAdd,208,y_coord,90,21);
					y_coord += 106;
				}
				
			
			}
			else
			{
				if (promptType==2)
				{
					// All four lists go into multiple mode together, so selection and removal
					// handle several entries at once. Any earlier selections are cleared.
					listPossibleItems.setMultipleMode(true);
					listPossibleCodes.setMultipleMode(true);
					listSelectedItems.setMultipleMode(true);
					listSelectedCodes.setMultipleMode(true);
					listSelectedItems.removeAll();
					listSelectedCodes.removeAll();
					listSelectedItems.setBackground(java.awt.Color.white);
					addPosition(listSelectedItems,305,y_coord,200,122);
					addPosition(buttonAdd,208,y_coord,90,21);	
					addPosition(buttonRemove,208,y_coord+25,90,21);					
					addPosition(buttonRemoveAll,208,y_coord+50,90,21);	
					if(specialTable == 0)
					{
						addPosition(buttonPaste,208,y_coord+75,90,21);	
					}
				
					// Super lookup tables take typed text in place of the list, and Add then runs
					// TestIt on that text.
					if (specialTable !=0)
					{
						addPosition(txtText,0,y_coord,200,21);
					}
				
					y_coord += 102;
				}
				else
				{
					//remaining comparison types
					addPosition(txtText ,0,y_coord,200,21);
					addPosition(andlabel, 85, y_coord+25, 60,21);
					addPosition(txtText2, 0, y_coord+50, 200,21);
					addPosition(buttonAdd, 208, y_coord, 90, 21);
					addPosition(buttonRemove, 208, y_coord+25, 90, 21);
				
					if (specialTable == 0)
					{
						addPosition(buttonPaste, 208, y_coord+50, 90, 21);
					}
				
					listPossibleItems.setBackground(java.awt.Color.white);
					listSelectedItems.setBackground(java.awt.Color.white);
					addPosition(listSelectedItems,305,y_coord,200,122);
					y_coord += 102;
				}
			}
		}
		else
		{
			//if the table name is empty
			if  (checkbox=='Y')
			{
				// Checkbox prompts get a fixed choice. getSingleStringData maps indexes 0, 1 and 2
				// to fixed codes, and any other index, including the added fourth item, to a
				// fourth code.
				promptType=9;
				choiceList1 = new CustomChoice();
				choiceList1.add("Checked");
				choiceList1.add("Not checked");
				choiceList1.add("Never checked");
				if(disptype=='V')
				{
					choiceList1.add("Valid this month");
				}
				
				addPosition(choiceList1,0,y_coord,300,21);
				choiceList1.select(0);


			}
			else
			{
				// Date layouts: promptType 6 takes one value, 7 a list, 8 a pair of values and 14
				// a typed range. The calendar is placed only when use_calendar is set.
				if (calendar != ' ' || disptype == 'M' || disptype == 'D' || disptype == 'Y' )
				{
					if ((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("13")))
					{
						if (use_calendar)
						{
							addPosition(parameterCal,0,y_coord,180,170);
							parameterCal.show_calendar();
						}
						promptType=6;
						addPosition(buttonAdd,208,y_coord+21,90,21);
						addPosition(txtText,305,y_coord+21,200,21);
						y_coord += 160;
					}
					else
					{
						if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
						{
							promptType=7;
							if (use_calendar)
							{
								addPosition(parameterCal,0,y_coord,180,170);
								parameterCal.show_calendar();
							}
							else
							{
								addPosition(txtText,0,y_coord,180,21);
							}
							listSelectedItems.setBackground(Color.white);
							addPosition(listSelectedItems,305,y_coord,200,180);
							addPosition(buttonAdd,208,y_coord,90,21);
							addPosition(buttonRemove,208,y_coord+25,90,21);
							if (specialTable == 0)
							{

								addPosition(buttonPaste,208,y_coord+50,90,21);
							}
							
							y_coord += 180;
						}
						else
						{
							if ((comptype.equals("09"))||(comptype.equals("10")))
							{
								if (use_calendar)
								{
									addPosition(parameterCal,0,y_coord,180,170);
									parameterCal.show_calendar();
								}
								promptType=8;
								//	this button sets the first value
								buttonAdd.setLabel("First >>");
								addPosition(buttonAdd,208,y_coord+21,90,21);
								addPosition(txtText,305,y_coord+21,200,21 );
								addPosition(andlabel,390,y_coord+46,60,21);
								addPosition(txtText2,305,y_coord+71,200,21);
								addPosition(Second,208,y_coord+71,90,21);
								y_coord += 160;

							}
							else
							{
								if (comptype.equals("23"))
								{
									promptType=14;
									addPosition(txtText ,0,y_coord,200,21);
									addPosition( andlabel, 85, y_coord+25, 60,21);
									addPosition(txtText2, 0, y_coord+50, 200,21);
									addPosition(buttonAdd, 208, y_coord, 90, 21);
									addPosition(buttonRemove, 208, y_coord+25, 90, 21);
									if (specialTable == 0)
									{
										addPosition(buttonPaste, 208, y_coord+50, 90, 21);
									}
								
									listPossibleItems.setBackground(java.awt.Color.white);
									listSelectedItems.setBackground(java.awt.Color.white);
									addPosition(listSelectedItems,305,y_coord,200,122);
									y_coord += 102;
								}
							}
						}
					}
				}
				else //calendar = ' ' (NULL)
				{
					// Non-date prompts without a table: promptType 3 takes one value, 4 a list, 5
					// a pair of values and 14 a range. Activity fields load activities into the
					// possible list instead of showing a plain field.
					if ((comptype.equals("01"))||(comptype.equals("02"))||(comptype.equals("03"))||(comptype.equals("04"))||(comptype.equals("21"))||(comptype.equals("05"))||(comptype.equals("06"))||(comptype.equals("11"))||(comptype.equals("12"))||(comptype.equals("13")))
					{
						promptType=3;
						txtText.setText ("");

						// Radios sit at the left with the field at x 150. t1top records that y
						// position so the Number and Total swap lands in the same place.
						if (totalComparison)
						{
							
							Chk_Number1.setState(true);
							addPosition(Chk_Number1, 0, y_coord, 100,15);
							addPosition(Chk_Total1, 0, y_coord+20,100,15);
							addPosition(txtText, 150, y_coord, 300, 21);
							t1top = y_coord;
							y_coord += 20;
						}
						else
						{
							if (activity_name)
							{
								getActivities();									//get event name from Event Table and add to list
								addPosition(listPossibleItems,0,y_coord,200,122);
								addPosition(buttonAdd,208,y_coord,90,21);
								addPosition(txtText,305,y_coord,200,21);
								y_coord += 116;
							}
							else
							{
								addPosition(txtText,0,y_coord,300,21);
							}
						}
					}
					else
					{	
						
						//if (comptype = 7,8,or 14)
						if ((comptype.equals("07"))||(comptype.equals("08"))||(comptype.equals("14")))
						{
							promptType=4;

							listPossibleItems.setBackground(Color.white);
							listSelectedItems.setBackground(Color.white);
							addPosition(listSelectedItems,305,y_coord,200,122);
							addPosition(buttonAdd,208,y_coord,90,21);
							addPosition(buttonRemove,208,y_coord+25,90,21);
							if (specialTable == 0)
							{
								addPosition(buttonPaste,208,y_coord+50,90,21);
							}
						
							if (!activity_name)
							{
								addPosition(txtText,0,y_coord,200,21);
							}
							else
							{
								getActivities();						//get event name from Event Table and add to list
								addPosition(listPossibleItems,0,y_coord,200,122);
							}
							y_coord += 102;
						}
						else
						{
							if (comptype.equals("09")||comptype.equals("10"))
							{
								promptType=5;
				
								// A pair of values with total comparison gets two radio sets.
								// t2top is 50 below t1top so that t2 can replace txtText2.
								if (totalComparison)
								{
									Chk_Number1.setState(true);
									addPosition(Chk_Number1, 0, y_coord, 100,15);
									addPosition(Chk_Total1, 0, y_coord+20,100,15);
									addPosition(txtText, 150, y_coord, 300, 21);

									t1top = y_coord;
									addPosition(andlabel,285,y_coord+25,60,21);
									Chk_Number2.setState(true);
									addPosition(Chk_Number2, 0, y_coord+50, 100,15);
									addPosition(Chk_Total2, 0, y_coord+70,100,15);
									addPosition(txtText2, 150, y_coord+50, 300, 21);
									t2top = y_coord+50;
									y_coord += 70;
								}
								else
								{
									if (activity_name)
									{
										getActivities();
										addPosition(listPossibleItems,0,y_coord,200,122);
										addPosition(txtText,305,y_coord,200,21);
										addPosition(First,208,y_coord,90,21);
										addPosition(andlabel, 375, y_coord+25, 60,21);
										addPosition(Second,208,y_coord+50,90,21);
										addPosition(txtText2,305,y_coord+50,200,21);
										y_coord += 106;
									}
									else
									{
										addPosition(txtText ,0,y_coord,300,21);
										addPosition(andlabel,135,y_coord+25,60,21);
										addPosition(txtText2,0,y_coord+50,300,21);
										y_coord += 50;
									}
								}
							}
							else
							{
								if (comptype.equals("23"))
								{
									promptType=14;
									addPosition(txtText ,0,y_coord,200,21);
									addPosition( andlabel, 85, y_coord+25, 60,21);
									addPosition(txtText2, 0, y_coord+50, 200,21);
									addPosition(buttonAdd, 208, y_coord, 90, 21);
									addPosition(buttonRemove, 208, y_coord+25, 90, 21);
									if (specialTable == 0)
									{
										addPosition(buttonPaste, 208, y_coord+50, 90, 21);
									}
								
									listPossibleItems.setBackground(java.awt.Color.white);
									listSelectedItems.setBackground(java.awt.Color.white);
									addPosition(listSelectedItems,305,y_coord,200,122);
									y_coord += 102;
								}
							}
						}
					}
				}
			}
		}
		//If this parameter is not the only parameter, or is a total comparison, show the not applicable checkbox
		if (numGroupLines != 1 || totalComparison) 
		{
			// Optional lines get the "not applicable" checkbox, and the first line of a group also
			// gets the warning. A single-line group shows the mandatory label instead.
			addPosition(NotApp, 305, y_coord+25, 180,21);
			if (firstGroupLine)							//Display warning on first line of a group
			{
				addPosition(warning, 0, y_coord+25, 280, 21);
			}
			y_coord += 23;
		}
		else if (numGroupLines == 1)
		{
			addPosition(lblMand, 305, y_coord+25, 180, 21);			//Otherwise just show that it is mandatory
			y_coord += 23;
		}
		// Only single-valued prompt types offer passing to a report parameter. Both drop-downs
		// start with "--CHOOSE--" at index 0 and stay disabled until their checkbox is ticked.
		if (promptType!=2 && promptType != 4 && promptType != 14 && outerparent.listCrystalParams.getItemCount()>0)
		{
			addPosition(checkSendToCrystal,0,y_coord+25,185,21 );
			addPosition(labelCrystalParamName, 205,y_coord+25,100,21);
			listCrystalParameterName.add("--CHOOSE--");
			for (int j=0;j<outerparent.listCrystalParameterNamesOnly.getItemCount(); j++)
			{
				 listCrystalParameterName.add(outerparent.listCrystalParameterNamesOnly.getItem(j));
			}
			addPosition(listCrystalParameterName,305,y_coord+25,200,18);
			listCrystalParameterName.setEnabled(false);
			y_coord+=21;

			// Two-value prompts (5 and 8) get a second checkbox and drop-down, one for each end.
			if ((promptType==5)||(promptType==8))
			{
				bSecondCrystalParameter=true;
				labelCrystalParamName.setText("Crystal Param 1:");
				checkSendToCrystal.setLabel("Pass Prompt Value 1 to Crystal");
				addPosition(checkSendToCrystal2,0,y_coord+25,185,21 );
				addPosition(labelCrystalParamName2, 205,y_coord+25,100,21);
				listCrystalParameterName2.add("--CHOOSE--");
				for (int j=0;j<outerparent.listCrystalParameterNamesOnly.getItemCount(); j++)
				{
					listCrystalParameterName2.add(outerparent.listCrystalParameterNamesOnly.getItem(j));
				}
				addPosition(listCrystalParameterName2,305,y_coord+25,200,18);
				listCrystalParameterName2.setEnabled(false);
				y_coord+=21;
			}
			canPassToCrystal=true;
		}
		if (canPassToCrystal)
		{

			if (promptType==9)
			{
				// Checkbox prompts copy every new choice to the sibling parameter as it is made.
				choiceList1.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e)
					{
						if ((checkSendToCrystal.getState())&&(!passedToParam.trim().equals("")))
						{
							updatePassedToParamVal("flag_field"); 
						}
					}
				});
			}
			// Gaining focus saves the current text for rollback. Losing focus pushes the edited
			// text to the sibling parameter.
			txtText.addFocusListener(new FocusListener() {
				public void focusGained (FocusEvent e)
				{
					if ((checkSendToCrystal.getState())&&(!passedToParam.trim().equals("")))
					{
						previousParamVal = txtText.getText();
					}
				}
				public void focusLost(FocusEvent e)
				{
					if((checkSendToCrystal.getState())&&(!passedToParam.trim().equals("")))
					{
						updatePassedToParamVal("text_field");
					}
				}
			});
			txtText2.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e)
				{
					if ((checkSendToCrystal2.getState()) && (!passedToParam.trim().equals("")))
					{
						previousParamVal = txtText2.getText();
					}
				}
				public void focusLost(FocusEvent e)
				{
					if ((checkSendToCrystal2.getState()) && (!passedToParam.trim().equals("")))
					{
						updatePassedToParamVal("text2_field");
					}
				}
			});
		}

		
		// The 30 pixels leave a margin below the last control.
		height = y_coord + 30;
	}


	//	for Total Comparison parameters
	//	cs_param_critline_line is the stored value of this parameter
	public void setupTotalPrompt(String cs_param_critline_line)
	{
		// Runs only when the stored value starts with "TOTAL", so the value needs at least five
		// characters. The matching column is selected in t1, and t1 is then placed again at (305,
		// 55) and shown.
		if(cs_param_critline_line.substring(0,5).equals("TOTAL"))
		{
			Chk_Total1.setState(true);
			remove(txtText);
			addPosition(t1,150,t1top,300,21);
			//find value in list that correlates with this data
			for (int i = 0; i < t1.getItemCount(); i++)
			{
				if ((t1.getItem(i).equals(cs_param_critline_line)))
				{
					t1.select(i);
					break;
				}
			}
			addPosition(t1,305,55,200,21);
			t1.setVisible(true);
			t1.requestFocus();
		}
	}


	private void setupExportTableComponents()
	{
		// Accounts that may choose the owner get the owner drop-down at the top, which pushes the
		// list, Add and text field down by 45 pixels.
		int moveList = 0;
		
		//Show the owner list
		if (runfor.equals("dbo") || runfor.toLowerCase().equals("system"))	//If pfiles is opened under system login
		{	
			addPosition(choiceList1,0,35,150,21);
			moveList = 45;
			choiceList1.addItemListener(new ItemListener() {
			    public void itemStateChanged(ItemEvent e) {					//When user changes view
			    	processChoiceListChange();								//change the existing tables
			    }
			});
		}

		listPossibleItems.setBackground(java.awt.Color.white);
		addPosition(listPossibleItems,0,35 + moveList,200,122);
		addPosition(buttonAdd,208,35 + moveList,90,21);
		addPosition(txtText,305,35 + moveList,200,21);
		height = 167 + moveList;
	}

	private void setupExportComponents()
	{
		//Sets up the text field for the export filename
		addPosition(txtText,0,35,200,21);
		height = 66;
	}

	/**
	 * Overrides Component.getHeight, so callers get the layout height plus one instead of the
	 * current bounds.
	 */
	public int getHeight() { return height + 1; }


	public int getParameterType()
	{
		return parameterType;
	}


	public int getParamNumber()
	{
		return paramNumber;
	}

	public int getPromptType()
	{
		return promptType;
	}

	public boolean getNotApp() {
		return NotApp.getState();
	}

	public void setNotApp(boolean notApp){
		NotApp.setState(notApp);
	}

	/**
	 * Returns true unless reading the checkbox throws.
	 */
	public boolean getNotAppState() {
		try
		{
			getNotApp();
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * For list prompt types the result always has at least one element, with a single " " standing
	 * for an empty selection. Other prompt types get an empty vector.
	 */
	public Vector<String> getListData()
	{
		String temp1;
		Vector<String> listCells = new Vector<String>();
		switch (promptType)
		{
			case 2:
				if(listSelectedItems.getItemCount()==0)
				{
					listCells.addElement(" ");
				}
				else
				{
					for (int i = 0;  i < listSelectedItems.getItemCount(); i++)
					{
						// Each entry is the value padded to 50 (or 50 minus the borrowed
						// characters) followed by its code. For example, "Gold" with code "G1"
						// becomes "Gold" plus 46 spaces followed by "G1".
						if(bOddLUCodeLen)
						{
							temp1 = Prompt.pad_string (listSelectedItems.getItem(i), 50 - iCharsBorrowedFromValue) + listSelectedCodes.getItem(i);
							listCells.addElement (temp1);
						}
						else
						{
							// For event rows, names are stored when the field is an event-name
							// field and the title line has no "Event Code"; otherwise codes are
							// stored.
							if(lookupTableName.equals("event_list"))
							{
								if (isTableWithEventName(fieldname) && !hasEventCode())
								{
									listCells.addElement(listSelectedItems.getItem(i));
								}
								else
								{
									listCells.addElement(listSelectedCodes.getItem(i));								
								}
							}
							else
							{
								temp1 = Prompt.pad_string (listSelectedItems.getItem(i), 50) + listSelectedCodes.getItem(i);
								listCells.addElement (temp1);
							}
						}
					}
				}
				break;
			case 7:
				// store date fields
				if(listSelectedItems.getItemCount()==0)
				{
					listCells.addElement(" ");
				}
				else
				{
					for (int i = 0;  i < listSelectedItems.getItemCount(); i++)
					{
						// Date entries are stored as shown for years and days. Months and full
						// dates are turned back from their verbose form through mill_month and
						// mill_verbose_date.
						if ((calendar=='3')||(calendar=='2')||(disptype=='Y')||(disptype=='D'))
										// if calendar type is 3 or 2
						{
							specialValue = listSelectedItems.getItem (i);
						}
						else
						{
							if ((calendar=='1')||(disptype=='M'))
							{
								specialValue = parameterCal.mill_month(listSelectedItems.getItem(i));
							}
							else
							{
								specialValue = parameterCal.mill_verbose_date (listSelectedItems.getItem(i));
							}
						}
						listCells.addElement (specialValue);
					}
				}
				break;

			case 14:
			case 4:
				// store non-date fields
				if (listSelectedItems.getItemCount()==0)
				{
					listCells.addElement (" ");
				}
				else
				{
					for (int i=0; i<listSelectedItems.getItemCount(); i++)
					{
						listCells.addElement (listSelectedItems.getItem(i));
					}
				}

		}
		return listCells;
	}
	
	public String getPromptText()
	{
		return promptText1;
	}

	
	public String getPromptText2()
	{
		return promptText2;
	}

	public String getCompType()
	{
		return comptype;
	}

	public String getLookupTable()
	{
		return lookupTableName;
	}

	/**
	 * The code argument becomes the visible item and the value argument its code. Only the first
	 * possible item whose trimmed text equals the code is removed from the possible pair.
	 */
	public void setLookupTable(String code, String value) {
		int nSelectedFlag =0;
		listSelectedItems.add(code);
    	listSelectedCodes.add(value);
		int i = 0;
		while( (nSelectedFlag ==0)&&  (i<listPossibleItems.getItemCount()) )
		{
			
			if ( listPossibleItems.getItem(i).trim().equals(code) )
			{
				nSelectedFlag = 1;
			}
			else
			{
				i++;
			}
		}
		if (nSelectedFlag!=0){
			listPossibleItems.remove(i);
	        listPossibleCodes.remove(i);
		}
	}
	
	/**
	 * Uses an exact, untrimmed match. The same string is added to both selected lists whether or
	 * not it was found.
	 */
	public void setInListOfValue(String strValue)
	{
		java.util.List<String> newList = new ArrayList<String>();
		newList = Arrays.asList(listPossibleItems.getItems());
		if (newList.contains(strValue))
		{
			int nSelected = newList.indexOf(strValue);
			listPossibleItems.remove(nSelected);
			listPossibleCodes.remove(nSelected);
		}
		listSelectedCodes.add(strValue);
		listSelectedItems.add(strValue);
	}

	/**
	 * Scans outerparent.params for the first simple or choice parameter whose name matches. For
	 * two names, "Start~^*~End" sends text_field to "Start" and text2_field to "End", skipping the
	 * four-character separator. The flag_field case keeps the whole string.
	 */
	public void updatePassedToParamVal(String fld_to_update)
	{
		boolean bParamFound=false;
		for (int i=0; i<outerparent.params.size() && !bParamFound; i++)
		{
			int param_type_id = outerparent.params.elementAt(i).getParameterType();
			if (param_type_id==Parameter.SIMPLE_PARAM||param_type_id==Parameter.CHOICE_PARAM)
			{
				//Here we need to check if the parameter value currently exists in the Parameter
				String passedToParamName = passedToParam.trim();
				String parameterValue ="";
				if (fld_to_update=="flag_field"){
					parameterValue = choiceList1.getItem(choiceList1.getSelectedIndex());
				}else if (fld_to_update=="text2_field"){
					parameterValue=txtText2.getText();
				}else{
					parameterValue=txtText.getText();
				}
						
				int iSeperatorPos=passedToParamName.indexOf("~^*~");
				if (iSeperatorPos>-1){
					if (fld_to_update=="text_field"){
						passedToParamName=passedToParamName.substring(0,iSeperatorPos);
					}else if (fld_to_update=="text2_field"){
						passedToParamName=passedToParamName.substring(iSeperatorPos+4);
					}
				}
				if (outerparent.params.elementAt(i).paramName.trim().equals(passedToParamName.trim()))
				{
					if(param_type_id==Parameter.SIMPLE_PARAM)
					{
						// A simple parameter takes the value as is. A choice parameter is enabled
						// just long enough to select the matching item, so the user sees the value
						// but cannot change it.
						outerparent.params.elementAt(i).txtText.setText(parameterValue);
					}
					else{
						boolean valFound=false;
						for (int j=0; j<outerparent.params.elementAt(i).choiceList1.getItemCount() && !valFound; j++)
						{
							String itm = outerparent.params.elementAt(i).choiceList1.getItem(j);
							if (parameterValue.trim().equals(itm.trim())){
								outerparent.params.elementAt(i).choiceList1.setEnabled(true);
								outerparent.params.elementAt(i).choiceList1.select(j);
 								outerparent.params.elementAt(i).choiceList1.setEnabled(false);
								valFound=true;
							}	
						}
						// When no item matches, the user is told, and the edited field reverts to
						// the text saved in previousParamVal.
						if (!valFound){
							outerparent.do_dialog("Pass To Parameter Check",parameterValue.trim() + " is not a valid parameter value.");
							if (fld_to_update=="text_field"){
								txtText.setText(previousParamVal);
							}else if (fld_to_update=="text2_field"){
								txtText2.setText(previousParamVal);
							}
						}
					}
					bParamFound=true;
				}

			} 
		}
	}
	
	public boolean getCanPassToCrystal() {
		return canPassToCrystal;
	}
	
	public void setParamName(String paramName){
		this.paramName = paramName;
	}
	
	public String getParamName(){
		return paramName;
	}
	
	public String getPassedToParam() {
		return passedToParam;
	}
	
	public void setPassedToParam(String cs_string) {
		passedToParam = cs_string;
	}
	
	/**
	 * compParam chooses the second value for two-value prompts and the owner for export tables.
	 * The text field is cut at its first control character and written back, so "abc\tdef" becomes
	 * "abc" as a side effect.
	 */
	public String getSingleStringData(int compParam)
	{

		String editField = "";
		String temp1 = txtText.getText().trim();
		String cs_tempString1;
		int i;
		//Cut the field off at the first non-printable character
		for (int x = 0; x < temp1.length() && temp1.charAt(x) >= 32; x++)
		{
			editField = editField + temp1.charAt(x);
		}
		//put the updated field back into the text field
		txtText.setText(editField);
		switch (parameterType)
		{
			case EXPORT_TABLE:
				if(compParam==0)
				{
					return txtText.getText().trim();
				}
				else
				{
 				    // The owner is runfor, unless the account is dbo, in which case the owner
 				    // picked in the drop-down is used.
 				    if (!runfor.equals("dbo"))
 				    {
						return runfor;
					}
					else
					{
						if(choiceList1.getSelectedItem().equals("dbo"))
						{
							return "dbo";
						}
						else
						{
							return choiceList1.getSelectedItem();
						}
					}
				}
			case SIMPLE_PARAM:
			case EXPORT_FILENAME:
				return txtText.getText().trim();
			case PROMPT:
				switch(promptType)
				{
					case 6:
							if ((calendar=='3')||(disptype=='Y'))
							{//calendar type is 3 or 'Y'
								specialValue = parameterCal.check_year(txtText.getText());
							}
							else
							{
								if ((calendar=='1')||(disptype=='M'))
								{
									//calendar type is 1 or 'M'
									specialValue = parameterCal.check_month(txtText.getText());
								}
								else
								{
									if ((calendar=='2')||(disptype=='D'))
									{//calendar type is 2 or 'D'
										specialValue = parameterCal.check_day(txtText.getText());
									}
									else
									{//full date
										specialValue = parameterCal.check_date(txtText.getText());
									}
								}
							}
							return specialValue;
					case 1:
						// Needs matchFound, through checkData, to have filled specialValue and
						// specialCode. For event rows the code itself becomes the value and the
						// code is blanked. The result is a 50-character value followed by a
						// 6-character code, or the widths for the odd code length.
						if (lookupTableName.equals("event_list"))
						{
							specialValue = specialCode;
							specialCode = "";
						}
						if (bOddLUCodeLen)
						{
							specialValue = Prompt.pad_string(specialValue, 50-iCharsBorrowedFromValue);
							specialCode = Prompt.pad_string(specialCode, iLUCodeLength);
						}
						else
						{
							specialValue = Prompt.pad_string(specialValue, 50);
							specialCode = Prompt.pad_string(specialCode, 6);
						}
						return specialValue+specialCode;
					
					// Total comparisons return the chosen column name from t1 instead of the typed
					// number.
					case 3:
						if(totalComparison && Chk_Total1.getState())
						{
							return t1.getSelectedItem();
						}
						else
						{
							return txtText.getText().trim();
						}
					case 5:
						if(compParam==0)
						{
							if(totalComparison && Chk_Total1.getState())
							{
								return t1.getSelectedItem();
							}
							else
							{
								return txtText.getText().trim();
							}
						}
						else
						{
							if(totalComparison && Chk_Total2.getState())
							{
								return t2.getSelectedItem();
							}
							else
							{
								return txtText2.getText().trim();
							}
						}
					case 8:
						cs_tempString1= (compParam==0 ? txtText.getText() : txtText2.getText());
						if ((calendar=='3')||(disptype=='Y'))
						{
							specialValue = parameterCal.check_year(cs_tempString1);
						}
						else
						{
							if ((calendar=='1')||(disptype=='M'))
							{
								specialValue = parameterCal.check_month(cs_tempString1);
							}
							else
							{
								if ((calendar=='2')||(disptype=='D'))
								{
									specialValue = parameterCal.check_day(cs_tempString1);
								}
								else
								{
									specialValue = parameterCal.check_date(cs_tempString1);
								}
							}
						}
						return specialValue;
					case 9: 
						if (choiceList1.getSelectedIndex()==0)
						{
							return "17";
						} else if (choiceList1.getSelectedIndex()==1)
						{
							return "18";
						} else if (choiceList1.getSelectedIndex()==2)
						{
							return "22";
						}
						else
						{
							return "19";
						}
				}
				break;
			// Yes/no stored values return "Y" or "N". Date parts return the checked form, which is
			// "" when invalid.
			case STORED_PARAM:
				if (specialType=='C')
				{
					if (chkYes.getState())
					{
						return "Y";
					}
					return "N";
				}
				cs_tempString1 = txtText.getText().trim();
				if ((specialType=='F')||(specialType=='D')||(specialType=='M')||(specialType=='Y'))
				{
					if (specialType=='F')
					{
						cs_tempString1 = parameterCal.check_date(cs_tempString1);
					}
					else //if specialType IS not 'F'
					{
						if (specialType=='D')
						{
							cs_tempString1 = parameterCal.check_day(cs_tempString1);
						}
						else
						{
							if (specialType=='M')
							{
								cs_tempString1 = parameterCal.check_month(cs_tempString1);
							}
							else //specialType is 'Y'
							{
								cs_tempString1 = parameterCal.check_year(cs_tempString1);
							}
						}
					}
					return cs_tempString1;
				}
				else
				{
					if (!lookupTableName.equals(""))
					{
						if (!isBrio)
						{
							// Super lookup stored values return the code TestIt leaves in
							// specialCode. Plain lookups return the code of the item whose trimmed
							// text matches exactly, or the text itself when nothing matches.
							if (specialTable != 0)
							{
								/*returns a code that corresponds to the value in txtText*/
								superLookup.TestIt(cs_tempString1);
								return specialCode;
							}
							else
							{
								for (i=0; i<listPossibleItems.getItemCount(); i++)
								{
									if (cs_tempString1.equals(listPossibleItems.getItem(i).trim()))
									{
										return (listPossibleCodes.getItem(i));
									}
								}
							}
						}
						else
						{
							return (cs_tempString1);
						}
					}
					return(cs_tempString1);
				}

		} //end of switch(parameterType)
		return(""); //the final default return statement for this function
	}


	// Moves the super lookup result into the selected list or the text field
	private void move_special_lookup(){
		int i;
		if (promptType == 2)
		{
			if (listSelectedItems.getItemCount()>0)
			{
				for (i=0; i<listSelectedCodes.getItemCount(); i++)
				{
					if (specialCode.equals(listSelectedCodes.getItem(i)))
					{
						txtText.setText("");
						txtText.requestFocus();
						return;
					}
				}
			}
			if (listSelectedItems.getItemCount()==0)
			{
				listSelectedItems.add(specialValue);
				listSelectedCodes.add(specialCode);
			}
			else
			{
				for (i=0; i<listSelectedItems.getItemCount(); i++)
				{
					if (specialValue.compareTo(listSelectedItems.getItem(i))<=0)
					{
						listSelectedItems.add(specialValue, i);
						listSelectedCodes.add(specialCode, i);
						i=-1;
						break;
					}
				}
				if (i != -1)
				{
					listSelectedItems.add(specialValue);
					listSelectedCodes.add(specialCode);
				}
			}
			txtText.setText("");
			txtText.requestFocus();
		}
		else
		{
			txtText.setText(specialValue);
			txtText.requestFocus();
		}
	}

	public void paint(Graphics g)
	{
		// Draws a rule across the 505-pixel panel width, then the title at baseline 20, with extra
		// prompt lines at 35 and 50.
		g.setColor(Color.black);
		g.drawLine(0,0,505,0);
		g.drawString(promptText1,0,20);
		switch ( parameterType )
		{
			case STORED_PARAM:
				if (!promptText2.equals(""))
				{
					g.drawString(promptText2,0,35);
				}
				if (!promptText3.equals(""))
				{
					g.drawString(promptText3,0,50);
				}
				break;
			case SIMPLE_PARAM:
						if (!promptText2.equals(""))
						{
							g.drawString(promptText2, 0, 35);	//If there is a second line of prompt text, display w/ SIMPLE_PARAM
						}
						if (!promptText3.equals(""))
						{
							g.drawString(promptText3, 0, 50);	//If there is a third line of prompt text, display w/ SIMPLE_PARAM
						}
						break;
			case CHOICE_PARAM:
						if (!promptText2.equals(""))
						{
							g.drawString(promptText2, 0, 35);	//If there is a second line of prompt text, display w/ CHOICE_PARAM
						}
						if (!promptText3.equals(""))
						{
							g.drawString(promptText3, 0, 50);	//If there is a third line of prompt text, display w/ CHOICE_PARAM
						}
						break;
			case PROMPT:
						//If there is a third line of prompt text, the second line goes above it
						if (promptText3.length() > 0)
						{	if (!promptText2.equals(""))
							{
								g.drawString(promptText2, 0, 35);
							}
							if (!promptText3.equals(""))
							{
								g.drawString(promptText3, 0, 50);
							}
						}
						else if (!promptText2.equals(""))
						{
							g.drawString(promptText2, 0, 50);
						}
						break;		
			default:
						break;
		}
	}


  // called from parameter set checkdata After each parameter
  // is tested for proper input, we return either a null string
  // for ok or a specific message for invalid input 

  public String checkData()
  {
	// Returns "" when the input is valid, or a message for the user otherwise. "superLookup
	// required" means the lookup window was opened for the user to choose.
	String cs_tempString1 = "";
	String temp1 = "";

    // check what type of parameter we are dealing with
    switch ( parameterType )
    {

      // The desktop table must contain data 
      case EXPORT_TABLE:
        return(checkTableName(txtText.getText().trim()));

      // The exp_loc  must contain data 
      case EXPORT_FILENAME:
        if (txtText.getText().trim().equals(""))
          return("An export path and filename must be entered.");
        break;

      
      case STORED_PARAM:
        // Messages for stored parameters start with "Parameter N: ", using the number set by
        // setParamNumber.
        temp1 = "Parameter "+paramNumber+": ";
        cs_tempString1 = txtText.getText().trim();
        if (((specialType=='F')||(specialType=='D')||(specialType=='M')||(specialType=='Y')) && cs_tempString1.equals(""))
        {
          switch (specialType)
          {
            case 'D': // day field is blank
              return(temp1+"The day field cannot be blank.");
            case 'F': // date field is blank
              return(temp1+"Date fields cannot be blank.");
            case 'M': // month field was blank
              return(temp1+"The month field cannot be blank.");
            case 'Y': // year field was blank
              return(temp1+"The year field cannot be blank.");
            default:
              break;
          }
        }
        if (specialType=='F')
        {
          if (parameterCal.check_date(cs_tempString1).equals(""))
            return(temp1+"The entered date is in an unrecognized format or is invalid");
          return("");
        }
        if (specialType=='D')
        {
          if (parameterCal.check_day(cs_tempString1).equals(""))
            return(temp1+"The entered day is invalid.");
          return("");
        }
        if (specialType=='M')
        {
          if (parameterCal.check_month(cs_tempString1).equals(""))
            return(temp1+"The entered month is invalid.");
          return("");
        }
        if (specialType=='Y')
        {
          if (parameterCal.check_year(cs_tempString1).equals(""))
            return(temp1+"The entered year is invalid.");
          return("");
        }
        // the field was not a date
        if ((!lookupTableName.equals(""))&&(specialTable != 0)&&(!isBrio)&&(!superLookup.TestIt(cs_tempString1)))
        {
          displaySuperLookup(cs_tempString1);
          return("superLookup required");
        }
        break;

      case PROMPT:
	switch (promptType)
	{
		case 1:
			if (specialTable == 0)
			{
        		// matchFound also fills specialValue and specialCode, which getSingleStringData
        		// case 1 reads. So this check must run before that value is read.
        		if (!matchFound())
				{
					return("Unrecognized "+lookupTableName+" table value.");
				}
			}
			else
			{
				if (!superLookup.TestIt(txtText.getText().trim()))
				{
					displaySuperLookup(txtText.getText().trim());
					return("superLookup required");
				}
			}
			break;

		case 6:
			return (check_calendar(txtText.getText()));

		case 7:
			// A list of dates must have at least one entry unless the display type is a day, month
			// or year.
			if (disptype != 'D' && disptype != 'Y' && disptype != 'M' && listSelectedItems.getItemCount()==0)
			{
				return("Date fields cannot be blank.");
			}
			break;

		case 8:
			// Both ends are checked, and the first error found is returned.
			cs_tempString1 = check_calendar(txtText.getText());
			if (!cs_tempString1.equals(""))
			{
				return(cs_tempString1);
			}
			return(check_calendar(txtText2.getText()));

		case 14:
			if (listSelectedItems.getItemCount()==0)
			{
				return ("At least one range must be specified for 'in ranges' criteria.");
			}
			break;
	}
	break;
    }
    return(""); //final default for checkData
  }

	/**
	 * With display type Y, M or D, a blank value passes and only non-blank text that the check
	 * rejects is an error. With only a calendar code, any value the check rejects is an error.
	 * Full dates must also be non-blank.
	 */
	private String check_calendar(String cs_value)	
	{
		String cs_checked;
		if ((calendar=='3')||(disptype=='Y'))
		{
			cs_checked = parameterCal.check_year(cs_value);
			if (disptype != 'Y')
			{
				if (cs_checked.equals(""))
				{
					return("An invalid year was entered");
				}
			}
			else
			{
				if (!cs_value.trim().equals("") && cs_checked.equals(""))
				{
					return("An invalid year was entered");
				}
			}
		}
		else
		{
			if ((calendar=='1')||(disptype=='M'))
			{
				cs_checked = parameterCal.check_month(cs_value);
				if (disptype!='M')
				{
					if (cs_checked.equals(""))
					{
						return("An invalid month was entered");
					}
				}
				else
				{
					if (!cs_value.trim().equals("") && cs_checked.equals(""))
					{
						return("An invalid month was entered");
					}
				}
			}
			else
			{
				if ((calendar=='2')||(disptype=='D'))
				{
					cs_checked = parameterCal.check_day(cs_value);
					if (disptype !='D')
					{
						if (cs_checked.equals(""))
						{
							return("An invalid day was entered");
						}
					}
					else
					{
						if (!cs_value.trim().equals("") && cs_checked.equals(""))
						{
							return("An invalid day was entered");
						}
					}
				}
				else
				{
					//if no calendar type
					cs_checked = parameterCal.check_date(cs_value);
					if (cs_value.trim().equals(""))
						return("Date fields cannot be blank.");
					if (!cs_value.trim().equals("") && cs_checked.equals(""))
						return("An entered date is in an unrecognized format or is invalid");
				}
			}
		}
		return("");
	}

	/**
	 * Changing the owner reloads the table list and puts it back at y 80, which is the base of 35
	 * plus the 45-pixel shift. A failed load is reported but the list is still placed.
	 */
	private void processChoiceListChange()
	{
		remove(listPossibleItems);
		try
		{
			getExistingTables(choiceList1.getSelectedItem());
		}
		catch (PromptException e)
		{
			System.out.println("An error occurred getting the tablenames: " + e.getError());
			outerparent.show_message("An error occurred getting the tablenames: " + e.getError());
		}
		if (!choiceList1.getSelectedItem().equals("dbo") && !choiceList1.getSelectedItem().toLowerCase().equals("system"))
		{
			runForSAButExportTableOwnerNotSA = true;
		}
		else
		{
			runForSAButExportTableOwnerNotSA = false;
		}
		addPosition(listPossibleItems,0,80,200,122);
	}

/**
 * Fills a new choiceList1 with one user per response line, shows "sa" as "dbo", and preselects dbo
 * or system to match runfor. Any request or read failure becomes a PromptException.
 */
public void getUsers() throws PromptException
{
	String cs_tempString;
	String cs_tempString1;

	if (!runfor.equals("dbo") && !runfor.toLowerCase().equals("system"))
	{
		return;	// other users are only listed for dbo or system
	}

	choiceList1 = new CustomChoice();
	cs_tempString = codeBase+"../../scripts/mill/vrisapi.dll?ReadUserList";

	try
	{
		url = new URL(cs_tempString);
	}
	catch ( MalformedURLException e )
	{
		throw new PromptException("URL Error: "+e);
	}

	URLConnection urlc;
	try
	{
		urlc = url.openConnection();
	}
	catch ( IOException e )
	{
		throw new PromptException("Connection Error: "+e);
	}
	urlc.setUseCaches(false);

	BufferedReader d;
	try
	{
		d = new BufferedReader(new InputStreamReader(url.openStream()));
	}
	catch ( IOException e )
	{
		throw new PromptException("Read Error: "+e);
	}

	do
	{
		try
		{
			cs_tempString1 = d.readLine();
		}
		catch ( IOException e )
		{
			throw new PromptException ("Result Error: "+e);
		}
		
		if ( cs_tempString1 != null )
		{
			// Only lines longer than six characters are checked for the "Error:" prefix that
			// aborts the load.
			if ( cs_tempString1.length() > 6 )
			{
				if ( cs_tempString1.substring(0,6).equals("Error:"))
				{
					throw new PromptException(cs_tempString1);
				}
			}
			if ( cs_tempString1.trim().equals("sa"))
			{
				cs_tempString1="dbo";
			}
			choiceList1.add(cs_tempString1.trim());
		}
	}
	while ( cs_tempString1 != null );

	if(choiceList1.getItemCount()>0){
		for (int m=0;m<choiceList1.getItemCount();m++)
		{
			if (runfor.equals("dbo"))
			{
				if ((choiceList1.getItem(m)).equals("dbo"))
				{
					choiceList1.select(m);
					break;
				}
			}
			else
			{
				if (((choiceList1.getItem(m)).toLowerCase()).equals("system"))
				{
					choiceList1.select(m);
					break;
				}
			}
		}
	}
}

	//Reads the existing tables of the given owner from the server
	
	public void getExistingTables(String csVal) throws PromptException
	{
		String cs_tempString;
		String cs_tempString1;

		// The table list is cleared first, so a failed request leaves it empty or partly filled.
		listPossibleItems.removeAll();

		// The values, the password among them, go in the request's body and not in its URL
		cs_tempString = codeBase+"../../scripts/mill/vrisapi.dll?GetExistingTables";
		// Each value except the user name and owner is passed through Prompt.go_tilde before being
		// joined into the form body.
		cs_tempString1 = "Database="+Prompt.go_tilde(databaseName)+"&User="
						+userName+"&Server="+Prompt.go_tilde(serverName)+"&CompName="+csVal+"&Password="+Prompt.go_tilde(password);
		try
		{
			url = new java.net.URL(cs_tempString);
		}
		catch ( MalformedURLException e )
		{
			throw new PromptException("URL Error: "+e);
		}

		URLConnection urlc;
		try
		{
			urlc = url.openConnection();
		}
		catch ( IOException e )
		{
			throw new PromptException("Connection Error: "+e);
		}
		urlc.setUseCaches(false);
		// setDoOutput must be set before getOutputStream. The body is written and closed before
		// the response stream is opened.
		urlc.setDoOutput(true);

		BufferedReader d;

		try
		{
			PrintStream ps = new PrintStream(urlc.getOutputStream());
			ps.println(cs_tempString1);
			ps.close();
			d = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		}
		catch ( IOException e )
		{
			throw new PromptException("Read Error: "+e);
		}
		do
		{
	
			try
			{
				cs_tempString1 = d.readLine();
			}
			catch ( IOException e )
			{
				// A read error here ends the list quietly, unlike the other loaders, which throw.
				System.out.println("Get Existing Tables Warning: "+e);
				cs_tempString1 = null;
			}
			if ( cs_tempString1 != null )
			{
				if ( cs_tempString1.length() > 6 )
				{
					if ( cs_tempString1.substring(0,6).equals("Error:") )
					{
						throw new PromptException(cs_tempString1);
					}
				}
				listPossibleItems.add( cs_tempString1.trim());
			}
		}
		while ( cs_tempString1 != null );
	}
	
  // find the table number of the lookup table and store it in m_csFieldNumber
  private void getTableNumber()
  {
	String cs_tempString;
	String cs_tempString1;

  	// The "nametitle" lookup has a fixed number and makes no request.
  	if (m_csLookupTable.compareTo("nametitle") == 0)
  	{
      	m_csFieldNumber = "999";
      return;
    }
	cs_tempString1 = (outerparent.getCodeBase()).toString();
    cs_tempString = cs_tempString1+"../../scripts/mill/millevt.dll?GetLookupNumber?Login="
						+outerparent.user_id+"&FieldName="+(m_csLookupTable).toLowerCase();
    URL url;
    try {
      url = new java.net.URL(cs_tempString);
    } catch ( MalformedURLException e ) {
      outerparent.show_message("URL Error: "+e);
      return ;
    }
    
    URLConnection urlc ;
    try {
      urlc = url.openConnection();
    } catch ( IOException e ) {
      outerparent.show_message("Connection Error: "+e);
      return;
    }
    urlc.setUseCaches(false);
    BufferedReader d;
    try {
      d = new BufferedReader(new InputStreamReader(url.openStream()));
    } catch ( IOException e ) {
        outerparent.show_message("Open Error: "+e);
        return ;
      }
    // The last non-null line wins. On any error a message is shown and m_csFieldNumber keeps its
    // previous value, which may still be null.
    do {
      	try {
        	cs_tempString = d.readLine();
      	} catch ( IOException e ) {
        	outerparent.show_message("Read Error: "+e);
        	return ;
      	}
      	if ( cs_tempString != null )
     	{ m_csFieldNumber = cs_tempString;
      	}
    } while ( cs_tempString != null );

  }

	private void getTableValues() throws PromptException
	{
		String cs_tempString;
		String temp1, temp2;

		listPossibleCodes.removeAll();
		listPossibleItems.removeAll();
		
		if(disptype == 'S')
		{				//Prepopulate list with appropriate values
			listPossibleItems.add(" ");
			listPossibleItems.add("C");
			listPossibleItems.add("F");
			listPossibleItems.add("M");
			listPossibleCodes.add(" ");
			listPossibleCodes.add("C");
			listPossibleCodes.add("F");
			listPossibleCodes.add("M");
			 listPossibleItems.select(0);
			return;
		}
		
		if(disptype == 'F')
		{				//Prepopulate list with appropriate values
			listPossibleItems.add(" ");
			listPossibleItems.add("=");
			listPossibleItems.add(">=");
			listPossibleCodes.add(" ");
			listPossibleCodes.add("E");
			listPossibleCodes.add("G");
			 listPossibleItems.select(0);
			return;
		}
			
		if(disptype == 'R')
		{				//Prepopulate list with appropriate values
			listPossibleItems.add("Hold");
			listPossibleItems.add("No");
			listPossibleItems.add("Yes");
			listPossibleCodes.add("H");
			listPossibleCodes.add("N");
			listPossibleCodes.add("Y");
			 listPossibleItems.select(0);
			return;
		}
		
		if (disptype == 'I')
		{							//Prepopulate list with appropriate values
			listPossibleItems.add("Done");
			listPossibleItems.add("External");
			listPossibleItems.add("Hold");
			listPossibleItems.add("No");
			listPossibleItems.add("Processing");
			listPossibleItems.add("Yes");
			listPossibleCodes.add("D");
			listPossibleCodes.add("E");
			listPossibleCodes.add("H");
			listPossibleCodes.add("N");
			listPossibleCodes.add("P");
			listPossibleCodes.add("Y");
			 listPossibleItems.select(0);
			return;
		}
		
		// stored parameters get an extra * entry
		if (parameterType == STORED_PARAM)
		{	
			listPossibleCodes.add("*");
			listPossibleItems.add("*");
		}
		// Three sources: GetTable sorted by code when isBrio is set, GetTable for event rows, and
		// otherwise WinLookup, which needs getTableNumber to run first to set TableNum.
		if (isBrio)
		{	cs_tempString = codeBase+"../../scripts/mill/vrisapi.dll?GetTable?User="
						+userName+"&Lookup="+lookupTableName+"&CodeSort=Y";
		}
		else
		{
			if(lookupTableName.equals("event_list"))
			{
		  	  cs_tempString = codeBase+"../../scripts/mill/vrisapi.dll?GetTable?User="
						+outerparent.user_id+"&Lookup="+lookupTableName+"&CodeSort=N";
			}
			else
			{	m_csLookupTable = fieldname;

				// use the table name when there is no field name
				if ((m_csLookupTable.length() == 0) && (lookupTableName.length() > 0))
				{
					m_csLookupTable = lookupTableName;
				}

				// sets m_csFieldNumber for the lookup
      			getTableNumber();
				cs_tempString =codeBase+"../../scripts/mill/windata.dll?WinLookup?User="
      			+outerparent.user_id+"&TableNum="+m_csFieldNumber +"&Access=&Mode=57&TableValue=";
			}
		}
		URL url;
		try
		{
			url = new java.net.URL(cs_tempString);
		}
		catch ( MalformedURLException e )
		{
			throw new PromptException("URL Error: "+e);
		}

		URLConnection urlc;
		try
		{
			urlc = url.openConnection();
		}
		catch ( IOException e )
		{
			throw new PromptException("Connection Error: "+e);
		}
		urlc.setUseCaches(false);

		BufferedReader d;
		try
		{
			d = new BufferedReader(new InputStreamReader(url.openStream()));
		}
		catch ( IOException e )
		{
			throw new PromptException("Open Error: "+e);
		}
		do
		{
			try
			{
				cs_tempString = d.readLine();
			}
			catch ( IOException e )
			{
				throw new PromptException("Read Error: "+e);
			}
			if ( cs_tempString != null )
			{
				if ( cs_tempString.length() > 6 )
				{
					if ( cs_tempString.substring(0,6).equals("Error:") )
					{
						throw new PromptException(cs_tempString);
					}
				}
				// Rows are padded to 60 characters so that the fixed substrings below cannot run
				// past the end. The two name fields skip the padding and must already reach offset
				// 56.
				if ((fieldname.compareTo("VIIIfname") != 0)
					&& (fieldname.compareTo("IIIrefname") != 0))
						cs_tempString = Prompt.pad_string(cs_tempString,60);
				if (isBrio)
				{
					// Items read "tail - head", with text after offset 50 first. The code is the
					// six characters at offsets 50 to 55.
					listPossibleItems.add((cs_tempString.substring(50)).trim()+" - "
						+ (cs_tempString.substring(0,50)).trim() );
					if (((cs_tempString.substring(50,56)).trim().equals("")))
						listPossibleCodes.add(" ");
					else
						listPossibleCodes.add((cs_tempString.substring(50,56)).trim() );
				}
				else
				{
					if(lookupTableName.equals("event_list"))
					{
						// Event rows carry the name in the first 50 characters and the code in the
						// next 10.
						listPossibleItems.add(cs_tempString.substring(0,50).trim());
						listPossibleCodes.add(cs_tempString.substring(50,60).trim());
					}
					else
					{
						// Standard rows hold the code in the first six characters and the
						// description at offsets 6 to 35, or from 56 on for the two name fields. A
						// row with an empty code and description is listed as " (blank)".
						if ((fieldname.compareTo("VIIIfname") != 0)
							&& (fieldname.compareTo("IIIrefname") != 0))
							temp1=Prompt.pad_string((cs_tempString.substring(6,36)).trim(),50);
						else
							temp1= Prompt.pad_string((cs_tempString.substring(56)).trim(),50);
						temp2=Prompt.pad_string((cs_tempString.substring(0,6)).trim(),6);
						if (temp2.equals(""))
						{
							listPossibleCodes.add(" ");
							if (temp1.equals(""))
						
								listPossibleItems.add(" (blank)");
							else
								listPossibleItems.add(temp1);
						}
						else
						{
							listPossibleItems.add(temp1);
							listPossibleCodes.add(temp2);
						}
					}
				}
			}
		}
		while ( cs_tempString != null );
	}


// handles the command to display the special lookup screen
// that accesses the special table tables

	private void displaySuperLookup(String string)
	{
		 // get the screen width and height
   		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// make sure the first value in the eventual data included
		superLookup.TestIt(string);

// Changes are made here if the dimension of the superLookup window
// should need to change
		int width = 310;
		// Centers a 310 by 315 window. On a 1024 by 768 screen, left is 512 minus 155, which is
		// 357, and top is 384 minus 157, which is 227, because integer division drops the half.
		int lookupHeight = 315;
		int top = ((screenSize.height/2)-(lookupHeight/2));
		int left = ((screenSize.width/2)-(width/2));

		superLookup.pack();

		// layout the window accordingly

		superLookup.setBounds(left,top,width,lookupHeight);
		superLookup.myshow();
		// ensure the window is showing the correct field
		superLookup.ShowIt(string);

    	// make window visible
    	superLookup.setVisible(true);
	}

// Hides the super lookup and returns focus to the text field

	public void removeSuperLookup()
	{
		// remove the super window
		superLookup.setVisible(false);
		//enable the disabled background and force focus back on background
		setEnabled( true );
		// Focus goes to the browser frame first and then to txtText, so the prompt field ends up
		// with focus after the window closes.
		browser.requestFocus();
		txtText.requestFocus();
	}




	/**
	 * A single result goes into the list for multi-value prompts or shows its code in the field.
	 * When isBrio is set, codes are appended with commas. Results joined by "~" are split into
	 * code and value pairs and moved one at a time, so "A1~B2~" moves two entries.
	 */
	public void finished_edit()
	{
		superLookup.setVisible(false);

		String restCodes = specialCode;
		String restValues = specialValue;

		if (!(restCodes.indexOf( "~") > -1) )
		{
			if (!isBrio)
			{
				if (promptType == 2)
					move_special_lookup();
				else
				{
					txtText.setText(specialCode);
				}
			}
			else

			{
				if (txtText.getText().equals(""))
					txtText.setText(specialCode);
				else
				{
					txtText.setText(txtText.getText()+ ","+specialCode);
				}
			}
		}
		else //several codes separated by "~"
		{
			while (restCodes.indexOf( "~") > -1)
			{
				specialCode = restCodes.substring(0, restCodes.indexOf( "~"));

				specialValue= restValues.substring(0, restValues.indexOf( "~"));

				restCodes = restCodes.substring(restCodes.indexOf( "~") + 1);

				restValues = restValues.substring(restValues.indexOf( "~") + 1);
				move_special_lookup();

			}
		}
	}

//Function to verify Entered table name
	private String checkTableName(String Value)
	{
		boolean found = false;
		String value = Value.toLowerCase();

		// A table name is accepted when it is not empty, is at most 30 characters, is not one of
		// three reserved names (in any case), starts with a letter and continues with letters,
		// digits or underscores. So "a_1" passes and "1abc" fails.
		if(Value.equals(""))
			return "An export table name must be specified.";
		else if(Value.length() > 30)
			return "The specified export table name is too long. It must be less than 30 characters.";
		else if(value.equals("generic") || (value.equals("generic_ecomm")) || (value.equals("generic_event")))
			return "The export table, " + Value +", is a reserved Millennium work table name, and cannot be used.";
		else
		{
			for(int i = 0;i < Value.length();i++)
			{
				char nextChar = Value.charAt(i);
				if(!(((nextChar >= 'a') && (nextChar <= 'z')) || ((nextChar >= 'A') && (nextChar <= 'Z')) ||
					(((nextChar == '_') ||((nextChar >= '0') && (nextChar <= '9'))) && i != 0)))
				{
					return "The specified export table name is invalid. Table names may include letters, numbers and underscores but must begin with a letter.";
				}
			}

			//For another owner the table must already exist
			if(runfor.equals("dbo") && !choiceList1.getSelectedItem().equals("dbo"))
			{
				if(listPossibleItems.getItemCount() == 0)
					return "A new export table cannot be generated using the selected user name.";

				for(int i = 0;i < listPossibleItems.getItemCount();i++)
				{
					if(Value.equals(listPossibleItems.getItem(i)))
					{
						found = true;
						break;
					}
				}
				if(!found)
					return "A new export table cannot be generated using the selected user name.";
			}
		}
		return "";
	}

	private void setupStoredParameterComponents() throws PromptException
	{
		// Controls start at y 35, plus 25 for a second prompt line and 15 for a third.
		int y_coord = 35;
		int i;

		if (!promptText2.equals("")) y_coord += 25;
		if (!promptText3.equals("")) y_coord += 15;

		// if this line is just a simple prompt
		if (specialType==' ' && lookupTableName.equals(""))
		{
			txtText.setText(initValue);
			addPosition(txtText,0,y_coord,300,21);
			height = y_coord+31;
		}
		else
		{
			if (specialType=='C')
			{
				addPosition(chkYes,0,y_coord,40,20);
				addPosition(chkNo,51,y_coord,40,20);
				if (initValue.equals("Y"))
					chkYes.setState(true);
				else
					chkNo.setState(true);

				height = y_coord + 30;
			}
			else
			{
				// the initial value is either a date, a table name or a lookup value
				if ((specialType=='F')||(specialType=='D')||(specialType=='M')||(specialType=='Y'))
				{
					// Date parts show the calendar when it is enabled. The initial value is turned
					// into verbose form for the field.
					if (use_calendar)
					{
						addPosition(parameterCal,10,y_coord,180,170);
						parameterCal.show_calendar();
					}

					addPosition(buttonAdd,208,y_coord+21,80,21);
					addPosition(txtText,305,y_coord+21,200,21);
					txtText.setText(parameterCal.get_verbose_date(initValue));
					height = y_coord+180;
				}
				else
				{
					if (specialType=='W')
					{
						try
						{
							// A failed table fetch is ignored here, which leaves the list empty.
							getExistingTables(runfor);
						}
						catch ( PromptException e )
						{
						}
						listPossibleItems.setBackground(Color.white);
						addPosition(listPossibleItems,0,y_coord,200,122);
						addPosition(buttonAdd,208,y_coord,90,21);
						addPosition(txtText,305,y_coord,200,21);
						txtText.setText(initValue);
						height = y_coord + 132;

					}
					else //if specialType IS Not 'W'
					{
						if (!lookupTableName.equals(""))
						{
							if (lookupTableName.equals("attribute_types"))
								specialTable = 1;
							else
							{
								if (lookupTableName.equals("institutions"))
									specialTable = 2;
								else
								{
									if (lookupTableName.equals("chart_of_accounts"))
										specialTable = 3;
									else
									{
										if (lookupTableName.equals("solicitations"))
											specialTable = 4;
										else
										{
											if((lookupTableName.equals("gift_batch_number"))||
											(lookupTableName.equals("dues_batch_number")))
											{
												specialTable = 5;
											}
											else
											{
												if (lookupTableName.equals("circle_definition"))
													specialTable=6;
											}
										}
									}
								}
							}
							if (specialTable == 0)
							{
								getTableValues();
								listPossibleItems.setBackground(Color.white);
								addPosition(listPossibleItems,0,y_coord,200,122);
								addPosition(buttonAdd,208,y_coord,90,21);
								addPosition(txtText,305,y_coord,200,21);

			 					// Unless isBrio is set, the initial value is a code, and the first
			 					// item whose trimmed code matches shows its text in the field.
			 					if (!isBrio)
								{
									if (listPossibleItems.getItemCount()>0)// no values, no list
									{
										for (i=0; i<listPossibleCodes.getItemCount(); i++)
										{
											if (initValue.equals(listPossibleCodes.getItem(i).trim()))
											{
												txtText.setText(listPossibleItems.getItem(i).trim());
												break;
									
											}
										}	// end of for i<itemCount()
									}
								}	// end of !isBrio
								else
									txtText.setText(initValue);	
								height = y_coord +132;
							}
						
							else	// super lookup table
							{
								addPosition(txtText,0,y_coord,300,21);
								txtText.setText(initValue);
								superLookup = new SuperLookup (browser, this, isBrio, specialTable, userName,
									lookupTableName, 0);
								// With isBrio set, the super lookup gets a Lookup button, which
								// takes 25 more pixels of height.
								if (isBrio)
								{
									addPosition(Lookup,0,y_coord+30,85,20);
									height = y_coord + 56;
								}
								else
									height = y_coord + 31;
							}
						}
					}
				}
			}	// !specialType==C
		}
	}

//gets the activities of the event, used for activity name prompts
	private void getActivities() throws PromptException
	{
		String cs_tempString;
		String temp1, temp2;

		listPossibleCodes.removeAll();
		listPossibleItems.removeAll();

		//blank event code
		if (stringEventCode.length()==0)
		{
			// placeholder for a blank event code
			stringEventCode = "-x-x-";
		}

		cs_tempString = codeBase+"../../scripts/mill/vrisapi.dll?GetActivities?pstrEventCode="+stringEventCode;
		
    URL url;
		try {
      url = new java.net.URL(cs_tempString);
    } catch ( MalformedURLException e ) {
      throw new PromptException("URL Error: "+e);
    }
    URLConnection urlc ;
    try {
      urlc = url.openConnection();
    } catch ( IOException e ) {
      throw new PromptException("Connection Error: "+e);
    }
    urlc.setUseCaches(false);
    BufferedReader d;
    try {
      d = new BufferedReader(new InputStreamReader(url.openStream()));
    } catch ( IOException e ) {
        throw new PromptException("Open Error: "+e);
      }
    do {
      try {
        cs_tempString = d.readLine();
      } catch ( IOException e ) {
        throw new PromptException("Read Error: "+e);
      }
      if ( cs_tempString != null ) {
        if ( cs_tempString.length() > 6 && cs_tempString.substring(0,6).equals("Error:") ) {
          throw new PromptException(cs_tempString);
        }
        cs_tempString = Prompt.pad_string(cs_tempString,220);
          temp1=(cs_tempString.substring(0,110)).trim() + " ("
          		+(cs_tempString.substring(110)).trim()+")";
		 temp2 = (cs_tempString.substring(0,110)).trim();

            if (temp2.equals(""))
                        //empty code is stored as a space
              listPossibleCodes.add(" ");
            else  //else enter the actual value
              listPossibleCodes.add(temp2);
         listPossibleItems.add(temp1);
      }
    } while ( cs_tempString != null );

	}

	/**
	 * A blank entry takes the code of the first blank item, or six spaces when there is none. Next
	 * comes an exact, case-insensitive match. Last, the first item that starts with the typed text
	 * wins, replacing specialValue with the full item, so "gol" can pick "Gold" when nothing
	 * equals "gol".
	 */
	private boolean matchFound()
	{	int i = 0;

		specialValue = txtText.getText().trim();

		if (specialValue.equals(""))
		{
 
			for (i=0; i<listPossibleItems.getItemCount(); i++)
			{
				if(listPossibleItems.getItem(i).trim().equals(""))
				{
					specialCode = listPossibleCodes.getItem(i);

					return ( true );
				}
			}
			
			//no empty record in the lookup table
			specialCode = "      ";
			return (true);
		}

		// See if user entered data matches list box data
		
		for (i=0; i<listPossibleItems.getItemCount(); i++)
		{	
			if (specialValue.toUpperCase().equals(listPossibleItems.getItem(i).toUpperCase().trim()))
			{
				// For these two name fields the typed name itself is the code.
				if(fieldname.toLowerCase().compareTo("evntname")==0 ||fieldname.toLowerCase().compareTo("actvname")==0)
				{
					specialCode= specialValue;
				}
				else{
					specialCode = listPossibleCodes.getItem(i);
				}
				return ( true );
			}
		}

		// It didn't work, so see if user data equals inital sub-strings

		for (int f=0;f<listPossibleItems.getItemCount(); f++)
		{
			if (listPossibleItems.getItem(f).trim().length()>=specialValue.length())
			{
				if (specialValue.toUpperCase().equals(listPossibleItems.getItem(f).toUpperCase().trim().substring(0,specialValue.length())))
				{	
					specialValue= listPossibleItems.getItem(f); //fill in the complete value
					specialCode= listPossibleCodes.getItem(f);
					return(true);
				}
			}
		}
		return(false);
	}// End matchFound()

	private void fillEventNameTables(){
		// Arrays.asList gives a fixed-size list. setupPromptComponents and getListData test field
		// names against it.
		eventNamesTables = Arrays.asList("evntcode", "actevcode", "attevcode", 
				"eactevncd", "guestevncd", "eincevncod", 
				"esolevcode", "evntname", "expevncode", 
				"gitemevncd", "itemevncd", "orgevncode", 
				"oinfoevncd", "regevncode", "rlvlevncod", 
				"spkrevncd", "regevent", "actvevent", 
				"attevent", "eactevent", "guestevent", 
				"eincevent", "esolevent", "expevent", 
				 "rlvlevent", "spkrevent");
	}
	
	public boolean isTableWithEventName(String tableName){
		return eventNamesTables.contains(tableName);
	}

	private boolean hasEventCode(){
		
		// True when the title line mentions "Event Code". getListData then stores event codes in
		// place of names.
		boolean hasEventCode = false;
		
		if (!"".equals(this.titleline)){
			hasEventCode = this.titleline.contains("Event Code");
		}
		
		return hasEventCode;
	}
}
