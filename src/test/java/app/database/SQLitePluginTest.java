/*
 * Robolectric tests that drive the SQLite plugin through its JSON commands and read each answer
 * back from the script the JS bridge evaluates in the WebView. Every command is an object with an
 * rc name and a json payload. run() executes the command, idles the main looper so the posted
 * answer lands, and unwraps the "Callback(...)" script into the answer object. Each test starts
 * from a books database whose book table has an auto-filled integer key id and a title, plus a
 * one-column note table.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class SQLitePluginTest {
    private WebView webView;
    private SQLitePlugin plugin;

    @Before
    public void setUp() throws Exception {
        webView = new WebView(RuntimeEnvironment.getApplication());
        plugin = new SQLitePlugin(RuntimeEnvironment.getApplication(), new JsBridge(webView));
        // Book rows get ids 1, 2, … in insertion order, which the select, update and remove steps
        // rely on.
        run("createDataBase", "{\"name\":\"books\",\"version\":1,\"tables\":["
                + "{\"tableName\":\"book\",\"columns\":[{\"name\":\"id\",\"type\":\"INTEGER\",\"primary_key\":true,\"auto_fill\":true},"
                + "{\"name\":\"title\",\"type\":\"TEXT\",\"primary_key\":false,\"auto_fill\":false}]},"
                + "{\"tableName\":\"note\",\"columns\":[{\"name\":\"text\",\"type\":\"TEXT\",\"primary_key\":false,\"auto_fill\":false}]}]}");
    }

    /**
     * The prefix "Callback(" is 9 characters, so the answer JSON runs from index 9 up to the
     * closing parenthesis. The echoed rc must equal the one sent.
     */
    private JSONObject run(String rc, String json) throws Exception {
        plugin.execute(new JSONObject().put("rc", rc).put("json", new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertEquals("Callback(", script.substring(0, 9));
        JSONObject answer = new JSONObject(script.substring(9, script.length() - 1));
        assertEquals(rc, answer.getString("rc"));
        return answer;
    }

    /**
     * Table and title are spliced in unescaped, so they must not contain quotes.
     */
    private static String row(String table, String title) {
        return "{\"values\":{\"tableName\":\"" + table + "\",\"columns\":[{\"column\":\"title\",\"value\":\"" + title + "\"}]}}";
    }

    @Test
    public void pageWalksCreateInsertSelectCountUpdateRemove() throws Exception {
        assertEquals(true, run("insert", row("book", "Gita")).get("result"));
        assertEquals(true, run("insert", row("book", "Vedas")).get("result"));

        // The ? placeholder is bound from selectArg, so "Vedas" matches only the second insert,
        // whose id is 2.
        JSONObject selected = run("select", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"id\"},{\"column\":\"title\"}],"
                + "\"selection\":\"title = ?\",\"selectArg\":[{\"arg\":\"Vedas\"}]}}");
        JSONArray rows = selected.getJSONArray("result");
        assertEquals(1, rows.length());
        assertEquals(2, rows.getJSONObject(0).getInt("id"));
        assertEquals("Vedas", rows.getJSONObject(0).getString("title"));
        assertEquals(true, selected.get("status"));

        assertEquals(2, run("getCount", "{\"tableName\":\"book\"}").getInt("result"));

        // Renames the row with id 1. Ordering the later select by id returns that row first.
        String update = "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"title\",\"value\":\"Upanishads\"}],"
                + "\"selection\":\"id = ?\",\"selectArg\":[{\"arg\":\"1\"}]}}";
        assertEquals(true, run("update", update).get("result"));
        JSONObject after = run("select", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"title\"}],\"order\":\"id\"}}");
        assertEquals("Upanishads", after.getJSONArray("result").getJSONObject(0).getString("title"));

        // Removing id 2 leaves one of the two rows.
        assertEquals(true, run("remove", "{\"values\":{\"tableName\":\"book\",\"selection\":\"id = ?\",\"selectArg\":[{\"arg\":\"2\"}]}}").get("result"));
        assertEquals(1, run("getCount", "{\"tableName\":\"book\"}").getInt("result"));
    }

    @Test
    public void failuresAnswerFalseAndKeepTheData() throws Exception {
        // Inserting into a table that does not exist answers false instead of throwing.
        assertEquals(false, run("insert", row("missing", "Gita")).get("result"));
        // The preference written before the failing select must still be there afterwards, so a
        // failure leaves other stored data alone.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gita", 0);
        prefs.edit().putInt("a", 1).commit();
        // The misspelled column "titel" makes the select fail, and the failure shows in status
        // rather than result.
        assertEquals(false, run("select", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"titel\"}]}}").get("status"));
        assertTrue(prefs.contains("a"));
        // Update and remove without a table name both answer false.
        assertEquals(false, run("update", "{\"values\":{}}").get("result"));
        assertEquals(false, run("remove", "{\"values\":{}}").get("result"));
        // Creation fails for a table entry with no name or columns, and for a non-key column
        // marked auto_fill.
        assertEquals(false, run("createDataBase", "{\"name\":\"c\",\"version\":1,\"tables\":[{}]}").get("result"));
        assertEquals(false, run("createDataBase", "{\"name\":\"d\",\"version\":1,\"tables\":[{\"tableName\":\"x\",\"columns\":"
                + "[{\"name\":\"a\",\"type\":\"TEXT\",\"primary_key\":false,\"auto_fill\":true}]}]}").get("result"));
    }

    @Test
    public void numbersBeyondIntAreWrittenAndReadWhole() throws Exception {
        // 4102444800000 is beyond the int range, so a value cut to 32 bits would not read back
        // whole.
        run("insert", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"id\",\"value\":4102444800000}]}}");
        // The update has no selection, so it applies to every row. The final digit changing from 0
        // to 1 shows the update kept all digits.
        run("update", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"id\",\"value\":4102444800001}]}}");
        JSONObject rows = run("select", "{\"values\":{\"tableName\":\"book\",\"columns\":[{\"column\":\"id\"}]}}");
        assertEquals(4102444800001L, rows.getJSONArray("result").getJSONObject(0).getLong("id"));
    }
}
