// Stand-in for Mob SecVerify's PageCallback (auth page result codes).
package com.mob.secverify;

public interface PageCallback {
    void pageCallback(int code, String msg);
}
