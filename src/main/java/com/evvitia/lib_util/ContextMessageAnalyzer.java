/*
 * Interface with no methods; one SibErrorInfo constructor takes an instance of it.
 */
package com.evvitia.lib_util;

public interface ContextMessageAnalyzer {
}
