package org.peltalia.one.modules.module

import org.peltalia.one.base.data.model.NPRItemVM

/**
 * Base class for module view models
 */
abstract class ModuleVM : NPRItemVM
