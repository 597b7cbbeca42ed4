/*
 * Converts a fetched module document into a ContentModule. Each item becomes an audio or text app
 * model according to the module's item type. Link targets and link texts come from the first entry
 * of each link list.
 */
package org.peltalia.home.data.model

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.reading.data.model.TextItemDocument
import org.peltalia.reading.data.model.toAppModel

fun ModuleDocument.toAppModel(moduleListId: String): ContentModule {
  val dateTimeFormat = standardDateFormatter()

  // enumValueOf throws IllegalArgumentException unless the string exactly matches a constant name,
  // including case.
  val moduleItemType = enumValueOf<ModuleItemType>(attributes.itemType.toString())
  val moduleDisplayType = enumValueOf<ModuleDisplayType>(attributes.renderType.toString())

  // Every item is cast to the document class for the module's type, so one mismatched item throws
  // ClassCastException.
  val items = items.map { document ->
    when (moduleItemType) {
      ModuleItemType.audio -> (document as AudioItemDocument).toAppModel(dateTimeFormat)
      ModuleItemType.text -> (document as TextItemDocument).toAppModel()
    }
  }
  val rating = attributes.rating.toAppModel()

  val images = links.image?.let { list -> list.map { it.href } }
  // liveRadio modules take moreLink from the provider link and sponsorship modules from the
  // sponsorship link, but moreText always comes from the more link.
  val moreLink = if (attributes.type == "liveRadio") {
    links.provider?.firstOrNull()?.href
  } else if (attributes.type == "sponsorship") {
    links.sponsorship?.firstOrNull()?.href
  } else {
    links.more?.firstOrNull()?.href
  }
  val moreText = links.more?.firstOrNull()?.linkText

  val donateButtonText = links.donate?.firstOrNull()?.linkText
  val donateButtonLink = links.donate?.firstOrNull()?.href

  val changeStationButtonText = links.changeStation?.firstOrNull()?.linkText
  val changeStationButtonLink = links.changeStation?.firstOrNull()?.href

  val browseLink = links.browse?.firstOrNull()?.href
  val browseText = links.browse?.firstOrNull()?.linkText

  // ratingUrl uses first() and !!, so a null ratings list or an empty one throws instead of
  // converting.
  return ContentModule(
    id = href,
    moduleListId = moduleListId,
    type = attributes.type,
    title = attributes.title,
    moduleItemType = moduleItemType,
    displayType = moduleDisplayType,
    rating = rating,
    ratingUrl = links.ratings?.first()?.href!!,
    backgroundColor = attributes.backgroundColor,
    moreLink = moreLink,
    moreText = moreText,
    salutation = attributes.salutation,
    primaryText = attributes.primaryText,
    secondaryText = attributes.secondaryText,
    images = images,
    donateButtonText = donateButtonText,
    donateButtonLink = donateButtonLink,
    changeStationButtonText = changeStationButtonText,
    changeStationLink = changeStationButtonLink,
    browseLink = browseLink,
    browseText = browseText,
    headerButtonText = attributes.headerButtonText,
    listeningRelation = attributes.listeningRelation,
  ).apply {
    // Items are added here because items is a body property, not a constructor parameter.
    this.items.addAll(items)
  }
}
