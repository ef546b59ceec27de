package com.renrotix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.WebServer;
import unnamed.AsyncHttpCall;
import unnamed.HttpCall;
import unnamed.HttpClient;
import unnamed.HttpHelper;

public class MainScreenTest extends AppTest {
    static void submit(Dialog licence, String key) {
        ((EditText) licence.findViewById(R.id.txtInputKey)).setText(key);
        licence.findViewById(R.id.dialogButtonKey).performClick();
    }

    @Test
    public void licenceServerRefusesKey() throws Exception {
        final TwoActivity two = main();
        final Dialog licence = ShadowDialog.getLatestDialog();
        submit(licence, "KEY-1");
        run(500);
        assertEquals("MsgInvalid", ShadowToast.getTextOfLatestToast());
        assertTrue(licence.isShowing());
        assertTrue(WebServer.requests.contains("/key"));
        licence.findViewById(R.id.btnGetKey).performClick();
        assertEquals("UriWhatsApp", opened(two));
    }

    @Test
    public void emptyKeyIsRefusedWithoutRequest() throws Exception {
        main();
        submit(ShadowDialog.getLatestDialog(), "");
        assertEquals("MsgInvalid", ShadowToast.getTextOfLatestToast());
        run(300);
        assertFalse(WebServer.requests.contains("/key"));
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        WebServer.update = "{\"version\": 2, \"apk_url\": \"http://127.0.0.1/app.apk\"}";
        final TwoActivity two = main();
        run(500);
        final Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.button_update).performClick();
        assertEquals("http://127.0.0.1/app.apk", opened(two));
        update.findViewById(R.id.button_join_us).performClick();
        assertEquals("UriWhatsApp", opened(two));
    }

    @Test
    public void sameOrOlderVersionOrBadJsonShowNoDialog() throws Exception {
        for (String answer : new String[]{"{\"version\": 1, \"apk_url\": \"u\"}", "not json"}) {
            WebServer.update = answer;
            main();
            run(300);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            ShadowDialog.reset();
        }
    }

    @Test
    public void dispatcherSharesPerHostCountAndRunsCallsOnce() throws Exception {
        final TwoActivity two = main();
        final Field client = TwoActivity.class.getDeclaredField("client");
        client.setAccessible(true);
        final HttpHelper dispatcher = ((HttpClient) client.get(null)).dispatcher;
        final AsyncHttpCall busy = new AsyncHttpCall(new HttpCall(null, new HttpHelper(5).url(System.getenv("NetUrlHttp")).build()), null);
        busy.callsPerHost.set(HttpHelper.MAX_PER_HOST);
        dispatcher.runningCalls.add(busy);
        TwoActivity.fetchNetAsync(0, null, two);
        final AsyncHttpCall waiting = dispatcher.readyCalls.peek();
        assertSame(busy.callsPerHost, waiting.callsPerHost);
        assertThrows(IllegalStateException.class, waiting.call::execute);
        dispatcher.runningCalls.remove(busy);
        busy.callsPerHost.set(0);
        dispatcher.runReadyCalls();
        run(500);
        assertTrue(dispatcher.readyCalls.isEmpty());
        assertEquals("MsgInvalid", ShadowToast.getTextOfLatestToast());
    }
}
