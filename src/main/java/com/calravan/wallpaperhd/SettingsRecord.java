package com.calravan.wallpaperhd;

/**
 * Plain holder pairing a version number (holt) with a Settings; it has no behaviour.
 */
public class SettingsRecord {

    public long holt;
    public Settings pavanaj;

}
