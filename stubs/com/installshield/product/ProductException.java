package com.installshield.product;

/** Stand-in for the installer framework: a failed product action, with its code and text. */
public class ProductException extends Exception {

    private final int code;

    public ProductException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
