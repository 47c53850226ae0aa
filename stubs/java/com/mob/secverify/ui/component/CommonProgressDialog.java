// Stand-in for Mob SecVerify's CommonProgressDialog.
package com.mob.secverify.ui.component;

public class CommonProgressDialog {
    /** The stand-in shows no progress dialog while it hands out a token, so there is none to close. */
    public static void dismissProgressDialog() {
    }
}
