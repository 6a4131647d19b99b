/*
 * Drives the report options screen by hand: each test opens a report through its own Session,
 * works the screen's fields and buttons, and checks what the Prompt applet keeps or which screen
 * it shows next. Each Session is closed by its try block before the next one opens, so the tests
 * share no state.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/* Opening a report and its options screen, through the report web server stand-in. */
class OptionsScreenTest {

    @Test
    void openingAReportShowsItsOptions() throws Exception {
        // A known report in category 3 puts the options screen first in the applet, with the
        // title, server, printer and run-for user filled in; the user and report lists hold four
        // entries each.
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            assertEquals(options, s.prompt.getComponent(0));
            assertEquals("Gift Summary by Fund", options.txtRptTitle.getText());
            assertEquals("Night Queue", options.choiceServers.getSelectedItem());
            assertEquals("Laser 2", options.choicePrinters.getSelectedItem());
            assertEquals("bob", options.users.getSelectedItem());
            assertEquals(4, options.users.getItemCount());
            assertEquals("GIFTSUM.RPT", options.reports.getSelectedItem());
            assertEquals(4, options.reports.getItemCount());
        }
        // An unknown report name brings up the error screen at step 1 instead, with a message
        // naming both the report and the category.
        try (Session s = new Session().open("No Such Report", "3")) {
            assertEquals(1, s.prompt.greport.whereat);
            assertEquals("Error: The report No Such Report was not found in category 3.",
                    s.prompt.greport.error_message);
            assertEquals(s.prompt.greport, s.prompt.getComponent(0));
        }
    }

    @Test
    void runningForAnotherUserAsksForTheirPassword() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            // Choosing another user and pressing OK opens the password dialog before any prompts
            // load.
            options.users.select("carol");
            Session.click(options.OK);
            assertTrue(s.prompt.md.isVisible());
            s.prompt.md.the_password.setText("tulip");
            Session.click(s.prompt.md.OK);
            // A wrong password keeps the dialog up with an error, leaves the run-for user
            // unchanged and loads no prompts.
            assertEquals("Error: The password entered for carol is not correct.", s.prompt.md.errmsg);
            assertEquals("bob", s.prompt.runfor);
            assertTrue(s.prompt.params.isEmpty());

            // Only the right password closes the dialog, switches the run-for user, keeps the
            // password and loads the prompts.
            s.prompt.md.the_password.setText("tulip22");
            Session.click(s.prompt.md.OK);
            assertFalse(s.prompt.md.isVisible());
            assertEquals("carol", s.prompt.runfor);
            assertEquals("tulip22", s.prompt.password);
            assertFalse(s.prompt.params.isEmpty());
        }
    }

    @Test
    void runAfterNeedsAValidDateAndTime() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            // Checking the run-after box adds the date field to the options screen.
            Session.check(options.Chk_After);
            assertEquals(options, options.txtDate.getParent());
            options.txtDate.setText("2/30/2024");
            options.txtTime.setText("9:30");
            // February 30 is refused as a date and 13:30 as a time, and neither refusal loads the
            // prompts; an afternoon time is given below as 9:30 with the PM box checked.
            assertEquals("A valid run date must be entered.", s.clickAndCloseMessage(options.OK));
            options.txtDate.setText("12/24/2026");
            options.txtTime.setText("13:30");
            assertEquals("A valid run time in the format HH:MM must be entered.",
                    s.clickAndCloseMessage(options.OK));
            assertTrue(s.prompt.params.isEmpty());

            options.txtTime.setText("9:30");
            options.Chk_PM.setState(true);
            options.freq.select("Weekly");
            // Once both are valid, OK stores the date as yyyyMMdd, the hour padded to two digits,
            // the PM flag and W for Weekly.
            Session.click(options.OK);
            assertEquals("3", s.prompt.Priority);
            assertEquals("20261224", s.prompt.StartDate);
            assertEquals("09:30", s.prompt.StartTime);
            assertEquals("PM", s.prompt.AMPM);
            assertEquals("W", s.prompt.Frequency);
        }
    }

    @Test
    void optionsOkSetsTheOptionsAndShowsThePrompts() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            options.txtRptTitle.setText("Gifts of the Year");
            Session.check(options.Chk_PCNo);
            Session.check(options.Chk_FMYes);
            Session.click(options.OK);

            Prompt p = s.prompt;
            // The edited title lands in columns 181 to 240 of the first JSIInfo string; in the
            // second, the two checkboxes give N and 1 at columns 205 and 206, and the report file
            // starts at 212.
            assertEquals("Gifts of the Year", p.JSIInfo[0].substring(181, 241).trim());
            // The default server and printer choices are stored as the names the queue uses, not
            // the names shown in the lists.
            assertEquals("MILLSRV2", p.ServerName);
            assertEquals("MREPORTS2", p.MReports);
            assertEquals("P", p.Destination);
            assertEquals("Lexmark T642", p.Printer_Name);
            assertEquals('N', p.JSIInfo[1].charAt(205));
            assertEquals('1', p.JSIInfo[1].charAt(206));
            assertEquals("GIFTSUM.RPT", p.JSIInfo[1].substring(212, 467).trim());
            assertFalse(options.isShowing());

            // Four prompts are built: a formatter whose list holds three choices, then prompt
            // types 3, 5 and 6; the OK button now sits on the applet itself.
            assertEquals(4, p.params.size());
            Parameter formatter = p.params.elementAt(0);
            assertEquals("FundGroup", formatter.getParamName());
            assertEquals(3, formatter.choiceList1.getItemCount());
            assertEquals("Restricted", formatter.choiceList1.getItem(1));
            assertEquals("Enter the name of the donor", p.params.elementAt(1).getPromptText().trim());
            assertEquals(3, p.params.elementAt(1).promptType);
            assertEquals(5, p.params.elementAt(2).promptType);
            assertEquals(6, p.params.elementAt(3).promptType);
            assertEquals(p, p.OKButton.getParent());
        }
    }
}
