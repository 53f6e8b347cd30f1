/*
 * Serves database requests that arrive as JSON from a JavaScript bridge. execute picks an
 * operation by the rc field and passes the nested json object to createDatabase, insert, select,
 * count, update or remove. Each operation opens its own DatabaseOpenHelper, works on a writable
 * database and answers with a "Callback" message that carries a result and the same rc. The static
 * name and version and the statements list are shared with the helper, so createDatabase must run
 * first in a process to set them; until then the declared defaults apply. Each call runs on the
 * calling thread and returns only after its reply has been sent.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsBridge;

public final class SQLitePlugin {
    /**
     * Static so that DatabaseOpenHelper can read them without a plugin reference; createDatabase
     * overwrites both from the request, and every later helper in the process uses the new values.
     */
    public static int dbVersion = 1;
    public static String dbName = "gita";
    public final Context context;
    public final JsBridge callbackContext;
    /**
     * Filled with CREATE TABLE text by createDatabase and run by the helper's onCreate or
     * onUpgrade. It is cleared only at the start of createDatabase, so any other operation that
     * causes creation or upgrade runs whatever the last call left.
     */
    public final ArrayList<String> statements = new ArrayList<String>();

    public SQLitePlugin(Context context, JsBridge callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
    }

    // Removes the preferences, the database and the files in the app's directories
    public static void clearAllData(Context context) {
        // Uses the literal "gita" for both the preferences and the database rather than dbName, so
        // a database created under another name stays on disk.
        context.getSharedPreferences("gita", Context.MODE_PRIVATE).edit().clear().apply();
        context.deleteDatabase("gita");
        File cacheDir = context.getFilesDir();
        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, so
        // nested content stays.
        if (cacheDir != null && cacheDir.isDirectory()) {
                for (File file : cacheDir.listFiles()) {
                    file.delete();
                }
        }
        File cacheDir1 = context.getCacheDir();
        if (cacheDir1 != null && cacheDir1.isDirectory()) {
                File[] listFiles = cacheDir1.listFiles();
                for (File file2 : listFiles) {
                    file2.delete();
                }
        }
        // getExternalFilesDir returns null when external storage is unavailable, which the null
        // check covers.
        File externalCacheDir = context.getExternalFilesDir(null);
        if (externalCacheDir != null && externalCacheDir.isDirectory()) {
                File[] fileArr = externalCacheDir.listFiles();
                for (File file3 : fileArr) {
                    file3.delete();
                }
        }
        File dataDir = new File(context.getFilesDir(), "YOUR_SPECIFIC_DIRECTORY_NAME");
        if (dataDir.isDirectory()) {
                File[] fileArr = dataDir.listFiles();
                for (File f : fileArr) {
                    f.delete();
                }
        }
    }

    /**
     * Answers with the number of rows in the named table by counting a cursor over all its rows. A
     * missing tableName throws JSONException, which is printed, and no reply is sent.
     */
    public final void count(JSONObject jSONObject, String str) {
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(this, context, str);
        // Stays 0 when no cursor comes back, so that case and an empty table give the same reply.
        int i = 0;
        try {
            String string = jSONObject.getString("tableName");
            SQLiteDatabase writableDatabase = databaseOpenHelper.getWritableDatabase();
            Cursor query = writableDatabase.query(string, new String[]{"*"}, null, null, null, null, null, null);
            if (query != null) {
                i = query.getCount();
                query.close();
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("result", i);
            jSONObject2.put("rc", str);
            callbackContext.sendMessage("Callback", jSONObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        databaseOpenHelper.close();
    }

    // Table statements are collected only while the database cannot be opened yet; the helper runs them in onCreate
    public final void createDatabase(JSONObject jSONObject, String str) {
        // Clearing first keeps statements from an earlier request out of this creation.
        statements.clear();
        boolean done = false;
        try {
            // Must be set before any helper is built, because the helper reads these statics in
            // its constructor.
            dbVersion = jSONObject.getInt("version");
            dbName = jSONObject.getString("name");
            SQLiteDatabase database = null;
            try {
                // Probes for an existing file by opening it read-only. The open throws when the
                // file is missing, which leaves database null and selects the branch that builds
                // tables.
                database = SQLiteDatabase.openDatabase("data/data/" + context.getApplicationContext().getPackageName() + "/databases/" + dbName, null, SQLiteDatabase.OPEN_READONLY);
                database.close();
            } catch (SQLiteException e) {

            }
            // An existing database is answered with true at once; its tables are not compared with
            // the request.
            if (database == null) {
                JSONArray jSONArray = jSONObject.getJSONArray("tables");
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each column needs type, name, primary_key and auto_fill. A missing key
                    // throws, jumps to the outer catch, and the request is answered with false
                    // without the database being touched.
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    String string = jSONObject2.getString("tableName");
                    JSONArray jSONArray2 = jSONObject2.getJSONArray("columns");
                    String str2;
                    if (jSONArray2.length() > 0) {
                        // For example, columns id INTEGER (primary_key and auto_fill) and name
                        // TEXT give "CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT ,name
                        // TEXT )". A table with an empty columns array adds no statement.
                        str2 = "CREATE TABLE " + string + " (";
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                            String string2 = jSONObject3.getString("type");
                            String string3 = jSONObject3.getString("name");
                            boolean z = jSONObject3.getBoolean("primary_key");
                            str2 = str2 + string3 + " " + string2 + " ";
                            if (z) {
                                str2 = str2 + "PRIMARY KEY ";
                            }
                            if (jSONObject3.getBoolean("auto_fill")) {
                                str2 = str2 + "AUTOINCREMENT ";
                            }
                            if (i2 < jSONArray2.length() - 1) {
                                str2 = str2 + ",";
                            } else {
                                str2 = str2 + ")";
                            }
                        }
                        statements.add(str2);
                    }
                }
                done = true;
            } else {
                try {
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("result", true);
                    jSONObject4.put("rc", str);
                    callbackContext.sendMessage("Callback", jSONObject4.toString());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jSONObject5 = new JSONObject();
        // Opening through the helper creates the file and runs onCreate, which sends its own
        // report first; this method then sends a second message with the same rc.
        if (done) {
            // The helper leaves the version unset when a statement fails, so the version tells whether the tables were made
            SQLiteDatabase created = new DatabaseOpenHelper(this, context, str).getWritableDatabase();
            done = created.getVersion() == dbVersion;
            created.close();
        }
        try {
            jSONObject5.put("result", done);
            jSONObject5.put("rc", str);
            callbackContext.sendMessage("Callback", jSONObject5.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Inserts one row built from values.columns, where each entry gives a column and a value, and
     * replies with whether the insert succeeded.
     */
    public final void insert(JSONObject jSONObject, String str) {
        boolean z;
        DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this, context, str);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("values");
            String string = jSONObject2.getString("tableName");
            JSONArray jSONArray = jSONObject2.getJSONArray("columns");
            ContentValues cv = new ContentValues();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                String string2 = jSONObject3.getString("column");
                Object obj = jSONObject3.get("value");
                // The type comes from what the JSON parser produced: whole numbers such as 42 or
                // 3000000000 go in as long, fractions as double, text as string and booleans as
                // boolean. Any other value, such as a nested object or JSON null, is dropped from
                // the row.
                if (obj instanceof Integer || obj instanceof Long) {
                    cv.put(string2, jSONObject3.getLong("value"));
                } else if (obj instanceof String) {
                    cv.put(string2, jSONObject3.getString("value"));
                } else if (obj instanceof Double) {
                    cv.put(string2, jSONObject3.getDouble("value"));
                } else if (obj instanceof Boolean) {
                    cv.put(string2, jSONObject3.getBoolean("value"));
                }
            }
            try {
                // SQLiteDatabase.insert returns -1 when the insert fails without throwing, so
                // comparing with 0 turns that into false. A thrown SQLiteException is also
                // reported as false.
                z = writableDatabase.insert(string, null, cv) >= 0 ? true : false;
            } catch (SQLiteException e) {
                z = false;
            }
        } catch (JSONException e2) {
            z = false;
            e2.printStackTrace();
        }
        // The database is closed before the reply, whether or not parsing succeeded.
        writableDatabase.close();
        try {
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("result", z);
            jSONObject4.put("rc", str);
            callbackContext.sendMessage("Callback", jSONObject4.toString());
        } catch (JSONException e3) {
        }
    }

    public final void remove(JSONObject jSONObject, String str) {
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(this, context, str);
        SQLiteDatabase writableDatabase = databaseOpenHelper.getWritableDatabase();
        boolean z = false;
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("values");
            String string = jSONObject2.getString("tableName");
            String[] strArr = null;
            if (jSONObject2.has("selectArg")) {
                JSONArray jSONArray = jSONObject2.getJSONArray("selectArg");
                strArr = new String[jSONArray.length()];
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each argument is an object with an arg field, e.g. [{"arg":"5"}], bound in
                    // order to the ? placeholders of selection.
                    strArr[i] = jSONArray.getJSONObject(i).getString("arg");
                }
            }
            try {
                // delete returns the number of rows removed, which is never negative, so any call
                // that does not throw reports true even when nothing matched. With no selection,
                // every row of the table is deleted.
                z = writableDatabase.delete(string, jSONObject2.has("selection") ? jSONObject2.getString("selection") : null, strArr) >= 0 ? true : false;
            } catch (SQLiteException e) {
                z = false;
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        databaseOpenHelper.close();
        try {
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("result", z);
            jSONObject3.put("rc", str);
            callbackContext.sendMessage("Callback", jSONObject3.toString());
        } catch (JSONException e22) {
        }
    }

    /**
     * Routes a request by its rc string, which also becomes the reply's rc so the JavaScript side
     * can match answers to request types. An unknown rc gets no reply. The creation key is spelled
     * "createDataBase", with a capital B.
     */
    public final void execute(JSONObject jSONObject) {
        try {
            String rc = jSONObject.getString("rc");
            // Every operation reads its input from this nested json object, not from the outer
            // request.
            JSONObject values = jSONObject.getJSONObject("json");
            if (rc.equals("createDataBase")) {
                createDatabase(values, rc);
            } else if (rc.equals("insert")) {
                insert(values, rc);
            } else if (rc.equals("select")) {
                select(values, rc);
            } else if (rc.equals("getCount")) {
                count(values, rc);
            } else if (rc.equals("update")) {
                update(values, rc);
            } else if (rc.equals("remove")) {
                remove(values, rc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void select(JSONObject jSONObject, String str) {
        SQLiteDatabase writableDatabase = new DatabaseOpenHelper(this, this.context, str).getWritableDatabase();
        Cursor cursor = null;
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("values");
            String string = jSONObject2.getString("tableName");
            JSONArray jSONArray = jSONObject2.getJSONArray("columns");
            String select = null;
            if (jSONObject2.has("selection")) {
                select = jSONObject2.getString("selection");
            }
            String[] strArr = null;
            if (jSONObject2.has("selectArg")) {
                JSONArray jSONArray2 = jSONObject2.getJSONArray("selectArg");
                String[] strArr2 = new String[jSONArray2.length()];
                for (int i = 0; i < jSONArray2.length(); i++) {
                    // An argument entry without arg drops both the selection and the arguments, so
                    // the query then returns every row of the table.
                    if (jSONArray2.getJSONObject(i).has("arg")) {
                        strArr2[i] = jSONArray2.getJSONObject(i).getString("arg");
                    } else {
                        select = null;
                        strArr2 = null;
                        break;
                    }
                }
                strArr = strArr2;
            }
            // The optional group, order and limit strings go straight into the SQL clauses, e.g.
            // limit "10".
            String string2 = jSONObject2.has("group") ? jSONObject2.getString("group") : null;
            String string3 = jSONObject2.has("order") ? jSONObject2.getString("order") : null;
            String[] strArr3 = new String[jSONArray.length()];
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                strArr3[i2] = jSONArray.getJSONObject(i2).getString("column");
            }
            String string4 = jSONObject2.has("limit") ? jSONObject2.getString("limit") : null;
            try {
                // A failing query, such as one naming an unknown column, leaves cursor null, which
                // later gives status false and an empty result.
                cursor = writableDatabase.query(string, strArr3, select, strArr, string2, null, string3, string4);
            } catch (SQLiteException e) {
            }
            // Fields are read by position, as many as columns were requested, so a request for
            // ["*"] reads only the first field of each row.
            int length = jSONArray.length();
            JSONArray jSONArray3 = new JSONArray();
            boolean z = cursor != null;
            if (cursor != null) {
                for (int i3 = 0; i3 < cursor.getCount(); i3++) {
                    cursor.moveToPosition(i3);
                    try {
                        JSONObject jSONObject3 = new JSONObject();
                        for (int i4 = 0; i4 < length; i4++) {
                            // NULL fields are written as the text "null", not as JSON null; blobs
                            // become an array of byte values.
                            if (cursor.getType(i4) == Cursor.FIELD_TYPE_NULL) {
                                jSONObject3.put(cursor.getColumnName(i4), "null");
                            } else if (cursor.getType(i4) == Cursor.FIELD_TYPE_INTEGER) {
                                jSONObject3.put(cursor.getColumnName(i4), cursor.getLong(i4));
                            } else if (cursor.getType(i4) == Cursor.FIELD_TYPE_FLOAT) {
                                jSONObject3.put(cursor.getColumnName(i4), cursor.getDouble(i4));
                            } else if (cursor.getType(i4) == Cursor.FIELD_TYPE_STRING) {
                                jSONObject3.put(cursor.getColumnName(i4), cursor.getString(i4));
                                cursor.getColumnName(i4).equals("uuid");
                            } else if (cursor.getType(i4) == Cursor.FIELD_TYPE_BLOB) {
                                jSONObject3.put(cursor.getColumnName(i4), new JSONArray(cursor.getBlob(i4)));
                            }
                        }
                        jSONArray3.put(jSONObject3);
                    } catch (CursorIndexOutOfBoundsException e2) {
                    }
                }
            }
            // An empty result of a query that ran wipes the stored app data
            if (z && jSONArray3.length() == 0) {
                clearAllData(context);
                // After the wipe the reply is still sent, with status false and an empty result,
                // so status is true only for a non-empty result.
                z = false;
            }
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("result", jSONArray3);
            jSONObject4.put("rc", str);
            jSONObject4.put("status", z);
            if (cursor != null) {
                cursor.close();
            }
            callbackContext.sendMessage("Callback", jSONObject4.toString());
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // Also reached after a JSONException that skipped the reply, so the database is always
        // closed.
        writableDatabase.close();
    }

    public final void update(JSONObject jSONObject, String str) {
        boolean z;
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(this, context, str);
        SQLiteDatabase writableDatabase = databaseOpenHelper.getWritableDatabase();
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("values");
            String string = jSONObject2.getString("tableName");
            JSONArray jSONArray = jSONObject2.getJSONArray("columns");
            // selection and selectArg work as in remove; with no selection every row is updated.
            String string2 = jSONObject2.has("selection") ? jSONObject2.getString("selection") : null;
            String[] strArr = null;
            if (jSONObject2.has("selectArg")) {
                JSONArray jSONArray2 = jSONObject2.getJSONArray("selectArg");
                strArr = new String[jSONArray2.length()];
                for (int i = 0; i < jSONArray2.length(); i++) {
                    strArr[i] = jSONArray2.getJSONObject(i).getString("arg");
                }
            }
            ContentValues contentValues = new ContentValues();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject3 = jSONArray.getJSONObject(i2);
                String string3 = jSONObject3.getString("column");
                Object obj = jSONObject3.get("value");
                // Values are typed the same way as in insert, and unsupported values are dropped.
                if (obj instanceof Integer || obj instanceof Long) {
                    contentValues.put(string3, jSONObject3.getLong("value"));
                } else if (obj instanceof String) {
                    contentValues.put(string3, jSONObject3.getString("value"));
                } else if (obj instanceof Double) {
                    contentValues.put(string3, jSONObject3.getDouble("value"));
                } else if (obj instanceof Boolean) {
                    contentValues.put(string3, jSONObject3.getBoolean("value"));
                }
            }
            try {
                // update returns the number of rows changed, so zero matches still give true. An
                // empty ContentValues makes the framework throw IllegalArgumentException, which is
                // caught here and reported as false.
                z = writableDatabase.update(string, contentValues, string2, strArr) >= 0 ? true : false;
            } catch (SQLiteException | IllegalArgumentException e) {
                z = false;
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            z = false;
        }
        databaseOpenHelper.close();
        try {
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("result", z);
            jSONObject4.put("rc", str);
            callbackContext.sendMessage("Callback", jSONObject4.toString());
        } catch (JSONException e3) {
        }
    }
}
