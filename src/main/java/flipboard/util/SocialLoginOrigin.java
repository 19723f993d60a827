package flipboard.util;

/** Places where you can launch social login. */
public enum SocialLoginOrigin {
    /**
     * Returned by ExitPathAware.getViewType and reported as the usage event id.
     */
    roadblockPage("usageSocialLoginOriginRoadblock"),
    interstitialPage("usageSocialLoginOriginInterstitial");

    public final String labelKey;

    private SocialLoginOrigin(String labelKey) {
        this.labelKey = labelKey;
    }
}
