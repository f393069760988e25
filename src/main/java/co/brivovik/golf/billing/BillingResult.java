package co.brivovik.golf.billing;

/**
 * The outcome of a billing call: the store's response code and a message.
 */
public class BillingResult {
    public static final int OK = 0;
    public static final int ERROR = 6;

    final int response;
    final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
