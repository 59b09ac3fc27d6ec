package com.installshield.wizard.service;

/**
 * Stand-in for the installer framework: the state of a running install, which keeps and prints
 * the status text and each new percentage it is given.
 */
public class MutableOperationState {

    private int percentComplete = -1;
    private String statusDescription = "";

    public synchronized void setPercentComplete(int percent) {
        if (percent != percentComplete) {
            System.out.println("[" + percent + "%]");
        }
        percentComplete = percent;
    }

    public synchronized void setStatusDescription(String description) {
        statusDescription = description;
        System.out.println(statusDescription);
    }
}
