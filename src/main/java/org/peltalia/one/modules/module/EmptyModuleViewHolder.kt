/*
 * Renders an empty-state row, either on its own or as a whole module. Binding a module sets the
 * title and a white background, then hands the nested item to the item binding. The item binding
 * shows or hides the header, subtitle, logo and browse button depending on which of its fields are
 * non-null. Models of any other type leave the views unchanged.
 */
package org.peltalia.one.modules.module

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

class EmptyModuleViewHolder(val view: View) : NPRViewHolder(view) {

        private val title = view.findViewById<TextView>(R.id.title)
        private val subTitle: TextView = view.findViewById(R.id.subTitle)
        private val browseButton: Button = view.findViewById(R.id.browseButton)
        private val emptyContainer = view.findViewById<LinearLayout>(R.id.emptyContainer)
        /**
         * Computed once at construction from the layout's starting padding, for example 48 − 16 =
         * 32 px; it is null when the layout has no emptyContainer.
         */
        private val adjustedBottomPadding = emptyContainer?.paddingBottom?.minus(browseButton.paddingBottom)
        private val header: TextView = view.findViewById(R.id.header)
        private val icon: ImageView = view.findViewById(R.id.icon)
        private val emptyItemRoot = view.findViewById<LinearLayout>(R.id.itemEmptyRoot)

        override fun bind(nprItemVM: NPRItemVM) {
            when(nprItemVM) {
                is EmptyModuleVM -> {
                    // The title may be absent from the inflated layout, in which case this
                    // assignment is skipped.
                    title?.text = nprItemVM.title
                    emptyItemRoot.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
                    bind(nprItemVM.emptyItemVM)
                }
                is EmptyItemVM -> {
                    // The smart cast makes this call resolve to the EmptyItemVM overload below
                    // rather than recurse into this method.
                    bind(nprItemVM)
                }
            }
        }

        fun bind(emptyItemVM: EmptyItemVM) {
            emptyItemVM.header?.let {
                header.visibility = View.VISIBLE
                header.text = it
            } ?: run {
                header.visibility = View.GONE
            }


            emptyItemVM.subtitle?.let {
                subTitle.visibility = View.VISIBLE
                subTitle.text = it
            } ?: run {
                subTitle.visibility = View.GONE
            }

            // The icon keeps its previous visibility while the image loads; the listener then
            // shows it on success or hides it on failure.
            emptyItemVM.logoUrl?.let {
                Glide.with(view.context).load(it)
                    .listener( object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            icon.visibility = View.GONE
                            // Returning false in both callbacks lets Glide go on with its default
                            // handling of the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            icon.visibility = View.VISIBLE
                            return false
                        }
                    }).into(icon)
            } ?: run {
                icon.visibility = View.GONE
            }

            val moreLink = emptyItemVM.moreLink
            if (moreLink != null) {
                browseButton.visibility = View.VISIBLE
                browseButton.text = emptyItemVM.moreText
                // Uses the local copy so the handler always receives the non-null link checked
                // above, together with the clicked view's context.
                browseButton.setOnClickListener { emptyItemVM.moreClick?.invoke(moreLink, it.context) }
                // The container's bottom padding is reduced by the button's own bottom padding
                // only while the button is shown.
                adjustedBottomPadding?.let { bottomPadding ->
                    emptyContainer?.setPadding(
                        emptyContainer!!.paddingLeft,
                        emptyContainer!!.paddingTop,
                        emptyContainer!!.paddingRight,
                        bottomPadding)
                }
            } else {
                browseButton.visibility = View.GONE
            }
        }
    }
