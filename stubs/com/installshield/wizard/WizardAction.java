package com.installshield.wizard;

/** Stand-in for the installer framework: a bean that the wizard runs at its place in the sequence. */
public class WizardAction extends WizardBean {

    public void execute(WizardBeanEvent event) {
    }
}
