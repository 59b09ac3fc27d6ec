package com.installshield.wizard;

/**
 * Stand-in for the installer framework: the base of the beans, which resolve strings and find
 * services through the wizard that holds them.
 */
public class WizardBean {

    private Wizard wizard;

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public String resolveString(String s) {
        return wizard.resolveString(s);
    }

    public Object getService(String name) {
        return wizard.getService(name);
    }
}
