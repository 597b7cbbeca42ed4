/*
 * Models each supported arrangement of badge, text and button content as a subtype of a sealed
 * class, and renders the chosen one in Compose. A caller builds one subtype with its state objects
 * and calls ComposeLayout with a modifier. The exhaustive when then picks that subtype's branch.
 * Every drawing branch stacks its items top-down in a horizontally centred Column, with 8 dp
 * between text items and 12 dp before a button. Empty draws nothing, and the two-tertiary-text
 * layout draws nothing in portrait orientation.
 */
package org.peltalia.player.ui.state

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import org.peltalia.player.ui.Badge
import org.peltalia.player.ui.PrimaryButton
import org.peltalia.player.ui.PrimaryText
import org.peltalia.player.ui.SecondaryButton
import org.peltalia.player.ui.SecondaryText
import org.peltalia.player.ui.TertiaryText

/**
 * Being sealed lets the when in ComposeLayout cover every subtype without an else branch, so
 * adding a subtype requires a matching branch there.
 */
sealed class MetadataState {
  data class PrimaryTxtTertiaryTxt(
    val p: PrimaryTextState,
    val s: TertiaryTextState,
  ) : MetadataState()

  data class PrimaryTxtSecondaryBtn(
    val p: PrimaryTextState,
    val b: SecondaryButtonState,
  ) : MetadataState()

  data class PrimaryTxtTertiaryTxtSecondaryBtn(
    val p: PrimaryTextState,
    val t: TertiaryTextState,
    val s: SecondaryButtonState,
  ) : MetadataState()

  /**
   * Here the badge and the secondary text are plain strings rather than state objects, and a null
   * secondary text drops both it and its spacer.
   */
  data class BadgePrimaryTxtSecondaryTxt(
    val b: String,
    val p: PrimaryTextState,
    val s: String?,
  ) : MetadataState()

  data class PrimaryTxt(
    val p: PrimaryTextState,
  ) : MetadataState()

  data class PrimaryTxtPrimaryBtn(
    val p: PrimaryTextState,
    val b: PrimaryButtonState,
  ) : MetadataState()

  data class PrimaryTxtSecondaryTxtPrimaryBtn(
    val p: PrimaryTextState,
    val s: String,
    val b: PrimaryButtonState,
  ) : MetadataState()

  /**
   * A singleton because it carries no data; it renders no composables and ignores the modifier.
   */
  object Empty : MetadataState()

  /**
   * Both texts are limited to the non-clickable variant of TertiaryTextState.
   */
  data class TertiaryTxtTertiaryTxt(
    val s1: TertiaryTextState.NonClickableTertiaryText,
    val s2: TertiaryTextState.NonClickableTertiaryText,
  ) : MetadataState()

  /**
   * The modifier is applied only to the outer Column, so branches that draw nothing never apply
   * it.
   */
  @Composable
  fun ComposeLayout(modifier: Modifier) {
    when (this) {
      is PrimaryTxtTertiaryTxt -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
          // Text-to-text gaps use 8 dp, while the gap before a button uses 12 dp, matching the
          // other branches.
          Spacer(Modifier.height(8.dp))
          TertiaryText(state = s)
        }
      }
      is PrimaryTxtSecondaryBtn -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
          Spacer(Modifier.height(12.dp))
          SecondaryButton(b)
        }
      }
      is PrimaryTxtTertiaryTxtSecondaryBtn -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
          Spacer(Modifier.height(8.dp))
          TertiaryText(state = t)
          Spacer(Modifier.height(12.dp))
          // In this subtype s holds the button state and t the tertiary text, whereas in
          // PrimaryTxtTertiaryTxt s is the tertiary text.
          SecondaryButton(s)
        }
      }
      is BadgePrimaryTxtSecondaryTxt -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Badge(b)
          Spacer(Modifier.height(8.dp))
          PrimaryText(p)
          // With s = null the Column holds only the badge, an 8 dp spacer and the primary text,
          // leaving no trailing gap.
          if (s != null) {
            Spacer(Modifier.height(8.dp))
            SecondaryText(s)
          }
        }
      }
      is Empty -> { /* No Content */ }
      is PrimaryTxtPrimaryBtn -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
          Spacer(Modifier.height(12.dp))
          PrimaryButton(b)
        }
      }
      is PrimaryTxtSecondaryTxtPrimaryBtn -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
          Spacer(Modifier.height(8.dp))
          SecondaryText(state = s)
          Spacer(Modifier.height(12.dp))
          PrimaryButton(b)
        }
      }
      is PrimaryTxt -> {
        Column(
          modifier = modifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          PrimaryText(p)
        }
      }
      is TertiaryTxtTertiaryTxt -> {
        // Reading LocalConfiguration makes this branch recompose when the configuration changes,
        // so rotating switches between showing nothing and showing both texts.
        val configuration = LocalConfiguration.current

        // Only portrait is excluded; landscape and undefined orientation both fall through to else
        // and render the texts.
        when (configuration.orientation) {
          Configuration.ORIENTATION_PORTRAIT -> {
            /* no op */
          }
          else -> {
            Column(
              modifier = modifier,
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.CenterHorizontally,
            ) {
              TertiaryText(state = s1)
              Spacer(Modifier.height(8.dp))
              TertiaryText(state = s2)
            }
          }
        }
      }
    }
  }
}
