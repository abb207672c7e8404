/*
 * Gives callers ready Typeface objects for the font files bundled in the app's assets under font/.
 * Each static method passes the context's AssetManager and one fixed relative path to
 * Typeface.createFromAsset, then returns the result directly. Nothing is cached, so every call
 * builds a fresh Typeface. Callers that reuse a font across many views should keep the returned
 * object.
 */
package dalnotro.funnyfacechanger.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds no state, and every method is static and independent, so they can be called in any order.
 */
public class FontLoader {

    /**
     * The Context is used only to reach its assets. createFromAsset throws a RuntimeException when
     * the path does not name a readable font asset.
     */
    public static Typeface loadAtelas(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/Atelas_PersonalUseOnly_0.ttf");
    }

    public static Typeface loadBlackJar(Context c) {
        // Asset paths are case-sensitive, so the upper-case name and extension here must match the
        // bundled file exactly.
        return Typeface.createFromAsset(c.getAssets(), "font/BLACKJAR.TTF");
    }

    public static Typeface loadBlackChancery(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/BLKCHCRY.TTF");
    }

    public static Typeface loadFont3(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/font3.ttf");
    }

    public static Typeface loadFont5(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/font5.ttf");
    }

    public static Typeface loadFont8(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/font8.ttf");
    }

    public static Typeface loadFont17(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/font17.ttf");
    }

    public static Typeface loadFont34(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/font34.ttf");
    }

    public static Typeface loadHemiHead(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/hemi_head.TTF");
    }

    public static Typeface loadJeboy(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/JeboyFree.ttf");
    }

    public static Typeface loadLaine(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/Laine_0.ttf");
    }

    /**
     * OpenType files load through the same call as TrueType ones; only the path differs.
     */
    public static Typeface loadOtfPoc(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/otfpoc_0.otf");
    }

    public static Typeface loadRalewaySemibold(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/RALEWAY-SEMIBOLD_0.TTF");
    }

    public static Typeface loadRioGlamour(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/RioGlamour2.otf");
    }

    public static Typeface loadTypefaceB(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/b.ttf");
    }

    public static Typeface loadShindler(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/ShindlerFont.TTF");
    }

    public static Typeface loadSofia(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/Sofia_Regular.ttf");
    }

    public static Typeface loadStrato(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/Strato_linked_0.ttf");
    }

    public static Typeface loadSucker(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/sucker_font_2013_Sam_Rivera.ttf");
    }

    public static Typeface loadTooFreakinCute(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/TooFreakinCuteDemo.ttf");
    }

    /**
     * To add a font, place the file under the assets font folder and add a method like this one
     * with its exact path.
     */
    public static Typeface loadWindsong(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "font/Windsong.ttf");
    }

}
