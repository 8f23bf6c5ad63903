package extras;

/**
 * What a transfer task carries for the action that follows it (opening or sharing the files).
 */
public interface TaskExtra {
}
