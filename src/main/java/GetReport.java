/*
 * Fetches a report's setup from a server script in stages and draws one progress line per stage.
 * read_report_info runs the stages in order: report info first, then the report table, then the
 * user's defaults, then the system export path if the defaults left it blank, and finally hands
 * control to outerparent.get_report_server. Each stage builds a query URL, reads the reply line by
 * line and treats a line starting with "Error:" as a failure. The results go into fields of
 * outerparent. whereat and error_message are shared with paint, which uses them to decide what to
 * draw.
 */
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class GetReport extends BPanel
{
   private static final long serialVersionUID = -8436578997911086379L;
   Prompt outerparent;
   String basepos;
   String owner;
   /**
    * Progress stage read by paint: 0 at start, 1 when the info request failed, 2 while reading the
    * table, 3 when the table read failed, 4 while reading defaults.
    */
   int whereat;
   /**
    * Failure text from the first two stages, drawn by paint under stages 1 and 3.
    */
   String error_message;
   
   /**
    * base is the URL prefix that get_report_information, read_JSI_table and get_report_defaults
    * append their request paths to.
    */
   GetReport(Prompt outer,String base)
   {
      outerparent=outer;
      basepos=base;
      setLayout(null);
      whereat=0;
   }
   /**
    * read_JSI_table needs the table name and owner that get_report_information stores, so the
    * order cannot change. Either failure stops here and repaints to show the error. The result of
    * get_report_defaults is ignored, so a failed defaults read still goes on.
    */
   public void read_report_info() 
   {
      if (!get_report_information())
      {
         whereat=1;
         repaint();
         return;
      }
      whereat=2;
      if (!read_JSI_table())  {
          whereat=3;
          repaint();
          return; 
      }
      whereat=4;
      get_report_defaults();
      // Only runs when the defaults left the export path empty after trimming, for example when
      // columns 252-379 were all blanks.
      if (outerparent.export_path.trim().length()==0) {
         get_sysinfo();
      }
      outerparent.get_report_server();
   }
   /**
    * Lines build up by stage. At whereat 4 it draws the heading and then "Reading the Criteria" at
    * y 40 and "Reading the Reporting Defaults" at y 60. At stage 3 the error goes at y 60 and 80,
    * below the criteria line.
    */
   public void paint(Graphics g) 
   {
      g.drawString("Getting Report Information", 0, 20);
      if (whereat==1) {
          g.drawString("An error occurred getting the report information.", 0,40);
          g.drawString(error_message, 0,60);
      }
      if (whereat>1)
          g.drawString("Reading the Criteria",0,40);
      if (whereat==3) {
          g.drawString("An error occurred reading the report table.", 0,60);        
          g.drawString(error_message, 0,80);
      }
      if (whereat>3) 
          g.drawString("Reading the Reporting Defaults",0,60);
   }
   private boolean get_report_information()
     {
      URL theurl; //For connecting to server
      URLConnection urlc;  // Connection
      BufferedReader myinfo; //Used for reading the result of the search
      String    request_url=""; //Request URL
      String    nextline=""; //Line to read
      String    report_name;
      String    rpt_group;
        
      outerparent.show_message("Reading the report information.");

      // Name and group pass through Prompt.go_tilde before being placed in the query, while the
      // category is inserted unchanged.
      report_name=Prompt.go_tilde(outerparent.report_name);
      rpt_group=Prompt.go_tilde(outerparent.rpt_group);

      // The command follows the first '?' and the parameters follow a second '?'. Type is always
      // sent as U.
      request_url=basepos+"../../scripts/mill/vrisapi.dll"+
                "?GetReportInfo"+
                "?Report_Name="+report_name+
                "&Category="+outerparent.category+
                "&Type="+"U"+
                "&Group="+rpt_group;
    
      try
      { 
       theurl=new URL(request_url);
      }
     catch (MalformedURLException e)
      {
       error_message="URL Error: "+e;
       return false;
      }
     try
      {
       urlc=theurl.openConnection();
      }
      catch (IOException e)
      {
       error_message="Connection Error: "+e;
       return false;
      }
     urlc.setUseCaches(false);
     try
      {
       myinfo=new BufferedReader(new InputStreamReader(theurl.openStream()));
      }
     catch (IOException e)
      {
       error_message="Read Error: "+e;
       return false;
      }
      do
      {
       try
        {
          nextline=myinfo.readLine();
        }
     catch (IOException e)
      {
       error_message="Result Error: "+e;
       return false;
      }
       if (nextline!=null)
       {
        // The server reports failure as a line beginning with "Error:". That whole line becomes
        // error_message.
        if (nextline.substring(0,6).equals("Error:"))
        {
          error_message=nextline;
          return false;
        }
        // Fixed columns: the table name is columns 0-29 trimmed and the owner is column 50 onward.
        // If several lines arrive, the last one's values are kept.
        outerparent.jsi_tablename=nextline.substring(0,30).trim();
        owner=nextline.substring(50).trim();
        // The owner is also kept in this panel's field, because read_JSI_table sends it as the
        // Owner parameter.
        outerparent.owner=owner;
       }
      } while (nextline!=null);
      try 
      { myinfo.close(); 
      }
      catch (IOException e)
      {
       // A failed close is also kept in error_message, which paint shows.
       outerparent.show_message("Close Connection Error: "+e);
       error_message="Close Connection Error: "+e;
       return false;
      }
     return true;
     }
   private boolean read_JSI_table()
   {
      URL theurl; //For connecting to server
      URLConnection urlc;  // Connection
      BufferedReader myinfo; //Used for reading the result of the search
      String    request_url=""; //Request URL
      String    nextline=""; //Line to read
      String    total_name=""; //name of total
      int       total_count=0;

      request_url=basepos+"../../scripts/mill/vrisapi.dll"+
                "?ReadRpt"+
                "?User="+outerparent.user_id+
                "&Rpt_Table="+outerparent.jsi_tablename+
                "&Owner="+owner+"&Prompt=Y";
      try
      { theurl=new URL(request_url);
      }
      catch (MalformedURLException e)
      {
       error_message="URL Error: "+e;
       return false;
      }
      try
      {
       urlc=theurl.openConnection();
      }
      catch (IOException e)
      {
       error_message="Connection Error: "+e;
       return false;
      }
      urlc.setUseCaches(false);
      try
      {
       myinfo=new BufferedReader(new InputStreamReader(theurl.openStream()));
      }
      catch (IOException e)
      {
       error_message="Open Error: "+e;
       return false;
      }
     // Resetting the count makes the rows fill JSIInfo from index 0. After the loop, num_rows
     // equals the number of lines stored.
     outerparent.num_rows=0;
      do
      {
       try
        {
         nextline=myinfo.readLine();
         }
        catch (IOException e)
         {
          error_message="Result Error: "+e;
          return false;
         }
       if (nextline!=null)
        {
         if (nextline.substring(0,6).equals("Error:"))
          {
           error_message=nextline;
           return false;
          }
          // Each non-error line is stored in the order it arrives, including the TOTAL and
          // {crystal} lines tested below.
          outerparent.JSIInfo[outerparent.num_rows++]=nextline;
          // The flag is only ever set to true here, never cleared.
          if (nextline.substring(0,9).equals("{crystal}"))
              outerparent.m_bNewCrystalLines=true;
          // Labels are numbered by how often TOTAL lines occur, not by their text. The third such
          // line adds "TOTAL 3". TotalNums is not cleared here, so labels add to whatever it
          // already holds.
          if (nextline.substring(0,5).equals("TOTAL"))
          {
              total_count++;
              total_name="TOTAL "+total_count;
              outerparent.TotalNums.addElement(total_name);
          }

        }
       } while (nextline!=null);
     try 
      { myinfo.close(); 
      }
      catch (IOException e)
      {
       outerparent.show_message(
       "Close Connection Error: "+e);
       error_message="Close Connection Error: "+e;
       return false;
      }
      return true;
   }
   
   /**
    * Failures here only go to show_message, not error_message, so paint never shows them. It
    * returns false on failure, but only the first reply line is read.
    */
   private boolean get_report_defaults()
   {
      URL theurl; //For connecting to server
      URLConnection urlc;  // Connection
      BufferedReader myinfo; //Used for reading the result of the search
      String    request_url=""; //Request URL
      String    nextline=""; //Line to read
      String    defaults_line="";
     
      outerparent.show_message(
      "Reading the report defaults");
      request_url=basepos+"../../scripts/mill/vrisapi.dll"+
                     "?GetReportOptions"+
                     "?Username="+outerparent.user_id;
      try
      { theurl=new URL(request_url);
      }
      catch (MalformedURLException e)
      {
       outerparent.show_message("URL Error: "+e);
       return false;
      }
      try
       {
        urlc=theurl.openConnection();
       }
      catch (IOException e)
       {
        outerparent.show_message("Connection Error: "+e);
        return false;
       }
      urlc.setUseCaches(false);
      try
      {
       myinfo=new BufferedReader(new InputStreamReader(theurl.openStream()));
      }
      catch (IOException e)
      {
       outerparent.show_message("Read Error: "+e);
       return false;
      }
      try
      {
       nextline=myinfo.readLine();
      }
     catch (IOException e)
      {
       outerparent.show_message("Result Error: "+e);
       return false;
      }
      // A reply with no lines leaves defaults_line empty, so after padding every field reads as
      // blank.
      if (nextline!=null)
      {
       if (nextline.startsWith("Error:"))
        {
         outerparent.show_message(nextline);
         return false;
        }
       defaults_line=nextline;
      }
      try 
       { myinfo.close(); 
      }
      catch (IOException e)
      {
       outerparent.show_message(
       "Close Connection Error: "+e);
       return false;
      }
      outerparent.show_message(
         "The report defaults have been read successfully.");
      // Fixed-width defaults record: Destination is column 31, Print_Criteria 32, Save_Export 33,
      // Format_Names 36 and the export path columns 252-379. A short or empty response is padded
      // with blanks, which read as no saved defaults.
      defaults_line=Prompt.pad_string(defaults_line,380);
      outerparent.Print_Criteria=defaults_line.substring(32,33);
      outerparent.Format_Names=defaults_line.substring(36,37);
      outerparent.Save_Export=defaults_line.substring(33,34);
      outerparent.Destination=defaults_line.substring(31,32);
      outerparent.export_path=defaults_line.substring(252,380).trim();
      // A blank Destination becomes "S". A blank Format_Names becomes "2", and a "Y" becomes "1",
      // so a 'Y' in column 36 gives "1". Any other character is kept as it is.
      if ((outerparent.Destination.length()==0) ||
          (outerparent.Destination.charAt(0)<=' '))
         outerparent.Destination="S";
      if ((outerparent.Format_Names.length()==0)||
          (outerparent.Format_Names.charAt(0)<=' '))
         outerparent.Format_Names="2";
      else
         if (outerparent.Format_Names.equals("Y")) outerparent.Format_Names="1";
      return true;
   }
   
   /**
    * Builds its URL from the applet code base rather than basepos. Every failure is only shown
    * through show_message and leaves export_path as it was.
    */
   private void get_sysinfo()
   {
      URL theurl; //For connecting to server
      URLConnection urlc;  // Connection
      BufferedReader myinfo; //Used for reading the result of the search
      String    request_url=""; //Request URL
      String    nextline=""; //Line to read
     
      outerparent.show_message(
      "Reading the default export path");
      request_url=outerparent.getCodeBase().toString()+
             "../../scripts/mill/vrisapi.dll"+
             "?GetReportPath"+
             "?theUser="+outerparent.user_id;
      try
      { theurl=new URL(request_url);
      }
      catch (MalformedURLException e)
       {
        outerparent.show_message("URL Error: "+e);
        return;
       }
      try
       {
        urlc=theurl.openConnection();
       }
      catch (IOException e)
       {
        outerparent.show_message("Connection Error: "+e);
        return;
       }
      urlc.setUseCaches(false);
      try
       {
        myinfo=new BufferedReader(new InputStreamReader(theurl.openStream()));
       }
      catch (IOException e)
       {
        outerparent.show_message("Read Error 30: "+e);
        return;
       }
      try
       {
        nextline=myinfo.readLine();
        }
      catch (IOException e)
       {
        outerparent.show_message("Result Error: "+e);
        return;
       }
      if (nextline!=null)
       {
        // The error test only runs on replies longer than six characters.
        if (nextline.length()>6)
            if (nextline.substring(0,6).equals("Error:"))
            {
           outerparent.show_message(nextline);
           return;
            }
        // The path is the text from column 240 onward, trimmed.
        outerparent.export_path=nextline.substring(240).trim();
       }
      //Skip any remaining lines of the response
      do
      {
       try
        {
         nextline=myinfo.readLine();
        }
       catch (IOException e)
        {
         // A read failure while draining the reply returns without the success message, but
         // export_path has already been set by then.
         return;
        }
      } while (nextline!=null);
      outerparent.show_message(
         "The default report path has been read successfully.");

   }

}
