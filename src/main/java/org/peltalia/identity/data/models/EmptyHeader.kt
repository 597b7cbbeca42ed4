package org.peltalia.identity.data.models

// View models
class EmptyHeader : NotificationPrefVM
