package org.peltalia.one.player.data
