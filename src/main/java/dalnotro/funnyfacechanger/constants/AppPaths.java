/*
 * Holds one shared folder name that other code reads statically; the field is not final.
 */
package dalnotro.funnyfacechanger.constants;

public class AppPaths {

    // The app's folder in external storage, where saved photos are written.
    public static String folder = "FunnyFaceChanger";
}
