package co.garvolio.squid.models

data class TweakResult(val link: String? = null)
