/*
 * Adapter that shows each OverlayItem in a list as its thumbnail image. It recycles convertView
 * when one is given, and rebinds the thumbnail on every call so a reused cell never keeps another
 * item's picture.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The overlays list's adapter: one cell per item, showing its thumbnail.
 */
public class OverlayAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<OverlayItem> items;

    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // The cell's height follows the thumbnail's aspect ratio instead of a fixed size.
            cell.setAdjustViewBounds(true);
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        cell.setImageResource(items.get(position).getThumbnailResId());
        return cell;
    }
}
