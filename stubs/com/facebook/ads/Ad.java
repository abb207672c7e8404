// Stand-in for the Audience Network SDK's Ad: the ad service can't be had here.
package com.facebook.ads;

/**
 * No methods here; the SDK's Ad interface declares destroy.
 */
public interface Ad {
}
