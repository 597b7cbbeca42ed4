package org.peltalia.one.modules.module

import org.peltalia.one.base.data.model.NPRItemVM

// View model types nested in module/container views.
sealed class ContainerItemVM : NPRItemVM
