package ir.gardavex.musicyab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ir.gardavex.musicyab.Retrofit.ApiClient;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import stubs.ApiStub;

/** Points the app at a fresh API stand-in on this machine for each test. */
public abstract class StubTest {

    ApiStub stub;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system pick a free port, so each test gets its own server and an empty
        // set of phones. baseUrl is set before any activity builds its apiService.
        stub = new ApiStub(0);
        ApiClient.baseUrl = stub.baseUrl;
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds, for answers that come back from the network. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries at most 100 times, about 5 s, and never fails by itself; the assertion that
        // follows does. The sleep lets the network thread deliver, and idleFor runs the callbacks
        // it posted.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
