package com.tivoli.dsm.install;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The install trace: <installPath>/Tivoli/dsm/logs/ac_install.log, the log that the product
 * action's messages send the user to. Lines traced before any Trace is opened go to standard
 * output.
 */
public class Trace {

    private static PrintWriter _log = null;

    public Trace(String installPath) {
        File file = new File(installPath + File.separator + "Tivoli" + File.separator + "dsm"
                             + File.separator + "logs" + File.separator + "ac_install.log");
        file.getParentFile().mkdirs();
        synchronized (Trace.class) {
            if (_log != null) {
                _log.close();
            }
            try {
                _log = new PrintWriter(new FileWriter(file, true), true);
            } catch (IOException e) {
                _log = null;
                System.err.println("Cannot open the trace " + file + ": " + e);
            }
        }
    }

    /** Appends a line to the trace; safe to call from several threads. */
    public static synchronized void trPrintf(String line) {
        if (_log != null) {
            _log.println(line);
        } else {
            System.out.println(line);
        }
    }
}
