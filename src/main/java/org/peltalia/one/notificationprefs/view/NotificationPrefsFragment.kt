/*
 * Screen for choosing which notification topics to follow. onViewCreated seeds the view model with
 * a topics header, sets up the toolbar and list, and collects the view model's notificationPrefVMs
 * flow. Each emission replaces the adapter's list and redraws it. Toggling a topic updates the
 * view model, the entity, the identity repository and the Firebase Messaging subscription, in that
 * order.
 */
package org.peltalia.one.notificationprefs.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.peltalia.rad.appGraph
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.peltalia.R
import org.peltalia.identity.data.models.NotificationPrefVM
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.models.TopicsHeader
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.back
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.notificationprefs.viewmodel.FollowedTopicsViewModel
import org.peltalia.util.Tracking

class NotificationPrefsFragment : Fragment(R.layout.fragment_notification_preference) {

    private lateinit var vm: FollowedTopicsViewModel
    private lateinit var content: RecyclerView
    /**
     * The adapter is built when the fragment is constructed, before vm is assigned. The callback
     * reads vm only when a switch is toggled, which happens after onViewCreated.
     */
    private val podcastsAdapter = run {
        val callback =
            object : TopicToggleListener {
                override fun onTopicToggled(entity: TopicStatusEntity, isSubscribed: Boolean) {
                    vm.updateTopicStatus(entity, isSubscribed)
                    // The entity is the same object held in the adapter's list, so later binds
                    // show the new state.
                    entity.isSubscribed = isSubscribed
                    appGraph().identityAuthGraph.identityRepo.updateTopicStatus(entity)
                    // The Firebase topic name is the entity's topicId.
                    if (isSubscribed) {
                        FirebaseMessaging.getInstance().subscribeToTopic(entity.topicId)
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(entity.topicId)
                    }
                }
            }
        NotificationPrefAdapter(callback).apply {
            setHasStableIds(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProviders.of(this).get(FollowedTopicsViewModel::class.java)

        // The header is the first item of the list handed to refreshTopicList.
        val initialList = mutableListOf<NotificationPrefVM>(TopicsHeader())
        vm.refreshTopicList(initialList)

        content = view.findViewById(R.id.notif_recycler)

        view.findViewById<Toolbar>(R.id.toolbar_notif).run {
            elevation = resources.getDimension(R.dimen.nav_bar_elevation)
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back)
            setNavigationOnClickListener { this.back() }
            navigationContentDescription = "Back"
        }

        view.findViewById<TextView>(R.id.notif_title).run {
            text = context.getString(R.string.notif_heading)
        }

        // Tracking records the entry point: a true drawer flag reports navigation_drawer, and
        // anything else reports snack_bar. Removing the key means a later onViewCreated with these
        // arguments reads it as false.
        arguments?.let { args ->
            if (args.getBoolean("drawer"))
                Tracking.instance(view.context)
                    .trackViewNotificationPreferences("navigation_drawer")
            else
                Tracking.instance(view.context)
                    .trackViewNotificationPreferences("snack_bar")
            args.remove("drawer")
        }

        // The collection is cancelled when the view is destroyed. Each emission shows the list and
        // redraws it fully.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.notificationPrefVMs.collect {
                content.visibility = View.VISIBLE
                podcastsAdapter.run {
                    notificationPrefVMs = it as List<NotificationPrefVM>
                    notifyDataSetChanged()
                }
            }
        }

        content.layoutManager = LinearLayoutManager(content.context)
        // Dividers are inset by module_margin on both sides.
        content.addItemDecoration(NotificationPrefItemDivider(content.context, DividerItemDecoration.VERTICAL, content.resources.getDimensionPixelSize(R.dimen.module_margin)))
        content.setHasFixedSize(true)
        content.adapter = podcastsAdapter

        content.applyPlayerPadding()

        bindIAM("notificationPrefs")
    }
}
