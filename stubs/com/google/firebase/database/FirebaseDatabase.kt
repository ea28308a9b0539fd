// Stand-in for Firebase Realtime Database (not served by the registry; a server): an in-memory JSON tree per
// database URL that really stores what the app writes. Values are turned into JSON and back with Gson, and value
// listeners are called on the main looper with the current value when added and whenever it changes.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class FirebaseDatabase private constructor() {
    private val root = JsonObject()
    private val listeners = ArrayList<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, split(path))

    @Synchronized
    internal fun read(path: List<String>): JsonElement? =
        path.fold(root as JsonElement?) { node, key -> (node as? JsonObject)?.get(key) }?.deepCopy()

    /** Sets the value at path (null removes it and the emptied parents) and tells the listeners whose value changed. */
    @Synchronized
    internal fun write(path: List<String>, value: JsonElement?) {
        val watching = listeners.filter { (at, _) -> at.startsWith(path) || path.startsWith(at) }
        val before = watching.map { read(it.first) }
        if (value == null || value.isJsonNull) {
            val parents = path.dropLast(1).runningFold(root as JsonObject?) { node, key -> node?.get(key) as? JsonObject }
            parents.last()?.remove(path.last())
            for (i in path.size - 2 downTo 0) if (parents[i + 1]?.size() == 0) parents[i]?.remove(path[i])
        } else {
            path.dropLast(1).fold(root) { node, key ->
                node.get(key) as? JsonObject ?: JsonObject().also { node.add(key, it) }
            }.add(path.last(), value)
        }
        watching.forEachIndexed { i, (at, listener) -> if (read(at) != before[i]) notify(listener, read(at)) }
    }

    @Synchronized
    internal fun listen(path: List<String>, listener: ValueEventListener, once: Boolean = false) {
        if (!once) listeners.add(path to listener)
        notify(listener, read(path))
    }

    private fun notify(listener: ValueEventListener, value: JsonElement?) {
        Handler(Looper.getMainLooper()).post { listener.onDataChange(DataSnapshot(value)) }
    }

    private fun List<String>.startsWith(prefix: List<String>) = size >= prefix.size && subList(0, prefix.size) == prefix

    companion object {
        internal val gson = Gson()
        private val instances = HashMap<String, FirebaseDatabase>()

        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase =
            synchronized(instances) { instances.getOrPut(url.trimEnd('/')) { FirebaseDatabase() } }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(database, path + FirebaseDatabase.split(pathString))

    fun setValue(value: Any?): Task<Void> {
        require(path.isNotEmpty()) { "The stand-in does not replace the root" }
        database.write(path, value?.let { FirebaseDatabase.gson.toJsonTree(it) })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = database.listen(path, listener, once = true)
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(private val value: JsonElement?) {
    /** The stored value as the indicator's type, or null where nothing is stored. */
    fun <T> getValue(type: GenericTypeIndicator<T>): T? = value?.let { FirebaseDatabase.gson.fromJson<T>(it, type.type) }
}

/** Subclassed with the wanted type as its type argument. */
abstract class GenericTypeIndicator<T> {
    internal val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

/** The in-memory tree refuses no read, so nothing hands one out; the type is what ValueEventListener names. */
class DatabaseError(val code: Int, val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
