package soldarix.bimaps;

/**
 * Attribute arrays of the custom views, passed to obtainStyledAttributes. Each view reads the
 * values by index in the order listed here, and obtainStyledAttributes needs the ids ascending:
 * res/values/attrs.xml declares each group in this order, so aapt gives them ascending ids.
 */
public final class StyleableAttributes {

    // [0] name, [1] description, [2] icon
    public static final int[] AboutUsPerson = {
            R.attr.personName, R.attr.personDescription, R.attr.personIcon
    };

    // [0] title, [1] subtitle, [2] checked
    public static final int[] CheckboxLayout = {
            R.attr.checkboxTitle, R.attr.checkboxSubtitle, R.attr.checkboxChecked
    };

    // [0] hint
    public static final int[] SearchToolbar = {
            R.attr.searchHint
    };

    // [0] title
    public static final int[] SingleLineItem = {
            R.attr.singleLineTitle
    };

    // [0] title, [1] top separator visible, [2] bottom separator visible
    public static final int[] TitleItem = {
            R.attr.titleItemText, R.attr.showTopSeparator, R.attr.showBottomSeparator
    };

    // [0] top text, [1] bottom text
    public static final int[] TwoLinesItem = {
            R.attr.topText, R.attr.bottomText
    };
}
