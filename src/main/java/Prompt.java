import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/*  This class implements the front end applet to direct selections to other
    applets for the main window.
*/

public class Prompt extends BApplet {
    public Scrollbar scroll;

    private static final long serialVersionUID = 2341884506833679872L;

    /**
     * Error dialog built in init; do_dialog fills and shows it with the applet disabled, and
     * removeErrorDialog hides it and enables the applet again. If its constructor throws in init,
     * it stays null.
     */
    private PromptError pError;

    /**
     * Used only by add_to_queue, which encrypts the password for the run-for user and sends the
     * first 240 characters of the result.
     */
    Encrypt encryptpassword = new Encrypt();

    String error_line;

    /**
     * Utility settings sent in the queue record, padded to 559 characters. add_corr_finish reads
     * its characters at index 32 and 33, so it must be at least 34 characters long by then; for
     * which_util above 5, finishedParameters replaces it with 30 blanks and a two-digit code.
     */
    public String util_info;

    /**
     * Set once in init: true only when the server's database-type reply, trimmed, is exactly
     * "Oracle"; a failed call returns "error" and leaves it false.
     */
    public boolean m_bOracle;

    /**
     * Chooses MReports instead of ServerName for the queue record, and after parameters are
     * entered it sends the flow to a utility screen or utility code instead of straight to
     * finish_up.
     */
    public boolean isUtil;

    /**
     * With isUtil and isScript it decides whether display_options reads report parameters from the
     * server; it also picks which export format list get_export_info uses and is passed to every
     * Parameter.
     */
    public boolean isBrio;

    public boolean isScript;

    public boolean m_bNewCrystalLines = false;

    /**
     * Set by options_set or by a '1' save-prompt column; finish_up then writes favorites before
     * queueing.
     */
    public boolean m_bExpressAndRun = false;

    /**
     * Starts true and is cleared in options_set whenever an express mode is on or the save-prompt
     * column starts with '0'.
     */
    public boolean m_bPromptOnly = true;

    /**
     * When true nothing is written to the server temp file and finish_up stops after saving
     * favorites, without queueing.
     */
    public boolean m_bExpressSaveOnly = false;

    public boolean m_bCorrLinkActivity = false;

    /**
     * When true, CHOICE_PARAM entries are left out of the report parameter values built in
     * finishedParameters; SIMPLE_PARAM entries are taken either way.
     */
    public boolean bCrystalParamsFromOurPrompts = false;

    /**
     * Set in finishedParameters when the saved prompted replies pass 3050 characters; finish_up
     * then warns that replies were not saved.
     */
    public boolean m_bExpressReportIsFull = false;

    /**
     * Values 1 to 5 select a follow-up screen in finishedParameters; larger values add a two-digit
     * code to util_info and queue at once.
     */
    int which_util;

    /* Parameters read from the parameter table. */
    public List paramholder = new List(10, false);

    /**
     * Server lines that passed checkParameterName, in server order; entry i lines up with entry i
     * of listCrystalParamDefaults and listCrystalParamNamesAsSortedByCrystal.
     */
    public List listCrystalParams = new List(10, false);

    /**
     * One entry per accepted parameter: the text after a "defxxx" prefix, normally tab-terminated
     * values, or a single blank when the next line has no such prefix.
     */
    public List listCrystalParamDefaults = new List(10, false);

    /**
     * Parameter names kept in ascending String order by insertion in get_crystal_params;
     * ControlParameterFields indexes it with a Parameter's selected row.
     */
    public List listCrystalParameterNamesOnly = new List(10, false);

    /**
     * Text after the last tab of each accepted line that contains a tab, appended in reading
     * order.
     */
    public List listCrystalParameterDesc = new List(10, false);

    /**
     * Parameter names in the order the server sent them, so index i names listCrystalParams entry
     * i.
     */
    public List listCrystalParamNamesAsSortedByCrystal = new List(10, false);

    /* The report selected. */
    public String report_name;

    /**
     * From the "Group" applet parameter, set to an empty string when absent so padding never meets
     * null; sent as 6 characters.
     */
    public String rpt_group; // report group

    /* Contains the current user using the applet. */
    public String user_id;

    /**
     * Sent encrypted with the queue request and passed through go_tilde for the table checks in
     * dllcall.
     */
    public String password = "";

    public String runfor;

    /* Report category. */
    public String category;

    public String jsi_tablename;

    /**
     * Padded to 30 characters in the queue record.
     */
    public String owner;

    /* PARAMETERS */
    public String id_user;

    public String name_table;

    public String m_sExpressName = "";

    /**
     * The "background" applet parameter, handed to initBackground of every screen made in init.
     */
    public String m_csBackground;

    /**
     * Saved prompted replies searched by display_options; values are keyed as "{text{" for prompts
     * and report parameters and "PAnn{" for numbered parameters.
     */
    public String m_csExpressReportSettings = "";

    /* Number of rows in JSI file */
    public int num_rows;

    public int nPCount = 0;

    /* String array used to hold JSI file. */
    public String[] JSIInfo = new String[2050];

    /* Boolean - value becomes true if queue was successful. */
    private boolean success = false;

    /* Parent window of the applet. */
    public Frame theParent;

    /* Strings used to hold all the saved parameters. */
    public String Print_Criteria = "N";

    public String Format_Names = "1";

    public String Save_Export = "N";

    public String Use_Existing_Export = "N";

    public String DecryptColumn = "0";

    public String SavePromptColumnValue = "0";

    public String isSave = "N";

    /**
     * Sent in the queue record; "E" makes display_options add an export file name field.
     */
    public String Destination = "S";

    /**
     * Export format index: sent as two digits plus "0" in the export block and used to pick the
     * format text in get_export_info.
     */
    public int which_format = 0;

    /**
     * Bottom of the OK and Cancel buttons; when it is above 475, result messages are also shown at
     * that height so they are visible below a long parameter list.
     */
    public int m_nLastYPos = 0;

    /**
     * Sent as the Pathname of the temp name request.
     */
    public String TempPath;

    /**
     * Appended to the queue record as is, without padding, so its length moves every later field.
     */
    public String Priority;

    public String StartDate = "";

    public String StartTime = "";

    public String AMPM = "";

    /**
     * Appended without padding, like Priority.
     */
    public String Frequency;

    public String ServerName;

    public String WorkDB;

    public String MReports;

    public String Report_Database;

    /* Holds the Printer Information */
    public String Printer_Path;

    public String Printer_Name;

    public String Printer_Driver;

    /* Temporary File name saved on server. */
    private String tempname = "";

    /**
     * Set from the export file name field; sent as 128 characters.
     */
    public String export_path = "";

    public Color m_colorBackground;

    /* Components used in the program. */
    GetReport greport;

    /* CORR_LINK - Used to get the name of the correspondence link. */
    CorrLink corrlink;

    /* GETOPTIONS - report options screen */
    public GetOptions goptions;

    /* Message panel shown at the top when the report ends. */
    public Cancelled cancel_report;

    /**
     * Copy of the top message placed at m_nLastYPos when the parameter list reaches below 475.
     */
    public Cancelled cancel_report_bottom;

    /* SAVEEXPORT - Screen used to get Export Name */
    SaveExport s_export;

    /* ADDATTR - Screen used to get Add Attribute Options */
    AddAttr addattr;

    /* ADDQUID - Screen used to get Add Quid Options */
    AddQuid addquid;

    /* ADDCORR - Screen used to get Add Correspondence Options */
    AddCorr addcorr;

    /* SUMMARY - Screen used to get the Summary Report Options */
    Summary summary;

    /* WRITEOFF - Writeoff Screen */
    Writeoff writeoff;

    EventList eventlist;

    /* REPORTFAVORITES */
    ReportFavorites favs;

    /* Data used to keep track of state and relationship of all panels. */
    public boolean ready = false;

    /**
     * Set by Cancel, by option_report_cancel and after all criteria lines are processed.
     */
    public boolean done = false;

    /**
     * File name under the code base "reports" folder read by getReportInfo.
     */
    private String m_JSI_Name = "";

    public String version = "";

    /**
     * Output of setUpPrompt: a sentence such as "The Balance must be greater than", used as the
     * second or third prompt line.
     */
    String thePrompt;

    /**
     * Set by getReportInfo with the exception text when a step fails.
     */
    String errorMsg;

    /**
     * Set by getReportInfo with a description of the failed step.
     */
    String errorDesc;

    /* URL used for connections. */
    URL url;

    /* Buttons used to cancel or move on the next form */
    Button cancelButton = new Button("Cancel");

    Button OKButton = new Button("OK");

    /**
     * Passed to every prompt's setCritline.
     */
    public Vector<String> TotalNums = new Vector<String>();

    Toolkit myTk;

    public Dimension screenSize;

    /**
     * Password dialog created in init; killme hides it.
     */
    public Password md;

    public int Dialog_Height;

    /**
     * True until a criteria line that is not a header and has no '*' at column 357 is seen; each
     * prompt receives its value at creation.
     */
    private boolean first_group_line;

    private boolean total_comparison;

    /**
     * Result of count_group_lines, passed to each prompt's setCritline.
     */
    private int num_group_lines;

    /**
     * Numbering for parameter values taken from prompts; it is increased before use, so the first
     * value gets number 3.
     */
    public int nCrystalParamsFromPrompts = 2;

    public String eventlink = "N";

    public String eventcode = "";

    /**
     * Records of "050", a two-digit number and "0000PB{name{value{{{{}", one per prompt whose
     * reply is passed on as a report parameter.
     */
    public String sCrystalParamsFromPrompts = "";

    /**
     * Every panel shown for input, in display order; the PROMPT entries carry the criteria row
     * number they replace.
     */
    public Vector<Parameter> params = new Vector<Parameter>();

    /**
     * True while the parameter panels are shown; action uses it to decide which components to
     * remove on Cancel.
     */
    private boolean gettingParameters = false;

    Label lblParameters = new Label(" ---- PARAMETERS ----");

    Label lblPrompts = new Label(" ---- PROMPTS ---- ");

    /**
     * Owner used for the existing-table lookup when runForSAButExportTableOwnerNotSA is set; taken
     * from the export table field's first choice list.
     */
    public String useThisOwner;

    public boolean runForSAButExportTableOwnerNotSA;

    /**
     * This is the information about the applet as a whole.
     * 
     * @return the applet information
     */
    public String getAppletInfo() {
        return "Name: Prompt\r\n" + "Author: Sample Vendor Ltd.\r\n"
                + "Created with Microsoft Visual J++ Version 1.0";
    }

    public void killme() {
        // Hides the password dialog, enables the applet again and returns focus to the parent
        // frame, which must not be null here.
        md.setVisible(false);
        this.setEnabled(true);
        theParent.requestFocus();
    }

    /**
     * The applet viewer calls the init method exactly once: immediately after
     * loading the applet. Here it reads the applet parameters and creates all
     * the screens used by the applet.
     */
    public void init() {
        m_bDrawRectangle = false;
        super.init();

        /* Retrieves the parent window. */
        theParent = getParentFrame(this);

        try {
            // A constructor failure is ignored and leaves pError null, so later dialogs depend on
            // this succeeding.
            pError = new PromptError(theParent, this);
            pError.setResizable(false);
        } catch (Exception ex) {
        }

        /* Set the layout. */
        setLayout(null);

        /* Store the size of the screen. */
        myTk = java.awt.Toolkit.getDefaultToolkit();
        // Kept so do_dialog can center its dialog on the screen.
        screenSize = myTk.getScreenSize();

        // Initialize the dialog used when getting password from user.
        try {
            // Built once and reused; a constructor failure is ignored and leaves md null.
            md = new Password(theParent, this);
            md.setResizable(false); // make sure user can't make it bigger
        } catch (Exception ex) {
        }

        /*
         * get the USER ID passed in the html file to be used for report
         * submission.
         */
        user_id = getParameter("User");
        // The run-for user starts as the logged-in user; the options screen may change it later.
        runfor = user_id;

        /* Get the report passed from the html file. */
        report_name = getParameter("Report");

        /* Category of report selected. */
        category = getParameter("Category");

        version = getParameter("Version");

        // Defaults to "Internet" when the page gives no Version parameter.
        if (version == null)
            version = "Internet";

        rpt_group = getParameter("Group"); /* report group */

        m_csBackground = getParameter("background");

        if (rpt_group == null)
            rpt_group = "";

        /*
         * Create the component used to get the information on the report to run.
         */
        goptions = new GetOptions(this, getCodeBase().toString());
        // Each screen gets the applet, the code base as a string and the background setting; they
        // all stay off screen until a step adds them with addPosition.
        goptions.initBackground(m_csBackground);

        /*
         * The Getreport object controls the display for the initial box when loading
         * the applet.
         */
        greport = new GetReport(this, getCodeBase().toString());
        greport.initBackground(m_csBackground);

        /*
         * Get the export information after the report has been run.
         */
        s_export = new SaveExport(this, getCodeBase().toString());
        s_export.initBackground(m_csBackground);

        /*
         * Add attribute screen.
         */
        addattr = new AddAttr(this, getCodeBase().toString());
        addattr.initBackground(m_csBackground);

        /*
         * Add quid screen.
         */
        addquid = new AddQuid(this, getCodeBase().toString());
        addquid.initBackground(m_csBackground);

        /*
         * Add correspondence screen.
         */
        addcorr = new AddCorr(this, getCodeBase().toString());
        addcorr.initBackground(m_csBackground);

        /*
         * Get the information about the summary report.
         */
        summary = new Summary(this, getCodeBase().toString());
        summary.initBackground(m_csBackground);

        writeoff = new Writeoff(this, getCodeBase().toString());
        writeoff.initBackground(m_csBackground);

        corrlink = new CorrLink(this, getCodeBase().toString());
        corrlink.initBackground(m_csBackground);

        eventlist = new EventList(this, getCodeBase().toString());
        eventlist.initBackground(m_csBackground);

        /*
         * Message panels shown when the report is cancelled or finished.
         */
        cancel_report = new Cancelled();
        cancel_report_bottom = new Cancelled();

        // The initial panel is the only component at first; get_report_server removes it before
        // showing the options screen.
        addPosition(this.greport, 0, 0, 505, 120);

        this.greport.read_report_info();

        // Reset here; display_options sets it again for each group while building prompts.
        this.first_group_line = true;

        // initialize report favorites
        this.favs = new ReportFavorites(this, getCodeBase().toString());

        // determine oracle or Sql server.
        String dbtype;
        // Mode 2 asks the server for its database type; on any failure dllcall returns "error",
        // which does not match.
        dbtype = dllcall(2, "");
        if (dbtype.trim().compareTo("Oracle") == 0) {
            this.m_bOracle = true;
        } else {
            this.m_bOracle = false;
        }
    }

    public void destroy() {
        // A temp file not yet queued is deleted here so an abandoned session leaves none behind; a
        // queued one is kept because the queue request refers to it by name.
        if (!success)
            del_temp_file();
        this.md.setVisible(false);
        this.pError.setVisible(false);

    }

    /* Counts the number of group lines associated with the prompt. */
    private void count_group_lines(int i) {
        // Resets the counters so a return without counting leaves num_group_lines at 0 and
        // first_group_line true.
        this.first_group_line = true;
        this.num_group_lines = 0;

        // A missing or short line counts nothing, and a header line itself counts nothing because
        // the count starts on the line after a header.
        if (this.JSIInfo[i] == null || this.JSIInfo[i].length() < 5)
            return;

        if (this.JSIInfo[i].substring(0, 5).equals("GROUP")
                || this.JSIInfo[i].substring(0, 5).equals("MANDA")
                || this.JSIInfo[i].substring(0, 5).equals("TOTAL"))
            return;

        // Counts forward until the next GROUP, MANDA or TOTAL header. Each line must be at least
        // 358 characters long, since columns 213 to 214 and 357 are read.
        for (int x = i; x < this.num_rows; x++) {
            if (this.JSIInfo[x].substring(0, 5).equals("GROUP")
                    || this.JSIInfo[x].substring(0, 5).equals("MANDA")
                    || this.JSIInfo[x].substring(0, 5).equals("TOTAL"))
                break;

            String temp_string;
            temp_string = this.JSIInfo[x].substring(213, 215);

            /* Check if this is the "where part". */
            if ((temp_string.equals("07") || temp_string.equals("08")
                    || temp_string.equals("14"))
                    && !this.JSIInfo[x].substring(357, 358).equals("*"))
                continue;

            if (this.JSIInfo[x].substring(357, 358).equals("T")) {
                /* This is a total comparison. */
                continue;
            }

            this.num_group_lines++;
        }
    }

    /* Saves the express report settings and adds the report to the queue. */
    public void finish_up() {
        // With users listed for saving, a favorite is written for each; the int results are
        // combined with &=, so saved stays 1 only when every write returns 1, and one 0 (for
        // results 1, 0, 1) makes it 0.
        if (this.m_bExpressAndRun && goptions.save_for_users_run.getItemCount() > 0) {
            int saved = 1;
            for (int i = 0; i < goptions.save_for_users_run.getItemCount(); i++) {
                saved &= favs.WriteFavs(report_name, category,
                        goptions.save_for_users_run.getItem(i), report_name);
            }

            // Save-only mode shows a result naming the single user or saying "the chosen Users",
            // then returns without queueing.
            if (m_bExpressSaveOnly) {
                if (saved == 0)
                    cancel_report.set_message("An error occurred saving the Express Report, " + report_name + ".");
                else if (goptions.save_for_users_run.getItemCount() == 1)
                    cancel_report.set_message("The Express Report, " + report_name
                            + ", has been saved for User: "
                            + goptions.save_for_users_run.getItem(0) + ".");
                else
                    cancel_report.set_message("The Express Report, " + report_name
                            + ", has been saved for the chosen Users.");

                addPosition(cancel_report, 10, 0, 505, 120);

                if (m_nLastYPos > 475) {
                    cancel_report_bottom.set_message(cancel_report.get_message());
                    addPosition(cancel_report_bottom, 10, m_nLastYPos, 505, 120);
                }

                return;
            }
        }

        else if (m_bExpressAndRun) {
            favs.WriteFavs(report_name, category,
                    goptions.users.getSelectedItem(), report_name);
        }

        // A failed queue request deletes the temp file, since nothing will read it, and leaves
        // success false.
        if (!add_to_queue()) {
            cancel_report.set_message("An error occurred writing the report info to the queue.");
            addPosition(cancel_report, 10, 0, 505, 120);
            del_temp_file();
            return;
        }

        // Marks the temp file as in use by the queue, so destroy keeps it.
        this.success = true;
        cancel_report.set_message("The report has been successfully added to the queue.");

        addPosition(cancel_report, 10, 0, 505, 120);

        if (m_nLastYPos > 475) {
            cancel_report_bottom.set_message(cancel_report.get_message());
            addPosition(cancel_report_bottom, 10, m_nLastYPos, 505, 120);
        }

        // The length warning shows only when replies were being saved and the saved text reached
        // its limit.
        if (this.m_bExpressReportIsFull && "1".equals(this.SavePromptColumnValue)) {
            this.do_dialog(
                    "Save Prompted Replies Limitation",
                    "The report has been submitted successfully to the queue.  However, the total prompted reply length in this report has exceeded the maximum prompted reply length allowed for a single report.  The prompted replies for this report have not been saved.");
        }

    }

    /* The add attribute screen is done; queue the report. */
    public void add_attr_finish() {
        // Each finish callback removes its own screen before finish_up so the result message takes
        // its place.
        remove(this.addattr);

        finish_up();
    }

    public void add_attr_cancel() {
        /* Cancel Button pressed. Display that it has been cancelled. */
        remove(addattr);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    public void summary_cancel() {
        remove(summary);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    public void summary_finish() {
        remove(summary);

        finish_up();
    }

    /* Gets the information for the export name from the user. */
    public void add_corr_finish() {
        remove(addcorr);

        // Export category reports ask for an export name first; all_done_corr or cancel_saveexport
        // follows.
        if (this.category.equals("8")) {
            /* Export Category. Get the information for the export. */
            addPosition(s_export, 10, 0, 505, 375);
            s_export.get_export_name();
        } else {
            // Outside the export category the user and table fields of the queue record are sent
            // blank.
            this.name_table = "";
            this.id_user = "";

            // util_info must hold at least 34 characters; 'Y' then '0' at index 32 and 33 opens
            // the link screen, which later calls corrlink_finish or corr_link_cancel.
            if (this.util_info.charAt(32) == 'Y'
                    && this.util_info.charAt(33) == '0') {
                this.addPosition(corrlink, 10, 0, 505, 375);
                this.corrlink.get_response();
                return;
            }

            this.finish_up();
        }
    }

    /* The export name has been entered; queue the report. */
    public void all_done_corr() {
        // Reached after the export name is entered; the screen is removed before queueing.
        remove(s_export);

        this.finish_up();
    }

    /* The export name screen was cancelled. */
    public void cancel_saveexport() {
        remove(s_export);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    public void add_corr_cancel() {

        /* Cancel Button pressed. Display that it has been cancelled. */
        remove(addcorr);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();

    }

    public void corr_link_cancel() {
        remove(corrlink);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    public void corrlink_finish() {
        remove(corrlink);

        finish_up();
    }

    public void eventlist_finish() {
        remove(eventlist);

        finish_up();
    }

    /**
     * Swaps the link screen for the event list, which later calls eventlist_finish,
     * event_list_cancel or eventlist_cancel_report.
     */
    public void show_event_list() {
        remove(this.corrlink);
        addPosition(this.eventlist, 0, 0, 525, 375);
        this.eventlist.get_event();
    }

    public void event_list_cancel() {
        remove(eventlist);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();

    }

    /**
     * Same as a cancel, but shows the caller's text instead of the standard message.
     */
    public void eventlist_cancel_report(String mess) {
        remove(eventlist);

        cancel_report.set_message(mess);

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();

    }

    public void add_quid_cancel() {
        remove(addquid);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    public void add_quid_finish() {
        remove(addquid);

        finish_up();
    }

    /* Writeoff Routines */
    public void writeoff_finish() {
        remove(writeoff);

        finish_up();
    }

    public void writeoff_cancel() {
        remove(writeoff);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    /* Sends the report request to the server queue. */
    private boolean add_to_queue() {
        // The queue request has three fixed-width blocks. Options: report 60, run-for user 30,
        // Priority, date 8, time 5, AM/PM 2, Frequency, Destination, owner 30, work database 30,
        // report database 30, MReports or server 30, category, 75 blanks, printer name 90 and 30
        // more blanks.
        String blank = " ";
        blank = pad_string(blank, 75);

        String send_str = pad_string(this.report_name, 60);

        send_str = send_str + pad_string(this.runfor, 30);

        send_str = send_str + this.Priority;

        send_str = send_str + pad_string(this.StartDate, 8);

        send_str = send_str + pad_string(this.StartTime, 5);

        send_str = send_str + pad_string(this.AMPM, 2);

        send_str = send_str + this.Frequency;
        send_str = send_str + this.Destination;

        send_str = send_str + pad_string(this.owner, 30);

        send_str = send_str + pad_string(this.WorkDB, 30);

        send_str = send_str + pad_string(this.Report_Database, 30);

        if (this.isUtil)
            send_str = send_str + pad_string(this.MReports, 30);
        else
            send_str = send_str + pad_string(this.ServerName, 30);

        send_str = send_str + this.category.trim();

        send_str = send_str + pad_string(blank, 75);

        send_str = send_str + pad_string(this.Printer_Name, 90);

        // The extra 30 blanks end the options block; go_tilde encodes it so spaces and '&', '#',
        // '%' do not break the request body.
        String options_chk = send_str + pad_string(" ", 30);
        options_chk = go_tilde(options_chk);

        // Printer driver and path, 256 characters each, 512 in all.
        String send_driver = pad_string(this.Printer_Driver, 256);
        send_driver = send_driver + pad_string(this.Printer_Path, 256);
        send_driver = go_tilde(send_driver);

        // The format index is left-aligned in two columns and followed by "0"; for example,
        // which_format 6 gives "6 0" and 10 gives "100".
        String format_index = String.valueOf(this.which_format);
        format_index = pad_string(format_index.trim(), 2);

        format_index = format_index + "0";

        // Export block widths: 3 + 128 + 30 + 559 + 30 + 30 + 1 + 115 + 6 + 115 = 1017 characters.
        String whole_path = format_index + pad_string(this.export_path, 128);

        whole_path = whole_path + pad_string(this.MReports, 30);

        whole_path = whole_path + pad_string(this.util_info, 559);

        whole_path = whole_path + pad_string(this.id_user, 30);

        whole_path = whole_path + pad_string(this.name_table, 30);

        whole_path = whole_path + pad_string(this.eventlink, 1);

        whole_path = whole_path + pad_string(this.eventcode, 115);

        whole_path = whole_path + pad_string(rpt_group, 6);

        String temp_str = "";
        boolean found = false;
        int i = 0;
        // When the run-for user is among the save-for users, the last field holds "report|user";
        // otherwise it is 115 blanks.
        while (i < goptions.save_for_users_run.getItemCount() && !found) {
            if (goptions.save_for_users_run.getItem(i).compareTo(runfor) == 0) {
                temp_str = report_name + '|' + runfor;
                found = true;
            }

            i++;
        }

        whole_path = whole_path + pad_string(temp_str, 115);

        whole_path = go_tilde(whole_path);

        // Requires the encrypted text to be at least 240 characters, since substring(0, 240)
        // throws on anything shorter.
        String sendpassword = this.encryptpassword.It(runfor, this.password).substring(0, 240);

        // The relative path resolves against the code base URL, reaching a server script two
        // folders up.
        String url = this.getCodeBase().toString()
                + "../../scripts/mill/vrisapi.dll?AddToQueue";
        URLConnection conn;

        try {
            this.url = new URL(url);

        } catch (MalformedURLException e) {
            System.out.println("URL Error: " + e);
            show_message("URL Error: " + e);
            return false;
        }

        try {
            conn = this.url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            return false;
        }

        // Output must be enabled before getOutputStream, which turns the request into a POST.
        conn.setUseCaches(false);
        conn.setDoOutput(true);

        PrintStream ps;
        try {
            ps = new PrintStream(conn.getOutputStream());
        } catch (Exception e) {
            System.out.println("Output Error: " + e);
            show_message("Output Error: " + e);
            return false;
        }

        String in_line;
        String out_line;

        /* Write the data on this line to the output stream. */
        out_line = "Tempname=" + this.tempname + "&Options=" + options_chk + "&User="
                + this.user_id + "&RunFor=" + this.runfor + "&Password=" + sendpassword + "&Export="
                + whole_path + "&Driver=" + send_driver;

        try {
            ps.println(out_line);
            ps.close();
        } catch (Exception e) {
            System.out.println("psout println err: " + e);
        }

        /* Get the result from the processing of the output. */
        DataInputStream in;
        try {
            in = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
        } catch (IOException e) {
            show_message("Open Error: " + e);
            return false;
        }

        // Reads to the end of the reply; any line starting "Error:" is shown and fails the
        // request. Each non-null line must have at least six characters, since substring(0, 6) is
        // taken.
        do {
            try {
                in_line = in.readLine();
            } catch (IOException e) {
                show_message("Read Error: " + e);
                return false;
            }

            if (in_line != null) {
                if (in_line.substring(0, 6).equals("Error:")) {
                    /* Server error has occurred. */
                    show_message(in_line);
                    return false;
                }
            }

        } while (in_line != null);

        return true;
    }

    public boolean action(Event evt, Object arg) {
        int i;
        // Returns true only for the Cancel and OK buttons, so other events continue to the default
        // handling.
        if (evt.target instanceof Button) {
            String label = (String) arg;
            if (label.equals("Cancel")) {
                this.done = true;

                // Before the parameter screen is shown only the buttons need removing; while it is
                // shown, the labels and every parameter panel go too.
                if (!this.gettingParameters) {
                    remove_components();
                }

                else {
                    remove(lblPrompts);
                    remove(lblParameters);

                    for (i = 0; i < this.params.size(); i++) {
                        remove(this.params.elementAt(i));
                    }

                    remove(OKButton);
                    remove(cancelButton);
                }

                cancel_report.set_message("The report has been cancelled.");
                addPosition(cancel_report, 10, 0, 505, 120);

                // A long parameter list can push the screen below 475, so the message is repeated
                // where the user is looking.
                if (m_nLastYPos > 475) {
                    cancel_report_bottom.set_message(cancel_report.get_message());
                    addPosition(cancel_report_bottom, 10, m_nLastYPos, 505, 120);
                }

                del_temp_file();
                return true;
            }

            if (label.equals("OK")) {
                // All validation and writing happens in finishedParameters; it can return early,
                // leaving the panels on screen for another try.
                finishedParameters();
                return true;
            }
        }

        return false;
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {

            case Event.KEY_PRESS:
                // Enter acts on the focused button, or as OK elsewhere.
                if (evt.key == Event.ENTER) {
                    if (evt.target instanceof Button) {
                        if (evt.target == OKButton)
                            this.action(evt, "OK");
                        else if (evt.target == cancelButton)
                            this.action(evt, "Cancel");

                        else
                            this.action(evt, "OK");

                    } else {
                        // Pointing the event at OKButton makes action's Button check pass, so
                        // Enter in a text field acts like clicking OK; the event then also reaches
                        // the default handler.
                        evt.target = this.OKButton;
                        this.action(evt, "OK");
                    }

                    return super.handleEvent(evt);
                }
        }
        return super.handleEvent(evt);
    }

    private void remove_components() {
        this.remove(this.OKButton);
        this.remove(this.cancelButton);
    }

    private void setUpPrompt(int iCount) {
        String temp_string;

        // Columns 213 to 214 of a criteria line hold the two-digit comparison code; the trailing
        // comments on the branches below give each code's operator.
        temp_string = this.JSIInfo[iCount].substring(213, 215);

        int idx = iCount;

        /* Check if this is the "where part". */
        if (temp_string.equals("07") || temp_string.equals("08")
                || temp_string.equals("14")
                || temp_string.equals("23")) {
            // List and range comparisons (07, 08, 14, 23) take their descriptive text from the
            // line before the prompt line.
            idx = iCount - 1;
        }

        /* Total line comparison. */
        if (this.JSIInfo[idx].charAt(357) != 'T') {
            /* Not a total prompt. */
            this.total_comparison = false;
            // Requires "where the " and the matching keyword in the line; a missing keyword makes
            // indexOf return -1 and substring throw. For example, "...where the Balance is <a
            // prompted reply>" with code "02" gives "The Balance must be greater than".
            this.thePrompt = this.JSIInfo[idx].substring(this.JSIInfo[idx]
                    .indexOf("where the ") + 10);

            if (temp_string.equals("11"))
                this.thePrompt = this.thePrompt.substring(0, this.thePrompt
                        .indexOf(" contains "));
            else if (temp_string.equals("12"))
                this.thePrompt = this.thePrompt.substring(0, this.thePrompt
                        .indexOf(" does not contain "));
            else if (temp_string.equals("21"))
                this.thePrompt = this.thePrompt.substring(0, this.thePrompt
                        .indexOf(" never contains "));
            else
                this.thePrompt = this.thePrompt.substring(0, this.thePrompt.indexOf(" is "));

            this.thePrompt = "The " + this.thePrompt;
        }

        else {
            this.total_comparison = true;
            // A total comparison, marked 'T' at column 357, uses the total name in columns 179 to
            // 208 instead of the "where" text.
            this.thePrompt = this.JSIInfo[idx].substring(179, 209).trim();
        }

        // Codes outside the listed ones add no operator words and leave only the field name.
        if (temp_string.equals("01")) // =
            this.thePrompt = this.thePrompt + " must be equal to";

        else if (temp_string.equals("02")) // >
            this.thePrompt = this.thePrompt + " must be greater than";

        else if (temp_string.equals("03")) // <
            this.thePrompt = this.thePrompt + " must be less than";

        else if (temp_string.equals("04")) // >=
            this.thePrompt = this.thePrompt + " must be greater than or equal to";

        else if (temp_string.equals("05")) // <=
            this.thePrompt = this.thePrompt + " must be less than or equal to";

        else if (temp_string.equals("06")) // not =
            this.thePrompt = this.thePrompt + " must not be equal to";

        else if (temp_string.equals("07")) // in
            this.thePrompt = this.thePrompt + " must be in the list of";

        else if (temp_string.equals("08")) // not in
            this.thePrompt = this.thePrompt + " must not be in the list of";

        else if (temp_string.equals("09")) // between
            this.thePrompt = this.thePrompt + " must be between";

        else if (temp_string.equals("10")) // not between
            this.thePrompt = this.thePrompt + " must not be between";

        else if (temp_string.equals("11")) // contains
            this.thePrompt = this.thePrompt + " must contain";

        else if (temp_string.equals("12")) // not contains
            this.thePrompt = this.thePrompt + " must not contain";

        else if (temp_string.equals("13")) // never equal
            this.thePrompt = this.thePrompt + " must never be equal to";

        else if (temp_string.equals("14")) // never in
            this.thePrompt = this.thePrompt + " must never be in the list of";

        else if (temp_string.equals("20")) // prompted reply
            this.thePrompt = this.thePrompt + " must be";

        else if (temp_string.equals("21")) // never contains
            this.thePrompt = this.thePrompt + " must never contain";

        else if (temp_string.equals("23")) // in range of
            this.thePrompt = this.thePrompt + " must be in the ranges of";

    }

    /**
     * This sets up the JSIInfo array with the JSI file. Returns true if
     * successful, false if not.
     */
    private boolean getReportInfo() {
        String s = "";
        int x = 0;

        String url;
        // The criteria file sits in a "reports" folder under the code base.
        url = this.getCodeBase().toString() + "reports"; // path to directory
        // containing reports
        url = url + '/' + this.m_JSI_Name;
        // Each failure stores a description and message in errorDesc and errorMsg and returns
        // false; the caller decides what to show.
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            errorDesc = "An error occurred attempting to find the criteria file";
            errorMsg = "URL Error: " + e;
            return false;
        }
        java.net.URLConnection conn;

        try {
            conn = this.url.openConnection();
        } catch (IOException e) {
            errorDesc = "An error occurred attempting to connect to the criteria file.";
            errorMsg = "Connection Error: " + e;
            return false;
        }

        conn.setUseCaches(false);

        /* Retrieve the criteria information. */
        BufferedReader buffer;
        try {
            buffer = new BufferedReader(new InputStreamReader(this.url.openStream()));
        } catch (IOException e) {
            errorDesc = url;
            errorMsg = "Open Error: " + e;
            return false;
        }

        // Lines fill JSIInfo from index 0 in file order and num_rows counts them; a read error can
        // leave some lines loaded.
        this.num_rows = 0;
        do {
            try {
                s = buffer.readLine();
            } catch (IOException e) {
                errorDesc = "An error occurred attempting to read the criteria.";
                errorMsg = "Read Error: " + e;
                return false;
            }

            if (s != null) {
                this.JSIInfo[x++] = s;
                this.num_rows++;
            }

        } while (s != null);

        return true;
    }

    /* Pads the string with blanks and truncates it to length n. */
    public static final String pad_string(String s, int n) {
        // Adds n + 1 blanks and cuts to n, so the result is always exactly n characters: ("AB", 4)
        // gives "AB  " and ("ABCDEF", 4) gives "ABCD". A null string becomes "null" plus blanks,
        // as Java string joining turns null into "null", and a negative n throws.
        int i;
        for (i = 0; i <= n; i++)
            s += " ";
        /* Truncate the string to size n. */
        s = s.substring(0, n);
        return s;
    }

    public void get_report_server() {

        this.remove(greport);

        /* Report title limit is 60 */
        this.goptions.setReportTitle(this.JSIInfo[0].substring(181, 241).trim());

        /* Set the values for the Crystal format selected in the JSI file. */
        this.goptions.setFormatterInfo(this.JSIInfo[0].substring(34, 109).trim(),
                this.JSIInfo[0].charAt(110), this.JSIInfo[1].substring(212, 467)
                .trim().toUpperCase());

        /* Add to the screen. */
        this.addPosition(goptions, 10, 0, 600, 750);

        /* Display the information. */
        this.goptions.get_report_options();
    }

    public void option_report_cancel() {
        // Cancelling at the options screen marks the run done, removes the screen and deletes any
        // temp file.
        this.done = true;

        remove(this.goptions);

        cancel_report.set_message("The report has been cancelled.");

        addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();
    }

    private void finishedParameters() {
        int loop;
        int idx = 0;
        int crystal_idx = 0;
        String temp;
        String temp_string = "";
        String crystal_values = "";

        byte c_startdate_byte = (byte) ' ';
        byte c_starttime_byte = (byte) ' ';
        byte c_ampm_byte = (byte) ' ';

        /* Saved prompts, restored when the saved replies grow too long. */
        String saved_prompts = favs.m_csPrompts;

        /* params.size()==0 means that it is just a user and run for screen. */
        if (params.size() != 0) {
            // A '1' save-prompt column always turns on express saving, so replies are stored as
            // favorites.
            if (this.SavePromptColumnValue.charAt(0) == '1')
                this.m_bExpressAndRun = true;

            /*
             * If a "Save for run for users" list isn't filled, we will want to fill it
             * so that the Favorites can be saved for people to run.
             */

            if (goptions.users.getSelectedItem().compareTo(user_id) != 0
                    && goptions.save_for_users_run.getItemCount() == 0) {
                goptions.save_for_users_run.removeAll();

                goptions.save_for_users_run.add(goptions.users.getSelectedItem());
            }

            else if (goptions.save_for_users_run.getItemCount() == 0) {
                goptions.save_for_users_run.add(user_id);
                goptions.save_for_users_run.select(0);
            }

            for (loop = 0; loop < params.size(); loop++) {
                // A prompt marked not applicable skips validation, because its reply is not used.
                int checkNotAppSelected = 0;
                if (params.elementAt(loop).getParameterType() == Parameter.PROMPT) {
                    if (params.elementAt(loop).getNotApp())
                        checkNotAppSelected = 1;
                }

                if (checkNotAppSelected == 0) {
                    temp = params.elementAt(loop).checkData();
                    // "superLookup required" stops without a dialog; any other non-empty text is
                    // shown and stops. No temp file exists yet, so the user can correct the field
                    // and press OK again.
                    if (temp.equals("superLookup required")) {
                        return;
                    } else if (!temp.equals("")) {
                        do_dialog("Parameter Check", temp);

                        return;
                    }
                }

                if (params.elementAt(loop).getParameterType() == Parameter.EXPORT_FILENAME) {
                    this.export_path = params.elementAt(loop).getSingleStringData(0);
                } else if (params.elementAt(loop).getParameterType() == Parameter.EXPORT_TABLE) {
                    // The only problem case is a table that exists but is not a
                    // workfile.
                    if (this.Use_Existing_Export.equals("Y")) {
                        if (params.elementAt(loop).runForSAButExportTableOwnerNotSA) {
                            runForSAButExportTableOwnerNotSA = true;
                            useThisOwner = params.elementAt(loop).choiceList1
                                    .getSelectedItem();
                        }
                    }

                    String tablename = params.elementAt(loop).getSingleStringData(0)
                            .trim();
                    // Mode 3 asks the server whether the table name exists; only text before a
                    // CRLF, when there is one, is compared with the name.
                    String tablesExistingStr = dllcall(3, tablename);
                    if (tablesExistingStr.indexOf("\r\n") > 0)
                        tablesExistingStr = tablesExistingStr.substring(0,
                                tablesExistingStr.indexOf("\r\n")).trim();
                    // For an existing table, mode 4 checks its layout: "FALSE" rejects it, "ERROR"
                    // reports a failed check. Upper-casing also catches the lowercase "error"
                    // dllcall returns on transport failures.
                    if (tablesExistingStr.compareTo(tablename) == 0) {
                        // if this named object matches an existing object in the
                        // database's list of tables
                        String response = dllcall(4, tablename);
                        if (response.toUpperCase().compareTo("FALSE") == 0) {
                            // table exists and is not a workfile
                            do_dialog("Parameter Check",
                                    "This table already exists, and does not have a workfile layout.  Choose a different work table name.");
                            return;
                        } else if (response.toUpperCase().compareTo("ERROR") == 0) {
                            do_dialog("Parameter Check",
                                    "Error encountered when checking the validity of the export workfile.");
                            return;
                        }
                    } else {
                        // else it is OK to write to the new one,
                        // unless an error occurred...
                        if (tablesExistingStr.toUpperCase().compareTo("ERROR") == 0) {
                            // server error
                            do_dialog("Parameter Check",
                                    "Error encountered when checking the validity of the export workfile.");
                            return;
                        }
                        // ...or an existing table was required
                        else if (this.Use_Existing_Export.equals("Y")) {
                            do_dialog("Parameter Check",
                                    "This table does not exist.  Please choose an existing worktable.");
                            return;
                        }
                    }

                    // Post the information to the object.
                    this.JSIInfo[1] = this.JSIInfo[1].substring(0, 151)
                            + pad_string(tablename, 30) + this.Use_Existing_Export
                            + this.JSIInfo[1].substring(182);

                    String tempPrefix = params.elementAt(loop).getSingleStringData(1);
                    this.JSIInfo[1] = this.JSIInfo[1].substring(0, 121)
                            + pad_string(tempPrefix, 30)
                            + this.JSIInfo[1].substring(151);

                }

                // Store the entered value of the numbered parameter in the
                // parameter lines (JSIInfo 3 to 7, four parameters per line).
                if (params.elementAt(loop).getParameterType() == Parameter.SIMPLE_PARAM
                        && params.elementAt(loop).getParamNumber() > 0) {

                    int position = params.elementAt(loop).getParamNumber();
                    String param_name = params.elementAt(loop).getSingleStringData(0)
                            .trim();

                    int row_index = (position - 1) / 4;
                    int param_index = position - (row_index * 4) - 1;
                    row_index = row_index + 3;

                    int startPos = 50 + (param_index * 100);
                    int end_par = startPos + 50;

                    this.JSIInfo[row_index] = this.JSIInfo[row_index].substring(0,
                            startPos)
                            + pad_string(param_name, 50)
                            + this.JSIInfo[row_index].substring(end_par);

                }

                if (params.elementAt(loop).getParameterType() == Parameter.STORED_PARAM) {
                    // same as above for the stored parameters.
                    int position = params.elementAt(loop).getParamNumber();
                    String param_name = params.elementAt(loop).getSingleStringData(0)
                            .trim();

                    int row_index = (position - 1) / 4;
                    int param_index = position - (row_index * 4) - 1;
                    row_index = row_index + 3;

                    int startPos = 50 + (param_index * 100);
                    int end_par = startPos + 50;

                    this.JSIInfo[row_index] = this.JSIInfo[row_index].substring(0,
                            startPos)
                            + pad_string(param_name, 50)
                            + this.JSIInfo[row_index].substring(end_par);

                }

                // By Java precedence this holds for every SIMPLE_PARAM, and for CHOICE_PARAM only
                // while bCrystalParamsFromOurPrompts is false.
                if (!bCrystalParamsFromOurPrompts
                        && params.elementAt(loop).getParameterType() == Parameter.CHOICE_PARAM
                        || params.elementAt(loop).getParameterType() == Parameter.SIMPLE_PARAM) {
                    String param_name = params.elementAt(loop).getPromptText().trim();
                    boolean match = false;
                    int ndx = 0;
                    // Takes the first report parameter line that contains the prompt text
                    // anywhere; the loop stops at once on a match, so temp_string still holds that
                    // line afterwards.
                    for (ndx = 0; !match && ndx < listCrystalParams.getItemCount(); ndx++) {
                        temp_string = listCrystalParams.getItem(ndx);
                        if (temp_string.indexOf(param_name) > -1) {
                            match = true;
                            crystal_idx = ndx;
                        }
                    }

                    if (match) {
                        int left_bracket = 0;
                        int right_bracket = 0;

                        left_bracket = temp_string.indexOf("{?");
                        right_bracket = temp_string.indexOf("}");

                        // The pair is "{name}{value}", with the name between "{?" and the first
                        // "}". With more than one default the choice is sent; otherwise the typed
                        // value, or the stored default when nothing was typed. For example, Region
                        // set to West gives "{Region}{West}".
                        if (left_bracket > -1 && right_bracket > -1) {
                            if (CountDefaultParams(crystal_idx) > 1) {
                                crystal_values = crystal_values
                                        + "{"
                                        + temp_string.substring(left_bracket + 2,
                                        right_bracket).trim()
                                        + "}{"
                                        + params.elementAt(loop).getChoiceItem() + "}";
                            } else {
                                if (params.elementAt(loop).getSingleStringData(0)
                                        .length() > 0) {
                                    crystal_values = crystal_values
                                            + "{"
                                            + temp_string.substring(left_bracket + 2,
                                            right_bracket).trim() + "}{"
                                            + params.elementAt(loop)
                                            .getSingleStringData(0).trim() + "}";

                                } else {
                                    crystal_values = crystal_values
                                            + "{"
                                            + temp_string.substring(left_bracket + 2,
                                            right_bracket).trim() + "}{"
                                            + listCrystalParamDefaults.getItem(crystal_idx) + "}";
                                }

                            }

                        }

                    }

                }

            }
        } // if params size is not zero

        int nRow = 0;

        // Store the crystal values in the lines 8 to 11, each padded to 1250.
        int nXX = 8;
        int yy = 0;
        int len = 0;
        if (crystal_values.length() > 0) {
            int a = 0;
            int b = 0;
            // a finds the "}{" inside the next pair and b the "}" that closes its value, so yy..b
            // is one complete pair; the loop ends when no pair remains.
            a = crystal_values.indexOf("}{", yy);
            b = crystal_values.indexOf("}", a + 2);

            JSIInfo[nXX] = "{crystal}";
            while (a > -1 && b > -1 && nXX < 12) {
                len = b + 1 - yy;
                if (JSIInfo[nXX].length() + len >= 1250) {
                    nXX++;
                    if (nXX < 12) {
                        JSIInfo[nXX - 1] = pad_string(JSIInfo[nXX - 1], 1250);
                        JSIInfo[nXX] = "{crystal}";
                    }
                }
                if (nXX < 12)
                    JSIInfo[nXX] = JSIInfo[nXX]
                            + crystal_values.substring(yy, b + 1);
                yy = b + 1;
                a = crystal_values.indexOf("}{", yy);
                b = crystal_values.indexOf("}", a + 2);
            }
            JSIInfo[nXX] = pad_string(JSIInfo[nXX], 1250);
        }

        remove(lblPrompts);
        remove(lblParameters);
        // The parameter screen is taken down before writing, so errors from here on show as cancel
        // messages.
        for (loop = 0; loop < params.size(); loop++) {
            remove(params.elementAt(loop));
        }

        remove(OKButton);
        remove(cancelButton);

        gettingParameters = false;

        // The temp name must exist before save_headers, because write_line sends it with each
        // line.
        if (!this.m_bExpressSaveOnly) {
            if (!get_report_tempname()) {
                cancel_report.set_message("An error occurred generating a temporary report file name.");
                addPosition(cancel_report, 10, 0, 505, 120);
                return;
            }

            /* Write the headers to the file. */
            if (!this.save_headers()) {
                cancel_report.set_message("An error occurred writing the report headers to the queue.");
                addPosition(cancel_report, 10, 0, 505, 120);
                del_temp_file();
                return;
            }
        }
        if (this.m_bNewCrystalLines)
            nRow = 12;
        else
            nRow = 8;

        // If there are more rows than the rows for heading, then there is
        // criteria to show.
        if (this.num_rows > (nRow - 1)) {

            for (; nRow < this.num_rows; nRow++) {

                // Set when a "where" line belongs to a prompt the user marked not applicable, so
                // that line is left out.
                boolean check_for_B01 = false;

                temp_string = this.JSIInfo[nRow].substring(213, 215);

                // Lines that are neither a prompted reply nor code "20" are copied unchanged.
                if (!this.JSIInfo[nRow].substring(245, 263).trim().equals(
                        "<a prompted reply>")
                        && !temp_string.equals("20")) {

                    /* A "where" line whose prompted reply is not applicable is skipped. */
                    if (this.JSIInfo[nRow].substring(357, 358).equals("*")
                            && this.JSIInfo[nRow + 1].substring(245, 263).trim().equals(
                            "<a prompted reply>")) {
                        for (int i = 0; i < params.size(); i++) {
                            if (params.elementAt(i).getParamNumber() == nRow + 1
                                    && params.elementAt(i).getParameterType() == Parameter.PROMPT) {
                                if (params.elementAt(i).getNotApp())
                                    check_for_B01 = true;
                                break;
                            }
                        }
                    }

                    if (!check_for_B01) {
                        // Shows progress for every line when the file has under 100 rows,
                        // otherwise every 50th line; for example, with idx 0 the line at index 49
                        // shows "Writing criteria line #50".
                        if ((this.num_rows < 100)
                                || (((nRow + 1 + idx) % 50) == 0))
                            this.show_message("Writing criteria line #"
                                    + (nRow + 1 + idx));

                        if (!m_bExpressSaveOnly)
                            if (!write_line(this.JSIInfo[nRow], 2)) {
                                addPosition(cancel_report, 10, 0, 505, 120);
                                del_temp_file();
                                return;
                            }
                    }

                } else {

                    /* Ask for this option on this criteria. */
                    for (int i = 0; i < params.size(); i++) {
                        // Finds the prompt created for this exact row; a prompt marked not
                        // applicable writes nothing, so its line is left out of the file.
                        if (params.elementAt(i).getParamNumber() != nRow
                                || params.elementAt(i).getParameterType() != Parameter.PROMPT)
                            continue;

                        if (!params.elementAt(i).getNotApp()) {
                            // Get the original value from the JSI line and make
                            // replacement
                            if (!temp_string.equals("07") && !temp_string.equals("08")
                                    && !temp_string.equals("14") && !temp_string.equals("23")) {
                                int nLen = 50;
                                int type = params.elementAt(i).getPromptType();
                                String reply = params.elementAt(i).getSingleStringData(0);
                                // check first thing to see if there is anything in the xx<yy
                                // section.
                                String date_type = this.JSIInfo[nRow].substring(215, 245)
                                        .trim();
                                // When columns 215 to 244 hold text, a reply is cut at its first
                                // "<"; for example, "15<x" is stored as "15".
                                if (date_type.length() > 0) {
                                    if (reply.indexOf("<") > -1)
                                        reply = reply.substring(0, reply.indexOf("<"));
                                }

                                // Type 1 replies fill 56 columns from 245; type 9 replaces the
                                // comparison code in columns 213 to 214 and so must be exactly two
                                // characters to keep later columns in place; other types fill 50
                                // columns from 245.
                                if (type == 1/* BLANK */) {

                                    nLen = 56;
                                    this.JSIInfo[nRow] = this.JSIInfo[nRow]
                                            .substring(0, 245)
                                            + pad_string(reply, nLen)
                                            + this.JSIInfo[nRow].substring(245 + nLen);
                                } else if (type == 9) {
                                    // radio button replies are two characters, stored
                                    // verbatim.
                                    this.JSIInfo[nRow] = this.JSIInfo[nRow]
                                            .substring(0, 213)
                                            + reply
                                            + this.JSIInfo[nRow].substring(215);
                                } else {
                                    this.JSIInfo[nRow] = this.JSIInfo[nRow]
                                            .substring(0, 245)
                                            + pad_string(reply, nLen)
                                            + this.JSIInfo[nRow].substring(245 + nLen);
                                    // Types 5 and 8 have a second value, stored in 50 columns from
                                    // 301.
                                    if (type == 5 || type == 8) {
                                        // second one must be changed also.
                                        String temp2 = params.elementAt(i)
                                                .getSingleStringData(1);
                                        this.JSIInfo[nRow] = this.JSIInfo[nRow].substring(0,
                                                301)
                                                + pad_string(temp2, nLen)
                                                + this.JSIInfo[nRow]
                                                .substring(301 + nLen);
                                    }
                                }

                                favs.BuildPrompts(nRow, this.JSIInfo[nRow], false, true);

                                // Columns 359 and 360 decide below whether a value is sent as a
                                // converted date.
                                String TotalPeriod = this.JSIInfo[nRow].substring(359, 360);
                                String TotalDOrM = this.JSIInfo[nRow].substring(360, 361);

                                // Only a ticked box with a parameter chosen past the first list
                                // entry passes the reply on. The counter goes up first, so from
                                // its start of 2 the first record is numbered 3: "050" + "0" + "3"
                                // gives "05003"; number 10 gives "05010".
                                if (params.elementAt(i).checkSendToCrystal.getState()
                                        && (params.elementAt(i).listCrystalParameterName
                                        .getSelectedIndex() > 0)) {
                                    String temp_select = ""
                                            + params.elementAt(i).listCrystalParameterName
                                            .getSelectedItem();

                                    nCrystalParamsFromPrompts = nCrystalParamsFromPrompts + 1;

                                    sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                            + "050";
                                    if (nCrystalParamsFromPrompts < 10)
                                        sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                + "0";
                                    sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                            + String.valueOf(nCrystalParamsFromPrompts);

                                    if (type == 9) {
                                        sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                + "0000PB{"
                                                + temp_select
                                                + "{"
                                                + params.elementAt(i).choiceList1
                                                .getSelectedItem().trim() + "{{{{}";
                                    } else {
                                        // If data is a date, make sure we convert it.
                                        if (TotalPeriod.equals("0")
                                                && (TotalDOrM.equals("M") == false)) {
                                            sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                    + "0000PB{"
                                                    + temp_select
                                                    + "{"
                                                    + params.elementAt(i).parameterCal
                                                    .get_verbose_date(this.JSIInfo[nRow]
                                                            .substring(245, 295).trim())
                                                    + "{{{{}";
                                        } else {
                                            sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                    + "0000PB{"
                                                    + temp_select
                                                    + "{"
                                                    + this.JSIInfo[nRow].substring(245, 295)
                                                    .trim() + "{{{{}";
                                        }

                                    }
                                }

                                // The second value of types 5 and 8 can be passed on separately,
                                // using its own tick box and list, and is read from columns 301 to
                                // 350.
                                if (((type == 5) || (type == 8))
                                        && params.elementAt(i).checkSendToCrystal2
                                        .getState() && (params.elementAt(i).listCrystalParameterName2
                                        .getSelectedIndex() > 0)) {
                                    String temp_select = ""
                                            + params.elementAt(i).listCrystalParameterName2
                                            .getSelectedItem();

                                    nCrystalParamsFromPrompts = nCrystalParamsFromPrompts + 1;

                                    sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                            + "050";
                                    if (nCrystalParamsFromPrompts < 10)
                                        sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                + "0";
                                    sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                            + String.valueOf(nCrystalParamsFromPrompts);

                                    if (TotalPeriod.equals("0")
                                            && (TotalDOrM.equals("M") == false)) {
                                        sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                + "0000PB{"
                                                + temp_select
                                                + "{"
                                                + params.elementAt(i).parameterCal
                                                .get_verbose_date(this.JSIInfo[nRow]
                                                        .substring(301, 351).trim()) + "{{{{}";
                                    } else {
                                        sCrystalParamsFromPrompts = sCrystalParamsFromPrompts
                                                + "0000PB{"
                                                + temp_select
                                                + "{"
                                                + this.JSIInfo[nRow].substring(301, 351)
                                                .trim() + "{{{{}";
                                    }

                                }

                                if ((this.num_rows < 100)
                                        || (((nRow + 1 + idx) % 50) == 0))
                                    this.show_message("Writing criteria line #"
                                            + (nRow + 1 + idx));

                                if (!m_bExpressSaveOnly)
                                    if (!write_line(this.JSIInfo[nRow], 1)) {
                                        addPosition(cancel_report, 10, 0, 505, 120);
                                        del_temp_file();
                                        return;
                                    }

                                // Only one prompt can match this row, so the search stops after
                                // writing.
                                break;
                            }

                            // If it is in or not in, there can be many entries, cycle
                            // through them and write a line for each.
                            else {
                                Vector<String> promptListData = params.elementAt(i).getListData();
                                // Each list entry writes its own copy of the criteria line with
                                // that entry in columns 245 to 300; idx keeps running on and also
                                // shifts later progress numbers.
                                for (idx = 0; idx < promptListData.size(); idx++) {
                                    if ((promptListData.size() < 100)
                                            || (((nRow + 1 + idx) % 50) == 0))
                                        this.show_message("Writing criteria line #"
                                                + (nRow + 1 + idx));

                                    String TempReply = promptListData.elementAt(idx);

                                    // check first thing to see if there is anything in the
                                    // xx<yy section.
                                    String StoredDate = this.JSIInfo[nRow].substring(215, 245)
                                            .trim();
                                    if (StoredDate.length() > 0) {
                                        if (TempReply.indexOf("<") > -1)
                                            TempReply = TempReply.substring(0, TempReply
                                                    .indexOf("<"));
                                    }

                                    String temp_date_type1 = this.JSIInfo[nRow].substring(359,
                                            360);
                                    String temp_date_type2 = this.JSIInfo[nRow].substring(360,
                                            361);

                                    // Ranges are stored as "from to to".
                                    if (temp_string.equals("23")) {
                                        // Range entries must contain " to "; for example, "100 to
                                        // 200" puts "100" in the first field and "200" in the
                                        // second, at column 301.
                                        String temp_rear = TempReply.substring(TempReply
                                                .indexOf(" to ") + 4);
                                        TempReply = TempReply.substring(0, TempReply
                                                .indexOf(" to "));
                                        String newJSI = this.JSIInfo[nRow]
                                                .substring(215, 245).trim();
                                        String StoredChar = this.JSIInfo[nRow].substring(212,
                                                213);
                                        String TempDOrM = this.JSIInfo[nRow].substring(359,
                                                360);
                                        String TempMOrY = this.JSIInfo[nRow].substring(360,
                                                361);
                                        // With no stored text in columns 215 to 244, date-like
                                        // ranges (column 212 'D' or column 360 'M') go through
                                        // check_month when column 359 is '1' or check_date when it
                                        // is '0'; with stored text, both values are put in the
                                        // last six of 56 columns behind 50 blanks.
                                        if (newJSI.equals("")) {
                                            if (StoredChar.equals("D") || TempMOrY.equals("M")) {
                                                if (TempDOrM.equals("1")) {
                                                    TempReply = params.elementAt(i).parameterCal
                                                            .check_month(TempReply);
                                                    temp_rear = params.elementAt(i).parameterCal
                                                            .check_month(temp_rear);
                                                } else if (TempDOrM.equals("0")) {
                                                    TempReply = params.elementAt(i).parameterCal
                                                            .check_date(TempReply);
                                                    temp_rear = params.elementAt(i).parameterCal
                                                            .check_date(temp_rear);
                                                }
                                            }

                                        } else {
                                            temp_rear = pad_string("", 50)
                                                    + pad_string(temp_rear, 6);
                                            TempReply = pad_string("", 50)
                                                    + pad_string(TempReply, 6);
                                        }

                                        this.JSIInfo[nRow] = this.JSIInfo[nRow].substring(0,
                                                301)
                                                + pad_string(temp_rear, 56)
                                                + this.JSIInfo[nRow].substring(301 + 56);

                                    }

                                    this.JSIInfo[nRow] = this.JSIInfo[nRow].substring(0, 245)
                                            + pad_string(TempReply, 56)
                                            + this.JSIInfo[nRow].substring(245 + 56);
                                    // Save them.
                                    if (favs.m_csPrompts.length() > 3050) {
                                        favs.m_csPrompts = saved_prompts;
                                        this.m_bExpressReportIsFull = true;
                                    }
                                    if (!m_bExpressReportIsFull)
                                        favs
                                                .BuildPrompts(nRow, this.JSIInfo[nRow], true,
                                                        true);
                                    if (!m_bExpressSaveOnly)
                                        if (!write_line(this.JSIInfo[nRow], 0)) {
                                            addPosition(cancel_report, 10, 0, 505, 120);
                                            del_temp_file();
                                            return;
                                        }
                                }

                                break;
                            }
                        }

                        // Runs once per prompted row whatever was written, with the list flag set
                        // for codes 07, 08, 14 and 23.
                        if (!temp_string.equals("07") && !temp_string.equals("08")
                                && !temp_string.equals("14") && !temp_string.equals("23")) {
                            favs.BuildPrompts(nRow, this.JSIInfo[nRow], false, false);
                        } else {
                            favs.BuildPrompts(nRow, this.JSIInfo[nRow], true, false);
                        }
                    }
                }

            }

            // The status shows "Done." even in save-only mode, where no line was written.
            this.done = true;
            this.show_message("Done.");

        } // End loop

        /* Check for utilities. */
        if (!this.m_bExpressSaveOnly && this.isUtil && this.which_util <= 5) {
            switch (this.which_util) {
                case 1:
                    this.addPosition(addattr, 10, 0, 505, 2430);
                    addattr.get_options();

                    break;

                case 2:
                    this.addPosition(addcorr, 10, 0, 505, 2525);
                    addcorr.get_options();

                    break;

                case 3:
                    this.addPosition(addquid, 10, 0, 505, 2425);
                    addquid.get_options();

                    break;

                case 4:
                    this.addPosition(summary, 10, 0, 505, 2425);
                    summary.get_options();

                    break;

                case 5:
                    this.addPosition(writeoff, 10, 0, 505, 2425);
                    writeoff.get_options();
                    break;

            } // END SWITCH
        }

        else if (!this.m_bExpressSaveOnly && this.isUtil && this.which_util > 5) {
            // write out blank for filter
            this.util_info = "";
            this.util_info = pad_string(this.util_info, 30);

            if (this.which_util == 9)
                this.util_info = this.util_info + "96";
            else if (this.which_util == 6)
                this.util_info = this.util_info + "99";
            else if (this.which_util == 7)
                this.util_info = this.util_info + "98";
            else
                this.util_info = this.util_info + "97";

            this.finish_up();
        }

        else
            this.finish_up();
    }

    /* Change default report options. */
    public void options_set() {
        int i = 0;

        /* Set the report title to the one entered in the getoptions object. */
        this.JSIInfo[0] = this.JSIInfo[0].substring(0, 181)
                + this.goptions.getReportTitle() + this.JSIInfo[0].substring(241);

        // Add the decrypt column toggle.
        int len;
        len = this.JSIInfo[0].length();
        if (len < 434) {
            String padding = "";
            for (i = 0; (i + len) < 434; i++)
                padding = padding + " ";
            this.JSIInfo[0] = this.JSIInfo[0] + padding;
        }
        this.JSIInfo[0] = this.JSIInfo[0].substring(0, 434) + this.DecryptColumn
                + this.JSIInfo[0].substring(435);

        this.JSIInfo[0] = this.JSIInfo[0].substring(0, 435)
                + this.SavePromptColumnValue + this.JSIInfo[0].substring(436);

        this.JSIInfo[1] = this.JSIInfo[1].substring(0, 212)
                + this.goptions.getCrystalFormat() + this.JSIInfo[1].substring(467);

        // Ticking either express box or listing users for saving turns on express saving; the
        // express-only box also skips queueing.
        if (this.goptions.checkSaveExpress.getState()
                || this.goptions.checkExpressOnly.getState()
                || goptions.save_for_users_run.getItemCount() > 0)
            this.m_bExpressAndRun = true;

        if (this.goptions.checkExpressOnly.getState())
            this.m_bExpressSaveOnly = true;

        if (this.m_bExpressAndRun || this.m_bExpressSaveOnly
                || this.SavePromptColumnValue.charAt(0) == '0')
            this.m_bPromptOnly = false;

        // The options screen gives way to the parameter screen built by display_options.
        this.remove(goptions);

        this.display_options();
    }

    public String SearchForCrystalParameterValue(int idx) {
        String temp_line = this.listCrystalParams.getItem(idx);
        String return_value = "";
        String prompt_text = "";
        int left_bracket = 0;
        int right_bracket = 0;
        boolean found_it = false;

        left_bracket = temp_line.indexOf("{?");
        right_bracket = temp_line.indexOf("}");

        if (left_bracket == -1 || right_bracket == -1) {
            return "";
        } else {
            prompt_text = "{"
                    + temp_line.substring(left_bracket + 2, right_bracket) + "}";

            // look in the crystal lines of JSIInfo for the matching name.

            int position = 8;
            while (position < 11 && !found_it) {

                int place = JSIInfo[position].indexOf(prompt_text);
                if (place > -1) {
                    String temp_buf = JSIInfo[position];
                    boolean keep_going = true;

                    int spot = temp_buf
                            .indexOf("{", place + prompt_text.length());
                    if (spot > -1) {
                        for (int x = spot + 1; x < temp_buf.length(); x++) {
                            if (temp_buf.charAt(x) == '}')
                                keep_going = false;

                            if (!keep_going)
                                break;

                            return_value = return_value + temp_buf.charAt(x);
                        }

                    }

                    found_it = true;
                }

                position++;

            }

        }

        return return_value;
    }

    public int GetSubDirectory() {
        int answer = 0;

        String TempDir = "";
        // Matches the lowercase formatter path against known folder names in order, so the first
        // hit wins; for example, a path containing "\daily" gives 2, and a path with none of them
        // gives 7.
        TempDir = JSIInfo[0].substring(35, 110).toLowerCase();
        if (TempDir.indexOf("\\bio") > -1)
            answer = 0;
        else if (TempDir.indexOf("\\compare") > -1)
            answer = 1;
        else if (TempDir.indexOf("\\daily") > -1)
            answer = 2;
        else if (TempDir.indexOf("\\financial") > -1)
            answer = 3;
        else if (TempDir.indexOf("\\mailing") > -1)
            answer = 4;
        else if (TempDir.indexOf("\\membership") > -1)
            answer = 5;
        else if (TempDir.indexOf("\\pledge") > -1)
            answer = 6;
        else
            answer = 7;

        return answer;
    }

    private boolean checkParameterName(String s) {
        int left_bracket = 0;
        int right_bracket = 0;
        String ParamName = "";

        // The name runs from two past "{?" up to index right_bracket - left_bracket; for a line
        // starting with "{?" that is exactly the "}" position, as "{?Region}" gives "Region".
        left_bracket = s.indexOf("{?");
        right_bracket = s.indexOf("}");
        if (left_bracket != -1 && right_bracket != -1) {
            ParamName = s.substring(left_bracket + 2,
                    (right_bracket - left_bracket)).toLowerCase().trim();

            // These parameters are not prompted for.
            if (ParamName.compareTo("reporttitle") == 0)
                return false;
            if (ParamName.compareTo("institutionname") == 0)
                return false;
            if (ParamName.compareTo("mill_internet_path") == 0)
                return false;
            if (ParamName.compareTo("institution") == 0)
                return false;
            if (ParamName.compareTo("accountmethod") == 0)
                return false;
            if (ParamName.length() > 9
                    && ParamName.substring(0, 9).compareTo("parameter") == 0)
                return false;
            if (ParamName.length() > 11
                    && ParamName.substring(0, 11).compareTo("total_title") == 0)
                return false;
            if (ParamName.compareTo("landscape") == 0)
                return false;

            return true;
        }

        return false;
    }

    public void ControlParameterFields() {
        List listParametersUsed = new List();
        List listParameterUsedValues = new List();

        // First pass: prompts with their pass-on box unticked lose their selection; ticked ones
        // add one name and one value to the two lists, which therefore stay aligned.
        for (int n = 0; n < params.size(); n++) {
            if (params.elementAt(n).getParameterType() == Parameter.PROMPT
                    && params.elementAt(n).getCanPassToCrystal()) {
                if (!params.elementAt(n).checkSendToCrystal.getState()) {
                    params.elementAt(n).nSelectedRow = -1;
                    params.elementAt(n).listCrystalParameterName.select(0);
                    params.elementAt(n).listCrystalParameterName.setEnabled(false);
                    params.elementAt(n).setPassedToParam("");
                }

                if ((params.elementAt(n).promptType == 5 || params.elementAt(n).promptType == 8)) {
                    if (!params.elementAt(n).checkSendToCrystal2.getState()) {
                        params.elementAt(n).nSelectedRow2 = -1;
                        params.elementAt(n).listCrystalParameterName2.select(0);
                        params.elementAt(n).listCrystalParameterName2.setEnabled(false);
                        params.elementAt(n).setPassedToParam("");
                    }

                }

            }

            if (params.elementAt(n).getParameterType() == Parameter.PROMPT
                    && params.elementAt(n).getCanPassToCrystal()
                    && (params.elementAt(n).checkSendToCrystal.getState() || params
                    .elementAt(n).checkSendToCrystal2.getState())) {
                String temp_select = "";
                String temp_select2 = "";
                String temp_value = "";
                String temp_part1 = "";
                String temp_part2 = "";

                // Get the value from the Parameter item.
                if (params.elementAt(n).checkSendToCrystal.getState() && params.elementAt(n).nSelectedRow > -1) {
                    temp_select = "" + listCrystalParameterNamesOnly.getItem(params.elementAt(n).nSelectedRow);

                    listParametersUsed.add(temp_select);

                    // Keep the second parameter name stored after the separator.
                    temp_value = params.elementAt(n).getPassedToParam();
                    // Both pass-on names share one string as "first~^*~second"; setting one half
                    // keeps the other, so "Start~^*~End" remains after either side is reset.
                    if (temp_value.equals(""))
                        temp_part2 = "";
                    else if (temp_value.indexOf("~^*~") > -1)
                        temp_part2 = temp_value.substring(temp_value.indexOf("~^*~") + 4);
                    else
                        temp_part2 = "";
                    if (temp_part2.equals("")) {
                        params.elementAt(n).setPassedToParam(temp_select);
                    } else {
                        params.elementAt(n).setPassedToParam(temp_select + "~^*~" + temp_part2);
                    }

                    if (params.elementAt(n).promptType == 9) // radio buttons
                    {
                        int ticked_int = 0;
                        // With no radio button selected, the first choice is used.
                        ticked_int = params.elementAt(n).choiceList1.getSelectedIndex();
                        if (ticked_int == -1)
                            ticked_int = 0;
                        listParameterUsedValues.add(params.elementAt(n).choiceList1.getItem(ticked_int));
                    } else {
                        listParameterUsedValues.add(params.elementAt(n).txtText.getText().trim());
                    }
                }

                if ((params.elementAt(n).promptType == 5 || params.elementAt(n).promptType == 8) && params.elementAt(n).checkSendToCrystal2.getState() && params.elementAt(n).nSelectedRow2 > -1) {
                    temp_select2 = "" + listCrystalParameterNamesOnly.getItem(params.elementAt(n).nSelectedRow2);
                    listParametersUsed.add(temp_select2);

                    // Keep the first parameter name stored before the separator.
                    temp_value = params.elementAt(n).getPassedToParam();
                    if (temp_value.equals(""))
                        temp_part1 = "";
                    else if (temp_value.indexOf("~^*~") > -1)
                        temp_part1 = temp_value.substring(0, temp_value.indexOf("~^*~"));
                    else
                        temp_part1 = temp_value;
                    if (temp_part1.equals("")) {
                        params.elementAt(n).setPassedToParam("~^*~" + temp_select2);
                    } else {
                        params.elementAt(n).setPassedToParam(temp_part1 + "~^*~" + temp_select2);
                    }

                    listParameterUsedValues.add(params.elementAt(n).txtText2.getText().trim());
                }
            }

        }

        // Default to enabled.
        for (int n = 0; n < this.params.size(); n++) {
            int param_type = params.elementAt(n).getParameterType();

            // You just protect the simple fields (3,6)
            if (param_type == Parameter.SIMPLE_PARAM) {
                params.elementAt(n).txtText.setText("");
                params.elementAt(n).txtText.setEnabled(true);
            }

            else if (param_type == Parameter.CHOICE_PARAM) {
                params.elementAt(n).choiceList1.setEnabled(true);
            }
        }

        if (listParametersUsed.getItemCount() == 0
                || listParameterUsedValues.getItemCount() == 0) {
            return;
        }

        // need to scan and handle each and every field that got passed.
        for (int n = 0; n < params.size(); n++) {
            int param_type = params.elementAt(n).getParameterType();
            if (param_type == Parameter.SIMPLE_PARAM || param_type == Parameter.CHOICE_PARAM) {
                String param_name = params.elementAt(n).getParamName();
                boolean found = false;
                for (int i = 0; i < listParametersUsed.getItemCount() && !found; i++) {
                    if (listParametersUsed.getItem(i).trim().equals(
                            param_name.trim())) {
                        // match and handle both simple text and choicelist field
                        // types
                        found = true;

                        String value = "";
                        value = listParameterUsedValues.getItem(i);
                        if (param_type == Parameter.SIMPLE_PARAM) {
                            params.elementAt(n).txtText.setText(value);
                            params.elementAt(n).txtText.setEnabled(false);
                        }

                        else {
                            // need to find the choice that matches the value.
                            boolean bfoundval = false;
                            for (int cndx = 0; cndx < params.elementAt(n).choiceList1
                                    .getItemCount() && bfoundval == false; cndx++) {
                                String strItem = params
                                        .elementAt(n).choiceList1.getItem(cndx);
                                if (value.trim().equals(strItem.trim())) {
                                    bfoundval = true;
                                    params.elementAt(n).choiceList1.select(cndx);
                                    params.elementAt(n).choiceList1.setEnabled(false);
                                }
                            }

                            // A value missing from the choice list is reported, and the first
                            // prompt whose stored pass-on name equals this parameter has its
                            // selection and tick cleared.
                            if (!bfoundval) {
                                // Not a valid choice: warn and clear the prompt that passes it.
                                do_dialog("Pass To Parameter Check", value.trim()
                                        + " is not a valid parameter value.");
                                for (int i2 = 0; i2 < this.params.size()
                                        && !bfoundval; i2++) {
                                    if (this.params.elementAt(i2).getParameterType() == Parameter.PROMPT
                                            && this.params.elementAt(i2)
                                            .getCanPassToCrystal()
                                            && this.params.elementAt(i2)
                                            .getPassedToParam().trim()
                                            .equals(param_name.trim())) {
                                        bfoundval = true;
                                        this.params.elementAt(i2).nSelectedRow = -1;
                                        this.params.elementAt(i2).listCrystalParameterName
                                                .select(0);
                                        this.params.elementAt(i2)
                                                .setPassedToParam("");
                                        this.params.elementAt(i2).listCrystalParameterName
                                                .setEnabled(false);
                                        this.params.elementAt(i2).checkSendToCrystal
                                                .setState(false);

                                        this.repaint();
                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

    }

    /* Get the prompts for crystal parameters. */
    private void get_crystal_params(int idx) {
        String temp_line;

        // All five lists are cleared on each call, so after two calls only the second call's
        // results remain.
        listCrystalParams.removeAll();
        listCrystalParamDefaults.removeAll();
        listCrystalParameterNamesOnly.removeAll();
        listCrystalParameterDesc.removeAll();
        listCrystalParamNamesAsSortedByCrystal.removeAll();

        this.show_message("Reading Crystal Report...Please Wait");

        String orig_path = this.JSIInfo[0].substring(34, 109).trim(); // get original

        // convert spaces to tildes
        orig_path = orig_path.replace(' ', '~');

        String url;
        url = this.getCodeBase().toString() + "../../scripts/mill/millsys.dll?"
                + "GetCrystalData?"
                + "Login=" + this.user_id 
                + "&Report=" + this.go_tilde(JSIInfo[1].substring(212, 467).trim())
                + "&Category=" + this.GetSubDirectory() 
                + "&Type=" + "0"
                + "&Path=" + orig_path;

        boolean ok_param = true;

        URL request_url;
        try {
            request_url = new URL(url);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            System.out.println("URL Error: " + e);
            return;
        }

        URLConnection conn;
        try {
            conn = request_url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            return;
        }

        conn.setUseCaches(false);

        BufferedReader buffer;
        try {
            buffer = new BufferedReader(new InputStreamReader(request_url.openStream()));
        } catch (IOException e) {
            show_message("Open Error: " + e);
            System.out.println("Open Error: " + e);
            return;
        }

        do {
            try {
                temp_line = buffer.readLine();
            } catch (IOException e) {
                show_message("Read Error: " + e);
                return;
            }

            // Each line must have at least six characters; an "Error:" line stops reading and
            // leaves the lists partly filled.
            if (temp_line != null && ok_param) {
                String temp_string;
                temp_string = temp_line.substring(0, 6);

                if (temp_string.equals("Error:")) {
                    this.show_message(temp_line);
                    return;
                }

                if (checkParameterName(temp_line)) {
                    int a = 0;
                    int b = 0;
                    int c = 0;
                    listCrystalParams.add(temp_line);


                    a = temp_line.indexOf("{?"); // inclusive
                    b = temp_line.indexOf("}"); // exclusive
                    c = temp_line.lastIndexOf("\t");

                    if (b > a && a > -1) {
                        String TempItem = "";
                        // keep the name in the order crystal lists them
                        TempItem = temp_line.substring(a + 2, a + 2 + (b - a - 2));
                        listCrystalParamNamesAsSortedByCrystal.add(TempItem);
                        boolean Search = true;
                        // Insert into the displayed list in sorted order
                        for (int i = 0; i < listCrystalParameterNamesOnly.getItemCount() && Search; i++) {
                            if (TempItem.compareTo(listCrystalParameterNamesOnly.getItem(i)) < 0) {
                                listCrystalParameterNamesOnly.add(TempItem, i);
                                if (c > -1)
                                    listCrystalParameterDesc.add(temp_line.substring(c + 1));
                                Search = false;
                            }
                        }

                        if (Search) {
                            listCrystalParameterNamesOnly.add(TempItem);
                            if (c > -1)
                                listCrystalParameterDesc.add(temp_line.substring(c + 1));
                        }

                    }

                    // the next line holds the default values
                    try {
                        temp_line = buffer.readLine();
                    } catch (IOException e) {
                        show_message("Read Error: " + e);
                        return;
                    }

                    if (temp_line != null) {
                        if (temp_line.length() > 6
                                && temp_line.substring(0, 6).compareTo("defxxx") == 0)
                            listCrystalParamDefaults.add(temp_line.substring(6));
                        else
                            listCrystalParamDefaults.add(" ");

                    }
                }
            }
        } while (temp_line != null);

        this.show_message("Done");

        return;
    }

    public String ReplaceBlanks(String szStringToReplace, boolean bApost) {
        int len = 0;
        String szReturnString = "";
        len = szStringToReplace.length();

        // Replaces space with '~', '&' with '|', '#' with '^', and with bApost doubles each single
        // quote; for example, "a b&c#d" gives "a~b|c^d", and "it's" with bApost gives "it''s".
        for (int counter = 0; counter < len; counter++) {
            if (szStringToReplace.charAt(counter) == ' ')
                szReturnString += "~";
            else if (szStringToReplace.charAt(counter) == '&')
                szReturnString += "|";
            else if (szStringToReplace.charAt(counter) == '#')
                szReturnString += "^";
            else if (bApost && szStringToReplace.charAt(counter) == '\'')
                szReturnString += "''";
            else
                szReturnString += szStringToReplace.charAt(counter);
        }

        return szReturnString;
    }

    /* Calls the server DLLs and returns the response text, or "error". */
    public String dllcall(int nMode, String toTransfer) {
        String codeBase = this.getCodeBase().toString();
        String url = "";
        String post = null; // the values sent in the request's body rather than in its URL
        String temp_line = "";

        java.net.URLConnection conn;
        java.io.BufferedReader buffer;
        // Modes 0 and 2 send a GET with values in the URL; modes 3 and 4 post the values in the
        // body. Any other mode leaves the URL empty, so the URL step fails and the result is
        // "error".
        switch (nMode) {
            case 0:
                String replaced = ReplaceBlanks(toTransfer, false);
                url = codeBase
                        + "../../scripts/mill/millsys.dll?CallExecuteStatementTab?User="
                        + this.user_id + "&Mode=0&ParamString=" + replaced;
                break;

            case 2:
                url = codeBase + "../../scripts/mill/millsys.dll?GetServerDBType";
                break;

            case 3:
                String owner = "";

                // The owner is the user chosen on the export field when set, else the run-for
                // user, and "sa" is sent as "dbo".
                if (runForSAButExportTableOwnerNotSA)
                    owner = useThisOwner;
                else
                    owner = this.runfor;

                if (owner.equals("sa"))
                    owner = "dbo";

                url = codeBase + "../../scripts/mill/vrisapi.dll?GetExistingTables";
                post = "Database="
                        + this.go_tilde(this.Report_Database)
                        + "&User="
                        + this.user_id
                        + "&Server="
                        + this.go_tilde(this.ServerName)
                        + "&CompName="
                        + owner + "&Password="
                        + this.go_tilde(this.password)
                        + "&TableName=" + toTransfer;
                break;
            case 4:
                owner = this.runfor;
                if (owner.equals("sa"))
                    owner = "dbo";
                url = codeBase + "../../scripts/mill/vrisapi.dll?IsWorkfileFormat";
                post = "Database=" + this.go_tilde(this.Report_Database) + "&User="
                        + this.user_id + "&Server=" + this.go_tilde(this.ServerName)
                        + "&CompName=" + owner + "&Password="
                        + this.go_tilde(this.password) + "&TableName=" + toTransfer;
                break;
        }

        URL request_url;
        try {
            request_url = new URL(url);
        }

        catch (MalformedURLException e) {
            this.show_message("URL Error: " + e);
            System.out.println("Error -- URL: " + e);
            return "error";
        }

        try {
            conn = request_url.openConnection();
        } catch (IOException e) {
            this.show_message("Connection Error: " + e);
            System.out.println("Error -- openconnection: " + e);
            return "error";
        }

        conn.setUseCaches(false);
        // The body is written before the reply is opened, and for a POST the reply must come from
        // the same connection.
        if (post != null) {
            conn.setDoOutput(true);
            try {
                PrintStream ps = new PrintStream(conn.getOutputStream());
                ps.println(post);
                ps.close();
            } catch (IOException e) {
                this.show_message("Output Error: " + e);
                return "error";
            }
        }

        try {
            buffer = new BufferedReader(new InputStreamReader(
                    post == null ? request_url.openStream() : conn.getInputStream()));
        } catch (IOException e) {
            this.show_message("Stream Error: " + e);
            System.out.println("Error -- datainputstream: " + e);
            return "error";
        }

        String returnString = "";
        int counter = 0;
        do {

            try {
                temp_line = buffer.readLine();
            } catch (IOException e) {

                this.show_message("readline Error: " + e);
                System.out.println("Error -- readline: " + e);
                return "error";
            }

            if (temp_line != null) {
                String temp_string = "";

                // A line starting with '*' or with "Error" in any case stops the call with
                // "error". Each line must have at least one character, since charAt(0) is read.
                if (temp_line.length() > 4)
                    temp_string = temp_line.substring(0, 5);
                if (temp_line.charAt(0) == '*'
                        || (temp_string.length() > 4 && temp_string.compareToIgnoreCase("Error") == 0)) {
                    // errors from dropping tables are ok in that situation.
                    if (nMode != 10 || toTransfer.indexOf("drop table") == -1) {
                        this.show_message(temp_line);
                        System.out.println("Error -- ODBC error: " + temp_line);
                        return "error";
                    }
                }

                // Lines are joined as they arrive; mode 0 adds a CRLF after each line, so callers
                // can split rows, while the other modes run the lines together.
                switch (nMode) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        returnString += temp_line;
                        break;
                }
                returnString.trim();

                if (nMode == 0)
                    returnString += "\r\n";

                counter++;
            }
        } while (temp_line != null);

        return returnString;
    }

    /* Counts the tab separated default values of the crystal parameter. */
    private int CountDefaultParams(int d) {
        int a = 0;
        int b = 0;
        int count = 0;
        String temp_line = listCrystalParamDefaults.getItem(d);

        // Counts tabs, which end each default value: "East\tWest\t" gives 2 and a single blank
        // gives 0; more than 1 makes the parameter a choice list.
        while ((a = temp_line.indexOf("\t", b)) > -1) {
            b = a + 1;
            count++;
        }

        return count;

    }

    /***************************************************************************
     * format_verbose_date
     **************************************************************************/
    public String format_verbose_date(String param) {
        String temp_value = "";

        // Only input starting with a digit is converted: characters 0 to 3 are the year, 4 to 5
        // the month and the rest the day, giving "Month day, year". Input too short for these
        // substrings throws inside the try, and an empty string results.
        if (param.length() > 0
                && (param.charAt(0) >= '0' && param.charAt(0) <= '9')) {
            try {
                temp_value = format_verbose_month(param.substring(4, 6));
                temp_value += " " + param.substring(6);
                temp_value += ", " + param.substring(0, 4);
            } catch (Exception e) {
            }
        }
        return temp_value;
    }

    /***************************************************************************
     * format_verbose_month
     **************************************************************************/
    public String format_verbose_month(String param) {
        String[] month_tab = { "January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November",
        "December" };

        // Strings that sort between "01" and "12" are read as month numbers, so "03" gives March
        // and "1" gives January; others, including "13" and "5", are matched by their first three
        // letters, so "Sept" gives September and anything shorter than three characters gives "".
        if ((param.compareTo("01") < 0 && param.compareTo("1") < 0)
                || param.compareTo("12") > 0) {
            // Not a month number; check for a month name from the database.
            if (param.length() > 2) {
                String month_check = param.toLowerCase().substring(0, 3);
                if (month_check.equals("jan"))
                    return month_tab[0];
                else if (month_check.equals("feb"))
                    return month_tab[1];
                else if (month_check.equals("mar"))
                    return month_tab[2];
                else if (month_check.equals("apr"))
                    return month_tab[3];
                else if (month_check.equals("may"))
                    return month_tab[4];
                else if (month_check.equals("jun"))
                    return month_tab[5];
                else if (month_check.equals("jul"))
                    return month_tab[6];
                else if (month_check.equals("aug"))
                    return month_tab[7];
                else if (month_check.equals("sep"))
                    return month_tab[8];
                else if (month_check.equals("oct"))
                    return month_tab[9];
                else if (month_check.equals("nov"))
                    return month_tab[10];
                else if (month_check.equals("dec"))
                    return month_tab[11];
            }

            return "";
        }

        return month_tab[Integer.parseInt(param) - 1];
    }

    private void display_options() {
        /* Display the parameter options. */
        int row;
        int param_pos = 0;
        int y_nConst = 0;
        int a, b;
        int nPosOfLine = 0;
        String temp_string;
        String temp_prompt = "";
        String search_key = "";
        String TotalPeriodType[] = new String[20];
        boolean bAddNewLarge = true;
        boolean bCrystalParamsFound = false;
        boolean bExpressReportCheckStarted = true;
        boolean bMessageHeaderShown = true;
        boolean expressReportSearchResult = false;

        // Reports that are not Brio, utility or script reports are Crystal reports.
        bAddNewLarge = !this.isBrio && !this.isUtil && !this.isScript;

        // Slots 1 to 15 hold total names from TOTAL headers; starting them empty lets the length
        // checks below run safely.
        for (int pp = 0; pp < TotalPeriodType.length; pp++) {
            TotalPeriodType[pp] = "";
        }

        if (bAddNewLarge) {
            get_crystal_params(0);
            get_crystal_params(1);
        }

        if (listCrystalParams.getItemCount() > 0)
            bCrystalParamsFound = true;

        // The worktable field is added first; if the table list cannot be loaded the report is
        // cancelled and nothing is shown.
        if (this.Save_Export.equals("Y") || this.Use_Existing_Export.equals("Y")) {
            this.isSave = "Y";

            // Create the box for them to choose the worksheet.
            Parameter paramTemp = new Parameter(Parameter.EXPORT_TABLE, "Select the Worktable Name",
                    this.isBrio, this.getCodeBase().toString(), this.theParent, this);

            try {
                this.show_message("Getting export table information");
                paramTemp.setExportTableFields(this.user_id, this.runfor,
                        this.ServerName, this.Report_Database, this.password);
                paramTemp.populateTablenames();
            } catch (PromptException e) {
                this.user_name_error(e.getError());
                return;
            }

            // Add it to the vector.
            this.params.addElement(paramTemp);
        }

        // Export destinations add a file name field, except Brio format 6.
        if (this.Destination.equals("E")) {
            if (!(this.isBrio && this.which_format == 6)) {
                // Create a box for export information.
                this.get_export_info();
            }
        }

        // Get the standard parameters stored at JSIInfo locations 3 to 7.
        if (!getStandardParamInfo())
            return;

        if (!bCrystalParamsFound) {
            for (int i = 3; i <= 7; i++) {
                for (int j = 0; j < 4; j++) {
                    param_pos++;
                    if (this.JSIInfo[i].substring(j * 100, (j + 1) * 100).trim()
                            .equals("")
                            || (this.JSIInfo[i].charAt(j * 100 + 45) == 'Y'))
                        continue;
                    Parameter param = new Parameter(Parameter.SIMPLE_PARAM,
                            "Parameter # "
                                    + param_pos
                                    + ": "
                                    + this.JSIInfo[i].substring((j * 100),
                                    (j * 100) + 45).trim(), this.isBrio,
                                    this.getCodeBase().toString(), this.theParent, this);
                    param.setValue(this.JSIInfo[i].substring(
                            ((j * 2 + 1) * 50),
                            (j + 1) * 100).trim());
                    param.setParamNumber(param_pos);
                    this.params.addElement(param);
                }
            }
        }
        int cpcount;
        if ((cpcount = this.listCrystalParams.getItemCount()) > 0) {
            // Create a field for each parameter of this crystal report.

            for (int u = 0; u < cpcount; u++) {
                // More than one tab-ended default makes a choice list. "East\tWest\tNorth" gives
                // 2, a list of East and West, and "North" is not added.
                int icnt = this.CountDefaultParams(u);
                Parameter paramCrystal = new Parameter(icnt > 1 ? Parameter.CHOICE_PARAM
                        : Parameter.SIMPLE_PARAM, "", this.isBrio, this.getCodeBase().toString(),
                        this.theParent, this);
                paramCrystal.setParamName(listCrystalParamNamesAsSortedByCrystal
                        .getItem(u));

                int startpos = 0;
                a = this.listCrystalParams.getItem(u).indexOf("\t");
                b = this.listCrystalParams.getItem(u).indexOf("\t", a + 1);

                String tempstring = "";
                // The prompt text is what follows the second tab of the raw parameter line.
                tempstring = this.listCrystalParams.getItem(u).substring(b + 1); // get the prompt text

                this.breakUpPrompt(paramCrystal, tempstring, 1);

                if (icnt > 1)
                    paramCrystal.moveChoiceList();
                else
                    paramCrystal.moveTextField();
                paramCrystal.setValue(""); // strictly for initialization.
                startpos = 0;
                tempstring = listCrystalParamDefaults.getItem(u);

                if (icnt > 1) {
                    b = tempstring.indexOf("\t", startpos);
                    while (b > -1) // a tab is the separator
                    {
                        paramCrystal.addtoChoicelist(tempstring.substring(startpos, b));
                        startpos = b + 1;
                        b = tempstring.indexOf("\t", startpos);
                    }
                }
                // with saved prompted replies, fill in the last value used
                if (this.SavePromptColumnValue.charAt(0) == '1') {
                    tempstring = SearchForCrystalParameterValue(u);
                    if (tempstring.length() > 0) {
                        if (icnt > 1) {
                            paramCrystal.setChoicelist(tempstring);
                        } else {
                            paramCrystal.setValue(tempstring);
                        }
                    }

                }

                this.params.addElement(paramCrystal);
            }

        }

        // Display all the prompts associated with the report.

        if (this.m_bNewCrystalLines)
            nPosOfLine = 12;
        else
            nPosOfLine = 8;

        // Criteria headers set temp_prompt, which prefixes every prompt after them until the next
        // header, and each header recounts the group lines that follow.
        if (this.num_rows > nPosOfLine) {

            this.count_group_lines(nPosOfLine);

            for (row = nPosOfLine; row < this.num_rows; row++) {
                temp_string = this.JSIInfo[row].substring(213, 215);

                if (this.JSIInfo[row].substring(0, 5).equals("GROUP")) {
                    temp_prompt = this.JSIInfo[row].substring(0, 10);
                    temp_prompt = temp_prompt.trim();
                    this.count_group_lines(row + 1);
                }

                else if (this.JSIInfo[row].substring(0, 5).equals("MANDA")) {
                    temp_prompt = "MANDATORY GROUP:";
                    this.count_group_lines(row + 1);
                }

                else if (this.JSIInfo[row].substring(0, 5).equals("TOTAL")) {
                    // "TOTAL n: name" keeps the text after the colon under slot n; for example,
                    // "TOTAL 3: Sales" stores "Sales ". The character six past "TOTAL" must parse
                    // as a number.
                    temp_prompt = this.JSIInfo[row].substring(0, 149);
                    temp_prompt = temp_prompt.trim();
                    // remember the total's name after the colon, if it has one
                    b = temp_prompt.indexOf(":");
                    if (b < (temp_prompt.length() - 1)) {
                        a = temp_prompt.indexOf("TOTAL");
                        if (a > -1) {
                            b = Integer
                                    .parseInt(temp_prompt.substring(a + 6, a + 7).trim());
                            if (b > 0 && b < 16) {
                                TotalPeriodType[b] = temp_prompt
                                        .substring(temp_prompt.indexOf(":") + 1).trim()
                                        + " ";
                            }
                        }
                    }

                    this.count_group_lines(row + 1);
                    this.first_group_line = false;
                }

                else if (this.JSIInfo[row].substring(245, 263).trim().equals(
                        "<a prompted reply>")
                        || this.JSIInfo[row].substring(213, 215).equals("20")) {
                    // Prompt text comes from columns 425 to 469 and 476 to 575 of the line, so a
                    // prompted line must reach 576 characters.
                    String prompt_text = this.JSIInfo[row].substring(425, 470);

                    if (this.JSIInfo[row].substring(476, 576).length() > 0)
                        prompt_text = prompt_text
                                + this.JSIInfo[row].substring(476, 576);

                    if (!temp_prompt.equals(""))
                        prompt_text = temp_prompt + " " + prompt_text;

                    Parameter paramTemp = new Parameter(Parameter.PROMPT, prompt_text.trim(),
                            this.isBrio, this.getCodeBase().toString(), this.theParent,
                            this);

                    paramTemp.setExportTableFields(this.user_id, this.runfor,
                            this.ServerName, this.Report_Database, this.password);

                    breakUpPrompt(paramTemp, prompt_text, 1);
                    // setUpPrompt fills thePrompt, which becomes the second prompt line when the
                    // text above used only one line, or else the third.
                    this.setUpPrompt(row);

                    if (paramTemp.getPromptText2().length() == 0)
                        paramTemp.setPromptText2(this.thePrompt);
                    else
                        paramTemp.setPromptText3(this.thePrompt);

                    int nCritline = row;
                    // list comparisons take the "where" line before the prompt line
                    if (temp_string.equals("07") || temp_string.equals("08")
                            || temp_string.equals("14") || temp_string.equals("23")) {
                        nCritline = row - 1;
                    }

                    paramTemp.setCritline(this.JSIInfo[row], this.JSIInfo[nCritline],
                            this.first_group_line, this.num_group_lines,
                            this.TotalNums);

                    // The row index is stored so finishedParameters can match this field to its
                    // criteria line.
                    paramTemp.setParamNumber(row);

                    try {
                        paramTemp.setupPromptComponents();
                    } catch (PromptException e) {
                        this.user_name_error(e.getError());
                        return;
                    }

                    // Add it to the vector.
                    this.params.addElement(paramTemp);
                }

                // Header lines do not affect first_group_line; any other line without '*' at
                // column 357 ends the first group.
                if (!this.JSIInfo[row].substring(0, 5).equals("GROUP")
                        && !this.JSIInfo[row].substring(0, 5).equals("MANDA")) {
                    if (this.JSIInfo[row].charAt(357) != '*')
                        this.first_group_line = false;
                }
            }
        }
        // Show each of the parameters and fill in the saved replies of the
        // express report if there is one.

        if (this.params.size() != 0) { // with no params it is a user/run for screen only

            for (int loop = 0; loop < this.params.size(); loop++) {
                if (this.params.elementAt(loop).getParameterType() != Parameter.PROMPT)
                    continue;

                // At the first prompt the saved express report is loaded and the PROMPTS label
                // placed; later prompts go below it.
                if (bExpressReportCheckStarted) {
                    expressReportSearchResult = favs.LoadExpressReport();

                    lblPrompts.setAlignment(Label.CENTER);
                    this.addPosition(lblPrompts, 10, y_nConst + 10, 505, 10);
                    bExpressReportCheckStarted = false;
                    y_nConst += 30;
                }

                String type = this.params.elementAt(loop).getCompType();
                temp_string = this.params.elementAt(loop).getPromptText();

                int num = Integer.parseInt(type);
                if (temp_string.length() > 5
                        && temp_string.substring(0, 5).compareTo("GROUP") == 0) {
                    // Removes the first nine characters of a GROUP-prefixed prompt.
                    temp_string = temp_string.substring(9); // chop off "GROUP "
                }

                if (temp_string.indexOf(":") > 0
                        && (temp_string.indexOf("MANDATORY GROUP") > -1
                        || temp_string.indexOf("Parameter #") > -1 || temp_string
                                .indexOf("TOTAL") > -1)) {
                    // Headed prompts are keyed by the text after the colon, as "{text{"; others
                    // use "{" and the trimmed text with no closing brace.
                    if (temp_string.indexOf("MANDATORY GROUP") > -1) {
                        // chop off MANDATORY GROUP:
                        search_key = "{"
                                + temp_string.substring(temp_string.indexOf(":") + 1)
                                .trim() + "{";
                    } else if (temp_string.indexOf("Parameter #") > -1) {
                        // chop off Parameter #:
                        search_key = "{"
                                + temp_string.substring(temp_string.indexOf(":") + 1)
                                .trim() + "{";
                    } else {
                        a = temp_string.indexOf("TOTAL");
                        if (a > -1) {
                            b = Integer.parseInt(temp_string.substring(a + 6, a + 7)
                                    .trim());
                            if (b > 0 && b < 16) {
                                search_key = "{"
                                        + temp_string
                                        .substring(temp_string.indexOf(":") + 1)
                                        .trim() + "{";

                                // drop the total's name if it starts the prompt
                                if (TotalPeriodType[b].length() > 0
                                        && search_key.indexOf(TotalPeriodType[b]) == 1) {
                                    search_key = "{"
                                            + search_key
                                            .substring(1 + TotalPeriodType[b].length());
                                }
                            }
                        }
                    }

                } else {
                    search_key = "{" + temp_string.trim();
                }

                // Check for existing express report settings.
                if (SavePromptColumnValue.charAt(0) == '1') {
                    int nBP = 0;
                    int nIndex;

                    // Every occurrence of the key is applied in turn, so the last one found
                    // decides the field values.
                    while (search_key.length() > 0
                            && (nIndex = m_csExpressReportSettings.indexOf(search_key, nBP)) > -1) {
                        String stored_line = "";
                        String first_value = "";
                        String second_value = "";
                        boolean bNotApp = false;

                        // The flag after the previous setting tells whether the
                        // prompt was marked not applicable.
                        int charPos;
                        // Scans back to the previous '}'; a '0' seven characters after it marks
                        // the prompt not applicable. When no '}' comes before, the flag is not
                        // checked.
                        for (charPos = nIndex; charPos > 0
                                && m_csExpressReportSettings.charAt(charPos) != '}'; charPos--) {
                        }
                        if (charPos > 0 && m_csExpressReportSettings.charAt(charPos + 7) == '0') {
                            bNotApp = true;
                            this.params.elementAt(loop).setNotApp(true);
                        }

                        if (!bNotApp) {
                            int start;
                            // stored_line is the text from just after the key up to the next '}'.
                            // first_value is the text before its first '{' and second_value
                            // normally the text up to the second '{'; comparison type 9 shifts
                            // both bounds.
                            for (start = nIndex + 1; start < m_csExpressReportSettings.length()
                                    && m_csExpressReportSettings.charAt(start) != '{'; start++) {
                            }
                            start++;
                            for (int end = start; end < m_csExpressReportSettings.length()
                                    && m_csExpressReportSettings.charAt(end) != '}'; end++) {
                                stored_line = stored_line + m_csExpressReportSettings.charAt(end);
                            }

                            int left = stored_line.indexOf("{");
                            int right = stored_line.indexOf("{", left + 1);
                            if (left > -1)
                                first_value = stored_line.substring(0, left);

                            if (num == 9) {
                                right = stored_line.indexOf("{", right + 2);
                                left++;
                            }

                            if (left + right > -2) {
                                left++;
                                for (; left != right && left < stored_line.length(); left++) {
                                    second_value = second_value + stored_line.charAt(left);
                                }
                            }

                            String critline = this.params.elementAt(loop).getCritline();
                            String table_name = critline.substring(179, 209).trim();
                            // For event tables the saved value is a code: the code is kept as
                            // second_value and the name, the first tab-separated column of the
                            // query reply, replaces first_value. Single quotes are doubled so the
                            // code fits inside the quoted SQL literal.
                            if (this.params.elementAt(loop).isTableWithEventName(table_name)) {
                                // the saved value is the event code; show the event name
                                second_value = first_value;
                                String event_name = dllcall(0,
                                        "select evntname from event where evntcode = '"
                                                + first_value.replace("'", "''") + "'");
                                if (event_name.indexOf("\t") > 0)
                                    first_value = event_name.substring(0, event_name.indexOf("\t"));
                            }

                            // A '0' at column 359 turns stored dates into "Month day, year"; an
                            // 'M' at column 360 turns the month into its name.
                            if (critline.charAt(359) == '0') {
                                first_value = format_verbose_date(first_value);
                                if (num == 9 || num == 10)
                                    second_value = format_verbose_date(second_value);
                            }

                            if (critline.charAt(360) == 'M')
                                first_value = format_verbose_month(first_value);

                            if (this.params.elementAt(loop).promptType == 9)
                                this.params.elementAt(loop).choiceList1.select(first_value);

                            // Types 9 and 10 fill two text boxes; type 7 and up, except 11 to 13,
                            // fill a lookup or list; "TOTAL" values set up a total prompt; the
                            // rest fill one box.
                            if (num != 9 && num != 10) {
                                if (num >= 7 && (num < 11 || num > 13)) {
                                    if (this.params.elementAt(loop).getLookupTable().trim().length() > 0
                                            && first_value.length() > 0) {
                                        this.params.elementAt(loop).setLookupTable(first_value, second_value);
                                    } else if (critline.charAt(360) != 'R' && critline.charAt(360) != 'I') {
                                        if (first_value.length() > 0)
                                            this.params.elementAt(loop).setInListOfValue(first_value);
                                    } else {
                                        this.params.elementAt(loop).setLookupTable(first_value, second_value);
                                    }
                                } else if (first_value.length() > 4
                                        && first_value.substring(0, 5).equals("TOTAL")) {
                                    this.params.elementAt(loop).setupTotalPrompt(first_value);
                                } else {
                                    this.params.elementAt(loop).txtText.setText(first_value);
                                }
                            } else {
                                this.params.elementAt(loop).txtText.setText(first_value);
                                this.params.elementAt(loop).txtText2.setText(second_value);
                            }
                        }

                        nBP = nIndex + 1;
                    }
                }

                // Panels stack downward, each placed at the running height and adding its own
                // height to it.
                this.addPosition(this.params.elementAt(loop), 10, y_nConst, 505, this.params
                        .elementAt(loop).getHeight());
                y_nConst += this.params.elementAt(loop).getHeight();
            }

            for (int loop = 0; loop < this.params.size(); loop++) {
                int param_type = this.params.elementAt(loop).getParameterType();

                // The PARAMETERS label goes above the first simple, stored or choice field, and
                // the express report is loaded then if no prompt loaded it.
                if ((param_type == Parameter.SIMPLE_PARAM || param_type == Parameter.STORED_PARAM || param_type == Parameter.CHOICE_PARAM) && bMessageHeaderShown) {
                    if (!expressReportSearchResult) {
                        expressReportSearchResult = favs.LoadExpressReport();
                    }

                    lblParameters.setAlignment(Label.CENTER);
                    this.addPosition(lblParameters, 10, y_nConst + 10, 505, 10);
                    bMessageHeaderShown = false;

                    y_nConst += 30;
                }

                if (param_type == Parameter.PROMPT)
                    continue;

                String prompt_text = this.params.elementAt(loop).getPromptText();
                String saved_string = "";
                boolean found = false;

                // Report parameters are saved under "{name{", with the value running to the next
                // '{'. The continue skips the index step, and found ends the loop.
                if (this.listCrystalParams.getItemCount() > 0) {
                    // crystal parameters are saved under their parameter name
                    int inx = 0;
                    while (inx < this.listCrystalParams.getItemCount() && found == false) {
                        if (this.listCrystalParams.getItem(inx).indexOf(prompt_text) > -1) {
                            found = true;

                            temp_string = this.listCrystalParams.getItem(inx);
                            a = temp_string.indexOf("{?"); // inclusive
                            b = temp_string.indexOf("}"); // exclusive
                            String key = "{";
                            if (b > a && b > -1) {
                                for (inx = a + 2; inx < b; inx++)
                                    key += temp_string.charAt(inx);
                            }

                            prompt_text = key + "{";

                            int c;
                            if ((c = m_csExpressReportSettings.indexOf(prompt_text)) > -1) {
                                for (int d = c + prompt_text.length(); d < m_csExpressReportSettings.length()
                                        && m_csExpressReportSettings.charAt(d) != '{'; d++) {
                                    saved_string += m_csExpressReportSettings.charAt(d);
                                }
                            }

                            continue;
                        }

                        inx++;
                    }

                }
                else { // not a crystal report, saved as PAnn
                    // Numbered fields are saved as "PAnn{", with single digits zero-padded:
                    // "Parameter # 6: Name" looks up "PA06{", and the value is the second field
                    // after it, so "PA06{Name{Value{" gives "Value".
                    a = prompt_text.indexOf("#");
                    b = prompt_text.indexOf(":");
                    if (a > -1 && b > -1 && a < b && (a + 2 < prompt_text.length())) {

                        String temp1 = "PA";
                        String number = prompt_text.substring(a + 1, b).trim();
                        if (number.length() == 1) // make it two digits
                            temp1 += ("0");

                        temp1 += (number + "{");

                        int c;
                        if ((c = m_csExpressReportSettings.indexOf(temp1)) > -1) {
                            c += temp1.length();
                            while ((c < m_csExpressReportSettings.length()) && (m_csExpressReportSettings.charAt(c) != '{')) {
                                c++;
                            }
                            ++c;
                            // now get the saved answer

                            while ((c < m_csExpressReportSettings.length()) && (m_csExpressReportSettings.charAt(c) != '{')) {
                                saved_string += m_csExpressReportSettings.charAt(c);
                                c++;
                            }

                        }

                    }

                }

                if (saved_string.length() > 0 && SavePromptColumnValue.charAt(0) == '1') {

                    if (this.params.elementAt(loop).getParameterType() == Parameter.CHOICE_PARAM) {
                        this.params.elementAt(loop).choiceList1.select(saved_string);

                    } else {
                        this.params.elementAt(loop).txtText.setText(saved_string);
                    }

                }

                this.addPosition(this.params.elementAt(loop), 10, y_nConst, 505,
                        this.params.elementAt(loop).getHeight());

                y_nConst += this.params.elementAt(loop).getHeight();
            }

            // The buttons sit 10 pixels below the last panel; m_nLastYPos records their bottom for
            // the message placement checks.
            row = y_nConst + 10;

            this.addPosition(this.OKButton, 350, row, 80, 21);
            this.addPosition(cancelButton, 435, row, 80, 21);

            gettingParameters = true;

            this.m_nLastYPos = row + 21;
            this.ready = true;

        }

        else {
            finishedParameters();
        }
    }

    public int getLastYPos() {
        return this.m_nLastYPos;
    }

    /* Standard parameters to display. */
    private boolean getStandardParamInfo() {
        int param_pos = 0;
        boolean start_loop = false;

        // Only read the parameter table if a stored parameter is used.
        for (int i = 3; i <= 7 && !start_loop; i++) {
            for (int j = 0; j < 4 && !start_loop; j++) {
                if (this.JSIInfo[i].charAt(j * 100 + 45) == 'Y')
                    start_loop = true;
            }
        }

        if (!start_loop) {
            return true;
        }

        this.get_params();

        for (int i = 3; i <= 7; i++) {
            for (int j = 0; j < 4; j++) {
                param_pos++;
                if (this.JSIInfo[i].charAt(j * 100 + 45) != 'Y')
                    continue;


                boolean match = false;

                if (paramholder.getItemCount() != 0) {
                    int k = 0;

                    while (k < paramholder.getItemCount()) {
                        // The slot name (columns 0 to 44) must equal the first 45 characters of a
                        // table row, trimmed; a match with 'Y' at column 46 of the slot creates a
                        // stored field.
                        if (this.JSIInfo[i].substring(j * 100, j * 100 + 45).trim()
                                .equals(
                                        paramholder.getItem(k).substring(0, 45)
                                        .trim())) {
                            if (JSIInfo[i].charAt(j * 100 + 46) == 'Y') {
                                String paramDescription = "Parameter # "
                                        + param_pos
                                        + ": "
                                        + this.JSIInfo[i].substring((j * 100),
                                        (j * 100) + 45).trim();

                                Parameter paramTemp = new Parameter(Parameter.STORED_PARAM,
                                        paramDescription, this.isBrio,
                                        this.getCodeBase().toString(), this.theParent, this);
                                paramTemp.setParamNumber(param_pos);
                                String temp_string = paramholder.getItem(k);

                                // The prompt text comes from table columns 96 to 215; the value
                                // from the slot's second half, or from table columns 45 to 94 when
                                // table column 247 is 'Y'.
                                breakUpPrompt(paramTemp, temp_string.substring(96, 216)
                                        .trim(), 0);

                                // Get the values stored in the JSIInfo's parameter.
                                String itemvalue;

                                itemvalue = this.JSIInfo[i].substring(j * 100 + 50, j
                                        * 100 + 100).trim();

                                if (temp_string.charAt(247) == 'Y')
                                    itemvalue = temp_string.substring(45, 95).trim();

                                paramTemp.setExportTableFields(this.user_id, this.runfor,
                                        this.ServerName, this.Report_Database,
                                        this.password);

                                try {
                                    // Table columns 216 to 245 and 246 configure the stored field;
                                    // a failure cancels the report and returns false.
                                    paramTemp.setStoredParamInfo(temp_string.substring(
                                            216, 246).trim(), temp_string.charAt(246),
                                            itemvalue);
                                } catch (PromptException e) {
                                    this.user_name_error(e.getError());
                                    return false;
                                }

                                params.addElement(paramTemp);
                            }

                            // If it was found here, then there is no conflict.

                            match = true;
                            break;
                        } // END IF SUBSTRING MATCH

                        k++;

                    }

                    // An unmatched slot has its 'Y' at column 45 blanked, so display_options later
                    // shows it as a plain numbered field when the report has no report parameters.
                    if (!match) {
                        // Conflict with present report and old criteria.

                        this.JSIInfo[i] = this.JSIInfo[i].substring(0, (j * 100) + 45)
                                + (" ")
                                + this.JSIInfo[i].substring((j * 100) + 46);
                        continue;
                    }

                } // END IF
                else // THIS IS WHEN paramholder is zero length
                {

                    this.JSIInfo[i] = this.JSIInfo[i].substring(0, (j * 100) + 45)
                            + (" ")
                            + this.JSIInfo[i].substring((j * 100) + 46);

                    continue;

                }
            } // END FOR PARAMETER J
        } // END FOR LOOP

        return true;
    }

    private void breakUpPrompt(Parameter param, String s, int flag) {
        // Wraps words into up to three lines narrower than 340 pixels in 10-point Dialog. Flag 1
        // fills the first line too; flag 0 starts at the second. Words left after the third line
        // are dropped, and a single word wider than the limit still starts its line.
        int width = 340;
        FontMetrics fm = getFontMetrics(new Font("Dialog", Font.PLAIN, 10));
        int space = s.indexOf(' ');
        String s1, s2;
        if (space != -1) {
            // Found the space.
            s1 = s.substring(0, space);
            s2 = s.substring(space + 1);
        } else {
            s1 = s;
            s2 = "";
        }

        if (flag == 1) {
            while (!s2.equals("")) {
                space = s2.indexOf(' ');
                if (space == -1) {
                    if (fm.stringWidth(s1 + ' ' + s2) < width) {
                        s1 += (' ' + s2);
                        s2 = "";
                    }
                    break;
                }

                if (fm.stringWidth(s1 + ' ' + s2.substring(0, space)) < width)
                    s1 += (' ' + s2.substring(0, space));
                else
                    break;

                s2 = s2.substring(space + 1);
            }

            space = s2.indexOf(' ');
            param.setPromptText1(s1);
            if (space == -1) {
                s1 = s2;
                s2 = "";
            } else {
                s1 = s2.substring(0, space);
                s2 = s2.substring(space + 1);
            }
        }

        while (!s2.equals("") && (s2.length() != 0)) {
            space = s2.indexOf(' ');
            if (space == -1) {
                if (fm.stringWidth(s1 + ' ' + s2) < width) {
                    s1 += (' ' + s2);
                    s2 = "";
                }
                break;
            }

            if (fm.stringWidth(s1 + ' ' + s2.substring(0, space)) < width)
                s1 += (' ' + s2.substring(0, space));
            else
                break;

            s2 = s2.substring(space + 1);
        }

        param.setPromptText2(s1);
        space = s2.indexOf(' ');
        if (space == -1) {
            s1 = s2;
            s2 = "";
        } else {
            s1 = s2.substring(0, space);
            s2 = s2.substring(space + 1);
            if (!s2.equals(""))
                while (!s2.equals("") && (s2.length() != 0)) {
                    space = s2.indexOf(' ');
                    if (space != -1) {
                        if (fm.stringWidth(s1 + ' ' + s2.substring(0, space)) < width) {
                            s1 += (' ' + s2.substring(0, space));

                            s2 = s2.substring(space + 1);
                        } else {
                            break;
                        }
                    } else {
                        if (fm.stringWidth(s1 + ' ' + s2) < width) {
                            s1 += (' ' + s2);
                            s2 = "";
                        }
                        break;
                    }

                }
        }

        param.setPromptText3(s1);
    }

    private int RevertIndex(int format_index) {
        // Brio indexes are used as they are; other reports map 6 to 10 onto 3 to 7 and leave lower
        // values unchanged. For example, 9 becomes 6, "PDF Output file.", and 2 stays 2.
        if (this.isBrio)
            return format_index;

        switch (format_index) {
            case 6:
                format_index = 3;
                break;
            case 7:
                format_index = 4;
                break;
            case 8:
                format_index = 5;
                break;
            case 9:
                format_index = 6;
                break;
            case 10:
                format_index = 7;
                break;
        }

        return format_index;
    }

    /*
     * Get the export information for the file name.
     */
    private void get_export_info() {
        String style = "Enter the UNC path and filename for the ";
        String temp_string = "";
        int format_index = this.which_format;
        String formatter_list[] = { "Word (RTF) file.",
                "Excel (XLS) spreadsheet.",
                "Excel (XLS) Record Format spreadsheet",
                "Comma Separated Values (CSV) file.",
                "Tab Separated Values file.", "Text (ASCII) file.",
                "PDF Output file.", "Word - Editable (RTF) file." };
        String brio_formatter_list[] = { "Word for Windows document.",
                "Excel (XLS) spreadsheet.", "Tab Delimited file.",
                "Comma Delimited file.", "ASCII Text file.", "PDF Output file." };

        // An index outside the chosen list's range throws ArrayIndexOutOfBoundsException.
        if (!this.isBrio) {
            temp_string = formatter_list[RevertIndex(format_index)];
            temp_string = style + temp_string;
        }

        else {
            temp_string = brio_formatter_list[format_index];
            temp_string = style + temp_string;
        }

        Parameter paramTemp = new Parameter(Parameter.EXPORT_FILENAME, temp_string, this.isBrio,
                this.getCodeBase().toString(), this.theParent, this);

        // The field gets the unmapped format index and the current export path.
        paramTemp.setExportFileFields(format_index, this.export_path);

        // Add it to the vector.
        this.params.addElement(paramTemp);
    }

    /* Writes the header lines; without new crystal lines, four empty crystal lines follow. */
    private boolean save_headers() {
        int nMax = 8;
        String temp_string = "{crystal}";

        if (this.m_bNewCrystalLines)
            nMax = 12;

        for (int i = 0; i < nMax; i++) {
            this.show_message("Writing header #" + (i + 1));

            if (!this.write_line(this.JSIInfo[i], 3))
                return false;
        }

        if (nMax == 8)
            for (int i = 0; i < 4; i++) {
                temp_string = "{crystal}";
                temp_string = pad_string(temp_string, 1250);
                if (!this.write_line(temp_string, 4))
                    return false;
            }

        return true;

    }

    /*
     * Simple routine to ease displaying status messages, can be made more complex by
     * changing this one place instead of the many status calls throughout.
     */
    public void show_message(String msg) {
        // Shows the text in the browser status bar through the applet context.
        this.getAppletContext().showStatus(msg);
    }

    /* Helper function - encodes characters that cannot be sent in the request. */
    public static final String go_tilde(String s) {
        /* Change all spaces to tildes. */
        s = s.replace(' ', '~');
        /* Change all ampersands, number signs and percent signs. */
        s = s.replace('&', '\u00fa');
        s = s.replace('#', '\u00f9');

        return s.replace('%', '\u00f8');
    }

    /* Asks the server for a unique temporary name for the report file. */
    private boolean get_report_tempname() {
        int i;
        String new_report_name = "";
        String source_name = "";
        char c_byte;

        this.show_message("Getting the temporary report file name.");

        String pathname = this.TempPath;

        i = 0;

        // Spaces become underscores and every 'c' or 'C' becomes 'z'; then only letters, digits
        // and underscores that are not first are kept. For example, "Cash Report" gives
        // "zash_Report" and "#Daily" gives "Daily".
        source_name = this.report_name.replace(' ', '_');
        source_name = source_name.replace('c', 'z');
        source_name = source_name.replace('C', 'z');

        // Keep only letters, digits and underscores after the first character.
        for (i = 0; i < source_name.length(); i++) {
            c_byte = source_name.charAt(i);

            if ((c_byte >= '0' && c_byte <= '9')
                    || (c_byte >= 'a' && c_byte <= 'z')
                    || (c_byte >= 'A' && c_byte <= 'Z')) {
                new_report_name = new_report_name + source_name.substring(i, i + 1);
            } else if (c_byte == '_'
                    && !new_report_name.equals(""))
                new_report_name += source_name.substring(i, i + 1);

        }

        // The name is sent without go_tilde.
        String url;
        url = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                + "GetTempName?" + "ReportName="
                + new_report_name + "&Pathname=" + pathname;

        URL request_url;
        try {
            request_url = new URL(url);
        } catch (MalformedURLException e) {
            this.show_message("URL Error: " + e);
            return false;
        }

        URLConnection conn;
        try {
            conn = request_url.openConnection();
        } catch (IOException e) {
            this.show_message("Connection Error: " + e);
            return false;
        }

        conn.setUseCaches(false);

        BufferedReader buffer;
        try {
            buffer = new BufferedReader(new InputStreamReader(request_url.openStream()));
        } catch (IOException e) {
            this.show_message("Read Error: " + e);
            return false;
        }

        /* Get the result from the processing of the output. */
        String in_line;

        try {
            in_line = buffer.readLine();
        } catch (IOException e) {
            this.show_message("Result Error: " + e);
            return false;
        }

        // The first reply line is the temp name unless it starts "Error:"; an empty reply leaves
        // tempname unchanged and still returns true.
        if (in_line != null) {
            if (in_line.substring(0, 6).equals("Error:")) {
                /* Server error has occurred. */
                this.show_message(in_line);
                return false;
            }

            this.tempname = in_line;
        }

        /* Read the rest of the response. */
        do {
            try {
                in_line = buffer.readLine();
            } catch (IOException e) {
                this.show_message("Result Error: " + e);
                return false;
            }

        } while (in_line != null);

        this.show_message("The unique report file name has been generated."
                + this.tempname);
        return true;
    }

    /*
     * Writes out the information passed from this line to the server.
     */
    private boolean write_line(String pass_line, int corr_line) {
        // A null line is sent as empty; any other is encoded with go_tilde and posted with the
        // temp name.
        if (pass_line != null) {
            pass_line = go_tilde(pass_line);
        } else
            pass_line = "";

        String url;
        String in_line, out_line;

        url = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                + "WriteTempFile";

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            this.show_message("URL Error: " + e);
            return false;
        }

        URLConnection conn;
        try {
            conn = this.url.openConnection();
        } catch (IOException e) {
            this.show_message("Connection Error: " + e);
            return false;
        }

        conn.setUseCaches(false);
        conn.setDoOutput(true);

        PrintStream ps;
        try {

            ps = new PrintStream(conn.getOutputStream());

        } catch (IOException e) {
            this.show_message("Output Error: " + e);
            System.out.println("output error: " + e);
            return false;
        }

        out_line = "Fname=" + this.tempname + "&Line=" + pass_line;
        ps.println(out_line);
        ps.close();

        /* Get the result from the processing of the output. */
        DataInputStream in;
        try {
            in = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
        } catch (IOException e) {
            this.show_message("Open Error: " + e);
            return false;
        }

        // Any reply line starting "Error:" fails the write; the caller then shows the cancel
        // message and deletes the temp file.
        do {
            try {
                in_line = in.readLine();
            } catch (IOException e) {
                this.show_message("Read Error: " + e);
                return false;
            }

            if (in_line != null) {
                if (in_line.substring(0, 6).equals("Error:")) {

                    /* Server error has occurred. */
                    this.show_message(in_line);
                    return false;
                }
            }

        } while (in_line != null);

        return true;
    }

    /* Reads the parameter table from the server. */
    private void get_params() {
        // The list is cleared first; a failure only shows a status message, so callers may see it
        // empty or partly filled.
        paramholder.removeAll();
        this.show_message("Reading parameter table");

        String url;
        url = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                + "ReadParameters";

        URL request_url;
        try {
            request_url = new URL(url);
        } catch (MalformedURLException e) {
            this.show_message("URL Error: " + e);
            return;
        }

        URLConnection conn;
        try {
            conn = request_url.openConnection();
        } catch (IOException e) {
            this.show_message("Connection Error: " + e);
            return;
        }

        conn.setUseCaches(false);

        BufferedReader buffer;
        try {
            buffer = new BufferedReader(new InputStreamReader(request_url.openStream()));
        } catch (IOException e) {
            this.show_message("Open Error: " + e);
            return;
        }

        /* Get the result from the processing of the output. */
        String in_line;

        do {
            try {
                in_line = buffer.readLine();
            } catch (IOException e) {
                this.show_message("Read Error: " + e);
                return;
            }

            if (in_line != null) {
                if (in_line.substring(0, 6).equals("Error:")) {
                    /* Server error has occurred. */
                    this.show_message(in_line);
                    return;
                }

                this.paramholder.add(in_line);
            }

        } while (in_line != null);
    }

    /**
     * Shows the error message, cancelling the report, and deletes the temporary file.
     */
    public void user_name_error(String error) {
        // Shows the error as a cancel message and deletes any temp file; the panels already on
        // screen stay.
        cancel_report.set_message(error);

        this.addPosition(cancel_report, 10, 0, 505, 120);

        del_temp_file();

        return;
    }

    /**
     * This function deletes the temporary files used throughout this session.
     */
    private void del_temp_file() {
        String url;

        // Does nothing without a temp name. Failures return quietly and keep the name, so a later
        // call such as destroy can try again.
        if (this.tempname.equals(""))
            return;

        url = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                + "DeleteTempFile?" + "TempFilename=" + this.tempname;

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            return;
        }

        URLConnection conn;
        try {
            conn = this.url.openConnection();
        } catch (IOException e) {
            return;
        }

        conn.setUseCaches(false);

        BufferedReader buffer;
        try {
            buffer = new BufferedReader(new InputStreamReader(this.url.openStream()));
        } catch (IOException e) {
            return;
        }

        /* Get the result from the processing of the output. */
        String in_line;

        do {
            try {
                in_line = buffer.readLine();
            } catch (IOException e) {
                return;
            }
        } while (in_line != null);

        // Cleared only after the whole reply has been read.
        this.tempname = "";
    }

    /**
     * This is used to get the applet's parent Frame in case we need to run some
     * Frame methods like show() and toFront().
     * 
     * @return A Frame if one, of null if we were unable to find one.
     */
    public Frame getParentFrame(Component c) {
        Component f = c;

        // Walks up the container chain and returns the first Frame, starting with c itself.
        if (f instanceof Frame)
            return (Frame) f;

        while ((f = f.getParent()) != null) {
            if (f instanceof Frame)
                return (Frame) f;
        }

        return null;
    }

    public void removeErrorDialog() {
        pError.setVisible(false);
        this.setEnabled(true);
    }

    public void do_dialog(String title, String message) {
        // The applet stays disabled until removeErrorDialog enables it again.
        this.setEnabled(false);
        pError.setTitle(title);
        pError.setlabel(message);

        // Centers a 350 by 184 dialog; on a 1024 by 768 screen top is 292 and left is 337.
        int top = screenSize.height / 2 - 92;
        int left = screenSize.width / 2 - 175;
        pError.pack();
        pError.setBounds(left, top, 350, 184);
        pError.setVisible(true);
        pError.myshow();
    }
}
