package co.garvolio.squid.app.onboarding

import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Topic choice after an edition change (OnboardingAgainActivity): refreshTopics pre-ticks the
 * topics subscribed under the old edition, saveTopics subscribes to the chosen ones. The wizard's
 * view model holds that logic; this is its own instance and key in the component.
 */
@HiltViewModel
class OnboardingAgainViewModel @Inject constructor(
    settingsRepository: LocalSettingsDataSource,
    mainRepository: SquidRepository2,
    userInfoManager: UserPreferences
) : OnboardingStepsViewModel(settingsRepository, mainRepository, userInfoManager)
