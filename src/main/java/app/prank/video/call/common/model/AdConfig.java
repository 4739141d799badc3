/*
 * Holds the remote ad settings as plain fields with one getter and one setter each. Setters store
 * values as given, with no checks. Strings that are never set stay null, and the two flags default
 * to 0.
 */
package app.prank.video.call.common.model;

/**
 * The remote ad settings: read from the "user" node and cached under "admodel" by SplashActivity.
 */
public class AdConfig {
    /**
     * Placement and app ids for each network, plus the privacy and moreApps strings; of these,
     * BaseActivity reads adMobInter, adMobBanner and fbNative.
     */
    private String adMobAppID;
    private String adMobBanner;
    private String adMobInter;
    private String adMobNative;
    private String fbInter;
    private String fbBanner;
    private String fbNative;
    private String fbNativeBanner;
    private String privacy;
    private String moreApps;
    /**
     * Read by BaseActivity.loadNativeAd: only the value 1 turns native ads on, so the default 0,
     * or any other number, leaves them off.
     */
    private int isfbEnable;
    /**
     * Read by initAds and loadBannerAd under the same rule: 1 enables the interstitial and the
     * banner, and anything else disables both. CallersTest sets it to 1 so that a banner view
     * appears.
     */
    private int isAdmobEnable;

    public String getAdMobAppID() {
        return adMobAppID;
    }

    public void setAdMobAppID(String adMobAppID) {
        this.adMobAppID = adMobAppID;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public void setAdMobBanner(String adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public void setAdMobInter(String adMobInter) {
        this.adMobInter = adMobInter;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public void setAdMobNative(String adMobNative) {
        this.adMobNative = adMobNative;
    }

    public String getFbInter() {
        return fbInter;
    }

    public void setFbInter(String fbInter) {
        this.fbInter = fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public void setFbNativeBanner(String fbNativeBanner) {
        this.fbNativeBanner = fbNativeBanner;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getMoreApps() {
        return moreApps;
    }

    public void setMoreApps(String moreApps) {
        this.moreApps = moreApps;
    }

    public int getIsfbEnable() {
        return isfbEnable;
    }

    /**
     * Takes any int with no range check, so a value such as 2 is stored and simply counts as off.
     */
    public void setIsfbEnable(int isfbEnable) {
        this.isfbEnable = isfbEnable;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public void setIsAdmobEnable(int isAdmobEnable) {
        this.isAdmobEnable = isAdmobEnable;
    }
}
