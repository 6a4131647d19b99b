import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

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
        Map<String, String> params = new HashMap<String, String>();
        params.put("User", "bob");
        params.put("Report", report);
        params.put("Category", category);
        params.put("Group", "");
        params.put("background", "D8E4F0");
        viewer = new PromptViewer(new URL(server.codeBase()), params);
        prompt = viewer.prompt;
        viewer.open();
        return this;
    }

    String status() {
        return viewer.status.getText();
    }

    static void click(Button button) {
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void check(Checkbox box) {
        box.setState(true);
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
    }

    static void choose(Choice choice, String item) {
        choice.select(item);
        choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    /* Clicks a button that answers with a modal message box; returns the status line then, and closes the box. */
    String clickAndCloseMessage(Button button) throws Exception {
        Thread click = new Thread(() -> click(button));
        click.start();
        for (int i = 0; i < 200 && click.isAlive(); i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                    String shown = status();
                    w.dispose();
                    click.join(5000);
                    return shown;
                }
            }
            Thread.sleep(50);
        }
        click.join(5000);
        return null;
    }

    public void close() throws Exception {
        if (viewer != null)
            viewer.dispose();
        server.stop();
    }
}
