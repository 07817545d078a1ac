package app.color.cam16;

/**
 * The CAM16 viewing conditions that ColorAppearance converts under. DEFAULT: D65 white,
 * an adapting luminance of 200/pi cd/m2 times the luminance of L* 50 grey, an L* 50 background,
 * average surround, illuminant not discounted.
 */
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT = make(CamUtils.WHITE_POINT_D65,
            (float) (200.0 / Math.PI * CamUtils.yFromLstar(50.0f) / 100.0f), 50.0f, 2.0f, false);

    /** Achromatic response of the white point, A_w. */
    public final float aw;
    /** Background induction factor, N_bb. */
    public final float nbb;
    /** Chromatic induction factor, N_cb (equal to N_bb). */
    public final float ncb;
    /** Exponential non-linearity c, set by the surround. */
    public final float c;
    /** Chromatic induction factor of the surround, N_c. */
    public final float nc;
    /** Background relative luminance n = Y_b / Y_w. */
    public final float n;
    /** Per-channel degree-of-adaptation factors D applied to the cone responses. */
    public final float[] rgbD;
    /** Luminance-level adaptation factor F_L. */
    public final float fl;
    /** F_L to the power 0.25. */
    public final float flRoot;
    /** Base exponential non-linearity z = 1.48 + sqrt(n). */
    public final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl,
            float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /**
     * Viewing conditions from a white point (XYZ), the adapting luminance in cd/m2, the
     * background's L*, the surround (0 dark, 1 dim, 2 average) and whether the illuminant is
     * discounted.
     */
    public static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLstar,
            float surround, boolean discountingIlluminant) {
        float[][] matrix = CamUtils.XYZ_TO_CAM16RGB;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        float f = 0.8f + surround / 10.0f;
        float c = f >= 0.9f
                ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f)
                : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant
                ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        d = Math.max(0.0f, Math.min(1.0f, d));
        float[] rgbD = {d * (100.0f / rW) + 1.0f - d, d * (100.0f / gW) + 1.0f - d, d * (100.0f / bW) + 1.0f - d};
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        float n = CamUtils.yFromLstar(backgroundLstar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float[] rgbA = new float[3];
        float[] white = {rW, gW, bW};
        for (int channel = 0; channel < 3; channel++) {
            float factor = (float) Math.pow(fl * rgbD[channel] * white[channel] / 100.0, 0.42);
            rgbA[channel] = 400.0f * factor / (factor + 27.13f);
        }
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}
