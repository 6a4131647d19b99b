/*
 * Builds a report's saved settings from the parent Prompt's option controls, prompts and
 * parameters as one brace-delimited string, and writes it to the express_reports table through
 * HTTP calls to server scripts. All database work goes through dllcall, which sends SQL in a GET
 * query string or a POST body and returns the server's text reply or "error". The constructor asks
 * the server for its database type once, and that flag picks the table-name form in every later
 * statement. WriteFavs drives a save: it reads the source report's description row, calls
 * BuildFavs and, when needed, BuildParameters to fill the shared m_cs fields, then appends what
 * BuildPrompts has already accumulated in m_csPrompts. Prompts must therefore be built before
 * WriteFavs runs.
 */
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ReportFavorites
{
	/**
	 * The owning Prompt supplies the user id, option controls, parameter list and message display;
	 * the constructor dereferences it at once, so it cannot be null.
	 */
	Prompt parent;

	/**
	 * Set once in the constructor; when false, table names get the millreports.. qualifier, and
	 * when true, an empty group is stored as a single space.
	 */
	boolean bOracle;

	/**
	 * Starts as the parent's user id, but WriteFavs overwrites it with the owner id passed in,
	 * which then becomes report_user and report_run_user in the delete and insert.
	 */
	public String m_csLogin = "";
	public String m_csOwner = "";
	/**
	 * WriteFavs fills this from column 1 of the report_descripts reply; column 3 gives the owner
	 * and column 23 the description.
	 */
	public String m_csTableName = "";
	public String m_csCategory = "";
	public String m_csReportName = "";
	public String m_csGroup = "";
	public String m_csDesc = "";

	/**
	 * Base URL that dllcall prefixes to each script path by plain string concatenation.
	 */
	public String m_csCodeBase = "";
	/**
	 * Settings string stored in report_settings; BuildFavs replaces it, then WriteFavs appends
	 * prompts and parameters to it.
	 */
	public String m_csFavs = "";
	/**
	 * BuildPrompts appends one entry per call and nothing in this class clears it, so each prompt
	 * should be built once per save.
	 */
	public String m_csPrompts = "";
	/**
	 * WriteFavs either copies the parent's prompt-derived parameter string here or has
	 * BuildParameters build it.
	 */
	public String m_csParameters = "";

	/**
	 * Makes a blocking server call during construction: key 2 returns the database type text, and
	 * only an exact "Oracle" after trimming sets bOracle, so an "error" reply leaves it false.
	 */
	ReportFavorites(Prompt parent, String url)
	{
		this.parent = parent;
		m_csCodeBase = url;
		m_csLogin = parent.user_id;

		if (dllcall(2, "").trim().compareTo("Oracle") == 0)
			bOracle = true;
		else
			bOracle = false;
	}

	/**
	 * Reads one or two leading digits as a number and maps it to a category name; "05" gives 5 and
	 * "Membership Reports", "50x" gives 50 and "Search Query", while "9", "12" or text starting
	 * with a non-digit give "".
	 */
	String Convert_Category(String in_Category)
	{
		String csDescription = "";
		int nLength = 0;

		if ((nLength = in_Category.length()) == 0 || !Character.isDigit(in_Category.charAt(0)))
			return csDescription;

		// The second digit is used only when present, so "7" and "7A" both give 7.
		int nNumber = Character.digit(in_Category.charAt(0), 10);

		if (nLength > 1)
		{
			if (Character.isDigit(in_Category.charAt(1)))
				nNumber = (nNumber * 10) + Character.digit(in_Category.charAt(1), 10);
		}

		switch (nNumber)
		{
			case 0:
				csDescription = "Biographical Reports";
				break;
			case 1:
				csDescription = "Comparison Reports";
				break;
			case 2:
				csDescription = "Daily Reports";
				break;
			case 3:
				csDescription = "Financial & Giving";
				break;
			case 4:
				csDescription = "Mailing Reports";
				break;
			case 5:
				csDescription = "Membership Reports";
				break;
			case 6:
				csDescription = "Pledge Reports";
				break;
			case 7:
				csDescription = "Prospect Tracking";
				break;
			case 8:
				csDescription = "Event Reports";
				break;
			case 50:
				csDescription = "Search Query";
				break;
			default:
				break;
		}

		return (csDescription);
	}

	/**
	 * Returns the zero-based tab-separated field by stepping from tab to tab, so the field must be
	 * followed by a tab. For "a\tb\tc\t", column 1 leaves nNewPos 2 and nPos 3 and returns "b";
	 * for "a\tb\tc", column 2 ends with nPos -1 and returns "".
	 */
	public String GetColumn(int nColumnNumber, String in_csString)
	{
		int nColumn = 0;
		int nReturn = 0;
		int nPos = 0;
		int nNewPos = 0;
		String csColumn = "";

		nPos = in_csString.indexOf("\t", nReturn);
		for (int i = 0; i < nColumnNumber; i++)
		{
			nReturn = nPos + 1;
			nNewPos = nPos + 1;
			nPos = in_csString.indexOf("\t", nNewPos);
		}
		for (int i = nNewPos; i < nPos; i++)
			csColumn += in_csString.charAt(i);

		return (csColumn); // * this should be the column

	}

	/**
	 * Also maps '#' to '^'. With bType true, single quotes are doubled for SQL literals; with
	 * bType false, '%' becomes "%25". For example "50% A&B" with false gives "50%25~A|B".
	 */
	public String ReplaceBlanks(String csOriginal, boolean bType) //Convert spaces to "~" and "&" to "|"
	{
		String csLine = "";
		int nLength = csOriginal.length();

		for (int i = 0; i < nLength; i++)
		{
			if (csOriginal.charAt(i) == ' ')
				csLine = csLine + "~";
			else if (csOriginal.charAt(i) == '&')
				csLine = csLine + "|";
			else if (csOriginal.charAt(i) == '#')
				csLine = csLine + "^";
			else if (bType == false && csOriginal.charAt(i) == '%') // the statement's own pass encodes it once
				csLine += "%25";
			else if (bType == true && csOriginal.charAt(i) == '\'')
				csLine = csLine + "''";
			else
				csLine = csLine + csOriginal.charAt(i);
		}
		return (csLine);
	}

	/**
	 * Rebuilds m_csFavs from the parent's option controls as a run of records, each "0000000" plus
	 * a four-letter code, "{", the value and "{{{{{}". The first record replaces any earlier
	 * content. Checkbox groups are tested in a fixed order, so the first checked box wins and the
	 * last code is used when none is checked. Any exception is printed with nRow, a rough progress
	 * count, and the method returns false.
	 */
	public boolean BuildFavs()
	{
		int nRow = 0;
		String csFavs = "", csTemp = "", csNum = "";
		try
		{
			nRow++;
			// Only the title goes through ReplaceBlanks with quote doubling here; the list
			// selections below only have their single quotes doubled.
			csTemp = ReplaceBlanks(parent.goptions.txtRptTitle.getText().trim(), true);
			csFavs = "0000000RTIT{" + csTemp + "{{{{{}";

			m_csFavs = csFavs;
			csTemp = parent.goptions.reports.getItem(parent.goptions.reports.getSelectedIndex()).trim().replace("'", "''");
			csFavs = "0000000CFMT{" + csTemp + "{{{{{}";
			m_csFavs += csFavs;
			nRow++;
			csTemp = parent.goptions.users.getItem(parent.goptions.users.getSelectedIndex()).trim().replace("'", "''");
			csFavs = "0000000RUSR{" + csTemp + "{{{{{}";
			m_csFavs += csFavs;
			csTemp = parent.goptions.choiceServers.getItem(parent.goptions.choiceServers.getSelectedIndex()).trim().replace("'", "''");
			csFavs = "0000000RQUE{" + csTemp + "{{{{{}";
			m_csFavs += csFavs;
            nRow++;
           	// A checked "Yes" box is stored as "0" and anything else as "1"; the SWRK and PCRT
           	// flags below use the same encoding.
           	if (parent.goptions.Chk_USEYes.getState() == true )
    			csNum = "0";
    		else
    			csNum = "1";
            	csFavs = "0000000UEWK{" + csNum + "{{{{{}";
            		m_csFavs += csFavs;
            nRow++;

        
       		// Three-way choice: Yes gives "0", Fast gives "1", otherwise "2".
       		if (parent.goptions.Chk_FMYes.getState() == true )
			csNum = "0";
		else if (parent.goptions.Chk_FMFast.getState() == true )
			csNum = "1";
		else
			csNum = "2";

		csFavs = "0000000FNAM{" + csNum + "{{{{{}";
		nRow++;

		m_csFavs += csFavs;

        		if (parent.goptions.Chk_SEYes.getState() == true )
        			csNum = "0";
        		else
        			csNum = "1";
        
        		csFavs = "0000000SWRK{" + csNum + "{{{{{}";
        		m_csFavs += csFavs;
        		nRow++;

            if (parent.goptions.Chk_PCYes.getState() == true )
            		csNum = "0";
            	else
            		csNum = "1";
            
           		csFavs = "0000000PCRT{" + csNum + "{{{{{}";
            	nRow++;
            	m_csFavs += csFavs;

        		// Destination letter: if several boxes were checked, Printer beats Screen, Preview
        		// and Export, and "F" is the fallback when none is.
        		if (parent.goptions.Chk_Printer.getState())
        			csNum = "P";
        		else if (parent.goptions.Chk_Screen.getState())
        			csNum = "S";
        		else if (parent.goptions.Chk_Preview.getState())
        			csNum = "D";
        		else if (parent.goptions.Chk_Export.getState())
        			csNum = "E";
        		else
        			csNum = "F";
        
        		csFavs = "0000000DEST{" + csNum + "{{{{{}";
        		m_csFavs += csFavs;
        		nRow++;

        		// The printer and export-type records are written only when their lists have
        		// items, so either record can be absent from the string.
        		if (parent.goptions.choicePrinters.getItemCount() > 0)
        		{
        			csNum = parent.goptions.choicePrinters.getItem(parent.goptions.choicePrinters.getSelectedIndex()).trim().replace("'", "''");
        			csFavs = "0000000PRIN{" + csNum + "{{{{{}";
        			m_csFavs += csFavs;
        		}

        	if (parent.goptions.choiceExportTypes.getItemCount() > 0)
        	{
        		csNum = parent.goptions.choiceExportTypes.getItem(parent.goptions.choiceExportTypes.getSelectedIndex()).trim().replace("'", "''");
        		csFavs = "0000000EXPO{" + csNum + "{{{{{}";
        		m_csFavs += csFavs;
        	}


        		// Low gives "0", Mid gives "1", and any other state gives "2".
        		if (parent.goptions.Chk_Low.getState())
        			csNum = "0";
        		else if (parent.goptions.Chk_Mid.getState())
        			csNum = "1";
        		else
        			csNum = "2";
        
			csFavs = "0000000PRIO{" + csNum + "{{{{{}";

        		m_csFavs += csFavs;

        		int nNumber = parent.params.size();
        		nRow++;

    	    }
    	    catch (Exception e)
    	    {
    	        System.out.println("Build Favs Exception.  Build Opt: " + nRow + "=-=" + e.toString());
    	        return (false);
    	    }
    	    return (true);
    	}

	/**
	 * Fetches report_settings for the parent's report name and user, matching both
	 * case-insensitively, and stores the raw reply in the parent: the lines joined with CRLF, or
	 * "error". It returns true even when the call failed.
	 */
	public boolean LoadExpressReport()
	{
		String sql = "select report_settings from ";

		// Non-Oracle servers need the database qualifier before the table name.
		if (!bOracle)
			sql += "millreports..";

		sql += "express_reports where upper(report_name) = upper('" + parent.report_name.replace("'", "''") + "')" + " and upper(report_run_user) = upper('" + parent.user_id.replace("'", "''") + "')";
		// Encoding with bType false leaves the doubled quotes alone and converts spaces, '&', '#'
		// and '%', so these characters do not act as separators in the URL query that dllcall
		// builds.
		sql = ReplaceBlanks(sql, false);

		parent.m_csExpressReportSettings = dllcall(0, sql);

		return (true);
	}

	/**
	 * Saves the current settings as an express report named in_csNewReportName. It looks up the
	 * source report's row, builds the settings string, reads any existing row's type, deletes that
	 * row and inserts a new one. It returns 0 when the lookup replies "error", when BuildFavs
	 * fails or when the insert fails. Otherwise it returns 1, including after a caught exception,
	 * which is only printed.
	 */
	public int WriteFavs(String in_csReportName, String in_csLookupCategory, String in_csOwnerID, String in_csNewReportName)
	{
		// The category code becomes its display name for the lookup, while m_csCategory keeps the
		// raw code for the insert.
		String in_csNewCategory = Convert_Category(in_csLookupCategory);
		String sql = "";
		String ret = "";
		int nRow = 0;
		int nExistingReportType = 0;

		try
		{						

			nRow++;
			// get report table and desc and owner
			if (!bOracle)
				sql = "select * from millreports..report_descripts where " + "report_name = '";
			else
				sql = "select * from report_descripts where " + "report_name = '";

			// if we have loaded an express report, we do not want to use the actual report name
			if (parent.m_sExpressName.length() > 0)
				sql += parent.m_sExpressName.replace("'", "''");
			else
				sql += in_csReportName.replace("'", "''");

			nRow++;

			// The lookup is limited to report_type 'U' rows in the converted category.
			sql = sql + "' and report_category = '" + in_csNewCategory;
			sql = sql + "' and report_type = 'U'";
			String temp = "";

			// get info from report_descripts
			sql = ReplaceBlanks(sql, false);
			// From here on, the owner id passed in serves as the login for the delete and the
			// insert.
			m_csLogin = in_csOwnerID;
			ret = dllcall(0, sql);
			nRow++;

			// stop if the server reported an error
			if (ret.length() > 4)
			{
				// Only a reply of exactly "error" stops here; an empty reply with no matching row
				// continues, and GetColumn then yields "" for table, owner and description.
				if (ret.compareTo("error") == 0) // error on server at least
				{
					return (0);
				}
			}

			m_csCategory = in_csLookupCategory;
			// Column positions are zero-based in the tab-separated reply.
			m_csTableName = GetColumn(1, ret);
			m_csOwner = GetColumn(3, ret);
			m_csReportName = in_csNewReportName;
			m_csGroup = parent.rpt_group;

			m_csDesc = GetColumn(23, ret);
			nRow++;

			// BuildFavs resets m_csFavs, so prompts and parameters must be appended after this
			// call.
			if (!BuildFavs())
				return (0);
			temp = ""; // get type, X or R/F
			if (!bOracle)
				sql = "select report_type from millreports..express_reports where report_name = '" + m_csReportName.replace("'", "''") + "' and report_user = '" + m_csLogin.replace("'", "''") + "'";
			else
				sql = "select report_type from express_reports where report_name = '" + m_csReportName.replace("'", "''") + "' and report_user = '" + m_csLogin.replace("'", "''") + "'";

			sql = ReplaceBlanks(sql, false);
			ret = dllcall(0, sql);

			// A stored type starting with 'X' marks the existing row as express, which later
			// forces type X on the new row.
			if (ret.length() > 0 && ret.charAt(0) == 'X') // express
				nExistingReportType = 1;

			temp = "";

			// The delete and the insert together replace any row for this name and user; the
			// delete's reply is ignored.
			if (!bOracle)
				sql = "delete from millreports..express_reports where report_name = '" + m_csReportName.replace("'", "''") + "' and report_user = '" + m_csLogin.replace("'", "''") + "'";
			else
				sql = "delete from express_reports where report_name = '" + m_csReportName.replace("'", "''") + "' and report_user = '" + m_csLogin.replace("'", "''") + "'";

			sql = ReplaceBlanks(sql, false);

			nRow++;
			dllcall(0, sql);
			temp = ""; // now insert the new record
			if (!bOracle)
				sql = "insert into millreports..express_reports" + "(report_name, report_table, report_category, report_owner, "
						+ "report_type, report_settings, report_user, report_groups, report_run_user) " + "values ('";
			else
				sql = "insert into express_reports" + "(report_name, report_table, report_category, report_owner, " + "report_type, report_settings, report_user, report_groups, report_run_user) "
						+ "values ('";

			sql = sql + m_csReportName.replace("'", "''") + "','";
			sql += m_csTableName.replace("'", "''") + "','";
			sql = sql + m_csCategory.replace("'", "''") + "','";
			sql = sql + m_csOwner.replace("'", "''") + "','";

			// Type R is written only for a prompt-only save of a report that was not already
			// express; every other case writes X.
			if (parent.m_bPromptOnly && nExistingReportType == 0)
				sql = sql + "R";
			else
				sql = sql + "X";

			sql += "','";

			m_csDesc = ReplaceBlanks(m_csDesc, true);

			// Prompts are mapped and quote-doubled before being embedded; the final
			// ReplaceBlanks(false) on the whole statement leaves those doubled quotes alone.
			m_csFavs = m_csFavs + ReplaceBlanks(m_csPrompts, true);

			nRow++;

			// When the parent's count is above 2, its prompt-derived parameter string takes
			// precedence; otherwise BuildParameters builds one from the parameter controls, if
			// there are any.
			if (parent.nCrystalParamsFromPrompts > 2)
			{
				m_csParameters = ReplaceBlanks(parent.sCrystalParamsFromPrompts, true);
				m_csFavs += m_csParameters;
			}
			else if (parent.params.size() > 0)
			{
				m_csParameters = "";
				BuildParameters();
				m_csParameters = ReplaceBlanks(m_csParameters, true);
				m_csFavs += m_csParameters;
			}

			sql = sql + m_csFavs + "','";
			// On Oracle an empty string literal is stored as NULL, so an empty group is written as
			// one space.
			if (bOracle && m_csGroup.length() == 0)
				m_csGroup = " ";

			sql = sql + m_csLogin.replace("'", "''") + "','";
			sql += m_csGroup.replace("'", "''") + "','";
			sql = sql + m_csLogin.replace("'", "''") + "')";

			sql = ReplaceBlanks(sql, false);
			// The insert goes by POST with key 3, which answers "done" or "error".
			if (dllcall(3, sql).equals("error"))
				return 0;
			nRow++;

		}

		catch (Exception e)
		{
			System.out.println("Write Favs Exception.  Write Opt: " + nRow + "---" + e.toString());
		} return 1;
	}

	/**
	 * Appends one record per enabled simple or choice parameter to m_csParameters, and stops at
	 * the first enabled one whose prompt text is empty. Prompts containing "Parameter #" get a
	 * "PA" record numbered from the prompt text. Others are matched against listCrystalParams and
	 * get a "PB" record named from the "{?...}" part of the matching item. It always returns 1.
	 */
	int BuildParameters()
	{
		String csItem = "", csNumber = "", csTemp = "";
		int nOpt, nNumber = 0;
		String csParamName = "";

		for (int nCount1 = 0; nCount1 < parent.params.size(); nCount1++)
		{
			boolean bBuild = false;
			// Any other parameter type leaves bBuild false and is skipped.
			nOpt = parent.params.elementAt(nCount1).getParameterType();

			if (nOpt == Parameter.SIMPLE_PARAM)
			{
				if (parent.params.elementAt(nCount1).txtText.isEnabled())
					bBuild = true;
			}
			else if (nOpt == Parameter.CHOICE_PARAM)
			{
				if (parent.params.elementAt(nCount1).choiceList1.isEnabled())
					bBuild = true;
			}

			if (bBuild)
			{
				String csParmOption = parent.params.elementAt(nCount1).getPromptText();

				if (csParmOption.length() == 0)
				{
					nCount1 = parent.params.size();
				}
				else
				{
					if (csParmOption.indexOf("Parameter #") > -1)
					{
						// The key is "050", a '0' pad for the first nine parameters, the parsed
						// number, "00PA", the pad again and the number. For example, index 2 with
						// "Parameter # 3: Start" and value v gives "0500300PA03{Start{v{{{{}".
						csNumber = "050";

						if (nCount1 < 9)
							csNumber += '0';

						try
						{
							csTemp = "";
							// Scanning starts at index 12 and stops at the first space, control
							// character or colon. If parsing fails, the empty catch keeps nNumber
							// from the previous parameter, which is 0 for the first.
							for (int nCount = 12; nCount < csParmOption.length(); nCount++)
							{
								if (csParmOption.charAt(nCount) > ' ' && csParmOption.charAt(nCount) != ':')
									csTemp += csParmOption.charAt(nCount);
								else
									nCount = csParmOption.length();
							}
							nNumber = Integer.parseInt(csTemp);
						}

						catch (Exception e)
						{
						}

						csNumber = csNumber + nNumber;
						csNumber = csNumber + "00PA";

						if (nCount1 < 9)
							csNumber += '0';

						csNumber += nNumber;
						csNumber += '{';

						// The label is the text after ": ", skipping the colon and one more
						// character; without a colon the label field stays empty.
						if (csParmOption.indexOf(":") > -1)
							csNumber = csNumber + csParmOption.substring(csParmOption.indexOf(":") + 2);

						csNumber += '{';
						csNumber += parent.params.elementAt(nCount1).getSingleStringData(0);
						csNumber = csNumber + "{{{{}";

						m_csParameters = m_csParameters + csNumber;
						csParamName = "";
					}
					else
					{
						int nPos = 0;
						int nCount = 0;

						nOpt = parent.listCrystalParams.getItemCount();
						// Only choice parameters, or simple ones whose number is 0, are looked up,
						// and only when the list has items.
						if (nOpt > 0 && (parent.params.elementAt(nCount1).getParameterType() == Parameter.CHOICE_PARAM || (parent.params.elementAt(nCount1).getParameterType() == Parameter.SIMPLE_PARAM && parent.params.elementAt(nCount1).getParamNumber() == 0)))
						{
							boolean bFound = false;

							for (nCount = 0; bFound == false && nCount < parent.listCrystalParams.getItemCount(); nCount++)
							{
								csItem = parent.listCrystalParams.getItem(nCount);

								// The first item that contains the prompt text as a substring is
								// taken, so a shorter prompt can match a longer item.
								if (csItem.indexOf(csParmOption) > -1)
									bFound = true;
							}
							if (bFound)
							{
								nPos = 0;
								int nStart = 0, nEnd = 0, nPos2 = 0;
								// The name between "{?" and the first "}" is used; an item lacking
								// either marker adds no record.
								nPos = csItem.indexOf("{?");
								nPos2 = csItem.indexOf("}");

								if (nPos > -1 && nPos2 > -1)
								{
									csNumber = "050";

									if (nCount1 < 9)
										csNumber += '0';

									csNumber += nCount; // the loop has already counted past the match
									csNumber = csNumber + "00PB";
									csNumber += '{';

									// Choice parameters store the selected item; simple ones store
									// their first string value.
									if (parent.params.elementAt(nCount1).getParameterType() == Parameter.CHOICE_PARAM)
									{ // old xtab
										csNumber = csNumber + csItem.substring(nPos + 2, nPos2) + "{" + parent.params.elementAt(nCount1).getChoiceItem();
									}
									else if (parent.params.elementAt(nCount1).getParameterType() == Parameter.SIMPLE_PARAM)
									{
										csNumber = csNumber + csItem.substring(nPos + 2, nPos2) + "{" + parent.params.elementAt(nCount1).getSingleStringData(0);
									}

									csNumber = csNumber + "{{{{}";
									m_csParameters = m_csParameters + csNumber;
									csParamName = "";
								}
							}
						}
					}

				}
			}

		} return 1;
	}

	/**
	 * Decodes one fixed-width prompt record and appends a brace-delimited entry to m_csPrompts.
	 * Fields are read at fixed character offsets, so csPrompt must hold at least 576 characters or
	 * substring throws. The entry holds the key, prompt text, reply, description and, for alpha
	 * types, two extra fields. It always returns 1.
	 */
	int BuildPrompts(int nIndex, String csPrompt, boolean bTable1, boolean bTable2)
	{
		int nCount = 0, nPos = nIndex, nLength;
		String csTemp = "", csDrop = "";
		String csPromptType = csPrompt.substring(213, 215);
		String csTableName = csPrompt.substring(215, 245);
		boolean bIsLU = false;
		int nLUShorterLength = 0;
		int nStartReplyCode = 245;
		int nEndReplyCode = 294;
		int nStartReplyDesc = 295;
		int nEndReplyDesc = 300;

		// Worked offset: if LookupCodeLength gives 4, nLUShorterLength is -2, so the reply end
		// moves from 294 to 296 and the description start from 295 to 297.
		if (BaseFunction.NonStandardLUCodeLength(csTableName.trim()))
		{
			// this is an Lookup table that has other than a code length of 6, so we will
			// have to offset by this diff. The Prompted reply will start at 245, but the
			// code will be less than 6. The code is left justified, followed by the descrip.
			bIsLU = true;
			nLUShorterLength = BaseFunction.LookupCodeLength(csTableName.trim()) - 6;
		}

		String csPromptNumber = "04";
		boolean bIsAlpha;

		// Types "09", "10" and "23" count as alpha and get the extra fields read from 301 and 351.
		if (csPromptType.compareTo("09") == 0 || csPromptType.compareTo("10") == 0 || csPromptType.compareTo("23") == 0)
			bIsAlpha = true;
		else
			bIsAlpha = false;

		// nIndex is zero-padded to three digits; nIndex 7 with bTable1 true and bTable2 false
		// gives "04007" then "10". Indexes of 1000 or more make the key wider.
		if (nPos < 100)
			csPromptNumber += '0';
		if (nPos < 10)
			csPromptNumber += '0';

		csPromptNumber += nPos;
		csPromptNumber += (bTable1) ? "1" : "0";
		csPromptNumber += (bTable2) ? "1" : "0";

		int nNumber = 179;

		// The key suffix is the non-blank run starting at 179, ending at the first blank or at
		// 209.
		while (csPrompt.charAt(nNumber) > ' ' && nNumber < 209)
		{
			csPromptNumber += csPrompt.charAt(nNumber);
			nNumber++;
		}

		csPromptNumber += "{";

		// The 476–575 block is checked first: when it is blank, trailing blanks are trimmed from
		// 425–469; otherwise 425–469 is copied whole, so its spacing before the second part is
		// kept.
		csTemp = csPrompt.substring(476, 576).trim();
		nNumber = 469;
		nLength = csTemp.length();

		if (nLength == 0)
		{
			while (csPrompt.charAt(nNumber) <= ' ' && nNumber > 425)
				nNumber--;
		}

		for (nCount = 425; nCount <= nNumber; nCount++)
		{
			// A single leading space at 425 is dropped.
			if (!(nCount == 425 && csPrompt.charAt(nCount) == ' '))
				csPromptNumber += csPrompt.charAt(nCount);
		}

		nNumber = 575;
		while (csPrompt.charAt(nNumber) <= ' ' && nNumber > 475)
			nNumber--;

		for (nCount = 476; nCount <= nNumber; nCount++)
			csPromptNumber += csPrompt.charAt(nCount);

		csPromptNumber += "{";

		// now we will add the prompt replies, but first check to see if we have an
		// LU type or checked/unchecked or we were unable to parse the prompts in the
		// report., we do not want to print "<a prompted reply>" and that is what this
		// string will be if we have an LU for multiple values, so...
		csTemp = "";

		// Types 17, 18 and 22 store fixed words instead of the reply; all others copy from 245 to
		// the last non-blank at or before the end position.
		if (csPrompt.substring(213, 215).compareTo("17") != 0 && csPrompt.substring(213, 215).compareTo("18") != 0 && csPrompt.substring(213, 215).compareTo("22") != 0)
		{
			nNumber = bIsLU ? nEndReplyCode - nLUShorterLength : nEndReplyCode;
			// The scan stops at 245, so an all-blank reply still copies the one blank character at
			// 245.
			while (nNumber > 245 && csPrompt.charAt(nNumber) <= ' ')
				nNumber--;

			for (nCount = nStartReplyCode; nCount <= nNumber; nCount++)
				csTemp += csPrompt.charAt(nCount);

			// now let's do some other checks
			if (csTemp.compareTo("<a prompted reply>") != 0)
				csPromptNumber += csTemp;
		}
		else if (csPrompt.substring(213, 215).compareTo("17") == 0)
			csPromptNumber += "Checked";
		else if (csPrompt.substring(213, 215).compareTo("18") == 0)
			csPromptNumber += "Not checked";
		else
			csPromptNumber += "Never checked";

		csPromptNumber += "{";
		// now put the LU desc in
		nNumber = bIsLU ? nStartReplyDesc - nLUShorterLength : nStartReplyDesc;

		// The description is copied only when its first character is non-blank, running to the
		// last non-blank at or before 300.
		if (csPrompt.charAt(nNumber) > ' ')
		{
			// have to check for start
			nStartReplyCode = nNumber;
			nNumber = nEndReplyDesc;
			while (nNumber > nStartReplyCode && csPrompt.charAt(nNumber) <= ' ')
				nNumber--;

			for (nCount = nStartReplyCode; nCount <= nNumber; nCount++)
			{
				csPromptNumber += csPrompt.charAt(nCount);
			}

		}

		// After this separator, lookup and non-alpha prompts close with "{{}", while alpha prompts
		// add the trailing-trimmed 301–350 and 351–356 fields and close with "{}".
		csPromptNumber += "{";

		// append additional prompts
		if (bIsLU)
			csPromptNumber += "{{}";
		else if (!bIsAlpha)
		{
			csPromptNumber += "{{}";
		}
		else
		{
			nNumber = 350;
			while (csPrompt.charAt(nNumber) <= ' ' && nNumber > 301)
				nNumber--;

			for (nCount = 301; nCount <= nNumber; nCount++)
			{
				csPromptNumber += csPrompt.charAt(nCount);
			}

			csPromptNumber += "{";

			if (csPrompt.charAt(351) > ' ')
			{
				nNumber = 356;
				while (csPrompt.charAt(nNumber) <= ' ' && nNumber > 351)
					nNumber--;

				for (nCount = 351; nCount <= nNumber; nCount++)
					csPromptNumber += csPrompt.charAt(nCount);
			}

			csPromptNumber += "{}";
		}

		m_csPrompts += csPromptNumber;

		return 1;
	}

	/**
	 * Sends one request to the server script chosen by nKey. It returns the reply text, "done" for
	 * a successful POST, or "error" after showing a message. Keys 0 (SQL) and 2 (database type)
	 * return the collected lines. Key 1 returns "" on success because its lines are not kept. Any
	 * other key leaves the URL empty, which fails as malformed and returns "error".
	 */
	public String dllcall(int nKey, String sql)
	{
		String functionURL = "";
		URL servicesURL;
		URLConnection connection;
		BufferedReader reader;
		DataInputStream dataInput;
		PrintStream output;

		String aLine = "";
		String csError = "";

		String resulting_out = "";

		switch (nKey)
		{
			case 0:
			{
				// The SQL goes straight into the query string, so callers pass it through
				// ReplaceBlanks with bType false first.
				functionURL = m_csCodeBase + "../../scripts/mill/millsys.dll" +
						"?CallExecuteStatementTab" + "?User=" + parent.user_id + "&Mode=0&ParamString=" + sql;
				break;
			}

			case 1: // iComply to vrisapi
			{
				// Every field is appended to the query string without encoding.
				functionURL = m_csCodeBase + "../../scripts/mill/vrisapi.dll" +
						"?AddNewReport" + "?UserName=" + m_csOwner + "&Table=" + m_csTableName + "&Category=" + m_csCategory + "&ReportName=" + m_csReportName + "&Group=" + m_csGroup + "&Desc="
						+ m_csDesc;

				break;
			}

			case 3: // Insert Oracle
			{
				// Key 3 puts only the function name in the URL; user, mode and SQL go in the POST
				// body below.
				functionURL = m_csCodeBase + "../../scripts/mill/millsys.dll" + "?CallExecuteStatementTab";
				break;
			}

			case 2: // Get database type
			{
				functionURL = m_csCodeBase + "../../scripts/mill/millsys.dll" + "?GetServerDBType";
				break;
			}
		} // switch (nKey)

		try
		{
			servicesURL = new URL(functionURL);
		}
		catch (MalformedURLException E)
		{
			parent.show_message("URL Error: " + csError + E);
			System.out.println("Error -- URL: " + csError + E);
			return ("error");
		}

		try
		{
			connection = servicesURL.openConnection();
		}
		catch (IOException E)
		{
			parent.show_message("Connection Error: " + csError + E);
			System.out.println("Error -- openconnection: " + csError + E);
			return ("error");
		}
		// Caching is turned off so each statement reaches the server.
		connection.setUseCaches(false);

		if (nKey == 3) // Insert Oracle
		{
			// setDoOutput must come before getOutputStream, and it makes the request a POST.
			connection.setDoOutput(true);

			try
			{
				output = new PrintStream(connection.getOutputStream());
			}
			catch (IOException e)
			{
				System.out.println("Output Error: " + e);
				parent.show_message("Output Error: " + e);
				return ("error");
			}

			String temp = "";
			String csOutput2 = "User=" + parent.user_id + "&Mode=0&ParamString=" + sql;

			try
			{
				// Closing the stream finishes the body before the reply is read.
				output.println(csOutput2);
				output.close();
			}
			catch (Exception e)
			{
				System.out.println("Output Error: " + e);
				parent.show_message("Output Error: " + e);
				return ("error");
			}

			try
			{
				dataInput = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
			}
			catch (IOException E)
			{
				parent.show_message("Open Error: " + E);
				return "error";
			}

			// Every reply line is read; the first one longer than six characters that starts with
			// "Error:" ends the call with "error".
			do
			{
				try
				{
					aLine = dataInput.readLine();
				}
				catch (IOException Er)
				{
					parent.show_message("Read Error: " + Er);
					return "error";
				}

				if (aLine != null)
				{
					if (aLine.length() > 6)
					{
						if (aLine.substring(0, 6).equals("Error:"))
						{
							parent.show_message(aLine);
							return ("error");
						}
					}
				}
			} while (aLine != null);

			return "done";
		} // if (nKey == 3) // Insert Oracle

		try
		{
			reader = new BufferedReader(new InputStreamReader(servicesURL.openStream()));
		}
		catch (IOException E)
		{
			parent.show_message("Stream Error: " + csError + E);
			System.out.println("Error -- datainputstream: " + csError + E);
			return ("error");
		}

		int nTabs = 0;

		do
		{

			try
			{
				aLine = reader.readLine();
			}
			catch (IOException E)
			{
				parent.show_message("readline Error: " + csError + E);
				System.out.println("Error -- readline: " + csError + E);
				return ("error");
			}

			if (aLine != null)
			{
				String check = "";

				if (aLine.length() > 4)
					check = aLine.substring(0, 5);

				// A line starting with '*' or with "Error" is treated as a server error and ends
				// the call with "error".
				if ((aLine.length() > 0 && aLine.charAt(0) == '*') || (check.length() > 4 && check.compareTo("Error") == 0))
				{
					if (nKey != 10 || sql.indexOf("drop table") == -1) // ignore for drop table
					{
						parent.show_message(aLine);
						System.out.println("Error -- ODBC error: " + csError + aLine);
						return (("error"));
					}
				}
				else
				{
					switch (nKey)
					{
						// Case 0 falls through into case 2, so both keep every line; key 0 also
						// adds CRLF after each, so lines "a" and "b" give "a\r\nb\r\n".
						case 0: // Table Columns, Parameters

						case 2: // DB Type
							resulting_out += aLine;
					}

					resulting_out.trim();
					if (nKey == 0)
						resulting_out += "\r\n";

				}
				nTabs++;
			}
		} while (aLine != null);

		return resulting_out;
	}
}
