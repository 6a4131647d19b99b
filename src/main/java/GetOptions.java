/*
 * Collects the options for running one report and writes them into fields of the owning Prompt.
 * Those options are the title, the run-for user, the reporting queue and printer, worktable and
 * name formatting, the destination or export type, the priority or a scheduled start, and
 * express-report saving for a list of users. get_report_options must be called after the
 * constructor and setFormatterInfo. It fetches the report files, users, queues and printers over
 * HTTP from basepos, then presets the controls from fixed character positions of
 * outerparent.JSIInfo. Queue and printer rows land in parallel vectors that run_report reads by
 * the selected index. On OK, action either calls run_report directly or opens outerparent.md for a
 * password; check_password confirms the password with the server and password_ok then runs the
 * report.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Font;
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
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * The layout is switched off in the constructor, so every control is placed at explicit
 * coordinates through the inherited addPosition, and the row captions are drawn by paint instead
 * of being Label components.
 */
class GetOptions extends BPanel
{
	private static final long serialVersionUID = -9219630645494774284L;

    private static final int _NEW_PRINTER_XLOCATION = 225;

    /**
     * Owning prompt: this panel reads its JSIInfo strings and saved settings, and run_report
     * writes the chosen options back into its fields before calling options_set.
     */
    Prompt outerparent;
    Encrypt encryptpassword = new Encrypt();
    /**
     * Base URL prefix; every server request appends a relative script path and a query verb to it.
     */
    String basepos;
    String error_message;
    /**
     * Name of the queue whose printers currently fill choicePrinters; modifyScreen rebuilds the
     * printer list only when the selected queue differs from it.
     */
    String last_server;
    /**
     * Parallel vectors filled by get_report_servers, one entry per server line, so index i of each
     * matches item i of choiceServers; run_report and modifyScreen read them by
     * choiceServers.getSelectedIndex().
     */
    Vector<String> paths = new Vector<String>();
    Vector<String> servernames = new Vector<String>();
    Vector<String> workdbs = new Vector<String>();
    Vector<String> dbs = new Vector<String>();
    Vector<String> mreports = new Vector<String>();
    Vector<String> rpreview = new Vector<String>();
    /**
     * Parallel printer vectors filled by get_report_printers; index i of each describes one
     * printer, and p_server ties that printer to a queue name in choiceServers.
     */
    Vector<String> p_server = new Vector<String>();
    Vector<String> p_alias = new Vector<String>();
    Vector<String> p_path = new Vector<String>();
    Vector<String> p_name = new Vector<String>();
    Vector<String> p_driver = new Vector<String>();
    /**
     * True while the scheduling controls (calendar, date, time, AM/PM, frequency) are on the
     * panel, so action adds or removes them only once per change of Chk_After.
     */
    boolean calendar_shown = false;
    Button OK = new Button("OK");
    Button Cancel = new Button("Cancel");
    Button Add = new Button("Add");
    Button buttonAdd = new Button("Add >>");
    Button buttonRemove = new Button("<< Remove");
    TextField txtDate = new TextField();
    Label lblTime = new Label("Time",Label.LEFT);
    TextField txtTime = new TextField();
    CustomChoice choiceServers;
    CustomChoice choicePrinters;
    CustomChoice choiceExportTypes;
    CustomChoice freq;
    CustomChoice users;
    List save_for_users = new List();
    List save_for_users_run = new List();
    Label lblFreq = new Label("Frequency",Label.LEFT);
    MyCalendar mycal = new MyCalendar();
    /**
     * The initial state of each group is only a default; get_report_options resets most of them
     * from the prompt's saved settings and JSIInfo.
     */
    CheckboxGroup FormatName = new CheckboxGroup();
    Checkbox Chk_FMYes = new Checkbox("Advanced",FormatName,true);
    Checkbox Chk_FMNo = new Checkbox("No",FormatName,false);
    Checkbox Chk_FMFast = new Checkbox("Preferred",FormatName,false);
    CheckboxGroup UseSaveExport = new CheckboxGroup();
    Checkbox Chk_USEYes = new Checkbox("Yes",UseSaveExport,true);
    Checkbox Chk_USENo = new Checkbox("No",UseSaveExport,false);
    CheckboxGroup SaveExport = new CheckboxGroup();
    Checkbox Chk_SEYes = new Checkbox("Yes",SaveExport,false);
    Checkbox Chk_SENo = new Checkbox("No",SaveExport,true);
    CheckboxGroup PrintCrit = new CheckboxGroup();
    Checkbox Chk_PCYes = new Checkbox("Yes",PrintCrit,true);
    Checkbox Chk_PCNo = new Checkbox("No",PrintCrit,false);
    /**
     * Normal destination choices; when display_special_export is true they are taken off the panel
     * and the Exp_Dest group is shown in the same row.
     */
    CheckboxGroup Dest = new CheckboxGroup();
    Checkbox Chk_Printer = new Checkbox("Printer",Dest,true);
    Checkbox Chk_Screen = new Checkbox("HTML", Dest, false);
    Checkbox Chk_Preview = new Checkbox("Preview",Dest,false);
    Checkbox Chk_Export = new Checkbox("Export",Dest,false);
    Checkbox Chk_PDF = new Checkbox("PDF",Dest,false);
    /**
     * Export-only choices shown in place of Dest when display_special_export is true; run_report
     * maps CSV to format 6, Tab to 7, and None leaves the destination "N".
     */
    CheckboxGroup Exp_Dest = new CheckboxGroup();
    Checkbox Chk_No_Exp = new Checkbox("None",Exp_Dest,true);
    Checkbox Chk_CSV = new Checkbox("CSV",Exp_Dest,false);
    Checkbox Chk_Tab = new Checkbox("Tab Delimited",Exp_Dest,false);
    CheckboxGroup DecryptColumns = new CheckboxGroup();
    Checkbox Chk_Yes_Decrypt = new Checkbox("Yes",DecryptColumns,true);
    Checkbox Chk_No_Decrypt = new Checkbox("No",DecryptColumns,false);
    Label lbl_Decrypt_On = new Label("No");
    CheckboxGroup SavePromptColumns = new CheckboxGroup();
    Checkbox Chk_Yes_SavePrompt = new Checkbox("Yes",SavePromptColumns,true);
    Checkbox Chk_No_SavePrompt = new Checkbox("No",SavePromptColumns,false);
    /**
     * Run After shares the priority group, so choosing it clears Low/Mid/High, makes action show
     * the scheduling controls, and makes run_report send priority "3".
     */
    CheckboxGroup Priority = new CheckboxGroup();
    Checkbox Chk_Low = new Checkbox("Low",Priority,true);
    Checkbox Chk_Mid = new Checkbox("Mid",Priority,false);
    Checkbox Chk_High = new Checkbox("High",Priority,false);
    Checkbox Chk_After = new Checkbox("Run After",Priority,false);
    CheckboxGroup ChkTime = new CheckboxGroup();
    Checkbox Chk_AM = new Checkbox("AM",ChkTime,true);
    Checkbox Chk_PM = new Checkbox("PM",ChkTime,false);
    /**
     * When either Yes option of this group is on, action makes sure the current user is in
     * save_for_users_run.
     */
    CheckboxGroup groupExpress = new CheckboxGroup();
    public Checkbox checkExpressNo = new Checkbox("No", groupExpress, true);
    public Checkbox checkSaveExpress = new Checkbox("Yes", groupExpress, false);
    public Checkbox checkExpressOnly = new Checkbox("Save Only, Don't Run", groupExpress, false);

    public TextField txtRptTitle = new TextField();

    public TextField txtSaveAsName = new TextField();
    
    /**
     * Vertical shift for every row below the title; it becomes 25 when the format-list row is
     * shown, and paint adds the same value so captions stay next to their controls.
     */
    private int offset = 0;
    private int nxOffset = 40;
    
    private String reportDirectory = "";
    /**
     * Set by setFormatterInfo; when true a list of report files is shown and getCrystalFormat
     * returns its selection.
     */
    private boolean isCrystal = false;
    private String crystalFormat = "";
    
	public CustomChoice reports;

	/**
	 * True when only the None/CSV/Tab export choices apply; it decides which destination row is
	 * shown, disables express saving and changes how run_report sets the destination.
	 */
	private boolean display_special_export = false;
	
	/**
	 * Queue and printer names saved with the report, cut from JSIInfo[0] in get_report_options;
	 * when present they are applied after, and so take precedence over, the defaults chosen by
	 * GetDefaultQueue.
	 */
	String sReportQueue = "";
	String sReportPrinter = "";
	
	Label lblDestinationOrExport = new Label("", Label.LEFT);
	
	/**
	 * Only stores the owner and base URL, switches to absolute positioning and fills the frequency
	 * list; the rest of the panel is built later by get_report_options.
	 */
	GetOptions(Prompt prompt, String server)
	{
		outerparent = prompt;
		basepos = server;
		setLayout(null);
		// run_report compares the selected text against these same strings to pick the frequency
		// code, so the two places must stay in step.
		freq = new CustomChoice();
		freq.add("Once");
		freq.add("Daily");
		freq.add("Weekly");
		freq.add("Bi-weekly");
		freq.add("Monthly");
		freq.add("Last Day of Month");
	}
	
	//Set the Report Title Field.
	public void setReportTitle(String sReportTitle)
	{
		txtRptTitle.setText(sReportTitle);
	}
	
	/**
	 * Stores the report directory and the saved format name for get_report_options and set_report;
	 * a default type of 'F' or a space turns on the format-list row, and no value turns it off
	 * again.
	 */
	public void setFormatterInfo(String path, char defaultType, String reportName)
	{
		reportDirectory = path;
		
		if(defaultType == 'F' || defaultType == ' ')
			isCrystal = true;
		
		crystalFormat = reportName;
	}
	
	public String getReportTitle()
	{
		// The title is passed through Prompt.pad_string with a width of 60.
		return Prompt.pad_string(txtRptTitle.getText(), 60);
	}
	
	/**
	 * reports exists only when isCrystal is true, so the list is read only in that branch;
	 * otherwise the name given to setFormatterInfo is returned, both through pad_string with a
	 * width of 255.
	 */
	public String getCrystalFormat()
	{
		if(isCrystal)
			return Prompt.pad_string(reports.getSelectedItem(), 255);
		else
			return Prompt.pad_string(crystalFormat, 255);
	}
	
	/**
	 * Builds the panel in a fixed order: format list, title, user list, queues, worktable and
	 * destination rows, then the default queue and printer, and last the queue and printer saved
	 * with the report.
	 */
	public void get_report_options()
	{
		// The three report-kind flags are cleared first so that at most one of them ends up true
		// from character 110 of JSIInfo[0].
		outerparent.isUtil = false;
		outerparent.isBrio = false;
		outerparent.isScript = false;
		
		if(outerparent.JSIInfo[0].charAt(110) == 'U')
			outerparent.isUtil = true;
		else if(outerparent.JSIInfo[0].charAt(110) == 'B')
			outerparent.isBrio = true;
		else if(outerparent.JSIInfo[0].charAt(110) == 'S')
			outerparent.isScript = true;

		addPosition(txtRptTitle, 150 + nxOffset, 35, 250, 20);
		
		// The format list starts with "(none)"; get_reports appends the files found in
		// reportDirectory and selects the saved one.
		if(isCrystal)
		{
			offset = 25;
			reports = new CustomChoice();
			get_reports(reportDirectory);			
			addPosition(reports, 150 + nxOffset, 60, 250, 21);
			reports.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Index 0 is "(none)": with no format chosen the panel switches to export-only
					// mode, taking the destination controls off the panel and putting None/CSV/Tab
					// in their row.
					if(reports.getSelectedIndex() == 0)
					{
						if(display_special_export == false)
						{
							remove(Chk_Preview);
							remove(Chk_Printer);
							remove(choicePrinters);
							remove(Chk_PDF);
							remove(Chk_Export);
							remove(choiceExportTypes);
							remove(Chk_Screen);
							
							lblDestinationOrExport.setText("Export Option?");
							lblDestinationOrExport.repaint();
							addPosition(Chk_No_Exp, 150 + nxOffset, 215 + offset, 60, 20);
							addPosition(Chk_CSV, 225 + nxOffset, 215 + offset, 60, 20);
							addPosition(Chk_Tab, 300 + nxOffset, 215 + offset, 200, 20);
							// Express saving is forced to No and every user is moved back out of
							// the run list; with nothing selected MoveUsers(1) takes the first
							// item, so the loop ends when the run list is empty.
							checkExpressNo.setState(true);
							checkSaveExpress.setEnabled(false);
							checkExpressOnly.setEnabled(false);
							while(save_for_users_run.getItemCount() > 0)
							{
								MoveUsers(1);
							}
							save_for_users.setEnabled(false);
							buttonAdd.setEnabled(false);
							buttonRemove.setEnabled(false);
							save_for_users_run.setEnabled(false);
							display_special_export = true;
						}
					}
					else if(display_special_export == true)
					{
						display_special_export = false;
						
						remove(Chk_No_Exp);
						remove(Chk_CSV);
						remove(Chk_Tab);
						lblDestinationOrExport.setText("Destination?");
						lblDestinationOrExport.repaint();

						addPosition(Chk_Screen, 150 + nxOffset, 215 + offset, 60, 20);
						addPosition(Chk_Printer, 225 + nxOffset, 215 + offset, 60, 20);
						addPosition(choicePrinters, 300 + nxOffset, 215 - 1 + offset, 195, 20);
						addPosition(Chk_PDF, 150 + nxOffset, 240 + offset, 60, 20);
						addPosition(Chk_Export, 225 + nxOffset, 240 + offset, 60, 20);
						addPosition(choiceExportTypes, 300 + nxOffset, 240 - 2 + offset, 195, 20);						
						checkSaveExpress.setEnabled(true);
						checkExpressOnly.setEnabled(true);
						save_for_users.setEnabled(true);
						buttonAdd.setEnabled(true);
						buttonRemove.setEnabled(true);
						save_for_users_run.setEnabled(true);

					}
				}
			});
		}
		
		// Export-only mode is the starting assumption; it is turned off for isBrio reports or when
		// a format other than "(none)" is selected, so a report that is neither isBrio nor
		// isCrystal stays in export-only mode.
		display_special_export = true;
		
		if((outerparent.isBrio) || ((isCrystal) && (reports.getSelectedIndex() != 0)))
			display_special_export = false;

		if(display_special_export)
			lblDestinationOrExport.setText("Export Option?");
		else
			lblDestinationOrExport.setText("Destination?");
				
		lblDestinationOrExport.setFont(new Font("Arial", Font.PLAIN, 12));
		addPosition(lblDestinationOrExport, 19, 215 + offset, 120, 21);
		
		users = new CustomChoice();
		get_user_list();
		addPosition(users, 150 + nxOffset, 60 + offset, 160, 21);

		// At this point the express group still holds its initial No, so this check only matters
		// if the group was set before this method ran.
		if(checkExpressOnly.getState())
			users.setEnabled(false);

		choiceServers = new CustomChoice();
		// Selecting another queue rebuilds the printer list for it through modifyScreen.
		choiceServers.addItemListener(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent ie)
					{
						if(ie.getStateChange() == ItemEvent.SELECTED)
						{
							modifyScreen();
						}
					}
				}
		);
		
		// Also reacts to letter keys: itemPosition holds the index seen at the last such key, and
		// modifyScreen runs only when the selected index differs from it.
		choiceServers.addKeyListener( 
			new KeyAdapter()
			{ 
				private int itemPosition;
				
				{ 
					itemPosition = 0;
				}
				
				public void keyPressed(KeyEvent tempKeyEvent)
				{
					int keyCode = tempKeyEvent.getKeyCode();
					if(((keyCode >= KeyEvent.VK_A) && (keyCode <= KeyEvent.VK_Z)) ||
					   ((keyCode >= 97) && (keyCode <= 122)))
					{
						CustomChoice source = (CustomChoice)(tempKeyEvent.getSource());
						if(itemPosition != source.getSelectedIndex())
						{
							modifyScreen();
							itemPosition = source.getSelectedIndex();
						}
					}
				}
			} 
		);
		// Fills choiceServers and the parallel queue vectors and selects the first queue when
		// there is one.
		get_report_servers();
		addPosition(choiceServers, 150 + nxOffset, 85 + offset, 150, 21);

		// The printer list starts empty; GetDefaultQueue fills it later through
		// get_report_printers and set_up_printers.
		choicePrinters = new CustomChoice();

		Chk_USENo.setState(true);
		addPosition(Chk_USEYes, 150 + nxOffset, 115 + offset, 50, 20);
		addPosition(Chk_USENo, 225 + nxOffset, 115 + offset, 50, 20);
		// "1" selects Advanced, "2" Preferred and any other value No.
		if(outerparent.Format_Names.equals("1"))
			Chk_FMYes.setState(true);
		else if(outerparent.Format_Names.equals("2"))
			Chk_FMFast.setState(true);
		else
			Chk_FMNo.setState(true);
		addPosition(Chk_FMYes, 150 + nxOffset, 140 + offset, 70, 20);
		addPosition(Chk_FMFast, 225 + nxOffset, 140 + offset, 70, 20);
		addPosition(Chk_FMNo, 300 + nxOffset, 140 + offset, 50, 20);
        // With fewer than 9 rows the format and save-worktable choices are disabled; run_report
        // likewise saves the worktable only when num_rows is above 8.
        if(outerparent.num_rows < 9)
        {
			Chk_FMYes.setEnabled(false);
        	Chk_FMFast.setEnabled(false);
			Chk_FMNo.setEnabled(false);
        }
        
        addPosition(Chk_SEYes, 150 + nxOffset, 165 + offset, 50, 20);
        addPosition(Chk_SENo, 225 + nxOffset, 165 + offset, 50, 20);
        if(outerparent.Save_Export.trim().equals("Y"))
            Chk_SEYes.setState(true);
        else
            Chk_SENo.setState(true);
        if(outerparent.num_rows < 9)
        {
            Chk_SEYes.setEnabled(false);
            Chk_SENo.setEnabled(false);
        }
        
        if(!(outerparent.Print_Criteria.equals("Y")))
			Chk_PCNo.setState(true);
        addPosition(Chk_PCYes, 150 + nxOffset, 190 + offset, 50, 20);
		addPosition(Chk_PCNo, 225 + nxOffset, 190 + offset, 50, 20);
		
		// Letters of the saved destination: S is the HTML box, E Export, D Preview, F PDF, and
		// anything else Printer.
		if(outerparent.Destination.equals("S"))
			Chk_Screen.setState(true);
		else if(outerparent.Destination.equals("E"))
			Chk_Export.setState(true);
		else if(outerparent.Destination.equals("D"))
			Chk_Preview.setState(true);
		else if(outerparent.Destination.equals("F"))
			Chk_PDF.setState(true);
		else
			Chk_Printer.setState(true);

		// Characters 81, 82, 83, 84 and 87 of JSIInfo[1] enable HTML, Export, Printer, Preview and
		// PDF unless they hold 'N', and the digit 0 to 4 at character 85 picks which enabled one
		// starts selected, overriding the choice made above.
		if(outerparent.JSIInfo[1].charAt(81) != 'N')
		{
			Chk_Screen.setEnabled(true);
			if(outerparent.JSIInfo[1].charAt(85) == '0') Chk_Screen.setState(true);
		}
		else
			Chk_Screen.setEnabled(false);

		if(outerparent.JSIInfo[1].charAt(82) != 'N')
		{
			Chk_Export.setEnabled(true);
			if(outerparent.JSIInfo[1].charAt(85) == '1') Chk_Export.setState(true);
		}
		else
			Chk_Export.setEnabled(false);

		if(outerparent.JSIInfo[1].charAt(83) != 'N')
		{
			Chk_Printer.setEnabled(true);
			if(outerparent.JSIInfo[1].charAt(85) == '2') Chk_Printer.setState(true);
		}
		else
			Chk_Printer.setEnabled(false);

		if(outerparent.JSIInfo[1].charAt(84) != 'N')
		{
			Chk_Preview.setEnabled(true);
			if(outerparent.JSIInfo[1].charAt(85) == '3') Chk_Preview.setState(true);
		}
		else
			Chk_Preview.setEnabled(false);

		if(outerparent.JSIInfo[1].charAt(87) != 'N')
		{
			Chk_PDF.setEnabled(true);
			if(outerparent.JSIInfo[1].charAt(85) == '4') Chk_PDF.setState(true);
		}
		else
			Chk_PDF.setEnabled(false);

		// The two lists differ in length: seven items for isBrio and eight otherwise, so the same
		// index can mean different formats and ChangeIndex translates only the longer list.
		choiceExportTypes = new CustomChoice();
		if(!outerparent.isBrio)
		{
			choiceExportTypes.add("Word (RTF)");
			choiceExportTypes.add("Excel (XLS)");
			choiceExportTypes.add("Excel Record Format (XLS)");
			choiceExportTypes.add("Comma Separated Values (CSV)");
			choiceExportTypes.add("Tab Separated Values");
			choiceExportTypes.add("Text (ASCII)");
			choiceExportTypes.add("PDF Output");
			choiceExportTypes.add("Word - Editable (RTF)");
		}
		else
		{
			choiceExportTypes.add("Word for Windows");
			choiceExportTypes.add("Excel (XLS)");
			choiceExportTypes.add("Tab Delimited");
			choiceExportTypes.add("Comma Delimited (CSV)");
			choiceExportTypes.add("ASCII Text");
			choiceExportTypes.add("PDF Output");
			choiceExportTypes.add("None");
		}

		// Character 86 of JSIInfo[1] picks the initial export type; any digit outside the list
		// falls back to its last item, index 6 for isBrio and 7 otherwise.
		if(outerparent.JSIInfo[1].charAt(86) == '0')
			choiceExportTypes.select(0);
		else if(outerparent.JSIInfo[1].charAt(86) == '1')
			choiceExportTypes.select(1);
		else if(outerparent.isBrio)
		{
			if(outerparent.JSIInfo[1].charAt(86) == '2')
				choiceExportTypes.select(2);
			else if(outerparent.JSIInfo[1].charAt(86) == '3')
				choiceExportTypes.select(3);
			else if(outerparent.JSIInfo[1].charAt(86) == '4')
				choiceExportTypes.select(4);
			else if(outerparent.JSIInfo[1].charAt(86) == '5')
				choiceExportTypes.select(5);
			else
				choiceExportTypes.select(6);
		}
		else if(outerparent.JSIInfo[1].charAt(86) == '2')
			choiceExportTypes.select(2);
		else if(outerparent.JSIInfo[1].charAt(86) == '3')
			choiceExportTypes.select(3);
		else if(outerparent.JSIInfo[1].charAt(86) == '4')
			choiceExportTypes.select(4);
		else if(outerparent.JSIInfo[1].charAt(86) == '5')
			choiceExportTypes.select(5);
		else if(outerparent.JSIInfo[1].charAt(86) == '6')
			choiceExportTypes.select(6);
		else
			choiceExportTypes.select(7);

		// Character 88 of JSIInfo[1] presets the export-only choice: '1' CSV, '2' Tab, anything
		// else None.
		if(outerparent.JSIInfo[1].charAt(88) == '1')
			Chk_CSV.setState(true);
		else if(outerparent.JSIInfo[1].charAt(88) == '2')
			Chk_Tab.setState(true);
		else
			Chk_No_Exp.setState(true);

		if(!(display_special_export))
			addPosition(Chk_Screen, 150 + nxOffset, 215 + offset, 60, 20);
		
		if(!outerparent.isBrio)
		{
			if(!(display_special_export))
			{
				addPosition(Chk_Printer, 225 + nxOffset, 215 + offset, 60, 20);
				addPosition(choicePrinters, 300 + nxOffset, 215 - 1 + offset, 195, 20);
			}

			// The first queue's preview flag decides Preview here; modifyScreen repeats the check
			// for whichever queue is selected later.
			if(choiceServers.getItemCount() > 0)
			{
				if(rpreview.elementAt(0).equals("N"))
					Chk_Preview.setEnabled(false);
			}
		}
		else if(!(display_special_export))
		{
			addPosition(Chk_Printer, 225 + nxOffset, 215 + offset, 60, 20);
			addPosition(choicePrinters, 300 + nxOffset, 215 - 1 + offset, 195, 20);
		}

		// choicePrinters is still empty at this point, so Chk_Printer is disabled here until
		// set_up_printers, reached through GetDefaultQueue below, sets it again from character 83
		// of JSIInfo[1].
		if(Chk_Printer.getState() == false)
			choicePrinters.setEnabled(false);

		if(choicePrinters.getItemCount() == 0)
			Chk_Printer.setEnabled(false);

		// isBrio reports have no PDF box, so Export and its list take the first columns of the
		// second destination row.
		if(outerparent.isBrio)
		{
			addPosition(Chk_Export, 150 + nxOffset, 240 + offset, 60, 20);
			addPosition(choiceExportTypes, 225 + nxOffset, 240 - 2 + offset, 195, 20);
		}
		else if(!(display_special_export))
		{
			addPosition(Chk_PDF, 150 + nxOffset, 240 + offset, 60, 20);
			addPosition(Chk_Export, 225 + nxOffset, 240 + offset, 60, 20);
			addPosition(choiceExportTypes, 300 + nxOffset, 240 - 2 + offset, 195, 20);
		}
		else
		{
			addPosition(Chk_No_Exp, 150 + nxOffset, 215 + offset, 60, 20);
			addPosition(Chk_CSV, 225 + nxOffset, 215 + offset, 60, 20);
			addPosition(Chk_Tab, 300 + nxOffset, 215 + offset, 200, 20);			
		}

		
		if(Chk_Export.getState() == false)
			choiceExportTypes.setEnabled(false);

		// For util reports the trimmed name at characters 212 to 467 of JSIInfo[1] is mapped to
		// which_util 1 to 9; a name not in the list leaves which_util as it was.
		if((outerparent.isUtil) || (outerparent.isScript))
		{
			if(outerparent.isUtil)
			{
				if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Add Attribute"))
					outerparent.which_util = 1;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Add Correspondence"))
					outerparent.which_util = 2;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Add Quid Pro Quo"))
					outerparent.which_util = 3;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Summaries"))
					outerparent.which_util = 4;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Write-Off"))
					outerparent.which_util = 5;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Delete Attribute"))
					outerparent.which_util = 6;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Delete Correspondence"))
					outerparent.which_util = 7;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Expire Membership"))
					outerparent.which_util = 8;
				else if(outerparent.JSIInfo[1].substring(212,467).trim().equals("Years"))
					outerparent.which_util = 9;
			}
		}

		addPosition(Chk_Low, 150 + nxOffset, 265 + offset, 50, 20);
		addPosition(Chk_Mid, 225 + nxOffset, 265 + offset, 50, 20);
		addPosition(Chk_High, 300 + nxOffset, 265 + offset, 50, 20);
		addPosition(Chk_After, 375 + nxOffset, 265 + offset, 70, 20);
		
		addPosition(checkExpressNo, 150 + nxOffset, 290 + offset, 50, 18); 
		addPosition(checkSaveExpress, 225 + nxOffset, 290 + offset, 50, 18);
		addPosition(checkExpressOnly, 300 + nxOffset, 290 + offset, 140, 18); 

		// Two lists with Add/Remove buttons between them: the left holds every user and the right
		// the users the express report is saved for.
		addPosition(save_for_users, 150 + nxOffset, 311 + offset, 130, 100);
		addPosition(buttonAdd, (150 + 136) + nxOffset, 311 + offset, 72, 21);
		addPosition(buttonRemove, (150 + 136) + nxOffset, (311 + 26) + offset, 72, 21);
		addPosition(save_for_users_run, (150 + 136 + 4 + 75) + nxOffset, 311 + offset, 130, 100);
		
		// In export-only mode the express options and the user lists are disabled, matching what
		// the format-list listener does.
		if(display_special_export)
		{
			checkSaveExpress.setEnabled(false);
			checkExpressOnly.setEnabled(false);
			save_for_users.setEnabled(false);
			buttonAdd.setEnabled(false);
			buttonRemove.setEnabled(false);
			save_for_users_run.setEnabled(false);
		}
		
		// Characters 434 and 435 of JSIInfo[0] preset the decrypt and save-prompt choices, '1'
		// meaning Yes.
		if(outerparent.JSIInfo[0].charAt(434) == '1')
			Chk_Yes_Decrypt.setState(true);
		else
			Chk_No_Decrypt.setState(true);

		if(outerparent.JSIInfo[0].charAt(435) == '1')
			Chk_Yes_SavePrompt.setState(true);
		else
			Chk_No_SavePrompt.setState(true);
		
		Chk_Yes_SavePrompt.setState(true);
		
		addPosition(Chk_Yes_Decrypt, 150 + nxOffset, 445 + offset, 50, 20);
		addPosition(Chk_No_Decrypt, 225 + nxOffset, 445 + offset, 50, 20);
		addPosition(Chk_No_SavePrompt, 150 + nxOffset, 420 + offset, 50, 20);
		addPosition(Chk_Yes_SavePrompt, 225 + nxOffset, 420 + offset, 50, 20);
		
		addPosition(OK, 460, 11, 85, 21);
		addPosition(Cancel, 460, 37, 85, 21);

		// Applies the user's stored defaults first, so the queue and printer saved with the report
		// can replace them just below.
		GetDefaultQueue();

		// The saved queue occupies characters 436 to 466 and the printer 466 to 496 of JSIInfo[0];
		// each is read only when the string extends past its start.
		if(outerparent.JSIInfo[0].length() > 436)
			sReportQueue = outerparent.JSIInfo[0].substring(436,466).trim();
		
    	if(outerparent.JSIInfo[0].length() > 466)
    		sReportPrinter = outerparent.JSIInfo[0].substring(466,496).trim();
    	
    	// The saved queue is matched by trimmed name and the first match is selected, then the
    	// printer list is rebuilt for it before the saved printer is searched.
    	if(sReportQueue.length() > 0)
    	{
    		int val = 0;

    		for(int i = 0; val == 0 && i < choiceServers.getItemCount(); i++)
    		{
    			if(choiceServers.getItem(i).trim().compareTo(sReportQueue) == 0)
    			{
    				choiceServers.select(i);
    				val = 1;
    			}
    		}

    		set_up_printers();
    	}
    	
    	// The saved printer is matched exactly after trimming and is searched only when a queue is
    	// selected.
    	if(sReportPrinter.length() > 0 && choiceServers.getSelectedIndex() > -1)
    	{
    		int found = 0;
    		int z = 0;

    		while(found == 0 && z < choicePrinters.getItemCount())
    		{
    			if(choicePrinters.getItem(z).trim().equals(sReportPrinter) && sReportPrinter.length() == choicePrinters.getItem(z).trim().length())
    				found = 1;
    			else
    				z++;
    		}
    		
    		if(found != 0)
    			choicePrinters.select(z);
    	}

    	txtRptTitle.requestFocus();
	}
	
    /**
     * Looks up the user's stored default queue and printer with a query run through
     * outerparent.dllcall and selects them when they are in the lists. The printers are loaded
     * between the two searches so the printer search sees the printers of the chosen queue.
     */
    public void GetDefaultQueue()
    {
    	String sReportOptionsQuery = "select default_queue, default_printer from ";
    	String sDBType;
    	String sDefaultQueue;
    	String sDefaultPrinter;
    	String sResult;
    	
    	int iPos;
    	int z;
    	
    	boolean bFound;
    	
    	sDBType = "";
    	sDefaultQueue = "";
    	sDefaultPrinter = "";
    	iPos = 0;
    	z = 0;
    	bFound = false;

    	// dllcall with code 2 returns the database type; unless its lowercase text contains
    	// "oracle", the table name is qualified with a database prefix.
    	sDBType = outerparent.dllcall(2, "");
    	sDBType = sDBType.toLowerCase();
    	
    	if(sDBType.indexOf("oracle") == -1)
    	{
    		sReportOptionsQuery += "millreports..";
    	}
    	
    	// Single quotes in user_id are doubled so the value stays inside the SQL string literal,
    	// and both sides are uppercased so the match ignores case.
    	sReportOptionsQuery += "report_options where upper(userid) = upper('" + String.valueOf(outerparent.user_id).replace("'", "''") + "')";
    	
    	// See if there is an existing record with default queue & printer to fetch
    	sResult = outerparent.dllcall(0, sReportOptionsQuery);

    	// The result is read as queue, a tab, then printer, with every character below a space
    	// dropped from the printer part; for example "Q1\tHP4\r\n" gives queue "Q1" and printer
    	// "HP4". With no tab both names stay empty.
    	if((iPos = sResult.indexOf("\t")) > -1)
    	{
    		sDefaultQueue = sResult.substring(0,iPos);
    		
    		while(++iPos < sResult.length())
    		{
    			if(sResult.charAt(iPos) >= ' ')
    				sDefaultPrinter += sResult.charAt(iPos);
    		}

    	}
    	
    	sDefaultQueue = sDefaultQueue.trim();
    	sDefaultPrinter = sDefaultPrinter.trim();
    	
		// Find queue if we have one
		while(bFound == false && z < choiceServers.getItemCount())
		{
			if(choiceServers.getItem(z).trim().equals(sDefaultQueue) && sDefaultQueue.length() == choiceServers.getItem(z).trim().length())
				bFound = true;
			else
				z++;
		}
		
		if(bFound == true)
			choiceServers.select(z);		
    
		// Loads the printers of every queue and fills choicePrinters with those of the queue now
		// selected.
		get_report_printers();
		
		// Find printer if we have one
		bFound = false;
		z = 0;
		
		while(bFound == false && z < choicePrinters.getItemCount())
		{
			if(choicePrinters.getItem(z).trim().equals(sDefaultPrinter) && sDefaultPrinter.length() == choicePrinters.getItem(z).trim().length())
				bFound = true;
			else
				z++;
		}
		
		if(bFound == true)
			choicePrinters.select(z);
    }
	
	/**
	 * Draws the captions of each row; their y values follow the control rows plus offset, so
	 * moving a row means changing both here and in get_report_options.
	 */
	public void paint(Graphics g)
	{
		g.drawString("Select the report options and click OK.", 0, 20);
		g.drawString("Report Title", 20, 53);
		if(isCrystal)
			g.drawString("Crystal format?", 20, 78);
		g.drawString("Run for user?", 20, 78 + offset);
		g.drawString("Reporting queue?", 20, 103 + offset);
		g.drawString("Use existing worktable?", 20, 128 + offset);
		g.drawString("Format names?", 20, 153 + offset);
		g.drawString("Save worktable?", 20, 178 + offset);
		g.drawString("Print criteria?", 20, 203 + offset);
		g.drawString("Priority?", 20, 278 + offset);
		g.drawString("Save As Express Report ?", 20, 303 + offset);
		g.drawString("Save As Express Report For" , 20 , 326 + offset );
		g.drawString("Save/Use Prompted Replies ?" , 20, 434 + offset );
		g.drawString("Decrypt Columns ?", 20, 459 + offset);
	}

	   
    /**
     * Returns true when user_id is already in the run list. Otherwise it selects user_id in
     * save_for_users, so a following MoveUsers(0) moves that user, and returns false; when user_id
     * is in neither list, MoveUsers moves whatever is selected or the first item.
     */
    private boolean CurrentUserInList()
    {
        for(int i = 0; i < save_for_users_run.getItemCount(); i++)
           if (save_for_users_run.getItem(i).compareTo(outerparent.user_id) == 0)
              return true;

        for(int i = 0; i < save_for_users.getItemCount(); i++)
           if (save_for_users.getItem(i).compareTo(outerparent.user_id) == 0)
              save_for_users.select(i);

        return false;
    }
    
    /**
     * Handles actions from the two lists, the buttons and every checkbox. It always returns true,
     * and after each event the run-for choice is enabled unless the express report is only being
     * saved.
     */
    public boolean action(Event e, Object arg)
	{
        if (e.target == save_for_users)
		   MoveUsers(0);
		else if (e.target == save_for_users_run)
		   MoveUsers(1);

        // The run-for user cannot be chosen when the express report is only saved
		if (checkExpressOnly.getState())
           users.setEnabled(false);
		else
		   users.setEnabled(true);

		if(e.target instanceof Button)
		{
			// For a button the argument is its label, so actions are told apart by label text.
			String Action = (String)arg;
			
			if(Action.equals("Add >>"))
				MoveUsers(0);
			else if(Action.equals("<< Remove"))
				MoveUsers(1);

			if(Action.equals("Add"))
				txtDate.setText(mycal.return_verbose_date());
			else if(Action.equals("Cancel"))
				outerparent.option_report_cancel();
			else if(Action.equals("OK"))
			{
				// If no servers exist, then they can't run reports
				if(choiceServers.getItemCount() == 0)
				{
					outerparent.show_message("A server must be specified to run the report.");
					return true;
				}

				if(choiceServers.getSelectedIndex() == -1)
				{
					outerparent.show_message("A server must be specified to run the report.");
					return true;
				}

				// Running as oneself needs no password; for another user the password dialog is
				// shown and run_report is reached only through password_ok.
				if(outerparent.user_id.equals(users.getSelectedItem()))
					// Continue without password
					run_report();
				else
				{
					// Make user enter their password
			        outerparent.md.setTitle("Enter Password");
					outerparent.md.setuser(users.getSelectedItem());
					// Centres the 240 by 128 dialog on the screen; on a 1024 by 768 screen it goes
					// to x 392, y 320.
					int which = outerparent.screenSize.height / 2 - 64;
					int what = outerparent.screenSize.width / 2 - 120;
					outerparent.md.pack();
					outerparent.md.setBounds(what, which, 240, 128);
					// The owner stays disabled while the dialog is open; password_ok enables it
					// again.
					outerparent.setEnabled(false);
					outerparent.md.setVisible(true);
					outerparent.md.myshow();
				}
			}
		}
		else if(e.target instanceof Checkbox)
		{
			// Using an existing worktable disables the save and format name options
			if(e.target == Chk_USEYes)
		    {
              Chk_SEYes.setEnabled(false);
		      Chk_SENo.setEnabled(false);
		      Chk_FMYes.setEnabled(false);
		      Chk_FMFast.setEnabled(false);
		      Chk_FMNo.setEnabled(false);
 		      return true;
		    }
		    if(e.target == Chk_USENo)
		    {
			  Chk_SEYes.setEnabled(true);
		      Chk_SENo.setEnabled(true);
		      Chk_FMYes.setEnabled(true);
		      Chk_FMFast.setEnabled(true);
		      Chk_FMNo.setEnabled(true);
			  return true;
		    }
			// After any other checkbox click, which of the two lists is enabled is worked out
			// again from the destination states: printers only with Printer and at least one
			// printer, export types only with Export.
			if(Chk_Screen.getState() || Chk_Preview.getState() || Chk_Export.getState() || Chk_PDF.getState())
				choicePrinters.setEnabled(false);

			if(Chk_Screen.getState() || Chk_Preview.getState() || Chk_Printer.getState() || Chk_PDF.getState())
				choiceExportTypes.setEnabled(false);

			if(Chk_Printer.getState() && (choicePrinters.getItemCount() > 0))
				choicePrinters.setEnabled(true);

			if(Chk_Export.getState())
				choiceExportTypes.setEnabled(true);
			
			// Express report options are only enabled for reports that are not util, BRIO, script or export-only
			if ((!outerparent.isUtil && !outerparent.isBrio && !outerparent.isScript) && (!display_special_export))
			{
				checkSaveExpress.setEnabled(true);
				checkExpressOnly.setEnabled(true);
			}
			else
			{
				checkSaveExpress.setEnabled(false);
				checkExpressOnly.setEnabled(false);
			}
			
			// If express report is selected, then the current user shall be present in run for users
            if ((checkSaveExpress.getState()) || (checkExpressOnly.getState()))
           		if (!CurrentUserInList())
                   MoveUsers(0);
            
			// Choosing Run After adds the calendar and the date, time, AM/PM and frequency
			// controls below the user lists; the rows start at 298 plus y, where y is 165 plus
			// offset.
			if((! calendar_shown) && (Chk_After.getState()))
			{
				int y = 165 + offset;
				addPosition(mycal, 20 + nxOffset, 298 + y, 180, 210);
				mycal.show_calendar();
				addPosition(Add, 200 + 20 + nxOffset, 298 + y, 80, 20);
				addPosition(txtDate, 200 + 20 + 105 + nxOffset, 298 + y, 140, 20);
				addPosition(lblTime, 200 + 20 + nxOffset, 338 + y, 60, 20);
				addPosition(txtTime, 200 + 20 + nxOffset, 358 + y, 80, 20);		
				addPosition(Chk_AM, 200 + 20 + 80 + 20 + nxOffset, 358 + y, 40, 20);
				addPosition(Chk_PM, 200 + 20 + 80 + 20 + 60 + nxOffset, 358 + y, 40, 20);
				addPosition(lblFreq, 200 + 20 + nxOffset, 398 + y, 70, 20);
				addPosition(freq, 200 + 20 + 100 + nxOffset, 398 + y, 100, 20);
				calendar_shown = true;
			}
			else if((calendar_shown) && (! Chk_After.getState()))
			{
				mycal.remove_calendar();
				remove(mycal);
				remove(Add);
				remove(txtDate);
				remove(lblTime);
				remove(txtTime);
				remove(Chk_AM);
				remove(Chk_PM);
				remove(lblFreq);
				remove(freq);
				calendar_shown = false;
			}
            
		}
		return true;
	}

	/**
	 * Moves one user between the two lists: direction 0 from save_for_users to save_for_users_run,
	 * any other value back. The selected item moves, or the first when none is selected, and
	 * nothing happens when the source is empty. It is inserted before the first item that sorts
	 * after it by compareTo, so moving "carl" into [adam, dave] puts it at index 1, and an equal
	 * name goes after the existing one.
	 */
	public void MoveUsers(int direction)
	{
		int choice;
		List from_list;
		List to_list;
		String selected_user;
		boolean inserted = false;

		if(direction == 0)
		{
			from_list = save_for_users;
			to_list = save_for_users_run;
		}
		else
		{
			from_list = save_for_users_run;
			to_list = save_for_users;
		}

		if(from_list.getItemCount() == 0)
			return;
		choice = from_list.getSelectedIndex();
		if(choice == -1)
			choice = 0;
		selected_user = from_list.getItem(choice);
		from_list.remove(choice);

		for(int i = 0; ((i < to_list.getItemCount()) && (inserted == false)); i++)
		{
			if(selected_user.compareTo(to_list.getItem(i)) < 0)
			{
				to_list.add(selected_user, i);
				inserted = true;
			}
		}

		if(inserted == false)
			to_list.add(selected_user);
	}
    
	/**
	 * Enter on OK, Cancel or Add acts as a click on that button, and Enter on any control other
	 * than a button retargets the event to OK and submits; the event is then still passed to the
	 * superclass.
	 */
	public boolean handleEvent(Event evt)
	{
		if((evt.id == Event.KEY_PRESS) && (evt.key == '\n'))
		{
			if(evt.target instanceof Button)
			{
				if(evt.target == Cancel)
					action(evt, "Cancel");
				else if(evt.target == Add)
					action(evt, "Add");
				else if(evt.target == OK)
					action(evt, "OK");
			}
			else
			{
				evt.target = OK;
				action(evt, "OK");
			}
		}

		return(super.handleEvent(evt));
	}
	
	/**
	 * Re-enables the owner disabled in action, records the chosen user in runfor and runs the
	 * report.
	 */
	public void password_ok()
	{
		outerparent.setEnabled(true);
    	outerparent.runfor = users.getSelectedItem();
    	run_report();
	}
    
	/**
	 * Sends the chosen user and the first 240 characters of the password encrypted by Encrypt.It
	 * to the ConfirmPassword request. Any exception, or a response line starting with "Error:", is
	 * shown through md.do_error and gives false; otherwise true once the whole response has been
	 * read.
	 */
	public boolean check_password(String password)
	{
		URL urlc;
		URLConnection dbc;
		BufferedReader response;
		String lineread;
		
		outerparent.show_message("Confirming password.");
		String encpass = encryptpassword.It(users.getSelectedItem(), password).substring(0, 240);
		// the user and the encrypted password go in the request's body and not in its URL
		String phrase = basepos + "../../scripts/mill/vrisapi.dll?ConfirmPassword";
		String body = "RunForUser=" + users.getSelectedItem() + "&Password=" + encpass;

		try
		{
			urlc = new URL(phrase);
		}
		catch(MalformedURLException e)
		{
			outerparent.md.do_error(e.toString());
			return(false);
		}

		try
		{
			dbc = urlc.openConnection();
		}
		catch(IOException e)
		{
			outerparent.md.do_error(e.toString());
			return(false);
		}

		dbc.setUseCaches(false);
		// With output turned on, the HTTP connection sends the body as a POST request.
		dbc.setDoOutput(true);

		try
		{
			// The body stream is closed before the response is opened so the request is complete
			// before it is read.
			PrintStream ps = new PrintStream(dbc.getOutputStream());
			ps.println(body);
			ps.close();
			response = new BufferedReader(new InputStreamReader(dbc.getInputStream()));
		}
		catch(IOException e)
		{
			outerparent.md.do_error(e.toString());
			return(false);
		}

		try
		{
			lineread = response.readLine();
		}
		catch(IOException e)
		{
			outerparent.md.do_error(e.toString());
			return(false);
		}

		// The first line is checked without a length test; later lines are checked only when
		// longer than 6 characters.
		if(lineread.substring(0,6).equals("Error:"))
		{
			outerparent.md.do_error(lineread);
			return(false);
		}

		do
		{
			try
			{
				lineread = response.readLine();
			}
			catch(IOException e)
			{
				outerparent.md.do_error(e.toString());
				return(false);
			}

			if(lineread != null)
				if(lineread.length() > 6)
					if(lineread.substring(0,6).equals("Error:"))
					{
						outerparent.md.do_error(lineread);
						return(false);
					}
		} while(lineread != null);

		return(true);
	}
    
	/**
	 * Checks the schedule fields when Run After is chosen, then writes every option into
	 * outerparent and calls options_set. On an invalid date or time it shows a message and returns
	 * before anything is written.
	 */
	private void run_report()
	{
		String StartDate = "";
		String StartTime = "";

		// Accepts an hour from 1 to 12, with an optional leading zero, and optional minutes from
		// 00 to 59 after a colon.
		String REG_EX_TIME_FORMAT = "^(([0]?[1-9])|(1[012]))(:([0-5][0-9]))?$";

		if(Chk_After.getState())
		{
			// check_date gives an empty string when the date is not valid.
			StartDate = mycal.check_date(txtDate.getText().trim());
			if(StartDate.equals(""))
			{
				outerparent.show_message("A valid run date must be entered.");
				JOptionPane.showMessageDialog(this,"A valid run date must be entered.");
				return;
			}

			String START_TIME_SECONDS = ":00";
			String time = txtTime.getText().trim();

			Pattern pattern = Pattern.compile(REG_EX_TIME_FORMAT);
			Matcher matcher = pattern.matcher(time);

			// The hour is padded to two digits and ":00" is added when the minutes are missing;
			// "9:30" becomes "09:30" and "12" becomes "12:00".
			if(matcher.find())
			{
				if(matcher.group(1).length() == 2)
					StartTime = matcher.group(1);
				else
					StartTime = "0" + matcher.group(1);
				if(matcher.group(4) != null)
					StartTime += matcher.group(4);
				else
					StartTime += START_TIME_SECONDS;
			}
			else
			{
				outerparent.show_message("A valid run time in the format HH:MM must be entered.");
				JOptionPane.showMessageDialog(this,"A valid run time in the format HH:MM must be entered.");
				return;
			}
		}

		String JSITemp0 = outerparent.JSIInfo[1];
		String JSITemp;

		// Rebuilds JSIInfo[1] at the same length with character 205 set to Y or N for print
		// criteria and character 206 set to 1, 2 or 0 for Advanced, Preferred or No name
		// formatting.
		if(Chk_PCYes.getState())
			JSITemp = JSITemp0.substring(0, 205) + "Y" + JSITemp0.substring(206);
		else
			JSITemp = JSITemp0.substring(0, 205) + "N" + JSITemp0.substring(206);

		String JSITemp1;

		if(Chk_FMYes.getState()) { JSITemp1 = JSITemp.substring(0, 206) + "1" + JSITemp.substring(207); }
		else if(Chk_FMFast.getState()) { JSITemp1 = JSITemp.substring(0, 206) + "2" + JSITemp.substring(207); }
		else { JSITemp1 = JSITemp.substring(0, 206) + "0" + JSITemp.substring(207); }

		// These defaults stay when no destination applies, for example None in export-only mode.
		outerparent.Destination = "N";
		outerparent.which_format = 0;
		if (!display_special_export)
		{
			// The printer's path, name and driver are taken from the first loaded printer whose
			// queue and alias match the two selections; with no match the earlier values in
			// outerparent stay.
			if (Chk_Printer.isEnabled() && Chk_Printer.getState())
			{
				outerparent.Destination = "P";
				for(int i = 0; i < p_path.size(); i++)
				{
					if((p_server.elementAt(i).toString().equals(choiceServers.getSelectedItem())) && (p_alias.elementAt(i).toString().equals(choicePrinters.getSelectedItem())))
					{
						outerparent.Printer_Path = p_path.elementAt(i).toString();
						outerparent.Printer_Name = p_name.elementAt(i).toString();
						outerparent.Printer_Driver = p_driver.elementAt(i).toString();
						break;
					}
				}
			}
			else
			{
				// When print criteria are on, the selected printer's details are still passed even
				// though the report itself does not go to the printer; otherwise they are cleared.
				if(Chk_PCYes.getState())
				{
					for(int i = 0; i < p_path.size(); i++)
					{
						if((p_server.elementAt(i).toString().equals(choiceServers.getSelectedItem())) && (p_alias.elementAt(i).toString().equals(choicePrinters.getSelectedItem())))
						{
							outerparent.Printer_Path = p_path.elementAt(i).toString();
							outerparent.Printer_Name = p_name.elementAt(i).toString();
							outerparent.Printer_Driver = p_driver.elementAt(i).toString();
							break;
						}
					}
				}
				else
				{
					outerparent.Printer_Path = "";
					outerparent.Printer_Name = "";
					outerparent.Printer_Driver = "";
				}

				// Only an enabled and checked box counts, tried in the order HTML, PDF, Export,
				// Preview.
				if(Chk_Screen.isEnabled() && Chk_Screen.getState())
					outerparent.Destination = "S";
				else if(Chk_PDF.isEnabled() && Chk_PDF.getState())
					outerparent.Destination = "F";
				else if(Chk_Export.isEnabled() && Chk_Export.getState())
				{
					outerparent.Destination = "E";
					outerparent.which_format = ChangeIndex(choiceExportTypes.getSelectedIndex());
				}
				else if(Chk_Preview.isEnabled() && Chk_Preview.getState())
					outerparent.Destination = "D";
			}
		}
		else
		{
			//can only export the report; all other options are disabled.
		    if(Chk_CSV.getState())
		    {
		    	outerparent.Destination = "E";
		    	outerparent.which_format = 6;
		    }
		    else if(Chk_Tab.getState())
		    {
		    	outerparent.Destination = "E";
		    	outerparent.which_format = 7;
		    }
		}

		// JSIInfo[1] is replaced only here, after all checks have passed.
		outerparent.JSIInfo[1] = JSITemp1;
		// A queue has been selected before this runs, since action checks for one, and its index
		// picks the matching entry in each parallel vector.
		outerparent.TempPath = paths.elementAt(choiceServers.getSelectedIndex()).toString();

		outerparent.WorkDB = workdbs.elementAt(choiceServers.getSelectedIndex()).toString();

		outerparent.MReports = mreports.elementAt(choiceServers.getSelectedIndex()).toString();

		outerparent.Report_Database = dbs.elementAt(choiceServers.getSelectedIndex()).toString();

		outerparent.ServerName = servernames.elementAt(choiceServers.getSelectedIndex()).toString();

		outerparent.StartDate = StartDate;
		outerparent.StartTime = StartTime;
		
		// A scheduled run always gets priority "3"; "Bi-weekly" has no branch of its own and falls
		// into the last case, code "B".
		if(Chk_After.getState())
		{
			outerparent.Priority = "3";
			if(Chk_AM.getState()) { outerparent.AMPM = "AM"; }
			else { outerparent.AMPM = "PM"; }

			if(freq.getSelectedItem().equals("Once")) { outerparent.Frequency = "O"; }
			else if(freq.getSelectedItem().equals("Daily")) { outerparent.Frequency = "D"; }
			else if(freq.getSelectedItem().equals("Monthly")) { outerparent.Frequency = "M"; }
			else if(freq.getSelectedItem().equals("Weekly")) { outerparent.Frequency = "W"; }
			else if(freq.getSelectedItem().equals("Last Day of Month")) { outerparent.Frequency = "L"; }
			else { outerparent.Frequency = "B"; }
		}
		else
		{
			// An immediate run sends "0", "1" or "2" for Low, Mid and High and always runs once.
			if(Chk_Low.getState()) { outerparent.Priority = "0"; }
			else if(Chk_Mid.getState()) { outerparent.Priority = "1"; }
			else { outerparent.Priority = "2"; }
			outerparent.Frequency = "O";
		}

		// The worktable is saved only with Yes and more than 8 rows, the same limit that disables
		// the choice in get_report_options.
		if((Chk_SEYes.getState()) && (outerparent.num_rows > 8))
			outerparent.Save_Export = "Y";
        else
            outerparent.Save_Export = "N";
		    
		if(Chk_USEYes.getState())
			outerparent.Use_Existing_Export = "Y";
		else
			outerparent.Use_Existing_Export = "N";

		if(Chk_Yes_Decrypt.getState() == true)
			outerparent.DecryptColumn = "1";
		else
			outerparent.DecryptColumn = "0";

		if(Chk_Yes_SavePrompt.getState() == true)
			outerparent.SavePromptColumnValue = "1";
		else
			outerparent.SavePromptColumnValue = "0";
		
		outerparent.options_set();
	}

	/**
	 * For the longer list, indexes 0 to 2 pass through and 3 to 7 become 6 to 10; "Comma Separated
	 * Values (CSV)" at index 3 gives 6, the same format the export-only CSV choice sends. isBrio
	 * indexes are returned unchanged.
	 */
	private int ChangeIndex(int i)
	{
		if(outerparent.isBrio) return(i);

		if(i == 3) return(6);
		else if(i == 4) return(7);
		else if(i == 5) return(8);
		else if(i == 6) return(9);
		else if(i == 7) return(10);
		else return(i);
	}
    
	/**
	 * Reads the queue list, one fixed-width line per queue, into choiceServers and the parallel
	 * vectors. On any error the message is kept in error_message and false is returned, with the
	 * lines read so far left in place.
	 */
	private boolean get_report_servers()
	{
		URL urlc;
		URLConnection dbc;
		BufferedReader response;
		String lineread;

		outerparent.show_message("Reading report server information.");
		String phrase = basepos + "../../scripts/mill/vrisapi.dll?GetServers";

		try
		{
			urlc = new URL(phrase);
		}
		catch(MalformedURLException e)
		{
			error_message = "URL Error: " + e;
			return(false);
		}

		try
		{
			dbc = urlc.openConnection();
		}
		catch(IOException e)
		{
			error_message = "Connection Error: " + e;
			return(false);
		}

		dbc.setUseCaches(false);

		try
		{
			response = new BufferedReader(new InputStreamReader(urlc.openStream()));
		}
		catch(IOException e)
		{
			error_message = "Read Error: " + e;
			return(false);
		}

		do
		{
			try
			{
				lineread = response.readLine();
			}
			catch(IOException e)
			{
				error_message = "Result Error: " + e;
				return(false);
			}

			if(lineread != null)
			{
				if(lineread.length() > 6)
				{
					if(lineread.substring(0,6).equals("Error:"))
					{
						error_message = lineread;
						return(false);
					}
				}

				// Each line is cut at fixed columns: 0 to 30 queue name, 30 to 60 server name, 60
				// to 188 path, 188 to 218 work database, 218 to 248 report database, 248 to 278
				// reports value, and the rest is the preview flag.
				choiceServers.add(lineread.substring(0,30).trim());
				servernames.addElement(lineread.substring(30,60).trim());
				paths.addElement(lineread.substring(60,188).trim());
				workdbs.addElement(lineread.substring(188,218).trim());
				dbs.addElement(lineread.substring(218,248).trim());
				mreports.addElement(lineread.substring(248,278).trim());

				rpreview.addElement(lineread.substring(278).trim());
			}
		} while(lineread != null);

		try
		{
			response.close();
		}
		catch(IOException e)
		{
			outerparent.show_message("Close Connection Error: " + e);
			return(false);
		}

		// Cleared so the next set_up_printers or modifyScreen treats the selected queue as new.
		last_server = "";

		if(choiceServers.getItemCount() > 0)
			choiceServers.select(0);

		return(true);
	}
    
	/**
	 * Reads user names up to the first blank line or the end of the stream, adding each to both
	 * the run-for choice and save_for_users. Afterwards user_id is selected in both when present,
	 * and otherwise the first item.
	 */
	private boolean get_user_list()
	{
		URL urlc;
		URLConnection dbc;
		BufferedReader response;
		String lineread;

		outerparent.show_message("Reading user list.");
		String phrase = basepos + "../../scripts/mill/vrisapi.dll?ReadUserList";

		try
		{
			urlc = new URL(phrase);
		}
		catch(MalformedURLException e)
		{
			error_message = "URL Error: " + e;
			return(false);
		}

		try
		{
			dbc = urlc.openConnection();
		}
		catch(IOException e)
		{
			error_message = "Connection Error: " + e;
			return(false);
		}

		dbc.setUseCaches(false);

		try
		{
			response = new BufferedReader(new InputStreamReader(urlc.openStream()));
		}
		catch(IOException e)
		{
			error_message = "Read Error: " + e;
			return(false);
		}

		do
		{
			try
			{
				lineread = response.readLine();
			}
			catch(IOException e)
			{
				error_message = "Result Error: " + e;
				return(false);
			}

			if(lineread != null)
				if(! lineread.trim().equals(""))
				{
					if(lineread.length() > 6)
					{
						if(lineread.substring(0,6).equals("Error:"))
						{
							error_message = lineread;
							return(false);
						}
					}
					users.add(lineread.trim());
					save_for_users.add(lineread.trim());
				}
		} while((lineread != null) && (! lineread.trim().equals("")));

		try
		{
			response.close();
		}
		catch(IOException e)
		{
			outerparent.show_message("Close Connection Error: " + e);
			return(false);
		}

		users.select(0);

		for(int i = 0; i < users.getItemCount(); i++)
		{
			if(users.getItem(i).equals(outerparent.user_id))
			{
				users.select(i);
				break;
			}
		}

		save_for_users.select(0);

		for(int i = 0; i < save_for_users.getItemCount(); i++)
		{
			if(save_for_users.getItem(i).equals(outerparent.user_id))
			{
				save_for_users.select(i);
				// Scrolls the multi-line list so the selected current user can be seen.
				save_for_users.makeVisible(i);
				break;
			}
		}

		return(true);
	}
    
	/**
	 * Reads the printers of every queue as fixed-width lines, 0 to 30 queue, 30 to 60 alias, 60 to
	 * 150 name, 150 to 406 driver, 406 to 662 path, then fills choicePrinters for the selected
	 * queue. Errors are also printed to standard output.
	 */
	private boolean get_report_printers()
	{
		URL urlc;
		URLConnection dbc;
		BufferedReader response;
		String lineread;

		outerparent.show_message("Reading server printer information.");
		String phrase = basepos + "../../scripts/mill/vrisapi.dll?GetPrinters";

		try
		{
			urlc = new URL(phrase);
		}
		catch(MalformedURLException e)
		{
			error_message = "URL Error: " + e;
			return(false);
		}

		try
		{
			dbc = urlc.openConnection();
		}
		catch(IOException e)
		{
			error_message = "Connection Error: " + e;
			return(false);
		}

		dbc.setUseCaches(false);

		try
		{
			response = new BufferedReader(new InputStreamReader(urlc.openStream()));
		}
		catch(IOException e)
		{
			error_message = "Read Error: " + e;
            System.out.println("GetPrinters Error: " + e);
			return(false);
		}

		do
		{
			try
			{
				lineread = response.readLine();
			}
			catch(IOException e)
			{
				error_message = "Result Error: " + e;
                System.out.println("GetPrinters Error2: " + e);
				return(false);
			}

			if(lineread != null)
			{
				if(lineread.length() > 6)
				{
					if(lineread.substring(0,6).equals("Error:"))
					{
						error_message = lineread;
                        System.out.println("GetPrinters Error3: " + lineread);
						return(false);
					}
				}

				p_server.addElement(lineread.substring(0,30).trim());
				p_alias.addElement(lineread.substring(30,60).trim());
				p_name.addElement(lineread.substring(60,150).trim());
				p_driver.addElement(lineread.substring(150,406).trim());
				p_path.addElement(lineread.substring(406,662).trim());
			}
		} while(lineread != null);

		try
		{
			response.close();
		}
		catch(IOException e)
		{
			outerparent.show_message("Close Connection Error: " + e);
			return(false);
		}

		set_up_printers();

		return(true);
	}
    
	/**
	 * Refills choicePrinters with the aliases whose queue equals the selected one and records that
	 * queue in last_server. It returns without changes when no queues or no printers are loaded,
	 * and picks HTML when the queue has no printer.
	 */
	private void set_up_printers()
	{
		if(choiceServers.getItemCount() == 0) return;

		if(p_alias.size() == 0) return;

		choicePrinters.removeAll();
		last_server = choiceServers.getSelectedItem();
		for(int i = 0; i < p_alias.size(); i++)
			if((p_server.elementAt(i).toString().equals(last_server))) { choicePrinters.add(p_alias.elementAt(i).toString()); }
		if(choicePrinters.getItemCount() > 0)
			choicePrinters.select(0);
		else
			Chk_Screen.setState(true);
		
		// Whether the printer controls are enabled depends only on character 83 of JSIInfo[1], not
		// on how many printers were added.
		if(IsPrintOptionSelected() == true)
			enablePrintOption();
		else
			disablePrintOption();
	}

	private void enablePrintOption()
	{
		choicePrinters.setEnabled(true);
		Chk_Printer.setEnabled(true);
	}

	private void disablePrintOption()
	{
		Chk_Printer.setEnabled(false);
		choicePrinters.setEnabled(false);
	}
	
	/**
	 * True unless character 83 of JSIInfo[1] is 'N', the same character that enables Chk_Printer
	 * in get_report_options.
	 */
	private boolean IsPrintOptionSelected()
	{
		return outerparent.JSIInfo[1].charAt(83) != 'N';		
	}
	
	/**
	 * Lists the report files in path2 through the GetReportFiles request, with spaces in the path
	 * replaced by '~' before it goes into the query string. "(none)" is always item 0, names are
	 * uppercased, and reading stops at the first blank line.
	 */
	private boolean get_reports(String path2)
	{
		URL urlc;
		URLConnection dbc;
		BufferedReader response;
		String lineread;

		reports.add("(none)");
		
		String path = path2.replace(' ', '~');
		String phrase = basepos + "../../scripts/mill/vrisapi.dll?GetReportFiles?Path=" + path + "\\*.RPT";

		try
		{
			urlc = new URL(phrase);
		}
		catch(MalformedURLException e)
		{
			error_message = "URL Error: " + e;
			return(false);
		}

		try
		{
			dbc = urlc.openConnection();
		}
		catch(IOException e)
		{
			error_message = "Connection Error: " + e;
			return(false);
		}

		dbc.setUseCaches(false);

		try
		{
			response = new BufferedReader(new InputStreamReader(urlc.openStream()));
		}
		catch(IOException e)
		{
			error_message = "Read Error: " + e;
			return(false);
		}

		do
		{
			try
			{
				lineread = response.readLine();
			}
			catch(IOException e)
			{
				error_message = "Result Error: " + e;
				return(false);
			}

			if(lineread != null)

				if(! lineread.trim().equals(""))
				{
					if(lineread.length() > 5)
					{
						if(lineread.substring(0,6).equals("Error:"))
						{
							error_message = lineread;
							return(false);
						}
						
						reports.add(lineread.toUpperCase());
					}
					else
						reports.add(lineread.toUpperCase());
				}
		} while((lineread != null) && (! lineread.trim().equals("")));

		try
		{
			response.close();
		}
		catch(IOException e)
		{
			outerparent.show_message("Close Connection Error: " + e);
			return(false);
		}

		// Selects the saved format now that the list is complete.
		set_report();
		
		return(true);
	}

	/**
	 * Selects the first item whose uppercased text equals crystalFormat, or "(none)" when
	 * crystalFormat is empty or not found. The comparison is case-sensitive on crystalFormat's
	 * side, so it matches only when given in uppercase.
	 */
	public void set_report()
	{
		if(crystalFormat.equals(""))
		{
			reports.select(0);
			return;
		}
		for(int i = 0; i < reports.getItemCount(); i++)
		{
			if(reports.getItem(i).toUpperCase().equals(crystalFormat))
			{
				reports.select(i);
				return;
			}
		}
		reports.select(0);
	}
	
	/**
	 * Called after the queue selection may have changed; when the selected queue differs from
	 * last_server it puts a new printer list in place for it and updates the Printer, HTML and
	 * Preview boxes.
	 */
	private void modifyScreen()
	{
		choiceServers.getSelectedItem();

		if(choiceServers.getItemCount() > 0)
     		if(! choiceServers.getSelectedItem().equals(last_server))
     		{
				// The old list is removed from the panel before a new one is created, so only one
				// printer list is ever shown.
				remove(choicePrinters);
    			choicePrinters = new CustomChoice();
        		set_up_printers();
				if(!(display_special_export))
					addPosition(choicePrinters, 300 + nxOffset, 215 - 1 + offset, 195, 20);

				if(Chk_Printer.getState() == false)
					choicePrinters.setEnabled(false);

				if(choicePrinters.getItemCount() > 0)
					Chk_Printer.setEnabled(true);
				else
				{
					// If Printer was chosen but the new queue has no printers, the destination
					// switches to HTML before the box is disabled.
					if(Chk_Printer.getState())
						Chk_Screen.setState(true);
					
					Chk_Printer.setEnabled(false);
				}
				// For BRIO reports the preview option is left as it is; otherwise it follows the server's preview support
				if(!outerparent.isBrio)
				{
					if( rpreview.elementAt(choiceServers.getSelectedIndex()).equals("N") )
						Chk_Preview.setEnabled(false);
					else
						if(! (outerparent.JSIInfo[1].charAt(84) == 'N'))
							Chk_Preview.setEnabled(true);
				}
     		}
	}
}
