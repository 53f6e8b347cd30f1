/*
 * Holds two untyped slots, first and second, whose contents are set by the constructor and tagged
 * by mode; each method reads the slots as one particular type. Callers must pair methods with the
 * matching form: getTextClassifier with a TextView, dispatchPrefs and writePrefs with a Context
 * plus JsBridge, findCachedValue and clearCache with mode 11, appendValue and toString with mode
 * 10, failAll with mode 8, getViewModel with a factory and ViewModelStore. A mismatched call fails
 * at a cast.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ListenerTarget;
import app.bridge.JsBridge;
import app.certificate.ServiceResolver;
import app.credentials.SettingsSource;
import app.locationapi.ListenerSet;
import app.result.FailedResult;
import app.tasks.ReleaseEvent;
import app.tasks.ReleaseKey;
import app.tasks.ReleaseListener;
import common.ClientKey;
import model.DefaultViewModel;
import util.Preconditions;

public final class ValueHolder implements ReleaseListener {
    /**
     * Only onComplete and toString branch on this value; every other method trusts the slot types.
     */
    public final int mode;
    public Object first;
    public Object second;


    /**
     * Mode 6 leaves both slots null, mode 8 creates two weak maps, and any other mode stores
     * Boolean.FALSE in first.
     */
    public ValueHolder(int mode) {
        this.mode = mode;
        if (mode != 6) {
            if (mode != 8) {
                this.first = Boolean.FALSE;
                return;
            } else {
                // Both maps are synchronized because failAll locks on each one while it copies it.
                this.first = Collections.synchronizedMap(new WeakHashMap());
                this.second = Collections.synchronizedMap(new WeakHashMap());
                return;
            }
        }
    }

    public ValueHolder(SettingsSource settingsSource) {
        this.mode = 5;
        this.first = Boolean.FALSE;
        this.first = settingsSource.forceSaveDialog;
        this.second = settingsSource.logSessionId;
    }

    /**
     * The two lists are read as parallel arrays, so values must be at least as long as arrayList,
     * and a null element throws when unboxed.
     */
    public ValueHolder(ArrayList arrayList, ArrayList values) {
        this.mode = 1;
        int size = arrayList.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.first)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.second)[i] = ((Float) values.get(i)).floatValue();
        }
    }

    public ValueHolder(ListenerSet listenerSet, ListenerTarget listenerTarget) {
        this.mode = 12;
        this.second = listenerSet;
        this.first = listenerTarget;
    }

    /**
     * The three values get evenly spaced positions 0, 0.5 and 1.
     */
    public ValueHolder(int value1, int value2, int value3) {
        this.mode = 1;
        this.first = new int[]{value1, value2, value3};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    public ValueHolder(TextView textView) {
        this.mode = 0;
        // The call throws NullPointerException on a null view, so a missing view fails here, not
        // later in getTextClassifier.
        textView.getClass();
        this.first = textView;
    }

    public ValueHolder(Object obj, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    public ValueHolder(int i, int value1) {
        this.mode = 1;
        this.first = new int[]{i, value1};
        this.second = new float[]{0.0f, 1.0f};
    }
    /**
     * Unlike the (obj, obj2, mode) form, this one stores its third argument in first and its
     * second in second.
     */
    public ValueHolder(int i, Object obj, Object obj2) {
        this.mode = i;
        this.first = obj2;
        this.second = obj;
    }

    public ValueHolder(ServiceResolver certificateManager) {
        this.mode = 11;
        // Caches availability results keyed by minimum version; see findCachedValue.
        this.first = new SparseIntArray();
        Preconditions.checkNotNull(certificateManager);
        this.second = certificateManager;
    }

    public ValueHolder(Object obj) {
        this.mode = 10;
        // Collects "name=value" strings from appendValue; second supplies the class name that
        // toString prints.
        this.first = new ArrayList();
        Preconditions.checkNotNull(obj);
        this.second = obj;
    }

    @Override // app.tasks.ReleaseListener
    public final void onComplete(ReleaseEvent releaseEvent) {
        // Mode 15 is a continuation that only waits for the task.
        if (this.mode == 15) {
            return;
        }
        ((Map) ((ValueHolder) this.second).second).remove((ReleaseKey) this.first);
    }

    /**
     * String concatenation turns a null obj into "null"; appendValue(3, "count") adds "count=3".
     */
    public final void appendValue(Object obj, String str) {
        List list = (List) this.first;
        list.add(str + "=" + obj);
    }

    public final ViewModel getViewModel(Class cls) {
        String canonicalName = cls.getCanonicalName();
        // Local and anonymous classes have no canonical name, so they cannot form a store key.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
        ViewModel viewModel = (ViewModel) ((ViewModelStore) this.second).map.get(key);
        // A stored model of another type, or none, is replaced; factory type 2 yields a
        // FragmentManagerViewModel, any other type a DefaultViewModel.
        if (!cls.isInstance(viewModel)) {
            int type = ((ViewModelFactory) this.first).type;
            ViewModel created = type == 2 ? new FragmentManagerViewModel(true) : new DefaultViewModel();
            viewModel = created;
            ViewModel previous = (ViewModel) ((ViewModelStore) this.second).map.put(key, created);
            // The displaced model is cleared so it can release what it holds.
            if (previous != null) {
                previous.clear();
            }
        }
        return viewModel;
    }

    public final TextClassifier getTextClassifier() {
        TextClassificationManager textClassificationManager;
        TextClassifier textClassifier = (TextClassifier) this.second;
        // The system classifier is returned without being stored, so each call asks the system
        // again, falling back to NO_OP when no manager exists.
        if (textClassifier == null) {
            TextView textView = (TextView) this.first;
            Context context = textView.getContext();
            textClassificationManager = (TextClassificationManager) context.getSystemService(TextClassificationManager.class);
            return textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
        }
        return textClassifier;
    }

    /**
     * Each request entry names a key, a type and a default. "integer" and "int" both read ints,
     * and "double" is read as a float. An unknown type yields "undefined". On a JSONException, or a
     * value stored under another type, the loop stops, "rc" is left out, and the callback still
     * fires with whatever was read.
     */
    public final void dispatchPrefs(JSONObject data, String cb) {
        Context context = (Context) this.first;
        int index = 0;
        // Uses the same private "gita" file that writePrefs writes.
        SharedPreferences prefs = context.getSharedPreferences("gita", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray arrays = data.getJSONArray("json");

            for (; index < arrays.length(); ++index) {
                String key = arrays.getJSONObject(index).getString("key");
                String type = arrays.getJSONObject(index).getString("type");
                // Type names are matched case-sensitively: "String" is capitalised while the
                // others are lowercase. An entry {"key":"vol","type":"int","default":5} with
                // nothing stored yields "vol":5.
                if (type.equals("String")) {
                    jsonObject.put(key, prefs.getString(key, arrays.getJSONObject(index).getString("default")));
                } else if (type.equals("integer")) {
                    jsonObject.put(key, prefs.getInt(key, arrays.getJSONObject(index).getInt("default")));
                } else if (type.equals("int")) {
                    jsonObject.put(key, prefs.getInt(key, arrays.getJSONObject(index).getInt("default")));
                } else if (type.equals("bool")) {
                    jsonObject.put(key, prefs.getBoolean(key, arrays.getJSONObject(index).getBoolean("default")));
                } else if (type.equals("double")) {
                    // The stored value is a float, so a double default loses precision before it
                    // is used.
                    jsonObject.put(key, prefs.getFloat(key, (float) arrays.getJSONObject(index).getDouble("default")));
                } else {
                    jsonObject.put(key, "undefined");
                }
            }

            // Reached only after every entry was read without error.
            jsonObject.put("rc", cb);
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }

        ((JsBridge) this.second).sendMessage("Callback", jsonObject.toString());
    }

    /**
     * Each entry's value type is chosen from the parsed JSON value, so 3 is stored as int, 2.5 as
     * float, "x" as String and true as boolean; a Long such as 3000000000, or a JSON null, matches
     * no branch and is skipped.
     */
    public final void writePrefs(JSONObject data) {
        SharedPreferences pref = ((Context) this.first).getSharedPreferences("gita", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        int index = 0;

        try {
            JSONArray jsonArray = data.getJSONArray("json");

            while (index < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                String key = jsonObject.getString("key");
                Object obj = jsonObject.get("value");
                if (obj instanceof Integer) {
                    edit.putInt(key, jsonObject.getInt("value"));
                } else if (obj instanceof String) {
                    edit.putString(key, jsonObject.getString("value"));
                } else if (obj instanceof Double) {
                    edit.putFloat(key, (float) jsonObject.getDouble("value"));
                } else if (obj instanceof Boolean) {
                    edit.putBoolean(key, jsonObject.getBoolean("value"));
                }

                ++index;
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    public final int findCachedValue(Context context, ClientKey apiKey) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(apiKey);
        int n = apiKey.getMinApkVersion();
        // -1 marks a version with no cached answer.
        int cachedPackageVersion = ((SparseIntArray)this.first).get(n, -1);

        if (cachedPackageVersion == -1) {
            // A higher version already known to resolve to 0 also answers this one.
            int latestAvailableApkVersion;
            for(latestAvailableApkVersion = 0; latestAvailableApkVersion < ((SparseIntArray)this.first).size(); ++latestAvailableApkVersion) {
                int key = ((SparseIntArray)this.first).keyAt(latestAvailableApkVersion);
                // With the cache holding {20:0}, a query for version 15 misses, finds key 20 above
                // it with result 0, and caches 0 under 15 without asking the resolver.
                if (key > n && ((SparseIntArray)this.first).get(key) == 0) {
                    cachedPackageVersion = 0;
                    break;
                }
            }

            if (cachedPackageVersion == -1) {
                // Whatever the resolver returns is cached, including nonzero results, until
                // clearCache runs.
                cachedPackageVersion = ((ServiceResolver)this.second).getAvailability(context, n);
            }

            ((SparseIntArray)this.first).put(n, cachedPackageVersion);
        }

        return cachedPackageVersion;
    }

    /**
     * Empties the cache so every version is resolved again on its next lookup.
     */
    public final void clearCache() {
        ((SparseIntArray)this.first).clear();
    }

    public final void failAll(boolean force, Status status) {
        Map results;
        // Each map is copied under its own lock, so failing entries happens without holding a lock
        // and is not disturbed by concurrent removals such as onComplete's.
        synchronized((Map)this.first) {
            results = new HashMap((Map)this.first);
        }

        Map sources;
        synchronized((Map)this.second) {
            sources = new HashMap((Map)this.second);
        }

        Iterator iterator = results.entrySet().iterator();

        Map.Entry entry;
        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            // Entries whose flag is false are skipped unless force is set; a null flag would throw
            // when unboxed.
            if (force || (Boolean)entry.getValue()) {
                ((BasePendingResult)entry.getKey()).failUnlessReady(status);
            }
        }

        // Pending results are failed first, then the release keys, each wrapped in a FailedResult
        // carrying the same status.
        iterator = sources.entrySet().iterator();

        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            if (force || (Boolean)entry.getValue()) {
                ((ReleaseKey)entry.getKey()).fail(new FailedResult(status));
            }
        }
    }

    @Override
    public String toString() {
        // Only mode 10 has its own text; every other mode uses Object.toString.
        switch (this.mode) {
            default:
                return super.toString();
            case 10:
                StringBuilder stringBuilder = new StringBuilder(100);
                stringBuilder.append(this.second.getClass().getSimpleName());
                stringBuilder.append('{');
                int size = ((List)this.first).size();

                for(int i = 0; i < size; ++i) {
                    stringBuilder.append((String)((List)this.first).get(i));
                    // The separator is skipped after the last item, so two entries print as
                    // "Name{a=1, b=2}" and an empty list as "Name{}".
                    if (i < size - 1) {
                        stringBuilder.append(", ");
                    }
                }

                return stringBuilder.append('}').toString();
        }
    }
}
