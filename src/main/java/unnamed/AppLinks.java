package unnamed;

/**
 * The links and ids the app shares: the vendor's site and privacy policy, set per vendor by the
 * midlet, and the ad id and store passed to every AdLoader.
 */
public final class AppLinks {

    public static String siteUrl;
    public static String privacyUrl;
    public static String appId;
    public static String storeUrl;
}
