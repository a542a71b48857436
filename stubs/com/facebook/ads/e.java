// Stand-in for the Facebook Audience Network ad service (not rebuilt here): it never loads an ad.
package com.facebook.ads;

/** Ad settings; the stand-in keeps none. */
public class e {
    public static void a(String testDevice) {
    }
}
