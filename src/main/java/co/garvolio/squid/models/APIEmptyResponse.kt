package co.garvolio.squid.models

class APIEmptyResponse
