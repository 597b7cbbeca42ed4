/*
 * An ArrayAdapter of Station rows that keeps its own ArrayList in place of the superclass storage.
 * getCount, getItem, add and clear all read or change mStationList, and getView fills
 * list_item_my_station rows with call letters and city and state.
 */
package org.peltalia.one.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.data.models.Station;
import org.peltalia.one.R;

public class StationSearchAdapter extends ArrayAdapter<Station> {
    private final LayoutInflater mLayoutInflater;
    /**
     * The only store of stations in this adapter. Nothing from the superclass list is used.
     */
    private final ArrayList<Station> mStationList;

    public StationSearchAdapter(final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
        mLayoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStationList = new ArrayList<Station>();
    }

    @Override
    public int getCount() {
        return mStationList.size();
    }

    @Override
    public Station getItem(final int i) {
        return mStationList.get(i);
    }

    /**
     * Only appends to mStationList. This override sends no change notification of its own.
     */
    @Override
    public void add(Station station) {
        mStationList.add(station);
    }

    @Override
    public void clear() {
        mStationList.clear();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // A row is inflated only when there is no convertView to reuse. Inflating with a null
            // parent means layout parameters from the layout's root are not applied.
            view = mLayoutInflater.inflate(R.layout.list_item_my_station, null);
        }

        // Views are looked up again on every call, so reused rows are refilled with the station at
        // this position.
        final Station station = mStationList.get(position);

        final CarbonTextView tvCallLetters = (CarbonTextView)
                view.findViewById(R.id.li_station_call_letters);
        tvCallLetters.setText(station.getCallLetters());

        final CarbonTextView tvCityState = (CarbonTextView)
                view.findViewById(R.id.li_station_city_state);
        tvCityState.setText(station.getCityState());

        return view;
    }
}
