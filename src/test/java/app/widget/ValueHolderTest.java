/*
 * Tests ValueHolder through several constructors, each tied to one behaviour. These are page
 * preferences bridged to a WebView, a cached availability lookup through ServiceResolver, failing
 * pending API calls and sources, and view model lookup from a store. A text classifier lookup and
 * key=value string building are also covered. PlayServicesHost supplies the application context,
 * fakes the installed package and returns the last callback the bridge sent to a WebView.
 */
package app.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.common.api.Status;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiCallRunner;
import app.api.ClientRuntimeTest;
import app.bridge.JsBridge;
import app.certificate.ServiceResolver;
import app.result.FailedResult;
import app.tasks.ReleaseKey;
import common.ClientKey;
import host.PlayServicesHost;
import model.DefaultViewModel;

@RunWith(RobolectricTestRunner.class)
public class ValueHolderTest {
    private final Context context = PlayServicesHost.app();

    @Test
    public void pagePreferencesAreWrittenAndReadByType() throws Exception {
        WebView webView = new WebView(context);
        // Preferences written through this holder land in the SharedPreferences file "gita", which
        // the test reads directly below.
        ValueHolder prefs = new ValueHolder(context, new JsBridge(webView), 2);
        // Five entries cover an int, a string, a double, a boolean and an array; 1.5 comes back as
        // a float, and the array value is not stored at all.
        prefs.writePrefs(new JSONObject("{\"json\":[{\"key\":\"count\",\"value\":3},{\"key\":\"name\",\"value\":\"gita\"},"
                + "{\"key\":\"ratio\",\"value\":1.5},{\"key\":\"login\",\"value\":true},{\"key\":\"list\",\"value\":[1]}]}"));
        SharedPreferences stored = context.getSharedPreferences("gita", 0);
        assertEquals(1.5f, stored.getFloat("ratio", 0f), 0f);
        assertFalse(stored.contains("list"));

        // "integer" and "int" both read ints, and "String", "bool" and "double" read their types.
        // An absent key returns its default, 7, and the unknown type "date" answers "undefined".
        // The second argument is echoed in the answer under "rc".
        prefs.dispatchPrefs(new JSONObject("{\"json\":[{\"key\":\"count\",\"type\":\"integer\",\"default\":0},"
                + "{\"key\":\"missing\",\"type\":\"int\",\"default\":7},{\"key\":\"name\",\"type\":\"String\",\"default\":\"\"},"
                + "{\"key\":\"login\",\"type\":\"bool\",\"default\":false},{\"key\":\"ratio\",\"type\":\"double\",\"default\":0},"
                + "{\"key\":\"other\",\"type\":\"date\",\"default\":0}]}"), "prefs");
        JSONObject answer = PlayServicesHost.lastCallback(webView);
        assertEquals(3, answer.get("count"));
        assertEquals(7, answer.get("missing"));
        assertEquals("gita", answer.get("name"));
        assertEquals(true, answer.get("login"));
        // The value was stored as a float; 1.5 is exact in float, so reading it back as a double
        // allows a zero delta.
        assertEquals(1.5, answer.getDouble("ratio"), 0);
        assertEquals("undefined", answer.get("other"));
        assertEquals("prefs", answer.get("rc"));
        // Asking for the int key "count" as a double does not stop the answer: "name" is still
        // filled in.
        prefs.dispatchPrefs(new JSONObject("{\"json\":[{\"key\":\"name\",\"type\":\"String\",\"default\":\"\"},{\"key\":\"count\",\"type\":\"double\",\"default\":0}]}"), "p");
        assertEquals("gita", PlayServicesHost.lastCallback(webView).get("name"));
    }

    /**
     * ClientKey is used here as a lambda that returns only the minimum version to check for.
     */
    private static ClientKey version(int minVersion) {
        return () -> minVersion;
    }

    @Test
    public void availabilityIsAskedOncePerVersionAndCleared() throws Exception {
        ServiceResolver resolver = new ServiceResolver();
        ValueHolder cache = new ValueHolder(resolver);
        assertEquals(1, cache.findCachedValue(context, version(100)));
        PlayServicesHost.install(200);
        assertEquals(1, cache.findCachedValue(context, version(100)));
        assertEquals(2, resolver.getAvailability(context, 300));
        PackageInfo info = context.getPackageManager().getPackageInfo(PlayServicesHost.PACKAGE, 0);
        info.applicationInfo.enabled = false;
        shadowOf(context.getPackageManager()).installPackage(info);
        assertEquals(3, resolver.getAvailability(context, 100));
        PlayServicesHost.install(200);
        cache.clearCache();
        assertEquals(0, cache.findCachedValue(context, version(200)));
        shadowOf(context.getPackageManager()).deletePackage(PlayServicesHost.PACKAGE);
        assertEquals(0, cache.findCachedValue(context, version(150)));
        assertEquals(1, resolver.getAvailability(context, 150));
    }

    @Test
    public void failAllFailsMarkedWorkAndCompletedSourcesLeave() {
        // This holder keeps two maps: first holds registered runners and second holds sources
        // mapped to a flag.
        ValueHolder pending = new ValueHolder(8);
        ApiCallRunner marked = ClientRuntimeTest.runner(null);
        ApiCallRunner unmarked = ClientRuntimeTest.runner(null);
        // The boolean marks the runner; only marked runners are failed by failAll(false).
        marked.registerResult(pending, true);
        unmarked.registerResult(pending, false);
        ReleaseKey source = new ReleaseKey();
        ((Map) pending.second).put(source, Boolean.FALSE);
        // This listener ties the source's completion back to pending, which is how completed
        // sources leave the second map.
        source.event.listeners.add(new ValueHolder(source, pending, 9));

        // With false, only the marked runner becomes ready; the unmarked one stays in first and
        // the source is not completed.
        pending.failAll(false, new Status(20, "lost"));
        assertTrue(marked.apiCall.isReady());
        assertFalse(unmarked.apiCall.isReady());
        assertEquals(1, ((Map) pending.first).size());
        assertFalse(source.event.complete);

        // With true, everything left is failed with status code 20. The source receives a
        // FailedResult as its exception, and both maps end empty.
        pending.failAll(true, new Status(20, "lost"));
        assertEquals(20, unmarked.apiCall.takeResult().getStatus().code);
        assertEquals(20, ((FailedResult) source.event.exception).status.code);
        assertTrue(((Map) pending.first).isEmpty());
        assertTrue(((Map) pending.second).isEmpty());
    }

    @Test
    public void heldHelpersServeTheirModels() {
        ViewModelStore store = new ViewModelStore();
        // getViewModel creates the model once through the factory and returns the same instance on
        // the next call.
        ValueHolder fragments = new ValueHolder(new ViewModelFactory(2), store, 3);
        FragmentManagerViewModel made = (FragmentManagerViewModel) fragments.getViewModel(FragmentManagerViewModel.class);
        assertSame(made, fragments.getViewModel(FragmentManagerViewModel.class));
        // The key is the store's default key prefix followed by the class's canonical name.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + DefaultViewModel.class.getCanonicalName();
        // Storing a FragmentManagerViewModel under DefaultViewModel's key puts a model of the
        // wrong type there; a fresh holder replaces it with a new DefaultViewModel and clears the
        // old one.
        store.map.put(key, made);
        DefaultViewModel replacing = (DefaultViewModel) new ValueHolder(new ViewModelFactory(0), store, 3).getViewModel(DefaultViewModel.class);
        assertSame(replacing, store.map.get(key));
        assertTrue(made.cleared);

        // A holder built around a TextView returns a non-null classifier by default, and one set
        // in second takes precedence.
        ValueHolder classifier = new ValueHolder(new TextView(context));
        assertNotSame(null, classifier.getTextClassifier());
        classifier.second = TextClassifier.NO_OP;
        assertSame(TextClassifier.NO_OP, classifier.getTextClassifier());

        ValueHolder text = new ValueHolder(new StringBuilder());
        // appendValue takes the value first and the name second, producing name=value pairs in
        // call order inside the builder's class name and braces.
        text.appendValue(1, "a");
        text.appendValue(2, "b");
        assertEquals("StringBuilder{a=1, b=2}", text.toString());
    }
}
