import java.awt.List;

/*  The list used on the screens. */

public class CustomList extends List {
    private static final long serialVersionUID = 8471216650227394113L;

    public CustomList(int rows, boolean multipleMode) {
        // rows is the visible row count; multipleMode allows several selections.
        super(rows, multipleMode);
    }
}
