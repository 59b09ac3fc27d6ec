package com.installshield.product;

import com.installshield.wizard.WizardBean;

/** Stand-in for the installer framework: a bean that acts when the product is built, installed or uninstalled. */
public class ProductAction extends WizardBean {

    public void build(ProductBuilderSupport support) {
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }
}
