/*
 * Three render kinds in lowercase, so name and valueOf use lowercase text.
 */
package org.peltalia.home.data.model

enum class RenderType {
    primary,
    secondary,
    more;
}
