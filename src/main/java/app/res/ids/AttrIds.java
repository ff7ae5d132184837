/*
 * Holds one shared array of three fixed integer constants, read directly by callers.
 */
package app.res.ids;

public final class AttrIds {
    public static final int[] attrIds = new int[]{2130968694, 2130969409, 2130969416};

}
