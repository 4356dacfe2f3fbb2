// Stand-in for Google Mobile Ads' AdSize (ad service, plain stand-in): banner sizes in dp (width
// -1 is the full width).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Fixed at 50 dp high here, while the SDK's smart banner takes a height that depends on the
     * screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
