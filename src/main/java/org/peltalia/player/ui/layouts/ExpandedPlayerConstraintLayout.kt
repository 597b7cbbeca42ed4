/*
 * Places three caller-supplied slots (imagery, metadata, player controls) with a ConstraintLayout
 * whose ConstraintSet is picked by orientation. Each slot sits in a Column tagged with a layoutId,
 * and those ids must match the createRefFor names in both sets, or the slot gets no constraints.
 * Landscape gives imagery a left column and stacks metadata and controls on the right; every other
 * orientation stacks all three vertically.
 */
package org.peltalia.player.ui.layouts

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import org.peltalia.theme.LocalAppDimens

@Composable
fun ExpandedPlayerConstraintLayout(
  modifier: Modifier = Modifier,
  orientation: Int = LocalConfiguration.current.orientation,
  imagery: @Composable () -> Unit,
  metadata: @Composable () -> Unit,
  playerControl: @Composable () -> Unit,
  minMetaHeight: Dp = 150.dp
) {
  // Theme spacing used for the side guidelines and for the gaps between slots.
  val margin = LocalAppDimens.current.margin

  // Only ORIENTATION_LANDSCAPE picks the split layout; portrait, square and undefined all use the
  // stacked one.
  val constraints = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    ConstraintSet {
      val imagery = createRefFor("imagery")
      val metadata = createRefFor("metadata")
      val playerControl = createRefFor("playerControl")

      val gTop = createGuidelineFromTop(0.dp)
      val gLeft = createGuidelineFromAbsoluteLeft(margin)
      val gRight = createGuidelineFromAbsoluteRight(margin)
      // Splits the screen: imagery on the left, metadata and controls on the right
      val gMiddle = createGuidelineFromAbsoluteLeft(0.38f)

      // On a 1000dp-wide parent, gMiddle sits at 380dp, so imagery spans from the left margin to
      // 380dp minus the margin.
      constrain(imagery) {
        start.linkTo(gLeft)
        end.linkTo(gMiddle, margin = margin)
        top.linkTo(gTop)
        width = Dimension.fillToConstraints
      }
      constrain(metadata) {
        top.linkTo(gTop)
        start.linkTo(gMiddle)
        end.linkTo(gRight)
        width = Dimension.fillToConstraints
      }
      constrain(playerControl) {
        start.linkTo(gMiddle)
        end.linkTo(gRight)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
      }
    }
  } else {
    ConstraintSet {
      val imagery = createRefFor("imagery")
      val metadata = createRefFor("metadata")
      val playerControl = createRefFor("playerControl")

      val gLeft = createGuidelineFromAbsoluteLeft(margin)
      val gRight = createGuidelineFromAbsoluteRight(margin)

      // Imagery's height fills whatever the wrap-height metadata, the bottom-pinned controls and
      // three margins leave.
      constrain(imagery) {
        start.linkTo(gLeft)
        end.linkTo(gRight)
        top.linkTo(parent.top, margin = margin)
        bottom.linkTo(metadata.top, margin = margin)
        height = Dimension.fillToConstraints
        width = Dimension.fillToConstraints
      }
      constrain(metadata) {
        start.linkTo(gLeft)
        end.linkTo(gRight)
        top.linkTo(imagery.bottom)
        bottom.linkTo(playerControl.top, margin = margin)
        width = Dimension.fillToConstraints
      }
      constrain(playerControl) {
        start.linkTo(gLeft)
        end.linkTo(gRight)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
      }
    }
  }

  ConstraintLayout(
    constraintSet = constraints,
    modifier = modifier
  ) {
    Column(
      modifier = Modifier.layoutId("imagery"),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      imagery()
    }
    Column(
      modifier = Modifier
        .semantics(mergeDescendants = true) {}
        .heightIn(min = minMetaHeight)
        .layoutId("metadata"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      metadata()
    }
    Column(
      modifier = Modifier.layoutId("playerControl"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Controls are start-aligned, unlike the two centred slots above.
      playerControl()
    }
  }
}
