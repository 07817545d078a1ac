/*
 * Holds one color in CAM16 appearance terms and converts between sRGB color ints, J/C/h triples
 * and those terms. fromArgb linearizes the sRGB channels, maps them through XYZ into CAM16 RGB,
 * adapts and compresses each channel, then derives hue, lightness and chroma. fromJch fills the
 * same fields directly from J, C and h. Both factories use ViewingConditions.DEFAULT. toArgb reads
 * only hue, chroma and lightness and runs the fromArgb steps backwards under the conditions it is
 * given. Instances are immutable once built.
 */
package app.color.cam16;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * CAM16 色貌模型中的颜色
 */
public final class ColorAppearance {
    /**
     * hue 色相
     */
    public final float hue;
    /**
     * chroma 彩度
     */
    public final float chroma;
    /**
     * lightness 亮度
     */
    public final float lightness;
    /**
     * adjustedLightness 调整后的亮度
     */
    public final float adjustedLightness;
    /**
     * redGreen 红绿分量
     */
    public final float redGreen;
    /**
     * yellowBlue 黄蓝分量
     */
    public final float yellowBlue;

    /**
     * ColorAppearance类
     *
     * @param hue               色相
     * @param chroma            彩度
     * @param lightness         亮度
     * @param adjustedLightness 调整后的亮度
     * @param redGreen          红绿分量
     * @param yellowBlue        黄蓝分量
     */
    public ColorAppearance(float hue, float chroma, float lightness, float adjustedLightness, float redGreen, float yellowBlue) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.adjustedLightness = adjustedLightness;
        this.redGreen = redGreen;
        this.yellowBlue = yellowBlue;
    }

    /**
     * 返回值为{@code ColorAppearance}类
     *
     * @param j lightness亮度
     * @param c chroma彩度
     * @param h hue色相
     * @return ColorAppearance类
     */
    public static ColorAppearance fromJch(float j, float c, float h) {
        // Always uses the fixed conditions ViewingConditions.DEFAULT, while toArgb takes its
        // conditions as an argument. A round trip matches only when those same conditions are
        // passed.
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        // Colorfulness M is chroma scaled by flRoot, then log-compressed into the M* radius that
        // the redGreen and yellowBlue components lie on.
        float colorfulness = conditions.flRoot * c;
        float log = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double radians = (float) Math.PI * h / 180.0F;
        float cos = log * (float) Math.cos(radians);
        float sin = log * (float) Math.sin(radians);
        // Adjusted lightness is 1.7·J/(0.007·J+1); for j = 50 that is 85/1.35 ≈ 62.96.
        return new ColorAppearance(h, c, j, 1.7F * j / (0.007F * j + 1.0F), cos, sin);
    }

    /**
     * 参数为颜色int值
     * 返回值为{@code ColorAppearance}类
     *
     * @param argb 色int类型
     * @return ColorAppearance类
     */
    public static ColorAppearance fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float redLinear = CamUtils.linearized(Color.red(argb));
        float greenLinear = CamUtils.linearized(Color.green(argb));
        float blueLinear = CamUtils.linearized(Color.blue(argb));
        // Linear sRGB is multiplied row by row by SRGB_TO_XYZ to get X, Y, Z, and the result is
        // then multiplied by XYZ_TO_CAM16RGB for the cone-like channels.
        float[][] rgbToXyz = CamUtils.SRGB_TO_XYZ;
        float[] xRow = rgbToXyz[0];
        float x = xRow[2] * blueLinear + (xRow[1] * greenLinear + xRow[0] * redLinear);
        float[] yRow = rgbToXyz[1];
        float y = yRow[2] * blueLinear + (yRow[1] * greenLinear + yRow[0] * redLinear);
        float[] zRow = rgbToXyz[2];
        float z = blueLinear * zRow[2] + (greenLinear * zRow[1] + redLinear * zRow[0]);
        float[][] xyzToCam = CamUtils.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam[0];
        float rC = rRow[2] * z + (rRow[1] * y + rRow[0] * x);
        float[] gRow = xyzToCam[1];
        float gC = gRow[2] * z + (gRow[1] * y + gRow[0] * x);
        float[] bRow = xyzToCam[2];
        float bC = z * bRow[2] + (y * bRow[1] + x * bRow[0]);
        // Each channel is scaled by its rgbD factor from the viewing conditions; toArgb divides by
        // the same factors.
        float[] rgbD = conditions.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        // Each adapted channel is compressed on its absolute value and the sign is restored
        // afterwards, so negative channel values stay negative instead of producing NaN from pow.
        float rAF = (float) Math.pow(Math.abs(rD) * conditions.fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * conditions.fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * conditions.fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        double blueAdapted = bA;
        // Opponent a (red–green) and b (yellow–blue) come from the compressed channels; u feeds
        // the chroma denominator and achromatic feeds lightness.
        float opponentA = (float) (gA * -12.0 + rA * 11.0 + blueAdapted) / 11.0F;
        float opponentB = (float) (rA + gA - blueAdapted * 2.0) / 9.0F;
        float greenScaled = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + greenScaled)) / 20.0F;
        float achromatic = (rA * 40.0F + greenScaled + bA) / 20.0F;
        // atan2 yields degrees in the range -180 to 180, so a negative result is shifted up; for
        // example -90 becomes 270.
        float hue = (float) Math.atan2(opponentB, opponentA) * 180.0F / (float) Math.PI;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = (float) Math.PI * hue / 180.0F;
        float lightness = (float) Math.pow(achromatic * conditions.nbb / conditions.aw, conditions.c * conditions.z) * 100.0F;
        // Adding 360 to hues below 20.14 does not change the cosine, so toArgb's eccentricity
        // term, computed without it, matches this one.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.nc * conditions.ncb
                * (float) Math.sqrt(opponentB * opponentB + opponentA * opponentA) / (u + 0.305F);
        // alpha depends on the background term n, and chroma is alpha scaled by the square root of
        // J/100.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        float colorfulness = conditions.flRoot * chroma;
        float log = (float) Math.log(colorfulness * 0.0228F + 1.0F) * 43.85965F;
        double radians = hueRadians;
        float cos = log * (float) Math.cos(radians);
        float sin = log * (float) Math.sin(radians);
        return new ColorAppearance(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), cos, sin);
    }

    /**
     * 在给定的观察条件下将颜色转换为 ARGB 整数
     *
     * @param conditions 观察条件
     * @return int类型
     */
    public final int toArgb(ViewingConditions conditions) {
        float chroma = this.chroma;
        double lightnessValue;
        float alpha;
        // When chroma or lightness is zero, alpha is forced to zero instead of dividing by
        // sqrt(0); t and gamma then become zero and the result is a neutral gray.
        if (chroma != 0.0 && (lightnessValue = this.lightness) != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightnessValue / 100.0);
        } else {
            alpha = 0.0F;
        }
        // This reverses the t^0.9 step in fromArgb, because 1.111… equals 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73), 1.1111111111111112);
        double hueRadians = hue * (float) Math.PI / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Inverse of the lightness step in fromArgb: the exponent is 1/(c*z) instead of c*z, using
        // the same conditions fields.
        float achromatic = conditions.aw * (float) Math.pow(lightness / 100.0, 1.0 / conditions.c / conditions.z);
        float p1 = eHue * 3846.1538F * conditions.nc * conditions.ncb;
        float p2 = achromatic / conditions.nbb;
        float sin = (float) Math.sin(hueRadians);
        float cos = (float) Math.cos(hueRadians);
        // gamma solves the fromArgb opponent-channel equations for the magnitude along the hue
        // direction; the a and b components follow from its cosine and sine.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * sin + (11.0F * t * cos + p1 * 23.0F));
        float opponentA = cos * gamma;
        float opponentB = gamma * sin;
        float p2Scaled = p2 * 460.0F;
        // This linear combination inverts the opponent and achromatic formulas from fromArgb to
        // recover the three compressed channels.
        float rA = (288.0F * opponentB + (451.0F * opponentA + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * opponentA - 261.0F * opponentB) / 1403.0F;
        float bA = (p2Scaled - opponentA * 220.0F - opponentB * 6300.0F) / 1403.0F;
        // This undoes the 400·x/(x+27.13) compression. Once |rA| reaches 400 the quotient is no
        // longer positive, and max clamps it to 0. The exponent 2.38… is 1/0.42, which inverts the
        // power used in fromArgb, and the sign is reapplied afterwards.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rSignum = Math.signum(rA);
        float rC = 100.0F / conditions.fl * rSignum * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gSignum = Math.signum(gA);
        float gC = 100.0F / conditions.fl * gSignum * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bSignum = Math.signum(bA);
        float bC = 100.0F / conditions.fl * bSignum * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = conditions.rgbD;
        // Dividing by conditions.rgbD undoes the per-channel multiply applied in fromArgb.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] camToXyz = CamUtils.CAM16RGB_TO_XYZ;
        float[] xRow = camToXyz[0];
        float x = xRow[2] * bF + (xRow[1] * gF + xRow[0] * rF);
        float[] yRow = camToXyz[1];
        float y = yRow[2] * bF + (yRow[1] * gF + yRow[0] * rF);
        float[] zRow = camToXyz[2];
        float z = bF * zRow[2] + (gF * zRow[1] + rF * zRow[0]);
        // The XYZ values are converted back to an opaque sRGB color int by ColorUtils.
        return ColorUtils.XYZToColor(x, y, z);
    }
}
