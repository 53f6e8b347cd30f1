/*
 * Opens the database named by SQLitePlugin's static name and version, and when the framework
 * creates or upgrades it, runs the plugin's pending statements and reports the outcome as a
 * "Callback" message. The name and version are read once, in the constructor, so callers must set
 * them first. The statements list belongs to the plugin and is shared across helpers.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Echoed back as rc in the creation and upgrade reports, so the reply matches the request that
     * opened the database.
     */
    public final String callbackId;
    public final SQLitePlugin plugin;

    public DatabaseOpenHelper(SQLitePlugin plugin, Context context, String callbackId) {
        super(context, SQLitePlugin.dbName, null, SQLitePlugin.dbVersion);
        this.plugin = plugin;
        this.callbackId = callbackId;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Becomes true only after every statement ran, so a reported false means the creation was
        // rolled back.
        boolean z = false;
        // The statements' own transaction, left unmarked when one fails, rolls back the helper's
        // too: no table and no version stay from a failed creation
        sQLiteDatabase.beginTransaction();
        try {
            // Statements run in list order; an empty list commits an empty transaction and still
            // reports true.
            for (int i = 0; i < plugin.statements.size(); i++) {
                sQLiteDatabase.execSQL((String) plugin.statements.get(i));
            }
            sQLiteDatabase.setTransactionSuccessful();
            z = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        sQLiteDatabase.endTransaction();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", z);
            jSONObject.put("rc", callbackId);
            plugin.callbackContext.sendMessage("Callback", jSONObject.toString());
        } catch (JSONException e2) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        boolean z = false;
        try {
            // The first SQLException stops the loop and is swallowed, so the report says false.
            for (int i3 = 0; i3 < plugin.statements.size(); i3++) {
                sQLiteDatabase.execSQL((String) plugin.statements.get(i3));
            }
            z = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("result", z);
            jSONObject.put("rc", callbackId);
            plugin.callbackContext.sendMessage("Callback", jSONObject.toString());
        } catch (JSONException e2) {
        }
    }
}
