package com.installshield.wizard;

/** Stand-in for the installer framework: the wizard's window, which only prints its busy mode. */
public class WizardUI {

    private boolean busy;

    public void setBusy() {
        busy = true;
        System.out.println("[busy]");
    }

    public boolean isBusy() {
        return busy;
    }
}
