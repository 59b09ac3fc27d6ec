package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the installer framework: the wizard's services; a message box prints its text. */
public class WizardServices {

    private final List<String> messages = new ArrayList<>();

    public void displayUserMessage(String title, String message, int type) {
        messages.add(title + ": " + message);
        System.out.println("[message] " + title + ": " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
