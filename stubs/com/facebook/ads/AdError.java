// Stand-in for the Audience Network SDK's AdError: the ad service can't be had here.
package com.facebook.ads;

/**
 * No code or message here, unlike the SDK's AdError.
 */
public class AdError {
}
