package com.calravan.wallpaperhd;

/**
 * Settings of one ad placement, parsed from a comma-separated text: network name, ad unit id, most
 * shows a day, most clicks a day, then malaga.isTurnToShow's threshold, offset and maximum, and the
 * countdown seconds before the show. A text without all eight values leaves 0 and "" throughout,
 * so that no ad shows.
 */
public class macquarie {

    public String protects = "";
    public String virginia = "";
    public long taliban;
    public long plate;
    public long arial;
    public long monday;
    public long surveyed;
    public long aimed;

    public macquarie(String text) {
        String[] parts = text.split(",");
        if (parts.length < 8) {
            return;
        }
        protects = parts[0].trim();
        virginia = parts[1].trim();
        taliban = Long.parseLong(parts[2].trim());
        plate = Long.parseLong(parts[3].trim());
        arial = Long.parseLong(parts[4].trim());
        monday = Long.parseLong(parts[5].trim());
        surveyed = Long.parseLong(parts[6].trim());
        aimed = Long.parseLong(parts[7].trim());
    }
}
