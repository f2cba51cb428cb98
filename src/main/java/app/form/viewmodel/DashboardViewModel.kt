package app.form.viewmodel

import androidx.lifecycle.ViewModel

/** The dashboard screen's home view model (DashboardFragment's homeViewModel, made by the default factory). */
class DashboardViewModel : ViewModel()
