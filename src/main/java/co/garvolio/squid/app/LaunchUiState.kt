package co.garvolio.squid.app

/**
 * Outcome of the automatic sign-up that LaunchViewModel runs: savingDone once the credentials and
 * topic order are stored, savingFailed when the sign-up call failed.
 */
data class LaunchUiState(
    val savingDone: Boolean = false,
    val savingFailed: Boolean = false
)
