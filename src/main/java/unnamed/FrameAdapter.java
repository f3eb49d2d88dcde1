/*
 * Adapter for a grid that maps each position to a drawable resource id. It returns the id as the
 * item and the position as the item id. getView reuses a recycled cell when it gets one and always
 * rebinds it to the current id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * FrameActivity's grid adapter: one square cell per drawable id, showing that drawable.
 */
public class FrameAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> drawableIds;

    public FrameAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view being one of the ImageViews created below.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The width spec is passed as the height too, so each cell is as tall as its
                    // column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The drawable is set on every call, because a recycled cell still shows its previous
        // item.
        cell.setImageResource(drawableIds.get(position));
        return cell;
    }
}
