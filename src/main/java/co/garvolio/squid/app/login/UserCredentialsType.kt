/*
 * Concrete GenericTypeIndicator subclass letting Firebase snapshots deserialize into User.
 */
package co.garvolio.squid.app.login

import co.garvolio.squid.models.User
import com.google.firebase.database.GenericTypeIndicator

internal class UserCredentialsType : GenericTypeIndicator<User>()
