/*
 * Enum of the seven tag colours, each carrying a persisted id, a colour resource and an icon
 * resource fixed in its constructor. Other code keeps only the id or a resolved colour and turns
 * it back into a constant through fromId or fromColor. Both walk the constants in a fixed chain
 * and throw rather than return null, so a value that matches no constant fails at the lookup and
 * not later.
 */
package soldarix.bimaps.modes;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.Logger;

import android.content.Context;

/**
 * Colores de etiqueta, cada uno con su id, recurso de color y drawable.
 */
public enum TagColor {
    /**
     * fromId matches these ids in declaration order, so ids must stay unique or later entries
     * become unreachable.
     */
    RED(0, R.color.md_red_500, R.drawable.ic_tag_red_24dp),
    BLUE(1, R.color.md_blue_500, R.drawable.ic_tag_blue_24dp),
    LIGHT_BLUE(2, R.color.md_light_blue_500, R.drawable.ic_tag_light_blue_24dp),
    LIGHT_GREEN(3, R.color.md_light_green_500, R.drawable.ic_tag_light_green_24dp),
    YELLOW(4, R.color.md_yellow_500, R.drawable.ic_tag_yellow_24dp),
    ORANGE(5, R.color.md_orange_500, R.drawable.ic_tag_orange_24dp),
    BLUE_GREY(6, R.color.md_blue_grey_500, R.drawable.ic_tag_blue_grey_24dp);

    /**
     * Set only by the constructor and never changed; ids 0 to 6 are what fromId expects, so
     * changing one alters how stored ids are read back.
     */
    private int id;
    private int colorRes;
    private int drawableRes;

    TagColor(int id, int colorRes, int drawableRes) {
        this.id = id;
        this.colorRes = colorRes;
        this.drawableRes = drawableRes;
    }

    public int getColorRes() {
        return this.colorRes;
    }

    /**
     * Returns the resolved ARGB color value, not the resource id, and resolves it again on every
     * call.
     */
    public int resolveColor(Context context) {
        // Resolved through the given context's resources on every call, so the value follows the
        // resources that context holds; the debug line fires each time, including every comparison
        // fromColor makes.
        int newColor = context.getResources().getColor(this.colorRes);
        Logger.debug("TagColors", "color: " + newColor);
        return newColor;
    }

    public int getDrawableRes() {
        return this.drawableRes;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Reverse lookup by resolved color value, checked in declaration order, so two entries sharing
     * a color would always yield the first. Unknown colors throw RuntimeException, so pass only
     * values produced by resolveColor.
     */
    public static TagColor fromColor(Context context, int newColor) {
        TagColor color;
        Logger.debug("TagColors", "newColor: " + newColor);

        // Each branch resolves its constant's colour on demand, so matching BLUE_GREY resolves
        // seven colours and writes eight debug lines (one for the input, seven from resolveColor)
        // before returning.
        if (newColor == RED.resolveColor(context)) {
            color = RED;
        } else if (newColor == BLUE.resolveColor(context)) {
            color = BLUE;
        } else if (newColor == LIGHT_BLUE.resolveColor(context)) {
            color = LIGHT_BLUE;
        } else if (newColor == LIGHT_GREEN.resolveColor(context)) {
            color = LIGHT_GREEN;
        } else if (newColor == YELLOW.resolveColor(context)) {
            color = YELLOW;
        } else if (newColor == ORANGE.resolveColor(context)) {
            color = ORANGE;
        } else if (newColor == BLUE_GREY.resolveColor(context)) {
            color = BLUE_GREY;
        } else {
            throw new RuntimeException("Este color no corresponde a ningun TagColor");
        }

        return color;
    }

    /**
     * Unknown ids throw RuntimeException, so stored ids must come from getId.
     */
    public static TagColor fromId(int id) {
        TagColor color;
        // Compares with getId rather than ordinal(), so a lookup follows the declared ids even if
        // the constants are reordered; for example id 4 yields YELLOW and id 7 reaches the throw.
        if (id == RED.getId()) {
            color = RED;
        }
        else if (id == BLUE.getId()) {
            color = BLUE;
        }
        else if (id == LIGHT_BLUE.getId()) {
            color = LIGHT_BLUE;
        }
        else if (id == LIGHT_GREEN.getId()) {
            color = LIGHT_GREEN;
        }
        else if (id == YELLOW.getId()) {
            color = YELLOW;
        }
        else if (id == ORANGE.getId()) {
            color = ORANGE;
        }
        else if (id == BLUE_GREY.getId()) {
            color = BLUE_GREY;
        }
        else {
            throw new RuntimeException("Este id no corresponde a ningun TagColor");
        }

        return color;
    }

    /**
     * This logs the color resource id, not the resolved color value.
     */
    public String toString() {
        return "id: " + this.getId() + "; color: " + this.getColorRes();
    }
}
