/*
 * Stand-in for the colour picker library's OnColorSelectedListener: told of each colour picked in
 * the dialog, before ok.
 */
package unnamed;

public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
