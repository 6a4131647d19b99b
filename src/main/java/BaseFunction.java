/*  Functions shared by the screens. */

public class BaseFunction {
    /* The width of the standard lookup code. */
    public static final int STANDARD_CODE_LENGTH = 6;

    /* Width of the codes of a lookup table. */
    public static int LookupCodeLength(String table) {
        // Every table gets the standard width here, so NonStandardLUCodeLength is always false.
        return STANDARD_CODE_LENGTH;
    }

    /* Whether the codes of a lookup table are not of the standard width. */
    public static boolean NonStandardLUCodeLength(String table) {
        return LookupCodeLength(table) != STANDARD_CODE_LENGTH;
    }

    /* The code of the entry selected in a dropdown, from the list of codes filled beside it; blank
       when the dropdown is empty, as when its lookup failed or found no rows. */
    public static String SelectedCode(java.awt.List codes, java.awt.Choice choice) {
        // Item i of the choice must match item i of codes.
        return choice.getSelectedIndex() == -1 ? "" : codes.getItem(choice.getSelectedIndex());
    }
}
