// Stand-in for Microsoft Clarity: session telemetry cannot run here, so nothing is recorded.
package com.microsoft.clarity;

import android.content.Context;

public class Clarity {

    public static void initialize(Context context, ClarityConfig config) {
    }
}
