// Stand-in for the MagicFilter camera library (no registry serves it):
// holds the application context the engine was built with.
package com.seu.magicfilter.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
}
