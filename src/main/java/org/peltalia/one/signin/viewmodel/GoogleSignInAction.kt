/*
 * Commands that the sign-in web client posts to start or end Google sign-in.
 */
package org.peltalia.one.signin.viewmodel

enum class GoogleSignInAction {
    SignIn,
    SignOut
}
