package com.calravan.wallpaperhd;

/**
 * Settings of one ad placement, parsed from a comma-separated text: network name, ad unit id, most
 * shows a day, most clicks a day, then Interstitials.isTurnToShow's threshold, offset and maximum,
 * and the countdown seconds before the show. A text without all eight values leaves 0 and "" throughout,
 * so that no ad shows.
 */
public class Placement {

    public String network = "";
    public String adUnitId = "";
    public long maxShows;
    public long maxClicks;
    public long threshold;
    public long offset;
    public long dailyMax;
    public long countdownSeconds;

    public Placement(String text) {
        String[] parts = text.split(",");
        if (parts.length < 8) {
            return;
        }
        network = parts[0].trim();
        adUnitId = parts[1].trim();
        maxShows = Long.parseLong(parts[2].trim());
        maxClicks = Long.parseLong(parts[3].trim());
        threshold = Long.parseLong(parts[4].trim());
        offset = Long.parseLong(parts[5].trim());
        dailyMax = Long.parseLong(parts[6].trim());
        countdownSeconds = Long.parseLong(parts[7].trim());
    }
}
