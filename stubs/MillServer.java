/*
 * Each connection is served on its own daemon thread. The path is normalised and the arguments
 * come from the query or the POST body. Then, holding the connection's lock, the dll and function
 * form one switch key whose handler appends reply lines from the database. SQL errors become an
 * Error: line, while an unknown function is answered with 404.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/*  A stand-in for the report web server. It answers the calls that the Prompt
    applet makes to the server's scripts (vrisapi.dll, millsys.dll, ...) on
    127.0.0.1, computing every answer from an in-memory H2 database that is
    created at start from mill-schema.sql and mill-seed.sql.

    The applet sends its values raw, with characters such as | ^ \ { < and a
    bare % in the request line; the JDK's com.sun.net.httpserver refuses such a
    request line with 400, so this stand-in reads the requests itself.

    Usage: MillServer [port]   (default 8080)
*/

public class MillServer {
    private static final AtomicInteger databases = new AtomicInteger();

    private final ServerSocket socket;

    private final Connection db;

    public MillServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:mill" + databases.incrementAndGet()
                + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        runScript("/mill-schema.sql");
        runScript("/mill-seed.sql");
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "MillServer");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        MillServer server = new MillServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Report web server stand-in at " + server.codeBase());
        Thread.currentThread().join();
    }

    /* The code base to give the applet. */
    public String codeBase() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/mill/web/";
    }

    public Connection db() {
        return db;
    }

    public void stop() throws Exception {
        socket.close();
        db.createStatement().execute("shutdown");
    }

    private void runScript(String name) throws IOException, SQLException {
        try (InputStream in = MillServer.class.getResourceAsStream(name)) {
            String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String sql : script.split(";\\s*\\n")) {
                if (sql.replaceAll("(?m)^--.*$", "").trim().length() > 0)
                    db.createStatement().execute(sql);
            }
        }
    }

    /* ---- HTTP ---- */

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "MillServer request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:"))
                    length = Integer.parseInt(header.substring(15).trim());
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            int status = 200;
            String answer;
            try {
                answer = answer(request[0], request[1], body);
            } catch (IllegalArgumentException e) {
                status = 404;
                answer = e.getMessage() + "\n";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found")
                    + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r')
                line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /* Resolves the path, and dispatches on the dll and the function name before the second '?'. */
    String answer(String method, String target, String body) {
        int q = target.indexOf('?');
        String query = q < 0 ? "" : target.substring(q + 1);
        List<String> path = new ArrayList<String>();
        for (String part : (q < 0 ? target : target.substring(0, q)).split("/")) {
            if (part.equals(".."))
                path.remove(path.size() - 1);
            else if (part.length() > 0 && !part.equals("."))
                path.add(part);
        }
        String dll = String.join("/", path);
        int f = query.indexOf('?');
        String function = f < 0 ? query : query.substring(0, f);
        String pairs = method.equals("POST") ? body.trim() : (f < 0 ? "" : query.substring(f + 1));
        Map<String, String> args = new HashMap<String, String>();
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        if (pairs.contains("ParamString="))
            args.put("ParamString", pairs.substring(pairs.indexOf("ParamString=") + 12));
        List<String> lines = new ArrayList<String>();
        synchronized (db) {
            try {
                call(dll + "?" + function, args, lines);
            } catch (SQLException e) {
                lines.add("Error: " + e.getMessage().replace('\n', ' '));
            }
        }
        StringBuilder out = new StringBuilder();
        for (String line : lines)
            out.append(line).append('\n');
        return out.toString();
    }

    /* ---- The server's functions ---- */

    private void call(String function, Map<String, String> a, List<String> out) throws SQLException {
        switch (function) {
            case "scripts/mill/millsys.dll?GetServerDBType":
                out.addAll(column("select db_type from system_info"));
                break;
            case "scripts/mill/vrisapi.dll?GetReportInfo":
                getReportInfo(fromTilde(a.get("Report_Name")), a.get("Category"), a.get("Type"), out);
                break;
            case "scripts/mill/vrisapi.dll?ReadRpt":
                readRpt(a.get("Rpt_Table"), a.get("Owner"), out);
                break;
            case "scripts/mill/vrisapi.dll?GetReportOptions":
                getReportOptions(a.get("Username"), out);
                break;
            case "scripts/mill/vrisapi.dll?GetReportPath":
                for (String path : column("select export_path from system_info"))
                    out.add(pad(a.get("theUser"), 240) + path);
                break;
            case "scripts/mill/vrisapi.dll?GetReportFiles":
                getReportFiles(a.get("Path").replace('~', ' '), out);
                break;
            case "scripts/mill/vrisapi.dll?ReadUserList":
                out.addAll(column("select userid from users order by userid"));
                break;
            case "scripts/mill/vrisapi.dll?GetServers":
                for (String[] r : rows("select queue_name, server_name, temp_path, work_db, report_db,"
                        + " mreports, no_preview from queues order by queue_name"))
                    out.add(pad(r[0], 30) + pad(r[1], 30) + pad(r[2], 128) + pad(r[3], 30)
                            + pad(r[4], 30) + pad(r[5], 30) + r[6]);
                break;
            case "scripts/mill/vrisapi.dll?GetPrinters":
                for (String[] r : rows("select queue_name, alias, printer_name, driver, path"
                        + " from printers order by queue_name, alias"))
                    out.add(pad(r[0], 30) + pad(r[1], 30) + pad(r[2], 90) + pad(r[3], 256) + pad(r[4], 256));
                break;
            case "scripts/mill/vrisapi.dll?ConfirmPassword":
                out.add(confirmPassword(a.get("RunForUser"), a.get("Password")));
                break;
            case "scripts/mill/millsys.dll?CallExecuteStatementTab":
                executeStatement(a.get("ParamString"), out);
                break;
            case "scripts/mill/millsys.dll?GetCrystalData":
                getCrystalData(fromTilde(a.get("Report")), a.get("Path").replace('~', ' '), out);
                break;
            case "scripts/mill/millevt.dll?GetLookupNumber":
                out.addAll(column("select table_num from lookup_fields where field_name = ? union"
                        + " select table_num from lookup_tables where table_name = ?",
                        a.get("FieldName"), a.get("FieldName")));
                break;
            case "scripts/mill/vrisapi.dll?GetTable":
                getTable(a.get("Lookup"), "Y".equals(a.get("CodeSort")), out);
                break;
            case "scripts/mill/vrisapi.dll?GetActivities":
                for (String[] r : rows("select actvcode, actvname from activities where evntcode = ? or ? = '-x-x-'"
                        + " order by actvcode", a.get("pstrEventCode"), a.get("pstrEventCode")))
                    out.add(pad(r[0], 110) + r[1]);
                break;
            case "scripts/mill/millsys.dll?GetTLookup":
                getTLookup(a.get("gtlTable"), a.get("gtlSearch"), a.get("gtlArg"), out);
                break;
            case "scripts/mill/vrisapi.dll?ReadParameters":
                for (String[] r : rows("select name, param_value, prompt_text, lookup_table, kind, use_value"
                        + " from stored_params order by name"))
                    out.add(pad(r[0], 45) + pad(r[1], 50) + " " + pad(r[2], 120) + pad(r[3], 30) + pad(r[4], 1)
                            + pad(r[5], 1));
                break;
            case "scripts/mill/vrisapi.dll?GetExistingTables":
                out.addAll(column("select table_name from work_tables where database_name = ? and owner = ?"
                        + " and (? = '' or table_name = ?) order by table_name", fromTilde(a.get("Database")),
                        a.get("CompName"), a.getOrDefault("TableName", ""), a.get("TableName")));
                break;
            case "scripts/mill/vrisapi.dll?IsWorkfileFormat":
                for (String layout : column("select workfile from work_tables where database_name = ?"
                        + " and owner = ? and table_name = ?", fromTilde(a.get("Database")), a.get("CompName"),
                        a.get("TableName")))
                    out.add("Y".equals(layout) ? "TRUE" : "FALSE");
                if (out.isEmpty())
                    out.add("Error: The table " + a.get("TableName") + " does not exist.");
                break;
            case "scripts/mill/vrisapi.dll?GetTempName":
                out.add(a.get("Pathname") + "\\" + a.get("ReportName")
                        + column("select next value for temp_names").get(0) + ".jsi");
                break;
            case "scripts/mill/vrisapi.dll?WriteTempFile":
                update("insert into temp_lines (temp_name, line) values (?, ?)", a.get("Fname"),
                        fromTilde(a.get("Line")));
                out.add("Line written.");
                break;
            case "scripts/mill/vrisapi.dll?DeleteTempFile":
                out.add(update("delete from temp_lines where temp_name = ?", a.get("TempFilename"))
                        + " lines deleted.");
                break;
            case "scripts/mill/vrisapi.dll?AddToQueue":
                out.add(addToQueue(a));
                break;
            case "scripts/mill/windata.dll?WinLookup":
            case "scripts/mill/millmoon.dll?JavaLookup":
                for (String[] r : rows("select code, lookup_value from lookup_values where table_num = ?"
                        + " order by lookup_value", a.get("TableNum")))
                    out.add(pad(r[0], 6) + pad(r[1], 30));
                break;
            case "scripts/mill/vrisapi.dll?GetVBTable":
                if (column("select table_name from search_tables where table_name = ?", a.get("Lookup")).isEmpty())
                    out.add("Error: The lookup table " + a.get("Lookup") + " is not known.");
                else
                    for (String[] r : rows("select table_val, table_code from " + a.get("Lookup") + " where "
                            + fromTilde(a.get("Where"))))
                        out.add(pad(r[0], 65) + pad(r[1], 6));
                break;
            case "scripts/mill/vrisapi.dll?GetMemoryDefs":
                out.addAll(column("select name from memory_defs order by name"));
                break;
            case "scripts/mill/vrisapi.dll?GetUsers":
                out.addAll(column("select userid from database_users where database_name = ? order by userid",
                        a.get("Database")));
                break;
            case "scripts/mill/vrisapi.dll?CreateCorrComm":
                update("insert into corr_comments (userid, comment) values (?, ?)",
                        URLDecoder.decode(a.get("User"), StandardCharsets.UTF_8),
                        URLDecoder.decode(a.get("comment"), StandardCharsets.UTF_8));
                out.add("Success: the correspondence comment has been saved.");
                break;
            default:
                throw new IllegalArgumentException("No such function: " + function);
        }
    }

    private void getReportInfo(String report, String category, String type, List<String> out)
            throws SQLException {
        List<String[]> found = rows("select report_table, report_category, report_owner"
                + " from millreports.report_descripts where report_name = ? and category_code = ?"
                + " and report_type = ?", report, category, type);
        if (found.isEmpty())
            out.add("Error: The report " + report + " was not found in category " + category + ".");
        for (String[] r : found)
            out.add(pad(r[0], 30) + pad(r[1], 20) + r[2]);
    }

    /* Builds the report definition rows (layout in server-calls.md, section 3). */
    private void readRpt(String table, String owner, List<String> out) throws SQLException {
        List<String[]> head = rows("select directory, report_kind, title, decrypt, save_replies,"
                + " default_queue, default_printer, no_html, no_export, no_printer, no_preview,"
                + " default_dest, export_type, no_pdf, export_only, formatter_file from report_headers"
                + " where report_table = ? and report_owner = ?", table, owner);
        if (head.isEmpty()) {
            out.add("Error: The report table " + table + " of " + owner + " was not found.");
            return;
        }
        String[] h = head.get(0);
        String row0 = pad("", 34) + pad(h[0], 76) + pad(h[1], 1) + pad("", 70) + pad(h[2], 60)
                + pad("", 193) + pad(h[3], 1) + pad(h[4], 1);
        if (h[5].length() + h[6].length() > 0)
            row0 = row0 + pad(h[5], 30) + pad(h[6], 30);
        out.add(row0);
        String flags = "";
        for (int i = 7; i < 15; i++)
            flags = flags + pad(h[i], 1);
        out.add(pad("", 81) + flags + pad("", 123) + pad(h[15], 255));
        out.add(pad("", 400));
        String[] slots = { pad("", 400), pad("", 400), pad("", 400), pad("", 400), pad("", 400) };
        for (String[] s : rows("select slot, name, stored, prompted, slot_value from report_slots"
                + " where report_table = ? and report_owner = ?", table, owner)) {
            int slot = Integer.parseInt(s[0]) - 1;
            String row = slots[slot / 4];
            int at = (slot % 4) * 100;
            slots[slot / 4] = row.substring(0, at) + pad(s[1], 45) + pad(s[2], 1) + pad(s[3], 1)
                    + pad("", 3) + pad(s[4], 50) + row.substring(at + 100);
        }
        for (String row : slots)
            out.add(row);
        String crystal = "{crystal}";
        for (String[] c : rows("select name, crystal_value from report_crystal where report_table = ?"
                + " and report_owner = ? order by name", table, owner))
            crystal = crystal + "{" + c[0] + "}{" + c[1] + "}";
        for (int i = 0; i < 4; i++)
            out.add(pad(i == 0 ? crystal : "{crystal}", 1250));
        for (String[] c : rows("select where_text, field, date_field, operator, lookup_table, value1,"
                + " code1, value2, code2, marker, calendar, display, prompt1, prompt2, widget"
                + " from report_criteria where report_table = ? and report_owner = ? order by seq",
                table, owner))
            out.add(pad(c[0], 179) + pad(c[1], 30) + pad("", 3) + pad(c[2], 1) + pad(c[3], 2)
                    + pad(c[4], 30) + pad(c[5], 50) + pad(c[6], 6) + pad(c[7], 50) + pad(c[8], 6)
                    + pad(c[9], 1) + " " + pad(c[10], 1) + pad(c[11], 1) + pad("", 64) + pad(c[12], 45)
                    + pad("", 6) + pad(c[13], 100) + pad(c[14], 1));
    }

    private void getReportOptions(String user, List<String> out) throws SQLException {
        List<String[]> found = rows("select destination, print_criteria, save_worktable, format_names,"
                + " export_path from millreports.report_options where upper(userid) = upper(?)", user);
        if (found.isEmpty())
            out.add("Error: No report options are set for " + user + ".");
        for (String[] r : found)
            out.add(pad("", 31) + pad(r[0], 1) + pad(r[1], 1) + pad(r[2], 1) + pad("", 2) + pad(r[3], 1)
                    + pad("", 215) + pad(r[4], 128));
    }

    /* The formatter files of a directory that match a pattern such as *.RPT. */
    private void getReportFiles(String path, List<String> out) throws SQLException {
        int slash = path.lastIndexOf('\\');
        String pattern = path.substring(slash + 1).toUpperCase().replace(".", "\\.").replace("*", ".*")
                .replace("?", ".");
        for (String file : column("select file_name from formatter_files where upper(directory) = upper(?)"
                + " order by file_name", path.substring(0, Math.max(slash, 0)))) {
            if (file.toUpperCase().matches(pattern))
                out.add(file);
        }
    }

    private String confirmPassword(String user, String sent) throws SQLException {
        List<String> stored = column("select password from users where userid = ?", user);
        if (stored.isEmpty())
            return "Error: The user " + user + " is not known.";
        if (!new Encrypt().It(user, stored.get(0)).substring(0, 240).equals(sent))
            return "Error: The password entered for " + user + " is not correct.";
        return "Password confirmed.";
    }

    /* Runs the applet's own SQL; each row is its columns, each followed by a TAB. */
    private void executeStatement(String encoded, List<String> out) {
        String sql = encoded.replace('~', ' ').replace('|', '&').replace('^', '#').replace("%25", "%")
                .replaceAll("(?i)\\bmillreports\\.\\.", "millreports.");
        try (Statement st = db.createStatement()) {
            if (!st.execute(sql))
                return;
            ResultSet rs = st.getResultSet();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder line = new StringBuilder();
                for (int i = 1; i <= n; i++)
                    line.append(rs.getString(i) == null ? "" : rs.getString(i)).append('\t');
                out.add(line.toString());
            }
        } catch (SQLException e) {
            out.add("Error: " + e.getMessage().replace('\n', ' '));
        }
    }

    /* The formatter parameters of a file: a {?NAME} line, then its defaults line. */
    private void getCrystalData(String report, String path, List<String> out) throws SQLException {
        for (String[] p : rows("select param_name, value_type, prompt_text from formatter_params"
                + " where upper(file_name) = upper(?) and upper(directory) = upper(?) order by seq",
                report, path)) {
            out.add("{?" + p[0] + "}\t" + p[1] + "\t" + p[2]);
            String defaults = "defxxx";
            for (String d : column("select default_value from formatter_defaults where upper(file_name)"
                    + " = upper(?) and param_name = ? order by seq", report, p[0]))
                defaults = defaults + d + "\t";
            out.add(defaults);
        }
    }

    private void getTable(String lookup, boolean codeSort, List<String> out) throws SQLException {
        String order = codeSort ? "2" : "1";
        if (lookup.equals("activity_list")) {
            for (String[] r : rows("select actvname, actvcode from activities order by " + order))
                out.add(r[0] + "\t" + r[1]);
            return;
        }
        List<String[]> found;
        if (lookup.equals("event_list"))
            found = rows("select evntname, evntcode from event order by " + order);
        else if (lookup.equals("table_groups"))
            found = rows("select group_name, group_code from table_groups order by " + order);
        else
            found = rows("select v.lookup_value, v.code from lookup_values v join lookup_tables t"
                    + " on t.table_num = v.table_num where t.table_name = ? order by " + order, lookup);
        for (String[] r : found)
            out.add(pad(r[0], 50) + pad(r[1], 10));
    }

    /* Searches a lookup table by a column: '=' exact, '}' by prefix. */
    private void getTLookup(String table, String search, String arg, List<String> out) throws SQLException {
        List<String[]> found = rows("select table_name, value_column, code_column, extra_column"
                + " from search_tables where table_num = ?", table);
        if (found.isEmpty()) {
            out.add("Error: The search table " + table + " is not known.");
            return;
        }
        String[] t = found.get(0);
        String column = arg.substring(0, arg.length() - 1);
        if (!column.equals(t[1]) && !column.equals(t[2]) && !column.equals(t[3])) {
            out.add("Error: The table " + t[0] + " has no column " + column + ".");
            return;
        }
        String text = search.replace("%26", "&").replace("%3C", "<").replace("%3E", ">").replace("%23", "#")
                .replace('}', '%').replace('~', ' ');
        /* The text is the body of an SQL string literal, as the server puts it in its query. */
        if (text.replace("''", "").contains("'")) {
            out.add("Error: Unclosed quotation mark after the character string '" + text + "%'.");
            return;
        }
        text = text.replace("''", "'");
        String where = arg.endsWith("=") ? "upper(" + column + ") = upper(?)"
                : "upper(" + column + ") like upper(?)";
        String extra = t[3].length() > 0 ? t[3] : "''";
        for (String[] r : rows("select " + t[1] + ", " + t[2] + ", " + extra + " from " + t[0] + " where "
                + where + " order by " + t[1], arg.endsWith("=") ? text : text + "%")) {
            if (t[1].equals(t[2]))
                out.add(r[0] + "<");
            else
                out.add(r[0] + "<" + r[1] + (t[3].length() > 0 ? "<" + r[2] : ""));
        }
    }

    /* Takes a request into the queue, or refuses it with an Error: line. */
    private String addToQueue(Map<String, String> a) throws SQLException {
        String options = fromTilde(a.get("Options"));
        String queue = options.substring(198, 228).trim();
        if (column("select queue_name from queues where server_name = ? or mreports = ?", queue, queue).isEmpty())
            return "Error: The queue " + queue + " is not available.";
        if (!a.get("RunFor").equals(a.get("User"))) {
            String confirmed = confirmPassword(a.get("RunFor"), a.get("Password"));
            if (confirmed.startsWith("Error:"))
                return confirmed;
        }
        update("insert into report_queue (temp_name, report_name, user_id, run_for, queue_name, options,"
                + " export_record, driver) values (?, ?, ?, ?, ?, ?, ?, ?)", a.get("Tempname"),
                options.substring(0, 60).trim(), a.get("User"), a.get("RunFor"), queue, options,
                fromTilde(a.get("Export")), fromTilde(a.get("Driver")));
        return "The report has been queued as request "
                + column("select max(request_id) from report_queue").get(0) + ".";
    }

    /* ---- Helpers ---- */

    static String pad(String s, int n) {
        if (s == null)
            s = "";
        return s.length() >= n ? s.substring(0, n) : s + " ".repeat(n - s.length());
    }

    /* Undoes the applet's go_tilde. */
    static String fromTilde(String s) {
        return s.replace('~', ' ').replace('\u00fa', '&').replace('\u00f9', '#').replace('\u00f8', '%');
    }

    List<String[]> rows(String sql, String... values) throws SQLException {
        List<String[]> result = new ArrayList<String[]>();
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                st.setString(i + 1, values[i]);
            ResultSet rs = st.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                result.add(row);
            }
        }
        return result;
    }

    int update(String sql, String... values) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                st.setString(i + 1, values[i]);
            return st.executeUpdate();
        }
    }

    List<String> column(String sql, String... values) throws SQLException {
        List<String> result = new ArrayList<String>();
        for (String[] row : rows(sql, values))
            result.add(row[0]);
        return result;
    }
}
