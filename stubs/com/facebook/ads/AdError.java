/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** A load error. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
