/*
 * Shows stations in a RecyclerView, inflating one row per entry, and passes a tapped row's station
 * to the listener given at construction. The adapter reads stationList for each count and bind.
 * Each holder fills in the logo, name and city, loading the logo through Glide when one exists.
 */
package org.peltalia.one.station.search.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.peltalia.R
import org.peltalia.station.data.model.Station

class StationSearchAdapter(private val stationSelectedListener: StationSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface StationSelectedListener {
        fun onStationSelected(station: Station)
    }

    /**
     * Assigning a new list makes no notify call here, so rows refresh only once the adapter is
     * told of the change.
     */
    var stationList: List<Station> = listOf()

    override fun getItemCount() = stationList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        stationList[position]?.let { obj ->
            val viewHolder = holder as StationResultViewHolder
            viewHolder.bind(obj, stationSelectedListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = StationResultViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_item_station_search_result,
                parent,
                false
            )
        )
        return holder as RecyclerView.ViewHolder
    }

    class StationResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val logo: ImageView = view.findViewById(R.id.ivStationLogo)
        val name: TextView = view.findViewById(R.id.tvStationName)
        val city: TextView = view.findViewById(R.id.tvStationCity)
        val stripe: View = view.findViewById(R.id.vLogoStripe)

        fun bind(
            station: Station,
            stationSelectedListener: StationSelectedListener
        ) {
            // Both branches set the logo and stripe visibility because holders are recycled and
            // could otherwise keep the previous station's state.
            station.logo?.let {
                logo.visibility = View.VISIBLE
                stripe.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(it)
                    .into(logo)
                logo.contentDescription = "${station.name} logo"
            } ?: run {
                logo.visibility = View.GONE
                stripe.visibility = View.GONE
            }

            name.text = station.name
            // For example, marketCity Springfield and marketState IL give "Springfield, IL".
            city.text = "${station.marketCity}, ${station.marketState}"

            // The listener is set again on each bind, so a recycled row reports the station it
            // shows now.
            itemView.setOnClickListener {
                stationSelectedListener.onStationSelected(station)
            }
        }
    }
}
