/*
 * Feeds a grid of picture cells, one per entry in names. Each cell shows the image resource at the
 * same index in Imageid, the string at that index in data, and a lock overlay. Every getView call
 * rereads "IAP" from the preference set named prefname: when it is 1 no cell is locked, otherwise
 * the last ten cells show the overlay. Imageid and data must hold at least names.length entries.
 */
package com.zenlenor.bikepuzzlegamesforboys.customAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenor.bikepuzzlegamesforboys.PreferenceDataCollector;
import com.zenlenor.bikepuzzlegamesforboys.R;
import com.zenlenor.bikepuzzlegamesforboys.imageShape.PorterShapeImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridAdapter extends BaseAdapter {

    private final String[] names;
    private final int[] Imageid;
    private Context mContext;
    List<String> time;
    private LayoutInflater inflater;
    private int pos;
    private int unlock_position = 0;
    private String prefname;
    private int iap;

    /**
     * Cell size in pixels, read from dimension resources and truncated to int, used as Picasso's
     * resize target.
     */
    private int item_width;
    private int item_height;

    public CustomGridAdapter(Context c, String[] names, int[] Imageid, String prefname, List<String> data) {

        mContext = c;
        this.Imageid = Imageid;
        this.names = names;
        this.prefname = prefname;
        this.time = data;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        item_width = (int) mContext.getResources().getDimension(R.dimen.grid_item_width);
        item_height = (int) mContext.getResources().getDimension(R.dimen.grid_item_height);

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id for the cell, boxed as an Integer.
        return Imageid[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or recycles a cell. The three child views are cached as tags keyed by their own ids,
     * so findViewById runs only when a new cell is inflated.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid = convertView;

        ViewHolder mHolder = new ViewHolder();

        // the last ten items are locked unless the in-app purchase is made
        pos = names.length - 10;

        if (grid == null) {

            grid = inflater.inflate(R.layout.main_ui_item, parent, false);

            grid.setTag(R.id.time , grid.findViewById(R.id.time));
            grid.setTag(R.id.iVimage , grid.findViewById(R.id.iVimage));
            grid.setTag(R.id.iVlockedOverlay , grid.findViewById(R.id.iVlockedOverlay));

        }


        // Read on every call, so a purchase recorded in preferences shows once the grid redraws.
        unlock_position = PreferenceDataCollector.readInteger(mContext, "UNLOCK POSITION", 0, prefname);
        iap = PreferenceDataCollector.readInteger(mContext, "IAP", 0, prefname);


        mHolder.tVTime = (TextView) grid.getTag(R.id.time);
        mHolder.iVimage = (PorterShapeImageView) grid.getTag(R.id.iVimage);
        mHolder.iVlockedOverlay = (ImageView) grid.getTag(R.id.iVlockedOverlay);

        if (iap == 1) {
            mHolder.iVlockedOverlay.setVisibility(View.GONE);
            Picasso.with(mContext).load(Imageid[position]).resize( item_width, item_height).into(mHolder.iVimage);

            mHolder.tVTime.setText(time.get(position));


        } else {
            // With 30 names pos is 20, so positions 0 to 19 are open and 20 to 29 get the overlay.
            // With fewer than ten names pos is negative and every cell is locked. Overlay
            // visibility is set in each branch because a recycled cell keeps its previous state.
            if (position < pos) {

                mHolder.iVlockedOverlay.setVisibility(View.GONE);
                Picasso.with(mContext).load(Imageid[position]).resize( item_width, item_height).into(mHolder.iVimage);
                mHolder.tVTime.setText(time.get(position));
            } else {

                mHolder.iVlockedOverlay.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(Imageid[position]).resize( item_width, item_height).into(mHolder.iVimage);
                mHolder.tVTime.setText(time.get(position));
            }
        }
        return grid;
    }

    /**
     * Holds the three child views of one cell for the duration of a single getView call.
     */
    private class ViewHolder {
        TextView tVTime;
        PorterShapeImageView iVimage;
        ImageView iVlockedOverlay;
    }
}
