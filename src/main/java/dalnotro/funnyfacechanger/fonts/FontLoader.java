package dalnotro.funnyfacechanger.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Each loader reads one file from the app's assets "font" folder. Asset names are case-sensitive,
 * so mixed-case names and extensions such as ".TTF" must match the packaged files exactly.
 */
public class FontLoader {

    /**
     * The context is used only for its AssetManager. Any context of this app reaches the same
     * assets.
     */
    public static Typeface loadAtelas(Context c) {
        // A file missing from the assets makes createFromAsset throw a RuntimeException rather
        // than return null, so a renamed or removed font fails at the first call.
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/Atelas_PersonalUseOnly_0.ttf");

        return typeface;
    }

    public static Typeface loadBlackJar(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/BLACKJAR.TTF");

        return typeface;
    }

    public static Typeface loadBlackChancery(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/BLKCHCRY.TTF");

        return typeface;
    }

    /**
     * These method names follow the asset file names, so renaming a file means changing the path
     * string here as well.
     */
    public static Typeface loadFont3(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/font3.ttf");

        return typeface;
    }

    public static Typeface loadFont5(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/font5.ttf");

        return typeface;
    }

    public static Typeface loadFont8(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/font8.ttf");

        return typeface;
    }

    public static Typeface loadFont17(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/font17.ttf");

        return typeface;
    }

    public static Typeface loadFont34(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/font34.ttf");

        return typeface;
    }

    public static Typeface loadHemiHead(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/hemi_head.TTF");

        return typeface;
    }

    public static Typeface loadJeboy(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/JeboyFree.ttf");

        return typeface;
    }

    public static Typeface loadLaine(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/Laine_0.ttf");

        return typeface;
    }

    public static Typeface loadOtfPoc(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/otfpoc_0.otf");

        return typeface;
    }

    public static Typeface loadRalewaySemibold(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/RALEWAY-SEMIBOLD_0.TTF");

        return typeface;
    }

    public static Typeface loadRioGlamour(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/RioGlamour2.otf");

        return typeface;
    }

    public static Typeface loadTypefaceB(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/b.ttf");

        return typeface;
    }

    public static Typeface loadShindler(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/ShindlerFont.TTF");

        return typeface;
    }

    public static Typeface loadSofia(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/Sofia_Regular.ttf");

        return typeface;
    }

    public static Typeface loadStrato(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/Strato_linked_0.ttf");

        return typeface;
    }

    public static Typeface loadSucker(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/sucker_font_2013_Sam_Rivera.ttf");

        return typeface;
    }

    public static Typeface loadTooFreakinCute(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/TooFreakinCuteDemo.ttf");

        return typeface;
    }

    public static Typeface loadWindsong(Context c) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "font/Windsong.ttf");

        return typeface;
    }

}
