// Stand-in for AppLovin MAX (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
