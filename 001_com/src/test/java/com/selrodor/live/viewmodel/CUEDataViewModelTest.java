/*
 * Tests how CUEDataViewModel chooses where its data comes from. load builds a view model, observes
 * both of its LiveData values, enables it and hands it a CueDataLoader for the given URL and the
 * bundled file name. It then waits until both the data and the toneMatched flag are set. The flag
 * is true for data from the server and false for data from the bundled file.
 */
package com.selrodor.live.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selrodor.live.CUEActivityTest;
import com.selrodor.live.R;
import com.selrodor.live.loader.CueDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CUEDataViewModelTest {

    private static CUEDataViewModel load(String url) {
        Application app = RuntimeEnvironment.getApplication();
        CUEDataViewModel viewModel = new CUEDataViewModel(app);
        // The no-op observers give both LiveData values an active observer without a lifecycle
        // owner; they are never removed.
        viewModel.getCueData().observeForever(data -> { });
        viewModel.getToneMatched().observeForever(downloaded -> { });
        viewModel.setEnabled(true);
        viewModel.setTone(new CueDataLoader(url, app.getString(R.string.cue_data_json_file)));
        CUEActivityTest.await(() -> viewModel.getCueData().getValue() != null
                && viewModel.getToneMatched().getValue() != null);
        return viewModel;
    }

    @Test
    public void dataComesFromTheServerAndFromTheBundledFileWhenTheServerIsDown() throws IOException {
        CUEDataViewModel fromServer = load(StubServer.start().baseUrl() + "/live/data.json");
        assertEquals("Live in the stadium (server)", fromServer.getCueData().getValue().getTitle());
        assertEquals(Boolean.TRUE, fromServer.getToneMatched().getValue());

        int closedPort;
        // Port 0 binds any free port; the socket closes when the try block ends, so connections to
        // that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CUEDataViewModel bundled = load("http://127.0.0.1:" + closedPort + "/live/data.json");
        assertEquals("Live in the stadium (bundled)", bundled.getCueData().getValue().getTitle());
        // Falling back to the bundled file sets toneMatched to false.
        assertEquals(Boolean.FALSE, bundled.getToneMatched().getValue());
    }

    @Test
    public void disabledDataIsNone() {
        CUEDataViewModel viewModel = load(StubServer.start().baseUrl() + "/live/data.json");
        // Disabling clears the data to null, asynchronously, hence the await.
        viewModel.setEnabled(false);
        CUEActivityTest.await(() -> viewModel.getCueData().getValue() == null);
        assertNull(viewModel.getCueData().getValue());
    }
}
