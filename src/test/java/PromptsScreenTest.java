/*
 * Drives the prompts screen from answering each prompt through to the report being queued, saved
 * as an express report or cancelled. Each test opens its own Session, fills prompts looked up by
 * field name and presses OK, then reads the outcome from the message shown, the temp file lines
 * and the report_queue and express_reports rows. After a refused OK, several tests check that the
 * temp file is still empty.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.TextField;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/* The prompts and parameters screen, and queueing the report, through the report web server stand-in. */
class PromptsScreenTest {

    /* The replies, columns [245,357), that the temp file holds for the field's prompted rows. */
    static List<String> replies(Session s, String field) throws Exception {
        // Keeps lines wider than column 357 whose field name, columns 179 to 208, matches and
        // whose column 357 is not an asterisk; a value added twice gives two replies in file
        // order.
        List<String> found = new ArrayList<String>();
        for (String line : s.tempLines()) {
            if (line.length() > 357 && line.substring(179, 209).trim().equals(field) && line.charAt(357) != '*')
                found.add(line.substring(245, 357).trim());
        }
        return found;
    }

    @Test
    void answeredPromptsAreQueuedAndUnansweredOnesRefused() throws Exception {
        try (Session s = new Session().open("Donor Activity", "5")) {
            Session.click(s.prompt.goptions.OK);
            // Every prompt but the gift date is answered, so the first OK is refused on that blank
            // date alone.
            s.prompt("lastname").txtText.setText("Smith");
            Parameter city = s.prompt("city");
            city.txtText.setText("Boston");
            Session.click(Session.button(city, "Add >>"));
            city.txtText.setText("Salem");
            Session.click(Session.button(city, "Add >>"));
            s.prompt("giftamt").txtText.setText("100");
            s.prompt("giftamt").txtText2.setText("500");
            s.prompt("notes").txtText.setText("pledge");
            s.prompt("birthmonth").txtText.setText("July");
            Session.click(Session.button(s.prompt("birthmonth"), "Add >>"));
            s.prompt("birthday").txtText.setText("9");
            s.prompt("classyear").txtText.setText("88");
            s.prompt("deceased").choiceList1.select("Not checked");
            // Lookup entries are picked by their list text, which pads the description to 50
            // characters: General Fund has 12 characters, plus 38 spaces.
            Session.pick(s.prompt("fundcode"), "General Fund" + " ".repeat(38), "Add >>");
            Session.pick(s.prompt("campcode"), "Spring Appeal 2024" + " ".repeat(32), "Add >>");
            Session.pick(s.prompt("evntcode"), "Golf Outing 2024", "Add >>");
            Session.pick(s.prompt("actvname"), "AUCT (Silent Auction)", "Add >>");
            s.prompt("chartcode").txtText.setText("4100");
            s.prompt("Gift Total").txtText.setText("1000");
            Session.click(s.prompt.OKButton);
            assertEquals("Date fields cannot be blank.", s.message());
            // The refusal writes nothing: the temp file is empty and report_queue has no row.
            assertTrue(s.tempLines().isEmpty());
            assertTrue(s.rows("select report_name from report_queue").isEmpty());

            s.prompt("giftdate").txtText.setText("3/15/2024");
            Session.click(s.prompt.OKButton);
            assertEquals("The report has been successfully added to the queue.", s.outcome());
            // Replies are normalised on writing: the date to yyyyMMdd, July to 07, day 9 to 09 and
            // class year 88 to 1988.
            assertEquals(List.of("Smith"), replies(s, "lastname"));
            assertEquals(List.of("Boston", "Salem"), replies(s, "city"));
            // A range prompt writes its low value in a 56-character slot, followed by the high
            // value: 100 plus 53 spaces makes 56, then 500.
            assertEquals(List.of("100" + " ".repeat(53) + "500"), replies(s, "giftamt"));
            assertEquals(List.of("20240315"), replies(s, "giftdate"));
            assertEquals(List.of("07"), replies(s, "birthmonth"));
            assertEquals(List.of("09"), replies(s, "birthday"));
            assertEquals(List.of("1988"), replies(s, "classyear"));
            // The deceased choice appears as 18 at column 213 of its row, not in the reply
            // columns.
            assertTrue(s.tempLines().stream().anyMatch(l -> l.startsWith("deceased", 179) && l.startsWith("18", 213)));
            // The fund, campaign and account replies hold the 50-character description followed by
            // the code, while event and activity give the code alone; the account typed as 4100
            // gains its description.
            assertEquals(List.of("General Fund" + " ".repeat(38) + "GEN"), replies(s, "fundcode"));
            assertEquals(List.of("Spring Appeal 2024" + " ".repeat(32) + "SPR24"), replies(s, "campcode"));
            assertEquals(List.of("GOLF24"), replies(s, "evntcode"));
            assertEquals(List.of("AUCT"), replies(s, "actvname"));
            assertEquals(List.of("Annual Fund Pledges" + " ".repeat(31) + "4100"), replies(s, "chartcode"));
            assertEquals(List.of("1000"), replies(s, "Gift Total"));
            // One queue row is written, with the report name, run-for user, server and the option
            // character at position 108.
            assertEquals(List.of("Donor Activity|bob|MILLSRV2|S"), s.rows("select report_name || '|' || run_for"
                    + " || '|' || queue_name || '|' || substring(options, 108, 1) from report_queue"));
        }
    }

    @Test
    void lookupPromptsListTheTableAndRefuseOtherValues() throws Exception {
        try (Session s = new Session().open("Donor Activity", "5")) {
            Session.click(s.prompt.goptions.OK);
            Parameter fund = s.prompt("fundcode");
            List<String> shown = new ArrayList<String>();
            for (String item : Session.listWith(fund, "General Fund" + " ".repeat(38)).getItems())
                shown.add(item.trim());
            assertEquals(List.of("Endowment Fund", "General Fund", "Restricted Fund"), shown);
            s.prompt("giftdate").txtText.setText("3/15/2024");
            s.prompt("chartcode").txtText.setText("4100");
            // A value that matches no fund is refused with a message naming the table, and nothing
            // is written.
            fund.txtText.setText("Building Fund");
            Session.click(s.prompt.OKButton);
            assertEquals("Unrecognized fund_codes table value.", s.message());
            assertTrue(s.tempLines().isEmpty());

            // A partial lower-case entry that matches one fund is accepted and written as that
            // fund's description and code.
            fund.txtText.setText("endow");
            Session.click(s.prompt.OKButton);
            assertEquals(List.of("Endowment Fund" + " ".repeat(36) + "END"), replies(s, "fundcode"));
        }
    }

    @Test
    void searchTablePromptsTakeOneMatchOrOpenTheLookup() throws Exception {
        try (Session s = new Session().open("Donor Activity", "5")) {
            Session.click(s.prompt.goptions.OK);
            s.prompt("giftdate").txtText.setText("3/15/2024");
            Parameter account = s.prompt("chartcode");
            // A search text that matches two accounts makes OK open the SuperLookup dialog listing
            // both, and nothing is written yet.
            account.txtText.setText("annual");
            SuperLookup lookup = Session.clickToOpen(s.prompt.OKButton, SuperLookup.class);
            java.awt.List values = Session.listWith(lookup, "Annual Fund Revenue");
            assertEquals(List.of("Annual Fund Pledges", "Annual Fund Revenue"), Arrays.asList(values.getItems()));
            TextField search = (TextField) Arrays.stream(lookup.getComponents()).filter(c -> c instanceof TextField)
                    .findFirst().get();
            // Enter on Retry runs the search again; the apostrophe in the text still finds one
            // account.
            search.setText("donor's");
            Session.pressEnter(lookup.Retry);
            assertEquals(List.of("Donor's Circle Revenue"), Arrays.asList(values.getItems()));
            // With the Code box checked, the text is matched against account codes, and entries
            // are listed as code, two hyphens, description.
            Session.check(Session.checkbox(lookup, "Code"));
            EventQueue.invokeAndWait(() -> search.setText("5"));
            Session.click(lookup.Retry);
            assertEquals(List.of("5000--Scholarship Revenue"), Arrays.asList(values.getItems()));
            // The dialog's OK only fills the prompt's field; the prompts' own OK then writes the
            // description and code.
            Session.click(lookup.OK);
            assertEquals("5000--Scholarship Revenue", account.txtText.getText());
            assertTrue(s.tempLines().isEmpty());

            Session.click(s.prompt.OKButton);
            assertEquals(List.of("Scholarship Revenue" + " ".repeat(31) + "5000"), replies(s, "chartcode"));
        }
    }

    @Test
    void parametersAreCheckedAndWritten() throws Exception {
        try (Session s = new Session().open("Donor Activity", "5")) {
            Session.click(s.prompt.goptions.OK);
            s.prompt("giftdate").txtText.setText("3/15/2024");
            s.prompt("chartcode").txtText.setText("4100");
            Parameter cutoff = s.prompt.params.stream().filter(p -> p.getPromptText().endsWith(": Cutoff Date"))
                    .findFirst().get();
            // Day 5 on the parameter's calendar picks the 5th of the current month, which is shown
            // spelled out and written as yyyyMMdd.
            Session.click(Session.button(cutoff.parameterCal, "5"));
            Session.click(Session.button(cutoff, "Add >>"));
            LocalDate picked = LocalDate.now().withDayOfMonth(5);
            assertEquals(picked.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US)), cutoff.txtText.getText());
            Session.click(s.prompt.OKButton);
            // Splitting the fourth line on runs of two or more spaces gives each parameter's name,
            // then YY, then its value; Work Table has no value.
            String[] slots = s.tempLines().get(3).split("\\s{2,}");
            assertEquals(List.of("Include Deceased", "YY", "N", "Cutoff Date", "YY",
                    picked.format(DateTimeFormatter.BASIC_ISO_DATE), "Work Table", "YY", "Fund Filter", "YY", "RES"),
                    Arrays.asList(slots));
        }
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            // With export turned on, the work table and export file prompts come before the
            // formatter, which moves to index 2.
            Session.check(options.Chk_SEYes);
            Session.check(options.Chk_USEYes);
            Session.check(options.Chk_Export);
            Session.click(options.OK);
            s.answerGiftSummary();
            s.prompt.params.elementAt(2).choiceList1.select("Endowment");
            Parameter table = s.prompt.params.elementAt(0);
            Parameter file = s.prompt.params.elementAt(1);
            // A name starting with a digit, an existing table without the workfile layout, and a
            // table that does not exist are each refused, and nothing is written.
            table.txtText.setText("2gifts");
            Session.click(s.prompt.OKButton);
            assertTrue(s.message().startsWith("The specified export table name is invalid."));
            table.txtText.setText("bob_notes");
            Session.click(s.prompt.OKButton);
            assertTrue(s.message().startsWith("This table already exists, and does not have a workfile layout."));
            table.txtText.setText("bob_new");
            Session.click(s.prompt.OKButton);
            assertEquals("This table does not exist.  Please choose an existing worktable.", s.message());
            assertTrue(s.tempLines().isEmpty());

            // A work table picked from the list passes, but a blank export file name is then
            // refused.
            Session.pick(table, "bob_gifts", "Add >>");
            file.txtText.setText("");
            Session.click(s.prompt.OKButton);
            assertEquals("An export path and filename must be entered.", s.message());
            file.txtText.setText("\\\\fileserver\\exports\\gifts.csv");
            Session.click(s.prompt.OKButton);
            List<String> lines = s.tempLines();
            // The table, padded to 30 characters and followed by Y, fills columns 151 to 181 of
            // the second line; the formatter choice is on the ninth line.
            assertEquals("bob_gifts" + " ".repeat(21) + "Y", lines.get(1).substring(151, 182));
            assertTrue(lines.get(8).startsWith("{crystal}{FundGroup}{Endowment}"));
            assertTrue(s.rows("select export_record from report_queue").get(0).contains("gifts.csv"));
        }
    }

    @Test
    void enterOnAScreenButtonActsOnceAndInAPromptActsAsOk() throws Exception {
        try (Session s = UtilityScreensTest.utility("Write-Off", "2")) {
            int lines = s.tempLines().size();
            s.prompt.writeoff.txtStartDate.setText("13/1/2024");
            // Enter on the Write-Off OK button reports the invalid date in the status line and
            // adds no temp lines.
            Session.pressEnter(s.prompt.writeoff.OK);
            assertEquals("The specified process date is invalid.", s.status());
            assertEquals(lines, s.tempLines().size());
        }
        try (Session s = new Session().open("Donor Activity", "5")) {
            Session.click(s.prompt.goptions.OK);
            // Enter in a prompt's text field acts as the prompts' OK, so the blank date is
            // reported.
            Session.pressEnter(s.prompt("lastname").txtText);
            assertEquals("Date fields cannot be blank.", s.message());
        }
    }

    @Test
    void cancelEndsTheReport() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            Session.click(s.prompt.goptions.Cancel);
            assertEquals("The report has been cancelled.", s.outcome());
        }
        try (Session s = new Session().open("Gift Summary", "3")) {
            Session.click(s.prompt.goptions.OK);
            // Cancel on the prompts screen also ends the report and takes the prompt components
            // off the applet.
            Session.click(s.prompt.cancelButton);
            assertEquals("The report has been cancelled.", s.outcome());
            assertTrue(s.prompt.params.elementAt(0).getParent() == null);
        }
    }

    @Test
    void expressReportsAreSavedAndRestored() throws Exception {
        try (Session s = new Session()) {
            // The extra printer, whose name holds an apostrophe, has to be in the printers table
            // before the report opens and fills its printer list.
            s.server.db().createStatement().execute("insert into printers values ('Night Queue', 'Bob''s Laser',"
                    + " 'Lexmark T650', 'Lexmark T650 PS3', '\\\\MILLSRV2\\bob')");
            s.open("Gift Summary", "3");
            GetOptions options = s.prompt.goptions;
            Session.check(options.checkSaveExpress);
            Session.click(options.buttonRemove);
            Session.click(options.buttonRemove);
            // After two presses of Remove, adding the two users leaves exactly those two on the
            // save list.
            Session.pick(options, "bob", "Add >>");
            Session.pick(options, "carol", "Add >>");
            assertEquals(List.of("bob", "carol"), Arrays.asList(options.save_for_users_run.getItems()));
            Session.choose(options.choicePrinters, "Bob's Laser");
            Session.check(options.Chk_Mid);
            Session.click(options.OK);
            s.answerGiftSummary();
            s.prompt("donorname").txtText.setText("O'Brien");
            // One OK queues the report once and saves an express report for each listed user.
            Session.click(s.prompt.OKButton);
            assertEquals("The report has been successfully added to the queue.", s.outcome());
            assertEquals(List.of("bob", "carol"), s.rows("select report_user from millreports.express_reports"
                    + " where report_name = 'Gift Summary' order by report_user"));
            assertEquals(1, s.rows("select request_id from report_queue").size());
            // Each saved settings string keeps the apostrophes as typed and holds a single
            // formatter entry, at its end.
            for (String settings : s.rows("select report_settings from millreports.express_reports")) {
                assertTrue(settings.contains("0000000PRIN{Bob's Laser{{{{{}0000000EXPO{Excel (XLS){{{{{}0000000PRIO{1{"));
                assertTrue(settings.contains("donorname{Enter the name of the donor{O'Brien{"));
                assertEquals(settings.indexOf("PB{"), settings.lastIndexOf("PB{"));
                assertTrue(settings.endsWith("0500100PB{FundGroup{General{{{{}"));
            }
        }
        try (Session s = new Session().open("Gift Summary", "3")) {
            // Express-only saves the report for the run-for user alone, with no queue row and no
            // temp file.
            Session.check(s.prompt.goptions.checkExpressOnly);
            Session.click(s.prompt.goptions.OK);
            s.answerGiftSummary();
            Session.click(s.prompt.OKButton);
            assertEquals("The Express Report, Gift Summary, has been saved for User: bob.", s.outcome());
            assertEquals(List.of("bob"), s.rows("select report_user from millreports.express_reports"));
            assertTrue(s.rows("select request_id from report_queue").isEmpty());
            assertTrue(s.tempLines().isEmpty());
        }
        try (Session s = new Session()) {
            // The check constraint makes the database refuse the save, which shows as an error
            // outcome with the database message in the status line.
            s.server.db().createStatement().execute("alter table millreports.express_reports"
                    + " add constraint no_bob check (report_user <> 'bob')");
            s.open("Gift Summary", "3");
            Session.check(s.prompt.goptions.checkExpressOnly);
            Session.click(s.prompt.goptions.OK);
            s.answerGiftSummary();
            Session.click(s.prompt.OKButton);
            assertEquals("An error occurred saving the Express Report, Gift Summary.", s.outcome());
            assertTrue(s.status().startsWith("Error: Check constraint"));
        }
    }

    @Test
    void savedRepliesAreShownAgain() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            GetOptions options = s.prompt.goptions;
            Session.check(options.checkExpressOnly);
            Session.pick(options, "carol", "Add >>");
            Session.click(options.OK);
            s.answerGiftSummary();
            Session.click(s.prompt.OKButton);

            s.viewer.dispose();
            // Reopened as the user it was saved for, the report shows the earlier answers in its
            // prompts again.
            s.open("carol", "Gift Summary", "3");
            Session.click(s.prompt.goptions.OK);
            assertEquals("Smith", s.prompt("donorname").txtText.getText());
            assertEquals("20", s.prompt("giftamt").txtText2.getText());
        }
    }

    @Test
    void aRefusedQueueDeletesTheTempFile() throws Exception {
        try (Session s = new Session().open("Gift Summary", "3")) {
            Session.click(s.prompt.goptions.OK);
            s.answerGiftSummary();
            // With the queue removed, queueing fails; the error shows as outcome and status, the
            // temp file is deleted and no message is left.
            s.server.db().createStatement().execute("delete from queues where queue_name = 'Night Queue'");
            Session.click(s.prompt.OKButton);
            assertEquals("An error occurred writing the report info to the queue.", s.outcome());
            assertEquals("Error: The queue MILLSRV2 is not available.", s.status());
            assertTrue(s.tempLines().isEmpty());
            assertNull(s.message());
        }
    }
}
