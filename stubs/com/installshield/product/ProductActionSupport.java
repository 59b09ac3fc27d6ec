package com.installshield.product;

import com.installshield.wizard.service.MutableOperationState;

/** Stand-in for the installer framework: what it hands a product action while installing. */
public class ProductActionSupport {

    private final MutableOperationState operationState = new MutableOperationState();

    public MutableOperationState getOperationState() {
        return operationState;
    }
}
