package cn.lannenia.common.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /** A random index from 0 to maxIndex, both included; 0 when maxIndex is below 1. */
    public static int randomIndex(int maxIndex) {
        return maxIndex < 1 ? 0 : random.nextInt(maxIndex + 1);
    }
}
