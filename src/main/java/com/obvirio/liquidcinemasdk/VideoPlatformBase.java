/*
 * BasePlatform subclass that adds only a public log tag constant.
 */
package com.obvirio.liquidcinemasdk;

public class VideoPlatformBase extends BasePlatform {

    public static final String TAG = "VideoPlatformBase" ;

}
