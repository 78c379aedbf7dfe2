// Stand-in for Audience Network's Ad: the ad handed to listeners.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
