import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/* The report web server stand-in and the program, started as PromptViewer
   starts it, with the user's clicks on its screens. */
class Session implements AutoCloseable {
    final MillServer server;

    PromptViewer viewer;

    Prompt prompt;

    Session() throws Exception {
        server = new MillServer(0);
    }

    /* Opens the report as user bob, as a web page would. */
    Session open(String report, String category) throws Exception {
        return open("bob", report, category);
    }

    Session open(String user, String report, String category) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("User", user);
        params.put("Report", report);
        params.put("Category", category);
        params.put("Group", "");
        params.put("background", "D8E4F0");
        viewer = new PromptViewer(new URL(server.codeBase()), params);
        prompt = viewer.prompt;
        viewer.open();
        return this;
    }

    /* The prompt on the criteria row of the field. */
    Parameter prompt(String field) {
        for (Parameter p : prompt.params) {
            // The field name sits in columns [179,209) of the criteria row, after the
            // 179-character where text. A row shorter than 209 characters throws here rather than
            // being skipped.
            if (p.getParameterType() == Parameter.PROMPT && p.getCritline().substring(179, 209).trim().equals(field))
                return p;
        }
        throw new AssertionError("No prompt on " + field);
    }

    /* Ticks the prompt's "not applicable" box. */
    static void notApplicable(Parameter p) {
        check(checkbox(p, "not applicable to this report"));
    }

    /* The text of the message dialog that is showing, or null. */
    String message() {
        for (Window w : Window.getWindows()) {
            if (w instanceof PromptError && w.isShowing()) {
                PromptError e = (PromptError) w;
                // The five label lines are joined with spaces. trim only removes blanks at the
                // ends, so an empty label in the middle leaves a double space.
                return String.join(" ", e.l1.getText(), e.l2.getText(), e.l3.getText(), e.l4.getText(),
                        e.l5.getText()).trim();
            }
        }
        return null;
    }

    /* Answers the prompts of the seeded Gift Summary report. */
    void answerGiftSummary() {
        prompt("donorname").txtText.setText("Smith");
        prompt("giftamt").txtText.setText("10");
        prompt("giftamt").txtText2.setText("20");
        prompt("giftdate").txtText.setText("1/2/2024");
    }

    /* The message shown when the report ends. */
    String outcome() {
        // The cancel_report panel counts only once it has been added to the prompt. Null means the
        // report has not ended yet.
        return prompt.cancel_report.getParent() == prompt ? prompt.cancel_report.get_message() : null;
    }

    List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        ResultSet rs = server.db().createStatement().executeQuery(sql);
        while (rs.next())
            rows.add(rs.getString(1));
        return rows;
    }

    /* The lines the stand-in holds in temporary report files. */
    List<String> tempLines() throws Exception {
        return rows("select line from temp_lines order by line_no");
    }

    static Button button(Container panel, String label) {
        // Only direct children are searched, not nested containers, and the first match wins.
        for (Component c : panel.getComponents()) {
            if (c instanceof Button && ((Button) c).getLabel().equals(label))
                return (Button) c;
        }
        throw new AssertionError("No button " + label);
    }

    static Checkbox checkbox(Container panel, String label) {
        for (Component c : panel.getComponents()) {
            if (c instanceof Checkbox && ((Checkbox) c).getLabel().equals(label))
                return (Checkbox) c;
        }
        throw new AssertionError("No checkbox " + label);
    }

    /* The list on the panel that shows the item. */
    static java.awt.List listWith(Container panel, String item) {
        for (Component c : panel.getComponents()) {
            if (c instanceof java.awt.List && Arrays.asList(((java.awt.List) c).getItems()).contains(item))
                return (java.awt.List) c;
        }
        throw new AssertionError("No list with " + item);
    }

    /* Selects the item in its list, as a click on it does. */
    static void select(java.awt.List list, String item) {
        // A programmatic select fires no ItemEvent in AWT, so the event is dispatched by hand to
        // run the list's listeners.
        list.select(Arrays.asList(list.getItems()).indexOf(item));
        list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    /* Selects the item in its list and clicks the button beside it. */
    static void pick(Container panel, String item, String label) {
        select(listWith(panel, item), item);
        click(button(panel, label));
    }

    /* Clicks a button that opens a modal dialog of the type; returns the dialog once it shows. */
    static <T extends Dialog> T clickToOpen(Button button, Class<T> type) throws Exception {
        // The click runs on its own thread because showing a modal dialog blocks that thread until
        // the dialog closes. The loop polls 200 times at 50 ms, so it gives up after about 10
        // seconds.
        new Thread(() -> click(button)).start();
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only a showing dialog matches, so a hidden or disposed one of the same type is
                // passed over.
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getName() + " opened");
    }

    /* The queued request's util_info, the Export record's [161,720). */
    String queuedUtilInfo() throws Exception {
        List<String> export = rows("select export_record from report_queue");
        // The range [161,720) holds 559 characters, and stripTrailing drops their padding. The
        // result is null unless exactly one request is queued.
        return export.size() == 1 ? export.get(0).substring(161, 720).stripTrailing() : null;
    }

    String status() {
        return viewer.status.getText();
    }

    static void click(Button button) {
        // dispatchEvent runs the listeners on the calling thread before it returns, so a test can
        // assert right after the click.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void pressEnter(Component c) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    }

    static void check(Checkbox box) {
        // setState alone fires no ItemEvent, so the event is dispatched to run the listeners.
        box.setState(true);
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
    }

    static void choose(Choice choice, String item) {
        choice.select(item);
        choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    /* Clicks a button that answers with a modal message box; returns the status line then, and closes the box. */
    String clickAndCloseMessage(Button button) throws Exception {
        JDialog box = clickToOpen(button, JDialog.class);
        // The status is read while the box is still up, so it is the line shown with the message.
        String shown = status();
        box.dispose();
        return shown;
    }

    public void close() throws Exception {
        // viewer is null when open never ran, for example when a test fails while seeding the
        // database first.
        if (viewer != null)
            viewer.dispose();
        server.stop();
    }
}
