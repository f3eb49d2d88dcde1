/*
 * Stand-in for the colour picker library's ColorPickerClickListener: the dialog's positive button,
 * given the picked colour and every colour picked (here just that one).
 */
package unnamed;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
