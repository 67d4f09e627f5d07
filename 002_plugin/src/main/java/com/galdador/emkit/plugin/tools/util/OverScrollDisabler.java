package com.galdador.emkit.plugin.tools.util;

import android.view.View;

public class OverScrollDisabler {

    // 현재 아무 동작도 하지 않음
    public static void disableOverScroll(View view){

    }
}
