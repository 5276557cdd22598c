// Empty class of the API-36 name that Robolectric 4.18.1's ShadowWallpaperManager refers to and
// android-all 15 lacks; without it setWallpaper throws NoClassDefFoundError.
package android.app.wallpaper;

public class WallpaperDescription {
}
