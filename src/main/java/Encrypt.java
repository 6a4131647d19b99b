/*  Encodes a password, keyed by the user name, for sending to the server in
    place of the password. The result is 256 hexadecimal digits, so it travels
    raw in a query string or form body; the server computes the same encoding
    from the password it holds and compares the two.
*/

public class Encrypt {
    /* Number of bytes in the encoding; each is written as two hex digits. */
    private static final int LENGTH = 128;

    public Encrypt() {
    }

    public String It(String user, String password) {
        if (user == null)
            user = "";
        if (password == null)
            password = "";
        String key = user.trim().toLowerCase();
        StringBuilder out = new StringBuilder();
        // Mixing in the length makes "ab" and "abab" encode differently. Their characters repeat
        // alike, but the seeds differ.
        int state = 0x5A ^ password.length();
        for (int i = 0; i < LENGTH; i++) {
            // An empty password or key adds 0 at every step, so empty input still gives 256
            // digits.
            int p = password.length() > 0 ? password.charAt(i % password.length()) : 0;
            int k = key.length() > 0 ? key.charAt(i % key.length()) : 0;
            // The mask keeps state in 0..255, so each step writes two lowercase digits: 0xA3 gives
            // "a3".
            state = (state * 31 + (p ^ k) + i) & 0xFF;
            out.append(Character.forDigit(state >> 4, 16));
            out.append(Character.forDigit(state & 0x0F, 16));
        }
        return out.toString();
    }
}
