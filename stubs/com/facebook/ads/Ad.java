// Stand-in for the Audience Network SDK's Ad interface: an ad with a placement id that can be loaded and destroyed.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
    void loadAd();
    void destroy();
}
