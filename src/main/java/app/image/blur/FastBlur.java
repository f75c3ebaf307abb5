/*
 * Blurs an Android bitmap on the CPU with triangular (stack) weights over a sliding window of
 * 2*radius+1 pixels. A row pass writes averaged red, green and blue into three per-pixel arrays. A
 * column pass averages those and writes the result over the original pixels, keeping each pixel's
 * alpha. A ring buffer of window entries lets each step update running sums in constant time.
 */
package app.image.blur;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public abstract class FastBlur {

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap the source is blurred in place and must be mutable for setPixels;
        // otherwise a mutable copy is made and the source is untouched. The copy happens before
        // the radius check, and a radius below 1 returns null.
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(source.getConfig(), true);
        if (radius < 1) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int maxX = width - 1;
        int maxY = height - 1;
        int windowSize = radius + radius + 1;

        int[] redChannel = new int[pixelCount];
        int[] greenChannel = new int[pixelCount];
        int[] blueChannel = new int[pixelCount];
        int[] colorSrc = new int[Math.max(width, height)];

        // This equals radius+1, and the weights radius+1-|i| sum to (radius+1)^2, so dividing by
        // divisorSquared gives the weighted mean; with radius 1 the weights 1,2,1 sum to 4.
        int divisorRound = radius + radius + 2 >> 1;
        int divisorSquared = divisorRound * divisorRound;
        // A weighted sum never exceeds 255*divisorSquared, so this table covers every index; with
        // radius 1 it has 1024 entries and an all-255 window sums to 1020, which maps to 255.
        int[] divisorTable = new int[divisorSquared * 256];

        for (int i = 0; i < divisorTable.length; i++) {
            divisorTable[i] = i / divisorSquared;
        }

        int[][] rgbaBuffer = (int[][]) Array.newInstance(int.class, windowSize, 3);
        int radiusPlusOne = radius + 1;
        int sourceIndex = 0;
        int yIndex = 0;

        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            // in sums hold pixels right of the centre (i > 0), out sums hold the centre and pixels
            // left of it; subtracting out and adding in shifts every triangular weight by one
            // step.
            int inRed = 0;
            int inGreen = 0;
            int inBlue = 0;
            int outRed = 0;
            int outGreen = 0;
            int outBlue = 0;

            for (int i = -radius; i <= radius; i++) {
                // Offsets outside the row clamp to its first or last pixel; with radius 2 the taps
                // at -2 and -1 both read pixel 0.
                int pixelIndex = sourceIndex + Math.min(maxX, Math.max(i, 0));
                int rgba = pixels[pixelIndex];
                int[] buffer = rgbaBuffer[i + radius];
                buffer[0] = (rgba & 0xFF0000) >> 16;
                buffer[1] = (rgba & 0x00FF00) >> 8;
                buffer[2] = rgba & 0x0000FF;

                int weight = radiusPlusOne - Math.abs(i);
                redSum += buffer[0] * weight;
                greenSum += buffer[1] * weight;
                blueSum += buffer[2] * weight;

                if (i > 0) {
                    inRed += buffer[0];
                    inGreen += buffer[1];
                    inBlue += buffer[2];
                } else {
                    outRed += buffer[0];
                    outGreen += buffer[1];
                    outBlue += buffer[2];
                }
            }

            int rgbaOffset = radius;

            for (int x = 0; x < width; x++) {
                redChannel[yIndex] = divisorTable[redSum];
                greenChannel[yIndex] = divisorTable[greenSum];
                blueChannel[yIndex] = divisorTable[blueSum];

                redSum -= outRed;
                greenSum -= outGreen;
                blueSum -= outBlue;

                // Slot of the leftmost pixel leaving the window, reused for the incoming pixel;
                // with radius 1 and rgbaOffset 1 this is slot 0.
                int[] outgoing = rgbaBuffer[(rgbaOffset - radius + windowSize) % windowSize];
                outRed -= outgoing[0];
                outGreen -= outgoing[1];
                outBlue -= outgoing[2];

                // Source columns x+radius+1, clamped to maxX, are the same for every row, so they
                // are computed on row 0 and cached.
                if (y == 0) {
                    colorSrc[x] = Math.min(x + radius + 1, maxX);
                }

                int incomingPixel = pixels[sourceIndex + colorSrc[x]];
                outgoing[0] = (incomingPixel & 0xFF0000) >> 16;
                outgoing[1] = (incomingPixel & 0x00FF00) >> 8;
                outgoing[2] = incomingPixel & 0x0000FF;

                inRed += outgoing[0];
                inGreen += outgoing[1];
                inBlue += outgoing[2];
                redSum += inRed;
                greenSum += inGreen;
                blueSum += inBlue;
                rgbaOffset++;
                rgbaOffset %= windowSize;

                // After the advance this slot holds the new centre pixel, so its values move from
                // the in sums to the out sums.
                int[] current = rgbaBuffer[rgbaOffset % windowSize];
                outRed += current[0];
                outGreen += current[1];
                outBlue += current[2];
                inRed -= current[0];
                inGreen -= current[1];
                inBlue -= current[2];
                yIndex++;
            }

            sourceIndex += width;
        }

        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int inRed = 0;
            int inGreen = 0;
            int inBlue = 0;
            int outRed = 0;
            int outGreen = 0;
            int outBlue = 0;
            int yOffset = -radius;
            int pixelStride = yOffset * width;

            for (int i = -radius; i <= radius; i++) {
                int pixelIndex = Math.max(0, pixelStride) + x;
                int[] buffer = rgbaBuffer[i + radius];
                buffer[0] = redChannel[pixelIndex];
                buffer[1] = greenChannel[pixelIndex];
                buffer[2] = blueChannel[pixelIndex];

                int weight = radiusPlusOne - Math.abs(i);
                redSum += redChannel[pixelIndex] * weight;
                greenSum += greenChannel[pixelIndex] * weight;
                blueSum += blueChannel[pixelIndex] * weight;

                if (i > 0) {
                    inRed += buffer[0];
                    inGreen += buffer[1];
                    inBlue += buffer[2];
                } else {
                    outRed += buffer[0];
                    outGreen += buffer[1];
                    outBlue += buffer[2];
                }

                // The offset stops advancing once i reaches maxY, so in images shorter than the
                // window the lower taps reuse that row.
                if (i < maxY) {
                    pixelStride += width;
                }
            }

            pixelStride = x;
            yOffset = radius;

            for (int y = 0; y < height; y++) {
                // Alpha comes from the original pixel; only the averaged colour bits are replaced.
                pixels[pixelStride] = (pixels[pixelStride] & 0xFF000000)
                        | (divisorTable[redSum] << 16)
                        | (divisorTable[greenSum] << 8)
                        | divisorTable[blueSum];

                redSum -= outRed;
                greenSum -= outGreen;
                blueSum -= outBlue;

                int[] outgoing = rgbaBuffer[(yOffset - radius + windowSize) % windowSize];
                outRed -= outgoing[0];
                outGreen -= outgoing[1];
                outBlue -= outgoing[2];

                if (x == 0) {
                    // colorSrc now caches row offsets (row times width), computed on column 0 and
                    // shared by all columns.
                    colorSrc[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }

                int incomingIndex = x + colorSrc[y];
                outgoing[0] = redChannel[incomingIndex];
                outgoing[1] = greenChannel[incomingIndex];
                outgoing[2] = blueChannel[incomingIndex];

                inRed += outgoing[0];
                inGreen += outgoing[1];
                inBlue += outgoing[2];
                redSum += inRed;
                greenSum += inGreen;
                blueSum += inBlue;
                yOffset++;
                yOffset %= windowSize;

                int[] current = rgbaBuffer[yOffset];
                outRed += current[0];
                outGreen += current[1];
                outBlue += current[2];
                inRed -= current[0];
                inGreen -= current[1];
                inBlue -= current[2];
                pixelStride += width;
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
