/*
 * Stand-in for the colour picker library's ColorPickerDialogBuilder: an AlertDialog holding a
 * ColorPickerView and, with showColorEdit, a hex field that shows the picked colour and picks
 * any valid hex value typed into it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final EditText colorEdit;
    private ColorSelectedListener colorSelectedListener;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        colorEdit = new EditText(context);
        colorEdit.setSingleLine();
        colorEdit.setVisibility(View.GONE);
        pickerView.setOnColorPickedListener(new ColorPickerView.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                colorEdit.setText(String.format("%08X", color));
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(color);
                }
            }
        });
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int color;
                try {
                    color = Color.parseColor("#" + s.toString().replace("#", ""));
                } catch (IllegalArgumentException e) {
                    return;
                }
                if (color != pickerView.getSelectedColor()) {
                    pickerView.setSelectedColor(color);
                    if (colorSelectedListener != null) {
                        colorSelectedListener.onColorSelected(color);
                    }
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickerView);
        layout.addView(colorEdit);
        builder.setView(layout);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder initialColor(int color) {
        pickerView.setSelectedColor(color);
        colorEdit.setText(String.format("%08X", color));
        return this;
    }

    /** FLOWER is the only type there is; the view always draws it. */
    public ColorDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored here, whereas in the library the wheel type chooses which wheel
        // the picker view draws.
        return this;
    }

    public ColorDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorDialogBuilder showColorEdit(boolean show) {
        colorEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ColorDialogBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
