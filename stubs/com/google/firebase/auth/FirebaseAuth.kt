// Stand-in for Firebase Authentication (not served by the registry; a sign-in service): an in-memory account store.
// E-mail accounts are created, signed in (a wrong password fails) and sent a reset mail only when known; a provider
// credential or a provider sign-in makes one account per provider id and token, with no web flow.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val user: FirebaseUser, val password: String?)

    /** Accounts by lower-case e-mail address, or by "provider:token". */
    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** No provider flow is ever left running. */
    val pendingAuthResult: Task<AuthResult>?
        get() = null

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        if (key in accounts) return fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        return signIn(Account(FirebaseUser(newUid(), email.trim(), key), password).also { accounts[key] = it })
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email.trim().lowercase()]
            ?: return fail("ERROR_USER_NOT_FOUND", "There is no account with this email address.")
        if (account.password != password) return fail("ERROR_WRONG_PASSWORD", "The password is wrong.")
        return signIn(account)
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (email.trim().lowercase() in accounts) Tasks.forResult(null)
        else fail("ERROR_USER_NOT_FOUND", "There is no account with this email address.")

    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val token = credential.token ?: return fail("ERROR_INVALID_CREDENTIAL", "The credential holds no token.")
        return providerAccount("${credential.provider}:$token")
    }

    @Synchronized
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        providerAccount("${provider.providerId}:")

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    @Synchronized
    internal fun delete(user: FirebaseUser): Task<Void> {
        accounts.remove(user.key)
        if (currentUser?.uid == user.uid) currentUser = null
        return Tasks.forResult(null)
    }

    private fun providerAccount(key: String) = signIn(accounts.getOrPut(key) { Account(FirebaseUser(newUid(), null, key), null) })

    private fun signIn(account: Account): Task<AuthResult> {
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    private fun <T> fail(code: String, message: String): Task<T> = Tasks.forException(FirebaseAuthException(code, message))

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").substring(0, 28)

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, internal val key: String) {
    fun delete(): Task<Void> = FirebaseAuth.getInstance().delete(this)
}

class AuthResult internal constructor(val user: FirebaseUser?)

open class AuthCredential internal constructor(internal val provider: String, internal val token: String?)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential("google.com", idToken ?: accessToken)
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String) = AuthCredential("facebook.com", accessToken)
}

class OAuthProvider private constructor(internal val providerId: String) {
    /** Scopes and custom parameters only matter to the provider's own sign-in page, which the stand-in has not. */
    class Builder internal constructor(private val providerId: String) {
        fun setScopes(scopes: List<String>): Builder = this

        fun addCustomParameter(name: String, value: String): Builder = this

        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}
