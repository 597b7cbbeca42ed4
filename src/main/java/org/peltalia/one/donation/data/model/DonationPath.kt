/*
 * Lists the ways a donation can be made; only Web exists.
 */
package org.peltalia.one.donation.data.model

enum class DonationPath { Web }
