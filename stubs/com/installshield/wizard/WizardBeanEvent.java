package com.installshield.wizard;

/** Stand-in for the installer framework: what the wizard hands a bean that it runs. */
public class WizardBeanEvent {

    private final Wizard wizard;

    public WizardBeanEvent(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public WizardUI getUserInterface() {
        return wizard.getUserInterface();
    }
}
