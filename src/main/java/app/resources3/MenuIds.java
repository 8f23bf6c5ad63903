/*
 * Holds fourteen named int values in public static fields of an abstract class, numbered
 * consecutively from 2131689472 at audio to 2131689485 at support_ticket.
 */
package app.resources3;

public abstract class MenuIds
{
    /**
     * Subtracting 2131689472 from a value gives the field's position counting from zero, so
     * history, the ninth field, is 2131689480.
     */
    public static int audio = 2131689472;
    public static int browse = 2131689473;
    public static int context_file = 2131689474;
    public static int credentials = 2131689475;
    public static int drawer = 2131689476;
    public static int file_actions = 2131689477;
    public static int file_browser = 2131689478;
    public static int file_viewer = 2131689479;
    public static int history = 2131689480;
    public static int main_navigation = 2131689481;
    public static int main_tab = 2131689482;
    public static int partitions = 2131689483;
    public static int pdf_reader = 2131689484;
    public static int support_ticket = 2131689485;
}
