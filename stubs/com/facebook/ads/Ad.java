// Stand-in for the ad service's SDK (not the real one): an ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
