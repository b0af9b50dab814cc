// Stand-in for the ad SDK's load error (the ad service is not rebuilt).
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
