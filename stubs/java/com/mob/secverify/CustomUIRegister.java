// Stand-in for Mob SecVerify's CustomUIRegister (the app's own views on the auth page).
package com.mob.secverify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {
    public interface CustomViewClickListener {
        void onClick(View view);
    }

    /**
     * This only wires the click listeners. SecVerify also puts these views on its auth page, which
     * this stub never draws.
     */
    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener::onClick);
        }
    }
}
