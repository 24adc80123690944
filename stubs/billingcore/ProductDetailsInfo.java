// Stand-in for Play Billing's ProductDetails (not served here): one product of the stand-in
// client's catalogue, with its one-time price or its subscription offers and pricing phases.
package billingcore;

import java.util.List;

public class ProductDetailsInfo {
    public final String productId;
    public final String productType;
    public final String name;
    /**
     * The one-time price of an in-app product; null for a subscription.
     */
    public final OneTimeOffer oneTimeOffer;
    /**
     * The offers of a subscription; null for an in-app product.
     */
    public final List<SubscriptionOffer> subscriptionOffers;

    public ProductDetailsInfo(String productId, String productType, String name, OneTimeOffer oneTimeOffer, List<SubscriptionOffer> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    public OneTimeOffer getPricing() {
        return oneTimeOffer;
    }

    public static class OneTimeOffer {
        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;

        public OneTimeOffer(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }
    }

    public static class SubscriptionOffer {
        public final String offerToken;
        public final PricingPhases pricingPhases;

        public SubscriptionOffer(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }
    }

    public static class PricingPhases {
        public final List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }
    }

    public static class PricingPhase {
        public static final int INFINITE_RECURRING = 1;
        public static final int FINITE_RECURRING = 2;

        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;
        /**
         * ISO 8601 period, e.g. "P1W", "P3D".
         */
        public final String billingPeriod;
        public final int billingCycleCount;
        public final int recurrenceMode;

        public PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String billingPeriod, int billingCycleCount, int recurrenceMode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
            this.recurrenceMode = recurrenceMode;
        }
    }
}
