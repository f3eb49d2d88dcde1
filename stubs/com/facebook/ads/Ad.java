/*
 * Stand-in for the ad SDK's Ad: a plain stand-in that contacts no ad service. It only names the
 * ad that a listener callback is about.
 */
package com.facebook.ads;

public interface Ad {
}
