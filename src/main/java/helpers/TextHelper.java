package helpers;

import android.content.res.Resources;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * String building and view text helpers shared by the screens and forms.
 */
public class TextHelper {

    // ---- StringBuilder helpers ----

    /**
     * A new builder holding start, ready for further appends.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Same as newBuilder. Every builder helper here returns a new, mutable StringBuilder.
     */
    public static StringBuilder startBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    /**
     * Appends value to builder and returns the whole text, e.g. an event name from its prefix.
     */
    public static String appendAndBuild(String value, StringBuilder builder) {
        // The builder itself changes. A builder holding "event_app_" plus "x" returns
        // "event_app_x" and keeps holding it.
        builder.append(value);
        return builder.toString();
    }

    public static String appendToString(String value, StringBuilder builder) {
        return appendAndBuild(value, builder);
    }

    public static String buildEventName(String value, StringBuilder builder) {
        return appendAndBuild(value, builder);
    }

    /**
     * Plain string concatenation, so a null part appears as "null".
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String prefix(String prefix, String text) {
        return prefix + text;
    }

    /**
     * A builder holding text followed by separator, for further appends.
     */
    public static StringBuilder concatWith(String text, String separator) {
        StringBuilder builder = new StringBuilder(text);
        builder.append(separator);
        return builder;
    }

    // ---- Reading inputs ----

    /**
     * The input's text with surrounding blanks removed.
     */
    public static String getTrimmedText(EditText input) {
        // trim() removes leading and trailing characters up to a space, so a field of blanks reads
        // as "".
        return input.getText().toString().trim();
    }

    /**
     * Like the other readers below, this returns the trimmed text.
     */
    public static String getText(EditText input) {
        return getTrimmedText(input);
    }

    public static String readText(EditText input) {
        return getTrimmedText(input);
    }

    public static String getFieldText(EditText input) {
        return getTrimmedText(input);
    }

    public static String textOf(EditText input) {
        return getTrimmedText(input);
    }

    // ---- Setting text on views ----

    /**
     * Appends value to builder and shows the result in the input.
     */
    public static void setInputText(StringBuilder builder, String value, EditText input) {
        // value is added after whatever the builder already holds; pass an empty builder to show
        // value alone.
        builder.append(value);
        input.setText(builder.toString());
    }

    /**
     * Same as setInputText, like the two setters that follow.
     */
    public static void setFieldText(StringBuilder builder, String value, EditText input) {
        setInputText(builder, value, input);
    }

    public static void setTextValue(StringBuilder builder, String value, EditText input) {
        setInputText(builder, value, input);
    }

    public static void setPrefixedText(StringBuilder builder, String value, EditText input) {
        setInputText(builder, value, input);
    }

    public static void appendAndSetText(StringBuilder builder, String value, EditText input) {
        setInputText(builder, value, input);
    }

    /**
     * Appends value to builder and shows the result in the dropdown; filter says whether the
     * dropdown's list is filtered by the new text.
     */
    public static void setDropdownText(StringBuilder builder, String value, AutoCompleteTextView dropdown, boolean filter) {
        builder.append(value);
        dropdown.setText(builder.toString(), filter);
    }

    public static void setAutoCompleteText(StringBuilder builder, String value, AutoCompleteTextView dropdown, boolean filter) {
        setDropdownText(builder, value, dropdown, filter);
    }

    public static void appendAndSetDropdownText(StringBuilder builder, String value, AutoCompleteTextView dropdown, boolean filter) {
        setDropdownText(builder, value, dropdown, filter);
    }

    /**
     * Appends the footer text to builder and shows it in the footer view.
     */
    public static void setFooterText(StringBuilder builder, String footer, TextView footerView) {
        builder.append(footer);
        footerView.setText(builder.toString());
    }

    /**
     * Appends the string resource to builder and shows it as the toolbar's title.
     */
    public static void setToolbarTitle(Resources resources, int titleRes, StringBuilder builder, Toolbar toolbar) {
        // Whatever the builder already holds comes before the resource text in the title.
        builder.append(resources.getString(titleRes));
        toolbar.setTitle(builder.toString());
    }
}
