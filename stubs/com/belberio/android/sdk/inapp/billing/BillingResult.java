// Stand-in for the maker's in-app billing SDK (not served by any registry): the outcome of a
// billing call.
package com.belberio.android.sdk.inapp.billing;

public class BillingResult {

    static final int OK = 0;
    static final int ERROR = 6;

    private final int code;
    private final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (" + code + ")";
    }
}
