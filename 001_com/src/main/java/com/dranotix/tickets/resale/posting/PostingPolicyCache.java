/*
 * Keeps one shared, process-wide set of resale price limits as amount strings, filled from
 * posting-policy lists of two backend response types. setArchticsPricing and setHostPricing each
 * walk their list and write into the same five fields, so for each limit, whichever call runs last
 * decides its value. setArchticsPricesGuidance fills the guidance field from the same Archtics
 * list. The raw lists are stored separately through their own setters and do not feed the derived
 * fields by themselves. The dirty flag is only stored and returned here.
 */
package com.dranotix.tickets.resale.posting;

import com.dranotix.tickets.resale.TmxResalePostingPolicyArchticsResponseBody;
import com.dranotix.tickets.resale.TmxResalePostingPolicyHostResponseBody;

import java.util.List;

public class PostingPolicyCache {
    private String mPriceGuidance;
    private String mMinPrice;
    private String mMaxPrice;
    private String mMinListingPrice;
    private String mMaxListingPrice;
    private String mFixedPriceListing;
    private boolean mIsDirty;
    private List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> mTmxResalePostingPolicyArchticsResponseBody;
    private List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> mTmxResalePostingPolicyHostResponseBody;

    private static PostingPolicyCache mPostingPolicyCache;

    private PostingPolicyCache() {
        //private constructor
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards; because
     * the method is static synchronized, two first calls cannot both construct it.
     */
    public static synchronized PostingPolicyCache getInstance() {
        if (mPostingPolicyCache == null) {
            mPostingPolicyCache = new PostingPolicyCache();
        }
        return mPostingPolicyCache;
    }

    /**
     * For every entry that has a posting policy, copies each of the five amounts whose price
     * object and amount are both present; a missing one keeps the current value, so the last entry
     * that supplies a value wins. For example, entries [min "10.00"] then [no min, max "50.00"]
     * leave min at "10.00" and max at "50.00". The list must not be null, since iterating it
     * throws NullPointerException, and an empty list changes nothing.
     */
    public void setArchticsPricing(final List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPricing) {
        for (final TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy mArchticsPostingPolicy : archticsPricing) {
            // An entry with no posting policy is skipped whole, leaving all five fields as they
            // were.
            if (mArchticsPostingPolicy.mPostingPolicy != null) {
                if (mArchticsPostingPolicy.mPostingPolicy.mMinimumPrice != null &&
                        mArchticsPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount != null) {
                    mMinPrice = mArchticsPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount;
                }
                if (mArchticsPostingPolicy.mPostingPolicy.mMaximumPrice != null &&
                        mArchticsPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount != null) {
                    mMaxPrice = mArchticsPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount;
                }
                if (mArchticsPostingPolicy.mPostingPolicy.mMinimumListingPrice != null &&
                        mArchticsPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount != null) {
                    mMinListingPrice = mArchticsPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount;
                }
                if (mArchticsPostingPolicy.mPostingPolicy.mMaximumListingPrice != null &&
                        mArchticsPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount != null) {
                    mMaxListingPrice = mArchticsPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount;
                }
                if (mArchticsPostingPolicy.mPostingPolicy.mFixedListingPrice != null &&
                        mArchticsPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount != null) {
                    mFixedPriceListing = mArchticsPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount;
                }
            }
        }
    }

    /**
     * Follows the same rules as setArchticsPricing but over Host entries; because both write the
     * same fields, values from an earlier Archtics call survive only where the Host list supplies
     * nothing.
     */
    public void setHostPricing(final List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPricing) {
        for (final TmxResalePostingPolicyHostResponseBody.HostPostingPolicy mHostPostingPolicy : hostPricing) {
            if (mHostPostingPolicy.mPostingPolicy != null) {
                if (mHostPostingPolicy.mPostingPolicy.mMinimumPrice != null &&
                        mHostPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount != null) {
                    mMinPrice = mHostPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount;
                }
                if (mHostPostingPolicy.mPostingPolicy.mMaximumPrice != null &&
                        mHostPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount != null) {
                    mMaxPrice = mHostPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount;
                }
                if (mHostPostingPolicy.mPostingPolicy.mMinimumListingPrice != null &&
                        mHostPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount != null) {
                    mMinListingPrice = mHostPostingPolicy.mPostingPolicy.mMinimumListingPrice.mAmount;
                }
                if (mHostPostingPolicy.mPostingPolicy.mMaximumListingPrice != null &&
                        mHostPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount != null) {
                    mMaxListingPrice = mHostPostingPolicy.mPostingPolicy.mMaximumListingPrice.mAmount;
                }
                if (mHostPostingPolicy.mPostingPolicy.mFixedListingPrice != null &&
                        mHostPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount != null) {
                    mFixedPriceListing = mHostPostingPolicy.mPostingPolicy.mFixedListingPrice.mAmount;
                }
            }
        }
    }

    /**
     * Takes the market sell amount from the last entry that has a market sell price. That amount
     * is copied even when null, so such an entry can clear guidance set earlier. If no entry has a
     * market sell price, guidance stays as it was.
     */
    public void setArchticsPricesGuidance(final List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPricing) {
        for (final TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy mArchticsPostingPolicy : archticsPricing) {
            if (mArchticsPostingPolicy.mMarketSellPrice != null) {
                mPriceGuidance = mArchticsPostingPolicy.mMarketSellPrice.mAmount;
            }
        }
    }

    public String getFixedPriceListing() {
        return mFixedPriceListing;
    }

    /**
     * Changes only through setIsDirty; nothing in this class sets or clears it on its own.
     */
    public boolean getIsDirty() {
        return mIsDirty;
    }

    public String getMaxListingPrice() {
        return mMaxListingPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public String getMinListingPrice() {
        return mMinListingPrice;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> getPostingPolicyArchtics() {
        return mTmxResalePostingPolicyArchticsResponseBody;
    }

    public List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> getPostingPolicyHost() {
        return mTmxResalePostingPolicyHostResponseBody;
    }

    public String getPriceGuidance() {
        return mPriceGuidance;
    }

    /**
     * Stores the list reference only; call setArchticsPricing separately to update the derived
     * limits.
     */
    public void setArchticsPostingPolicy(final List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsPostingPolicy) {
        mTmxResalePostingPolicyArchticsResponseBody = archticsPostingPolicy;
    }

    /**
     * Stores the reference only; the limits change only through setHostPricing.
     */
    public void setHostPostingPolicy(final List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicy) {
        mTmxResalePostingPolicyHostResponseBody = hostPostingPolicy;
    }

    public void setIsDirty(final boolean isDirty) {
        mIsDirty = isDirty;
    }
}
