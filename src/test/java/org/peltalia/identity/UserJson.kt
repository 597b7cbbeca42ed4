package org.peltalia.identity

/**
 * An identity user document: two stations (the second one malformed, without a call sign), one
 * followed program.
 */
const val USER_JSON = """{"version":"1.0","href":"https://identity.api.peltalia.org/v2/user",
"attributes":{"id":"u1","firstName":"Ada","email":"ada@example.org","totalListeningTime":"42",
 "cohort":{"id":"c1","name":"Main"},
 "organizations":[{"id":"305","displayName":"Station One","call":"KONE","city":"Springfield","notif_org":{"default":"org-305"}},
                  {"id":"306","displayName":"Broken"}],
 "affiliations":[{"id":"a1","title":"Show","href":"https://show","following":true,"notif_following":{"default":"topic-a1"}}],
 "algolia":{"apiKey":"k1"},"gdpr":{"isGdpr":false}},
"items":[],"links":{"organizations":[{"href":"https://up/305","content-type":"application/json"}]}}"""
