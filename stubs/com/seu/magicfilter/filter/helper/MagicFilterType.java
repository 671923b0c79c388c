// Stand-in for the MagicFilter camera library (no registry serves it):
// the filter names the app picks from; no GL shaders behind them.
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE, WARM, COOL, ROMANCE, SUNSET
}
