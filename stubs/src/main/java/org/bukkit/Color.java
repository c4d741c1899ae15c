// Stand-in for Bukkit 1.8.8's org.bukkit.Color (not the real Bukkit): an immutable RGB colour.
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF), SILVER = fromRGB(0xC0C0C0), GRAY = fromRGB(0x808080),
            BLACK = fromRGB(0x000000), RED = fromRGB(0xFF0000), MAROON = fromRGB(0x800000), YELLOW = fromRGB(0xFFFF00),
            OLIVE = fromRGB(0x808000), LIME = fromRGB(0x00FF00), GREEN = fromRGB(0x008000), AQUA = fromRGB(0x00FFFF),
            TEAL = fromRGB(0x008080), BLUE = fromRGB(0x0000FF), NAVY = fromRGB(0x000080), FUCHSIA = fromRGB(0xFF00FF),
            PURPLE = fromRGB(0x800080), ORANGE = fromRGB(0xFFA500);

    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int red, int green, int blue) {
        check(red, "red");
        check(green, "green");
        check(blue, "blue");
        return new Color(red << 16 | green << 8 | blue);
    }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return new Color(rgb);
    }

    private static void check(int value, String name) {
        if (value < 0 || value > 255) throw new IllegalArgumentException(name + " is not between 0-255: " + value);
    }

    public int getRed() { return rgb >> 16 & 0xFF; }
    public int getGreen() { return rgb >> 8 & 0xFF; }
    public int getBlue() { return rgb & 0xFF; }
    public int asRGB() { return rgb; }

    @Override public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }
    /**
     * The rgb value is XORed with a fixed mask, where Bukkit XORs it with the class's hash code.
     * Hash values therefore differ from Bukkit's, though equal colours still hash alike.
     */
    @Override public int hashCode() { return rgb ^ 0x5C0105; }
    @Override public String toString() { return "Color:[rgb0x" + String.format("%06X", rgb) + "]"; }
}
