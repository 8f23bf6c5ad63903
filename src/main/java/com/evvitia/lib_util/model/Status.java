package com.evvitia.lib_util.model;

/**
 * Whether a piece of work gave its result.
 */
public enum Status {
    SUCCESS,
    ERROR
}
