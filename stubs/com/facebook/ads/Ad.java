/*
 * Stand-in for the Facebook Audience Network SDK, an ad service: what its callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
