package com.taldero.m.lib.ui.fonts;

import com.taldero.m.lib.utils.LocaleUtil;

/**
 * This class eases the provisioning of properly selected fonts depending on the character set determined
 * by a provided locale.
 */
public final class TalderoFonts {
    /**
     * Taldero font name constants
     */
    public class FontName {
        public static final String DEFAULT =                    "Roboto-Regular.ttf";
        public static final String NOTO_SANS_BOLD =             "NotoSans-Bold.ttf";
        public static final String NOTO_SANS_REGULAR =          "NotoSans-Regular.ttf";
        public static final String ROBOTO_BOLD =                "Roboto-Bold.ttf";
        public static final String ROBOTO_CONDENSED_BOLD =      "RobotoCondensed-Bold.ttf";
        public static final String ROBOTO_CONDENSED_LIGHT =     "RobotoCondensed-Light.ttf";
        public static final String ROBOTO_CONDENSED_REGULAR =   "RobotoCondensed-Regular.ttf";
        public static final String ROBOTO_LIGHT =               "Roboto-Light.ttf";
        public static final String ROBOTO_REGULAR =             "Roboto-Regular.ttf";
    }

    /**
     * Taldero font weight constants.
     */
    public class FontWeight {
        public static final int REGULAR =       0;
        public static final int LIGHT =         1;
        public static final int BOLD =          2;
    }

    /**
     * Taldero font family constants.
     */
    public class FontFamily {
        public static final int NORMAL =        0;
        public static final int CONDENSED =     1;
    }

    /**
     * Get a font name for the given font family and font weight
     * @param fontFamily    font family
     * @param fontWeight    font weight
     * @return              a font name suited for the given parameters
     */
    public static String getFontName(int fontFamily, int fontWeight) {
        // The NORMAL family depends on the locale: Roboto for Latin scripts and Noto Sans
        // otherwise. Noto has no light file, so LIGHT falls back to Noto regular. The CONDENSED
        // family always uses Roboto, whatever the locale. An unknown weight acts as REGULAR, and
        // an unknown family gives DEFAULT.
        switch (fontFamily) {
            case FontFamily.NORMAL:
                switch (fontWeight) {
                    case FontWeight.LIGHT:
                        return LocaleUtil.getInstance().isLatin()? FontName.ROBOTO_LIGHT : FontName.NOTO_SANS_REGULAR;
                    case FontWeight.BOLD:
                        return LocaleUtil.getInstance().isLatin()? FontName.ROBOTO_BOLD : FontName.NOTO_SANS_BOLD;
                    case FontWeight.REGULAR:
                    default:
                        return LocaleUtil.getInstance().isLatin()? FontName.ROBOTO_REGULAR : FontName.NOTO_SANS_REGULAR;
                }
            case FontFamily.CONDENSED:
                switch(fontWeight) {
                    case FontWeight.LIGHT:
                        return FontName.ROBOTO_CONDENSED_LIGHT;
                    case FontWeight.BOLD:
                        return FontName.ROBOTO_CONDENSED_BOLD;
                    case FontWeight.REGULAR:
                    default:
                        return FontName.ROBOTO_CONDENSED_REGULAR;
                }
            default:
                return FontName.DEFAULT;
        }
    }

    /**
     * Get a well-defined font name which will be valid for the current locale. If provided font name
     * is not valid, a default one will be provided.
     * @param fontName  font name to be validated
     * @return          a valid font name to be used
     */
    public static String getFontName(String fontName) {
        // Acts as a whitelist: only the known asset names pass through, and null or any other
        // string maps to DEFAULT. DEFAULT is not listed because it has the same value as
        // ROBOTO_REGULAR, and a duplicate case label would not compile.
        if (fontName == null) return FontName.DEFAULT;

        switch (fontName) {
            case FontName.NOTO_SANS_BOLD:
            case FontName.NOTO_SANS_REGULAR:
            case FontName.ROBOTO_BOLD:
            case FontName.ROBOTO_CONDENSED_BOLD:
            case FontName.ROBOTO_CONDENSED_LIGHT:
            case FontName.ROBOTO_CONDENSED_REGULAR:
            case FontName.ROBOTO_LIGHT:
            case FontName.ROBOTO_REGULAR:
                return fontName;
            default:
                return FontName.DEFAULT;
        }
    }
}
