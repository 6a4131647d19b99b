import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/* The utility screens, through the report web server stand-in; each queues util_info. */
class UtilityScreensTest {

    /**
     * Compares trimmed copies of a Choice's items, so entries with trailing padding still equal
     * plain strings.
     */
    static List<String> items(Choice choice) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < choice.getItemCount(); i++)
            items.add(choice.getItem(i).trim());
        return items;
    }

    /* Opens the utility and clicks OK on its options screen. */
    static Session utility(String name, String category) throws Exception {
        // The tests reach the utility's own screen (s.prompt.addattr and the like) only after this
        // OK on the options screen.
        Session s = new Session().open(name, category);
        Session.click(s.prompt.goptions.OK);
        return s;
    }

    @Test
    void addAttributeQueuesTheChosenCodes() throws Exception {
        try (Session s = utility("Add Attribute", "2")) {
            AddAttr screen = s.prompt.addattr;
            assertEquals(List.of("Primary", "Secondary"), items(screen.descr1));
            assertEquals(List.of("Mail", "Web Form"), items(screen.source));
            screen.types.setText("VOL");
            screen.descr2.select(1);
            // February 2024 has 29 days, so 2/30/2024 must be refused with a status line.
            // queuedUtilInfo then gives null because report_queue holds no row.
            screen.txtStartDate.setText("2/30/2024");
            Session.click(screen.OK);
            assertEquals("The specified start date is invalid.", s.status());
            assertNull(s.queuedUtilInfo());

            screen.txtStartDate.setText("1/1/2024");
            // After the stop-date button, the queued record is expected to end with today's date
            // as yyyyMMdd.
            Session.click(screen.StopDate);
            Session.click(screen.OK);
            assertEquals("The report has been successfully added to the queue.", s.outcome());
            // Worked layout: 30 blanks, "03N0", the typed types padded to 60, and the codes behind
            // the first and second descriptions. Then come the source, the start date padded to
            // 30, and today's 8-digit date, 222 characters in all.
            assertEquals(Prompt.pad_string("", 30) + "03N0" + Prompt.pad_string("VOL", 60) + Prompt.pad_string("D1A", 30)
                    + Prompt.pad_string("D2B", 30) + Prompt.pad_string("MAIL", 30) + Prompt.pad_string("20240101", 30)
                    + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), s.queuedUtilInfo());
        }
    }

    @Test
    void anUnknownAttributeTypeIsLookedUp() throws Exception {
        try (Session s = utility("Add Attribute", "2")) {
            AddAttr screen = s.prompt.addattr;
            screen.types.setText("Bo");
            // "Bo" is not a code, so OK opens the lookup dialog. clickToOpen clicks from another
            // thread because the modal dialog would block the caller until closed.
            AddAttrLkUp lookup = Session.clickToOpen(screen.OK, AddAttrLkUp.class);
            java.awt.List values = Session.listWith(lookup, "Book Club");
            assertEquals(List.of("Board Member", "Book Club"), List.of(values.getItems()));
            // The group filter is reached by position, as the dialog's last component.
            Choice groups = (Choice) lookup.getComponent(lookup.getComponentCount() - 1);
            assertEquals(List.of("(All Attribute Groups)", "Leadership", "Service"), items(groups));
            Session.choose(groups, "Leadership");
            assertEquals(List.of("Board Member"), List.of(values.getItems()));
            Session.choose(groups, "(All Attribute Groups)");
            Session.select(values, "Board Member");
            Session.check(Session.checkbox(lookup, "Code"));
            TextField search = (TextField) lookup.getComponent(1);
            search.dispatchEvent(new ActionEvent(search, ActionEvent.ACTION_PERFORMED, search.getText()));
            // Setting the text on the event thread keeps it ordered with the events dispatched
            // before and after it.
            EventQueue.invokeAndWait(() -> search.setText("bo"));
            // Both Enter on Retry and a click on Retry must re-run the search. With "Code" ticked,
            // "bo" matches BOOK's code but not BRD, while "b" matches both.
            Session.pressEnter(lookup.Retry);
            assertEquals(List.of("BOOK--Book Club"), List.of(values.getItems()));
            EventQueue.invokeAndWait(() -> search.setText("b"));
            Session.click(lookup.Retry);
            assertEquals(List.of("BOOK--Book Club", "BRD--Board Member"), List.of(values.getItems()));
            Session.select(values, "BRD--Board Member");
            Session.click(lookup.OK);
            assertEquals("Board Member", screen.types.getText());
            // Offset 30 skips the blank prefix. The space after BRD shows the padded code was
            // queued, not the description shown in the field.
            assertTrue(s.queuedUtilInfo().startsWith("03N0BRD ", 30));
        }
    }

    @Test
    void addCorrespondenceSavesTheCommentAndLinks() throws Exception {
        try (Session s = utility("Add Correspondence", "2")) {
            AddCorr screen = s.prompt.addcorr;
            assertEquals(List.of("Invitation", "Thank You Letter"), items(screen.name));
            assertEquals(List.of("Accepted", "Declined"), items(screen.resp_type));
            // The % and & must survive the trip, since the server URL-decodes the comment before
            // saving it.
            screen.comment.setText("Thanks for 50% & more");
            screen.txtSentDate.setText("5/6/2024");
            Session.check(screen.Chk_LAYes);
            Session.click(screen.OK);
            assertEquals(List.of("bob|Thanks for 50% & more"), s.rows("select userid || '|' || comment from corr_comments"));
            // OK on a correspondence with the link box ticked must put the link screen into the
            // prompt.
            assertEquals(s.prompt, s.prompt.corrlink.getParent());
            Session.check(s.prompt.corrlink.Chk_LAEvent);
            Session.click(s.prompt.corrlink.OK);
            EventList events = s.prompt.eventlist;
            assertEquals(List.of("Annual Gala 2024", "Golf Outing 2024"), List.of(events.lst.getItems()));
            Session.pick(events, "Golf Outing 2024", "Add >>");
            Session.click(events.OKButton);
            String export = s.rows("select export_record from report_queue").get(0);
            // util_info starts at 161, so after its 30 blanks, 191 holds the utility code 22, the
            // link flag and the correspondence code.
            assertEquals("22Y0INVITE", export.substring(191, 201));
            // Offset 780 lies past util_info's [161,720) and the [720,780) owner and table slice.
            // It holds Y, then the chosen event code.
            assertEquals("YGOLF24", export.substring(780, 787));
        }
        try (Session s = utility("Add Correspondence", "2")) {
            Session.check(s.prompt.addcorr.Chk_LAYes);
            Session.click(s.prompt.addcorr.OK);
            Session.check(s.prompt.corrlink.Chk_LAActivity);
            Session.click(s.prompt.corrlink.OK);
            // Here the activity is typed rather than picked from the list, which gives a different
            // value at 780.
            s.prompt.eventlist.theText.setText("gala dinner");
            Session.click(s.prompt.eventlist.OKButton);
            assertEquals("Y<52>DINNER", s.rows("select export_record from report_queue").get(0).substring(780, 791));
        }
        try (Session s = new Session()) {
            // With table 920's values gone, OK on the link screen still queues the record. It
            // carries N at 780, and [255,285) stays blank while the correspondence code still
            // comes through.
            s.server.db().createStatement().execute("delete from lookup_values where table_num = 920");
            s.open("Add Correspondence", "2");
            Session.click(s.prompt.goptions.OK);
            Session.check(s.prompt.addcorr.Chk_LAYes);
            Session.click(s.prompt.addcorr.OK);
            Session.click(s.prompt.corrlink.OK);
            String export = s.rows("select export_record from report_queue").get(0);
            assertEquals("N ", export.substring(780, 782));
            assertEquals("22Y0INVITE", export.substring(191, 201));
            assertTrue(export.substring(255, 285).isBlank());
        }
    }

    @Test
    void addCorrespondenceToAnExportTable() throws Exception {
        try (Session s = utility("Add Correspondence", "8")) {
            Session.click(s.prompt.addcorr.OK);
            SaveExport screen = s.prompt.s_export;
            // Category 8 asks for an export table, and the list shows only the current user's
            // tables.
            assertEquals(List.of("bob_gifts", "bob_notes"), List.of(screen.tablenames.getItems()));
            screen.tname.setText("bob_new");
            Session.click(screen.OK);
            // A new table name is refused for this user with a status line, and nothing is queued
            // yet.
            assertEquals("A new table cannot be generated using the selected user name.", s.status());
            Session.pick(screen, "bob_notes", "Add >>");
            Session.click(screen.OK);
            String export = s.rows("select export_record from report_queue").get(0);
            assertEquals("22Y0", export.substring(191, 195));
            // [720,780) holds the owner padded to 30, then the table name.
            assertEquals(Prompt.pad_string("bob", 30) + "bob_notes", export.substring(720, 780).trim());
        }
        try (Session s = new Session().open("Add Correspondence", "8")) {
            s.prompt.goptions.users.select("system");
            Session.click(s.prompt.goptions.OK);
            // Running for another user needs that user's password on the md screen before the
            // utility screens follow.
            s.prompt.md.the_password.setText("manager");
            Session.click(s.prompt.md.OK);
            Session.click(s.prompt.addcorr.OK);
            SaveExport screen = s.prompt.s_export;
            // The user list comes from the database's users, and the selection starts at the
            // run-for user.
            assertEquals(List.of("bob", "carol", "dbo", "system"), items(screen.users));
            assertEquals("system", screen.users.getSelectedItem());
            assertEquals(List.of("sys_export"), List.of(screen.tablenames.getItems()));
            Session.choose(screen.users, "carol");
            Session.pick(screen, "carol_list", "Add >>");
            Session.click(screen.OK);
            String export = s.rows("select export_record from report_queue").get(0);
            assertEquals(Prompt.pad_string("carol", 30) + "carol_list", export.substring(720, 780).trim());
        }
        try (Session s = new Session()) {
            // dbo needs a users row with a password before it can be chosen as the run-for user.
            s.server.db().createStatement().execute("insert into users values ('dbo', 'owner1')");
            s.open("Add Correspondence", "8");
            s.prompt.goptions.users.select("dbo");
            Session.click(s.prompt.goptions.OK);
            s.prompt.md.the_password.setText("owner1");
            Session.click(s.prompt.md.OK);
            Session.click(s.prompt.addcorr.OK);
            assertEquals("dbo", s.prompt.s_export.users.getSelectedItem());
        }
    }

    @Test
    void addQuidProQuoQueuesItsOptions() throws Exception {
        try (Session s = utility("Add Quid Pro Quo", "2")) {
            AddQuid screen = s.prompt.addquid;
            assertEquals(List.of("Dinner", "Gift Item"), items(screen.types));
            // Index 1 is "Gift Item", queued as its code GIFT.
            screen.types.select(1);
            screen.value.setText("75");
            // A spelled-out date is accepted and queued as 20240601.
            screen.txtEffDate.setText("June 1, 2024");
            Session.click(screen.OK);
            assertEquals(Prompt.pad_string("", 30) + "29Y0" + Prompt.pad_string("GIFT", 30) + Prompt.pad_string("75", 30)
                    + Prompt.pad_string("20240601", 30) + Prompt.pad_string("Y", 30) + "MAIL", s.queuedUtilInfo());
        }
        try (Session s = new Session()) {
            // With both lookup tables emptied, the record keeps only the Y flag after 90 blanks
            // and has no trailing source code.
            s.server.db().createStatement().execute("delete from lookup_values where table_num in (837, 981)");
            s.open("Add Quid Pro Quo", "2");
            Session.click(s.prompt.goptions.OK);
            Session.click(s.prompt.addquid.OK);
            assertEquals(Prompt.pad_string("", 30) + "29Y0" + Prompt.pad_string("", 90) + "Y", s.queuedUtilInfo());
        }
    }

    @Test
    void summariesQueueTheChosenDefinition() throws Exception {
        try (Session s = utility("Summaries", "2")) {
            assertEquals(List.of("Annual Summary", "Campaign Summary"), items(s.prompt.summary.name));
            s.prompt.summary.name.select("Campaign Summary");
            Session.click(s.prompt.summary.OK);
            // The summary code 95 is followed by two blanks, then the chosen definition's name.
            assertEquals(Prompt.pad_string("", 30) + "95  Campaign Summary", s.queuedUtilInfo());
        }
    }

    @Test
    void writeOffNeedsValidDates() throws Exception {
        try (Session s = utility("Write-Off", "2")) {
            Writeoff screen = s.prompt.writeoff;
            screen.batch.setText("B-1001");
            // Month 13 makes the process date invalid.
            screen.txtStartDate.setText("13/1/2024");
            Session.click(screen.OK);
            assertEquals("The specified process date is invalid.", s.status());
            assertNull(s.queuedUtilInfo());
            screen.txtStartDate.setText("1/31/2024");
            screen.comment.setText("Uncollectable");
            Session.click(screen.OK);
            // The comment begins 304 characters into util_info: 30 blanks, 4 for "05N2", 150 for
            // the batch and 120 for the date.
            assertEquals(Prompt.pad_string("", 30) + "05N2" + Prompt.pad_string("B-1001", 150) + Prompt.pad_string("20240131", 120)
                    + "Uncollectable", s.queuedUtilInfo());
        }
    }

    @Test
    void screenlessUtilitiesAreQueuedWithTheirCode() throws Exception {
        // These utilities have no screen, so the options OK queues them at once.
        String[][] codes = { { "Delete Attribute", "99" }, { "Delete Correspondence", "98" },
                { "Expire Membership", "97" }, { "Years", "96" } };
        for (String[] code : codes) {
            try (Session s = utility(code[0], "2")) {
                assertEquals("The report has been successfully added to the queue.", s.outcome());
                // [161,193) is 32 characters: the 30 blanks and the 2-digit code.
                assertEquals(Prompt.pad_string("", 30) + code[1], s.rows("select export_record from report_queue")
                        .get(0).substring(161, 193));
            }
        }
    }

    @Test
    void cancelOnAUtilityScreenDeletesTheTempFile() throws Exception {
        try (Session s = utility("Add Attribute", "2")) {
            // Opening a utility already writes temp lines, which each Cancel below must delete.
            assertTrue(s.tempLines().size() > 0);
            Session.click(s.prompt.addattr.Cancel);
            assertEquals("The report has been cancelled.", s.outcome());
            assertTrue(s.tempLines().isEmpty());
        }
        try (Session s = utility("Add Correspondence", "2")) {
            Session.check(s.prompt.addcorr.Chk_LAYes);
            Session.click(s.prompt.addcorr.OK);
            Session.click(s.prompt.corrlink.Cancel);
            assertEquals("The report has been cancelled.", s.outcome());
            assertTrue(s.tempLines().isEmpty());
        }
        try (Session s = utility("Summaries", "2")) {
            Session.click(s.prompt.summary.Cancel);
            assertTrue(s.tempLines().isEmpty());
        }
        try (Session s = utility("Write-Off", "2")) {
            Session.click(s.prompt.writeoff.Cancel);
            assertTrue(s.tempLines().isEmpty());
        }
        try (Session s = utility("Add Quid Pro Quo", "2")) {
            Session.click(s.prompt.addquid.Cancel);
            assertTrue(s.tempLines().isEmpty());
            // A cancelled Add Quid Pro Quo also leaves report_queue empty.
            assertTrue(s.rows("select request_id from report_queue").isEmpty());
        }
    }
}
