package app.core.util;

import java.util.Random;

public class RandomUtils {
    public static int randomInt(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive, so randomInt(1, 6) yields 1 to 6. If max is below min,
        // nextInt throws.
        return random.nextInt((max - min) + 1) + min;
    }
}
