/*
 * Defines three image-block layouts for a Compose screen. Each variant of a sealed hierarchy holds
 * its image and text state and draws itself in ComposeLayout, which a caller runs inside a
 * composition with a modifier. Square shows upper text and a square image. Wide stacks text, a
 * 16:9 image with an optional small square badge in its bottom-end corner, and an optional caption
 * aligned to the end. Sponsorship shows a full-width clickable image, plus a button below it only
 * in portrait.
 */
package org.peltalia.player.ui.state

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import android.content.res.Configuration
import coil.request.ImageRequest
import com.google.accompanist.coil.rememberCoilPainter
import org.peltalia.player.ui.PrimaryButton
import org.peltalia.player.ui.CaptionText
import org.peltalia.player.ui.load
import org.peltalia.player.ui.loadOrTransparentOnError

/**
 * Being sealed, a when over ImageryState can cover Square, Wide and Sponsorship exhaustively, and
 * each one must supply ComposeLayout.
 */
sealed class ImageryState {
  abstract @Composable
  fun ComposeLayout(modifier: Modifier)

  data class Square(
    val imageState: ImageState,
    val upperTextState: TertiaryTextState.StyledTertiaryText
  ) : ImageryState() {
    @Composable
    override fun ComposeLayout(modifier: Modifier) {
      // The text and image are emitted with no wrapping Column, so the caller's layout decides how
      // they are arranged, and the modifier reaches only the image.
      UpperText(upperTextState)
      // aspectRatio(1f) makes height equal width, and FillWidth scales the picture to that width
      // inside the rounded clip.
      Image(
        painter = load(imageState),
        contentDescription = imageState.contentDescription,
        modifier = modifier
          .wrapContentSize(Alignment.Center)
          .clip(MaterialTheme.shapes.medium)
          .aspectRatio(1f),
        contentScale = ContentScale.FillWidth
      )
    }
  }

  data class Wide(
    val wideImage: ImageState,
    val squareImage: ImageState?,
    val captionTextState: String?,
    val upperTextState: TertiaryTextState.StyledTertiaryText
  ) : ImageryState() {
    @Composable
    override fun ComposeLayout(modifier: Modifier) {
      Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        UpperText(upperTextState)
        Box(
          modifier = Modifier
            .wrapContentSize()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colors.onError)
        ) {
          // The Coil request is built from wideImage.url, and wideImage.id is the placeholder
          // resource shown in Compose preview, where nothing is fetched.
          val painter = rememberCoilPainter(
            request = ImageRequest.Builder(LocalContext.current)
              .data(wideImage.url)
              .build(),
            previewPlaceholder = wideImage.id
          )
          // 16 / 9f divides an Int by a Float, giving about 1.78 rather than the integer 1. A
          // 320dp-wide image is therefore 180dp tall.
          Image(
            painter = painter,
            modifier = Modifier
              .align(Alignment.Center)
              .wrapContentSize(Alignment.Center)
              .clip(MaterialTheme.shapes.medium)
              .aspectRatio(16 / 9f),
            contentDescription = wideImage.contentDescription,
            contentScale = ContentScale.FillWidth
          )
          if (squareImage != null) {
            // Starts as the error color; the load listener updates it if the image fails
            val onErrorColor = MaterialTheme.colors.onError
            // remember keeps the color across recompositions, so a change made by the loader
            // survives. The initial onError value is captured only on first composition.
            val backgroundColor = remember { mutableStateOf(onErrorColor) }
            // Padding comes after size, so the outer slot stays 56dp while the drawn badge is
            // 48dp, inset 8dp from the bottom and end edges of the wide image.
            Surface(
              modifier = Modifier
                .size(56.dp)
                .padding(end = 8.dp, bottom = 8.dp)
                .align(Alignment.BottomEnd),
              color = backgroundColor.value,
              shape = MaterialTheme.shapes.small
            ) {
              Image(
                painter = loadOrTransparentOnError(squareImage, backgroundColor),
                contentDescription = squareImage.contentDescription,
                contentScale = ContentScale.FillWidth
              )
            }
          }
        }
        // The caption is pushed to the end edge beneath the image and is skipped entirely when
        // null.
        if (captionTextState != null) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
          ) {
            CaptionText(text = captionTextState)
          }
        }
      }
    }
  }

  data class Sponsorship(
    val imageState: ImageState,
    val upperTextState: TertiaryTextState.StyledTertiaryText,
    val lowerButtonState: PrimaryButtonState,
    val onClick: () -> Unit
  ) : ImageryState() {
    @Composable
    override fun ComposeLayout(
      modifier: Modifier
    ) {

      // Orientation is read from the configuration during composition, so a new configuration
      // decides whether the button is shown.
      val isPortrait =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

      Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        UpperText(upperTextState)
        // The whole image is the click target, marked as a button for accessibility. Fit keeps the
        // entire picture visible at full width.
        Image(
          painter = load(imageState),
          contentDescription = imageState.contentDescription,
          modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick),
          contentScale = ContentScale.Fit
        )
        // In landscape, lowerButtonState is never drawn, and onClick on the image is the only
        // action.
        if (isPortrait) {
          Spacer(modifier = Modifier.height(16.dp))
          PrimaryButton(lowerButtonState)
        }
      }
    }
  }
}
