/*
 * Holds five named int values as public static fields, rising from 2130903040 to 2130903048, below
 * every range in the other classes.
 */
package app.resources3;

public abstract class IntegerIds {
    public static int com_google_firebase_crashlytics_build_ids_arch = 2130903040;
    public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
    public static int com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    public static int filter_modes = 2130903046;
    public static int sort_modes = 2130903048;
}
