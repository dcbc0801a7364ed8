// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate;

/** The error codes the stand-in answers with (the app reacts to these numbers). */
public class EMError {

    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int SERVER_NOT_REACHABLE = 300;
    public static final int FILE_NOT_FOUND = 401;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_MEMBERS_FULL = 604;
}
