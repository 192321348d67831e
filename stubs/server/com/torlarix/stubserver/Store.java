// Part of the stand-in back-end (see ErpServer): its tables, loaded from seed.txt and changed by uploads and tests.
package com.torlarix.stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's tables, loaded from the seed file. Seed format (UTF-8):
 * <pre>
 * # comment
 * [TABLE]
 * *key1	*key2	column3	...      (tab-separated header; a leading * marks a key column)
 * value1	value2	value3	...      (one row per line, tab-separated)
 * </pre>
 * A value {today-N} becomes the epoch seconds of noon N days before today, {time-N} the text
 * yyyy-MM-dd HH:mm:ss of that moment and {date-N} its yyyy-MM-dd. Rows are kept in file order. A row put later replaces the
 * row with the same key values (or is appended) and, in a table with a lastchanged column, gets
 * the next change number unless it brings its own.
 */
final class Store {

    static final class Table {
        final String name;
        final List<String> columns = new ArrayList<String>();
        final List<String> keys = new ArrayList<String>();
        final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

        Table(String name) {
            this.name = name;
        }
    }

    private static final Pattern MACRO = Pattern.compile("\\{(today|time|date)(?:-(\\d+))?\\}");

    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private long version;

    static Store load(File file) throws IOException {
        Store store = new Store();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            Table table = null;
            boolean header = false;
            int lineNo = 0;
            for (String line; (line = in.readLine()) != null; ) {
                lineNo++;
                if (lineNo == 1 && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.trim().endsWith("]")) {
                    String name = line.trim();
                    table = new Table(name.substring(1, name.length() - 1).trim().toUpperCase(Locale.ROOT));
                    store.tables.put(table.name, table);
                    header = true;
                    continue;
                }
                if (table == null) {
                    throw new IOException(file + ":" + lineNo + ": row outside a [TABLE] section");
                }
                String[] cells = line.split("\t", -1);
                if (header) {
                    for (String cell : cells) {
                        String column = cell.trim();
                        if (column.startsWith("*")) {
                            column = column.substring(1);
                            table.keys.add(column);
                        }
                        table.columns.add(column);
                    }
                    header = false;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < table.columns.size(); i++) {
                    row.put(table.columns.get(i), i < cells.length ? expand(cells[i].trim()) : "");
                }
                table.rows.add(row);
                store.note(row.get("lastchanged"));
            }
        } finally {
            in.close();
        }
        return store;
    }

    private static String expand(String value) {
        Matcher m = MACRO.matcher(value);
        if (!m.find()) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        do {
            int days = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, -days);
            String text = m.group(1).equals("today") ? String.valueOf(c.getTimeInMillis() / 1000)
                    : new SimpleDateFormat(m.group(1).equals("time") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ROOT)
                    .format(c.getTime());
            m.appendReplacement(sb, text);
        } while (m.find());
        m.appendTail(sb);
        return sb.toString();
    }

    private void note(String lastchanged) {
        Long n = number(lastchanged);
        if (n != null && n > version) {
            version = n;
        }
    }

    /** The integer value of a text, or null when it is not an integer. */
    static Long number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Table table(String name) {
        Table table = tables.get(name.toUpperCase(Locale.ROOT));
        if (table == null) {
            throw new IllegalArgumentException("no table " + name);
        }
        return table;
    }

    /** The live rows of a table (callers hold the server lock and do not change them). */
    List<Map<String, String>> rows(String name) {
        return table(name).rows;
    }

    /** Copies of the rows of a table. */
    List<Map<String, String>> copy(String name) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(name).rows) {
            list.add(new LinkedHashMap<String, String>(row));
        }
        return list;
    }

    /** The first row whose column equals the value (ignoring case when asked), or null. */
    Map<String, String> find(String name, String column, String value, boolean ignoreCase) {
        if (value == null) {
            return null;
        }
        for (Map<String, String> row : table(name).rows) {
            String v = row.get(column);
            if (ignoreCase ? value.equalsIgnoreCase(v) : value.equals(v)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Replaces the row with the same key values or appends it. Returns the row's lastchanged
     * (null for a table without one).
     */
    String put(String name, Map<String, String> values) {
        Table table = table(name);
        Map<String, String> existing = null;
        if (!table.keys.isEmpty()) {
            for (Map<String, String> row : table.rows) {
                boolean same = true;
                for (String key : table.keys) {
                    String v = values.get(key);
                    if (v == null || !v.equals(row.get(key))) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    existing = row;
                    break;
                }
            }
        }
        Map<String, String> row = existing;
        if (row == null) {
            row = new LinkedHashMap<String, String>();
            for (String column : table.columns) {
                row.put(column, "");
            }
            table.rows.add(row);
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!table.columns.contains(e.getKey())) {
                table.columns.add(e.getKey());
                for (Map<String, String> other : table.rows) {
                    if (!other.containsKey(e.getKey())) {
                        other.put(e.getKey(), "");
                    }
                }
            }
            row.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        if (table.columns.contains("lastchanged")) {
            String given = values.get("lastchanged");
            if (given == null || given.isEmpty()) {
                row.put("lastchanged", String.valueOf(nextVersion()));
            } else {
                note(given);
            }
            return row.get("lastchanged");
        }
        return null;
    }

    /** A change number above every one given out so far, and at least the current epoch second. */
    private long nextVersion() {
        version = Math.max(version + 1, System.currentTimeMillis() / 1000);
        return version;
    }

    String setting(String name) {
        Map<String, String> row = find("SETTINGS", "name", name, false);
        return row == null ? "" : row.get("value");
    }

    int intSetting(String name, int fallback) {
        Long n = number(setting(name));
        return n == null ? fallback : n.intValue();
    }
}
