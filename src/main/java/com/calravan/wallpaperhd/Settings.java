package com.calravan.wallpaperhd;

/**
 * Plain holder for the settings record, kept as JSON in the "avoids" preference and, inside
 * SettingsRecord, in the remote database; it has no behaviour.
 */
public class Settings {

    public long highlands;
    public long rasul;
    public long secsg;
    public long sports;
    public long preferably;
    public String chateau;
    public String itinerary;
    public String excluding;
    public String abdullah;
    public String paul11;
    public String paul12;
    public String paul21;
    public String paul22;
    public String paul31;
    public String paul32;
    public String paul41;
    public String paul42;

}
