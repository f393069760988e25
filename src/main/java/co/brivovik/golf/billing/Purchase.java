package co.brivovik.golf.billing;

/**
 * A product the user owns, with the store's token for it.
 */
public class Purchase {
    final String productId;
    final String token;

    Purchase(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }
}
