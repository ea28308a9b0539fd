package co.garvolio.squid.models

data class SignupDeviceResult(val credentials: Credentials? = null)
