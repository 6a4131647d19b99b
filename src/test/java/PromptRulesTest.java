/*
 * Checks the helpers that run without a Session: date parsing in MyCalendar, the padding and
 * character swapping Prompt applies to fixed-width records, and the password encoding from
 * Encrypt.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/* The rules the screens rest on that need no server. */
class PromptRulesTest {

    private final MyCalendar calendar = new MyCalendar();

    @Test
    void checkDateReadsVerboseAndNumericForms() {
        // Month-name and numeric dates both come back as yyyyMMdd; the two-digit years 21 and 24
        // land in the 2000s, and 95 lands in 1995.
        assertEquals("20210305", calendar.check_date("March 5, 2021"));
        assertEquals("20210305", calendar.check_date("mar 05, 21"));
        assertEquals("20240105", calendar.check_date("1/5/2024"));
        assertEquals("20240105", calendar.check_date("01-05-24"));
        assertEquals("20240105", calendar.check_date("01052024"));
        assertEquals("19950712", calendar.check_date("7/12/95"));
    }

    @Test
    void checkDateRefusesWhatIsNoDate() {
        // Blank input, February 30, month 13, a date with no year and an unknown month name each
        // give an empty string, while February 29 of a leap year passes.
        assertEquals("", calendar.check_date(""));
        assertEquals("", calendar.check_date("2/30/2024"));
        assertEquals("", calendar.check_date("13/01/2024"));
        assertEquals("", calendar.check_date("1/5"));
        assertEquals("", calendar.check_date("Smarch 5, 2021"));
        assertEquals("20240229", calendar.check_date("2/29/2024"));
    }

    @Test
    void padStringPadsAndCuts() {
        assertEquals("ab   ", Prompt.pad_string("ab", 5));
        assertEquals("abc", Prompt.pad_string("abcdef", 3));
        assertEquals("", Prompt.pad_string("abc", 0));
    }

    @Test
    void goTildeKeepsOffsets() {
        // Space, ampersand, hash and percent each become one other character, so the length stays
        // 9 and later columns keep their offsets.
        String sent = Prompt.go_tilde("a b&c#d%e");
        assertEquals("a~b\u00fac\u00f9d\u00f8e", sent);
        assertEquals(9, sent.length());
    }

    @Test
    void encryptedPasswordsAreLongEnoughAndTravelRaw() {
        Encrypt encrypt = new Encrypt();
        for (String password : new String[] { "", "secret1", "a b&c#d%e+=" }) {
            String sent = encrypt.It("bob", password);
            // Encrypt writes 128 bytes as 256 hex digits whatever the password, so these checks
            // hold even for an empty one.
            assertTrue(sent.length() >= 240);
            assertTrue(sent.matches("[0-9a-f]+"));
        }
        assertEquals(encrypt.It("bob", "secret1"), encrypt.It("bob", "secret1"));
        assertNotEquals(encrypt.It("bob", "secret1").substring(0, 240), encrypt.It("bob", "secret2").substring(0, 240));
        assertNotEquals(encrypt.It("bob", "secret1").substring(0, 240), encrypt.It("carol", "secret1").substring(0, 240));
    }
}
