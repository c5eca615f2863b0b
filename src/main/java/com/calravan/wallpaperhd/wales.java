package com.calravan.wallpaperhd;

/**
 * Plain holder pairing a long with an adarsh; it has no behaviour.
 */
public class wales {

    public long holt;
    public adarsh pavanaj;

}
