// Stand-in for AppLovin MAX (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAd {
}
