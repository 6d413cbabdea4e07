// Stand-in for AppLovin MAX (com.applovin:applovin-sdk) in this build.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
