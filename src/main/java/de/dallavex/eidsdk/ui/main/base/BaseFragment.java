package de.dallavex.eidsdk.ui.main.base;

import androidx.fragment.app.Fragment;

/**
 * Common base of the SDK's screens in NavigationActivity and EidHandlerActivity.
 */
public abstract class BaseFragment extends Fragment {
}
