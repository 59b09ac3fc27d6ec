package com.tivoli.dsm.install;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a child's output or error stream on its own thread, like OutWatch, but puts each line
 * into the install trace.
 */
public class OutputWatcher extends Thread {

    InputStream _stream = null;

    public OutputWatcher(InputStream stream) {
        this._stream = stream;
    }

    public void run() {
        if (_stream == null) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(_stream));
            String line;
            while ((line = in.readLine()) != null) {
                Trace.trPrintf(line);
            }
        } catch (IOException e) {
        }
    }
}
