/*
 * Declares a ViewModel that has no state or behaviour of its own.
 */
package app.settings.feedback

import androidx.lifecycle.ViewModel

class SettingsViewModel() : ViewModel()
