import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.ScrollPane;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*  This class does the applet host's part for Prompt: it gives the applet its
    code base and parameters and shows it in a window with a status line.
    Usage: PromptViewer <code base URL> [name=value ...]
*/

public class PromptViewer extends Frame implements AppletStub, AppletContext {
    private static final long serialVersionUID = 6260497208264883211L;

    public Prompt prompt = new Prompt();

    public Label status = new Label(" ");

    private URL codeBase;

    private Map<String, String> params;

    public PromptViewer(URL codeBase, Map<String, String> params) {
        super("Prompt");
        this.codeBase = codeBase;
        this.params = params;
        // The stub must be set before init(), because getParameter and getCodeBase go through it.
        prompt.setStub(this);
        /* Screens are laid out as far down as y = 2525; a prompts screen can run longer. */
        prompt.setPreferredSize(new Dimension(640, 5000));
        // The scroll pane lets the 5000-pixel applet scroll inside the 800-pixel window.
        ScrollPane pane = new ScrollPane();
        pane.add(prompt);
        add(pane, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        setSize(680, 800);
    }

    /* Starts the applet and shows the window, as an applet host does: init() builds the screen before it shows. */
    public void open() {
        prompt.init();
        setVisible(true);
        prompt.start();
    }

    public boolean handleEvent(Event evt) {
        // Closing the window stops and then destroys the applet, in the order an applet host uses,
        // before the process exits.
        if (evt.id == Event.WINDOW_DESTROY) {
            prompt.stop();
            prompt.destroy();
            dispose();
            System.exit(0);
        }
        return super.handleEvent(evt);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Parameters start at index 1 because args[0] is the code base. An argument with no '=',
        // or with '=' first, is skipped.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        // With no arguments, args[0] throws before any window opens.
        new PromptViewer(new URL(args[0]), params).open();
    }

    /* AppletStub */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        // There is no page, so the document base is the code base.
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        // A parameter not given on the command line comes back null.
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * The window keeps the size set in the constructor; resize requests do nothing.
     */
    public void appletResize(int width, int height) {
    }

    /* AppletContext */
    public AudioClip getAudioClip(URL url) {
        // Audio is not offered, so callers always get null.
        return null;
    }

    public Image getImage(URL url) {
        return getToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        // This host only ever holds the one applet.
        return Collections.enumeration(Collections.<Applet>singletonList(prompt));
    }

    /**
     * Documents are never shown; both forms do nothing.
     */
    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    /**
     * Applet status text goes to the label under the applet.
     */
    public void showStatus(String status) {
        this.status.setText(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyIterator();
    }
}
