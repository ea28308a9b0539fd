package co.garvolio.squid.models

data class Credentials(val id: String = "", val password: String = "")
