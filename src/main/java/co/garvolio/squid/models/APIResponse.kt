package co.garvolio.squid.models

/**
 * Every answer of the API wraps its payload in "result".
 */
class APIResponse<T>(val result: T? = null)
