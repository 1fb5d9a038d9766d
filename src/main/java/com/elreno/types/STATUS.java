/*
 * Lists the presence states a friend can have, including UNAPPROVED.
 */
package com.elreno.types;

public enum STATUS {
    ONLINE, OFFLINE, BUSY, INVISIBLE, AWAY, UNAPPROVED
}
