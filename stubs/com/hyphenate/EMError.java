// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate;

/** The error codes the stand-in answers with (the app reacts to these numbers). */
public class EMError {

    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_MEMBERS_FULL = 604;
}
