/*
 * Runs the app's own request classes against a freshly started Backend, so both what the app sends
 * and what the server answers are checked. send hands a request to TransferThreadPool and pumps
 * the main looper until listener fills the shared answer field; search and request are built on
 * send.
 */
package backend;

import android.os.Looper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.chat.ChatApplication;
import app.chat.FindPartnerRequest;
import app.chat.FindPartnerRetryRequest;
import com.android.volley.Response;
import org.json.JSONObject;
import net.idik.lib.cipher.so.CipherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in answering the app's own requests, sent through the app's request queue. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private Backend backend;
    private String base;
    /**
     * Written by listener on the main looper and read by send, which waits for each request in
     * turn.
     */
    private JSONObject answer;

    @Before
    public void start() throws Exception {
        backend = Backend.start(0, 0);
        // Start is given 0 for both ports, so the bound HTTP port is read back from the server
        // rather than assumed.
        base = "http://127.0.0.1:" + backend.httpPort + "/";
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Queues the request as the app does and waits for its answer on the main looper. */
    private JSONObject send(QueryJsonObjectRequest request) throws InterruptedException {
        // Cleared first so that an answer left by an earlier call is never returned.
        answer = null;
        TransferThreadPool.getInstance(RuntimeEnvironment.getApplication()).add(request);
        // At most 200 rounds of 50 ms, about 10 s; on timeout null comes back, and the caller's
        // first getter on it throws.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    private final Response.Listener listener = response -> answer = (JSONObject) response;
    /**
     * An error response throws here instead of setting answer.
     */
    private final Response.ErrorListener errorListener = error -> { throw new AssertionError(error); };

    /** FindMessagePartner's search (the device's uuid is ChatApplication.uniqueId): the partner's uuid, or "" if none waited. */
    private String search(String uuid) throws Exception {
        ChatApplication.uniqueId = uuid;
        JSONObject data = send(new FindPartnerRequest(null, 0, base + CipherClient.cturlg(), null, listener, errorListener));
        // An empty data array means the caller was queued; otherwise the first entry's uuid is the
        // partner, e.g. search("second") after search("first") gives "first".
        return data.getJSONArray("data").length() == 0 ? "" : data.getJSONArray("data").getJSONObject(0).get("uuid").toString();
    }

    private boolean request(String path, String uuid, String type) throws Exception {
        return send(new QueryJsonObjectRequest(0, base + path, null, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // type is left out entirely when null rather than sent empty.
                params.put("uuid", uuid);
                if (type != null)
                    params.put("type", type);
                return params;
            }
        }).getBoolean("error");
    }

    @Test
    public void pairsTheLongestWaitingSearcherAndDropsWithdrawnOnes() throws Exception {
        // first waits and second takes it, so no one is left queued, which is why third waits
        // again.
        assertEquals("", search("first"));
        assertEquals("first", search("second"));
        assertEquals("", search("third"));
        ChatApplication.uniqueId = "third";
        // The retry request sent under third's uuid withdraws it, so the next searcher finds
        // nobody.
        send(new FindPartnerRetryRequest(null, 0, base + CipherClient.cturld(), null, listener, errorListener));
        assertEquals("", search("alone"));
        // The only one waiting searches again and gets itself back, which the app reads as nobody found.
        assertEquals("alone", search("alone"));
    }

    @Test
    public void aReportedUserIsBlocked() throws Exception {
        request(CipherClient.ru2(), "reported", "Chat_Inappropriate");
        // The block check answers error true for the reported uuid and false for one never
        // reported.
        assertTrue(request(CipherClient.iub2(), "reported", null));
        assertFalse(request(CipherClient.iub2(), "other", null));
    }
}
