import java.awt.Choice;

/*  The choice used on the screens. */

public class CustomChoice extends Choice {
    private static final long serialVersionUID = -2186297785021460935L;

    public CustomChoice() {
        // Adds nothing to Choice; it behaves exactly as Choice.
        super();
    }
}
