/*
 * Turns launch UI states into actions on LaunchActivity: a finished save opens MainActivityKt and
 * closes the launcher, and a failed save shows a no-internet toast.
 */
package co.garvolio.squid.app

import android.content.Intent
import android.widget.Toast
import co.garvolio.squid.R
import co.garvolio.squid.app.main.MainActivityKt
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val activity: LaunchActivity) : FlowCollector<LaunchUiState> {

    override suspend fun emit(value: LaunchUiState) {
        handleState(value)
    }

    private suspend fun handleState(state: LaunchUiState) {
        if (state.savingDone) {
            activity.startActivity(Intent(activity, MainActivityKt::class.java))
            activity.finish()
        }

        // Checked separately from savingDone, so a state with both flags set does both things.
        if (state.savingFailed) {
            Toast.makeText(activity, R.string.alert_no_internet, Toast.LENGTH_LONG).show()
        }
    }
}
