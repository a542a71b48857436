// Stand-in for the Facebook Audience Network ad service (not rebuilt here): it never loads an ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
