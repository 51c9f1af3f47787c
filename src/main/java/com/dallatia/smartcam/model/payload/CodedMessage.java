package com.dallatia.smartcam.model.payload;

public final class CodedMessage {
    public int code;
    /**
     * The empty default is always replaced by the constructor's argument, so a null passed in
     * stays null.
     */
    public String message = "";

    public CodedMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
