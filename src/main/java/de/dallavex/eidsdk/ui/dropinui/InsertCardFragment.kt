/*
 * Shows the insert-card screen and keeps it in step with a LiveData view state given at
 * construction. onCreateView inflates the layout, subscribes to that state for the view's lifetime
 * and wires both buttons. Each state change picks the extended or short hint text and sets each
 * button's enabled flag. The continue button reports to the callback, while the other button
 * leaves through the activity's back handling.
 */
package de.dallavex.eidsdk.ui.dropinui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.dallavex.eidsdk.R

internal class InsertCardFragment(
        private var callback: IInsertCardFragmentCallback,
        var viewState: LiveData<InsertCardFragmentViewState>
) : Fragment() {

    interface IInsertCardFragmentCallback {
        fun startScanClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_insert_card, container, false)

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and a
        // new one is added on each onCreateView.
        viewState.observe(viewLifecycleOwner, object : Observer<InsertCardFragmentViewState> {
            override fun onChanged(t: InsertCardFragmentViewState?) {
                // Reads the LiveData's current value, not the passed argument; when that is null,
                // nothing on screen changes.
                viewState.value?.let {
                    if (it.showExtendedDescription) {
                        view.findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_please_hold_your_device_extended)
                    } else {
                        view.findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_please_hold_your_device)
                    }
                    // continue button enable state handling
                    view.findViewById<Button>(R.id.buttonContinue).setEnabled(it.isContinueButtonEnabled)
                    // cancel button enable state handling
                    view.findViewById<Button>(R.id.nextWithoutEid).setEnabled(it.isCancelButtonEnabled)
                }
            }
        })

        view.findViewById<Button>(R.id.buttonContinue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.startScanClicked()
            }
        })
        view.findViewById<Button>(R.id.nextWithoutEid).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No callback is notified here; the activity's back handling decides what happens
                // next.
                activity?.onBackPressed()
            }
        })
        return view
    }
}
