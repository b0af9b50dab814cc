// Stand-in for the ad SDK's ad request (the ad service is not rebuilt).
package com.yandex.mobile.ads.common;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
