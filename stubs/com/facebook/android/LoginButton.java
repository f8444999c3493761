/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

/** Only the type of a field the app declares and never uses. */
public class LoginButton {
}
