package com.installshield.wizard.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installer framework: the state of a running install, which prints the status
 * text and each new percentage it is given and keeps them.
 */
public class MutableOperationState {

    private final List<Integer> percentages = new ArrayList<>();
    private final List<String> statusDescriptions = new ArrayList<>();

    public synchronized void setPercentComplete(int percent) {
        if (percentages.isEmpty() || percentages.get(percentages.size() - 1) != percent) {
            System.out.println("[" + percent + "%]");
        }
        percentages.add(percent);
    }

    public synchronized void setStatusDescription(String description) {
        statusDescriptions.add(description);
        System.out.println(description);
    }

    public synchronized List<Integer> getPercentages() {
        return new ArrayList<>(percentages);
    }

    public synchronized List<String> getStatusDescriptions() {
        return new ArrayList<>(statusDescriptions);
    }
}
