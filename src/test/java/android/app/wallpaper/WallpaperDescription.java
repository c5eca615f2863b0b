/*
 * Stand-in for an Android 16 framework class that Robolectric 4.18.1's WallpaperManager shadow names
 * but the SDK 35 framework lacks; without it the host cannot set a wallpaper at all. Empty: the
 * shadow only needs the type to exist.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
