package testsupport;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A test of the app against the stub server: the server starts for each test and the app's
 * settings point at it.
 */
public abstract class ServerTest {

    protected Application app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.pointAppAt(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
