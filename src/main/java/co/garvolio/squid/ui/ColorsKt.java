/*
 * Defines the app's fixed palette as packed Compose colors and exposes each one through a static
 * getter. Each value is built from a 32-bit ARGB number, and every shown value has an alpha of FF,
 * so all of them are opaque.
 */
package co.garvolio.squid.ui;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorsKt {
    /**
     * ColorKt.Color reads the long as ARGB. For example, 4280032284 is 0xFF1C1C1C, which gives
     * alpha 0xFF and red, green and blue of 0x1C each.
     */
    private static final long darkGrey = ColorKt.Color(4280032284L); /*#FF1C1C1C*/
    private static final long blue1 = ColorKt.Color(4278201154L);  /*#FF002B42*/
    private static final long blue2 = ColorKt.Color(4278465865L); /*#FF043549*/
    private static final long blue3 = ColorKt.Color(4279778126L); /*#FF183B4E*/
    private static final long blue4 = ColorKt.Color(4283987075L); /*#FF587483*/
    private static final long blue5 = ColorKt.Color(4289052366L); /*#FFA5BECE*/
    private static final long blue6 = ColorKt.Color(4289907414L); /*#FFB2CAD6*/
    private static final long gray = ColorKt.Color(4286813333L); /*#FF839495*/
    private static final long cyan1 = ColorKt.Color(4282187699L); /*#FF3CFFB3*/
    private static final long cyan2 = ColorKt.Color(4279402593L); /*#FF128061*/
    private static final long stockholmWhite = ColorKt.Color(4294111986L); /*#FFF2F2F2*/
    private static final long darkBlack = ColorKt.Color(4278391066L);  /*#FF03111A*/

    /**
     * The getters return raw long values, because Compose's Color is a Kotlin value class that
     * Java code sees as its packed long.
     */
    public static final long getBlue1() {
        return blue1;
    }

    public static final long getBlue2() {
        return blue2;
    }

    public static final long getBlue3() {
        return blue3;
    }

    public static final long getBlue4() {
        return blue4;
    }

    public static final long getBlue5() {
        return blue5;
    }

    public static final long getBlue6() {
        return blue6;
    }

    public static final long getCyan1() {
        return cyan1;
    }

    public static final long getCyan2() {
        return cyan2;
    }

    public static final long getDarkBlack() {
        return darkBlack;
    }

    public static final long getDarkGrey() {
        return darkGrey;
    }

    public static final long getGray() {
        return gray;
    }

    public static final long getStockholmWhite() {
        return stockholmWhite;
    }
}
