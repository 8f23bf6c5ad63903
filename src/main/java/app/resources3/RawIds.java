/*
 * Holds two consecutive int values, 2131951617 and 2131951618, in public static fields.
 */
package app.resources3;

public abstract class RawIds
{
    public static int nokl_server_crt = 2131951617;

    public static int nokl_server_key = 2131951618;
}
