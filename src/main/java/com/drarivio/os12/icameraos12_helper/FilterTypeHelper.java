/*
 * Maps each filter type to its display string, its colour resource and its thumbnail asset name.
 * The types array fixes which filters exist and their order. The three switch methods are keyed on
 * the same four cases, so their results line up for any one filter. A type with no case, NONE
 * included, falls to each switch's default and gets the none string, colour and thumbnail.
 */
package com.drarivio.os12.icameraos12_helper;

import com.drarivio.os12.R;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * The filters of the filter strip, NONE first, with the name, colour and thumbnail of each. A
 * thumbnail is assets/filter-thumb/<FilterType2Thumb>.png.
 */
public class FilterTypeHelper {

    /**
     * A filter listed here but missing from a switch would silently show the none name, colour or
     * thumbnail.
     */
    public static final MagicFilterType[] types = new MagicFilterType[]{
            MagicFilterType.NONE,
            MagicFilterType.WARM,
            MagicFilterType.COOL,
            MagicFilterType.ROMANCE,
            MagicFilterType.SUNSET
    };

    /**
     * Returns a string resource id rather than text; for example, COOL gives R.string.filter_cool,
     * which the caller must resolve.
     */
    public static int FilterType2Name(MagicFilterType filterType) {
        switch (filterType) {
            case WARM:
                return R.string.filter_warm;
            case COOL:
                return R.string.filter_cool;
            case ROMANCE:
                return R.string.filter_romance;
            case SUNSET:
                return R.string.filter_sunset;
            default:
                return R.string.filter_none;
        }
    }

    public static int FilterType2Color(MagicFilterType filterType) {
        switch (filterType) {
            case WARM:
                return R.color.filter_color_warm;
            case COOL:
                return R.color.filter_color_cool;
            case ROMANCE:
                return R.color.filter_color_romance;
            case SUNSET:
                return R.color.filter_color_sunset;
            default:
                return R.color.filter_color_none;
        }
    }

    /**
     * Returns a bare name with no folder and no .png suffix, so the caller builds the full asset
     * path.
     */
    public static String FilterType2Thumb(MagicFilterType filterType) {
        switch (filterType) {
            case WARM:
                return "filter_warm";
            case COOL:
                return "filter_cool";
            case ROMANCE:
                return "filter_romance";
            case SUNSET:
                return "filter_sunset";
            default:
                return "filter_none";
        }
    }
}
