// Stand-in for the Facebook Audience Network ad service (not rebuilt here): it never loads an ad.
package com.facebook.ads;

/** Ad settings; the stand-in keeps none. */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
