/*
 * Checked exception that carries a BillingResult. Every constructor leads into the last one, which
 * uses the result's message as the exception message and keeps the result for getResult.
 */
package co.brivovik.golf.billing;

public class BillingException extends java.lang.Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception e) {
        this(new BillingResult(response, message), e);
    }

    public BillingException(BillingResult r) {
        this(r, null);
    }

    public BillingException(BillingResult r, Exception e) {
        super(r.getMessage(), e);
        this.result = r;
    }

    public BillingResult getResult() {
        return result;
    }
}
